/*
 * Lets the user pick a location and hands it back to the caller as an activity result. Whenever
 * the screen starts, and whenever the search text becomes empty, it posts a nearby search to the
 * round-search endpoint using the coordinates passed in. Any non-empty search text instead posts
 * only that text to the key-search endpoint. Each successful reply replaces the adapter's list.
 * Tapping a row returns that row's name, longitude and latitude with RESULT_OK and closes the
 * screen.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.adapter.SearchLocationAdapter;
import com.rallaro.rallaro.databinding.ActSearchLocationBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SearchBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class SearchLocationAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private ActSearchLocationBinding binding;
    private SearchLocationAdapter adapter;
    private boolean isFromTracking;
    private String latitude;
    private String longitude;
    private TextView tv_title;
    private String title;


    /**
     * Starts this screen for a result with request code 15 and passes the coordinates as strings
     * under "lat" and "lon". It sets neither "isFromTracking" nor "title", so a screen opened this
     * way shows the default title.
     */
    public static void lanuch(Activity parent, Double latitude, Double longitude){
        Intent intent = new Intent(parent,SearchLocationAct.class);
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lon",String.valueOf(longitude));
        parent.startActivityForResult(intent, 15);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_search_location);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        // The extras are read once here; isFromTracking only decides the class set on the result
        // intent in onItemClick.
        isFromTracking = getIntent().getBooleanExtra("isFromTracking",false);
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lon");
        title  = getIntent().getStringExtra("title");

        if(TextUtils.isEmpty(title)){
            tv_title.setText(getString(R.string.choose_location));
        }else {
            tv_title.setText(title);
        }

        adapter = new SearchLocationAdapter(context);
        binding.listview.setAdapter(adapter);
        binding.listview.setOnItemClickListener(this);

        // Only afterTextChanged acts, so every edit sends one request carrying the whole current
        // text, and deleting down to empty falls back to the nearby search.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getRequest(editable.toString());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return to this screen, so the list reloads nearby
        // results and replaces any keyword results shown before.
        getRequest("");
    }


    /**
     * Builds the parameters and posts them through GNetFactory. Both success handlers update the
     * adapter only when the reply is non-null with code 0; failures leave the current list
     * untouched.
     */
    private void getRequest(String key){
        Map<String, String> param = new IdentityHashMap<>();
        // Missing or "0.0" coordinates fall back to page=20 alone; for example, lat "0.0" with lon
        // "113.2" sends only page=20.
        if(TextUtils.isEmpty(latitude) ||TextUtils.isEmpty(longitude)|| latitude.equals("0.0")|| longitude.equals("0.0")){
            param.put("page","20");
        }else {
            param.put("latitude",latitude);
            param.put("longitude",longitude);
        }

        if(TextUtils.isEmpty(key)){
            GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/track/round-search", param, SearchBean.class, new BaseRequest<SearchBean>() {
                @Override
                public void requestSucceed(SearchBean result) throws Exception {
                    if(result != null && result.code==0){
                        adapter.setList(result.data);
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        }else {
            // Clearing drops the coordinate or page entries, so a keyword search sends the key
            // alone.
            param.clear();
            param.put("key",key);
            GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/track/key-search", param, SearchBean.class, new BaseRequest<SearchBean>() {
                @Override
                public void requestSucceed(SearchBean result) throws Exception {
                    if(result != null && result.code==0){
                        adapter.setList(result.data);
                    }
                }
                @Override
                public void requestFailed() {

                }
            });
        }

    }

    public void doClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The intent is passed to setResult rather than started, so choosing NewTrackActV2 only
        // sets the component on the returned data.
        Intent intent;
        if(isFromTracking){
            intent = new Intent(context, NewTrackActV2.class);
        }else {
            intent = new Intent();
        }
        intent.putExtra("location",adapter.getItem(position).name);
        intent.putExtra("longitude",adapter.getItem(position).longitude);
        intent.putExtra("latitude",adapter.getItem(position).latitude);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
