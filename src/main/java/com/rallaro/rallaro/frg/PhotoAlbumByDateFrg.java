/*
 * Shows a grid of photo albums fetched from one of two endpoints chosen by isShow. The list is
 * requested again on every onStart and replaces the adapter's contents, with an empty notice shown
 * when nothing comes back. A tap opens MyPhotoDetailsAct with the album and flag 1 or 2. The pull
 * layout's refresh and load-more callbacks only end the gesture; they fetch nothing.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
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
import com.rallaro.rallaro.adapter.PhotoAlbumByDateAdapter;
import com.rallaro.rallaro.databinding.FrgPhotoAlbumByDateBinding;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumBean;

/**
 * isShow is passed through a constructor and kept in the arguments: true for the time album,
 * false for the location album.
 */
@SuppressLint("ValidFragment")
public class PhotoAlbumByDateFrg extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private FrgPhotoAlbumByDateBinding binding;
    private PhotoAlbumByDateAdapter adapter;
    private boolean isShow;

    /**
     * Used when the system re-creates the fragment; onCreate restores isShow from the arguments.
     */
    public PhotoAlbumByDateFrg() {
    }

    public PhotoAlbumByDateFrg(boolean msg) {
        isShow = msg;
        // Kept in the arguments too, so a fragment the system creates again gets it back in onCreate.
        Bundle args = new Bundle();
        args.putBoolean("isShow", msg);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the value the constructor stored; on an instance made by that constructor
            // it is unchanged.
            isShow = getArguments().getBoolean("isShow");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_photo_album_by_date, container, false);
        binding.llPull.setOnRefreshListener(this);
        // The footer is hidden, so no load-more footer is shown.
        binding.llPull.getRefreshFooterView().setVisibility(View.GONE);
        // The adapter receives isShow at construction, before any data arrives.
        adapter = new PhotoAlbumByDateAdapter(getContext(), isShow);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching in onStart reloads the albums each time the fragment becomes visible again,
        // e.g. after returning from the detail screen.
        getRequest();
    }

    private void getRequest() {
        String url = "";
        if (isShow) {
            url = "http://api.example/v2/photo/get-tim-album";
        } else {
            url = "http://api.example/v2/photo/get-loc-album";
        }
        GNetFactory.getInstance().jsonGetAES(getContext(), url, null, TripAlbumBean.class, new BaseRequest<TripAlbumBean>() {
            @Override
            public void requestSucceed(TripAlbumBean result) throws Exception {
                // Only code 0 updates the grid; a null result, another code or a failure keeps the
                // previous list and notice state.
                if (result != null && result.code == 0) {
                    adapter.setList(result.data);
                    // A null or zero-size list shows the empty notice; one or more albums hide it.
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
        if (isShow) {
            // Tells the detail screen which album kind this is: 1 when isShow is true, 2
            // otherwise; PhotoAlbumByTravelFrg sends 0.
            intent.putExtra("flag", 1);
        } else {
            intent.putExtra("flag", 2);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the gesture at once with success; the data is reloaded only in onStart.
        pullToRefreshLayout.refreshFinish(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadMoreFinish(true);
    }

}
