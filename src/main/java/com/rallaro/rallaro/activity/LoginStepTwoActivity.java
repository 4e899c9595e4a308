package com.rallaro.rallaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.http.JsonStringHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.ErrorInfo;
import com.rallaro.rallaro.utils.http.Result;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginStepTwoActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String PHONE = "phone";
	public static final String NICK_NAME = "nick_name";
	ImageView imageview_left;
	TextView btn_nextstep;
	EditText edit_nick;
	EditText edit_sharecode;
	EditText edit_code;
	TextView txt_hint;
	TextView txt_hint_phone;
	String code = "";
	/**
	 * Set true by the timer's onFinish and cleared when resend is pressed; the nickname watcher
	 * uses it to choose the resend label over a countdown number.
	 */
	boolean isReCount = false;
	/**
	 * Seconds shown on the button; decremented once per onTick and set back to 60 only in
	 * onFinish.
	 */
	int currentNumber = 60;
	AbHttpUtil mAbHttpUtil = null;
	public String phString;
	private MyCount mc;
	private boolean isPosting = false;
	String phone = "";
	String nikeName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_steptwo);
		isPosting = getIntent().getBooleanExtra("to_login", false);
		initViews();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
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

	private void initViews() {
		edit_sharecode = (EditText) findViewById(R.id.edit_sharecode);

		phone = getIntent().getStringExtra("phone");
		nikeName = getIntent().getStringExtra("nick_name");
		txt_hint = (TextView) findViewById(R.id.txt_hint);
		// Html.fromHtml turns the font tag into a colour span, so the middle word shows in the
		// accent colour.
		txt_hint.setText(Html.fromHtml("我们已经发送 <font color='#00d2bc'>验证码</font> 到你的手机"));
		imageview_left = (ImageView) findViewById(R.id.imageview_left);
		imageview_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoginStepTwoActivity.this.finish();
			}
		});

		txt_hint_phone = (TextView) findViewById(R.id.txt_hint_phone);
		// An 11-digit number such as "12345678901" is shown as "123 4567 8901".
		txt_hint_phone.setText(replaceText(phone));
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_nick = (EditText) findViewById(R.id.edit_nick);
		nikeName = getIntent().getStringExtra(NICK_NAME);
		code = getIntent().getStringExtra(PHONE);
		btn_nextstep = (TextView) findViewById(R.id.btn_nextstep);
		btn_nextstep.setOnClickListener(this);
		// A nickname from step one fills and locks the nickname field and also locks the
		// invitation code field, so only the code has to be typed.
		if (!TextUtils.isEmpty(nikeName)) {
			edit_nick.setText(nikeName);
			edit_nick.setEnabled(false);
			edit_sharecode.setEnabled(false);
		}
		edit_code.addTextChangedListener(new TextWatcher() {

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
				String nickName = edit_nick.getText().toString();
				edit_code.setSelection(curWord.length());
				// Confirm needs a non-empty nickname and a code of exactly 4 characters. When
				// currentNumber is 60 the label becomes resend. Otherwise, unless it already reads
				// resend, the button is disabled and shows the remaining seconds.
				if (!TextUtils.isEmpty(nickName)
						&& !TextUtils.isEmpty(curWord)
						&& curWord.length() == 4) {
					btn_nextstep.setEnabled(true);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					btn_nextstep.setText(getResources().getString(
							R.string.personal_dialog_sure));
				} else if (currentNumber == 60) {
					btn_nextstep.setText(getResources().getString(
							R.string.resend));
				} else if (!btn_nextstep.getText().toString()
						.equals(getResources().getString(R.string.resend))) {
					btn_nextstep.setEnabled(false);
					btn_nextstep.setText(currentNumber + "");
				}
			}
		});

		edit_nick.addTextChangedListener(new TextWatcher() {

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
				String code = edit_code.getText().toString();
				edit_nick.setSelection(curWord.length());
				// Unlike the code watcher, this one accepts a code of 4 or more characters;
				// failing that, isReCount decides between resend and the countdown.
				if (!TextUtils.isEmpty(code) && code.length() >= 4
						&& !TextUtils.isEmpty(curWord) && curWord.length() >= 1) {
					btn_nextstep.setText(getResources().getString(
							R.string.personal_dialog_sure));
					btn_nextstep.setEnabled(true);
				} else if (isReCount) {
					btn_nextstep.setText(getResources().getString(
							R.string.resend));
					btn_nextstep.setEnabled(true);
				} else {
					btn_nextstep.setEnabled(false);
					btn_nextstep.setText(currentNumber + "");
				}
			}
		});
		// 60000 ms in total with a tick every 1000 ms; started once when the screen opens and
		// again on each resend.
		mc = new MyCount(60000, 1000);
		mc.start();
	}

	/**
	 * Sends every value as a query parameter; installationId comes from saved preferences and "v2"
	 * is fixed. The listener parses the reply into a User.
	 */
	public void loginOrRegist(final String phone, final String nickName,
			final String code, String shareCode) {
		showLoading();
		String installationId = SharedPreferencesUtil
				.readSavedInstallationId(this);
		String urlString = RallaRoProtocol.getUrl(this, "user/login",
				new String[] { "phone", "uname", "code", "installationId", "v",
						"invitationcode" }, new String[] { phone, nickName,
						code, installationId, "v2", shareCode + "" });
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		mAbHttpUtil.get(urlString, new JsonObjectHttpResponseListener<User>(User.class) {
			@Override
			public void onSuccess(int statusCode, User user, String httpTag) {
				// The token saved is the clientKey carried in the returned User.
				SharedPreferencesUtil.saveUser(LoginStepTwoActivity.this, user);
				SharedPreferencesUtil.saveToken(LoginStepTwoActivity.this, user.clientKey);
				// On the "to_login" path the result goes back to step one, which relays it to its
				// own caller and finishes.
				if (LoginStepTwoActivity.this.isPosting) {
					Intent intent = new Intent();
					intent.putExtra("to_login", true);
					LoginStepTwoActivity.this.setResult(RESULT_OK, intent);
					LoginStepTwoActivity.this.finish();
				} else {
					Intent intent = new Intent(LoginStepTwoActivity.this,
							MainActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
					// activities above it, including both login steps, are finished.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					dismissLoading();
				}

			}

			@Override
			public void onError(ErrorInfo error) {
				Toast.makeText(LoginStepTwoActivity.this, getResources()
						.getString(R.string.toast_CAPTCHA_wrong),
						Toast.LENGTH_SHORT).show();
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(LoginStepTwoActivity.this, getResources()
						.getString(R.string.toast_check_internet),
						Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_nextstep:
			// The label decides the action, compared against the string resources, so label text
			// and behaviour must stay in step.
			if (btn_nextstep.getText().toString()
					.equals(getResources().getString(R.string.personal_dialog_sure))) {
				MobclickAgent.onEvent(this, "Login_Complete");
				loginOrRegist(phone, edit_nick.getText().toString(),
						edit_code.getText().toString(), edit_sharecode
								.getText().toString());
			} else if (btn_nextstep.getText().toString()
					.equals(getResources().getString(R.string.resend))) {
				MobclickAgent.onEvent(this, "Login_CodeResend");
				// A fresh timer restarts the countdown before the new code is requested.
				mc = new MyCount(60000, 1000);
				mc.start();
				String urlString = RallaRoProtocol.getUrl(this, "user/code",
						new String[] { "phone" }, new String[] { phone });
				mAbHttpUtil.get(urlString, new JsonStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content,
							String httpTag) {
						Toast.makeText(
								LoginStepTwoActivity.this,
								getResources().getString(
										R.string.toast_CAPTCHA_success), 0)
								.show();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						Toast.makeText(LoginStepTwoActivity.this, getResources()
								.getString(R.string.toast_CAPTCHA_failed), 0)
								.show();
					}
				});
				// After a resend the button shows currentNumber and is disabled; clearing
				// isReCount makes the nickname watcher show the countdown again.
				btn_nextstep.setText(currentNumber + "");
				isReCount = false;
				btn_nextstep.setEnabled(false);
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.toast_no_name_or_CAPTCHA), 0).show();
			}
			// Runs after every branch, so each press of the button hides the keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	/**
	 * The countdown that drives the button: it only overwrites the label while it shows a number,
	 * so a confirm or resend label set by the watchers is left alone.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			currentNumber = 60;
			isReCount = true;
			btn_nextstep.setText(getResources().getString(R.string.resend));
			btn_nextstep.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			currentNumber--;
			if (!btn_nextstep.getText().equals(
					getResources().getString(R.string.personal_dialog_sure))
					&& !btn_nextstep.getText().equals(
							getResources().getString(R.string.resend)))
				btn_nextstep.setText(currentNumber + "");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Matches only a string of exactly 11 digits and inserts spaces after the 3rd and 7th;
	 * anything else comes back unchanged. The value must be non-null, since Pattern.matcher
	 * rejects null.
	 */
	private String replaceText(String value) {
		Pattern pattern = Pattern.compile("^(\\d{3})(\\d{4})(\\d{4})$");
		// 现在创建 matcher 对象
		Matcher m = pattern.matcher(value);
		if (m.find()) {
			return m.group(1) + " " + m.group(2) + " " + m.group(3);
		}
		return value;
	}
	
	/**
	 * Has the same shape as the Gson reply class in step one: a Result with a string data field.
	 */
	class Resc extends Result {
		String data;

		public void setData(String data) {
			this.data = data;
		}

		public String getData() {
			return data;
		}
	}

}
