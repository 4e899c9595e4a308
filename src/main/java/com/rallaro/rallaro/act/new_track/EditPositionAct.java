/*
 * Lets the user edit a map point passed in as a PointList (description, one photo, street name,
 * anonymity flag and tags) and then hands it back to the caller. onCreate fills the views from the
 * point and wires listeners that write each edit straight into the shared location field. Picker
 * screens report back through onActivityResult and onResultPic. A missing street is filled by a
 * background geocode, which falls back to a nearby-place request whose first names become tappable
 * rows. Publishing needs at least 10 characters and uploads a local photo first if there is one;
 * it then sets RESULT_OK with the point, posts it on EventBus unless flag is set, and finishes.
 */
package com.rallaro.rallaro.act.new_track;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadAsyncTask;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActEditPositionBinding;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.UploadListResult;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SearchBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditPositionAct extends BaseActivity implements View.OnClickListener ,TuShowViewUtil.OnResultPictures{
    /**
     * Request code passed to requestPermissions for the storage permissions;
     * onRequestPermissionsResult matches on it to open the picker once both are granted.
     */
    private static final int REQUEST_CODE_ASK_AVATAR_PERMISSIONS = 125;

    private ActEditPositionBinding binding;
    /**
     * The point being edited. Every listener writes into this same object, and it is the object
     * returned and posted when publishing.
     */
    private PointList location;
    private TextView tv_title,tv_create;
    /**
     * Local file path of the photo picked in this screen. It is only assigned in onResultPic, and
     * it is what ShowLargePicAct receives when the picture is tapped.
     */
    private String path;
    /**
     * Tags chosen in TreeHoloTagAct, replaced as a whole by each result with request code 1.
     */
    private List<TagListBean.TagActivity> tags;
    /**
     * When true, publishing returns the point only through setResult and skips the EventBus post.
     */
    private boolean flag;


    /**
     * Starts the editor for a result with request code 100 and passes oper as the "flag" extra
     * that controls the EventBus post.
     */
    public static void lanuch(Activity activity, PointList pointList,boolean oper) {
        Intent intent = new Intent(activity,EditPositionAct.class);
        intent.putExtra("location",pointList);
        intent.putExtra("flag",oper);
        activity.startActivityForResult(intent,100);
    }

    /**
     * Starts the editor for a result with request code 110. With no "flag" extra, onCreate reads
     * false, so publishing also posts on EventBus.
     */
    public static void lanuch(Activity activity, PointList pointList) {
        Intent intent = new Intent(activity,EditPositionAct.class);
        intent.putExtra("location",pointList);
        activity.startActivityForResult(intent,110);
    }

    {
        // Starts as an empty list so TreeHoloTagAct.lanuch gets a list before any tags have been
        // picked.
        tags = new ArrayList<>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_edit_position);
        StatuesBarUtil.setStatuesBar(this);
        tv_title = binding.getRoot().findViewById(R.id.tv_title);
        tv_create = binding.getRoot().findViewById(R.id.tv_create);
        tv_title.setText(getString(R.string.tree));
        tv_create.setText(getString(R.string.publish));
        tv_create.setBackgroundResource(R.drawable.bg_btn_about_press);

        // Reads the point first; a missing one closes the screen before any view code uses it.
        location = (PointList)getIntent().getSerializableExtra("location");
        flag = getIntent().getBooleanExtra("flag",false);
        if (location == null){
            finish();
            return;
        }
        if (location.img_url!= null&&location.img_url.size()>0){
            binding.ivPic.setVisibility(View.VISIBLE);
            binding.tvChoose.setText(getString(R.string.update_pic));
            Glide.with(this).load(location.img_url.get(0).startsWith("http")?location.img_url.get(0):"file://"+location.img_url.get(0)).into(binding.ivPic);
        }else {
            binding.ivPic.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(location.content)){
            binding.etDestription.setText(location.content);
            // Puts the cursor at the end of the prefilled text.
            binding.etDestription.setSelection(location.content.length());
        }
        // Only an empty street starts the background geocode; a known street is shown directly.
        if (TextUtils.isEmpty(location.street)){
            locationTask = new LocationTask();
            locationTask.execute();
        }else {
            binding.tvCity.setText(location.street);
        }
        // Longitude is formatted before latitude, both through GeoCoderUtil.getNormal.
        binding.tvLatlon.setText(String.format(getString(R.string.tree_lon), GeoCoderUtil.getNormal(location.longitude), GeoCoderUtil.getNormal(location.latitude)));
        if (location.anonymous == 1){
            binding.cbPublish.setChecked(true);
        }
        binding.etDestription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps location.content in step with every edit and swaps the publish button
                // background between the empty-text and non-empty drawables.
                location.content = s.toString();
                if(TextUtils.isEmpty(s.toString())){
                    tv_create.setBackgroundResource(R.drawable.bg_btn_about_press);
                }else {
                    tv_create.setBackgroundResource(R.drawable.btn_about_selecter);
                }
            }
        });
        ViewGroup.LayoutParams params = binding.cbPublish.getLayoutParams();
        // The anonymity checkbox gets a fixed width in pixels: 150 when ReadPhoneInfo.isZh is
        // true, otherwise 240.
        if (ReadPhoneInfo.isZh(context)){
            params.width  = 150;
        }else {
            params.width  = 240;
        }
        binding.cbPublish.setLayoutParams(params);
        binding.cbPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0, matching the check in onCreate that ticks the box when
                // anonymous is 1.
                location.anonymous = isChecked?1:0;
            }
        });
        binding.getRoot().findViewById(R.id.iv_back).setOnClickListener(this);

        tv_create.setOnClickListener(this);
        binding.tvChoose.setOnClickListener(this);
        binding.ivPic.setOnClickListener(this);
        binding.tvCity.setOnClickListener(this);
        binding.ivTag.setOnClickListener(this);
        MobclickAgent.onEvent(getContext(), "Publish_moment_act");
    }

    /**
     * Posts the point's latitude and longitude to the round-search endpoint. On a code 0 reply it
     * rebuilds llLocation with one row per returned place, capped at three, so five results give
     * three rows and two give two. A failed request leaves the list untouched.
     */
    private void getRequest(){
        // IdentityHashMap compares keys by reference; the two keys here are distinct literals, so
        // both entries are kept.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("latitude", location.latitude);
        param.put("longitude", location.longitude);
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/track/round-search", param, SearchBean.class, new BaseRequest<SearchBean>() {
            @Override
            public void requestSucceed(SearchBean result) throws Exception {
                if (result != null && result.code == 0) {
                    int size = 0;
                    if (result.data.size() > 3) {
                        size = 3;
                    } else {
                        size = result.data.size();
                    }
                    // Clears rows from any earlier reply before adding the new ones.
                    binding.llLocation.removeAllViews();
                    for (int i = 0; i < size; i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.item_city, null);
                        binding.llLocation.addView(view);
                        initView(view, result.data.get(i).name);
                    }
                }
            }

            @Override
            public void requestFailed() {

            }


        });
    }

    /**
     * Fills one nearby-place row. Tapping it makes the name the point's street and hides the whole
     * suggestion list.
     */
    private void initView(View view, final String name){
        TextView textView = view.findViewById(R.id.tv_city);
        textView.setText(name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.tvCity.setText(name);
                location.street  = name;
                binding.llLocation.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResultPic(String path) {
        binding.ivPic.setVisibility(View.VISIBLE);
        binding.tvChoose.setVisibility(View.GONE);
        this.path = path;
        List<String> picList = new ArrayList<>();
        picList.add(path);
        location.img_url = picList;
        Glide.with(this).load("file://"+path).centerCrop().into(binding.ivPic);
    }

    @Override
    public void onResultPics(List<String> path) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            if (requestCode == 15){
                String street = data.getStringExtra("location");
                binding.tvCity.setText(street);
                location.street = street;
            }else if (requestCode == 100){
                location.img_url = null;
                binding.tvChoose.setVisibility(View.VISIBLE);
                binding.ivPic.setVisibility(View.GONE);
            }else if (1 == requestCode){
                tags =(List<TagListBean.TagActivity>) data.getSerializableExtra("tags");
                binding.tagLayout.removeAllViews();
                binding.tagLayoutLocation.removeAllViews();
                if (tags.size() > 0){
                    StringBuffer tag_id = new StringBuffer();
                    StringBuffer type = new StringBuffer();
                    for (TagListBean.TagActivity tag : tags) {
                        tag_id.append(tag.tag_id).append("-");
                        type.append(tag.type).append("-");
                    }
                    // Joins ids and types with dashes and drops the trailing one, so tags with ids
                    // 4 and 9 and types 0 and 1 give tag_id "4-9" and type "0-1".
                    location.tag_id = tag_id.substring(0,tag_id.lastIndexOf("-"));
                    location.type = type.substring(0,type.lastIndexOf("-"));
                    // One margin set is shared by every tag view added below.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = 10;
                    lp.topMargin = 12;
                    lp.bottomMargin = 12;
                    binding.ivTag.setVisibility(View.GONE);
                    for (int i = 0; i < tags.size(); i++) {
                        TextView view = new TextView(context);
                        view.setText(tags.get(i).tag);
                        view.setTextColor(getResources().getColor(R.color.color_333333));
                        // Type 0 tags go into tagLayoutLocation with narrow padding and no
                        // background; every other type goes into tagLayout with the selected-tag
                        // background.
                        if (tags.get(i).type == 0){
                            view.setPadding(10,8,10,8);
                            binding.tagLayoutLocation.addView(view, lp);
                        }else {
                            view.setPadding(30,8,30,8);
                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_select));
                            binding.tagLayout.addView(view, lp);
                        }
                        binding.tagLayoutLocation.setVisibility(View.VISIBLE);
                        binding.tagLayout.setVisibility(View.VISIBLE);
                        // Tapping any shown tag reopens the tag picker with the current list.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TreeHoloTagAct.lanuch(EditPositionAct.this, tags);
                            }
                        });
                    }
                }else {
                    // An empty selection leaves both tag layouts cleared and shows the add-tag
                    // icon again.
                    binding.ivTag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Public handler that only closes the screen, without the unsaved-text prompt used by the back
     * icon.
     */
    public void doClick(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Same exit rule as onBackPressed: a non-empty description opens a dialog asking
                // whether to quit with unfinished content, and an empty one closes at once.
                if(!TextUtils.isEmpty(binding.etDestription.getText().toString())){
                    SaveTrackDialog dialog = SaveTrackDialog.getInstance();
                    dialog.setData(context, "还有未编辑完的内容确定要退出么？", getString(R.string.sure), getString(R.string.no), new SaveTrackDialog.CallBack() {
                        @Override
                        public void confirmClick() {
                            finish();
                        }

                        @Override
                        public void noClick() {

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "");
                }else {
                    finish();
                }

                break;
            case R.id.tv_create:
                // The point type is set to 3 before validation, so it is set even when the length
                // check below fails.
                location.point_type = 3;
                // The description must be at least 10 characters; shorter text only shows a toast
                // and nothing is returned.
                if (binding.etDestription.getText().toString().length() >= 10){
                    // Only a first picture that does not start with http, such as a local file
                    // from the picker, is uploaded first. A picture that is already a URL skips
                    // the upload.
                    if(location.img_url != null && location.img_url.size()>0&&!location.img_url.get(0).startsWith("http")) {
                        SingleFileUploadAsyncTask task = new SingleFileUploadAsyncTask(context, location.img_url, new UploadListResult() {
                            @Override
                            public void uploadResult(List<String> result) {
                                // A first result ending in .jpg is taken as the uploaded URL list;
                                // anything else empties the picture list. The point is returned in
                                // both cases.
                                if (result.get(0).endsWith(".jpg")){
                                    location.img_url = result;
                                }else {
                                    location.img_url.clear();
                                }

                                Intent intent = new Intent();
                                intent.putExtra("location",location);
                                setResult(RESULT_OK,intent);
                                if (!flag){
                                    EventBus.getDefault().post(location);
                                }
                                finish();

                            }

                            @Override
                            public void uploadResultList(List<List<Pic>> result) {

                            }

                            @Override
                            public void uploadFail() {
                                // A failed upload drops the picture but still returns and posts
                                // the point, so the text is kept.
                                location.img_url.clear();

                                Intent intent = new Intent();
                                intent.putExtra("location",location);
                                setResult(RESULT_OK,intent);
                                if (!flag){
                                    EventBus.getDefault().post(location);
                                }
                                finish();

                            }
                        });
                        task.execute();
                    }else {
                        // Without any picture, a location that already has tags is blocked and
                        // the user is asked to pick a photo. Only an untagged location can be
                        // returned without one.
                        if (!TextUtils.isEmpty(location.tag_id) && (location.img_url == null || location.img_url.isEmpty())){
                            // The toast asks the user to choose a photo first.
                            MyToast.makeText(context,"请先选择照片");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("location",location);
                        setResult(RESULT_OK,intent);
                        if (!flag){
                            EventBus.getDefault().post(location);
                        }
                        finish();
                    }
                    // Reached after starting an upload or after returning the point directly; the
                    // photo-required return above skips it.
                    MobclickAgent.onEvent(getContext(), "Publish_moment_click");
                }else {
                    MyToast.makeText(context,getString(R.string.add_tree_holo));
                }

                break;
            case R.id.tv_choose:
                // On Android 6.0 and later, the picker opens only if at least one storage
                // permission is already granted. With neither granted, permissions are requested
                // and the picker is opened from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        insertDummyContactWrapper(REQUEST_CODE_ASK_AVATAR_PERMISSIONS);
                        return;
                    }
                }
                TuShowViewUtil util = TuShowViewUtil.getInstance();
                util.ChooseGroupFilterAndCut(this, TuShowViewUtil.ratio_16_9);
                util.setOnResultPictures(this);
                MobclickAgent.onEvent(getContext(), "Pic_moment_click");
                break;
            case R.id.iv_pic:
                // Passes path, which is only set after a pick in this screen.
                ShowLargePicAct.lanuch(this,path);
                break;
            case R.id.iv_tag:
                TreeHoloTagAct.lanuch(this, tags);
                MobclickAgent.onEvent(getContext(), "Tag_moment_click");
                break;
            case R.id.tv_city:
                // Latitude and longitude are kept as strings on the point and parsed to double
                // here.
                SearchLocationAct.lanuch(this, Double.valueOf(location.latitude), Double.valueOf(location.longitude));

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Prompts before leaving when the description holds text, as the back icon does.
        if(!TextUtils.isEmpty(binding.etDestription.getText().toString())){
            SaveTrackDialog dialog = SaveTrackDialog.getInstance();
            dialog.setData(context, "还有未编辑完的内容确定要退出么？", getString(R.string.sure), getString(R.string.no), new SaveTrackDialog.CallBack() {
                @Override
                public void confirmClick() {
                    finish();
                }

                @Override
                public void noClick() {

                }
            });
            dialog.show(getSupportFragmentManager(), "");
        }else {
            finish();
        }
    }

    private LocationTask locationTask;
    /**
     * Geocodes the point on a background thread. onPostExecute runs on the main thread, so it may
     * update views and location.
     */
    private class LocationTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {
            // Parses the stored coordinate strings into a LatLng and asks GeoCoderUtil for an
            // address string.
            String address = GeoCoderUtil.getAddress(context,new LatLng(Double.valueOf(location.latitude),Double.valueOf(location.longitude)));
            return address;
        }

        @Override
        protected void onPostExecute(String address) {
            // fall back to nearby place search when geocoding yields nothing
            if (TextUtils.isEmpty(address)){
                getRequest();
            }else {
                binding.tvCity.setText(address);
                location.street = address;

            }
        }
    }

    /**
     * Collects each storage permission that is not yet granted and requests them together under
     * the given code. Before Android 6.0 the list stays empty and nothing is requested.
     */
    private void insertDummyContactWrapper (int index) {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read File");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write File");
        if (permissionsList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        index);
            }
        }
    }



    /**
     * Adds the permission to the list when it is not granted, on Android 6.0 and later only.
     * Returns false only when it was added and the system says no rationale should be shown;
     * otherwise it returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (!shouldShowRequestPermissionRationale(permission))
                        return false;
                }
            }

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_CODE_ASK_AVATAR_PERMISSIONS:
                // Opens the picker only when both requested permissions come back granted. This
                // path uses ChooseFilterAndCutGroup instead of the 16:9 call made by the choose
                // button.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    TuShowViewUtil tuShowViewUtil = TuShowViewUtil.getInstance();
                    tuShowViewUtil.ChooseFilterAndCutGroup(this);
                    tuShowViewUtil.setOnResultPictures(this);
                }
                break;
            default:
                break;
        }
    }
}
