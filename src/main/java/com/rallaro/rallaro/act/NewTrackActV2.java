package com.rallaro.rallaro.act;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.EditPositionAct;
import com.rallaro.rallaro.act.new_track.LocalTrackDataAct;
import com.rallaro.rallaro.act.new_track.ShowTreeHoloAct;
import com.rallaro.rallaro.act.tu_sdk.ChooseShareSpanAct;
import com.rallaro.rallaro.adapter.ChooseMapStyleAdapter;
import com.rallaro.rallaro.adapter.ChooseTrackWayAdapter;
import com.rallaro.rallaro.chat.ChatActivity;
import com.rallaro.rallaro.chat.ContactsActivity;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.chat.beans.Fan;
import com.rallaro.rallaro.chat.beans.FanData;
import com.rallaro.rallaro.chat.event.LCIMIMTypeMessageEvent;
import com.rallaro.rallaro.databinding.ActNewTrackv2Binding;
import com.rallaro.rallaro.dbsql.CountryCodeUtil;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.ChooseDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.inter.OnLocationListener;
import com.rallaro.rallaro.receiver.ScreenshotObserver;
import com.rallaro.rallaro.step.LocationService;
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
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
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
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.DrawLocalLine;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocalPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocationBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RealPositionBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.TrackTypeResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.AddTeamNotifyBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GeoFenceBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TeamListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UpdateTreeShareCountBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MapStyleBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.RecoveryData;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.CarbonUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.MediaStoreUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map screen for a live track: shows the path being recorded, photo and tree-holo markers, nearby
 * users, friends and team members, and keeps distance, carbon and elapsed time in step with
 * LocationService. Marker titles carry the marker's kind ("me", "rallaro", "pic<n>", "tree<n>",
 * "fence<n>", "force", "friend_<id>", "group_<id>"), and removal, info windows and result handling
 * all pick markers by those prefixes, so a new marker kind needs a title that none of these checks
 * will misread.
 */
public class NewTrackActV2 extends BaseActivity implements SensorEventListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, AMapLocationListener, OnItemClickListener, OnLocationListener, ScreenshotObserver.OnScreenshotTakenListener, MyControlMapView.OnZoomChangeListener {
    private final String TAG = NewTrackActV2.class.getSimpleName();
    private ActNewTrackv2Binding binding;
    private SaveTrackDialog dialog;
    private LoadDataDialog dataDialog;
    /**
     * Static, so getTrackType() can read it without an instance. It starts at 1 and is replaced
     * from the "id" extra in initView and by reLoad. It indexes choose and res as track_type - 1
     * but colorLine as track_type. For that reason initData and reLoad skip the button icons when
     * it is 0, and moveCamera uses the default marker view then.
     */
    private static int track_type = 1;
    /**
     * Icon tables from TrackUtil, both read at track_type - 1. choose supplies the trip-type
     * button images, and res supplies the fallback "me" marker icon used when getIcon returns
     * null.
     */
    private int[] choose, res;

    /**
     * Elapsed seconds of the current trip. MyTimerTask adds one per tick, and handlerUI formats it
     * with DateUtil.getTimeStamp. onServiceConnected seeds it from the service and then from
     * GApp.getData(). reLoad and chaiHandler set it back to 0.
     */
    private long startTime = 0;
    /**
     * totalDistance is metres for the current trip type and is zeroed by reLoad. AllDistance keeps
     * adding across type changes and is the value doPauseOrStop compares with 500. moveCamera adds
     * each segment length to both. zoomNow mirrors the camera zoom used by the zoom buttons.
     */
    private double totalDistance = 0, totalCarben = 0, zoomNow = 10, AllDistance;
    /**
     * Zoom limits read from the map in loadMapBox. They stay 0 until the map is ready, and the
     * zoom buttons in doClick are only handled once mapboxMap is set.
     */
    private double zoomMax, zoomMin;
    /**
     * Last compass angle, stored negated, and used as the start angle of the next RotateAnimation
     * built in onSensorChanged.
     */
    private float currentDegree;
    /**
     * X coordinates of the last touch down and touch up on the map. onTouch compares them to tell
     * a drag from a tap.
     */
    float sx, ex;
    /**
     * When true, LoadMarker draws no nearby-user or friend markers on camera moves. The hide,
     * group and team choices of the people menu set it, and the all-users choice clears it.
     */
    private boolean hide;
    private Gson gson;
    private Button btn_share;
    private ScreenshotObserver screenShotObserver;
    private Intent intent;
    /**
     * Set in onServiceConnected. reLoad, moveCamera, doPauseOrStop, chaiHandler and the iv_data
     * click call it, so they rely on the bind started in onStart having connected.
     */
    private LocationService msgService;
    private Context context;
    /**
     * Window of the latest positions. handler drops the oldest point once two are held and then
     * adds the new one, so after two updates it holds the previous and the current position, with
     * the newest last. initView seeds it with the restored path's first and last points, and
     * lineHandler reads index 0 for the start marker.
     */
    private ArrayList<LocationBean> mapLocationArrayList = new ArrayList<>();
    /**
     * Full recorded path restored from GApp. loadMapBox replays it through lineHandler when it has
     * more than one point, and LocationBroadCast starts the timer when it is non-empty and no
     * timer exists.
     */
    private List<LocationBean> trackList = new ArrayList<>();
    /**
     * Tree-holo points of this trip. An entry's index n forms its marker title "tree<n>", and
     * moveCamera saves the whole list into RecoveryData after each segment.
     */
    private List<LocationBean> treeHoloList = new ArrayList<>();
    /**
     * Static so getPicList() can hand it out. Each entry is one photo spot whose index n forms its
     * marker title "pic<n>". The info window parses that index back, so entries must keep their
     * order while their markers are on the map.
     */
    private static List<UploadPicBean> albumList = new ArrayList<>();
    /**
     * Geofence points already drawn as active. A point whose id is already here is not added
     * again. A new point's index, size - 1 right after it is added, becomes its "fence<n>" title.
     */
    private List<PointList> activationHoloList = new ArrayList<>();
    /**
     * Signal icons indexed by the satellite count. The count is capped at 5, so the index stays
     * inside these six entries.
     */
    private int[] gps = {R.mipmap.icon_gps_null, R.mipmap.icon_gps1, R.mipmap.icon_gps2, R.mipmap.icon_gps3, R.mipmap.icon_gps4, R.mipmap.icon_gps5};
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Fallback position used before any update arrives. getMyLocation replaces it with the last
     * known network location, and onLocationChanged replaces it with the AMap result minus the
     * latitude and longitude offsets.
     */
    private double localLat = 39.919468, localLon = 116.427093, carben = 0;
    /**
     * gpscount is the number of satellites in use, capped at 5. count is the team size from
     * getTeamList. clickPos records the people-menu state that the tv_all, tv_frends and tv_group
     * clicks step through. showAll tells LoadMarker to draw all users (0) or friends (1).
     */
    private int position, gpscount, count, clickPos, showAll;
    private GridView gridView, gv_map;
    private LinearLayout ll_hime, ll_choose_line, ll_choose_map;
    /**
     * Offsets subtracted from every AMap result in onLocationChanged and getAddress. Values from
     * android.location.Location are used without them.
     */
    private final double longitude = 0.0061, latitude = 0.0011;
    private UserInfo.Users user;
    /**
     * The team ids are read from the launch intent, from onNewIntent, from chat messages or from
     * the request-90 result. quitSearchLine sets groupId and chatId to "", and the code tests them
     * with TextUtils.isEmpty, which treats null and "" alike.
     */
    private String chatId, conversionId, groupId, takePicPath;
    /**
     * Points where the trip type changed. position indexes into the restored path and track_type
     * picks the colour, and lineHandler draws one polyline per entry.
     */
    private List<DrawLocalLine> lineList = new ArrayList<>();
    /**
     * The four menu labels, in the order whose index sets each label's angle in showOpenAnim and
     * showCloseAnim.
     */
    private List<TextView> textViews = new ArrayList<>();
    private GeoFenceBean geoFenceBean;
    /**
     * styleAdapter fills the map-style grid, and mAdapter fills the horizontal trip-type list.
     */
    private ChooseMapStyleAdapter styleAdapter;
    private ChooseTrackWayAdapter mAdapter;
    /**
     * Null until getMapAsync answers in loadMapBox. The many null checks on it cover clicks and
     * callbacks that arrive before then.
     */
    private MapboxMap mapboxMap;
    /**
     * Redraws geofence points from the GeoFenceBean in the message bundle. It uses "lat" and "lon"
     * as the user's position and "set" to decide whether to reinstall the info-window adapter
     * afterwards.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            GeoFenceBean result = (GeoFenceBean) bundle.getSerializable("bean");
            final double lat = bundle.getDouble("lat");
            final double lon = bundle.getDouble("lon");
            final boolean set = bundle.getBoolean("set");
            if (mapboxMap != null) {
                // Old "force" markers are removed first, so the inactive set is rebuilt on each
                // message. Markers with an empty title are skipped before startsWith is called.
                for (Marker marker : mapboxMap.getMarkers()) {
                    if (!TextUtils.isEmpty(marker.getTitle()))
                        if (marker.getTitle().startsWith("force"))
                            mapboxMap.removeMarker(marker);
                }

                IconFactory factory = IconFactory.getInstance(context);
                Icon icon = null;
                List<MarkerViewOptions> markerOptionses = new ArrayList<>();
                // Each point takes one of two paths: active, titled "fence<n>", or inactive,
                // titled "force". Markers whose icon needs an image download are added later by
                // the loader callback, and the rest are batched in markerOptionses.
                for (int i = 0; i < result.data.size(); i++) {
                    MarkerViewOptions markers = new MarkerViewOptions();
                    String title = null;
                    // A point is active only when a user is logged in and it lies within 1000 m of
                    // lat/lon. Example: a point 800 m away takes the active path, while one 1200 m
                    // away takes the inactive path. With nobody logged in, every point is
                    // inactive.
                    if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name")) && !(new LatLng(Double.valueOf(result.data.get(i).latitude), Double.valueOf(result.data.get(i).longitude)).distanceTo(new LatLng(lat, lon)) > 1000)) {
                        boolean equals = false;
                        // Linear scan by id. A match leaves title null, so a point that is already
                        // active is not drawn again.
                        if (activationHoloList.size() > 0) {
                            for (PointList pointList : activationHoloList) {
                                if (result.data.get(i).id.equals(pointList.id)) {
                                    equals = true;
                                    break;
                                }
                            }
                        }
                        if (!equals) {
                            // Added before the title is built, so activationHoloList.size() - 1 is
                            // this point's own index.
                            activationHoloList.add(result.data.get(i));
                            if (!TextUtils.isEmpty(result.data.get(i).light_icon)) {
                                final View views = LayoutInflater.from(context).inflate(R.layout.world_track_type, null);
                                final ImageView iv_track = (ImageView) views.findViewById(R.id.iv_track_type);
                                final int finalI = i;
                                LOG.e(false, "--------", result.data.get(i).light_icon);
                                // The icon is loaded into an inflated layout. Only once loading
                                // completes is the whole layout rendered to a bitmap and added as
                                // a marker; failure and cancel add nothing.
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
                                        // The whole inflated layout, not only the loaded image,
                                        // becomes the icon. No marker is added when no bitmap
                                        // comes back.
                                        Bitmap bitmap = PicUtils.convertViewToBitmap(views);
                                        if (bitmap != null) {
                                            Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 120, 130);
                                            Icon icon = factory.fromBitmap(newbitmap);
                                            MarkerOptions options = new MarkerOptions();
                                            options.icon(icon);
                                            options.title("fence" + (activationHoloList.size() - 1));
                                            options.position(new LatLng(Double.valueOf(result.data.get(finalI).latitude), Double.valueOf(result.data.get(finalI).longitude)));
                                            mapboxMap.addMarker(options);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            } else {
                                // Picks between two holo icons by whether the point's user_id
                                // equals the logged-in user's id. Integer.parseInt throws
                                // NumberFormatException on a non-numeric user_id.
                                if (Integer.parseInt(result.data.get(i).user_id) == GApp.getUser(context).data.user.id) {
                                    icon = factory.fromResource(R.mipmap.icon_tree_holo_other_normal);
                                } else {
                                    icon = factory.fromResource(R.mipmap.icon_tree_holo_me_normal);
                                }
                            }
                            title = "fence" + (activationHoloList.size() - 1);
                        }
                    } else {
                        // Inactive path. With a dark_icon URL the marker is added asynchronously
                        // by the loader; otherwise the disabled holo icon is used.
                        if (!TextUtils.isEmpty(result.data.get(i).dark_icon)) {
                            final View views = LayoutInflater.from(context).inflate(R.layout.world_track_type, null);
                            final ImageView iv_track = (ImageView) views.findViewById(R.id.iv_track_type);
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
                                    Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 120, 130);
                                    Icon icon = factory.fromBitmap(newbitmap);
                                    MarkerViewOptions options = new MarkerViewOptions();
                                    options.icon(icon);
                                    options.title("force");
                                    options.position(new LatLng(Double.valueOf(result.data.get(finalI).latitude), Double.valueOf(result.data.get(finalI).longitude)));
                                    mapboxMap.addMarker(options);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        } else {
                            icon = factory.fromResource(R.mipmap.icon_tree_holo_disable_normal);
                        }
                        title = "force";
                    }
                    // Only points that received a title reach the batch, so a point skipped as
                    // already active adds nothing here.
                    if (!TextUtils.isEmpty(title)) {
                        markers.icon(icon);
                        markers.title(title);
                        markers.position(new LatLng(Double.valueOf(result.data.get(i).latitude), Double.valueOf(result.data.get(i).longitude)));
                        markerOptionses.add(markers);
                    }
                }
                // Adds all collected marker views in one call.
                mapboxMap.addMarkerViews(markerOptionses);
                if (set) {
                    addInfoWindow();
                }
            }
        }
    };

    /**
     * Starts the screen for a team. The three ids travel as extras. When groupId is set, initView
     * reads them, shows the quit and chat buttons and calls clearLayer before the map exists.
     */
    public static void lanuch(Activity activity, String groupId, String chatId, String conversionId) {
        Intent intent = new Intent(activity, NewTrackActV2.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("chatId", chatId);
        intent.putExtra("conversionId", conversionId);
        activity.startActivity(intent);
    }


    /**
     * Another user joined the team, so the member markers are rebuilt from the server.
     */
    @Subscribe
    public void onEvent(AddTeamNotifyBean bean) {
        getTeamList(groupId, chatId);
    }

    /**
     * Chat message event. The attributes of text, image, location and audio messages are read the
     * same way.
     */
    @Subscribe
    public void onEvent(LCIMIMTypeMessageEvent event) {
        Map<String, Object> attrs = null;
        if (event.message instanceof AVIMTextMessage) {
            attrs = ((AVIMTextMessage) event.message).getAttrs();
        } else if (event.message instanceof AVIMImageMessage) {
            attrs = ((AVIMImageMessage) event.message).getAttrs();
        } else if (event.message instanceof AVIMLocationMessage) {
            attrs = ((AVIMLocationMessage) event.message).getAttrs();
        } else if (event.message instanceof AVIMAudioMessage) {
            attrs = ((AVIMAudioMessage) event.message).getAttrs();
        }
        // Only messages carrying "group_chat_id" matter, and only while this screen already holds
        // a chat id and a group id. The unread badge and team buttons are then shown, and the ids
        // are replaced by those in the message.
        if (attrs.get("group_chat_id") != null) {
            if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(groupId)) {
                binding.tvUnread.setVisibility(View.VISIBLE);
                binding.ivQuit.setVisibility(View.VISIBLE);
                binding.ivChat.setVisibility(View.VISIBLE);
                chatId = (String) attrs.get("group_chat_id");
                groupId = (String) attrs.get("group_id");
                conversionId = (String) attrs.get("conversion_id");
            }
        }
    }

    /**
     * Mapbox.getInstance runs before setContentView because the Mapbox MapView needs the library
     * initialised with its access token before it is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Mapbox.getInstance(context, getString(R.string.token));
        binding = DataBindingUtil.setContentView(this, R.layout.act_new_trackv2);
        StatuesBarUtil.setStatuesBar(this);
        EventBus.getDefault().register(this);
        // A logged-in user needs the cached profile. Without it the screen toasts and finishes,
        // but finish() does not return, so the rest of onCreate still runs.
        if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            if (GApp.getUser(context) == null) {
                MyToast.makeText(context, getString(R.string.init_data_fail));
                finish();
            } else {
                user = GApp.getUser(context).data.user;
            }
        }
        initView(savedInstanceState);

        // Receives position updates from LocationService; it is unregistered in onDestroy.
        IntentFilter fil = new IntentFilter("location_change");
        cast = new LocationBroadCast();
        registerReceiver(cast, fil);
        // Listens for the camera's new-picture broadcast with an image MIME type. addDataType
        // declares the checked MalformedMimeTypeException, which is why it is wrapped.
        IntentFilter cameraFilter = new IntentFilter();
        cameraFilter.addAction("android.hardware.action.NEW_PICTURE");
        try {
            cameraFilter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        cameraReceiver = new CameraReceiver();
        registerReceiver(cameraReceiver, cameraFilter);
        // Used to serialise the edited PointList before it is posted in onActivityResult.
        gson = new Gson();
        initActionMenu();
    }

    /**
     * The add order fixes each label's index and so its place on the arc. gBean and rgb feed the
     * gift images and the level ring in the info window.
     */
    private void initActionMenu() {
        textViews.add(binding.tvAll);
        textViews.add(binding.tvFrends);
        textViews.add(binding.tvGroup);
        textViews.add(binding.tvHide);
        gBean = SharedDataUtil.getGlobaleConfigBean(context);
        rgb = TrackUtil.getLevel(context);
    }


    /**
     * Set true when any opening animation ends and false when a closing one ends. iv_people reads
     * it to choose which animation to play.
     */
    private boolean isMenuOpen;

    /**
     * MapView must receive the activity lifecycle calls. onPause, onSaveInstanceState, onStop,
     * onStart, onLowMemory and onDestroy each forward theirs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        binding.mapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapview.onStop();
    }

    /**
     * Fans the labels out on an arc of radius dp. Label i sits at angle θ = π/9·(1 − 2i), with x =
     * −cos θ·r and y = −sin θ·r. Example at density 2 and dp 50 (r = 100 px): i=0 gives (−94,
     * −34), i=1 gives (−94, 34), i=2 gives (−50, 87) and i=3 gives (17, 98).
     */
    private void showOpenAnim(int dp) {
        binding.tvAll.setVisibility(View.VISIBLE);
        binding.tvFrends.setVisibility(View.VISIBLE);
        binding.tvGroup.setVisibility(View.VISIBLE);

        for (int i = 0; i < textViews.size(); i++) {
            AnimatorSet set = new AnimatorSet();
            //按弧形排列菜单按钮
            double a = -Math.cos(-Math.PI / 9 * (i * 2 - 1));
            double b = -Math.sin(-Math.PI / 9 * (i * 2 - 1));
            double x = a * dip2px(dp);
            double y = b * dip2px(dp);
            // Each label starts a quarter of the way out and moves to its full offset while fading
            // in. setDuration(500) on the set gives every child animation, the alpha included, 500
            // ms.
            set.playTogether(
                    ObjectAnimator.ofFloat(textViews.get(i), "translationX", (float) (x * 0.25), (float) x),
                    ObjectAnimator.ofFloat(textViews.get(i), "translationY", (float) (y * 0.25), (float) y),
                    ObjectAnimator.ofFloat(textViews.get(i), "alpha", 0, 1).setDuration(2000)
            );

            set.setInterpolator(new BounceInterpolator());
            set.setDuration(500).setStartDelay(100);
            set.start();
            // The listener is added after start(), which still works because the set only ends on
            // a later frame.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Four sets run, so the flag is set as each one ends; it is already true after
                    // the first.
                    isMenuOpen = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Plays the opening motion in reverse, from the full offset back to a quarter with alpha going
     * from 1 to 0. onAnimationEnd then hides the labels and clears isMenuOpen.
     */
    private void showCloseAnim(int dp) {
        for (int i = 0; i < textViews.size(); i++) {
            AnimatorSet set = new AnimatorSet();
            //按弧形排列菜单按钮
            double a = -Math.cos(-Math.PI / 9 * (i * 2 - 1));
            double b = -Math.sin(-Math.PI / 9 * (i * 2 - 1));
            double x = a * dip2px(dp);
            double y = b * dip2px(dp);
            set.playTogether(
                    ObjectAnimator.ofFloat(textViews.get(i), "translationX", (float) x, (float) (x * 0.25)),
                    ObjectAnimator.ofFloat(textViews.get(i), "translationY", (float) y, (float) (y * 0.25)),
                    ObjectAnimator.ofFloat(textViews.get(i), "alpha", 1, 0).setDuration(2000)
            );
            set.setDuration(500);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides all four labels, tvHide included, once each set ends.
                    binding.tvAll.setVisibility(View.GONE);
                    binding.tvFrends.setVisibility(View.GONE);
                    binding.tvGroup.setVisibility(View.GONE);
                    binding.tvHide.setVisibility(View.GONE);
                    isMenuOpen = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * The + 0.5 rounds the product to the nearest pixel before the cast truncates. Example: 50 dp
     * at density 1.5 is 75.0, giving 75. 33 dp at density 1.5 is 49.5, and 49.5 + 0.5 gives 50.
     */
    private int dip2px(int value) {
        float density = getResources().getDisplayMetrics().density;
        int res = (int) (value * density + 0.5f);
        return res;
    }

    /**
     * Reads the launch extras, wires the views, starts LocationService and begins locating. The
     * order matters: initData needs choose, gv_map and styleAdapter, and getMyLocation needs
     * locationManager, all of which are set up above them.
     */
    private void initView(Bundle savedInstanceState) {
        colorLine = TrackUtil.chooseTrackLine(context);
        choose = TrackUtil.chooseTrackType();
        res = TrackUtil.chooseTracking();
        // Defaults to 1 when no "id" extra is given.
        track_type = getIntent().getIntExtra("id", 1);
        groupId = getIntent().getStringExtra("groupId");
        chatId = getIntent().getStringExtra("chatId");
        conversionId = getIntent().getStringExtra("conversionId");
        // A team launch hides the people markers: the label reads world_hide and clickPos is 0.
        // clearLayer does nothing here, since mapboxMap is still null.
        if (!TextUtils.isEmpty(groupId)) {
            binding.ivQuit.setVisibility(View.VISIBLE);
            binding.ivChat.setVisibility(View.VISIBLE);
            clearLayer();
            clickPos = 0;
            binding.ivPeople.setText(getString(R.string.world_hide));
        }
        // Needed before getMyLocation, which reads the last known location and adds the GPS status
        // listener.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        dialog = SaveTrackDialog.getInstance();
        // These views are looked up by id on the binding root rather than through generated
        // binding fields.
        gridView = (GridView) binding.getRoot().findViewById(R.id.gv_album);
        gv_map = (GridView) binding.getRoot().findViewById(R.id.gv_map);
        ll_choose_line = (LinearLayout) binding.getRoot().findViewById(R.id.ll_choose_line);
        ll_choose_map = (LinearLayout) binding.getRoot().findViewById(R.id.ll_choose_map);
        // Five steps, to match the cap of 5 on gpscount.
        binding.progressbar.setMaxCount(5);
        binding.tvSetting.setOnClickListener(this);
        binding.ivPic.setOnClickListener(this);
        binding.ivUpload.setOnClickListener(this);
        binding.ivStop.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.rlMesssage.setOnClickListener(this);
        binding.rlMes.setOnClickListener(this);
        binding.ivEdit.setOnLongClickListener(this);
        binding.ivData.setOnClickListener(this);
        binding.ivPeople.setOnClickListener(this);
        binding.tvAll.setOnClickListener(this);
        binding.tvFrends.setOnClickListener(this);
        binding.tvGroup.setOnClickListener(this);
        binding.tvHide.setOnClickListener(this);
        binding.tvKnow.setOnClickListener(this);
        // Each toggle's tag holds what the next tap does: true switches the feature on and false
        // switches it off. Starting with false means photo matching and auto-upload begin in the
        // on state, and the first tap turns them off.
        binding.ivPic.setTag(false);
        binding.ivUpload.setTag(false);
        binding.ivStop.setTag(false);
        // A style saved by the user wins. Otherwise the bundled default is used until
        // getMapUrlConfig applies the server's first style.
        String style = SharedUtil.getCommon(context, "map_version");
        if (TextUtils.isEmpty(style)) {
            binding.mapview.setStyleUrl(getString(R.string.style_url));
        } else {
            binding.mapview.setStyleUrl(style);
        }
        // Touches are watched for drags in onTouch, and zoom changes are reported to onZoomChange.
        binding.mapview.setOnTouchListener(this);
        binding.mapview.setZoomChangeListener(this);
        binding.mapview.setDrawingCacheEnabled(true);
        // MapView.onCreate takes the saved state and must run from the activity's onCreate before
        // the map is used.
        binding.mapview.onCreate(savedInstanceState);
        styleAdapter = new ChooseMapStyleAdapter(context);
        gv_map.setAdapter(styleAdapter);
        gv_map.setSelector(new ColorDrawable(0));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        //设置Adapter
        mAdapter = new ChooseTrackWayAdapter(context, this);
        binding.recyclerView.setAdapter(mAdapter);
        // The trip types come from CountryCodeUtil. The first is selected, and
        // setItemClickListener's position + 1 maps it to type 1.
        TrackTypeResult result = CountryCodeUtil.getInstance().getTrackTypes(context);
        mAdapter.setList(result.data);
        mAdapter.setSelect(0);
        // Restores a running trip from GApp. With two or more points the window is seeded with the
        // first and last point, so lineHandler can place the start marker at index 0 and the next
        // update draws on from the last point. A single point is added twice.
        if (GApp.getLocationList() != null)
            if (GApp.getLocationList().size() > 0) {
                trackList = GApp.getLocationList();
                if (trackList.size() >= 2) {
                    mapLocationArrayList.add(trackList.get(0));
                    mapLocationArrayList.add(trackList.get(trackList.size() - 1));
                } else {
                    mapLocationArrayList.add(trackList.get(trackList.size() - 1));
                    mapLocationArrayList.add(trackList.get(trackList.size() - 1));
                }
            }
        if (GApp.getAlbumList() != null)
            if (GApp.getAlbumList().size() > 0) {
                albumList = GApp.getAlbumList();
            }
        if (GApp.getLineList() != null)
            if (GApp.getLineList().size() > 0) {
                lineList = GApp.getLineList();
            }
        if (GApp.getTreeHoloList() != null)
            if (GApp.getTreeHoloList().size() > 0) {
                treeHoloList = GApp.getTreeHoloList();
            }
        // Started before onStart binds to it, so the service keeps running when the activity
        // unbinds. onDestroy stops it.
        intent = new Intent(this, LocationService.class);
        startService(intent);
        initData();
        GApp.addActivity(this);
        getMyLocation(5000);
        // Sets the scroll arrows. At the last item only the left arrow shows, at the first only
        // the right, and both in between. When every item fits, the last-item test wins and only
        // the left arrow shows.
        binding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int firstVisibaleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (lastVisibleItemPosition == (totalItemCount - 1)) {
                    binding.right.setVisibility(View.GONE);
                    binding.left.setVisibility(View.VISIBLE);
                } else if (firstVisibaleItemPosition == 0) {
                    binding.left.setVisibility(View.GONE);
                    binding.right.setVisibility(View.VISIBLE);
                } else {
                    binding.left.setVisibility(View.VISIBLE);
                    binding.right.setVisibility(View.VISIBLE);
                }
            }
        });
        // The label follows GApp.getIsPrivate(): 0 is open, 1 is closed, and any other value is
        // friends only. A guest sees the closed label.
        if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            if (GApp.getIsPrivate() == 0)
                binding.tvSetting.setText(getString(R.string.position_open));
            else if (GApp.getIsPrivate() == 1)
                binding.tvSetting.setText(getString(R.string.position_close));
            else
                binding.tvSetting.setText(getString(R.string.position_for_friend));
        } else {
            binding.tvSetting.setText(getString(R.string.position_close));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.e(false, TAG, "resume");
    }

    /**
     * Joining a team while the screen is open. Both groupId and chatId are required; the team view
     * is then selected (clickPos 3, hide true) and its markers are loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (TextUtils.isEmpty(intent.getStringExtra("groupId")) || TextUtils.isEmpty(intent.getStringExtra("chatId"))) {
            return;
        }
        groupId = intent.getStringExtra("groupId");
        chatId = intent.getStringExtra("chatId");
        conversionId = intent.getStringExtra("conversionId");
        binding.ivQuit.setVisibility(View.VISIBLE);
        binding.ivChat.setVisibility(View.VISIBLE);
        clearLayer();
        clickPos = 3;
        hide = true;
        binding.ivPeople.setText(getString(R.string.world_group));
        binding.tvGroup.setText(getString(R.string.world_hide));
        getTeamList(groupId, chatId);
    }

    /**
     * Sets the button icons for the trip type and matches the user's theme colour against the
     * nine-entry themes table, using the same index into my_track and colors. Example: "#9ecdc4"
     * is index 1, giving icon_world_02 and bg_002. A colour not in the table keeps the layout
     * defaults, and a guest gets "#000000", index 8.
     */
    private void initData() {
        if (track_type != 0) {
            binding.btnChoose.setImageResource(choose[track_type - 1]);
            binding.btnChoose1.setImageResource(choose[track_type - 1]);
        }
        binding.hintTan.setText(getString(R.string.tan_unit));
        binding.hintTime.setText(getString(R.string.times));
        binding.hintMils.setText(getString(R.string.mills));
        String color;
        if (SharedDataUtil.getUser(context) == null)
            color = "#000000";
        else
            color = SharedDataUtil.getUser(context).data.user.themes;
        int[] colors = {getResources().getColor(R.color.bg_001),
                getResources().getColor(R.color.bg_002),
                getResources().getColor(R.color.bg_003),
                getResources().getColor(R.color.bg_004),
                getResources().getColor(R.color.bg_005),
                getResources().getColor(R.color.bg_006),
                getResources().getColor(R.color.bg_007),
                getResources().getColor(R.color.bg_008),
                getResources().getColor(R.color.bg_009)};
        int[] is = {R.drawable.shape_speed_01, R.drawable.shape_speed_02, R.drawable.shape_speed_03, R.drawable.shape_speed_04, R.drawable.shape_speed_05, R.drawable.shape_speed_06, R.drawable.shape_speed_07, R.drawable.shape_speed_08, R.drawable.shape_speed_circle};
        int[] my_track = {R.mipmap.icon_world_01, R.mipmap.icon_world_02, R.mipmap.icon_world_03, R.mipmap.icon_world_04, R.mipmap.icon_world_05, R.mipmap.icon_world_06, R.mipmap.icon_world_07, R.mipmap.icon_world_08, R.mipmap.icon_world};
        String[] themes = {"#96cc92", "#9ecdc4", "#aab3e9", "#b7aae9", "#d6b3e1", "#e9aab9", "#d6b499", "#a7a08b", "#000000"};
        for (int i = 0; i < themes.length; i++) {
            if (themes[i].equals(color)) {
                binding.ivMyTrack.setImageResource(my_track[i]);
                binding.progressbar.setColor(colors[i]);
            }
        }
        getMapUrlConfig();
    }

    /**
     * Wires the style grid, then loads the style list from the server or, when offline, from the
     * cached copy.
     */
    private void getMapUrlConfig() {
        final String language = SharedUtil.getCommon(context, "language");
        gv_map.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapStyleBean.GData bean = (MapStyleBean.GData) styleAdapter.getItem(position);
                styleAdapter.setSelect(position);
                // language comes from storage and may be null.
                if ("EN".equals(language) || !ReadPhoneInfo.isZh(context)) {
                    SharedUtil.saveCommon(context, "map_version", bean.en_url);
                    binding.mapview.setStyleUrl(bean.en_url);
                } else {
                    SharedUtil.saveCommon(context, "map_version", bean.url);
                    binding.mapview.setStyleUrl(bean.url);
                }
                MobclickAgent.onEvent(context, "NewTrack_choose_map1");
                ll_choose_map.setVisibility(View.GONE);
                binding.ivChooseMap.setImageResource(R.mipmap.icon_choose_map);
                // After the style change, the people view named by iv_people's label is requested
                // again. The hide label requests nothing.
                if (getString(R.string.world_all).equals(binding.ivPeople.getText())) {
                    showUser(0);
                } else if (getString(R.string.world_frends).equals(binding.ivPeople.getText())) {
                    showUser(1);
                } else if (getString(R.string.world_group).equals(binding.ivPeople.getText())) {
                    getTeamList(groupId, chatId);
                }
            }
        });
        if (ReadPhoneInfo.isNetWorkAvaible(context)) {
            GNetFactory.getInstance().jsonGetAES(context, "https://api.trackapp.example/v1/mapstyle/list", null, MapStyleBean.class, new BaseRequest<MapStyleBean>() {
                @Override
                public void requestSucceed(MapStyleBean result) throws Exception {
                    // The server's first style is applied only when the user has none saved. The
                    // whole response is cached under "cache_map" for offline use.
                    if (result != null) {
                        if (result.code == 0) {
                            if (result.data != null)
                                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "map_version")))
                                    binding.mapview.setStyleUrl(result.data.get(0).url);
                            styleAdapter.setList(result.data);
                            SharedUtil.saveObject(context, "cache_map", result);
                        }
                    }
                }

                @Override
                public void requestFailed() {
                }
            });
            // When privacy is 0, "0" is sent to the only-friend endpoint on each online load.
            if (GApp.getIsPrivate() == 0)
                seeByFrend("0");
        } else {
            MapStyleBean bean = SharedUtil.getObject(context, "cache_map", MapStyleBean.class);
            if (bean != null)
                styleAdapter.setList(bean.data);
        }
    }


    /**
     * Posts the "only" flag and ignores the response, whether it succeeds or fails.
     */
    private void seeByFrend(String only) {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("only", only);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v3/user/only-friend", param, BaseResult.class, new BaseRequest<BaseResult>() {

            @Override
            public void requestSucceed(BaseResult result) throws Exception {
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    /**
     * Trip timer, created by initTask and cancelled in onDestroy.
     */
    private Timer timer;
    private MyTimerTask timerTask;

    /**
     * Ticks once immediately and then every 1000 ms, each tick adding one second to startTime.
     * GApp.setIsFinish(true) is also set by doPauseOrStop's discard path.
     */
    private void initTask() {
        GApp.setIsFinish(true);
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Stores the four totals in GApp in the order distance, elapsed time, carbon and all distance.
     * onServiceConnected reads GApp.getData() at indexes 0 to 3 in that same order.
     */
    public void saveData() {
        GApp.saveData(totalDistance, startTime, totalCarben, AllDistance);
    }

    /**
     * The path is passed through refreshHandler, so GeoTask is started on the main thread's
     * looper.
     */
    @Override
    public void onScreenshotTaken(Uri uri) {
        String path = FileUtil.getPath(context, uri);
        Message message = new Message();
        message.obj = path;
        refreshHandler.sendMessage(message);
    }

    /**
     * what 1 comes from MyTimerTask, and the what 0 sent by onDestroy is ignored. Each stamp field
     * under 10 gets a leading "0". Example: stamp {1, 5, 30} prints "01", "05" and 30.
     */
    private Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 0) {
                int[] stamp = DateUtil.getTimeStamp(startTime);
                String time = String.format(context.getString(R.string.time_format), (stamp[0] < 10 ? ("0" + stamp[0]) : stamp[0]), (stamp[1] < 10 ? ("0" + stamp[1]) : stamp[1]), (stamp[2] < 10 ? ("0" + stamp[2]) : stamp[2]));
                binding.tvTime.setText(time);
            }
        }
    };

    /**
     * Runs getPicLocation on the main thread for paths posted by onScreenshotTaken.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LOG.e(false, TAG, "-----------" + msg.obj);
            String path = (String) msg.obj;
            getPicLocation(path);
        }
    };

    /**
     * flag 0 loads all real positions, and any other value loads friends. A successful response
     * replaces nearByBean, and only non-empty data triggers loadLayer (1 for all users, 2 for
     * friends). Dismiss calls are wrapped so an exception from the dialog cannot escape the
     * callback.
     */
    private void showUser(int flag) {
        final LoadDataDialog dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        dataDialog.show(getSupportFragmentManager(), "");
        if (flag == 0) {
            GNetFactory.getInstance().jsonGetAES(context, "https://api.trackapp.example/v2/track/real-position", null, RealPositionBean.class, new BaseRequest<RealPositionBean>() {
                @Override
                public void requestSucceed(RealPositionBean result) throws Exception {
                    if (result != null) {
                        if (result.code == 0) {
                            nearByBean = result;
                            if (result.data.size() != 0) {
                                loadLayer.sendEmptyMessage(1);
                            }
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
            GNetFactory.getInstance().jsonGetAES(context, "https://api.trackapp.example/v3/local/dis-friend", null, RealPositionBean.class, new BaseRequest<RealPositionBean>() {

                @Override
                public void requestSucceed(RealPositionBean result) throws Exception {
                    if (result != null) {
                        if (result.code == 0) {
                            nearByBean = result;
                            if (result.data.size() != 0) {
                                loadLayer.sendEmptyMessage(2);
                            }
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
     * Last response from showUser. It is shared by LoadMarker and the info window, which look up
     * names and ids in its data.
     */
    private RealPositionBean nearByBean;

    /**
     * what 1 adds the "earthquakes" cluster source, and any other value adds "friend_<user id>"
     * when a user is logged in. clearLayer removes sources under those same ids.
     */
    private Handler loadLayer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                addClusteredGeoJsonSource(mapboxMap, "earthquakes");
            } else
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name")))
                    addClusteredGeoJsonSource(mapboxMap, "friend" + "_" + GApp.getUser(context).data.user.id);
        }
    };

    /**
     * Returns the shared static list itself, so callers see and change this screen's album.
     */
    public static List<UploadPicBean> getPicList() {
        return albumList;
    }

    /**
     * Adapter positions are 0-based and trip types 1-based, so position 0 selects type 1.
     */
    @Override
    public void setItemClickListener(int position) {
        mAdapter.setSelect(position);
        reLoad(position + 1);
        binding.rlChooseTrip.setVisibility(View.GONE);
        binding.rlChoose.setVisibility(View.VISIBLE);
        binding.rlChoose1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocation(LatLng latLng) {

    }

    @Override
    public void dialogDismiss(LatLng latLng) {

    }

    public static int getTrackType() {
        return track_type;
    }

    /**
     * 系统位置管理器
     */
    private LocationManager locationManager;

    /**
     * Counts satellites used in the fix and shows signal strength. gpscount is recounted on each
     * callback and capped at 5.
     */
    private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {
        @SuppressLint("StringFormatMatches")
        @Override
        public void onGpsStatusChanged(int event) {
            if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Reads the current status. maxSatellites bounds the counting loop.
                GpsStatus status = locationManager.getGpsStatus(null);
                int maxSatellites = status.getMaxSatellites();
                Iterator<GpsSatellite> it = status.getSatellites().iterator();
                // Recounted from zero on each callback; only satellites used in the position
                // count.
                gpscount = 0;
                // 统计参与定位的卫星数
                while (it.hasNext() && gpscount <= maxSatellites) {
                    GpsSatellite s = it.next();
                    if (s.usedInFix()) {
                        gpscount++;
                    }
                }
                try {
                    // Capped so gpscount stays a valid index into gps and matches the progress
                    // bar's maximum of 5.
                    if (gpscount >= 5) {
                        gpscount = 5;
                    }
                    binding.progressbar.setCurrentCount(gpscount);
                    // Status text. A team shows its size with count + 1 for the user. A window
                    // holding one point reads continue_track, and otherwise the text is
                    // locating_finish.
                    if (gpscount > 0 && maxSatellites > 0) {
                        binding.tvGps.setCompoundDrawablesWithIntrinsicBounds(0, 0, gps[gpscount], 0);
                        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(chatId)) {
                            binding.tvLocating.setText(String.format(getString(R.string.team_count), count + 1));
                        } else if (mapLocationArrayList.size() == 1) {
                            binding.tvLocating.setText(getString(R.string.continue_track));
                        } else {
                            binding.tvLocating.setText(getString(R.string.locating_finish));
                        }
                        // Strength labels: 1–2 satellites are weak, 3–4 middle and 5 strong.
                        // Example: 4 satellites give gps_middle and the icon gps[4].
                        if (gpscount >= 1 && gpscount <= 2) {
                            binding.tvGps.setText(getString(R.string.gps_week));
                        } else if (gpscount >= 3 && gpscount <= 4) {
                            binding.tvGps.setText(getString(R.string.gps_middle));
                        } else if (gpscount >= 5) {
                            binding.tvGps.setText(getString(R.string.gps_strong));
                        }
                    } else {
                        // With no satellites in use, the locating text is shown only when the user
                        // is not in a team.
                        if (TextUtils.isEmpty(groupId) && TextUtils.isEmpty(chatId)) {
                            binding.tvLocating.setText(getString(R.string.locating));
                        }
                        binding.tvGps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_gps_null, 0);
                    }
                } catch (IllegalStateException e) {
                }
            }
        }
    };

    /**
     * A long press on iv_edit opens EditPositionAct for the latest point with "longClick" true,
     * and the result comes back in onActivityResult under request 100. Returning true consumes the
     * press, so no click follows.
     */
    @Override
    public boolean onLongClick(View view) {
        PointList pointList = getPointList();
        if (pointList != null) {
            Intent intent = new Intent(context, EditPositionAct.class);
            intent.putExtra("location", pointList);
            intent.putExtra("longClick", true);
            startActivityForResult(intent, 100);
        }
        return true;
    }

    /**
     * Handles clicks from this screen's views and from the info-window buttons wired in
     * addInfoWindow; map-control buttons go through doClick instead.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.iv_pic:
                // A tag of true means matching is off and this tap turns it on.
                boolean o = (boolean) view.getTag();
                if (o) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // On API 23 and above either storage permission is enough. With neither,
                        // the permissions are requested and this tap ends without turning matching
                        // on.
                        boolean has = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                        if (!has) {
                            insertDummyContactWrapper();
                            return;
                        }
                    }
                    MyToast.makeText(context, "自动匹配本地相册已打开");
                    binding.ivPic.setImageResource(R.mipmap.icon_upalbum_open);
                    binding.ivPic.setTag(false);
                    // Only camera pictures newer than the saved "start_time" are placed, and each
                    // one gets its own GeoTask. Example: with a start at 10:00 and pictures taken
                    // at 09:50 and 10:20, only the 10:20 picture is handled.
                    long start = SharedUtil.getLongCommon(context, "start_time");
                    long now = System.currentTimeMillis();
                    List<LocalPicBean> pic = MediaStoreUtil.getCameraPic(context);
                    for (int i = 0; i < pic.size(); i++) {
                        if (Long.valueOf(pic.get(i).date) > start) {
                            getPicLocation(pic.get(i).pic);
                        }
                    }
                } else {
                    MyToast.makeText(context, "自动匹配本地相册已关闭");
                    binding.ivPic.setImageResource(R.mipmap.icon_upalbum_close);
                    binding.ivPic.setTag(true);
                }
                break;
            // Brings MainActivity forward without creating a new instance. This screen is finished
            // only when no trip type is set, so a running track stays behind it.
            case R.id.iv_back:
                GApp.saveTrackType(track_type);
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                if (track_type == 0)
                    finish();
                MobclickAgent.onEvent(context, "NewTrack_back_home");
                break;
            // Opens the newest local log only when its id equals the service's or GApp's create
            // time, so an older trip is not shown as the current one.
            case R.id.iv_data:
                List<UnUploadBean> list = DBUtils.getInstance(context).getNewTrackLog(1, 1);
                if (list != null && list.size() > 0) {
                    if (list.get(0).id == msgService.getCreateTime() || list.get(0).id == GApp.getCreateTime()) {
                        LocalTrackDataAct.lanuch(this, list.get(0), true);
                    } else {
                        MyToast.makeText(context, getString(R.string.no_data_now));
                    }
                    MobclickAgent.onEvent(getContext(), "Local_track_data_act");
                } else {
                    MyToast.makeText(context, "暂无数据显示");
                }
                break;
            // Greet button from the info window; its tag holds the user id. A guest is sent to
            // login and this screen finishes.
            case R.id.btn_share:
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent intent1 = new Intent(context, LoginAct.class);
                    startActivity(intent1);
                    finish();
                    MobclickAgent.onEvent(context, "Login_home");

                } else {
                    sayHell((int) view.getTag(), getString(R.string.world_avatar));
                }
                break;
            case R.id.tv_setting:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    // Privacy cycles 1 → 2 → 0 → 1. Moving to 2 sends "1" and moving to 0 sends
                    // "0", while moving to 1 sends nothing. Example: from private, one tap makes
                    // the position friends-only.
                    if (GApp.getIsPrivate() == 1) {
                        GApp.setIsPrivate(2);
                        MyToast.makeText(context, getString(R.string.pos_friend));
                        binding.tvSetting.setText(getString(R.string.position_for_friend));
                        seeByFrend("1");
                        MobclickAgent.onEvent(context, "Tracking_friend_click");
                    } else if (GApp.getIsPrivate() == 2) {
                        GApp.setIsPrivate(0);
                        MyToast.makeText(context, getString(R.string.pos_public));
                        binding.tvSetting.setText(getString(R.string.position_open));
                        seeByFrend("0");
                        MobclickAgent.onEvent(context, "Tracking_public_click");
                    } else {
                        GApp.setIsPrivate(1);
                        MyToast.makeText(context, getString(R.string.pos_private));
                        binding.tvSetting.setText(getString(R.string.position_close));
                        MobclickAgent.onEvent(context, "Tracking_private_click");
                    }
                } else {
                    MyToast.makeText(context, getString(R.string.per_public));
                    Intent inte = new Intent(context, LoginAct.class);
                    startActivity(inte);
                    MobclickAgent.onEvent(context, "Login_home");
                }
                break;
            // Flips only the icon and the tag.
            case R.id.iv_upload:
                boolean o1 = (boolean) view.getTag();
                if (o1) {
                    MyToast.makeText(context, "自动上传轨迹已打开");
                    binding.ivUpload.setImageResource(R.mipmap.icon_upload_open);
                    binding.ivUpload.setTag(false);
                } else {
                    MyToast.makeText(context, "自动上传轨迹已关闭");
                    binding.ivUpload.setImageResource(R.mipmap.icon_upload_close);
                    binding.ivUpload.setTag(true);
                }
                break;
            case R.id.iv_stop:
                doPauseOrStop(0);
                MobclickAgent.onEvent(context, "Tracing_stop_click");
                break;
            // The menu labels rotate with clickPos. With clickPos 0 this picks all users and sets
            // clickPos 1; otherwise it picks friends and sets clickPos 0. Each choice closes the
            // menu and clears the layers before loading.
            case R.id.tv_all:
                hide = false;
                showCloseAnim(50);
                clearLayer();
                if (clickPos == 0) {
                    binding.tvAll.setText(getString(R.string.world_frends));
                    binding.tvFrends.setText(getString(R.string.world_group));
                    binding.tvGroup.setText(getString(R.string.world_hide));
                    binding.ivPeople.setText(getString(R.string.world_all));
                    showAll = 0;
                    clickPos = 1;
                    showUser(0);
                    MobclickAgent.onEvent(getContext(), "Tracking_choose_all");
                } else {
                    binding.tvAll.setText(getString(R.string.world_all));
                    binding.tvFrends.setText(getString(R.string.world_group));
                    binding.tvGroup.setText(getString(R.string.world_hide));
                    binding.ivPeople.setText(getString(R.string.world_frends));
                    showAll = 1;
                    clickPos = 0;
                    showUser(1);
                    MobclickAgent.onEvent(getContext(), "Tracking_choose_friend");
                }
                break;
            case R.id.tv_frends:
                showCloseAnim(50);
                clearLayer();
                // With clickPos 1 this picks friends and sets clickPos 2. Otherwise it picks the
                // team, which shows the rlClick hint when there is no team and loads the members
                // when there is one.
                if (clickPos == 1) {
                    binding.tvAll.setText(getString(R.string.world_all));
                    binding.tvFrends.setText(getString(R.string.world_group));
                    binding.tvGroup.setText(getString(R.string.world_hide));
                    binding.ivPeople.setText(getString(R.string.world_frends));
                    showAll = 1;
                    clickPos = 2;
                    showUser(1);
                    hide = false;
                    MobclickAgent.onEvent(getContext(), "Tracking_choose_friend");
                } else {
                    binding.tvAll.setText(getString(R.string.world_all));
                    binding.tvFrends.setText(getString(R.string.world_frends));
                    binding.tvGroup.setText(getString(R.string.world_hide));
                    binding.ivPeople.setText(getString(R.string.world_group));
                    hide = true;
                    clickPos = 1;
                    if (TextUtils.isEmpty(chatId) && TextUtils.isEmpty(groupId))
                        binding.rlClick.setVisibility(View.VISIBLE);
                    else
                        getTeamList(groupId, chatId);
                    MobclickAgent.onEvent(getContext(), "Tracking_choose_team");

                }
                break;
            case R.id.tv_group:
                hide = true;
                showCloseAnim(50);
                clearLayer();
                // With clickPos 2 this picks the team and sets clickPos 3; otherwise it picks hide
                // and sets clickPos 2.
                if (clickPos == 2) {
                    binding.tvAll.setText(getString(R.string.world_all));
                    binding.tvFrends.setText(getString(R.string.world_frends));
                    binding.tvGroup.setText(getString(R.string.world_hide));
                    binding.ivPeople.setText(getString(R.string.world_group));
                    if (TextUtils.isEmpty(chatId) && TextUtils.isEmpty(groupId))
                        binding.rlClick.setVisibility(View.VISIBLE);
                    else
                        getTeamList(groupId, chatId);
                    clickPos = 3;
                    MobclickAgent.onEvent(getContext(), "Tracking_choose_team");
                } else {
                    binding.tvAll.setText(getString(R.string.world_all));
                    binding.tvFrends.setText(getString(R.string.world_frends));
                    binding.tvGroup.setText(getString(R.string.world_group));
                    binding.ivPeople.setText(getString(R.string.world_hide));
                    showCloseAnim(50);
                    clearLayer();
                    clickPos = 2;
                    MobclickAgent.onEvent(getContext(), "Tracking_choose_hide");
                }
                break;
            // Hide clears the layers and leaves clickPos as it was.
            case R.id.tv_hide:
                hide = true;
                binding.tvAll.setText(getString(R.string.world_all));
                binding.tvFrends.setText(getString(R.string.world_frends));
                binding.tvGroup.setText(getString(R.string.world_group));
                binding.ivPeople.setText(getString(R.string.world_hide));
                showCloseAnim(50);
                clearLayer();
                MobclickAgent.onEvent(getContext(), "Tracking_choose_hide");
                break;
            case R.id.iv_people:
                if (isMenuOpen) {
                    showCloseAnim(50);
                } else {
                    showOpenAnim(50);
                }
                break;
            case R.id.rl_messsage:
                binding.rlMes.setVisibility(View.VISIBLE);
                binding.rlMesssage.setVisibility(View.GONE);
                MobclickAgent.onEvent(context, "Tracking_part_click");
                break;
            case R.id.rl_mes:
                binding.rlMes.setVisibility(View.GONE);
                binding.rlMesssage.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(context, "Tracking_all_click");
                break;
            case R.id.tv_know:
                binding.rlClick.setVisibility(View.GONE);
                break;
            // tag_first is true only when the info window saw is_friend 2; the tap then opens a
            // private chat. Otherwise it sends a friend request to the id in the plain tag.
            case R.id.btn_to_hi:
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent intent1 = new Intent(context, LoginAct.class);
                    startActivity(intent1);
                    finish();
                    MobclickAgent.onEvent(context, "Login_home");
                } else {
                    Boolean bb = (Boolean) view.getTag(R.id.tag_first);
                    RealPositionBean.User user = (RealPositionBean.User) view.getTag(R.id.tag_Second);
                    if (bb) {
                        ChatActivity.startPrivateChat(context, String.valueOf((int) view.getTag()), user.uname, user.avatar, user.level, true);
                    } else {
                        addFriend((int) view.getTag());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes all markers except the user's ("me") and home ("rallaro"), then the cluster source
     * and layers. Removing an absent source or layer answers null. The four layer
     * ids match the loop in addClusteredGeoJsonSource.
     */
    private void clearLayer() {
        if (mapboxMap != null) {
            if (mapboxMap.getMarkers().size() >= 1) {
                for (Marker marker : mapboxMap.getMarkers()) {
                    if (!marker.getTitle().equals("me") && !marker.getTitle().equals("rallaro"))
                        mapboxMap.removeMarker(marker);
                }
            }
            try {
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name")))
                    mapboxMap.removeSource("friend_" + String.valueOf(GApp.getUser(context).data.user.id));
                mapboxMap.removeSource("earthquakes");
                mapboxMap.removeLayer("count");
                for (int i = 0; i < 4; i++) {
                    mapboxMap.removeLayer("cluster-" + i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sayHell(int touserid, String msg) {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("touserid", String.valueOf(touserid));
        params.put("type", msg);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v1/user/sayhello", params, BaseObjectResult.class, new BaseRequest<BaseObjectResult>() {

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

    private void addFriend(int touserid) {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("touserid", String.valueOf(touserid));
        GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v1/user/friend", params, BaseObjectResult.class, new BaseRequest<BaseObjectResult>() {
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
     * First handles the screen buttons. After the switch, the map buttons (zoom, north, position
     * and style) run only once the map is ready. Cases that return early skip that part.
     */
    public void doClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.btn_back:
                this.finish();
                MobclickAgent.onEvent(context, "NewTrack_back");
                break;
            case R.id.btn_choose:
                // The trip type cannot be changed while GApp reports tracking.
                if (GApp.getIsTracking()) {
                    return;
                }
                GApp.saveTrackType(track_type);
                binding.rlChooseTrip.setVisibility(View.VISIBLE);
                binding.rlMes.setVisibility(View.VISIBLE);
                binding.rlMesssage.setVisibility(View.GONE);
                binding.rlChoose1.setVisibility(View.GONE);
                MobclickAgent.onEvent(context, "Tracking_part_click");
                break;
            case R.id.btn_choose1:
                if (GApp.getIsTracking()) {
                    return;
                }
                binding.rlChooseTrip.setVisibility(View.VISIBLE);
                binding.rlChoose1.setVisibility(View.GONE);
                break;
            case R.id.iv_huizhang:
                takeCamera();
                MobclickAgent.onEvent(context, "Tack_pic_on_recode_click");
                break;
            case R.id.btn_record:
                finish();
                MobclickAgent.onEvent(context, "NewTrack_back_home");
                break;
            // The type chosen in the dialog goes straight to reLoad.
            case R.id.btn_go:
                ChooseDialog chooseDialog = new ChooseDialog(context, new ChooseDialog.OnChooseListener() {
                    @Override
                    public void chooseType(int type) {
                        reLoad(type);
                    }
                });
                chooseDialog.show(getSupportFragmentManager(), "");
                MobclickAgent.onEvent(context, "NewTrack_go");
                break;
            case R.id.iv_edit:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    // getPointList toasts and returns null when no position exists yet.
                    PointList pointList = getPointList();
                    if (pointList == null)
                        return;
                    Intent intent = new Intent(context, EditPositionAct.class);
                    intent.putExtra("location", pointList);
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(this, LoginAct.class);
                    intent.putExtra("is_first", true);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "Login_home");
                }
                break;
            case R.id.iv_choose_friend:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    inviteOrCreate();
                    MobclickAgent.onEvent(context, "Invite_add_team_click");
                } else {
                    Intent intent = new Intent(this, LoginAct.class);
                    intent.putExtra("is_first", true);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "Login_home");
                }
                break;
            case R.id.iv_quit:
                // Confirming quits the team on the server; declining only logs an analytics event.
                SaveTrackDialog dialog = new SaveTrackDialog();
                dialog.setData(context, getString(R.string.quit_team), getString(R.string.yes), getString(R.string.no), new SaveTrackDialog.CallBack() {
                    @Override
                    public void confirmClick() {
                        quitSearchLine();
                        MobclickAgent.onEvent(context, "Quite_team_click");
                        MobclickAgent.onEvent(context, "Tracking_sure_quit");
                    }

                    @Override
                    public void noClick() {
                        MobclickAgent.onEvent(context, "Tracking_cancel_quit");
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.iv_chat:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    // Fetches the member list so their ids can be passed to the team chat, and a
                    // non-zero code toasts instead. user.id is available here because this branch
                    // requires a login, and onCreate sets user for logged-in users.
                    if (!TextUtils.isEmpty(groupId)) {
                        binding.tvUnread.setVisibility(View.GONE);
                        Map<String, String> param = new IdentityHashMap<>();
                        param.put("group_id", groupId);
                        param.put("chat_group_id", chatId);
                        GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v4/track/get-teaminfo", param, FanData.class, new BaseRequest<FanData>() {
                            @Override
                            public void requestSucceed(FanData result) throws Exception {
                                if (result != null) {
                                    if (result.code == 0) {
                                        List<String> list = new ArrayList<String>();
                                        for (Fan fan : result.getData()) {
                                            list.add(fan.getId());
                                        }
                                        ChatActivity.startTeamChat(NewTrackActV2.this, groupId, chatId, String.valueOf(user.id), conversionId, "组队群聊", list);
                                        MobclickAgent.onEvent(context, "Chat_team_click");
                                    } else {
                                        MyToast.makeText(context, "获取数据失败");
                                    }
                                }
                            }

                            @Override
                            public void requestFailed() {
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(this, LoginAct.class);
                    intent.putExtra("is_first", true);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "Login_home");
                }
                break;
        }
        if (mapboxMap != null) {
            if (id == R.id.btn_to_max) {
                // Reads the live camera zoom first so pinch changes count, then steps up by one
                // over 100 ms while below zoomMax.
                zoomNow = mapboxMap.getCameraPosition().zoom;
                if (zoomNow < zoomMax) {
                    zoomNow += 1;
                    CameraPosition position = new CameraPosition.Builder().zoom(zoomNow).build();
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 100);
                }
                MobclickAgent.onEvent(context, "NewTrack_max");
            } else if (id == R.id.btn_to_min) {
                if (mapboxMap != null) {
                    zoomNow = mapboxMap.getCameraPosition().zoom;
                    // Steps down by one while the zoom is at or above zoomMin.
                    if (zoomNow >= zoomMin) {
                        zoomNow -= 1;
                        CameraPosition position = new CameraPosition.Builder().zoom(zoomNow).build();
                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 100);
                    }
                    MobclickAgent.onEvent(context, "NewTrack_min");
                }
            } else if (id == R.id.btn_to_north) {
                mapboxMap.resetNorth();
                MobclickAgent.onEvent(context, "NewTrack_north");
            } else if (id == R.id.btn_to_pos) {
                CameraPosition position;
                // Centres at zoom 14 on the newest point, or on the fallback position when no
                // point exists. A zero fallback coordinate ends the click without moving the
                // camera.
                if (mapLocationArrayList.size() != 0) {
                    position = new CameraPosition.Builder().zoom(14).target(new LatLng(mapLocationArrayList.get(mapLocationArrayList.size() - 1).lan, mapLocationArrayList.get(mapLocationArrayList.size() - 1).lon)).build();
                } else {
                    if (localLat == 0 || localLon == 0)
                        return;
                    position = new CameraPosition.Builder().zoom(14).target(new LatLng(localLat, localLon)).build();
                }
                binding.btnToPos.setImageResource(R.mipmap.icon_position_pos);
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000);
                MobclickAgent.onEvent(context, "NewTrack_position");
            } else if (id == R.id.iv_choose_map) {
                // Toggles the style panel and stores the new state on the button's tag, where true
                // means closed. The view here is that same button, so the tag read below is the
                // one just set.
                if (ll_choose_map.getVisibility() == View.VISIBLE) {
                    ll_choose_map.setVisibility(View.GONE);
                    binding.ivChooseMap.setTag(true);
                } else {
                    ll_choose_map.setVisibility(View.VISIBLE);
                    binding.ivChooseMap.setTag(false);
                }
                boolean close = (boolean) view.getTag();
                if (close)
                    binding.ivChooseMap.setImageResource(R.mipmap.icon_choose_map);
                else
                    binding.ivChooseMap.setImageResource(R.mipmap.icon_choose_close);
            }
        }
    }

    /**
     * Takes a map snapshot, writes it as a JPEG at quality 100 to a temp file, uploads it as an
     * AVFile and opens ContactsActivity with the file URL, the position and the team ids. The
     * loading dialog is dismissed on every outcome.
     */
    private void inviteOrCreate() {
        if (mapboxMap != null) {
            dataDialog = new LoadDataDialog(context, getString(R.string.loading));
            try {
                dataDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    File file = FileUtil.getTempFile(context);
                    if (file != null)
                        try {
                            // The FileOutputStream is closed once the JPEG is written.
                            FileOutputStream out = new FileOutputStream(file);
                            snapshot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            final AVFile avFile = AVFile.withAbsoluteLocalPath(file.getName(), file.getAbsolutePath());
                            avFile.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (dataDialog != null)
                                        try {
                                            dataDialog.dismiss();
                                        } catch (Exception ep) {
                                            ep.printStackTrace();
                                        }
                                    if (e == null) {
                                        ContactsActivity.lanuch(NewTrackActV2.this, localLat, localLon, avFile.getUrl(), groupId, chatId, conversionId, 1);
                                    } else {
                                        MyToast.makeText(context, getString(R.string.init_data_fail));
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (dataDialog != null)
                                try {
                                    dataDialog.dismiss();
                                } catch (Exception ep) {
                                    ep.printStackTrace();
                                }
                            MyToast.makeText(context, getString(R.string.init_data_fail));
                        }
                    else {
                        if (dataDialog != null)
                            try {
                                dataDialog.dismiss();
                            } catch (Exception ep) {
                                ep.printStackTrace();
                            }
                        MyToast.makeText(context, getString(R.string.init_data_fail));
                    }
                }
            });
        }

    }

    /**
     * On a successful quit the team ids become "" and the team buttons hide. The status text goes
     * back to continue_track or locating, and every "group_" marker is removed.
     */
    private void quitSearchLine() {
        if (!TextUtils.isEmpty(groupId)) {
            Map<String, String> param = new IdentityHashMap<>();
            param.put("group_id", groupId);
            param.put("chat_group_id", chatId);
            GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v4/track/quit-team", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                @Override
                public void requestSucceed(TrackDeleteBean result) throws Exception {
                    if (result != null) {
                        if (result.code == 0) {
                            MyToast.makeText(context, result.data.info);
                            binding.ivQuit.setVisibility(View.GONE);
                            binding.ivChat.setVisibility(View.GONE);
                            binding.tvUnread.setVisibility(View.GONE);
                            groupId = "";
                            chatId = "";
                            if (gpscount > 0)
                                binding.tvLocating.setText(getString(R.string.continue_track));
                            else
                                binding.tvLocating.setText(getString(R.string.locating));
                            if (mapboxMap != null)
                                if (mapboxMap.getMarkers().size() >= 1) {
                                    for (Marker marker : mapboxMap.getMarkers()) {
                                        if (marker.getTitle().startsWith("group_"))
                                            mapboxMap.removeMarker(marker);
                                    }
                                }
                        }
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        }
    }

    /**
     * Rebuilds the team members' markers. It is also called from MyTimerTask every 60 seconds and
     * from the team-event paths. An empty groupId does nothing.
     */
    @SuppressLint("StringFormatMatches")
    private void getTeamList(String groupId, String chatId) {
        if (!TextUtils.isEmpty(groupId)) {
            Map<String, String> param = new IdentityHashMap<>();
            param.put("group_id", groupId);
            param.put("chat_group_id", chatId);
            GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v4/track/show-teamer", param, TeamListBean.class, new BaseRequest<TeamListBean>() {
                @Override
                public void requestSucceed(final TeamListBean result) throws Exception {
                    if (result != null) {
                        if (result.data != null && result.data.size() != 0) {
                            if (mapboxMap != null) {
                                binding.ivChat.setVisibility(View.VISIBLE);
                                // count feeds the GPS status text. The text set here also counts
                                // the user (size + 1), but only while satellites are in use.
                                count = result.data.size();
                                if (gpscount != 0)
                                    binding.tvLocating.setText(String.format(getString(R.string.team_count), result.data.size() + 1));
                                // Old member markers are removed first, so each refresh replaces
                                // them rather than duplicating them.
                                for (Marker marker : mapboxMap.getMarkers()) {
                                    if (marker.getTitle().startsWith("group_"))
                                        mapboxMap.removeMarker(marker);
                                }
                                final IconFactory factory = IconFactory.getInstance(context);
                                final int size = result.data.size();
                                for (int i1 = 0; i1 < size; i1++) {
                                    final View view = LayoutInflater.from(context).inflate(R.layout.global_track_avator, null);
                                    final ImageView iv_track = (ImageView) view.findViewById(R.id.iv_track_type);
                                    final AvatarView avator = (AvatarView) view.findViewById(R.id.avatar);
                                    final int finalI = i1;
                                    // The avatar path is relative, so the server host is prefixed.
                                    // Whether or not the avatar loads, the track image is loaded
                                    // next and the marker is drawn from the whole layout, so a
                                    // failed avatar still yields a marker.
                                    ImageLoader.getInstance().displayImage("https://api.trackapp.example" + result.data.get(i1).avatar, avator, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View v, FailReason failReason) {
                                            ImageLoader.getInstance().displayImage(result.data.get(finalI).image, iv_track, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String s, View view) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                }

                                                @Override
                                                public void onLoadingComplete(String s, View v, Bitmap bit) {
                                                    Bitmap bitmap = convertViewToBitmap(view);
                                                    Icon icon = factory.fromBitmap(bitmap);
                                                    MarkerViewOptions options = new MarkerViewOptions();
                                                    options.position(new LatLng(result.data.get(finalI).latitude, result.data.get(finalI).longitude));
                                                    options.icon(icon);
                                                    options.title("group_" + result.data.get(finalI).user_id);
                                                    mapboxMap.addMarker(options);

                                                }

                                                @Override
                                                public void onLoadingCancelled(String s, View view) {

                                                }
                                            });

                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View v, Bitmap bit) {
                                            ImageLoader.getInstance().displayImage(result.data.get(finalI).image, iv_track, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String s, View view) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                }

                                                @Override
                                                public void onLoadingComplete(String s, View v, Bitmap bit) {
                                                    Bitmap bitmap = convertViewToBitmap(view);
                                                    Icon icon = factory.fromBitmap(bitmap);
                                                    MarkerViewOptions options = new MarkerViewOptions();
                                                    options.position(new LatLng(result.data.get(finalI).latitude, result.data.get(finalI).longitude));
                                                    options.icon(icon);
                                                    options.title("group_" + result.data.get(finalI).user_id);
                                                    mapboxMap.addMarker(options);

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
                                // Installed right away; the markers that the loaders add later use
                                // the same adapter.
                                addInfoWindow();
                            }
                        }
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        }
    }

    /**
     * A touch whose up X differs from its down X by any amount counts as a drag. The position and
     * map menus then appear, and a one-shot Timer hides them through hand after 30 s. Equal X, as
     * in a tap or a purely vertical drag, closes the style panel. Returning false lets the map
     * still handle the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sx = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                ex = event.getX();
                if (sx - ex > 0 || sx - ex < 0) {
                    binding.btnToPos.setImageResource(R.mipmap.icon_position_null);
                    binding.llPosition.setVisibility(View.VISIBLE);
                    binding.llMapMenu.setVisibility(View.VISIBLE);
                    // Each drag schedules its own Timer, which cancels itself after firing.
                    final Timer tm = new Timer();
                    tm.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            hand.sendEmptyMessage(1);
                            tm.cancel();
                        }
                    }, 30000);
                } else {
                    ll_choose_map.setVisibility(View.GONE);
                    binding.ivChooseMap.setImageResource(R.mipmap.icon_choose_map);
                }
                break;
        }
        return false;
    }

    /**
     * Copies the newest point into a PointList for EditPositionAct. The street is reverse-geocoded
     * on the calling thread, and img_url stays unset when the point has no photos.
     */
    private PointList getPointList() {
        PointList pointList = null;
        if (mapLocationArrayList.size() <= 0) {
            MyToast.makeText(context, getString(R.string.recoding));
        } else {
            int position = mapLocationArrayList.size() - 1;
            pointList = new PointList();
            pointList.track_type = String.valueOf(mapLocationArrayList.get(position).track_type);
            pointList.distance = mapLocationArrayList.get(position).distance;
            pointList.duration = mapLocationArrayList.get(position).duration;
            pointList.altitude = String.valueOf(mapLocationArrayList.get(position).altitude);
            pointList.latitude = String.valueOf(mapLocationArrayList.get(position).lan);
            pointList.longitude = String.valueOf(mapLocationArrayList.get(position).lon);
            pointList.content = mapLocationArrayList.get(position).content;
            pointList.speed = String.valueOf(mapLocationArrayList.get(position).speed);
            pointList.city = mapLocationArrayList.get(position).city;
            pointList.id = mapLocationArrayList.get(position).id;
            pointList.logTime = String.valueOf(mapLocationArrayList.get(position).time);
            pointList.street = GeoCoderUtil.getAddress(context, new LatLng(mapLocationArrayList.get(position).lan, mapLocationArrayList.get(position).lon));
            List<String> img = new ArrayList<>();
            if (mapLocationArrayList.get(position).pic != null && mapLocationArrayList.get(position).pic.size() > 0) {
                for (Pic pic : mapLocationArrayList.get(position).pic) {
                    img.add(pic.url);
                }
                pointList.img_url = img;
            }
        }
        return pointList;
    }

    private LocationBroadCast cast;

    /**
     * A trip with AllDistance under 500 asks first: confirming keeps tracking, and declining
     * discards the trip and finishes. From 500 up, guests are sent to login, while logged-in users
     * save: the service is told to stop with the trip type and the screen finishes. Example: 420 m
     * shows the dialog, and 1200 m saves at once.
     */
    private void doPauseOrStop(int stop) {
        if (AllDistance < 500) {
            dialog.setData(context, getString(R.string.track_notice500), getString(R.string.track_continue), getString(R.string.not), new SaveTrackDialog.CallBack() {
                @Override
                public void confirmClick() {

                }

                @Override
                public void noClick() {
                    // Discard path. The team is left, the GApp trip state and the "track_data"
                    // recovery copy are cleared, and any privacy setting other than public is
                    // reported as "1".
                    quitSearchLine();
                    GApp.saveTrackType(0);
                    GApp.setLocationList(null);
                    GApp.saveData(0, 0, 0, 0);
                    GApp.setIsTracking(false);
                    GApp.setLastList(null);
                    GApp.setLineList(null);
                    if (GApp.getIsPrivate() != 0)
                        seeByFrend("1");
                    SharedUtil.clearCommon(context, "track_data");
                    GApp.setIsFinish(true);
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "show");
            MobclickAgent.onEvent(context, "NewTrack_stop500");
        } else {
            if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                Intent intent = new Intent(this, LoginAct.class);
                intent.putExtra("is_first", true);
                startActivity(intent);
            } else {
                dataDialog.show(getSupportFragmentManager(), "");
                quitSearchLine();
                GApp.saveTrackType(0);
                GApp.setLocationList(null);
                GApp.saveData(0, 0, 0, 0);
                GApp.setIsTracking(false);
                GApp.setMessage(true);
                GApp.setLastList(null);
                GApp.setLineList(null);
                if (GApp.getIsPrivate() != 0)
                    seeByFrend("1");
                SharedUtil.clearCommon(context, "track_data");
                // true tells the service to stop; reLoad passes false for a type change.
                msgService.changeOrStopTracking(new TrackTypeBean(track_type, true));
                dataDialog.dismiss();
                MyToast.makeText(context, "轨迹保存成功");
                finish();
            }
            MobclickAgent.onEvent(context, "NewTrack_stop");
        }
    }

    /**
     * One-shot AMap request, used when no last known network location exists. The single result
     * reaches onLocationChanged, which loads the map.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setInterval(1000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Either location permission is enough. With a last known network location the map loads at
     * once; otherwise AMap is asked. Without any location permission neither happens, so the map
     * is not loaded from here.
     */
    private void getMyLocation(long minTime) {
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                localLat = location.getLatitude();
                localLon = location.getLongitude();
                loadMapBox(location.getLatitude(), location.getLongitude());
            } else {
                initLocation();
            }
            // The GPS status listener drives gpscount and the signal display.
            locationManager.addGpsStatusListener(statusListener);
        }
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            MyToast.makeText(context, "GPS定位失败");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The totals come from the service first; if GApp holds saved data, those values
            // replace them. Example: a service distance of 3400 m shows "3.4".
            msgService = ((LocationService.MsgBinder) service).getService();
            startTime = msgService.getStartTime();
            totalDistance = msgService.getTotalDistance();
            AllDistance = msgService.getTotalDistance();
            LOG.e(false, TAG, "-----------" + msgService.getCreateTime());
            DecimalFormat mat = new DecimalFormat("#.##");
            if (totalDistance != 0) {
                binding.tvMills.setText(mat.format(totalDistance / 1000));
            }
            // data[0] is read as distance in metres, [1] as elapsed seconds, [2] as carbon and [3]
            // as all distance, each parsed from a string. Carbon shows up to three decimals.
            String[] data = GApp.getData();
            if (data != null) {
                startTime = Long.valueOf(data[1]);
                int[] stamp = DateUtil.getTimeStamp(Long.valueOf(data[1]));
                String time = String.format(context.getString(R.string.time_format), (stamp[0] < 10 ? ("0" + stamp[0]) : stamp[0]), (stamp[1] < 10 ? ("0" + stamp[1]) : stamp[1]), (stamp[2] < 10 ? ("0" + stamp[2]) : stamp[2]));
                binding.tvTime.setText(time);
                totalDistance = Double.valueOf(data[0]);
                AllDistance = Double.valueOf(data[3]);
                DecimalFormat mat1 = new DecimalFormat("#.##");
                if (Double.valueOf(data[0]) != 0)
                    binding.tvMills.setText(mat1.format(Double.valueOf(data[0]) / 1000));
                totalCarben = Double.valueOf(data[2]);
                DecimalFormat mat2 = new DecimalFormat("#.###");
                binding.tvTan.setText(mat2.format(Double.valueOf(data[2])));
            }
        }

    };

    /**
     * drawLine, the camera move and all totals run in onPostExecute on the UI thread.
     */
    private class DrawAysTask extends AsyncTask<LatLng, String, LatLng[]> {
        @Override
        protected LatLng[] doInBackground(LatLng... params) {
            // Nothing runs off the main thread; the task only hands its two points to
            // onPostExecute.
            return params;
        }

        @Override
        protected void onPostExecute(LatLng[] latLngs) {
            // latLngs[0] is the previous point and latLngs[1] the new one.
            drawLine(latLngs[0], latLngs[1]);
            moveCamera(latLngs[0], latLngs[1]);
        }
    }

    /**
     * Loads nearby users or friends after a camera move. The work is posted straight back to the
     * UI thread because it touches the map.
     */
    private class LoadMarker extends AsyncTask<LatLng, String, String> {
        @Override
        protected String doInBackground(final LatLng... latLngs) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With showAll 0 only users near the camera centre are drawn; friends are
                    // drawn wherever they are.
                    if (!hide) {
                        if (showAll == 0)
                            getMarkers(nearByBean, latLngs[0]);
                        else
                            updatetFrendsMaker(nearByBean, null);
                    }
                }
            });
            return null;
        }
    }

    /**
     * point_type > 0 marks a tree-holo point titled "tree<position>". Points with photos get an
     * asynchronously rendered "pic<n>" marker. Anything else becomes the home marker "rallaro".
     */
    private void addStaticPos(LocationBean bean, int position) {
        if (mapboxMap != null) {
            final IconFactory factory = IconFactory.getInstance(context);
            Icon icon = null;

            String title = null;
            if (bean.point_type > 0) {
                // point_type 1, 2 or any other positive value picks one of three tree icons.
                title = String.valueOf("tree" + position);
                if (bean.point_type == 1) {
                    icon = factory.fromResource(R.mipmap.icon_location_small);
                } else if (bean.point_type == 2) {
                    icon = factory.fromResource(R.mipmap.icon_cheats_small);
                } else {
                    icon = factory.fromResource(R.mipmap.icon_tree_holo_other_normal);
                }
            } else {
                // Photo markers are added by the loader callback, so icon stays null and the
                // shared add below skips them.
                if (bean.pic != null && bean.pic.size() > 0) {
                    final View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                    final AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
                    final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                    tv_count.setText(String.valueOf(bean.pic.size()));
                    ImageLoader.getInstance().displayImage("file://" + bean.pic.get(0).url, iv_photo, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onLoadingComplete(String s, View v, Bitmap bit) {
                            Bitmap newbitmap = TrackUtil.getbitmap(convertViewToBitmap(view), 150, 250);
                            Icon icon = factory.fromBitmap(newbitmap);
                            // The index is the album entry's position passed in by the caller.
                            String title = "pic" + position;
                            mapboxMap.addMarker(new MarkerOptions().setPosition(new LatLng(bean.lan, bean.lon)).setTitle(title).setIcon(icon));

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    icon = factory.fromResource(R.mipmap.icon_position_home);
                    title = "rallaro";
                }
            }
            // Only tree and home markers, whose icon is set synchronously, are added here.
            if (icon != null) {
                mapboxMap.addMarker(new MarkerOptions().setPosition(new LatLng(bean.lan, bean.lon)).setTitle(title).setIcon(icon));
            }
            // The adapter is reinstalled on each call.
            addInfoWindow();
        }
    }

    /**
     * Draws the users in bean that fall within a box around latLng of ±0.01° latitude and ±0.02°
     * longitude. Example: at 30.000, 120.000 a user at 30.008, 120.015 is drawn, while one at
     * 30.012 is not.
     */
    @TargetApi(21)
    public void getMarkers(RealPositionBean bean, LatLng latLng) {
        if (mapboxMap != null) {

            IconFactory factory = IconFactory.getInstance(context);
            if (bean != null) {
                if (bean.data == null || bean.data.size() == 0) {
                    return;
                }
                int length = bean.data.size();
                for (int i = 0; i < length; i++) {
                    if (bean.data.get(i).latitude <= (latLng.getLatitude() + 0.01D) && bean.data.get(i).latitude >= (latLng.getLatitude() - 0.01D) && bean.data.get(i).longitude <= (latLng.getLongitude() + 0.02D) && bean.data.get(i).longitude >= (latLng.getLongitude() - 0.02D)) {
                        final ImageView iv_track = (ImageView) LayoutInflater.from(context).inflate(R.layout.world_track_type, null).findViewById(R.id.iv_track_type);
                        final int finalI = i;
                        // Glide loads the user's track image into a detached view. When it is
                        // ready, the view is rendered and scaled into the marker icon.
                        Glide.with(this).load(bean.data.get(i).image).into(new GlideDrawableImageViewTarget(iv_track) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                Bitmap bitmap = convertViewToBitmap(this.view);
                                Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 120, 120);
                                Icon icon = factory.fromBitmap(newbitmap);
                                MarkerViewOptions options = new MarkerViewOptions();
                                options.position(new LatLng(bean.data.get(finalI).latitude, bean.data.get(finalI).longitude));
                                options.icon(icon);
                                // The title is the user's name, which the info window matches
                                // against nearByBean to fill in the greeting card.
                                options.title(bean.data.get(finalI).user.uname);
                                mapboxMap.addMarker(options);

                            }
                        });
                    }
                }
            }
            addInfoWindow();
        }
    }

    /**
     * Draws every friend in bean wherever they are, titled "friend_<user id>". Tapping one opens a
     * private chat from the info window.
     */
    private void updatetFrendsMaker(RealPositionBean bean, LatLng latLng) {
        if (mapboxMap != null) {

            final IconFactory factory = IconFactory.getInstance(context);
            if (bean != null) {
                if (bean.data == null || bean.data.size() == 0) {
                    return;
                }
                for (int i = 0; i < bean.data.size(); i++) {
                    final View view = LayoutInflater.from(context).inflate(R.layout.global_track_avator, null);
                    final ImageView iv_track = (ImageView) view.findViewById(R.id.iv_track_type);
                    final AvatarView avator = (AvatarView) view.findViewById(R.id.avatar);
                    final int finalI = i;
                    // The track image and the marker are produced only after the avatar loads, so
                    // a failed avatar gives no marker.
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
                                    Bitmap bitmap = convertViewToBitmap(view);
                                    Icon icon = factory.fromBitmap(bitmap);
                                    MarkerViewOptions options = new MarkerViewOptions();
                                    options.position(new LatLng(bean.data.get(finalI).latitude, bean.data.get(finalI).longitude));
                                    options.icon(icon);
                                    options.title("friend_" + bean.data.get(finalI).user.id);
                                    mapboxMap.addMarker(options);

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
            addInfoWindow();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of an orientation event is the azimuth in degrees, and its negation becomes
        // the next start angle.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float degree = event.values[0];
            RotateAnimation animation = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            currentDegree = -degree;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public class LocationBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 拿出Intent储存的数据，并显示
            if (intent.getAction().equals("location_change")) {
                // Receives each position from LocationService, updates speed and altitude on both
                // panels, saves the coordinates and hands the bean to handler.
                DecimalFormat format = new DecimalFormat("#.#");
                LocationBean location = (LocationBean) intent.getSerializableExtra("location");
                if (location != null) {
                    SharedDataUtil.saveLocation(context, new Double[]{location.lan, location.lon});
                    binding.tvSpeed.setText(format.format(location.speed));
                    binding.tvAltitude.setText(format.format(location.altitude));
                    binding.tvSpeed1.setText(format.format(location.speed));
                    binding.tvAltitude1.setText(format.format(location.altitude));
                    // handler runs later, so the window size tested below is the size before this
                    // point is added.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("amap", location);
                    message.setData(bundle);
                    message.what = 1;
                    handler.sendMessage(message);
                    // With one point held this starts the timer. Otherwise the timer starts only
                    // for a restored path that has no timer yet. initTask creates a new Timer on
                    // each call.
                    if (mapLocationArrayList.size() == 1) {
                        binding.tvLocating.setText(getString(R.string.continue_track));
                        initTask();
                    } else {
                        if (trackList.size() > 0)
                            if (timer == null) {
                                initTask();
                            }
                    }
                }
            }
        }
    }

    /**
     * Takes each new point. Once two points are held it draws the segment from the newest held
     * point to this one and moves the camera, then shifts the window. The what 0 sent by onDestroy
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (msg.what != 0) {
                LocationBean locationBean = (LocationBean) bundle.getSerializable("amap");
                if (mapLocationArrayList.size() >= 2) {
                    LatLng start = new LatLng(mapLocationArrayList.get(mapLocationArrayList.size() - 1).lan, mapLocationArrayList.get(mapLocationArrayList.size() - 1).lon);
                    LatLng end = new LatLng(locationBean.lan, locationBean.lon);
                    DrawAysTask drawAysTask = new DrawAysTask();
                    drawAysTask.execute(start, end);
                    // A home marker is added when the previous point had speed 0 and the new point
                    // is exactly 60000 ms later. Example: times 12:00:00.000 and 12:01:00.000 add
                    // it, while 12:01:00.500 does not.
                    if (mapLocationArrayList.get(mapLocationArrayList.size() - 1).speed == 0) {
                        if (Long.valueOf(locationBean.time) - Long.valueOf(mapLocationArrayList.get(mapLocationArrayList.size() - 1).time) == 1 * 60 * 1000) {
                            addStaticPos(mapLocationArrayList.get(mapLocationArrayList.size() - 1), 0);
                        }
                    }
                    // Dropping the oldest point before adding keeps the window at two.
                    mapLocationArrayList.remove(0);
                }
                mapLocationArrayList.add(locationBean);
            }
        }
    };

    /**
     * Hides the position and map menus and closes the style panel 30 s after a drag.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (binding.llPosition.getVisibility() == View.VISIBLE) {
                    binding.llPosition.setVisibility(View.GONE);
                    binding.llMapMenu.setVisibility(View.GONE);
                    ll_choose_map.setVisibility(View.GONE);
                    binding.ivChooseMap.setImageResource(R.mipmap.icon_choose_map);
                }
            }
        }
    };

    /**
     * The "me" marker options are built first, with the user's asset icon or the res fallback, and
     * applied once the map is ready. The callback also reads the zoom limits and replays any
     * restored path.
     */
    private void loadMapBox(final double lat, final double lon) {
        final IconFactory factory = IconFactory.getInstance(context);
        Icon icon = getIcon(factory);
        if (icon == null) {
            icon = factory.fromResource(res[track_type - 1]);
        }
        final MarkerViewOptions options = new MarkerViewOptions();
        options.position(new LatLng(lat, lon));
        options.icon(icon);
        options.title("me");
        binding.mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapbox) {
                mapboxMap = mapbox;
                binding.mapview.setMapBox(mapboxMap);
                CameraPosition position = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(10).build();
                mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position), null);
                mapboxMap.removeMarker(options.getMarker());
                mapboxMap.addMarker(options);
                mapboxMap.getUiSettings().setLogoEnabled(false);
                mapboxMap.getTrackingSettings().setDismissBearingTrackingOnGesture(false);
                mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
                // Read here so the zoom buttons can respect them.
                zoomMax = mapboxMap.getMaxZoomLevel();
                zoomMin = mapboxMap.getMinZoomLevel();
                zoomNow = mapboxMap.getCameraPosition().zoom;
                // The restored path goes to lineHandler as a parcelable list, which works because
                // Mapbox's LatLng is Parcelable.
                if (trackList.size() > 1) {
                    List<LatLng> lngList = new ArrayList<>();
                    for (int i = 0; i < trackList.size(); i++) {
                        LatLng start = new LatLng(trackList.get(i).lan, trackList.get(i).lon);
                        lngList.add(start);
                    }
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("lngList", (ArrayList<? extends Parcelable>) lngList);
                    message.setData(bundle);
                    lineHandler.sendMessage(message);
                }

                // Team markers need the map, so they are loaded here when a team is set.
                if (!TextUtils.isEmpty(groupId))
                    getTeamList(groupId, chatId);
            }
        });
    }

    /**
     * Builds the "me" icon from an asset chosen by the user's level, gender and trip type, scaled
     * by TrackUtil.getbitmap. It returns null when there is no user or the asset cannot be read,
     * and callers then fall back to res[track_type - 1].
     */
    private Icon getIcon(IconFactory factory) {
        Icon icon = null;
        try {
            if (user != null) {
                InputStream is = getAssets().open(TrackUtil.getTrackMarkerFile(user.glevel, user.gender, track_type), AssetManager.ACCESS_BUFFER);
                Bitmap newbitmap = TrackUtil.getbitmap(BitmapFactory.decodeStream(is), 150, 150);
                icon = factory.fromBitmap(newbitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Switches the trip type. Types 4 and 5 each keep a stored notice counter that starts at 1.
     * The dialog shows while the counter is at most 2 and a toast after that, and counting stops
     * at 4. Example: first pick 1 → dialog, saved 2; second 2 → dialog, saved 3; third 3 → toast,
     * saved 4; later picks stay at 4.
     */
    public void reLoad(int type) {
        int airCount = SharedUtil.getIntegerCommon(context, "choose_air_notice", 1);
        int trainCount = SharedUtil.getIntegerCommon(context, "choose_train_notice", 1);
        if (type == 4) {
            if (airCount <= 2) {
                final SaveTrackDialog notice = new SaveTrackDialog();
                notice.setData(getString(R.string.choose_air_notice), getString(R.string.iknow), new SaveTrackDialog.CallBack() {
                    @Override
                    public void confirmClick() {
                        notice.dismiss();
                    }

                    @Override
                    public void noClick() {

                    }
                });
                notice.show(getSupportFragmentManager(), "");
            } else {
                MyToast.makeText(context, getString(R.string.choose_air_notice_two));
            }
            if (airCount < 4)
                SharedUtil.saveIntegerCommon(context, "choose_air_notice", airCount + 1);
        }
        if (type == 5) {
            if (trainCount <= 2) {
                final SaveTrackDialog notice = new SaveTrackDialog();
                notice.setData(getString(R.string.choose_train_notice), getString(R.string.iknow), new SaveTrackDialog.CallBack() {
                    @Override
                    public void confirmClick() {
                        notice.dismiss();
                    }

                    @Override
                    public void noClick() {

                    }
                });
                notice.show(getSupportFragmentManager(), "");
            } else {
                MyToast.makeText(context, getString(R.string.choose_train_notice_two));
            }
            if (trainCount < 4)
                SharedUtil.saveIntegerCommon(context, "choose_train_notice", trainCount + 1);
        }
        // Once two points exist, the service is told of the change and the per-type totals reset,
        // while AllDistance is kept. The call passes the previous type, since track_type is only
        // replaced after it.
        if (mapLocationArrayList.size() >= 2) {
            localLat = mapLocationArrayList.get(mapLocationArrayList.size() - 1).lan;
            localLon = mapLocationArrayList.get(mapLocationArrayList.size() - 1).lon;
            msgService.changeOrStopTracking(new TrackTypeBean(track_type, false));
            startTime = 0;
            totalCarben = 0;
            totalDistance = 0;
            binding.tvTan.setText("0");
            binding.tvMills.setText("0");
        }
        track_type = type;
        if (mapboxMap != null) {
            IconFactory factory = IconFactory.getInstance(context);
            Icon icon = getIcon(factory);
            if (icon == null) {
                icon = factory.fromResource(res[track_type - 1]);
            }
            // The "me" marker moves to the newest point, or to the fallback position before any
            // point exists, and takes the new type's icon.
            if (mapLocationArrayList != null && mapLocationArrayList.size() > 0) {
                if (mapboxMap.getMarkers() != null) {
                    for (Marker marker : mapboxMap.getMarkers()) {
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().equals("me")) {
                                marker.setIcon(icon);
                                marker.setPosition(new LatLng(mapLocationArrayList.get(mapLocationArrayList.size() - 1).lan, mapLocationArrayList.get(mapLocationArrayList.size() - 1).lon));
                                mapboxMap.updateMarker(marker);
                                break;
                            }
                        }
                    }
                }
            } else {
                if (mapboxMap.getMarkers() != null) {
                    for (Marker marker : mapboxMap.getMarkers()) {
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().equals("me")) {
                                marker.setIcon(icon);
                                marker.setPosition(new LatLng(localLat, localLon));
                                mapboxMap.updateMarker(marker);
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (track_type != 0) {
            binding.btnChoose.setImageResource(choose[track_type - 1]);
            binding.btnChoose1.setImageResource(choose[track_type - 1]);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A 0,0 result is treated as no position, and the map loads at the fallback. Otherwise the
        // offsets are applied to both the bean and the fallback.
        if (aMapLocation.getLongitude() == 0 && aMapLocation.getLatitude() == 0) {
            loadMapBox(localLat, localLon);
        } else {
            LocationBean bean = getAddress(aMapLocation, true);
            localLat = aMapLocation.getLatitude() - latitude;
            localLon = aMapLocation.getLongitude() - longitude;
            loadMapBox(bean.lan, bean.lon);
        }
    }

    /**
     * Converts an AMap result or a platform Location into a LocationBean. When a point is held,
     * distance is measured in metres from the newest one. Speed and altitude are shown with one
     * decimal.
     */
    private LocationBean getAddress(Object object, boolean first) {
        DecimalFormat format = new DecimalFormat("#.#");
        LocationBean bean = new LocationBean();
        if (object instanceof AMapLocation) {
            AMapLocation aMapLocation = (AMapLocation) object;
            bean.address = aMapLocation.getAddress();
            bean.city = aMapLocation.getCity();
            bean.province_name = aMapLocation.getProvince();
            // AMap coordinates get the same offsets as in onLocationChanged.
            bean.lan = aMapLocation.getLatitude() - latitude;
            bean.lon = aMapLocation.getLongitude() - longitude;
            bean.country = aMapLocation.getCountry();
            bean.country_code = "";
            bean.speed = aMapLocation.getSpeed();
            bean.altitude = aMapLocation.getAltitude();
            bean.time = aMapLocation.getTime();
            bean.street = aMapLocation.getStreet();
            bean.track_type = track_type;
            if (mapLocationArrayList.size() != 0) {
                LatLng start = new LatLng(mapLocationArrayList.get(mapLocationArrayList.size() - 1).lan, mapLocationArrayList.get(mapLocationArrayList.size() - 1).lon);
                LatLng end = new LatLng(bean.lan, bean.lon);
                bean.distance = start.distanceTo(end);
                LOG.e(false, TAG, "起始点-目的地：" + start.distanceTo(end));
            }
        } else if (object instanceof Location) {
            Location location = (Location) object;
            bean.lan = location.getLatitude();
            bean.lon = location.getLongitude();
            bean.time = location.getTime();
            // Location.getSpeed is in metres per second, and × 3.6 converts it to km/h. Example: 5
            // m/s becomes 18. The AMap speed is stored as given.
            bean.speed = location.getSpeed() * 3.6f;
            bean.altitude = location.getAltitude();
            bean.track_type = track_type;
            if (mapLocationArrayList.size() != 0) {
                LatLng start = new LatLng(mapLocationArrayList.get(mapLocationArrayList.size() - 1).lan, mapLocationArrayList.get(mapLocationArrayList.size() - 1).lon);
                LatLng end = new LatLng(location.getLatitude(), location.getLongitude());
                bean.distance = start.distanceTo(end);
                LOG.e(false, TAG, "起始点-目的地：" + start.distanceTo(end));
            }
        }
        // Wrapped so a UI error does not stop the bean from being returned.
        try {
            binding.tvSpeed.setText(format.format(bean.speed));
            binding.tvAltitude.setText(format.format(bean.altitude));
            binding.tvSpeed1.setText(format.format(bean.speed));
            binding.tvAltitude1.setText(format.format(bean.altitude));
        } catch (Exception v) {
        }
        return bean;
    }

    private PolylineOptions polylineOptions;

    /**
     * One two-point polyline per segment; errors from adding it are only logged.
     */
    private void drawLine(LatLng startLatLng, LatLng endLatLng) {
        polylineOptions = generatePolyline(startLatLng, endLatLng);
        try {
            mapboxMap.addPolyline(polylineOptions);
        } catch (Exception e) {
            LOG.e(false, TAG, e.getMessage());
        }
    }

    /**
     * Centres the camera on the new point and moves or creates the "me" marker. It then adds the
     * segment to the totals and saves a RecoveryData snapshot under "track_data" after every
     * segment.
     */
    private void moveCamera(LatLng start, LatLng end) {
        if (mapboxMap != null) {
            LatLng centroid = new LatLng(end.getLatitude(), end.getLongitude());
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(centroid).build()));
            IconFactory factory = IconFactory.getInstance(context);
            Icon icon;
            // Trip type 0 uses the default marker view, since res is indexed at track_type - 1.
            if (track_type == 0) {
                icon = factory.defaultMarkerView();
            } else {
                if (getIcon(factory) != null) {
                    icon = getIcon(factory);
                } else {
                    icon = factory.fromResource(res[track_type - 1]);
                }
            }
            // A new "me" marker is added only when the map has no markers at all; otherwise each
            // marker titled "me" is updated.
            if (mapboxMap.getMarkers() == null || mapboxMap.getMarkers().size() == 0) {
                mapboxMap.addMarker(new MarkerViewOptions().position(new LatLng(end.getLatitude(), end.getLongitude())).title("me").icon(icon));
            } else {
                for (Marker marker : mapboxMap.getMarkers()) {
                    if (!TextUtils.isEmpty(marker.getTitle())) {
                        if (marker.getTitle().equals("me")) {
                            marker.setIcon(icon);
                            marker.setPosition(new LatLng(end.getLatitude(), end.getLongitude()));
                            mapboxMap.updateMarker(marker);
                        }
                    }
                }
            }
            // Example: a 250 m segment adds 250 to both distances, and tvMills shows totalDistance
            // / 1000 with up to two decimals, so 1250 m reads "1.25".
            double distance = start.distanceTo(end);
            totalDistance = totalDistance + distance;
            AllDistance += distance;
            DecimalFormat mat = new DecimalFormat("#.##");
            if (totalDistance != 0) {
                binding.tvMills.setText(mat.format(totalDistance / 1000));
            }
            DecimalFormat mat1 = new DecimalFormat("#.###");
            // Carbon is summed per segment from the trip type and the segment length, and shown
            // with up to three decimals.
            totalCarben += CarbonUtil.getCarbon(track_type, distance);
            binding.tvTan.setText(mat1.format(totalCarben));
            RecoveryData data = new RecoveryData();
            data.createTime = msgService.getCreateTime();
            data.time = startTime;
            // When a total is still 0, the segment length or the carben field is saved in its
            // place.
            data.distance = totalDistance == 0 ? distance : totalDistance;
            data.allDistance = AllDistance == 0 ? distance : AllDistance;
            data.carbon = totalCarben == 0 ? carben : totalCarben;
            data.track_type = track_type;
            data.albumList = albumList;
            data.treeHoloList = treeHoloList;
            SharedUtil.saveObject(context, "track_data", data);
        }
    }

    /**
     * Line colours, indexed directly by track_type.
     */
    private int[] colorLine;

    private PolylineOptions generatePolyline(LatLng boundsLatLng, LatLng relativeLatLng) {
        PolylineOptions line = new PolylineOptions();
        line.add(boundsLatLng);
        line.add(relativeLatLng);
        line.width(5);
        // The colour follows the trip type in effect when the segment is drawn.
        line.color(colorLine[track_type]);
        return line;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapview.onLowMemory();
    }

    /**
     * Unregisters, cancels and stops what onCreate, initView and onStart started. The what 0
     * messages reach handlers that ignore them, and removeMessages(1) drops queued positions and
     * time updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GApp.removeActivity(this);
        binding.mapview.onDestroy();
        handlerUI.sendEmptyMessage(0);
        handler.sendEmptyMessage(0);
        handlerUI.removeMessages(1);
        handler.removeMessages(1);
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        if (cast != null)
            unregisterReceiver(cast);
        // Wrapped because unbindService throws IllegalArgumentException when the connection is not
        // bound.
        if (conn != null)
            try {
                unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (screenShotObserver != null)
            screenShotObserver.stopWatching();
        if (cameraReceiver != null)
            unregisterReceiver(cameraReceiver);
        // Stops the service started in initView.
        if (intent != null)
            stopService(intent);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.mapview.onStart();
        Intent intent = new Intent(this, LocationService.class);
        // Binds on each start, and onServiceConnected then restores the totals.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        // Saves the totals, records the trip type and brings MainActivity forward. The screen
        // stays alive unless no trip type is set.
        saveData();
        GApp.saveTrackType(track_type);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        if (track_type == 0)
            finish();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(UpdateTreeShareCountBean shareBean) {
    }

    private Handler lineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replays the restored path. Each lineList entry draws the points from its position up
            // to the next entry's position, and the last entry draws from its position to size −
            // 1, each in its type's colour. Example: positions 0 and 40 on a 100-point path draw
            // points 0–39 and 40–98.
            List<LatLng> optionses = msg.getData().getParcelableArrayList("lngList");
            int i;
            for (i = 0; i < lineList.size(); i++) {
                if (i + 1 < lineList.size()) {
                    mapboxMap.addPolyline(new PolylineOptions().addAll(optionses.subList(lineList.get(i).position, lineList.get(i + 1).position)).color(colorLine[lineList.get(i).track_type]).width(5));
                } else {
                    mapboxMap.addPolyline(new PolylineOptions().addAll(optionses.subList(lineList.get(i).position, optionses.size() - 1)).color(colorLine[lineList.get(i).track_type]).width(5));
                }
            }
            final IconFactory factory = IconFactory.getInstance(context);
            Icon icon = factory.fromResource(R.mipmap.icon_position_start);
            // The start marker sits at window index 0, the path's first point. It is titled by
            // reverse geocoding, or with a fixed fallback label when that gives nothing.
            String title = GeoCoderUtil.getAddress(NewTrackActV2.this, new LatLng(mapLocationArrayList.get(0).lan, mapLocationArrayList.get(0).lon));
            if (TextUtils.isEmpty(title))
                title = "未知地点";
            mapboxMap.addMarker(new MarkerOptions().setIcon(icon).setTitle(title).setPosition(new LatLng(mapLocationArrayList.get(0).lan, mapLocationArrayList.get(0).lon)));
            // Album and tree markers are redrawn with their list indexes, so their "pic<n>" and
            // "tree<n>" titles match the lists again.
            if (albumList.size() > 0) {

                for (int j = 0; j < albumList.size(); j++) {
                    final LocationBean bb = TrackUtil.getClassChange(albumList.get(j));
                    addStaticPos(bb, j);
                }
            }
            if (treeHoloList.size() > 0) {
                for (i = 0; i < treeHoloList.size(); i++) {
                    addStaticPos(treeHoloList.get(i), i);
                }
            }
        }
    };

    private void getPicLocation(String takePicPath) {
        GeoTask geoTask = new GeoTask();
        geoTask.execute(takePicPath);
    }

    /**
     * Reads a photo's EXIF position and time off the main thread, reverse-geocodes it and hands
     * the result to the UI thread to join albumList.
     */
    private class GeoTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... takePicPath) {
            double output1 = 0, output2 = 0;
            long timeStaps = System.currentTimeMillis();
            try {
                ExifInterface exifInterface = new ExifInterface(takePicPath[0]);
                String latValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String latRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                String lngValue = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                String lngRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                String time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                // The EXIF datetime has colons in its date part. Without one, the current time is
                // kept.
                if (!TextUtils.isEmpty(time)) {
                    timeStaps = DateUtil.getMils(time, "yyyy:MM:dd HH:mm:ss");
                }
                // All four GPS tags are required; GeoCoderUtil converts each value with its ref
                // into a decimal coordinate.
                if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
                    try {
                        LOG.e(false, TAG, latValue + "-" + latRef + "-" + lngValue + "-" + lngRef);
                        output1 = GeoCoderUtil.convertRationalLatLonToFloat(latValue, latRef);
                        output2 = GeoCoderUtil.convertRationalLatLonToFloat(lngValue, lngRef);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A photo without a usable position is dropped; a coordinate of exactly 0 on either
            // axis counts as missing.
            if (output1 == 0 || output2 == 0)
                return null;
            final UploadPicBean bean = new UploadPicBean();
            final LocationBean bb = new LocationBean();
            // The first address found supplies the location text. A geocoder IOException leaves
            // the address empty, and the location then reads a fixed fallback.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(output1, output2, 1);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // The first address line is used, which holds the full address.
                    bean.location = address.getAddressLine(0);
                    bb.address = address.getAddressLine(0);
                    bb.street = address.getFeatureName();
                    bb.city = address.getLocality();
                    bb.province_name = address.getAdminArea();
                    bb.country_code = address.getCountryCode();
                    bb.country = address.getCountryName();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<Pic> pic = new ArrayList<>();
            Pic pi = new Pic(takePicPath[0]);
            pic.add(pi);
            bean.lat = output1;
            bean.lon = output2;
            bean.img_url = pic;
            bean.ctime = timeStaps;
            bean.location = TextUtils.isEmpty(bb.address) ? "未知" : bb.address;
            bb.lan = output1;
            bb.lon = output2;
            bb.pic = pic;
            bb.time = timeStaps;
            // Album and marker work runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A photo at exactly the same coordinates as the last album entry joins that
                    // entry and refreshes its marker. Otherwise it starts a new entry and a new
                    // marker at index size − 1.
                    if (albumList.size() > 0 && bean.lat == albumList.get(albumList.size() - 1).lat && bean.lon == albumList.get(albumList.size() - 1).lon) {
                        albumList.get(albumList.size() - 1).img_url.add(pi);
                        updatePic(albumList.get(albumList.size() - 1));
                    } else {
                        albumList.add(bean);
                        addStaticPos(bb, albumList.size() - 1);
                    }
                }
            });
            return null;
        }
    }

    /**
     * Redraws a photo marker with a new count badge and first image, loaded synchronously from the
     * local file. The marker updated is the one titled with the last album index.
     */
    @SuppressLint("NewApi")
    private void updatePic(UploadPicBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(String.valueOf(bean.img_url.size()));
        iv_photo.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + bean.img_url.get(0).url));
        Bitmap bitmap = convertViewToBitmap(view);
        IconFactory factory = IconFactory.getInstance(context);
        Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
        Icon icon = factory.fromBitmap(newbitmap);
        String title = "pic" + (albumList.size() - 1);
        for (Marker marker : mapboxMap.getMarkers()) {
            if (marker.getTitle().equals(title)) {
                marker.setIcon(icon);
                mapboxMap.updateMarker(marker);
                break;
            }
        }
    }

    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED specs lets the view take its natural size; it is then laid
        // out at that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The returned bitmap is the view's own drawing cache.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private void addInfoWindow() {
        // One adapter handles every marker by its title. "pic<n>" opens the album dialog, and "me"
        // or an empty title gets no view. "friend_<id>" opens a chat, "group_<id>" opens the
        // profile, and any other title is matched to a nearby user's name to build the greeting
        // card.
        mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                final LinearLayout parent;
                if (TextUtils.isEmpty(marker.getTitle())) {
                    parent = null;
                } else {
                    // "pic12" gives index 12 through substring(3). The dialog opens for that entry
                    // and the returned view is hidden, so only the dialog shows; its callbacks
                    // replace albumList or its entries.
                    if (marker.getTitle().startsWith("pic")) {
                        parent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_track_mation, null);
                        TextView view1 = (TextView) parent.findViewById(R.id.tv_location);
                        for (int i = 0; i < albumList.size(); i++) {
                            if (albumList.get(i).img_url != null && albumList.get(i).img_url.size() != 0) {
                                if (!TextUtils.isEmpty(marker.getTitle()))
                                    if (Integer.parseInt(marker.getTitle().substring(3)) == i) {
                                        final PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(NewTrackActV2.this);
                                        dialog.buildData(albumList, i);
                                        dialog.setListener(new PhotoAlbumDialog.AddListener() {
                                            @Override
                                            public void add(UploadPicBean bean, List<String> album, int position) {
                                                albumList.set(position, bean);
                                                updatePic(bean);
                                            }

                                            @Override
                                            public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String id, int position, int index) {
                                                albumList = uploadPicBeen;
                                                updatePic(picBean);
                                            }

                                            @Override
                                            public void edit(List<UploadPicBean> uploadPicBeen, String des, String id, boolean flag) {
                                                albumList = uploadPicBeen;
                                            }

                                            @Override
                                            public void set(List<UploadPicBean> uploadPicBeen, String id) {
                                                albumList = uploadPicBeen;

                                            }
                                        }, NewTrackActV2.this);
                                        dialog.show(getSupportFragmentManager(), "");
                                    }
                                LOG.e(false, TAG, marker.getTitle() + "\n" + marker.getTitle());
                            }
                        }
                        parent.setVisibility(View.GONE);
                    } else if (marker.getTitle().equals("me")) {
                        parent = null;
                    } else {
                        parent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_say_hello, null);
                        final ImageView iv_avatar = (ImageView) parent.findViewById(R.id.iv_avatar);
                        final ImageView iv_hat = (ImageView) parent.findViewById(R.id.iv_hat);
                        final ImageView iv_bg = (ImageView) parent.findViewById(R.id.iv_bg);
                        final TextView tv_name = (TextView) parent.findViewById(R.id.tv_name);
                        final TextView tv_recall = (TextView) parent.findViewById(R.id.tv_recall);
                        final TextView tv_distance = (TextView) parent.findViewById(R.id.tv_distance);
                        btn_share = (Button) parent.findViewById(R.id.btn_share);
                        Button btn_to_hi = (Button) parent.findViewById(R.id.btn_to_hi);
                        TextView btn_gift = (TextView) parent.findViewById(R.id.btn_gift);
                        ImageView iv_rule = (ImageView) parent.findViewById(R.id.iv_rule);
                        RelativeLayout rl_rule = (RelativeLayout) parent.findViewById(R.id.rl_rule);
                        Button btn_xiuavatar = (Button) parent.findViewById(R.id.btn_xiuavatar);
                        Button btn_xiuname = (Button) parent.findViewById(R.id.btn_xiuname);
                        Button btn_xiuacheve = (Button) parent.findViewById(R.id.btn_xiuacheve);
                        ll_hime = (LinearLayout) parent.findViewById(R.id.ll_hime);
                        btn_share.setOnClickListener(NewTrackActV2.this);
                        btn_to_hi.setOnClickListener(NewTrackActV2.this);
                        iv_rule.setOnClickListener(NewTrackActV2.this);
                        btn_xiuavatar.setOnClickListener(NewTrackActV2.this);
                        btn_xiuname.setOnClickListener(NewTrackActV2.this);
                        btn_xiuacheve.setOnClickListener(NewTrackActV2.this);
                        final DrawCircleView iv_circle = (DrawCircleView) parent.findViewById(R.id.iv_circle);
                        // The default false makes the greet button send a friend request;
                        // is_friend 2 switches it to chat.
                        btn_to_hi.setTag(R.id.tag_first, false);
                        DecimalFormat format = new DecimalFormat("#.#");
                        // Friends and team members open a chat or a profile directly, and a hidden
                        // view is returned. Example: "friend_42" yields id "42" through
                        // substring(7), and "group_42" yields "42" through substring(6).
                        if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("friend_")) {
                            parent.setVisibility(View.GONE);
                            for (RealPositionBean.GData data : nearByBean.data) {
                                if (data.user.id == Integer.parseInt(marker.getTitle().substring(7))) {
                                    ChatActivity.startPrivateChat(context, marker.getTitle().substring(7), data.user.uname, data.user.avatar, data.user.level, true);
                                }
                            }
                        } else if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("group_")) {
                            parent.setVisibility(View.GONE);
                            PersonalCenterActivity.viewProfile(context, marker.getTitle().substring(6), true);
                        } else
                            for (RealPositionBean.GData bean : nearByBean.data) {
                                // Any other title is compared with each nearby user's name, and a
                                // match fills in the card.
                                if (!TextUtils.isEmpty(bean.user.uname))
                                    if (marker.getTitle().equals(bean.user.uname)) {
                                        // Users with a gift get the gift layout, whose images are
                                        // taken from fixed entries of the global config list.
                                        if (gBean != null && bean.gift > 0) {
                                            btn_gift.setText(getString(R.string.rob));
                                            iv_bg.setVisibility(View.VISIBLE);
                                            iv_hat.setVisibility(View.VISIBLE);
                                            rl_rule.setVisibility(View.VISIBLE);
                                            btn_to_hi.setVisibility(View.GONE);
                                            btn_share.setVisibility(View.GONE);
                                            Glide.with(NewTrackActV2.this).load(gBean.data.get(25).url).into(iv_rule);
                                            Glide.with(NewTrackActV2.this).load(gBean.data.get(7).url).into(iv_bg);
                                            Glide.with(NewTrackActV2.this).load(gBean.data.get(6).url).into(iv_hat);
                                        } else {
                                            // is_friend 0 shows the greet button and praises, 1
                                            // shows a non-clickable opened-chat label, and 2
                                            // switches the button to chat.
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
                                        }

                                        // The user id goes on each button's tag for onClick, and
                                        // btn_to_hi also carries the user object under tag_Second.
                                        btn_share.setTag(bean.user_id);
                                        btn_xiuavatar.setTag(bean.user_id);
                                        btn_to_hi.setTag(bean.user_id);
                                        btn_to_hi.setTag(R.id.tag_Second, bean.user);
                                        iv_rule.setTag(bean.user_id);
                                        btn_xiuname.setTag(bean.user_id);
                                        btn_xiuacheve.setTag(bean.user_id);
                                        tv_name.setText(bean.user.uname);
                                        tv_distance.setText(String.format(getResources().getString(R.string.world_distance), format.format(bean.user.total_distance / 1000.0), bean.user.percent + "%"));
                                        ImageLoader.getInstance().displayImage(bean.user.avatar, iv_avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                        iv_avatar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                PersonalCenterActivity.viewProfile(context, String.valueOf(bean.user_id), true);
                                            }
                                        });
                                        // Level 1 draws no ring. From levels 2 to 13 the ring uses
                                        // level + 1 colours, from 14 up it uses all of rgb.
                                        if (bean.user.level > 1) {
                                            int[] coo;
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
                }
                return parent;
            }
        });
    }

    private void addClusteredGeoJsonSource(MapboxMap mapboxMap, String user_id) {
        try {
            // Adds a clustered GeoJSON source named user_id, loaded from the server asset of that
            // name, clustering up to zoom 11 within a radius of 50. Four circle layers and a count
            // label layer follow, with fixed ids that match those clearLayer removes.
            mapboxMap.addSource(
                    new GeoJsonSource("" + user_id,
                            new URL(OkHttpUtils.route("https://api.trackapp.example/assets/" + user_id + ".geojson")),
                            new GeoJsonOptions().withCluster(true).withClusterMaxZoom(11).withClusterRadius(50))
            );
        } catch (MalformedURLException malformedUrlException) {
            Log.e("dataClusterActivity", "Check the URL " + malformedUrlException.getMessage());
        }

        // Thresholds by point_count, with radii: cluster-0 is 1000 and up (25), cluster-1 is
        // 100–999 (20), cluster-2 is 10–99 (16) and cluster-3 is 0–9 (12.5). All four share one
        // colour. Example: a cluster of 250 points draws with radius 20.
        int[][] layers = new int[][]{
                new int[]{1000, Color.parseColor("#fed532")},
                new int[]{100, Color.parseColor("#fed532")},
                new int[]{10, Color.parseColor("#fed532")},
                new int[]{0, Color.parseColor("#fed532")}
        };
        float[] radius = {25f, 20f, 16f, 12.5f};

        for (int i = 0; i < layers.length; i++) {
//Add cluster circle layers
            CircleLayer circles = new CircleLayer("cluster-" + i, "" + user_id);

            circles.setProperties(
                    PropertyFactory.circleColor(layers[i][1]),
                    PropertyFactory.circleRadius(radius[i])
            );

// Add a filter to the cluster layer that hides the circles based on "point_count"
            circles.setFilter(
                    i == 0
                            ? Filter.gte("point_count", layers[i][0])
                            : Filter.all(
                            Filter.gte("point_count", layers[i][0]), Filter.lt("point_count", layers[i - 1][0])
                    )
            );
            mapboxMap.addLayer(circles);
        }
//Add the count labels
        SymbolLayer count = new SymbolLayer("count", "" + user_id);

        count.setProperties(
                PropertyFactory.textField("{point_count}"),
                PropertyFactory.textSize(14f),
                PropertyFactory.textColor(Color.parseColor("#333333"))
        );

        mapboxMap.addLayer(count);
    }

    private Handler chaiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Resets the trip. The service is told to stop, every total and the window are
            // cleared, and all polylines and markers, "me" included, leave the map.
            if (msg.what == 1) {
                msgService.changeOrStopTracking(new TrackTypeBean(track_type, true));
                startTime = 0;
                totalCarben = 0;
                totalDistance = 0;
                AllDistance = 0;
                binding.tvTan.setText("0");
                binding.tvMills.setText("0");
                mapLocationArrayList.clear();
                if (mapboxMap != null) {
                    for (Polyline polyline : mapboxMap.getPolylines()) {
                        mapboxMap.removePolyline(polyline);
                    }
                    for (Marker marker : mapboxMap.getMarkers()) {
                        mapboxMap.removeMarker(marker);
                    }
                }
            }
        }
    };

    /**
     * Runs on the Timer's own thread each second. View updates are passed on through handlerUI and
     * chaiHandler.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            startTime++;
            Message message = new Message();
            message.obj = startTime;
            message.what = 1;
            handlerUI.sendMessage(message);
            // Example: the team markers refresh at 60, 120 and 180 seconds.
            if (startTime % 60 == 0)
                getTeamList(groupId, chatId);
            try {
                if (mapLocationArrayList.size() > 0) {
                    String time = DateUtil.getFormatDate("yyyy-MM-dd : HH:ss:mm", mapLocationArrayList.get(mapLocationArrayList.size() - 1).time);
                    // When DateUtil.dayFormat labels the newest point's time "昨", the trip is
                    // reset through chaiHandler. Errors while formatting are only printed.
                    if (DateUtil.dayFormat(time).equals("昨")) {
                        chaiHandler.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * gBean holds the global config used for gift images, and rgb holds the level-ring colours,
     * both loaded in initActionMenu.
     */
    private GlobaleConfigBean gBean;
    private int[] rgb;

    private void takeCamera() {
        // Names the photo file by the current millisecond under the camera folder, creates the
        // folder if needed, and hands the file to PicUtils.getPicFromCamera.
        takePicPath = FileUtil.getExternalDir(context) + "/rallaro/camera/" + System.currentTimeMillis() + ".jpg";
        File files = new File(FileUtil.getExternalDir(context) + "/rallaro/camera/");
        File file = new File(takePicPath);
        try {
            if (!files.exists())
                files.mkdirs();
            if (!file.exists())
                file.createNewFile();
            else
                file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PicUtils.getPicFromCamera(this, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for every request code.
        if (data != null) {
            // Requests 1 and 5 return a picked image, whose path is posted as a Pic through
            // EventBus.
            if (requestCode == 1) {
                Uri selectedImage = data.getData();
                String path = FileUtil.getPath(context, selectedImage);
                Pic pic = new Pic(path);
                EventBus.getDefault().post(pic);
            } else if (requestCode == 5) {
                Uri selectedImage = data.getData();
                String path = FileUtil.getPath(context, selectedImage);
                Pic pic = new Pic(path);
                EventBus.getDefault().post(pic);
            } else if (requestCode == 100) {
                // Request 100 brings back the edited point as a PointList of strings, which are
                // parsed back into a LocationBean. A malformed number throws here.
                PointList pointList = (PointList) data.getSerializableExtra("location");
                LocationBean bean = new LocationBean();
                bean.track_type = Integer.parseInt(pointList.track_type);
                bean.distance = pointList.distance;
                bean.duration = pointList.duration;
                bean.altitude = Double.valueOf(pointList.altitude);
                bean.lan = Double.valueOf(pointList.latitude);
                bean.lon = Double.valueOf(pointList.longitude);
                bean.content = pointList.content;
                bean.speed = Float.valueOf(pointList.speed);
                bean.city = pointList.city;
                bean.street = pointList.street;
                bean.address = pointList.street;
                bean.id = pointList.id;
                bean.time = Long.valueOf(pointList.logTime);
                bean.point_type = pointList.point_type;
                List<Pic> img = new ArrayList<>();
                if (pointList.img_url != null && pointList.img_url.size() > 0) {
                    for (String str : pointList.img_url) {
                        Pic pic = new Pic(str);
                        img.add(pic);
                    }
                    bean.pic = img;
                }
                // The new tree holo joins the list and is drawn at index size − 1, and it is
                // posted on EventBus before the upload.
                treeHoloList.add(bean);
                addStaticPos(bean, treeHoloList.size() - 1);
                Map<String, String> param = new IdentityHashMap<>();
                param.put("data", gson.toJson(pointList));
                String url = "https://api.trackapp.example/v4/local/push-hole";
                EventBus.getDefault().post(treeHoloList.get(treeHoloList.size() - 1));
                // With a connection the point is posted to the server. A success stores the server
                // id on the last list entry and opens ChooseShareSpanAct, and a failure re-posts
                // the bean on EventBus. Offline, the bean is posted at once.
                if (ReadPhoneInfo.isNetworkConnected(context)) {
                    GNetFactory.getInstance().jsonPostFile(context, url, param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                        @Override
                        public void requestSucceed(final TrackDeleteBean result) throws Exception {
                            if (result != null) {
                                if (result.code == 0) {
                                    treeHoloList.get(treeHoloList.size() - 1).id = result.data.data.id;
                                    ChooseShareSpanAct.lanuch(NewTrackActV2.this, 0, result.data.data);
                                }
                                MyToast.makeText(context, result.data.info);
                            }
                        }

                        @Override
                        public void requestFailed() {
                            EventBus.getDefault().post(bean);
                        }
                    });
                } else {
                    EventBus.getDefault().post(bean);
                }
            } else if (requestCode == ShowTreeHoloAct.RequestCode) {
                // Result of ShowTreeHoloAct. A report does nothing. pos < 0 clears the tree holo
                // at position and removes its marker. For pos ≥ 0, a positive count updates the
                // share count and zero removes "fence<pos>".
                int pos = data.getIntExtra("position", -1);
                int count = data.getIntExtra("count", 0);
                boolean isFence = data.getBooleanExtra("isFence", false);
                boolean report = data.getBooleanExtra("report", false);
                if (!report) {
                    if (pos < 0) {
                        if (treeHoloList.size() > 0) {
                            // These use the field position, not pos, which is -1 for a tree holo.
                            treeHoloList.get(position).point_type = 0;
                            treeHoloList.get(position).id = "";
                            treeHoloList.get(position).content = "";
                            treeHoloList.get(position).pic = null;
                            removeMarker("tree" + position);
                        }
                    } else {
                        if (count > 0) {
                            if (isFence) {
                                geoFenceBean.data.get(pos).share = String.valueOf(count);
                            } else {
                                treeHoloList.get(position).share = String.valueOf(count);
                            }
                        } else {

                            removeMarker("fence" + pos);
                        }
                    }
                }

            } else if (requestCode == 15) {
                // Request 15 renames every marker whose title has none of the known prefixes, such
                // as the start marker, to the returned location. Every marker is passed to
                // updateMarker.
                String location = data.getStringExtra("location");
                for (Marker marker : mapboxMap.getMarkers()) {
                    if (!(marker.getTitle().startsWith("fence")
                            || marker.getTitle().startsWith("force")
                            || marker.getTitle().startsWith("rallaro")
                            || marker.getTitle().startsWith("pic")
                            || marker.getTitle().startsWith("tree")
                            || marker.getTitle().startsWith("friend_")
                            || marker.getTitle().startsWith("me")
                    ))
                        marker.setTitle(location);
                    mapboxMap.updateMarker(marker);
                }
            } else if (requestCode == 90) {
                // Request 90 joins a team. It needs a non-empty chatId and then selects the team
                // view as onNewIntent does.
                if (!TextUtils.isEmpty(data.getStringExtra("chatId"))) {
                    groupId = data.getStringExtra("groupId");
                    chatId = data.getStringExtra("chatId");
                    conversionId = data.getStringExtra("conversionId");
                    binding.ivQuit.setVisibility(View.VISIBLE);
                    binding.ivChat.setVisibility(View.VISIBLE);
                    clearLayer();
                    clickPos = 3;
                    hide = true;
                    binding.ivPeople.setText(getString(R.string.world_group));
                    binding.tvGroup.setText(getString(R.string.world_hide));
                    getTeamList(groupId, chatId);
                }
            }
        }
    }

    private void removeMarker(String s) {

        // Removes every marker whose title equals s exactly, so "tree1" does not remove "tree12".
        for (Marker marker : mapboxMap.getMarkers()) {
            if (!TextUtils.isEmpty(marker.getTitle())) {
                if (marker.getTitle().equals(s))
                    mapboxMap.removeMarker(marker);
            }
        }
    }

    private CameraReceiver cameraReceiver;

    public class CameraReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the new-picture broadcast unless "rec_save" is true. The picture's file path
            // is read from the MediaStore DATA column and passed to getPicLocation, and any
            // failure, such as a null cursor, is ignored.
            boolean open = SharedUtil.getBooleanCommon(context, "rec_save");
            if (!open) {
                Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
                try {
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    cursor.close();
                    LOG.e(false, TAG, path);
                    getPicLocation(path);
                } catch (Exception e) {
                }
            }
        }
    }

    private boolean toLarge;

    @Override
    public void onZoomChange(MapView view, int newZoom, int oldZoom) {
        // Zooming in to exactly 11, the cluster max zoom set in addClusteredGeoJsonSource, turns
        // on marker reloads in onCameraPosition. Zooming out to exactly 10 turns them off and
        // removes every marker except "me", "rallaro" and one titled exactly "group_". Example: 10
        // → 11 turns reloads on, and 12 → 11 leaves the flag unchanged.
        zoomNow = newZoom;
        if (oldZoom < newZoom) {
            if (newZoom == 11) {
                toLarge = true;
            }
        } else {
            if (newZoom == 10)
                if (mapboxMap != null) {
                    toLarge = false;
                    if (mapboxMap.getMarkers().size() >= 1) {
                        for (Marker marker : mapboxMap.getMarkers()) {
                            if (!marker.getTitle().equals("me") && !marker.getTitle().equals("rallaro") && !marker.getTitle().equals("group_")) {
                                mapboxMap.removeMarker(marker);
                            }
                        }
                    }
                }
        }
    }

    @Override
    public void onCameraPosition(LatLng latLng) {
        LOG.e(false, "TAG", latLng.getLatitude() + "");
        if (toLarge) {
            // Reload only after the centre moves by at least 0.001° in any direction.
            if (Math.abs(latLng.getLatitude() - lati) >= 0.001 || Math.abs(latLng.getLongitude() - longi) >= 0.001) {
                // Example: with the last reload at latitude 30.0000, a move to 30.0006 loads
                // nothing, while a move to 30.0012 loads again. lati and longi start at 0, so the
                // first move after zooming in reloads.
                LoadMarker loadMarker = new LoadMarker();
                lati = latLng.getLatitude();
                longi = latLng.getLongitude();
                loadMarker.execute(latLng);
            }

        }
    }

    private double lati, longi;

    private void insertDummyContactWrapper() {
        // Collects the storage and filesystem permissions not yet granted and requests them
        // together with code 124.
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, "android.permission.READ_EXTERNAL_STORAGE"))
            permissionsNeeded.add("Read File");
        if (!addPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE"))
            permissionsNeeded.add("Write File");
        if (!addPermission(permissionsList, "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"))
            permissionsNeeded.add("observer File");

        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }

    // 检查权限
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Adds a missing permission to the list. It returns false only when the permission is
        // missing and no rationale should be shown.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Request code passed to requestPermissions for the storage permissions.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
}
