/*
 * Shows the data of a locally stored, not yet uploaded track passed in as a serialized extra. The
 * header shows the start date, the first and last street names, the distance in km, the duration
 * and the carbon total. The list puts a synthetic marker row before and after each real segment: a
 * start marker (type 15), numbered middle markers (16) and an end marker (17). Tapping a real
 * segment opens LocalTrackDataChartAct. When isFrom is true, leaving through back or the close
 * icon also starts NewTrackActV2 and logs an analytics event.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.adapter.BottomLocalDataAdapter;
import com.rallaro.rallaro.databinding.BottomTrackDataBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.EndPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.StartPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹数据
 */

public class LocalTrackDataAct extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private BottomLocalDataAdapter adapter;
    private BottomTrackDataBinding binding;

    private ImageView iv_back;
    private ImageView iv_close;
    private TextView tv_title;

    private LoadDataDialog dataDialog;
    private boolean isFrom;
    /**
     * Read back with getSerializableExtra; when null, no adapter, header or list is set up.
     */
    private UnUploadBean bean;

    /**
     * isFrom为true时，返回会打开NewTrackActV2
     */
    public static void lanuch(Activity context, UnUploadBean uploadBean,boolean isFrom) {
        Intent ient = new Intent(context, LocalTrackDataAct.class);
        ient.putExtra("bean",uploadBean);
        ient.putExtra("isFrom",isFrom);
        context.startActivity(ient);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(LocalTrackDataAct.this);
        binding = DataBindingUtil.setContentView(LocalTrackDataAct.this, R.layout.bottom_track_data);

        bean = (UnUploadBean) getIntent().getSerializableExtra("bean");
        isFrom = getIntent().getBooleanExtra("isFrom",false);
        dataDialog = new LoadDataDialog(context, getString(R.string.uploading));

        // From here on, the code reads log.get(0) and the last entry, so it requires at least one
        // logged segment.
        if (bean != null) {
            adapter = new BottomLocalDataAdapter(this, bean);
            binding.listview.setAdapter(adapter);
            binding.listview.setOnItemClickListener(this);


            iv_back = (ImageView) binding.getRoot().findViewById(R.id.iv_back);
            iv_back.setVisibility(View.GONE);
            iv_close = (ImageView) binding.getRoot().findViewById(R.id.iv_setting);
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setImageResource(R.mipmap.icon_close_small);
            iv_close.setOnClickListener(this);

            tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
            tv_title.setText(getString(R.string.data_title));
            // "#.#" keeps at most one decimal and drops a trailing zero: 12340 m gives 12.34,
            // shown as "12.3", and 12000 m gives "12".
            DecimalFormat df = new DecimalFormat("#.#");
            binding.tvDate.setText("(" + DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(bean.log.get(0).startPoint
                    .createTime)) + ")");
            binding.tvLocation.setText(bean.log.get(0).startPoint.street_name + "-" + bean.log.get(bean.log.size() -
                    1).endPoint.street_name);
            // Duration is the last segment's endTime minus the first start's createTime, in ms,
            // divided by 1000: 5,400,000 ms gives 5400 passed to DateUtil.getMin.
            binding.tvMain.setText(String.format(getString(R.string.track_format), df.format(Double.valueOf(bean
                    .total_distance) / 1000), DateUtil.getMin(((Long.valueOf
                    (bean.log.get(bean.log.size() - 1).endPoint.endTime) - Long.valueOf(bean.log.get(0).startPoint
                    .createTime)) / 1000)), df.format(Double.valueOf(bean.total_carbon))));


            // 起点、每段轨迹、中间点、终点依次加入列表
            List<TrackPointBean> list = new ArrayList<>();
            // The leading marker copies the first segment's start position and time and gets type
            // 15; its endPoint stays empty.
            TrackPointBean tp = new TrackPointBean();
            StartPoint sp = new StartPoint();
            EndPoint ep = new EndPoint();
            sp.track_type = 15;
            sp.latitude = bean.log.get(0).startPoint.latitude;
            sp.longitude = bean.log.get(0).startPoint.longitude;
            sp.createTime = bean.log.get(0).startPoint.createTime;

            tp.startPoint = sp;
            tp.endPoint = ep;
            list.add(tp);
            int count = 0;
            // For n segments the list holds 1 + 2n rows; with 3 segments: start, seg0, mid 1,
            // seg1, mid 2, seg2, end.
            for (int i = 0; i < bean.log.size(); i++) {
                list.add(bean.log.get(i));
                TrackPointBean tp1 = new TrackPointBean();
                StartPoint sp1 = new StartPoint();
                EndPoint ep1 = new EndPoint();
                // Only the last segment's end becomes the type-17 end marker; the others get type
                // 16 and numbers 1 to n-1.
                if (i == bean.log.size() - 1) {
                    sp1.track_type = 17;
                } else {
                    count++;
                    sp1.number = count;
                    sp1.track_type = 16;
                }

                sp1.latitude = bean.log.get(i).endPoint.latitude;
                sp1.longitude = bean.log.get(i).endPoint.longitude;
                // A marker's time is the segment's endTime, so each marker sits at the point where
                // its segment ended.
                sp1.createTime = bean.log.get(i).endPoint.endTime;

                tp1.startPoint = sp1;
                tp1.endPoint = ep1;
                list.add(tp1);
            }


            adapter.setList(list);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish() alone closes the screen, after NewTrackActV2
        // is started when isFrom is set.
        if(isFrom){
            Intent intents=new Intent(LocalTrackDataAct.this,NewTrackActV2.class);
            startActivity(intents);
            MobclickAgent.onEvent(getContext(), "Tracking_data_back");
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            // iv_back is hidden in onCreate, so in practice this path runs for the close icon held
            // in iv_setting.
            case R.id.iv_back:
            case R.id.iv_setting:
                if(isFrom){
                    Intent intents=new Intent(LocalTrackDataAct.this,NewTrackActV2.class);
                    startActivity(intents);
                    MobclickAgent.onEvent(getContext(), "Tracking_data_back");
                }
                finish();
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row 0 is always the start marker; the type check below also skips the other marker rows,
        // so only real segments open the chart.
        if (i != 0) {
            TrackPointBean bean = adapter.getItem(i);

            if (bean.startPoint.track_type != 15 && bean.startPoint.track_type != 16 && bean.startPoint.track_type !=
                    17) {
                // Passes the whole track along with the tapped segment.
                LocalTrackDataChartAct.lanuch(this, this.bean, bean);
                MobclickAgent.onEvent(getContext(), "Tracking_data_details");

            }
        }
    }
}
