/*
 * Binds a list of TopicDetails into rows for a list of collected topics, showing the cover image,
 * partner counts, route, date range, trip mode, author avatar and name, relative post time,
 * distance, reply count and location. getView inflates or reuses a row and tags its reply, like
 * and avatar views with an int pair {action code, position}. bindData then fills the row, and the
 * adapter's single onClick dispatches on that action code. Collecting or uncollecting a topic goes
 * through the login token, an owner check and an HTTP call, and the topic's collect status changes
 * only on success. Rows without a location start an asynchronous reverse geocode that writes a
 * city or province into the topic and refreshes the list.
 */
package com.rallaro.rallaro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.MainApplication;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.LoginStepOneActivity;
import com.rallaro.rallaro.activity.PersonalInfoMiniActivity;
import com.rallaro.rallaro.activity.PostingDetailsActivity;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.model.TopicDetails;
import com.rallaro.rallaro.utils.DiffUtil;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.utils.StringUtil;
import com.rallaro.rallaro.utils.TripModeIdUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the row buttons, so every clickable view must carry an int[]
 * tag whose first element selects the action and whose second is the row position.
 */
public class TopicInUserCollectAdapter extends BaseAdapter implements View.OnClickListener{


    /**
     * Backing list; it may be null, in which case getCount reports zero rows. setDataList replaces
     * the reference rather than copying it.
     */
    private List<TopicDetails> datas;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Application object that supplies the current latitude and longitude used for the distance
     * column.
     */
    private MainApplication app;
    /**
     * Parses the topic creation time for getTimeDiff, in the full date and time pattern.
     */
    private final  static  SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses the start and end dates, which carry no time part, so the two Calendars sit at
     * midnight.
     */
    private final  static  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the range start with year, month and day, and is also used for the end when the year
     * differs.
     */
    private final  static  SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Formats the range end with month and day only, used when the end falls in the same year but
     * a different month.
     */
    private final  static  SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
    /**
     * Formats the range end with the day only, used when only the day differs.
     */
    private final  static  SimpleDateFormat format3 = new SimpleDateFormat("dd日");
    private final  static  int[] COST_ICONS = new int[]{R.drawable.poor_normal,R.drawable.tight_normal,
                                                   R.drawable.right_normal,R.drawable.luxury_normal,R.drawable.enjoy_normal};
    private final static String[] COST_TEXTS = new String[]{"穷游","紧凑","适度","享受","土豪"};

    class ViewHolder{
        ImageView headerView;
        TextView usernameView;
        TextView timeView;
        TextView distanceView;
        TextView replyView;
        ImageView likeView;
        TextView locationView;

        ImageView img_topic_image;
        TextView txt_partner;
        ImageView img_trip_mode;
        TextView txt_cost_type;
        TextView txt_start_date;
        TextView txt_path;
        TextView txt_trip_mode;
        RelativeLayout bg_trip;


    }
    /**
     * Caches the inflater and the application object once, so getView and bindData do not look
     * them up for each row.
     */
    public TopicInUserCollectAdapter(Context context,
                                     List<TopicDetails> datas)
    {
        this.mContext = context;
        this.datas = datas;
        mInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (MainApplication)mContext.getApplicationContext();
    }
    @Override
    public int getCount() {
        // Guards only the count; getItem and bindData index the list directly and rely on getCount
        // having returned a valid range.
        return datas == null? 0: datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across setDataList calls.
        return position;
    }

    /**
     * Replaces the whole list and triggers a rebind of the visible rows.
     */
    public void setDataList(List<TopicDetails> dataList){
        this.datas = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Views and click listeners are looked up and attached only on first inflation; reused
        // rows take their holder from the view tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.topic_in_user_collect_item, parent, false);
            holder.headerView = (ImageView) convertView.findViewById(R.id.user_header);
            holder.headerView.setOnClickListener(this);
            holder.usernameView = (TextView) convertView.findViewById(R.id.userName);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
            holder.replyView = (TextView) convertView.findViewById(R.id.reply);
            holder.replyView.setOnClickListener(this);
            holder.likeView = (ImageView) convertView.findViewById(R.id.btn_like);
            holder.likeView.setOnClickListener(this);
            holder.locationView = (TextView) convertView.findViewById(R.id.location);
            holder.img_topic_image = (ImageView) convertView.findViewById(R.id.img_topic_image);
            holder.img_trip_mode = (ImageView) convertView.findViewById(R.id.img_trip_mode);
            holder.txt_cost_type = (TextView) convertView.findViewById(R.id.txt_cost_type);
            holder.txt_partner = (TextView) convertView.findViewById(R.id.txt_partner);
            holder.txt_start_date = (TextView) convertView.findViewById(R.id.txt_start_date);
            holder.txt_path = (TextView) convertView.findViewById(R.id.txt_path);
            holder.txt_trip_mode = (TextView) convertView.findViewById(R.id.txt_trip_mode);
            holder.bg_trip = (RelativeLayout) convertView.findViewById(R.id.bg_trip);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled row may now show a different
        // position. Codes: 0 opens the reply screen, 2 toggles collection, 3 opens the author
        // profile.
        holder.replyView.setTag(new int[]{0,position});
        holder.likeView.setTag(new int[]{2,position});
        holder.headerView.setTag(new int[]{3,position});
        bindData(holder,position);
        return convertView;
    }


    /**
     * Fills one row from datas[position]. When the topic has no location, it also starts the
     * reverse geocode, whose callback later rebinds the row.
     */
    private void bindData(ViewHolder holder,int position){
        TopicDetails topic = datas.get(position);
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int  pic_width = wm.getDefaultDisplay().getWidth();
        // Loads the cover from its URL with a default placeholder; an empty URL shows the default
        // resource directly.
        if(!TextUtils.isEmpty(topic.getTopic_image())){
            Picasso.with(mContext).load(topic.getTopic_image())
                    .placeholder(R.drawable.ic_topic_default)
                    .into(holder.img_topic_image);
        }else {
            holder.img_topic_image.setImageResource(R.drawable.ic_topic_default);
        }
        //已有人数变化
        ForegroundColorSpan white = new ForegroundColorSpan(Color.rgb(255, 255, 255));
        // Two separate span objects are needed because one span instance can be attached to only
        // one range of a Spannable.
        ForegroundColorSpan white1 = new ForegroundColorSpan(Color.rgb(255, 255, 255));
        String have = "已有 ";
        String need = "还需 ";
        String kong = "   ";
        String havePartner =topic.getAll_number()+"人";
        String needPartner = topic.getNow_number()+"人";
        // Example: all_number 3 and now_number 2 give a string whose two label parts, the first
        // three characters and the three characters after the first count and padding, are painted
        // white. The counts keep the teal colour set on the TextView.
        String target = have + havePartner + kong + need + needPartner;
        SpannableStringBuilder style = new SpannableStringBuilder(target);
        style.setSpan(white1, 0, have.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Start index is have + havePartner + kong. With havePartner "3人" that is 3 + 2 + 3 = 8,
        // so the span covers indices 8 to 11.
        style.setSpan(white, have.length() + havePartner.length() + kong.length(), have.length() + havePartner.length() + kong.length() + need.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txt_partner.setTextColor(Color.parseColor("#0ac7b3"));
        holder.txt_partner.setText(style);
        //线路Path
        if(topic.getTrippath() == null || topic.getTrippath().getPath().equals("")){
            holder.txt_path.setText(topic.getScity_name()+"-"+ topic.getEcity_name());
        }else {
            holder.txt_path.setText(topic.getTrippath().getPath().replace(" ", "-"));
        }
        // Produces the date range, a bullet, the day count with the day suffix, and a trailing
        // bullet.
        holder.txt_start_date.setText(getDate(topic.getSdate(), topic.getEdate())+" \u2022 "+getDateDiff(topic.getSdate(),topic.getEdate())+"天"+" \u2022 ");
        String temp = "";
        // The cases fall through on purpose. Cost type "5" collects all five currency signs down
        // to case "1", "3" yields three, and any other value yields an empty string.
        switch (topic.getCost_type()){

            case "5":
                temp +="￥";
            case "4":
                temp +="￥";
            case "3":
                temp +="￥";
            case "2":
                temp +="￥";
            case "1":
                temp +="￥";

        }

        holder.txt_cost_type.setText(temp);
        // The cost text is computed but the view is hidden.
        holder.txt_cost_type.setVisibility(View.GONE);
        holder.txt_trip_mode.setText(topic.getTripmode().getName());
        // Trip mode id selects both the icon and the row background through TripModeIdUtil.
        holder.img_trip_mode.setImageResource(TripModeIdUtil.getTRIP_MODE_ICONS_CLICK(topic.getTripmode().getId()));
        holder.bg_trip.setBackgroundResource(TripModeIdUtil.getBackgroundDrawable(topic.getTripmode().getId()));

        // With no user or an empty avatar, an empty URI is passed together with options built
        // around the default head image, so the loader still binds this view.
        if (topic.getUser() == null || "".equals(topic.getUser().getAvatar())){
            ImageLoader.getInstance().displayImage("",
                    holder.headerView,
                    ImageLoaderHelper.getDisplayImageOptions(R.drawable.head_img_default));
        }else {
            ImageLoader.getInstance().displayImage(topic.getUser().getAvatar(),
                    holder.headerView,ImageLoaderHelper.getDisplayImageOptions());
        }
        holder.usernameView.setText(topic.getUser_name());
        holder.timeView.setText(getTimeDiff(topic.getCtime()));
        // Distance is shown only when both coordinates are stored in the application. The topic's
        // latitude and longitude strings are parsed as doubles for DiffUtil.
        if (app.getDouble("latitude") != null && app.getDouble("longitude") != null){
            holder.distanceView.setText(DiffUtil.getDistance(app.getDouble("latitude"), app.getDouble("longitude"),
                    Double.parseDouble(topic.getLatitude()), Double.parseDouble(topic.getLongitude())));
        }else {
            holder.distanceView.setText("未知");
        }
        // A reply count of "0" shows the comment label instead of the number.
        if(topic.getReplies().equals("0")){
            holder.replyView.setText("评论");
        }else {
            holder.replyView.setText(topic.getReplies());
        }
        if(topic.getLocation()!=null) {
            holder.locationView.setText("我在" + StringUtil.replaceCityString(topic.getLocation()));
        }else {
            //反向地理编码
            holder.locationView.setText("");
            geocode(topic);
        }
    }

    /**
     * Returns the inclusive day count. Example: dates three days apart give diff = 3 × 86,400,000
     * ms, so days = 1 + 3 = 4; equal dates leave diff 0, so days stays 1. A date that fails to
     * parse leaves its Calendar at the current time.
     */
    private long getDateDiff(String startDateStr,String endDateStr){
        long diff=1,days=1;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            start.setTime(format.parse(startDateStr));
            end.setTime(format.parse(endDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        diff = end.getTimeInMillis() - start.getTimeInMillis();
        // The diff != 0 test only skips the division, since 1 + 0 would give the same result.
        if(diff!=0)
            days = 1+diff/(1000*60*60*24);
        return days;
    }
    /**
     * Builds the range text from the start date and adds only the fields of the end date that
     * differ. Equal dates return just the start; a differing year repeats the full pattern.
     */
    private String getDate(String startDateStr,String endDateStr){
        String result="";
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            start.setTime(format.parse(startDateStr));
            end.setTime(format.parse(endDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result+=format1.format(start.getTime());
        if(start.get(Calendar.YEAR)!=end.get(Calendar.YEAR))
            result+="-"+format1.format(end.getTime());
        else if(start.get(Calendar.MONTH)!=end.get(Calendar.MONTH))
            result+="-"+format2.format(end.getTime());
        else if(start.get(Calendar.DAY_OF_MONTH)!=end.get(Calendar.DAY_OF_MONTH))
            result+="-"+format3.format(end.getTime());
        return result;
    }

    //返回是 多少天 多少月 多少小时前
    private String getTimeDiff(String time){
        // Returns an empty string if the creation time cannot be parsed.
        String result="";
        long now = new Date().getTime();
        try {
            long orgi = timeFormat.parse(time).getTime();
            //秒
            long diff = (now - orgi) / 1000;
            if(diff<5*60)
                result="刚刚";
            else if(diff<60*60)
                result= (diff / 60) + "分钟前";
            else if(diff<24*60*60)
                result= (diff / 60 / 60) + "小时前";
            else if(diff<30*24*60*60)
                result= (diff / 60 / 60 / 24) + "天前";
            else{
                // From 30 days on, an exact multiple of 30 is shown in months, otherwise in days.
                // For example, 60 days gives 2 months, while 45 days stays 45 days.
                diff=(diff / 60 / 60 / 24);
                if(diff%30==0)
                    result= (diff / 30) + "月前";
                else
                    result= diff + "天前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Reads the {action, position} pair that getView or createMenuDialog attached to the
        // clicked view.
        int[] tags = (int[]) v.getTag();
        switch (tags[0]){
            //1.reply 评论按钮
            case 0:
                // Records an analytics event before opening the details screen in reply mode for
                // the topic at that position.
                MobclickAgent.onEvent(mContext, "UserInfo_Collect_PostingDetails");
                Intent intent = new Intent(mContext,PostingDetailsActivity.class);
                intent.putExtra("IS_REPLY",true);
                intent.putExtra("TOPIC_ID",datas.get(tags[1]).getId());
                mContext.startActivity(intent);
                break;
            //2.sub-menu-btn
            case 1:
                // Keeps the clicked view so the dismiss listener can rotate it back later; the
                // view turns 90° and stays there because of fillAfter.
                tempView = v;
                RotateAnimation animation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                v.setAnimation(animation);
                v.startAnimation(animation);
                createMenuDialog(v);
                break;
            //3.like 收藏
            case 2:
                triggerLikeViewClick(v, datas.get(tags[1]));
                break;
            //4.header 头像
            case 3:
                // Opens the mini profile keyed by the author's phone number; a topic without a
                // user does nothing.
                User user = datas.get(tags[1]).getUser();
                if(user!=null){
                    Intent intent2 = new Intent(mContext,PersonalInfoMiniActivity.class);
                    intent2.putExtra("PHONE",datas.get(tags[1]).getUser().getPhone());
                    mContext.startActivity(intent2);
                }
                break;
        }
    }
    /**
     * Menu dialog shared by createMenuDialog and clickListener; only the most recently created
     * dialog is held.
     */
    private Dialog dialog;
    /**
     * Sets the like icon to match the current collect status (0 shows the normal icon), then sends
     * the request that flips it.
     */
    private void triggerLikeViewClick(View v,Topic topic){
        if(topic.getCollectStatus()==0)
            ((ImageView)v).setImageResource(R.drawable.btn_like_normal);
        else
            ((ImageView)v).setImageResource(R.drawable.btn_like_click);
        addOrCancalLikeTopic((ImageView)v, topic);
    }

    private View tempView;
    /**
     * Builds a bottom dialog whose two action buttons copy the trigger view's tag. Dismissing it,
     * whether by a button or by touching outside, rotates tempView from 90° back to 0°.
     */
    private void createMenuDialog(View v){
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_menu_collect, null);
        View editView = view.findViewById(R.id.btn_group);
        editView.setTag(v.getTag());
        editView.setOnClickListener(clickListener);
        View deleteView = view.findViewById(R.id.btn_phone);
        deleteView.setTag(v.getTag());
        deleteView.setOnClickListener(clickListener);
        View cancalView = view.findViewById(R.id.btn_cancal);
        cancalView.setOnClickListener(clickListener);
        dialog = new Dialog(mContext, R.style.dialog_choose_image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RotateAnimation animation = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                tempView.setAnimation(animation);
                tempView.startAnimation(animation);
            }
        });
        dialog.show();

        // Layout attributes are changed after show(), sizing the dialog window to 90% of screen
        // width and 30% of height, pinned to the bottom.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int)(dm.widthPixels * 0.9);
        lp.height = (int)(dm.heightPixels*0.3);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.dialog_choose_anim);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every button dismisses the dialog first, so cancel needs no case of its own and the
            // dismiss listener always runs.
            dialog.dismiss();
            Topic topic = (Topic)v.getTag();

            switch (v.getId()) {
                // Starts a direct call action to the phone number taken from the tagged topic.
                case R.id.btn_phone:
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + topic.getPhone()));
                    mContext.startActivity(phoneIntent);
                    break;
            }
        }
    };

    /**
     * An empty stored token sends the user to the login screen instead. A topic whose user_id
     * equals the stored user's uid only shows a toast, because users cannot collect their own
     * posts.
     */
    private void addOrCancalLikeTopic(final ImageView v, final Topic topic) {
        String token = SharedPreferencesUtil.readToken(mContext);
        if ("".equals(token)) {
            Intent intent = new Intent(mContext, LoginStepOneActivity.class);
            mContext.startActivity(intent);
        } else {
            //checkTopicOwner
            User user = SharedPreferencesUtil.readUser(mContext);
            if (topic.getUser_id().equals(""+user.getUid())){
                Toast.makeText(mContext, "不能收藏自己的帖子", Toast.LENGTH_LONG).show();
            }else {
                String urlString;
                // Status 0 means not yet collected, so the collect endpoint is called; any other
                // value calls uncollect.
                if (topic.getCollectStatus() == 0) {
                    urlString = RallaRoProtocol.getUrl(mContext, "topic/collect", new String[]{"topic_id"}, new String[]{topic.getId()});
                } else {
                    urlString = RallaRoProtocol.getUrl(mContext, "topic/uncollect", new String[]{"topic_id"}, new String[]{topic.getId()});
                }
                AbHttpUtil.getInstance(mContext).get(urlString, new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content, String httpTag) {
                        // The branch reads the status at response time and flips both the status
                        // and the icon, so the local state changes only after the server call
                        // succeeds.
                        if (topic.getCollectStatus() == 0) {
                            Toast.makeText(mContext, "帖子收藏成功", Toast.LENGTH_SHORT).show();
                            v.setImageResource(R.drawable.btn_like_click);
                            topic.setCollectStatus(1);
                        } else {
                            Toast.makeText(mContext, "帖子取消收藏成功", Toast.LENGTH_SHORT).show();
                            v.setImageResource(R.drawable.btn_like_normal);
                            topic.setCollectStatus(0);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                    }
                });
            }

        }
    }

    /**
     * Reverse-geocodes the topic's coordinates with a new GeocodeSearch per call, so each row that
     * lacks a location starts its own request.
     */
    private void geocode(final Topic topic) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only rCode 0 with a formatted address is used. The city is preferred and the
                // province is the fallback, so the topic's location stays null when both are
                // empty.
                if (rCode == 0) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                            topic.setLocation(result.getRegeocodeAddress().getCity());
                        } else if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince())) {
                            topic.setLocation(result.getRegeocodeAddress().getProvince());
                        }
                        // Refreshing the list rebinds this row with a non-null location, which
                        // keeps bindData from geocoding it again.
                        if (topic.getLocation() != null) {
                            notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {}
        };
        //响应逆地理编码
        geocoderSearch.setOnGeocodeSearchListener(listener);
        // The coordinate strings are parsed as doubles, just as in the distance calculation.
        LatLonPoint latlng = new LatLonPoint(Double.parseDouble(topic.getLatitude()), Double.parseDouble(topic.getLongitude()));
        RegeocodeQuery query = new RegeocodeQuery(latlng, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

}
