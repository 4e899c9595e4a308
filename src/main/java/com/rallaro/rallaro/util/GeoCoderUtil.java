/*
 * Turns coordinates into place names and reads GPS positions from photo EXIF data. Every
 * getAddress overload picks its geocoder the same way: when ReadPhoneInfo.isMobileConnect returns
 * false it uses the Android Geocoder, otherwise AMap's GeocodeSearch. Each overload writes name
 * fields into the object it was given and returns that same object. getPicLocation reads the EXIF
 * latitude, longitude and time, converts the degree/minute/second rationals with
 * convertRationalLatLonToFloat, then geocodes the position into an UploadPicBean. All geocoding
 * calls are synchronous and block the calling thread.
 */
package com.rallaro.rallaro.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocationBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Info;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoderUtil {
    private static String TAG = GeoCoderUtil.class.getSimpleName();

    //发送同步逆地理编码请求(所以不能书写在主线程中)
    public static LocationBean getAddress(Context context, LocationBean bean) {
        if (!ReadPhoneInfo.isMobileConnect(context)) {
            // 创建Geocoder对象
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // bean.lan is passed as latitude and bean.lon as longitude; up to 500 results are
                // requested but only the first is read. An empty list or any exception leaves
                // every address field of bean unchanged.
                List<Address> addresses = geocoder.getFromLocation(bean.lan, bean.lon, 500);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // getAddressLine(0) is the first address line, which holds the full address
                    // when the result has only one line.
                    bean.address=address.getAddressLine(0);
                    bean.street=address.getFeatureName();
                    bean.city = address.getLocality();
                    bean.province_name = address.getAdminArea();
                    bean.country_code = address.getCountryCode();
                    bean.country = address.getCountryName();
                }

            } catch (Exception e) {}
        } else {
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            LatLonPoint latLonPoint = new LatLonPoint(bean.lan, bean.lon);
            // A radius of 200 with GeocodeSearch.GPS marks the input as GPS coordinates; an
            // AMapException is printed and leaves bean unchanged.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
            try {
                RegeocodeAddress address = geocoderSearch.getFromLocation(query);
                bean.address = address.getFormatAddress(); //获取到详细地址
                bean.street = address.getStreetNumber().getStreet();
                bean.city = address.getCity();
                bean.province_name = address.getProvince();
                // The AMap branch writes China as the country whatever the coordinates are.
                bean.country_code = "CN";
                bean.country = "中国";

            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }


    /**
     * Returns a short place name for start. The Android branch gives the feature name, or the
     * locality when that is empty; the AMap branch gives township followed by neighborhood. The
     * result is null when the list is empty or an IOException or AMapException is caught.
     */
    public static String getAddress(Context context,LatLng start){
        String street=null;
        if (!ReadPhoneInfo.isMobileConnect(context)) {
            // 创建Geocoder对象
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(start.getLatitude(), start.getLongitude(), 500);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    if (!TextUtils.isEmpty(address.getFeatureName())){
                        street=address.getFeatureName();
                    }else{
                        street=address.getLocality();
                    }

                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            LatLonPoint latLonPoint = new LatLonPoint(start.getLatitude(), start.getLongitude());
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
            try {
                RegeocodeAddress address = geocoderSearch.getFromLocation(query);
                LOG.e(false,GeoCoderUtil.class.getSimpleName()+": ",
                 address.getNeighborhood()+"\n"+
                  address.getTownship());
                // Township and neighborhood are joined with no separator.
                street=address.getTownship()+address.getNeighborhood();
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        return street;
    }

    /**
     * Geocodes only the stop points of bean.pointList: an interior point (neither first nor last)
     * whose speed string is "0" or "0.0" and whose next point was logged at least 60000 ms later.
     * Example: a logTime of 1000000 followed by 1065000 gives 65000, so that point gets street and
     * city, while a gap of 30000 is skipped. logTime must parse as a long and speed must be
     * non-null, or the exception propagates and only the points before it keep their names.
     */
    public static TrackPointBean getAddress(Context context, TrackPointBean bean) {
        if (!ReadPhoneInfo.isMobileConnect(context)) {
            // 创建Geocoder对象
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            for (int i = 0; i < bean.pointList.size(); i++) {
                // The upper bound on i keeps the i + 1 lookup inside the list.
                if (i>0&&i<bean.pointList.size()-1
                        &&(bean.pointList.get(i).speed.equals("0.0")||bean.pointList.get(i).speed.equals("0"))&&
                        Long.valueOf(bean.pointList.get(i + 1).logTime) - Long.valueOf(bean.pointList.get(i).logTime) >= 1 * 60 * 1000) {
                    try {
                        List<Address> addresses = geocoder.getFromLocation(Double.valueOf(bean.pointList.get(i).latitude), Double.valueOf(bean.pointList.get(i).longitude), 500);
                        if (addresses.size() > 0) {
                            Address address = addresses.get(0);
                            bean.pointList.get(i).street = address.getFeatureName();
                            // city joins country name and locality with no separator, whereas the
                            // AMap branch stores only the province.
                            bean.pointList.get(i).city = address.getCountryName() + address.getLocality();

                        }

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            for (int i = 0; i < bean.pointList.size(); i++) {
                if (i>0&&i<bean.pointList.size()-1&&(bean.pointList.get(i).speed.equals("0.0")|| bean.pointList.get(i).speed.equals("0"))&&
                        Long.valueOf(bean.pointList.get(i + 1).logTime) - Long.valueOf(bean.pointList.get(i).logTime) >= 1 * 60 * 1000) {
                    LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bean.pointList.get(i).latitude), Double.valueOf(bean.pointList.get(i).longitude));
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
                    try {
                        RegeocodeAddress address = geocoderSearch.getFromLocation(query);
                        // AMap stop points get township plus neighborhood as street and the
                        // province as city.
                        bean.pointList.get(i).street = address.getTownship() + address.getNeighborhood();
                        bean.pointList.get(i).city = address.getProvince();
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Applies the same stop rule as the TrackPointBean overload to bean.info, but the next point
     * must be at least 5 * 60 * 1000 = 300000 ms later. Pauses shorter than five minutes are
     * therefore not geocoded.
     */
    public static Info getAddress(Context context, Info bean) {
        if (!ReadPhoneInfo.isMobileConnect(context)) {
            // 创建Geocoder对象
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            for (int i = 0; i < bean.info.size(); i++) {
                if (i>0&&i<bean.info.size()-1
                        &&(bean.info.get(i).speed.equals("0.0") || bean.info.get(i).speed.equals("0"))
                        && (Long.valueOf(bean.info.get(i + 1).logTime) - Long.valueOf(bean.info.get(i).logTime)) >= 5 * 60 * 1000) {
                    try {
                        List<Address> addresses = geocoder.getFromLocation(Double.valueOf(bean.info.get(i).latitude), Double.valueOf(bean.info.get(i).longitude), 500);
                        if (addresses.size() > 0) {
                            Address address = addresses.get(0);
                            bean.info.get(i).street = address.getFeatureName();
                            bean.info.get(i).city = address.getCountryName() + address.getLocality();

                        }

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            for (int i = 0; i < bean.info.size(); i++) {
                if (i>0&&i<bean.info.size()-1
                        &&(bean.info.get(i).speed.equals("0.0") ||bean.info.get(i).speed.equals("0"))
                        && (Long.valueOf(bean.info.get(i + 1).logTime) - Long.valueOf(bean.info.get(i).logTime)) >= 5 * 60 * 1000) {
                    LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bean.info.get(i).latitude), Double.valueOf(bean.info.get(i).longitude));
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
                    try {
                        RegeocodeAddress address = geocoderSearch.getFromLocation(query);
                        bean.info.get(i).street = address.getTownship() + address.getNeighborhood();
                        bean.info.get(i).city = address.getProvince();
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bean;
    }

    /**
     * Builds an UploadPicBean for a photo from its EXIF GPS tags. It returns null when either
     * coordinate ends up 0, which covers missing tags, unreadable files and malformed values; a
     * coordinate lying exactly on the equator or prime meridian is treated the same way.
     */
    public static UploadPicBean getPicLocation(Context context, String takePicPath) {
        double output1 = 0d;
        double output2 = 0d;
        // Falls back to the current time when the EXIF date is absent or empty.
        long timeStaps=System.currentTimeMillis();
        try {
            ExifInterface exifInterface = new ExifInterface(takePicPath);
            String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String lngRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String time=exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(time)){
                // EXIF DateTime separates the date fields with colons, hence this pattern.
                timeStaps=DateUtil.getMils(time,"yyyy:MM:dd HH:mm:ss");
            }
            // All four tags are required; a partial set leaves both coordinates at 0, which leads
            // to the null return below.
            if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
                try {
                    LOG.e(false, TAG, latValue + "-" + latRef + "-" + lngValue + "-" + lngRef);
                    output1 = convertRationalLatLonToFloat(latValue, latRef);
                    output2 = convertRationalLatLonToFloat(lngValue, lngRef);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (output1 != 0d && output2 != 0d) {
            UploadPicBean bean = new UploadPicBean();
            // 创建Geocoder对象
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // A geocoding IOException is printed but the bean is still returned with its
                // coordinates, and location falls back to the default text below.
                List<Address> addresses = geocoder.getFromLocation(output1, output2, 500);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    bean.location = address.getFeatureName();
                    bean.city = address.getLocality();
                    bean.country = address.getCountryName();

                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            List<Pic> pic = new ArrayList<>();
            Pic pi = new Pic(takePicPath);
            pic.add(pi);
            // route_id and track_id are fixed to "0", and img_url holds only this photo's path.
            bean.route_id = "0";
            bean.track_id = "0";
            bean.lat = output1;
            bean.lon = output2;
            bean.img_url = pic;
            bean.ctime = timeStaps;
            bean.location=TextUtils.isEmpty(bean.location)?"未知":bean.location;
            return bean;
        }
        return null;
    }

    /**
     * This variant takes the time as a seconds string and never returns null. Without usable GPS
     * tags it still geocodes (0, 0) and returns a bean with lat and lon 0. Only location comes
     * from the geocoder here; city and country are not set.
     */
    public static UploadPicBean getPicLocation(Context context, String takePicPath,String time) {
        double output1 = 0d;
        double output2 = 0d;
        try {
            ExifInterface exifInterface = new ExifInterface(takePicPath);
            String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String lngRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
                try {
                    LOG.e(false, TAG, latValue + "-" + latRef + "-" + lngValue + "-" + lngRef);
                    output1 = convertRationalLatLonToFloat(latValue, latRef);
                    output2 = convertRationalLatLonToFloat(lngValue, lngRef);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadPicBean bean = new UploadPicBean();
        // 创建Geocoder对象
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(output1, output2, 500);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                bean.location = address.getFeatureName();

            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        List<Pic> pic = new ArrayList<>();
        Pic pi = new Pic(takePicPath);
        pic.add(pi);
        bean.route_id = "0";
        bean.track_id = "0";
        bean.lat = output1;
        bean.lon = output2;
        bean.img_url = pic;
        // time is in seconds and must be numeric. For example, "1500000000" becomes 1500000000000
        // ms, while non-numeric text throws NumberFormatException to the caller.
        bean.ctime = Long.valueOf(time)*1000;
        bean.location=TextUtils.isEmpty(bean.location)?"未知":bean.location;
        return bean;
    }

    /**
     * 将带有“，”度数的纬度或经度字符串转换成double型的经纬度
     *
     * @param rationalString ：纬度或经度字符串，如40/1,4/1,1843/100
     * @param ref            ：经纬度标记字符串，如N，S或E，W
     * @return : double型的经纬度
     * @throws IllegalArgumentException 异常
     */
    public static double convertRationalLatLonToFloat(String rationalString, String ref) {
        // Fewer than three comma-separated parts, a part without "/" or a non-numeric component
        // all end as an IllegalArgumentException with no message.
        try {

            String[] parts = rationalString.split(",");
            //将度数由double值存储
            String[] pair = null;
            pair = parts[0].split("/");
            double degrees = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());
            //将分钟由double值存储
            pair = parts[1].split("/");
            double minutes = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());
            //将秒由double值存储
            pair = parts[2].split("/");
            double seconds = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());

            // Example from the doc comment: 40/1,4/1,1843/100 gives 40 + 4/60 + 18.43/3600 =
            // 40.07179. Any ref other than exactly "S" or "W", including lowercase, leaves the
            // value positive.
            double result = degrees + (minutes / 60) + (seconds / 3600);
            //北纬或东经取正，南纬或西经取负
            if (ref.equals("S") || ref.equals("W")) {
                return -result;
            }
            return result;

        } catch (NumberFormatException e) {
            throw new IllegalArgumentException();

        } catch (ArrayIndexOutOfBoundsException ee) {
            throw new IllegalArgumentException();
        }
    }


    //116.2282233 → 116°14'
    public static String getNormal(String latlon) {
        // Keeps the integer part as degrees and turns the fraction into whole minutes, rounding
        // with DecimalFormat's default half-even mode. For 116.2282233, 0.2282233 * 60 = 13.69,
        // which rounds to 14. Seconds are dropped, and the input must contain a ".", otherwise
        // substring throws StringIndexOutOfBoundsException.
        StringBuffer normal = new StringBuffer();
        normal.append(latlon.substring(0, latlon.indexOf(".")));
        normal.append("°");
        double deci = Double.valueOf("0" + latlon.substring(latlon.indexOf("."))) * 60;
        normal.append(new DecimalFormat("#").format(deci)).append("'");
        return normal.toString();
    }

}
