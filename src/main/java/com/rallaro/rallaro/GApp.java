/*
 * Sets up the app's libraries once when the process starts and keeps process-wide state in static
 * fields that screens share through static getters and setters. onCreate resets the track
 * containers, configures local storage, crash reporting, image loading, sharing, push and
 * analytics, registers a connectivity receiver and starts watching the screenshot folder. A new
 * screenshot flows from the observer into onScreenshotTaken, then through refreshHandler, which
 * opens the share screen with the file's path. The static values live only in memory, so they
 * start over when the process restarts; onTerminate releases the receiver and the observer.
 */
package com.rallaro.rallaro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsListener;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.act.ScreenShotSharedAct;
import com.rallaro.rallaro.chat.handler.LChatKit;
import com.rallaro.rallaro.receiver.ScreenshotObserver;
import com.rallaro.rallaro.receiver.UpLoadMyTracksReceiver;
import com.rallaro.rallaro.util.AlarmUploadUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.valraren.rallaro.netlibrary.okhttp.bean.DrawLocalLine;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocationBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackHistoryBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.oki.RoutedImageDownloader;
import com.valraren.rallaro.netlibrary.okhttp.utils.DataManagerUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;

/**
 * Acts as its own crash-reporting listener and screenshot listener, so both callbacks arrive on
 * this single application instance.
 */
public class GApp extends MultiDexApplication implements CrashlyticsListener, ScreenshotObserver.OnScreenshotTakenListener {
    private static final String TAG = GApp.class.getSimpleName();
    private static TrackListBean listBean;
    private static double allDistance;
    private static double totalDistance;
    private static List<LocationBean> treeHoloList;
    private static long startTime;
    private static double totalCarbon;
    /**
     * Created empty in onCreate; setLocationList appends to it and getLocationList hands out this
     * same instance, so every caller shares and can change one list.
     */
    private static ArrayList<LocationBean> locationList;
    private static int trackType;
    private static TrackHistoryBean list;
    private static List<Activity> activityList;
    private static List<DrawLocalLine> lineList;
    /**
     * Kept as an int flag that starts at 0 until setIsPrivate changes it.
     */
    private static int isPrivate = 0;
    /**
     * Stays null until the background installation save succeeds in getInstonstatedId, and Logout
     * reloads it from preferences.
     */
    public static String INSTATIO_ID;
    public static boolean isFinish = false;
    private static boolean quit = false;
    private UpLoadMyTracksReceiver myReceiver;
    private ScreenshotObserver screenShotObserver;
    private Crashlytics crashlytics;
    private static boolean has_message;
    private static int language;
    private static List<UploadPicBean> albumList;
    private static long createTime;
    private static ArrayList<LocationBean> lastList;
    private static Bitmap bitmap;
    private static boolean is_tracking;


    public static void setMessage(boolean has) {
        has_message = has;
    }

    public static void setIsFinish(boolean isfinish) {
        isFinish = isfinish;
    }

    public static boolean getIsFinish() {
        return isFinish;
    }

    public static void setLanguage(int language) {
        GApp.language = language;
    }

    public static int getLanguage() {
        return language;
    }

    public static List<UploadPicBean> getAlbumList() {
        return albumList;
    }

    public static void setAlbumList(List<UploadPicBean> albumList) {
        GApp.albumList = albumList;
    }

    public static void setCreateTime(long createTime) {
        GApp.createTime = createTime;
    }

    public static long getCreateTime() {
        return createTime;
    }

    public static ArrayList<LocationBean> getLastList() {
        return lastList;
    }

    public static void setLastList(ArrayList<LocationBean> lastList) {
        GApp.lastList = lastList;
    }

    public static void setLineList(List<DrawLocalLine> list) {
        GApp.lineList = list;
    }

    public static List<DrawLocalLine> getLineList() {
        return lineList;
    }

    public static void setTreeHoloList(List<LocationBean> treeHoloList) {
        GApp.treeHoloList = treeHoloList;
    }

    public static void setBitmap(Bitmap bitmap) {
        GApp.bitmap = bitmap;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Built without a Looper argument, so it binds to the thread that creates the application
     * object, and handleMessage runs there whichever thread sent the message.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LOG.e(false, TAG, "-----------" + msg.obj);
            // obj carries the URI string placed there by onScreenshotTaken.
            String path = (String) msg.obj;
            Intent i = new Intent(getBaseContext(), ScreenShotSharedAct.class);
            // A new-task flag is needed because the activity is started from the application
            // context rather than from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("uri", path);
            startActivity(i);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The track containers are recreated on every process start, so nothing from an earlier
        // run survives here.
        list = new TrackHistoryBean();
        listBean = new TrackListBean();
        locationList = new ArrayList<>();
        Logger.init("RallaRo");
        initRealm();
        initCrash();
        MultiDex.install(this);
        initImageLoader(this);
        initShareConfig();
        initPush();
        // The save runs in the background, so INSTATIO_ID may still be null after onCreate
        // returns.
        getInstonstatedId();
        register();
        initTotal();
        AlarmUploadUtil.init().stopAlarm(this);
        initTuSdk();
        // Each new screenshot opens its share screen (onScreenshotTaken); onTerminate stops the watch.
        new File(ScreenshotObserver.PATH).mkdirs();
        // Only CREATE events in that folder are watched, so editing or deleting an existing file
        // does not open the share screen.
        screenShotObserver = new ScreenshotObserver(ScreenshotObserver.PATH, FileObserver.CREATE, this);
        screenShotObserver.startWatching();
    }

    private void initTuSdk() {
        TuSdk.enableDebugLog(false);
        TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
    }

    private void initRealm() {
        // When the stored schema no longer matches the model classes, the local database is
        // deleted instead of migrated, which drops any data kept in it.
        RealmConfiguration config = new RealmConfiguration.Builder(this)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private void initPush() {
        AVOSCloud.setDebugLogEnabled(false);
        LChatKit.getInstance().init(this, getString(R.string.app_id), getString(R.string.app_key));
        // A push notification without its own target opens MainActivity.
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }

    private void initTotal() {
        MobclickAgent.setDebugMode(false);
        // Automatic duration tracking for each activity is turned off.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(getBaseContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void register() {
        // Stored tracks are uploaded whenever the network comes back; onTerminate unregisters.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new UpLoadMyTracksReceiver();
        registerReceiver(myReceiver, intentFilter);
    }

    private void getInstonstatedId() {
        // On success the id goes both into INSTATIO_ID and into preferences under the key
        // "installationid"; Logout reads it back from that same key. On failure only the message
        // is logged.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    INSTATIO_ID = AVInstallation.getCurrentInstallation().getInstallationId();
                    LOG.e(false, TAG, "installationid:  " + INSTATIO_ID);
                    SharedUtil.saveInstallationid(getBaseContext(), "installationid", INSTATIO_ID);

                } else {
                    LOG.e(false, TAG, e.getMessage());
                }
            }
        });
    }

    private void initCrash() {
        // Crash reporting starts only on API level 20 and up; on 19 or lower crashlytics stays
        // null.
        if (Build.VERSION.SDK_INT > 19) {
            crashlytics = new Crashlytics.Builder().delay(1f).listener(this).build();
            crashlytics.setDebugMode(false);
            Fabric.with(this, crashlytics, new Crashlytics());
        }
    }

    @Override
    public void crashlyticsDidDetectCrashDuringPreviousExecution() {
    }


    private void initShareConfig() {
        UMShareAPI.get(this);
        Config.REDIRECT_URL = "";
        PlatformConfig.setWeixin(getString(R.string.wechat_appid), getString(R.string.wechat_appkey));
        PlatformConfig.setSinaWeibo(getString(R.string.sina_appid), getString(R.string.sina_appkey));
        PlatformConfig.setQQZone(getString(R.string.qq_appid), getString(R.string.qq_appkey));
        PlatformConfig.setTwitter(getString(R.string.twitter_appid), getString(R.string.twitter_appkey));
    }

    /**
     * The memory cache holds 1024 * 1024 * 2 = 2,097,152 bytes. The disk cache holds 100 * 1024 *
     * 1024 = 104,857,600 bytes and at most 1000 files. Loader threads run at NORM_PRIORITY - 2 =
     * 3, and queued tasks are processed first in, first out.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new LruMemoryCache(1024 * 1024 * 2))
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(1000)//缓存的文件数量
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .imageDownloader(new RoutedImageDownloader(context));
        L.writeLogs(false);
        ImageLoaderConfiguration configuration = config.build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * The installation id is read back from preferences before clearAllOldData runs, so
     * INSTATIO_ID keeps its value in memory whatever the clear removes; then the screenshot cache
     * folder under the external dir is emptied.
     */
    public static void Logout(Context mContext) {
        INSTATIO_ID = SharedUtil.getInstallationid(mContext, "installationid");
        SharedUtil.clearAllOldData(mContext);
        DataManagerUtil.cleanCustomCache(FileUtil.getExternalDir(mContext) + DataManagerUtil.ScreenPath);
    }

    /**
     * A null argument replaces the list with a new empty one. A non-null argument is appended to
     * the existing list rather than replacing it: for example, 3 stored points plus 2 passed gives
     * 5.
     */
    public static void setLocationList(ArrayList<LocationBean> location) {
        if (location == null) {
            locationList = new ArrayList<>();
        } else {
            for (LocationBean bean : location) {
                locationList.add(bean);
            }
        }
    }

    public static ArrayList<LocationBean> getLocationList() {
        return locationList;
    }

    /**
     * Stores four values as one snapshot that getData returns later as strings.
     */
    public static void saveData(double totalDistances, long startTimes, double total_carbone, double all_distance) {
        totalDistance = totalDistances;
        startTime = startTimes;
        totalCarbon = total_carbone;
        allDistance = all_distance;
    }

    /**
     * Returns null only when totalDistance and startTime are both exactly zero. For example,
     * saveData(0, 0, 5, 10) still gives null, while saveData(0, 1000, 5, 10) gives {"0.0", "1000",
     * "5.0", "10.0"}, in the order totalDistance, startTime, totalCarbon, allDistance.
     */
    public static String[] getData() {
        if (totalDistance == 0 && startTime == 0) {
            return null;
        }
        return new String[]{String.valueOf(totalDistance), String.valueOf(startTime), String.valueOf(totalCarbon), String.valueOf(allDistance)};
    }

    public static TrackListBean getListBean() {
        return listBean;
    }

    /**
     * Android calls onTerminate only in emulated environments, so on a device the receiver and
     * observer are released only when the process ends.
     */
    @Override
    public void onTerminate() {
        LOG.e(false, TAG, "onTerminate");
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (screenShotObserver != null) {
            screenShotObserver.stop();
        }
        super.onTerminate();
    }

    public static void saveTrackType(int type) {
        trackType = type;
    }

    public static int getTrackType() {

        return trackType;
    }

    public static void setIsPrivate(int isprivate) {
        isPrivate = isprivate;
    }


    public static int getIsPrivate() {
        return isPrivate;
    }


    @Override
    @SuppressLint("MissingSuperCall")
    public void onTrimMemory(int level) {
    }

    /**
     * The list is created lazily on first add. An activity is held until it removes itself when
     * it is destroyed.
     */
    public static void addActivity(Activity activity) {
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        activityList.add(activity);
    }

    /**
     * Does nothing if no activity was ever added. List.remove drops only the first equal entry, so
     * an activity added twice needs two removals.
     */
    public static void removeActivity(Activity activity) {
        if (activityList != null) {
            activityList.remove(activity);
        }
    }

    @Override
    public void onScreenshotTaken(Uri uri) {
        Message msg = new Message();
        msg.obj = uri.toString();
        refreshHandler.sendMessage(msg);
    }

    public static UserInfo getUser(Context mContext) {

        return SharedDataUtil.getUser(mContext);
    }

    /**
     * Only stores the flag; it is kept in memory and starts as false in a new process.
     */
    public static void setIsTracking(boolean istracking){
        GApp.is_tracking=istracking;
    }

    public static boolean getIsTracking(){
        return GApp.is_tracking;
    }

    public static List<LocationBean> getTreeHoloList() {
        return treeHoloList;
    }
}
