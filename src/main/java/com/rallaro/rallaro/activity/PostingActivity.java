/*
 * Screen for composing and sending a trip post. The user picks a start and a target place through
 * dialogs, a date range through a calendar screen that replies with a bus event, partner counts
 * through pickers, a cost level and an optional image. enableSubmitButton copies the chosen City
 * objects into view tags and attaches the submit click handler only once a date, a start and a
 * target are all set; submit and submit_ later read those tags. submit first asks the server for a
 * generated trip path when none is stored, then submit_ sends topic/create and, on success,
 * returns the target city to the caller and finishes. Without a login token, submitting opens the
 * login screen instead and retries submit on return.
 */
package com.rallaro.rallaro.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.http.JsonObjectHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.calendar.ChooseCalendarActivity;
import com.rallaro.core.calendar.DateSelectedEvent;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.device.CameraLauncher;
import com.rallaro.core.device.CameraLauncherHandler;
import com.rallaro.core.device.ImageAttr;
import com.rallaro.core.util.CoreBus;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.MainApplication;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.TripModeAdapter;
import com.rallaro.rallaro.model.City;
import com.rallaro.rallaro.utils.DBHelper;
import com.rallaro.rallaro.utils.TripModeIdUtil;
import com.rallaro.rallaro.utils.http.Result;
import com.rallaro.rallaro.utils.http.SimpleJSONHttpResponseListner;
import com.rallaro.rallaro.view.CityNameInputDialog;
import com.rallaro.rallaro.view.PickerView;
import com.rallaro.rallaro.view.TripModeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 发帖页
 * 
 */
public class PostingActivity extends BaseActivity implements View.OnClickListener,
		CameraLauncherHandler {

	public final static String POSITING_UNLOGIN = "POSITING_UNLOGIN";

	/**
	 * Extra key sent as true to the login screen and read back from its result in
	 * onActivityResult; a true value there triggers submit.
	 */
	static final public String TO_LOGIN = "to_login";

	/** 发帖注册广播接收 */
	private PostingReceiver positing;

	/**
	 * Submits only when the Intent that started this activity carries register_ok equal to "ok";
	 * extras of the received intent are not read.
	 */
	private class PostingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if ("ok"
					.equals(PostingActivity.this.getIntent().getStringExtra(
							"register_ok"))) {
				submit();
			}
		}
	}

	/**
	 * Gives the yyyy-MM-dd strings sent as sdate/edate; the three formats below only build the
	 * label shown in chooseDateView.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd日");
	private TextView chooseDateView;
	private TextView customPathView;
	private TextView startCityView;
	private TextView targetCityView;
	private View submitView;

	/**
	 * Gets the results of the camera and gallery requests forwarded from onActivityResult, for any
	 * request code other than 1 and 2.
	 */
	private CameraLauncher mCameraLauncher = CameraLauncher.newInstance();
	/**
	 * Built on first use by createChooseImageDialog, then reused and only shown or dismissed.
	 */
	private Dialog chooseImageDialog;

	private EditText ed_desc;
	private PickerView posting_have, posting_need;
	private TripModeView selectTripModeView = null;

	private CoreBus coreBus;

	private ImageView img_add_img;
	private ImageView img_show_img;

	private DBHelper dbHelper = null;

	/**
	 * Server URL of the uploaded image, sent as topic_image; stays empty unless an upload
	 * succeeds.
	 */
	private String imgPath = "";

	/**
	 * switchMode stores index + 1, so values run 1 to 5; the default 3 is sent if no cost button
	 * is tapped.
	 */
	private int costType = 3;
	/**
	 * Picker values "1" to "20"; havePartner is sent as all_number and needPartner as now_number,
	 * each "3" if its picker never fires.
	 */
	private String havePartner = "3";
	private String needPartner = "3";
	/**
	 * Replaced by the city dialogs; an id of 0 counts as "not chosen" in enableSubmitButton and
	 * the custom-route check.
	 */
	private City targetCity = new City();
	private City startCity = new City();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEvent(DateSelectedEvent) get the calendar's choice; onDestroy
		// unregisters.
		this.coreBus = CoreBus.getInstance();
		this.coreBus.register(this);

		this.setContentView(R.layout.activity_posting);
		this.dbHelper = new DBHelper(this);
		this.initView();

	};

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

	/**
	 * 初始化View
	 */
	private void initView() {
		img_show_img = (ImageView) this.findViewById(R.id.img_show_img);
		img_add_img = (ImageView) this.findViewById(R.id.img_add_img);
		img_add_img.setOnClickListener(this);
		img_show_img.setOnClickListener(this);

		posting_have = (PickerView) this.findViewById(R.id.posting_have);
		posting_need = (PickerView) this.findViewById(R.id.posting_need);
		// One list of "1" to "20" feeds both pickers.
		List<String> data = new ArrayList<String>();
		for (int i = 1; i < 21; i++) {
			data.add(i + "");
		}
		posting_have.setData(data);
		posting_have.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				havePartner = text;
				Toast.makeText(
						PostingActivity.this,
						getResources().getString(R.string.have_partner) + text
								+ getResources().getString(R.string.person),
						Toast.LENGTH_SHORT).show();
			}
		});
		posting_need.setData(data);
		posting_need.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				needPartner = text;
				Toast.makeText(
						PostingActivity.this,
						getResources().getString(R.string.need_partner) + text
								+ getResources().getString(R.string.person),
						Toast.LENGTH_SHORT).show();
			}
		});

		this.findViewById(R.id.btn_back).setOnClickListener(this);
		this.ed_desc = (EditText) this.findViewById(R.id.posting_desc);
		this.submitView = findViewById(R.id.submit);

		// The dot indicator handled in onPageSelected has four entries, matching the four pages
		// kept alive by the offscreen limit.
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		TripModeAdapter tripModeAdapter = new TripModeAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(tripModeAdapter);
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this.onPageChangeListener);

		this.chooseDateView = (TextView) this.findViewById(R.id.edit_date);
		this.chooseDateView.setOnClickListener(this);

		this.startCityView = (TextView) this.findViewById(R.id.edit_start);
		this.startCityView.setOnClickListener(this);

		/* 当前所在城市作为默认出发地 */
		String city = ((MainApplication) this.getApplication()).getString("city");
		if (city != null) {
			this.startCityView.setText(city);
			startCity = new City();
			startCity.setName(this.startCityView.getText().toString());
			DBHelper dbHelper = new DBHelper(this);
			startCity.setId(dbHelper.findCityByName(city).getId());
		}
		
		this.targetCityView = (TextView) this.findViewById(R.id.edit_target);
		this.targetCityView.setOnClickListener(this);

		this.customPathView = (TextView) this.findViewById(R.id.edit_custom);
		this.customPathView.setOnClickListener(this);

		this.findViewById(R.id.posting_poor).setOnClickListener(this);
		this.findViewById(R.id.posting_tight).setOnClickListener(this);
		this.findViewById(R.id.posting_right).setOnClickListener(this);
		this.findViewById(R.id.posting_enjoy).setOnClickListener(this);
		this.findViewById(R.id.posting_luxury).setOnClickListener(this);
	}

	/**
	 * 目前的发帖流程：首先判断是否有自定义路线。如果有自定义路线，直接发。如果没有，根据填写的路径，自动生成路线
	 */
	private void submit() {
		// The tags are set only by enableSubmitButton (cities) and by path generation or the
		// custom-route result (path).
		City startCity = (City) this.startCityView.getTag();
		City targetCity = (City) this.targetCityView.getTag();
		String customPath = (String) this.customPathView.getTag();
		String scity = "";
		String ecity = "";
		String sjingdian_id = "";
		String ejingdian_id = "";
		// A place flagged getIsJingdian sends its id as sjingdian_id and leaves scity empty,
		// otherwise the reverse; so exactly one value of each pair is non-empty.
		if (startCity.getIsJingdian()) {
			sjingdian_id = startCity.getId() + "";
		} else {
			scity = startCity.getId() + "";
		}
		if (targetCity.getIsJingdian()) {
			ejingdian_id = targetCity.getId() + "";
		} else {
			ecity = targetCity.getId() + "";
		}
		// With no route id, the path text joins the two place labels with a space, e.g. "A" and
		// "B" give "A B"; the returned id is stored as the tag so submit_ sends it as trippath_id.
		if (customPath == null || "".equals(customPath)) {
			final String path = startCityView.getText().toString() + " " + targetCityView.getText().toString(); 
			String url = RallaRoProtocol.getUrl(PostingActivity.this,
					"trippath/create", new String[] { "scity", "ecity", "path", "sjingdian_id", "ejingdian_id" },
					new String[] { scity, ecity, path, sjingdian_id, ejingdian_id });
			AbHttpUtil.getInstance(PostingActivity.this).get(url, 
					new SimpleJSONHttpResponseListner<String>() {
	
						@Override
						public void onSuccess(Result result, String model) {
							customPathView.setTag(model);
							submit_();
						}

					});
		} else {
			submit_();
		}
	}

	private void submit_() {
		// Set by onEvent as {sdate, edate}; both hold the same day for a single-date choice.
		String[] date = (String[]) this.chooseDateView.getTag();
		City startCity = (City) this.startCityView.getTag();
		City targetCity = (City) this.targetCityView.getTag();
		String customPath = (String) this.customPathView.getTag();
		if (customPath == null) {
			customPath = "";
		}

		// The trip mode view's tag is an index into TripModeView.texts, turned into a server id by
		// TripModeIdUtil; the view arrives through setSelectTripModeView.
		int tripMode = TripModeIdUtil.getTripModeId(TripModeView.texts[(int) this.selectTripModeView.getTag()]);
		String desc = this.ed_desc.getText().toString();
		// Coordinates come from the application cache and default to "0"; only the latitude key is
		// checked, and longitude is read from the same cache.
		Map<String, Object> loc = ((MainApplication) this.getApplication()).getCache();
		String latitude = "0";
		String longitude = "0";
		if (loc.containsKey("latitude")) {
			latitude = loc.get("latitude").toString();
			longitude = loc.get("longitude").toString();
		}
		// dismissLoading is called in both onSuccess and onFailure of the request below.
		showLoading();
		String scity = "";
		String ecity = "";
		String sjingdian_id = "";
		String ejingdian_id = "";
		if (startCity.getIsJingdian()) {
			sjingdian_id = startCity.getId() + "";
		} else {
			scity = startCity.getId() + "";
		}
		if (targetCity.getIsJingdian()) {
			ejingdian_id = targetCity.getId() + "";
		} else {
			ecity = targetCity.getId() + "";
		}
		// Keys and values pair by position, so both arrays must keep the same 17-item order.
		String url = RallaRoProtocol.getUrl(
				PostingActivity.this,
				"topic/create",
				new String[] { "scity", "scity_name", "ecity", "ecity_name",
						"sdate", "edate", "tripmode_id", "all_number",
						"now_number", "cost_type", "description",
						"trippath_id", "longitude", "latitude", 
						"sjingdian_id", "ejingdian_id","topic_image"},
						new String[] { scity, startCity.getName(), ecity,
						targetCity.getName(), date[0], date[1], tripMode + "",
						havePartner, needPartner, costType + "", desc,
						customPath, longitude, latitude, 
						sjingdian_id,ejingdian_id,imgPath});
		AbHttpUtil.getInstance(PostingActivity.this).get(url,
				new AbStringHttpResponseListener() {
					public void onSuccess(int statusCode, String content, String httpTag) {
						PostingActivity.this.dismissLoading();
						// A code of 0 in the parsed Result means the post was created; any other
						// code only shows the failure toast and keeps the screen open.
						Result result = new Gson().fromJson(content, Result.class);
						if (result.getCode() == 0) {
							Toast.makeText(PostingActivity.this, "发帖成功", Toast.LENGTH_LONG).show();
							
							// The caller gets the target city's id and name under CITY_ID and
							// CITY_NAME.
							Intent intent = new Intent();
							intent.putExtra("CITY_ID", targetCity.getId());
							intent.putExtra("CITY_NAME", targetCity.getName());
							PostingActivity.this.setResult(RESULT_OK, intent);
							PostingActivity.this.finish();
						} else {
							Toast.makeText(PostingActivity.this, "发帖失败", Toast.LENGTH_LONG).show();
						}
					}

					public void onFailure(int statusCode, String content, Throwable error) {
						PostingActivity.this.dismissLoading();
						Toast.makeText(PostingActivity.this, "发帖失败", Toast.LENGTH_LONG).show();
					}
				});
	}

	public TripModeView getSelectTripModeView() {
		return this.selectTripModeView;
	}

	public void setSelectTripModeView(final TripModeView selectTripModeView) {
		this.selectTripModeView = selectTripModeView;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// Each of the three dialog buttons dismisses the dialog before acting.
		case R.id.btn_camera: {
			this.chooseImageDialog.dismiss();
			this.getImageFromCamera();
		}
			break;
		case R.id.btn_library: {
			this.chooseImageDialog.dismiss();
			this.getImageFromLibrary();
		}
			break;
		case R.id.btn_cancel: {
			this.chooseImageDialog.dismiss();
		}
			break;
		case R.id.edit_start: {
			// The third argument is 0 for the start place and 1 for the target; the callback
			// replaces the field and rechecks the submit button, which also refreshes the view
			// tag.
			new CityNameInputDialog(this, startCityView.getText()
					.toString(), 0, new CityNameInputDialog.CityNameListener() {
				@Override
				public void namecallback(City city) {
					startCity = city;
					startCityView.setText(city.getName());
					enableSubmitButton();
				}
			});
			
			MobclickAgent.onEvent(this, "Posting_edit_start");
			break;
		}
		case R.id.edit_target: {
			new CityNameInputDialog(this, targetCityView.getText()
					.toString(), 1, new CityNameInputDialog.CityNameListener() {
				@Override
				public void namecallback(City city) {
					targetCity = city;
					targetCityView.setText(city.getName());
					enableSubmitButton();
				}
			});
			
			MobclickAgent.onEvent(this, "Posting_edit_target");
			break;
		}
		case R.id.edit_custom: {
			// A custom route needs both places, so either id being 0 only shows a toast; the reply
			// comes back under request code 1.
			if (startCity.getId() == 0 || targetCity.getId() == 0) {
				Toast.makeText(this, "请先选择出发地或目的地", Toast.LENGTH_SHORT).show();
			} else {
				MobclickAgent.onEvent(this, "Posting_CustomRoutes");
				
				Intent intent = new Intent(this, CustomWayActivity.class);
				intent.putExtra("start_city", startCityView.getText().toString());
				intent.putExtra("target_city", targetCityView.getText().toString());
				intent.putExtra("start", startCity.getIsJingdian());
				intent.putExtra("end", targetCity.getIsJingdian());
				intent.putExtra("s_id", startCity.getId());
				intent.putExtra("e_id", targetCity.getId());
				this.startActivityForResult(intent, 1);
			}
			break;
		}
		case R.id.edit_date: {
			MobclickAgent.onEvent(this, "Posting_EditDate");
			
			// The chosen dates come back as a DateSelectedEvent on the bus, not through
			// onActivityResult, so a plain startActivity is enough.
			Intent intent = new Intent(this, ChooseCalendarActivity.class);
			this.startActivity(intent);
			break;
		}
		// The five cost buttons map to indexes 0 to 4, in the order of the drawable arrays below.
		case R.id.posting_poor: {
			this.switchMode(v, 0);
			break;
		}
		case R.id.posting_tight: {
			this.switchMode(v, 1);
			break;
		}
		case R.id.posting_right: {
			this.switchMode(v, 2);
			break;
		}
		case R.id.posting_enjoy: {
			this.switchMode(v, 3);
			break;
		}
		case R.id.posting_luxury: {
			this.switchMode(v, 4);
			break;
		}
		case R.id.submit: {
			// An empty stored token means not logged in; the login screen answers under request
			// code 2.
			if (!SharedPreferencesUtil.readToken(this).equals("")) {
				MobclickAgent.onEvent(this, "Posting_Submit");
				
				this.submit();
			} else {
				MobclickAgent.onEvent(this, "Posting_Login");

				Intent intent = new Intent(this, LoginStepOneActivity.class);
				intent.putExtra(TO_LOGIN, true);
				this.startActivityForResult(intent, 2);
			}
			break;
		}
		case R.id.img_add_img: {
			this.createChooseImageDialog();
			break;
		}
		case R.id.img_show_img: {
			this.createChooseImageDialog();
			break;
		}
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A custom route sets the path text and puts path_id in the tag, so submit skips
		// generation; only the place labels change, and the City objects and their tags stay as
		// they were.
		if(requestCode == 1) {
			if (resultCode == RESULT_OK) {
				this.customPathView.setText(data.getStringExtra("path"));
				this.customPathView.setTag(data.getStringExtra("path_id"));
				this.startCityView.setText(data.getStringExtra("start_city"));
				this.targetCityView.setText(data.getStringExtra("target_city"));
				this.enableSubmitButton();
			}
		} else if(requestCode == 2) {
			// A cancelled login can return null data, which counts as failure here.
			boolean regist = data != null && data.getBooleanExtra(TO_LOGIN, false);
			if (regist) {
				this.submit();
			} else {
				Toast.makeText(PostingActivity.this, "登陆失败", Toast.LENGTH_LONG).show();
			}
		} else {
			// Any other request code belongs to the camera or gallery flow.
			mCameraLauncher.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Checks run in order: date, then start, then target; any failure greys the button and removes
	 * its listener. The start tag is set as soon as the start check passes, even if the target
	 * then fails.
	 */
	private void enableSubmitButton() {
		if (this.chooseDateView.getTag() == null) {
			this.submitView.setBackgroundResource(R.drawable.btn_posting_submit_disable);
			this.submitView.setOnClickListener(null);
		} else if (startCity == null || startCity.getId() == 0) {
			this.submitView.setBackgroundResource(R.drawable.btn_posting_submit_disable);
			this.submitView.setOnClickListener(null);
		} else {
			//设置出发城市Tag
			startCityView.setTag(startCity);
			if(targetCity == null || targetCity.getId() == 0) {
				this.submitView.setBackgroundResource(R.drawable.btn_posting_submit_disable);
				this.submitView.setOnClickListener(null);
			} else {
				//设置目的城市Tag
				targetCityView.setTag(targetCity);
				this.submitView.setBackgroundResource(R.drawable.btn_posting_submit_enable);
				this.submitView.setOnClickListener(this);
			}
		}
	}

	/**
	 * Indexed like the cost buttons: 0 poor to 4 luxury; costTypeClick holds the selected images.
	 */
	private static final int[] costTypeNormal = new int[] {
			R.drawable.poor_normal, R.drawable.tight_normal,
			R.drawable.right_normal, R.drawable.enjoy_normal,
			R.drawable.luxury_normal };
	private static final int[] costTypeClick = new int[] {
			R.drawable.poor_click, R.drawable.tight_click,
			R.drawable.right_click, R.drawable.enjoy_click,
			R.drawable.luxury_click };

	/**
	 * Assumes the tapped view's grandparent holds five ViewGroups, each with its ImageView first.
	 * For example, index 2 sets costType to 3, highlights the third image and resets the other
	 * four.
	 */
	private void switchMode(final View view, final int index) {
		this.costType = index + 1;
		ViewGroup parent = (ViewGroup) view.getParent().getParent();
		for (int i = 0; i < 5; i++) {
			ImageView iv = (ImageView) ((ViewGroup) parent.getChildAt(i))
					.getChildAt(0);
			if (i == index) {
				iv.setBackgroundResource(R.drawable.bg_trip_mode_select);
				iv.setImageResource(costTypeClick[i]);
			} else {
				iv.setBackgroundResource(0);
				iv.setImageResource(costTypeNormal[i]);
			}
		}
	}

	@Override
	protected void onDestroy() {
		this.coreBus.unregister(this);
		super.onDestroy();
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(final int arg0, final float arg1,
				final int arg2) {

		}

		@Override
		public void onPageSelected(final int index) {
			ViewGroup dots = (ViewGroup) PostingActivity.this
					.findViewById(R.id.view_pager_index);
			// The indicator holds four dots, matching the trip mode pages.
			for (int i = 0; i < 4; i++) {
				ImageView dot = (ImageView) dots.getChildAt(i);
				if (i == index) {
					dot.setImageResource(R.drawable.point_trip_mode_select);
				} else {
					dot.setImageResource(R.drawable.point_trip_mode);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(final int arg0) {
		}
	};

	/**
	 * Uses only the first and last dates of the list. For a range, the label is the start date in
	 * full followed by the end date in the shortest form that still shows a difference: full date
	 * for another year, month and day for another month, day only for another day, nothing if both
	 * are the same day.
	 */
	public void onEvent(DateSelectedEvent event) {
		List<Date> dates = event.mDates;
		String dateStr = null;
		String sdate = null;
		String edate = null;
		if (dates.size() == 1) {
			dateStr = this.dateFormat1.format(dates.get(0));
			sdate = this.dateFormat.format(dates.get(0));
			edate = sdate;
		} else {
			Calendar start = Calendar.getInstance();
			start.setTime(dates.get(0));
			dateStr = this.dateFormat1.format(start.getTime());
			sdate = this.dateFormat.format(start.getTime());
			Calendar end = Calendar.getInstance();
			end.setTime(dates.get(dates.size() - 1));
			edate = this.dateFormat.format(end.getTime());
			if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)) {
				dateStr += "-" + this.dateFormat1.format(end.getTime());
			} else if (start.get(Calendar.MONTH) != end.get(Calendar.MONTH)) {
				dateStr += "-" + this.dateFormat2.format(end.getTime());
			} else if (start.get(Calendar.DAY_OF_MONTH) != end
					.get(Calendar.DAY_OF_MONTH)) {
				dateStr += "-" + this.dateFormat3.format(end.getTime());
			}
		}
		this.chooseDateView.setText(dateStr);
		this.chooseDateView.setTag(new String[] { sdate, edate });
		this.enableSubmitButton();
	}

	/**
	 * 从摄像头获取图片
	 */
	private void getImageFromCamera() {
		// Differs from getImageFromLibrary only in srcType, which is 1 here and 0 there; a
		// JSONException is printed and no image follows.
		ImageAttr mImageAttr = new ImageAttr();
		mImageAttr.setEncodingType(0);
		mImageAttr.setSrcType(1);
		mImageAttr.setDestType(0);
		try {
			mCameraLauncher.execute(this, mImageAttr, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册获取图片
	 */
	private void getImageFromLibrary() {
		ImageAttr mImageAttr = new ImageAttr();
		mImageAttr.setEncodingType(0);
		mImageAttr.setSrcType(0);
		mImageAttr.setDestType(0);
		try {
			mCameraLauncher.execute(this, mImageAttr, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建选择图片的类型的dialog
	 */
	private void createChooseImageDialog() {
		// Later taps only show the cached dialog again.
		if (this.chooseImageDialog != null) {
			this.chooseImageDialog.show();
		} else {
			View view = getLayoutInflater().inflate(R.layout.dialog_choose_image, null);
			
			view.findViewById(R.id.btn_camera).setOnClickListener(this);
			view.findViewById(R.id.btn_library).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);

			this.chooseImageDialog = new Dialog(this, R.style.dialog_choose_image);
			this.chooseImageDialog.setContentView(view);
			this.chooseImageDialog.show();

			// The dialog spans the full screen width and 30% of its height at the bottom, e.g. 576
			// px on a 1920 px tall screen.
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = getWindowManager();
			windowManager.getDefaultDisplay().getMetrics(dm);
			
			WindowManager.LayoutParams lp = this.chooseImageDialog.getWindow().getAttributes();
			lp.width = dm.widthPixels;
			lp.height = (int) (dm.heightPixels * 0.3);
			lp.gravity = Gravity.BOTTOM;
			this.chooseImageDialog.getWindow().setAttributes(lp);
			this.chooseImageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
			
			this.chooseImageDialog.getWindow().setWindowAnimations(R.style.dialog_choose_anim);
		}
	}

	@Override
	public void error(String errorMessage) {
		
	}

	
	@Override
	public void success(String imagePath) {
		this.requestImage(imagePath);
	}


	/**
	 * The bitmap is decoded before upload but shown only when the upload succeeds, together with
	 * storing the returned URL; the raw base64 string is posted as "file" with type "1".
	 */
	private void requestImage(String imgStr){

		// 将base64字符串转换成Bitmap
		byte[] byteIcon = Base64.decode(imgStr, Base64.NO_WRAP);
		final Bitmap bitmap = BitmapFactory.decodeByteArray(byteIcon, 0,byteIcon.length);

		String urlString = RallaRoProtocol.getUrl(this, "service/image");
		AbRequestParams params = new AbRequestParams();
		params.put("type", "1");
		params.put("file", imgStr);

		AbHttpUtil.getInstance(this).post(urlString, params,
				new JsonObjectHttpResponseListener<Resc>(Resc.class) {
					@Override
					public void onSuccess(int statusCode, Resc resc, String token) {
						img_add_img.setVisibility(View.GONE);
						img_show_img.setImageBitmap(bitmap);
						imgPath = resc.getImgURL();
					}

				});
	}

	/**
	 * Reply model for the image upload, filled by JsonObjectHttpResponseListener; only imgURL is
	 * read.
	 */
	class Resc {
		String imgURL;

		public String getImgURL() {
			return imgURL;
		}

		public void setImgURL(String imgURL) {
			this.imgURL = imgURL;
		}
	}

}
