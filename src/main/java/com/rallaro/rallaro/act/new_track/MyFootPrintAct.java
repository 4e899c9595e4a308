/*
 * Shows the signed-in user's travel footprint screen: a header with profile totals, a dotted world
 * map and a background image, a section of trips built from local photos, and a paged list of the
 * user's trips that can be viewed by date or by trip. onCreate inflates four list headers and
 * wires them, then requests the profile; onResume reloads the current mode's first page and the
 * local trips. The by-date and by-trip loaders share one page counter, and cruPos and byDay
 * together record which mode is on screen. Local trips come from the device album through
 * LoadAlbumTask, are stored in the local database keyed by start time, and are removed again after
 * a successful upload or a confirmed delete.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadCompressTask;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.FootPrintByDateAdapter;
import com.rallaro.rallaro.adapter.FootPrintByDayAdapter;
import com.rallaro.rallaro.chat.beans.PersonCenterData;
import com.rallaro.rallaro.databinding.ActMyFootprintBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.LoadAlbumTrackDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.LocalTripOptionListener;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.inter.UnUploadTrackOptionListener;
import com.rallaro.rallaro.inter.UploadListResult;
import com.rallaro.rallaro.util.LocalPictureToTrackUtil;
import com.rallaro.rallaro.wight.refresh.InternalListView;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDateBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ObjectTransferUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for clicks, list scrolling, row clicks, adapter callbacks from both
 * adapters and pull-to-refresh, so most of its behaviour is reached through the overridden
 * callbacks below.
 */
public class MyFootPrintAct extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LocalTripOptionListener,
        OnItemClickListener, UnUploadTrackOptionListener, PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = MyFootPrintAct.class.getSimpleName();

    private Context context;
    private ActMyFootprintBinding binding;
    private View header_view;
    private View title_view;
    private View init_view;
    private View header_local_trip;
    private TextView btnAdd;
    /**
     * Current list mode: 0 shows the by-date adapter and 1 the by-trip adapter; initView and the
     * tab handlers read it to decide which adapter to attach and whether a refetch is needed.
     */
    private int cruPos;

    /**
     * Page size sent as "perpage" with every list request.
     */
    private int perpage = 10;
    /**
     * Page number shared by both list loaders; a first-page load resets it to 1 and each load-more
     * adds one, so after a first load and two load-mores it is 3.
     */
    private int page;


    private FootPrintByDateAdapter dateAdapter;
    private FootPrintByDayAdapter dayAdapter;
    private FootPrintByDayAdapter localTripAdapter;
    private InternalListView localListView;
    private TextView btnMore;

    private UserInfo userInfo;
    private Gson gson;
    /**
     * Mirrors cruPos for the refresh callbacks: setStyle(1) sets it true and setStyle(0) false,
     * and onRefresh and onLoadMore use it to pick the loader.
     */
    private boolean byDay = false;
    private LinearLayout ll_main;
    private LinearLayout ll_abroad;
    private ImageView iv_bg;
    private TextView tv_date;
    private TextView tv_day;
    private TextView tv_title;
    private ImageView iv_back;
    private View title_bt_line;
    private TextView tv_upload;
    private View tv_unread;
    private TextView tv_notice;
    private LoadDataDialog dataDialog;
    private boolean scroll = false;
    /**
     * Last visible row recorded when a touch scroll begins, compared against the last visible row
     * once scrolling goes idle.
     */
    private int lvIndext = 0;
    private TextView tv_area;
    private TextView tv_carbon;
    private TextView tv_mils;
    private TextView tv_rallaro;
    private FrameLayout container_map;
    /**
     * Profile data from the get-info response; it stays null until that request succeeds, and the
     * map click checks for that.
     */
    private PersonCenterData.Data data;
    private View line_phone;
    private View line_mail;
    /**
     * Local trips most recently read from the database, also handed to localTripAdapter.
     */
    private List<TrackByDayData> localList;
    /**
     * City name chosen while preparing a local trip upload; it is reset to null at the start of
     * each submitTrip.
     */
    private String name;

    /**
     * Starts this screen from the given activity, passing the boolean under the "fromMain" extra.
     */
    public static void lanuch(Activity activity, boolean fromMain) {
        Intent intent = new Intent(activity, MyFootPrintAct.class);
        intent.putExtra("fromMain", fromMain);
        activity.startActivity(intent);
    }

    /**
     * All wiring and loading sits inside the userInfo check, so with no signed-in user the screen
     * keeps only its content view and onResume also returns early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        gson = new Gson();
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_footprint);

        // The four headers are inflated with no parent and then added to the list in a fixed
        // order: profile header, local trips, add-from-album prompt, tab row. That order sets the
        // header count of 4 that onScroll, onItemClick and setSelection(3) rely on.
        header_view = LayoutInflater.from(this).inflate(R.layout.header_footprint, null);
        title_view = LayoutInflater.from(this).inflate(R.layout.second_footprint, null);
        init_view = LayoutInflater.from(this).inflate(R.layout.view_choose_photo, null);
        header_local_trip = LayoutInflater.from(this).inflate(R.layout.header_local_trip, null);
        iv_bg = header_view.findViewById(R.id.iv_bg);
        btnAdd = init_view.findViewById(R.id.btn_add);
        ll_abroad = init_view.findViewById(R.id.ll_abroad);
        dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        context = this;
        userInfo = GApp.getUser(context);
        if (userInfo != null) {
            binding.llPull.setOnRefreshListener(this);
            // Headers must be added before any adapter is attached; initView sets the adapter
            // later in onResume.
            binding.listview.addHeaderView(header_view);
            binding.listview.addHeaderView(header_local_trip);
            binding.listview.addHeaderView(init_view);
            binding.listview.addHeaderView(title_view);
            binding.listview.setOnScrollListener(this);
            binding.listview.setOnItemClickListener(this);
            iv_back = binding.getRoot().findViewById(R.id.iv_back);
            tv_title = binding.getRoot().findViewById(R.id.tv_title);
            binding.getRoot().findViewById(R.id.iv_back).setOnClickListener(this);

            title_bt_line = binding.getRoot().findViewById(R.id.title_bt_line);
            title_bt_line.setVisibility(View.GONE);
            tv_upload = binding.getRoot().findViewById(R.id.tv_create);
            tv_unread = binding.getRoot().findViewById(R.id.tv_unread);
            tv_upload.setText(R.string.upload);
            tv_upload.setBackgroundResource(0);
            tv_upload.setOnClickListener(this);

            tv_title.setText(getString(R.string.my_footmark));
            iv_back.setOnClickListener(this);
            binding.btnCreate.setOnClickListener(this);
            container_map = header_view.findViewById(R.id.container_map);
            tv_area = header_view.findViewById(R.id.tv_area);
            tv_carbon = header_view.findViewById(R.id.tv_carben);
            tv_mils = header_view.findViewById(R.id.tv_mills);
            tv_rallaro = header_view.findViewById(R.id.tv_rallaro);
            tv_notice = header_view.findViewById(R.id.tv_notice);
            tv_day = title_view.findViewById(R.id.tv_day);
            tv_date = title_view.findViewById(R.id.tv_date);
            line_phone = title_view.findViewById(R.id.line_phone);
            line_mail = title_view.findViewById(R.id.line_mail);


            tv_day.setOnClickListener(this);
            tv_date.setOnClickListener(this);
            binding.tvDate.setOnClickListener(this);
            binding.tvDay.setOnClickListener(this);
            tv_notice.setOnClickListener(this);
            container_map.setOnClickListener(this);
            btnAdd.setOnClickListener(this);
            localListView = header_local_trip.findViewById(R.id.listview);
            ll_main = header_local_trip.findViewById(R.id.ll_main);

            btnMore = header_local_trip.findViewById(R.id.btn_more);
            btnMore.setOnClickListener(this);
            localTripAdapter = new FootPrintByDayAdapter(context, this, "");
            localListView.setAdapter(localTripAdapter);

            // Reads the local trips once here so the local section's visibility is right before
            // the first onResume reload.
            loadLocalData();

            // The network notice stays hidden once the user has dismissed it, because the
            // tv_notice click stores true under this key.
            boolean isTrue = SharedUtil.getBooleanCommon(context, "show_newtwork_notice");
            if (isTrue) {
                tv_notice.setVisibility(View.GONE);
            } else {
                tv_notice.setVisibility(View.VISIBLE);
            }

            // Distance shows one decimal below 100000 and none from 100000 up, and from 1000000 up
            // the three totals shrink to text size 20 so large numbers fit; a distance of 54321
            // falls in the first case and keeps one decimal.
            DecimalFormat format = new DecimalFormat("#.#");
            if (userInfo.data.user.total_distance >= 100000) {
                format = new DecimalFormat("#");
            }
            // Not an else branch: a value of 1000000 or more also got the no-decimal format from
            // the check above.
            if (userInfo.data.user.total_distance >= 1000000) {
                tv_mils.setTextSize(20);
                tv_carbon.setTextSize(20);
                tv_rallaro.setTextSize(20);
            }
            tv_mils.setText(String.valueOf(format.format(userInfo.data.user.total_distance / 1000)));

            // Carbon shows whole numbers from 100 up and one decimal below, so 99.96 formats with
            // one decimal while 100.4 prints as 100.
            DecimalFormat format1;
            if (userInfo.data.user.total_carbon >= 100) {
                format1 = new DecimalFormat("#");
            } else {
                format1 = new DecimalFormat("#.#");
            }

            tv_carbon.setText(String.valueOf(format1.format(userInfo.data.user.total_carbon)));
            tv_rallaro.setText(String.valueOf(userInfo.data.user.track_day));

            dayAdapter = new FootPrintByDayAdapter(context, this);
            dateAdapter = new FootPrintByDateAdapter(context, this);
            // The background image path is appended to the server base address by default.
            String url = "https://api.footprint.example" + GApp.getUser(context).data.user.background_img;
            // A locally stored copy is loaded instead only when the file saved under "local_path"
            // exists and the user's image path is non-empty and starts with "/uploads".
            if (FileUtil.isFileExit(SharedUtil.getCommon(context, "local_path")) && !TextUtils.isEmpty(GApp.getUser(context).data.user.background_img) && GApp.getUser(context).data.user.background_img.startsWith("/uploads")) {
                url = "file://" + SharedUtil.getCommon(context, "local_path");
            }
            if (!TextUtils.isEmpty(GApp.getUser(context).data.user.background_img)) {
                Glide.with(this).load(url).centerCrop().into(iv_bg);
            }

            // Tapping a local trip opens its details with the stored local details and the
            // original upload request, passing true for the local case.
            localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TrackByDayData data = localTripAdapter.getItem(i);
                    MyFootPrintDetailsAct.lanuch(MyFootPrintAct.this, data.localDetails, true, data.trackRequest);
                }
            });

            // Any row returned for the unuploaded track log makes the upload button and its unread
            // dot visible; an empty or null result hides both.
            List<UnUploadBean> result = DBUtils.getInstance(getBaseContext()).getNewTrackLog(1, 1);
            if (result != null && result.size() > 0) {
                //设置按键，并点亮
                tv_upload.setVisibility(View.VISIBLE);
                tv_unread.setVisibility(View.VISIBLE);
            } else {
                tv_upload.setVisibility(View.GONE);
                tv_unread.setVisibility(View.GONE);
            }
            // Profile request runs last, after the map container and area text view have been
            // looked up, because its callback fills them.
            getRequest();
        }
    }

    /**
     * Reads the stored local trips and sets the three header sections from the count: exactly two
     * shows the list and the "more" button, zero hides the list and shows the add-from-album
     * prompt, any other count shows the list without the "more" button.
     */
    private void loadLocalData() {
        localList = DBUtils.getInstance(context).getLocalTripTwo();
        if (localList.size() == 2) {
            btnMore.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.VISIBLE);
            ll_abroad.setVisibility(View.GONE);
        } else if (localList.size() == 0) {
            btnMore.setVisibility(View.GONE);
            ll_main.setVisibility(View.GONE);
            ll_abroad.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
            ll_abroad.setVisibility(View.GONE);
        }
        // The adapter receives the list in every case, so an empty result also clears rows shown
        // earlier.
        localTripAdapter.setList(localList);
    }

    /**
     * Refreshes on every return to the screen, including after child activities close, so changes
     * made elsewhere show up without an explicit result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userInfo == null) {
            return;
        }
        initView();
        loadLocalData();
    }

    /**
     * Attaches the adapter for the current mode and reloads its first page; cruPos 0 means by
     * date, anything else by trip.
     */
    private void initView() {
        if (cruPos == 0) {
            binding.listview.setAdapter(dateAdapter);
            getRequestbyDate(true);
        } else {
            binding.listview.setAdapter(dayAdapter);
            getRequestbyDay(true);
        }
    }

    /**
     * Highlights the chosen tab in both copies of the tab row, the list header and the floating
     * bar from the binding, so they stay in step; position 1 selects by trip and sets byDay, any
     * other value selects by date.
     */
    private void setStyle(int position) {
        if (position == 1) {
            byDay = true;
            tv_day.setTextColor(getResources().getColor(R.color.color_333333));
            tv_date.setTextColor(getResources().getColor(R.color.color_999999));
            line_phone.setBackgroundColor(getResources().getColor(R.color.color_333333));
            line_mail.setBackgroundColor(getResources().getColor(R.color.white_100));

            binding.tvDay.setTextColor(getResources().getColor(R.color.color_333333));
            binding.tvDate.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineMail.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.linePhone.setBackgroundColor(getResources().getColor(R.color.color_333333));
        } else {
            byDay = false;
            tv_date.setTextColor(getResources().getColor(R.color.color_333333));
            tv_day.setTextColor(getResources().getColor(R.color.color_999999));
            line_phone.setBackgroundColor(getResources().getColor(R.color.white_100));
            line_mail.setBackgroundColor(getResources().getColor(R.color.color_333333));

            binding.tvDate.setTextColor(getResources().getColor(R.color.color_333333));
            binding.tvDay.setTextColor(getResources().getColor(R.color.color_999999));
            binding.linePhone.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.lineMail.setBackgroundColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Fetches the profile for the current user id; on code 0 it stores the data, plots the map
     * dots and writes the country and city counts into the area text. Failures are ignored,
     * leaving data null.
     */
    @SuppressLint("StringFormatMatches")
    private void getRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userInfo.data.user.id));
        GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v1/user/get-info",
                params, PersonCenterData.class, new BaseRequest<PersonCenterData>() {
                    @Override
                    public void requestSucceed(final PersonCenterData result) throws Exception {
                        if (result.code == 0) {
                            data = result.getData();
                            //拿到点，让点显示在地图上然后拿到数据跳转到personalMainact中。
                            setupMap(data.getGeography());
                            // Outside a Chinese locale one of four format strings is chosen by
                            // whether each count is at most 1 or above it; for example 1 country
                            // and 3 cities picks tv_main_track1, and 2 countries and 1 city picks
                            // tv_main_track2.
                            if (!ReadPhoneInfo.isZh(context)) {
                                if (data.getCountry_count() <= 1 && data.getCity_count() <= 1) {
                                    tv_area.setText(Html.fromHtml(String.format(getString(R.string.tv_main_track), data.getCountry_count(), data.getCity_count())));
                                } else if (data.getCountry_count() <= 1 && data.getCity_count() > 1) {
                                    tv_area.setText(Html.fromHtml(String.format(getString(R.string.tv_main_track1), data.getCountry_count(), data.getCity_count())));
                                } else if (data.getCountry_count() > 1 && data.getCity_count() <= 1) {
                                    tv_area.setText(Html.fromHtml(String.format(getString(R.string.tv_main_track2), data.getCountry_count(), data.getCity_count())));
                                } else {
                                    tv_area.setText(Html.fromHtml(String.format(getString(R.string.tv_main_tracks), data.getCountry_count(), data.getCity_count())));
                                }
                            } else {
                                // In a Chinese locale the same plural format string is used for
                                // every count.
                                tv_area.setText(Html.fromHtml(String.format(getString(R.string.tv_main_tracks), data.getCountry_count(), data.getCity_count())));
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    /**
     * Places one dot image per geography point inside the map container; a null or empty list adds
     * nothing.
     */
    private void setupMap(List<PersonCenterData.MapPoint> geography) {
        if (geography != null && geography.size() != 0) {
            // Uses the container's size at the moment the response arrives to scale projected
            // coordinates to pixels.
            int width = container_map.getWidth();
            int height = container_map.getHeight();

            for (PersonCenterData.MapPoint x : geography) {
                double lon = x.getLon();
                double lat = x.getLat();
                double[] point = convert(lon, lat);

                ImageView imageView = new ImageView(context);
                // Divides the projected x by the same width constant convert uses and y by half of
                // it, turning each into a fraction of the container before scaling; a point at
                // longitude 0 and latitude 0 lands at half the width and half the height.
                imageView.setX((float) (point[0] * width / 40095342.79004721));
                imageView.setY((float) (point[1] * height / 20047671.395023607));
                imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.mipmap.icon_new_dot);

                container_map.addView(imageView);
            }
        }
    }

    /**
     * Projects longitude Jd and latitude Wd in degrees to x and y in a virtual window whose height
     * is half its width, after converting both to radians.
     */
    private double[] convert(double Jd, double Wd) {
        double window_width = 40095342.79004721, window_height = window_width / 2, scale = 1.8;

        Jd = (Jd * Math.PI) / 180;//转换为rad
        Wd = (Wd * Math.PI) / 180;
        // Latitude term is a scaled form of the Mercator log-tangent; at latitude 0 tan(pi/4) is
        // 1, so y1 is 0.
        double y1 = 1.25 * Math.log(Math.tan(Math.PI / 4 + 0.4 * Wd));
        // Longitude is scaled by 0.85 around the window centre, so longitude 0 maps to half the
        // width and longitude 180 to 0.925 of it.
        double x = window_width / (2 * Math.PI) * Jd * 0.85 + window_width / 2;
        // y grows downward from the centre, so positive latitudes give y values above the
        // midpoint, that is smaller numbers.
        double y = -window_height / (2 * scale) * y1 + window_height / 2;
        return new double[]{x, y};
    }

    /**
     * The floating tab bar's views from the binding share ids with the header tab row, by data
     * binding's naming, so both rows reach the same tv_day and tv_date cases.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Switches to the by-trip list; it refetches only when coming from by-date mode, and
            // pressing the already active tab just reattaches the adapter with its current rows.
            case R.id.tv_day:
                setStyle(1);
                binding.listview.setAdapter(dayAdapter);
                // cruPos must be checked before it is updated below, otherwise the switch would
                // never trigger a fetch.
                if (cruPos == 0) {
                    getRequestbyDay(true);
                }
                cruPos = 1;
                MobclickAgent.onEvent(context, "Main_per_mytracks_bytrip");
                break;
            // Mirror of the by-trip case: it refetches only when leaving by-trip mode.
            case R.id.tv_date:
                setStyle(0);
                binding.listview.setAdapter(dateAdapter);
                if (cruPos == 1) {
                    getRequestbyDate(true);
                }
                cruPos = 0;
                MobclickAgent.onEvent(context, "Main_per_mytracks_bydate");
                break;
            // Creating a trip uses request code 101, which onActivityResult answers by switching
            // to the by-trip list.
            case R.id.btn_create:
            /**
             * 新建行程
             */
                startActivityForResult(new Intent(context, CreateTrackAct.class), 101);
                MobclickAgent.onEvent(context, "Main_per_mytracks_create");
                break;
            // Opens the unuploaded-track screen, clears the app-wide message flag and hides the
            // unread dot at once.
            case R.id.tv_create:
            /**
             * 上传未完成行程
             */
                GApp.setMessage(false);
                startActivity(new Intent(context, UploadTrackAct.class));
                tv_unread.setVisibility(View.GONE);
                MobclickAgent.onEvent(context, "Main_per_sync_tracks");
                break;
            // Hides the notice and persists the dismissal so onCreate keeps it hidden afterwards.
            case R.id.tv_notice:
                tv_notice.setVisibility(View.GONE);
                SharedUtil.saveBooleanCommon(context, "show_newtwork_notice", true);
                break;

            // The map opens the personal footprint page only once the profile response has set
            // data; before that a toast is shown instead.
            case R.id.container_map:
                //跳转足迹地图页面
                if (data != null) {
                    Intent intent = new Intent(context, PersionalMainAct.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "Persional_footprint_home");
                } else {
                    MyToast.makeText(context, getString(R.string.init_data));
                }
                break;
            // Shows the loading dialog first, then starts LoadAlbumTask with a reference to it so
            // the task's callbacks can dismiss it.
            case R.id.btn_add://添加本地图册
                LoadAlbumTrackDialog trackDialog = new LoadAlbumTrackDialog();
                trackDialog.show(getSupportFragmentManager(), "");
                LoadAlbumTask task = new LoadAlbumTask();
                task.setDialog(trackDialog);
                task.execute();
                MobclickAgent.onEvent(context, "Add_local_travel_click");
                break;
            case R.id.btn_more://查看更多
                MoreLocalTripAct.lanuch(this);
                MobclickAgent.onEvent(context, "MoreLocalTrip_act");
                break;
        }
    }

    /**
     * Request code 100 reloads the current mode, 101 forces the by-trip list, and 55 reloads the
     * local trips and the by-trip first page; the two checks are separate ifs, so 100 runs only
     * the first one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            initView();
        }
        if (requestCode == 101) {
            setStyle(1);
            cruPos = 1;
            binding.listview.setAdapter(dayAdapter);
            getRequestbyDay(true);
        } else if (requestCode == 55) {
            loadLocalData();
            getRequestbyDay(true);
        }
    }

    /**
     * Scans the device album off the main thread and turns each photo group into a local trip
     * through a detail request per group.
     */
    private class LoadAlbumTask extends AsyncTask<Void, Void, Void> {

        private LoadAlbumTrackDialog trackDialog;

        private void setDialog(LoadAlbumTrackDialog trackDialog) {
            this.trackDialog = trackDialog;
        }

        /**
         * Runs the album scan; the network requests it issues deliver their results through their
         * own callbacks, so the task returns before any trip is stored.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            LocalPictureToTrackUtil.getPhotoAlbum(context, new LocalPictureToTrackUtil.CallBackListener() {
                @Override
                public void getList(List<InitLocalTrackRequest> urlList, int number) {
                    // A count of one or more is reported in a formatted toast before the groups
                    // are handled.
                    if (number >= 1) {
                        MyToast.makeText(context, String.format(context.getString(R.string.local_no_position), number));
                    }
                    // An empty group list ends the flow right away with a toast and dismisses the
                    // dialog.
                    if (urlList.size() == 0) {
                        MyToast.makeText(context, "您的手机相册好干净，赶紧去拍些照片吧...");
                        trackDialog.dismiss();
                    } else {
                        // Each group is posted with its start and end time to get location
                        // details.
                        final List<TrackByDayData> localList = new ArrayList<>();
                        for (final InitLocalTrackRequest code : urlList) {
                            Map<String, String> param = new IdentityHashMap<>();
                            param.put("startTime", code.startTime);
                            param.put("endTime", code.endTime);
                            GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v4/track/loc-detail",
                                    param, MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
                                        @Override
                                        public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                                            // A null response only closes the dialog and stores
                                            // nothing.
                                            if (result == null) {
                                                trackDialog.dismiss();
                                                return;
                                            }
                                            // On code 0 the response and its group are converted
                                            // to a trip, stored under the group's start time and
                                            // collected.
                                            if (result.code == 0) {
                                                TrackByDayData data = ObjectTransferUtil.getData(result, code);
                                                DBUtils.getInstance(context).insertLocalTrip(data, code.startTime);
                                                localList.add(data);
                                                // Reloads the local section when the response for
                                                // the group whose start time matches the last group
                                                // in the list has been stored.
                                                if (code.startTime.equals(urlList.get(urlList.size() - 1).startTime)) {
                                                    loadLocalData();
                                                }
                                            }
                                            // The dialog is dismissed after each response, success
                                            // or not, as well as on failure.
                                            trackDialog.dismiss();
                                        }

                                        @Override
                                        public void requestFailed() {
                                            trackDialog.dismiss();
                                        }
                                    });
                        }
                        LOG.e(false, TAG, "入库数据集合：" + localList.size());
                    }
                }
            });
            return null;
        }
    }

    /**
     * 获取日期标准数据
     */
    private void getRequestbyDate(final boolean first) {
        // Loads the by-date list; first=true resets to page 1 and replaces the rows, while false
        // advances the shared page and appends. An empty first page shows the "none" view, a
        // non-empty one selects list position 3, the tab row header, so the list opens scrolled to
        // the tabs. An empty later page changes nothing, and failures are ignored.
        if (first) {
            page = 1;
        } else {
            page += 1;
        }
        Map<String, String> params = new IdentityHashMap<>();
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(perpage));
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.footprint.example/v2/track/get-tripday",
                params, TrackByDateBean.class, new BaseRequest<TrackByDateBean>() {
                    @Override
                    public void requestSucceed(TrackByDateBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                if (first) {
                                    dateAdapter.setList(result.data);
                                    if (result.data == null || result.data.size() == 0) {
                                        binding.tvNone.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.tvNone.setVisibility(View.GONE);
                                        binding.listview.setSelection(3);

                                    }
                                } else {
                                    if (result.data != null && result.data.size() != 0) {
                                        dateAdapter.addList(result.data);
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

    //按行程列表数据
    private void getRequestbyDay(final boolean first) {
        // Loads the by-trip list with the same paging rules as the by-date loader, and also
        // toggles the pull footer: it is hidden when the first page is empty and shown otherwise,
        // so load-more is only offered when there are trips.
        if (first) {
            page = 1;
        } else {
            page += 1;
        }
        Map<String, String> params = new IdentityHashMap<>();
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(perpage));
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.footprint.example/v4/new-route/my-trip",
                params, TrackByDayBean.class, new BaseRequest<TrackByDayBean>() {
                    @Override
                    public void requestSucceed(TrackByDayBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                if (first) {
                                    dayAdapter.setList(result.data);
                                    if (result.data == null || result.data.size() == 0) {
                                        binding.tvNone.setVisibility(View.VISIBLE);
                                        binding.llPull.getRefreshFooterView().setVisibility(View.GONE);
                                    } else {
                                        binding.tvNone.setVisibility(View.GONE);
                                        binding.llPull.getRefreshFooterView().setVisibility(View.VISIBLE);
                                        binding.listview.setSelection(3);

                                    }
                                } else {
                                    if (result.data != null && result.data.size() != 0) {
                                        dayAdapter.addList(result.data);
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

    /**
     * Waits 2000 ms, reloads the first page of the active mode and then marks the refresh
     * finished; it is marked finished right after the request is sent, not when the response
     * arrives.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        //加载最新数据
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (byDay) {
                    getRequestbyDay(true);
                } else {
                    getRequestbyDate(true);
                }
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    /**
     * Same delay, then requests the next page of the active mode, advancing the shared page
     * counter, and ends the load-more state right after sending.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (byDay) {
                    getRequestbyDay(false);
                } else {
                    getRequestbyDate(false);
                }
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);

    }

    /**
     * Records the last visible row when a touch scroll starts and, once scrolling goes idle, sets
     * scroll to true if the last visible row moved past that mark and to false otherwise.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case SCROLL_STATE_IDLE:
                int scrolled = absListView.getLastVisiblePosition();
                if (scrolled > lvIndext) {
                    scroll = true;
                    LOG.e(false, TAG, "向下滚动");
                } else {
                    scroll = false;
                    LOG.e(false, TAG, "向上滚动");
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                lvIndext = absListView.getLastVisiblePosition();
                break;
            case SCROLL_STATE_FLING:
                break;
        }
    }

    /**
     * Shows the floating tab bar once the first visible position passes the last header; with 4
     * headers a first visible position of 3 keeps it hidden and 4 shows it.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if (i > binding.listview.getHeaderViewsCount() - 1) {
            binding.llSecond.setVisibility(View.VISIBLE);
        } else {
            binding.llSecond.setVisibility(View.GONE);
        }
    }

    /**
     * 取消行程公开
     */
    @Override
    public void deleteTrack(final int trip_id) {
        // Asks for confirmation, then posts the trip id with share set to 0; the server's info
        // message is always shown, and only code 0 reloads the by-trip first page.
        SaveTrackDialog dialog = SaveTrackDialog.getInstance();
        dialog.setData(context, getString(R.string.unpublic_notice), getString(R.string.sure), getString(R.string.cancel),
                new SaveTrackDialog.CallBack() {
                    @Override
                    public void confirmClick() {
                        Map<String, String> param = new IdentityHashMap<>();
                        param.put("trip_id", String.valueOf(trip_id));
                        param.put("share", "0");
                        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.footprint.example/v3/new-route/share-trip",
                                param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                    @Override
                                    public void requestSucceed(TrackDeleteBean result) throws Exception {
                                        if (result != null) {
                                            MyToast.makeText(getContext(), result.data.info);
                                            if (result.code == 0) {
                                                getRequestbyDay(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void requestFailed() {

                                    }
                                });
                    }

                    @Override
                    public void noClick() {

                    }
                });
        dialog.show(getSupportFragmentManager(), "");
        MobclickAgent.onEvent(context, "Trip_cancel_public_click");
    }


    /**
     * The id argument is used as a position in the by-trip adapter, and that trip is opened in the
     * create-trip screen for editing.
     */
    @Override
    public void updateTrack(int id) {
        TrackByDayData data = dayAdapter.getItem(id);
        CreateTrackAct.lanuch(this, data);
    }

    /**
     * Only shows a toast; no upload is started here.
     */
    @Override
    public void uploadTrack(int position) {
        MyToast.makeText(context, "👌");
    }


    //行程列表
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps on headers, positions below the header count, are ignored; other positions are
        // shifted by that count, so with 4 headers position 4 maps to item 0 of the by-trip
        // adapter. The trip detail is then fetched behind the loading dialog, which is dismissed
        // on success and on failure.
        if (i >= binding.listview.getHeaderViewsCount()) {
            final TrackByDayData data = dayAdapter.getItem(i - binding.listview.getHeaderViewsCount());
            dataDialog.show(getSupportFragmentManager(), getString(R.string.loading));
            Map<String, String> params = new IdentityHashMap<>();
            params.put("trip_id", String.valueOf(data.id));
            GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v3/new-route/travel-detail", params,
                    MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
                        @Override
                        public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                            dataDialog.dismiss();
                            if (result != null) {
                                if (result.code == 0) {
                                    // A trip with status 1 opens the detail screen with request
                                    // code 100; otherwise the first 10 characters of startTime are
                                    // compared with today's date in yyyy-MM-dd form, where a
                                    // different day also opens the detail screen and the same day
                                    // opens the line details screen.
                                    if (data.status == 1) {//已经上传到服务器
                                        Intent intent = new Intent(context, MyFootPrintDetailsAct.class);
                                        intent.putExtra("data", result);
                                        startActivityForResult(intent, 100);
                                    } else if (!DateUtil.compareTo(data.startTime.substring(0, 10), DateUtil.getFormatDate("yyyy-MM-dd", System.currentTimeMillis()))) {
                                        //非当天：跳转详情
                                        Intent intent = new Intent(context, MyFootPrintDetailsAct.class);
                                        intent.putExtra("data", result);
                                        startActivityForResult(intent, 100);
                                    } else {
                                        //当天：未上传跳转
                                        MyTrackLineDetailsAct.lanuch(MyFootPrintAct.this, result, true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {
                            dataDialog.dismiss();
                        }
                    });
            MobclickAgent.onEvent(context, "Main_per_mytracks_bytrip_details");
        }
    }

    /**
     * Row clicks from the by-date adapter open that date's details using the row's date and track
     * id.
     */
    @Override
    public void setItemClickListener(int position) {
        TrackByDateBean.GData bean = dateAdapter.getItem(position);
        MyFootPrintByDateDetailsAct.lanuch(this, bean.date, bean.track_id);
        MobclickAgent.onEvent(context, "Main_per_mytracks_bydate_details");
    }

    /**
     * Closes the screen directly without passing the event to the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 提交本地添加的行程
     */
    @Override
    public void submitTrip(int position) {
        // Uploads a local trip in two stages: first the images are compressed and uploaded, then
        // the trip is posted with the returned URLs. Only the first image of each entry is sent,
        // and the name becomes the city of the last entry with a non-empty location; for three
        // entries where the second and third have locations, the third's city is used.
        dataDialog.show(getSupportFragmentManager(), "");
        final TrackByDayData dayData = localTripAdapter.getItem(position);
        final List<String> path = new ArrayList<>();
        name = null;
        for (UploadPicBean bean : dayData.trackRequest.data) {
            path.add(bean.img_url.get(0).url);
            if (!TextUtils.isEmpty(bean.location)) {
                name = bean.city;
            }
        }
        SingleFileUploadCompressTask task = new SingleFileUploadCompressTask(context, path, new UploadListResult() {
            @Override
            public void uploadResult(List<String> result) {
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        // Returned URLs are written back by index, which relies on the results
                        // coming back in the same order as the paths were collected.
                        dayData.trackRequest.data.get(i).img_url.get(0).url = result.get(i);
                    }
                    LOG.e(false, "---------", dayData.trackRequest.data.get(0).img_url.get(0).url);

                    Map<String, String> params = new IdentityHashMap<>();
                    params.put("startTime", dayData.trackRequest.startTime);
                    params.put("endTime", dayData.trackRequest.endTime);
                    // Falls back to a fixed default name when no entry had a location.
                    params.put("name", TextUtils.isEmpty(name) ? "本地旅行" : name);
                    params.put("data", gson.toJson(dayData.trackRequest.data));
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.footprint.example/v4/track/upload-trip",
                            params, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                @Override
                                public void requestSucceed(TrackDeleteBean result) throws Exception {
                                    if (result != null) {
                                        if (result.code == 0) {
                                            //删除本地记录，并刷新列表
                                            DBUtils.getInstance(context).deleteLocalTrip(dayData.trackRequest.startTime);
                                            loadLocalData();
                                            MyToast.makeText(context, getString(R.string.save_finish));
                                            getRequestbyDay(true);
                                        }
                                        // Dismissing the dialog is wrapped so any exception it
                                        // throws is printed rather than escaping the callback; the
                                        // same applies in the failure paths.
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
            }

            @Override
            public void uploadResultList(List<List<Pic>> result) {

            }

            @Override
            public void uploadFail() {
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Upload failure closes the dialog and shows a toast; the local trip remains
                // stored.
                MyToast.makeText(context, "上传失败");
            }
        });
        task.execute();
        MobclickAgent.onEvent(context, "Upload_Local_trip_click");
    }

    /**
     * 删除本地添加的行程
     */
    @Override
    public void deleteTrip(final int position) {
        // After confirmation, deletes the local trip at this adapter position by its start time
        // and reloads the local section; no network request is made.
        SaveTrackDialog dialog = new SaveTrackDialog();
        dialog.setData(getString(R.string.delete_local_trip), getString(R.string.sure), new SaveTrackDialog.CallBack() {
            @Override
            public void confirmClick() {
                TrackByDayData dayData = localTripAdapter.getItem(position);
                DBUtils.getInstance(context).deleteLocalTrip(dayData.trackRequest.startTime);
                loadLocalData();
                MyToast.makeText(context, getString(R.string.delete_success));
            }

            @Override
            public void noClick() {

            }
        });
        dialog.show(getSupportFragmentManager(), "");
        MobclickAgent.onEvent(context, "Delete_Local_trip_click");
    }
}
