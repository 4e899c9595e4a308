/*
 * Feeds a ListView of trip posts and event banners from a list of Topic objects, and picks one of
 * two row layouts from each topic's status. getView inflates or recycles a row. For a post row,
 * bindData then fills in the image, headcount, route, date range, author, relative time, distance
 * from the cached user position and location text. Each clickable child carries an int pair tag of
 * action kind and position, which onClick reads to open details, toggle a bookmark on the server,
 * open a profile or open the events page. Missing location text comes from asynchronous reverse
 * geocoding, which writes into the Topic and triggers a rebind.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.rallaro.rallaro.activity.ActiveActivity;
import com.rallaro.rallaro.activity.LoginStepOneActivity;
import com.rallaro.rallaro.activity.MainActivity;
import com.rallaro.rallaro.activity.PersonalInfoMiniActivity;
import com.rallaro.rallaro.activity.PostingDetailsActivity;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.utils.DiffUtil;
import com.rallaro.rallaro.utils.StringUtil;
import com.rallaro.rallaro.utils.TripModeIdUtil;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TopicListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Row kinds returned by getItemViewType; VIEW_TYPE is their count, so the ListView only hands
	 * back recycled views of the same kind.
	 */
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_ACTIVITY = 1;
	private static final int VIEW_TYPE = 2;

	private List<Topic> datas;
	private Context mContext;
	private LayoutInflater mInflater;
    /**
     * Shared application cache, read for the user's last known latitude and longitude when
     * computing distances.
     */
    private Map<String, Object> cache;
    /**
     * Count of past partners shown in the empty-state panel; 0 selects the plain empty message
     * instead.
     */
    private int total = 0;
    
    /**
     * timeFormat parses post creation times and format parses trip start and end days; format1 to
     * format3 print a full date, month and day, or day only, for the compact range built in
     * getDate.
     */
    private static final SimpleDateFormat timeFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat format1 =new SimpleDateFormat("yyyy年MM月dd日");
    private static final SimpleDateFormat format2 =new SimpleDateFormat("MM月dd日");
    private static final SimpleDateFormat format3 =new SimpleDateFormat("dd日");
    
    private static final int[] COST_ICONS = {
		    R.drawable.poor_click,
    		R.drawable.tight_click,
    		R.drawable.right_click,
    		R.drawable.luxury_click,
    		R.drawable.enjoy_click,
    		};
    
    /**
     * Five spending-level labels, ordered from budget travel to lavish.
     */
    private static final String[] COST_TEXTS = {
    			"穷游",
    			"紧凑",
    			"适度",
    			"享受",
    			"土豪",
    		};

	public TopicListAdapter(Context context,
			List<Topic> data)
	{
		mContext = context;
		datas = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context's application must be MainApplication, or this cast throws
		// ClassCastException.
		cache = ((MainApplication)context.getApplicationContext()).getCache();
	}

	@Override
	public int getItemViewType(int position)
	{
		String status = datas.get(position).getStatus();
		// A missing or non-numeric status leaves -1, so the row falls back to the normal layout;
		// parseInt also throws NumberFormatException for null, so a null status lands here too.
		int status_int = -1;
		try {
			status_int = Integer.parseInt(status);
		} catch (NumberFormatException e) {
			
		}
		// status 7 marks an activity entry
		return status_int == 7 ? TYPE_ACTIVITY : TYPE_NORMAL;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public int getViewTypeCount()
	{
		return VIEW_TYPE;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		int type = getItemViewType(position);
		// The id mirrors the row kind, 0 for posts and 1 for events, and does not identify the
		// topic.
		return type == TYPE_NORMAL ? 0 : 1;
	}
	
	public void setDataList(List<Topic> dataList) {
		// Keeps the caller's list reference rather than a copy, so later changes the caller makes
		// to that list appear on the next refresh.
		datas = dataList;
		notifyDataSetChanged();
	}
	@Override
	public boolean isEnabled(int position)
	{
		Topic topic = datas.get(position);
		// Type -1 marks the placeholder entry, so it cannot be clicked or selected.
		return topic.getType() != -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolderNormal holderNormal = null;
		ViewHolderActivity holderActivity = null;
		int type = getItemViewType(position);

		// Child views are looked up once per inflated row and cached in a holder stored as the
		// view's tag. The else branch only recovers that holder, and the cast matches because the
		// view type count keeps recycled views to their own kind.
		if (convertView == null)
		{
			switch (type)
			{
				case TYPE_NORMAL:
					holderNormal = new ViewHolderNormal();
					convertView = mInflater.inflate(R.layout.post_item, parent,
							false);
					holderNormal.mainView = convertView.findViewById(R.id.post_main);
					
					holderNormal.headerView = (ImageView) convertView
							.findViewById(R.id.user_header);
					// Listeners are attached once at inflation; the tags set on each bind below
					// tell onClick which row was tapped.
					holderNormal.headerView.setOnClickListener(this);
					holderNormal.nullView = convertView.findViewById(R.id.layout_null);
					holderNormal.nullTextView = (TextView) convertView
							.findViewById(R.id.post_null);
					holderNormal.usernameView = (TextView) convertView
							.findViewById(R.id.userName);
					holderNormal.timeView = (TextView) convertView
							.findViewById(R.id.time);
					holderNormal.distanceView = (TextView) convertView
							.findViewById(R.id.distance);
					holderNormal.tripModeTextView = (TextView) convertView
							.findViewById(R.id.trip_mode_text);
					holderNormal.locationView = (TextView) convertView
							.findViewById(R.id.location);
					holderNormal.replyView = (TextView) convertView
							.findViewById(R.id.reply);
					holderNormal.replyView.setOnClickListener(this);
					holderNormal.likeView = (ImageView) convertView
							.findViewById(R.id.img_like);
					holderNormal.likeView.setOnClickListener(this);
					
					
					holderNormal.txt_history = (TextView) convertView
							.findViewById(R.id.txt_history);
					holderNormal.img_run = (ImageView) convertView.findViewById(R.id.ic_run);
					
					holderNormal.img_topic_image = (ImageView)convertView.findViewById(R.id.img_topic_image);
					holderNormal.img_trip_mode = (ImageView)convertView.findViewById(R.id.img_trip_mode);
					holderNormal.txt_cost_type = (TextView)convertView.findViewById(R.id.txt_cost_type);
					holderNormal.txt_partner = (TextView)convertView.findViewById(R.id.txt_partner);
					holderNormal.txt_start_date = (TextView)convertView.findViewById(R.id.txt_start_date);
					holderNormal.txt_path = (TextView)convertView.findViewById(R.id.txt_path);
					holderNormal.txt_trip_mode = (TextView)convertView.findViewById(R.id.txt_trip_mode);
					holderNormal.bg_trip = (RelativeLayout)convertView.findViewById(R.id.bg_trip);
					convertView.setTag(holderNormal);
					break;
				case TYPE_ACTIVITY:
					holderActivity = new ViewHolderActivity();
					convertView = mInflater.inflate(R.layout.item_activity,
							parent, false);
					holderActivity.img_activity = (ImageView) convertView
							.findViewById(R.id.img_activity);
					convertView.setTag(holderActivity);
					break;
			}
		} else
		{
			switch (type)
			{
				case TYPE_NORMAL:
					holderNormal = (ViewHolderNormal) convertView.getTag();
					break;
				case TYPE_ACTIVITY:
					holderActivity = (ViewHolderActivity) convertView.getTag();
					break;
			}
		}

		switch (type)
		{
			case TYPE_NORMAL:

				// Tags are reset on every bind because a recycled view may now show another
				// position; the first element selects the action in onClick.
				holderNormal.replyView.setTag(new int[] { 0, position });
				holderNormal.likeView.setTag(new int[] { 1, position });
				holderNormal.headerView.setTag(new int[] { 2, position });
				// The check reads the first topic, so a list that starts with a type -1 entry
				// makes every normal row render the empty panel and skip bindData.
				if (datas.get(0).getType() == -1)
				{
					holderNormal.mainView.setVisibility(View.GONE);
					holderNormal.nullView.setVisibility(View.VISIBLE);
					// With total 0 the empty message and image show; otherwise the history line
					// shows instead, so total 4 gives "4位小伙伴曾在此结伴!".
					switch (total) {
					case 0:
						holderNormal.nullTextView.setVisibility(View.VISIBLE);
						holderNormal.img_run.setVisibility(View.VISIBLE);
						holderNormal.txt_history.setVisibility(View.GONE);
						break;

					default:
						holderNormal.nullTextView.setVisibility(View.GONE);
						holderNormal.img_run.setVisibility(View.GONE);
						holderNormal.txt_history.setVisibility(View.VISIBLE);
						holderNormal.txt_history.setText(total + "位小伙伴曾在此结伴!");
						break;
					}
					return convertView;
				}
				holderNormal.mainView.setVisibility(View.VISIBLE);
				holderNormal.nullView.setVisibility(View.GONE);
				bindData(holderNormal, position);
				break;
			case TYPE_ACTIVITY:
				// Event rows only load the banner from getHdimg; kind 10 in the tag maps to
				// opening the events page in onClick.
				holderActivity.img_activity.setTag(new int[] { 10, position });
				Picasso.with(mContext)
				.load(datas.get(position).getHdimg())
		        .into(holderActivity.img_activity);
				break;
		}
		return convertView;
	}
	
	private void bindData(ViewHolderNormal holderNormal, int position)
	{
		Topic topic = datas.get(position);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		// An empty or null image URL falls back to the default drawable, and setting it explicitly
		// also replaces whatever a recycled view was showing.
		if (!TextUtils.isEmpty(topic.getTopic_image()))
		{
			Picasso.with(mContext).load(topic.getTopic_image()).placeholder(R.drawable.ic_topic_default).into(holderNormal.img_topic_image);
		} else {
			holderNormal.img_topic_image.setImageResource(R.drawable.ic_topic_default);
		}
		ForegroundColorSpan fGreen = new ForegroundColorSpan(Color.rgb(255, 255,  255));
		ForegroundColorSpan fGreen1 = new ForegroundColorSpan(Color.rgb(255, 255,  255));
		
		String has = "已有 ";
		String need = "还需 ";
		String space = "   ";
		String hasNumber = topic.getAll_number()+"人";
		String needNumber = topic.getNow_number()+"人";
		String str = has + hasNumber + space + need + needNumber;
		// Builds the headcount line and colours only the two labels white over the teal base
		// colour. With all_number 3 and now_number 2 the text is "已有 3人   还需 2人": the first span
		// covers 0 to 3, and the second starts at 3 + 2 + 3 = 8 and ends at 8 + 3 = 11.
		SpannableStringBuilder style=new SpannableStringBuilder(str);  
		style.setSpan(fGreen1, 0, has.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
		style.setSpan(fGreen, has.length() + hasNumber.length() + space.length(), has.length() + hasNumber.length() + space.length() + need.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holderNormal.txt_partner.setTextColor(Color.parseColor("#0ac7b3"));
		holderNormal.txt_partner.setText(style);
		
		// A non-empty trip path is shown with its spaces turned into dashes; otherwise the route
		// is the start city and end city joined by a dash.
		if (topic.getTrippath() != null && !topic.getTrippath().getPath().equals("")) {
			holderNormal.txt_path.setText(topic.getTrippath().getPath().replace(" ", "-"));
		} else {
			holderNormal.txt_path.setText(topic.getScity_name() + "-" +topic.getEcity_name());
		}
		
		// Shows the compact date range, then the inclusive day count, with bullet separators after
		// each.
		holderNormal.txt_start_date.setText(getDate(topic.getSdate(), topic.getEdate()) + " • "+getDateDiff(topic.getSdate(), topic.getEdate())+"天 • ");
		
		String cost_text = "";
		// Cases fall through, so cost type "3" runs three appends and yields three yuan signs; any
		// other value leaves the string empty. The label is then set to GONE, so it takes no space
		// in the row.
		switch (topic.getCost_type()) {
		case "5": cost_text+="￥";
		case "4": cost_text+="￥";
		case "3": cost_text+="￥";
		case "2": cost_text+="￥";
		case "1": cost_text+="￥";
			break;

		default:
			break;
		}
		holderNormal.txt_cost_type.setText(cost_text);
		holderNormal.txt_cost_type.setVisibility(View.GONE);
		// The trip mode must be non-null here; its id picks both the icon and the row background
		// through TripModeIdUtil.
		holderNormal.txt_trip_mode.setText(topic.getTripmode().getName());
		holderNormal.img_trip_mode.setImageResource(TripModeIdUtil.getTRIP_MODE_ICONS_CLICK(topic.getTripmode().getId()));
		holderNormal.bg_trip.setBackgroundResource(TripModeIdUtil.getBackgroundDrawable(topic.getTripmode().getId()));

		// No user or an empty avatar URL shows the default head, and a failed download also falls
		// back to it.
		if (topic.getUser() == null || "".equals(topic.getUser().getAvatar())) {
			Picasso.with(mContext).load(R.drawable.head_img_default)
			.into(holderNormal.headerView);
		} else {
			Picasso.with(mContext).load(topic.getUser().getAvatar())
					.error(R.drawable.head_img_default)
					.into(holderNormal.headerView);
		}

		holderNormal.usernameView.setText(topic.getUser_name());

		if (topic.getCtime() != null
		        & !"".equals(topic.getCtime()))
		{
			holderNormal.timeView.setText(getTimeDiff(topic.getCtime()));
		}

		
		// Distance needs both cached coordinates. They are stored as objects, so each is turned
		// into a string and parsed, and the topic's own coordinates must parse as doubles or
		// parseDouble throws; without a cached position the text reads "未知".
		if (cache.get("latitude") != null && cache.get("longitude") != null) {
			holderNormal.distanceView.setText(DiffUtil.getDistance(Double.parseDouble(cache.get("latitude")+""), Double.parseDouble(cache.get("longitude")+""), Double.parseDouble(topic.getLatitude()), Double.parseDouble(topic.getLongitude())));
		} else {
			holderNormal.distanceView.setText("未知");
		}

		// Zero replies shows the label "评论" in place of a count.
		if (topic.getReplies().equals("0")) {
			holderNormal.replyView.setText("评论");
		} else {
			holderNormal.replyView.setText(topic.getReplies());
		}

		if (topic.getCollectStatus() == 0)
		{
			holderNormal.likeView.setImageResource(R.drawable.btn_like_normal);
		} else
		{
			holderNormal.likeView.setImageResource(R.drawable.btn_like_click);
		}
		
		// A null location clears the text and starts reverse geocoding. Once the callback stores a
		// location, the rebind takes the first branch, so each topic is looked up again on every
		// bind until it has a location.
		if (topic.getLocation() != null) {
			holderNormal.locationView.setText(StringUtil.replaceCityString(topic.getLocation()));
		} else {
			holderNormal.locationView.setText("");
			geocode(topic);
		}
		
	}
	
	/**
	 * 得到两个日期相隔的天数（含首尾）
	 * @param startDateStr
	 * @param endDateStr
	 * @return
	 */
	private long getDateDiff(String startDateStr, String endDateStr) {
		// Starts at 1 so a same-day trip counts as one day. If parsing fails, the Calendars keep
		// the current time, so the difference is near zero and the result stays 1.
		long dateDiff = 1;
        Calendar startDate = Calendar.getInstance();  
        Calendar endDate = Calendar.getInstance();  
        try
		{
			startDate.setTime(format.parse(startDateStr));
			endDate.setTime(format.parse(endDateStr));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
        long diff = endDate.getTimeInMillis() - startDate.getTimeInMillis();//这样得到的差值是毫秒级别
        // Whole days between start and end plus one, counting both ends: an end two days after the
        // start gives 2 days of milliseconds, and 2 + 1 = 3.
        if (diff != 0) {
        	dateDiff = diff / (1000 * 60 * 60 * 24);
        	dateDiff ++;
        }
        return dateDiff;
    }
	
	/**
	 * Prints the start date in full, then appends only the end fields that differ. A different
	 * year prints the full end date, a different month prints month and day, a different day
	 * prints only the day, and the same day appends nothing.
	 */
	private String getDate(String startDateStr, String endDateStr) {
		String result = "";
        Calendar startDate = Calendar.getInstance();  
        Calendar endDate = Calendar.getInstance();  
        try
		{
			startDate.setTime(format.parse(startDateStr));
			endDate.setTime(format.parse(endDateStr));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		result+= format1.format(startDate.getTime());
		if (startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR)) {
			result+="-"+format1.format(endDate.getTime());
		} else {
			if (startDate.get(Calendar.MONTH) != endDate.get(Calendar.MONTH)) {
				result+="-"+format2.format(endDate.getTime());
			} else {
				if (startDate.get(Calendar.DAY_OF_MONTH) != endDate.get(Calendar.DAY_OF_MONTH)) {
					result+="-"+format3.format(endDate.getTime());
				}
			}
		}
        return result;
    }

	/**
	 * Turns a creation time into a relative label from the seconds elapsed: under 5 minutes "刚刚",
	 * under an hour minutes, under a day hours, under 30 days days. Beyond that, a whole multiple
	 * of 30 days shows months, so 60 days gives "2月前" while 45 days gives "45天前". Unparsable input
	 * returns an empty string.
	 */
	private String getTimeDiff(String time)
	{
		String result = "";
		Date date = new Date();
		long current = date.getTime();
		Date tempDate;
		try
		{
			tempDate = timeFormat.parse(time);
			long orgi = tempDate.getTime();
			long diff = (current - orgi) / 1000;
			if (diff < 5 * 60)
			{
				result = "刚刚";
			} else if (diff < 60 * 60)
			{
				// For example, 4000 seconds gives 4000 / 60 = 66, shown as "66分钟前".
				result = (diff / 60) + "分钟前";
			} else if (diff < 60 * 60 * 24)
			{
				result = (diff / 60 / 60) + "小时前";
			} else if (diff < 60 * 60 * 24 * 30)
			{
				result = (diff / 60 / 60 / 24) + "天前";
			} else
			{
				long i = diff / 60 / 60 / 24;
				if (i % 30 == 0)
				{
					result = i / 30 + "月前";
				}else
					result = i + "天前";
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onClick(View v)
	{
		// Every view routed here must carry the int array of action kind and position set in
		// getView.
		int[] tags = (int[]) v.getTag();

		switch (tags[0])
		{
			case 0://评论
				MobclickAgent.onEvent(mContext, "Main_PostingDetails");
				// The startActivityForResult call casts mContext, so this action needs the adapter
				// to be built with an Activity context; request code 1 identifies the reply screen
				// to that Activity.
				Intent intent = new Intent(mContext,
						PostingDetailsActivity.class);
				intent.putExtra("IS_REPLY", true);
				intent.putExtra("TOPIC_ID", datas.get(tags[1]).getId());
				((android.app.Activity) mContext).startActivityForResult(intent, 1);
				break;
			case 1:
				addOrCancalLikeTopic((ImageView)v, datas.get(tags[1]));
				break;
			case 2://头像点击进入到用户页面
				User user = datas.get(tags[1]).getUser();
				if(user != null){
					Intent intent2 = new Intent(mContext,PersonalInfoMiniActivity.class);
					// The profile screen is opened with the author's phone number.
					intent2.putExtra("PHONE",datas.get(tags[1]).getUser().getPhone());
					mContext.startActivity(intent2);
				}
				break;
			// 热门活动
			case 10:
				// Only the name comes from the tapped topic; the events page opens without any
				// data from it.
				Toast.makeText(mContext, datas.get(tags[1]).getHdname(),
				        Toast.LENGTH_LONG).show();
				Intent intent2 = new Intent(mContext, ActiveActivity.class);
				mContext.startActivity(intent2);
				break;
			default:
				break;
		}

	}
	
	private void addOrCancalLikeTopic(final ImageView v, final Topic topic){
		// An empty stored token sends the user to login instead of calling the server.
		String token = SharedPreferencesUtil.readToken(mContext);
		if ("".equals(token)) {
			Intent intent = new Intent(mContext,LoginStepOneActivity.class);
			mContext.startActivity(intent);
		} else {
			User user = SharedPreferencesUtil.readUser(mContext);
			// Ids are compared as strings, so the stored uid is turned into text first; an author
			// cannot bookmark their own topic.
			if (topic.getUser_id().equals(user.getUid()+"")) {//我是自己,不能收藏自己的帖子
				Toast.makeText(mContext, "不能收藏自己的帖子", Toast.LENGTH_LONG).show();
			} else {
				String urlString = "";
				// The current status picks the collect or uncollect endpoint, both given the topic
				// id as topic_id.
				if(topic.getCollectStatus() == 0) {//没有收藏
					urlString = RallaRoProtocol.getUrl(mContext, "topic/collect", new String[]{"topic_id"},
							new String[]{topic.getId()});
				} else {
					urlString = RallaRoProtocol.getUrl(mContext, "topic/uncollect", new String[]{"topic_id"},
							new String[]{topic.getId()});
				}
				AbHttpUtil.getInstance(mContext).get(urlString, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content, String httpTag) {
						Gson gson = new Gson();
		      			Result result = gson.fromJson(content, Result.class);
		      			// Only result code 0 counts as success; any other code, like a failed
		      			// request, leaves the icon and the stored status unchanged.
		      			if(result.getCode() == 0){
		      				// The success branch reads the same status again to choose icon and
		      				// message, then flips it, so the next tap and the next bind follow it.
		      				if(topic.getCollectStatus() == 0) {//没有收藏
		      					MobclickAgent.onEvent(mContext, "Main_PostingCollect");
		      					Toast.makeText(mContext, "帖子收藏成功", Toast.LENGTH_LONG).show();
			      				v.setImageResource(R.drawable.btn_like_click);
			      				topic.setCollectStatus(1);
		      				} else {
		      					MobclickAgent.onEvent(mContext, "Main_PostingCollectCancel");
		      					Toast.makeText(mContext, "帖子取消收藏成功", Toast.LENGTH_LONG).show();
			      				v.setImageResource(R.drawable.btn_like_normal);
			      				topic.setCollectStatus(0);
		      				}
		      			}
					}
					
					@Override
					public void onFailure(int statusCode, String content, Throwable error) { }
				});
			}
		}
	}
	
	/**
	 * Reverse geocodes the topic's coordinates, which must parse as doubles or parseDouble throws
	 * before any request is sent.
	 */
	private void geocode(final Topic topic) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			//返回地址描述信息
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// rCode 0 is taken as success; the city is preferred over the province, and either
				// one is prefixed with "我在".
				if (rCode == 0) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						if (!"".equals(result.getRegeocodeAddress().getCity())) {
							topic.setLocation("我在" + result.getRegeocodeAddress().getCity());
						} else if (!"".equals(result.getRegeocodeAddress().getProvince())) {
							topic.setLocation("我在" + result.getRegeocodeAddress().getProvince());
						}
						// Refreshing only when a location was stored avoids a rebind that would
						// start another lookup for the same topic.
						if (topic.getLocation() != null) {
							notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) { }
		});
		LatLonPoint latlng = new LatLonPoint(Double.parseDouble(
				topic.getLatitude()), Double.parseDouble(topic.getLongitude()));
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latlng, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * Caches the child views of a post row so each bind avoids repeated findViewById calls.
	 */
	class ViewHolderNormal
	{
		
		TextView 	distanceView, usernameView, 
					timeView, replyView, locationView, tripModeTextView, nullTextView, txt_history;
		View mainView, nullView;
		ImageView headerView, likeView, img_run, img_topic_image,img_trip_mode;
		RelativeLayout bg_trip;
		TextView 	txt_cost_type, txt_partner, txt_start_date, txt_path, txt_trip_mode;
	}

	class ViewHolderActivity
	{
		ImageView img_activity;
	}
	
	/**
	 * Inserts into the backing list without notifying, so the row appears only after the caller
	 * calls notifyDataSetChanged; the list passed in must support add.
	 */
	public void addHuodong(int position, Topic huodong)
	{
		datas.add(position, huodong);
	}
}
