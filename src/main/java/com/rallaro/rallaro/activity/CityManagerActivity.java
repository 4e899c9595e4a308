/*
 * Shows a list of the user's managed cities, with an optional header for the saved current city
 * and a blurred background built from an image passed in the intent. On start, the list is filled
 * in two requests: reqestCityList fetches order entries, joins their city names with commas and
 * passes them to requestCity, which adds the returned cities to the adapter. Cities picked in
 * ChooseAreaActivity are added through the same requestCity path. Leaving through the back button
 * or back key goes through onFinish, which returns the adapter's city names as a comma-joined
 * "citys" result.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ManagerAdapter;
import com.rallaro.rallaro.model.CityManager;
import com.rallaro.rallaro.model.CityOrder;
import com.rallaro.rallaro.utils.DateUtil;
import com.rallaro.rallaro.utils.StackBlurManager;
import com.rallaro.rallaro.view.SlideCutListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityManagerActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private SlideCutListView slideCutListView;
	private ManagerAdapter adapter;
	private View header;
	private TextView txt_time;
	private TextView txt_timediffer;
	private TextView txt_week;
	private TextView txt_date;
	private TextView txt_city;
	private TextView txt_parent;
	private TextView txt_sunrises;
	private TextView txt_sunsets;
	/**
	 * Created with the activity, so it handles messages on the main thread. Only messages with
	 * what == 1 put the blurred bitmap on the background view; any other code is ignored.
	 */
	private Handler bgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==1){
				Bitmap bm = (Bitmap) msg.obj;
				ImageView img_bg = (ImageView) findViewById(R.id.img_bg_citymanager);
				img_bg.setImageBitmap(bm);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citv_manager);
		initTitle();
		initBackground();
		initView();
	}
	private void initTitle(){
		findViewById(R.id.btn_back).setOnClickListener(this);
	}
	/**
	 * Loads the image URL passed as the "img_bg" extra. The blur runs on a new thread, and the
	 * result goes back through bgHandler because the view may only be changed on the main thread.
	 * A failed or cancelled load leaves the background unchanged.
	 */
	private void initBackground(){
		ImageLoader.getInstance().loadImage(getIntent().getStringExtra("img_bg"), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					final Bitmap loadedImage) {
				new Thread(){
					@Override
					public void run() {
						// Any exception from the blur is swallowed, so a failure leaves the
						// background unchanged instead of crashing the thread.
						try {
							Bitmap bm ;
							// Blur radius 20 is applied to the loaded bitmap.
							bm = new StackBlurManager.JavaBlurProcess().blur(loadedImage, 20);
							Message.obtain(bgHandler, 0, bm).sendToTarget();
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = bm;
							bgHandler.sendMessage(msg);
						} catch (Exception e) {
						}
					}
				}.start();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	/**
	 * The header is added only when a city is saved under "currentCity" in the preferences of the
	 * same name. The footer is always added. The empty view carries its own hunt button, so a city
	 * can be added from an empty list.
	 */
	private void initView() {
		slideCutListView = (SlideCutListView) findViewById(R.id.lv_city_manager);
		slideCutListView.initSlideMode(SlideCutListView.MOD_RIGHT);
		String citys = getSharedPreferences("currentCity", MODE_PRIVATE).getString("currentCity", "");
		if(!TextUtils.isEmpty(citys)){
			header = getHeader();
			bindHeader(citys);
			slideCutListView.addHeaderView(getHeader());
		}
		slideCutListView.addFooterView(getFooter());
		View view = findViewById(R.id.lv_city_manager_empty);
		view.findViewById(R.id.btn_hunt).setOnClickListener(this);
		slideCutListView.setEmptyView(view);
		// The adapter calls rollBack so the list can slide a swiped row back into place.
		adapter = new ManagerAdapter(this, new ManagerAdapter.BackListener() {
			
			@Override
			public void rollBack() {
				slideCutListView.slideBack();
			}
		});
		slideCutListView.setAdapter(adapter);
		slideCutListView.setOnItemClickListener(this);
		// An empty cities argument is the only case where reqestCityList goes on to load cities.
		reqestCityList("", "0");
	}
	/**
	 * Each call inflates a new header and points all txt_ fields at it, so the fields always refer
	 * to the most recently inflated header.
	 */
	private View getHeader() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_city_manager_header, null);
		txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_timediffer = (TextView) view.findViewById(R.id.txt_timediffer);
		txt_week = (TextView) view.findViewById(R.id.txt_week);
		txt_date = (TextView) view.findViewById(R.id.txt_date);
		txt_city = (TextView) view.findViewById(R.id.txt_city);
		txt_parent = (TextView) view.findViewById(R.id.txt_parent);
		txt_sunrises = (TextView) view.findViewById(R.id.txt_sunrises);
		txt_sunsets = (TextView) view.findViewById(R.id.txt_sunsets);
		return view;
	}
	/**
	 * Fetches "city/citymanage" for the saved city and fills the header from the first element of
	 * the response.
	 */
	private void bindHeader(String citys){
		String url = RallaRoProtocol.getUrl(this, "city/citymanage", new String[]{"cities"}, new String[]{citys});
		AbHttpUtil.getInstance(this).get(url, new JsonObjectHttpResponseListener<CityManager[]>(CityManager[].class) {
			@Override
			public void onSuccess(int statusCode, CityManager[] citys, String httpTag) {
				// The server gives a base timestamp in seconds and an hour offset as a string.
				// Local time is timestamp + offset * 3600. For example, an offset of "8" adds
				// 28800 seconds. An offset of "5.5" adds 19800.
				txt_time.setText(DateUtil.getTime(citys[0].getTimestamp() +(int) (Double.parseDouble(citys[0].getTimediffer()) *60*60), "HH:mm"));
				txt_timediffer.setText("时差 : "+citys[0].getTimediffer());
				txt_week.setText(DateUtil.getWeek(CityManagerActivity.this,citys[0].getTimestamp() +(int) (Double.parseDouble(citys[0].getTimediffer()) *60*60),false));
				txt_date.setText(DateUtil.getTime(citys[0].getTimestamp() +(int) (Double.parseDouble(citys[0].getTimediffer()) *60*60), "MM月dd日"));
				txt_city.setText(citys[0].getCity());
				txt_parent.setText(citys[0].getParent());
				txt_sunrises.setText(citys[0].getSunrise());
				txt_sunsets.setText(citys[0].getSunset());
			}
		});
	}
	/**
	 * listview尾部视图
	 */
	private View getFooter(){
		View view = LayoutInflater.from(this).inflate(R.layout.footer_citymanager, null);
		view.findViewById(R.id.btn_hunt).setOnClickListener(this);
		view.setVisibility(View.VISIBLE);
		return view;
	}
	@Override
	public void onClick(View v) {
		// The footer and the empty view both use the btn_hunt id, so either button opens the area
		// picker with request code 0 and logs the analytics event.
		switch (v.getId()) {
		case R.id.btn_back :
			onFinish();
			break;
		case R.id.btn_hunt :
			Intent intent = new Intent(this,ChooseAreaActivity.class);
			startActivityForResult(intent, 0);
			MobclickAgent.onEvent(this, "CityManagerActivity_submit");
			break ;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes through onFinish so the city list is returned as a result.
		// Repeat events from a held key go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			onFinish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. On RESULT_OK the chosen name is read from "CITY_NAME"
		// and fetched.
		switch (resultCode) {
		case RESULT_OK :
			String city = data.getStringExtra("CITY_NAME");
			requestCity(city);
			break ;
		default :
			break ;
		}
	}
	/**
	 * The name string may be a comma list, and the response may hold several entries. Each entry
	 * whose city equals the saved current city is skipped, so the header city is not repeated as a
	 * row.
	 */
	private void requestCity(String city){
		String url = RallaRoProtocol.getUrl(this, "city/citymanage", new String[]{"cities"}, new String[]{city});
		AbHttpUtil.getInstance(this).get(url, new JsonObjectHttpResponseListener<CityManager[]>(CityManager[].class) {
			@Override
			public void onSuccess(int statusCode, CityManager[] citys, String httpTag) {
				
				String currentCity = getSharedPreferences("currentCity", MODE_PRIVATE).getString("currentCity", "");
				for(int i=0;i<citys.length;i++){
					if(!currentCity.equals(citys[i].getCity()))
						adapter.addCity(citys[i]);
				}
			}
		});
	}
	
	/**
	 * Joins the adapter's city names with commas and no trailing comma. For example, rows A, B, C
	 * give "A,B,C", and an empty list gives "". The result code is RESULT_OK in every case.
	 */
	private void onFinish(){
		List<CityManager> data = adapter.getList();
		String citys = "";
		if(data.size() != 0){
			for(int i = 0;i<data.size()-1;i++){
				CityManager city = data.get(i);
				citys += city.getCity()+",";
			}
			CityManager cm = data.get(data.size()-1);
			citys += cm.getCity();
		}
		Intent intent = new Intent();
		intent.putExtra("citys", citys);
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Requests "city/manageinfo". The response is used only when cities is empty and at least one
	 * order comes back. For example, orders X and Y give "X,Y", which is handed to requestCity.
	 */
	private void reqestCityList(String cities,String type) {
		String url = RallaRoProtocol.getUrl(this, "city/manageinfo", new String[]{"cities","type"}, new String[]{cities,type});
			AbHttpUtil.getInstance(this).get(url, new JsonObjectHttpResponseListener<CityOrder[]>(CityOrder[].class) {
			@Override
			public void onSuccess(int statusCode, CityOrder[] orders, String httpTag) {
				if("".equals(cities) && orders.length > 0){
					String citys = "";
					for(int i=0;i<orders.length-1;i++){
						citys += orders[i].getCity_name()+",";
					}
					citys += orders[orders.length-1].getCity_name();
					requestCity(citys);
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail page for the tapped row. Header rows are skipped and the footer is
		// ignored.
		int index = position - slideCutListView.getHeaderViewsCount();
		// Rejects positions before the first row and positions past the last row, such as the
		// footer.
		if(index < 0 || index >= adapter.getCount()){
			return;
		}
		Intent intent = new Intent(this,OnePageActivity.class);
		intent.putExtra("CITY_NAME", adapter.getCityName(index));
		startActivity(intent);
	}
}
