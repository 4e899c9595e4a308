/*
 * Shows the signed-in user's G level in a header above a list of levels. The header holds a
 * numbered level badge, the current and next-level values, a progress bar tinted by level colours
 * and a background image. All header values come from the user stored by SharedDataUtil, so
 * userInfo.data.user must be present. The level list comes from a cache or from the level/list
 * request, which refreshes that cache. Tapping the progress area opens GClassDetailsAct with the
 * user's value and background path.
 */
package com.rallaro.rallaro.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.GClassAdapter;
import com.rallaro.rallaro.wight.CircleBackGroundImageView;
import com.rallaro.rallaro.wight.SpringProgressView;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GClassBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

public class GClassMainAct extends BaseActivity implements  AdapterView.OnItemClickListener ,View.OnClickListener{
	private LinearLayout ll_titlebar;
	private TextView tv_title;
	private ListView listView;
	private GClassAdapter adapter;
	private UserInfo userInfo;
	private View headerView;
	private LinearLayout ll_progress;
	private CircleBackGroundImageView profile_image;
	private TextView tv_gvalue_now;
	private TextView tv_g_class;
	private ImageView iv_background;
	private TextView tv_gvalue_next;
	private SpringProgressView progressbar;
	private TextView tv_gvalue_pro;
	/**
	 * Fourteen level colours, g_1 to g_14; level n uses rgb[n - 1], so the levels that can be
	 * coloured run from 1 to 14.
	 */
	private int[] rgb;
	@SuppressLint("StringFormatMatches")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gclass_main);
		rgb =new int[]{context.getResources().getColor(R.color.g_1),context.getResources().getColor(R.color.g_2),context.getResources().getColor(R.color.g_3),context.getResources().getColor(R.color.g_4),context.getResources().getColor(R.color.g_5),
									 context.getResources().getColor(R.color.g_6),context.getResources().getColor(R.color.g_7),context.getResources().getColor(R.color.g_8),context.getResources().getColor(R.color.g_9),
									 context.getResources().getColor(R.color.g_10),context.getResources().getColor(R.color.g_11),context.getResources().getColor(R.color.g_12),context.getResources().getColor(R.color.g_13),
									 context.getResources().getColor(R.color.g_14)};
		userInfo=SharedDataUtil.getUser(context);
		ll_titlebar=(LinearLayout)findViewById(R.id.ll_titlebar);
		tv_title=(TextView)findViewById(R.id.tv_title);
		listView=(ListView)findViewById(R.id.listview);
		iv_background=(ImageView)findViewById(R.id.iv_background);
		headerView= LayoutInflater.from(context).inflate(R.layout.header_gclass_main,null);
		ll_progress=(LinearLayout)headerView.findViewById(R.id.ll_progress);
		ll_progress.setOnClickListener(this);
		tv_g_class=(TextView)headerView.findViewById(R.id.tv_g_class);
		tv_gvalue_now=(TextView)headerView.findViewById(R.id.tv_gvalue_now);
		tv_gvalue_next=(TextView)headerView.findViewById(R.id.tv_gvalue_next);
		tv_gvalue_pro=(TextView)headerView.findViewById(R.id.tv_gvalue_pro);
		profile_image=(CircleBackGroundImageView)headerView.findViewById(R.id.profile_image);
		progressbar=(SpringProgressView)headerView.findViewById(R.id.progressbar);
		listView.addHeaderView(headerView);
		adapter=new GClassAdapter(context,userInfo.data.user.glevel);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		tv_title.setText(getString(R.string.my_level));
		profile_image.setTextString(String.valueOf(userInfo.data.user.glevel));

		// Level 0 has no colour entry, so the badge is filled white; level 3, for example, uses
		// rgb[2], the g_3 colour.
		if(userInfo.data.user.glevel==0){
			profile_image.setFillColor(getResources().getColor(R.color.white));
		}else {
			profile_image.setFillColor(rgb[userInfo.data.user.glevel - 1]);
		}
		String[] gpro= getResources().getStringArray(R.array.my_level_pro);
		// Picks the text at index glevel, for example gpro[2] for level 2; if glevel is at or
		// beyond the array's length, nothing is set and the layout's text remains.
		for(int i=0;i<gpro.length;i++){
			if(i==userInfo.data.user.glevel){
				tv_gvalue_pro.setText(String.format(getString(R.string.p_gvalue_unit),gpro[i]));
			}
		}
		tv_g_class.setText(String.format(getString(R.string.class_value_details),userInfo.data.user.gvalue));
		tv_gvalue_next.setText(String.format(getString(R.string.p_gvalue_unit),userInfo.data.user.gnext));
		tv_gvalue_now.setText(String.format(getString(R.string.g_value_now),userInfo.data.user.gvalue));
		// For level 0 both colours stay 0. Otherwise the bar blends from the current level's
		// colour, rgb[glevel - 1], to the next level's, rgb[glevel]; the top level keeps its own
		// colour.
		int[] colors=new int[2];
		if(userInfo.data.user.glevel>0) {
			colors[0] = rgb[userInfo.data.user.glevel - 1];
			colors[1] = rgb[Math.min(userInfo.data.user.glevel, rgb.length - 1)];
		}
		progressbar.setColors(colors);
		// gnext is passed as the bar's maximum and gvalue as its current count, for example 400
		// and 150.
		progressbar.setMaxCount(userInfo.data.user.gnext);
		progressbar.setCurrentCount(userInfo.data.user.gvalue);
		// As in GClassDetailsAct, the image loads from the server host plus background_img, unless
		// a /uploads path has a locally saved copy at local_path.
		String pic= "http://a.appserver.example"+userInfo.data.user.background_img;
		// startsWith is only reached when background_img is not empty.
		if(!TextUtils.isEmpty(userInfo.data.user.background_img)&&FileUtil.isFileExit(SharedUtil.getCommon(context,"local_path"))&&userInfo.data.user.background_img.startsWith("/uploads")) {
			pic = "file://"+SharedUtil.getCommon(context,"local_path");
		}
		// No image is requested when background_img is empty.
		if(!TextUtils.isEmpty(userInfo.data.user.background_img)) {
			Glide.with(this).load(pic).into(new GlideDrawableImageViewTarget(iv_background) {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
					super.onResourceReady(resource, animation);

				}
			});
		}
		GClassBean classBean= SharedUtil.getObject(context,"g_class_main",GClassBean.class);
		// The cached list is used when it holds data, or when the device is offline even if its
		// data is null. Otherwise, including when nothing is cached, the list is fetched.
		if(classBean!=null&&(classBean.data!=null||!ReadPhoneInfo.isNetworkConnected(context))){
			adapter.setList(classBean.data);
		}else {
			doPost();
		}
	}

	private void doPost() {
		// Fetched with no parameters; a non-null result replaces the list and overwrites the
		// g_class_main cache, and a failure leaves the current list unchanged.
		GNetFactory.getInstance().jsonGetAES(context, "http://a.appserver.example/level/list",null, GClassBean.class,new BaseRequest<GClassBean>() {
			@Override
			public void requestSucceed(GClassBean result) throws Exception {
				if(result!=null){
					adapter.setList(result.data);
					SharedUtil.saveObject(context,"g_class_main",result);
				}
			}

			@Override
			public void requestFailed() {

			}
		});

	}

	/**
	 * finish is called before the analytics event, which is still logged because finish only
	 * schedules the activity's end.
	 */
	public void doClick(View view){
		switch (view.getId()){
			case R.id.iv_back:
				finish();
				MobclickAgent.onEvent(context,"GClassDetail_home_back");
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// The value and path extras match the keys GClassDetailsAct reads in onCreate for its
		// header number and background.
		if(view.getId()==R.id.ll_progress){
			Intent intent=new Intent(context,GClassDetailsAct.class);
			intent.putExtra("value",userInfo.data.user.gvalue);
			intent.putExtra("path",userInfo.data.user.background_img);
			startActivity(intent);
			MobclickAgent.onEvent(context,"GClassDetail_home");
		}
	}
}
