/*
 * Lets the user pick a cover image, either from a server list of photos shown in a four-column
 * grid or from the phone's album through PhotoAlbumAct. onCreate sets up the grid and requests the
 * list. A successful response replaces list, fills the adapter and pre-selects the first entry.
 * The submit button returns the selected entry's img_url as "path", and the gallery route forwards
 * the "path" that PhotoAlbumAct returns; both finish with RESULT_OK.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.PhotoAlbumAct;
import com.rallaro.rallaro.adapter.ChooseTrackAlbumAdapter;
import com.rallaro.rallaro.databinding.ActChooseBgBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地图封面样式
 */

public class ChooseTrackAlbumAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private ActChooseBgBinding binding;
    private ChooseTrackAlbumAdapter mAdapter;
    /**
     * Starts empty so a submit pressed before the response arrives finds no path and shows the
     * notice instead of failing.
     */
    private List<TripAlbumDetailsBean.GData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_choose_bg);
        binding.tvTitle.setText(getString(R.string.set_conver_new));
        mAdapter = new ChooseTrackAlbumAdapter(context);
        binding.gvBg.setAdapter(mAdapter);
        binding.gvBg.setOnItemClickListener(this);
        binding.gvBg.setNumColumns(4);
        getRequest();
    }

    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v2/photo/get-allpic", null, TripAlbumDetailsBean.class, new BaseRequest<TripAlbumDetailsBean>() {
            @Override
            public void requestSucceed(TripAlbumDetailsBean result) throws Exception {
                if (result != null && result.code == 0) {
                    // list is kept pointing at the response data so doClick can scan it for the
                    // selected entry.
                    list = result.data;
                    mAdapter.setList(result.data);
                    // Pre-selecting index 0 gives the user a default cover; an empty response
                    // leaves nothing selected.
                    if (result.data.size() > 0) {
                        mAdapter.setSelect(0);
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://选好了
                Intent intent = new Intent();
                String path = null;
                // The loop scans the whole list and keeps the last bean whose isSelect is set, so
                // with one selected entry that entry's url wins.
                for (TripAlbumDetailsBean.GData bean : list) {
                    if (bean.isSelect) {
                        path = bean.img_url;
                    }
                }
                // Both no selected entry and a selected entry with an empty img_url show the
                // notice and keep the screen open.
                if (TextUtils.isEmpty(path)) {
                    MyToast.makeText(context, getString(R.string.choose_photo_notice));
                } else {
                    intent.putExtra("path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.btn_gallery://去相册
                intent = new Intent(context, PhotoAlbumAct.class);
                // Request code 1 must match the case in onActivityResult for the album's path to
                // be forwarded.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_close:
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored and the cover screen stays open for another choice.
        if (data == null) return;
        switch (requestCode) {
            case 1:
                String path = data.getStringExtra("path");
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps only move the adapter's selection; nothing is returned until the submit button is
        // pressed.
        mAdapter.setSelect(position);
    }
}
