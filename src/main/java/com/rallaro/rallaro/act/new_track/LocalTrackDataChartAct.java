/*
 * Shows one recorded track's statistics and three line charts, and lets the user upload the track.
 * The charts plot altitude against cumulative distance, speed against per-point duration, and
 * latitude against longitude. lanuch passes the track summary and point data as Intent extras.
 * onCreate reads them, fills the text fields and a RecyclerView, and fills a dataset and renderer
 * pair for each chart; onResume then builds each chart view once and only repaints it afterwards.
 * The upload button sends the record's log and picture, and on success deletes the local record
 * and moves to UploadTrackAct.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LocalDataChartAdapter;
import com.rallaro.rallaro.databinding.ActLocalTrackDataChartBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.inter.UploadResultCallBack;
import com.rallaro.rallaro.util.TrackUpLoadUtil;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.LocalChartBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 本地轨迹数据图表界面
 */

public class LocalTrackDataChartAct extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any listener, chart container or text view is touched; every later
     * method reads views through it.
     */
    private ActLocalTrackDataChartBinding binding;
    /**
     * Read from the "point" extra. When it is null, onCreate skips all field filling and series
     * setup, so onResume attaches charts over empty datasets.
     */
    private TrackPointBean pointBean;
    /**
     * Read from the "bean" extra; onClick reads its log, pic and id when the setting button is
     * tapped.
     */
    private UnUploadBean bean;
    private LoadDataDialog dataDialog;
    /**
     * Pattern "#.#" keeps at most one fraction digit and drops a zero fraction, so 12.34 shows as
     * "12.3" and 5.0 as "5".
     */
    private DecimalFormat format;
    /**
     * Altitude chart group. The view is created lazily in onResume, while mDataset and mRenderer
     * exist from construction so initChartView can fill them in onCreate before any view exists.
     */
    private GraphicalView mChartView;
    private XYSeries mCurrentSeries;
    private XYSeriesRenderer mCurrentRenderer;
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

    /**
     * Speed chart group, built the same way as the altitude group and filled by
     * initSpeedChareView.
     */
    private XYSeries speedCurrentSeries;
    private XYSeriesRenderer speedCurrentRenderer;
    private GraphicalView speedChartView;
    private XYMultipleSeriesDataset speedDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer speedRenderer = new XYMultipleSeriesRenderer();

    /**
     * Location chart group, filled by initLocationChartView with longitude and latitude pairs.
     */
    private GraphicalView locationChartView;
    private XYSeries locationCurrentSeries;
    private XYSeriesRenderer locationCurrentRenderer;
    private XYMultipleSeriesDataset locationDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer locationRenderer = new XYMultipleSeriesRenderer();

    /**
     * The extra keys "bean" and "point" must match the keys onCreate reads; both objects travel as
     * Serializable extras.
     */
    public static void lanuch(Activity activity, UnUploadBean bean, TrackPointBean pointBean) {
        Intent intent = new Intent(activity, LocalTrackDataChartAct.class);
        intent.putExtra("bean", bean);
        intent.putExtra("point", pointBean);
        activity.startActivity(intent);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_local_track_data_chart);
        pointBean = (TrackPointBean) getIntent().getSerializableExtra("point");
        bean = (UnUploadBean) getIntent().getSerializableExtra("bean");
        dataDialog = new LoadDataDialog(context, getString(R.string.uploading));
        format = new DecimalFormat("#.#");
        binding.ivBack.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        if (pointBean != null) {
            // Most values pass through Double.valueOf and then the one-digit format; the three
            // slope values below are formatted directly.
            binding.tvMaxSpeed.setText(format.format(Double.valueOf(pointBean.endPoint.max_speed)));
            binding.tvMinSpeed.setText(format.format(Double.valueOf(pointBean.endPoint.low_speed)));
            binding.tvAvaSpeed.setText(format.format(Double.valueOf(pointBean.endPoint.average_speed)));
            binding.tvMaxAltitude.setText(format.format(Double.valueOf(pointBean.endPoint.max_elevation)));
            binding.tvMinAltitude.setText(format.format(Double.valueOf(pointBean.endPoint.low_elevation)));
            binding.tvUpAltitude.setText(format.format(Double.valueOf(pointBean.endPoint.up_elevation)));
            binding.tvDownAltitude.setText(format.format(Double.valueOf(pointBean.endPoint.down_elevation)));
            binding.tvWalk.setText(String.valueOf(pointBean.endPoint.steps));
            binding.tvCarben.setText(format.format(Double.valueOf(pointBean.endPoint.cPrintValue)));
            binding.tvMaxSlope.setText(format.format(pointBean.endPoint.max_slope));
            binding.tvMinSlope.setText(format.format(pointBean.endPoint.min_slope));
            binding.tvAvaSlope.setText(format.format(pointBean.endPoint.average_slope));

            // Must run after the generic fill above, because for track_type 4 it overwrites three
            // of those values: tvMinSpeed then shows average speed, tvAvaSpeed the up elevation
            // and tvUpAltitude the down elevation, with labels changed to match and the slope and
            // carbon rows and their dividers hidden.
            if (pointBean.startPoint.track_type == 4) {
                binding.trSlope.setVisibility(View.GONE);
                binding.trCarben.setVisibility(View.GONE);
                binding.viewCarben.setVisibility(View.GONE);
                binding.viewSlope.setVisibility(View.GONE);
                binding.speedUnit.setText(getString(R.string.new_altitude_unit));
                binding.hintMinSpeed.setText(getString(R.string.average_speed));
                binding.tvMinSpeed.setText(format.format(Double.valueOf(pointBean.endPoint.average_speed)));
                binding.hintSpeed.setText(getString(R.string.up_altitude));
                binding.tvAvaSpeed.setText(format.format(Double.valueOf(pointBean.endPoint.up_elevation)));
                binding.hintAltitude.setText(getString(R.string.down_altitude));
                binding.tvUpAltitude.setText(format.format(Double.valueOf(pointBean.endPoint.down_elevation)));
            } else if (pointBean.startPoint.track_type == 6) {
                // For track_type 6 the steps row is relabelled and shows cadence instead of the
                // step count.
                binding.hintWalk.setText(getString(R.string.cadence));
                binding.tvWalk.setText(format.format(pointBean.endPoint.cadence));
            } else if (pointBean.startPoint.track_type == 14) {
                // For track_type 14 the steps row gets a different label and unit and a fixed "0";
                // any other type keeps the generic values.
                binding.hintWalk.setText(getString(R.string.slipe));
                binding.walkUnit.setText(getString(R.string.tang));
                binding.tvWalk.setText("0");
            }

            // The lint suppression on onCreate covers these String.format calls, each of which
            // fills a resource template with one formatted number.
            binding.hintUp.setText(String.format(getString(R.string.hint_up), format.format(Double.valueOf(pointBean.endPoint.up_elevation))));

            binding.titleSpeed.setText(String.format(getString(R.string.aver_speed), format.format(Double.valueOf(pointBean.endPoint.average_speed))));
            binding.titleAlt.setText(String.format(getString(R.string.aver_speed), format.format(Double.valueOf(pointBean.endPoint.average_speed))));

            // Rows for the list are built from the same formatter and track type, so the list
            // matches the one-digit display above.
            List<LocalChartBean> list = TrackUpLoadUtil.getUnitChart(context, format, pointBean, pointBean.startPoint.track_type);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            LocalDataChartAdapter adapter = new LocalDataChartAdapter(context, list);
            binding.recyclerView.setAdapter(adapter);

            // The three init methods only fill datasets and renderers. Android runs onResume after
            // onCreate, so all series hold their points before the chart views are first created.
            initChartView();
            initSpeedChareView();
            initLocationChartView();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume the view is built from the current dataset and renderer, made
        // non-interactive and added to fill its container. Later resumes only repaint, so the
        // container never receives a second copy.
        if (mChartView == null) {
            mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
            mChartView.setEnabled(false);
            mChartView.setFocusable(false);
            binding.altitudeChart.addView(mChartView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            mChartView.repaint();
        }
        // After the block above mChartView is non-null, so this check takes the repaint branch.
        if (mChartView == null) {
            mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
            mChartView.setEnabled(false);
            mChartView.setFocusable(false);
            binding.altitudeChart.addView(mChartView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            mChartView.repaint();
        }

        // Same create-once-then-repaint pattern for the speed chart and its container.
        if (speedChartView == null) {
            speedChartView = ChartFactory.getLineChartView(this, speedDataset, speedRenderer);
            speedChartView.setEnabled(false);
            speedChartView.setFocusable(false);
            binding.speedChart.addView(speedChartView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            speedChartView.repaint();
        }

        // Same pattern for the location chart and its container.
        if (locationChartView == null) {
            locationChartView = ChartFactory.getLineChartView(this, locationDataset, locationRenderer);
            locationChartView.setEnabled(false);
            locationChartView.setFocusable(false);
            binding.locationChart.addView(locationChartView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            locationChartView.repaint();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // On a recreated instance Android calls this after onStart and before onResume. The
        // restored objects therefore replace the ones onCreate just filled, and onResume builds
        // the chart views from the restored data. The keys must match those written in
        // onSaveInstanceState.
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
        // Saves twelve objects, four per chart, under a key prefix per chart (none, "sp", "lo")
        // that onRestoreInstanceState reads back.
        super.onSaveInstanceState(outState);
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


    private void initChartView() {
        String seriesTitle = "海拔";
        XYSeries series = new XYSeries(seriesTitle);
        mDataset.addSeries(series);
        mCurrentSeries = series;
        // All three init methods style their single series identically: a line of width 4 with the
        // area below it filled.
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(Color.parseColor("#fffa9d"));
        seriesRenderer.setFillBelowLine(true);
        seriesRenderer.setFillBelowLineColor(Color.parseColor("#80fffa9d"));
        seriesRenderer.setPointStyle(PointStyle.POINT);
        seriesRenderer.setLineWidth(4);
        mRenderer.addSeriesRenderer(seriesRenderer);

        mRenderer.setAxisTitleTextSize(24);
        mRenderer.setChartTitleTextSize(24);
        mRenderer.setLabelsTextSize(24);

        // The Y axis runs from 0 to the rounded-up maximum elevation but never below 300. For
        // example, 123.4 gives ceil 124, which is not above 300, so the axis stops at 300; 512.2
        // gives 513.
        mRenderer.setYAxisMin(0);                                    // 最小刻度
        double max = Math.ceil(Double.valueOf(pointBean.endPoint.max_elevation));// 最大刻度
        if (max > 300) {
            mRenderer.setYAxisMax(max);
        } else {
            mRenderer.setYAxisMax(300);
        }

        // The X maximum is the total distance divided by 1000 and rounded up, with one label per
        // unit and a floor of 1. For example, 2500 gives 2.5 and then 3, so the axis ends at 3
        // with 3 labels; 800 and 0 both fall to 1.
        double xMax = Math.ceil(Double.valueOf(pointBean.endPoint.distance) / 1000);
        if (xMax > 1) {
            mRenderer.setXAxisMax(xMax);
            mRenderer.setXLabels((int) xMax);
        } else {
            mRenderer.setXAxisMax(1);
            mRenderer.setXLabels(1);                                // X轴分割刻度
        }

        mRenderer.setXAxisMin(0);
        mRenderer.setShowGridX(true);// 要显示网格否（用最小刻度画网格）
        mRenderer.setGridColor(getResources().getColor(R.color.white));// 网格颜色
        // Zoom and pan are off here and the view is disabled in onResume, so the chart cannot be
        // moved by touch.
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setPanEnabled(false, false);
        mCurrentRenderer = seriesRenderer;
        // getValues returns one row per point: point i's x is at [i][0] and its y is at [i][1]. The
        // loop bound is the row count, which equals the point count.
        double[][] record = getValues();
        for (int i = 0; i < record.length; i++) {
            double X = record[i][0];
            double Y = record[i][1];
            mCurrentSeries.add(X, Y);
        }
    }

    /**
     * 速度图表
     */
    private void initSpeedChareView() {
        String seriesTitle = "速度";
        XYSeries series = new XYSeries(seriesTitle);
        speedDataset.addSeries(series);
        speedCurrentSeries = series;
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(Color.parseColor("#fffa9d"));
        seriesRenderer.setFillBelowLine(true);
        seriesRenderer.setFillBelowLineColor(Color.parseColor("#80fffa9d"));
        seriesRenderer.setPointStyle(PointStyle.POINT);
        seriesRenderer.setLineWidth(4);
        speedRenderer.addSeriesRenderer(seriesRenderer);

        speedRenderer.setAxisTitleTextSize(24);
        speedRenderer.setChartTitleTextSize(24);
        speedRenderer.setLabelsTextSize(24);

        speedRenderer.setYAxisMin(0);                                    // 最小刻度
        // The speed Y axis tops out at the rounded-up max speed, never below 20. For example, 13.2
        // gives 20 and 27.5 gives 28.
        double max = Math.ceil(Double.valueOf(pointBean.endPoint.max_speed));// 最大刻度
        if (max > 20) {
            speedRenderer.setYAxisMax(max);
        } else {
            speedRenderer.setYAxisMax(20);
        }

        // Duration is divided by 1000*60*60 = 3,600,000 and rounded up. For example, 5,400,000
        // gives 1.5 and then 2, so the axis ends at 2 with 2 labels; any duration up to 3,600,000
        // yields 1.
        double xMax = Math.ceil(Double.valueOf(pointBean.endPoint.duration) / (1000 * 60 * 60));
        if (xMax > 1) {
            speedRenderer.setXAxisMax(xMax);
            speedRenderer.setXLabels((int) xMax);
        } else {
            speedRenderer.setXAxisMax(1);
            speedRenderer.setXLabels(1);                                // X轴分割刻度
        }

        speedRenderer.setXAxisMin(0);
        speedRenderer.setShowGridX(true);// 要显示网格否（用最小刻度画网格）
        speedRenderer.setGridColor(getResources().getColor(R.color.white));// 网格颜色
        speedRenderer.setZoomEnabled(false, false);
        speedRenderer.setPanEnabled(false, false);
        speedCurrentRenderer = seriesRenderer;
        double[][] record = getSpeedValues();
        for (int i = 0; i < record.length; i++) {
            double X = record[i][0];
            double Y = record[i][1];
            speedCurrentSeries.add(X, Y);
        }
    }

    private void initLocationChartView() {
        String seriesTitle = "位置";
        XYSeries series = new XYSeries(seriesTitle);
        locationDataset.addSeries(series);
        locationCurrentSeries = series;
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(Color.parseColor("#fffa9d"));
        seriesRenderer.setFillBelowLine(true);
        seriesRenderer.setFillBelowLineColor(Color.parseColor("#80fffa9d"));
        seriesRenderer.setPointStyle(PointStyle.POINT);
        seriesRenderer.setLineWidth(4);
        locationRenderer.addSeriesRenderer(seriesRenderer);

        locationRenderer.setAxisTitleTextSize(24);
        locationRenderer.setChartTitleTextSize(24);
        locationRenderer.setLabelsTextSize(24);

        // The axes are fixed at -90..90 vertically and -180..180 horizontally with nine labels
        // each, so the whole coordinate range is always shown whatever the track's extent.
        locationRenderer.setYAxisMin(-90);                                    // 最小刻度
        locationRenderer.setYAxisMax(90);
        locationRenderer.setYLabels(9);

        locationRenderer.setXAxisMax(180d);
        locationRenderer.setXAxisMin(-180);
        locationRenderer.setXLabels(9);
        locationRenderer.setShowGridX(true);// 要显示网格否（用最小刻度画网格）
        locationRenderer.setGridColor(getResources().getColor(R.color.white));// 网格颜色
        locationRenderer.setZoomEnabled(false, false);
        locationRenderer.setPanEnabled(false, false);
        locationCurrentRenderer = seriesRenderer;
        // Rows come from getLocationValues, with longitude at [i][0] as x and latitude at [i][1]
        // as y.
        double[][] record = getLocationValues();
        for (int i = 0; i < record.length; i++) {
            double X = record[i][0];
            double Y = record[i][1];
            locationCurrentSeries.add(X, Y);
        }
    }

    // x 值存放在第 0 列，y 值存放在第 1 列
    private double[][] getSpeedValues() {
        double[][] values = new double[pointBean.pointList.size()][2];
        for (int i = 0; i < pointBean.pointList.size(); i++) {
            values[i][1] = Double.valueOf(pointBean.pointList.get(i).speed);
            // x is each point's own duration divided by 3,600,000, not a running total as in
            // getValues. For example, 1,800,000 plots at 0.5.
            values[i][0] = pointBean.pointList.get(i).duration / (1000.0 * 60 * 60);
        }
        return values;
    }

    private double[][] getLocationValues() {
        // One row per point, so an empty pointList yields zero rows and an empty series. Latitude
        // goes in the y column and longitude in the x column.
        double[][] values = new double[pointBean.pointList.size()][2];
        for (int i = 0; i < pointBean.pointList.size(); i++) {
            values[i][1] = Double.valueOf(pointBean.pointList.get(i).latitude);
            values[i][0] = Double.valueOf(pointBean.pointList.get(i).longitude);
        }
        return values;
    }

    /**
     * 海拔图表数据
     */
    private double[][] getValues() {
        // This uses the same [i][0] for x and [i][1] for y layout as getSpeedValues.
        double[][] values = new double[pointBean.pointList.size()][2];
        // Each point's y is its altitude, and its x is a running total: the inner loop sums the
        // distance of points 0 through i before dividing by 1000. For example, distances 100, 200
        // and 300 give x values 0.1, 0.3 and 0.6.
        for (int i = 0; i < pointBean.pointList.size(); i++) {
            values[i][1] = Double.valueOf(pointBean.pointList.get(i).altitude);
            double d = 0;
            for (int j = 0; j <= i; j++) {
                d = d + (pointBean.pointList.get(j).distance);
            }
            values[i][0] = d / 1000;
        }
        return values;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // finish only schedules the close, so the analytics event on the next line is
                // still sent.
                finish();
                MobclickAgent.onEvent(getContext(), "Tracking_data_details_back");
                break;

            case R.id.iv_setting:
                // The progress dialog is shown before the upload starts and is dismissed in both
                // the success and the failure callback.
                dataDialog.show(getSupportFragmentManager(), "");
                TrackUpLoadUtil.getInstance().singleUpload(context, bean.log, bean.pic, new UploadResultCallBack() {
                    // This String overload is left empty; only the TrackBatchResult overload below
                    // acts on a finished upload.
                    @Override
                    public void uploadResult(String tkdId) {
                    }

                    @Override
                    public void uploadResult(TrackBatchResult result) {
                        dataDialog.dismiss();
                        MyToast.makeText(context, "美丽的路线已经保存！");
                        // The local record is deleted only after the upload succeeds, so a failed
                        // upload leaves it in the database to be sent again.
                        DBUtils.getInstance(getContext()).deleteNewTrackLog(bean.id);
                        Intent intent = new Intent(context, UploadTrackAct.class);
                        // With CLEAR_TOP, if UploadTrackAct is already in the task, the activities
                        // above it are removed; the finish below also ends this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void uploadFail() {
                        // On failure the screen stays open with the record intact, so the user can
                        // press the button again.
                        dataDialog.dismiss();
                        MyToast.makeText(context, "操作失败，稍后请重试！");
                    }
                });
                break;
        }
    }
}
