/*
 * Shows one day of recorded travel: it loads the day's routes from the server and turns the first
 * route's track segments into a numbered list in a bottom panel and into polylines and markers on
 * a Mapbox map. getRequest fills mapBean, and initView builds the list and then either waits for
 * the map or draws at once through moveCamera and drawAllLine. drawAllLine hands each segment to
 * the DrawSingle task, whose worker thread prepares coordinates and markers and passes them back
 * to the main thread through lineHandler and runOnUiThread. Marker titles link taps back to data
 * ("start" or "end" plus an address, a route id plus a point index, or "pic" plus a photo index),
 * and the info window adapters parse them. Edits made through info-window buttons, dialogs and
 * child screens are posted to the server and answered by calling getRequest again, while view tags
 * and the fields updateInfo and clickPos carry on-screen state between a tap and its later
 * callback.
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
import android.widget.TextView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadAsyncTask;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.tu_sdk.ShareTrackAct;
import com.rallaro.rallaro.adapter.BottomDataAdapter;
import com.rallaro.rallaro.databinding.ActLocaltrackDetailsBinding;
import com.rallaro.rallaro.databinding.ItemUpdatePointBinding;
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
import com.umeng.socialize.UMShareAPI;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.AddPicResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DeletePointResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Info;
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
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each implemented interface is an entry point the screen reacts to: button and info-window
 * clicks, long presses on the edit button, list row taps, the adapter's per-row chart button,
 * photo marker focus changes, upload completion and pictures returned by the picker.
 */
public class MyFootPrintByDateDetailsAct extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, BottomDataAdapter.ClickMoreCallBack, OnLocationListener, UploadCallBack, TuShowViewUtil.OnResultPictures {
    /**
     * Index, inside updateInfo.info, of the point chosen from an info window; set before the
     * picker or edit screen opens and read when its result comes back.
     */
    private int clickPos;
    /**
     * Segment owning the point being edited; LocationTask and the request-code-100 branch read it
     * after the user returns, so it must be set by the preceding iv_update click or long press.
     */
    private Info updateInfo;
    /**
     * Holds the latest LocationTask so the picked picture paths and the target point travel
     * together into the upload.
     */
    LocationTask locationTask;

    /**
     * Serialises edited points and photo beans into the "data" request parameter.
     */
    private Gson gson;

    private BottomDataAdapter allAdapter;
    /**
     * Generated binding for the screen layout; every view access and the MapView lifecycle calls
     * go through it.
     */
    private ActLocaltrackDetailsBinding binding;
    /**
     * Row Info used by the street-name result (request code 15): its isStart flag chooses which
     * name is rewritten and its route_id goes to the server.
     */
    private Info clickInfo;
    /**
     * Adapter row index paired with clickInfo; 0 means the first row, whose start name lives on
     * list row 1.
     */
    private int clickPosition;
    /**
     * The day being shown, taken from the launching Intent; it is sent as day_detail, ctime or
     * time in most requests and fills the title.
     */
    private String date;
    private String track_id;
    /**
     * Last response that passed the check in getRequest; initView, the markers and every info
     * window read from it, so it is null until the first accepted load.
     */
    private MyTrackDetailAllBean mapBean;
    /**
     * Index of the route in mapBean.data.route that is shown; the field is never reassigned in
     * this class, so the first route is the one drawn, matching the check in getRequest.
     */
    private int position = 0;
    /**
     * Null until getMapAsync delivers the map; initView, addChangeMarler and moveCamera branch on
     * this to avoid drawing early.
     */
    private MapboxMap mapboxMap;
    /**
     * Default camera target used before a route's own coordinates move the camera.
     */
    private double localLat = 39.919468;
    private double localLon = 116.427093;
    /**
     * Zoom used by moveCamera when only a start point is known; onItemClick raises it to 12 for
     * single-segment views.
     */
    private int zoom = 10;
    /**
     * Line colours indexed by a segment's numeric track_type, filled once in onCreate by
     * TrackUtil.
     */
    private int[] res;
    /**
     * Gate for the share button: cleared when the day fails to load or a row tap throws, set again
     * after a successful row tap.
     */
    private boolean request = true;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialised with the access token before the layout inflates its MapView,
        // so this call has to stay ahead of setContentView.
        Mapbox.getInstance(context, getString(R.string.token));
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_localtrack_details);
        binding.ivToShare.setImageResource(R.mipmap.icon_share_new_black);
        binding.ivBack.setOnClickListener(this);
        binding.ivAlbum.setOnClickListener(this);
        binding.ivToShare.setOnClickListener(this);
        binding.ivUp.setOnClickListener(this);
        binding.ivAdd.setOnClickListener(this);
        binding.ivAdd.setVisibility(View.GONE);
        // The tags are the screen's toggle state. ivUp holds the panel state 1 to 4, starting at 1
        // (collapsed). ivLarge is true while the panel is shown. ivAlbumShow and ivShowMarker are
        // true while photos or markers are hidden.
        binding.ivUp.setTag(1);
        binding.llTouch.setTag(0);
        binding.btnBack.setOnClickListener(this);
        binding.ivLarge.setOnClickListener(this);
        binding.ivLarge.setTag(true);
        binding.ivAlbumShow.setOnClickListener(this);
        binding.ivAlbumShow.setTag(false);
        binding.ivShowMarker.setOnClickListener(this);
        binding.ivShowMarker.setTag(false);
        // A style chosen earlier from the style dialog is saved under "map_version"; without one
        // the built-in style resource is used.
        final String style = SharedUtil.getCommon(context, "map_version");
        if (TextUtils.isEmpty(style)) {
            binding.mapview.setStyleUrl(getString(R.string.style_url));
        } else {
            binding.mapview.setStyleUrl(style);
        }
        // The MapView needs each Activity lifecycle call forwarded to it; this one and the
        // overrides below keep it in step.
        binding.mapview.onCreate(savedInstanceState);
        // Must be filled before any segment is drawn, because lineHandler indexes it by track
        // type.
        res = TrackUtil.chooseTrackLine(context);
        gson = new Gson();
        date = getIntent().getStringExtra("date");
        track_id = getIntent().getStringExtra("track_id");
        binding.tvTitle.setText(String.format(getString(R.string.by_date_title), date));
        // With no date in the Intent nothing is requested and the panel gets no swipe handling,
        // leaving an empty map.
        if (!TextUtils.isEmpty(date)) {
            getRequest();

            binding.llTouch.setOnTouchListener(new View.OnTouchListener() {
                float downY;
                float upY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Only vertical travel between press and release matters; move events are
                    // ignored, so a drag is judged by its end points alone.
                    switch (motionEvent.getAction()) {
                        /**
                         * 按下时的操作
                         */
                        case MotionEvent.ACTION_DOWN: {
                            //记录第一次按下的位置
                            downY = motionEvent.getY();
                            break;
                        }
                        /**
                         * 松开时的操作
                         */
                        case MotionEvent.ACTION_UP: {
                            //记录抬起的位置
                            upY = motionEvent.getY();
                            int tag = (int) binding.ivUp.getTag();
                            // A drop of more than 10 pixels counts as a downward swipe. Exactly
                            // zero counts as a tap, and anything else, including a downward move
                            // of 1 to 10 pixels, falls to the upward branch; for example, downY
                            // 300 and upY 305 gives 5 and is handled as an upward swipe.
                            if (upY - downY > 10) {//向下
                                // Downward swipe from the full-height panel (state 2) shrinks it
                                // to 900 pixels over a 1000-pixel map and moves to state 4.
                                if (tag == 2) {
                                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                                    layoutParams.height = 900;
                                    binding.llBottom.setLayoutParams(layoutParams);
                                    binding.ivUp.setImageResource(R.mipmap.icon_top);
                                    binding.listview.setVisibility(View.VISIBLE);
                                    binding.llTitlebar.setVisibility(View.GONE);
                                    binding.rlBack.setVisibility(View.VISIBLE);
                                    binding.ivUp.setTag(4);
                                    layoutParams = binding.mapview.getLayoutParams();
                                    layoutParams.height = 1000;
                                    binding.mapview.setLayoutParams(layoutParams);
                                } else if (tag == 3 || tag == 4) {
                                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    binding.llBottom.setLayoutParams(layoutParams);
                                    binding.ivUp.setImageResource(R.mipmap.btn_up);
                                    binding.listview.setVisibility(View.GONE);
                                    binding.llTitlebar.setVisibility(View.VISIBLE);
                                    binding.rlBack.setVisibility(View.GONE);
                                    binding.ivUp.setTag(1);
                                    layoutParams = binding.mapview.getLayoutParams();
                                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    binding.mapview.setLayoutParams(layoutParams);
                                }
                            } else if (upY - downY == 0) {//点击
                                // The list exists only once the day has loaded and has tracks.
                                if (allAdapter != null) {
                                    // initView creates a fresh adapter, so the previous selection
                                    // is dropped before notifyAllData refreshes it.
                                    initView();
                                    allAdapter.notifyAllData();
                                }
                            } else {//向上
                                // From either 900-pixel state the panel grows to full height with
                                // the title bar shown (state 2); the map height is left as it was.
                                if (tag == 3 || tag == 4) {
                                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    binding.llBottom.setLayoutParams(layoutParams);
                                    binding.ivUp.setImageResource(R.mipmap.btn_down);
                                    binding.listview.setVisibility(View.VISIBLE);
                                    binding.llTitlebar.setVisibility(View.VISIBLE);
                                    binding.rlBack.setVisibility(View.GONE);
                                    binding.ivUp.setTag(2);
                                } else if (tag == 1) {
                                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                                    layoutParams.height = 900;
                                    binding.llBottom.setLayoutParams(layoutParams);
                                    binding.ivUp.setImageResource(R.mipmap.icon_top);
                                    binding.listview.setVisibility(View.VISIBLE);
                                    binding.llTitlebar.setVisibility(View.GONE);
                                    binding.rlBack.setVisibility(View.VISIBLE);
                                    binding.ivUp.setTag(3);
                                    layoutParams = binding.mapview.getLayoutParams();
                                    layoutParams.height = 1000;
                                    binding.mapview.setLayoutParams(layoutParams);
                                }
                            }
                            break;
                        }
                    }

                    // Returning true claims the gesture from ACTION_DOWN, which is what makes
                    // Android deliver the matching ACTION_UP to this listener.
                    return true;
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause, stop, start and resume keeps the MapView's rendering in step with the
        // Activity.
        binding.mapview.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapview.onStop();
    }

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
     * Loads the whole day from the server and, on an accepted answer, replaces mapBean and redraws
     * via initView; every successful edit on this screen calls it again to refresh.
     */
    private void getRequest() {
        // A failure to show the loading dialog is caught and printed, and the request is still
        // sent.
        final UploadDataDialog dataDialog = new UploadDataDialog();
        try {
            dataDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // IdentityHashMap compares keys by reference; each map here is built from distinct string
        // literals, so every entry is kept.
        Map<String, String> params = new IdentityHashMap<>();
        params.put("day_detail", date);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/track/daily-detail", params, MyTrackDetailAllBean.class, new BaseRequest<MyTrackDetailAllBean>() {
            @Override
            public void requestSucceed(MyTrackDetailAllBean result) throws Exception {
                if (result != null) {
                    // The response is accepted only if the first route has a point after its start
                    // entry. result.data and route.get(0) must exist, or this line throws.
                    if (result.code == 0 && null != result.data.route.get(0).pointlist && result.data.route.get(0).pointlist.size() > 1) {
                        // Data is swapped only on an accepted answer; on a rejected one the
                        // previous route, list and map stay as they were and only a toast appears.
                        mapBean = result;
                        initView();
                    } else {
                        MyToast.makeText(context, "内容出错");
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
                // A failed load blocks the share button until a row tap succeeds.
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
     * Rebuilds the header and list from mapBean (when the day has no geohash) and then draws the
     * map, either inside the map-ready callback on the first call or at once when mapboxMap
     * already exists.
     */
    private void initView() {
        // A non-null geohash skips the header and list entirely; the map branch below then shows a
        // zoomed-out overview with photos only.
        if (mapBean.data.geohash == null) {
            // create_time is parsed as a long and formatted as year-month-day for the bracketed
            // date.
            binding.tvDate.setText("(" + DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(mapBean.data.route.get(position).create_time)) + ")");
            binding.tvLocation.setText(mapBean.data.route.get(position).start_street_name + "-" + mapBean.data.route.get(position).end_street_name);
            DecimalFormat format = new DecimalFormat("#.#");
            // distance is divided by 1000 and formatted to one decimal: "12345" becomes 12.345 and
            // prints as "12.3". duration goes through DateUtil.getMin and carbon uses the same
            // one-decimal format.
            binding.tvMain.setText(String.format(getString(R.string.track_format), format.format(Double.valueOf(mapBean.data.route.get(position).distance) / 1000), DateUtil.getMin(Long.valueOf(mapBean.data.route.get(position).duration)), format.format(Double.valueOf(mapBean.data.route.get(position).carbon))));
            // A new adapter on each call means each rebuild starts with no row selected.
            allAdapter = new BottomDataAdapter(this, this);
            binding.listview.setAdapter(allAdapter);
            binding.listview.setOnItemClickListener(this);

            // Rows are built as: start point, then for each later point the point itself followed
            // by one synthetic row. With no track changes a route of n points gives 2n-1 rows,
            // e.g. 2 points give 3 rows, which onItemClick relies on.
            List<Info> infoList = new ArrayList<>();
            Route route = mapBean.data.route.get(position);
            // The first point becomes the list's start row and borrows point 1's route_id;
            // getRequest only accepts routes with at least two points, so index 1 exists.
            route.pointlist.get(0).isStart = true;
            route.pointlist.get(0).route_id = route.pointlist.get(1).route_id;
            infoList.add(route.pointlist.get(0));
            // Running number shown on change rows and markers; it only grows, and each assignment
            // below forces it to at least 1.
            int count = 0;
            for (int i = 1; i < route.pointlist.size(); i++) {
                infoList.add(route.pointlist.get(i));
                Info info = new Info();
                // After the last point a closing row of type "17" is added with the point's
                // route_id and no number set here.
                if (i == route.pointlist.size() - 1) {
                    info.track_type = "17";
                    info.route_id = route.pointlist.get(i).route_id;
                } else if (i < route.pointlist.size() - 1&&!route.pointlist.get(i).track_id.equals(route.pointlist.get(i + 1).track_id)) {
                    // infoList holds more than 3 rows from the second point on (start, point 1,
                    // its row, point 2 makes 4). So the first segment compares its own start and
                    // end street names, and later ones compare their end street with the previous
                    // point's end street. Empty names or the two fixed placeholder names always
                    // advance the count.
                    if (infoList.size() > 3) {
                        if(TextUtils.isEmpty(route.pointlist.get(i).end_street_name)||TextUtils.isEmpty(route.pointlist.get(i-1).end_street_name)){
                            count++;
                        }else if (!route.pointlist.get(i).end_street_name.equals(route.pointlist.get(i - 1).end_street_name)) {
                            count++;
                        } else if(route.pointlist.get(i).end_street_name.equals("未知")||route.pointlist.get(i).end_street_name.equals("显示位置")){
                            count++;
                        }
                    } else {
                        if (!route.pointlist.get(i).start_street_name.equals(route.pointlist.get(i).end_street_name)) {
                            count++;
                        }else if(route.pointlist.get(i).end_street_name.equals("未知")||route.pointlist.get(i).end_street_name.equals("显示位置")){
                            count++;
                        }
                    }
                    Info fo = new Info();
                    fo.track_type = "17";
                    // Keeps the first label at 1. For example, a first segment starting and ending
                    // on the same street leaves count at 0, which is raised to 1 here.
                    if (count == 0) {
                        count++;
                    }
                    // This type "17" row closes the current segment and carries its number, which
                    // onItemClick later uses as a marker label.
                    fo.number = count;
                    fo.route_id = route.pointlist.get(i).route_id;
                    infoList.add(fo);
                    // A street change between this segment's end and the next one's start advances
                    // the number again before the opening row is labelled.
                    if (!route.pointlist.get(i).end_street_name.equals(route.pointlist.get(i + 1).start_street_name)) {
                        count++;
                    } else if(route.pointlist.get(i).end_street_name.equals("未知")||route.pointlist.get(i).end_street_name.equals("显示位置")){
                        count++;
                    }
                    // The point's own synthetic row becomes a type "15" start row for the next
                    // segment, with the next point's route_id and isStart set.
                    info.track_type = "15";
                    if (count == 0) {
                        count++;
                    }
                    info.number = count;
                    info.route_id = route.pointlist.get(i + 1).route_id;
                    info.isStart = true;
                } else {
                    if (infoList.size() > 3) {
                        if(TextUtils.isEmpty(route.pointlist.get(i).end_street_name)||TextUtils.isEmpty(route.pointlist.get(i-1).end_street_name)){
                            count++;
                        }else if (!route.pointlist.get(i).end_street_name.equals(route.pointlist.get(i - 1).end_street_name)) {
                            count++;
                        } else if(route.pointlist.get(i).end_street_name.equals("未知")||route.pointlist.get(i).end_street_name.equals("显示位置")){
                            count++;
                        }
                    } else {
                        if (!route.pointlist.get(i).start_street_name.equals(route.pointlist.get(i).end_street_name)) {
                            count++;
                        }else if(route.pointlist.get(i).end_street_name.equals("未知")||route.pointlist.get(i).end_street_name.equals("显示位置")){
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
                // The synthetic row always follows its point, so a point's neighbours in the list
                // are the rows whose numbers label it on the map.
                infoList.add(info);
            }

            // Handing the rows to the adapter replaces any earlier list.
            allAdapter.setList(infoList);
        }
        // First draw: the map is not ready yet, so drawing waits for getMapAsync. Later calls draw
        // at once in the else branch.
        if (null == mapboxMap) {
            binding.mapview.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap map) {
                    mapboxMap = map;
                    // Starts from the default target before the route bounds replace it.
                    CameraPosition pos = new CameraPosition.Builder()
                            .target(new LatLng(localLat, localLon))
                            .build();
                    mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(pos));
                    // Without a geohash the camera is fitted to the route and every segment is
                    // drawn; with one, only a zoom-3 overview with photo markers is shown.
                    if (mapBean.data.geohash == null) {
                        LatLng start = null;
                        LatLng end = null;
                        // The start is the first coordinate of the first point after index 0 that
                        // has coordinates; index 0 is skipped in both searches.
                        for (int i = 1; i < mapBean.data.route.get(position).pointlist.size(); i++) {
                            if (null != mapBean.data.route.get(position).pointlist.get(i).info && mapBean.data.route.get(position).pointlist.get(i).info.size() > 0) {
                                start = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).latitude), Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).longitude));
                                break;
                            }
                        }
                        // Walks backwards for the last coordinate of the last point with
                        // coordinates, so start and end span the whole route.
                        for (int i = mapBean.data.route.get(position).pointlist.size() - 1; i >= 1; i--) {
                            if (null != mapBean.data.route.get(position).pointlist.get(i).info && mapBean.data.route.get(position).pointlist.get(i).info.size() > 0) {
                                end = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).latitude), Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).longitude));
                                break;
                            }
                        }
                        // -1 for both labels asks moveCamera for start and finish icons instead of
                        // numbered change markers.
                        moveCamera(start, end, -1, -1, "");
                        drawAllLine(mapBean.data.route.get(position).pointlist);
                    } else {
                        // Overview mode: zoom 3 around the default target.
                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                .zoom(3)
                                .target(new LatLng(localLat, localLon))
                                .build()));
                        if (mapBean.data.pic != null && mapBean.data.pic.size() > 0) {
                            // Photo markers for the whole day, added as each image finishes
                            // loading.
                            addPhotoPos(new ArrayList<Info>());
                        }
                        // With an empty point list the info windows only handle start, end and
                        // photo markers.
                        showInfoWindow(new ArrayList<Info>());
                    }
                }
            });
        } else {
            // Map already exists: same start and end search and drawing as in the ready callback,
            // run directly.
            LatLng start = null;
            LatLng end = null;
            for (int i = 1; i < mapBean.data.route.get(position).pointlist.size(); i++) {
                if (null != mapBean.data.route.get(position).pointlist.get(i).info && mapBean.data.route.get(position).pointlist.get(i).info.size() > 0) {
                    start = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).latitude), Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(0).longitude));
                    break;
                }
            }
            for (int i = mapBean.data.route.get(position).pointlist.size() - 1; i >= 1; i--) {
                if (null != mapBean.data.route.get(position).pointlist.get(i).info && mapBean.data.route.get(position).pointlist.get(i).info.size() > 0) {
                    end = new LatLng(Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).latitude), Double.valueOf(mapBean.data.route.get(position).pointlist.get(i).info.get(mapBean.data.route.get(position).pointlist.get(i).info.size() - 1).longitude));
                    break;
                }
            }
            moveCamera(start, end, -1, -1, "");
            drawAllLine(mapBean.data.route.get(position).pointlist);
        }
    }

    /**
     * Opens this screen for a day; both extras are read back in onCreate.
     */
    public static void lanuch(Activity activity, String date,String track_id) {
        Intent intent = new Intent(activity, MyFootPrintByDateDetailsAct.class);
        intent.putExtra("date", date);
        intent.putExtra("track_id", track_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the MapView together with the Activity.
        binding.mapview.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its camera and state along with the Activity.
        binding.mapview.onSaveInstanceState(outState);
    }

    /**
     * Called when a photo is focused: jumps the camera there without animation and enlarges that
     * photo marker while shrinking the others.
     */
    @SuppressLint("NewApi")
    @Override
    public void onLocation(LatLng latLng) {
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
                .target(latLng)
                .build());
        // The push-up hint shows only while the panel is collapsed (tag 1).
        if ((int) binding.ivUp.getTag() == 1) {
            if (binding.pushUp.getVisibility() != View.VISIBLE) {
                binding.pushUp.setVisibility(View.VISIBLE);
            }
        } else {
            binding.pushUp.setVisibility(View.GONE);
        }
        // The marker's current bitmap is rescaled each time, so size changes reuse the image
        // already on the map.
        for (Marker marker : mapboxMap.getMarkers()) {
            IconFactory factory = IconFactory.getInstance(context);
            Bitmap bitmap = marker.getIcon().getBitmap();
            // Photo markers at the focused position grow to 200 by 320.
            if (marker.getPosition().equals(latLng) && marker.getTitle().startsWith("pic")) {
                Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 200, 320);
                Icon icon = factory.fromBitmap(newbitmap);
                marker.setIcon(icon);
                mapboxMap.updateMarker(marker);
            }

            // Every other marker at a photo position goes back to 150 by 250, the size addPhotoPos
            // creates them at; this needs mapBean.data.pic to be loaded.
            for (MyTrackDetailAllBean.TrackPic picBean : mapBean.data.pic) {
                if (marker.getPosition().equals(new LatLng(Double.valueOf(picBean.lat), Double.valueOf(picBean.lon))) && !latLng.equals(new LatLng(Double.valueOf(picBean.lat), Double.valueOf(picBean.lon)))) {
                    if (marker.getTitle().startsWith("pic")) {
                        Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
                        Icon icon = factory.fromBitmap(newbitmap);
                        marker.setIcon(icon);
                        mapboxMap.updateMarker(marker);
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void dialogDismiss(LatLng latLng) {
        binding.pushUp.setVisibility(View.GONE);
        for (Marker marker : mapboxMap.getMarkers()) {
            IconFactory factory = IconFactory.getInstance(context);
            Bitmap bitmap = marker.getIcon().getBitmap();
            // Markers without a title are skipped here so startsWith is only called on real
            // titles.
            if (marker.getPosition().equals(latLng) && !TextUtils.isEmpty(marker.getTitle())) {
                if (marker.getTitle().startsWith("pic")) {
                    Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 150, 250);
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

    @Override
    public void onResultPics(List<String> path) {
        locationTask = new LocationTask();
        locationTask.setList(path);
        locationTask.execute(path);
    }


    @Override
    public void success() {
        // Upload finished: reload so new photos and points appear.
        getRequest();
    }

    @Override
    public void fail() {

    }

    /**
     * Draws one segment. The worker thread builds the coordinate list, posts it to lineHandler for
     * the polyline, then computes the segment's stop and event markers in addPos. Passing the same
     * Info twice (as onItemClick does) also installs an info window adapter for that segment.
     */
    private class DrawSingle extends AsyncTask<Info, Void, Void> {
        @Override
        protected Void doInBackground(Info... point) {
            // Coordinates arrive as strings and are parsed here, off the main thread.
            List<LatLng> list = new ArrayList<>();
            for (PointList pp : point[0].info) {
                LatLng ll = new LatLng(Double.valueOf(pp.latitude), Double.valueOf(pp.longitude));
                list.add(ll);
            }
            // The polyline itself is added by lineHandler; only the Bundle with the coordinates
            // and the segment is built here.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("option", (ArrayList<LatLng>) list);
            bundle.putSerializable("point", point[0]);
            message.setData(bundle);
            lineHandler.sendMessage(message);

            // The argument count is the only signal for whether the info window adapter should
            // switch to this single segment.
            if (point.length == 2) {
                addPos(point[0], true);
            } else {
                addPos(point[0], false);
            }
            return null;
        }
    }

    /**
     * A Handler created in a field initializer binds to the thread that constructs the Activity,
     * the main thread, so handleMessage runs where map calls are made.
     */
    private Handler lineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<LatLng> optionses = msg.getData().getParcelableArrayList("option");
            Info point = (Info) msg.getData().getSerializable("point");
            // The segment's track_type picks the colour, e.g. "3" uses res[3]; it must parse as an
            // int within the array.
            mapboxMap.addPolyline(new PolylineOptions()
                    .addAll(optionses)
                    .color(res[Integer.parseInt(point.track_type)])
                    .width(4));
        }
    };

    /**
     * Zooms to one point row: resizes the map, fits the camera to the segment with numbered labels
     * taken from neighbouring rows, draws it with its own info windows and adds that route's photo
     * markers.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        // The selection is marked before any check, so synthetic rows can be highlighted even
        // though nothing is drawn for them.
        allAdapter.setSelect(i);
        final Info info = allAdapter.getItem(i);
        allAdapter.getAll();
        // Only real points with coordinates are drawn; rows of types "15", "16" and "17" are
        // synthetic and ignored.
        if (!info.track_type.equals("15") && !info.track_type.equals("16") && !info.track_type.equals("17") && null != info.info && info.info.size() != 0) {
            // The map shrinks to 1000 pixels so the panel stays visible, and zoom 12 is used if
            // moveCamera gets no end point.
            ViewGroup.LayoutParams layoutParams = binding.mapview.getLayoutParams();
            layoutParams.height = 1000;
            binding.mapview.setLayoutParams(layoutParams);
            zoom = 12;
            try {
                LatLng start = new LatLng(Double.valueOf(info.info.get(0).latitude), Double.valueOf(info.info.get(0).longitude));
                LatLng end = new LatLng(Double.valueOf(info.info.get(info.info.size() - 1).latitude), Double.valueOf(info.info.get(info.info.size() - 1).longitude));
                // Rows alternate point and synthetic row, so the neighbours i-1 and i+1 carry the
                // change numbers. Row 1 has only a following label, or none when the list has 3
                // rows (a single-segment route). Row count-2 is the last point and has only a
                // preceding label; -1 means start or finish icons.
                if (i == 1 && allAdapter.getCount() > 3) {
                    moveCamera(start, end, -1, allAdapter.getItem(i + 1).number, info.route_id);
                } else if (i == 1 && allAdapter.getCount() == 3) {
                    moveCamera(start, end, -1, -1, "");
                } else if (i == allAdapter.getCount() - 2) {
                    moveCamera(start, end, allAdapter.getItem(i - 1).number, -1, info.route_id);
                } else {
                    moveCamera(start, end, allAdapter.getItem(i - 1).number, allAdapter.getItem(i + 1).number, info.route_id);
                }
                // Two arguments make DrawSingle switch the info windows to this segment's points.
                DrawSingle single = new DrawSingle();
                single.execute(info, info);

                // Only photos whose route_id matches the tapped row are added, after moveCamera
                // has cleared all markers.
                if (null != mapBean.data.pic && mapBean.data.pic.size() > 0) {
                    final List<MarkerOptions> markerOptionsList = new ArrayList<>();
                    for (int j = 0; j < mapBean.data.pic.size(); j++) {
                        if (mapBean.data.pic.get(j).route_id.equals(info.route_id)) {
                            final IconFactory factory = IconFactory.getInstance(context);
                            final View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
                            final AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
                            final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                            tv_count.setText(mapBean.data.pic.get(j).count);
                            final int finalJ = j;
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
                                    // By the time loading completes the inflated view holds the
                                    // image, so it is rendered to a bitmap and scaled to 150 by
                                    // 250.
                                    Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 150, 250);
                                    Icon icon = factory.fromBitmap(newbitmap);
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    // The suffix is the index into mapBean.data.pic, which the
                                    // info window adapters parse to open the album at that photo.
                                    markerOptions.setTitle("pic" + finalJ);
                                    markerOptions.setIcon(icon);
                                    markerOptions.position(new LatLng(Double.valueOf(mapBean.data.pic.get(finalJ).lat), Double.valueOf(mapBean.data.pic.get(finalJ).lon)));
                                    markerOptionsList.add(markerOptions);
                                    mapboxMap.addMarker(markerOptions);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    }
                }
                // A successful zoom re-enables sharing; any exception above disables it.
                request = true;
            } catch (Exception e) {
                request = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches every button on the screen and in the info windows by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Both ids open the day's data screen: the day's notes are fetched and passed on only
            // when the answer has code 0.
            case R.id.iv_share:
            case R.id.iv_data: {//查看数据
                Map<String, String> param = new IdentityHashMap<>();
                param.put("day_detail", date);
                GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/trip/daily-note", param, TrackDataListBean.class, new BaseRequest<TrackDataListBean>() {
                    @Override
                    public void requestSucceed(TrackDataListBean result) throws Exception {
                        if (result != null && result.code == 0) {
                            MyFootPrintDataAct.lanuch(MyFootPrintByDateDetailsAct.this, result);
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
                break;
            }
            case R.id.btn_back:
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_album: {//换图
                final String language = SharedUtil.getCommon(context, "language");
                ChooseMapStyleDialog styleDialog = new ChooseMapStyleDialog(context, new ChooseMapStyleDialog.ChooseMapStyleListener() {
                    @Override
                    public void chooseStyle(MapStyleBean.GData bean) {
                        // The localised style URL is used only when the saved language is not "EN"
                        // and the device is in Chinese; otherwise the English URL. It is saved so
                        // onCreate loads it next time.
                        if (!language.equals("EN")&&ReadPhoneInfo.isZh(context)) {
                            SharedUtil.saveCommon(context, "map_version", bean.url);
                            binding.mapview.setStyleUrl(bean.url);
                        } else {
                            SharedUtil.saveCommon(context, "map_version", bean.en_url);
                            binding.mapview.setStyleUrl(bean.en_url);
                        }
                    }
                });
                styleDialog.show(getSupportFragmentManager(), "");
                break;
            }
            case R.id.iv_to_share: {//分享
                // Sharing requires a saved login name. Without one the user is sent to login and
                // this screen closes. Before the day has loaded there is no map to share.
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    if (request && mapboxMap != null) {
                        // The snapshot arrives asynchronously; it is parked in GApp and then
                        // ShareTrackAct is opened with the user's id, 1, the day and 0.
                        mapboxMap.snapshot(new MapboxMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(Bitmap snapshot) {
                                GApp.setBitmap(snapshot);
                                ShareTrackAct.lanuch(MyFootPrintByDateDetailsAct.this, String.valueOf(GApp.getUser(context).data.user.id), 1, date, 0);
                            }
                        });
                    } else {
                        MyToast.makeText(context, getString(R.string.share_track_no));
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    finish();
                    // Records an analytics event for the redirect to login.
                    MobclickAgent.onEvent(getContext(), "Login_home");
                }
                break;
            }
            case R.id.iv_large: {
                // Tag true means the panel is shown: hide it and give the map full height; false
                // restores the panel and a 1000-pixel map.
                boolean flag = (boolean) view.getTag();
                if (flag) {
                    binding.llBottom.setVisibility(View.GONE);
                    binding.ivLarge.setImageResource(R.mipmap.icon_narrow);
                    binding.ivLarge.setTag(false);
                    ViewGroup.LayoutParams layoutParams = binding.mapview.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.mapview.setLayoutParams(layoutParams);
                } else {
                    binding.llBottom.setVisibility(View.VISIBLE);
                    binding.ivLarge.setImageResource(R.mipmap.icon_enlarge);
                    binding.ivLarge.setTag(true);
                    ViewGroup.LayoutParams layoutParams = binding.mapview.getLayoutParams();
                    layoutParams.height = 1000;
                    binding.mapview.setLayoutParams(layoutParams);
                }

                break;
            }
            case R.id.iv_album_show: {//相册显示/隐藏
                // Tag true means photos are hidden: showing re-adds every photo marker, hiding
                // removes every marker whose title starts with "pic".
                boolean isShow = (boolean) view.getTag();
                if (isShow) {
                    binding.ivAlbumShow.setTag(false);
                    binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_show);
                    // Re-adding needs loaded data; before the first load only the tag and icon
                    // change.
                    if (null != mapBean && mapBean.data.pic != null) {
                        addPhotoPos(null);
                    }
                } else {
                    binding.ivAlbumShow.setTag(true);
                    binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_unshow);
                    if (null != mapboxMap) {
                        for (Marker marker : mapboxMap.getMarkers()) {
                            if (!TextUtils.isEmpty(marker.getTitle())) {
                                if (marker.getTitle().startsWith("pic")) {
                                    mapboxMap.removeMarker(marker);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case R.id.iv_show_marker: {//标记显示/隐藏
                // Tag true means markers are hidden; showing rebuilds the change markers and
                // redraws each segment, whose addPos call re-adds stop and event markers.
                boolean isShow = (boolean) view.getTag();
                if (isShow) {
                    binding.ivShowMarker.setTag(false);
                    binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_default);
                    if (null != mapBean) {
                        addChangeMarler(mapBean.data.route.get(position).pointlist);
                        for (Info info : mapBean.data.route.get(position).pointlist) {
                            if (null != info.info) {
                                MyFootPrintByDateDetailsAct.DrawSingle drawSingle = new MyFootPrintByDateDetailsAct.DrawSingle();
                                drawSingle.execute(info);
                            }
                        }
                    }
                } else {
                    binding.ivShowMarker.setTag(true);
                    binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_select);
                    if (null != mapboxMap) {
                        for (Marker marker : mapboxMap.getMarkers()) {
                            // Hiding keeps photo, start and finish markers and removes every other
                            // titled marker as well as untitled ones.
                            if (!TextUtils.isEmpty(marker.getTitle()) && !marker.getTitle().startsWith("pic") && !marker.getTitle().startsWith("start") && !marker.getTitle().startsWith("end")) {
                                mapboxMap.removeMarker(marker);
                            } else {
                                if (TextUtils.isEmpty(marker.getTitle())) {
                                    mapboxMap.removeMarker(marker);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case R.id.iv_add: {
                // Opens the photo chooser with the day passed twice.
                ChoosePhotoAct.lanuch(MyFootPrintByDateDetailsAct.this, true, date, date);
                break;
            }
            case R.id.iv_up: {
                // The arrow cycles the panel 1 to 3 to 2 to 4 and back to 1; states 3 and 4 look
                // the same (900 pixels over a 1000-pixel map) but differ in where the next tap
                // goes.
                int tag = (int) view.getTag();
                // From 3 the panel grows to full height (state 2).
                if (tag == 3) {
                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.llBottom.setLayoutParams(layoutParams);
                    binding.ivUp.setImageResource(R.mipmap.btn_down);
                    binding.listview.setVisibility(View.VISIBLE);
                    binding.llTitlebar.setVisibility(View.VISIBLE);
                    binding.rlBack.setVisibility(View.GONE);
                    binding.ivUp.setTag(2);
                } else if (tag == 4) {
                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.llBottom.setLayoutParams(layoutParams);
                    binding.ivUp.setImageResource(R.mipmap.btn_up);
                    binding.listview.setVisibility(View.GONE);
                    binding.llTitlebar.setVisibility(View.VISIBLE);
                    binding.rlBack.setVisibility(View.GONE);
                    binding.ivUp.setTag(1);
                    layoutParams = binding.mapview.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.mapview.setLayoutParams(layoutParams);
                } else if (tag == 1) {
                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                    layoutParams.height = 900;
                    binding.llBottom.setLayoutParams(layoutParams);
                    binding.ivUp.setImageResource(R.mipmap.icon_top);
                    binding.listview.setVisibility(View.VISIBLE);
                    binding.llTitlebar.setVisibility(View.GONE);
                    binding.rlBack.setVisibility(View.VISIBLE);
                    binding.ivUp.setTag(3);
                    layoutParams = binding.mapview.getLayoutParams();
                    layoutParams.height = 1000;
                    binding.mapview.setLayoutParams(layoutParams);
                } else if (tag == 2) {
                    ViewGroup.LayoutParams layoutParams = binding.llBottom.getLayoutParams();
                    layoutParams.height = 900;
                    binding.llBottom.setLayoutParams(layoutParams);
                    binding.ivUp.setImageResource(R.mipmap.icon_top);
                    binding.listview.setVisibility(View.VISIBLE);
                    binding.llTitlebar.setVisibility(View.GONE);
                    binding.rlBack.setVisibility(View.VISIBLE);
                    binding.ivUp.setTag(4);
                    layoutParams = binding.mapview.getLayoutParams();
                    layoutParams.height = 1000;
                    binding.mapview.setLayoutParams(layoutParams);
                }
                break;
            }
            case R.id.iv_update: {
                // The segment comes from the keyed tag and the point index from the plain tag;
                // both are kept for onResultPics after the multi-picture filter screen returns.
                updateInfo = (Info) view.getTag(R.id.iv_update);
                clickPos = Integer.parseInt((String) view.getTag());
                TuShowViewUtil tuShowViewUtil = TuShowViewUtil.getInstance();
                tuShowViewUtil.setOnResultPictures(this);
                tuShowViewUtil.ChooseMoreFilter(MyFootPrintByDateDetailsAct.this);
                break;
            }
            case R.id.iv_delete: {
                // The plain tag holds the point index as a string and the keyed tag the segment.
                final String pos = (String) view.getTag();
                final Info ff = (Info) view.getTag(R.id.iv_delete);
                // Index 0 is not deleted: it opens the track type dialog and posts the chosen type
                // for that point instead. Any other index deletes the point.
                if (Integer.parseInt(pos) == 0) {
                    ChangeTrackDialog dialog = new ChangeTrackDialog(MyFootPrintByDateDetailsAct.this, new ChooseMoodListener() {
                        @Override
                        public void getMood(int mood) {
                            Map<String, String> map = new IdentityHashMap<>();
                            map.put("point_id", ff.info.get(Integer.parseInt(pos)).id);
                            map.put("track_type", String.valueOf(mood));
                            GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/track/mod-type", map, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                                @Override
                                public void requestSucceed(CreateTrackBean result) throws Exception {
                                    if (null != result) {
                                        MyToast.makeText(context, result.data.info);
                                        if (result.code == 0) {
                                            // Only code 0 reloads the day; the server's message is
                                            // shown either way.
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
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    Map<String, String> params = new IdentityHashMap<>();
                    params.put("point_id", ff.info.get(Integer.parseInt(pos)).id);
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/track/del-point2", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                        @Override
                        public void requestSucceed(DeletePointResult result) throws Exception {
                            if (null != result) {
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
            }
            case R.id.iv_change: {
                // Changes the type of the point at the tagged index to the one chosen in the
                // dialog, then reloads on success.
                final String cpos = (String) view.getTag();
                final Info cf = (Info) view.getTag(R.id.iv_change);
                ChangeTrackDialog dialog = new ChangeTrackDialog(MyFootPrintByDateDetailsAct.this, new ChooseMoodListener() {
                    @Override
                    public void getMood(int mood) {
                        Map<String, String> map = new IdentityHashMap<>();
                        map.put("point_id", cf.info.get(Integer.parseInt(cpos)).id);
                        map.put("track_type", String.valueOf(mood));
                        GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/track/mod-type", map, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                            @Override
                            public void requestSucceed(CreateTrackBean result) throws Exception {
                                if (null != result) {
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
                dialog.show(getSupportFragmentManager(), "");
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        updateInfo = (Info) view.getTag(R.id.iv_update);
        String po = (String) view.getTag();
        clickPos = Integer.parseInt(po);
        Intent intent = new Intent(context, EditPositionAct.class);
        intent.putExtra("location", updateInfo.info.get(clickPos));
        intent.putExtra("longClick", true);
        startActivityForResult(intent, 100);
        return false;
    }

    /**
     * Starts one DrawSingle per segment with coordinates, then adds change markers. Photo markers
     * and the info window adapter are set only when addChangeMarler reports that the map exists.
     */
    private void drawAllLine(List<Info> pointlist) {
        for (Info info : pointlist) {
            if (null != info.info) {
                DrawSingle drawSingle = new DrawSingle();
                drawSingle.execute(info);
            }
        }
        // addChangeMarler returns true when the map is not ready, which skips the rest.
        boolean is = addChangeMarler(pointlist);
        if (!is) {
            if (null != mapBean.data.pic) {
                addPhotoPos(pointlist);
            }
            showInfoWindow(pointlist);
        }
    }

    /**
     * Builds numbered markers where the route switches between tracks or streets, following the
     * same street-comparison and minimum-1 rules as the list in initView, and adds them in one
     * call. Returns true when the map is missing and nothing was added.
     */
    private boolean addChangeMarler(List<Info> pointlist) {
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        IconFactory factory = IconFactory.getInstance(context);
        Icon icon = null;
        // Runs across the whole route and is never reset, so labels rise from start to finish.
        int count = 0;
        for (int i = 0; i < pointlist.size(); i++) {
            // Interior points only; the first and last are handled by the start and finish icons
            // and the branch below.
            if (i != pointlist.size() - 1 && i != 0) {
                if (!pointlist.get(i).track_id.equals(pointlist.get(i + 1).track_id)) {
                    // Point 1 is skipped because its first coordinate is the route's start, which
                    // moveCamera already marks.
                    if (i != 1) {
                        if (!pointlist.get(i).end_street_name.equals(pointlist.get(i - 1).start_street_name)) {
                            count++;
                        }else if(pointlist.get(i).end_street_name.equals("未知")||pointlist.get(i).end_street_name.equals("显示位置")){
                            count++;
                        }
                        if (count == 0) {
                            count++;
                        }
                        if (null != pointlist.get(i).info && pointlist.get(i).info.size() > 0) {
                            markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i).info.get(0).latitude), Double.valueOf(pointlist.get(i).info.get(0).longitude))));
                        }
                    }
                    // The point's last coordinate gets its own label only when both first latitude
                    // and first longitude differ between this point and the next.
                    if (null != pointlist.get(i).info && pointlist.get(i).info.size() > 0 && null != pointlist.get(i + 1).info && pointlist.get(i + 1).info.size() > 0 && !pointlist.get(i).info.get(0).latitude.equals(pointlist.get(i + 1).info.get(0).latitude) && !pointlist.get(i).info.get(0).longitude.equals(pointlist.get(i + 1).info.get(0).longitude)) {
                        if (!pointlist.get(i).end_street_name.equals(pointlist.get(i).start_street_name)) {
                            count++;
                        }else if(pointlist.get(i).end_street_name.equals("未知")||pointlist.get(i).end_street_name.equals("显示位置")){
                            count++;
                        }
                        if (count == 0) {
                            count++;
                        }
                        markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i).info.get(pointlist.get(i).info.size() - 1).latitude), Double.valueOf(pointlist.get(i).info.get(pointlist.get(i).info.size() - 1).longitude))));
                    }
                    // Label for the next track's start, placed at the next point's first
                    // coordinate.
                    if (!pointlist.get(i).end_street_name.equals(pointlist.get(i + 1).start_street_name)) {
                        count++;
                    } else if(pointlist.get(i).end_street_name.equals("未知")||pointlist.get(i).end_street_name.equals("显示位置")){
                        count++;
                    }
                    if (count == 0) {
                        count++;
                    }
                    if (null != pointlist.get(i + 1).info && pointlist.get(i + 1).info.size() > 0) {
                        markerOptionsList.add(getChange(factory, icon, pointlist.get(i + 1).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i + 1).info.get(0).latitude), Double.valueOf(pointlist.get(i + 1).info.get(0).longitude))));
                    }
                } else {
                    // Same track continues: label at this point's first coordinate, again skipping
                    // point 1.
                    if (i != 1) {
                        if (!pointlist.get(i).end_street_name.equals(pointlist.get(i - 1).start_street_name)) {
                            count++;
                        }else if(pointlist.get(i).end_street_name.equals("未知")||pointlist.get(i).end_street_name.equals("显示位置")){
                            count++;
                        }
                        if (count == 0) {
                            count++;
                        }
                        if (null != pointlist.get(i).info && pointlist.get(i).info.size() > 0) {
                            markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i).info.get(0).latitude), Double.valueOf(pointlist.get(i).info.get(0).longitude))));
                        }
                    }
                }
            } else if (i == (pointlist.size() - 1) && i != 1) {
                if (pointlist.get(i).track_id.equals(pointlist.get(i - 1).track_id)) {
                    if (!pointlist.get(i).end_street_name.equals(pointlist.get(i - 1).start_street_name)) {
                        count++;
                    }else if(pointlist.get(i).end_street_name.equals("未知")||pointlist.get(i).end_street_name.equals("显示位置")){
                        count++;
                    }
                    if (count == 0) {
                        count++;
                    }
                    if (null != pointlist.get(i).info && pointlist.get(i).info.size() > 0) {
                        markerOptionsList.add(getChange(factory, icon, pointlist.get(i).route_id + "0", count, new LatLng(Double.valueOf(pointlist.get(i).info.get(0).latitude), Double.valueOf(pointlist.get(i).info.get(0).longitude))));
                    }
                }
            }
        }
        // When the map is not ready the markers are discarded and the caller learns this from the
        // return value.
        boolean is = false;
        if (null == mapboxMap) {
            is = true;
        } else {
            mapboxMap.addMarkers(markerOptionsList);
        }
        return is;
    }

    @SuppressLint("NewApi")
    private MarkerOptions getChange(IconFactory factory, Icon icon, String title, int count, LatLng position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
        final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_number.setText(String.valueOf(count));
        Bitmap bitmap = PicUtils.convertViewToBitmap(view);
        Bitmap newbitmap = TrackUtil.getbitmap(bitmap, 60, 60);
        icon = factory.fromBitmap(newbitmap);
        MarkerOptions markerOptions = new MarkerOptions();
        // Titles are route_id plus "0", so the info window reads point 0 of the matching route.
        markerOptions.setTitle(title);
        markerOptions.setIcon(icon);
        markerOptions.position(position);
        return markerOptions;
    }

    /**
     * Adds one marker per entry in mapBean.data.pic, each only after its image has loaded, titled
     * "pic" plus the entry's index.
     */
    private void addPhotoPos(List<Info> pointlist) {
        final List<MarkerOptions> markerOptionsList = new ArrayList<>();
        for (int j = 0; j < mapBean.data.pic.size(); j++) {
            final IconFactory factory = IconFactory.getInstance(context);
            final View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
            final AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
            final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            // count is already a string and is shown on the marker badge.
            tv_count.setText(mapBean.data.pic.get(j).count);
            final int finalJ = j;
            // The image loads asynchronously into the detached view, so the marker appears later
            // and photos may be added in any order.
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
                    Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 150, 250);
                    Icon icon = factory.fromBitmap(newbitmap);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setTitle("pic" + finalJ);
                    markerOptions.setIcon(icon);
                    markerOptions.position(new LatLng(Double.valueOf(mapBean.data.pic.get(finalJ).lat), Double.valueOf(mapBean.data.pic.get(finalJ).lon)));
                    markerOptionsList.add(markerOptions);
                    mapboxMap.addMarker(markerOptions);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Runs on DrawSingle's worker thread: geocodes the segment, builds stop and event markers and
     * then adds them on the main thread, optionally switching the info windows to this segment.
     */
    private void addPos(final Info info, boolean flag) {
        final List<MarkerOptions> markerOptionsList = new ArrayList<>();
        IconFactory factory = IconFactory.getInstance(context);
        // Geocoding happens here off the main thread; the returned Info supplies the points used
        // below.
        final Info address = GeoCoderUtil.getAddress(context, info);
        for (int i = 0; i < address.info.size(); i++) {
            if (address.info.get(i).point_type == 0) {
                // A stop marker needs an interior point with speed "0.0" or "0" whose next point
                // was logged at least 60000 ms later. For example, logTimes 1000 and 61000 differ
                // by exactly 60000 and qualify, while 60999 does not.
                if (i > 0 && i < address.info.size() - 1 && (address.info.get(i).speed.equals("0.0") || address.info.get(i).speed.equals("0")) && Long.valueOf(address.info.get(i + 1).logTime) - Long.valueOf(address.info.get(i).logTime) >= 60 * 1000) {
                    Icon icon = factory.fromResource(R.mipmap.icon_position_home);
                    MarkerOptions markerOptions = new MarkerOptions();
                    // Title is route_id followed by the point index, e.g. route "88" and index 5
                    // give "885"; the info window splits it by the route_id's length.
                    markerOptions.setTitle(address.route_id + i);
                    markerOptions.setIcon(icon);
                    markerOptions.position(new LatLng(Double.valueOf(address.info.get(i).latitude), Double.valueOf(address.info.get(i).longitude)));
                    markerOptionsList.add(markerOptions);
                }
            } else {
                Icon icon = null;
                if (address.info.get(i).point_type == 1) {//拍照
                    icon = factory.fromResource(R.mipmap.icon_location_small);
                } else if (address.info.get(i).point_type == 2) {//情绪标记
                    icon = factory.fromResource(R.mipmap.icon_cheats_small);
                } else if (address.info.get(i).point_type == 3) {
                    icon = factory.fromResource(R.mipmap.icon_tree_holo_other);
                }
                // Point types other than 0 to 3 get no icon and are skipped.
                if (null != icon) {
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
                // Only the two-argument DrawSingle call reaches showInfoWindow from here.
                if (flag) {
                    showInfoWindow(address);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void moveCamera(LatLng start, LatLng end, int index, int last, String route_id) {
        if (null != mapboxMap) {
            // Clearing first means each call starts from an empty map; callers redraw lines and
            // markers afterwards.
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
                // The "start" prefix is stripped by substring(5) in the info window to show the
                // geocoded address.
                title = "start" + GeoCoderUtil.getAddress(context, start);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
                final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                tv_number.setText(String.valueOf(index));
                Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 60, 60);
                icon = factory.fromBitmap(newbitmap);
                // Numbered ends are titled like addChangeMarler's markers so the info window
                // treats them the same way.
                title = route_id + "0";
            }
            mapboxMap.addMarker(new MarkerOptions()
                    .position(start)
                    .setTitle(title)
                    .setIcon(icon));
            // Without an end point the camera centres on start at the current zoom.
            if (null == end) {
                mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                .target(start)
                                .zoom(zoom)
                                .build())
                );
            } else {
                final LatLngBounds bounds;
                if (start.getLatitude() >= end.getLatitude()) {
                    bounds = new LatLngBounds.Builder()
                            .include(new LatLng(start.getLatitude(), start.getLongitude()))
                            .include(new LatLng(end.getLatitude(), end.getLongitude()))
                            .build();
                } else {
                    bounds = new LatLngBounds.Builder()
                            .include(new LatLng(end.getLatitude(), end.getLongitude()))
                            .include(new LatLng(start.getLatitude(), start.getLongitude()))
                            .build();
                }
                // 200 pixels of padding keep both end markers inside the visible area.
                mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                if (last == -1) {
                    if (ReadPhoneInfo.isZh(context)) {
                        icon = factory.fromResource(R.mipmap.icon_position_stop);
                    } else {
                        icon = factory.fromResource(R.mipmap.icon_position_end);
                    }
                    // The "end" prefix is stripped by substring(3) in the info window.
                    title = "end" + GeoCoderUtil.getAddress(context, end);
                } else {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_track_change, null);
                    final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                    tv_number.setText(String.valueOf(last));
                    Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 60, 60);
                    icon = factory.fromBitmap(newbitmap);
                    title = route_id + "0";
                }
                mapboxMap.addMarker(new MarkerOptions()
                        .position(end)
                        .setTitle(title)
                        .setIcon(icon));
            }
        }
    }

    /**
     * Installs an adapter that builds the info window for any tapped marker from its title: start
     * and end show their address, "pic" markers open the album instead of a window, and others are
     * looked up among the given segments by route_id prefix.
     */
    private void showInfoWindow(final List<Info> pointlist) {
        mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A new view is inflated for every marker, and its buttons report back to this
                // Activity's listeners.
                ItemUpdatePointBinding parent = (ItemUpdatePointBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point, null, false);
                parent.ivUpdate.setOnClickListener(MyFootPrintByDateDetailsAct.this);
                parent.ivUpdate.setOnLongClickListener(MyFootPrintByDateDetailsAct.this);
                parent.ivDelete.setOnClickListener(MyFootPrintByDateDetailsAct.this);
                parent.ivChange.setOnClickListener(MyFootPrintByDateDetailsAct.this);
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    if (marker.getTitle().startsWith("start")) {
                        parent.rlPic.setVisibility(View.GONE);
                        parent.llMain.setVisibility(View.GONE);
                        parent.tvLocation.setVisibility(View.VISIBLE);
                        parent.tvLocation.setText(marker.getTitle().substring(5));
                    } else if (marker.getTitle().startsWith("end")) {
                        parent.rlPic.setVisibility(View.GONE);
                        parent.llMain.setVisibility(View.GONE);
                        parent.tvLocation.setVisibility(View.VISIBLE);
                        parent.tvLocation.setText(marker.getTitle().substring(3));
                    } else if (marker.getTitle().startsWith("pic")) {
                        parent.getRoot().setVisibility(View.VISIBLE);
                        if (null != mapBean.data.pic && mapBean.data.pic.size() > 0) {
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
                        if (pointlist != null) {
                            for (Info point : pointlist) {
                                // A segment matches when the title starts with its route_id; the
                                // rest of the title is the point index, e.g. "885" with route "88"
                                // gives 5. When several segments match, the last one's address
                                // stays.
                                if (null != point.info && point.route_id.equals(marker.getTitle().substring(0, point.route_id.length()))) {
                                    parent.rlPic.setVisibility(View.GONE);
                                    parent.llMain.setVisibility(View.GONE);
                                    parent.tvLocation.setVisibility(View.VISIBLE);
                                    int i = Integer.parseInt(marker.getTitle().substring(point.route_id.length()));
                                    String street = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(point.info.get(i).latitude), Double.valueOf(point.info.get(i).longitude)));
                                    parent.tvLocation.setText(street);
                                }
                            }
                        }
                    }
                } else {
                    // Untitled markers get an empty, hidden window.
                    parent.getRoot().setVisibility(View.GONE);
                }
                return parent.getRoot();
            }
        });
    }

    /**
     * Single-segment variant set by addPos: same title rules, but only the given segment is
     * searched and an empty address falls back to the placeholder text.
     */
    private void showInfoWindow(final Info point) {
        mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                ItemUpdatePointBinding parent = (ItemUpdatePointBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point, null, false);
                parent.ivUpdate.setOnClickListener(MyFootPrintByDateDetailsAct.this);
                parent.ivUpdate.setOnLongClickListener(MyFootPrintByDateDetailsAct.this);
                parent.ivDelete.setOnClickListener(MyFootPrintByDateDetailsAct.this);
                parent.ivChange.setOnClickListener(MyFootPrintByDateDetailsAct.this);
                if (marker.getTitle().startsWith("start")) {
                    parent.rlPic.setVisibility(View.GONE);
                    parent.llMain.setVisibility(View.GONE);
                    parent.tvLocation.setVisibility(View.VISIBLE);
                    parent.tvLocation.setText(marker.getTitle().substring(5));
                } else if (marker.getTitle().startsWith("end")) {
                    parent.rlPic.setVisibility(View.GONE);
                    parent.llMain.setVisibility(View.GONE);
                    parent.tvLocation.setVisibility(View.VISIBLE);
                    parent.tvLocation.setText(marker.getTitle().substring(3));
                } else if (marker.getTitle().startsWith("pic")) {
                    parent.getRoot().setVisibility(View.VISIBLE);
                    if (null != mapBean.data.pic && mapBean.data.pic.size() > 0) {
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
                    if (null != point.info && point.route_id.equals(marker.getTitle().substring(0, point.route_id.length()))) {
                        parent.rlPic.setVisibility(View.GONE);
                        parent.llMain.setVisibility(View.GONE);
                        parent.tvLocation.setVisibility(View.VISIBLE);
                        int i = Integer.parseInt(marker.getTitle().substring(point.route_id.length()));
                        String street = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(point.info.get(i).latitude), Double.valueOf(point.info.get(i).longitude)));
                        parent.tvLocation.setText(TextUtils.isEmpty(street) ? "未知" : street);
                    }
                }
                return parent.getRoot();
            }
        });
    }


    @Override
    public void moreClick(final Info info) {
        final LoadDataDialog dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        dataDialog.show(getSupportFragmentManager(), "");
        Map<String, String> param = new IdentityHashMap<>();
        param.put("route_id", info.route_id);
        param.put("where", "0");
        GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/trip/get-chart", param, TrackChartBean.class, new BaseRequest<TrackChartBean>() {
            @Override
            public void requestSucceed(TrackChartBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        MyFootPrintDataChartAct.lanuch(MyFootPrintByDateDetailsAct.this, result, info.route_id, 0, Integer.parseInt(info.track_type));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // Code 1 returns picture paths to attach to the current point, the same path as
            // onResultPics.
            if (requestCode == 1) {
                final List<String> list = data.getStringArrayListExtra("photo");
                locationTask = new LocationTask();
                locationTask.setList(list);
                locationTask.execute(list);
            } else if (requestCode == 5) {
                final List<String> list = data.getStringArrayListExtra("photo");
                List<PhotoData> dataList = (List<PhotoData>) data.getSerializableExtra("datalist");
                List<UploadPicBean> piclist = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    piclist.add(GeoCoderUtil.getPicLocation(getContext(), dataList.get(i).path, dataList.get(i).time));
                }
                if (piclist.size() == 0) {
                    MyToast.makeTextMaker(context, list.size() - piclist.size());
                } else {
                    if (list.size() != piclist.size()) {
                        MyToast.makeTextMaker(context, list.size() - piclist.size());
                    }
                    PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(this);
                    dialog.buildData(piclist, 0);
                    dialog.showClose(true);
                    dialog.buildCallBack(this);
                    dialog.show(getSupportFragmentManager(), "");
                }

            } else if (requestCode == 100) {

                // Code 100 returns the point edited in EditPositionAct; the segment equal to
                // updateInfo is searched for, and only the first match is sent.
                final PointList pointList = (PointList) data.getSerializableExtra("location");
                for (int i = 0; i < mapBean.data.route.get(position).pointlist.size(); i++) {
                    if (mapBean.data.route.get(position).pointlist.get(i).equals(updateInfo)) {
                        Map<String, String> params = new IdentityHashMap<>();
                        // The whole edited point goes as JSON along with its id.
                        params.put("data", gson.toJson(pointList));
                        params.put("point_id", pointList.id);
                        final int finalI1 = i;
                        GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/track/modify-point", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                            @Override
                            public void requestSucceed(DeletePointResult result) throws Exception {
                                if (null != result) {
                                    if (result.code == 0) {
                                        // On success the local copy is patched at clickPos before
                                        // the reload replaces it anyway.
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
            }else if(requestCode==ShowTreeHoloAct.RequestCode){
                // Returning from ShowTreeHoloAct with data reloads the day.
                getRequest();
            } else if (requestCode == 15) {
                // Code 15 carries a new street name. Row 0 updates the start name on list row 1
                // and on the route's point 1, a start row updates the row after clickPosition, and
                // any other row updates the end name of the row before it.
                final String street = data.getStringExtra("location");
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
                // The list is refreshed at once; the server request that follows ignores its
                // answer.
                allAdapter.setList(list);
                param.put("route_id", clickInfo.route_id);
                GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v4/track/up-route-street", param, BaseResult.class, new BaseRequest<BaseResult>() {
                    @Override
                    public void requestSucceed(BaseResult result) throws Exception {

                    }

                    @Override
                    public void requestFailed() {

                    }
                });
            } else {
                // All remaining codes go to the share SDK so its callbacks complete.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                LOG.d(false, "result", "onActivityResult");
            }
        }
    }

    /**
     * 轨迹 编辑图片请求
     */
    private class LocationTask extends AsyncTask<List<String>, Void, String> {

        /**
         * Picture paths to upload; set by the caller before execute, since doInBackground ignores
         * its arguments.
         */
        private List<String> list;

        public void setList(List<String> pic) {
            this.list = pic;
        }

        @Override
        protected String doInBackground(final List<String>... latLngs) {
            // Geocodes the chosen point's coordinate off the main thread; the address becomes the
            // photo's location.
            String address = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(updateInfo.info.get(clickPos).latitude), Double.valueOf(updateInfo.info.get(clickPos).longitude)));
            return address;
        }

        @Override
        protected void onPostExecute(String s) {
            // Builds the upload from the chosen point: its route and track ids, coordinates, log
            // time as the photo time and the geocoded address.
            UploadPicBean be = new UploadPicBean();
            be.route_id = updateInfo.route_id;
            be.track_id = updateInfo.track_id;
            be.lat = Double.valueOf(updateInfo.info.get(clickPos).latitude);
            be.lon = Double.valueOf(updateInfo.info.get(clickPos).longitude);
            be.ctime = Long.valueOf(updateInfo.info.get(clickPos).logTime);
            be.location = TextUtils.isEmpty(s) ? "未知" : s;
            List<Pic> picList = new ArrayList<>();
            for (String str : list) {
                Pic pic = new Pic();
                pic.url = str;
                picList.add(pic);
            }
            be.img_url = picList;
            // After the upload reports success the original point is deleted by id and the day
            // reloads, so the photo takes the point's place; the other two callbacks do nothing.
            TrackUpLoadUtil.getInstance().uploadPic(context, 0, be, new UploadResultCallBack() {
                @Override
                public void uploadResult(String result) {
                    Map<String, String> params = new IdentityHashMap<String, String>();
                    params.put("point_id", updateInfo.info.get(clickPos).id);
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/track/del-point2", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                        @Override
                        public void requestSucceed(DeletePointResult result) throws Exception {
                            if (null != result && result.code == 0) {
                                getRequest();
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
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
     * Refreshes the marker titled "pic" plus picPosition after an album change: with no pictures
     * left the marker is removed, otherwise its icon is rebuilt from the first picture with the
     * remaining count.
     */
    private void updatePic(UploadPicBean picBean, final int picPosition) {
        if (picBean.img_url.size() <= 0) {
            for (Marker marker : mapboxMap.getMarkers()) {
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    if (marker.getTitle().equals("pic" + picPosition)) {
                        mapboxMap.removeMarker(marker);
                    }
                }
            }
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
            final AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
            final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            // The badge shows how many pictures remain.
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
                    // Only the first marker with the matching title is updated.
                    final String title = "pic" + picPosition;
                    for (Marker marker : mapboxMap.getMarkers()) {
                        if (!TextUtils.isEmpty(marker.getTitle())) {
                            if (marker.getTitle().equals(title)) {
                                marker.setIcon(icon);
                                mapboxMap.updateMarker(marker);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Loads the day's photo album and opens it at the tapped photo's index; the listener handles
     * add, delete, edit and cover actions, each posting to the server.
     */
    private void getPhotoAlbumList(final int position) {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("ctime", date);
        params.put("flag", "1");
        GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v2/photo/get-tim-detail", params, TripPhotoAlbumBean.class, new BaseRequest<TripPhotoAlbumBean>() {
            @Override
            public void requestSucceed(TripPhotoAlbumBean result) throws Exception {
                if (null != result) {
                    if (result.code == 0) {
                        if (result.data.size() > 0) {
                            PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(MyFootPrintByDateDetailsAct.this);
                            dialog.buildData(result.data, position);
                            dialog.buildShow(true);
                            dialog.setListener(new PhotoAlbumDialog.AddListener() {
                                @Override
                                public void add(final UploadPicBean bean, List<String> album, final int position) {
                                    final PhotoBean photo = new PhotoBean();
                                    SingleFileUploadAsyncTask task = new SingleFileUploadAsyncTask(context, album, new UploadListResult() {
                                        @Override
                                        public void uploadResult(List<String> result) {
                                            photo.route_id = bean.route_id;
                                            photo.track_id = bean.track_id;
                                            photo.img_url = result;
                                            photo.lat = String.valueOf(bean.lat);
                                            photo.lon = String.valueOf(bean.lon);
                                            photo.ctime = String.valueOf(bean.ctime);
                                            Map<String, String> param = new IdentityHashMap<>();
                                            param.put("data", gson.toJson(photo));
                                            GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v2/photo/mod-album", param, AddPicResult.class, new BaseRequest<AddPicResult>() {
                                                @Override
                                                public void requestSucceed(AddPicResult result) throws Exception {
                                                    if (null != result) {
                                                        if (result.code == 0) {
                                                            // On success the marker is refreshed and the first
                                                            // returned item, tagged with the album position, is
                                                            // posted on EventBus for other listeners.
                                                            updatePic(bean, position);
                                                            result.data.get(0).position = position;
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
                                public void delete(final List<UploadPicBean> uploadPicBeen, final UploadPicBean picBean, String id, final int delPosition, int innerIndex) {
                                    Map<String, String> params = new IdentityHashMap<>();
                                    params.put("id", id);
                                    GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v2/photo/del-img", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                                        @Override
                                        public void requestSucceed(DeletePointResult result) throws Exception {
                                            if (null != result && result.code == 0) {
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
                                    // Edit sends the new description; the flag becomes "1" or "0".
                                    param.put("flag", flag ? "1" : "0");
                                    GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v2/photo/mod-img", param, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                                        @Override
                                        public void requestSucceed(CreateTrackBean result) throws Exception {
                                            if (null != result && result.code == 0) {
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
                                    // Set marks the image as the cover for the day given in time.
                                    param.put("is_cover", "1");
                                    GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v2/photo/set-cover", param, CreateTrackBean.class, new BaseRequest<CreateTrackBean>() {
                                        @Override
                                        public void requestSucceed(CreateTrackBean result) throws Exception {
                                            if (null != result && result.code == 0) {
                                                MyToast.makeText(context, result.data.info);
                                            }
                                        }

                                        @Override
                                        public void requestFailed() {

                                        }
                                    });
                                }
                            }, MyFootPrintByDateDetailsAct.this);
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
}
