/*
 * Shows a recorded track's statistics and three line charts: altitude over distance, speed over
 * time, and latitude over longitude. Chart points come from the TrackChartBean passed in the
 * launch intent and are filled into AChartEngine datasets in onCreate. The chart views are built
 * once in onResume from those same dataset and renderer fields. Two POST requests, keyed by route
 * id and where, fill the summary table and the per-unit list asynchronously. Datasets and
 * renderers are saved to and restored from the instance state Bundle, so a recreated activity
 * draws the saved charts.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LocalDataChartAdapter;
import com.rallaro.rallaro.databinding.ActLocalTrackDataChartBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackChartBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackTableBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackUnitChartBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.text.DecimalFormat;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MyFootPrintDataChartAct extends BaseActivity implements View.OnClickListener {

    private ActLocalTrackDataChartBinding binding;
    /**
     * Chart source data from the launch intent. onCreate reads its data lists with no null check,
     * so the activity must be started with a bean whose data and lists are set.
     */
    private TrackChartBean result;
    private String routeId;
    /**
     * Track kind from the intent, defaulting to 1. The values 4, 6 and 14 change which labels and
     * fields the summary table shows.
     */
    private int track_type;
    /**
     * Formats with at most one fractional digit and no trailing zero, e.g. 12.34 shows as "12.3"
     * and 5.0 as "5".
     */
    private DecimalFormat format;
    /**
     * Sent as the where parameter of both requests; defaults to 0 when the intent has no such
     * extra.
     */
    private int where;

    /**
     * Starts this activity. The extra keys here must match the ones onCreate reads, and the bean
     * travels as a Serializable extra.
     */
    public static void lanuch(Activity activity, TrackChartBean result, String routeId, int where, int track_type) {
        Intent intent = new Intent(activity, MyFootPrintDataChartAct.class);
        intent.putExtra("bean", result);
        intent.putExtra("route_id", routeId);
        intent.putExtra("track_type", track_type);
        intent.putExtra("where", where);

        activity.startActivity(intent);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_local_track_data_chart);
        result = (TrackChartBean) getIntent().getSerializableExtra("bean");
        routeId = getIntent().getStringExtra("route_id");
        // Missing extras fall back to track_type 1 and where 0. A missing route_id stays null and
        // is sent as such.
        track_type = getIntent().getIntExtra("track_type", 1);
        where = getIntent().getIntExtra("where", 0);
        format = new DecimalFormat("#.#");
        binding.ivBack.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        binding.ivSetting.setImageResource(R.mipmap.icon_share_white);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // The series are filled here, before onResume builds the chart views, so the first draw
        // already holds every point.
        initChartView(result.data.alt);
        initSpeedChartView(result.data.spd);
        initLocationChartView(result.data.xy);
        // Both requests return later on their callbacks. Until then the table and list show
        // whatever the layout defines.
        getChartRequest();
        getUnitRequest();
    }

    private void getUnitRequest() {
        // IdentityHashMap matches keys by reference. The two literal keys are different strings,
        // so both entries are kept.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("route_id", routeId);
        param.put("where", String.valueOf(where));
        GNetFactory.getInstance().jsonPostFile(context, "http://api.tracks.example/v3/trip/get-speed", param, TrackUnitChartBean.class, new BaseRequest<TrackUnitChartBean>() {


            @Override
            public void requestSucceed(TrackUnitChartBean result) throws Exception {
                // Only a response with code 0 installs the adapter. Any other code, like a failed
                // request, leaves the list without one.
                if (result != null && result.code == 0) {
                    LocalDataChartAdapter adapter = new LocalDataChartAdapter(context, result.data);
                    binding.recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void requestFailed() {

            }
        });

    }

    private void getChartRequest() {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("route_id", routeId);
        param.put("where", String.valueOf(where));
        GNetFactory.getInstance().jsonPostFile(context, "http://api.tracks.example/v3/trip/get-note", param, TrackTableBean.class, new BaseRequest<TrackTableBean>() {
            @Override
            public void requestSucceed(TrackTableBean bean) throws Exception {
                // Most numeric fields arrive as strings and go through Double.valueOf before
                // formatting, so "12.34" is shown as "12.3". Double.valueOf throws on null or
                // non-numeric text.
                if (bean != null && bean.code == 0) {
                    // 速度
                    binding.tvMaxSpeed.setText(format.format(Double.valueOf(bean.data.max_speed)));
                    binding.tvMinSpeed.setText(format.format(Double.valueOf(bean.data.low_speed)));
                    binding.tvAvaSpeed.setText(format.format(Double.valueOf(bean.data.average_speed)));
                    // 海拔
                    binding.tvMaxAltitude.setText(format.format(Double.valueOf(bean.data.max_elevation)));
                    binding.tvMinAltitude.setText(format.format(Double.valueOf(bean.data.low_elevation)));
                    binding.tvUpAltitude.setText(format.format(Double.valueOf(bean.data.rising_elevation)));
                    // Steps fall back to "0" when the string is null or empty.
                    binding.tvWalk.setText(TextUtils.isEmpty(bean.data.steps) ? "0" : bean.data.steps);
                    if (bean.data.carbon != null) {
                        binding.tvDownAltitude.setText(format.format(Double.valueOf(bean.data.carbon)));
                    } else {
                        binding.tvCarben.setText(format.format(Double.valueOf(bean.data.cal)));
                    }
                    // 坡度
                    binding.tvMaxSlope.setText(format.format(bean.data.max_slope));
                    binding.tvMinSlope.setText(format.format(bean.data.low_slope));
                    binding.tvAvaSlope.setText(format.format(bean.data.average_slope));


                    // Type 4 hides the slope and carbon rows and reuses cells filled above. The
                    // min-speed cell now shows average speed, the average cell shows rising
                    // elevation, and the up-altitude cell shows descent elevation. The speed unit
                    // label is also changed.
                    if (track_type == 4) {
                        binding.trSlope.setVisibility(View.GONE);
                        binding.trCarben.setVisibility(View.GONE);
                        binding.viewCarben.setVisibility(View.GONE);
                        binding.viewSlope.setVisibility(View.GONE);
                        binding.speedUnit.setText(getString(R.string.new_altitude_unit));

                        binding.hintMinSpeed.setText(getString(R.string.average_speed));
                        binding.tvMinSpeed.setText(format.format(Double.valueOf(bean.data.average_speed)));

                        binding.hintSpeed.setText(getString(R.string.up_altitude));
                        binding.tvAvaSpeed.setText(format.format(Double.valueOf(bean.data.rising_elevation)));

                        binding.hintAltitude.setText(getString(R.string.down_altitude));
                        binding.tvUpAltitude.setText(format.format(Double.valueOf(bean.data.descent_elevation)));


                    } else if (track_type == 6) {
                        binding.hintWalk.setText(getString(R.string.cadence));
                        binding.tvWalk.setText(bean.data.cadence);
                    } else if (track_type == 14) {
                        binding.hintWalk.setText(getString(R.string.slipe));
                        binding.walkUnit.setText(getString(R.string.tang));
                        binding.tvWalk.setText(bean.data.slide);
                    }
                    // These three titles are set for every track type, after the type branches,
                    // each with one formatted number inserted into a string resource.
                    binding.hintUp.setText(String.format(getString(R.string.hint_up), format.format(Double.valueOf(bean.data.rising_elevation))));
                    binding.titleSpeed.setText(String.format(getString(R.string.aver_speed), format.format(Double.valueOf(bean.data.average_speed))));
                    binding.titleAlt.setText(String.format(getString(R.string.aver_time_queue), format.format(Double.valueOf(bean.data.lonlat))));

                }

            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * The chart view that displays the data.
     */
    private GraphicalView mChartView;

    /**
     * Created at declaration so initChartView can add its series during onCreate.
     * onRestoreInstanceState may swap in the saved instance before onResume builds the view from
     * it.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

    /**
     * The altitude series filled by initChartView, kept as a field so it can be saved with the
     * instance state.
     */
    private XYSeries mCurrentSeries;

    private XYSeriesRenderer mCurrentRenderer;

    // 速度图表

    private GraphicalView speedChartView;

    /**
     * Speed chart counterparts of the altitude fields, filled by initSpeedChartView and saved
     * under "sp" keys.
     */
    private XYMultipleSeriesDataset speedDataset = new XYMultipleSeriesDataset();

    private XYMultipleSeriesRenderer speedRenderer = new XYMultipleSeriesRenderer();

    private XYSeries speedCurrentSeries;

    private XYSeriesRenderer speedCurrentRenderer;

    // 经纬度

    private GraphicalView locationChartView;

    /**
     * Location chart counterparts, filled by initLocationChartView and saved under "lo" keys.
     */
    private XYMultipleSeriesDataset locationDataset = new XYMultipleSeriesDataset();

    private XYMultipleSeriesRenderer locationRenderer = new XYMultipleSeriesRenderer();

    private XYSeries locationCurrentSeries;

    private XYSeriesRenderer locationCurrentRenderer;


    // 海拔图表
    private void initChartView(List<TrackChartBean.Altitude> alt) {
        // Each init method adds one series and one renderer to its own multiple-series objects, so
        // series 0 is drawn by renderer 0.
        String seriesTitle = "海拔";
        // create a new series of data

        XYSeries series = new XYSeries(seriesTitle);
        mDataset.addSeries(series);
        mCurrentSeries = series;
        // create a new renderer for the new series
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(Color.parseColor("#fffa9d"));
        renderer.setFillBelowLine(true);
        // The fill uses the line color with alpha 0x80, about half opacity.
        renderer.setFillBelowLineColor(Color.parseColor("#80fffa9d"));
        renderer.setPointStyle(PointStyle.POINT);
        renderer.setLineWidth(4f);
        mRenderer.addSeriesRenderer(renderer);
        mRenderer.setAxisTitleTextSize(24);
        mRenderer.setChartTitleTextSize(24);
        mRenderer.setLabelsTextSize(24);
        mRenderer.setYAxisMin(0);
        // The Y axis runs from 0 to the largest altitude rounded up, but never below 300. A
        // maximum of 120.4 gives 300, 452.3 gives 453, and an empty list gives 300.
        double maxY = 0;
        for (TrackChartBean.Altitude altitude : alt) {
            if (Double.valueOf(altitude.altitude) > maxY) {
                maxY = Double.valueOf(altitude.altitude);
            }
        }
        maxY = Math.ceil(maxY);
        if (maxY > 300) {
            mRenderer.setYAxisMax(maxY);
        } else {
            mRenderer.setYAxisMax(300);
        }

        // 设置X轴最大值
        double maxX = alt.isEmpty() ? 0 : Math.ceil(alt.get(alt.size() - 1).distance);
        if (maxX > 1) {
            mRenderer.setXAxisMax(maxX);
            mRenderer.setXLabels((int) maxX);
        } else {
            mRenderer.setXAxisMax(1);
            mRenderer.setXLabels(1);
        }

        mRenderer.setXAxisMin(0);
        mRenderer.setShowGridX(true);
        mRenderer.setGridColor(getResources().getColor(R.color.white));
        // 放大缩小和拖动
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setPanEnabled(false, false);
        mCurrentRenderer = renderer;
        // values[0] holds every x, and values[k + 1][0] holds the y of point k, so point k is
        // (values[0][k], values[k + 1][0]). An empty list adds no points.
        double[][] values = getValues(alt);
        for (int k = 0; k < values[0].length; k++) {
            double x = values[0][k];
            double y = values[k + 1][0];
            mCurrentSeries.add(x, y);
        }
    }

    // 速度图表

    private void initSpeedChartView(List<TrackChartBean.Speed> spd) {
        String seriesTitle = "速度";
        // create a new series of data

        XYSeries series = new XYSeries(seriesTitle);
        speedDataset.addSeries(series);
        speedCurrentSeries = series;
        // create a new renderer for the new series
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(Color.parseColor("#fffa9d"));
        renderer.setFillBelowLine(true);
        renderer.setFillBelowLineColor(Color.parseColor("#80fffa9d"));
        renderer.setPointStyle(PointStyle.POINT);
        renderer.setLineWidth(4f);
        speedRenderer.addSeriesRenderer(renderer);
        speedRenderer.setAxisTitleTextSize(24);
        speedRenderer.setChartTitleTextSize(24);
        speedRenderer.setLabelsTextSize(24);
        speedRenderer.setYAxisMin(0);
        // Same sizing as altitude, with a floor of 20. A top speed of 14.6 gives 20 and 33.2 gives
        // 34.
        double maxY = 0;
        for (TrackChartBean.Speed speed : spd) {
            if (Double.valueOf(speed.speed) > maxY) {
                maxY = Double.valueOf(speed.speed);
            }
        }
        maxY = Math.ceil(maxY);
        if (maxY > 20) {
            speedRenderer.setYAxisMax(maxY);
        } else {
            speedRenderer.setYAxisMax(20);
        }

        // 设置X轴最大值
        double maxX = spd.isEmpty() ? 0 : Math.ceil(spd.get(spd.size() - 1).time);
        if (maxX > 1) {
            speedRenderer.setXAxisMax(maxX);
            speedRenderer.setXLabels((int) maxX);
        } else {
            speedRenderer.setXAxisMax(1);
            speedRenderer.setXLabels(1);
        }
        speedRenderer.setXAxisMin(0);
        speedRenderer.setShowGridX(true);
        speedRenderer.setGridColor(getResources().getColor(R.color.white));
        // 放大缩小和拖动
        speedRenderer.setZoomEnabled(false, false);
        speedRenderer.setPanEnabled(false, false);
        speedCurrentRenderer = renderer;
        double[][] values = getSpeedValues(spd);
        for (int k = 0; k < values[0].length; k++) {
            double x = values[0][k];
            double y = values[k + 1][0];
            speedCurrentSeries.add(x, y);
        }
    }

    // 经纬度图表

    private void initLocationChartView(List<TrackChartBean.PosiXY> xy) {
        String seriesTitle = "位置";
        // create a new series of data

        XYSeries series = new XYSeries(seriesTitle);
        locationDataset.addSeries(series);
        locationCurrentSeries = series;
        // create a new renderer for the new series
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(Color.parseColor("#fffa9d"));
        renderer.setFillBelowLine(true);
        renderer.setFillBelowLineColor(Color.parseColor("#80fffa9d"));
        renderer.setPointStyle(PointStyle.POINT);
        renderer.setLineWidth(4f);
        locationRenderer.addSeriesRenderer(renderer);
        locationRenderer.setAxisTitleTextSize(24);
        locationRenderer.setChartTitleTextSize(24);
        locationRenderer.setLabelsTextSize(24);
        // Fixed full-globe ranges: latitude on Y from -90 to 90 and longitude on X from -180 to
        // 180, with 9 labels on each axis, whatever the track's own extent.
        locationRenderer.setYAxisMin(-90);
        locationRenderer.setYAxisMax(90);
        locationRenderer.setYLabels(9);

        locationRenderer.setXAxisMax(180);
        locationRenderer.setXAxisMin(-180);
        locationRenderer.setXLabels(9);
        locationRenderer.setShowGridX(true);

        locationRenderer.setGridColor(getResources().getColor(R.color.white));
        // 放大缩小和拖动
        locationRenderer.setZoomEnabled(false, false);
        locationRenderer.setPanEnabled(false, false);
        locationCurrentRenderer = renderer;
        double[][] values = getLocationValues(xy);
        for (int k = 0; k < values[0].length; k++) {
            double x = values[0][k];
            double y = values[k + 1][0];
            locationCurrentSeries.add(x, y);
        }
    }

    // 速度图表数据源

    private double[][] getSpeedValues(List<TrackChartBean.Speed> spd) {
        // Row 0 collects each time as x. Row i + 1 holds the speed of sample i, parsed from its
        // string.
        double[][] values = newValues(spd.size());
        for (int i = 0; i < spd.size(); i++) {
            values[i + 1][0] = Double.valueOf(spd.get(i).speed);
            values[0][i] = spd.get(i).time;
        }
        return values;
    }

    // 经纬度图表数据源

    private double[][] getLocationValues(List<TrackChartBean.PosiXY> xy) {
        double[][] values = newValues(xy.size());
        for (int i = 0; i < xy.size(); i++) {
            // Latitude becomes y and longitude x, both parsed from strings.
            values[i + 1][0] = Double.valueOf(xy.get(i).latitude);
            values[0][i] = Double.valueOf(xy.get(i).longitude);
        }
        return values;
    }

    // 海拔图表数据源
    private double[][] getValues(List<TrackChartBean.Altitude> alt) {
        double[][] values = newValues(alt.size());
        for (int i = 0; i < alt.size(); i++) {
            values[i + 1][0] = Double.valueOf(alt.get(i).altitude);
            // Distance is used as a number directly, while altitude is parsed from a string.
            values[0][i] = alt.get(i).distance;
        }
        return values;
    }

    // 第一行存放 X 值，其余各行只用第一列存放 Y 值
    private static double[][] newValues(int size) {
        // For size 3 this builds rows of lengths 3, 1, 1 and 1. For size 0 it builds one empty
        // row, so the callers' loops over values[0] run zero times.
        double[][] values = new double[size + 1][];
        for (int i = 0; i <= size; i++) {
            values[i] = new double[i == 0 ? size : 1];
        }
        return values;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each chart view is created only on the first resume and stretched to fill its container.
        // Later resumes only repaint, which draws any change to the dataset and renderer it was
        // built from.
        if (mChartView == null) {
            mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
            // 去掉滑动监听
            mChartView.setEnabled(false);
            mChartView.setFocusable(false);
            binding.altitudeChart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        } else {
            mChartView.repaint();
        }

        // Speed chart, same create-once-then-repaint rule as the altitude chart.
        if (speedChartView == null) {
            speedChartView = ChartFactory.getLineChartView(this, speedDataset, speedRenderer);
            // 去掉滑动监听
            speedChartView.setEnabled(false);
            speedChartView.setFocusable(false);
            binding.speedChart.addView(speedChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        } else {
            speedChartView.repaint();
        }

        // Location chart, same create-once-then-repaint rule.
        if (locationChartView == null) {
            locationChartView = ChartFactory.getLineChartView(this, locationDataset, locationRenderer);
            // 去掉滑动监听
            locationChartView.setEnabled(false);
            locationChartView.setFocusable(false);
            binding.locationChart.addView(locationChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
        } else {
            locationChartView.repaint();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // This runs after onCreate and before onResume, so the saved objects replace the ones
        // onCreate just filled, and onResume then builds the views from the saved ones. The keys
        // must match those in onSaveInstanceState.
        super.onRestoreInstanceState(savedState);
        mDataset = (XYMultipleSeriesDataset) savedState.getSerializable("dataset");
        mRenderer = (XYMultipleSeriesRenderer) savedState.getSerializable("renderer");
        mCurrentSeries = (XYSeries) savedState.getSerializable("current_series");
        mCurrentRenderer = (XYSeriesRenderer) savedState.getSerializable("current_renderer");
        speedDataset = (XYMultipleSeriesDataset) savedState.getSerializable("spdataset");
        speedRenderer = (XYMultipleSeriesRenderer) savedState.getSerializable("sprenderer");
        speedCurrentSeries = (XYSeries) savedState.getSerializable("spcurrent_series");
        speedCurrentRenderer = (XYSeriesRenderer) savedState.getSerializable("spcurrent_renderer");
        locationDataset = (XYMultipleSeriesDataset) savedState.getSerializable("lodataset");
        locationRenderer = (XYMultipleSeriesRenderer) savedState.getSerializable("lorenderer");
        locationCurrentSeries = (XYSeries) savedState.getSerializable("locurrent_series");
        locationCurrentRenderer = (XYSeriesRenderer) savedState.getSerializable("locurrent_renderer");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Twelve chart objects are stored as Serializable under the keys that
        // onRestoreInstanceState reads back.
        outState.putSerializable("dataset", mDataset);
        outState.putSerializable("renderer", mRenderer);
        outState.putSerializable("current_series", mCurrentSeries);
        outState.putSerializable("current_renderer", mCurrentRenderer);
        outState.putSerializable("spdataset", speedDataset);
        outState.putSerializable("sprenderer", speedRenderer);
        outState.putSerializable("spcurrent_series", speedCurrentSeries);
        outState.putSerializable("spcurrent_renderer", speedCurrentRenderer);
        outState.putSerializable("lodataset", locationDataset);
        outState.putSerializable("lorenderer", locationRenderer);
        outState.putSerializable("locurrent_series", locationCurrentSeries);
        outState.putSerializable("locurrent_renderer", locationCurrentRenderer);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
