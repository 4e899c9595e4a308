/*
 * Callback that hands the clicked Group to its listener.
 */
package com.rallaro.rallaro.inter;

import com.rallaro.rallaro.chat.beans.Group;

public interface OnGroupClickListener {
    /**
     * 群组区，群点击
     *
     * @param group
     */
    void onGroupClick(Group group);
}
