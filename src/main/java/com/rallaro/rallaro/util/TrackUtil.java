/*
 * Supplies the fixed tables that turn a track-type, level or colour index into a colour, icon or
 * marker file, and converts server track records into LocationBean objects. Each table method
 * builds a new array on every call, and the Context-based ones resolve colours through the given
 * Context's resources. getTrackMarkerFile builds a relative asset path from level, sex and
 * track_type, with track_type indexing the track array. getbitmap scales a bitmap to an exact
 * size.
 */
package com.rallaro.rallaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocationBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.util.ArrayList;
import java.util.List;

public class TrackUtil {
    /**
     * Marker file base names, looked up by track_type in getTrackMarkerFile. It has 15 entries, so
     * valid indices run 0 to 14.
     */
    private  static String []track={"buxing","buxing","tubu",
            "qiche","feiji","huoche","qixing","daba", "motuo", "paobu",
            "liugou","lunchuan","reqiqiu","lanche","huaxue"};
    /**
     * Builds 18 colours, the same count as the icons from chooseTrackAdapterType, so one index in
     * 0 to 17 can address both arrays. Several slots repeat track_line1 or track_line2, so an
     * index cannot be recovered from a colour.
     */
    public static int[] chooseTrackLine(Context context) {
        int res[] = new int[]{
                context.getResources().getColor(R.color.color_ffffa0),
                context.getResources().getColor(R.color.track_line1),
                context.getResources().getColor(R.color.track_line1),
                context.getResources().getColor(R.color.track_line2),
                context.getResources().getColor(R.color.track_line2),
                context.getResources().getColor(R.color.track_line2),
                context.getResources().getColor(R.color.track_line1),
                context.getResources().getColor(R.color.track_line2),
                context.getResources().getColor(R.color.track_line2),
                context.getResources().getColor(R.color.track_line1),
                context.getResources().getColor(R.color.track_line1),
                context.getResources().getColor(R.color.track_line2),
                context.getResources().getColor(R.color.track_line3),

                context.getResources().getColor(R.color.track_line3),
                context.getResources().getColor(R.color.track_line3),
                context.getResources().getColor(R.color.track_line3),
                context.getResources().getColor(R.color.track_line4),
                context.getResources().getColor(R.color.choose_end)
        };
        return res;
    }


    /**
     * Returns 18 icon ids: 15 small track icons starting with icon_track_house_small, then three
     * marker icons (choose_start, change_circle, position_end).
     */
    public static int[] chooseTrackAdapterType() {
        int res[] = new int[]{R.mipmap.icon_track_house_small,
                R.mipmap.icon_track_walk_small,
                R.mipmap.icon_track_foot_small,
                R.mipmap.icon_track_car_small,
                R.mipmap.icon_track_fly_small,
                R.mipmap.icon_track_train_small,
                R.mipmap.icon_track_byke_small,
                R.mipmap.icon_track_bus_small,
                R.mipmap.icon_track_moto_small,
                R.mipmap.icon_track_runing_small,
                R.mipmap.icon_track_dog_small,
                R.mipmap.icon_track_ship_small,
                R.mipmap.icon_track_airball_small,
                R.mipmap.icon_track_cablecar_small,
                R.mipmap.icon_track_skting_small
                ,
                R.mipmap.icon_track_choose_start,
                R.mipmap.icon_track_change_circle,
                R.mipmap.icon_track_position_end,
        };
        return res;
    }


    /**
     * Returns the 14 small icons of chooseTrackAdapterType without the leading house icon. Index i
     * here therefore matches index i + 1 there.
     */
    public static int[] chooseTrackType() {
        int res[] = new int[]{
                R.mipmap.icon_track_walk_small,
                R.mipmap.icon_track_foot_small,
                R.mipmap.icon_track_car_small,
                R.mipmap.icon_track_fly_small,
                R.mipmap.icon_track_train_small,
                R.mipmap.icon_track_byke_small,
                R.mipmap.icon_track_bus_small,
                R.mipmap.icon_track_moto_small,
                R.mipmap.icon_track_runing_small,
                R.mipmap.icon_track_dog_small,
                R.mipmap.icon_track_ship_small,
                R.mipmap.icon_track_airball_small,
                R.mipmap.icon_track_cablecar_small,
                R.mipmap.icon_track_skting_small

        };
        return res;
    }

    /**
     * Returns the 15 small track icons of chooseTrackAdapterType plus icon_foot at index 15, for
     * 16 entries in all.
     */
    public static int[] chooseTrackData() {
        int res[] = new int[]{R.mipmap.icon_track_house_small,
                R.mipmap.icon_track_walk_small,
                R.mipmap.icon_track_foot_small,
                R.mipmap.icon_track_car_small,
                R.mipmap.icon_track_fly_small,
                R.mipmap.icon_track_train_small,
                R.mipmap.icon_track_byke_small,
                R.mipmap.icon_track_bus_small,
                R.mipmap.icon_track_moto_small,
                R.mipmap.icon_track_runing_small,
                R.mipmap.icon_track_dog_small,
                R.mipmap.icon_track_ship_small,
                R.mipmap.icon_track_airball_small,
                R.mipmap.icon_track_cablecar_small,
                R.mipmap.icon_track_skting_small,
                R.mipmap.icon_foot
        };
        return res;
    }

    /**
     * Returns 14 full-size icon ids. The last two entries are both icon_cablecar.
     */
    public static int[] chooseTracking(){
        int [] tracks={
                R.mipmap.icon_walking,
                R.mipmap.icon_travel,
                R.mipmap.icon_car,
                R.mipmap.icon_fly,
                R.mipmap.icon_train,
                R.mipmap.icon_byke,
                R.mipmap.icon_bus,
                R.mipmap.icon_moto,
                R.mipmap.icon_runing,
                R.mipmap.icon_dog,
                R.mipmap.icon_ship,
                R.mipmap.icon_hotball,
               R.mipmap.icon_cablecar,
               R.mipmap.icon_cablecar
                };
        return tracks;
    }

    /**
     * Returns 15 colours: white_90 at index 0, then g_1 to g_14 at indices 1 to 14, so index n
     * holds g_n for n from 1 to 14.
     */
    public static int[] getLevel(Context context) {
        int[] rgb = new int[]{context.getResources().getColor(R.color.white_90),
                context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),
                context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),
                context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),
                context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),
                context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),
                context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),
                context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14),};
        return rgb;

    }

    /**
     * Returns nine colours: bg_001 to bg_008 at indices 0 to 7, then white at index 8.
     */
    public static int[] getColor(Context context) {
        int[] fitColor = new int[]{
                context.getResources().getColor(R.color.bg_001),
                context.getResources().getColor(R.color.bg_002),
                context.getResources().getColor(R.color.bg_003),
                context.getResources().getColor(R.color.bg_004),
                context.getResources().getColor(R.color.bg_005),
                context.getResources().getColor(R.color.bg_006),
                context.getResources().getColor(R.color.bg_007),
                context.getResources().getColor(R.color.bg_008),
                context.getResources().getColor(R.color.white)};
        return fitColor;
    }

    /**
     * Copies one server track point into a new LocationBean. Speed, altitude, longitude, latitude
     * and logTime go through the boxing valueOf conversions, so a value that can't be converted
     * makes the call throw.
     */
    public static LocationBean getClassChange(PointList pointList){
        LocationBean bean=new LocationBean();
        bean.speed=Float.valueOf(pointList.speed);
        bean.altitude=Double.valueOf(pointList.altitude);
        bean.lon=Double.valueOf(pointList.longitude);
        bean.lan=Double.valueOf(pointList.latitude);
        // A null or empty img_url leaves bean.pic as LocationBean's default. Otherwise each URL
        // string is wrapped in its own Pic, in the same order.
        if(pointList.img_url!=null&&pointList.img_url.size()>0){
            List<Pic> picList=new ArrayList<>();
            for (String path:pointList.img_url) {
                picList.add(new Pic(path));
            }
            bean.pic=picList;
        }
        bean.time=Long.valueOf(pointList.logTime);
        bean.point_type=pointList.point_type;
        bean.content=pointList.content;
        // In this overload the point's street goes into address. The UploadPicBean overload writes
        // its location into street instead.
        bean.address=pointList.street;
        bean.distance=pointList.distance;
        bean.duration=pointList.duration;
        return bean;
    }

    /**
     * Maps an uploaded-picture record onto a LocationBean. Only position, pictures, time and
     * street are set, and the img_url list is assigned directly rather than rebuilt.
     */
    public static LocationBean getClassChange(UploadPicBean pointList){
        LocationBean bean=new LocationBean();
        bean.lon=Double.valueOf(pointList.lon);
        bean.lan=Double.valueOf(pointList.lat);
        bean.pic=pointList.img_url;
        bean.time=pointList.ctime;
        bean.street=pointList.location;
        return bean;
    }

    /**
     * Builds "level_<level>/<sex folder>/<track name>.png". For example, level 3, sex 1 and
     * track_type 2 give "level_3/nan/tubu.png". Any sex other than 0 or 1 falls to "non/". A
     * track_type outside 0 to 14 throws ArrayIndexOutOfBoundsException.
     */
    public static String getTrackMarkerFile(int level, int sex,int track_type) {
        StringBuffer path = new StringBuffer();
        path.append("level_");
        path.append(level +"/");
        if (sex == 0) {
            path.append("nv/");
        } else if (sex == 1) {
            path.append("nan/");
        }else {
            path.append("non/");
        }

        path.append(track[track_type]);
        path.append(".png");
        return path.toString();
    }

    /**
     * Scales the whole bitmap to exactly newWidth by newHeight, so the aspect ratio is not kept.
     * For example, a 200x100 source with a 100x100 target gives scale factors 0.5 and 1.0. A new
     * bitmap is returned and the source is left as it is.
     */
    public static Bitmap getbitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Multiplying by 1.0 makes the division floating point. With integer division, 100 / 200
        // would give 0 and collapse the bitmap.
        float scaleWidth = (float) (newWidth * 1.0 / width);
        float scaleHeight = (float) (newHeight * 1.0 / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on bitmap filtering, which smooths the scaled pixels.
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }

}
