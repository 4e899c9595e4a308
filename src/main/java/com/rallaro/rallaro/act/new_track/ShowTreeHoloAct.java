/*
 * Shows the detail page of one posted point, passed in as a serialized PointList: its picture,
 * author avatar and name, text with clickable tags, date, coordinates, street, like count and
 * share count. onCreate reads every launch extra into fields and picks owner or visitor mode by
 * comparing the point's user_id with the logged-in user. onClick sends the like, report and delete
 * requests and keeps the latest like response in bean. A share count that arrives through EventBus
 * on a background thread is stored in shareBean and shown through setCountHandler. doClick and
 * onBackPressed build the result for the caller from isFromTracing, shareBean and isClick.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.act.tu_sdk.ChooseShareSpanAct;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.databinding.ActShowTreeholoBinding;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.MyClickSpan;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DeletePointResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示洞
 */
public class ShowTreeHoloAct extends BaseActivity implements View.OnClickListener{
    private ActShowTreeholoBinding binding;
    /**
     * When true, the like and share actions send the alternate analytics event names, and the
     * value is passed on to the share screen.
     */
    private boolean choice;
    /**
     * Latest successful like response. Once it is set, its hit value, not location.give, decides
     * whether the next tap likes or unlikes.
     */
    private TrackDeleteBean bean;
    private DisplayMetrics metrics;
    /**
     * Stays -1 unless a launcher passes a position. It is returned to the caller after a delete
     * and in the tracing result.
     */
    private int position = -1;
    /**
     * Set only by the EventBus subscriber when a share count arrives. Its presence makes the
     * closing result carry the count.
     */
    private TrackDeleteBean shareBean;
    /**
     * Returned together with position when a point that has no user_id is deleted.
     */
    private TrackPointBean info;
    private TextView tv_title;
    private ImageView iv_delete;
    /**
     * When true, a successful delete also posts the location on EventBus with deleteOradd set.
     */
    private boolean flag;
    /**
     * Set after a successful like or after the share screen is opened. It makes the closing screen
     * report RESULT_OK even without a share count.
     */
    private boolean isClick;
    /**
     * Forwarded to the share screen and sent as the "where" parameter in updateLocation.
     */
    private int where;
    /**
     * Colour table indexed by the point's glevel to tint the ivBg background.
     */
    private int[] chooseColor;
    /**
     * Only the last lanuch overload sets this. It makes the closing result target NewTrackActV2
     * and carry position, count and isFence.
     */
    private boolean isFromTracing;
    private boolean isFence;

    /**
     * Every lanuch overload starts this screen for result with this code, so callers match on it
     * in their own onActivityResult.
     */
    public static int RequestCode=9;
    /**
     * Each overload sets a different subset of extras. Extras that are not set fall back to the
     * defaults read in onCreate: position -1, where 0, and false for the booleans.
     */
    public static void lanuch(Activity activity, PointList location, int where){
        Intent intent=new Intent(activity,ShowTreeHoloAct.class);
        intent.putExtra("location", location);
        intent.putExtra("where",where);
        activity.startActivityForResult(intent,RequestCode);
    }

    public static void lanuch(Activity activity, PointList location, int where, boolean flag){
        Intent intent=new Intent(activity,ShowTreeHoloAct.class);
        intent.putExtra("location", location);
        intent.putExtra("where",where);
        intent.putExtra("flag",flag);
        activity.startActivityForResult(intent,RequestCode);
    }

    public static void lanuch(Activity activity, PointList location, boolean choice, int where){
        Intent intent=new Intent(activity,ShowTreeHoloAct.class);
        intent.putExtra("location", location);
        intent.putExtra("where",where);
        intent.putExtra("choice",choice);
        activity.startActivityForResult(intent,RequestCode);
    }

    /**
     * Used when the caller holds a TrackPointBean for the point. The bean and position come back
     * unchanged if a point without a user_id is deleted.
     */
    public static void lanuch(Activity activity, PointList location, TrackPointBean info, int position){
        Intent intent=new Intent(activity,ShowTreeHoloAct.class);
        intent.putExtra("location", location);
        intent.putExtra("position", position);
        intent.putExtra("info",info);
        activity.startActivityForResult(intent,RequestCode);
    }

    /**
     * The only overload that sets isFromTracing and isFence. It also passes no "where", so
     * updateLocation sends 0.
     */
    public static void lanuch(Activity activity, boolean isFromTracing, boolean isfence,int position, PointList location){
        Intent intent=new Intent(activity,ShowTreeHoloAct.class);
        intent.putExtra("isFromTracing",isFromTracing);
        intent.putExtra("isFence",isfence);
        intent.putExtra("location", location);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent,RequestCode);
    }


    /**
     * The point being shown. Every view and request reads it, and this screen writes street, share
     * and deleteOradd back into it.
     */
    private PointList location;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_show_treeholo);
        StatuesBarUtil.setStatuesBar(this);
        metrics = ReadPhoneInfo.getScreenInfo(context);
        // The title and the iv_setting icon come from the shared toolbar layout, so they are found
        // by id rather than through the binding. iv_setting serves as both the delete button and
        // the report button.
        tv_title= (TextView) binding.getRoot().findViewById(R.id.tv_title);
        iv_delete= (ImageView) binding.getRoot().findViewById(R.id.iv_setting);
        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setOnClickListener(this);
        chooseColor= TrackUtil.getLevel(context);

        isFromTracing=getIntent().getBooleanExtra("isFromTracing",false);
        isFence=getIntent().getBooleanExtra("isFence",false);
        location= (PointList) getIntent().getSerializableExtra("location");
        position=getIntent().getIntExtra("position",-1);
        info= (TrackPointBean) getIntent().getSerializableExtra("info");
        where=getIntent().getIntExtra("where",0);
        flag=getIntent().getBooleanExtra("flag",false);
        // The default is the field's own initial value, which is false.
        choice=getIntent().getBooleanExtra("choice",choice);
        // The registration is guarded because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册EvenBus
        }


        // Without a location there is nothing to show, so the screen closes before any field of it
        // is read.
        if (location==null) {
            finish();
            return;
        }
        // The avatar URL is built by appending a relative avatar path to a fixed host.
        String path;
        // Owner mode applies when "lofin_name" is stored and user_id parses to the current user's
        // id. A non-numeric user_id would make Integer.parseInt throw here. In owner mode the icon
        // deletes and the city label opens the location search.
        if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(),"lofin_name"))
                &&!TextUtils.isEmpty(location.user_id)
                &&Integer.parseInt(location.user_id)==GApp.getUser(context).data.user.id){//自己的足迹
            iv_delete.setImageResource(R.mipmap.btn_delete_black);
            binding.tvCity.setOnClickListener(this);
            path="http://api.trackapp.example"+location.avatar;

            if (location.anonymous!=1)
                binding.tvName.setText(location.uname);

        }else if (TextUtils.isEmpty(location.user_id)){
            iv_delete.setImageResource(R.mipmap.btn_delete_black);

            //自己的足迹
            path="http://api.trackapp.example"+GApp.getUser(context).data.user.avatar;
            binding.tvName.setText(GApp.getUser(context).data.user.uname);
            binding.tvCity.setOnClickListener(this);
        }else{//别人的足迹
            iv_delete.setImageResource(R.mipmap.icon_more_hor);
            tv_title.setText(getString(R.string.catch_hole));

            path="http://api.trackapp.example"+location.avatar;

        }

        if (location.img_url!=null&&location.img_url.size()>0) {
            binding.ivPic.setVisibility(View.VISIBLE);

            LOG.e(false,"path: ", location.img_url.get(0));

            Glide.with(this)
                    .load(location.img_url.get(0).startsWith("http")?location.img_url.get(0):"file://"+location.img_url.get(0))
                    .placeholder(R.drawable.bg_default_pic).error(R.drawable.bg_default_pic)
                    .into(new GlideDrawableImageViewTarget(binding.ivPic) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            ViewGroup.LayoutParams param = binding.ivPic.getLayoutParams();
                            ViewGroup.LayoutParams params = binding.rlMain.getLayoutParams();
                            params.width = metrics.widthPixels;
                            params.height = (int)(metrics.widthPixels/(resource.getIntrinsicWidth()*1.0)*resource.getIntrinsicHeight());
                            binding.rlMain.setLayoutParams(params);

                            param.width = metrics.widthPixels;
                            param.height =(int)(metrics.widthPixels/(resource.getIntrinsicWidth()*1.0)*resource.getIntrinsicHeight());
                            binding.ivPic.setLayoutParams(param);
                        }
                    });

        }else
            binding.ivPic.setVisibility(View.GONE);
        // Anonymous posts (anonymous == 1) keep the default name and avatar. Otherwise the avatar
        // is drawn as a circle, with icon_avatar used both while loading and on error.
        if (location.anonymous!=1){
            binding.tvName.setText(location.uname);
            Glide.with(this)
                    .load(path)
                    .error(R.mipmap.icon_avatar)
                    .placeholder(R.mipmap.icon_avatar)
                    .transform(new GlideCircleTransform(context))
                    .into(binding.ivAvatar);
        }

        // This is the default text. The tag branch below may replace it with a tag prefix followed
        // by the same content.
        binding.tvDescription.setText(location.content);
        // The background must be a GradientDrawable for this cast to work. An empty glevel leaves
        // its colour unchanged, and glevel must index into chooseColor.
        GradientDrawable drawable= (GradientDrawable) binding.ivBg.getBackground();
        if (!TextUtils.isEmpty(location.glevel)) {
            drawable.setColor(chooseColor[Integer.parseInt(location.glevel)]);
        }
        // logTime is parsed as a Long, formatted with the "yyyy.MM.dd HH:mm" pattern, and placed
        // into the tree_wright string.
        binding.tvDate.setText(String.format(getString(R.string.tree_wright), DateUtil.getFormatDate("yyyy.MM.dd HH:mm",Long.valueOf(location.logTime))));
        StringBuffer stringBuffer=new StringBuffer();
        List<TagListBean.TagActivity> tags=new ArrayList<>();
        // Tags of type 1 become separate chips in tagLayout that open TagActivity. All other tags
        // are joined into a text prefix, and their start and end offsets are recorded. For
        // example, tags "a" and "bc" build "a bc " with ranges 0–1 and 2–4.
        if (location.trees!=null&&location.trees.size()>0){
            binding.tagLayout.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.rightMargin=10;
            lp.topMargin=12;
            lp.bottomMargin=12;
            int size = location.trees.size();
            for (int i=0;i<size;i++){
                if (location.trees.get(i).type==1) {
                    final TextView view = new TextView(context);
                    view.setPadding(30, 8, 30, 8);
                    view.setText(location.trees.get(i).tag);
                    view.setTextColor(context.getResources().getColor(R.color.color_333333));
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_select));
                    binding.tagLayout.addView(view, lp);
                    // The loop index is copied to a final local so that the click listener can
                    // capture it.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagActivity.lanuch(context, location.trees.get(finalI).tag_id, location.trees.get(finalI).tag, location.trees.get(finalI).type);
                        }
                    });
                }else{
                    // The offsets are taken before appending, so each range covers only the tag
                    // text and not the trailing space.
                    location.trees.get(i).start=stringBuffer.length();
                    location.trees.get(i).end=stringBuffer.length()+location.trees.get(i).tag.length();
                    tags.add(location.trees.get(i));
                    stringBuffer.append(location.trees.get(i).tag).append(" ");
                }

            }
            // Inline tags exist only if the buffer is non-empty. Their spans are set on the prefix
            // plus content, and LinkMovementMethod is needed so that the text view delivers taps
            // to the clickable spans.
            if (stringBuffer.length()>0) {
                SpannableString spannable=new SpannableString(stringBuffer.toString()+ location.content);
                for (int i=0;i<tags.size();i++){
                    MyClickSpan myClickSpan=new MyClickSpan(context,tags.get(i).tag_id,tags.get(i).tag,tags.get(i).type);
                    spannable.setSpan(myClickSpan, tags.get(i).start, tags.get(i).end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                binding.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
                binding.tvDescription.setText(spannable);
            }else {
                binding.tvDescription.setText(location.content);
            }

        }else{
            binding.tvDescription.setText(location.content);
        }
        binding.tvSee.setText(location.count);
        binding.tvSee.setOnClickListener(this);
        binding.tvShare.setOnClickListener(this);
        binding.llAvatar.setOnClickListener(this);
        // give == 1 means the current user has already liked this point, so the selected icon is
        // shown.
        if (location.give==1)
            binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_collect_selected,0,0,0);
        else
            binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_collect_normal,0,0,0);

        // A point with no stored street is reverse-geocoded in the background by LocationTask.
        // Otherwise the saved street is shown directly.
        if (TextUtils.isEmpty(location.street)){
            locationTask=new LocationTask();
            locationTask.execute();
        }else
            binding.tvCity.setText(location.street);

        binding.tvShare.setText(location.share);

        // Longitude comes first, then latitude, each normalised by GeoCoderUtil.getNormal before
        // being inserted into the tree_lon format.
        binding.tvLocation.setText(String.format(getString(R.string.tree_lon), GeoCoderUtil.getNormal(location.longitude),GeoCoderUtil.getNormal(location.latitude)));
        MobclickAgent.onEvent(context,"Moment_details_act");
    }


    /**
     * Builds the same result as onBackPressed and then finishes. When isFromTracing is set,
     * RESULT_OK is always sent, but position, count and isFence are added only if a share count
     * arrived. Otherwise a result is set only after a share or like action; if none happened, the
     * caller gets the default cancelled result.
     */
    public void doClick(View view) {
        if (isFromTracing) {
            Intent intent = new Intent(context, NewTrackActV2.class);
            if (shareBean != null) {
                intent.putExtra("position", position);
                // The share count arrives as a string, so it must be numeric or parseInt throws
                // while the screen is closing.
                intent.putExtra("count", Integer.parseInt(shareBean.data.count));
                intent.putExtra("isFence",isFence);
            }
            setResult(RESULT_OK, intent);
        }else if (shareBean != null|| isClick) {
            Intent intent=new Intent();
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    /**
     * Does not call super. It sets the same result as doClick and finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (isFromTracing) {
            Intent intent = new Intent(context, NewTrackActV2.class);
            if (shareBean != null) {
                intent.putExtra("position", position);
                intent.putExtra("count", Integer.parseInt(shareBean.data.count));
                intent.putExtra("isFence",isFence);
            }
            setResult(RESULT_OK, intent);
        }else if (shareBean != null|| isClick) {
            Intent intent=new Intent();
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Liking requires a stored "lofin_name"; without it the login screen opens and this
            // screen closes. hitFlag is "0" to unlike when the point is currently liked and "1" to
            // like. For example, with give 1 and no bean yet, "0" is sent.
            case R.id.tv_see:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(),"lofin_name"))) {
                    String hitFlag = bean == null ? (location.give == 1 ? "0" : "1") : (bean.data.hit == 1 ? "0" : "1");
                    Map<String, String> param = new IdentityHashMap<>();
                    param.put("point_id", location.id);
                    param.put("flag", hitFlag);
                    // The toast shows the server message for any non-null response. Only code 0
                    // updates bean, the count and the icon, and sets isClick.
                    GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v3/local/hit-hole", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                        @Override
                        public void requestSucceed(TrackDeleteBean result) throws Exception {
                            if (result != null) {
                                MyToast.makeText(context,result.data.info);
                                if (result.code == 0) {
                                    bean = result;
                                    binding.tvSee.setText(result.data.count);
                                    if (result.data.hit == 1) {
                                        binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_collect_selected, 0, 0, 0);
                                        if (choice){
                                            MobclickAgent.onEvent(context,"Export_hotmoment_mo_like");
                                        }else
                                            MobclickAgent.onEvent(context,"Moment_like_click");
                                    } else{
                                        binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_collect_normal, 0, 0, 0);
                                        if (choice){
                                            MobclickAgent.onEvent(context,"Export_hotmoment_mo_cancel_like");
                                        }else
                                            MobclickAgent.onEvent(context,"Moment_unlike_click");
                                    }
                                    isClick=true;
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {
                        }
                    });
                }else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    finish();
                    MobclickAgent.onEvent(getContext(),"Login_home");
                }
                break;
            // isClick is set as soon as the share screen opens, whatever the user does there. The
            // new share count comes back later through the EventBus subscriber.
            case R.id.tv_share:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(),"lofin_name"))) {
                    ChooseShareSpanAct.lanuch(ShowTreeHoloAct.this, where,location,choice);
                    isClick = true;
                    if (choice)
                        MobclickAgent.onEvent(getContext(),"Export_hotmoment_mo_share");
                }else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    finish();
                    MobclickAgent.onEvent(getContext(),"Login_home");
                }

                break;
            case R.id.iv_setting:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(),"lofin_name"))) {
                    // When the point has a user_id that differs from the current user, the icon
                    // offers a report. An own point, or one without a user_id, is offered for
                    // deletion.
                    if (!TextUtils.isEmpty(location.user_id)&&GApp.getUser(context).data.user.id != Integer.parseInt(location.user_id)) {
                        // The icon switches while the report dialog is open and is restored to
                        // icon_more_hor on cancel, on failure, or after a successful report.
                        iv_delete.setImageResource(R.mipmap.icon_more_vis);
                        final SaveTrackDialog reportDialog = SaveTrackDialog.getInstance();
                        reportDialog.setData(context, getString(R.string.report), getString(R.string.cancel), new SaveTrackDialog.CallBack() {
                            @Override
                            public void confirmClick() {
                                Map<String, String> params = new IdentityHashMap<>();
                                params.put("content", location.content);
                                params.put("point_id", location.id);
                                params.put("auth_id", location.user_id);
                                // Sends the content, point id and author id. On code 0 the caller
                                // receives report=true with RESULT_OK, and the screen finishes.
                                GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v3/local/report-hole", params, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                                    @Override
                                    public void requestSucceed(DeletePointResult result) throws Exception {
                                        if (result != null) {
                                            MyToast.makeText(context, result.data.info);
                                            if (result.code == 0) {
                                                Intent intent = new Intent();
                                                intent.putExtra("report", true);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                                iv_delete.setImageResource(R.mipmap.icon_more_hor);
                                            }
                                        }
                                    }

                                    @Override
                                    public void requestFailed() {
                                        iv_delete.setImageResource(R.mipmap.icon_more_hor);
                                    }
                                });
                            }

                            @Override
                            public void noClick() {
                                iv_delete.setImageResource(R.mipmap.icon_more_hor);
                            }
                        });
                        reportDialog.show(getSupportFragmentManager(), "");
                        MobclickAgent.onEvent(context,"Moment_report_click");

                    } else {
                        //删除
                        final SaveTrackDialog deleteDialog = SaveTrackDialog.getInstance();
                        deleteDialog.setData(context, getString(R.string.dele_tree_holo), getString(R.string.sure), getString(R.string.not), new SaveTrackDialog.CallBack() {
                            @Override
                            public void confirmClick() {
                                // A point without a user_id returns its position and info and
                                // finishes at once. The delete request below is still sent with
                                // location.id.
                                if (TextUtils.isEmpty(location.user_id)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("position", position);
                                    intent.putExtra("info", info);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                Map<String, String> param = new IdentityHashMap<>();
                                param.put("point_id", location.id);
                                // On code 0 the caller receives the position. If flag is set, the
                                // location is marked with deleteOradd and posted on EventBus
                                // before the screen finishes.
                                GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v3/track/del-point2", param, DeletePointResult.class, new BaseRequest<DeletePointResult>() {
                                    @Override
                                    public void requestSucceed(DeletePointResult result) throws Exception {
                                        if (result != null) {
                                            MyToast.makeText(context, result.data.info);
                                            if (result.code == 0) {
                                                Intent intent = new Intent();
                                                intent.putExtra("position", position);
                                                setResult(RESULT_OK, intent);
                                                if (flag) {
                                                    location.deleteOradd = true;
                                                    EventBus.getDefault().post(location);
                                                }
                                                finish();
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
                        deleteDialog.show(getSupportFragmentManager(), "");
                        MobclickAgent.onEvent(context,"Moment_delete_click");

                    }
                }else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    finish();
                    MobclickAgent.onEvent(getContext(),"Login_home");
                }
                break;
            case R.id.tv_city:
                // The latitude and longitude strings are parsed as Doubles. The street chosen
                // there comes back through onActivityResult.
                SearchLocationAct.lanuch(this, Double.valueOf(location.latitude), Double.valueOf(location.longitude));
                break;
            case R.id.ll_avatar:
                // Anonymous authors have no profile to open, so a notice is shown instead.
                if (location.anonymous!=1)
                    PersonalCenterActivity.viewProfile(context, location.user_id);
                else
                    MyToast.makeText(context, getString(R.string.center_notice));
                break;
        }
    }

    /**
     * Reverse-geocodes the point's coordinates off the main thread. onPostExecute runs on the UI
     * thread, where it both shows the address and stores it in location.street.
     */
    private class LocationTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {
            String address = GeoCoderUtil.getAddress(context, new LatLng(Double.valueOf(location.latitude),Double.valueOf(location.longitude)));
            return address;
        }

        @Override
        protected void onPostExecute(String s) {
            binding.tvCity.setText(s);
            location.street=s;
        }
    }
    LocationTask locationTask;


    /**
     * Only request code 15 with non-null data is handled. The returned street is shown and stored
     * in location, and it is uploaded only when the point already has an id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            switch (requestCode) {
                case 15:
                    String street=data.getStringExtra("location");
                    binding.tvCity.setText(street);
                    location.street=street;
                    if (!TextUtils.isEmpty(location.id))
                        updateLocation(street);
                    break;
            }
        }
    }

    /**
     * Uploads the edited street with where, flag "0", the coordinates and the point id. The server
     * message is shown only on code 0, and failures are ignored.
     */
    private void updateLocation(String street){
        Map<String,String> param=new IdentityHashMap<>();
        param.put("where", String.valueOf(where));
        param.put("flag", "0");
        param.put("info",street);
        param.put("lon",location.longitude);
        param.put("lat",location.latitude);
        param.put("id",location.id);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v3/track/up-street", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
            @Override
            public void requestSucceed(TrackDeleteBean result) throws Exception {
                if (result!=null&&result.code==0){
                    MyToast.makeText(context,result.data.info);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * Unregistering before super.onDestroy stops share events from reaching this screen after it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * With BACKGROUND mode this may run off the main thread, so it only stores state and leaves
     * the view update to setCountHandler. An empty count is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackDeleteBean shareBean) {
        if (!TextUtils.isEmpty(shareBean.data.count)){
            this.shareBean=shareBean;
            location.share=shareBean.data.count;
            setCountHandler.sendEmptyMessage(1);
        }
    }

    // 在主线程刷新分享数
    private Handler setCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is ever sent. It reads the shareBean that the subscriber assigned
            // just before sending.
            if (msg.what == 1) {
                binding.tvShare.setText(shareBean.data.count);
            }
        }
    };
}
