/*
 * Runs the splash screen: it shows an opening background image, asks for runtime permissions when
 * needed, and after a fixed delay hands over to MainActivity. A Timer with a single TimerTask
 * drives the hand-off. The task is scheduled directly in onCreate when no dialog is needed or
 * below Android 6, and otherwise in onRequestPermissionsResult after the permission dialog. The
 * background URL comes from the server and is cached as loading_bg.jpg under the external
 * directory; displaying it runs a logo animation followed by a background animation. onDestroy
 * cancels the timer.
 */
package com.rallaro.rallaro.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.DownLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.LoadingAdBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.LocationUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingAct extends BaseActivity {
    private ImageView iv_bg,iv_logo;
    private Timer timer;
    private TimerTask task;
    private static final String TAG = LoadingAct.class.getSimpleName();
    /**
     * Delay in milliseconds before MainActivity starts: 5000 ms, or five seconds counted from
     * scheduling, not from when the image appears.
     */
    private int longTime = 5000;//广告展示时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loading);
        // Marks the ad as shown in shared preferences each time the splash opens.
        SharedUtil.saveBooleanCommon(context,"ad_show",true);
        LocationUtil.getInstance(context);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        SharedUtil.getInstallationid(getBaseContext(), "installationid");
        timer = new Timer();
        // Runs once on the Timer's own thread after longTime, then starts MainActivity and closes
        // the splash.
        task = new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        };
       // On Android 6 and above, the permission dialog is shown only when all four storage and
       // location permissions are missing, or when CALL_PHONE is missing. In those cases the timer
       // and the image request wait for onRequestPermissionsResult. Otherwise both start
       // immediately, as they do below Android 6.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
               insertDummyContactWrapper();
               LOG.e(false, TAG, "请求权限");
           } else if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
               insertDummyContactWrapper();
               LOG.e(false,TAG,"请求权限");
           }else{
               timer.schedule(task, longTime);
               getRequest();
               LOG.e(false,TAG,"跳过请求权限");
           }
       }else{
           timer.schedule(task, longTime);
           getRequest();
       }
        LOG.e(false,TAG,"请求权限完毕");
    }
    /**
     * 获取开屏广告
     */
    private void getRequest(){
        DisplayMetrics dm = ReadPhoneInfo.getScreenInfo(context);
        Map<String, String> params = new IdentityHashMap<>();
        // The screen size is sent as width*height, for example "1080*1920".
        params.put("size",dm.widthPixels+"*"+dm.heightPixels);
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v2/track/open-pic", params, LoadingAdBean.class, new BaseRequest<LoadingAdBean>() {
            @Override
            public void requestSucceed(LoadingAdBean result) throws Exception {
                if(result!=null){
                    // A null result or a non-zero code never reaches showBG, so neither the
                    // background nor the logo is shown, although the scheduled timer still moves
                    // on to MainActivity.
                    if(result.code==0){
                        // A new image is downloaded only when the URL differs from the one saved
                        // under loading_bg. The URL is saved right after the download is started,
                        // so later launches do not fetch the same URL again.
                        if(!result.data.equals(SharedUtil.getCommon(context,"loading_bg"))){
                            String path = FileUtil.getExternalDir(context)+"/rallaro/gif/";
                            DownLoadUtil.getInstance().downLoad(result.data, path,"loading_bg.jpg");
                            SharedUtil.saveCommon(context,"loading_bg",result.data);
                        }
                        // Passes the server URL, but showBG uses the cached file instead whenever
                        // one exists.
                        showBG(result.data);
                    }
                }
            }

            @Override
            public void requestFailed() {
                // On a failed request showBG gets an empty URL, which it replaces with the cached
                // file when one exists.
                showBG("");
            }
        });

    }

    private void showBG(String url){
        // A cached file always wins over the passed URL, so a newly reported image appears only
        // once its download has written loading_bg.jpg.
        if(FileUtil.isFileExit(FileUtil.getExternalDir(context)+"/rallaro/gif/loading_bg.jpg")){
            url = "file://"+FileUtil.getExternalDir(context)+"/rallaro/gif/loading_bg.jpg";
        }
        LOG.e(false,TAG,"图片路径"+url);
        ImageLoader.getInstance().displayImage(url, iv_bg, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imgUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
                // When the image cannot be loaded, the bundled loading image is set and only the
                // logo is animated. The background becomes visible without its own animation once
                // the 2-second logo animation ends.
                iv_bg.setImageResource(R.mipmap.loading);
                AnimationUtils.loadAnimation(context, R.anim.anim_in).setDuration(3000);
                final Animation anim_logo = AnimationUtils.loadAnimation(context, R.anim.anim_in_logo);
                anim_logo.setDuration(2000);
                iv_logo.setVisibility(View.VISIBLE);
                iv_logo.startAnimation(anim_logo);
                anim_logo.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_bg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onLoadingComplete(String imgUri, View view, Bitmap bmp) {
                // On success the 2-second logo animation runs first, and its end reveals the
                // background with the 3-second anim_in. Together they take about 5 seconds, the
                // same length as longTime, but the timer started earlier.
                final Animation an = AnimationUtils.loadAnimation(context, R.anim.anim_in);
                an.setDuration(3000);
                final Animation anim_logo = AnimationUtils.loadAnimation(context, R.anim.anim_in_logo);
                anim_logo.setDuration(2000);
                iv_logo.setVisibility(View.VISIBLE);
                iv_logo.startAnimation(anim_logo);
                anim_logo.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_bg.setVisibility(View.VISIBLE);
                        iv_bg.startAnimation(an);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imgUri, View view) {

            }
        });
    }
    /**
     * 6.0 以上权限
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Collects each of fine location, coarse location, both storage permissions and CALL_PHONE
     * that is not yet granted, and requests them all in one dialog. onCreate calls this only when
     * at least one is missing, so the list is never empty here.
     */
    private void insertDummyContactWrapper() {
        List<String> permissionsNeeded = new ArrayList<>();
        //定位权限
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GPS");
        if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("GPS");
        //读文件
        if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read File");
        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write File");
        //拨打电话
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("call");
        if (permissionsList.size() > 0) {

            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }
    /**
     * Adds the permission to the list when it is not granted. Returns false only for a missing
     * permission whose rationale Android would not show, and true otherwise; the result only
     * decides the permissionsNeeded labels.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer drops the pending hand-off, so leaving the splash early does not
        // start MainActivity afterwards.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The hand-off is scheduled whatever the user answered, including a cancelled request
            // that returns empty result arrays.
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                try {
                    // Timer.schedule throws IllegalStateException if this task was already
                    // scheduled or the timer was cancelled, for example on a second permission
                    // result. The catch keeps that from crashing, and the image request is still
                    // sent.
                    timer.schedule(task, longTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getRequest();
            }
            break;
        }
    }
}
