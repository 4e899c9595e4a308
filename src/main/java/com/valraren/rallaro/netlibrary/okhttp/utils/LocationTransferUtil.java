/*
 * Projects longitude and latitude points onto a pixel area of the given width and height. Each
 * point goes through convert, is scaled against the projection's extent and is truncated into a
 * Point. setupMap and addMapPoint differ only in the bean type they read.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.graphics.Point;

import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GroupInfoBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MapPointBean;

import java.util.ArrayList;
import java.util.List;

public class LocationTransferUtil {

    public static List<Point> setupMap(List<MapPointBean> points, int width, int height) {
        List<Point> pointList = new ArrayList<>();
        for (MapPointBean mapPoint : points) {
            double[] point = convert(mapPoint.longitude, mapPoint.latitude);
            Point p = new Point();
            // convert gives x within the full extent and y within half of it, so these divisions
            // map them onto width and height. Longitude 0, latitude 0 lands at width / 2, height /
            // 2.
            p.x = (int) (point[0] * width / 40095342.79004721);
            p.y = (int) (point[1] * height / 20047671.395023607);
            pointList.add(p);
        }
        return pointList;
    }

    public static List<Point> addMapPoint(List<GroupInfoBean.MapPoint> points, int width, int height) {
        List<Point> pointList = new ArrayList<>();
        for (GroupInfoBean.MapPoint mapPoint : points) {
            double[] point = convert(mapPoint.lon, mapPoint.lat);
            Point p = new Point();
            p.x = (int) (point[0] * width / 40095342.79004721);
            p.y = (int) (point[1] * height / 20047671.395023607);
            pointList.add(p);
        }
        return pointList;
    }

    // Miller-style projection of a longitude/latitude pair onto a plane
    private static double[] convert(double lng, double lat) {
        double x = lng * Math.PI / 180d;
        double y = lat * Math.PI / 180d;
        double l = 40095342.79004721d;
        double width = l;
        double height = l / 2d;
        double W = 3.1415926535897932384626d;
        double Wend = 2d;
        double mill = 1.8d;
        // Latitude 60 gives 1.25 * ln(tan(45° + 24°)) ≈ 1.20, so y ≈ height * (0.5 - 1.20 / 3.6) ≈
        // 0.17 of the height. North moves toward smaller y, and latitude 90 lands above the area.
        y = 1.25d * Math.log(Math.tan(W / 4d + 0.4d * y));
        // Longitude 180 gives width / 2 + width / 2 * 0.85, about 0.925 of the width.
        x = width / 2d + width / 2d / W * x * 0.85d;
        y = height / 2d - height / Wend / mill * y;
        return new double[]{x, y};
    }
}
