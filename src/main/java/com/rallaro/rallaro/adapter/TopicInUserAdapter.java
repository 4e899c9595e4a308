/*
 * Binds a list of TopicDetails to rows of the topic_in_user_item layout and handles taps on each
 * row. getView inflates or reuses a row and tags each tappable view with an int pair {action code,
 * list position}. bindData then fills the row: image, partner counts, route, dates, post age,
 * distance and location. onClick reads the tag pair to open details or a profile, or to show a
 * menu or delete dialog. Those dialog buttons lead to HTTP calls that remove or close a topic and
 * refresh the list. The type field switches the header, menu icon and delete route between mode -1
 * and any other value.
 */
package com.rallaro.rallaro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.ab.http.JsonStringHttpResponseListener;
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
import com.rallaro.rallaro.activity.ModifyTopicActivity;
import com.rallaro.rallaro.activity.PersonalInfoMiniActivity;
import com.rallaro.rallaro.activity.PostingDetailsActivity;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.model.TopicDetails;
import com.rallaro.rallaro.utils.DiffUtil;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.utils.StringUtil;
import com.rallaro.rallaro.utils.TripModeIdUtil;
import com.rallaro.rallaro.utils.http.Result;
import com.rallaro.rallaro.view.NoScrollGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TopicInUserAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater;
	private List<TopicDetails> datas;

	private Context mContext;
	
	/**
	 * Application-wide map from MainApplication; bindData reads its "latitude" and "longitude"
	 * entries as the device position for the distance label.
	 */
	private Map<String,Object> cache;

	/**
	 * Parses the creation timestamp in getTimeDiff; the day-only format below parses start and end
	 * dates for getDate and getDateDiff.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 年月日
	 */
	private static final SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");

	/**
	 * 月日
	 */
	private static final SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");

	/**
	 * 日
	 */
	private static final SimpleDateFormat format3 = new SimpleDateFormat("dd日");
	
	
	/**
	 * 0 by default; -1 shows each topic's own user and a delete icon wired to
	 * createDeleteDialog(int). Any other value shows the logged-in user from SharedPreferences and
	 * the edit/close menu.
	 */
	private int type = 0;
 
	private static final int[] COST_ICONS = {
		R.drawable.poor_normal,R.drawable.tight_normal,R.drawable.right_normal,
		R.drawable.luxury_normal,R.drawable.enjoy_normal
	};
	
	private static final String[] COST_TEXTS = {
		"穷游","紧凑","适度","享受","土豪"
	};
	
	
	/**
	 * Both constructors need a Context whose application object is a MainApplication, or the cast
	 * fails; the list is kept by reference, not copied.
	 */
	public TopicInUserAdapter(Context context, List<TopicDetails> data) {
		mContext = context;
		datas = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cache = ((MainApplication) mContext.getApplicationContext()).getCache();
	}
	
	public TopicInUserAdapter(Context context, List<TopicDetails> data,int type) {
		mContext = context;
		datas = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cache = ((MainApplication) mContext.getApplicationContext()).getCache();
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing, but getItem and bindData still assume a
		// non-null list.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces the backing list by reference and redraws; later removals by the delete callbacks
	 * act on this list.
	 */
	public void setDataList(List<TopicDetails> dataList){
		datas = dataList;
		notifyDataSetChanged();
	}
	private Dialog dialog;
	/**
	 * A fresh ViewHolder is built on every call, but for a recycled row it is replaced by the one
	 * stored in the view's tag. The tags are set on every call, not only on inflate, because a
	 * reused row must point at its new position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topic_in_user_item, parent, false);
			holder.headerView = (ImageView) convertView.findViewById(R.id.user_header);
			// One adapter-level listener serves every row; onClick tells buttons and rows apart
			// only by the int[] tag set below.
			holder.headerView.setOnClickListener(this);
			holder.usernameView = (TextView) convertView.findViewById(R.id.userName);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
			holder.replyView = (TextView) convertView.findViewById(R.id.reply);
			holder.replyView.setOnClickListener(this);
			holder.menuView = (ImageView) convertView.findViewById(R.id.btn_menu);
			holder.menuView.setOnClickListener(this);
			holder.locationView = (TextView) convertView.findViewById(R.id.location);

			holder.img_topic_image = (ImageView)convertView.findViewById(R.id.img_topic_image);
			holder.img_trip_mode = (ImageView)convertView.findViewById(R.id.img_trip_mode);

			holder.txt_cost_type = (TextView)convertView.findViewById(R.id.txt_cost_type);
			holder.txt_partner = (TextView)convertView.findViewById(R.id.txt_partner);
			holder.txt_start_date= (TextView)convertView.findViewById(R.id.txt_start_date);
			holder.txt_path = (TextView)convertView.findViewById(R.id.txt_path);
			holder.txt_trip_mode = (TextView)convertView.findViewById(R.id.txt_trip_mode);
			holder.bg_trip = (RelativeLayout) convertView.findViewById(R.id.bg_trip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tag layout is {action, position}. Action 0 is reply, 1 is the edit/close menu, 2 is the
		// header avatar and 3 is delete in mode -1.
		holder.replyView.setTag(new int[]{0,position});
		if(type==-1){
			holder.menuView.setImageResource(R.drawable.btn_menu_delete_selector);
			holder.menuView.setTag(new int[]{3,position});
		}else{
			holder.menuView.setImageResource(R.drawable.btn_menu_selector);
			holder.menuView.setTag(new int[]{1,position});
		}
		holder.headerView.setTag(new int[]{2,position});
		bindData(holder, position);
		return convertView;
	}
	
	/**
	 * Fills one row from datas.get(position). It may start an asynchronous reverse geocode when
	 * the topic has no location, and the result refreshes the list.
	 */
	private void bindData(ViewHolder stub, int position) {
		final TopicDetails topic = datas.get(position);
		
		int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		if(!TextUtils.isEmpty(topic.getTopic_image())){
			Picasso.with(mContext).load(topic.getTopic_image()).placeholder(R.drawable.ic_topic_default).into(stub.img_topic_image);
		}else{
			stub.img_topic_image.setImageResource(R.drawable.ic_topic_default);
		}
		
		 // Both spans are white and mark only the "已有 " and "还需 " labels, while setTextColor below
		 // gives the rest the teal colour. For 3 and 2 people the text is "已有 3人   还需 2人", and the
		 // second span covers characters 8 to 11.
		 ForegroundColorSpan orange = new ForegroundColorSpan(Color.rgb(255, 255, 255));
		 ForegroundColorSpan orange1 = new ForegroundColorSpan(Color.rgb(255, 255, 255));
		// 已有
		String have = "已有 ";
		// 还需
		String need = "还需 ";
		String kong = "   ";
		String havePartner = topic.getAll_number() + "人";
		String needPartner = topic.getNow_number() + "人";
		String target =have+havePartner + kong + need+needPartner;
		SpannableStringBuilder style = new SpannableStringBuilder(target);
		style.setSpan(orange1, 0, have.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(orange, have.length()+havePartner.length()+kong.length(), have.length()+havePartner.length()+kong.length()+ need.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stub.txt_partner.setTextColor(Color.parseColor("#0ac7b3"));
		stub.txt_partner.setText(style);
		
		// A non-empty trip path has its spaces turned into dashes; otherwise the route falls back
		// to start city "-" end city.
		if(topic.getTrippath()!=null&&!topic.getTrippath().getPath().equals("")){
			stub.txt_path.setText(topic.getTrippath().getPath().replace(" ", "-"));
		}else{
			stub.txt_path.setText(topic.getScity_name()+"-"+topic.getEcity_name());
		}
		// Reads as date range • day count 天 •, built from getDate and getDateDiff on the same two
		// date strings.
		stub.txt_start_date.setText(getDate(topic.getSdate(), topic.getEdate())+" • "+getDateDiff(topic.getSdate(), topic.getEdate())+"天"+" • ");
		String temp = "";
		// The cases fall through on purpose: cost type "n" collects n yuan signs, so "3" gives
		// "￥￥￥". Any other value leaves the text empty. The label is then hidden anyway.
		switch (topic.getCost_type()) {
		case "5":
			temp+="￥";
		case "4":
			temp+="￥";
		case "3":
			temp+="￥";
		case "2":
			temp+="￥";
		case "1":
			temp+="￥";
			break;
		}
		stub.txt_cost_type.setText(temp);
		stub.txt_cost_type.setVisibility(View.GONE);
		stub.txt_trip_mode.setText(topic.getTripmode().getName());
		// Icon and background are both looked up by the trip mode id through TripModeIdUtil.
		stub.img_trip_mode.setImageResource(com.rallaro.rallaro.utils.TripModeIdUtil.getTRIP_MODE_ICONS_CLICK(topic.getTripmode().getId()));
		stub.bg_trip.setBackgroundResource(com.rallaro.rallaro.utils.TripModeIdUtil.getBackgroundDrawable(topic.getTripmode().getId()));
		
		if(topic.getUser()!=null&&!"".equals(topic.getUser().getAvatar())){
			Picasso.with(mContext).load(topic.getUser().getAvatar()).error(R.drawable.head_img_default).into(stub.headerView);
		}else{
			Picasso.with(mContext).load(R.drawable.head_img_default).into(stub.headerView);
		}
		// The ImageLoader call here runs after the Picasso request above on the same header view.
		// In mode -1 it uses the topic's user avatar; otherwise it uses the stored logged-in
		// user's avatar.
		if(type==-1){
			if(topic.getUser()!=null&&!"".equals(topic.getUser().getAvatar())){
				ImageLoader.getInstance().displayImage(topic.getUser().getAvatar(), stub.headerView, ImageLoaderHelper.getDisplayImageOptions());
			}else{
				ImageLoader.getInstance().displayImage("", stub.headerView, ImageLoaderHelper.getDisplayImageOptions(R.drawable.head_img_default));
			}
		}else{
			User user = SharedPreferencesUtil
					.readUser(mContext);
			ImageLoader.getInstance().displayImage(user.getAvatar(), stub.headerView, ImageLoaderHelper.getDisplayImageOptions(R.drawable.head_img_default));
		}
		stub.usernameView.setText(topic.getUser_name());
		stub.timeView.setText(getTimeDiff(topic.getCtime()));
		// Distance is shown only when the cache holds both coordinates. They are turned into
		// doubles via their string form, and the topic's latitude and longitude strings must parse
		// as numbers.
		if(cache.get("latitude")!=null&&cache.get("longitude")!=null){
			stub.distanceView.setText(DiffUtil.getDistance(Double.parseDouble(""+cache.get("latitude")), Double.parseDouble(""+cache.get("longitude")), Double.parseDouble(topic.getLatitude()), Double.parseDouble(topic.getLongitude())));
		}else{
			stub.distanceView.setText("未知");
		}
		// A reply count of "0" shows the word for comment instead of a number.
		if(topic.getReplies().equals("0")){
			stub.replyView.setText("评论");
		}else{
			stub.replyView.setText(topic.getReplies());
		}
		// With no location, the label is cleared and geocode is started. When it fills in the
		// location it calls notifyDataSetChanged, so this branch then shows "我在" plus the city.
		if(topic.getLocation()!=null){
			stub.locationView.setText("我在"+StringUtil.replaceCityString(topic.getLocation()));
		}else{
			stub.locationView.setText("");
			geocode(topic);
		}
		// Status "0" shows the normal menu button and "4" the closed-topic icon; onClick treats
		// the same two statuses differently.
		if(type!=-1){
			if(topic.getStatus().equals("0")){
				stub.menuView.setImageResource(R.drawable.btn_menu_selector);
			}else if(topic.getStatus().equals("4")){
				stub.menuView.setImageResource(R.drawable.btn_topic_close);
				
			}
		}
	}

	/**
	 * 获取天的差距
	 * @param startDateStr
	 * @param endDateStr
	 * @return
	 */
	private long getDateDiff(final String startDateStr, final String endDateStr) {
		// Counts trip days inclusively from two yyyy-MM-dd strings, as 1 plus whole days between
		// them. A start three days before the end gives 1 + 3 = 4, and equal dates give 1. If a
		// string fails to parse, its Calendar keeps the current time.
		long defaultDiff = 1;
		Calendar start = Calendar.getInstance();		
		Calendar end = Calendar.getInstance();
		try {
			start.setTime(format.parse(startDateStr));
			end.setTime(format.parse(endDateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long diff = end.getTimeInMillis() - start.getTimeInMillis();

		return diff != defaultDiff ? defaultDiff + (diff / (24 * 60 * 60 * 1000)) : defaultDiff;

	}

	/**
	 * 获取旅行时间
	 * @param startDateStr
	 * @param endDateStr
	 * @return
	 */
	private String getDate(final String startDateStr, final String endDateStr) {
		// Always prints the full start date in 年月日 form, then adds only the end-date parts that
		// differ. A different year adds "-" plus the full end date. The same year but another
		// month adds "-MM月dd日", and the same month adds "-dd日". Identical dates add nothing.
		String result = "";

		Calendar start = Calendar.getInstance();		
		Calendar end = Calendar.getInstance();
		try {
			start.setTime(format.parse(startDateStr));
			end.setTime(format.parse(endDateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		result += format1.format(start.getTime());

		if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)) {
			result += "-" + format1.format(end.getTime());
		} else if (start.get(Calendar.MONTH) != end.get(Calendar.MONTH)) {
			result += "-" + format2.format(end.getTime());
		} else if (start.get(Calendar.DAY_OF_MONTH) != end
				.get(Calendar.DAY_OF_MONTH)) {
			result += "-" + format3.format(end.getTime());
		}
		return result;
	}
	
	/**
	 * Turns a yyyy-MM-dd HH:mm:ss time into a relative age in seconds. Under 300 s gives "刚刚",
	 * under an hour gives minutes and under a day gives hours; 7200 s gives "2小时前". Under 30 days
	 * gives days. Past that, an exact multiple of 30 days becomes months (60 days gives "2月前"),
	 * otherwise days again (61 gives "61天前"). A parse failure returns an empty string.
	 */
	private String getTimeDiff(String time){
		String result = "";
		long now =  new Date().getTime();
		try {
			long orgi = timeFormat.parse(time).getTime();
			long diff = (now-orgi)/1000;
			if(diff<300){
				result="刚刚";
			}else if(diff<3600){
				result=diff/60+"分钟前";
			}else if(diff<86400){
				result=diff/60/60+"小时前";
			}else if(diff<2592000){
				result=diff/60/60/24+"天前";
			}else{
				long days=diff/60/60/24;
				if(days%30==0){
					result=days/30+"月前";
				}else{
					result=days+"天前";
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips findViewById; the gridView field is
	 * never looked up by getView.
	 */
	class ViewHolder {
		ImageView headerView;
		TextView usernameView;
		TextView timeView;
		TextView distanceView;
		ImageView menuView;
		TextView replyView;
		TextView locationView;
		NoScrollGridView gridView;
		ImageView img_topic_image;
		ImageView img_trip_mode;
		TextView txt_cost_type;
		TextView txt_partner;
		TextView txt_start_date;
		TextView txt_path;
		TextView txt_trip_mode;
		RelativeLayout bg_trip;
	}

	/**
	 * Dispatches on tag[0] set in getView and uses tag[1] as the index into datas at tap time.
	 */
	@Override
	public void onClick(View v) {
		int[] tags = (int[])v.getTag();
		Intent intent = null;
		switch (tags[0]) {
		case 0:
			intent = new Intent(mContext,PostingDetailsActivity.class);
			intent.putExtra("IS_REPLY", true);
			intent.putExtra("TOPIC_ID", datas.get(tags[1]).getId());
			mContext.startActivity(intent);
			break;
		case 1:
			// Saved so the dismiss listeners of both menu dialogs can rotate this button back
			// after the dialog closes.
			tempView = v;
			// An open topic (status "0") rotates the menu button 90° and keeps that pose via
			// fillAfter until dismiss rotates it back. A closed topic (status "4") gets only the
			// delete dialog.
			if(datas.get(tags[1]).getStatus().equals("0")){
				// 设置菜单按钮动画
				RotateAnimation animation = new RotateAnimation(0, 90,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(200); // 转换执行的时间间隔
				animation.setFillAfter(true);
				v.setAnimation(animation); // 设置动画
				v.startAnimation(animation); // 开始动画
				createMenuDialog(v);
			}else if(datas.get(tags[1]).getStatus().equals("4")){
				createDeleteDialog(v);
			}
			
			break;
		case 2:
			intent = new Intent(mContext,PersonalInfoMiniActivity.class);
			// In mode -1 the profile opens only when the topic carries a user; otherwise it opens
			// for the logged-in user's stored phone.
			if(type==-1){
				User user = datas.get(tags[1]).getUser();
				if(user!=null){
					intent.putExtra("PHONE",datas.get(tags[1]).getUser().getPhone());
					mContext.startActivity(intent);
				}
			}else{
				intent.putExtra("PHONE", SharedPreferencesUtil.readUser(mContext).getPhone());
				mContext.startActivity(intent);
			}
			break;
		case 3:
			createDeleteDialog(tags[1]);
			break;
		default:
			break;
		}
	}
	
	private View tempView;
	/**
	 * Builds the bottom menu dialog at 90% width and 40% height. The delete, edit and close
	 * buttons copy the menu button's {1, position} tag so clickListener can find the topic. The
	 * dialog is stored in the shared dialog field, which clickListener dismisses.
	 */
	@SuppressWarnings("deprecation")
	private void createMenuDialog(View v){
		View view = LayoutInflater.from(mContext).inflate(R.layout.user_menu_edit, null);

		View deleteView = view.findViewById(R.id.btn_delete);
		deleteView.setTag(v.getTag());
		deleteView.setOnClickListener(clickListener);
		
		View cancalView = view.findViewById(R.id.btn_cancal);
		cancalView.setOnClickListener(clickListener);
		
		View editView = view.findViewById(R.id.btn_edit);
		editView.setTag(v.getTag());
		editView.setOnClickListener(clickListener);
		
		View closeView = view.findViewById(R.id.btn_close);
		closeView.setTag(v.getTag());
		closeView.setOnClickListener(clickListener);
		
		dialog = new Dialog(mContext, R.style.dialog_choose_image);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 设置菜单按钮动画
				RotateAnimation animation = new RotateAnimation(90, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(200); // 转换执行的时间间隔
				animation.setFillAfter(true);
				tempView.setAnimation(animation); // 设置动画
				tempView.startAnimation(animation); // 开始动画
			}
		});
		// Layout params are changed after show(), once the window exists, and overwrite its size
		// and gravity.
		dialog.show();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int)(dm.widthPixels * 0.90); // 宽度
		lp.height = (int)(dm.heightPixels * 0.40); // 高度
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.dialog_choose_anim);
	}
	
	/**
	 * Same setup as createMenuDialog but with only delete and cancel, at 20% of the screen height.
	 * Its dismiss listener also rotates tempView back.
	 */
	@SuppressWarnings("deprecation")
	private void createDeleteDialog(View v){
		View view = LayoutInflater.from(mContext).inflate(R.layout.user_delete_dialog, null);

		View deleteView = view.findViewById(R.id.btn_delete);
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
				// 设置菜单按钮动画
				RotateAnimation animation = new RotateAnimation(90, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(200); // 转换执行的时间间隔
				animation.setFillAfter(true);
				tempView.setAnimation(animation); // 设置动画
				tempView.startAnimation(animation); // 开始动画
			}
		});
		dialog.show();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int)(dm.widthPixels * 0.90); // 宽度
		lp.height = (int)(dm.heightPixels * 0.20); // 高度
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.dialog_choose_anim);
	}
	
	/**
	 * Handles the buttons of both dialogs created above. It dismisses the current dialog first and
	 * then switches on the view id. The cancel button has no tag, but its id matches no case, so
	 * the null tag array is never read.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			int[] position = (int[]) v.getTag();
			switch (v.getId()) {
			case R.id.btn_delete:
				deleteTopic(datas.get(position[1]));
				MobclickAgent.onEvent(mContext, "UserInfo_PostingDelete");
				break;
			case R.id.btn_edit:
				Intent intent = new Intent(mContext,ModifyTopicActivity.class);
				intent.putExtra("TOPIC_ID", datas.get(position[1]).getId());
				((Activity)mContext).startActivityForResult(intent, 0);
				MobclickAgent.onEvent(mContext, "UserInfo_PostingEdit");
				break;
			case R.id.btn_close:
				// After logging the close event, control runs on into default, which only breaks.
				closeTopic(position[1]);
				MobclickAgent.onEvent(mContext, "UserInfo_PostingClose");
			default:
				break;
			}
			
		}
		
	};
	

	
	/**
	 * 删除帖子
	 */
	private void deleteTopic(final Topic topic){
		// Calls topic/remove with the topic id and reads a JSON Result. Only code 0 counts as
		// success, which shows a toast, removes the topic from the list by object equality and
		// refreshes. The count is written into the host activity's tab_btn_blog view, which must
		// exist there.
		String urlString = RallaRoProtocol.getUrl(mContext, "topic/remove", new String[]{"topic_id"}, new String[]{topic.getId()});
		AbHttpUtil.getInstance(mContext).get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content, String httpTag) {
				Result result = new Gson().fromJson(content, Result.class);
				if(result.getCode()==0){
					Toast.makeText(mContext, "帖子删除成功", Toast.LENGTH_SHORT).show();
					datas.remove(topic);
					TopicInUserAdapter.this.notifyDataSetChanged();
					TextView tab_btn_blog = (TextView)((Activity)mContext).findViewById(R.id.tab_btn_blog);
					tab_btn_blog.setText("发帖  "+datas.size());
				}
			}
			
		});
	}
	
	/**
	 * Calls topic/close for the topic at this position. On code 0 it marks the item at the same
	 * index as status "4" and redraws, which swaps in the closed-topic icon. The index is the one
	 * captured when the request was sent.
	 */
	private void closeTopic(final int postion){
		final Topic topic = datas.get(postion);
		String urlString = RallaRoProtocol.getUrl(mContext, "topic/close", new String[]{"topic_id"}, new String[]{topic.getId()});
		AbHttpUtil.getInstance(mContext).get(urlString, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content, String httpTag) {
				Result result = new Gson().fromJson(content, Result.class);
				if(result.getCode()==0){
					datas.get(postion).setStatus("4");
					TopicInUserAdapter.this.notifyDataSetChanged();
				}
			}
			
		});
	}
	
	/**
	 * 反地址解析得到城市字符串
	 * @param topic
	 */
	private void geocode(final Topic topic){
		// Asks the AMap geocoder for the address within 200 m of the topic's coordinates, using
		// AMap coordinates. The listener acts only when rCode is 0 and the result has a formatted
		// address. It stores the city, or the province when the city is empty, on the topic, then
		// refreshes the list.
		final GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if (rCode == 0) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						if(!"".equals(result.getRegeocodeAddress().getCity())){
							topic.setLocation(result.getRegeocodeAddress().getCity());
						}else if (!"".equals(result.getRegeocodeAddress().getProvince())){
							topic.setLocation(result.getRegeocodeAddress().getProvince());
						}
						if (topic.getLocation() != null) {
							TopicInUserAdapter.this.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
			}
		});
		LatLonPoint latlng = new LatLonPoint(Double.parseDouble(topic.getLatitude()),
				Double.parseDouble(topic.getLongitude()));
		RegeocodeQuery query = new RegeocodeQuery(latlng, 200f,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	

	/**
	 * 
	 * 删除提示框
	 * 
	 * @param position
	 */
	private void createDeleteDialog(final int position) {
		// Confirmation dialog used in mode -1; only the sure button sends the delete request,
		// while cancel just closes.
		final Dialog deleteDialog = new Dialog(mContext, R.style.dialog_choose_image);
		View view = mInflater.inflate(R.layout.dialog_delete, null);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				deleteDialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				deleteDialog.dismiss();

				// 删除服务器上的组关系
				Topic topic = (Topic) datas.get(position);
				deleteGroupRelationship(topic);
			}
		});
		TextView dialogHintText = (TextView) view.findViewById(R.id.text_hint);
		dialogHintText.setText("你确实要删除此条约伴贴吗");
		deleteDialog.setContentView(view);
		deleteDialog.show();
	}

	/**
	 * 向服务器发送删除组关系
	 * 
	 * @param topic
	 */
	private void deleteGroupRelationship(final Topic topic) {
		// Calls partner/del with the topic id and its user id. Code 0 shows a toast, removes the
		// topic and writes the new count into the host activity's tab_btn_group view. Any other
		// code shows a failure toast.
		String url = RallaRoProtocol.getUrl(mContext, "partner/del", 
				new String[] { "topic_id", "topic_user" }, 
				new String[] { topic.getId(), topic.getUser_id() });
		AbHttpUtil.getInstance(mContext).get(url, new JsonStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content, String httpTag) {
				Result result = new Gson().fromJson(content, Result.class);
				if(result.getCode()==0){
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					datas.remove(topic);
					TopicInUserAdapter.this.notifyDataSetChanged();
					TextView tab_btn_group = (TextView) ((Activity)mContext).findViewById(R.id.tab_btn_group);
					tab_btn_group.setText("约伴  "+datas.size());
				}else{
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
}
