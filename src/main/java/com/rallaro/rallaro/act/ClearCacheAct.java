/*
 * Shows the size of two caches, saved screen images and the downloaded offline map, and deletes
 * the one the user selects. initData adds the picture row at once, sized from the ScreenImage
 * directory. If a location was saved under my_location, it then asks the Mapbox OfflineManager for
 * regions and reads the completed size of the last one. Every path ends by adding the map row and
 * rebuilding the adapter with the first row selected. onItemClick shows the clear button only for
 * a row whose size is not "0M", and doClick deletes either the picture directory or the stored
 * offline region.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ChooseLanguageAdapter;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.LanguageBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ClearCacheAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = ClearCacheAct.class.getSimpleName();
    private LinearLayout ll_titlebar;
    private TextView tv_title;
    private ListView listView;
    private Button btn_save;
    private List<LanguageBean> list = new ArrayList<>();
    private ChooseLanguageAdapter adapter;
    /**
     * Picture cache directory; set in initData and deleted by doClick.
     */
    private File file;
    /**
     * Last offline region found by initData; it is deleted when the map row is cleared.
     */
    private OfflineRegion region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_language);
        StatuesBarUtil.setStatuesBar(this);
        ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_save = (Button) findViewById(R.id.btn_save);
        listView = (ListView) findViewById(R.id.listview);
        tv_title.setText(getString(R.string.cache));
        btn_save.setText(getString(R.string.clear));
        initData();
    }

    private void initData() {
        file = new File(FileUtil.getExternalDir(context) + "/rallaro/ScreenImage");
        final long picSize = FileUtil.getFileSizes(file);
        final DecimalFormat format = new DecimalFormat("#.#");
        LanguageBean bean = new LanguageBean();
        bean.id = 1;
        bean.lanugage = context.getString(R.string.pic_cache);
        // The division is on longs, so the size is whole megabytes rounded down; 3,000,000 bytes
        // gives 2 and "2M", so the "#.#" pattern shows no decimal.
        bean.size = format.format(picSize / 1024 / 1024) + "M";
        list.add(bean);

        final LanguageBean bean1 = new LanguageBean();
        bean1.id = 2;
        bean1.lanugage = context.getString(R.string.map_cache);
        // Under 1 MB of pictures the clear button starts hidden, because the picture row is the
        // one selected first.
        if (picSize / 1024 / 1024 <= 0) {
            btn_save.setVisibility(View.GONE);
        }
        double[] latlon = SharedUtil.getObject(context, "my_location", double[].class);
        // With no saved location, the map row is shown as "0M" without querying OfflineManager.
        if (latlon == null) {
            bean1.size = "0M";
            list.add(bean1);
            adapter = new ChooseLanguageAdapter(context, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            adapter.setSelection(0);
        } else {
            OfflineManager offlineManager = OfflineManager.getInstance(context);
            offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
                @Override
                public void onList(final OfflineRegion[] offlineRegions) {
                    // Only the last region in the array is measured and kept for deletion.
                    if (offlineRegions.length>0) {
                        region=offlineRegions[offlineRegions.length-1];
                        offlineRegions[offlineRegions.length - 1].getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
                            @Override
                            public void onStatus(OfflineRegionStatus status) {
                                LOG.e(false, TAG, offlineRegions.length + "------" + status.getCompletedResourceSize() / 1024 / 1024 + "M");
                                // Same whole-megabyte truncation as the picture row.
                                bean1.size = format.format(status.getCompletedResourceSize() / 1024 / 1024) + "M";
                                // The map row is added only after the asynchronous lookup, so it
                                // always comes second and the adapter is rebuilt here rather than
                                // in initData.
                                list.add(bean1);
                                adapter = new ChooseLanguageAdapter(context, list);
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(ClearCacheAct.this);
                                adapter.setSelection(0);
                            }

                            // If the status lookup fails, the map row is shown as empty.
                            @Override
                            public void onError(String s) {
                                bean1.size = "0M";
                                list.add(bean1);
                                adapter = new ChooseLanguageAdapter(context, list);
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(ClearCacheAct.this);
                                adapter.setSelection(0);
                            }
                        });
                    } else {
                        bean1.size = "0M";
                        list.add(bean1);
                        adapter = new ChooseLanguageAdapter(context, list);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(ClearCacheAct.this);
                        adapter.setSelection(0);
                    }
                }

                @Override
                public void onError(String s) {
                    bean1.size = "0M";
                    list.add(bean1);
                    adapter = new ChooseLanguageAdapter(context, list);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(ClearCacheAct.this);
                    adapter.setSelection(0);
                }
            });
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        adapter.setSelection(i);
        // Relies on the "0M" text written by initData; any other size string counts as clearable.
        if (!adapter.getSelection().size.equals("0M")) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.GONE);
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Row id 1 is the picture cache; every other row is treated as the map cache.
                if (adapter.getSelection().id == 1) {
                    //图片
                    FileUtil.deleteFiles(file);
                    finish();
                    MobclickAgent.onEvent(context, "Cache_clear_pic");
                } else {
                    //地图
                    region.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                        @Override
                        public void onDelete() {
                            // my_location is cleared only after the region is deleted, so the next
                            // visit skips the map lookup and shows "0M".
                            SharedUtil.clearCommon(context, "my_location");
                            finish();
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                    MobclickAgent.onEvent(context, "Cache_clear_map");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
