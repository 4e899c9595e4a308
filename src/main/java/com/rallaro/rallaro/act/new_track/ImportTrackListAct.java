/*
 * Lists the user's tracks grouped by day, fetched from the server, and lets the user publish one
 * of them. onCreate hides the layout's creation controls, wires the adapter and pull-to-refresh,
 * then starts the first load. Tapping an item's update action opens InputPusblisDialog, which
 * calls back into onPublish. onPublish posts the trip id, an optional message and a share flag. On
 * a zero result code it returns RESULT_OK to the caller and finishes.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.FootPrintByDayAdapter;
import com.rallaro.rallaro.databinding.ActMyFootprintBinding;
import com.rallaro.rallaro.dialog.InputPusblisDialog;
import com.rallaro.rallaro.inter.UnUploadTrackOptionListener;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 导入轨迹
 */

public class ImportTrackListAct extends BaseActivity implements InputPusblisDialog.ImportPublishLitener,
        UnUploadTrackOptionListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Kept as a field because the asynchronous list callback toggles the empty-state label through
     * it.
     */
    private ActMyFootprintBinding binding;

    private FootPrintByDayAdapter dayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(ImportTrackListAct.this, R.layout.act_my_footprint);
        StatuesBarUtil.setStatuesBar(ImportTrackListAct.this);
        // The shared footprint layout also carries create buttons and a second row; hiding them
        // leaves this screen with the list and refresh only.
        binding.getRoot().findViewById(R.id.tv_create).setVisibility(View.GONE);
        binding.llSecond.setVisibility(View.GONE);
        binding.btnCreate.setVisibility(View.GONE);
        binding.llPull.setOnRefreshListener(this);
        // The footer is hidden because onLoadMore loads nothing and only closes the footer after a
        // delay.
        binding.llPull.getRefreshFooterView().setVisibility(View.GONE);

        // Passing this as the option listener routes each item's actions to deleteTrack,
        // updateTrack and uploadTrack below.
        dayAdapter = new FootPrintByDayAdapter(context, true, this);
        binding.listview.setAdapter(dayAdapter);
        // Runs after the adapter is created because the success callback writes into dayAdapter.
        getRequest();
    }

    /**
     * 获取脚印列表
     */
    private void getRequest() {
        // IdentityHashMap matches keys by reference, but each key is put once here, so it behaves
        // like an ordinary map.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("where", "1");
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.trackservice.example/v3/new-route/push-trip",
                param, TrackByDayBean.class, new
                BaseRequest<TrackByDayBean>() {
                    @Override
                    public void requestFailed() {
                    }

                    @Override
                    public void requestSucceed(TrackByDayBean result) throws Exception {
                        if (result != null) {
                            // The list and empty label change only on code 0; failures and other
                            // codes leave the screen as it was.
                            if (result.code == 0) {
                                // Null or empty data still reaches the adapter, and the "none"
                                // label is shown for both.
                                dayAdapter.setList(result.data);
                                if (null != result.data && result.data.size() > 0) {
                                    binding.tvMyNone.setVisibility(View.GONE);
                                } else {
                                    binding.tvMyNone.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void deleteTrack(int position) {

    }

    @Override
    public void updateTrack(int position) {
        // The item's numeric id becomes the dialog's trip id, which comes back as trip_id in
        // onPublish.
        InputPusblisDialog pusblisDialog = new InputPusblisDialog(String.valueOf(dayAdapter.getItem(position).id),
                this);
        pusblisDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void uploadTrack(int position) {

    }

    public void doClick(View view) {
        finish();
    }

    @Override
    public void onPublish(String content, String trip_id, boolean check) {
        // Always sends trip_id, where and share ("1" when checked, else "0"); message is added
        // only for non-empty text.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("trip_id", trip_id);
        param.put("where", "1");
        if (!TextUtils.isEmpty(content))
            param.put("message", content);
        if (check)
            param.put("share", "1");
        else
            param.put("share", "0");
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://api.trackservice.example/v3/new-route/about-trip",
                param, TrackDeleteBean.class, new
                BaseRequest<TrackDeleteBean>() {
                    @Override
                    public void requestFailed() {
                    }

                    @Override
                    public void requestSucceed(TrackDeleteBean result) throws Exception {
                        if (result != null) {
                            // Only code 0 sets RESULT_OK and closes the screen, but the toast
                            // below is shown for any non-null result, success or not.
                            if (result.code == 0) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            MyToast.makeText(context, result.data.info);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRequest();
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);

    }
}
