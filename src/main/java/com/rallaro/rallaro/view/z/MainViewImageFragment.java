/*
 * Renders one city's header card. It shows the name and category icon, the first day's sunrise,
 * sunset and temperature range, the PM2.5 grade, altitude, distance, current weather, and a local
 * clock, date and weekday. The city arrives as JSON in the arguments and is parsed with Gson in
 * onCreateView; bindData then fills the views through a ViewHolder. A background thread posts one
 * formatted time per second to a Handler, which writes the clock text on the thread that created
 * it. Three tappable areas open the rescue, weather or city-management screens, the last only when
 * a login token is stored.
 */
package com.rallaro.rallaro.view.z;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.CityManagerActivity;
import com.rallaro.rallaro.activity.CityRescueActivity;
import com.rallaro.rallaro.activity.LoginStepOneActivity;
import com.rallaro.rallaro.activity.WeatherActivity;
import com.rallaro.rallaro.model.CityInfo;
import com.rallaro.rallaro.model.Weather;
import com.rallaro.rallaro.utils.DateUtil;
import com.rallaro.rallaro.utils.WeatherUtil;
import com.google.gson.Gson;

public class MainViewImageFragment extends Fragment implements View.OnClickListener {

	/**
	 * Caches the lookups made once in onCreateView, so bindData and the clock handler can write to
	 * the views directly.
	 */
	private class ViewHolder {
		ImageView img_city_type;
		ImageView img_weather;
		TextView txt_time;
		TextView txt_temperature;
		TextView txt_weather;
		TextView txt_curTemperature;
		TextView txt_pm25;
		TextView txt_altitude;
		TextView txt_sunrises;
		TextView txt_sunsets;
		TextView txt_distance;
		TextView txt_week;
		TextView txt_city_name;
		TextView txt_date;
		LinearLayout layout_weather;
		RelativeLayout layout_time;
	}
	/**
	 * Created in bindData; it receives what=1 messages that carry the formatted time.
	 */
	private Handler timer;
	/**
	 * The single ticking thread. bindData interrupts any earlier one before replacing it, and
	 * onDestroy interrupts the current one.
	 */
	private Thread timeThread;
	private boolean isStart = false;
	/**
	 * Parsed in onCreateView. onClick and getCityId both read it, so they need the view to have
	 * been created first.
	 */
	private CityInfo cityInfo;

	/**
	 * The city is passed as JSON text, so the arguments Bundle holds only a String.
	 */
	public static MainViewImageFragment newInstance(String json) {
		MainViewImageFragment newFragment = new MainViewImageFragment();

		Bundle bundle = new Bundle();
		bundle.putString("city_info", json);
		newFragment.setArguments(bundle);

		return newFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_header_item, null);

		final String json = getArguments().getString("city_info");
		// Parsed every time the view is created, so a recreated view binds fresh objects from the
		// same JSON.
		cityInfo = new Gson().fromJson(json, CityInfo.class);
		ViewHolder holder = new ViewHolder();
		holder.img_city_type = (ImageView) v.findViewById(R.id.img_city_type);
		holder.img_weather = (ImageView) v.findViewById(R.id.img_weather);
		holder.txt_pm25 = (TextView) v.findViewById(R.id.txt_pm25);
		holder.txt_altitude = (TextView) v.findViewById(R.id.txt_altitude);
		holder.txt_distance = (TextView) v.findViewById(R.id.txt_distance);
		holder.txt_sunrises = (TextView) v.findViewById(R.id.txt_sunrises);
		holder.txt_sunsets = (TextView) v.findViewById(R.id.txt_sunsets);
		holder.txt_temperature = (TextView) v.findViewById(R.id.txt_temperature);
		holder.txt_curTemperature = (TextView) v.findViewById(R.id.txt_curTemperature);
		holder.txt_weather = (TextView) v.findViewById(R.id.txt_weather);
		holder.txt_time = (TextView)  v.findViewById(R.id.txt_time);
		holder.txt_date = (TextView)  v.findViewById(R.id.txt_date);
		holder.txt_week = (TextView)  v.findViewById(R.id.txt_week);
		holder.txt_city_name = (TextView)  v.findViewById(R.id.txt_city_name);
		holder.layout_weather = (LinearLayout) v.findViewById(R.id.layout_weather);
		holder.layout_time = (RelativeLayout) v.findViewById(R.id.layout_time);
		
		holder.img_city_type.setOnClickListener(this);
		holder.layout_weather.setOnClickListener(this);;
		holder.layout_time.setOnClickListener(this);;
		
		// Binding happens before the view is returned, so the clock thread starts as soon as the
		// view is created.
		bindData(holder, cityInfo);
	
		
		v.setTag(cityInfo);
		return v;

	
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; only the three views registered in onCreateView send clicks here.
		switch (v.getId()) {
		case R.id.img_city_type:
			Intent intent = new Intent(getActivity(),
					CityRescueActivity.class);
			intent.putExtra("CITY_NAME", cityInfo.getCityName());
			startActivity(intent);
			break;
		case R.id.layout_weather:
			Intent i = new Intent(getActivity(), WeatherActivity.class);
			i.putExtra("cityInfo",cityInfo);
			startActivity(i);
			break;
			
		case R.id.layout_time:
			// An empty stored token means the user is not logged in, so the user is sent to login
			// instead.
			if (!SharedPreferencesUtil.readToken(getActivity()).equals("")) {
				Intent it = new Intent(getActivity(), CityManagerActivity.class);
				it.putExtra("img_bg", cityInfo.getTopPic());
				// Started through the activity rather than the fragment, so request code 3 and its
				// result go to the host activity's onActivityResult.
				getActivity().startActivityForResult(it, 3);
			} else {
				Intent aaa = new Intent(getActivity(),
						LoginStepOneActivity.class);
				startActivity(aaa);
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * Everything is skipped when the city name is empty. The views then keep their layout defaults
	 * and no clock thread starts.
	 */
	public void bindData(ViewHolder holder,CityInfo cityInfo){
		if (!TextUtils.isEmpty(cityInfo.getCityName())) {
			// Types 0 to 4 each choose an icon and a prefix string placed before the name. Any
			// other value leaves both the icon and the name unset.
			switch (cityInfo.getCityType()) {
			case 0:
				holder.img_city_type
						.setImageResource(R.drawable.ic_city_nature);
				holder.txt_city_name.setText(getResources().getString(
						R.string.city_nature)
						+ cityInfo.getCityName());
				break;
			case 1:
				holder.img_city_type.setImageResource(R.drawable.ic_city_port);
				holder.txt_city_name.setText(getResources().getString(
						R.string.city_port)
						+ cityInfo.getCityName());
				break;
			case 2:
				holder.img_city_type
						.setImageResource(R.drawable.ic_city_science);
				holder.txt_city_name.setText(getResources().getString(
						R.string.city_science)
						+ cityInfo.getCityName());
				break;
			case 3:
				holder.img_city_type
						.setImageResource(R.drawable.ic_city_humanities);
				holder.txt_city_name.setText(getResources().getString(
						R.string.city_humanities)
						+ cityInfo.getCityName());
				break;
			case 4:
				holder.img_city_type
						.setImageResource(R.drawable.ic_city_fashion);
				holder.txt_city_name.setText(getResources().getString(
						R.string.city_fashion)
						+ cityInfo.getCityName());
				break;
			}

			// 日出日落温度
			if (cityInfo.getWeatherList().size() != 0) {
				// Only the first entry of the weather list feeds the sunrise, sunset and
				// temperature range.
				Weather weather = cityInfo.getWeatherList().get(0);
				if (weather.getSunrise() != null
						&& weather.getSunrise().length() > 0) {
					holder.txt_sunrises.setText(weather.getSunrise());
				} else {
					holder.txt_sunrises.setText(getResources().getString(
							R.string.unknown));
				}

				if (weather.getSunset() != null
						&& weather.getSunset().length() > 0) {
					holder.txt_sunsets.setText(weather.getSunset());
				} else {
					holder.txt_sunsets.setText(getResources().getString(
							R.string.unknown));
				}

				if (weather.getMintemp() != null
						&& weather.getMintemp().length() > 0) {
					// Only the minimum is checked, and the maximum is appended as given, for
					// example "12~20".
					holder.txt_temperature.setText(weather.getMintemp() + "~"
							+ weather.getMaxtemp());
				} else {
					holder.txt_temperature.setText(getResources().getString(
							R.string.unknown));
				}
			} else {
				holder.txt_sunrises.setText(getResources().getString(
						R.string.unknown));
				holder.txt_sunsets.setText(getResources().getString(
						R.string.unknown));
				holder.txt_temperature.setText(getResources().getString(
						R.string.unknown));
			}

			// PM25
			if (cityInfo.getPM25() == 0) {
				holder.txt_pm25.setText(getResources().getString(
						R.string.unknown));
			} else if (cityInfo.getPM25() < 51) {
				holder.txt_pm25.setText(cityInfo.getPM25()
						+ getResources().getString(R.string.pm_excellent));
			} else if (cityInfo.getPM25() < 101) {
				holder.txt_pm25.setText(cityInfo.getPM25()
						+ getResources().getString(R.string.pm_good));
			} else if (cityInfo.getPM25() < 151) {
				holder.txt_pm25.setText(cityInfo.getPM25()
						+ getResources().getString(R.string.pm_mild));
			} else if (cityInfo.getPM25() < 201) {
				holder.txt_pm25.setText(cityInfo.getPM25()
						+ getResources().getString(R.string.pm_Medium));
			} else if (cityInfo.getPM25() < 301) {
				holder.txt_pm25.setText(cityInfo.getPM25()
						+ getResources().getString(R.string.pm_serious));
			} else {
				holder.txt_pm25.setText(cityInfo.getPM25()
						+ getResources().getString(R.string.pm_grave));
			}

			// 海拔
			if (cityInfo.getAltitude() != null
					&& cityInfo.getAltitude().length() > 0) {
				holder.txt_altitude.setText(cityInfo.getAltitude()
						+ getResources().getString(R.string.metre));
			} else {
				holder.txt_altitude.setText(getResources().getString(
						R.string.unknown));
			}

			// 距离
			if (cityInfo.getDistance() != null
					&& cityInfo.getDistance().length() > 0) {
				holder.txt_distance.setText(cityInfo.getDistance());
			} else {
				holder.txt_distance.setText(getResources().getString(
						R.string.unknown));
			}

			// 当前温度
			if (cityInfo.getRealtime() != null
					&& cityInfo.getRealtime().length() > 0) {
				holder.txt_curTemperature.setText(cityInfo.getRealtime());
			} else {
				holder.txt_curTemperature.setText(getResources().getString(
						R.string.unknown));
			}

			// 当前天气
			if (cityInfo.getRealweather() != null
					&& cityInfo.getRealweather().length() > 0) {
				holder.txt_weather.setText(cityInfo.getRealweather());
			} else {
				holder.txt_weather.setText(getResources().getString(
						R.string.unknown));
			}

			// 天气图标
			holder.img_weather.setImageResource(WeatherUtil
					.getWeatherIcon(cityInfo.getRealcode()));

			// The hour offset converted to seconds: a timediffer of 8 gives 28800, which is added
			// to the timestamp for the clock, date and weekday.
			final int diff = (cityInfo.getTimediffer()) * 60 * 60;

			
			// 线程 实时刷新时间
			timer = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						holder.txt_time.setText(msg.obj + "");
						break;
					}
				}
			};
			// Interrupting the old thread first keeps one clock per fragment if bindData runs
			// again.
			if (timeThread != null) {
				timeThread.interrupt();
			}
			timeThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Starts from the stored timestamp and adds 1 after each 1000 ms sleep. The
					// clock therefore treats the timestamp as seconds and never resyncs with the
					// device time.
					long time = cityInfo.getTimestamp();
					while (true) {
						Message ms = Message.obtain();
						ms.what = 1;
						// With timestamp T and diff 28800, the first tick shows T + 28800
						// formatted as HH:mm. The text only changes when the minute rolls over.
						ms.obj = DateUtil.getTime(diff + time, "HH:mm");
						// Reads the timer field at send time, so the messages always reach the
						// most recently created Handler.
						timer.sendMessage(ms);
						time += 1;
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							// interrupted in onDestroy: stop ticking
							return;
						}
					}
				}
			});
			timeThread.start();
			
			// The date and weekday are set once from the same shifted timestamp and do not advance
			// with the clock.
			holder.txt_date.setText(DateUtil.getTime(cityInfo.getTimestamp() + diff,"MM月dd日"));
			
			holder.txt_week.setText(DateUtil.getWeek(getActivity(),
					cityInfo.getTimestamp() + diff, true));
			
		}
	}
	
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		isStart = false;

	}
	
	/**
	 * Requires onCreateView to have run; before that, cityInfo is null.
	 */
	public long getCityId() {
		return cityInfo.getCityId();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isAlive check skips a thread that has already returned.
		if (timeThread!=null && timeThread.isAlive()) {
			timeThread.interrupt();
		}
	}

}
