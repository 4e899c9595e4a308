/*
 * Screen that requests GPS fixes and shows each one as a toast, while a CircleSpringView steps
 * through values on a timer and a compressed crop image is uploaded through AliOssUploadUtil.
 * Location updates are registered in onCreate and removed in onDestroy, so the activity stops
 * being called back once it is destroyed. Screenshot notifications arrive through
 * onScreenshotTaken and are passed to refreshHandler, which toasts and logs the Uri. The upload in
 * onCreate runs after every spring-bar step has been queued, so it does not hold up the animation.
 */
package com.rallaro.rallaro.act;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.dialog.ChooseDialog;
import com.rallaro.rallaro.dialog.SoftInputDialog;
import com.rallaro.rallaro.receiver.ScreenshotObserver;
import com.rallaro.rallaro.wight.CircleSpringView;
import com.rallaro.rallaro.wight.DrawCircleView;
import com.rallaro.rallaro.wight.MyProgressBar;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import rallaro.valraren.com.aliosslibrary.AliOssUploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Acts as its own GPS listener, screenshot listener and uncaught-exception handler; each callback
 * below only logs, toasts or forwards to a Handler.
 */
public class LocationAct extends BaseActivity implements LocationListener,
        ScreenshotObserver.OnScreenshotTakenListener, Thread.UncaughtExceptionHandler {
    private static final String TAG = LocationAct.class.getSimpleName();
    private MyProgressBar progressbar;
    private TextView gsm_location;
    private String url = "http://www.google.com/loc/json";
    private DrawCircleView iv_circle;
    private CircleSpringView spring_bar;

    private Point[] mPoints = new Point[4];


    private Timer timer;
    private TimerTask timerTask;

    private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

    private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

    /**
     * On any message, builds a Twitter client from the app id and key in string resources and asks
     * for an OAuth request token, which is only logged. A TwitterException is printed and
     * swallowed. The work runs on the looper this Handler was created on, which is the main thread
     * because the field is set while the activity is constructed.
     */
    Handler handlers = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(getString(R.string.twitter_appid), getString(R.string.twitter_appkey));
            try {

                RequestToken requestToken = twitter.getOAuthRequestToken();

                LOG.e(false, TAG, "requestToken:  " + requestToken);
            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location);

        gsm_location = (TextView) findViewById(R.id.gsm_location);
        iv_circle = (DrawCircleView) findViewById(R.id.iv_circle);
        progressbar = (MyProgressBar) findViewById(R.id.progressbar);
        ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);


        List<CPoint> mPointsOne = new ArrayList<CPoint>();
        CPoint cPoint1 = new CPoint(100, 100);
        mPointsOne.add(cPoint1);

        CPoint cPoint2 = new CPoint(120, 150);
        mPointsOne.add(cPoint2);

        CPoint cPoint3 = new CPoint(150, 200);
        mPointsOne.add(cPoint3);

        CPoint cPoint4 = new CPoint(130, 250);
        mPointsOne.add(cPoint4);

        CPoint cPoint5 = new CPoint(150, 300);
        mPointsOne.add(cPoint5);

        CPoint cPoint0 = new CPoint(200, 500);
        mPointsOne.add(cPoint0);

        Path path = new Path();


        spring_bar = (CircleSpringView) findViewById(R.id.spring_bar);

        int[] AAA = new int[]{getResources().getColor(R.color.g_3), getResources().getColor(R.color.g_4),};
        // Fourteen resource colours, g_1 through g_14 in that order, are handed to the spring bar.
        int[] colors1 = new int[]{context.getResources().getColor(R.color.g_1), context.getResources().getColor(R.color.g_2),
                context.getResources().getColor(R.color.g_3), context.getResources().getColor(R.color.g_4),
                context.getResources().getColor(R.color.g_5), context.getResources().getColor(R.color.g_6),
                context.getResources().getColor(R.color.g_7), context.getResources().getColor(R.color.g_8),
                context.getResources().getColor(R.color.g_9), context.getResources().getColor(R.color.g_10),
                context.getResources().getColor(R.color.g_11), context.getResources().getColor(R.color.g_12),
                context.getResources().getColor(R.color.g_13), context.getResources().getColor(R.color.g_14),
        };
        spring_bar.setDoughnutColors(colors1);
        // Sets the values 10, 20, ..., 350: 35 steps, one a second, posted so that onCreate
        // returns at once.
        for (int i = 10; i < 360; i = i + 10) {
            final int value = i;
            // The delay is (i / 10 - 1) seconds: value 10 fires at 0 ms, 20 at 1000 ms and 350 at
            // 34000 ms. Copying i into the final local value gives each Runnable its own step.
            spring_bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spring_bar.setValue(value);
                }
            }, (i / 10 - 1) * 1000L);
        }

        // Logs the value SharedUtil.getCommon returns for this key twice, once through the project
        // LOG wrapper and once through android.util.Log.
        LOG.e(false, TAG, SharedUtil.getCommon(context, "fuck"));
        Log.e(TAG, "----------" + SharedUtil.getCommon(context, "fuck"));

        int color[] = new int[]{
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.LTGRAY
        };

        //画笔横跨矩形区域的渐变,定义了起止点方式渐变效果,颜色变化根据数组的索引,平均分配到各个点上的
        //x0 开始X坐标；  y0开始Y坐标   x1结束X坐标；   y1 结束Y坐标(0,0,100,100可以理解为坐标原点(0,0)通过结束坐标拉一条直线,它的渐变起始点即色彩区域只在该矩形区域内变化)
        Shader mLinearGradient = new LinearGradient(0, 0, 100f, 100f,
                color, null, Shader.TileMode.REPEAT);


        // Runs last, while the spring bar steps on.
        upload();
    }

    /**
     * Builds the path of crop.png in the rallaro folder of the external directory, and compresses
     * it only when its MIME type starts with "image/". If compression throws FileNotFoundException
     * or runs out of memory, localPath stays empty. asyncUpload is called in every case, with an
     * empty local path when no compressed file was produced.
     */
    private void upload() {
        String fileListStr = FileUtil.getExternalDir(context) + "/rallaro/crop.png";

        String mimeType = FileUtils.getMimeType(new File(fileListStr));
        LOG.d(false, TAG, "mimeType:------------------------:" + mimeType);
        String localPath = "";
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
            try {
                localPath = PicUtils.compressImage(context, fileListStr);
                LOG.d(false, TAG, "localPath :" + localPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // Asks for a garbage collection after an OutOfMemoryError instead of rethrowing
                // it, so onCreate carries on to the upload.
                System.gc();
            }
        }
        // The callback ignores failures. On success it appends a non-empty object key to
        // AliOssUploadUtil.url to form the full server address and logs it.
        AliOssUploadUtil.getInstance(context).asyncUpload(FileUtil.getServerPath(context), localPath, new AliOssUploadUtil.SaveCallback() {

            @Override
            public void onSuccess(String obejctKey) {
                if (!TextUtils.isEmpty(obejctKey)) {
                    LOG.e(false, TAG, "aliOSS ：" + obejctKey);
                    String serverPath = AliOssUploadUtil.url + obejctKey;
                    LOG.e(false, TAG, "完整的aliOSS ：" + serverPath);
                }
            }

            @Override
            public void onFailure(String obejctKey, Exception e) {

            }
        });
    }


    /**
     * The framework calls this persistable overload only for activities declared with
     * persistableMode. It logs and then defers to super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        LOG.e(false, TAG, "onSaveInstanceState----保存数据");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Joins latitude, longitude, accuracy, speed, altitude, bearing and fix time into one
     * multi-line string; Location.getTime gives the time as milliseconds since the epoch. A null
     * location gives the fixed fallback message instead. Either way, one short toast is shown.
     */
    private void updateWithNewLocation(Location location) {
        String latLongString = "";
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            float spe = location.getSpeed();
            float acc = location.getAccuracy();
            double alt = location.getAltitude();
            float bea = location.getBearing();
            long tim = location.getTime();


            latLongString = "纬度:" + lat + "\n经度:" + lng + "\n精度：" + acc + "\n速度："
                    + spe + "\n海拔：" + alt + "\n轴承：" + bea + "\n时间：" + tim;

        } else {
            latLongString = "无法获取位置信息";
        }
        Toast.makeText(context, "您当前的位置是:\n" + latLongString, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onLocationChanged(Location location) {
        updateWithNewLocation(location);
    }

    /**
     * Provider status, enable and disable events are ignored, so nothing on screen reflects GPS
     * being switched off.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LOG.e(false, TAG, "onSaveInstanceState----保存数据" + ex.getMessage());
        Toast.makeText(context, "onSaveInstanceState----保存数据", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScreenshotTaken(Uri uri) {
        Message message = new Message();
        message.obj = uri;
        refreshHandler.sendMessage(message);
    }

    /**
     * Point with coordinates set by the constructor. dx and dy start at 0.
     */
    private class CPoint {

        public CPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x = 0;
        public float y = 0;
        public float dx = 0;
        public float dy = 0;
    }

    /**
     * Shows msg.arg1 as text in gsm_location. No other part of the message is read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            gsm_location.setText(msg.arg1 + "");


        }
    };
    /**
     * Toasts and logs the string form of msg.obj. String concatenation turns a null obj into the
     * text "null" instead of throwing.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyToast.makeText(context, msg.obj + "");
            LOG.e(false, TAG, "-----------" + msg.obj);
        }
    };
    private float intensity = 0.2f;


    /**
     * Cancels the timer and its task only when the timer was created, which assumes timerTask is
     * set whenever timer is. Removing location updates here ends the registration made in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.e(false, TAG, "onDestroy----保存数据");


        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LOG.e(false, TAG, "onStop----保存数据");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.e(false, TAG, "onPause----保存数据");
    }

    /**
     * Opens a SoftInputDialog at the bottom with listeners that do nothing. getWindow() here
     * refers to the activity's own window, and the dialog is shown with an empty tag.
     */
    public void doClick(View view) {
        SoftInputDialog dialog = new SoftInputDialog(this, new ChooseDialog.OnChooseListener() {
            @Override
            public void chooseType(int mType) {

            }
        }, new SoftInputDialog.OnDeleteListener(){
            @Override
            public void onDelete() {

            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        dialog.show(getSupportFragmentManager(), "");
    }
    /**
     * Finishes directly rather than calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
