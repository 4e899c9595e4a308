/*
 * Maps a speed to a minimum time gap in milliseconds, through a shared singleton.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

public class TrackTypeUtil {
    private static TrackTypeUtil instance = new TrackTypeUtil();

    public static TrackTypeUtil getInstance() {
        return instance;
    }

 /**
  * The thresholds are inclusive upper bounds. A speed of 4 gives 3000 ms, 10 gives 5000, 300 gives
  * 60000 and 301 gives 1800000. Negative speeds take the first branch, and NaN fails every test
  * and keeps the 3 s default.
  */
 public long getLimitBySpeed (float speed) {
        long minTime=3;
     if (speed<=4) {
         minTime = 3;
     }else if(speed>4&&speed<=15) {
         minTime = 5;
     }else if (speed>15&&speed<=40) {
         minTime = 10;
     }else if(speed>40&&speed<=80) {
         minTime = 15;
     }else if(speed>80&&speed<=120) {
         minTime = 30;
     }else if(speed>120&&speed<=300) {
         minTime = 60;
     }else if(speed>300) {
         minTime = 60*30;
     }
     return  1000*minTime;
 }
}
