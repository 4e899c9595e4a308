/*
 * Response type for chart series: xy holds coordinate points, spd holds speeds against time, and
 * alt holds altitudes against distance.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TrackChartBean extends BaseResult {

    public GData data;

    public class GData implements Serializable {
        public List<PosiXY> xy;

        public List<Speed> spd;

        public List<Altitude> alt;



    }
    public class PosiXY implements Serializable{

        /**
         * Coordinates, speed and altitude arrive as strings, so callers must parse them before
         * doing arithmetic, while time and distance are already doubles.
         */
        public String longitude;
        public String latitude;

    }
    public class Speed implements Serializable{

        public String speed;
        public double time;

    }
    public class Altitude implements Serializable{

        public String altitude;
        public double distance;

    }

}
