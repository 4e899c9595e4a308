/*
 * Records a location track in a long-running bound service. Each location update becomes a
 * LocationBean holding its leg distance, slope and elapsed time; it is filtered, appended to
 * mapLocationArrayList and sent out as an ordered "location_change" broadcast. Building every
 * fifth sample triggers a temporary savaData pass. A TrackTypeBean arriving through EventBus or
 * changeOrStopTracking triggers a final pass, which writes the segment out and starts a new one
 * from the last sample. savaData turns the buffered samples into one TrackPointBean (start point,
 * summary end point, point list), merges it into request under createTime and attaches pending
 * pictures. A screen receiver brings MainActivity forward when the screen turns off during
 * tracking.
 */
package com.rallaro.rallaro.step;

import android.Manifest;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dbsql.SaveTrackDataUtil;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocationBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.EndPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.StartPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.CarbonUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.MarketUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.TrackTypeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationService extends IntentService implements SensorEventListener, LocationListener {

    private static final String TAG = LocationService.class.getSimpleName();

    /**
     * The system instantiates a manifest-declared service through a public no-argument
     * constructor; the worker thread gets an empty name.
     */
    public LocationService() {
        super("");
    }

    public LocationService(String name) {
        super(name);
    }

    /**
     * Kept so onDestroy can remove this listener; reassigned on every initLocation call.
     */
    private LocationManager locationManager;
    private Gson gson;
    /**
     * Samples of the current segment in arrival order. getLocationB measures each new reading
     * against the last entry and the first entry's time, and savaData summarises the whole list.
     */
    private ArrayList<LocationBean> mapLocationArrayList;
    private List<UploadPicBean> picList;
    /**
     * One TrackPointBean per segment of the current track; savaData replaces the entry whose start
     * time matches instead of adding a second one.
     */
    private NewTrackRequest request;
    /**
     * Pictures queued alongside request, each stamped with the route id of the segment it was
     * saved with.
     */
    private UploadPicRequest picRequest;
    /**
     * Reused for every accepted sample: the "location" extra is overwritten before each send, and
     * setPackage in onCreate limits delivery to this app.
     */
    private Intent sendBroadcast;
    private long startTime;
    /**
     * Track id in epoch seconds, set in onCreate and renewed when a track stops; stored logs are
     * keyed by it.
     */
    private long createTime;
    private ScreenBroadcastReceiver mScreenReceiver;
    /**
     * Running distance in meters across readings, reset only when a track stops; savaData's local
     * of the same name is a separate per-segment sum.
     */
    private double totalDistance;

    private SensorManager mSensorManager;
    //当前的重力
    private float[] curGravity = new float[3];
    private int NTAPS = 6;
    /**
     * Absolute accelerometer values from the previous event. They are static, so every instance of
     * the service shares them.
     */
    private static float proX = 0, proY = 0, proZ = 0;
    /**
     * Last reading passed to onLocationChanged, stored before any filtering.
     */
    private Location location;
    /**
     * While true, onLocationChanged still builds beans but adds none and broadcasts nothing;
     * onSensorChanged sets it.
     */
    private boolean isStand = false;


    /**
     * The three lists are filled in lockstep, one value per axis per event, up to ten each.
     */
    private List<Float> curX = new ArrayList<Float>();//x轴加速度集
    private List<Float> curY = new ArrayList<Float>();//y轴加速度集
    private List<Float> curZ = new ArrayList<Float>();//z轴加速度集

    /**
     * onStartCommand never hands intents to the IntentService queue, so start requests do not
     * reach this method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new MsgBinder, and every one returns this same service instance.
        return new MsgBinder();
    }

    /**
     * Same final save as the EventBus path, for clients that hold the service through MsgBinder.
     */
    public void changeOrStopTracking(TrackTypeBean typeBean) {
        LOG.e(false, TAG, "track_type" + typeBean.type);
        savaData(typeBean, false);
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * This class writes it only when a track stops, setting it to 0.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Meters added by getLocationB since onCreate or the last stop.
     */
    public double getTotalDistance() {
        return totalDistance;
    }

    /**
     * 用来传输 LocationService 对象的接口
     */
    public class MsgBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        // A non-empty list held by GApp is used as the current segment; otherwise the segment
        // starts empty.
        if (GApp.getLastList() != null && GApp.getLastList().size() > 0) {
            mapLocationArrayList = GApp.getLastList();
        } else {
            mapLocationArrayList = new ArrayList<>();
        }
        picList = new ArrayList<>();
        // Seconds, unlike sample times, which are milliseconds from Location.getTime.
        createTime = System.currentTimeMillis() / 1000;
        SharedUtil.saveLongCommon(getBaseContext(), "start_time", System.currentTimeMillis() / 1000);


        initScreenClock();
        // A stored track is loaded into memory and removed from storage; only a later final save
        // writes it back.
        request = SharedDataUtil.getNewTrack(getBaseContext());
        if (request != null) {
            LOG.e(false, TAG, "本地保存的数据量：" + request.size());
            SharedDataUtil.clearNewTrack(getBaseContext());
        }
        // Asks for updates at most every 5000 ms; getLocationB may register again with another
        // interval as the speed changes.
        initLocation(5 * 1000);
        sendBroadcast = new Intent("location_change");
        sendBroadcast.setPackage(getPackageName());
        // Lets showLocation and onEventBackgroundThread receive events; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initScreenClock() {
        mScreenReceiver = new ScreenBroadcastReceiver();
        IntentFilter mScreenOnFilter = new IntentFilter();
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mScreenReceiver, mScreenOnFilter);
    }

    /**
     * Replaces the newest sample with the posted bean, for example one with a new point_type. The
     * list must not be empty, or set(-1) throws IndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLocation(LocationBean bean) {
        mapLocationArrayList.set(mapLocationArrayList.size() - 1, bean);
        LOG.e(false, TAG, "LocationBean" + bean.point_type + "----" + mapLocationArrayList.get(mapLocationArrayList.size() - 1).point_type);
    }


    /**
     * Delivered on the main thread. The event's isStop flag decides in savaData whether the whole
     * track ends or only the current segment closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(TrackTypeBean typeBean) {
        LOG.e(false, TAG, "track_type" + typeBean.type);
        savaData(typeBean, false);
    }

    /**
     * Builds one TrackPointBean from all buffered samples and merges it into request. With isTemp
     * true it only refreshes request and the log; with isTemp false it also writes request and
     * pictures to shared storage, then resets the buffers. An empty list skips everything after
     * the log move.
     */
    private void savaData(TrackTypeBean trackTypeBean, boolean isTemp) {
        // When the first log returned has GApp's create time as its id, it is re-keyed under this
        // service's createTime and becomes request, so new samples extend it; GApp's time is then
        // cleared to 0.
        List<UnUploadBean> oldRequsts = DBUtils.getInstance(getBaseContext()).getNewTrackLog(1, 1);
        if (oldRequsts != null && oldRequsts.size() > 0 && oldRequsts.get(0).id == GApp.getCreateTime()) {
            DBUtils.getInstance(getBaseContext()).deleteNewTrackLog(GApp.getCreateTime());
            oldRequsts.get(0).id = createTime;
            DBUtils.getInstance(getBaseContext()).insertNewTrackLog(createTime, oldRequsts.get(0));
            GApp.setCreateTime(0);
            request = oldRequsts.get(0).log;
        }
        if (mapLocationArrayList.size() > 0) {

            // A first sample newer than the second is dropped: with times 2000 and 1000 the first
            // goes, so duration (last minus first) is not cut short.
            if (mapLocationArrayList.size() > 1 && mapLocationArrayList.get(0).time > mapLocationArrayList.get(1).time) {
                mapLocationArrayList.remove(0);
            }
            if (!isTemp) {
                // A final save keeps a non-empty in-memory request. Otherwise it reloads stored
                // data, discards it when its first segment has a different createTime, and falls
                // back to an empty request.
                if (request == null || request.size() == 0) {
                    request = SharedDataUtil.getNewTrack(getBaseContext());
                    if (request != null && request.size() > 0 && request.get(0).id != createTime) {
                        SharedDataUtil.clearNewTrack(getBaseContext());
                        request = new NewTrackRequest();
                    }
                    if (request == null || request.size() == 0) {
                        request = new NewTrackRequest();
                    }
                }
            } else {
                // A temporary save takes the stored request whenever one exists, in preference to
                // what is in memory.
                if (SharedDataUtil.getNewTrack(getBaseContext()) == null) {
                    if (request == null) {
                        request = new NewTrackRequest();
                    }
                } else {
                    request = SharedDataUtil.getNewTrack(getBaseContext());
                }
            }
            TrackPointBean bean = new TrackPointBean();
            PointListBean pointLists = new PointListBean();
            StartPoint startPoint = new StartPoint();
            EndPoint endPoint = new EndPoint();
            // Reverse-geocodes the first sample; each empty field gets the fixed default below, so
            // every start point field gets a text value.
            LocationBean bb = GeoCoderUtil.getAddress(getBaseContext(), mapLocationArrayList.get(0));
            startPoint.latitude = String.valueOf(bb.lan);
            startPoint.longitude = String.valueOf(bb.lon);
            startPoint.track_type = trackTypeBean.type;
            startPoint.elevation = String.valueOf(bb.altitude);
            startPoint.createTime = String.valueOf(bb.time);
            startPoint.area_name = TextUtils.isEmpty(bb.country) ? "Asia" : bb.country;
            startPoint.country_name = TextUtils.isEmpty(bb.country) ? "中国" : bb.country;
            startPoint.continent = TextUtils.isEmpty(bb.country_code) ? "CN" : bb.country_code;
            startPoint.province_name = TextUtils.isEmpty(bb.province_name) ? "未知" : bb.province_name;
            startPoint.street_name = TextUtils.isEmpty(bb.street) ? "未知" : bb.street;
            startPoint.place_name = TextUtils.isEmpty(bb.address) ? "未知" : bb.address;
            startPoint.city_name = TextUtils.isEmpty(bb.city) ? "未知" : bb.city;
            startPoint.map_style = "";
            startPoint.route_colour = 1;
            double totalDistance = 0;
            float averageSpeed = 0;
            // Speed and slope minimums start at the first sample, but both maximums start at 0, so
            // neither maximum is ever below 0.
            double minSpeed = mapLocationArrayList.get(0).speed, maxSpeed = 0;
            double minAltitude = mapLocationArrayList.get(0).altitude;
            double maxAltitude = mapLocationArrayList.get(0).altitude;
            double maxSlope = 0, minSlope = mapLocationArrayList.get(0).slope;

            double averageSlope = 0;
            for (LocationBean location : mapLocationArrayList) {
                averageSpeed += location.speed;
                if (location.speed < minSpeed) {
                    minSpeed = location.speed;
                }
                if (location.speed > maxSpeed) {
                    maxSpeed = location.speed;
                }
                averageSlope += location.slope;
                if (location.slope < minSlope) {
                    minSlope = location.slope;
                }
                if (location.slope > maxSlope) {
                    maxSlope = location.slope;
                }
            }
            // With three or more samples, one highest and one lowest value are left out. For
            // example, speeds 0, 5, 10, 15 give (30 - 15 - 0) / 2 = 7.5. One or two samples give a
            // plain mean.
            if (mapLocationArrayList.size() > 2) {
                averageSpeed = (float) ((averageSpeed - maxSpeed - minSpeed) / (mapLocationArrayList.size() - 2));
                averageSlope = (averageSlope - maxSlope - minSlope) / (mapLocationArrayList.size() - 2);
            } else {
                averageSpeed = averageSpeed / (mapLocationArrayList.size());
                averageSlope = averageSlope / (mapLocationArrayList.size());
            }
            // The else-if is enough because both extremes start at the first altitude, so no value
            // can be below the minimum and above the maximum at once.
            for (LocationBean location : mapLocationArrayList) {
                if (location.altitude < minAltitude) {
                    minAltitude = location.altitude;
                } else if (location.altitude > maxAltitude) {
                    maxAltitude = location.altitude;
                }
            }
            // Climb and descent are measured from the first sample and clipped at 0: first 100,
            // highest 130, lowest 90 give up 30 and down 10.
            double upAltitude = (maxAltitude - mapLocationArrayList.get(0).altitude) <= 0 ? 0 : (maxAltitude - mapLocationArrayList.get(0).altitude);
            double downAltitude = (mapLocationArrayList.get(0).altitude - minAltitude) <= 0 ? 0 : (mapLocationArrayList.get(0).altitude - minAltitude);
            for (LocationBean locationBean : mapLocationArrayList) {
                PointList pointList = new PointList();
                pointList.altitude = String.valueOf(locationBean.altitude);
                pointList.longitude = String.valueOf(locationBean.lon);
                pointList.latitude = String.valueOf(locationBean.lan);
                pointList.logTime = String.valueOf(locationBean.time);
                pointList.speed = String.valueOf(locationBean.speed);
                pointList.distance = locationBean.distance;
                pointList.duration = locationBean.duration;
                pointList.totalDistance = locationBean.totalDistance;
                pointList.street = locationBean.street;
                pointList.point_type = locationBean.point_type;
                // img_url stays unset for samples without pictures.
                if (locationBean.pic != null && locationBean.pic.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (Pic pic : locationBean.pic) {
                        list.add(pic.url);
                    }
                    pointList.img_url = list;
                }
                pointList.content = locationBean.content;

                // Sums leg distances in meters for this segment only.
                totalDistance += locationBean.distance;
                pointLists.add(pointList);
            }
            LocationBean ee = GeoCoderUtil.getAddress(getBaseContext(), mapLocationArrayList.get(mapLocationArrayList.size() - 1));
            // Millisecond timestamp used as this segment's route id; the queued pictures below get
            // the same value.
            endPoint.track_route_id = System.currentTimeMillis();
            endPoint.latitude = String.valueOf(ee.lan);
            endPoint.longitude = String.valueOf(ee.lon);
            endPoint.elevation = String.valueOf(ee.altitude);
            endPoint.endTime = String.valueOf(ee.time);
            endPoint.area_name = TextUtils.isEmpty(ee.country) ? "Asia" : ee.country;
            endPoint.city_name = TextUtils.isEmpty(ee.city) ? "未知" : ee.city;
            endPoint.continent = TextUtils.isEmpty(ee.country_code) ? "CN" : ee.country_code;
            endPoint.country_name = TextUtils.isEmpty(ee.country) ? "中国" : ee.country;
            endPoint.place_name = TextUtils.isEmpty(ee.address) ? "未知" : ee.address;
            endPoint.province_name = TextUtils.isEmpty(ee.province_name) ? "未知" : ee.province_name;
            endPoint.street_name = TextUtils.isEmpty(ee.street) ? "未知" : ee.street;
            endPoint.average_speed = String.valueOf(averageSpeed);
            endPoint.max_speed = String.valueOf(maxSpeed);
            endPoint.low_speed = String.valueOf(minSpeed);
            endPoint.down_elevation = String.valueOf(downAltitude);
            endPoint.up_elevation = String.valueOf(upAltitude);
            endPoint.max_elevation = String.valueOf(maxAltitude);
            endPoint.low_elevation = String.valueOf(minAltitude);
            endPoint.max_slope = maxSlope;
            endPoint.min_slope = minSlope;
            endPoint.average_slope = averageSlope;
            // Steps are estimated only for types 1, 2, 9 and 10, at 1.4 per meter.
            // DecimalFormat("#") rounds half-even, so 1000.3 m gives 1400.42 and then 1400 steps.
            // If parsing throws, steps keeps the bean's existing value.
            if (trackTypeBean.type == 1 || trackTypeBean.type == 2 || trackTypeBean.type == 9 || trackTypeBean.type == 10) {
                try {
                    endPoint.steps = Integer.parseInt(new DecimalFormat("#").format((totalDistance * 1.4)));  //计算步数
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                endPoint.steps = 0;
            }
            endPoint.distance = String.valueOf(totalDistance);
            // Milliseconds, because sample times come from Location.getTime; the cadence call
            // divides by 60000 to pass minutes.
            endPoint.duration = String.valueOf(mapLocationArrayList.get(mapLocationArrayList.size() - 1).time - mapLocationArrayList.get(0).time);
            endPoint.cPrintValue = CarbonUtil.getCarbon(trackTypeBean.type, totalDistance);
            if (trackTypeBean.type == 6) {
                endPoint.cadence = CarbonUtil.getCadence(averageSpeed, Double.valueOf(endPoint.duration) / (60 * 1000));
            }
            bean.startPoint = startPoint;
            bean.endPoint = endPoint;
            bean.pointList = pointLists;
            bean.id = createTime;
            // In both branches, a last entry with the same start createTime is replaced, so
            // repeated saves of a growing segment keep one entry for it; a new start time appends.
            if (request == null || request.size() <= 0) {
                request.add(bean);
            } else {
                if (isTemp && request.get(request.size() - 1).startPoint.createTime.equals(startPoint.createTime)) {
                    request.remove(request.size() - 1);
                    request.add(bean);
                } else {
                    if (request.get(request.size() - 1).startPoint.createTime.equals(startPoint.createTime)) {
                        request.remove(request.size() - 1);
                    }
                    request.add(bean);
                }
            }
            // Pictures already in a stored picRequest are skipped by position: with 5 pictures and
            // 3 stored, only the last 2 are added. When picList is no longer than the stored list,
            // all of it is added.
            picList = NewTrackActV2.getPicList();
            if (!isTemp) {
                picRequest = SharedDataUtil.getPic(getBaseContext());
                if (picRequest == null) {
                    picRequest = new UploadPicRequest();
                } else if (picRequest.size() > 0 && picList.size() > 0) {
                    if (picList.size() > picRequest.size())
                        picList = picList.subList(picRequest.size(), picList.size());
                }
            } else {
                if (SharedDataUtil.getPic(getBaseContext()) != null) {
                    picRequest = SharedDataUtil.getPic(getBaseContext());
                    if (picRequest.size() > 0 && picList.size() > 0) {
                        if (picList.size() > picRequest.size())
                            picList = picList.subList(picRequest.size(), picList.size());
                    }
                } else {
                    picRequest = new UploadPicRequest();
                }
            }

            // Ties each queued picture to this segment through the route id set above.
            for (UploadPicBean picBean : picList) {
                picBean.route_id = String.valueOf(endPoint.track_route_id);
                this.picRequest.add(picBean);
            }
            // Only final saves write to shared storage; temporary saves go to the log alone.
            if (!isTemp) {
                SharedDataUtil.saveNewTrack(getBaseContext(), request);
                SharedDataUtil.savePic(getBaseContext(), picRequest);
            }
            // The log is written under the old createTime before a new one is taken, so the
            // finished track and the next one have different keys.
            if (trackTypeBean.isStop) {
                this.totalDistance = 0;
                startTime = 0;
                SharedDataUtil.clearNewTrack(getBaseContext());
                SaveTrackDataUtil.saveNewTrackLog(this, request, picRequest, createTime);
                createTime = System.currentTimeMillis() / 1000;
                SharedUtil.saveLongCommon(getBaseContext(), "start_time", System.currentTimeMillis() / 1000);
            } else {
                SaveTrackDataUtil.saveNewTrackLog(this, request, picRequest, createTime);
            }
            // After a final save, the last fix is kept as the first point of the next segment, with
            // no distance of its own. The exception is when the day label of its time equals the
            // literal checked here; then the next segment starts empty.
            if (!isTemp) {
                LocationBean change = mapLocationArrayList.get(mapLocationArrayList.size() - 1);
                change.distance = change.totalDistance = 0;
                mapLocationArrayList.clear();
                if (!DateUtil.dayFormat(DateUtil.getFormatDate("yyyy-MM-dd : HH:ss:mm", change.time)).equals("昨")) {
                    mapLocationArrayList.add(change);
                }
                // When picList is a subList view, clearing it also removes those entries from the
                // list it was taken from.
                picList.clear();
                request = new NewTrackRequest();
                picRequest = new UploadPicRequest();
            }
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Because super is not called, no intent is queued, so the IntentService worker never stops
     * the service. START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * time is the minimum interval in milliseconds, and each update also needs at least 1 m of
     * movement. Without either location permission nothing is registered, and no error is raised.
     */
    public void initLocation(long time) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String providers = locationManager.getBestProvider(criteria, true);
        // With no provider switched on yet, the best one is registered anyway, so fixes start
        // arriving once it is switched on.
        if (providers == null) {
            providers = locationManager.getBestProvider(criteria, false);
        }
        if (providers != null && (ActivityCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Registering the same listener again replaces its earlier request; getLocationB
            // changes the interval this way.
            locationManager.requestLocationUpdates(providers, time, (float) 1, this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onLocationChanged(final Location location) {
        this.location = location;
        // A reading passes when it is moving, when the list is empty, or when the last stored
        // sample was moving. So a run of zero-speed readings adds at most one sample.
        if (location.getSpeed() != 0.0f || (mapLocationArrayList == null || mapLocationArrayList.size() == 0 || (mapLocationArrayList.get(mapLocationArrayList.size() - 1).speed != 0.0f))) {
            // getLocationB runs before the checks below, so its running total, interval change and
            // periodic save happen even for readings that are then not added.
            final LocationBean bean = getLocationB(location);
            // Speeds are in km/h here. Readings above 0 but under 1 km/h are dropped: 0.2 m/s
            // becomes 0.72 km/h and is dropped.
            if (!isStand) {
                //小于1满足停留
                if (bean.speed >= 1 || bean.speed == 0) {
                    mapLocationArrayList.add(bean);
                    sendBroadcast.putExtra("location", bean);
                    // Sent as an ordered broadcast, so receivers in this package get it one at a
                    // time by priority.
                    sendOrderedBroadcast(sendBroadcast, null);
                }
            }
        }
    }

    /**
     * Measures a reading against the last stored sample; for the first sample of a segment,
     * distance, slope and duration are left unset.
     */
    private LocationBean getLocationB(Location location) {
        LocationBean bean = new LocationBean();
        bean.lan = location.getLatitude();
        bean.lon = location.getLongitude();
        bean.time = location.getTime();
        // Converts m/s to km/h: 2.5 m/s becomes 9 km/h.
        bean.speed = location.getSpeed() * 3.6f;
        bean.altitude = location.getAltitude();
        bean.bearing = location.getBearing();
        bean.track_type = 0;

        if (mapLocationArrayList.size() != 0) {
            LatLng start = new LatLng(
                    mapLocationArrayList.get(mapLocationArrayList.size() - 1).lan
                    , mapLocationArrayList.get(mapLocationArrayList.size() - 1).lon);
            LatLng end = new LatLng(location.getLatitude(), location.getLongitude());


            // Distance in meters from the last stored sample, which is not the previous reading
            // when readings were dropped.
            bean.distance = start.distanceTo(end);
            this.totalDistance += start.distanceTo(end);
            double heght = (Double.valueOf(bean.altitude) - Double.valueOf(mapLocationArrayList.get(mapLocationArrayList.size() - 1).altitude));
            double disc = bean.distance;
            // Slope in radians from rise over ground distance: 10 m up over 100 m gives atan2(10,
            // 100), about 0.0997.
            bean.slope = Math.atan2(heght, disc);
            // Milliseconds since the first sample of the segment.
            bean.duration = bean.time - mapLocationArrayList.get(0).time;
            double tatol = 0;
            for (LocationBean bb : mapLocationArrayList) {
                tatol += bb.distance;
            }
            // Recomputed from the stored legs rather than from the field, so it restarts with each
            // segment.
            bean.totalDistance = tatol + bean.distance;
            LOG.e(false, TAG, "起始点-目的地：" + start.distanceTo(end));
        }

        // TrackTypeUtil maps the speed to an interval. Updates are registered again only when that
        // interval differs from the one for the last stored sample, and never for a zero speed.
        long limitT = TrackTypeUtil.getInstance().getLimitBySpeed(bean.speed);
        if (bean.speed != 0 && mapLocationArrayList.size() > 0 && TrackTypeUtil.getInstance().getLimitBySpeed(mapLocationArrayList.get(mapLocationArrayList.size() - 1).speed) != limitT) {
            initLocation(limitT);
        }
        // The size is checked before the new bean is added, so a save runs when the list holds 0,
        // 5, 10, and so on; at 0, savaData has nothing to summarise.
        if (mapLocationArrayList.size() % 5 == 0) {
            // Uses the current track type with isStop false, so this path never ends the track.
            TrackTypeBean typeBean = new TrackTypeBean(NewTrackActV2.getTrackType(), false);
            savaData(typeBean, true);
        }
        return bean;
    }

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
    public void onSensorChanged(SensorEvent event) {
        // Type 1 is Sensor.TYPE_ACCELEROMETER.
        if (1 == event.sensor.getType()) {
            // The delivered array is kept as is, not copied.
            curGravity = event.values;
            //取重力的绝对值
            float x = Math.abs(curGravity[0]);
            float y = Math.abs(curGravity[1]);
            float z = Math.abs(curGravity[2]);
            Log.i(TAG, "--------\n" + x + "\n" + y + "\n" + z);

            // The lists grow together. Once they hold ten values, the next event sums and clears
            // them instead of adding its own values.
            if (curX.size() != 10 && curY.size() != 10 && curZ.size() != 10) {
                curX.add(x);
                curY.add(y);
                curZ.add(z);
            } else {
                float totalX = 0;
                float totalY = 0;
                float totalZ = 0;
                for (float xx : curX) {
                    totalX += xx;
                }
                for (float yy : curY) {
                    totalY += yy;
                }
                for (float zz : curZ) {
                    totalZ += zz;
                }
                //平均加速度
                float averageX = totalX / 10;
                float averageY = totalY / 10;
                float averageZ = totalZ / 10;
                curX.clear();
                curY.clear();
                curZ.clear();
            }

            //活动中的加速度不小于1
            boolean isActivity = proX >= 1 || proY >= 1;
            // Decided from the previous event's x and y, not this event's; z plays no part.
            if (isActivity) {
                isStand = false;
            } else {
                // Without a location permission the method returns early, so the previous values
                // are not updated and isStand keeps its old value.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    isStand = true;
                } else {
                    return;
                }
            }

            proX = x;
            proY = y;
            proZ = z;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so the registration from
        // onCreate is undone here.
        EventBus.getDefault().unregister(this);
        // The location listener, screen receiver and sensor listener are removed only while a
        // location permission is still granted.
        if (ActivityCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            if (mScreenReceiver != null)
                unregisterReceiver(mScreenReceiver);
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
        }
    }

    /**
     * Registered in onCreate through initScreenClock; only the screen-off action triggers any
     * work.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                //开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                if (GApp.getTrackType() != 0) {
                    // Any non-zero track type counts as tracking. MainActivity is started only
                    // when the app is not in the foreground, and FLAG_ACTIVITY_NEW_TASK is
                    // required to start an activity from a service context.
                    Intent intent1 = new Intent(context, MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!MarketUtil.isRunningForeground(context))
                        LocationService.this.startActivity(intent1);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
            }
        }
    }


}
