/*
 * Shows a world map of users and "tree hole" notes. It picks the map style by language, draws
 * global or friend clusters from GeoJSON sources, and places per-user and tree-hole markers on
 * top. Server requests for map style, global counts, real positions and tree holes return through
 * callbacks that store their data in fields such as nearByBean and geoFenceBean, or in shared
 * storage, before drawing. Marker titles carry the routing: a user name, "friend_"+id,
 * "fence"+index, "tree"+index or "force". The info window adapter installed by showAvatar reads
 * that prefix to show a greeting card or open another screen. Zooming in to level 12 enables
 * reloading user markers around the camera, and zooming out to 11 clears them.
 */
package com.rallaro.rallaro.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.EditPositionAct;
import com.rallaro.rallaro.act.new_track.ShareContinentAct;
import com.rallaro.rallaro.act.new_track.ShowTreeHoloAct;
import com.rallaro.rallaro.act.new_track.WorldTrackLineAct;
import com.rallaro.rallaro.act.new_track.WorldTravelerAct;
import com.rallaro.rallaro.act.tu_sdk.ChooseShareSpanAct;
import com.rallaro.rallaro.chat.ChatActivity;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.databinding.WorldTrackActBinding;
import com.rallaro.rallaro.dialog.GiftDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.wight.AvatarView;
import com.rallaro.rallaro.wight.DrawCircleView;
import com.rallaro.rallaro.wight.MyControlMapView;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;
import com.valraren.rallaro.netlibrary.okhttp.BaseObjectResult;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RealPositionBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RobGiftBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.WorldMapStyleBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.WorldTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.WorldTrackResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GeoFenceBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.GeoHashUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.mapbox.mapboxsdk.style.layers.Filter.all;
import static com.mapbox.mapboxsdk.style.layers.Filter.gte;
import static com.mapbox.mapboxsdk.style.layers.Filter.lt;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

public class WorldTrackAct extends BaseActivity implements SensorEventListener,
        OnClickListener, OnTouchListener, MyControlMapView.DeleteAllMakerListener, MyControlMapView.OnZoomChangeListener {
    private static final String TAG = WorldTrackAct.class.getSimpleName();
    /**
     * Default map centre and query point. showView replaces both with a saved location when one is
     * usable, and the camera start, the tree-hole request, the global-count request and the locate
     * button all read them afterwards.
     */
    private double lat = 39.919468;
    private double lon = 116.427093;
    private MyControlMapView mMapView;
    /**
     * The zoom the plus and minus buttons step from. onMapReady and onZoomChange overwrite it with
     * the map's real zoom, so button steps start from where the user left the map.
     */
    private double zoomNow = 10;
    private Context context;
    /**
     * Zoom bounds read from the map in onMapReady. They stay 0 before that, but the zoom buttons
     * only act once mMapboxMap is set, which happens in the same callback.
     */
    private double zoomMax;
    private double zoomMin;

    /**
     * Null until onMapReady runs. Paths that touch the map from buttons, zoom events and the
     * location listener check it first.
     */
    private MapboxMap mMapboxMap;
    private WorldTrackActBinding binding;
    /**
     * Shared loading dialog that the showUser callbacks dismiss. getGeoFence shows its own local
     * dialog instead, so the two requests never dismiss each other's dialog.
     */
    private LoadDataDialog dataDialog;
    /**
     * Marker icons for track types 1 to 13, read as res[track_type - 1] in locationListener. Type
     * 0 is handled separately with the default position icon, so index 0 here belongs to type 1.
     */
    private int[] res = new int[]{
            R.mipmap.icon_walking, R.mipmap.icon_travel, R.mipmap.icon_car, R.mipmap.icon_fly,
            R.mipmap.icon_train, R.mipmap.icon_byke, R.mipmap.icon_bus, R.mipmap.icon_moto,
            com.rallaro.rallaro.R.mipmap.icon_runing, R.mipmap.icon_dog,
            R.mipmap.icon_ship, R.mipmap.icon_hotball, R.mipmap.icon_cablecar
    };
    /**
     * Signal icons indexed by the number of satellites used in a fix, 0 to 5. statusListener caps
     * its count at 5 so the index never passes the sixth entry.
     */
    private int[] gps = new int[]{R.mipmap.icon_gps_null, R.mipmap.icon_gps1, R.mipmap.icon_gps2, R.mipmap.icon_gps3, R.mipmap.icon_gps4, R.mipmap.icon_gps5};
    private int track_type;

    private Gson gson;
    /**
     * Last successful tree-hole response. The "fence"+i marker titles index into its data list,
     * and share counts from ShowTreeHoloAct are written back into it by that same index.
     */
    private GeoFenceBean geoFenceBean;

    /**
     * Rebound each time showAvatar builds an info window, so it always holds the share button of
     * the most recently built window.
     */
    private Button btn_share;

    /**
     * Last compass target angle, kept so the next rotation starts where the previous one ended.
     */
    private float currentDegree;
    private LinearLayout ll_hime;

    public RelativeLayout layout2;
    /**
     * Tree holes placed from this screen. Entry i belongs to the marker titled "tree"+i, so
     * onActivityResult clears entries in place instead of removing them, which keeps every later
     * title pointing at the right entry.
     */
    private List<PointList> treeHoloList = new ArrayList<PointList>();
    /**
     * Index in treeHoloList of the "tree" marker last opened, read back when ShowTreeHoloAct
     * returns.
     */
    private int position;
    /**
     * Becomes true when zooming in reaches exactly 12 and false when zooming out reaches exactly
     * 11. onCameraPosition reloads user markers only while it is true.
     */
    private boolean toLarge;
    /**
     * Camera position at the last marker reload. onCameraPosition compares each new position
     * against it to decide whether to reload.
     */
    private double lati;
    private double longi;

    /**
     * Fourteen level colours filled in showView. The info window passes a prefix of this array to
     * the star ring, its length chosen by the user's level.
     */
    private int[] rgb;
    /**
     * 0 for the global view and 1 for the friends view, set by the bottom tabs. LoadMarker picks
     * getMarkers or updatetFrendsMaker by this value.
     */
    private int showAll;
    /**
     * Config list read at fixed indices for image URLs. When it is null, the rank image and touch
     * strip setup are skipped and info windows never use the gift styling.
     */
    private GlobaleConfigBean gBean;
    private UserInfo userInfo;
    /**
     * Last real-position response of either mode. LoadMarker builds markers from it, and the info
     * window matches tapped markers against its users.
     */
    private RealPositionBean nearByBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The map library must be initialised with the access token before the layout that
        // contains the map view is inflated on the next line.
        Mapbox.getInstance(context, getString(R.string.token));
        binding = DataBindingUtil.setContentView(this, R.layout.world_track_act);
        StatuesBarUtil.setStatuesBar(this);
        gson = new Gson();
        dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        gBean = SharedDataUtil.getGlobaleConfigBean(context);
        userInfo = GApp.getUser(context);

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without fine-location permission onCreate stops here. None of the click listeners, map
        // setup, style request or data loads below run, and mMapView stays null, so the lifecycle
        // forwards skip the map.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.addGpsStatusListener(statusListener);

        layout2 = (RelativeLayout) findViewById(R.id.ll_second);
        // The locate button's tag starts false, and btn_to_north resets it to false after
        // recentring.
        binding.btnToNorth.setTag(false);
        binding.ivRank.setOnClickListener(this);
        binding.ivFlower.setOnClickListener(this);
        binding.llBottom.setOnClickListener(this);
        binding.llFrends.setOnClickListener(this);
        binding.llGlobal.setOnClickListener(this);
        binding.llCountry.setOnClickListener(this);
        binding.llLine.setOnClickListener(this);
        binding.llTraveler.setOnClickListener(this);
        binding.ivEdit.setOnClickListener(this);
        binding.tvKnow.setOnClickListener(this);
        // showView must run before the map is ready and before loadData, because both read the
        // lat/lon it may replace with the saved location.
        showView();
        //获取地图样式
        getMapUrl();
        mMapView = binding.mapview;
        String url;
        // The English style key is used only when the stored language is not "CN" and the device
        // is not set to Chinese; either condition alone picks the Chinese key. An empty stored
        // value falls back to the bundled style URL.
        if (!SharedUtil.getCommon(getContext(), "language").equals("CN") && !ReadPhoneInfo.isZh(getContext())) {
            url = SharedUtil.getCommon(context, "world_map_en").isEmpty() ?
                    getString(R.string.world_style_url) : SharedUtil.getCommon(context, "world_map_en");
        } else {
            url = SharedUtil.getCommon(context, "world_map_ch").isEmpty() ?
                    getString(R.string.world_style_url) : SharedUtil.getCommon(context, "world_map_ch");
        }
        // The guide overlay stays visible while this stored flag is true. The tv_know click hides
        // the overlay and stores false, so it is shown until dismissed once.
        if (SharedUtil.getBooleanCommon(context, "track_click_tree_holo")) {
            binding.rlClick.setVisibility(View.VISIBLE);
        }
        mMapView.setStyleUrl(url);
        // The map view must receive onCreate with the saved state before getMapAsync. The
        // lifecycle overrides below forward every later callback to it.
        mMapView.onCreate(savedInstanceState);
        mMapView.setDeleteListener(this);
        mMapView.setZoomChangeListener(this);
        mMapView.setOnTouchListener(this);
        // Everything that needs the map waits for this callback. It centres the camera at zoom 10
        // over one second, records the zoom bounds, then loads tree holes for the start point with
        // no flag.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {
                mMapboxMap = mapboxMap;
                mMapView.setMapBox(mapboxMap);
                CameraPosition position = new CameraPosition.Builder()
                        .target(new LatLng(lat, lon)) // Sets the new camera position
                        .zoom(10) // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                mMapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000);
                //地图最大级别
                zoomMax = mapboxMap.getMaxZoomLevel();
                //地图最小级别
                zoomMin = mapboxMap.getMinZoomLevel();
                //地图当前级别
                zoomNow = mapboxMap.getCameraPosition().zoom;
                getGeoFence(false, lat, lon);
            }
        });

        //获取全球足迹统计
        loadData();

        // The rank image is loaded only when the config list is non-empty and its entry at index
        // 31 holds a value. The image URL itself comes from entry 9.
        if (gBean != null) {
            if (gBean.data != null && gBean.data.size() != 0 && !TextUtils.isEmpty(gBean.data.get(31).config_value)) {
                ImageLoader.getInstance().displayImage(gBean.data.get(9).url, binding.ivRank);
            }

            // Records touch x positions on the touch strip and shows a toast when downX exceeds
            // upX by more than 50 pixels. Returning false leaves the event to the view's own
            // handling.
            binding.llTouch.setOnTouchListener(new View.OnTouchListener() {
                float downX, upX;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = motionEvent.getX();
                        case MotionEvent.ACTION_UP:
                            upX = motionEvent.getX();
                        case MotionEvent.ACTION_MOVE:
                            if (downX - upX > 50) {
                                MyToast.makeText(context, "left");
                            }
                            break;
                        default:
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Map touch handler. A drag that ends at a different x than it started swaps the locate
        // button to its not-centred icon. Returning false lets the map still pan and zoom.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sx = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                ex = motionEvent.getX();
                // The two tests together mean only that the two x positions differ, in either
                // direction.
                if (sx - ex > 0 || sx - ex < 0) {
                    binding.btnToNorth.setImageResource(R.mipmap.icon_position_null);
                }
                break;
            default:
        }
        return false;
    }

    /**
     * Down and up x positions of the last map touch, compared in onTouch.
     */
    float sx = 0, ex = 0;

    private void getGeoFence(boolean clean, double lat, double lon) {
        // Requests tree holes near the given point and hands a successful response to AddFenchTask
        // for drawing. When clean is true the request also carries flag=1.
        final LoadDataDialog dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        dataDialog.show(getSupportFragmentManager(), "");
        // IdentityHashMap compares keys by reference. Each put here uses a different literal, so
        // no entry overwrites another and it behaves like an ordinary map.
        Map<String, String> param = new IdentityHashMap<String, String>();
        param.put("longitude", String.valueOf(lon));
        param.put("latitude", String.valueOf(lat));
        if (clean) {
            param.put("flag", "1");
        }
        GNetFactory.getInstance().jsonPostFile(context, "https://api.tracker.example/v3/local/show-hole", param, GeoFenceBean.class, new BaseRequest<GeoFenceBean>() {
            @Override
            public void requestSucceed(GeoFenceBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        // The response is stored even when the map is not ready, so later
                        // info-window taps and share-count updates can still index into it.
                        // Markers are only drawn once a map exists.
                        geoFenceBean = result;
                        if (mMapboxMap == null) {
                            return;
                        }
                        AddFenchTask task = new AddFenchTask();
                        task.execute(result);
                    }
                    // The dialog closes for any non-null response, whatever its code.
                    dataDialog.dismiss();
                }
            }

            @Override
            public void requestFailed() {
                dataDialog.dismiss();
            }
        });
    }

    /**
     * 获取地图样式
     */
    private void getMapUrl() {
        // Fetches the map style URL and stores the same value under both the Chinese and the
        // English keys, so either language branch in onCreate reads it. A failure leaves the
        // stored values unchanged.
        GNetFactory.getInstance().jsonGetAES(context, "https://api.tracker.example/v2/track/map-foot-mark", null, WorldMapStyleBean.class, new BaseRequest<WorldMapStyleBean>() {
            @Override
            public void requestSucceed(WorldMapStyleBean result) throws Exception {
                if (result != null && result.code == 0) {
                    SharedUtil.saveCommon(context, "world_map_ch", result.data.url);
                    SharedUtil.saveCommon(context, "world_map_en", result.data.url);
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    private void showUser(final int flag) {
        // Flag 0 loads every user's real position into the "earthquakes" source. Any other flag
        // loads friends into a source named after the signed-in user's id.
        if (flag == 0) {
            GNetFactory.getInstance().jsonGetAES(context, "https://api.tracker.example/v2/track/real-position", null, RealPositionBean.class, new BaseRequest<RealPositionBean>() {
                @Override
                public void requestSucceed(RealPositionBean result) throws Exception {
                    if (result != null) {
                        if (result.code == 0) {
                            // The response is kept before drawing because LoadMarker and the info
                            // window read nearByBean later.
                            nearByBean = result;
                            // Empty data adds no source or layers. The tab handlers have already
                            // removed the old layers, so the map then shows no clusters for this
                            // mode.
                            if (result.data.size() != 0)
                                addClusteredGeoJsonSource(mMapboxMap, "earthquakes");
                        }
                        try {
                            dataDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestFailed() {
                    try {
                        dataDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            GNetFactory.getInstance().jsonGetAES(context, "https://api.tracker.example/v3/local/dis-friend", null, RealPositionBean.class, new BaseRequest<RealPositionBean>() {
                @Override
                public void requestSucceed(RealPositionBean result) throws Exception {
                    if (result != null) {
                        if (result.code == 0) {
                            nearByBean = result;
                            if (result.data.size() != 0)
                                addClusteredGeoJsonSource(mMapboxMap, "friend_" + String.valueOf(userInfo.data.user.id));
                        }
                        dataDialog.dismiss();
                    }
                }

                @Override
                public void requestFailed() {
                    try {
                        dataDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 添加maker
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void getMarkers(final RealPositionBean bean, LatLng latLng) {
        // Adds a marker for each user near latLng. Each user's type image loads asynchronously,
        // and the marker for that user is added only when its image is ready.
        if (mMapboxMap != null) {
            final IconFactory factory = IconFactory.getInstance(context);
            if (bean != null) {
                if (bean.data == null || bean.data.size() == 0) {
                    return;
                }
                // Data is checked just above, so an empty or missing list returns before any view
                // inflation and before showAvatar.
                final int length = bean.data.size();
                for (int i = 0; i < length; i++) {
                    // The window is ±0.01° latitude by ±0.02° longitude around latLng. With a
                    // centre of 39.90, 116.40, only users between 39.89 and 39.91 and between
                    // 116.38 and 116.42 get markers.
                    if (bean.data.get(i).latitude <= latLng.getLatitude() + 0.01 && bean.data.get(i).latitude >= latLng.getLatitude() - 0.01
                            && bean.data.get(i).longitude <= latLng.getLongitude() + 0.02 && bean.data.get(i).longitude >= latLng.getLongitude() - 0.02) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View view = inflater.inflate(R.layout.world_track_type, null);
                        ImageView iv_track = (ImageView) view.findViewById(R.id.iv_track_type);
                        final int finalI = i;
                        // The ImageView is placed inside an inflated layout that is never attached
                        // to a window. The marker icon is a snapshot of that view taken after
                        // Glide delivers the image.
                        Glide.with(this).load(bean.data.get(i).image).into(new GlideDrawableImageViewTarget(iv_track) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                // this.view is the target's ImageView. The snapshot is scaled to a
                                // 120×120 icon before the marker is built.
                                Bitmap bitmap = convertViewToBitmap(this.view);
                                Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 120, 120);
                                Icon icon = factory.fromBitmap(newbitmap);
                                MarkerViewOptions options =
                                        new MarkerViewOptions();
                                options.position(new LatLng(bean.data.get(finalI).latitude, bean.data.get(finalI).longitude));
                                options.icon(icon);
                                // The marker is titled with the user's name. The info window later
                                // looks the user up in nearByBean by this exact name.
                                options.title(bean.data.get(finalI).user.uname);
                                mMapboxMap.addMarker(options);
                            }
                        });
                    }
                }
            }
            // The adapter reads markers only when one is tapped, so installing it before the
            // images finish loading still covers the markers added later.
            showAvatar();
        }
    }

    /**
     * 好友更新
     *
     * @param bean
     */
    private void updatetFrendsMaker(final RealPositionBean bean, LatLng latLng) {
        // Adds one marker per friend in bean. latLng is not read, so every friend is drawn
        // whatever the camera position.
        if (mMapboxMap != null) {
            final IconFactory factory = IconFactory.getInstance(context);
            if (bean != null) {
                if (bean.data == null || bean.data.size() == 0) {
                    return;
                }
                for (int i = 0; i < bean.data.size(); i++) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.global_track_avator, null);
                    ImageView iv_track = (ImageView) view.findViewById(R.id.iv_track_type);
                    AvatarView avator = (AvatarView) view.findViewById(R.id.avatar);
                    final int finalI = i;
                    // Loads in two stages: first the avatar into the avatar view, then the type
                    // image. Only after both complete is the whole inflated view snapshotted, so
                    // the icon shows both images. A failure at either stage adds no marker for
                    // that friend.
                    ImageLoader.getInstance().displayImage(bean.data.get(i).user.avatar, avator, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View v, Bitmap bit) {
                            ImageLoader.getInstance().displayImage(bean.data.get(finalI).image, iv_track, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View v, Bitmap bit) {
                                    // view is the inflated layout from the enclosing loop, not the
                                    // callback's own parameter, so the snapshot covers both the
                                    // avatar and the type image.
                                    Bitmap bitmap = convertViewToBitmap(view);
                                    Icon icon = factory.fromBitmap(bitmap);
                                    MarkerViewOptions options =
                                            new MarkerViewOptions();
                                    options.position(new LatLng(bean.data.get(finalI).latitude, bean.data.get(finalI).longitude));
                                    options.icon(icon);
                                    // The "friend_" prefix makes a tap on this marker open a
                                    // private chat instead of the greeting card; the digits after
                                    // it are the user id.
                                    options.title("friend_" + bean.data.get(finalI).user.id);
                                    mMapboxMap.addMarker(options);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
            showAvatar();
        }
    }

    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED in both directions lets the detached view take its natural
        // size. It is then laid out at that size so the drawing cache has real dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        // Returns the view's own drawing cache rather than a separate bitmap.
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    /**
     * A Handler created with no looper binds to the thread that constructs it, here the activity's
     * main thread. AddFenchTask's background work can therefore hand it marker options that are
     * added to the map on the main thread.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bundle must hold the List<MarkerViewOptions> that AddFenchTask stores under
            // "bean". Any other content fails this cast.
            List<MarkerViewOptions> markerOptionses = (List<MarkerViewOptions>) msg.getData().getSerializable("bean");
            mMapboxMap.addMarkerViews(markerOptionses);
            // The info window adapter is installed again after each marker batch.
            showAvatar();
        }
    };

    /**
     * Loads the global totals for the current point and writes track, user and country counts into
     * the three header texts. Only latitude and longitude go into the request parameters.
     */
    private void loadData() {
        WorldTrackRequest request = new WorldTrackRequest();
        request.depth = GeoHashUtil.encode(lat, lon);
        request.latitude = lat;
        request.longitude = lon;
        Map<String, String> params = new IdentityHashMap<String, String>();
        params.put("latitude", String.valueOf(request.latitude));
        params.put("longitude", String.valueOf(request.longitude));
        GNetFactory.getInstance().jsonPostFile(context, "https://api.tracker.example/v1/track/globalcount", params,
                WorldTrackResult.class, new BaseRequest<WorldTrackResult>() {
                    @Override
                    public void requestSucceed(WorldTrackResult result) throws Exception {
                        // A null response leaves the previous counter texts in place, and a
                        // failure does nothing.
                        if (result != null) {
                            binding.tvMills.setText(String.valueOf(result.data.track));
                            binding.tvTime.setText(String.valueOf(result.data.user));
                            binding.tvTan.setText(String.valueOf(result.data.country));
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override forwards to the map view only when onCreate got far enough to
        // assign it; mMapView stays null when location permission was missing.
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        // The map view is stopped before the activity's own onStop runs.
        if (mMapView != null) {
            mMapView.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Removes the GPS status listener that onCreate registered after the permission check.
        if (locationManager != null && statusListener != null) {
            locationManager.removeGpsStatusListener(statusListener);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    public void showView() {
        // Fourteen level colours, g_1 to g_14, in order. The info window copies a prefix of this
        // array sized by user level.
        rgb = new int[]{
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
                context.getResources().getColor(R.color.g_14)
        };


        // The saved location replaces the default centre only when the activity was started with
        // extras. Without extras the default lat/lon stay in place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Double[] doubles = SharedDataUtil.getLocation(context);
            if (doubles != null) {
                // Each condition tests for a non-zero value. A saved location is used only when
                // both latitude and longitude are non-zero. Any point with a zero coordinate keeps
                // the default lat/lon.
                if ((doubles[0] > 0 || doubles[0] < 0) && (doubles[1] > 0 || doubles[1] < 0)) {
                    lat = doubles[0];
                    lon = doubles[1];
                }
            }
        }
    }

    /**
     * Handles the back, zoom and locate buttons. Each map action also logs a named analytics
     * event.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;
            case R.id.btn_to_max://地图放大
                if (mMapboxMap != null) {
                    // Zooming in steps one level while below the map's maximum. For example,
                    // zoomNow 10 becomes 11 and the camera animates there in 100 ms.
                    if (zoomNow < zoomMax) {
                        zoomNow = zoomNow + 1;
                        CameraPosition position = new CameraPosition.Builder()
                                .zoom(zoomNow) // Sets the new camera position
                                .build(); // Creates a CameraPosition from the builder
                        mMapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 100);
                    }
                    MobclickAgent.onEvent(context, "WorldTrack_max");
                }
                break;
            case R.id.btn_to_min://地图缩小
                if (mMapboxMap != null) {
                    // Zooming out steps one level whenever zoomNow is at least zoomMin. For
                    // example, 10 becomes 9 with a 100 ms animation.
                    if (zoomNow >= zoomMin) {
                        zoomNow = zoomNow - 1;
                        CameraPosition position = new CameraPosition.Builder()
                                .zoom(zoomNow) // Sets the new camera position
                                .build(); // Creates a CameraPosition from the builder
                        mMapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 100);
                    }
                    MobclickAgent.onEvent(context, "WorldTrack_min");
                }
                break;
            case R.id.btn_to_north://定位自己
                if (mMapboxMap != null) {
                    // Recentres on the current lat/lon at zoom 10 over two seconds. It then
                    // restores the centred icon, undoing the icon swap made by onTouch.
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(lat, lon)) // Sets the new camera position
                            .zoom(10) // Sets the zoom
                            .build(); // Creates a CameraPosition from the builder
                    mMapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000);
                    binding.btnToNorth.setImageResource(R.mipmap.icon_position_pos);
                    binding.btnToNorth.setTag(false);
                    MobclickAgent.onEvent(context, "WorldTrack_position");
                }
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees. The rotation target is
        // its negative, so an azimuth of 90 rotates to -90, turning the image against the heading.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            RotateAnimation ra = new RotateAnimation(
                    currentDegree,
                    -x,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(200);
            currentDegree = -x;
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //重写的方法，用以监听传感器精度变化
    }

    /**
     * 调用地图级别变更接口
     *
     * @param view
     * @param newZoom
     * @param oldZoom
     */
    @Override
    public void onZoomChange(final MapView view, int newZoom, int oldZoom) {
        // Reacts only to exact level crossings. Zooming in from 11 to 12 enables marker reloads,
        // and zooming out from 12 to 11 disables them and clears every marker on the map.
        zoomNow = newZoom;
        if (oldZoom < newZoom) {//放大
            // A jump past 12 without landing on it, such as 10 to 13, does not set the flag.
            if (newZoom == 12) {
                toLarge = true;
            }
        } else if (newZoom == 11 && mMapboxMap != null) {//缩小
            toLarge = false;
            // Clearing here removes all markers, tree-hole and fence markers included.
            if (mMapboxMap.getMarkers().size() >= 1) {
                List<Marker> markers = mMapboxMap.getMarkers();
                for (Marker marker : markers) {
                    mMapboxMap.removeMarker(marker);
                }
            }
        }
    }

    @Override
    public void onCameraPosition(LatLng latLng) {
        LOG.e(false, "TAG", latLng.getLatitude() + "");
        // Reloads happen only while zoomed in to 12 or more, as tracked by onZoomChange.
        if (toLarge) {
            // A move of at least 0.001° in any direction from the last reload triggers
            // LoadMarker. For example, 39.900 to 39.901 reloads, and so does 39.901 to 39.900.
            if (Math.abs(latLng.getLatitude() - lati) >= 0.001 || Math.abs(latLng.getLongitude() - longi) >= 0.001) {
                lati = latLng.getLatitude();
                longi = latLng.getLongitude();
                LoadMarker loadMarker = new LoadMarker();
                loadMarker.execute(latLng);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for the bottom tabs and for the info-window buttons. Info-window buttons
        // carry the target user's id as their default tag, set in showAvatar.
        switch (v.getId()) {
            case R.id.ll_line:
                Intent intent = new Intent(context, WorldTrackLineAct.class);
                startActivity(intent);
                break;
            case R.id.ll_traveler:
                Intent intentt = new Intent(context, WorldTravelerAct.class);
                startActivity(intentt);
                break;
            case R.id.ll_country:
                Intent intent1 = new Intent(context, ShareContinentAct.class);
                startActivity(intent1);
                break;
            case R.id.btn_share:
                // An empty stored login name means nobody is signed in. In that case the login
                // screen opens, this screen finishes and an event is logged. iv_edit, iv_rule,
                // btn_to_hi and iv_rank use the same check.
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent login = new Intent(context, LoginAct.class);
                    startActivity(login);
                    finish();
                    MobclickAgent.onEvent(context, "Login_home");
                } else {
                    sayHell((Integer) v.getTag(), getString(R.string.world_avatar));
                }
                break;
            case R.id.iv_edit:
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent login = new Intent(context, LoginAct.class);
                    startActivity(login);
                    finish();
                    MobclickAgent.onEvent(context, "Login_home");
                } else {
                    // The new tree hole is built at the saved location, with altitude fixed at
                    // "50", the current time in milliseconds and a street from reverse geocoding.
                    // A result arriving with request code 100 is handled in onActivityResult.
                    Double[] location = SharedDataUtil.getLocation(context);
                    PointList pointList = new PointList();
                    pointList.latitude = String.valueOf(location[0]);
                    pointList.longitude = String.valueOf(location[1]);
                    pointList.altitude = "50";
                    pointList.logTime = String.valueOf(System.currentTimeMillis());
                    pointList.street = GeoCoderUtil.getAddress(context, new LatLng(location[0], location[1]));
                    EditPositionAct.lanuch(this, pointList, true);
                }
                break;
            case R.id.tv_know:
                // Hides the guide overlay and stores false, so onCreate no longer shows it.
                binding.rlClick.setVisibility(View.GONE);
                SharedUtil.saveBooleanCommon(context, "track_click_tree_holo", false);
                break;
            case R.id.iv_rule:
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent login = new Intent(context, LoginAct.class);
                    startActivity(login);
                    finish();
                    MobclickAgent.onEvent(context, "Login_home");
                } else {
                    robGift((Integer) v.getTag());
                }
                break;
            case R.id.btn_xiuavatar:
                // The three greeting buttons send the same request and differ only in the
                // localised text passed as its type.
                sayHell((Integer) v.getTag(), getString(R.string.world_avatar));
                break;
            case R.id.btn_xiuname:
                sayHell((Integer) v.getTag(), getString(R.string.world_name));
                break;
            case R.id.btn_xiuacheve:
                sayHell((Integer) v.getTag(), getString(R.string.world_acheve));
                break;
            case R.id.btn_to_hi:
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent login = new Intent(context, LoginAct.class);
                    startActivity(login);
                    finish();
                    MobclickAgent.onEvent(context, "Login_home");
                } else {
                    // tag_first is true only for users with is_friend == 2. That case opens a chat
                    // with the id from the default tag; otherwise a friend request is sent.
                    Boolean b = (Boolean) v.getTag(R.id.tag_first);
                    RealPositionBean.User data = (RealPositionBean.User) v.getTag(R.id.tag_Second);
                    if (b) {
                        ChatActivity.startPrivateChat(context, String.valueOf((Integer) v.getTag()), data.uname, data.avatar, data.level);
                    } else {
                        addFriend((Integer) v.getTag());
                    }
                }
                break;
            case R.id.iv_rank:
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent login = new Intent(context, LoginAct.class);
                    startActivity(login);
                    finish();
                    MobclickAgent.onEvent(context, "Login_home");
                } else {
                    Intent rank = new Intent(context, RankingListAct.class);
                    startActivity(rank);
                }
                break;
            case R.id.ll_global:
                if (mMapboxMap != null) {
                    // Switches to global mode. Markers and cluster layers from the previous mode
                    // are cleared, the tab visuals are swapped, and showUser(0) reloads data for
                    // this mode.
                    showAll = 0;
                    if (mMapboxMap.getMarkers().size() >= 1) {
                        List<Marker> markers = mMapboxMap.getMarkers();
                        for (Marker marker : markers) {
                            mMapboxMap.removeMarker(marker);
                        }
                    }
                    // One "count" layer and four "cluster-i" layers are removed, matching what
                    // addClusteredGeoJsonSource creates. On the first switch these layers do not
                    // exist, and removing them answers null.
                    try {
                        mMapboxMap.removeLayer("count");
                        for (int i = 0; i < 4; i++) {
                            mMapboxMap.removeLayer("cluster-" + i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    binding.llFrends.setBackgroundResource(R.mipmap.icon_world_frends_default);
                    binding.tvFrends.setVisibility(View.GONE);
                    binding.llGlobal.setBackgroundResource(R.mipmap.icon_world_global_selected);
                    binding.tvAll.setVisibility(View.VISIBLE);
                    // A previous source with the same id is replaced when the source is added
                    // again, and the layers are recreated.
                    showUser(0);
                }
                break;
            case R.id.ll_frends:
                if (mMapboxMap != null) {
                    // Switches to friends mode, with the same clearing as the global tab and the
                    // opposite tab visuals, then loads friends through showUser(1).
                    showAll = 1;
                    if (mMapboxMap.getMarkers().size() >= 1) {
                        List<Marker> markers = mMapboxMap.getMarkers();
                        for (Marker marker : markers) {
                            mMapboxMap.removeMarker(marker);
                        }
                    }
                    try {
                        mMapboxMap.removeLayer("count");
                        for (int i = 0; i < 4; i++) {
                            mMapboxMap.removeLayer("cluster-" + i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    binding.llFrends.setBackgroundResource(R.mipmap.icon_world_frends_selected);
                    binding.tvFrends.setVisibility(View.VISIBLE);
                    binding.llGlobal.setBackgroundResource(R.mipmap.icon_world_global_default);
                    binding.tvAll.setVisibility(View.GONE);
                    showUser(1);
                }
                break;
        }
    }

    /**
     * 添加落地树洞
     *
     * @param treeHoloList
     */
    private void addTreeHolo(List<PointList> treeHoloList) {
        // Draws only the last entry of the list, because callers append the new point just before
        // calling.
        IconFactory factory = IconFactory.getInstance(context);
        Icon icon = factory.fromResource(R.mipmap.icon_tree_holo_other_normal);
        // The title index equals the entry's list index. With three entries the new marker is
        // "tree2", pointing at index 2.
        String title = "tree" + (treeHoloList.size() - 1);
        if (icon != null) {
            MarkerOptions marker = new MarkerOptions();
            mMapboxMap.addMarker(marker.setPosition(new LatLng(Double.valueOf(treeHoloList.get(treeHoloList.size() - 1).latitude), Double.valueOf(treeHoloList.get(treeHoloList.size() - 1).longitude)))
                    .setTitle(title)
                    .setIcon(icon));
        }
        // The adapter is installed again so the new marker opens the tree-hole viewer when tapped.
        showAvatar();
    }

    /**
     * 抢红包
     */
    private void robGift(Integer id) {
        // Asks the server for the gift of the given user. A non-zero code toasts the server
        // message. On success, a non-zero data id opens the gift dialog, and an id of 0 toasts the
        // data message.
        Map<String, String> params = new IdentityHashMap<String, String>();
        params.put("userid", String.valueOf(id));
        GNetFactory.getInstance().jsonPostFile(context, "https://api.tracker.example/v2/christmas/robgift", params, RobGiftBean.class, new BaseRequest<RobGiftBean>() {
            @Override
            public void requestSucceed(RobGiftBean result) throws Exception {
                if (result != null) {
                    if (result.code != 0) {
                        MyToast.makeText(context, result.msg);
                    } else {
                        if (result.data.id != 0) {
                            GiftDialog dialog = new GiftDialog(context, userInfo, gBean, result.data.msg, result, false);
                            dialog.show(getSupportFragmentManager(), "");
                        } else {
                            MyToast.makeText(context, result.data.msg);
                        }
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * 打招呼
     */
    private void sayHell(int touserid, String msg) {
        // Sends a greeting to touserid, with msg sent as the greeting type. On code 0 the returned
        // data is shown as a toast; failures are silent.
        Map<String, String> params = new IdentityHashMap<String, String>();
        params.put("touserid", String.valueOf(touserid));
        params.put("type", msg);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.tracker.example/v1/user/sayhello", params, BaseObjectResult.class, new BaseRequest<BaseObjectResult>() {
            @Override
            public void requestSucceed(BaseObjectResult result) throws Exception {
                if (result.code == 0) {
                    MyToast.makeText(context, String.valueOf(result.getData()));
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * 加好友
     */
    private void addFriend(int touserid) {
        // Sends a friend request to touserid and toasts the returned data on code 0. Failures are
        // silent.
        Map<String, String> params = new IdentityHashMap<String, String>();
        params.put("touserid", String.valueOf(touserid));
        GNetFactory.getInstance().jsonPostFile(context, "https://api.tracker.example/v1/user/friend", params, BaseObjectResult.class, new BaseRequest<BaseObjectResult>() {
            @Override
            public void requestSucceed(BaseObjectResult result) throws Exception {
                if (result.code == 0) {
                    MyToast.makeText(context, String.valueOf(result.getData()));
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * 重写的接口方法，用于标记全部删除后的响应
     */
    @Override
    public void onDelete() {
    }

    private void showAvatar() {
        // The map calls this adapter each time a marker is tapped, and it builds a fresh card view
        // for that marker. Titles with a routing prefix open another screen and return a hidden
        // card. Any other title is matched to a user in nearByBean to fill the greeting card.
        mMapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                LinearLayout parent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_say_hello, null);
                ImageView iv_avatar = (ImageView) parent.findViewById(R.id.iv_avatar);
                ImageView iv_hat = (ImageView) parent.findViewById(R.id.iv_hat);
                ImageView iv_bg = (ImageView) parent.findViewById(R.id.iv_bg);
                TextView tv_name = (TextView) parent.findViewById(R.id.tv_name);
                TextView tv_recall = (TextView) parent.findViewById(R.id.tv_recall);
                TextView tv_distance = (TextView) parent.findViewById(R.id.tv_distance);
                // The field is overwritten on each tap, so it refers to the share button of the
                // latest card.
                btn_share = (Button) parent.findViewById(R.id.btn_share);
                Button btn_to_hi = (Button) parent.findViewById(R.id.btn_to_hi);
                TextView btn_gift = (TextView) parent.findViewById(R.id.btn_gift);
                ImageView iv_rule = (ImageView) parent.findViewById(R.id.iv_rule);
                RelativeLayout rl_rule = (RelativeLayout) parent.findViewById(R.id.rl_rule);
                Button btn_xiuavatar = (Button) parent.findViewById(R.id.btn_xiuavatar);
                Button btn_xiuname = (Button) parent.findViewById(R.id.btn_xiuname);
                Button btn_xiuacheve = (Button) parent.findViewById(R.id.btn_xiuacheve);
                ll_hime = (LinearLayout) parent.findViewById(R.id.ll_hime);

                btn_share.setOnClickListener(WorldTrackAct.this);
                btn_to_hi.setOnClickListener(WorldTrackAct.this);
                iv_rule.setOnClickListener(WorldTrackAct.this);
                btn_xiuavatar.setOnClickListener(WorldTrackAct.this);
                btn_xiuname.setOnClickListener(WorldTrackAct.this);
                btn_xiuacheve.setOnClickListener(WorldTrackAct.this);

                DrawCircleView iv_circle = (DrawCircleView) parent.findViewById(R.id.iv_circle);//星光

                // Default false, so btn_to_hi sends a friend request unless the is_friend == 2
                // branch below sets it to true.
                btn_to_hi.setTag(R.id.tag_first, false);
                // One optional decimal place. For example 12.34 formats as "12.3" and 12.0 as
                // "12".
                DecimalFormat df = new DecimalFormat("#.#");

                // The chat target is the id after the seven-character "friend_" prefix;
                // "friend_42" opens a chat with user 42 if that id appears in nearByBean.
                if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("friend_")) {
                    parent.setVisibility(View.GONE);
                    for (RealPositionBean.GData bean : nearByBean.data) {
                        if (bean.user.id == Integer.parseInt(marker.getTitle().substring(7))) {
                            ChatActivity.startPrivateChat(context, marker.getTitle().substring(7), bean.user.uname, bean.user.avatar, bean.user.level);
                        }
                    }
                } else if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("fence")) {
                    // The digits after "fence" index geoFenceBean.data. "fence3" opens entry 3 and
                    // passes 3, so a deletion or share result can come back by the same index.
                    int position = Integer.parseInt(marker.getTitle().substring(5));
                    ShowTreeHoloAct.lanuch(WorldTrackAct.this, true, true, position, geoFenceBean.data.get(position));
                    parent.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("force")) {
                    parent.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("tree")) {
                    // The index after "tree" is kept in the position field, because the viewer is
                    // launched with -1 and onActivityResult needs the index to update the right
                    // list entry.
                    position = Integer.parseInt(marker.getTitle().substring(4));
                    PointList pointList = treeHoloList.get(position);
                    ShowTreeHoloAct.lanuch(WorldTrackAct.this, true, false, -1, pointList);
                    parent.setVisibility(View.GONE);
                } else {
                    // User markers are titled with the user's name in getMarkers, so the card is
                    // filled from the entry whose name matches. Entries with empty names are
                    // skipped.
                    for (RealPositionBean.GData bean : nearByBean.data) {
                        if (TextUtils.isEmpty(bean.user.uname)) {
                            continue;
                        }
                        if (marker.getTitle().equals(bean.user.uname)) {
                            // Plain greeting card when there is no config or the user holds no
                            // gift. is_friend picks among a greeting with praise text (0), a
                            // disabled "opened" button (1) and a chat button (2).
                            if (gBean == null || bean.gift <= 0) {
                                if (bean.user.is_friend == 0) {
                                    btn_to_hi.setVisibility(View.VISIBLE);
                                    tv_recall.setVisibility(View.VISIBLE);
                                    tv_recall.setText(bean.user.praises);
                                    btn_share.setVisibility(View.GONE);
                                } else if (bean.user.is_friend == 1) {
                                    btn_to_hi.setVisibility(View.VISIBLE);
                                    btn_share.setVisibility(View.GONE);
                                    btn_to_hi.setText(getString(R.string.chat_opend));
                                    btn_to_hi.setClickable(false);
                                } else if (bean.user.is_friend == 2) {
                                    btn_to_hi.setVisibility(View.VISIBLE);
                                    btn_share.setVisibility(View.GONE);
                                    btn_to_hi.setTag(R.id.tag_first, true);
                                    btn_to_hi.setText(getString(R.string.chat_chat));
                                }
                                iv_bg.setVisibility(View.GONE);
                                iv_hat.setVisibility(View.GONE);
                                rl_rule.setVisibility(View.GONE);
                            } else {
                                // Gift card: hides the greeting buttons and loads the rule,
                                // background and hat images from config entries 25, 7 and 6.
                                btn_gift.setText(getString(R.string.rob));
                                iv_bg.setVisibility(View.VISIBLE);
                                iv_hat.setVisibility(View.VISIBLE);
                                rl_rule.setVisibility(View.VISIBLE);
                                btn_to_hi.setVisibility(View.GONE);
                                btn_share.setVisibility(View.GONE);
                                Glide.with(WorldTrackAct.this).load(gBean.data.get(25).url).into(iv_rule);
                                Glide.with(WorldTrackAct.this).load(gBean.data.get(7).url).into(iv_bg);
                                Glide.with(WorldTrackAct.this).load(gBean.data.get(6).url).into(iv_hat);
                            }
                            // Every action button carries the user id as its default tag, which
                            // onClick casts back to Integer.
                            btn_share.setTag(bean.user_id);
                            btn_xiuavatar.setTag(bean.user_id);
                            btn_to_hi.setTag(bean.user_id);
                            btn_to_hi.setTag(R.id.tag_Second, bean.user);
                            iv_rule.setTag(bean.user_id);
                            btn_xiuname.setTag(bean.user_id);
                            btn_xiuacheve.setTag(bean.user_id);
                            tv_name.setText(bean.user.uname);
                            // Distance is stored in metres and shown in kilometres. For example,
                            // 12345 becomes "12.3", followed by the percent value with "%".
                            tv_distance.setText(String.format(getResources().getString(R.string.world_distance), df.format(bean.user.total_distance / 1000d), bean.user.percent + "%"));
                            ImageLoader.getInstance().displayImage(bean.user.avatar, iv_avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                            iv_avatar.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PersonalCenterActivity.viewProfile(context, String.valueOf(bean.user_id));
                                }
                            });
                            int[] coo;
                            // Level 1 or below keeps the view's default colours. Levels 2–13 take
                            // level+1 colours, and level 14 or above takes all 14 colours. For
                            // example, level 5 uses rgb[0..5] and level 14 uses all 14.
                            if (bean.user.level > 1) {
                                if (bean.user.level >= 14) {
                                    coo = new int[rgb.length];
                                } else {
                                    coo = new int[bean.user.level + 1];
                                }
                                for (int i = 0; i < coo.length; i++) {
                                    coo[i] = rgb[i];
                                }
                                iv_circle.setColors(coo);
                            }
                        }
                    }
                }
                return parent;
            }
        });
    }

    /**
     * 解析GeoJson文件并显示
     *
     * @param mapboxMap
     */
    private void addClusteredGeoJsonSource(MapboxMap mapboxMap, String user_id) {
        // Adds a clustered GeoJSON source with the given id, then four circle layers and a count
        // label layer that all read it. Clusters form up to zoom 11 within a 50-pixel radius.
        try {
            // Create a new GeoJsonSource. An options object is used to pass GeoJsonOptions.
            // In this case, withCluster is set to true.
            // A source left by an earlier switch has the same id. It is removed first (null
            // when there is none), because adding a duplicate id throws.
            mapboxMap.removeSource("" + user_id);
            mapboxMap.addSource(
                    new GeoJsonSource("" + user_id,
                            new URL(OkHttpUtils.route("https://api.tracker.example/assets/" + user_id + ".geojson")),
                            new GeoJsonOptions()
                                    .withCluster(true)
                                    .withClusterMaxZoom(11)
                                    .withClusterRadius(50)
                    )
            );
        } catch (MalformedURLException malformedUrlException) {
            Log.e("dataClusterActivity", "Check the URL " + malformedUrlException.getMessage());
        }
        // Rows of {lower point_count bound, colour} from largest to smallest. The filters below
        // turn these into the ranges ≥1000, 100–999, 10–99 and 0–9.
        int[][] layers = new int[][]{
                new int[]{1000, Color.parseColor("#9659ff")},
                new int[]{100, Color.parseColor("#ff72c6")},
                new int[]{10, Color.parseColor("#fed532")},
                new int[]{0, Color.parseColor("#00fcd5")}
        };

        // Circle radii matching the rows above, so larger clusters draw larger circles.
        float[] radius = new float[]{25f, 20f, 16f, 12.5f};
        for (int i = 0; i < layers.length; i++) {
            //Add clusters' circles
            CircleLayer circles = new CircleLayer("cluster-" + i, "" + user_id);
            circles.setProperties(
                    circleColor(layers[i][1]),
                    circleRadius(radius[i]));
            // Layer 0 takes counts of at least 1000. Each later layer takes counts from its own
            // bound up to, but not including, the previous row's bound. A cluster of 150 matches
            // only layer 1 and draws at radius 20.
            circles.setFilter(
                    i == 0 ? gte("point_count", layers[i][0]) : all(
                            gte("point_count", layers[i][0]), lt("point_count", layers[i - 1][0]))
            );
            mapboxMap.addLayer(circles);
        }
        //Add the count labels
        SymbolLayer count = new SymbolLayer("count", "" + user_id);
        count.setProperties(
                textField("{point_count}"),
                textSize(12f),
                textColor(Color.WHITE)
        );
        mapboxMap.addLayer(count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Code 100 returns a new tree hole. It is appended and drawn first, then uploaded; on
            // success the server id is stored on the newest entry and the saved point goes to the
            // share screen.
            if (requestCode == 100) {
                PointList pointList = (PointList) data.getSerializableExtra("location");
                if (pointList != null) {
                    treeHoloList.add(pointList);
                    addTreeHolo(treeHoloList);

                    final Map<String, String> param = new IdentityHashMap<String, String>();
                    param.put("data", gson.toJson(pointList));
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.tracker.example/v4/local/push-hole", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                        @Override
                        public void requestSucceed(TrackDeleteBean result) throws Exception {
                            if (result != null) {
                                if (result.code == 0) {
                                    treeHoloList.get(treeHoloList.size() - 1).id = result.data.data.id;
                                    ChooseShareSpanAct.lanuch(WorldTrackAct.this, 0, result.data.data);
                                }
                                // The server's info text is shown for any non-null response,
                                // whether or not the code was 0.
                                MyToast.makeText(context, result.data.info);
                            }
                        }

                        @Override
                        public void requestFailed() {
                        }
                    });
                }
            } else if (requestCode == ShowTreeHoloAct.RequestCode) {
                // The viewer reports an index (-1 for tree holes opened from here), a share count,
                // whether it was a fence, and whether the note was reported.
                int pos = data.getIntExtra("position", -1);
                int count = data.getIntExtra("count", 0);
                boolean isFence = data.getBooleanExtra("isFence", false);
                boolean report = data.getBooleanExtra("report", false);

                // A reported note changes nothing here.
                if (!report) {
                    // A negative index means the tree hole at the stored position was deleted. Its
                    // entry is blanked in place and its marker removed, so other "tree" titles
                    // keep matching their indices.
                    if (pos < 0) {
                        if (treeHoloList.size() > 0) {
                            treeHoloList.get(position).point_type = 0;
                            treeHoloList.get(position).id = "";
                            treeHoloList.get(position).content = "";
                            treeHoloList.get(position).img_url = null;
                            removeMarker("tree" + position);
                        }
                    } else {
                        // A positive count is a new share total. It goes to the fence entry at
                        // pos, or to the tree entry at the stored position.
                        if (count > 0) {//转发
                            if (isFence) {
                                geoFenceBean.data.get(pos).share = String.valueOf(count);
                            } else {
                                treeHoloList.get(position).share = String.valueOf(count);
                            }
                        } else {//删除
                            // A count of 0 or less means the fence note was deleted, so only its
                            // marker is removed.
                            removeMarker("fence" + pos);
                        }
                    }
                }
            }
        }
    }

    private void removeMarker(String id) {
        // Removes every marker whose title equals id exactly; markers without titles are skipped.
        for (Marker marker : mMapboxMap.getMarkers()) {
            if (!TextUtils.isEmpty(marker.getTitle())) {
                if (marker.getTitle().equals(id)) {
                    mMapboxMap.removeMarker(marker);
                }
            }
        }
    }

    private LocationManager locationManager;

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Follows a location update by moving the camera to it and replacing the last marker
            // in the map's list with a new position marker.
            if (mMapboxMap != null) {
                mMapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
                if (mMapboxMap.getMarkers().size() != 0) {//去除自己
                    mMapboxMap.removeMarker(mMapboxMap.getMarkers().get(mMapboxMap.getMarkers().size() - 1));
                }
                Icon icon;
                IconFactory factory = IconFactory.getInstance(context);
                // Type 0 uses the plain position icon. Types 1 to 13 map to res[type - 1], so type
                // 3 shows icon_car.
                if (track_type == 0) {
                    icon = factory.fromResource(R.mipmap.icon_position);
                } else {
                    icon = factory.fromResource(res[track_type - 1]);
                }
                mMapboxMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).setIcon(icon));
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {
        @SuppressLint("StringFormatMatches")
        public void onGpsStatusChanged(int event) {
            // Counts satellites that are used in the current fix. The loop also stops once the
            // count passes the maximum the status reports.
            int gpscount = 0;
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                int maxSatellites = gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                while (iters.hasNext() && gpscount <= maxSatellites) {
                    GpsSatellite gpssatellite = iters.next();
                    if (gpssatellite.usedInFix()) {
                        gpscount++;
                    }
                }
                // Capped at 5 so the count can index gps. For example, 7 satellites in use show
                // icon_gps5.
                if (gpscount >= 5) {
                    gpscount = 5;
                }
                try {
                    // No satellites in use, or a maximum of 0, shows the empty signal icon.
                    if (gpscount > 0 && maxSatellites > 0) {
                        binding.tvGps.setCompoundDrawablesWithIntrinsicBounds(0, 0, gps[gpscount], 0);
                    } else {
                        binding.tvGps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_gps_null, 0);
                    }
                } catch (IllegalStateException e) {
                }
            }
        }
    };

    //重新加载用户标记
    private class LoadMarker extends AsyncTask<LatLng, String, String> {
        @Override
        protected String doInBackground(final LatLng... params) {
            // All map work is posted to the UI thread, because markers are added and removed
            // there. The background method itself returns at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears all markers, then rebuilds them from the last response. Global mode
                    // uses the users near the camera point, and friends mode uses every friend.
                    if (mMapboxMap.getMarkers().size() >= 1) {
                        List<Marker> markers = mMapboxMap.getMarkers();
                        for (Marker marker : markers) {
                            mMapboxMap.removeMarker(marker);
                        }
                    }
                    if (showAll == 0) {
                        getMarkers(nearByBean, params[0]);
                    } else {
                        updatetFrendsMaker(nearByBean, null);
                    }
                }
            });
            return null;
        }
    }

    //添加树洞标记
    private class AddFenchTask extends AsyncTask<GeoFenceBean, Void, Void> {
        @Override
        protected Void doInBackground(GeoFenceBean... param) {
            final GeoFenceBean result = param[0];
            // Markers titled "force" are removed on the UI thread before the new tree-hole markers
            // are built.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Marker marker : mMapboxMap.getMarkers()) {
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().startsWith("force")) {
                                mMapboxMap.removeMarker(marker);
                            }
                        }
                    }
                }
            });
            final IconFactory factory = IconFactory.getInstance(context);
            Icon icon = null;
            final List<MarkerViewOptions> markerOptionses = new ArrayList<>();
            int length = result.data.size();

            for (int i = 0; i < length; i++) {
                final String title;
                MarkerViewOptions markers = new MarkerViewOptions();
                icon = null;

                // Signed-out users see each entry's dark icon and signed-in users its light icon.
                // Both load asynchronously and add their own marker titled "fence"+i once the
                // image arrives.
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    if (!TextUtils.isEmpty(result.data.get(i).dark_icon)) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        final View views = inflater.inflate(R.layout.world_track_type, null);
                        ImageView iv_track = (ImageView) views.findViewById(R.id.iv_track_type);
                        final int finalI = i;
                        ImageLoader.getInstance().displayImage(result.data.get(i).dark_icon, iv_track, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @SuppressLint("NewApi")
                            @Override
                            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                                Bitmap bitmap = PicUtils.convertViewToBitmap(views);
                                // Tree-hole icons are scaled to 120×130, slightly taller than the
                                // user-marker icons.
                                Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 120, 130);
                                Icon icon = factory.fromBitmap(newbitmap);
                                MarkerViewOptions options =
                                        new MarkerViewOptions();
                                options.icon(icon);
                                options.title("fence" + finalI);
                                options.position(new LatLng(Double.valueOf(result.data.get(finalI).latitude), Double.valueOf(result.data.get(finalI).longitude)));
                                mMapboxMap.addMarker(options);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                    } else {
                        // Without a dark icon, the bundled icon_tree_holo_me_normal is queued
                        // through the batch below.
                        icon = factory.fromResource(R.mipmap.icon_tree_holo_me_normal);
                    }
                    title = "fence" + i;
                } else {
                    if (!TextUtils.isEmpty(result.data.get(i).light_icon)) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        final View views = inflater.inflate(R.layout.world_track_type, null);
                        ImageView iv_track = (ImageView) views.findViewById(R.id.iv_track_type);
                        final int finalI = i;
                        LOG.e(false, "--------", result.data.get(i).light_icon);
                        ImageLoader.getInstance().displayImage(result.data.get(i).light_icon, iv_track, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @SuppressLint("NewApi")
                            @Override
                            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                                Bitmap bitmap = PicUtils.convertViewToBitmap(views);
                                Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 120, 130);
                                // When the snapshot is null, no marker is added for this entry.
                                if (bitmap != null) {
                                    Icon icon = factory.fromBitmap(newbitmap);
                                    MarkerOptions options =
                                            new MarkerOptions();
                                    options.icon(icon);
                                    options.title("fence" + finalI);
                                    options.position(new LatLng(Double.valueOf(result.data.get(finalI).latitude), Double.valueOf(result.data.get(finalI).longitude)));
                                    mMapboxMap.addMarker(options);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    } else {
                        // Without a light icon, an entry whose numeric user_id equals the
                        // signed-in user's id gets icon_tree_holo_other_normal, and any other
                        // entry gets icon_tree_holo_me_normal.
                        if (Integer.parseInt(result.data.get(i).user_id) == GApp.getUser(context).data.user.id) {
                            icon = factory.fromResource(R.mipmap.icon_tree_holo_other_normal);
                        } else {
                            icon = factory.fromResource(R.mipmap.icon_tree_holo_me_normal);
                        }
                    }
                    title = "fence" + i;
                }

                // Only entries with a bundled icon are queued. Entries whose icon loads
                // asynchronously are added by their listener.
                if (!TextUtils.isEmpty(title) && icon != null) {
                    markers.icon(icon);
                    markers.title(title);
                    markers.position(new LatLng(Double.valueOf(result.data.get(i).latitude), Double.valueOf(result.data.get(i).longitude)));
                    markerOptionses.add(markers);
                }
            }
            // Markers are handed to the UI thread through updateHandler
            Bundle bundle = new Bundle();
            Message message = new Message();
            bundle.putSerializable("bean", (Serializable) markerOptionses);
            message.setData(bundle);
            updateHandler.sendMessage(message);
            return null;
        }
    }
}
