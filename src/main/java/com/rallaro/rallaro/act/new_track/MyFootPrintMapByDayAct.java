/*
 * Shows one day of a trip on a Mapbox map, with a bottom list of that day's segments and of the
 * places where the track type changes. getRequest loads the trip into mapBean and selects the day
 * whose time matches the launch date. initView and drawNextorPre then clear the map, set start and
 * end markers, draw one polyline per segment through DrawSingle and lineHandler, and add numbered,
 * point and photo markers. Marker titles carry prefixes and indexes that the info window adapters
 * parse to offer edit, delete, type-change or album actions, and point edits that succeed reload
 * through getRequest. mapboxMap stays null until the map is ready.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.rallaro.rallaro.databinding.ActMapBydayBinding;
import com.rallaro.rallaro.databinding.ItemUpdatePointBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.ChangeTrackDialog;
import com.rallaro.rallaro.dialog.ChooseMapStyleDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.rallaro.rallaro.dialog.UploadDataDialog;
import com.rallaro.rallaro.inter.ChooseMoodListener;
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
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackChartBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDataListBean;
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
 * Activity that handles clicks, long clicks and list taps for its own views and for the info
 * window views it inflates. It is also BottomDataAdapter's row callback (moreClick), and it
 * receives the location, picture picker, upload and share-dialog callbacks.
 */
public class MyFootPrintMapByDayAct extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, BottomDataAdapter.ClickMoreCallBack, OnLocationListener, UploadCallBack, TuShowViewUtil.OnResultPictures, ShareOpenDialog.clickCallBack {
    private ActMapBydayBinding binding;
    /**
     * Default camera target used before any track is drawn. Both the first camera move in
     * onMapReady and the zoom-3 view used for geohash days aim at this point together with
     * localLon.
     */
    private double localLat = 39.919468;
    private double localLon = 116.427093;
    /**
     * Zoom that moveCamera uses when it has no end point. onItemClick raises it to 12 before
     * focusing one segment.
     */
    private int zoom = 10;
    /**
     * Zoom level stepped by doClick. It is read from the camera only in onMapReady; after that
     * only doClick changes it, so map gestures do not update it.
     */
    private double zoomNow = 10;
    /**
     * Map zoom limits copied in onMapReady, 0 until then; doClick uses them to bound its steps.
     */
    private double zoomMin;
    private double zoomMax;
    /**
     * Last response with code 0 from getRequest, replaced on each reload. It is null until the
     * first load succeeds, and several handlers check for that and show init_data_fail.
     */
    private MyTrackDetailAllBean mapBean;
    /**
     * Day string from the launch intent. getRequest compares it with each route's time to choose
     * the starting position. Local pictures are kept when their ctime, formatted as yyyy-MM-dd,
     * equals it, and the album cover request sends it as time.
     */
    private String date;
    private String trip_id;
    /**
     * When true, getRequest adds where=1, the album dialog gets fromWhere(1), and ShowTreeHoloAct
     * is launched with 1 instead of 0.
     */
    private boolean from_line;
    /**
     * Index of the shown day: into mapBean.data.route, or into mapBean.data.geohash for geohash
     * responses. Navigation clamps it to the list bounds, and most drawing code reads
     * route.get(position) directly.
     */
    private int position;
    /**
     * Line colours indexed by a segment's numeric track_type, read by lineHandler.
     */
    private int[] res;
    /**
     * Set in onMapReady. Marker and line code mostly assumes it is set; moveCamera,
     * addChangeMarker and the clearing paths of drawNextorPre test for null.
     */
    private MapboxMap mapboxMap;
    /**
     * Segment whose info window button was last used for a photo add or a position edit, taken
     * from that button's keyed tag. LocationTask and the request-100 result read it together with
     * clickPos.
     */
    private Info updateInfo;
    /**
     * Index of the point inside updateInfo.info, parsed from the same button's plain tag.
     */
    private int clickPos;
    private Gson gson;
    /**
     * Index of the last tapped marker row (types 15, 16, 17). The street result in
     * onActivityResult uses it to pick which neighbouring row gets the new street name.
     */
    private int clickPosition;
    LocationTask locationTask;
    /**
     * Marker row stored together with clickPosition. Its isStart flag decides whether the new
     * street is a start or an end street, and its route_id is sent with the update.
     */
    private Info clickInfo;
    private BottomDataAdapter allAdapter;

    /**
     * Time window of a local trip, taken from InitLocalTrackRequest at launch. getRequest sends
     * both in local mode. startTime, parsed as a long, is also the key under which DBUtils updates
     * the local trip, and it is passed as given to deleteLocalTrip.
     */
    private String startTime;
    private String endTime;
    /**
     * True only when the six-argument lanuch opened the screen. It switches getRequest to the
     * time-window query, hides the add button, and limits info windows to local_pic markers.
     */
    private boolean fromLocal;
    /**
     * Local trip whose picture entries are shown as local_pic markers. The album dialog listeners
     * change its data list in place and then write the whole object back through DBUtils.
     */
    private InitLocalTrackRequest localTrackRequest;
    /**
     * Image of the saved map snapshot, replaced by each initShareMesage call.
     */
    private UMImage umImage;

    /**
     * Opens the day view of a server trip by trip_id. fromLocal stays false, so getRequest queries
     * by trip.
     */
    public static void lanuch(Activity activity, String date, String trip_id, boolean from_line) {
        Intent intent = new Intent(activity, MyFootPrintMapByDayAct.class);
        intent.putExtra("date", date);
        intent.putExtra("trip_id", trip_id);
        intent.putExtra("from_line", from_line);
        activity.startActivity(intent);
    }

    /**
     * Opens the day view of a trip kept on the device. localTrackRequest must not be null because
     * its times are read here. The whole request is also passed as a Serializable extra, so the
     * screen can show and edit its pictures.
     */
    public static void lanuch(Activity activity, String date, String trip_id, boolean from_line, boolean fromLocal, InitLocalTrackRequest localTrackRequest) {
        Intent intent = new Intent(activity, MyFootPrintMapByDayAct.class);
        intent.putExtra("date", date);
        intent.putExtra("trip_id", trip_id);
        intent.putExtra("from_line", from_line);
        intent.putExtra("fromLocal", fromLocal);
        intent.putExtra("startTime", localTrackRequest.startTime);
        intent.putExtra("endTime", localTrackRequest.endTime);
        intent.putExtra("localTrackRequest", localTrackRequest);
        activity.startActivity(intent);
    }

    /**
     * Wires the views, starts the MapView lifecycle, reads the launch extras, installs the two
     * swipe handlers and starts the first load. Mapbox.getInstance with the token from resources
     * runs before setContentView, because the Mapbox SDK needs it before a MapView is inflated.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        Mapbox.getInstance(context, getString(R.string.token));
        binding = DataBindingUtil.setContentView(this, R.layout.act_map_byday);
        binding.ivBack.setOnClickListener(this);
        binding.ivAlbum.setOnClickListener(this);
        binding.ivToShare.setOnClickListener(this);
        binding.btnShare.setOnClickListener(this);
        binding.ivPre.setOnClickListener(this);
        binding.ivNext.setOnClickListener(this);
        binding.ivUp.setOnClickListener(this);
        binding.ivAdd.setOnClickListener(this);
        // ivUp's tag holds the bottom panel state. In state 1 the panel wraps its content, the
        // list is hidden and the map is full height. In state 2 the panel is full height with list
        // and title bar. In states 3 and 4 the panel is 900 px with list, back row and enlarge
        // button, and the map is 1000 px. State 3 is entered from 1 and state 4 from 2.
        binding.ivUp.setTag(1);
        binding.llTouch.setTag(0);
        binding.btnBack.setOnClickListener(this);
        binding.ivLarge.setOnClickListener(this);
        // Tag true means the bottom panel is shown. An iv_large tap hides it, gives the map the
        // full height and flips the tag.
        binding.ivLarge.setTag(true);
        binding.ivAlbumShow.setOnClickListener(this);
        // Tag false means photo markers are on the map. An iv_album_show tap removes them and sets
        // true; the next tap adds them again.
        binding.ivAlbumShow.setTag(false);
        binding.ivShowMarker.setOnClickListener(this);
        // Tag false means point markers are on the map. An iv_show_marker tap removes every marker
        // except pic, start, end and local_pic ones and sets true; the next tap redraws them.
        binding.ivShowMarker.setTag(false);
        // A style chosen earlier in the iv_album dialog is saved under map_version and replaces
        // the default style resource.
        String style = SharedUtil.getCommon(context, "map_version");
        if (TextUtils.isEmpty(style)) {
            binding.mapview.setStyleUrl(getString(R.string.style_url));
        } else {
            binding.mapview.setStyleUrl(style);
        }
        // The saved state is handed to the MapView here; the other lifecycle methods below forward
        // to it as well.
        binding.mapview.onCreate(savedInstanceState);
        // Colour table for polylines, indexed by track_type.
        res = TrackUtil.chooseTrackLine(context);
        gson = new Gson();

        date = getIntent().getStringExtra("date");
        trip_id = getIntent().getStringExtra("trip_id");
        from_line = getIntent().getBooleanExtra("from_line", false);
        fromLocal = getIntent().getBooleanExtra("fromLocal", false);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // Null when the screen was opened through the three-argument lanuch; only local-mode paths
        // read it.
        localTrackRequest = (InitLocalTrackRequest) getIntent().getSerializableExtra("localTrackRequest");
        // An empty lofin_name counts as signed out, since sharing sends such users to LoginAct.
        // The photo and marker toggles are hidden for them.
        if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
            binding.ivAlbumShow.setVisibility(View.GONE);
            binding.ivShowMarker.setVisibility(View.GONE);
        } else {
            binding.ivAlbumShow.setVisibility(View.VISIBLE);
            binding.ivShowMarker.setVisibility(View.VISIBLE);
        }
        // The adapter receives this activity as its row callback, so tapping a row's extra control
        // reaches moreClick.
        allAdapter = new BottomDataAdapter(this, this);
        binding.listview.setAdapter(allAdapter);
        binding.listview.setOnItemClickListener(this);
        // Vertical swipes on the handle move the bottom panel between the states kept in ivUp's
        // tag. The listener returns true on the down event, which Android requires for the up
        // event to reach it.
        binding.llTouch.setOnTouchListener(new View.OnTouchListener() {
            float downY, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取手指按下时的坐标
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        //获取手指离开时的坐标
                        upY = event.getY();
                        int tag = (int) binding.ivUp.getTag();
                        // A drag of more than 10 px downward lowers the panel: state 2 goes to 4,
                        // and states 3 and 4 collapse to 1.
                        if ((upY - downY) > 10) {
                            if (tag == 2) {
                                ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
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
                            } else if (tag == 3 || tag == 4) {
                                ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                binding.llBottom.setLayoutParams(params);
                                binding.ivUp.setImageResource(R.mipmap.btn_up);
                                binding.listview.setVisibility(View.GONE);
                                binding.llTitlebar.setVisibility(View.VISIBLE);
                                binding.rlBack.setVisibility(View.GONE);
                                binding.ivLarge.setVisibility(View.GONE);
                                binding.ivUp.setTag(1);
                                params = binding.mapview.getLayoutParams();
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                binding.mapview.setLayoutParams(params);
                            }

                        } else if ((upY - downY) == 0) {
                            drawNextorPre();
                            allAdapter.notifyAllData();
                        } else {
                            if (tag == 3 || tag == 4) {
                                ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                binding.llBottom.setLayoutParams(params);
                                binding.ivUp.setImageResource(R.mipmap.btn_down);
                                binding.listview.setVisibility(View.VISIBLE);
                                binding.llTitlebar.setVisibility(View.VISIBLE);
                                binding.rlBack.setVisibility(View.GONE);
                                binding.ivLarge.setVisibility(View.GONE);
                                binding.ivUp.setTag(2);

                            } else if (tag == 1) {
                                ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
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
                            }
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        binding.llTitlebar.setOnClickListener(this);
        // Horizontal swipes of at least 100 px change the day. A swipe to the right goes to the
        // previous day, a swipe to the left to the next. Example: down at x 500 and up at x 380
        // give downX - upX = 120, so position rises by one.
        binding.llContent.setOnTouchListener(new View.OnTouchListener() {
            float downX, upX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取手指按下时的坐标
                        downX = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        //获取手指离开时的坐标
                        upX = event.getX();
                        //移动的距离
                        if ((upX - downX) >= 100) {
                            // Previous day, clamped at 0 so the first day stays selected.
                            position--;
                            if (position < 0) {
                                position = 0;
                            }
                            drawNextorPre();

                        } else if ((downX - upX) >= 100) {
                            if (mapBean == null) {
                                MyToast.makeText(context, getString(R.string.init_data_fail));
                                break;
                            }
                            position++;
                            // Position is clamped against whichever day list is present, route for
                            // track days and geohash for geohash days, so a swipe past the last
                            // day keeps the last day.
                            if (mapBean.data.route != null && mapBean.data.route.size() > 0) {
                                if (position >= mapBean.data.route.size()) {
                                    position = mapBean.data.route.size() - 1;
                                }
                            }
                            if (mapBean.data.geohash != null && mapBean.data.geohash.size() > 0) {
                                if (position >= mapBean.data.geohash.size()) {
                                    position = mapBean.data.geohash.size() - 1;
                                }
                            }
                            drawNextorPre();

                        }
                        break;
                }
                return true;
            }
        });
        // The first load starts now. The map itself is only requested from initView once data has
        // arrived.
        getRequest();
    }

    /**
     * Loads the trip into mapBean, or in local mode the server detail for the local time window,
     * and rebuilds the screen. The progress dialog is dismissed on failure and on any non-null
     * response, whatever its code.
     */
    private void getRequest() {
        UploadDataDialog dataDialog = new UploadDataDialog();
        dataDialog.show(getSupportFragmentManager(), "");
        String url;
        Map<String, String> params = new IdentityHashMap<>();
        // Local trips are looked up by their start and end times, server trips by trip_id.
        if (fromLocal) {
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            url = "http://api.tracks.example/v4/track/and-detail";
        } else {
            params.put("trip_id", trip_id);
            url = "http://api.tracks.example/v3/track/daily-trip";
        }
        if (from_line) {
            params.put("where", "1");
        }
        GNetFactory.getInstance().jsonPostFile(context,
                url, params, MyTrackDetailAllBean.class, new BaseRequest<MyTrackDetailAllBean>() {
                    @Override
                    @SuppressLint({"StringFormatMatches", "NewApi"})
                    public void requestSucceed(MyTrackDetailAllBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                mapBean = result;
                                // Selects the route whose time equals the launch date. Each reload
                                // therefore returns to the launch day when such a route exists;
                                // with no match, position keeps its previous value, which is 0 on
                                // the first load.
                                for (int i = 0; i < mapBean.data.route.size(); i++) {
                                    if (date.equals(mapBean.data.route.get(i).time)) {
                                        position = i;
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                                    binding.ivAdd.setVisibility(View.GONE);
                                } else {
                                    // The add-photo button is shown only to the owner (the
                                    // signed-in user whose id equals data.user_id) of a trip whose
                                    // status is not 1, and never in local mode.
                                    if (GApp.getUser(context).data.user.id == mapBean.data.user_id && mapBean.data.status != 1) {
                                        if (fromLocal) {
                                            binding.ivAdd.setVisibility(View.GONE);
                                        } else {
                                            binding.ivAdd.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        binding.ivAdd.setVisibility(View.GONE);
                                    }
                                }
                                binding.tvTitle.setText(mapBean.data.trip_name);
                                // Arrows and labels are set before initView, which may still be
                                // waiting for the map.
                                showPreOrNext(position);
                                initView();
                            }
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
     * Fills the list and draws the selected day. The first call finds mapboxMap null and requests
     * the map asynchronously, drawing in onMapReady; later calls, after reloads, draw at once.
     * Segments start at index 1 because index 0 of pointlist is the day's start entry.
     */
    private void initView() {
        if (mapBean.data.geohash == null) {
            Route route = mapBean.data.route.get(position);
            changeList(route);
        }
        //初始化地图引擎
        if (mapboxMap != null) {
            //起点终点
            LatLng start = null, end = null;
            // Start is the first point of the first segment that has points; end is the last point
            // of the last such segment. Segments without points are skipped from both sides, and
            // if none has points both stay null.
            for (int i = 1; i < mapBean.data.route.get(position).pointlist.size(); i++) {
                if (mapBean.data.route.get(position).pointlist.get(i).info == null || mapBean.data.route.get(position).pointlist.get(i).info.size() <= 0) {

                } else {
                    start = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).latitude), Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).longitude));
                    break;
                }
            }
            for (int i = mapBean.data.route.get(position).pointlist.size() - 1; i >= 1; i--) {
                if (mapBean.data.route.get(position).pointlist.get(i).info == null || mapBean.data.route.get(position).pointlist.get(i).info.size() <= 0) {

                } else {
                    end = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).latitude),
                            Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).longitude));
                    break;
                }
            }
            // moveCamera runs before drawAllLine because it removes every polyline and marker,
            // which would wipe what drawAllLine adds.
            moveCamera(start, end, -1, -1, "");
            drawAllLine(mapBean.data.route.get(position).pointlist);
        } else {
            //初始化地图引擎
            binding.mapview.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap map) {
                    mapboxMap = map;
                    CameraPosition pos = new CameraPosition.Builder()
                            .target(new LatLng(localLat, localLon)) // Sets the new camera position
                            .build(); // Builds the CameraPosition object from the builder
                    // The first camera move animates to the default target; drawing code that
                    // follows moves the camera again onto the track.
                    mapboxMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(pos));
                    // Zoom limits and the current zoom are copied once here for doClick.
                    zoomMax = mapboxMap.getMaxZoomLevel();
                    zoomMin = mapboxMap.getMinZoomLevel();
                    zoomNow = mapboxMap.getCameraPosition().zoom;

                    if (mapBean.data.geohash == null) {
                        // Track days holding at most the start entry draw nothing, and the camera
                        // stays on the default target.
                        if (mapBean.data.route.get(position).pointlist == null || mapBean.data.route.get(position).pointlist.size() <= 1) {

                        } else {
                            LatLng start = null, end = null;
                            for (int i = 1; i < mapBean.data.route.get(position).pointlist.size(); i++) {
                                if (mapBean.data.route.get(position).pointlist.get(i).info == null || mapBean.data.route.get(position).pointlist.get(i).info.size() <= 0) {

                                } else {
                                    start = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).latitude), Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).longitude));
                                    break;
                                }
                            }
                            for (int i = mapBean.data.route.get(position).pointlist.size() - 1; i >= 1; i--) {
                                if (mapBean.data.route.get(position).pointlist.get(i).info == null || mapBean.data.route.get(position).pointlist.get(i).info.size() <= 0) {

                                } else {
                                    end = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).latitude),
                                            Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).longitude));
                                    break;
                                }
                            }
                            moveCamera(start, end, -1, -1, "");
                            drawAllLine(mapBean.data.route.get(position).pointlist);
                        }
                    } else {
                        // Geohash days get a zoom-3 view around the default target, the photos of
                        // the selected geohash day, and an info window adapter with no segments.
                        mapboxMap.animateCamera(CameraUpdateFactory
                                .newCameraPosition(new CameraPosition.Builder().zoom(3).target(new LatLng(localLat, localLon)).build()));
                        if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                            addPhotoPos(new ArrayList<>(), true);
                        }
                        //初始化地图的点击事件
                        showInfoWindow(new ArrayList<>());
                    }

                    // Local mode adds the device's pictures for the launch date. It then installs
                    // an info window adapter with an empty segment list, replacing any set before;
                    // in local mode only local_pic markers open anything.
                    if (fromLocal) {
                        addPhotoPos(localTrackRequest);
                        showInfoWindow(new ArrayList<>());
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private void addPhotoPos(InitLocalTrackRequest localTrackRequest) {
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        List<UploadPicBean> picBeanList = new ArrayList<>();
        for (UploadPicBean be : localTrackRequest.data) {
            if (DateUtil.getFormatDate("yyyy-MM-dd", be.ctime).equals(date)) {
                picBeanList.add(be);
            }
        }
        for (int i = 0; i < picBeanList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_count.setText(String.valueOf(picBeanList.get(i).img_url.size()));
            iv_photo.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + picBeanList.get(i).img_url.get(0).url));
            Bitmap bitmap = PicUtils.convertViewToBitmap(view);
            // The rendered badge is scaled to 150 by 250 with TrackUtil.getbitmap, the size used
            // for the photo markers in this activity.
            Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
            IconFactory factory = IconFactory.getInstance(context);
            Icon icon = factory.fromBitmap(newbitmap);
            // Title is local_pic plus the index within the filtered list. The info window cuts off
            // the 9-character prefix and rebuilds the same filtered list, so both must filter and
            // order alike. Example: the third matching entry gets local_pic2, and substring(9)
            // gives 2.
            String title = "local_pic" + i;
            MarkerOptions options = new MarkerOptions();//添加标注点
            options.setIcon(icon);
            options.setTitle(title);
            options.setPosition(new LatLng(picBeanList.get(i).lat, picBeanList.get(i).lon));
            markerOptionsList.add(options);
        }
        mapboxMap.addMarkers(markerOptionsList);
    }

    /**
     * Builds the bottom list for one route: the start entry, then each segment followed by
     * synthetic marker rows. After the last segment comes a 17 row. Where the next segment has
     * another track_id, a 17 row is followed by a 15 row. Where the same track_id continues, a 16
     * row follows. count numbers these rows, and every row that gets a number gets at least 1.
     */
    private void changeList(Route route) {
        //生成新的路线list
        List<Info> infoList = new ArrayList<>();
        // A route with only its start entry has nothing to list.
        if (route.pointlist == null || route.pointlist.size() <= 1) {
            allAdapter.setList(new ArrayList<>());
        } else {
            // The start entry takes the first segment's route_id, so street edits made on it
            // address that segment's route.
            route.pointlist.get(0).isStart = true;
            route.pointlist.get(0).route_id = route.pointlist.get(1).route_id;
            infoList.add(route.pointlist.get(0));
            int count = 0;
            // Example with two segments on one track, A to B then B to C. Segment 1 has start A
            // unlike end B, so count becomes 1 and a 16 row numbered 1 follows. Segment 2 is last
            // and gets an unnumbered 17 row. The list is start, seg1, 16, seg2, 17; onItemClick
            // relies on a 15 row's segment being the next row and a 16 or 17 row's segment the
            // previous one.
            for (int i = 1; i < route.pointlist.size(); i++) {
                infoList.add(route.pointlist.get(i));
                Info info = new Info();

                if (i == route.pointlist.size() - 1) {
                    info.track_type = "17";//终点
                    info.route_id = route.pointlist.get(i).route_id;
                } else if (i < route.pointlist.size() - 1 && !route.pointlist.get(i).track_id.equals(route.pointlist.get(i + 1).track_id)) {
                    // Once an earlier segment is listed, infoList holds more than 3 rows, so the
                    // end street is compared with the previous segment's end street. For the first
                    // segment, its own start and end streets are compared. Empty names, differing
                    // names, and the fallback names used for unknown places each raise count.
                    if (infoList.size() > 3) {
                        if (TextUtils.isEmpty(route.pointlist.get(i).end_street_name) || TextUtils.isEmpty(route.pointlist.get(i - 1).end_street_name)) {
                            count++;
                        } else if (!route.pointlist.get(i).end_street_name.equals(route.pointlist.get(i - 1).end_street_name)) {
                            count++;
                        } else if (route.pointlist.get(i).end_street_name.equals("未知") || route.pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                    } else {
                        if (!route.pointlist.get(i).start_street_name.equals(route.pointlist.get(i).end_street_name)) {
                            count++;
                        } else if (route.pointlist.get(i).end_street_name.equals("未知") || route.pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                    }
                    // The 17 row closing a track gets the current count, at least 1.
                    Info fo = new Info();
                    fo.track_type = "17";
                    if (count == 0) {
                        count++;
                    }
                    fo.number = count;
                    fo.route_id = route.pointlist.get(i).route_id;
                    infoList.add(fo);

                    // count rises again when the next segment starts on another street than this
                    // one ends on. The 15 row opening the next track then carries that number and
                    // the next route_id.
                    if (!route.pointlist.get(i).end_street_name.equals(route.pointlist.get(i + 1).start_street_name)) {
                        count++;
                    } else if (route.pointlist.get(i).end_street_name.equals("未知") || route.pointlist.get(i).end_street_name.equals("显示位置")) {
                        count++;
                    }
                    info.track_type = "15";
                    info.number = count == 0 ? 1 : count;
                    info.route_id = route.pointlist.get(i + 1).route_id;
                    info.isStart = true;
                } else {
                    if (infoList.size() > 3) {
                        if (TextUtils.isEmpty(route.pointlist.get(i).end_street_name) || TextUtils.isEmpty(route.pointlist.get(i - 1).end_street_name)) {
                            count++;
                        } else if (!route.pointlist.get(i).end_street_name.equals(route.pointlist.get(i - 1).end_street_name)) {
                            count++;
                        } else if (route.pointlist.get(i).end_street_name.equals("未知") || route.pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                    } else {
                        if (!route.pointlist.get(i).start_street_name.equals(route.pointlist.get(i).end_street_name)) {
                            count++;
                        } else if (route.pointlist.get(i).end_street_name.equals("未知") || route.pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        count++;
                    }
                    info.number = count;
                    info.track_type = "16";
                    info.route_id = route.pointlist.get(i).route_id;
                }
                // The row built for this segment is appended right after the segment itself.
                infoList.add(info);
            }
            allAdapter.setList(infoList);
        }
    }

    /**
     * Lifecycle calls are forwarded to the MapView as Mapbox requires: pause and stop before
     * super, destroy after it.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapview.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the MapView state lets onCreate hand it back through binding.mapview.onCreate.
        binding.mapview.onSaveInstanceState(outState);
    }

    /**
     * Recenters the camera on a location callback without animation; it assumes the map is ready.
     */
    @Override
    @SuppressLint("NewApi")
    public void onLocation(LatLng latLng) {
        mapboxMap.setCameraPosition(new CameraPosition.Builder().
                target(latLng).build());
    }

    /**
     * Hides pushUp. Each marker standing exactly at latLng whose title starts with pic gets its
     * icon swapped for a copy rescaled to 150 by 250.
     */
    @Override
    @SuppressLint("NewApi")
    public void dialogDismiss(LatLng latLng) {
        binding.pushUp.setVisibility(View.GONE);
        for (Marker marker : mapboxMap.getMarkers()) {
            IconFactory factory = IconFactory.getInstance(context);
            Bitmap newbitmap = TrackUtil.getbitmap(marker.getIcon().getBitmap(), 150, 250);
            if (marker.getPosition().equals(latLng)) {
                if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("pic")) {
                    Icon icon = factory.fromBitmap(newbitmap);
                    marker.setIcon(icon);
                    mapboxMap.updateMarker(marker);
                }
            }
        }
    }

    @Override
    public void onResultPic(String path) {

    }

    /**
     * Pictures picked through TuShowViewUtil after an iv_update tap. LocationTask attaches them to
     * the point stored in updateInfo and clickPos.
     */
    @Override
    public void onResultPics(List<String> list) {
        locationTask = new LocationTask();
        locationTask.setList(list);
        locationTask.execute(list);
    }

    @Override
    public void success() {
        // Upload callback that reloads the trip so new pictures and changed points appear.
        getRequest();
    }

    @Override
    public void fail() {

    }

    /**
     * Fetches the chart data of one segment's route and opens MyFootPrintDataChartAct with it.
     * track_type must be numeric because it is parsed to an int. Each dismiss is wrapped in a try
     * block, so a failing dismiss only logs.
     */
    @Override
    public void moreClick(Info info) {
        LoadDataDialog dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        dataDialog.show(getSupportFragmentManager(), "");
        Map<String, String> param = new IdentityHashMap<>();
        param.put("route_id", info.route_id);
        param.put("where", "1");
        GNetFactory.getInstance().jsonPostFile(context
                , "http://api.tracks.example/v3/trip/get-chart", param, TrackChartBean.class, new BaseRequest<TrackChartBean>() {
                    @Override
                    public void requestSucceed(TrackChartBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                MyFootPrintDataChartAct.lanuch(MyFootPrintMapByDayAct.this, result, info.route_id, 1, Integer.parseInt(info.track_type));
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
    }

    /**
     * 根据上一个或下一个控制按钮显示的状态
     *
     * @param position
     */
    @SuppressLint("StringFormatMatches")
    private void showPreOrNext(int position) {
        // Position 0 is tested before the last index, so a single day hides both arrows. Otherwise
        // the first day hides only previous and the last day only next.
        if (mapBean == null) {
            MyToast.makeText(context, getString(R.string.init_data_fail));
            return;
        }
        if (mapBean.data.geohash == null) {
            if (position == 0) {
                if (mapBean.data.route.size() == 1) {
                    binding.ivNext.setVisibility(View.INVISIBLE);
                    binding.ivPre.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivNext.setVisibility(View.VISIBLE);
                    binding.ivPre.setVisibility(View.INVISIBLE);
                }
            } else if (position == mapBean.data.route.size() - 1) {
                binding.ivPre.setVisibility(View.VISIBLE);
                binding.ivNext.setVisibility(View.INVISIBLE);
            } else {
                binding.ivNext.setVisibility(View.VISIBLE);
                binding.ivPre.setVisibility(View.VISIBLE);
            }
            binding.tvArea.setText(mapBean.data.route.get(position).time);
            // A day with no entries shows none_data and blanks the location and stats.
            if (mapBean.data.route.get(position).pointlist == null || mapBean.data.route.get(position).pointlist.size() <= 0) {
                binding.tvDate.setText(getString(R.string.none_data));
                binding.tvLocation.setText("");
                binding.tvMain.setText("");
            } else {
                // create_time is in milliseconds. Distance is divided by 1000 and shown with at
                // most one decimal: distance 12345 gives 12.345, printed as 12.3. Duration goes
                // through DateUtil.getMin, and carbon uses the same format.
                binding.tvDate.setText("(" + DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(mapBean.data.route.get(position).create_time)) + ")");
                binding.tvLocation.setText(mapBean.data.route.get(position).start_street_name + "-" + mapBean.data.route.get(position).end_street_name);
                DecimalFormat format = new DecimalFormat("#.#");
                binding.tvMain.setText(String.format(getString(R.string.track_format),
                        format.format(Double.valueOf(mapBean.data.route.get(position).distance) / 1000), DateUtil.getMin(Long.valueOf(mapBean.data.route.get(position).duration)),
                        format.format(Double.valueOf(mapBean.data.route.get(position).carbon))));
            }
        } else {
            if (position == 0) {
                if (mapBean.data.geohash.size() == 1) {
                    binding.ivNext.setVisibility(View.INVISIBLE);
                    binding.ivPre.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivNext.setVisibility(View.VISIBLE);
                    binding.ivPre.setVisibility(View.INVISIBLE);
                }
            } else if (position == mapBean.data.geohash.size() - 1) {
                binding.ivPre.setVisibility(View.VISIBLE);
                binding.ivNext.setVisibility(View.INVISIBLE);
            } else {
                binding.ivNext.setVisibility(View.VISIBLE);
                binding.ivPre.setVisibility(View.VISIBLE);
            }
            // Geohash days have no segment list, so the bottom panel is hidden and only the day
            // label changes.
            binding.llBottom.setVisibility(View.GONE);
            binding.tvArea.setText(mapBean.data.geohash.get(position).day);
        }
    }

    /**
     * Handles taps on list rows. For the owner of a trip with status other than 1, marker rows
     * (15, 16, 17) open SearchLocationAct centred on the point that row stands for. Segment rows
     * focus the map on that segment, draw it and add its photos.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        allAdapter.setSelect(i);
        Info info = allAdapter.getItem(i);
        if (info.track_type.equals("15")) {
            if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                if (mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                    // A 15 row opens a segment, so the search starts at the first point of the
                    // segment in the next row.
                    SearchLocationAct.lanuch(this, Double.valueOf(allAdapter.getItem(i + 1).info.get(0).latitude),
                            Double.valueOf(allAdapter.getItem(i + 1).info.get(0).longitude));
                    clickInfo = info;
                    clickPosition = i;

                }
            }


        } else if (info.track_type.equals("16") || info.track_type.equals("17")) {
            if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                if (mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                    // 16 and 17 rows close a segment, so the search starts at the last point of
                    // the segment in the previous row.
                    SearchLocationAct.lanuch(this, Double.valueOf(allAdapter.getItem(i - 1).info.get(allAdapter.getItem(i - 1).info.size() - 1).latitude),
                            Double.valueOf(allAdapter.getItem(i - 1).info.get(allAdapter.getItem(i - 1).info.size() - 1).longitude));
                    clickInfo = info;
                    clickPosition = i;

                }
            }
        } else {
            if (info.info != null) {
                ViewGroup.LayoutParams params = binding.mapview.getLayoutParams();
                // For the single-segment view the map shrinks to 1000 px and zoom becomes 12, used
                // when moveCamera gets no end point.
                params.height = 1000;
                binding.mapview.setLayoutParams(params);
                zoom = 12;
                try {
                    LatLng start = new LatLng(Double.valueOf(info.info.get(0).latitude), Double.valueOf(info.info.get(0).longitude));
                    LatLng end = new LatLng(Double.valueOf(info.info.get(info.info.size() - 1).latitude), Double.valueOf(info.info.get(info.info.size() - 1).longitude));
                    // The neighbouring marker rows supply the badge numbers, and -1 keeps the
                    // plain start or end icon. Example with rows start, seg1, 16 (number 1), seg2,
                    // 17: a tap on row 1 has 5 rows, so start is plain and the end badge shows 1.
                    // A tap on row 3 equals count minus 2, so the start badge shows 1 and the end
                    // icon is plain.
                    if (i == 1 && allAdapter.getCount() > 3) {
                        moveCamera(start, end, -1, allAdapter.getItem(i + 1).number, info.route_id);
                    } else if (i == 1 && allAdapter.getCount() == 3) {
                        moveCamera(start, end, -1, -1, "");
                    } else if (i == allAdapter.getCount() - 2) {
                        moveCamera(start, end, allAdapter.getItem(i - 1).number, -1, info.route_id);
                    } else {
                        moveCamera(start, end, allAdapter.getItem(i - 1).number, allAdapter.getItem(i + 1).number, info.route_id);
                    }
                    //开启一个子线程绘制路线
                    DrawSingle single = new DrawSingle();
                    // With two arguments DrawSingle passes flag true to addPos, so the info window
                    // adapter is replaced by one for this segment only.
                    single.execute(info, info);
                    if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                        ArrayList<Info> picList = new ArrayList<>();
                        // Only photos with this segment's route_id get markers. Each marker is
                        // added when its image finishes loading and is titled pic plus its index
                        // in mapBean.data.pic, which the info window parses back.
                        for (int j = 0; j < mapBean.data.pic.size(); j++) {
                            if (mapBean.data.pic.get(j).route_id.equals(info.route_id)) {
                                IconFactory factory = IconFactory.getInstance(context);
                                View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                                AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
                                TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                                tv_count.setText(mapBean.data.pic.get(j).count);
                                int finalJ = j;
                                ImageLoader.getInstance().displayImage(mapBean.data.pic.get(j).img_url, iv_photo, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    }

                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                                        // view here is the inflated badge, not the loaded image
                                        // view passed as v, so the whole badge with its count is
                                        // rendered.
                                        Bitmap bitmap = PicUtils.convertViewToBitmap(view);
                                        Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
                                        Icon icon = factory.fromBitmap(newbitmap);
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.setTitle("pic" + finalJ);
                                        markerOptions.setIcon(icon);
                                        markerOptions.position(new LatLng(Double.valueOf(mapBean.data.pic.get(finalJ).lat), Double.valueOf(mapBean.data.pic.get(finalJ).lon)));
                                        mapboxMap.addMarker(markerOptions);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    // Unparsable coordinates or a missing neighbouring row end the focus step here
                    // with a log entry.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Steps the zoom by one level with a 100 ms animation once the map is ready. Stepping up stops
     * at zoomMax; stepping down is allowed while zoomNow is at least zoomMin. The analytics event
     * is logged whether or not a step happened.
     */
    public void doClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_to_max:
                if (mapboxMap != null) {
                    if (zoomNow < zoomMax) {
                        zoomNow += 1;
                        CameraPosition cp = new CameraPosition.Builder()
                                .zoom(zoomNow)
                                .build();
                        mapboxMap.animateCamera(CameraUpdateFactory
                                .newCameraPosition(cp), 100);
                    }
                    MobclickAgent.onEvent(context, "WorldTrack_max");
                }
                break;
            case R.id.btn_to_min:
                if (mapboxMap != null) {
                    if (zoomNow >= zoomMin) {
                        zoomNow -= 1;
                        CameraPosition cp = new CameraPosition.Builder()
                                .zoom(zoomNow)
                                .build();
                        mapboxMap.animateCamera(CameraUpdateFactory
                                .newCameraPosition(cp), 100);
                    }
                    MobclickAgent.onEvent(context, "WorldTrack_min");
                }
                break;
        }

    }

    /**
     * Dispatches taps on the screen's buttons and on the buttons of info windows. Info window
     * buttons carry the point index as their plain tag and the segment Info under their own id as
     * a keyed tag.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_back:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pre:
                position--;
                if (position < 0) {
                    position = 0;
                }
                drawNextorPre();
                break;
            case R.id.iv_next:
                // Without data there is no day list to move through, so only a toast appears.
                if (mapBean == null) {
                    MyToast.makeText(context, getString(R.string.init_data_fail));
                    break;
                }
                position++;
                if (mapBean.data.route != null && mapBean.data.route.size() > 0) {
                    if (position >= mapBean.data.route.size()) {
                        position = mapBean.data.route.size() - 1;
                    }
                }
                if (mapBean.data.geohash != null && mapBean.data.geohash.size() > 0) {
                    if (position >= mapBean.data.geohash.size()) {
                        position = mapBean.data.geohash.size() - 1;
                    }
                }
                drawNextorPre();
                break;
            case R.id.iv_album:
                String language = SharedUtil.getCommon(context, "language");
                // Style picker. The choice is saved to map_version and applied at once: bean.url
                // when the saved language is not EN and ReadPhoneInfo.isZh holds, otherwise
                // bean.en_url.
                ChooseMapStyleDialog styleDialog = new ChooseMapStyleDialog(context, new ChooseMapStyleDialog.ChooseMapStyleListener() {
                    @Override
                    public void chooseStyle(MapStyleBean.GData bean) {
                        if (!language.equals("EN") && ReadPhoneInfo.isZh(MyFootPrintMapByDayAct.this.context)) {
                            SharedUtil.saveCommon(MyFootPrintMapByDayAct.this.context, "map_version", bean.url);
                            binding.mapview.setStyleUrl(bean.url);
                        } else {
                            SharedUtil.saveCommon(MyFootPrintMapByDayAct.this.context, "map_version", bean.en_url);
                            binding.mapview.setStyleUrl(bean.en_url);
                        }
                    }
                });
                styleDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.iv_to_share:
            case R.id.btn_share:
                // Signed-in users share a map snapshot through ShareTrackAct, which gets the
                // bitmap via GApp.setBitmap; a day without points shows a toast instead.
                // Signed-out users go to LoginAct, and this screen finishes.
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    if (mapBean != null && mapBean.data.route != null && mapBean.data.route.size() > 0) {
                        if (mapBean.data.route.get(position).pointlist != null && mapBean.data.route.get(position).pointlist.size() > 0) {
                            mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
                                @Override
                                public void onSnapshotReady(Bitmap snapshot) {
                                    GApp.setBitmap(snapshot);
                                    ShareTrackAct.lanuch(MyFootPrintMapByDayAct.this, String.valueOf(mapBean.data.user_id), 1, mapBean.data.route.get(position).time, 0);
                                }
                            });
                        } else {
                            MyToast.makeText(context, getString(R.string.share_track_no));
                        }
                    } else {
                        MyToast.makeText(context, getString(R.string.share_no_route));
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    finish();
                    MobclickAgent.onEvent(getContext(), "Login_home");
                }
                break;
            case R.id.iv_data:
                Map<String, String> param = new IdentityHashMap<>();
                param.put("trip_id", trip_id);
                // Asks for the daily note of the current day, formatted from the route's
                // create_time. MyFootPrintDataAct opens on code 0.
                param.put("day_detail", DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(mapBean.data.route.get(position).create_time)));
                GNetFactory.getInstance().jsonPostFile(context
                        , "http://api.tracks.example/v3/trip/trip-dailynote", param, TrackDataListBean.class, new BaseRequest<TrackDataListBean>() {
                            @Override
                            public void requestSucceed(TrackDataListBean result) throws Exception {
                                if (result != null) {
                                    if (result.code == 0) {
                                        MyFootPrintDataAct.lanuch(MyFootPrintMapByDayAct.this, result);
                                    }
                                }
                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
                break;
            case R.id.iv_large:
                // Toggles the panel: hiding it gives the map the full height, and showing it sets
                // the map back to 1000 px.
                boolean flag = (boolean) view.getTag();
                if (flag) {
                    binding.llBottom.setVisibility(View.GONE);
                    binding.ivLarge.setImageResource(R.mipmap.icon_narrow);
                    binding.ivLarge.setTag(false);
                    ViewGroup.LayoutParams params = binding.mapview.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.mapview.setLayoutParams(params);
                } else {
                    binding.llBottom.setVisibility(View.VISIBLE);
                    binding.ivLarge.setImageResource(R.mipmap.icon_enlarge);
                    binding.ivLarge.setTag(true);
                    ViewGroup.LayoutParams params = binding.mapview.getLayoutParams();
                    params.height = 1000;
                    binding.mapview.setLayoutParams(params);
                }
                break;
            case R.id.iv_album_show:
                boolean isShow = (boolean) view.getTag();
                if (isShow) {
                    binding.ivAlbumShow.setTag(false);
                    binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_show);
                    // Re-adds the server photos of the current route day.
                    if (mapBean != null && mapBean.data.pic != null) {
                        addPhotoPos(null, false);
                    }
                } else {
                    binding.ivAlbumShow.setTag(true);
                    binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_unshow);
                    // Hides photos by removing markers titled pic or local_pic; other markers
                    // stay.
                    if (mapboxMap != null) {
                        for (Marker marker : mapboxMap.getMarkers()) {
                            if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("pic") || (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("local_pic"))) {
                                mapboxMap.removeMarker(marker);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_show_marker:
                boolean iswrite = (boolean) view.getTag();
                if (iswrite) {
                    binding.ivShowMarker.setTag(false);
                    binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_default);
                    if (mapBean != null) {
                        // Restores point markers: change badges first, then one DrawSingle per
                        // segment with points. That task draws the segment's polyline again and
                        // adds its point markers.
                        addChangeMarker(mapBean.data.route.get(position).pointlist);
                        for (Info info : mapBean.data.route.get(position).pointlist) {
                            if (info.info != null) {
                                //开启一个子线程绘制路线
                                DrawSingle single = new DrawSingle();
                                single.execute(info);
                            }
                        }
                    }
                } else {
                    binding.ivShowMarker.setTag(true);
                    binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_select);
                    if (mapboxMap != null) {
                        // Everything except pic, start, end and local_pic markers is removed, so
                        // change badges and point markers disappear while polylines stay.
                        for (Marker marker : mapboxMap.getMarkers()) {
                            if ((!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("pic")) || (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("start")) || (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("end")) || (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("local_pic"))) {
                            } else {
                                mapboxMap.removeMarker(marker);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_add:
                if (mapBean == null) {
                    return;
                }
                if (mapBean.data.route == null || mapBean.data.route.size() <= 0) {
                    MyToast.makeText(context, getString(R.string.init_data_fail));
                    return;
                }
                // ChoosePhotoAct receives the current route's time for both of its time arguments.
                ChoosePhotoAct.lanuch(this, true, mapBean.data.route.get(position).time, mapBean.data.route.get(position).time);
                break;
            case R.id.iv_up:
                // A tap cycles the panel 1, 3, 2, 4, 1. Going from 3 to 2 leaves the map height at
                // 1000 px, unlike the step from 4 to 1.
                int tag = (int) view.getTag();
                if (tag == 3) {
                    ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.llBottom.setLayoutParams(params);
                    binding.ivUp.setImageResource(R.mipmap.btn_down);
                    binding.listview.setVisibility(View.VISIBLE);
                    binding.llTitlebar.setVisibility(View.VISIBLE);
                    binding.rlBack.setVisibility(View.GONE);
                    binding.ivLarge.setVisibility(View.GONE);
                    binding.ivUp.setTag(2);
                } else if (tag == 4) {
                    ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.llBottom.setLayoutParams(params);
                    binding.ivUp.setImageResource(R.mipmap.btn_up);
                    binding.listview.setVisibility(View.GONE);
                    binding.llTitlebar.setVisibility(View.VISIBLE);
                    binding.rlBack.setVisibility(View.GONE);
                    binding.ivLarge.setVisibility(View.GONE);
                    binding.ivUp.setTag(1);
                    params = binding.mapview.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.mapview.setLayoutParams(params);
                } else if (tag == 1) {
                    ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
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
                } else if (tag == 2) {
                    ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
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
                }
                break;
            case R.id.iv_update:
                // The segment and point index from the info window tags are kept for LocationTask,
                // which runs after the picker returns through onResultPics.
                updateInfo = (Info) view.getTag(R.id.iv_update);
                clickPos = Integer.parseInt((String) view.getTag());

                TuShowViewUtil tuShowViewUtil = TuShowViewUtil.getInstance();
                tuShowViewUtil.setOnResultPictures(this);
                tuShowViewUtil.ChooseMoreFilter(this);
                break;
            case R.id.iv_delete:
                String pos = (String) view.getTag();
                Info ff = (Info) view.getTag(R.id.iv_delete);
                // Points marked -1 (change points and the start point marked by the info window)
                // and the last point of a segment are not deleted. For these the user picks a new
                // track type, which is sent as mod-type. Other points are deleted on the server.
                // In both cases a code-0 reply reloads the trip.
                if (ff.info.get(Integer.parseInt(pos)).point_type == -1 || Integer.parseInt(pos) == ff.info.size() - 1) {
                    ChangeTrackDialog dialog = new ChangeTrackDialog(this, new ChooseMoodListener() {
                        @Override
                        public void getMood(int mood) {
                            Map<String, String> map = new IdentityHashMap<>();
                            map.put("point_id", ff.info.get(Integer.parseInt(pos)).id);
                            map.put("track_type", String.valueOf(mood));
                            map.put("where", "1");
                            GNetFactory.getInstance().jsonPostFile(context, "http://api.tracks.example/v3/track/mod-type", map, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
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
                                    }
                            );
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    DeletePointRequest request = new DeletePointRequest();
                    request.track_id = ff.track_id;
                    request.track_route_id = ff.route_id;
                    PointList pointList = ff.info.get(Integer.parseInt(pos));
                    request.info = pointList;
                    Map<String, String> params = new IdentityHashMap<>();
                    params.put("point_id", ff.info.get(Integer.parseInt(pos)).id);
                    params.put("where", "1");
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.tracks.example/v3/track/del-point2", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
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
                }
                break;

            // Type change for a point of point_type 0, offered by the info window. The chosen type
            // is sent for that point, and a code-0 reply reloads the trip.
            case R.id.iv_change:
                String cpos = (String) view.getTag();
                Info cff = (Info) view.getTag(R.id.iv_change);

                ChangeTrackDialog dialog = new ChangeTrackDialog(this, new ChooseMoodListener() {
                    @Override
                    public void getMood(int mood) {
                        Map<String, String> map = new IdentityHashMap<>();
                        map.put("point_id", cff.info.get(Integer.parseInt(cpos)).id);
                        map.put("track_type", String.valueOf(mood));
                        map.put("where", "1");
                        GNetFactory.getInstance().jsonPostFile(context, "http://api.tracks.example/v3/track/mod-type", map, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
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
                                }
                        );
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * A long press on the info window's update button edits the point's position instead of adding
     * photos. EditPositionAct receives the point and returns under request code 100, where
     * onActivityResult sends the change for updateInfo and clickPos.
     */
    @Override
    public boolean onLongClick(View view) {
        updateInfo = (Info) view.getTag(R.id.iv_update);
        String pos = (String) view.getTag();
        clickPos = Integer.parseInt(pos);
        Intent intent = new Intent(context, EditPositionAct.class);
        intent.putExtra("location", updateInfo.info.get(clickPos));
        intent.putExtra("longClick", true);
        startActivityForResult(intent, 100);
        return true;
    }

    /**
     * Redraws after position changed: arrows and labels first, then either clears list and map for
     * a day without entries, or rebuilds list, camera and lines. Responses without routes, such as
     * geohash days, also clear list and map.
     */
    private void drawNextorPre() {
        showPreOrNext(position);
        if (mapBean == null) {
            return;
        }
        if (mapBean.data.route != null && mapBean.data.route.size() > 0) {
            if (mapBean.data.route.get(position).pointlist == null || mapBean.data.route.get(position).pointlist.size() <= 0) {
                allAdapter.setList(new ArrayList<>());
                if (mapboxMap == null) {
                    return;
                }
                for (Polyline polyline : mapboxMap.getPolylines()) {
                    mapboxMap.removePolyline(polyline);
                }
                for (Marker marker : mapboxMap.getMarkers()) {
                    mapboxMap.removeMarker(marker);
                }
            } else {
                changeList(mapBean.data.route.get(position));
                LatLng start = null, end = null;
                // startPos and endPos default to the first and last segment, and the scans move
                // them to the first and last segments that have points. If none has points, the
                // lookup throws, the exception is logged, and nothing is drawn.
                int startPos = 1, endPos = mapBean.data.route.get(position).pointlist.size() - 1;
                for (int i = 1; i < mapBean.data.route.get(position).pointlist.size(); i++) {
                    if (mapBean.data.route.get(position).pointlist.get(i).info == null || mapBean.data.route.get(position).pointlist.get(i).info.size() <= 0) {

                    } else {
                        startPos = i;
                        break;
                    }
                }
                for (int i = mapBean.data.route.get(position).pointlist.size() - 1; i >= 1; i--) {
                    if (mapBean.data.route.get(position).pointlist.get(i).info == null || mapBean.data.route.get(position).pointlist.get(i).info.size() <= 0) {

                    } else {
                        endPos = i;
                        break;
                    }
                }
                try {
                    start = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(startPos).info.get(0).latitude), Double.valueOf(mapBean.data.route.get(position).pointlist.get(startPos).info.get(0).longitude));
                    end = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(endPos).info.get(mapBean.data.route.get(position).pointlist.get(endPos).info.size() - 1).latitude),
                            Double.valueOf(mapBean.data.route.get(position).pointlist.get(endPos).info.get(mapBean.data.route.get(position).pointlist.get(endPos).info.size() - 1).longitude));
                    moveCamera(start, end, -1, -1, "");
                    drawAllLine(mapBean.data.route.get(position).pointlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //清空底部滑动窗adapter和地图
            allAdapter.setList(new ArrayList<>());
            if (mapboxMap == null) {
                return;
            }
            for (Polyline polyline : mapboxMap.getPolylines()) {
                mapboxMap.removePolyline(polyline);
            }
            for (Marker marker : mapboxMap.getMarkers()) {
                mapboxMap.removeMarker(marker);
            }
        }
    }

    /**
     * 绘制所有的路线
     *
     * @param pointlist
     */
    private void drawAllLine(List<Info> pointlist) {
        // Starts one DrawSingle per segment with points. These tasks run in the background one
        // after another and add their polylines later through lineHandler, while the change badges
        // are added right away.
        for (Info info : pointlist) {
            if (info.info != null) {
                DrawSingle drawSingle = new DrawSingle();
                drawSingle.execute(info);
            }
        }
        // When addChangeMarker reports that the map exists, photo markers follow and an info
        // window adapter covering all segments replaces the previous one.
        if (!addChangeMarker(pointlist)) {
            //添加照片信息
            if (mapBean.data.pic != null) {
                addPhotoPos(pointlist, false);
            }
            //初始化地图的点击事件
            showInfoWindow(pointlist);
        }
    }

    /**
     * 为交通方式不同的路线交接处添加数字
     *
     * @param pointlist
     */
    private boolean addChangeMarker(List<Info> pointlist) {
        // Marks the points where one track_id hands over to the next with point_type -1 and queues
        // numbered badges for them, titled route_id plus point index. The marks are set on the
        // data even when there is no map. Returns false after adding the badges, true when the map
        // is missing and nothing was added.
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        IconFactory factory = IconFactory.getInstance(context);
        Icon icon = null;
        int count = 0;
        for (int i = 0; i < pointlist.size(); i++) {
            // Only middle segments, index 1 to size minus 2, look ahead. The last segment is
            // handled in the else branch, and the start entry at 0 is skipped.
            if (i < pointlist.size() - 1 && i > 0) {
                if (!pointlist.get(i).track_id.equals(pointlist.get(i + 1).track_id)) {
                    // A track change after the first segment also badges this segment's first
                    // point.
                    if (i != 1) {
                        if (!pointlist.get(i).end_street_name.equals(pointlist.get(i - 1).start_street_name)) {
                            count++;
                        } else if (pointlist.get(i).end_street_name.equals("未知") || pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                        if (count == 0) {
                            count++;
                        }
                        if (pointlist.get(i).info != null && pointlist.get(i).info.size() > 0) {
                            pointlist.get(i).info.get(0).point_type = -1;
                            markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i).info.get(0).latitude), Double.valueOf(pointlist.get(i).info.get(0).longitude))));
                        }
                    }
                    // The last point gets its own badge only when this segment's first point
                    // differs from the next segment's first point in both latitude and longitude.
                    if (pointlist.get(i).info != null && pointlist.get(i).info.size() > 0 && pointlist.get(i + 1).info != null && pointlist.get(i + 1).info.size() > 0 &&
                            !pointlist.get(i).info.get(0).latitude.equals(pointlist.get(i + 1).info.get(0).latitude) && !pointlist.get(i).info.get(0).longitude.equals(pointlist.get(i + 1).info.get(0).longitude)) {
                        if (!pointlist.get(i).end_street_name.equals(pointlist.get(i).start_street_name)) {
                            count++;
                        } else if (pointlist.get(i).end_street_name.equals("未知") || pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                        if (count == 0) {
                            count++;
                        }
                        pointlist.get(i).info.get(pointlist.get(i).info.size() - 1).point_type = -1;
                        markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + String.valueOf(pointlist.get(i).info.size() - 1), count, new LatLng(Double.valueOf(pointlist.get(i).info.get(pointlist.get(i).info.size() - 1).latitude), Double.valueOf(pointlist.get(i).info.get(pointlist.get(i).info.size() - 1).longitude))));
                    }
                    if (!pointlist.get(i).end_street_name.equals(pointlist.get(i + 1).start_street_name)) {
                        count++;
                    } else if (pointlist.get(i).end_street_name.equals("未知") || pointlist.get(i).end_street_name.equals("显示位置")) {
                        count++;
                    }
                    if (count == 0) {
                        count++;
                    }
                    // The next segment's first point is badged too; the 15 row of the next track
                    // stands for this place in the list.
                    if (pointlist.get(i + 1).info != null && pointlist.get(i + 1).info.size() > 0) {
                        pointlist.get(i + 1).info.get(0).point_type = -1;
                        markerOptionsList.add(getChange(factory, icon, pointlist.get(i + 1).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i + 1).info.get(0).latitude), Double.valueOf(pointlist.get(i + 1).info.get(0).longitude))));
                    }
                } else {
                    // Within one track, after the first segment, a badge is added only while count
                    // is still 0.
                    if (i != 1 && pointlist.get(i).track_id.equals(pointlist.get(i - 1).track_id)) {
                        if (!pointlist.get(i).end_street_name.equals(pointlist.get(i - 1).start_street_name)) {
                            count++;
                        } else if (pointlist.get(i).end_street_name.equals("未知") || pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                        try {
                            if (count == 0 && pointlist.get(i).info != null && pointlist.get(i).info.size() > 0) {
                                if (pointlist.get(i).info.get(0).point_type == -1) {
                                    pointlist.get(i).info.get(pointlist.get(i).info.size() - 1).point_type = -1;
                                    markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + String.valueOf(pointlist.get(i).info.size() - 1), count, new LatLng(Double.valueOf(pointlist.get(i).info.get(0).latitude), Double.valueOf(pointlist.get(i).info.get(0).longitude))));
                                } else {
                                    pointlist.get(i).info.get(0).point_type = -1;
                                    markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i).info.get(0).latitude), Double.valueOf(pointlist.get(i).info.get(0).longitude))));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                if (i == pointlist.size() - 1) {
                    // The last segment, when it continues the previous segment's track, gets a
                    // badge at its first point.
                    if (i != 1 && pointlist.get(i).track_id.equals(pointlist.get(i - 1).track_id)) {
                        if (!pointlist.get(i).end_street_name.equals(pointlist.get(i - 1).end_street_name)) {
                            count++;
                        } else if (pointlist.get(i).end_street_name.equals("未知") || pointlist.get(i).end_street_name.equals("显示位置")) {
                            count++;
                        }
                        if (count == 0) {
                            count++;
                        }
                        try {
                            if (pointlist.get(i).info != null && pointlist.get(i).info.size() > 0) {
                                pointlist.get(i).info.get(0).point_type = -1;
                                markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i).info.get(0).latitude), Double.valueOf(pointlist.get(i).info.get(0).longitude))));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (mapboxMap != null) {
            // Badges go on in one batch. A missing map drops them, and the caller then skips
            // photos and the info window.
            mapboxMap.addMarkers(markerOptionsList);
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("NewApi")
    private MarkerOptions getChange(IconFactory factory, Icon icon, String title, int count, LatLng position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_number.setText(String.valueOf(count));
        Bitmap bitmap = PicUtils.convertViewToBitmap(view);
        Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 60, 60);
        Icon icon1 = factory.fromBitmap(newbitmap);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setTitle(title);
        markerOptions.setIcon(icon1);
        markerOptions.position(position);
        return markerOptions;
    }

    /**
     * after 判断是哪种显示方式
     *
     * @param pointlist
     * @param after
     */
    private void addPhotoPos(List<Info> pointlist, boolean after) {
        // Adds server photo markers for the shown day. Markers appear asynchronously as each image
        // loads, and a failed load adds none.
        for (int j = 0; j < mapBean.data.pic.size(); j++) {
            if (after) {
                // Geohash case: a photo matches when its ctime in seconds, times 1000, formats to
                // the selected geohash day.
                if (mapBean.data.geohash.get(position).day.equals(DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(mapBean.data.pic.get(j).ctime) * 1000))) {
                    IconFactory factory = IconFactory.getInstance(context);
                    View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                    AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
                    TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                    tv_count.setText(mapBean.data.pic.get(j).count);
                    int finalJ = j;
                    ImageLoader.getInstance().displayImage(mapBean.data.pic.get(j).img_url, iv_photo, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                            Bitmap bitmap = PicUtils.convertViewToBitmap(view);
                            Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
                            Icon icon = factory.fromBitmap(newbitmap);
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.setTitle("pic" + finalJ);
                            markerOptions.setIcon(icon);
                            markerOptions.position(new LatLng(Double.valueOf(mapBean.data.pic.get(finalJ).lat), Double.valueOf(mapBean.data.pic.get(finalJ).lon)));
                            mapboxMap.addMarker(markerOptions);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            } else {
                for (int i = 0; i < mapBean.data.route.size(); i++) {
                    // Route case: a photo matches when its ctime in seconds lies between the
                    // route's create_time, divided by 1000, and 23:59:59 of the route's day.
                    // Example: create_time 1500000000000 gives 1500000000, so a photo at ctime
                    // 1500003600 matches if the day ends later.
                    if (Long.valueOf(mapBean.data.pic.get(j).ctime) <= DateUtil.getMils(mapBean.data.route.get(position).time + " 23:59:59") / 1000 && Long.valueOf(mapBean.data.pic.get(j).ctime) >= Long.valueOf(mapBean.data.route.get(position).create_time) / 1000) {
                        IconFactory factory = IconFactory.getInstance(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                        AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
                        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                        tv_count.setText(mapBean.data.pic.get(j).count);
                        int finalJ = j;
                        ImageLoader.getInstance().displayImage(mapBean.data.pic.get(j).img_url, iv_photo, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @SuppressLint("NewApi")
                            @Override
                            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                                Bitmap bitmap = PicUtils.convertViewToBitmap(view);
                                Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
                                Icon icon = factory.fromBitmap(newbitmap);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.setTitle("pic" + finalJ);
                                markerOptions.setIcon(icon);
                                markerOptions.position(new LatLng(Double.valueOf(mapBean.data.pic.get(finalJ).lat), Double.valueOf(mapBean.data.pic.get(finalJ).lon)));
                                mapboxMap.addMarker(markerOptions);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs on a DrawSingle worker thread. It geocodes the segment with GeoCoderUtil, builds point
     * markers titled route_id plus point index (the format the info window parses), and hands them
     * to the main thread.
     */
    private void addPos(Info info, boolean flag) {
        //添加路线点
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        IconFactory factory = IconFactory.getInstance(context);
        Info address = GeoCoderUtil.getAddress(context, info);
        for (int i = 0; i < address.info.size(); i++) {
            // Plain track points get a marker only for the owner of a trip with status 0. The
            // point must be interior, its speed must be 0, and the next point must come at least
            // 60 s later by logTime in milliseconds. Example: logTimes 1000000 and 1065000 differ
            // by 65000, so the stop is marked.
            if (address.info.get(i).point_type == 0) {
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    if (mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status == 0) {
                        //如果是home点，需要判断停留时间
                        if (i > 0 && i < address.info.size() - 1) {
                            if ((address.info.get(i).speed.equals("0.0") || address.info.get(i).speed.equals("0")) && Long.valueOf(address.info.get(i + 1).logTime) - Long.valueOf(address.info.get(i).logTime) >= 60 * 1000) {
                                Icon icon = factory.fromResource(R.mipmap.icon_position_home);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.setTitle(address.route_id + i);
                                markerOptions.setIcon(icon);
                                markerOptions.position(new LatLng(Double.valueOf(address.info.get(i).latitude), Double.valueOf(address.info.get(i).longitude)));
                                markerOptionsList.add(markerOptions);
                            }
                        }
                    }
                }
            } else {
                Icon icon = null;

                // Types 1, 2 and 3 get their own icons. Type 3 uses a different icon when the
                // point's user_id equals the signed-in user, and other types get no marker.
                if (address.info.get(i).point_type == 1) {
                    icon = factory.fromResource(R.mipmap.icon_location_small);
                } else if (address.info.get(i).point_type == 2) {
                    icon = factory.fromResource(R.mipmap.icon_cheats_small);
                } else if (address.info.get(i).point_type == 3) {
                    if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                        if (Integer.parseInt(address.info.get(i).user_id) == GApp.getUser(context).data.user.id) {
                            icon = factory.fromResource(R.mipmap.icon_tree_holo_other);
                        } else {
                            icon = factory.fromResource(R.mipmap.icon_tree_holo_small);
                        }
                    } else {
                        icon = factory.fromResource(R.mipmap.icon_tree_holo_small);
                    }
                }
                if (icon != null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setTitle(address.route_id + i);
                    markerOptions.setIcon(icon);
                    markerOptions.position(new LatLng(Double.valueOf(address.info.get(i).latitude), Double.valueOf(address.info.get(i).longitude)));
                    markerOptionsList.add(markerOptions);
                }
            }
        }
        // Map calls run on the main thread; the markers were worked out on DrawSingle's.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapboxMap.addMarkers(markerOptionsList);
                // flag comes from DrawSingle; true replaces the info window adapter with one for
                // this segment alone.
                if (flag) {
                    showInfoWindow(address);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void moveCamera(LatLng start, LatLng end, int index, int last, String route_id) {
        if (mapboxMap != null) {
            //清空原有地图上的折线和点
            for (Polyline polyline : mapboxMap.getPolylines()) {
                mapboxMap.removePolyline(polyline);
            }
            for (Marker marker : mapboxMap.getMarkers()) {
                mapboxMap.removeMarker(marker);
            }
            IconFactory factory = IconFactory.getInstance(context);
            Icon icon;
            String title;
            if (index == -1) {
                if (ReadPhoneInfo.isZh(context)) {
                    icon = factory.fromResource(R.mipmap.icon_position_start);
                } else {
                    icon = factory.fromResource(R.mipmap.icon_position_go);
                }
                title = "start" + GeoCoderUtil.getAddress(context, start);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
                TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                tv_number.setText(String.valueOf(index));
                Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 60, 60);
                icon = factory.fromBitmap(newbitmap);
                title = route_id + "0";
            }
            mapboxMap.addMarker(new MarkerOptions().position(start).setTitle(title).setIcon(icon));
            // zoom in on the marker and focus the camera on the marker's position
            if (end == null) {
                // With no end point the camera centres on start at the current zoom field.
                mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(start).zoom(zoom).build()));
            } else {
                LatLngBounds bounds;
                if (start.getLatitude() >= end.getLatitude()) {
                    bounds = new LatLngBounds.Builder().include(new LatLng(start.getLatitude(), start.getLongitude())).include(new LatLng(end.getLatitude(), end.getLongitude())).build();
                } else {
                    bounds = new LatLngBounds.Builder().include(new LatLng(end.getLatitude(), end.getLongitude())).include(new LatLng(start.getLatitude(), start.getLongitude())).build();
                }
                // Otherwise the camera fits both points with 200 px of padding, and the end marker
                // is added afterwards.
                mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                if (last == -1) {
                    if (ReadPhoneInfo.isZh(context)) {
                        icon = factory.fromResource(R.mipmap.icon_position_stop);
                    } else {
                        icon = factory.fromResource(R.mipmap.icon_position_end);
                    }
                    title = "end" + GeoCoderUtil.getAddress(context, end);
                } else {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
                    TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                    tv_number.setText(String.valueOf(last));
                    Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 60, 60);
                    icon = factory.fromBitmap(newbitmap);
                    title = route_id + "0";
                }
                mapboxMap.addMarker(new MarkerOptions().position(end).setTitle(title).setIcon(icon));
            }
        }
    }

    /**
     * 点击事件
     *
     * @param pointlist
     */
    private void showInfoWindow(List<Info> pointlist) {
        //初始化地图的点击事件
        mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            // Builds the window for a tapped marker and wires its buttons to this activity's click
            // and long-click handlers. For markers that open a dialog or another screen instead,
            // the returned root is hidden.
            @Override
            public View getInfoWindow(Marker marker) {
                ItemUpdatePointBinding parent = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point, null, false);
                parent.ivUpdate.setOnClickListener(MyFootPrintMapByDayAct.this);
                parent.ivUpdate.setOnLongClickListener(MyFootPrintMapByDayAct.this);
                parent.ivDelete.setOnClickListener(MyFootPrintMapByDayAct.this);
                parent.ivChange.setOnClickListener(MyFootPrintMapByDayAct.this);
                // In local mode only local_pic markers do anything: they open PhotoAlbumDialog on
                // the launch day's pictures at the parsed index, and the window itself stays
                // hidden.
                if (fromLocal) {
                    if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("local_pic")) {
                        List<UploadPicBean> picBeanList = new ArrayList<>();
                        for (UploadPicBean be : localTrackRequest.data) {
                            if (DateUtil.getFormatDate("yyyy-MM-dd", be.ctime).equals(date)) {
                                picBeanList.add(be);
                            }
                        }
                        int pos = Integer.parseInt(marker.getTitle().substring(9));
                        PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintMapByDayAct.this);
                        dialog.buildData(picBeanList, pos);
                        dialog.buildShow(true);
                        // The dialog changes the trip's own pictures in place; the listener stores the trip.
                        dialog.setListener(new PhotoAlbumDialog.AddListener() {
                            @Override
                            public void add(UploadPicBean bean, List<String> album, int position) {
                                // Each listener method writes the changed trip through DBUtils
                                // under startTime. add and delete then remove every marker and
                                // re-add only the local picture markers.
                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                for (Marker marker : mapboxMap.getMarkers()) {
                                    mapboxMap.removeMarker(marker);
                                }
                                addPhotoPos(localTrackRequest);
                            }

                            @Override
                            public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String id, int delPosition, int innerIndex) {
                                // Deleting the last image of an entry removes the entry. If no
                                // entries remain, the stored local trip itself is deleted.
                                if (picBean.img_url.size() == 1) {
                                    localTrackRequest.data.remove(picBean);
                                    if (localTrackRequest.data.size() == 0) {
                                        DBUtils.getInstance(context).deleteLocalTrip(startTime);
                                    } else {
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    }

                                    for (Marker marker : mapboxMap.getMarkers()) {
                                        mapboxMap.removeMarker(marker);
                                    }
                                    addPhotoPos(localTrackRequest);
                                } else {
                                    picBean.img_url.remove(innerIndex);
                                    DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    for (Marker marker : mapboxMap.getMarkers()) {
                                        mapboxMap.removeMarker(marker);
                                    }
                                    addPhotoPos(localTrackRequest);
                                }
                            }

                            @Override
                            public void edit(List<UploadPicBean> uploadPicBeen, String des, String id, boolean flag) {
                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                            }

                            @Override
                            public void set(List<UploadPicBean> uploadPicBeen, String id) {
                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                            }
                        }, MyFootPrintMapByDayAct.this);
                        dialog.show(getSupportFragmentManager(), "");
                    }
                    parent.getRoot().setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(marker.getTitle())) {
                        // The start marker shows the address to visitors (signed-in users other
                        // than the owner), to signed-out users and for trips with status 1. For
                        // the owner of a trip with status other than 1, it marks the first point
                        // of segment 1 as -1 and offers only the delete button, tagged with index
                        // 0 and that segment, so iv_delete asks for a new type instead of
                        // deleting.
                        if (marker.getTitle().startsWith("start")) {
                            parent.rlPic.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                                if (mapBean.data.user_id != GApp.getUser(context).data.user.id) {
                                    parent.tvLocation.setVisibility(View.VISIBLE);
                                    parent.tvLocation.setText(marker.getTitle().substring(5));
                                    parent.llMain.setVisibility(View.GONE);
                                } else {
                                    if (mapBean.data.status == 1) {
                                        parent.tvLocation.setVisibility(View.VISIBLE);
                                        parent.tvLocation.setText(marker.getTitle().substring(5));
                                        parent.llMain.setVisibility(View.GONE);
                                    } else {
                                        pointlist.get(1).info.get(0).point_type = -1;
                                        parent.tvLocation.setVisibility(View.GONE);
                                        parent.llMain.setVisibility(View.VISIBLE);
                                        parent.tvArea.setText(marker.getTitle().substring(5));
                                        parent.ivDelete.setTag("0");
                                        parent.ivDelete.setTag(R.id.iv_delete, pointlist.get(1));
                                        parent.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(pointlist.get(1).track_type)]);
                                        parent.ivChange.setVisibility(View.GONE);
                                        parent.ivUpdate.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                parent.tvLocation.setVisibility(View.VISIBLE);
                                parent.tvLocation.setText(marker.getTitle().substring(5));
                                parent.llMain.setVisibility(View.GONE);
                            }
                        } else if (marker.getTitle().startsWith("end")) {
                            parent.rlPic.setVisibility(View.GONE);
                            parent.llMain.setVisibility(View.GONE);
                            parent.tvLocation.setVisibility(View.VISIBLE);
                            parent.tvLocation.setText(marker.getTitle().substring(3));
                        } else if (marker.getTitle().startsWith("pic")) {
                            parent.getRoot().setVisibility(View.VISIBLE);
                            if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                                parent.rlPic.setVisibility(View.GONE);
                                parent.llMain.setVisibility(View.GONE);
                                for (int i = 0; i < mapBean.data.pic.size(); i++) {
                                    if (i == Integer.parseInt(marker.getTitle().substring(3))) {
                                        parent.getRoot().setVisibility(View.GONE);
                                        getPhotoAlbumList(i);
                                    }
                                }
                            }
                        } else {
                            // Point markers: the segment is found by matching its route_id against
                            // the start of the title, and the rest of the title is the point
                            // index. Example: title "5712" with route_id "57" gives index 12.
                            if (pointlist != null) {
                                for (Info point : pointlist) {
                                    if (point.info != null) {
                                        if (marker.getTitle().length() > point.route_id.length()) {
                                            if (point.route_id.equals(marker.getTitle().substring(0, point.route_id.length()))) {
                                                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                                                    int i = Integer.parseInt(marker.getTitle().substring(point.route_id.length()));
                                                    // The owner of a trip with status other than 1 gets
                                                    // actions. Points marked -1 and the last point show
                                                    // llMain with the delete icon set to the segment's
                                                    // type. Type-0 points also show the type-change
                                                    // button. Other types open ShowTreeHoloAct.
                                                    if (mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                                                        parent.ivDelete.setTag(marker.getTitle().substring(point.route_id.length()));
                                                        parent.ivDelete.setTag(R.id.iv_delete, point);
                                                        parent.ivUpdate.setTag(R.id.iv_update, point);
                                                        parent.ivUpdate.setTag(marker.getTitle().substring(point.route_id.length()));
                                                        parent.tvArea.setText(TextUtils.isEmpty(point.info.get(i).street) ? "未知" : point.info.get(i).street);
                                                        if (point.info.get(i).point_type == -1 || i == point.info.size() - 1) {
                                                            parent.rlPic.setVisibility(View.GONE);
                                                            parent.llMain.setVisibility(View.VISIBLE);
                                                            parent.ivChange.setVisibility(View.GONE);
                                                            parent.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                        } else {
                                                            if (point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))).point_type == 0) {
                                                                parent.rlPic.setVisibility(View.GONE);
                                                                parent.llMain.setVisibility(View.VISIBLE);
                                                                parent.ivChange.setVisibility(View.VISIBLE);
                                                                parent.ivChange.setTag(marker.getTitle().substring(point.route_id.length()));
                                                                parent.ivChange.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                                parent.ivChange.setTag(R.id.iv_change, point);
                                                            } else {
                                                                parent.rlPic.setVisibility(View.GONE);
                                                                parent.llMain.setVisibility(View.GONE);
                                                                ShowTreeHoloAct.lanuch(MyFootPrintMapByDayAct.this, point.info.get(i), from_line ? 1 : 0);
                                                            }
                                                        }
                                                    } else {
                                                        // Visitors go straight to ShowTreeHoloAct; the owner
                                                        // of a status-1 trip only sees the geocoded street.
                                                        if (mapBean.data.user_id != GApp.getUser(context).data.user.id) {
                                                            parent.rlPic.setVisibility(View.GONE);
                                                            parent.llMain.setVisibility(View.GONE);
                                                            ShowTreeHoloAct.lanuch(MyFootPrintMapByDayAct.this, point.info.get(i), from_line ? 1 : 0);
                                                        } else {
                                                            parent.rlPic.setVisibility(View.GONE);
                                                            parent.llMain.setVisibility(View.GONE);
                                                            parent.tvLocation.setVisibility(View.VISIBLE);
                                                            String street = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(point.info.get(i).latitude), Double.valueOf(point.info.get(i).longitude)));
                                                            parent.tvLocation.setText(street);
                                                        }
                                                    }
                                                } else {
                                                    // Signed-out users get no action buttons, and
                                                    // non-zero point types open ShowTreeHoloAct.
                                                    parent.rlPic.setVisibility(View.GONE);
                                                    parent.llMain.setVisibility(View.GONE);
                                                    parent.ivChange.setVisibility(View.GONE);
                                                    if (point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))).point_type != 0) {
                                                        ShowTreeHoloAct.lanuch(MyFootPrintMapByDayAct.this, point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))), from_line ? 1 : 0);
                                                    }
                                                }

                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } else {
                        parent.getRoot().setVisibility(View.GONE);
                    }
                }
                return parent.getRoot();
            }
        });
    }

    private void showInfoWindow(Info point) {
        //初始化地图的点击事件
        mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            // Same window logic as the list version, scoped to one segment. The start marker marks
            // point.info[0] instead of segment 1's first point. The point branch is wrapped in
            // try, so a title that does not parse only logs.
            @Override
            public View getInfoWindow(Marker marker) {
                ItemUpdatePointBinding parent = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point, null, false);
                parent.ivUpdate.setOnClickListener(MyFootPrintMapByDayAct.this);
                parent.ivUpdate.setOnLongClickListener(MyFootPrintMapByDayAct.this);
                parent.ivDelete.setOnClickListener(MyFootPrintMapByDayAct.this);
                parent.ivChange.setOnClickListener(MyFootPrintMapByDayAct.this);
                if (fromLocal) {
                    if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().startsWith("local_pic")) {
                        List<UploadPicBean> picBeanList = new ArrayList<>();
                        for (UploadPicBean be : localTrackRequest.data) {
                            if (DateUtil.getFormatDate("yyyy-MM-dd", be.ctime).equals(date)) {
                                picBeanList.add(be);
                            }
                        }
                        int pos = Integer.parseInt(marker.getTitle().substring(9));
                        PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintMapByDayAct.this);
                        dialog.buildData(picBeanList, pos);
                        dialog.buildShow(true);
                        // The dialog changes the trip's own pictures in place; the listener stores the trip.
                        dialog.setListener(new PhotoAlbumDialog.AddListener() {
                            @Override
                            public void add(UploadPicBean bean, List<String> album, int position) {
                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                for (Marker marker : mapboxMap.getMarkers()) {
                                    mapboxMap.removeMarker(marker);
                                }
                                addPhotoPos(localTrackRequest);
                            }

                            @Override
                            public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String id, int delPosition, int innerIndex) {
                                if (picBean.img_url.size() == 1) {
                                    localTrackRequest.data.remove(picBean);
                                    if (localTrackRequest.data.size() == 0) {
                                        DBUtils.getInstance(context).deleteLocalTrip(startTime);
                                    } else {
                                        DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    }
                                    for (Marker marker : mapboxMap.getMarkers()) {
                                        mapboxMap.removeMarker(marker);
                                    }
                                    addPhotoPos(localTrackRequest);
                                } else {
                                    picBean.img_url.remove(innerIndex);
                                    DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                                    for (Marker marker : mapboxMap.getMarkers()) {
                                        mapboxMap.removeMarker(marker);
                                    }
                                    addPhotoPos(localTrackRequest);
                                }
                            }

                            @Override
                            public void edit(List<UploadPicBean> uploadPicBeen, String des, String id, boolean flag) {
                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                            }

                            @Override
                            public void set(List<UploadPicBean> uploadPicBeen, String id) {
                                DBUtils.getInstance(context).updateLocalTrip(Long.valueOf(startTime), localTrackRequest);
                            }
                        }, MyFootPrintMapByDayAct.this);
                        dialog.show(getSupportFragmentManager(), "");
                    }
                    parent.getRoot().setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(marker.getTitle())) {
                        if (marker.getTitle().startsWith("start")) {
                            parent.rlPic.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                                if (mapBean.data.user_id != GApp.getUser(context).data.user.id) {
                                    parent.tvLocation.setVisibility(View.VISIBLE);
                                    parent.tvLocation.setText(marker.getTitle().substring(5));
                                    parent.llMain.setVisibility(View.GONE);
                                } else {
                                    if (mapBean.data.status == 1) {
                                        parent.tvLocation.setVisibility(View.VISIBLE);
                                        parent.tvLocation.setText(marker.getTitle().substring(5));
                                        parent.llMain.setVisibility(View.GONE);
                                    } else {
                                        point.info.get(0).point_type = -1;
                                        parent.tvLocation.setVisibility(View.GONE);
                                        parent.llMain.setVisibility(View.VISIBLE);
                                        parent.tvArea.setText(marker.getTitle().substring(5));
                                        parent.ivDelete.setTag("0");
                                        parent.ivDelete.setTag(R.id.iv_delete, point);
                                        parent.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                        parent.ivChange.setVisibility(View.GONE);
                                        parent.ivUpdate.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                parent.tvLocation.setVisibility(View.VISIBLE);
                                parent.tvLocation.setText(marker.getTitle().substring(5));
                                parent.llMain.setVisibility(View.GONE);
                            }
                        } else if (marker.getTitle().startsWith("end")) {
                            parent.rlPic.setVisibility(View.GONE);
                            parent.llMain.setVisibility(View.GONE);
                            parent.tvLocation.setVisibility(View.VISIBLE);
                            parent.tvLocation.setText(marker.getTitle().substring(3));
                        } else if (marker.getTitle().startsWith("pic")) {
                            parent.getRoot().setVisibility(View.VISIBLE);
                            if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                                parent.rlPic.setVisibility(View.GONE);
                                parent.llMain.setVisibility(View.GONE);
                                for (int i = 0; i < mapBean.data.pic.size(); i++) {
                                    if (i == Integer.parseInt(marker.getTitle().substring(3))) {
                                        parent.getRoot().setVisibility(View.GONE);
                                        getPhotoAlbumList(i);
                                    }
                                }
                            }
                        } else {
                            if (point.info != null) {
                                try {
                                    if (marker.getTitle().length() > point.route_id.length()) {
                                        if (point.route_id.equals(marker.getTitle().substring(0, point.route_id.length()))) {
                                            if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                                                int i = Integer.parseInt(marker.getTitle().substring(point.route_id.length()));
                                                if (mapBean.data.user_id == GApp.getUser(context).data.user.id && mapBean.data.status != 1) {
                                                    parent.ivDelete.setTag(marker.getTitle().substring(point.route_id.length()));
                                                    parent.ivDelete.setTag(R.id.iv_delete, point);
                                                    parent.ivUpdate.setTag(R.id.iv_update, point);
                                                    parent.ivUpdate.setTag(marker.getTitle().substring(point.route_id.length()));
                                                    parent.tvArea.setText(TextUtils.isEmpty(point.info.get(i).street) ? "未知" : point.info.get(i).street);
                                                    if (point.info.get(i).point_type == -1 || i == point.info.size() - 1) {
                                                        parent.rlPic.setVisibility(View.GONE);
                                                        parent.llMain.setVisibility(View.VISIBLE);
                                                        parent.ivChange.setVisibility(View.GONE);
                                                        parent.ivDelete.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                    } else {
                                                        if (point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))).point_type == 0) {
                                                            parent.rlPic.setVisibility(View.GONE);
                                                            parent.llMain.setVisibility(View.VISIBLE);
                                                            parent.ivChange.setVisibility(View.VISIBLE);
                                                            parent.ivChange.setTag(marker.getTitle().substring(point.route_id.length()));
                                                            parent.ivChange.setImageResource(TrackUtil.chooseTrackData()[Integer.parseInt(point.track_type)]);
                                                            parent.ivChange.setTag(R.id.iv_change, point);
                                                        } else {
                                                            parent.rlPic.setVisibility(View.GONE);
                                                            parent.llMain.setVisibility(View.GONE);
                                                            ShowTreeHoloAct.lanuch(MyFootPrintMapByDayAct.this, point.info.get(i), from_line ? 1 : 0);
                                                        }
                                                    }
                                                } else {
                                                    if (mapBean.data.user_id != GApp.getUser(context).data.user.id) {
                                                        parent.rlPic.setVisibility(View.GONE);
                                                        parent.llMain.setVisibility(View.GONE);
                                                        ShowTreeHoloAct.lanuch(MyFootPrintMapByDayAct.this, point.info.get(i), from_line ? 1 : 0);

                                                    } else {
                                                        parent.rlPic.setVisibility(View.GONE);
                                                        parent.llMain.setVisibility(View.GONE);
                                                        parent.tvLocation.setVisibility(View.VISIBLE);
                                                        String street = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(point.info.get(i).latitude), Double.valueOf(point.info.get(i).longitude)));
                                                        parent.tvLocation.setText(street);
                                                    }
                                                }
                                            } else {
                                                parent.rlPic.setVisibility(View.GONE);
                                                parent.llMain.setVisibility(View.GONE);
                                                parent.ivChange.setVisibility(View.GONE);
                                                if (point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))).point_type != 0) {
                                                    ShowTreeHoloAct.lanuch(MyFootPrintMapByDayAct.this, point.info.get(Integer.parseInt(marker.getTitle().substring(point.route_id.length()))), from_line ? 1 : 0);
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } else {
                        parent.getRoot().setVisibility(View.GONE);
                    }
                }
                return parent.getRoot();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with data are handled. Request codes choose the action, and any other code
        // goes to the share SDK so its callbacks can fire.
        if (data != null) {
            // Code 1 returns picked pictures, handled like onResultPics.
            if (requestCode == 1) {
                List<String> list = data.getStringArrayListExtra("photo");
                locationTask = new LocationTask();
                locationTask.setList(list);
                locationTask.execute(list);
            } else if (requestCode == 5) {
                List<String> list = data.getStringArrayListExtra("photo");
                LoadDataDialog dataDialog = new LoadDataDialog(context, getString(R.string.loading));
                dataDialog.show(getSupportFragmentManager(), "");
                List<PhotoData> dataList = (List<PhotoData>) data.getSerializableExtra("datalist");
                List<UploadPicBean> piclist = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    piclist.add(GeoCoderUtil.getPicLocation(getContext(), dataList.get(i).path, dataList.get(i).time));
                }
                if (piclist.size() == 0) {
                    MyToast.makeTextMaker(context, list.size() - piclist.size());
                    dataDialog.dismiss();
                } else {
                    if (list.size() != piclist.size()) {
                        MyToast.makeTextMaker(context, list.size() - piclist.size());
                    }
                    PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(this);
                    dialog.buildData(piclist, 0);
                    dialog.showClose(true);
                    dialog.buildCallBack(this);
                    dialog.fromWhere(1);
                    dialog.buildTripId(String.valueOf(mapBean.data.trip_id));
                    dialog.show(getSupportFragmentManager(), "");
                    dataDialog.dismiss();
                }
            } else if (requestCode == 100) {
                PointList pointList = (PointList) data.getSerializableExtra("location");
                // Code 100 carries the edited point. The segment equal to updateInfo is looked up
                // in the current day and its index kept as finalI1; on code 0 the point at
                // clickPos is replaced locally before the reload. Example: updateInfo at index 2
                // and clickPos 5 give pointlist.get(2).info.set(5, pointList).
                for (int i = 0; i < mapBean.data.route.get(position).pointlist.size(); i++) {
                    if (mapBean.data.route.get(position).pointlist.get(i).equals(updateInfo)) {
                        Map<String, String> params = new IdentityHashMap<>();
                        params.put("data", gson.toJson(pointList));
                        params.put("point_id", pointList.id);
                        params.put("where", "1");
                        int finalI1 = i;
                        GNetFactory.getInstance().jsonPostFile(context, "http://api.tracks.example/v3/track/modify-point", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                            @Override
                            public void requestSucceed(DeletePointResult result) throws Exception {
                                if (result != null) {
                                    if (result.code == 0) {
                                        mapBean.data.route.get(position).pointlist.get(finalI1).info.set(clickPos, pointList);
                                        getRequest();
                                    }
                                    MyToast.makeText(context, result.data.info);
                                }
                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
                        break;
                    }
                }
            } else if (requestCode == ShowTreeHoloAct.RequestCode) {
                int cposition = data.getIntExtra("position", -1);
                int cstart_position = data.getIntExtra("count", 0);
                // Returning from ShowTreeHoloAct reloads the trip.
                getRequest();
            } else if (requestCode == 15) {
                // A new street name. Row 0, the start entry, updates segment 1's start street in
                // both list and mapBean. A row with isStart updates the next row's start street,
                // and any other marker row updates the previous row's end street. Only the changed
                // side is sent, the other as an empty string, with the clicked row's route_id.
                String street = data.getStringExtra("location");
                List<Info> list = allAdapter.getAll();
                Map<String, String> param = new IdentityHashMap<>();
                if (clickPosition == 0) {
                    list.get(1).start_street_name = street;
                    mapBean.data.route.get(position).pointlist.get(1).start_street_name = street;
                    param.put("start_street_name", street);
                    param.put("end_street_name", "");
                } else {
                    if (clickInfo.isStart) {
                        list.get(clickPosition + 1).start_street_name = street;
                        param.put("start_street_name", street);
                        param.put("end_street_name", "");
                    } else {
                        list.get(clickPosition - 1).end_street_name = street;
                        param.put("start_street_name", "");
                        param.put("end_street_name", street);
                    }
                }
                allAdapter.setList(list);
                param.put("route_id", clickInfo.route_id);
                GNetFactory.getInstance().jsonPostFile(context
                        , "http://api.tracks.example/v4/track/up-route-street", param, BaseResult.class, new BaseRequest<BaseResult>() {
                            @Override
                            public void requestSucceed(BaseResult result) throws Exception {

                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
            } else {
                // Share results reach the share SDK here so it can report success, error or cancel
                // to umShareListener.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                LOG.d(false, "result", "onActivityResult");
            }

        }
    }

    /**
     * Refreshes the marker titled pic plus picPosition after an album change. The old marker is
     * removed; if the entry still has images, a new badge with the new count and first image is
     * added once the image loads.
     */
    private void updatePic(UploadPicBean picBean, int picPosition) {
        for (Marker marker : mapboxMap.getMarkers()) {
            if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals("pic" + picPosition)) {
                mapboxMap.removeMarker(marker);
            }
        }
        if (picBean.img_url.size() > 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_count.setText(String.valueOf(picBean.img_url.size()));
            ImageLoader.getInstance().displayImage(picBean.img_url.get(0).url, iv_photo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @SuppressLint("NewApi")
                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                    Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 150, 250);
                    IconFactory factory = IconFactory.getInstance(context);
                    Icon icon = factory.fromBitmap(newbitmap);
                    String title = "pic" + picPosition;
                    MarkerOptions options = new MarkerOptions();//添加标注点
                    options.setIcon(icon);
                    options.setTitle(title);
                    options.setPosition(new LatLng(picBean.lat, picBean.lon));
                    mapboxMap.addMarker(options);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * 查看相册列表
     */
    private void getPhotoAlbumList(int position) {
        // Loads the trip's album for the trip owner's user_id and opens PhotoAlbumDialog at
        // position. The listener sends each add, delete, edit or cover change to the server.
        Map<String, String> params = new IdentityHashMap<>();
        params.put("trip_id", trip_id);
        params.put("flag", "1");
        params.put("user_id", String.valueOf(mapBean.data.user_id));
        GNetFactory.getInstance().jsonPostFile(context, "http://api.tracks.example/v2/photo/get-trip-detail", params, TripPhotoAlbumBean.class, new BaseRequest<TripPhotoAlbumBean>() {
            @Override
            public void requestSucceed(TripPhotoAlbumBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        // An empty album shows init_data_fail, and no dialog opens.
                        if (result.data == null || result.data.size() == 0) {
                            MyToast.makeText(context, getString(R.string.init_data_fail));
                        } else {
                            PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintMapByDayAct.this);
                            dialog.buildData(result.data, position);
                            //选择背景的弹窗只要不是本人就没有选择背景的权限
                            if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                                dialog.buildShow(true);
                            } else {
                                if (GApp.getUser(context).data.user.id != mapBean.data.user_id || mapBean.data.status == 1) {
                                    dialog.buildShow(true);
                                }
                            }
                            if (from_line) {
                                dialog.fromWhere(1);
                            } else {
                                dialog.fromWhere(0);
                            }
                            dialog.setShowConver(true);
                            dialog.setListener(new PhotoAlbumDialog.AddListener() {
                                @Override
                                public void add(UploadPicBean bean, List<String> album, int position) {
                                    // The listener's own position parameter shadows the method's,
                                    // so updatePic receives the position the dialog reports. New
                                    // files are uploaded first, and their returned URLs go into
                                    // the album change together with the entry's route, place and
                                    // time.
                                    PhotoBean photo = new PhotoBean();
                                    SingleFileUploadAsyncTask task = new SingleFileUploadAsyncTask(context, album, new UploadListResult() {
                                        @Override
                                        public void uploadResult(List<String> result) {
                                            photo.route_id = bean.route_id;
                                            photo.img_url = result;
                                            photo.lat = String.valueOf(bean.lat);
                                            photo.lon = String.valueOf(bean.lon);
                                            photo.ctime = String.valueOf(bean.ctime);
                                            Map<String, String> param = new IdentityHashMap<>();
                                            param.put("data", gson.toJson(photo));
                                            param.put("where", "1");
                                            GNetFactory.getInstance().jsonPostFile(context
                                                    , "http://api.tracks.example/v2/photo/mod-album", param, AddPicResult.class, new BaseRequest<AddPicResult>() {
                                                        @Override
                                                        public void requestSucceed(AddPicResult result) throws Exception {
                                                            if (result != null) {
                                                                if (result.code == 0) {
                                                                    updatePic(bean, position);
                                                                    // On code 0 the first returned item is posted on
                                                                    // EventBus for other screens.
                                                                    EventBus.getDefault().post(result.data.get(0));
                                                                    MyToast.makeText(context, "success");
                                                                } else {
                                                                    MyToast.makeText(context, "fail");
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void requestFailed() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void uploadResultList(List<List<Pic>> result) {

                                        }

                                        @Override
                                        public void uploadFail() {

                                        }
                                    });
                                    task.execute();

                                }

                                @Override
                                public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String id, int delPosition, int innerIndex) {
                                    Map<String, String> params = new IdentityHashMap<>();
                                    params.put("id", id);
                                    params.put("where", "1");
                                    GNetFactory.getInstance().jsonPostFile(context
                                            , "http://api.tracks.example/v2/photo/del-img", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                                                @Override
                                                public void requestSucceed(DeletePointResult result) throws Exception {
                                                    if (result != null && result.code == 0) {
                                                        updatePic(picBean, delPosition);
                                                        MyToast.makeText(context, result.data.info);
                                                    }
                                                }

                                                @Override
                                                public void requestFailed() {

                                                }
                                            });
                                }

                                @Override
                                public void edit(List<UploadPicBean> uploadPicBeen, String des, String id, boolean flag) {
                                    Map<String, String> param = new IdentityHashMap<>();
                                    param.put("id", id);
                                    param.put("descriptions", des);
                                    param.put("where", "1");
                                    // flag is sent as 1 or 0 along with the new description.
                                    param.put("flag", flag ? "1" : "0");
                                    GNetFactory.getInstance().jsonPostFile(context
                                            , "http://api.tracks.example/v2/photo/mod-img", param, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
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

                                @Override
                                public void set(List<UploadPicBean> uploadPicBeen, String id) {
                                    Map<String, String> param = new IdentityHashMap<>();
                                    param.put("id", id);
                                    param.put("time", date);
                                    param.put("is_cover", "1");
                                    param.put("where", "1");
                                    GNetFactory.getInstance().jsonPostFile(context
                                            , "http://api.tracks.example/v2/photo/set-cover", param, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                                                @Override
                                                public void requestSucceed(CreateTrackBean result) throws Exception {
                                                    if (result != null) {
                                                        if (result.code == 0) {
                                                            MyToast.makeText(context, result.data.info);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void requestFailed() {

                                                }
                                            });
                                }
                            }, MyFootPrintMapByDayAct.this);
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
     * Attaches picked pictures to one track point. The background step geocodes the point at
     * updateInfo and clickPos. The main-thread step builds an UploadPicBean with the point's
     * place, logTime and the local paths, and uploads it. updateInfo and clickPos must still refer
     * to the same point when onPostExecute runs.
     */
    private class LocationTask extends AsyncTask<List<String>, Void, String> {
        private List<String> list;

        public void setList(List<String> pic) {
            this.list = pic;
        }

        @Override
        protected String doInBackground(List<String>... latLngs) {
            String address = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(updateInfo.info.get(clickPos).latitude), Double.valueOf(updateInfo.info.get(clickPos).longitude)));
            return address;
        }

        @Override
        protected void onPostExecute(String s) {
            UploadPicBean be = new UploadPicBean();
            be.route_id = updateInfo.route_id;
            be.track_id = updateInfo.track_id;
            be.lat = Double.valueOf(updateInfo.info.get(clickPos).latitude);
            be.lon = Double.valueOf(updateInfo.info.get(clickPos).longitude);
            be.ctime = Long.valueOf(updateInfo.info.get(clickPos).logTime);
            // An empty geocoding result falls back to the name the list also treats as an unknown
            // place.
            be.location = TextUtils.isEmpty(s) ? "显示位置" : s;
            List<Pic> picList = new ArrayList<>();
            for (String str : list) {
                Pic pic = new Pic();
                pic.url = str;
                picList.add(pic);
            }
            be.img_url = picList;
            TrackUpLoadUtil.getInstance().uploadPic(context, 1, be, new UploadResultCallBack() {
                @Override
                public void uploadResult(String result) {
                    // Once the upload reports a result string, the point the pictures came from is
                    // deleted on the server, and a code-0 reply reloads the trip.
                    Map<String, String> params = new IdentityHashMap<>();
                    params.put("point_id", updateInfo.info.get(clickPos).id);
                    params.put("where", "1");
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.tracks.example/v3/track/del-point2", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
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
                            }
                    );
                }

                @Override
                public void uploadResult(TrackBatchResult result) {

                }

                @Override
                public void uploadFail() {

                }
            });
        }
    }

    /**
     * 子线程绘制路线
     */
    private class DrawSingle extends AsyncTask<Info, Void, Void> {
        /**
         * Turns a segment's string coordinates into LatLngs off the main thread and sends them to
         * lineHandler for drawing. It then builds the segment's point markers through addPos.
         * Coordinates must parse as doubles.
         */
        @Override
        protected Void doInBackground(Info... point) {
            List<LatLng> list = new ArrayList<>();
            for (PointList pp : point[0].info) {
                LatLng ll = new LatLng(Double.valueOf(pp.latitude), Double.valueOf(pp.longitude));
                list.add(ll);
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            // The cast holds because list was created as an ArrayList; LatLng is Parcelable, so
            // the list fits into the Bundle.
            bundle.putParcelableArrayList("option", (ArrayList<LatLng>) list);
            bundle.putSerializable("point", point[0]);
            message.setData(bundle);
            lineHandler.sendMessage(message);
            // Two arguments come only from onItemClick and ask addPos for the single-segment info
            // window.
            if (point.length == 2) {
                addPos(point[0], true);
            } else {
                addPos(point[0], false);
            }
            return null;
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main thread's Looper and map calls happen there. Polylines have width 4 and
     * colour res[track_type], so track_type must be a valid index into res.
     */
    private Handler lineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<LatLng> optionses = msg.getData().getParcelableArrayList("option");
            Info point = (Info) msg.getData().getSerializable("point");
            mapboxMap.addPolyline(new PolylineOptions().addAll(optionses).
                    color(res[Integer.parseInt(point.track_type)]).width(4f));
        }
    };

    /**
     * 地图截图并保存到本地
     */
    /** The share of initShareMesage, waiting for its snapshot. */
    private ShareAction pendingShare;

    /**
     * Returns the file path at once, before the file exists. The snapshot arrives later and is
     * written there as PNG, and only then is the pending share sent. With no map yet it shows a
     * toast and returns a path with no file behind it.
     */
    public String cropScreen() {
        String savaPath = FileUtil.getExternalDir(context) + DataManagerUtil.ScreenPath;
        String filepath = savaPath + "Screen_" + System.currentTimeMillis() + ".png";
        if (mapboxMap == null) {
            MyToast.makeText(context, "请稍后重试");
        } else {
            mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    try {
                        File path = new File(savaPath);
                        File file = new File(filepath);
                        // The directory is created when missing. A file already at the path is
                        // deleted, and FileOutputStream creates it anew.
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        } else {
                            file.delete();
                        }
                        // 保存图片
                        FileOutputStream fos = new FileOutputStream(file);
                        if (fos != null) {
                            // PNG is lossless, so the quality value 40 has no effect.
                            snapshot.compress(Bitmap.CompressFormat.PNG, 40, fos);
                            fos.flush();
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // pendingShare is cleared after use, so a later snapshot does not share the
                    // same content twice.
                    if (pendingShare != null) {
                        pendingShare.share();
                        pendingShare = null;
                    }
                }
            });
        }
        return filepath;
    }

    /**
     * 分享平台选择回调
     */

    @Override
    public void onClickCallBack(int type) {
        // Maps the share dialog's type codes to platforms. Code 3 goes to WEIXIN. Codes 4, 1 and 5
        // go to WEIXIN_CIRCLE, QQ and SINA when ReadPhoneInfo.isZh holds, and otherwise to
        // FACEBOOK, TWITTER and INSTAGRAM. Other codes do nothing, and each choice is logged to
        // analytics.
        switch (type) {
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
            case 1:
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    MobclickAgent.onEvent(context, "ScreenShot_share_qq");
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    MobclickAgent.onEvent(context, "ScreenShot_share_twitter");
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
        }
    }

    /**
     * A successful share finishes the activity; errors and cancels only show a toast, and errors
     * also log the message.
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

    private void initShareMesage(SHARE_MEDIA platform) {
        // cropScreen returns the path before writing it, so the image refers to a file that
        // appears only when the snapshot callback runs. SINA also gets text and a target link, QQ
        // only the link.
        String path = cropScreen();
        LOG.e(false, "截图路径", path);
        umImage = new UMImage(context, new File(path));
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);
        if (platform.equals(SHARE_MEDIA.SINA)) {
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        } else if (platform.equals(SHARE_MEDIA.QQ)) {
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        // Shared once cropScreen's snapshot is written to path.
        pendingShare = shareAction.setPlatform(platform).setCallback(umShareListener);
    }
}
