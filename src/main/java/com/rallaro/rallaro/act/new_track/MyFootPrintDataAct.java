/*
 * Shows the details of one recorded footprint passed in through the Intent: a header with area,
 * time span, carbon, distance and duration, then a list of its routes. onCreate fills the header
 * and builds the list so that each real route is followed by a marker row. That marker row carries
 * the route's end time and end street. A tap on a real route row fetches that route's chart data
 * and opens the chart screen with it.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.MyFootPrintDataAdapter;
import com.rallaro.rallaro.databinding.ActLocalTrackDataBinding;
import com.rallaro.rallaro.databinding.HeaderLocalTrackDataBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GRoute;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackChartBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDataListBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MyFootPrintDataAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ActLocalTrackDataBinding binding;
    private HeaderLocalTrackDataBinding header_view;
    private MyFootPrintDataAdapter adapter;
    /**
     * Read from the Intent as a Serializable; if it is missing, the header and list stay empty.
     */
    private TrackDataListBean bean;

    /**
     * @Description:启动跳转
     */
    public static void lanuch(Activity activity, TrackDataListBean bean) {
        Intent intent = new Intent(activity, MyFootPrintDataAct.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_local_track_data);
        // Inflated with no parent and then added as the list header, which moves every list
        // position one past its adapter index.
        header_view = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.header_local_track_data, null, false);
        bean = (TrackDataListBean) getIntent().getSerializableExtra("bean");
        binding.ivBack.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        binding.ivSetting.setImageResource(R.mipmap.icon_share_new_black);
        adapter = new MyFootPrintDataAdapter(context);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addHeaderView(header_view.getRoot());
        binding.recyclerView.setOnItemClickListener(this);
        if (bean != null) {
            DecimalFormat format = new DecimalFormat("#.#");
            header_view.tvArea.setText(bean.data.street);
            // start_time and end_time must be numeric strings; Long.valueOf throws on anything
            // else.
            header_view.tvTime.setText(DateUtil.getFormatDate("HH:mm:ss", Long.valueOf(bean.data.start_time)) + "-" + DateUtil.getFormatDate("HH:mm:ss", Long.valueOf(bean.data.end_time)));
            // Carbon always uses one optional decimal, because the format switch below happens
            // after this line.
            header_view.tvCarben.setText(format.format(bean.data.total_carbon));
            // Distance is divided by 1000 for display: 12345 shows as "12.3", while 1234567 (1000
            // or more after dividing) drops the decimal and shows "1235".
            if (bean.data.total_distance >= 1000000) {
                format = new DecimalFormat("#");
            }
            header_view.tvDistance.setText(format.format(bean.data.total_distance / 1000.0));
            // Duration is divided by 1000 before conversion, and the three parts are joined with
            // colons without any padding added here.
            int[] time = DateUtil.getTimeStamp(bean.data.total_duration / 1000L);
            header_view.tvHour.setText(time[0] + ":" + time[1] + ":" + time[2]);
            // Builds [route0, marker0, route1, marker1, ...]; each marker has track_type "15" and
            // holds the end time and end street of the route before it.
            List<GRoute> list = new ArrayList<>();
            for (GRoute g : bean.data.route) {
                list.add(g);
                GRoute g1 = new GRoute();
                g1.track_type = "15";
                g1.create_time = g.end_time;
                g1.start_street_name = g.end_street_name;
                list.add(g1);
            }
            adapter.setList(list);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Because of the header, list position p is adapter index p-1; odd positions map to even
        // indices, which are real routes. For example, position 3 gives index 2, which is route1.
        if (position != 0 && position % 2 == 1) {
            //轨迹详情
            final GRoute route = adapter.getItem(position - 1);
            Map<String, String> param = new IdentityHashMap<>();
            param.put("route_id", route.route_id);
            GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/trip/get-chart", param, TrackChartBean.class, new BaseRequest<TrackChartBean>() {
                @Override
                public void requestSucceed(TrackChartBean result) throws Exception {
                    if (result != null && result.code == 0) {
                        // Passes the chart result, the route id, 0 and the route's track_type
                        // parsed as an int, so a non-numeric track_type throws here.
                        MyFootPrintDataChartAct.lanuch(MyFootPrintDataAct.this, result, route.route_id, 0, Integer.parseInt(route.track_type));
                    }
                }

                @Override
                public void requestFailed() {
                }
            });
        }
    }
}
