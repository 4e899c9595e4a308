/*
 * Loads an existing travel topic by the id in the launching intent, fills an edit form with its
 * cities, dates, trip mode, party sizes, cost level and description, and sends the edited values
 * back to the server. Edits arrive through city dialogs, a route screen started for result, a
 * calendar screen whose DateSelectedEvent comes back over CoreBus, and the pickers and cost
 * buttons. enableSubmitButton decides whether submit is clickable, and it also copies the chosen
 * City objects into the city views' tags, which is where submit and submit_ read them. Submitting
 * creates a route through trippath/create unless the stored one still fits, then posts topic/edit
 * and hands the target city back to the caller.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.http.JsonStringHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.calendar.ChooseCalendarActivity;
import com.rallaro.core.calendar.DateSelectedEvent;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.util.CoreBus;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.MainApplication;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.TripModeAdapter;
import com.rallaro.rallaro.model.City;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.model.TopicDetailsResp;
import com.rallaro.rallaro.utils.DBHelper;
import com.rallaro.rallaro.utils.DiffUtil;
import com.rallaro.rallaro.utils.TripModeIdUtil;
import com.rallaro.rallaro.utils.http.Result;
import com.rallaro.rallaro.utils.http.SimpleJSONHttpResponseListner;
import com.rallaro.rallaro.view.CityNameInputDialog;
import com.rallaro.rallaro.view.PickerView;
import com.rallaro.rallaro.view.TripModeFragment;
import com.rallaro.rallaro.view.TripModeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ModifyTopicActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Unselected icons for the five cost levels, indexed 0 to 4 in the same order as the child
	 * views of costTypeContainer and the switchMode indices.
	 */
	private final static int[] costTypeNormal = { R.drawable.poor_normal,
			R.drawable.tight_normal, R.drawable.right_normal,
			R.drawable.enjoy_normal, R.drawable.luxury_normal };
	/**
	 * Selected icons for the same five cost levels; switchMode shows entry i for the chosen index
	 * and the costTypeNormal entry for every other one.
	 */
	private final static int[] costTypeClick = { R.drawable.poor_click,
			R.drawable.tight_click, R.drawable.right_click,
			R.drawable.enjoy_click, R.drawable.luxury_click };

	private TextView chooseDateView;
	private TextView startCityView;
	private TextView targetCityView;
	private TextView customPathView;
	private EditText descView;
	private ViewGroup costTypeContainer;
	private PickerView posting_have, posting_need;
	private CoreBus coreBus;
	private View submitView;
	/**
	 * Set from the loaded topic in bindData and sent as topic_id by submit_; it stays null if the
	 * details request never succeeds.
	 */
	private String topic_id;
	/**
	 * The start and end city ids of the topic as loaded, kept so that submit can tell whether the
	 * route still matches and a new trippath is not needed.
	 */
	private String o_start;
	private String o_target;

	/**
	 * The yyyy-MM-dd form is what goes to the server as sdate and edate; the other three formats
	 * only build the text shown on the date view.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd日");

	private TripModeView selectTripModeView = null;

	private ViewPager viewPager;

	private DBHelper dbHelper = null;

	/**
	 * Holds the cost level sent as cost_type, 1 to 5, because switchMode stores index plus one.
	 */
	private int costType = 3;

	// 城市ID、名字
	private City targetCity = null;
	/**
	 * Current city choices; submit_ reads cities from the view tags instead, so enableSubmitButton
	 * must run after a change to copy these into those tags.
	 */
	private City startCity = null;
	/**
	 * Party sizes sent as all_number and now_number, kept as the picker's text; bindData
	 * overwrites them with the topic's values.
	 */
	private String havePartner = "3";
	private String needPartner = "3";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coreBus = CoreBus.getInstance();
		coreBus.register(this);
		setContentView(R.layout.activity_modify_topic);
		dbHelper = new DBHelper(this);
		initView();
		requestTopicDetails();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		submitView = findViewById(R.id.submit);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		TripModeAdapter tripModeAdapter = new TripModeAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(tripModeAdapter);
		// Pages within this limit stay alive, so the trip mode fragment that bindData looks up can
		// receive its selection.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		chooseDateView = (TextView) findViewById(R.id.edit_date);
		chooseDateView.setOnClickListener(this);
		startCityView = (TextView) findViewById(R.id.edit_start);
		startCityView.setOnClickListener(this);
		// Shows the application's stored city as a first guess; bindData replaces it once the
		// topic loads.
		String currentCity = ((MainApplication) getApplication()).getString("city");
		if (currentCity != null)
			startCityView.setText(currentCity);
		targetCityView = (TextView) findViewById(R.id.edit_target);
		targetCityView.setOnClickListener(this);
		customPathView = (TextView) findViewById(R.id.edit_custom);
		customPathView.setOnClickListener(this);
		descView = (EditText) findViewById(R.id.posting_desc);
		costTypeContainer = (ViewGroup) findViewById(R.id.cost_type_container);
		posting_have = (PickerView) findViewById(R.id.posting_have);
		posting_need = (PickerView) findViewById(R.id.posting_need);
		// Both pickers offer the strings "1" to "30".
		List<String> data = new ArrayList<String>();
		for (int i = 1; i < 31; i++) {
			data.add(i + "");
		}
		posting_have.setData(data);
		posting_have.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				havePartner = text;
				Toast.makeText(ModifyTopicActivity.this,getResources().getString(R.string.have_partner)  + text +getResources().getString(R.string.person),
						Toast.LENGTH_SHORT).show();
				}
			});
		posting_need.setData(data);
		
		posting_need.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				needPartner = text;
				Toast.makeText(ModifyTopicActivity.this,getResources().getString(R.string.need_partner)  + text + getResources().getString(R.string.person),
						Toast.LENGTH_SHORT).show();
				}
			});
		// Each cost button reaches switchMode through onClick with its index, poor 0 up to luxury
		// 4.
		findViewById(R.id.posting_poor).setOnClickListener(this);
		findViewById(R.id.posting_tight).setOnClickListener(this);
		findViewById(R.id.posting_right).setOnClickListener(this);
		findViewById(R.id.posting_enjoy).setOnClickListener(this);
		findViewById(R.id.posting_luxury).setOnClickListener(this);
	}

	/**
	 * 提交
	 */
	private void submit() {
		/*
		 * 1.先更新线路路径ID 2.然后再发布帖子
		 */

		// 先更新线路路径ID
		City startCity = (City) startCityView.getTag();
		City targetCity = (City) targetCityView.getTag();
		String customPath = (String) customPathView.getTag();
		if (customPath == null)
			customPath = "";
		
		String scity="";
		String ecity="";
		String sjingdian_id="";
		String ejingdian_id="";
		if (startCity.getIsJingdian()) {
			sjingdian_id=startCity.getId()+"";
		} else {
			scity = startCity.getId()+"";
		}

		if (targetCity.getIsJingdian()) {
			ejingdian_id=targetCity.getId()+"";
		} else {
			ecity = targetCity.getId()+"";
		}	
				
		
		
		// 如果线路查过不变
		if (customPath != null&&!"".equals(customPath) && o_start.equals(scity) && o_target.equals(ecity)) {
			//直接去提交
			submit_();
		} else {
			//提交去更新
			String path = startCityView.getText().toString() + " "
					+ targetCityView.getText().toString();
			
			// The path text is the two displayed city names joined by a space.
			String url = RallaRoProtocol.getUrl(this, "trippath/create",
					new String[] { "scity", "ecity", "path", "sjingdian_id", "ejingdian_id" }, new String[] { scity,
							ecity, path,sjingdian_id,ejingdian_id });

			AbHttpUtil.getInstance(this).get(url,
					new SimpleJSONHttpResponseListner<String>() {
						@Override
						public void onSuccess(Result result, String data) {
							// The returned route id replaces the tag so that submit_ sends it as
							// trippath_id.
							customPathView.setTag(data);
							submit_();
						}
					});
		}

	}

	/**
	 * 提交
	 */
	private void submit_() {
		// The tag holds a start and end date in yyyy-MM-dd form, set by bindData or onEvent.
		String[] date = (String[]) chooseDateView.getTag();
		City startCity = (City) startCityView.getTag();
		City targetCity = (City) targetCityView.getTag();
		String customPath = (String) customPathView.getTag();
		if (customPath == null){
			customPath = "";
		} 

		// The selected trip mode view's tag is an index into TripModeView.texts, and that text is
		// turned into the mode id sent to the server. selectTripModeView is null until
		// setSelectTripModeView has been called.
		int tripMode = TripModeIdUtil.getTripModeId(TripModeView.texts[(Integer) selectTripModeView
				.getTag()]);
		String desc = descView.getText().toString();

		String scity="";
		String ecity="";
		
		String latitude="0";
		String longitude="0";
		
		// Location comes from the application cache; when no latitude is cached, both coordinates
		// are sent as "0".
		Map<String, Object> cache=((MainApplication) getApplication()).getCache();
		
		if(cache.containsKey("latitude")){
		   latitude= cache.get("latitude").toString();
		   longitude= cache.get("longitude").toString();
		}
		
		
		String sjingdian_id="";
		String ejingdian_id="";
				
		// Cities are split into plain city ids and scenic spot ids the same way as in submit.
		if (startCity.getIsJingdian()) {
			sjingdian_id=startCity.getId()+"";
		} else {
			scity = startCity.getId()+"";
		}

		if (targetCity.getIsJingdian()) {
			ejingdian_id=targetCity.getId()+"";
		} else {
			ecity = targetCity.getId()+"";
		}
		
			
		showLoading();

		// The request carries the edited fields, including party sizes from the pickers, costType
		// as 1 to 5, the route id and the location.
		String url = RallaRoProtocol.getUrl(this, "topic/edit", new String[] {
						"topic_id", "scity", "scity_name", "ecity",
						"ecity_name", "sdate", "edate", "tripmode_id",
						"all_number", "now_number", "cost_type",
						"description", "trippath_id","longitude","latitude","sjingdian_id","ejingdian_id" },
				new String[] { topic_id, scity, startCity.getName(),
						ecity, targetCity.getName(),
						date[0], date[1], tripMode + "", havePartner,
						needPartner, costType + "", desc, customPath,longitude,latitude,sjingdian_id,ejingdian_id});
		AbHttpUtil.getInstance(this).get(url, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content,
							String httpTag) {
						dismissLoading();
						Result result = new Gson().fromJson(content,
								Result.class);
						// Code 0 means success; the caller receives the target city id and name
						// with RESULT_OK and this screen closes. Any other code only shows a
						// failure toast and leaves the form open.
						if (result.getCode() == 0) {
							Toast.makeText(
									ModifyTopicActivity.this,
									getResources().getString(R.string.toast_update_topic_success),
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent();
							intent.putExtra("CITY_ID", targetCity.getId());
							intent.putExtra("CITY_NAME", targetCity.getName());
							ModifyTopicActivity.this
									.setResult(RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(
									ModifyTopicActivity.this,
									getResources().getString(R.string.toast_update_topic_failed),
									Toast.LENGTH_LONG).show();
						}
					}

					// A transport failure also hides the loading indicator, so the form can be
					// submitted again.
					public void onFailure(int statusCode, String content, Throwable error) {
						dismissLoading();
						Toast.makeText(ModifyTopicActivity.this, getResources().getString(R.string.toast_update_topic_failed), Toast.LENGTH_LONG).show();
					}
				});

	}

	/**
	 * Fetches the topic named by the TOPIC_ID extra. Only a response with code 0 reaches bindData;
	 * otherwise the form keeps its defaults and submit stays unclickable.
	 */
	private void requestTopicDetails() {
		showLoading();
		String topicId = getIntent().getStringExtra("TOPIC_ID");

		String url = RallaRoProtocol.getUrl(this, "topic/getinfo",
				new String[] { "topic_id" }, new String[] { topicId });
		AbHttpUtil.getInstance(this).get(url, new JsonStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content,
							String httpTag) {
						dismissLoading();
						TopicDetailsResp resp = new Gson().fromJson(content,
								TopicDetailsResp.class);
						if (resp.getCode() == 0) {
							bindData(resp.getData());
						}
					}
				});
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// Highlights the dot for the selected page among the first three children of the indicator
		// container and resets the others.
		public void onPageSelected(int index) {
			ViewGroup viewGroup = (ViewGroup) (findViewById(R.id.view_pager_index));
			for (int i = 0; i < 3; i++) {
				ImageView imageView = (ImageView) (viewGroup.getChildAt(i));
				if (i == index) {
					imageView.setImageResource(R.drawable.point_trip_mode_select);
				} else {
					imageView.setImageResource(R.drawable.point_trip_mode);
				}
			}
		}
	};

	/**
	 * Fills every control from the topic; the city ids and party sizes are parsed as integers.
	 */
	private void bindData(Topic topic) {
		topic_id = topic.getId();
		startCityView.setText(topic.getScity_name());
		startCityView.setTag(new City(Integer.parseInt(topic.getScity()), topic
				.getScity_name()));

		targetCityView.setText(topic.getEcity_name());
		targetCityView.setTag(new City(Integer.parseInt(topic.getEcity()),
				topic.getEcity_name()));

		customPathView.setText(topic.getTrippath() != null ? topic.getTrippath().getPath() : "");
		// The stored route id becomes the tag, so an unchanged submit can reuse it.
		customPathView.setTag(topic.getTrippath_id());

		chooseDateView.setText(DiffUtil.getDate(topic.getSdate(),topic.getEdate()));
		chooseDateView.setTag(new String[] { topic.getSdate(), topic.getEdate() });
		// Kept for the route comparison in submit.
		o_start = topic.getScity();
		o_target = topic.getEcity();
		

		descView.setText(topic.getDescription());
		// Trip modes are laid out eight per ViewPager page in the order of TripModeView.texts, so
		// the id's place there is found first; the page is that place divided by 8.
		// For example, id 10 ("邮轮", place 12) gives page 1.
		int mode = 0;
		for (int i = 0; i < TripModeView.texts.length; i++) {
			if (TripModeIdUtil.getTripModeId(TripModeView.texts[i]) == Integer.parseInt(topic.getTripmode_id())) {
				mode = i;
			}
		}
		int page = mode / 8;
		viewPager.setCurrentItem(page);
		// The index within the page is the place modulo 8. For example, id 10 gives index 4
		// and id 3 ("搭车", place 17) gives index 1.
		int position = mode % 8;
		// The adapter's fragment for that page is told which mode to mark.
		TripModeFragment fragment = (TripModeFragment)((TripModeAdapter)viewPager.getAdapter()).getItem(page);
		fragment.setCurrentIndex(position);

		havePartner = topic.getAll_number();
		needPartner = topic.getNow_number();
		
		// Each picker gets the parsed party size as passed to setSelected.
		posting_have.setSelected(Integer.parseInt(topic.getAll_number()));
		posting_need.setSelected(Integer.parseInt(topic.getNow_number()));

		// Fresh City objects replace the ones set as tags above; enableSubmitButton then copies
		// these into the tags.
		startCity = new City();
		startCity.setId(Integer.parseInt(topic.getScity()));
		startCity.setName(topic.getScity_name());

		targetCity = new City();
		targetCity.setId(Integer.parseInt(topic.getEcity()));
		targetCity.setName(topic.getEcity_name());

		 // The server level is 1 to 5, so it is lowered to the 0-based index for switchMode, which
		 // raises it again. For example, "3" gives costType 2, switchMode(2) marks the third
		 // button and costType ends as 3.
		 costType = Integer.parseInt(topic.getCost_type())-1;
		 switchMode(costType);
		 
		// The date tag and both cities are set here, so this enables submit.
		enableSubmitButton();
	}

	public TripModeView getSelectTripModeView() {
		return selectTripModeView;
	}

	public void setSelectTripModeView(TripModeView selectTripModeView) {
		this.selectTripModeView = selectTripModeView;
	}

	/**
	 * All clicks come here. Submit is handled only after enableSubmitButton has set this listener
	 * on it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.edit_start:
			// The dialog hands back the picked City; the third argument is 0 for the start and 1
			// for the target.
			CityNameInputDialog startCityInputDialog = new CityNameInputDialog(
					this, startCityView.getText().toString(),0,
					new CityNameInputDialog.CityNameListener() {
						@Override
						public void namecallback(City city) {
									startCity = city;
									startCityView.setText(city.getName());
									enableSubmitButton();
						}
					});
			break;
		case R.id.edit_target:
			CityNameInputDialog finalCityInputDialog = new CityNameInputDialog(
					this, targetCityView.getText().toString(),1,
					new CityNameInputDialog.CityNameListener() {
						@Override
						public void namecallback(City city) {
									targetCity = city;
									targetCityView.setText(city.getName());
									enableSubmitButton();
						}
					});
			break;
		case R.id.edit_custom:
			// A custom route needs both cities picked, checked by a non-zero id.
			if (startCity.getId() == 0 || targetCity.getId() == 0) {
				 Toast.makeText(this, getResources().getString(R.string.toast_selected_city), Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(this, "Posting_CustomRoutes");
					Intent intent = new Intent(this, CustomWayActivity.class);
					intent.putExtra("start_city", startCityView.getText()
							.toString());
					intent.putExtra("target_city", targetCityView.getText()
							.toString());
					intent.putExtra("start", startCity.getIsJingdian());
					intent.putExtra("end", targetCity.getIsJingdian());
					intent.putExtra("s_id", startCity.getId());
					intent.putExtra("e_id", targetCity.getId());
					// Request code 1 is the one onActivityResult checks.
					startActivityForResult(intent, 1);
				}
			break;
		case R.id.edit_date:
			// The calendar screen answers by posting a DateSelectedEvent, which onEvent handles.
			Intent intent = new Intent(this, ChooseCalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.posting_poor:
			switchMode(0);
			break;
		case R.id.posting_tight:
			switchMode(1);
			break;
		case R.id.posting_right:
			switchMode(2);
			break;
		case R.id.posting_enjoy:
			switchMode(3);
			break;
		case R.id.posting_luxury:
			switchMode(4);
			break;
		case R.id.submit:
			// An empty stored token sends the user to log in instead of submitting.
			if ((SharedPreferencesUtil.readToken(this)).equals("")) {
				Intent intent1 = new Intent(this, LoginStepOneActivity.class);
				startActivity(intent1);
			} else {
				submit();
			}
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Takes the route text, route id and both city names from the route screen; only the
		// displayed names change, not the City fields.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			customPathView.setText(data.getStringExtra("path"));
			customPathView.setTag(data.getStringExtra("path_id"));
			startCityView.setText(data.getStringExtra("start_city"));
			targetCityView.setText(data.getStringExtra("target_city"));
			enableSubmitButton();
		}
	}

	/**
	 * Submit is clickable only when a date range and both cities exist. Each check that passes
	 * also copies that city into its view's tag, which is the form submit reads.
	 */
	private void enableSubmitButton() {
		if (chooseDateView.getTag() == null) {
			submitView.setBackgroundResource(R.drawable.btn_posting_submit_disable);
			submitView.setOnClickListener(null);
			return;
		}
		if (startCity == null) {
			submitView.setBackgroundResource(R.drawable.btn_posting_submit_disable);
			submitView.setOnClickListener(null);
			return;
		} else
			startCityView.setTag(startCity);
		if (targetCity == null) {
			submitView.setBackgroundResource(R.drawable.btn_posting_submit_disable);
			submitView.setOnClickListener(null);
		} else {
			targetCityView.setTag(targetCity);
			submitView.setBackgroundResource(R.drawable.btn_posting_submit_enable);
			submitView.setOnClickListener(this);
		}
	}

	/**
	 * index must be 0 to 4. Each child of costTypeContainer is expected to be a group whose first
	 * child is the icon.
	 */
	private void switchMode(int index) {
		costType = index+1;
		for (int i = 0; i < 5; i++) {
			ImageView imageView = (ImageView) ((ViewGroup) costTypeContainer
					.getChildAt(i)).getChildAt(0);
			if (i == index) {
				imageView.setBackgroundResource(R.drawable.bg_trip_mode_select);
				imageView.setImageResource(costTypeClick[i]);
			} else {
				imageView.setBackgroundResource(0);
				imageView.setImageResource(costTypeNormal[i]);
			}
		}
	}

	/**
	 * Needs at least one date, since the first and last entries of the list give the range. The
	 * text shows the start in full, then only the end parts that differ: the whole date across
	 * years, month and day across months, or only the day within a month.
	 */
	public void onEvent(DateSelectedEvent event) {
		List<Date> dates = event.mDates;
		String from = dateFormat.format(dates.get(0));
		String to = dateFormat.format(dates.get(dates.size() - 1));
		String date = null;
		String sdate = null;
		String edate = null;
		// A single day sends the same date as both start and end.
		if (dates.size() == 1) {
			date = dateFormat1.format(dates.get(0));
			sdate = dateFormat.format(dates.get(0));
			edate = sdate;
		} else {
			Calendar sCalendar = Calendar.getInstance();
			sCalendar.setTime(dates.get(0));
			date = dateFormat1.format(sCalendar.getTime());
			sdate = dateFormat.format(sCalendar.getTime());
			Calendar eCalendar = Calendar.getInstance();
			eCalendar.setTime(dates.get(dates.size() - 1));
			edate = dateFormat.format(eCalendar.getTime());
			if (sCalendar.get(Calendar.YEAR) != eCalendar.get(Calendar.YEAR)) {
				date = date + "-" + dateFormat1.format(eCalendar.getTime());
			} else if (sCalendar.get(Calendar.MONTH) != eCalendar
					.get(Calendar.MONTH)) {
				date = date + "-" + dateFormat2.format(eCalendar.getTime());
			} else if (sCalendar.get(Calendar.DAY_OF_MONTH) != eCalendar
					.get(Calendar.DAY_OF_MONTH)) {
				date = date + "-" + dateFormat3.format(eCalendar.getTime());
			}

		}
		chooseDateView.setText(date);
		// The tag keeps the yyyy-MM-dd pair that submit_ sends as sdate and edate.
		chooseDateView.setTag(new String[] { sdate, edate });
		enableSubmitButton();
	}

	@Override
	protected void onDestroy() {
		coreBus.unregister(this);
		super.onDestroy();
	}

}
