/*
 * Result type carrying unread counts for five message categories inside one Serializable GData.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class UnReadMessageBean extends BaseResult implements Serializable {

    public GData data;

    /**
     * All five counts are ints, so any count that is never set reads as zero.
     */
    public class GData implements Serializable {

        /**
         * notify_unread : 11
         * achievement_unread : 0
         * medal_unread : 0
         * activity_unread : 0
         * essay_unread : 0
         */

        public int notify_unread;
        public int achievement_unread;
        public int medal_unread;
        public int activity_unread;
        public int essay_unread;


    }


}
