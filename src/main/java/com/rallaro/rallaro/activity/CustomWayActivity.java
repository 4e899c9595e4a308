/*
 * Lets the user build a custom route from a start, an optional waypoint, a target and an optional
 * return stop, then creates it on the server. The start and target names and ids come from intent
 * extras. A text watcher shows the end row only while a return stop is typed. Confirming builds a
 * space-separated path, routes each id into the city or scenic parameter by its getIsJingdian
 * flag, and calls "trippath/create". On success the screen returns the path, the server's id and
 * both names as a RESULT_OK result.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.City;
import com.rallaro.rallaro.utils.http.Result;
import com.rallaro.rallaro.utils.http.SimpleJSONHttpResponseListner;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义路线
 */
public class CustomWayActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView startView;
	private EditText wayView;
	private TextView targetView;
	private EditText returnView;

	private TextView endView;
	private View endContainer;
	
	/**
	 * Hold the name, the getIsJingdian flag and the id read in initView. An id missing from the
	 * intent becomes 0.
	 */
	private City startCity = new City();
	private City targetCity = new City();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_way);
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

	private void initView(){
		startCity.setName(getIntent().getStringExtra("start_city"));
		startCity.setIsJingdian(getIntent().getBooleanExtra("start", false));
		startCity.setId(getIntent().getIntExtra("s_id", 0));
		
		targetCity.setName(getIntent().getStringExtra("target_city"));
		targetCity.setIsJingdian(getIntent().getBooleanExtra("end", false));
		targetCity.setId(getIntent().getIntExtra("e_id", 0));
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		startView = (TextView) findViewById(R.id.start_city);
		startView.setText(getIntent().getStringExtra("start_city"));
		startView.setOnClickListener(this);
		wayView = (EditText) findViewById(R.id.way_city);
		
		targetView = (TextView) findViewById(R.id.target_city);
		targetView.setText(getIntent().getStringExtra("target_city"));
		targetView.setOnClickListener(this);
		
		returnView = (EditText) findViewById(R.id.return_city);
		
		endView = (TextView) findViewById(R.id.end_city);
		// The end row shows the start city, because a route with a return stop ends back at the
		// start.
		endView.setText(getIntent().getStringExtra("start_city"));
		endContainer = findViewById(R.id.end_view);
		
		
		// The end row is visible only while the return field has text, matching whether ok()
		// appends the return leg.
		returnView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().length() == 0){
					if(endContainer.getVisibility()== View.VISIBLE){
						endContainer.setVisibility(View.GONE);
					}
				}else{
					if(endContainer.getVisibility() == View.GONE){
						endContainer.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_right:
				ok();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds the path from the visible fields, separated by spaces. Start A, way B, target C and
	 * return D give "A B C D A". With no return the path is "A B C". An empty way field leaves two
	 * spaces between start and target.
	 */
	private void ok(){
		String startCityStr = startView.getText().toString();
		String wayCityStr = wayView.getText().toString();
		String targetCityStr = targetView.getText().toString();
		String returnCityStr = returnView.getText().toString();
		StringBuilder builder = new  StringBuilder();
		builder.append(startCityStr);
		builder.append(" ");
		builder.append(wayCityStr);
		builder.append(" ");
		builder.append(targetCityStr);
		if(!returnCityStr.equals("")){
			builder.append(" ");
			builder.append(returnCityStr);
			builder.append(" ");
			builder.append(startCityStr);
		}
		final String path = builder.toString();
		// Each id goes to exactly one parameter: the jingdian_id parameter when its flag is set,
		// or the city parameter otherwise. The unused parameter is sent as an empty string.
		String scity = "", ecity = "", sjingdian_id = "",ejingdian_id = "";
		if(startCity.getIsJingdian()) sjingdian_id = startCity.getId()+"";
		else scity = startCity.getId()+"";
		if(targetCity.getIsJingdian()) ejingdian_id = targetCity.getId()+"";
		else ecity = targetCity.getId()+"";
		String url = RallaRoProtocol.getUrl(this, "trippath/create", new String[]{"scity", "ecity","path","sjingdian_id","ejingdian_id"}, 
				new String[]{scity,ecity, path,sjingdian_id,ejingdian_id});
		// The response data is returned as "path_id", together with the same path string that was
		// sent.
		AbHttpUtil.getInstance(this).get(url, new SimpleJSONHttpResponseListner<String>(){
			@Override
			public void onSuccess(Result result, String data) {
				Toast.makeText(CustomWayActivity.this, getResources().getString(R.string.toast_custom_line_success), Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("path", path);
				intent.putExtra("path_id", data);
				intent.putExtra("start_city", startView.getText().toString());
				intent.putExtra("target_city", targetView.getText().toString());
				setResult(RESULT_OK,intent);
				CustomWayActivity.this.finish();
			}
		});
	}
}
