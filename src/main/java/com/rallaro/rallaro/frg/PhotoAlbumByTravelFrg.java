/*
 * Shows a list of per-trip photo albums, fetched from the trip album endpoint each time the
 * fragment starts. A code 0 result replaces the adapter's list and shows or hides the empty
 * notice. A tap opens MyPhotoDetailsAct with the album and flag 0. The refresh and load-more
 * callbacks only end the pull gesture; they fetch nothing.
 */
package com.rallaro.rallaro.frg;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.MyPhotoDetailsAct;
import com.rallaro.rallaro.adapter.MyPhotoAlbumAdapter;
import com.rallaro.rallaro.databinding.FrgFootprintBydateBinding;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumBean;

public class PhotoAlbumByTravelFrg extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private FrgFootprintBydateBinding binding;
    private MyPhotoAlbumAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the frg_footprint_bydate layout, which provides llPull, listview and
        // tvAlbumNone.
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_footprint_bydate, container, false);
        binding.llPull.setOnRefreshListener(this);
        binding.listview.setOnItemClickListener(this);
        adapter = new MyPhotoAlbumAdapter(getContext());
        binding.listview.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is refreshed after returning from the detail screen.
        getRequest();
    }

    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(getContext(), "http://api.example/v2/photo/get-trip-album", null, TripAlbumBean.class, new BaseRequest<TripAlbumBean>() {
            @Override
            public void requestSucceed(TripAlbumBean result) throws Exception {
                // Only code 0 updates the list; a null result, another code or a failure leaves
                // the current list and notice untouched.
                if (result != null && result.code == 0) {
                    adapter.setList(result.data);
                    // A null or zero-size list shows the empty notice; any albums hide it.
                    if (result.data != null && result.data.size() > 0) {
                        binding.tvAlbumNone.setVisibility(View.GONE);
                    } else {
                        binding.tvAlbumNone.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), MyPhotoDetailsAct.class);
        intent.putExtra("album", adapter.getItem(position));
        // Flag 0 tells the detail screen this album came from the trip list, unlike the 1 and 2
        // sent by PhotoAlbumByDateFrg.
        intent.putExtra("flag", 0);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Finishes immediately with success; no new request is made here.
        pullToRefreshLayout.refreshFinish(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadMoreFinish(true);
    }

}
