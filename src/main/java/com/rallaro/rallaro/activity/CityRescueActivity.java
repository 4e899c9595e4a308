/*
 * Shows the rescue page for a city passed in the intent, along with its text, and lets the user
 * call the emergency numbers 110, 119, 120 and 122. onCreate checks the city name and then
 * requests "city/remark" to fill the brief and description. The call buttons sit in layout_phone.
 * Tapping layout_sos or img_sos shows the panel with the down animation and hides img_sos. Tapping
 * layout_up hides the panel with the up animation and shows img_sos again.
 */
package com.rallaro.rallaro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.CityRescue;
import com.rallaro.rallaro.utils.PhoneUtil;

/**
 * 城市救援
 */
public class CityRescueActivity extends Activity implements View.OnClickListener{

	// 控件
	private TextView txt_brief; // 副标题(文化)
	private TextView txt_description; // 文化内容
	private ImageView img_bg; // 背景图片
	private LinearLayout layout_phone; // 拨打电话的背景
	private LinearLayout layout_up; // 拨打电话背景上滑
	private LinearLayout layout_sos; // 黑色背景
	private ImageView img_sos; // 中间的按钮图
	private ImageView phone110; // 110拨打电话
	private ImageView phone119; // 119拨打电话
	private ImageView phone120; // 120拨打电话
	private ImageView phone122; // 122拨打电话
	
	/**
	 * A missing or empty CITY_NAME shows a failure toast and closes the screen without sending a
	 * request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_rescue);
		findview();
		String cityname = getIntent().getStringExtra("CITY_NAME");
		if(TextUtils.isEmpty(cityname)){
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			((TextView)findViewById(R.id.txt_cityname)).setText(cityname);
			reqestCityList(cityname);
		}
	}
	
	/**
	 * Looks up every view used later and routes all their clicks to onClick, so any of them can be
	 * handled there by id.
	 */
	private void findview(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		txt_brief = (TextView) findViewById(R.id.txt_brief);
		txt_description = (TextView) findViewById(R.id.txt_description);
		img_bg = (ImageView) findViewById(R.id.img_bg);
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		layout_up = (LinearLayout) findViewById(R.id.layout_up);
		layout_sos = (LinearLayout) findViewById(R.id.layout_sos);
		img_sos = (ImageView) findViewById(R.id.img_sos);
		phone110 = (ImageView) findViewById(R.id.phone110);
		phone119 = (ImageView) findViewById(R.id.phone119);
		phone120 = (ImageView) findViewById(R.id.phone120);
		phone122 = (ImageView) findViewById(R.id.phone122);
		
		layout_phone.setOnClickListener(this);
		layout_up.setOnClickListener(this);
		layout_sos.setOnClickListener(this);
		img_sos.setOnClickListener(this);
		phone110.setOnClickListener(this);
		phone119.setOnClickListener(this);
		phone120.setOnClickListener(this);
		phone122.setOnClickListener(this);
	}
	
	/**
	 * Sends the city as "city_name". On success it fills the brief and description and sets both
	 * texts to black.
	 */
	private void reqestCityList(String city){
		String url = RallaRoProtocol.getUrl(this, "city/remark", new String[]{"city_name"}, new String[]{city});
		AbHttpUtil.getInstance(this).get(url, new JsonObjectHttpResponseListener<CityRescue>(CityRescue.class) {
			
			@Override
			public void onSuccess(int statusCode, CityRescue cityRescue, String httpTag) {
				txt_brief.setText(cityRescue.getBrief());
				txt_description.setText(cityRescue.getDescription());
				txt_description.setTextColor(Color.rgb(0x00, 0x00, 0x00));
				txt_brief.setTextColor(Color.rgb(0x00, 0x00, 0x00));
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;
		// 点击黑色背景,隐藏背景, 显示按钮
		case R.id.layout_sos:
			layout_sos.setVisibility(View.GONE);
			down();
			layout_phone.setVisibility(View.VISIBLE);
			img_sos.setVisibility(View.GONE);
			break;

		// 119 拨打119
		case R.id.phone119:
			Toast.makeText(this, "119", Toast.LENGTH_SHORT).show();
			PhoneUtil.call(this, "119");
			break;
		// 110 拨打110
		case R.id.phone110:
			Toast.makeText(this, "110", Toast.LENGTH_SHORT).show();
			PhoneUtil.call(this, "110");
			break;
		// 120 拨打120
		case R.id.phone120:
			Toast.makeText(this, "120", Toast.LENGTH_SHORT).show();
			PhoneUtil.call(this, "120");
			break;
		// 122 拨打122
		case R.id.phone122:
			Toast.makeText(this, "122", Toast.LENGTH_SHORT).show();
			PhoneUtil.call(this, "122");
			break;
		// 向上滑动隐藏拨打电话的按钮
		case R.id.layout_up:
			up();
			layout_phone.setVisibility(View.GONE);
			img_sos.setVisibility(View.VISIBLE);
			break ;
		// Shows the phone panel the same way as a layout_sos tap, except that layout_sos keeps its
		// current visibility.
		case R.id.img_sos:
			down();
			layout_phone.setVisibility(View.VISIBLE);
			img_sos.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	/**
	 * The animation is attached with setAnimation. onClick changes the panel's visibility right
	 * after each call.
	 */
	private void up(){
		Animation anim_up = AnimationUtils.loadAnimation(this, R.anim.anim_sos_up);
		layout_phone.setAnimation(anim_up);
	}
	private void down(){
		Animation anim_down = AnimationUtils.loadAnimation(this, R.anim.anim_sos_down);
		layout_phone.setAnimation(anim_down);
	}
}
