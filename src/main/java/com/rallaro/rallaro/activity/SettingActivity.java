/*
 * Settings screen with links to share, feedback, about and app-store rating, a push-notification
 * toggle, and a button that logs the user in or out. The saved token decides the button's look
 * when initView runs and its action on each click. A non-empty token means logged in. Navigation
 * taps also record named analytics events.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avoscloud.leanchatlib.db.DBHelper;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.AppHeader;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AboutAct;
import com.rallaro.rallaro.act.FeedBackAct;
import com.rallaro.rallaro.view.z.ToggleButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置列表界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private ToggleButton toggleButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		initView();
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
		findViewById(R.id.btn_feedback).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.btn_assess).setOnClickListener(this);
		
		((TextView) findViewById(R.id.current_version)).setText(
				getString(R.string.current_version, AppHeader.getInstance(this).versionName));
		
		toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
		// The toggle starts from the saved push setting, and each change is written back
		// immediately.
		if (SharedPreferencesUtil.isPushOn(this))
			toggleButton.setToggleOn();
		else
			toggleButton.setToggleOff();
		toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				SharedPreferencesUtil.savePushOn(SettingActivity.this, on);
			}
		});

		Button registBtn = (Button) findViewById(R.id.regist_login);
		registBtn.setOnClickListener(this);
		// A non-empty token switches the button to the logout look; otherwise the layout's own
		// login look stays.
		String token = SharedPreferencesUtil.readToken(this);
		if(token != null && !"".equals(token)){
			registBtn.setBackgroundResource(R.drawable.btn_logout_selector);
			registBtn.setText(getResources().getString(R.string.logout1));
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_share:
				// Each tap logs its own analytics event name before acting.
				MobclickAgent.onEvent(SettingActivity.this, "Setting_Share");
				Intent intent = new Intent(this, ShareActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_feedback:
				MobclickAgent.onEvent(SettingActivity.this, "Setting_Feedback");
				intent = new Intent(this, FeedBackAct.class);
				startActivity(intent);
				break;
			case R.id.btn_assess:
				MobclickAgent.onEvent(SettingActivity.this, "Setting_Assess");
				giveAssess();
				break;
			case R.id.btn_about:
				MobclickAgent.onEvent(SettingActivity.this, "Setting_About");
				intent = new Intent(this, AboutAct.class);
				startActivity(intent);
				break;
			case R.id.regist_login:
				// The token is read again at click time, so the action matches the current login
				// state rather than the state when the screen was built.
				String token = SharedPreferencesUtil.readToken(SettingActivity.this);
				if(token != null && !"".equals(token)){
					MobclickAgent.onEvent(SettingActivity.this, "Setting_Logout");
					// Logout stores an empty token, closes the current user's database helper, and
					// returns to MainActivity with CLEAR_TOP.
					SharedPreferencesUtil.saveToken(SettingActivity.this, "");
					DBHelper.getCurrentUserInstance().closeHelper();
					intent = new Intent(this , MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					MobclickAgent.onEvent(SettingActivity.this, "Setting_Login");
					SharedPreferencesUtil.saveToken(SettingActivity.this, "");
					intent = new Intent(this , LoginStepOneActivity.class);
					startActivity(intent);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				break;
		}
	}
	
	private void giveAssess() {
		// The market scheme with this app's package name opens its store page; NEW_TASK is added
		// to the view intent.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
