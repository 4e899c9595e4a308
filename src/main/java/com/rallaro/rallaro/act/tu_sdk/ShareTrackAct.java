package com.rallaro.rallaro.act.tu_sdk;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.ActShareTrackBinding;
import com.rallaro.rallaro.frg.ShareDataFrg;
import com.rallaro.rallaro.frg.ShareDateFrg;
import com.rallaro.rallaro.frg.SharePhotoFrg;
import com.rallaro.rallaro.frg.ShareTrackFrg;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ShareTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareTrackAct extends BaseActivity implements View.OnClickListener ,
        CropShareTrackListener ,ShareOpenDialog.clickCallBack{
    private ActShareTrackBinding binding;
    private String user_id;
    /**
     * Read from the flag extra, default 0. With 0, getRequest sends trip_id and the date fragment
     * gets the bean. With any other value, the date is sent as day_detail, and with 1 it is also
     * passed to the fragments.
     */
    private int flag;///0总览,1日分享
    private String trip_id;
    private String date;
    /**
     * Sent with every track request. A value of 1 together with a non-empty trip_id makes a
     * successful share call requestTotalShare.
     */
    private int where;//0 个人行程跳转，1自动生成行程跳转
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private LoginAdapter adapter;
    /**
     * Index of the selected page, kept by onPageSelected. It starts at 0 to match
     * setCurrentItem(0) and picks the analytics event when share is pressed.
     */
    private int curentPos;///当前页
    /**
     * Tab labels in page order, so index i of this array matches ViewPager position i in setStyle
     * and onClick.
     */
    private TextView tabViews[];
    private ShareOpenDialog shareOpenDialog;//分享界面
    /**
     * Taken from GApp in onCreate and handed only to the track fragment.
     */
    private Bitmap bitmap;
    /**
     * Last non-null image passed to onCropBitmap; initShareMesage wraps it, so it must be set
     * before a platform is chosen.
     */
    private Bitmap cropBitmap;
    /**
     * Null when the screen is started through the date overload of lanuch; used only by the date
     * fragment when flag is 0.
     */
    private TrackDayBean bean;

    private UMImage umImage;/////分享图片

    /**
     * Bound to the thread that creates the activity, so the dialog and toast are created there
     * whatever thread calls onCropBitmap. A message of 1 opens the share dialog and -1 shows a
     * hint to choose a picture.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                // The boolean given to the dialog is whether the device language is Chinese, the
                // same test onClickCallBack uses to map each button to a platform.
                if (!ReadPhoneInfo.isZh(context)){
                    shareOpenDialog = new ShareOpenDialog(context, false, ShareTrackAct.this);
                }else{
                    shareOpenDialog = new ShareOpenDialog(context, true, ShareTrackAct.this);
                }
                // Back press does not close the dialog; onResult dismisses it after a successful
                // share.
                shareOpenDialog.setCancelable(false);
                try {
                    // show throws IllegalStateException once the activity has saved its state; the
                    // exception is caught and the dialog is simply not shown.
                    shareOpenDialog.show(getSupportFragmentManager(), "");
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
            }else if(msg.what == -1){
                MyToast.makeText(context,getString(R.string.share_choose_pic));
            }
        }
    };

    /**
     * Starts the screen with a date and no trip_id or bean. Pair it with a non-zero flag, because
     * getRequest sends the date only when flag is not 0.
     */
    public static void lanuch(Activity activity, String user_id,int flag,String date,int where){
        Intent intent=new Intent(activity,ShareTrackAct.class);
        intent.putExtra("user_id",user_id);
        intent.putExtra("flag",flag);
        intent.putExtra("date",date);
        intent.putExtra("where",where);
        activity.startActivity(intent);
    }
    /**
     * Starts the screen with a trip_id and a serializable TrackDayBean and no date. Pair it with
     * flag 0, because getRequest sends trip_id only in that case.
     */
    public static void lanuch(Activity activity, TrackDayBean bean, String user_id,int flag,String trip_id,int where){
        Intent intent=new Intent(activity,ShareTrackAct.class);
        intent.putExtra("user_id",user_id);
        intent.putExtra("flag",flag);
        intent.putExtra("trip_id",trip_id);
        intent.putExtra("bean",bean);
        intent.putExtra("where",where);
        activity.startActivity(intent);
    }

 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     StatuesBarUtil.setStatuesBar(this);
     binding= DataBindingUtil.setContentView(this, R.layout.act_share_track);
     user_id=getIntent().getStringExtra("user_id");
     flag=getIntent().getIntExtra("flag",0);
     date=getIntent().getStringExtra("date");
     trip_id=getIntent().getStringExtra("trip_id");
     where=getIntent().getIntExtra("where",0);
     bean=(TrackDayBean)getIntent().getSerializableExtra("bean");
     bitmap=GApp.getBitmap();
     binding.ivBack.setOnClickListener(this);
     binding.ivShare.setOnClickListener(this);
     binding.tvTrack.setOnClickListener(this);
     binding.tvData.setOnClickListener(this);
     binding.tvPic.setOnClickListener(this);
     binding.tvDate.setOnClickListener(this);
     adapter=new LoginAdapter(getSupportFragmentManager());
     binding.viewPager.setAdapter(adapter);
     binding.viewPager.setCurrentItem(0);
     // A limit of 4 keeps all four pages alive, so switching tabs does not rebuild the fragments.
     binding.viewPager.setOffscreenPageLimit(4);
     tabViews=new TextView[]{binding.tvTrack,binding.tvData,binding.tvPic,binding.tvDate};
     binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageSelected(int position) {
             // Restyles the tabs only when the page really changed.
             if(curentPos != position){
                 curentPos=position;
                 setStyle(position);
             }
         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
     });
    // The fragments are created only in this request's success callback, so the pager has no pages
    // until the reply arrives.
    getRequest();
     MobclickAgent.onEvent(getContext() ,"Share_Line_act");
    }

    /**
     * Posts the share parameters and builds the pages from the reply. With flag 1 and a date, it
     * sends flag, where, user_id and day_detail; with flag 0 it sends trip_id in place of
     * day_detail.
     */
    private void getRequest(){
        Map<String,String> param=new IdentityHashMap<>();
        param.put("flag",String.valueOf(flag));
        param.put("where",String.valueOf(where));
        param.put("user_id",user_id);
        if(flag == 0){
            param.put("trip_id",trip_id);
        }else{
            param.put("day_detail",date);
        }
        GNetFactory.getInstance().jsonPostFile(context, "http://api.tripshare.example/v3/user/track-share", param, ShareTrackBean.class, new BaseRequest<ShareTrackBean>() {
            @Override
            public void requestSucceed(ShareTrackBean result) throws Exception {
                // Only code 0 counts as success; a null result, any other code or a failed request
                // leaves the pager without pages.
                if(result!=null&&result.code==0){
                    try {
                        ShareTrackFrg trackFrg=new ShareTrackFrg(result);
                        trackFrg.setBitmap(bitmap);
                        trackFrg.setCropListener(ShareTrackAct.this);
                        fragments.add(trackFrg);
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // user_id; the catch below then drops every page, since setList is never
                        // reached.
                        if(GApp.getUser(context).data.user.id == Integer.parseInt(user_id)){
                            ShareDataFrg dataFrg=new ShareDataFrg(result);
                            dataFrg.setCropListener(ShareTrackAct.this);
                            fragments.add(dataFrg);
                            SharePhotoFrg photoFrg=new SharePhotoFrg(result);
                            photoFrg.setCropListener(ShareTrackAct.this);
                            fragments.add(photoFrg);
                            ShareDateFrg dateFrg=new ShareDateFrg(result);
                            dateFrg.setCropListener(ShareTrackAct.this);
                            fragments.add(dateFrg);
                            // With flag 1 the date goes to three fragments, and the photo fragment
                            // gets neither a date nor the bean.
                            if(flag == 1){
                                trackFrg.setDate(date);
                                dataFrg.setDate(date);
                                dateFrg.setDate(date);
                            }else{
                                dateFrg.setBean(bean);
                            }
                            binding.tvTrack.setVisibility(View.VISIBLE);
                            binding.tvData.setVisibility(View.VISIBLE);
                            binding.tvPic.setVisibility(View.VISIBLE);
                            binding.tvDate.setVisibility(View.VISIBLE);
                        }else{
                            // Another user's track adds only the track page. The tabs become
                            // INVISIBLE, so they still take up layout space.
                            if(flag == 1){
                                trackFrg.setDate(date);
                            }
                            binding.tvTrack.setVisibility(View.INVISIBLE);
                            binding.tvData.setVisibility(View.INVISIBLE);
                            binding.tvPic.setVisibility(View.INVISIBLE);
                            binding.tvDate.setVisibility(View.INVISIBLE);
                        }
                        // The full list is handed to the adapter once, after every page for this
                        // case has been added.
                        adapter.setList(fragments);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * The selected tab gets size 14 and the darker color, and the rest get 12 and the lighter one;
     * for example, position 2 enlarges only tvPic.
     */
    private void setStyle(int position){
        for(int i=0;i<tabViews.length;i++){
            if(position == i){
                tabViews[i].setTextSize(14);
                tabViews[i].setTextColor(getResources().getColor(R.color.color_333333));
            }else {
                tabViews[i].setTextSize(12);
                tabViews[i].setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_track:
                binding.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_data:
                binding.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_pic:
                binding.viewPager.setCurrentItem(2);
                break;
            case R.id.tv_date:
                binding.viewPager.setCurrentItem(3);
                break;
            case R.id.iv_share:
                // Posts the current page index; sharing goes on only when onCropBitmap is later
                // called with an image.
                EventBus.getDefault().post(new TrackTypeBean(curentPos));
                if(curentPos == 0){
                    MobclickAgent.onEvent(getContext() ,"ShareTrackLine_click");
                }else if(curentPos == 1){
                    MobclickAgent.onEvent(getContext() ,"ShareTrackData_click");
                }else if(curentPos == 2){
                    MobclickAgent.onEvent(getContext() ,"ShareTrackPic_click");
                }else {
                    MobclickAgent.onEvent(getContext() ,"ShareTrackDate_click");
                }
                break;
            default:break;
        }
    }

    @Override
    public void onCropBitmap(Bitmap bitmap) {
        // A null bitmap only shows the hint, and cropBitmap keeps its earlier value.
        if(bitmap == null){
            handler.sendEmptyMessage(-1);
        }else{
            cropBitmap=bitmap;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 分享回调
     * @param type
     */
    @Override
    public void onClickCallBack(int type) {
        // Buttons 1, 4 and 5 map to different platforms by device language, 3 maps to WEIXIN in
        // both, and any other value does nothing. For example, button 4 on a non-Chinese device
        // shares to FACEBOOK.
        switch (type){
            case 1:
            {
                if (ReadPhoneInfo.isZh(context)) {
                    initShareMesage(SHARE_MEDIA.QQ);
                    MobclickAgent.onEvent(context, "ScreenShot_share_qq");
                } else {
                    initShareMesage(SHARE_MEDIA.TWITTER);
                    MobclickAgent.onEvent(context, "ScreenShot_share_twitter");
                }
            }
            break;
            case 3:
            {
                initShareMesage(SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(context,"ScreenShot_share_wechat");
            }
            break;
            case 4:
            {
                if (ReadPhoneInfo.isZh(context)){
                    initShareMesage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    MobclickAgent.onEvent(context,"ScreenShot_share_wechatque");
                }else{
                    initShareMesage(SHARE_MEDIA.FACEBOOK);
                    MobclickAgent.onEvent(context,"ScreenShot_share_facebook");
                }
            }
            break;
            case 5:
            {
                if (ReadPhoneInfo.isZh(context)){
                    initShareMesage(SHARE_MEDIA.SINA);
                    MobclickAgent.onEvent(context,"ScreenShot_share_sina");
                }else{
                    initShareMesage(SHARE_MEDIA.INSTAGRAM);
                    MobclickAgent.onEvent(context,"ScreenShot_share_instagram");
                }
            }
            break;
            default:break;
        }
    }

    /**
     * 组装分享内容并发起分享
     */
    private void initShareMesage(SHARE_MEDIA platfrom){
        // Built fresh for each share from the latest crop.
        umImage=new UMImage(context,cropBitmap);
        ShareAction shareAction=new ShareAction(this);
        shareAction.withTitle("RallaRo");
        shareAction.withMedia(umImage);
        // Only SINA gets body text and a target url, and QQ gets only a target url; every other
        // platform gets just the title and image.
        if(platfrom.equals(SHARE_MEDIA.SINA)){
            shareAction.withText("RallaRo");
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }else if(platfrom.equals(SHARE_MEDIA.QQ)){
            shareAction.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallaro.rallaro");
        }
        // The outcome comes back through umShareListener, and some platforms return through
        // onActivityResult, which forwards it to UMShareAPI.
        shareAction.setPlatform(platfrom).setCallback(umShareListener).share();
    }

    UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LOG.d(false,"plat","platform"+platform);
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(context,platform+getString(R.string.share_success),Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context,platform+getString(R.string.share_success),Toast.LENGTH_SHORT).show();
            }
            // shareOpenDialog is already set here, because a share can only start from the
            // dialog's own callback.
            shareOpenDialog.dismiss();
            if(!TextUtils.isEmpty(trip_id) && where == 1){//自动生成行程分享
                requestTotalShare();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform+getString(R.string.share_fail),Toast.LENGTH_SHORT).show();
            if(t!=null){
                LOG.d(false,"throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,platform+getString(R.string.share_cancel),Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reports a finished trip share by trip_id. Both callbacks ignore the outcome, so the user
     * sees nothing either way.
     */
    private void requestTotalShare(){
        Map<String,String> param=new IdentityHashMap<>();
        param.put("trip_id",trip_id);
        GNetFactory.getInstance().jsonPostFile(context ,"http://api.tripshare.example/v3/new-route/trip-route-share" ,param ,BaseResult.class ,new BaseRequest<BaseResult>(){
            @Override
            public void requestSucceed(BaseResult result) throws Exception {

            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI so that platforms which answer through an activity
        // result can reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LOG.d(false,"result","onActivityResult");
    }
}
