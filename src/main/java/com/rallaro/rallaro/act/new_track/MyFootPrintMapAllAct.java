/*
 * Shows one trip on a map with a sliding panel that lists its days, and lets the trip's owner edit
 * points, photos and segment types. Once the map is ready, getRequest loads the trip detail: a
 * remote trip by id, or a locally stored photo trip by time range. It builds the adapter's per-day
 * list with numbered marker entries between segments and hands the days to drawAllLines, which
 * clears the map, frames it, draws each segment through DrawSingle and numbers change points with
 * addChangePoint. Marker titles carry a prefix, or a route id plus a point index, and the
 * info-window adapters set by showInfoWindow parse those titles back to decide what to show. The
 * fields mapBean, count and request, and the tags on ivUp, ivLarge and the two toggle buttons, are
 * state shared across handlers; most edit actions end by calling getRequest again so the map is
 * redrawn from the server's answer.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadAsyncTask;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.tu_sdk.ShareTrackAct;
import com.rallaro.rallaro.adapter.BottomDataAdapter;
import com.rallaro.rallaro.adapter.DateAdapter;
import com.rallaro.rallaro.databinding.ActMyFootprintMapallBinding;
import com.rallaro.rallaro.databinding.ItemUpdatePointBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.ChangeTrackDialog;
import com.rallaro.rallaro.dialog.ChooseMapStyleDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.rallaro.rallaro.dialog.UploadDataDialog;
import com.rallaro.rallaro.inter.ChooseMoodListener;
import com.rallaro.rallaro.inter.DrawSelectListener;
import com.rallaro.rallaro.inter.OnLocationListener;
import com.rallaro.rallaro.inter.UploadCallBack;
import com.rallaro.rallaro.inter.UploadListResult;
import com.rallaro.rallaro.inter.UploadResultCallBack;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.rallaro.rallaro.util.TrackUpLoadUtil;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.rallaro.rallaro.wight.AvatarView;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.AddPicResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DeletePointRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DeletePointResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Info;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailAllBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.PhotoBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Route;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SpanLengthBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackChartBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDataListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripPhotoAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MapStyleBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DataManagerUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的足迹 首页
 */
public class MyFootPrintMapAllAct extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, BottomDataAdapter.ClickMoreCallBack, DrawSelectListener,
        OnLocationListener, UploadCallBack, TuShowViewUtil.OnResultPictures, ShareOpenDialog.clickCallBack {

    /**
     * Log tag, used when logging the album upload payload and the screenshot path before sharing.
     */
    private static final String TAG = MyFootPrintMapAllAct.class.getSimpleName();

    /**
     * Default camera target before any trip data arrives. getRequest returns the camera here at
     * zoom 3 when the response carries a geohash instead of day routes.
     */
    private double localLat = 39.919468;

    /**
     * Longitude paired with localLat for the default camera target.
     */
    private double localLon = 116.427093;

    /**
     * Last successful trip-detail response. Many handlers read mapBean.data directly, so they
     * expect getRequest to have succeeded at least once before the user can reach them.
     */
    private MyTrackDetailAllBean mapBean;

    /**
     * Holds one Route per entry of mapBean.data.route, in the same order and including days
     * without points, so an adapter position can be used directly as a route index in selectDay,
     * selectTrack and onActivityResult.
     */
    private DateAdapter allAdapter;

    /**
     * Assigned in onMapReady and null until then; methods that can run before the map is ready
     * test it first.
     */
    private MapboxMap mapboxMap;

    private ActMyFootprintMapallBinding binding;

    /**
     * Zoom used by moveCamera when it is given only a start point. selectDay and selectTrack reset
     * it to 10 before moving the camera.
     */
    private int zoom = 10;

    /**
     * Trip id from the launch intent as a string. The local-trip launch overload does not set it,
     * so it stays null in that mode.
     */
    private String trip_id;

    /**
     * Index into updateInfo.info of the point whose info-window button was pressed. LocationTask
     * and the long-press edit read it after the user returns from another screen.
     */
    private int clickPos;

    /**
     * Segment whose point is being edited, taken from the update button's keyed tag. LocationTask
     * reads its route, track and point fields once photos are picked.
     */
    private Info updateInfo;

    /**
     * Gate for the share button. A failed load, or an exception in selectDay or selectTrack, sets
     * it false, and their successful runs set it true again.
     */
    private boolean request = true;

    /**
     * Largest zoom reported by the map in onMapReady; the zoom-in button stops stepping once
     * zoomNow reaches it.
     */
    private double zoomMax;

    /**
     * Smallest zoom reported by the map in onMapReady, compared by the zoom-out button.
     */
    private double zoomMin;

    /**
     * Running number for change-point markers. addChangePoint keeps incrementing it across calls,
     * so numbering continues from one day into the next. It is reset to 0 before a full redraw and
     * set to a day's header number in selectDay.
     */
    int count = 0;

    /**
     * Zoom as tracked by the zoom buttons. It is seeded from the camera in onMapReady and changed
     * only by doClick, so gesture zooms are not reflected in it.
     */
    private double zoomNow = 10;

    /**
     * Task that geocodes the chosen point and uploads the picked pictures; a new one is created
     * for each pick.
     */
    LocationTask locationTask;

    /**
     * When true, getRequest adds where=1 to its request, and 1 instead of 0 is passed on to the
     * share, tree-holo and album screens.
     */
    private boolean from_line;

    /**
     * When true, onCreate shows the rl_click overlay with inline icons until it is tapped.
     */
    private boolean isFirstCreate;

    /**
     * Inner position of the marker entry tapped in selectTrack, read by the street-name result
     * handler.
     */
    private int clickPosition;

    /**
     * Day index of the marker entry tapped in selectTrack, used with clickPosition to find the
     * segment whose street name changes.
     */
    private int dayPosition;

    /**
     * Marker entry tapped in selectTrack. Its isStart flag decides whether the start or the end
     * street is edited, and its route_id is sent with the update.
     */
    private Info clickInfo;

    /**
     * Start of the local trip's time range. It is sent to the local detail endpoint and also used,
     * parsed as a long, as the DBUtils key for that trip.
     */
    private String startTime;

    /**
     * End of the local trip's time range, sent with startTime to the local detail endpoint.
     */
    private String endTime;

    /**
     * Local mode: getRequest uses the local detail endpoint, the add button stays hidden, and the
     * info windows open the local photo dialog instead of point details.
     */
    private boolean fromLocal;

    /**
     * Local photo entries passed in through the intent. Album dialog callbacks edit this object in
     * place and write it back through DBUtils.
     */
    private InitLocalTrackRequest localTrackRequest;

    /**
     * Serializer for JSON-valued request parameters, such as the edited point and the album photo
     * payload.
     */
    private Gson gson;

    /**
     * Line colours indexed by the integer value of a segment's track_type; lineHandler reads
     * res[track_type], so every track_type in the data must be a valid index here.
     */
    private int[] res;

    /**
     * Only adds extra analytics events and is passed to the album dialog through buildChoice; it
     * does not change the map logic.
     */
    private boolean choice;

    /**
     * Screenshot image handed to the share action.
     */
    private UMImage umImage;

    /**
     * Opens a remote trip by id. from_line decides whether where=1 is added to the detail request.
     */
    public static void lanuch(Activity activity, String trip_id, boolean from_line) {
        Intent intent = new Intent(activity, MyFootPrintMapAllAct.class);
        intent.putExtra("trip_id", trip_id);
        intent.putExtra("from_line", from_line);
        activity.startActivity(intent);
    }

    /**
     * Same as the remote overload, plus the choice flag that adds extra analytics events.
     */
    public static void lanuch(Activity activity, String trip_id, boolean from_line, boolean choice) {
        Intent intent = new Intent(activity, MyFootPrintMapAllAct.class);
        intent.putExtra("trip_id", trip_id);
        intent.putExtra("from_line", from_line);
        intent.putExtra("choice", choice);
        activity.startActivity(intent);
    }

    /**
     * Takes a numeric trip id and converts it to the string form onCreate reads. It sets the
     * first-use overlay flag and leaves from_line false.
     */
    public static void lanuch(Activity activity, int trip_id, boolean isFirstCreate) {
        Intent intent = new Intent(activity, MyFootPrintMapAllAct.class);
        intent.putExtra("trip_id", String.valueOf(trip_id));
        intent.putExtra("isFirstCreate", isFirstCreate);
        activity.startActivity(intent);
    }

    /**
     * Opens a locally stored photo trip. startTime and endTime are copied out of the request
     * because getRequest and the DBUtils calls read them as separate fields, and from_line is
     * forced true.
     */
    public static void lanuch(Activity activity, InitLocalTrackRequest request, boolean from_local) {
        Intent intent = new Intent(activity, MyFootPrintMapAllAct.class);
        intent.putExtra("localTrackRequest", request);
        intent.putExtra("startTime", request.startTime);
        intent.putExtra("endTime", request.endTime);
        intent.putExtra("fromLocal", from_local);
        intent.putExtra("from_line", true);
        activity.startActivity(intent);
    }

    /**
     * Reads the launch extras, wires every button to onClick, and defers the first network load
     * until the map is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map library needs its instance created with the access token before setContentView
        // inflates the MapView.
        Mapbox.getInstance(context, getString(R.string.token));
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_footprint_mapall);
        StatuesBarUtil.setStatuesBar(this);
        // Fetches the per-track-type line colours once; lineHandler indexes them for every
        // polyline.
        res = TrackUtil.chooseTrackLine(context);
        gson = new Gson();
        trip_id = getIntent().getStringExtra("trip_id");
        from_line = getIntent().getBooleanExtra("from_line", false);
        isFirstCreate = getIntent().getBooleanExtra("isFirstCreate", false);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        fromLocal = getIntent().getBooleanExtra("fromLocal", false);
        choice = getIntent().getBooleanExtra("choice", false);
        // Non-null only when the activity was started through the local-trip overload.
        localTrackRequest = (InitLocalTrackRequest) getIntent().getSerializableExtra("localTrackRequest");
        // The adapter calls back into this activity for item clicks, the more-data button and day
        // or segment selection.
        allAdapter = new DateAdapter(this, this, this);
        binding.listview.setAdapter(allAdapter);
        binding.listview.setOnItemClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivToShare.setOnClickListener(this);
        binding.getRoot().findViewById(R.id.iv_data).setOnClickListener(this);
        binding.btnShare.setOnClickListener(this);
        binding.ivAlbum.setOnClickListener(this);
        // View tags serve as state. ivAlbum's tag is set but never read here, while ivUp, ivLarge,
        // ivAlbumShow and ivShowMarker are read back by onClick and the touch listener.
        binding.ivAlbum.setTag(false);
        binding.ivUp.setOnClickListener(this);
        // ivUp's tag is the panel state: 1 collapsed (list hidden, map full height), 3 and 4
        // half-open (panel 900 px, map 1000 px, back bar shown), 2 fully open (panel fills the
        // screen). The touch listener and the iv_up click move between these values.
        binding.ivUp.setTag(1);
        binding.llTouch.setTag(0);
        binding.btnBack.setOnClickListener(this);
        binding.ivAdd.setOnClickListener(this);
        binding.ivLarge.setOnClickListener(this);
        // true means the bottom panel is visible; iv_large flips it.
        binding.ivLarge.setTag(true);
        binding.ivAlbumShow.setOnClickListener(this);
        // false means photo markers are shown and true means they are hidden; the initial false
        // matches the photos that getRequest adds.
        binding.ivAlbumShow.setTag(false);
        binding.ivShowMarker.setOnClickListener(this);
        // false means track and point markers are shown and true means they are hidden.
        binding.ivShowMarker.setTag(false);
        binding.rlClick.setOnClickListener(this);
        // Default style; getRequest replaces it with the trip's own map_style when the response
        // has one.
        binding.mapview.setStyleUrl(getString(R.string.style_url));
        // The MapView must receive each activity lifecycle call; this and the overrides below
        // forward them.
        binding.mapview.onCreate(savedInstanceState);
        // A local trip has no server trip to share, so the share icon is hidden.
        if (localTrackRequest != null) {
            binding.ivToShare.setVisibility(View.GONE);
        }
        Icon icon = IconFactory.getInstance(context).fromResource(R.mipmap.icon_position);
        MarkerOptions item = new MarkerOptions();
        item.position(new LatLng(localLat, localLon));
        item.setIcon(icon);
        // The first request waits for the map because its success path draws lines and markers
        // through mapboxMap.
        binding.mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapbox) {
                mapboxMap = mapbox;
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(localLat, localLon))
                        .build();
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // The zoom limits are read once here; doClick compares zoomNow against them.
                zoomMax = mapboxMap.getMaxZoomLevel();
                zoomMin = mapboxMap.getMinZoomLevel();
                zoomNow = mapboxMap.getCameraPosition().zoom;
                getRequest();

            }
        });

        // The album and marker toggles are hidden when the stored "lofin_name" value is empty.
        if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
            binding.ivAlbumShow.setVisibility(View.GONE);
            binding.ivShowMarker.setVisibility(View.GONE);
        } else {
            binding.ivAlbumShow.setVisibility(View.VISIBLE);
            binding.ivShowMarker.setVisibility(View.VISIBLE);
        }
        if (isFirstCreate) {
            binding.rlClick.setVisibility(View.VISIBLE);
            String two = getString(R.string.first_track_two);
            SpannableString spannableString = new SpannableString(two);
            ImageSpan imageSpan = new ImageSpan(context, R.mipmap.icon_notice_position);
            ImageSpan imageSpan2 = new ImageSpan(context, R.mipmap.icon_notice_change);
            // Each ImageSpan replaces the literal word in the resource text with an icon; 8 and 6
            // are the lengths of "position" and "change". The resource text is expected to contain
            // both words.
            spannableString.setSpan(imageSpan, two.indexOf("position"), two.indexOf("position") + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(imageSpan2, two.indexOf("change"), two.indexOf("change") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvTrackTwo.setText(spannableString);
        }

        // Handles swipes on the panel handle. A move of more than 10 px down counts as a swipe
        // down, any negative move as a swipe up, and 0 to 10 px as a tap.
        binding.llTouch.setOnTouchListener(new View.OnTouchListener() {

            // Kept between events: downY is set on ACTION_DOWN and compared with upY on ACTION_UP.
            float downY, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        //手指下滑超过10像素时收起底部列表，上滑时展开，其余视为点击并重画全部轨迹
                        int tagFlag = (int) binding.ivUp.getTag();
                        ViewGroup.LayoutParams params;
                        // Example: down at y=500 and up at y=520 gives 20, a swipe down; up at
                        // y=495 gives -5, a swipe up; up at y=506 gives 6, handled as a tap.
                        if (upY - downY > 10) {
                            // A swipe down from fully open (2) leaves the panel half-open in state
                            // 4.
                            if (tagFlag == 2) {
                                params = binding.llBottom.getLayoutParams();
                                // Fixed pixel heights: the panel becomes 900 px and, further down,
                                // the map 1000 px.
                                params.height = 900;
                                binding.llBottom.setLayoutParams(params);
                                binding.ivUp.setImageResource(R.mipmap.icon_top);
                                binding.listview.setVisibility(View.VISIBLE);
                                binding.llTitlebar.setVisibility(View.GONE);
                                binding.rlBack.setVisibility(View.VISIBLE);
                                binding.ivLarge.setVisibility(View.VISIBLE);
                                binding.ivUp.setTag(4);
                                params = binding.mapview.getLayoutParams();
                                params.height = 1000;
                                binding.mapview.setLayoutParams(params);
                                if (choice) {
                                    MobclickAgent.onEvent(context, "Export_lines_choice_details_des_down");
                                }
                            } else if (tagFlag == 3 || tagFlag == 4) {
                                params = binding.llBottom.getLayoutParams();
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                binding.llBottom.setLayoutParams(params);
                                binding.ivUp.setImageResource(R.mipmap.btn_up);
                                binding.listview.setVisibility(View.GONE);
                                binding.llTitlebar.setVisibility(View.VISIBLE);
                                binding.rlBack.setVisibility(View.GONE);
                                binding.ivLarge.setVisibility(View.GONE);
                                binding.ivUp.setTag(1);
                                params = binding.mapview.getLayoutParams();
                                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                                binding.mapview.setLayoutParams(params);
                            }
                        } else if (upY - downY < 0) {
                            if (tagFlag == 3 || tagFlag == 4) {
                                params = binding.llBottom.getLayoutParams();
                                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                                binding.llBottom.setLayoutParams(params);
                                binding.ivUp.setImageResource(R.mipmap.btn_down);
                                binding.listview.setVisibility(View.VISIBLE);
                                binding.llTitlebar.setVisibility(View.VISIBLE);
                                binding.rlBack.setVisibility(View.GONE);
                                binding.ivLarge.setVisibility(View.GONE);
                                binding.ivUp.setTag(2);
                                if (choice) {
                                    MobclickAgent.onEvent(context, "Export_lines_choice_details_des_up_up");
                                }
                            } else if (tagFlag == 1) {
                                params = binding.llBottom.getLayoutParams();
                                params.height = 900;
                                binding.llBottom.setLayoutParams(params);
                                binding.ivUp.setImageResource(R.mipmap.icon_top);
                                binding.listview.setVisibility(View.VISIBLE);
                                binding.llTitlebar.setVisibility(View.GONE);
                                binding.rlBack.setVisibility(View.VISIBLE);
                                binding.ivLarge.setVisibility(View.VISIBLE);
                                binding.ivUp.setTag(3);
                                params = binding.mapview.getLayoutParams();
                                params.height = 1000;
                                binding.mapview.setLayoutParams(params);
                                if (choice) {
                                    MobclickAgent.onEvent(context, "Export_lines_choice_details_des_up");
                                }
                            }
                        } else {
                            if (mapBean != null) {
                                if (mapBean.data.geohash == null) {
                                    drawAllLine(mapBean);
                                    allAdapter.notifyAllData();
                                }
                            }
                            if (choice) {
                                MobclickAgent.onEvent(context, "Export_lines_choice_details_des_all");
                            }
                        }
                        break;
                }
                // The listener consumes every event so that ACTION_UP is delivered after
                // ACTION_DOWN.
                return true;
            }
        });

    }

    /**
     * Lifecycle forwarding: the map starts and resumes after the activity does.
     */
    @Override
    protected void onStart() {
        super.onStart();
        binding.mapview.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapview.onResume();
    }

    /**
     * Pause and stop go to the map first, then to the activity.
     */
    @Override
    protected void onPause() {
        binding.mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        binding.mapview.onStop();
        super.onStop();
    }

    /**
     * The map is destroyed after the activity's own teardown has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapview.onDestroy();
    }

    /**
     * Saves the map's state into the same bundle that onCreate passes back to mapview.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapview.onSaveInstanceState(outState);
    }

    /**
     * Loads the trip detail, fills the header texts, builds the adapter's day list and draws the
     * map. The edit handlers call it again after each successful change.
     */
    private void getRequest() {
        final UploadDataDialog dataDialog = new UploadDataDialog();
        dataDialog.show(getSupportFragmentManager(), "");
        // An IdentityHashMap compares keys by reference. Each key here is put once as a literal,
        // so it behaves like a plain map for these parameters.
        Map<String, String> map = new IdentityHashMap<>();
        String url = null;
        // A local trip is looked up by its time range on one endpoint; a remote trip by trip_id on
        // another.
        if (fromLocal) {
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            url = "http://api.travel.example/v4/track/and-detail";
        } else {
            map.put("trip_id", trip_id);
            url = "http://api.travel.example/v3/track/daily-trip";
        }
        if (from_line) {
            map.put("where", "1");
        }
        GNetFactory.getInstance().jsonPostFile(context, url, map, MyTrackDetailAllBean.class, new BaseRequest<MyTrackDetailAllBean>() {
            @SuppressLint({"StringFormatMatches", "NewApi"})
            @Override
            public void requestSucceed(MyTrackDetailAllBean data) throws Exception {
                if (data != null) {
                    if (data.code == 0) {
                        // The change-point numbering starts again from 0 for the fresh data.
                        count = 0;
                        mapBean = data;
                        // The add-photo button is shown only when the stored "lofin_name" value is
                        // non-empty, the current user's id equals the trip's user_id and status is
                        // not 1, and never in local mode.
                        if (!TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name")) && GApp.getUser(context).data.user.id == mapBean.data.user_id && mapBean.data.status != 1) {
                            if (fromLocal) {
                                binding.ivAdd.setVisibility(View.GONE);
                            } else {
                                binding.ivAdd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.ivAdd.setVisibility(View.GONE);
                        }

                        // A trip-specific map style from the response replaces the default style.
                        if (!TextUtils.isEmpty(data.data.map_style)) {
                            binding.mapview.setStyleUrl(data.data.map_style);
                        }

                        // For a local trip whose four counts all come back 0, the counts are
                        // worked out from the local entries: the number of distinct countries,
                        // cities, locations and calendar days.
                        if (fromLocal && data.data.country == 0 && data.data.city == 0 && data.data.street == 0 && data.data.moment == 0) {
                            List<String> countrys = new ArrayList<>();
                            List<String> citys = new ArrayList<>();
                            List<String> streets = new ArrayList<>();
                            List<String> moments = new ArrayList<>();
                            int size = localTrackRequest.data.size();
                            boolean eqCountry = false;
                            boolean eqCity = false;
                            boolean eqStreet = false;
                            boolean eqMoment = false;
                            // The first entry seeds the four lists; each later entry is added to a
                            // list only if no existing value equals it. Example: countries A, A, B
                            // give countrys = [A, B], so the count is 2.
                            for (int i = 0; i < size; i++) {
                                if (i == 0) {
                                    countrys.add(localTrackRequest.data.get(i).country);
                                    citys.add(localTrackRequest.data.get(i).city);
                                    streets.add(localTrackRequest.data.get(i).location);
                                    // ctime is formatted as yyyy-MM-dd, so two entries from the
                                    // same day count as one moment.
                                    moments.add(DateUtil.getFormatDate("yyyy-MM-dd", localTrackRequest.data.get(i).ctime));
                                } else {
                                    // The loop stops at the first equal value with the flag true;
                                    // if none matches, the last comparison leaves it false and the
                                    // value is appended.
                                    for (String country : countrys) {
                                        if (country.equals(localTrackRequest.data.get(i).country)) {
                                            eqCountry = true;
                                            break;
                                        } else {
                                            eqCountry = false;
                                        }
                                    }

                                    if (!eqCountry) {
                                        countrys.add(localTrackRequest.data.get(i).country);
                                    }

                                    for (String city : citys) {
                                        if (city.equals(localTrackRequest.data.get(i).city)) {
                                            eqCity = true;
                                            break;
                                        } else {
                                            eqCity = false;
                                        }
                                    }

                                    if (!eqCity) {
                                        citys.add(localTrackRequest.data.get(i).city);
                                    }

                                    for (String street : streets) {
                                        if (street.equals(localTrackRequest.data.get(i).location)) {
                                            eqStreet = true;
                                            break;
                                        } else {
                                            eqStreet = false;
                                        }
                                    }

                                    if (!eqStreet) {
                                        streets.add(localTrackRequest.data.get(i).location);
                                    }

                                    for (String moment : moments) {
                                        if (moment.equals(DateUtil.getFormatDate("yyyy-MM-dd", localTrackRequest.data.get(i).ctime))) {
                                            eqMoment = true;
                                            break;
                                        } else {
                                            eqMoment = false;
                                        }
                                    }

                                    if (!eqMoment) {
                                        moments.add(DateUtil.getFormatDate("yyyy-MM-dd", localTrackRequest.data.get(i).ctime));
                                    }
                                }
                            }

                            // The distinct counts overwrite the zero counts in the response, so
                            // the summary text below shows them.
                            data.data.country = countrys.size();
                            data.data.city = citys.size();
                            data.data.street = streets.size();
                            data.data.moment = moments.size();
                        }

                        binding.tvTitle.setText(data.data.trip_name);
                        StringBuffer buffer = null;
                        // The Chinese locale uses the formatted resource. Other locales build
                        // English text, choosing the singular for counts of 0 or 1 and the plural
                        // otherwise.
                        if (ReadPhoneInfo.isZh(context)) {
                            buffer = new StringBuffer(String.format(getString(R.string.much_area), data.data.country, data.data.city, data.data.street, data.data.moment));
                        } else {
                            // Example: counts 2, 1, 5, 3 give "2 countries 1 city 5 places 3
                            // moments ".
                            buffer = new StringBuffer((data.data.country <= 1 ? data.data.country + " country " : data.data.country + " countries ") + (data.data.city <= 1 ? (data.data.city + " city ") : (data.data.city + " cities ")) + (data.data.street <= 1 ? data.data.street + " place " : data.data.street + " places ") + (data.data.moment <= 1 ? data.data.moment + " moment " : data.data.moment + " moments "));
                        }
                        SpannableString sp = new SpannableString(buffer);

                        // Finds each run of digits after the first character, recording start at
                        // the run's first digit and end at the next non-digit, so each count can
                        // be bolded.
                        SpanLengthBean bean = new SpanLengthBean();
                        List<SpanLengthBean> list = new ArrayList<>();
                        // Trace for "2 countries 1 city ": '2' at index 0 never sets start,
                        // because i must be above 0. At index 12 the '1' follows a space, so
                        // start=12; at index 13 end=13 > 12, so (12,13) is stored and a new bean
                        // begins.
                        for (int i = 0; i < buffer.length(); i++) {
                            char c = buffer.toString().charAt(i);
                            if (c >= '0' && c <= '9') {
                                if (i > 0 && (buffer.charAt(i - 1) < '0' || buffer.charAt(i - 1) > '9')) {
                                    bean.start = i;
                                    LOG.e(false, "----------", "第一个数字出现的位置:" + i);
                                }
                            } else {
                                bean.end = i;
                                LOG.e(false, "----------", "第一个数字结束的位置:" + i);
                            }

                            // A pair is stored only once end has moved past start; a zero start or
                            // end never forms a pair, which is why the number at index 0 is
                            // handled separately below.
                            if (bean.start != 0 && bean.end != 0 && bean.end > bean.start) {
                                list.add(bean);
                                bean = new SpanLengthBean();
                            }
                        }

                        // 设置字体大小 （需要设置的文本，字体开始的位置，字体结束的位置，属性）
                        sp.setSpan(new RelativeSizeSpan(1f), 0, String.valueOf(data.data.country).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Bolds the characters from 0 for the length of the country count, which
                        // assumes the text starts with that number, as the English text does.
                        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(data.data.country).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // RelativeSizeSpan(1f) leaves the size unchanged, so bold is the visible
                        // effect of each stored run.
                        for (SpanLengthBean bean1 : list) {
                            sp.setSpan(new RelativeSizeSpan(1f), bean1.start, bean1.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(new StyleSpan(Typeface.BOLD), bean1.start, bean1.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                        binding.tvArea.setText(sp);
                        // With neither a start nor an end place there is no summary to show, so
                        // the whole bottom panel is hidden.
                        if (TextUtils.isEmpty(data.data.start_pos) && TextUtils.isEmpty(data.data.end_pos)) {
                            binding.llBottom.setVisibility(View.GONE);
                        } else {
                            // Example: start and end times in early and mid month give a range
                            // such as "03.02-03.09" in MM.dd form.
                            binding.tvDate.setText(DateUtil.getFormatDate("MM.dd", DateUtil.getMils(data.data.start_time)) + "-" + DateUtil.getFormatDate("MM.dd", DateUtil.getMils(data.data.end_time)));
                            binding.tvLocation.setText(data.data.start_pos + "-" + data.data.end_pos);
                            DecimalFormat df = new DecimalFormat("#.#");
                            // Distance arrives in metres and is shown in kilometres with at most
                            // one decimal; 12345 becomes "12.3". The day count comes from
                            // DateUtil.getDays applied to the end time minus the start time in
                            // milliseconds.
                            binding.tvMain.setText(String.format(getString(R.string.track_format), df.format(Double.valueOf(data.data.total_distance) / 1000), DateUtil.getDays(DateUtil.getMils(data.data.end_time) - DateUtil.getMils(data.data.start_time)), df.format(Double.valueOf(data.data.total_carbon))));
                        }

                        // Trips without a geohash carry day routes. Each day is rebuilt into an
                        // adapter Route whose pointlist interleaves the real segments with
                        // synthetic marker entries of track_type "15", "16" and "17" that carry
                        // running numbers.
                        if (data.data.geohash == null) {
                            List<Route> list1 = new ArrayList<>();
                            // firstIndex and endIndex stay 0 if no day has points.
                            int firstIndex = 0;
                            int endIndex = 0;
                            int index = 0;
                            // firstIndex is the first day with any entry and endIndex, found
                            // below, is the last; only the first day keeps its header entry, and
                            // only the last day's final marker gets no number.
                            for (int i = 0; i < data.data.route.size(); i++) {
                                if (data.data.route.get(i).pointlist != null && data.data.route.get(i).pointlist.size() > 0) {
                                    firstIndex = i;
                                    break;
                                }
                            }
                            for (int i = data.data.route.size() - 1; i >= 0; i--) {
                                if (data.data.route.get(i).pointlist != null && data.data.route.get(i).pointlist.size() > 0) {
                                    endIndex = i;
                                    break;
                                }
                            }
                            // A Route is appended for every day, including days with no points, so
                            // adapter positions keep matching mapBean.data.route indices.
                            for (int j = 0; j < data.data.route.size(); j++) {
                                Route route = data.data.route.get(j);
                                Route route1 = new Route();
                                List<Info> infoList = new ArrayList<>();
                                if (route.pointlist != null && route.pointlist.size() > 0) {
                                    // On the first day the existing entry at index 0 becomes the
                                    // header. It takes its route_id from the entry at index 1, so
                                    // a day with points is expected to hold at least two entries.
                                    if (j == firstIndex) {
                                        route.pointlist.get(0).isStart = true;
                                        route.pointlist.get(0).route_id = route.pointlist.get(1).route_id;
                                        infoList.add(route.pointlist.get(0));
                                    } else {
                                        // On later days a new "15" header is made. index grows
                                        // when this day's first segment starts on a different
                                        // street from the previous day's last segment's end
                                        // street, or on the same street when that street is one of
                                        // two fixed street strings; a day without a previous day's
                                        // points only checks the fixed strings.
                                        if (data.data.route.get(j - 1).pointlist != null && data.data.route.get(j - 1).pointlist.size() > 0) {
                                            if (!route.pointlist.get(1).start_street_name.equals(data.data.route.get(j - 1).pointlist.get(data.data.route.get(j - 1).pointlist.size() - 1).end_street_name)) {
                                                index++;
                                            } else {
                                                if (route.pointlist.get(1).start_street_name.equals("未知") || route.pointlist.get(1).end_street_name.equals("显示位置")) {
                                                    index++;
                                                }
                                            }
                                        } else {
                                            if (route.pointlist.get(1).start_street_name.equals("未知") || route.pointlist.get(1).end_street_name.equals("显示位置")) {
                                                index++;
                                            }
                                        }
                                        Info end = new Info();
                                        end.track_type = "15";
                                        // Numbers start at 1: a marker entry never gets number 0
                                        // from here, even when no street change was counted.
                                        if (index == 0) {
                                            index++;
                                        }
                                        end.number = index;
                                        end.route_id = route.pointlist.get(1).route_id;
                                        end.isStart = true;
                                        infoList.add(end);
                                    }
                                    // Entry 0 is the header handled above; each segment from index
                                    // 1 is copied and followed by one or two marker entries.
                                    for (int k = 1; k < route.pointlist.size(); k++) {
                                        infoList.add(route.pointlist.get(k));
                                        Info info = new Info();
                                        if (k == route.pointlist.size() - 1) {
                                            // The trip's very last segment ends with a "17" entry
                                            // that keeps number 0, which selectTrack treats as no
                                            // numbered marker.
                                            if (j == endIndex) {
                                                info.track_type = "17";
                                                info.route_id = route.pointlist.get(k).route_id;
                                            } else {
                                                // infoList.size() > 3 holds from the day's second
                                                // segment on: header, first segment and its marker
                                                // already make 3. Later segments compare their end
                                                // street with the previous segment's end street; the
                                                // first compares its own start and end streets. An
                                                // empty street name also counts as a change.
                                                if (infoList.size() > 3) {
                                                    if (!TextUtils.isEmpty(route.pointlist.get(k).end_street_name) && !TextUtils.isEmpty(route.pointlist.get(k - 1).end_street_name)) {
                                                        if (!route.pointlist.get(k).end_street_name.equals(route.pointlist.get(k - 1).end_street_name)) {
                                                            index++;
                                                        } else {
                                                            if (route.pointlist.get(k).end_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                                index++;
                                                            }
                                                        }
                                                    } else {
                                                        index++;
                                                    }
                                                } else {
                                                    if (!route.pointlist.get(k).start_street_name.equals(route.pointlist.get(k).end_street_name)) {
                                                        index++;
                                                    } else {
                                                        if (route.pointlist.get(k).start_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                            index++;
                                                        }
                                                    }
                                                }

                                                info.track_type = "17";
                                                if (index == 0) {
                                                    index++;
                                                }
                                                info.number = index;
                                                info.route_id = route.pointlist.get(k).route_id;
                                            }
                                        } else {
                                            if (k < route.pointlist.size() - 1) {
                                                // Where the next segment belongs to another track,
                                                // an end marker "17" is inserted for this segment
                                                // and a start marker "15" for the next one, each
                                                // with its own number. The second number grows if
                                                // this end street differs from the next start
                                                // street.
                                                if (!route.pointlist.get(k).track_id.equals(route.pointlist.get(k + 1).track_id)) {
                                                    if (infoList.size() > 3) {
                                                        if (!TextUtils.isEmpty(route.pointlist.get(k).end_street_name) && !TextUtils.isEmpty(route.pointlist.get(k - 1).end_street_name)) {
                                                            if (!route.pointlist.get(k).end_street_name.equals(route.pointlist.get(k - 1).end_street_name)) {
                                                                index++;
                                                            } else {
                                                                if (route.pointlist.get(k).end_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                                    index++;
                                                                }
                                                            }
                                                        } else {
                                                            index++;
                                                        }
                                                    } else {
                                                        if (!route.pointlist.get(k).start_street_name.equals(route.pointlist.get(k).end_street_name)) {
                                                            index++;
                                                        } else {
                                                            if (route.pointlist.get(k).start_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                                index++;
                                                            }
                                                        }
                                                    }
                                                    // newin closes the current track and is added here;
                                                    // info, added at the bottom of the loop, opens the
                                                    // next track with the next segment's route_id and
                                                    // isStart set.
                                                    Info newin = new Info();
                                                    newin.track_type = "17";
                                                    if (index == 0) {
                                                        index++;
                                                    }
                                                    newin.number = index;
                                                    newin.route_id = route.pointlist.get(k).route_id;
                                                    infoList.add(newin);
                                                    if (!route.pointlist.get(k).end_street_name.equals(route.pointlist.get(k + 1).start_street_name)) {
                                                        index++;
                                                    } else {
                                                        if (route.pointlist.get(k).end_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                            index++;
                                                        }
                                                    }
                                                    info.track_type = "15";
                                                    if (index == 0) {
                                                        index++;
                                                    }
                                                    info.number = index;
                                                    info.route_id = route.pointlist.get(k + 1).route_id;
                                                    info.isStart = true;
                                                } else {
                                                    if (infoList.size() > 3) {
                                                        if (!TextUtils.isEmpty(route.pointlist.get(k).end_street_name) && !TextUtils.isEmpty(route.pointlist.get(k - 1).end_street_name)) {
                                                            if (!route.pointlist.get(k).end_street_name.equals(route.pointlist.get(k - 1).end_street_name)) {
                                                                index++;
                                                            } else {
                                                                if (route.pointlist.get(k).end_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                                    index++;
                                                                }
                                                            }
                                                        } else {
                                                            index++;
                                                        }
                                                    } else {
                                                        if (!route.pointlist.get(k).start_street_name.equals(route.pointlist.get(k).end_street_name)) {
                                                            index++;
                                                        } else {
                                                            if (route.pointlist.get(k).end_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                                index++;
                                                            }
                                                        }
                                                    }
                                                    if (index == 0) {
                                                        index++;
                                                    }
                                                    info.number = index;
                                                    info.track_type = "16";
                                                    info.route_id = route.pointlist.get(k).route_id;
                                                }
                                            } else {
                                                if (infoList.size() > 3) {
                                                    if (!TextUtils.isEmpty(route.pointlist.get(k).end_street_name) && !TextUtils.isEmpty(route.pointlist.get(k - 1).end_street_name)) {
                                                        if (!route.pointlist.get(k).end_street_name.equals(route.pointlist.get(k - 1).end_street_name)) {
                                                            index++;
                                                        } else {
                                                            if (route.pointlist.get(k).end_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                                index++;
                                                            }
                                                        }
                                                    } else {
                                                        index++;
                                                    }
                                                } else {
                                                    if (!route.pointlist.get(k).start_street_name.equals(route.pointlist.get(k).end_street_name)) {
                                                        index++;
                                                    } else {
                                                        if (route.pointlist.get(k).end_street_name.equals("未知") || route.pointlist.get(k).end_street_name.equals("显示位置")) {
                                                            index++;
                                                        }
                                                    }
                                                }
                                                if (index == 0) {
                                                    index++;
                                                }
                                                info.number = index;
                                                info.track_type = "16";
                                                info.route_id = route.pointlist.get(k).route_id;
                                            }
                                        }
                                        // Each segment is thus followed by exactly one entry from
                                        // this iteration, or by two when the track changes.
                                        infoList.add(info);
                                    }
                                }
                                // Only the fields listed here are copied to the adapter's Route;
                                // the segment Info objects are shared with mapBean, not copied.
                                route1.create_time = route.create_time;
                                route1.end_time = route.end_time;
                                route1.pointlist = infoList;
                                route1.distance = route.distance;
                                route1.duration = route.duration;
                                route1.end_city_name = route.end_city_name;
                                route1.end_country_name = route.end_country_name;
                                route1.end_street_name = route.end_street_name;
                                route1.start_city_name = route.start_city_name;
                                route1.start_country_name = route.start_country_name;
                                route1.start_street_name = route.start_street_name;
                                route1.time = route.time;
                                route1.track_id = route.track_id;
                                route1.isSelect = route.isSelect;
                                route1.id = route.id;
                                list1.add(route1);
                            }
                            // The adapter list must be set before drawing, because selectDay and
                            // selectTrack later read marker numbers from it.
                            allAdapter.setList(list1);
                            drawAllLine(data);
                        } else {
                            // A geohash response has no day routes to frame, so the camera goes to
                            // the default target at zoom 3 and only photos and info windows are
                            // set up.
                            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().zoom(3).target(new LatLng(localLat, localLon)).build()));
                            if (data.data.pic != null) {
                                addPhotoPos(data.data.pic);
                            }
                            showInfoWindow(data.data.route);
                        }
                        // Local photos are added in both branches, and the info-window adapter is
                        // replaced so its local_pic handling applies.
                        if (fromLocal) {
                            addPhotoPos(localTrackRequest);
                            showInfoWindow(data.data.route);
                        }

                    }
                }
                // Dismissed for any answer, as requestFailed does for none.
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed() {
                // A failed load blocks the share button until selectDay or selectTrack succeed.
                request = false;
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one marker per local photo entry, using its first image and its image count. The entry
     * index is kept in the title so the info window can find the entry again.
     */
    @SuppressLint("NewApi")
    private void addPhotoPos(InitLocalTrackRequest request) {
        List<MarkerOptions> markerOptions = new ArrayList<>();

        int size = request.data.size();
        for (int i = 0; i < size; i++) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
            ImageView iv_photo = (ImageView) view1.findViewById(R.id.iv_photo);
            TextView tv_count = (TextView) view1.findViewById(R.id.tv_count);
            // Each entry is expected to hold at least one image, since the first one is loaded
            // below.
            tv_count.setText(String.valueOf(request.data.get(i).img_url.size()));
            iv_photo.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + request.data.get(i).img_url.get(0).url));
            Bitmap bitmap = PicUtils.convertViewToBitmap(view1);
            // The inflated view is drawn to a bitmap and scaled with the arguments 150 and 250
            // before becoming the marker icon.
            Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
            IconFactory iconFactory = IconFactory.getInstance(context);
            Icon icon = iconFactory.fromBitmap(newbitmap);
            // "local_pic" is 9 characters, which is why the info windows parse the entry index
            // with substring(9).
            String id = "local_pic" + i;
            MarkerOptions item = new MarkerOptions();
            item.setIcon(icon);
            item.setTitle(id);
            item.position(new LatLng(request.data.get(i).lat, request.data.get(i).lon));
            markerOptions.add(item);
        }
        // All local markers are added in one call.
        mapboxMap.addMarkers(markerOptions);
    }

    /**
     * Photo markers are requested first. Remote photos are placed when each image finishes
     * loading, while drawAllLines clears the map through moveCamera before drawing lines and
     * change points.
     */
    private void drawAllLine(MyTrackDetailAllBean data) {
        //画线
        if (data.data.pic != null) {
            addPhotoPos(data.data.pic);
        }
        List<Route> list = new ArrayList<>();
        for (Route route : data.data.route) {
            if (route.pointlist != null && route.pointlist.size() > 0) {
                list.add(route);
            }
        }
        // A trip whose days hold no points yet has no line to draw.
        if (list.size() > 0) {
            drawAllLines(list);
        }
    }

    /**
     * 地图放大缩小 点击事件
     *
     * @param v
     */
    public void doClick(View v) {
        // Each press moves zoomNow by one step and animates the camera to it over 100 ms; the
        // analytics event is sent even when the limit stops the step.
        switch (v.getId()) {
            case R.id.btn_to_max:
                if (mapboxMap != null) {
                    // Zoom-in steps only while zoomNow is below the maximum the map reported.
                    if (zoomNow < zoomMax) {
                        zoomNow += 1;
                        CameraPosition to_max = new CameraPosition.Builder()
                                .zoom(zoomNow)
                                .build();
                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(to_max), 100);
                    }
                    MobclickAgent.onEvent(context, "WorldTrack_max");

                }
                break;

            case R.id.btn_to_min:
                if (mapboxMap != null) {
                    // Zoom-out compares zoomNow against the minimum the map reported.
                    if (zoomNow >= zoomMin) {
                        zoomNow -= 1;
                        CameraPosition to_min = new CameraPosition.Builder()
                                .zoom(zoomNow)
                                .build();
                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(to_min), 100);
                    }
                    MobclickAgent.onEvent(context, "WorldTrack_min");
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches the activity's own buttons and the buttons inside the info-window views,
        // which showInfoWindow wires to this same listener.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_album:
                // Read once here and captured by the style callback below.
                final String language = SharedUtil.getCommon(context, "language");
                ChooseMapStyleDialog chooseMapStyleDialog = new ChooseMapStyleDialog(context, new ChooseMapStyleDialog.ChooseMapStyleListener() {
                    @Override
                    public void chooseStyle(final MapStyleBean.GData data) {
                        // The Chinese style URL is used when the device is Chinese and the stored
                        // language is not "EN"; otherwise the English URL. The choice is saved
                        // under "map_version".
                        if (!language.equals("EN") && ReadPhoneInfo.isZh(context)) {
                            SharedUtil.saveCommon(context, "map_version", data.url);
                            binding.mapview.setStyleUrl(data.url);
                        } else {
                            SharedUtil.saveCommon(context, "map_version", data.en_url);
                            binding.mapview.setStyleUrl(data.en_url);
                        }
                        // Both style URLs are sent with the trip id, so the trip keeps its style
                        // for the next load. Both callbacks ignore the answer, and the new style
                        // is already applied locally.
                        Map<String, String> params = new IdentityHashMap<>();
                        params.put("map_style", data.url);
                        params.put("en_map_style", data.en_url);
                        params.put("trip_id", String.valueOf(mapBean.data.trip_id));
                        GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v4/new-route/up-map", params, BaseResult.class, new BaseRequest<BaseResult>() {
                            @Override
                            public void requestSucceed(BaseResult data) throws Exception {
                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
                    }
                });
                chooseMapStyleDialog.show(getSupportFragmentManager(), "");
                if (choice) {
                    MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_mapstyle");
                } else {
                    MobclickAgent.onEvent(this.getContext(), "Choose_mapStyle_click");
                }
                break;

            case R.id.iv_to_share:
            case R.id.btn_share:

                // With an empty "lofin_name" value, sharing opens LoginAct and closes this screen
                // instead.
                if (!TextUtils.isEmpty(SharedUtil.getCommon(this.getContext(), "lofin_name"))) {
                    // Before the trip has loaded there is nothing to share.
                    if (request && mapBean != null) {
                        if (mapBean.data.route != null && mapBean.data.route.size() > 0) {
                            // The share screen receives the trip's time range and the dates of the
                            // days that have points.
                            final TrackDayBean bean = new TrackDayBean();
                            bean.startTime = mapBean.data.start_time;
                            bean.endTime = mapBean.data.end_time;
                            List<String> list = new ArrayList<>();
                            for (Route route : mapBean.data.route) {
                                if (route.pointlist != null && route.pointlist.size() > 0) {
                                    list.add(route.time);
                                }
                            }
                            bean.timeList = list;
                            // The snapshot arrives asynchronously; the bitmap is passed through
                            // GApp because ShareTrackAct.lanuch takes no image.
                            mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
                                @Override
                                public void onSnapshotReady(Bitmap snapshot) {
                                    GApp.setBitmap(snapshot);
                                    ShareTrackAct.lanuch(MyFootPrintMapAllAct.this, bean, String.valueOf(mapBean.data.user_id), 0, trip_id, from_line ? 1 : 0);
                                }
                            });
                        } else {
                            MyToast.makeText(context, getString(R.string.share_trip));
                        }
                    } else {
                        MyToast.makeText(context, getString(R.string.share_track_no));
                    }
                    if (choice) {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_share");
                    }
                } else {
                    Intent intent = new Intent(this.getContext(), LoginAct.class);
                    this.startActivity(intent);
                    finish();
                    MobclickAgent.onEvent(this.getContext(), "Login_home");
                }
                break;

            // Fetches the trip's notes by trip_id and opens the data screen only when the answer
            // has code 0.
            case R.id.iv_data:
                Map<String, String> params = new IdentityHashMap<>();
                params.put("trip_id", trip_id);
                GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v3/trip/trip-note", params, TrackDataListBean.class, new BaseRequest<TrackDataListBean>() {
                    @Override
                    public void requestSucceed(TrackDataListBean data) throws Exception {
                        if (data != null) {
                            if (data.code == 0) {
                                MyFootPrintDataAct.lanuch(MyFootPrintMapAllAct.this, data);
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
                break;

            case R.id.iv_large:
                boolean tag = (boolean) v.getTag();
                // Tag true (panel shown): hide the panel and let the map fill the screen. Tag
                // false: restore the panel and the 1000 px map height.
                if (tag) {
                    binding.llBottom.setVisibility(View.GONE);
                    binding.ivLarge.setImageResource(R.mipmap.icon_narrow);
                    binding.ivLarge.setTag(false);
                    ViewGroup.LayoutParams params1 = binding.mapview.getLayoutParams();
                    params1.height = WindowManager.LayoutParams.MATCH_PARENT;
                    binding.mapview.setLayoutParams(params1);
                    if (choice) {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_max");
                    }
                } else {
                    binding.llBottom.setVisibility(View.VISIBLE);
                    binding.ivLarge.setImageResource(R.mipmap.icon_enlarge);
                    binding.ivLarge.setTag(true);
                    ViewGroup.LayoutParams params1 = binding.mapview.getLayoutParams();
                    params1.height = 1000;
                    binding.mapview.setLayoutParams(params1);
                    MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_min");
                }
                break;

            case R.id.iv_album_show:
                // Tag true means photos are hidden; showing them re-adds both remote and local
                // photo markers.
                if ((boolean) v.getTag()) {
                    binding.ivAlbumShow.setTag(false);
                    binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_show);
                    if (mapBean != null && mapBean.data.pic != null) {
                        addPhotoPos(mapBean.data.pic);
                    }
                    if (localTrackRequest != null) {
                        addPhotoPos(localTrackRequest);
                    }
                    if (choice) {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_open_pic");
                    } else {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Show_pic_trip_click");
                    }
                } else {
                    binding.ivAlbumShow.setTag(true);
                    binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_unshow);
                    if (mapboxMap != null) {
                        for (Marker marker : mapboxMap.getMarkers()) {
                            // Only markers whose titles start with "pic" or "local_pic" are
                            // removed, so track markers stay.
                            if (!TextUtils.isEmpty(marker.getTitle()) && (marker.getTitle().startsWith("pic") || marker.getTitle().startsWith("local_pic"))) {
                                mapboxMap.removeMarker(marker);
                            }
                        }

                    }
                    if (choice) {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_close_pic");
                    } else {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Hide_pic_trip_click");
                    }
                }
                break;

            case R.id.iv_show_marker:
                // Tag true means track markers are hidden. Showing them renumbers the change
                // points from 0 across the days with points, then redraws each segment, whose
                // DrawSingle task also adds its point markers.
                if ((boolean) v.getTag()) {
                    binding.ivShowMarker.setTag(false);
                    binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_default);
                    if (mapBean != null) {
                        List<Route> list = new ArrayList<>();
                        for (Route route : mapBean.data.route) {
                            if (route.pointlist != null && route.pointlist.size() > 0) {
                                list.add(route);
                            }
                        }
                        count = 0;
                        for (int j = 0; j < list.size(); j++) {
                            // j counts only days with points, which is the day index
                            // addChangePoint uses to look up the previous day.
                            addChangePoint(list.get(j), j);
                        }

                        for (Route route : mapBean.data.route) {
                            if (route.pointlist != null && route.pointlist.size() > 0) {
                                for (Info info : route.pointlist) {
                                    DrawSingle drawSingle = new DrawSingle();
                                    if (info.info != null) {
                                        drawSingle.execute(info);
                                    }
                                }
                            }
                        }
                    }
                    if (choice) {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_open_marker");
                    } else {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Show_marker_trip_click");
                    }
                } else {
                    binding.ivShowMarker.setTag(true);
                    binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_select);
                    if (mapboxMap != null) {
                        // Hiding keeps photo markers and the start and end flags (titles starting
                        // with "pic", "start", "end" or "local_pic") and removes everything else,
                        // including untitled markers such as the day labels. Polylines are left on
                        // the map.
                        for (Marker marker : mapboxMap.getMarkers()) {
                            if (!TextUtils.isEmpty(marker.getTitle())) {
                                if (marker.getTitle().startsWith("pic") || marker.getTitle().startsWith("start") || marker.getTitle().startsWith("end") || marker.getTitle().startsWith("local_pic")) {

                                } else {
                                    mapboxMap.removeMarker(marker);
                                }
                            } else {
                                mapboxMap.removeMarker(marker);
                            }
                        }
                    }
                    if (choice) {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Export_lines_choice_details_des_close_marker");
                    } else {
                        MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Hide_marker_trip_click");
                    }
                }
                break;

            case R.id.iv_add:
                if (mapBean != null) {
                    // The first ten characters of each time are passed, which is the yyyy-MM-dd
                    // part of a "yyyy-MM-dd HH:mm:ss" value.
                    ChoosePhotoAct.lanuch(this, true, mapBean.data.start_time.substring(0, 10), mapBean.data.end_time.substring(0, 10));
                } else {
                    MyToast.makeText(context, getString(R.string.init_data_fail));
                }
                MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Add_pic_trip_click");
                break;

            case R.id.iv_up:
                // Tapping the arrow steps through the panel states: 1 to 3, 3 to 2, 2 to 4, and 4
                // to 1.
                int tagUp = (int) v.getTag();
                ViewGroup.LayoutParams params1;
                if (tagUp == 3) {
                    params1 = binding.llBottom.getLayoutParams();
                    params1.height = WindowManager.LayoutParams.MATCH_PARENT;
                    binding.llBottom.setLayoutParams(params1);
                    binding.ivUp.setImageResource(R.mipmap.btn_down);
                    binding.listview.setVisibility(View.VISIBLE);
                    binding.llTitlebar.setVisibility(View.VISIBLE);
                    binding.rlBack.setVisibility(View.GONE);
                    binding.ivLarge.setVisibility(View.GONE);
                    binding.ivUp.setTag(2);
                    if (choice) {
                        MobclickAgent.onEvent(context, "Export_lines_choice_details_des_up_up");
                    }
                } else if (tagUp == 4) {
                    params1 = binding.llBottom.getLayoutParams();
                    params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    binding.llBottom.setLayoutParams(params1);
                    binding.ivUp.setImageResource(R.mipmap.btn_up);
                    binding.listview.setVisibility(View.GONE);
                    binding.llTitlebar.setVisibility(View.VISIBLE);
                    binding.rlBack.setVisibility(View.GONE);
                    binding.ivLarge.setVisibility(View.GONE);
                    binding.ivUp.setTag(1);
                    params1 = binding.mapview.getLayoutParams();
                    params1.height = WindowManager.LayoutParams.MATCH_PARENT;
                    binding.mapview.setLayoutParams(params1);
                    if (choice) {
                        MobclickAgent.onEvent(context, "Export_lines_choice_details_des_down");
                    }
                } else if (tagUp == 1) {
                    params1 = binding.llBottom.getLayoutParams();
                    params1.height = 900;
                    binding.llBottom.setLayoutParams(params1);
                    binding.ivUp.setImageResource(R.mipmap.icon_top);
                    binding.listview.setVisibility(View.VISIBLE);
                    binding.llTitlebar.setVisibility(View.GONE);
                    binding.rlBack.setVisibility(View.VISIBLE);
                    binding.ivLarge.setVisibility(View.VISIBLE);
                    binding.ivUp.setTag(3);
                    params1 = binding.mapview.getLayoutParams();
                    params1.height = 1000;
                    binding.mapview.setLayoutParams(params1);
                    if (choice) {
                        MobclickAgent.onEvent(context, "Export_lines_choice_details_des_up");
                    }
                } else if (tagUp == 2) {
                    params1 = binding.llBottom.getLayoutParams();
                    params1.height = 900;
                    binding.llBottom.setLayoutParams(params1);
                    binding.ivUp.setImageResource(R.mipmap.icon_top);
                    binding.listview.setVisibility(View.VISIBLE);
                    binding.llTitlebar.setVisibility(View.GONE);
                    binding.rlBack.setVisibility(View.VISIBLE);
                    binding.ivLarge.setVisibility(View.VISIBLE);
                    binding.ivUp.setTag(4);
                    params1 = binding.mapview.getLayoutParams();
                    params1.height = 1000;
                    binding.mapview.setLayoutParams(params1);
                    if (choice) {
                        MobclickAgent.onEvent(context, "Export_lines_choice_details_des_up");
                    }
                }
                break;

            case R.id.rl_click:
                // Dismisses the first-use overlay shown in onCreate.
                binding.rlClick.setVisibility(View.GONE);
                break;

            case R.id.iv_update:
                // The info window stores the segment under the R.id.iv_update key and the point
                // index as a string in the plain tag.
                updateInfo = (Info) v.getTag(R.id.iv_update);
                String po = (String) v.getTag();
                clickPos = Integer.parseInt(po);
                TuShowViewUtil tuShowViewUtil = TuShowViewUtil.getInstance();
                tuShowViewUtil.setOnResultPictures(this);
                // The picked pictures come back through onResultPics, which starts LocationTask
                // for the point saved here.
                tuShowViewUtil.ChooseMoreFilter(this);
                MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Add_pic_point_click");
                break;

            case R.id.iv_delete:
                // The plain tag holds the point index as a string; the keyed tag holds the segment
                // Info it indexes.
                String p = (String) v.getTag();
                final Info ff = (Info) v.getTag(R.id.iv_delete);
                // A point marked -1 by addChangePoint or the start window, or the segment's last
                // point, is not deleted; instead the user picks a new track type for it.
                if (ff.info.get(Integer.parseInt(p)).point_type == -1 || Integer.parseInt(p) == ff.info.size() - 1) {
                    ChangeTrackDialog tDialog = new ChangeTrackDialog(MyFootPrintMapAllAct.this, new ChooseMoodListener() {
                        @Override
                        public void getMood(int mood) {
                            Map<String, String> map = new IdentityHashMap<>();
                            map.put("point_id", ff.info.get(Integer.parseInt(p)).id);
                            map.put("track_type", String.valueOf(mood));
                            map.put("where", "1");
                            // The chosen type is sent as track_type for that point, and a code 0
                            // answer reloads the whole trip.
                            GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v3/track/mod-type", map, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                                @Override
                                public void requestSucceed(CreateTrackBean result) throws Exception {
                                    if (result != null) {
                                        MyToast.makeText(context, result.data.info);
                                        if (result.code == 0) {
                                            getRequest();
                                        }
                                    }
                                }

                                @Override
                                public void requestFailed() {

                                }
                            });
                        }
                    });
                    tDialog.show(getSupportFragmentManager(), "");
                    MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Change_track_type_click");
                } else {
                    // Any other point is deleted through del-point2 using only its point_id; a
                    // code 0 answer reloads the trip.
                    DeletePointRequest request = new DeletePointRequest();
                    request.track_id = ff.track_id;
                    request.track_route_id = ff.route_id;
                    PointList pointList = ff.info.get(Integer.parseInt(p));
                    request.info = pointList;
                    final Map<String, String> map = new IdentityHashMap<>();
                    map.put("point_id", ff.info.get(Integer.parseInt(p)).id);
                    map.put("where", "1");
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.travel.example/v3/track/del-point2", map, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                        @Override
                        public void requestSucceed(DeletePointResult result) throws Exception {
                            if (result != null) {
                                MyToast.makeText(context, result.data.info);
                                if (result.code == 0) {
                                    getRequest();
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
                    MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Delete_point_click");
                }
                break;

            case R.id.iv_change:
                // Same tag layout as the delete button: index string in the plain tag, segment
                // Info under the R.id.iv_change key.
                String cpos = (String) v.getTag();
                final Info cff = (Info) v.getTag(R.id.iv_change);
                ChangeTrackDialog tDialog = new ChangeTrackDialog(MyFootPrintMapAllAct.this, new ChooseMoodListener() {
                    @Override
                    public void getMood(int mood) {
                        Map<String, String> map = new IdentityHashMap<>();
                        map.put("point_id", cff.info.get(Integer.parseInt(cpos)).id);
                        map.put("track_type", String.valueOf(mood));
                        map.put("where", "1");
                        GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v3/track/mod-type", map, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                            @Override
                            public void requestSucceed(CreateTrackBean result) throws Exception {
                                if (result != null) {
                                    MyToast.makeText(context, result.data.info);
                                    if (result.code == 0) {
                                        getRequest();
                                    }
                                }
                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
                    }
                });
                tDialog.show(getSupportFragmentManager(), "");
                MobclickAgent.onEvent(MyFootPrintMapAllAct.this.getContext(), "Change_track_type_click");
                break;

            default:
                break;
        }
    }

    /**
     * Long press on the update button opens EditPositionAct for that point. Request code 100
     * brings the edited point back to onActivityResult, which sends it to the server.
     */
    @Override
    public boolean onLongClick(View v) {
        updateInfo = (Info) v.getTag(R.id.iv_update);
        String po = (String) v.getTag();
        clickPos = Integer.parseInt(po);
        Intent intent = new Intent(context, EditPositionAct.class);
        intent.putExtra("location", updateInfo.info.get(clickPos));
        intent.putExtra("longClick", true);
        startActivityForResult(intent, 100);
        return true;
    }

    /**
     * Draws a list of days that all have points. It clears the map through moveCamera, frames the
     * first and last recorded positions, draws every segment, numbers the change points and
     * installs the trip-wide info-window adapter.
     */
    private void drawAllLines(List<Route> route) {
        count = 0;
        int firstIndex = 0;
        // The caller filters out empty days, so index 0 and the last index both refer to days with
        // points.
        int endIndex = route.size() - 1;
        int inerPos = 1;
        int lastInerPos = 1;
        // inerPos is the first segment, from index 1, on the first day that has recorded
        // positions; it stays 1 if none is found.
        for (int j = 1; j < route.get(0).pointlist.size(); j++) {
            if (route.get(0).pointlist.get(j).info != null && route.get(0).pointlist.get(j).info.size() > 0) {
                inerPos = j;
                break;
            }
        }

        // lastInerPos is the last such segment on the last day, searched backwards down to index
        // 1.
        if (route.get(endIndex).pointlist != null && route.get(endIndex).pointlist.size() > 0) {
            for (int j = route.get(endIndex).pointlist.size() - 1; j >= 1; j--) {
                if (route.get(endIndex).pointlist.get(j).info != null && route.get(endIndex).pointlist.get(j).info.size() > 0) {
                    lastInerPos = j;
                    break;
                }
            }
        }

        // The first position of the first recorded segment and the last position of the last one
        // become the start and end flags.
        LatLng FirstLatLng = new LatLng(Double.valueOf(route.get(firstIndex).pointlist.get(inerPos).info.get(0).latitude), Double.valueOf(route.get(firstIndex).pointlist.get(inerPos).info.get(0).longitude));
        LatLng LastLatLng = new LatLng(Double.valueOf(route.get(endIndex).pointlist.get(lastInerPos).info.get(route.get(endIndex).pointlist.get(lastInerPos).info.size() - 1).latitude), Double.valueOf(route.get(endIndex).pointlist.get(lastInerPos).info.get(route.get(endIndex).pointlist.get(lastInerPos).info.size() - 1).longitude));
        // moveCamera removes all lines and markers, so it has to run before the segments and
        // change points are added below.
        moveCamera(FirstLatLng, LastLatLng, -1, -1, "");

        // One DrawSingle task per segment with positions. Each passes a single argument, so addPos
        // shows no info window.
        for (Route route_day : route) {
            if (route_day.pointlist != null && route_day.pointlist.size() > 0) {
                for (Info info : route_day.pointlist) {
                    DrawSingle drawSingle = new DrawSingle();
                    if (info.info != null) {
                        drawSingle.execute(info);
                    }
                }
            }
        }

        // i here counts days with points, which is the dayPosition that addChangePoint compares
        // against 0 and uses to look up the previous day.
        for (int i = 0; i < route.size(); i++) {
            addChangePoint(route.get(i), i);
        }
        // Replaces any single-segment adapter with the one that searches every day's segments.
        showInfoWindow(route);
    }

    /**
     * Adds numbered markers where a day's segments change track or street, and a "D" day label
     * when the trip has more than one day. It marks each marked position's point_type as -1, which
     * later turns its delete button into a type change.
     */
    @SuppressLint("NewApi")
    private void addChangePoint(Route route, int dayPosition) {
        List<MarkerOptions> markerOptions = new ArrayList<>();
        IconFactory iconFactory = IconFactory.getInstance(context);
        Icon icon = null;
        // The days that have points, used only when a one-segment day compares its street with the
        // previous day's last segment.
        List<Route> list = new ArrayList<>();
        for (Route route_day : mapBean.data.route) {
            if (route_day.pointlist != null && route_day.pointlist.size() > 0) {
                list.add(route_day);
            }
        }

        // Index 0 is the day's header entry and is skipped, since only indices 1 to size-2 and the
        // last index enter the branches below.
        for (int j = 0; j < route.pointlist.size(); j++) {
            if (j < route.pointlist.size() - 1 && j > 0) {
                // A track change after segment j. On days after the first, segment j's first
                // position is marked; then, if the two segments' first positions differ in both
                // latitude and longitude, segment j's last position; finally the next segment's
                // first position.
                if (!route.pointlist.get(j).track_id.equals(route.pointlist.get(j + 1).track_id)) {
                    if (dayPosition != 0) {
                        if (!route.pointlist.get(j).end_street_name.equals(route.pointlist.get(j - 1).start_street_name)) {
                            count++;
                        } else {
                            if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                                count++;
                            }
                        }

                        // As in getRequest, the running number is raised to at least 1 before it
                        // is used.
                        if (count == 0) {
                            count++;
                        }
                        if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                            route.pointlist.get(j).info.get(0).point_type = -1;
                            // The title is route_id plus "0", the index of the marked position, so
                            // the info window can parse the position back out of it.
                            markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + "0", count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(0).latitude), Double.valueOf(route.pointlist.get(j).info.get(0).longitude))));
                        }
                    }
                    if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                        if (route.pointlist.get(j + 1).info != null && route.pointlist.get(j + 1).info.size() > 0) {
                            if (!route.pointlist.get(j).info.get(0).latitude.equals(route.pointlist.get(j + 1).info.get(0).latitude) && !route.pointlist.get(j).info.get(0).longitude.equals(route.pointlist.get(j + 1).info.get(0).longitude)) {
                                if (!route.pointlist.get(j).end_street_name.equals(route.pointlist.get(j).start_street_name)) {
                                    count++;
                                } else {
                                    if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                                        count++;
                                    }
                                }
                                if (count == 0) {
                                    count++;
                                }
                                route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).point_type = -1;
                                // The title ends with the index of the segment's last position,
                                // matching the position that was just marked.
                                markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + String.valueOf((route.pointlist.get(j).info.size() - 1)), count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).latitude), Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).longitude))));
                            }
                        }
                    }

                    if (!route.pointlist.get(j).end_street_name.equals(route.pointlist.get(j + 1).end_street_name)) {
                        count++;
                    } else {
                        if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        count++;
                    }
                    if (route.pointlist.get(j + 1).info != null && route.pointlist.get(j + 1).info.size() > 0) {
                        route.pointlist.get(j + 1).info.get(0).point_type = -1;
                        markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j + 1).route_id + "0", count, new LatLng(Double.valueOf(route.pointlist.get(j + 1).info.get(0).latitude), Double.valueOf(route.pointlist.get(j + 1).info.get(0).longitude))));
                    }
                } else {
                    // Within one track, from the second segment on (j != 1), the segment's first
                    // position gets a marker, numbered after comparing its end street with the
                    // previous segment's start street.
                    if (j != 1) {
                        if (route.pointlist.get(j).track_id.equals(route.pointlist.get(j - 1).track_id)) {
                            if (!route.pointlist.get(j).end_street_name.equals(route.pointlist.get(j - 1).start_street_name)) {
                                count++;
                            } else {
                                if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                                    count++;
                                }
                            }
                            try {
                                if (count == 0) {
                                    count++;
                                }
                                if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                                    route.pointlist.get(j).info.get(0).point_type = -1;
                                    markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + "0", count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(0).latitude), Double.valueOf(route.pointlist.get(j).info.get(0).longitude))));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // The last segment of a day with several segments. If it continues the previous
                // track, both its first and last positions are marked. Otherwise only one is: the
                // last if the first is already -1, else the first.
                if (j == route.pointlist.size() - 1 && j != 1) {
                    if (!route.pointlist.get(j).end_street_name.equals(route.pointlist.get(j - 1).start_street_name)) {
                        count++;
                    } else {
                        if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                            count++;
                        }
                    }
                    try {
                        if (count == 0) {
                            count++;
                        }
                        if (route.pointlist.get(j).track_id.equals(route.pointlist.get(j - 1).track_id)) {
                            if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                                route.pointlist.get(j).info.get(0).point_type = -1;
                                markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + "0", count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(0).latitude), Double.valueOf(route.pointlist.get(j).info.get(0).longitude))));
                            }
                            if (!route.pointlist.get(j).end_street_name.equals(route.pointlist.get(j).start_street_name)) {
                                count++;
                            } else {
                                if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                                    count++;
                                }
                            }
                            if (count == 0) {
                                count++;
                            }
                            if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                                try {
                                    route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).point_type = -1;
                                    markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + String.valueOf((route.pointlist.get(j).info.size() - 1)), count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).latitude), Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).longitude))));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                                if (route.pointlist.get(j).info.get(0).point_type == -1) {
                                    route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).point_type = -1;
                                    markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + String.valueOf((route.pointlist.get(j).info.size() - 1)), count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).latitude), Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).longitude))));
                                } else {
                                    route.pointlist.get(j).info.get(0).point_type = -1;
                                    // Title and position differ here: the title names position 0
                                    // while the marker sits on the last position.
                                    markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + "0", count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).latitude), Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).longitude))));
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A day with a single segment. From the second day on, its end street is
                    // compared with the previous day's last segment's start street, and the first
                    // position is marked.
                    if (j == route.pointlist.size() - 1 && j == 1) {
                        if (dayPosition != 0) {
                            if (!route.pointlist.get(j).end_street_name.equals(list.get(dayPosition - 1).pointlist.get(list.get(dayPosition - 1).pointlist.size() - 1).start_street_name)) {
                                count++;
                            } else {
                                if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                                    count++;
                                }
                            }
                        } else {
                            if (!route.pointlist.get(j).end_street_name.equals(route.pointlist.get(j).start_street_name)) {
                                count++;
                            } else {
                                if (route.pointlist.get(j).end_street_name.equals("未知") || route.pointlist.get(j).end_street_name.equals("显示位置")) {
                                    count++;
                                }
                            }
                        }

                        try {
                            if (count == 0) {
                                count++;
                            }
                            if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                                route.pointlist.get(j).info.get(0).point_type = -1;
                                markerOptions.add(getChange(iconFactory, icon, route.pointlist.get(j).route_id + "0", count, new LatLng(Double.valueOf(route.pointlist.get(j).info.get(0).latitude), Double.valueOf(route.pointlist.get(j).info.get(0).longitude))));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Day labels appear only when the trip has more than one day. The label number is the
        // route's index in mapBean.data.route plus 1, so days without points still count.
        if (mapBean.data.route.size() > 1) {
            for (int i = 0; i < mapBean.data.route.size(); i++) {
                if (route.equals(mapBean.data.route.get(i))) {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
                    TextView tv_number = (TextView) view1.findViewById(R.id.tv_number);
                    // Example: the third entry of mapBean.data.route is labelled "D3".
                    tv_number.setText("D" + (i + 1));
                    tv_number.setTextSize(10);
                    tv_number.setTextColor(getResources().getColor(R.color.white));
                    tv_number.setBackgroundResource(R.mipmap.bg_day);
                    Bitmap bitmap1 = PicUtils.convertViewToBitmap(view1);
                    Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 110, 110);
                    icon = iconFactory.fromBitmap(newbitmap);
                    MarkerOptions make = new MarkerOptions();
                    make.setIcon(icon);
                    int inerPos = 1;
                    for (int j = 1; j < route.pointlist.size(); j++) {
                        if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                            inerPos = j;
                            break;
                        }
                    }

                    // The label sits on the day's first recorded position, 0.0001 degrees of
                    // longitude to the west, so it does not hide the numbered marker there.
                    make.position(new LatLng(Double.valueOf(route.pointlist.get(inerPos).info.get(0).latitude), Double.valueOf(route.pointlist.get(inerPos).info.get(0).longitude) - 0.0001));
                    markerOptions.add(make);
                }
            }
        }

        // All markers of this day are added together, and only if the map exists.
        if (mapboxMap != null) {
            mapboxMap.addMarkers(markerOptions);
        }

    }


    /**
     * Builds one numbered marker: the number is drawn into the change layout, scaled with 60 and
     * 60, and titled with the given id. The icon argument is replaced, not read.
     */
    @SuppressLint("NewApi")
    private MarkerOptions getChange(IconFactory iconFactory, Icon icon, String id, int count, LatLng latLng) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
        TextView tv_number = (TextView) view1.findViewById(R.id.tv_number);
        tv_number.setText(String.valueOf(count));
        Bitmap bitmap1 = PicUtils.convertViewToBitmap(view1);
        Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 60, 60);
        icon = iconFactory.fromBitmap(newbitmap);
        MarkerOptions make = new MarkerOptions();
        make.setTitle(id);
        make.setIcon(icon);
        make.position(latLng);
        return make;
    }

    /**
     * Adds a marker for each trip photo entry whose count is non-empty and not "0". Each marker is
     * added when its image finishes loading and is titled "pic" plus the entry's index.
     */
    private void addPhotoPos(final List<MyTrackDetailAllBean.TrackPic> route) {
        for (int j = 0; j < route.size(); j++) {
            if (!TextUtils.isEmpty(route.get(j).count) && !route.get(j).count.equals("0")) {
                final IconFactory iconFactory = IconFactory.getInstance(context);
                final View view1 = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                AvatarView iv_photo = (AvatarView) view1.findViewById(R.id.iv_photo);
                TextView tv_count = (TextView) view1.findViewById(R.id.tv_count);
                tv_count.setText(route.get(j).count);
                final int finalI = j;
                // The image URL is read from mapBean.data.pic at the same index; the list every
                // caller passes is that same list.
                ImageLoader.getInstance().displayImage(mapBean.data.pic.get(j).img_url, iv_photo, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only after loading does the inflated view hold the photo, so it is drawn
                        // to a bitmap here and scaled with 150 and 250.
                        Bitmap bitmap1 = PicUtils.convertViewToBitmap(view1);
                        Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 150, 250);
                        Icon icon = iconFactory.fromBitmap(newbitmap);
                        MarkerOptions make = new MarkerOptions();
                        String id = "pic" + finalI;
                        make.setTitle(id);
                        make.setIcon(icon);
                        // Latitude and longitude are strings in this bean and are parsed here.
                        make.position(new LatLng(Double.valueOf(route.get(finalI).lat), Double.valueOf(route.get(finalI).lon)));
                        if (mapboxMap != null) {
                            mapboxMap.addMarker(make);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

            }
        }
    }

    /**
     * Converts one segment's positions to map coordinates off the main thread, sends them to
     * lineHandler to be drawn, then computes the segment's markers through addPos.
     */
    private class DrawSingle extends AsyncTask<Info, Void, Void> {

        @Override
        protected Void doInBackground(Info... point) {
            List<LatLng> data = new ArrayList<>();
            // Each position's latitude and longitude strings are parsed; an empty info list
            // produces an empty line.
            for (PointList pp : point[0].info) {
                LatLng latLng = new LatLng(Double.valueOf(pp.latitude), Double.valueOf(pp.longitude));
                data.add(latLng);
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            // The coordinates and the segment are passed in a Bundle, since the polyline must be
            // added on the main thread.
            bundle.putParcelableArrayList("option", (ArrayList<LatLng>) data);
            bundle.putSerializable("point", point[0]);
            message.setData(bundle);
            lineHandler.sendMessage(message);
            // One argument means a plain redraw. Passing the same Info twice, as selectTrack does,
            // also makes addPos install the single-segment info window.
            if (point.length == 1) {
                addPos(point[0], false);
            } else {
                addPos(point[0], true);
            }
            return null;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * can touch the map.
     */
    private Handler lineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<LatLng> data = msg.getData().getParcelableArrayList("option");
            Info point = (Info) msg.getData().getSerializable("point");
            if (mapboxMap != null) {
                // Colour comes from res at the integer value of track_type, with a line width of
                // 4.
                mapboxMap.addPolyline(new PolylineOptions()
                        .addAll(data)
                        .color(res[Integer.parseInt(point.track_type)])
                        .width(4));
            }
        }
    };

    /**
     * Runs on DrawSingle's background thread. It geocodes the segment through GeoCoderUtil, builds
     * icon markers for its notable positions and posts them to the map on the main thread.
     */
    private void addPos(Info data, boolean circle) {
        List<MarkerOptions> markerOptions = new ArrayList<>();
        final IconFactory iconFactory = IconFactory.getInstance(context);
        Info info = GeoCoderUtil.getAddress(context, data);
        for (int i = 0; i < info.info.size(); i++) {
            // point_type 0 is a plain recorded position. It only gets a marker for the owner of an
            // editable trip, and only when it is a stop.
            if (info.info.get(i).point_type == 0) {
                if (!TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name")) && mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                    // A stop is an inner position, not the first or last, whose speed string is
                    // "0.0" or "0".
                    if (i > 0 && i < info.info.size() - 1 && (info.info.get(i).speed.equals("0.0") || info.info.get(i).speed.equals("0"))) {
                        // It counts when the next position was logged at least 60000 ms later.
                        // Example: logTime 1000000 and next 1065000 differ by 65000, so a marker
                        // is added.
                        if (Long.valueOf(info.info.get(i + 1).logTime) - Long.valueOf(info.info.get(i).logTime) >= 60 * 1000) {
                            Icon icon = iconFactory.fromResource(R.mipmap.icon_position_home);
                            if (icon != null) {
                                MarkerOptions make = new MarkerOptions();
                                // The title is route_id plus the position index, the form the info
                                // windows parse back.
                                String id = info.route_id + i;
                                make.setTitle(id);
                                make.setIcon(icon);
                                make.position(new LatLng(Double.valueOf(info.info.get(i).latitude), Double.valueOf(info.info.get(i).longitude)));
                                markerOptions.add(make);
                            }
                        }
                    }
                }
            } else {
                // Types 1, 2 and 3 get fixed icons. Type 3's icon depends on whether the
                // position's user_id equals the current user; any other type gets no marker.
                Icon icon = null;
                if (info.info.get(i).point_type == 1) {
                    icon = iconFactory.fromResource(R.mipmap.icon_location_small);
                } else if (info.info.get(i).point_type == 2) {
                    icon = iconFactory.fromResource(R.mipmap.icon_cheats_small);
                } else if (info.info.get(i).point_type == 3) {
                    if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name")) && Integer.parseInt(info.info.get(i).user_id) == GApp.getUser(context).data.user.id) {
                        icon = iconFactory.fromResource(R.mipmap.icon_tree_holo_other);
                    } else {
                        icon = iconFactory.fromResource(R.mipmap.icon_tree_holo_small);
                    }
                }

                if (icon != null) {
                    MarkerOptions make = new MarkerOptions();
                    String id = info.route_id + i;
                    make.setTitle(id);
                    make.setIcon(icon);
                    make.position(new LatLng(Double.valueOf(info.info.get(i).latitude), Double.valueOf(info.info.get(i).longitude)));
                    markerOptions.add(make);
                }
            }
        }
        // Map calls run on the main thread; the markers were worked out on DrawSingle's.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mapboxMap != null) {
                    mapboxMap.addMarkers(markerOptions);
                    if (circle) {
                        showInfoWindow(info);
                    }
                }
            }
        });
    }

    /**
     * Clears every line and marker, then places a start marker and, when end is given, an end
     * marker and fits the camera to both. A number or last of -1 means a start or end flag titled
     * with the geocoded address; any other value means a numbered marker titled route_id plus 0.
     */
    @SuppressLint("NewApi")
    private void moveCamera(final LatLng start, LatLng end, int number, int last, String route_id) {
        if (mapboxMap != null) {
            // Clearing first lets every caller draw on an empty map; lines and markers added
            // before this call are removed.
            List<Polyline> polylines = mapboxMap.getPolylines();
            for (Polyline polyline : polylines) {
                mapboxMap.removePolyline(polyline);
            }
            List<Marker> markerList = mapboxMap.getMarkers();
            for (Marker marker : markerList) {
                mapboxMap.removeMarker(marker);
            }
            IconFactory iconFactory = IconFactory.getInstance(context);
            Icon icon = null;
            String id = null;
            // Flag icons differ between the Chinese locale and the others.
            if (number == -1) {
                if (ReadPhoneInfo.isZh(context)) {
                    icon = iconFactory.fromResource(R.mipmap.icon_position_start);
                } else {
                    icon = iconFactory.fromResource(R.mipmap.icon_position_go);
                }
                // The "start" prefix is 5 characters; the info windows strip it with substring(5)
                // to show the address.
                id = "start" + GeoCoderUtil.getAddress(context, start);
            } else {
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
                TextView tv_number = (TextView) view1.findViewById(R.id.tv_number);
                tv_number.setText(String.valueOf(number));
                Bitmap bitmap1 = PicUtils.convertViewToBitmap(view1);
                Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 60, 60);
                icon = iconFactory.fromBitmap(newbitmap);
                // route_id + 0 appends the digit 0, matching the route-plus-index titles of
                // position 0.
                id = route_id + 0;
            }
            mapboxMap.addMarker(new MarkerOptions()
                    .position(start)
                    .setTitle(id)
                    .setIcon(icon));


            // With no end point the camera centers on the start at the current zoom field.
            if (end == null) {
                mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(start).zoom(zoom).build()));
            } else {
                LatLng center = new LatLng((start.getLatitude() + end.getLatitude()) / 2, (start.getLongitude() + end.getLongitude()) / 2);
                LatLngBounds latLngBounds = null;
                if (start.getLatitude() >= end.getLatitude()) {
                    latLngBounds = new LatLngBounds.Builder()
                            .include(new LatLng(start.getLatitude(), start.getLongitude()))
                            .include(new LatLng(end.getLatitude(), end.getLongitude()))
                            .build();
                } else {
                    latLngBounds = new LatLngBounds.Builder()
                            .include(new LatLng(end.getLatitude(), end.getLongitude()))
                            .include(new LatLng(start.getLatitude(), start.getLongitude()))
                            .build();
                }

                // Fits both points with 200 px of padding.
                mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200));
                if (last == -1) {
                    if (ReadPhoneInfo.isZh(context)) {
                        icon = iconFactory.fromResource(R.mipmap.icon_position_stop);
                    } else {
                        icon = iconFactory.fromResource(R.mipmap.icon_position_end);
                    }
                    // The "end" prefix is 3 characters; the info windows strip it with
                    // substring(3).
                    id = "end" + GeoCoderUtil.getAddress(context, end);
                } else {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
                    TextView tv_number = (TextView) view1.findViewById(R.id.tv_number);
                    tv_number.setText(String.valueOf(last));
                    Bitmap bitmap1 = PicUtils.convertViewToBitmap(view1);
                    Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 60, 60);
                    icon = iconFactory.fromBitmap(newbitmap);
                    id = route_id + 0;
                }
                mapboxMap.addMarker(new MarkerOptions()
                        .position(end)
                        .setTitle(id)
                        .setIcon(icon));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Redraws only one day. The adapter position equals the index in mapBean.data.route, and days
     * without points change only the highlight.
     */
    @Override
    public void selectDay(int position) {
        final Route route = mapBean.data.route.get(position);
        allAdapter.setSelect(position);
        if (route.pointlist != null && route.pointlist.size() > 0) {
            List<Polyline> polylines = mapboxMap.getPolylines();
            for (Polyline polyline : polylines) {
                mapboxMap.removePolyline(polyline);
            }
            List<Marker> markerList = mapboxMap.getMarkers();
            for (Marker marker : markerList) {
                mapboxMap.removeMarker(marker);
            }
            // Zoom is reset before framing, though moveCamera only reads it when no end point
            // exists.
            zoom = 10;
            try {
                LatLng start = null;
                LatLng end = null;
                // start is the first position of the first segment with positions; end, searched
                // backwards down to index 1, is the last position of the last such segment.
                for (int j = 0; j < route.pointlist.size(); j++) {
                    if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                        start = new LatLng(Double.valueOf(route.pointlist.get(j).info.get(0).latitude), Double.valueOf(route.pointlist.get(j).info.get(0).longitude));
                        break;
                    }
                }
                for (int j = route.pointlist.size() - 1; j >= 1; j--) {
                    if (route.pointlist.get(j).info != null && route.pointlist.get(j).info.size() > 0) {
                        end = new LatLng(Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).latitude), Double.valueOf(route.pointlist.get(j).info.get(route.pointlist.get(j).info.size() - 1).longitude));
                        break;
                    }
                }
                // A numbered header (any day after the first) gives a numbered start marker; the
                // first day's header keeps number 0 and gets the start flag.
                if (allAdapter.getItem(position).pointlist.get(0).number != 0) {
                    moveCamera(start, end, allAdapter.getItem(position).pointlist.get(0).number, -1, allAdapter.getItem(position).pointlist.get(0).route_id);
                } else {
                    moveCamera(start, end, -1, -1, "");
                }

                for (Info info : route.pointlist) {
                    if (info.info != null) {
                        DrawSingle drawSingle = new DrawSingle();
                        drawSingle.execute(info);
                    }
                }

                // Numbering continues from this day's header number, so the day's change points
                // show the same numbers as in the full-trip view.
                count = allAdapter.getItem(position).pointlist.get(0).number;
                addChangePoint(route, position);
                if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                    for (int j = 0; j < mapBean.data.pic.size(); j++) {
                        // A photo belongs to the day when its ctime in seconds lies between
                        // route.create_time divided by 1000 (create_time is in milliseconds) and
                        // the end of route.time at 23:59:59.
                        if (Long.valueOf(mapBean.data.pic.get(j).ctime) <= DateUtil.getMils(route.time + " 23:59:59") / 1000 && Long.valueOf(mapBean.data.pic.get(j).ctime) >= (Long.valueOf(route.create_time) / 1000)) {
                            final IconFactory iconFactory = IconFactory.getInstance(context);
                            final View view1 = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                            AvatarView iv_photo = (AvatarView) view1.findViewById(R.id.iv_photo);
                            TextView tv_count = (TextView) view1.findViewById(R.id.tv_count);
                            tv_count.setText(mapBean.data.pic.get(j).count);
                            final int finalI = j;
                            ImageLoader.getInstance().displayImage(mapBean.data.pic.get(j).img_url, iv_photo, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @SuppressLint("NewApi")
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    Bitmap bitmap1 = PicUtils.convertViewToBitmap(view1);
                                    Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 150, 250);
                                    Icon icon = iconFactory.fromBitmap(newbitmap);
                                    MarkerOptions make = new MarkerOptions();
                                    String id = "pic" + finalI;
                                    make.setTitle(id);
                                    make.setIcon(icon);
                                    make.position(new LatLng(Double.valueOf(mapBean.data.pic.get(finalI).lat), Double.valueOf(mapBean.data.pic.get(finalI).lon)));
                                    mapboxMap.addMarker(make);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        }
                    }
                }
                // A successful redraw re-enables sharing; any exception while drawing disables it.
                request = true;
            } catch (Exception e) {
                request = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a tap on an adapter entry. Marker entries "15", "16" and "17" open a street search
     * for the trip's owner; a segment entry redraws only that segment with neighbouring numbers
     * and its photos.
     */
    @Override
    public void selectTrack(List<Info> all, final Info info, int position, final int innerPos) {
        // A start marker: the search opens at the first position of the day's segment at index 1,
        // and the tap is saved for the result with request code 15.
        if (info.track_type.equals("15")) {
            if (!TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name")) && mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                SearchLocationAct.lanuch(this, Double.valueOf(allAdapter.getItem(position).pointlist.get(1).info.get(0).latitude), Double.valueOf(allAdapter.getItem(position).pointlist.get(1).info.get(0).longitude));
                clickInfo = info;
                clickPosition = innerPos;
                dayPosition = position;
            }
            return;
        } else if (info.track_type.equals("16") || info.track_type.equals("17")) {
            if (!TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name")) && mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                SearchLocationAct.lanuch(this, Double.valueOf(allAdapter.getItem(position).pointlist.get(innerPos - 1).info.get(allAdapter.getItem(position).pointlist.get(innerPos - 1).info.size() - 1).latitude), Double.valueOf(allAdapter.getItem(position).pointlist.get(innerPos - 1).info.get(allAdapter.getItem(position).pointlist.get(innerPos - 1).info.size() - 1).longitude));
                clickInfo = info;
                clickPosition = innerPos;
                dayPosition = position;
            }
            return;
        } else {
            // A segment entry; entries without positions do nothing.
            if (info.info != null) {
                ViewGroup.LayoutParams params1 = binding.mapview.getLayoutParams();
                params1.height = 1000;
                binding.mapview.setLayoutParams(params1);
                zoom = 10;
                int itemsRED = 0;
                int endRED = 0;
                try {
                    LatLng start = new LatLng(Double.valueOf(info.info.get(0).latitude), Double.valueOf(info.info.get(0).longitude));
                    LatLng end = new LatLng(Double.valueOf(info.info.get(info.info.size() - 1).latitude), Double.valueOf(info.info.get(info.info.size() - 1).longitude));
                    // itemsRED and endRED are the first and last days with points, used to decide
                    // when the start or end flag replaces a number.
                    for (int j = 0; j < allAdapter.getList().size(); j++) {
                        if (allAdapter.getItem(j).pointlist != null && allAdapter.getItem(j).pointlist.size() > 0) {
                            itemsRED = j;
                            break;
                        }
                    }
                    for (int j = allAdapter.getList().size() - 1; j >= 0; j--) {
                        if (allAdapter.getItem(j).pointlist != null && allAdapter.getItem(j).pointlist.size() > 0) {
                            endRED = j;
                            break;
                        }
                    }
                    // On the first day, the first segment gets the start flag. Its end shows the
                    // next marker's number when the day has more entries, while a day of exactly
                    // header, segment and marker (size 3) shows both flags.
                    if (itemsRED == position) {
                        if (innerPos == 1 && all.size() > 3) {
                            moveCamera(start, end, -1, allAdapter.getItem(position).pointlist.get(innerPos + 1).number, info.route_id);
                        } else if (innerPos == 1 && all.size() == 3) {
                            moveCamera(start, end, -1, -1, "");
                        } else {
                            moveCamera(start, end, allAdapter.getItem(position).pointlist.get(innerPos - 1).number, allAdapter.getItem(position).pointlist.get(innerPos + 1).number, info.route_id);
                        }
                    } else if (endRED == position) {
                        if (itemsRED == allAdapter.getItem(position).pointlist.size() - 2) {
                            moveCamera(start, end, allAdapter.getItem(position).pointlist.get(innerPos - 1).number, -1, info.route_id);
                        } else {
                            moveCamera(start, end, allAdapter.getItem(position).pointlist.get(innerPos - 1).number, allAdapter.getItem(position).pointlist.get(innerPos + 1).number, info.route_id);
                        }
                    } else {
                        // Other segments show the numbers of the marker entries directly before
                        // and after them.
                        moveCamera(start, end, allAdapter.getItem(position).pointlist.get(innerPos - 1).number, allAdapter.getItem(position).pointlist.get(innerPos + 1).number, info.route_id);
                    }
                    DrawSingle drawSingle = new DrawSingle();
                    // The Info is passed twice so that addPos installs the info window for this
                    // segment only.
                    drawSingle.execute(info, info);
                    if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                        for (int j = 0; j < mapBean.data.pic.size(); j++) {
                            // Only photos whose route_id equals the segment's are shown.
                            if (mapBean.data.pic.get(j).route_id.equals(info.route_id)) {
                                final IconFactory iconFactory = IconFactory.getInstance(context);
                                final View view1 = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                                AvatarView iv_photo = (AvatarView) view1.findViewById(R.id.iv_photo);
                                TextView tv_count = (TextView) view1.findViewById(R.id.tv_count);
                                tv_count.setText(mapBean.data.pic.get(j).count);
                                final int finalI = j;
                                ImageLoader.getInstance().displayImage(mapBean.data.pic.get(j).img_url, iv_photo, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        Bitmap bitmap1 = PicUtils.convertViewToBitmap(view1);
                                        Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 150, 250);
                                        Icon icon = iconFactory.fromBitmap(newbitmap);
                                        MarkerOptions make = new MarkerOptions();
                                        String id = "pic" + finalI;
                                        make.setTitle(id);
                                        make.setIcon(icon);
                                        make.position(new LatLng(Double.valueOf(mapBean.data.pic.get(finalI).lat), Double.valueOf(mapBean.data.pic.get(finalI).lon)));
                                        mapboxMap.addMarker(make);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }
                        }
                    }
                    request = true;
                } catch (Exception e) {
                    request = false;
                }
            }
            return;
        }
    }

    /**
     * Centers the camera on the reported location. The push-up hint is shown only while the panel
     * is collapsed (tag 1).
     */
    @SuppressLint("NewApi")
    @Override
    public void onLocation(LatLng latLng) {
        mapboxMap.setCameraPosition(new CameraPosition.Builder().target(latLng).build());
        int tag = (int) binding.ivUp.getTag();
        if (tag == 1) {
            if (binding.pushUp.getVisibility() != View.VISIBLE) {
                binding.pushUp.setVisibility(View.VISIBLE);
            }
        } else {
            binding.pushUp.setVisibility(View.GONE);
        }
    }

    /**
     * Restores photo markers at the given position by rebuilding their icon from the current
     * bitmap, scaled with 150 and 250; other markers there are left alone.
     */
    @SuppressLint("NewApi")
    @Override
    public void dialogDismiss(LatLng latLng) {
        binding.pushUp.setVisibility(View.GONE);
        List<Marker> markerList = mapboxMap.getMarkers();
        for (Marker marker : markerList) {
            IconFactory iconFactory = IconFactory.getInstance(context);
            Bitmap bitmap = marker.getIcon().getBitmap();
            if (marker.getPosition().equals(latLng)) {
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    if (marker.getTitle().startsWith("pic")) {
                        Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
                        Icon icon = iconFactory.fromBitmap(newbitmap);
                        marker.setIcon(icon);
                        mapboxMap.updateMarker(marker);
                    }
                }
            }
        }
    }

    @Override
    public void onResultPic(String path) {

    }

    /**
     * Pictures chosen after the iv_update button; LocationTask uploads them for the point saved in
     * updateInfo and clickPos.
     */
    @Override
    public void onResultPics(List<String> pic) {
        locationTask = new LocationTask();
        locationTask.setList(pic);
        locationTask.execute(pic);
    }

    /**
     * Called when the upload dialog opened from request code 5 succeeds; the trip is reloaded.
     */
    @Override
    public void success() {
        getRequest();
    }

    @Override
    public void fail() {

    }

    /**
     * Fetches the chart data for the segment's route and opens the chart screen with the integer
     * track_type; the loading dialog closes on a failure and on any non-null answer.
     */
    @Override
    public void moreClick(final Info info) {
        final LoadDataDialog loadDataDialog = new LoadDataDialog(context, getString(R.string.loading));
        loadDataDialog.show(getSupportFragmentManager(), "");
        Map<String, String> param = new IdentityHashMap<>();
        param.put("route_id", info.route_id);
        param.put("where", "1");
        GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v3/trip/get-chart", param, TrackChartBean.class, new BaseRequest<TrackChartBean>() {
            @Override
            public void requestSucceed(TrackChartBean data) throws Exception {
                if (data != null) {
                    if (data.code == 0) {
                        MyFootPrintDataChartAct.lanuch(MyFootPrintMapAllAct.this, data, info.route_id, 1, Integer.parseInt(info.track_type));
                    }
                    try {
                        loadDataDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailed() {
                try {
                    loadDataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Info-window adapter for a single segment, installed through addPos after selectTrack. Each
     * marker tap inflates a fresh view, wires its buttons back to this activity and chooses the
     * content from the marker's title.
     */
    private void showInfoWindow(final Info point) {
        if (mapboxMap != null) {
            mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    ItemUpdatePointBinding pointBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point, null, false);
                    // The buttons share onClick and onLongClick with the activity; the tags set
                    // below tell those handlers which segment and position were chosen.
                    pointBinding.ivUpdate.setOnClickListener(MyFootPrintMapAllAct.this);
                    pointBinding.ivDelete.setOnClickListener(MyFootPrintMapAllAct.this);
                    pointBinding.ivChange.setOnClickListener(MyFootPrintMapAllAct.this);
                    pointBinding.ivUpdate.setOnLongClickListener(MyFootPrintMapAllAct.this);
                    // In local mode only photo markers respond: they open the album dialog for
                    // their entry, and the bubble itself is hidden.
                    if (fromLocal) {
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().startsWith("local_pic")) {
                                PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintMapAllAct.this);
                                // The entry index follows the 9-character "local_pic" prefix.
                                final int pos = Integer.parseInt(marker.getTitle().substring(9));
                                dialog.buildData(localTrackRequest.data, pos);
                                dialog.buildShow(true);
                                dialog.fromWhere(1);
                                dialog.setListener(new PhotoAlbumDialog.AddListener() {
                                    @Override
                                    public void add(UploadPicBean bean, List<String> path, int position) {
                                        // Each album change updates localTrackRequest, writes it
                                        // to the database under the trip's start time, then
                                        // removes all markers and re-adds the local photo markers.
                                        localTrackRequest.data.set(pos, bean);
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                        for (Marker marker1 : mapboxMap.getMarkers()) {
                                            mapboxMap.removeMarker(marker1);
                                        }
                                        addPhotoPos(localTrackRequest);
                                    }

                                    @Override
                                    public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String img_id, int position1, int pPos) {
                                        // Removing an entry's only image removes the whole entry;
                                        // when no entries are left the stored local trip is
                                        // deleted instead of updated.
                                        if (picBean.img_url.size() == 1) {
                                            localTrackRequest.data.remove(pos);
                                            if (localTrackRequest.data.size() == 0) {
                                                DBUtils.getInstance(context).deleteLocalTrip(startTime);
                                            } else {
                                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                            }
                                            for (Marker marker1 : mapboxMap.getMarkers()) {
                                                mapboxMap.removeMarker(marker1);
                                            }
                                            addPhotoPos(localTrackRequest);
                                        } else {
                                            picBean.img_url.remove(pPos);
                                            localTrackRequest.data.set(pos, picBean);
                                            DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                            for (Marker marker1 : mapboxMap.getMarkers()) {
                                                mapboxMap.removeMarker(marker1);
                                            }
                                            addPhotoPos(localTrackRequest);
                                        }
                                    }

                                    @Override
                                    public void edit(List<UploadPicBean> uploadPicBeen, String content, String img_id, boolean fake) {
                                        // Edits replace the entry list wholesale with the dialog's
                                        // list before saving.
                                        localTrackRequest.data = uploadPicBeen;
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    }

                                    @Override
                                    public void set(List<UploadPicBean> uploadPicBeen, String img_id) {
                                        localTrackRequest.data = uploadPicBeen;
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    }
                                }, MyFootPrintMapAllAct.this);
                                dialog.show(getSupportFragmentManager(), "");
                            }
                        }
                        // The returned view is hidden, so no bubble appears over the marker.
                        pointBinding.getRoot().setVisibility(View.GONE);
                    } else {
                        // The start flag. For the owner of an editable trip it marks the segment's
                        // first position -1, so its delete button becomes a type change, and shows
                        // the address after the 5-character "start" prefix; others see only the
                        // address.
                        if (marker.getTitle().startsWith("start")) {
                            pointBinding.rlPic.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                                if (mapBean.data.user_id == GApp.getUser(context).data.user.id) {
                                    if (mapBean.data.status != 1) {
                                        point.info.get(0).point_type = -1;
                                        pointBinding.tvLocation.setVisibility(View.GONE);
                                        pointBinding.llMain.setVisibility(View.VISIBLE);
                                        pointBinding.tvArea.setText(marker.getTitle().substring(5));
                                        pointBinding.ivDelete.setTag("0");
                                        pointBinding.ivDelete.setTag(R.id.iv_delete, point);
                                        pointBinding.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                        pointBinding.ivChange.setVisibility(View.GONE);
                                        pointBinding.ivUpdate.setVisibility(View.GONE);
                                    } else {
                                        pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                        pointBinding.tvLocation.setText(marker.getTitle().substring(5));
                                        pointBinding.llMain.setVisibility(View.GONE);
                                    }
                                } else {
                                    pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                    pointBinding.tvLocation.setText(marker.getTitle().substring(5));
                                    pointBinding.llMain.setVisibility(View.GONE);
                                }
                            } else {
                                pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                pointBinding.tvLocation.setText(marker.getTitle().substring(5));
                                pointBinding.llMain.setVisibility(View.GONE);
                            }

                        } else if (marker.getTitle().startsWith("end")) {
                            pointBinding.rlPic.setVisibility(View.GONE);
                            pointBinding.llMain.setVisibility(View.GONE);
                            pointBinding.tvLocation.setVisibility(View.VISIBLE);
                            // The address follows the 3-character "end" prefix.
                            pointBinding.tvLocation.setText(marker.getTitle().substring(3));
                        } else if (marker.getTitle().startsWith("pic")) {
                            pointBinding.getRoot().setVisibility(View.VISIBLE);
                            if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                                pointBinding.rlPic.setVisibility(View.GONE);
                                pointBinding.llMain.setVisibility(View.GONE);
                                for (int i = 0; i < mapBean.data.pic.size(); i++) {
                                    // The photo index follows "pic"; the bubble is hidden and the
                                    // trip's album opens at that index.
                                    if (i == Integer.parseInt(marker.getTitle().substring(3))) {
                                        pointBinding.getRoot().setVisibility(View.GONE);
                                        getPhotoAlbumList(i);
                                    }
                                }
                            }
                        } else {
                            // Other titles are route_id plus a position index. The prefix must
                            // equal this segment's route_id and the remainder is parsed as the
                            // index into its positions.
                            if (point.info != null) {
                                if (marker.getTitle().length() > point.route_id.length()) {
                                    if (point.route_id.equals(marker.getTitle().substring(0, point.route_id.length()))) {
                                        if (!TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name"))) {
                                            // Parsed before the permission check so that all three
                                            // owner branches can use it.
                                            int pos = Integer.parseInt(marker.getTitle().substring(point.route_id.length()));
                                            if (mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                                                pointBinding.ivDelete.setTag(marker.getTitle().substring(point.route_id.length()));
                                                pointBinding.ivDelete.setTag(R.id.iv_delete, point);
                                                pointBinding.ivUpdate.setTag(R.id.iv_update, point);
                                                pointBinding.ivUpdate.setTag(marker.getTitle().substring(point.route_id.length()));
                                                // An empty street shows the fixed fallback street
                                                // string instead.
                                                pointBinding.tvArea.setText(TextUtils.isEmpty(point.info.get(pos).street) ? "未知" : point.info.get(pos).street);
                                                // Change points (-1) and the last position offer
                                                // only the delete button, whose handler then opens
                                                // the type dialog. The button shows the icon for the
                                                // segment's current type.
                                                if (point.info.get(pos).point_type == -1 || pos == point.info.size() - 1) {
                                                    pointBinding.rlPic.setVisibility(View.GONE);
                                                    pointBinding.llMain.setVisibility(View.VISIBLE);
                                                    pointBinding.ivChange.setVisibility(View.GONE);
                                                    pointBinding.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                } else {
                                                    // A plain position can have its type changed, so the
                                                    // change button is tagged with the same index and
                                                    // segment.
                                                    if (point.info.get(pos).point_type == 0) {
                                                        pointBinding.rlPic.setVisibility(View.GONE);
                                                        pointBinding.llMain.setVisibility(View.VISIBLE);
                                                        pointBinding.ivChange.setTag(marker.getTitle().substring(point.route_id.length()));
                                                        pointBinding.ivChange.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                        pointBinding.ivChange.setTag(R.id.iv_change, point);
                                                    } else {
                                                        pointBinding.rlPic.setVisibility(View.GONE);
                                                        pointBinding.llMain.setVisibility(View.GONE);
                                                        // Other point types open the tree-holo screen
                                                        // directly, and the bubble content is hidden.
                                                        ShowTreeHoloAct.lanuch(MyFootPrintMapAllAct.this, point.info.get(pos), from_line ? 1 : 0);
                                                    }
                                                }
                                            } else {
                                                // An owner viewing a non-editable trip sees the
                                                // geocoded address of the position.
                                                if (mapBean.data.user_id == GApp.getUser(context).data.user.id) {
                                                    pointBinding.rlPic.setVisibility(View.GONE);
                                                    pointBinding.llMain.setVisibility(View.GONE);
                                                    pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                                    String street = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(point.info.get(pos).latitude), Double.valueOf(point.info.get(pos).longitude)));
                                                    pointBinding.tvLocation.setText(street);
                                                } else {
                                                    pointBinding.rlPic.setVisibility(View.GONE);
                                                    pointBinding.llMain.setVisibility(View.GONE);
                                                    ShowTreeHoloAct.lanuch(MyFootPrintMapAllAct.this, point.info.get(pos), from_line ? 1 : 0);
                                                }
                                            }
                                        } else {
                                            // Without a stored "lofin_name" value nothing is
                                            // editable; non-plain positions still open the
                                            // tree-holo screen.
                                            pointBinding.rlPic.setVisibility(View.GONE);
                                            pointBinding.llMain.setVisibility(View.GONE);
                                            pointBinding.ivChange.setVisibility(View.GONE);
                                            if (point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))).point_type != 0) {
                                                ShowTreeHoloAct.lanuch(MyFootPrintMapAllAct.this, point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))), from_line ? 1 : 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Returned for every marker; views with hidden content still occupy the
                    // bubble.
                    return pointBinding.getRoot();
                }
            });
        }
    }


    /**
     * Trip-wide info-window adapter, installed after drawing all days or after getRequest. It
     * works like the single-segment version but searches every day's segments for the one whose
     * route_id prefixes the marker title.
     */
    private void showInfoWindow(final List<Route> info) {
        if (mapboxMap != null) {
            mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    ItemUpdatePointBinding pointBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point, null, false);
                    pointBinding.ivUpdate.setOnClickListener(MyFootPrintMapAllAct.this);
                    pointBinding.ivDelete.setOnClickListener(MyFootPrintMapAllAct.this);
                    pointBinding.ivChange.setOnClickListener(MyFootPrintMapAllAct.this);
                    pointBinding.ivUpdate.setOnLongClickListener(MyFootPrintMapAllAct.this);
                    if (fromLocal) {
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().startsWith("local_pic")) {
                                PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintMapAllAct.this);
                                final int pos = Integer.parseInt(marker.getTitle().substring(9));
                                dialog.buildData(localTrackRequest.data, pos);
                                dialog.buildShow(true);
                                dialog.fromWhere(1);
                                dialog.setListener(new PhotoAlbumDialog.AddListener() {
                                    @Override
                                    public void add(UploadPicBean bean, List<String> path, int position) {
                                        localTrackRequest.data.set(pos, bean);
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                        for (Marker marker1 : mapboxMap.getMarkers()) {
                                            mapboxMap.removeMarker(marker1);
                                        }
                                        addPhotoPos(localTrackRequest);
                                    }

                                    @Override
                                    public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String img_id, int position1, int pPos) {
                                        if (picBean.img_url.size() == 1) {
                                            localTrackRequest.data.remove(pos);
                                            if (localTrackRequest.data.size() == 0) {
                                                DBUtils.getInstance(context).deleteLocalTrip(startTime);
                                            } else {
                                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                            }
                                            for (Marker marker1 : mapboxMap.getMarkers()) {
                                                mapboxMap.removeMarker(marker1);
                                            }
                                            addPhotoPos(localTrackRequest);
                                        } else {
                                            picBean.img_url.remove(pPos);
                                            localTrackRequest.data.set(pos, picBean);
                                            DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                            for (Marker marker1 : mapboxMap.getMarkers()) {
                                                mapboxMap.removeMarker(marker1);
                                            }
                                            addPhotoPos(localTrackRequest);
                                        }
                                    }

                                    @Override
                                    public void edit(List<UploadPicBean> uploadPicBeen, String content, String img_id, boolean fake) {
                                        localTrackRequest.data = uploadPicBeen;
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    }

                                    @Override
                                    public void set(List<UploadPicBean> uploadPicBeen, String img_id) {
                                        localTrackRequest.data = uploadPicBeen;
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    }
                                }, MyFootPrintMapAllAct.this);
                                dialog.show(getSupportFragmentManager(), "");
                            }
                        }
                        pointBinding.getRoot().setVisibility(View.GONE);
                    } else {
                        // Untitled markers, such as the day labels, get a hidden bubble.
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().startsWith("start")) {
                                pointBinding.rlPic.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name"))) {
                                    if (mapBean.data.user_id == GApp.getUser(context).data.user.id) {
                                        if (mapBean.data.status != 1) {
                                            // The start flag uses the first day's segment at index
                                            // 1, the first real segment after the header.
                                            info.get(0).pointlist.get(1).info.get(0).point_type = -1;
                                            pointBinding.tvLocation.setVisibility(View.GONE);
                                            pointBinding.llMain.setVisibility(View.VISIBLE);
                                            pointBinding.tvArea.setText(marker.getTitle().substring(5));
                                            pointBinding.ivDelete.setTag("0");
                                            pointBinding.ivDelete.setTag(R.id.iv_delete, info.get(0).pointlist.get(1));
                                            pointBinding.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(info.get(0).pointlist.get(1).track_type)]);
                                            pointBinding.ivChange.setVisibility(View.GONE);
                                            pointBinding.ivUpdate.setVisibility(View.GONE);
                                        } else {
                                            pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                            pointBinding.tvLocation.setText(marker.getTitle().substring(5));
                                            pointBinding.llMain.setVisibility(View.GONE);
                                        }
                                    } else {
                                        pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                        pointBinding.tvLocation.setText(marker.getTitle().substring(5));
                                        pointBinding.llMain.setVisibility(View.GONE);
                                    }
                                } else {
                                    pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                    pointBinding.tvLocation.setText(marker.getTitle().substring(5));
                                    pointBinding.llMain.setVisibility(View.GONE);
                                }

                            } else if (marker.getTitle().startsWith("end")) {
                                pointBinding.rlPic.setVisibility(View.GONE);
                                pointBinding.llMain.setVisibility(View.GONE);
                                pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                pointBinding.tvLocation.setText(marker.getTitle().substring(3));
                            } else if (marker.getTitle().startsWith("pic")) {
                                pointBinding.getRoot().setVisibility(View.VISIBLE);
                                if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                                    pointBinding.rlPic.setVisibility(View.GONE);
                                    pointBinding.llMain.setVisibility(View.GONE);
                                    for (int i = 0; i < mapBean.data.pic.size(); i++) {
                                        if (i == Integer.parseInt(marker.getTitle().substring(3))) {
                                            pointBinding.getRoot().setVisibility(View.GONE);
                                            getPhotoAlbumList(i);
                                        }
                                    }
                                }
                            } else {
                                // Every segment of every day is checked. There is no break, so a
                                // later segment whose route_id also prefixes the title overwrites
                                // the tags set by an earlier one.
                                if (info != null && info.size() > 0) {
                                    // Parsing or indexing failures inside the search are caught,
                                    // so the bubble is still returned.
                                    try {
                                        for (Route rr : info) {
                                            Route item = rr;
                                            for (Info point : item.pointlist) {
                                                if (point.info != null) {
                                                    if (marker.getTitle().length() > point.route_id.length()) {
                                                        if (point.route_id.equals(marker.getTitle().substring(0, point.route_id.length()))) {
                                                            if (!TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name"))) {
                                                                int pos = Integer.parseInt(marker.getTitle().substring(point.route_id.length()));
                                                                if (mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                                                                    pointBinding.ivDelete.setTag(marker.getTitle().substring(point.route_id.length()));
                                                                    pointBinding.ivDelete.setTag(R.id.iv_delete, point);
                                                                    pointBinding.ivUpdate.setTag(R.id.iv_update, point);
                                                                    pointBinding.ivUpdate.setTag(marker.getTitle().substring(point.route_id.length()));
                                                                    pointBinding.tvArea.setText(TextUtils.isEmpty(point.info.get(pos).street) ? "未知" : point.info.get(pos).street);
                                                                    if (point.info.get(pos).point_type == -1 || pos == point.info.size() - 1) {
                                                                        pointBinding.rlPic.setVisibility(View.GONE);
                                                                        pointBinding.llMain.setVisibility(View.VISIBLE);
                                                                        pointBinding.ivChange.setVisibility(View.GONE);
                                                                        pointBinding.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                                    } else {
                                                                        if (point.info.get(pos).point_type == 0) {
                                                                            pointBinding.rlPic.setVisibility(View.GONE);
                                                                            pointBinding.llMain.setVisibility(View.VISIBLE);
                                                                            pointBinding.ivChange.setTag(marker.getTitle().substring(point.route_id.length()));
                                                                            pointBinding.ivChange.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                                            pointBinding.ivChange.setTag(R.id.iv_change, point);
                                                                        } else {
                                                                            pointBinding.rlPic.setVisibility(View.GONE);
                                                                            pointBinding.llMain.setVisibility(View.GONE);
                                                                            ShowTreeHoloAct.lanuch(MyFootPrintMapAllAct.this, point.info.get(pos), from_line ? 1 : 0);
                                                                        }
                                                                    }
                                                                } else {
                                                                    if (mapBean.data.user_id == GApp.getUser(context).data.user.id) {
                                                                        pointBinding.rlPic.setVisibility(View.GONE);
                                                                        pointBinding.llMain.setVisibility(View.GONE);
                                                                        pointBinding.tvLocation.setVisibility(View.VISIBLE);
                                                                        String street = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(point.info.get(pos).latitude), Double.valueOf(point.info.get(pos).longitude)));
                                                                        pointBinding.tvLocation.setText(street);
                                                                    } else {
                                                                        pointBinding.rlPic.setVisibility(View.GONE);
                                                                        pointBinding.llMain.setVisibility(View.GONE);
                                                                        ShowTreeHoloAct.lanuch(MyFootPrintMapAllAct.this, point.info.get(pos), from_line ? 1 : 0);
                                                                    }
                                                                }
                                                            } else {
                                                                pointBinding.rlPic.setVisibility(View.GONE);
                                                                pointBinding.llMain.setVisibility(View.GONE);
                                                                pointBinding.ivChange.setVisibility(View.GONE);
                                                                if (point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))).point_type != 0) {
                                                                    ShowTreeHoloAct.lanuch(MyFootPrintMapAllAct.this, point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))), from_line ? 1 : 0);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // A titled marker always shows its bubble here, even after an earlier
                            // branch hid it.
                            pointBinding.getRoot().setVisibility(View.VISIBLE);
                        } else {
                            pointBinding.getRoot().setVisibility(View.GONE);
                        }
                    }
                    return pointBinding.getRoot();
                }
            });
        }
    }

    /**
     * Geocodes the edited point in the background, then uploads the picked pictures as a photo
     * entry at that point. Once the upload answers, it deletes the point and reloads the trip.
     */
    private class LocationTask extends AsyncTask<List<String>, Void, String> {
        /**
         * The picked picture paths, set through setList before execute; doInBackground ignores its
         * own arguments.
         */
        private List<String> list;

        public void setList(List<String> pic) {
            list = pic;
        }

        @Override
        protected String doInBackground(List<String>... pic) {
            // Reads updateInfo and clickPos, so both must still describe the point whose update
            // button was pressed.
            String address = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(updateInfo.info.get(clickPos).latitude), Double.valueOf(updateInfo.info.get(clickPos).longitude)));

            return address;
        }

        @Override
        protected void onPostExecute(String address) {
            // Built on the main thread from the point's coordinates and logTime; an empty address
            // becomes the fixed fallback street string.
            UploadPicBean be = new UploadPicBean();
            be.route_id = updateInfo.route_id;
            be.track_id = updateInfo.track_id;
            be.lat = Double.valueOf(updateInfo.info.get(clickPos).latitude);
            be.lon = Double.valueOf(updateInfo.info.get(clickPos).longitude);
            // logTime is parsed as a long into ctime, the photo time sent with the upload.
            be.ctime = Long.valueOf(updateInfo.info.get(clickPos).logTime);
            be.location = TextUtils.isEmpty(address) ? "未知" : address;
            List<Pic> listPic = new ArrayList<>();
            for (String pic : list) {
                Pic item = new Pic();
                item.url = pic;
                listPic.add(item);
            }
            be.img_url = listPic;
            // Upload type 1 with the built entry; only the string result callback continues.
            TrackUpLoadUtil.getInstance().uploadPic(context, 1, be, new UploadResultCallBack() {
                @Override
                public void uploadResult(String data) {
                    // After the upload the original point is removed through del-point2, and a
                    // code 0 answer reloads the trip.
                    Map<String, String> map = new IdentityHashMap<>();
                    map.put("point_id", updateInfo.info.get(clickPos).id);
                    map.put("where", "1");
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.travel.example/v3/track/del-point2", map, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                        @Override
                        public void requestSucceed(DeletePointResult result) throws Exception {
                            if (result != null) {
                                if (result.code == 0) {
                                    getRequest();
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
                }

                @Override
                public void uploadResult(TrackBatchResult data) {

                }

                @Override
                public void uploadFail() {

                }
            });
        }
    }

    /**
     * Updates the remote photo marker "pic"+position after its album changed: it is removed when
     * no images remain, otherwise its icon is rebuilt from the first image.
     */
    private void updatePic(UploadPicBean picBean, final int position) {
        if (picBean.img_url.size() <= 0) {
            for (Marker marker : mapboxMap.getMarkers()) {
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    if (marker.getTitle().equals("pic" + position)) {
                        mapboxMap.removeMarker(marker);
                    }
                }
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_count.setText(String.valueOf(picBean.img_url.size()));
            // The icon is rebuilt only after the first image has loaded into the view, then scaled
            // with 60 and 60.
            ImageLoader.getInstance().displayImage(picBean.img_url.get(0).url, iv_photo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @SuppressLint("NewApi")
                @Override
                public void onLoadingComplete(String s, View view1, Bitmap bitmap) {
                    Bitmap bitmap1 = PicUtils.convertViewToBitmap(view);
                    IconFactory iconFactory = IconFactory.getInstance(context);
                    Bitmap newbitmap = TrackUtil.getbitmap(bitmap1, 60, 60);
                    Icon icon = iconFactory.fromBitmap(newbitmap);
                    String id = "pic" + position;
                    // Only the first marker with the matching title is updated.
                    for (Marker marker : mapboxMap.getMarkers()) {
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().equals(id)) {
                                marker.setIcon(icon);
                                mapboxMap.updateMarker(marker);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Loads the trip's photo album and opens it at the given entry. The trip's owner may add,
     * delete and edit images on an editable trip; everyone else gets a read-only view.
     */
    private void getPhotoAlbumList(final int position) {
        if (choice) {
            MobclickAgent.onEvent(context, "Export_lines_choice_details_des_pic");
        }

        Map<String, String> params = new IdentityHashMap<>();
        params.put("trip_id", trip_id);
        params.put("flag", "1");
        // The album is requested for the trip owner's user id from mapBean, with flag 1.
        params.put("user_id", String.valueOf(mapBean.data.user_id));
        GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v2/photo/get-trip-detail", params, TripPhotoAlbumBean.class, new BaseRequest<TripPhotoAlbumBean>() {
            @Override
            public void requestSucceed(TripPhotoAlbumBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        if (result.data == null || result.data.size() == 0) {
                            MyToast.makeText(context, getString(R.string.init_data_fail));
                        } else {
                            PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintMapAllAct.this);
                            dialog.buildData(result.data, position);
                            // Read-only mode applies when the stored "lofin_name" value is empty,
                            // the user is not the owner, or status is 1.
                            if (TextUtils.isEmpty(SharedUtil.getCommon(MyFootPrintMapAllAct.this.getContext(), "lofin_name")) || GApp.getUser(context).data.user.id != mapBean.data.user_id || mapBean.data.status == 1) {
                                dialog.buildShow(true);
                            }
                            if (from_line) {
                                dialog.fromWhere(1);
                            } else {
                                dialog.fromWhere(0);
                            }
                            dialog.buildChoice(choice);
                            dialog.setListener(new PhotoAlbumDialog.AddListener() {
                                @Override
                                public void add(final UploadPicBean bean, List<String> path, final int position) {
                                    final PhotoBean photoBean = new PhotoBean();
                                    SingleFileUploadAsyncTask singleFileUploadAsyncTask = new SingleFileUploadAsyncTask(context, path, new UploadListResult() {
                                        @Override
                                        public void uploadResult(List<String> list) {
                                            photoBean.route_id = bean.route_id;
                                            photoBean.track_id = bean.track_id;
                                            photoBean.img_url = list;
                                            photoBean.lat = String.valueOf(bean.lat);
                                            photoBean.lon = String.valueOf(bean.lon);
                                            photoBean.ctime = String.valueOf(bean.ctime);
                                            LOG.i(false, TAG, "PARAMS: " + gson.toJson(photoBean));
                                            Map<String, String> map = new IdentityHashMap<>();
                                            map.put("data", gson.toJson(photoBean));
                                            map.put("where", "1");
                                            GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v2/photo/mod-album", map, AddPicResult.class, new BaseRequest<AddPicResult>() {
                                                @Override
                                                public void requestSucceed(AddPicResult result) throws Exception {
                                                    if (result != null) {
                                                        if (result.code == 0) {
                                                            // On code 0 the marker icon is refreshed and the
                                                            // first result item is posted to EventBus for other
                                                            // subscribers.
                                                            updatePic(bean, position);
                                                            EventBus.getDefault().post(result.data.get(0));
                                                            MyToast.makeText(context, result.msg);
                                                        } else {
                                                            MyToast.makeText(context, result.msg);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void requestFailed() {

                                                }
                                            });
                                        }

                                        @Override
                                        public void uploadResultList(List<List<Pic>> list) {

                                        }

                                        @Override
                                        public void uploadFail() {

                                        }
                                    });
                                    singleFileUploadAsyncTask.execute();
                                }

                                @Override
                                public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String img_id, int position1, int pPos) {
                                    // Deleting one image by id reloads the whole trip when the
                                    // answer has code 0.
                                    Map<String, String> params = new IdentityHashMap<>();
                                    params.put("id", img_id);
                                    params.put("where", "1");
                                    GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v2/photo/del-img", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                                        @Override
                                        public void requestSucceed(DeletePointResult result) throws Exception {
                                            if (result != null) {
                                                if (result.code == 0) {
                                                    getRequest();
                                                    MyToast.makeText(context, result.data.info);
                                                }
                                            }
                                        }

                                        @Override
                                        public void requestFailed() {

                                        }
                                    });
                                }

                                @Override
                                public void edit(List<UploadPicBean> uploadPicBeen, String content, String img_id, boolean fake) {
                                    Map<String, String> map = new IdentityHashMap<>();
                                    map.put("id", img_id);
                                    map.put("descriptions", content);
                                    map.put("where", "1");
                                    // The dialog's fake flag is sent as "1" or "0" with the new
                                    // description.
                                    map.put("flag", fake ? "1" : "0");
                                    GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v2/photo/mod-img", map, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                                        @Override
                                        public void requestSucceed(CreateTrackBean result) throws Exception {
                                            if (result != null) {
                                                MyToast.makeText(context, result.data.info);
                                            }
                                        }

                                        @Override
                                        public void requestFailed() {

                                        }
                                    });
                                }

                                // The set action from the album dialog is not handled for remote
                                // trips.
                                @Override
                                public void set(List<UploadPicBean> uploadPicBeen, String img_id) {

                                }
                            }, MyFootPrintMapAllAct.this);
                            dialog.show(getSupportFragmentManager(), "");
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
     * Handles results from the photo picker (1), the photo chooser (5), point editing (100), the
     * tree-holo screen and the street search (15); any other code goes to the share library.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored for every request code, including the share library's.
        if (data != null) {
            // Pictures from the picker go through LocationTask like those from onResultPics.
            if (requestCode == 1) {
                List<String> list = data.getStringArrayListExtra("photo");
                locationTask = new LocationTask();
                locationTask.setList(list);
                locationTask.execute(list);
            } else if (requestCode == 5) {
                // Chosen photos are turned into upload entries by reading each one's location and
                // time.
                final List<String> path = data.getStringArrayListExtra("photo");
                final LoadDataDialog loadDataDialog = new LoadDataDialog(context, getString(R.string.loading));
                loadDataDialog.show(getSupportFragmentManager(), "");
                List<PhotoData> list = (List<PhotoData>) data.getSerializableExtra("datalist");
                final List<UploadPicBean> pic = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    pic.add(GeoCoderUtil.getPicLocation(getContext(), list.get(i).path, list.get(i).time));
                }
                // When no entry was built, the toast is given the number of paths minus the number
                // of entries; otherwise the same difference is shown only when it is non-zero.
                if (pic.size() == 0) {
                    MyToast.makeTextMaker(context, path.size() - pic.size());
                    loadDataDialog.dismiss();
                } else {
                    if (path.size() != pic.size()) {
                        MyToast.makeTextMaker(context, path.size() - pic.size());
                    }
                    final PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintMapAllAct.this);
                    dialog.buildData(pic, 0);
                    dialog.showClose(true);
                    // This activity receives the dialog's upload result as an UploadCallBack, and
                    // success() reloads the trip.
                    dialog.buildCallBack(this);
                    dialog.fromWhere(1);
                    dialog.buildTripId(String.valueOf(mapBean.data.trip_id));
                    dialog.show(getSupportFragmentManager(), "");
                    loadDataDialog.dismiss();
                }
            } else if (requestCode == 100) {
                // The edited point comes back as a PointList. It is sent whole as JSON together
                // with its id, and a code 0 answer reloads the trip.
                PointList pointList = (PointList) data.getSerializableExtra("location");
                Map<String, String> params = new IdentityHashMap<>();
                params.put("data", gson.toJson(pointList));
                params.put("point_id", pointList.id);
                params.put("where", "1");
                GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v3/track/modify-point", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                    @Override
                    public void requestSucceed(DeletePointResult result) throws Exception {
                        if (result != null) {
                            MyToast.makeText(context, result.data.info);
                            if (result.code == 0) {
                                getRequest();
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });

            } else if (requestCode == ShowTreeHoloAct.RequestCode) {
                // Returning from the tree-holo screen reloads the trip, since a point may have
                // changed there.
                getRequest();
            } else if (requestCode == 15) {
                // The new street name for the marker tapped in selectTrack.
                String address = data.getStringExtra("location");
                List<Route> list = allAdapter.getList();
                Map<String, String> map = new IdentityHashMap<>();
                // The first day's header (inner position 0) sets the start street of the segment
                // after it in both the adapter list and mapBean.
                if (dayPosition == 0 && clickPosition == 0) {
                    list.get(0).pointlist.get(clickPosition + 1).start_street_name = address;
                    mapBean.data.route.get(dayPosition).pointlist.get(1).start_street_name = address;
                    map.put("start_street_name", address);
                    map.put("end_street_name", "");
                } else {
                    // A start marker sets the start street of the segment after it; an end or
                    // in-between marker sets the end street of the segment before it. The unused
                    // street field is sent as an empty string.
                    if (clickInfo.isStart) {
                        list.get(dayPosition).pointlist.get(clickPosition + 1).start_street_name = address;
                        map.put("start_street_name", address);
                        map.put("end_street_name", "");
                    } else {
                        list.get(dayPosition).pointlist.get(clickPosition - 1).end_street_name = address;
                        map.put("start_street_name", "");
                        map.put("end_street_name", address);
                    }
                }
                // Resetting the list refreshes the day panel with the new name.
                allAdapter.setList(list);
                // The update is keyed by the tapped marker's route_id, and the answer is not read.
                map.put("route_id", clickInfo.route_id);
                GNetFactory.getInstance().jsonPostFile(context, "http://api.travel.example/v4/track/up-route-street", map, BaseResult.class, new BaseRequest<BaseResult>() {
                    @Override
                    public void requestSucceed(BaseResult data) throws Exception {

                    }

                    @Override
                    public void requestFailed() {

                    }
                });
            } else {
                // Lets the share library complete its platform login or share flow.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                LOG.d(false, "result", "onActivityResult");
            }
        }
    }

    /** The share of initShareMesage, waiting for its snapshot. */
    private ShareAction pendingShare;

    /**
     * Starts a map snapshot and returns the file path at once, before the snapshot is written. The
     * snapshot callback writes the PNG and then runs any share prepared by initShareMesage.
     */
    public String cropScreen() {
        final String savaPath = FileUtil.getExternalDir(context) + DataManagerUtil.ScreenPath;
        // The file name carries the current time in milliseconds, so each call gets a new path.
        final String filepath = savaPath + "Screen_" + System.currentTimeMillis() + ".png";
        // Without a map only a toast is shown, but the path is still returned.
        if (mapboxMap == null) {
            MyToast.makeText(context, "请稍后重试");
        } else {
            mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    //创建图片文件
                    try {
                        File path = new File(savaPath);
                        File file = new File(filepath);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        // An existing file with the same name is deleted; FileOutputStream below
                        // creates the file again.
                        if (!file.exists()) {
                            file.createNewFile();
                        } else {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        fos = new FileOutputStream(file);
                        if (null != fos) {
                            // PNG is lossless, so the quality value 40 is ignored by
                            // Bitmap.compress.
                            snapshot.compress(Bitmap.CompressFormat.PNG, 40, fos);
                            fos.flush();
                            fos.close();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The share runs only after the file is written, so the share library can read
                    // the image; pendingShare is cleared so a later snapshot does not share twice.
                    if (pendingShare != null) {
                        pendingShare.share();
                        pendingShare = null;
                    }
                }
            });
        }

        // The returned path may not exist yet when the caller receives it.
        return filepath;
    }


    /**
     * Maps the share dialog's button codes to platforms: 1, 4 and 5 depend on whether the device
     * locale is Chinese, 3 is the same in both, and any other code does nothing.
     */
    @Override
    public void onClickCallBack(int type) {
        switch (type) {
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    MobclickAgent.onEvent(context, "ScreenShot_share_qq");
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    MobclickAgent.onEvent(context, "ScreenShot_share_twitter");
                }
                break;
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(context, "ScreenShot_share_wechat");
                break;
            case 4:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    MobclickAgent.onEvent(context, "ScreenShot_share_wechatque");
                } else {
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    MobclickAgent.onEvent(context, "ScreenShot_share_facebook");
                }
                break;
            case 5:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.SINA);
                    MobclickAgent.onEvent(context, "ScreenShot_share_sina");
                } else {
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    MobclickAgent.onEvent(context, "ScreenShot_share_instagram");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prepares a share of a fresh map screenshot. cropScreen starts the snapshot first, and this
     * method only stores the action, which the snapshot callback runs.
     */
    private void initShareMesage(SHARE_MEDIA platform) {
        String path = cropScreen();
        LOG.e(false, TAG, path);
        // The image points at a file that the snapshot callback writes later.
        umImage = new UMImage(context, new File(path));
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);
        // SINA also gets a text, and SINA and QQ get a target URL; other platforms get only the
        // title and image.
        if (platform.equals(SHARE_MEDIA.SINA)) {
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        } else if (platform.equals(SHARE_MEDIA.QQ)) {
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        // Shared once cropScreen's snapshot is written to path.
        pendingShare = shareAction.setPlatform(platform).setCallback(umShareListener);
    }

    /**
     * Reports the share outcome with a toast. A successful share also closes this screen.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LOG.d(false, "plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };
}
