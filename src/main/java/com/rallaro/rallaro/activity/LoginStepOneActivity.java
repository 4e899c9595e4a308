/*
 * Collects a phone number, asks the server to text a verification code to it, and on success opens
 * the second login step with the number and any nickname the server returned. A text watcher
 * enables the next button and hides the keyboard once the field holds exactly 11 characters. A
 * touch on the field makes it focusable again. The "to_login" flag from the launching intent is
 * passed forward to step two. Whatever step two sends back is relayed to this activity's caller
 * just before this activity finishes.
 */
package com.rallaro.rallaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonStringHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class LoginStepOneActivity extends BaseActivity {
	Context mContext;
	ImageView imageview_left;
	TextView btn_nextstep;
	EditText edit_phone;
	AbHttpUtil mAbHttpUtil = null;
	String phone = "";
	private static String APPKEY = "YOUR_APP_KEY";
	private static String APPSECRET = "YOUR_APP_SECRET";
	/**
	 * Read from the "to_login" extra in onCreate and overwritten by the value step two returns;
	 * when true, step two is told to hand control back instead of opening the main screen.
	 */
	private boolean isPosting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_login_stepone);
		isPosting = getIntent().getBooleanExtra("to_login", false);
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		findViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计sdk统计启动次数。
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计sdk统计启动次数。
		MobclickAgent.onPause(this);
	}

	void findViews() {
		imageview_left = (ImageView) findViewById(R.id.imageview_left);
		imageview_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginStepOneActivity.this.finish();
			}
		});
		btn_nextstep = (TextView) findViewById(R.id.btn_nextstep);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		btn_nextstep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(LoginStepOneActivity.this, "Login_NextStep");
				String phone = edit_phone.getText().toString();
				// Only the length is tested here, so an entry of 10 characters gets the "wrong
				// number" toast and an empty one gets the "no number" toast.
				if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
					isExist(phone);
				} else if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
					Toast.makeText(mContext, getResources()
							.getString(R.string.toast_phone_number_wrong), 0)
							.show();
				} else {
					Toast.makeText(mContext, getResources()
							.getString(R.string.toast_phone_number_no), 0)
							.show();
				}
			}
		});

		edit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String curWord = arg0.toString();
				// Puts the cursor at the end after every edit, so the field always keeps
				// appending.
				edit_phone.setSelection(curWord.length());
				// At 11 characters the keyboard is hidden and touch focus is turned off, until the
				// field is tapped again to edit the number.
				if (!TextUtils.isEmpty(edit_phone.getText().toString())
						&& edit_phone.getText().toString().length() == 11) {
					btn_nextstep.setEnabled(true);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					edit_phone.setFocusableInTouchMode(false);
				} else {
					btn_nextstep.setEnabled(false);
				}
			}
		});
		edit_phone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still process this same touch, so focus and
				// the keyboard come back on the tap that re-enabled it.
				edit_phone.setFocusableInTouchMode(true);
				return false;
			}
		});
	}

	/**
	 * Sends the phone as a query parameter to "user/code"; the loading indicator stays until one
	 * of the two callbacks dismisses it, and the reply is parsed with Gson into Resc.
	 */
	public void isExist(final String phone) {
		showLoading();
		String urlString = RallaRoProtocol.getUrl(this, "user/code",
				new String[] { "phone" }, new String[] { phone });
		mAbHttpUtil.get(urlString, new JsonStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content, String httpTag) {
				dismissLoading();
				Resc result = new Gson().fromJson(content,
						Resc.class);
				Toast.makeText(LoginStepOneActivity.this, getResources()
						.getString(R.string.toast_CAPTCHA_success), 0)
						.show();
				// Only a code of 0 moves on; the data string is the nickname step two uses to
				// prefill and lock its fields.
				if(result.getCode() == 0) {
					Intent intent = new Intent(LoginStepOneActivity.this,
							LoginStepTwoActivity.class);
					if(LoginStepOneActivity.this.isPosting) {
						intent.putExtra("to_login", true);
					}
					intent.putExtra(LoginStepTwoActivity.PHONE,
							edit_phone.getText().toString());
					intent.putExtra(LoginStepTwoActivity.NICK_NAME, result.getData());
					// The request code is not checked in onActivityResult, so any result from step
					// two takes the same path.
					startActivityForResult(intent, 0);
				}
			}

			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
				Toast.makeText(LoginStepOneActivity.this, getResources()
						.getString(R.string.toast_CAPTCHA_failed), 0)
						.show();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Step two was left without a result (e.g. back pressed)
		if (data == null) {
			return;
		}
		// Step two only sets a result with an intent on its "to_login" path, so on that path this
		// copies true and passes it on.
		this.isPosting = data.getBooleanExtra("to_login", false);
		Intent intent = new Intent();
		if(isPosting)
			intent.putExtra("to_login", true);
		else
			intent.putExtra("to_login", false);
		// Finishing right after setResult closes both login screens together and hands the flag to
		// whoever opened step one.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Gson target for the "user/code" reply: Result supplies the code checked above and data holds
	 * the nickname string.
	 */
	class Resc extends Result{
		String data;
		
		public void setData(String data) {
			this.data = data;
		}

		public String getData() {
			return data;
		}
	}
}
