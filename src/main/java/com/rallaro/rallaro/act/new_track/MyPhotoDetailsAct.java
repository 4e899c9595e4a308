/*
 * Shows the photos of one album in a grid and opens a gallery when a photo is tapped. onCreate
 * reads the album and a mode flag from the launching intent and sets up the adapter. onStart then
 * calls getRequest, which picks the endpoint and key parameter from flag and posts them. On a
 * reply with code 0 it fills the adapter and titles the screen with the album label and photo
 * count. The reply is kept so onItemClick can pass the whole list, the tapped index and the same
 * label to MyPhotoAlbumGalleryAct.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.MyPhotoDetailsAdapter;
import com.rallaro.rallaro.databinding.ActMyPhotoDetailsBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class MyPhotoDetailsAct extends BaseActivity implements AdapterView.OnItemClickListener {
    private ActMyPhotoDetailsBinding binding;
    private MyPhotoDetailsAdapter adapter;
    /**
     * Album summary passed under the "album" extra; flag decides whether its name, ctime or
     * location field is read.
     */
    private TripAlbumBean.GData data;
    /**
     * Mode from the "flag" extra, default 0: 0 looks up by trip_id, 1 by ctime, and any other
     * value by location.
     */
    private int flag;
    /**
     * Last successful reply; it stays null until getRequest succeeds, and it is what onItemClick
     * passes on.
     */
    private TripAlbumDetailsBean bean;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_photo_details);
        tv_title = binding.getRoot().findViewById(R.id.tv_title);

        data = (TripAlbumBean.GData) getIntent().getSerializableExtra("album");
        flag = getIntent().getIntExtra("flag", 0);
        adapter = new MyPhotoDetailsAdapter(context);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the grid and count reload each time the screen becomes visible
        // again, for example after returning from the gallery.
        getRequest();
    }

    private void getRequest() {
        Map<String, String> params = new IdentityHashMap<>();
        String url;
        if (flag == 0) {
            url = "http://api.travel.example/v2/photo/get-trip-detail";
            params.put("trip_id", data.trip_id);
            params.put("flag", "0");
        } else if (1 == flag) {
            url = "http://api.travel.example/v2/photo/get-tim-detail";
            params.put("ctime", data.ctime);
            params.put("flag","0");
        } else {
            url = "http://api.travel.example/v2/photo/get-loc-detail";
            params.put("location", data.location);
        }
        GNetFactory.getInstance().jsonPostFile(getContext(), url, params, TripAlbumDetailsBean.class, new BaseRequest<TripAlbumDetailsBean>() {
            @Override
            public void requestSucceed(TripAlbumDetailsBean result) throws Exception {
                // Only a non-null reply with code 0 updates the screen; any other reply, and
                // requestFailed, leave the previous list and title in place.
                if (result != null && result.code == 0) {
                    bean = result;
                    adapter.setList(result.data);
                    // The title is the mode's label plus the photo count, so a reply with 12
                    // photos shows the label followed by "(12)".
                    if(flag == 0)
                        tv_title.setText(data.name+"("+bean.data.size()+")");
                    else if(1 == flag)
                        tv_title.setText(data.ctime+"("+bean.data.size()+")");
                    else
                        tv_title.setText(data.location+"("+bean.data.size()+")");
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    public void doClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(context, MyPhotoAlbumGalleryAct.class);
        // The gallery gets the full reply plus the tapped position and the total, so it can open
        // at that photo and show where it falls among count.
        intent.putExtra("album", bean);
        intent.putExtra("current", position);
        intent.putExtra("count", bean.data.size());
        if(flag == 0)
            intent.putExtra("name", data.name);
        else if(1 == flag)
            intent.putExtra("name", data.ctime);
        else
            intent.putExtra("name", data.location);
        startActivity(intent);
    }
}
