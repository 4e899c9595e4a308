/*
 * Destination picker that fills one shared list of City rows and, when a row is tapped, either
 * opens OnePageActivity or returns the chosen name to the caller. On start it requests nearby and
 * hot cities. Typing in the search box replaces the list with keyword results: matching cities
 * first, then attractions. Clearing the box shows the history read from DBHelper. The flags
 * isNearHot and isHistory, together with citys_size, record which of these lists is showing, and
 * onItemClick relies on them to read a tapped position correctly. Most taps also record the pick
 * with db.insert.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.GroupCityAdapter;
import com.rallaro.rallaro.db.DBHelper;
import com.rallaro.rallaro.model.City;
import com.rallaro.rallaro.model.CityName;
import com.rallaro.rallaro.model.Jingdian;
import com.rallaro.rallaro.model.NearHotCity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择目的地页面
 */
public class ChooseAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {
	
	private static final String HISTORY = "HISTORY";
	
	/**
	 * Backing list handed to GroupCityAdapter; every update clears or appends to this same
	 * instance and then calls notifyDataSetChanged, so the adapter must keep this reference.
	 */
	private List<City> citys = new ArrayList<City>();
    /**
     * Header labels, passed to the adapter and also used as the names of the "nearby" and "hot"
     * header rows added in requestNearHotCity.
     */
    private static final List<String> tags = Arrays.asList("我的附近", "热门目的地");
    
	private ListView listView;
	private EditText searchCityEdit;
	private Button submitView;
	private LinearLayout btn_delete_history;
	private boolean isSubmit = false;
	private String result;
	private String one_page = "";

	/**
	 * Number of leading rows that are cities; in search results, rows at or past this index map to
	 * jingdians[position - citys_size].
	 */
	private int citys_size = 0;
	private boolean isHistory = false;
	private SharedPreferences sp;
	private DBHelper db;
	private GroupCityAdapter mAdapter;
	/**
	 * Starts true for the near/hot list; afterTextChanged sets it false and nothing here sets it
	 * back.
	 */
	private boolean isNearHot = true;
	private List<Jingdian> jingdians;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.db = new DBHelper(this);
		result = getIntent().getStringExtra("city_manage");
		one_page = getIntent().getStringExtra("ONE_PAGE");
		setContentView(R.layout.activity_choosearea);
		initView();

		// A missing or empty CITY_ID leaves curId at 0; any other value must parse as an int.
		String temp = getIntent().getStringExtra("CITY_ID");
		
		int curId = 0;
		if(!TextUtils.isEmpty(temp)){
			curId = Integer.parseInt(temp);
		}
		
		String cname = getIntent().getStringExtra("CITY_NAME");
		// Runs after initView because the response handler appends to citys and notifies mAdapter.
		requestNearHotCity(cname, curId);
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
		
		submitView = (Button) findViewById(R.id.btn_cancel);
		submitView.setOnClickListener(this);
		
		searchCityEdit = (EditText ) findViewById(R.id.edit_search_city);
		searchCityEdit.addTextChangedListener(mTextWatcher);
		searchCityEdit.setOnClickListener(this);
		searchCityEdit.setOnFocusChangeListener(this);
		
		btn_delete_history = (LinearLayout) findViewById(R.id.btn_delete_history);
		btn_delete_history.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		mAdapter = new GroupCityAdapter(this, citys , tags);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edit_search_city:
			// Both branches do the same thing, so with an empty box any focus change shows the
			// stored history.
			if(hasFocus && "".equals(searchCityEdit.getText().toString())){
				citys.clear();
				citys.addAll(db.query());
				mAdapter.notifyDataSetChanged();
				btn_delete_history.setVisibility(View.VISIBLE);
				isHistory = true;
			}else if(!hasFocus && "".equals(searchCityEdit.getText().toString())){
				citys.clear();
				citys.addAll(db.query());
				mAdapter.notifyDataSetChanged();
				btn_delete_history.setVisibility(View.VISIBLE);
				isHistory = true;
			}
			break;

		default:
			break;
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit, even one that clears the box, leaves near/hot mode for good.
			isNearHot = false;
			if (!"".equals(s.toString())) {
				btn_delete_history.setVisibility(View.GONE);
				isHistory = false;
				// A search request goes out on each non-empty edit, and the button switches from
				// cancel to confirm.
				requestCity(s.toString());
				isSubmit = true;
				submitView.setText(getResources().getString(R.string.personal_dialog_sure));
			} else {
				isSubmit = false;
				submitView.setText(getResources().getString(R.string.personal_dialog_cancle));
				citys.clear();
				citys.addAll(db.query());
				mAdapter.notifyDataSetChanged();
				btn_delete_history.setVisibility(View.VISIBLE);
				isHistory = true;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// In confirm mode the button repeats the search with the current text instead of
			// closing.
			if (isSubmit) {
				requestCity(searchCityEdit.getText().toString());
			} else {
				finish();
			}
			break;

		case R.id.btn_delete_history:
			// The list is re-queried after delete so it shows whatever history remains.
			db.delete();
			citys.clear();
			citys.addAll(db.query());
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取附近城市和热门城市
	 * @param cityName
	 * @param curId
	 */
	private void requestNearHotCity(final String cityName , final int curId){
		String url = RallaRoProtocol.getUrl(this, 
				"city/near-hot",
				new String[]{"city_name", "size"}, 
				new String[]{cityName + "", "5"});
		AbHttpUtil.getInstance(this).get(url, new JsonObjectHttpResponseListener<NearHotCity>(NearHotCity.class) {
			
			@Override
			public void onSuccess(int statusCode, NearHotCity t, String httpTag) {
				// Only the response objects get flags (1 near, 2 hot); the City rows copied below
				// carry id, name and parent only, so the flags reach the list only through the two
				// header rows.
				for (int i = 0; i < t.getNear().size(); i++) {
					t.getNear().get(i).setFlag(1);
				}
				for (int i = 0; i < t.getHot().size(); i++) {
					t.getHot().get(i).setFlag(2);
				}
				// When a current city name was passed in, it becomes the first row, with curId and
				// an empty parent.
				if(!TextUtils.isEmpty(cityName)){
					City curCtiy = new City();
					curCtiy.setName(cityName);
					curCtiy.setId(curId);
					curCtiy.setParent("");
					citys.add(curCtiy);
				}
				
				// The "no destination" row is added on every response; onItemClick recognises it
				// by this name string.
				City no = new City();
				no.setName(getResources().getString(R.string.no_destination));
				citys.add(no);
				// The nearby header and its rows appear only when the near list is non-empty, but
				// the hot header is always added.
				if(t.getNear().size() != 0){
					City city = new City();
					city.setName(tags.get(0));
					city.setFlag(1);
					citys.add(city);
					for (int i = 0; i < t.getNear().size(); i++) {
						City c = new City();
						c.setId(t.getNear().get(i).getId());
						c.setName(t.getNear().get(i).getName());
						c.setParent(t.getNear().get(i).getParent());
						citys.add(c);
					}
				}
				City city = new City();
				city.setName(tags.get(1));
				city.setFlag(2);
				citys.add(city);
				for (int i = 0; i < t.getHot().size(); i++) {
					City c = new City();
					c.setId(t.getHot().get(i).getId());
					c.setName(t.getHot().get(i).getName());
					c.setParent(t.getHot().get(i).getParent());
					citys.add(c);
				}
				mAdapter.notifyDataSetChanged();
				btn_delete_history.setVisibility(View.GONE);
				isHistory = false;
				// In this mode citys_size is the whole list length.
				citys_size = citys.size();
			}
			
		});
	}

	/**
	 * Keyword search: the city matches go first and citys_size is set to their count; each
	 * attraction follows as a City row with its name and parent. Example: 2 cities and 3
	 * attractions give 5 rows with citys_size 2, so position 3 resolves to jingdians[1].
	 */
	private void requestCity(String city){
		String url = RallaRoProtocol.getUrl(this, 
				"service/jingdian",
				new String[]{"input"}, 
				new String[]{city});
		AbHttpUtil.getInstance(this).get(url, new JsonObjectHttpResponseListener<CityName>(CityName.class) {

			@Override
			public void onSuccess(int statusCode, CityName cityName, String content) {
				super.onSuccess(statusCode, cityName, content);
				citys.clear();
				citys.addAll(cityName.getCity());
				citys_size = cityName.getCity().size();
				jingdians = cityName.getJingdian();
				for (int i = 0; i < cityName.getJingdian().size(); i++) {
					Jingdian jingdian = jingdians.get(i);
					City c = new City();
					c.setName(jingdian.getName());
					c.setParent(jingdian.getParent());
					citys.add(c);
				}

				mAdapter.notifyDataSetChanged();
				btn_delete_history.setVisibility(View.GONE);
				isHistory = false;
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		Intent intent = new Intent();
		// With ONE_PAGE equal to "OK" the pick opens OnePageActivity and this screen stays open;
		// otherwise the name goes back through setResult and the activity finishes.
		if("OK".equals(one_page)){
			Intent onepage_intent = new Intent(ChooseAreaActivity.this, OnePageActivity.class);
			if (citys.get(position).getName().equals(getResources().getString(R.string.no_destination))) {//点击无目的地
				onepage_intent.putExtra("NO_TARGET", true);
				startActivity(onepage_intent);
			} else {
				// In the near/hot list every other row, headers included, passes its own name and
				// is recorded.
				if(isNearHot){
					onepage_intent.putExtra("CITY_NAME", citys.get(position).getName());
					startActivity(onepage_intent);
					db.insert( citys.get(position).getName(),  citys.get(position).getParent(), citys.get(position).getName());
				}else{
					if(isHistory){
						onepage_intent.putExtra("CITY_NAME", citys.get(position).getName());
						startActivity(onepage_intent);
						db.insert( citys.get(position).getName(),  citys.get(position).getParent(), citys.get(position).getName());
					}else{//搜索结果
						// position + 1 <= citys_size means the tapped row is a city; otherwise it
						// is an attraction, and the attraction's city_name is sent while its own
						// name is stored as the third insert argument.
						if(position + 1 <= citys_size){
							onepage_intent.putExtra("CITY_NAME", citys.get(position).getName());
							db.insert( citys.get(position).getName(),  citys.get(position).getParent(), citys.get(position).getName());
						}else{
							onepage_intent.putExtra("CITY_NAME", jingdians.get(position - citys_size).getCity_name());

							db.insert( jingdians.get(position - citys_size).getCity_name(),  jingdians.get(position - citys_size).getParent(), jingdians.get(position - citys_size).getName());
						}
						startActivity(onepage_intent);
					}
				}


			}
		}else{
			// A history pick is returned without another insert.
			if(isHistory){
				intent.putExtra("CITY_NAME", citys.get(position).getName());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				// Rows whose flag is still 0 are treated as search results and resolved through
				// citys_size; flagged rows (the near/hot headers) return their own name.
				if(citys.get(position).getFlag() == 0){//点击搜索结果
					if(position + 1 <= citys_size){
						intent.putExtra("CITY_NAME", citys.get(position).getName());

						db.insert( citys.get(position).getName(),  citys.get(position).getParent(), citys.get(position).getName());

					}else{
						intent.putExtra("CITY_NAME", jingdians.get(position - citys_size).getCity_name());
						db.insert( jingdians.get(position - citys_size).getCity_name(),  jingdians.get(position - citys_size).getParent(), jingdians.get(position - citys_size).getName());
					}

					setResult(RESULT_OK, intent);
					finish();
				}else{//点击"我的附近"/“热门目的地”
					intent.putExtra("CITY_NAME", citys.get(position).getName());
					db.insert( citys.get(position).getName(),  citys.get(position).getParent(), citys.get(position).getName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
		
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
