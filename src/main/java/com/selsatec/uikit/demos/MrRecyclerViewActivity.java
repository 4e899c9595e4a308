/*
 * Demo screen that drives a MrRecyclerView with fake data through data binding. The first load and
 * each swipe refresh set isRefresh, and each page request from the list calls fetchData. Each
 * request runs a FetchDataTask that waits two seconds and produces 20 numbered strings.
 * onPostExecute first clears the adapter if a refresh is pending, then either appends the page and
 * reports success or reports failure to the list. MainDelegate removes a typed row index through
 * the binding.
 */
package com.selsatec.uikit.demos;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.selsatec.uikit.R;
import com.selsatec.uikit.databinding.TestActivityMrrecyclerviewBinding;
import com.selsatec.uikit.endlesslist.ILoadCallback;
import com.selsatec.uikit.endlesslist.MrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MrRecyclerViewActivity extends AppCompatActivity implements ILoadCallback {

    private FakeAdapter mAdapter;
    private MrRecyclerView recyclerView;
    private Handler mHandler;
    private TestActivityMrrecyclerviewBinding mBinding;
    /**
     * Set before the first load and before each swipe refresh, and cleared once the next result
     * arrives. Old rows stay visible until the fresh page replaces them.
     */
    private boolean isRefresh = false;
    /**
     * Shared counter, increased on the worker thread and never reset, so a refresh continues the
     * numbering instead of restarting at 0.
     */
    private int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mBinding = DataBindingUtil.setContentView(this, R.layout.test_activity_mrrecyclerview);
        mBinding.setModel(new MrRecyclerViewModel());
        mBinding.setPresenter(new MainDelegate());
        recyclerView = mBinding.listFakeData;
        mBinding.spLayout.setOnRefreshListener(new RefreshListener());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new FakeAdapter();
        recyclerView.setAdapter(mAdapter);
        // The initial load is handled as a refresh, so the spinner shows and the adapter is
        // cleared when data arrives.
        mAdapter.clear();
        isRefresh = true;
        mBinding.spLayout.setRefreshing(true);
        fetchData(1, 20);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fetchData() {
        new FetchDataTask().execute();
    }

    @Override
    public void fetchData(int page, int pageSize) {
        fetchData();
    }

    class FetchDataTask extends AsyncTask<Void, Integer, List<String>> {

        @Override
        protected List<String> doInBackground(Void... voids) {
            List<String> list;
            try {
                Thread.sleep(2000);
                list = new ArrayList<>();
                for (int i = 0; i < 20; i++) {
                    // The first fetch yields "0" to "19", the second "20" to "39", and so on.
                    list.add(String.valueOf(number++));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // A null result makes onPostExecute report a failed load.
                list = null;
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            if (isRefresh) {
                mBinding.spLayout.setRefreshing(false);
                isRefresh = false;
                mAdapter.clear();
            }
            if (strings != null) {
                mAdapter.addData(strings);
                // Three pages in total. The initial load moves nextPage from 1 to 2, and two
                // scroll loads move it to 4. The next scroll then finds 4 > 3 and shows the end
                // footer, after 60 rows.
                recyclerView.setTotalPage(3);
                recyclerView.onDataLoadSuccess();
            } else
                recyclerView.onDataLoadFailed();
        }
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // recyclerView.onRefresh resets the list's page counter to 1 before the new fetch
            // starts.
            isRefresh = true;
            recyclerView.onRefresh();
            fetchData();
        }
    }

    public class MainDelegate {
        /**
         * Non-numeric text shows a toast; the input field is cleared in both branches.
         */
        public void delete(String index) {
            try {
                int pos = Integer.valueOf(index);
                mAdapter.removeItem(pos);
                mBinding.etIndex.setText("");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(MrRecyclerViewActivity.this, "Format Error", Toast.LENGTH_SHORT).show();
                mBinding.etIndex.setText("");
            }
        }
    }
}
