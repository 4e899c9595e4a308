/*
 * Lets the user create a new trip or edit an existing one, chosen by whether a TrackByDayData
 * extra arrives; the form collects a name, a date range, a description, a list of cities and a
 * cover image. The form is filled through child screens whose results come back in
 * onActivityResult, sorted by request code: 1 for the image, 100 for the description, and any
 * other code for the date picker. Cities build up in list through the suggestion list under
 * etCity. The times fetched at startup into bean decide whether the record switch can be used for
 * the chosen dates. The create button checks the fields, then calls submit or update, and each of
 * these can upload a local image before it posts.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadAsyncTask;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.CityListAdapter;
import com.rallaro.rallaro.adapter.InputCityAdapter;
import com.rallaro.rallaro.databinding.ActCreateTrackBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.UploadListResult;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CityListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackTimeBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GPos;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the date, image, close, create and description views. Handles taps on rows of
 * the city suggestion list. Receives the cropped cover path from TuShowViewUtil.
 */
public class CreateTrackAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TuShowViewUtil.OnResultPictures {
    private ActCreateTrackBinding binding;
    private Context context;
    private LoadDataDialog dataDialog;
    private TextView tv_create;
    private ImageView iv_pic;
    /**
     * Cover image location: either an http URL that is sent as is, or a local file path that must
     * be uploaded before posting.
     */
    private String path;
    /**
     * checked mirrors the record checkbox and becomes the share parameter; none, when true, makes
     * the checkbox click handler force it back off.
     */
    private boolean checked, none;
    /**
     * Start and end day as yyyy-MM-dd strings; after a date result it holds two entries, and the
     * create button rejects zero or one.
     */
    private List<String> date = new ArrayList<>();
    /**
     * time and choose are passed to the date picker and replaced by what it returns, so its state
     * survives between openings.
     */
    private Map<String, String> time = new HashMap<>();
    private List<String> choose = new ArrayList<>();
    private InputCityAdapter adapter;
    /**
     * Chosen cities in pick order; the etCity text is expected to begin with their names joined
     * with no separator, and the watcher and delete handler depend on this.
     */
    private List<GPos> list;
    private Gson gson;
    private CityListAdapter cityListAdapter;
    /**
     * Recorded times from the startup request; stays null until that request succeeds with code 0.
     */
    private CreateTrackTimeBean bean;
    /**
     * Non-null only in edit mode, which makes the create button call update instead of submit.
     */
    private TrackByDayData data;
    /**
     * Read from the click_track preference; doRequest sets it to true the first time it opens the
     * map after a create.
     */
    private boolean clickCount;
    /**
     * Allows the chosen-city prefix to be recolored only once after each pick; onItemClick sets it
     * back to true.
     */
    private boolean isrequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_create_track);
        tv_create = (TextView) binding.getRoot().findViewById(R.id.tv_create);
        iv_pic = (ImageView) binding.getRoot().findViewById(R.id.iv_pic);
        dataDialog = new LoadDataDialog(context, this.getString(R.string.loading));
        adapter = new InputCityAdapter(context);
        binding.gridView.setAdapter(adapter);
        cityListAdapter = new CityListAdapter(context);
        binding.listview.setAdapter(cityListAdapter);
        binding.listview.setOnItemClickListener(this);

        binding.ivDate.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        binding.tvDescription.setOnClickListener(this);
        clickCount = SharedUtil.getBooleanCommon(context, "click_track");
        list = new ArrayList<>();
        gson = new Gson();
        // The extra decides the mode: present means editing that trip, absent means creating a new
        // one.
        data = (TrackByDayData) getIntent().getSerializableExtra("data");
        if (data != null) {
            //编辑轨迹
            path = data.img_url;
            // The first ten characters of the stored timestamps are the yyyy-MM-dd day, the same
            // form the date picker returns.
            date.add(data.startTime.substring(0, 10));
            date.add(data.endTime.substring(0, 10));
            binding.etQuestion.setText(data.name);
            binding.etQuestion.setSelection(data.name.length());
            binding.ivDate.setText(date.get(0) + "-" + date.get(date.size() - 1));
            binding.ivDate.setTextColor(getResources().getColor(R.color.color_333333));
            binding.ivSetting.setTextColor(getResources().getColor(R.color.color_333333));
            binding.tvDescription.setTextColor(getResources().getColor(R.color.color_333333));
            if (!TextUtils.isEmpty(data.message)) {
                binding.tvDescription.setText(data.message);
            }
            tv_create.setText(getString(R.string.yes));
            if (!TextUtils.isEmpty(path)) {
                if (iv_pic.getVisibility() != View.VISIBLE) {
                    iv_pic.setVisibility(View.VISIBLE);
                }
                Glide.with(this)
                        .load(path.startsWith("http") ? path : "file://" + path)
                        .centerCrop()
                        .into(iv_pic);
            }
            // When the trip has no distance and the helper's comparison of its end day with today
            // holds, the record switch starts disabled and greyed.
            if (data.total_distance == 0.0 && DateUtil.compareTo(data.endTime.substring(0, 10), DateUtil.getFormatDate("yyyy-MM-dd", System.currentTimeMillis()))) {
                //不记录(置灰)
                none = true;
                binding.cbRecode.setBackgroundResource(R.mipmap.icon_cb_disable);
                binding.tvCb.setTextColor(getResources().getColor(R.color.color_999999));
            }

            if (data.geohash != null && data.geohash.size() > 0) {
                binding.llLocation.setVisibility(View.VISIBLE);
                binding.tvNotice.setVisibility(View.GONE);
                list = data.geohash;
                adapter.setList(list);
                // City names are joined with no separator, so the cities A and BC give the text
                // ABC. This is the prefix the watcher cuts off later.
                StringBuffer sb = new StringBuffer();
                for (GPos bean : list) {
                    sb.append(bean.city);
                }
                binding.etCity.setText(sb);
                binding.etCity.setSelection(sb.length());
                binding.etCity.setTextColor(getResources().getColor(R.color.white_100));
            }
        } else {
            // In create mode the name is empty, so the button starts with the same background the
            // name watcher uses for an empty name.
            tv_create.setBackgroundResource(R.drawable.bg_btn_about_press);
        }

        binding.etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit switches the field back to the typing color; the chosen prefix gets its
                // own color again through a span after the next response.
                binding.etCity.setTextColor(getResources().getColor(R.color.color_333333));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field empties the suggestion list, and no query is sent.
                if (TextUtils.isEmpty(s.toString())) {
                    cityListAdapter.setList(null);
                } else {
                    final StringBuffer sb = new StringBuffer();
                    String city;
                    if (list.size() > 0) {
                        for (GPos bean : list) {
                            sb.append(bean.city);
                        }
                    }
                    if (sb.length() == 0) {
                        city = s.toString();
                    } else {
                        // The field text is the chosen cities concatenated followed by whatever is
                        // being typed, so cutting off the length of the chosen cities leaves only
                        // the new query. This assumes the text still begins with those names; if
                        // the user edits inside them, the substring no longer lines up, and when
                        // the text is shorter than the prefix no query is taken.
                        city = s.length() >= sb.length() ? s.toString().substring(sb.length()) : "";
                    }
                    if (!TextUtils.isEmpty(city)) {
                        // The server is asked for cities that match only the typed remainder, not
                        // the whole field.
                        Map<String, String> param = new IdentityHashMap<>();
                        param.put("city", city);
                        final Editable finalS = s;
                        GNetFactory.getInstance().jsonPostFile(context,
                                "https://api.tracks.example/v3/track/check-city",
                                param,
                                CityListBean.class,
                                new BaseRequest<CityListBean>() {
                                    @Override
                                    public void requestSucceed(CityListBean result) throws Exception {
                                        if (result != null) {
                                            if (result.code == 0) {
                                                cityListAdapter.setList(result.data);
                                                binding.listview.setVisibility(View.VISIBLE);
                                            }
                                            // Recoloring calls setText, which runs
                                            // afterTextChanged again and sends another query;
                                            // clearing isrequest first stops that second response
                                            // from recoloring and resetting the text again.
                                            // Math.min keeps the span inside the text when it has
                                            // become shorter than the prefix.
                                            if (list.size() > 0 && isrequest) {
                                                isrequest = false;
                                                Spannable span = new SpannableString(binding.etCity.getText());
                                                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_100)), 0, Math.min(sb.length(), span.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                binding.etCity.setText(span);
                                                binding.etCity.setSelection(finalS.length());
                                            }
                                        }
                                    }

                                    @Override
                                    public void requestFailed() {
                                        // The failure path also recolors the prefix, so the chosen
                                        // cities get their color back even when no suggestions
                                        // arrive.
                                        if (list.size() > 0 && isrequest) {
                                            isrequest = false;
                                            Spannable span = new SpannableString(binding.etCity.getText());
                                            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_100)), 0, Math.min(sb.length(), span.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            binding.etCity.setText(span);
                                            binding.etCity.setSelection(finalS.length());
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // Deletes a whole city at a time when nothing is typed after the chosen names. With cities
        // A and BC the text ABC has the same length as the prefix, so one delete removes BC and
        // leaves A. Returning true consumes the key; otherwise the key falls through to normal
        // character deletion.
        binding.etCity.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode== KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    StringBuffer sb = new StringBuffer();
                    for (GPos bean : list) {
                        sb.append(bean.city);
                    }
                    if (binding.etCity.getText().toString().length() == sb.length()) {
                        if (list.size() > 0) {
                            list.remove(list.size() - 1);
                            adapter.setList(list);
                            StringBuffer str = new StringBuffer();
                            for (GPos bean : list) {
                                str.append(bean.city);
                            }
                            binding.etCity.setText(str.toString());
                            binding.etCity.setSelection(str.length());
                            LOG.e(false, "CreateTrack", "删除一个");
                        }
                        binding.etCity.setTextColor(getResources().getColor(R.color.white_100));
                        return true;
                    }
                }
                return false;
            }
        });

        binding.etCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch while llMain is shown hides it and the notice, and shows the
                // button labelled for confirming cities. Returning false lets the EditText still
                // take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN && binding.llMain.getVisibility() == View.VISIBLE) {
                    binding.llMain.setVisibility(View.GONE);
                    binding.tvNotice.setVisibility(View.GONE);
                    tv_create.setText(getString(R.string.sure));
                    tv_create.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        binding.cbRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CompoundButton toggles before its click listener runs, so when none is set
                // this undoes the toggle. setChecked also fires the change listener below, which
                // puts checked back to false.
                if (none) {
                    binding.cbRecode.setChecked(false);
                    MyToast.makeText(context, getString(R.string.public_notice));
                }
            }
        });

        binding.cbRecode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The analytics event is logged only when the switch is turned on, not when it is
                // turned off.
                checked = b;
                tv_create.setBackgroundResource(R.drawable.btn_about_selecter);
                if (b) {
                    MobclickAgent.onEvent(context, "Main_per_mytracks_create_open");
                }
            }
        });

        binding.etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button background follows whether a name has been typed, the first thing the
                // create button checks.
                if (TextUtils.isEmpty(s.toString())) {
                    tv_create.setBackgroundResource(R.drawable.bg_btn_about_press);
                } else {
                    tv_create.setBackgroundResource(R.drawable.btn_about_selecter);
                }
            }
        });

        // Fetched at startup so that bean is usually ready before the user returns from the date
        // picker.
        getRequest();
    }

    /**
     * Opens this screen with request code 100; passing null data opens it in create mode.
     */
    public static void lanuch(Activity activity, TrackByDayData data) {
        Intent intent = new Intent(activity, CreateTrackAct.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Keeps only a code 0 response. On failure or another code bean stays null, and
     * onActivityResult then leaves the record switch as it is for those dates.
     */
    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(context,
                "https://api.tracks.example/v4/new-route/get-routetim",
                null,
                CreateTrackTimeBean.class,
                new BaseRequest<CreateTrackTimeBean>() {
                    @Override
                    public void requestSucceed(CreateTrackTimeBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0) {
                                bean = result;
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date:
                // When dates exist, the picker gets the current start and end, plus the year from
                // characters 0 to 4 of the start and the month from characters 5 to 7.
                if (date.size() > 0) {
                    //选择日期
                    ChooseDateNewAct.lanuch(this,
                            72,
                            date.get(0),
                            date.get(1),
                            Integer.parseInt(date.get(0).substring(0, 4)),
                            Integer.parseInt(date.get(0).substring(5, 7)),
                            time, choose);
                } else {
                    ChooseDateNewAct.lanuch(this,
                            72,
                            time, choose);
                }
                break;
            case R.id.iv_pic:
            case R.id.iv_setting:
                // On API 23 and above, when neither storage permission is granted, the missing
                // ones are requested instead. Otherwise the album opens under request code 1,
                // whose result onActivityResult handles.
                if (Build.VERSION.SDK_INT >= 23
                        && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    insertDummyContactWrapper(REQUEST_CODE_ASK_AVATAR_PERMISSIONS);
                } else {
                    startActivityForResult(new Intent(context, ChooseTrackAlbumAct.class), 1);
                }
                break;
            case R.id.iv_close:
                // Resets the city input completely: chosen cities, field text, suggestions and
                // list, then brings back llMain and hides the button.
                list.clear();
                binding.etCity.setText("");
                binding.llMain.setVisibility(View.VISIBLE);
                adapter.setList(list);
                cityListAdapter.setList(null);
                binding.listview.setVisibility(View.GONE);
                tv_create.setVisibility(View.GONE);
                break;
            case R.id.tv_create:
                // Checks run in order: name, then any date, then an end date. The null check is
                // there because a date result can assign null from its extra.
                if (TextUtils.isEmpty(binding.etQuestion.getText().toString())) {
                    MyToast.makeText(context, getString(R.string.input_trip_name));
                } else if (date == null || date.size() == 0) {
                    MyToast.makeText(context, getString(R.string.input_date));
                } else if (date.size() == 1) {
                    MyToast.makeText(context, getString(R.string.input_end_date));
                } else if (data == null) {
                    submit();
                } else {
                    update();
                }
                break;
            case R.id.tv_description:
                // In edit mode the editor starts from the stored message, which onActivityResult
                // keeps up to date. In create mode it starts from the current label text.
                Intent intent = new Intent(getContext(), InputDescriptionAct.class);
                if (data != null) {
                    intent.putExtra("content", data.message);
                } else {
                    intent.putExtra("content", binding.tvDescription.getText().toString());
                }
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * The loading dialog shown here is dismissed only in doRequest's callbacks. params is final so
     * the upload callbacks can add img_url to it before posting.
     */
    private void submit() {
        dataDialog.show(getSupportFragmentManager(), "");
        final Map<String, String> params = new IdentityHashMap<>();
        params.put("name", binding.etQuestion.getText().toString());
        params.put("startTime", date.get(0) + " 00:00:00");
        params.put("endTime", date.get(date.size() - 1) + " 23:00:00");
        params.put("share", checked ? "1" : "0");
        if (!TextUtils.isEmpty(binding.tvDescription.getText().toString())) {
            params.put("message", binding.tvDescription.getText().toString());
        }
        if (list.size() > 0) {
            // The chosen cities go as one JSON array built by Gson from the GPos list; with no
            // cities the key is left out.
            params.put("data", gson.toJson(list));
        }
        // The cover is handled in three ways: a remote URL is sent directly, a local file is
        // uploaded first and the first returned URL is sent, and with no path no img_url is sent.
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            params.put("img_url", path);
            doRequest(params);
        } else if (!TextUtils.isEmpty(path)) {
            List<String> strings = new ArrayList<>();
            strings.add(path);
            SingleFileUploadAsyncTask task = new SingleFileUploadAsyncTask(context, strings, new UploadListResult() {
                @Override
                public void uploadResult(List<String> result) {
                    params.put("img_url", result.get(0));
                    doRequest(params);
                }

                @Override
                public void uploadResultList(List<List<Pic>> result) {

                }

                @Override
                public void uploadFail() {
                    // If the upload fails, the trip is still created, just without img_url.
                    doRequest(params);
                }
            });
            task.execute();
        } else {
            doRequest(params);
        }
        // The click event is logged as soon as the request starts, before any server result.
        MobclickAgent.onEvent(context, "Create_Trip_click");
    }

    private void doRequest(Map<String, String> params) {
        GNetFactory.getInstance().jsonPostFile(context,
                "https://api.tracks.example/v4/new-route/create-trip",
                params,
                CreateTrackBean.class,
                new BaseRequest<CreateTrackBean>() {
                    @Override
                    public void requestSucceed(CreateTrackBean result) throws Exception {
                        if (result != null) {
                            // Success needs both code 0 and an info value other than fail;
                            // otherwise the server's info text is shown as a toast.
                            if (result.code == 0 && !result.data.info.equals("fail")) {
                                MyToast.makeText(context, getString(R.string.create_success));
                                // After the first create that is not shared, the map opens for the
                                // new trip id and the preference is stored, so later creates only
                                // return RESULT_OK to the caller.
                                if (clickCount || checked) {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                } else {
                                    //首次创建时打开轨迹地图
                                    MyFootPrintMapAllAct.lanuch(CreateTrackAct.this, Integer.parseInt(result.data.trip_id), true);
                                    SharedUtil.saveBooleanCommon(context, "click_track", true);
                                }
                                finish();
                            } else {
                                MyToast.makeText(context, result.data.info);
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
     * Builds the same parameters as submit plus the trip id, and handles the cover the same way.
     * It posts through the getRequest overload that takes a Map, not the no-argument fetch.
     */
    public void update() {
        dataDialog.show(getSupportFragmentManager(), "");
        final Map<String, String> params = new IdentityHashMap<>();
        params.put("id", String.valueOf(data.id));
        params.put("name", binding.etQuestion.getText().toString());
        params.put("startTime", date.get(0) + " 00:00:00");
        // The end time is appended to the end day chosen in the date list.
        params.put("endTime", date.get(date.size() - 1) + " 23:59:00");
        params.put("share", checked ? "1" : "0");
        if (!TextUtils.isEmpty(binding.tvDescription.getText().toString())) {
            params.put("message", binding.tvDescription.getText().toString());
        }
        if (list.size() > 0) {
            params.put("data", gson.toJson(list));
        }
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            params.put("img_url", path);
            getRequest(params);
        } else if (!TextUtils.isEmpty(path)) {
            List<String> strings = new ArrayList<>();
            strings.add(path);
            SingleFileUploadAsyncTask task = new SingleFileUploadAsyncTask(context, strings, new UploadListResult() {
                @Override
                public void uploadResult(List<String> result) {
                    params.put("img_url", result.get(0));
                    getRequest(params);
                }

                @Override
                public void uploadResultList(List<List<Pic>> result) {

                }

                @Override
                public void uploadFail() {
                    getRequest(params);
                }
            });
            task.execute();
        } else {
            getRequest(params);
        }
        MobclickAgent.onEvent(context, "Update_Trip_click");
    }

    /**
     * Posts the edited trip; on success it always returns RESULT_OK so the caller can reload, and
     * the dialog from update is dismissed.
     */
    private void getRequest(Map<String, String> params) {
        GNetFactory.getInstance().jsonPostFile(context,
                "https://api.tracks.example/v4/new-route/update-trip",
                params,
                CreateTrackBean.class,
                new BaseRequest<CreateTrackBean>() {
                    @Override
                    public void requestSucceed(CreateTrackBean result) throws Exception {
                        if (result != null) {
                            if (result.code == 0 && !result.data.info.equals("fail")) {
                                MyToast.makeText(context, getString(R.string.update_success));
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                MyToast.makeText(context, result.data.info);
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
     * Leaves with RESULT_OK at once when the name and city fields are both empty; otherwise it
     * asks for confirmation first. The close event is logged whether or not the user confirms.
     */
    public void doClick(View v) {
        if (TextUtils.isEmpty(binding.etQuestion.getText().toString())
                && TextUtils.isEmpty(binding.etCity.getText().toString())) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            SaveTrackDialog dialog = SaveTrackDialog.getInstance();
            // Only confirmClick finishes the screen; noClick leaves the form as it is.
            dialog.setData(context, getString(R.string.create_output), getString(R.string.still_quit), getString(R.string.no), new SaveTrackDialog.CallBack() {
                @Override
                public void confirmClick() {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void noClick() {

                }
            });
            dialog.show(getSupportFragmentManager(), "");
        }
        MobclickAgent.onEvent(context, "Main_per_mytracks_create_close");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when a child screen is cancelled, is ignored for every request code.
        if (data != null) {
            if (requestCode == 1) {
                path = data.getStringExtra("path");
                // A remote image is downloaded by MyTask before cropping. A local file goes
                // straight to the cropper with a null bitmap. Both routes end in onResultPic.
                if (path.startsWith("http")) {
                    MyTask task = new MyTask();
                    task.execute(path);
                } else {
                    TuShowViewUtil util = TuShowViewUtil.getInstance();
                    util.ChooseSingleCut(this, path, null);
                    util.setOnResultPictures(this);
                }
            } else if (requestCode == 100) {
                String content = data.getStringExtra("message");
                binding.tvDescription.setText(content);
                // In edit mode the new text is also copied into data.message so that reopening the
                // editor shows it.
                if (this.data != null) {
                    this.data.message = content;
                }
            } else {
                // The date picker returns new objects that replace the fields; the later null
                // check covers a missing date extra.
                date = (List<String>) data.getSerializableExtra("date");
                choose = (List<String>) data.getSerializableExtra("choose");
                time = (Map<String, String>) data.getSerializableExtra("time");
                if (date != null && date.size() != 0) {
                    // Picking one day makes it both start and end, so the list always has two
                    // entries. The label then reads X-X for a single day X.
                    if (date.size() == 1) {
                        date.add(date.get(0));
                    }
                    binding.ivDate.setText(date.get(0) + "-" + date.get(date.size() - 1));
                    binding.ivDate.setTextColor(getResources().getColor(R.color.color_333333));
                    //点亮置灰规则
                    if (DateUtil.compareTo(date.get(date.size() - 1), DateUtil.getFormatDate("yyyy-MM-dd", System.currentTimeMillis()))) {
                        //点亮(黑)
                        boolean isNone = false;
                        if (bean != null) {
                            if (bean.data.time != null && bean.data.time.size() > 0) {
                                for (Long b : bean.data.time) {
                                    LOG.e(false, "已记录日期：", DateUtil.getFormatDate("yyyy-MM-dd", b * 1000L));
                                    if (DateUtil.compareTo(date.get(0), DateUtil.getFormatDate("yyyy-MM-dd", b * 1000L))
                                            && DateUtil.compareTo(DateUtil.getFormatDate("yyyy-MM-dd", b * 1000L), date.get(1))) {
                                        isNone = true;
                                        break;
                                    }
                                }
                            }
                            if (isNone) {
                                binding.cbRecode.setBackgroundResource(R.drawable.anonymous_cb_select);
                                binding.tvCb.setTextColor(getResources().getColor(R.color.color_333333));
                                none = false;
                            } else {
                                binding.cbRecode.setBackgroundResource(R.mipmap.icon_cb_disable);
                                binding.tvCb.setTextColor(getResources().getColor(R.color.color_999999));
                                none = true;
                            }
                        }
                    } else {
                        none = false;
                        binding.cbRecode.setBackgroundResource(R.drawable.anonymous_cb_select);
                        binding.tvCb.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Copies the tapped suggestion into a new GPos; its country comes from the suggestion's
        // cnty field.
        GPos bean = new GPos();
        bean.city = cityListAdapter.getItem(position).city;
        bean.lat = cityListAdapter.getItem(position).lat;
        bean.lon = cityListAdapter.getItem(position).lon;
        bean.country = cityListAdapter.getItem(position).cnty;
        // The prefix is built before the add, so the field becomes the old names followed by the
        // new city, and any partly typed query is dropped.
        StringBuffer sb = new StringBuffer();
        for (GPos item : list) {
            sb.append(item.city);
        }
        list.add(bean);
        adapter.setList(list);
        binding.etCity.setText(sb.toString() + bean.city);
        binding.etCity.setSelection(binding.etCity.getText().toString().length());
        binding.etCity.setTextColor(getResources().getColor(R.color.white_100));
        cityListAdapter.setList(null);
        // Re-arms the one-time prefix recoloring for the next query response.
        isrequest = true;
    }

    @Override
    public void onBackPressed() {
        // Same check as doClick, but no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (TextUtils.isEmpty(binding.etQuestion.getText().toString())
                && TextUtils.isEmpty(binding.etCity.getText().toString())) {
            finish();
        } else {
            SaveTrackDialog dialog = SaveTrackDialog.getInstance();
            dialog.setData(context, getString(R.string.create_output), getString(R.string.still_quit), getString(R.string.no), new SaveTrackDialog.CallBack() {
                @Override
                public void confirmClick() {
                    finish();
                }

                @Override
                public void noClick() {

                }
            });
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void insertDummyContactWrapper(int request_permission_call_state) {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read File");
        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write File");
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), request_permission_call_state);
        }
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when it is not
     * granted and no rationale should be shown, and true in every other case.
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

    /**
     * The request code that onRequestPermissionsResult matches to reopen the image chooser.
     */
    private final int REQUEST_CODE_ASK_AVATAR_PERMISSIONS = 125;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_AVATAR_PERMISSIONS) {
            // The chooser opens only when at least two results come back and the first two are
            // both granted; any other outcome does nothing.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(context, ChooseCoverAct.class), 1);
            }
        }
    }

    @Override
    public void onResultPic(String path) {
        LOG.e(false, "处理返回路径：", path);
        if (path != null) {
            // this.path is needed because the parameter hides the field; the stored path is what
            // submit and update later upload or send.
            this.path = path;
            if (iv_pic.getVisibility() != View.VISIBLE) {
                iv_pic.setVisibility(View.VISIBLE);
            }
            binding.ivSetting.setTextColor(getResources().getColor(R.color.color_333333));
            Glide.with(this)
                    .load(path.startsWith("http") ? path : "file://" + path)
                    .centerCrop()
                    .into(iv_pic);
        }
    }

    @Override
    public void onResultPics(List<String> path) {

    }

    /**
     * Downloads a remote cover to a Bitmap off the UI thread, then passes it to the same cropper
     * that local files use. Its own dialog field hides the activity's, so the submit and update
     * dialog is not touched.
     */
    private class MyTask extends AsyncTask<String, Void, Bitmap> {
        private LoadDataDialog dataDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is created and shown from the UI thread before the download starts.
            dataDialog = new LoadDataDialog(context, getString(R.string.loading));
            dataDialog.show(getSupportFragmentManager(), "");
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = PicUtils.returnBitmap(strings[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            dataDialog.dismiss();
            TuShowViewUtil util = TuShowViewUtil.getInstance();
            // Passes the field path, still the http URL chosen in onActivityResult, together with
            // the downloaded bitmap.
            util.ChooseSingleCut(CreateTrackAct.this, path, bitmap);
            util.setOnResultPictures(CreateTrackAct.this);
        }
    }
}
