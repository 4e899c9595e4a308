/*
 * Reads images from the external MediaStore and turns the rows into album, photo and
 * camera-picture beans. getPhotoAlbum and getPhoto share the STORE_IMAGES projection and read
 * columns by position. Both return an empty list without READ_EXTERNAL_STORAGE and keep only files
 * of at least 51200 bytes. getBeforerRgistPhoto and getCameraPic run their own JPEG/PNG query,
 * newest _ID first, and filter by a date range or by DCIM path prefixes.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.valraren.rallaro.netlibrary.okhttp.bean.LocalPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoAlbumData;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreUtil {
    /**
     * Column order matters here. getPhotoAlbum and getPhoto read index 3 as _ID, 4 as BUCKET_ID, 5
     * as BUCKET_DISPLAY_NAME, 6 as DATA and 7 as ORIENTATION, so reordering this array changes
     * what those reads return.
     */
    private static final String[] STORE_IMAGES = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    /**
     * Groups images into albums by BUCKET_ID. Rows come newest-modified first and the
     * LinkedHashMap keeps insertion order, so albums are returned in order of their first stored
     * image. Each album's pic, bitmap and or come from that image.
     */
    public static List<PhotoAlbumData> getPhotoAlbum(Context context) {
        List<PhotoAlbumData> aibumList = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    STORE_IMAGES,
                    null,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
            Map<String, PhotoAlbumData> countMap = new LinkedHashMap<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(3);
                    String dir_id = cursor.getString(4);
                    String dir = cursor.getString(5);
                    String path = cursor.getString(6);
                    int or = cursor.getInt(7);
                    String thumbnailPath = path;
                    File file = new File(thumbnailPath);
                    // Rows with an empty path are skipped. file.length() is 0 for a missing file,
                    // so such rows also fail the size test below.
                    if (!TextUtils.isEmpty(thumbnailPath)) {
                        if (!countMap.containsKey(dir_id)) {
                            PhotoAlbumData pa = new PhotoAlbumData();
                            pa.name = dir;
                            pa.bitmap = Integer.parseInt(id);
                            pa.pic = thumbnailPath;
                            pa.count = "1";
                            pa.or = or;
                            // An album is stored only when its first seen image is at least
                            // 1024*50 = 51200 bytes. If that image is smaller, the new
                            // PhotoAlbumData is dropped, and the next image from the same bucket
                            // starts over with count "1".
                            if (file.length()>=1024 * 50){
                                pa.bitList.add(new PhotoData(Integer.valueOf(id), path, thumbnailPath, or));
                                countMap.put(dir_id, pa);
                            }
                        } else {
                            PhotoAlbumData pa = countMap.get(dir_id);
                            // count is kept as a decimal string, so it is parsed, incremented and
                            // written back. Every later row with a non-empty path raises it,
                            // including images under 51200 bytes that are left out of bitList. For
                            // example, images of 80 KB, 10 KB and 60 KB in one bucket give count
                            // "3" and two entries in bitList.
                            pa.count = String.valueOf(Integer.parseInt(pa.count) + 1);
                            if (file.length()>=1024 * 50){
                                pa.bitList.add(new PhotoData(Integer.valueOf(id), path, thumbnailPath, or));
                            }
                        }
                    }
                }
                cursor.close();
                // Copies the albums out in the map's insertion order.
                for (String key : countMap.keySet()) {
                    aibumList.add(countMap.get(key));
                }
            }
        }

        return aibumList;
    }

    /**
     * Returns every image of at least 51200 bytes as a flat list, newest modification first;
     * thumbnailPath is the same path as the full image.
     */
    public static ArrayList<PhotoData> getPhoto(Context context) {


        ArrayList<PhotoData> list = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    STORE_IMAGES,
                    null,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // Any exception while reading a row, such as a non-numeric id in
                    // Integer.valueOf or a null path reaching new File, is swallowed, and only
                    // that row is skipped.
                    try {
                        String id = cursor.getString(3);
                        String path = cursor.getString(6);
                        int or = cursor.getInt(7);
                        String thumbnailPath = path;
                        File file = new File(thumbnailPath);
                        if (!TextUtils.isEmpty(thumbnailPath)&&file.length()>=1024 * 50) {
                            list.add(new PhotoData(Integer.valueOf(id), path, thumbnailPath, or));
                        }
                    } catch (Exception e) {
                    }


                }

                cursor.close();


                return list;

            }


        }
        return list;
    }

    /**
     * Returns JPEG and PNG images whose DATE_ADDED day passes both DateUtil.compareTo checks
     * against startTime and endTime. Unlike getPhoto, this method does not check
     * READ_EXTERNAL_STORAGE before querying.
     */
    public static List<PhotoData> getBeforerRgistPhoto(Context context, String startTime,String endTime) {
        List<PhotoData> list = new ArrayList<>();
        FileUtil.getExternalDir(context);
        ContentResolver mContentResolver = context.getContentResolver();
        // The selection's two ? placeholders are bound to "image/jpeg" and "image/png", and rows
        // are ordered by _ID descending.
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED
                },
                MediaStore.Images.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},MediaStore.Images.Media._ID+" DESC");
        while (mCursor.moveToNext()) {
            long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            LOG.i(false, "MediaStore.Images.Media_ID=", id + "");
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            String time = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            // DATE_ADDED holds seconds and is multiplied by 1000 into milliseconds before it is
            // formatted as yyyy-MM-dd. For example, 1000000000 becomes 1000000000000 ms.
            String date = DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(time) * 1000);
            Log.i("image path=", path);
            Log.i("image date=", date);
             // The comparison works on day strings, with arguments in the order (startTime, date)
             // and then (date, endTime). PhotoData receives the raw seconds string, not the
             // formatted day.
             if (DateUtil.compareTo(startTime,date)&&DateUtil.compareTo(date,endTime)){
                Log.i("image path=", path);
                list.add(new PhotoData(path, time));

                }
            }
        mCursor.close();
        return list;

    }

    /**
     * Returns JPEG/PNG images whose path lies under DCIM folders of the directory given by
     * FileUtil.getExternalDir, newest _ID first. Each bean's date holds the raw DATE_ADDED seconds
     * string.
     */
    public static List<LocalPicBean> getCameraPic(Context context) {
        List<LocalPicBean> list = new ArrayList<>();
        String sdcardPath = FileUtil.getExternalDir(context);
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED
                },
                MediaStore.Images.Media.MIME_TYPE + "=? OR "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},MediaStore.Images.Media._ID+" DESC");
        while (mCursor.moveToNext()) {
            long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            LOG.i(false, "MediaStore.Images.Media_ID=", id + "");
            LocalPicBean bean = new LocalPicBean();
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            String date = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            // A row is kept if its path starts with any of the four prefixes. Because sdcardPath +
            // "/DCIM/" is one of them, every path under that folder passes. The last prefix has no
            // slash between sdcardPath and DCIM.
            if (!path.startsWith(sdcardPath+"/DCIM/100MEDIA")&&!path.startsWith(sdcardPath+"/DCIM/Camera/")&&!path.startsWith(sdcardPath+"/DCIM/")&&!path.startsWith(sdcardPath+"DCIM/100Andro")) {
               continue;
            }else {
                Log.i("image path=", path);
                bean.date = date;
                bean.pic = path;
                list.add(bean);
            }
            }
        mCursor.close();
        return list;

    }

}
