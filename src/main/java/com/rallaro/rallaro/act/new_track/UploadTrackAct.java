/*
 * Manages tracks recorded on the device but not yet uploaded. load reads them page by page through
 * DBUtils into UploadTrackAdapter: on every onResume and pull-down it loads a fresh first page,
 * and on pull-up the next page. The adapter calls back through UnUploadTrackOptionListener.
 * uploadTrack sends a track and, once the server answers, removes its row from both the database
 * and the list; deleteTrack removes it after a confirmation. showEmpty runs after each change and
 * may close the screen only after a user action.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.UploadTrackAdapter;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.UnUploadTrackOptionListener;
import com.rallaro.rallaro.inter.UploadResultCallBack;
import com.rallaro.rallaro.util.TrackUpLoadUtil;
import com.rallaro.rallaro.wight.refresh.PullListView;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded tracks that are still only on this device (table_track_log, written by the
 * recording code), newest first, ten per page. A row opens the track's details
 * (LocalTrackDetailsAct); its buttons upload the track the way the detail screens do
 * (TrackUpLoadUtil.singleUpload, then the local row is removed) or delete it from the device.
 */
public class UploadTrackAct extends BaseActivity implements UnUploadTrackOptionListener,
        AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    /** The database pages by ten rows, whatever page size is asked for. */
    private static final int PAGE_SIZE = 10;

    private UploadTrackAdapter adapter;
    private PullToRefreshLayout llPull;
    private PullListView listview;
    private TextView tvNone;
    /**
     * One loading dialog reused for every upload; it is shown when an upload starts and dismissed
     * on either result.
     */
    private LoadDataDialog dataDialog;
    /**
     * Number of the last page loaded, counted from 1.
     */
    private int page = 1;
    /** Opened from the home screen's card: closes itself once the user has cleared the list. */
    private boolean isFrom;

    /**
     * @param isFrom true when opened from the home screen's card of the latest pending track
     */
    public static void launuch(Activity activity, boolean isFrom) {
        Intent intent = new Intent(activity, UploadTrackAct.class);
        intent.putExtra("isFrom", isFrom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        setContentView(R.layout.act_upload_track);
        // Defaults to false, so a plain start never closes itself on an empty list.
        isFrom = getIntent().getBooleanExtra("isFrom", false);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.upload_track_title));
        llPull = (PullToRefreshLayout) findViewById(R.id.ll_pull);
        listview = (PullListView) findViewById(R.id.listview);
        tvNone = (TextView) findViewById(R.id.tv_none);
        dataDialog = new LoadDataDialog(context, getString(R.string.uploading));
        adapter = new UploadTrackAdapter(context, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Nothing is loaded here; onResume, which always follows onCreate, fills the list.
        llPull.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A track may have been uploaded or changed on the detail screen, so the list is read again.
        load(true);
    }

    private void load(boolean first) {
        // A fresh load restarts at page 1 and replaces the list; a load-more asks for the next
        // page, so after pages 1 and 2 the next call reads page 3.
        if (first) {
            page = 1;
        } else {
            page++;
        }
        List<UnUploadBean> list = DBUtils.getInstance(context).getNewTrackLog(page, PAGE_SIZE);
        if (first) {
            // The adapter keeps and appends to this list, so it must be a mutable copy.
            adapter.setList(new ArrayList<>(list));
        } else {
            adapter.addList(list);
        }
        // A short page means the end of the table: loading more is turned off.
        llPull.getRefreshFooterView().setVisibility(list.size() < PAGE_SIZE ? View.GONE : View.VISIBLE);
        // With false, a reload that finds nothing only shows the empty text and never closes the
        // screen.
        showEmpty(false);
    }

    /**
     * Shows the empty text for an empty list. When the user's own upload or delete emptied it and
     * the screen came from the home card, the screen closes.
     */
    private void showEmpty(boolean afterAction) {
        if (adapter.getCount() == 0) {
            tvNone.setVisibility(View.VISIBLE);
            if (isFrom && afterAction) {
                finish();
            }
        } else {
            tvNone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The list position counts header views, so with one header a tap at position 1 is adapter
        // row 0; taps on headers or footers fall outside the range and are ignored.
        int index = position - listview.getHeaderViewsCount();
        if (index >= 0 && index < adapter.getCount()) {
            openDetails(adapter.getItem(index));
        }
    }

    private void openDetails(UnUploadBean bean) {
        Intent intent = new Intent(context, LocalTrackDetailsAct.class);
        intent.putExtra("unUploadBean", bean);
        startActivity(intent);
    }

    @Override
    public void uploadTrack(final int position) {
        // bean is captured now so the callback removes this track even if the list changes while
        // the upload runs.
        final UnUploadBean bean = adapter.getItem(position);
        dataDialog.show(getSupportFragmentManager(), "");
        TrackUpLoadUtil.getInstance().singleUpload(context, bean.log, bean.pic, new UploadResultCallBack() {
            @Override
            public void uploadResult(String result) {
            }

            @Override
            public void uploadResult(TrackBatchResult result) {
                dataDialog.dismiss();
                MyToast.makeText(context, getString(R.string.upload_track_done));
                // Only an uploaded track leaves the device; on failure it stays for a retry.
                DBUtils.getInstance(context).deleteNewTrackLog(bean.id);
                // Removes by object rather than by index, since the row's position may have
                // changed since the tap.
                adapter.getList().remove(bean);
                adapter.notifyDataSetChanged();
                // With true, emptying the list this way closes a screen opened from the home card.
                showEmpty(true);
            }

            @Override
            public void uploadFail() {
                dataDialog.dismiss();
                MyToast.makeText(context, getString(R.string.upload_track_fail));
            }
        });
        // The event is logged on each press, before the upload's outcome is known.
        MobclickAgent.onEvent(context, "UnUpload_upload_click");
    }

    @Override
    public void updateTrack(int position) {
        // Changes are made on the details screen, and onResume reads the list again on return.
        openDetails(adapter.getItem(position));
    }

    @Override
    public void deleteTrack(final int position) {
        SaveTrackDialog dialog = SaveTrackDialog.getInstance();
        dialog.setData(context, getString(R.string.upload_track_delete), getString(R.string.sure), getString(R.string.cancel),
                new SaveTrackDialog.CallBack() {
                    @Override
                    public void confirmClick() {
                        // position was fixed when the button was pressed; the check skips the
                        // delete when the list has since become shorter, for example after a
                        // reload.
                        if (position >= adapter.getCount()) {
                            return;
                        }
                        UnUploadBean bean = adapter.getItem(position);
                        DBUtils.getInstance(context).deleteNewTrackLog(bean.id);
                        adapter.delete(position);
                        MyToast.makeText(context, getString(R.string.delete_success));
                        showEmpty(true);
                    }

                    @Override
                    public void noClick() {

                    }
                });
        dialog.show(getSupportFragmentManager(), "");
        MobclickAgent.onEvent(context, "UnUpload_delete_click");
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The database read is synchronous, so the refresh can be marked finished right after it.
        load(true);
        pullToRefreshLayout.refreshFinish(true);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // load(false) has already appended the next page by the time loadMoreFinish runs.
        load(false);
        pullToRefreshLayout.loadMoreFinish(true);
    }

    /**
     * Closes the screen for whichever view calls it.
     */
    public void doClick(View view) {
        finish();
    }
}
