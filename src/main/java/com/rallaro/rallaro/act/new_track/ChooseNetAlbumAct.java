/*
 * Shows a grid of trip album entries fetched from the server and lets the user open one to pick a
 * photo. onCreate builds the grid and adapter, then fires the album request, whose success
 * callback fills the adapter. Tapping a cell starts PhotoSelectAct with request code 3. When that
 * screen returns data, its "path" extra is passed back to this screen's caller as RESULT_OK and
 * this screen closes.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.PhotoSelectAct;
import com.rallaro.rallaro.adapter.ChooseNetAlbumAdapter;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

/**
 * 从网络相册中选择
 */

public class ChooseNetAlbumAct extends BaseActivity {

    private GridView gv_album;
    private ChooseNetAlbumAdapter adapter;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_album);

        gv_album = (GridView) findViewById(R.id.gv_album);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(getString(R.string.album_photo));

        // A transparent selector removes the grid's default press highlight on tapped cells.
        gv_album.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(context, PhotoSelectAct.class);
                // The adapter item at the tapped position is passed on under "gData"; the request
                // code 3 must match the case in onActivityResult or the picked path is never
                // forwarded.
                intent.putExtra("gData", adapter.getItem(position));
                startActivityForResult(intent, 3);
            }
        });
        // The adapter is assigned after the listener is registered, which works because the
        // listener reads the field only when a cell is tapped.
        adapter = new ChooseNetAlbumAdapter(context);
        gv_album.setAdapter(adapter);

        getRequest();
    }

    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(getContext(), "http://api.example/v2/photo/get-trip-album", null, TripAlbumBean.class, new BaseRequest<TripAlbumBean>() {
            @Override
            public void requestSucceed(TripAlbumBean result) throws Exception {
                // Only a non-null response with code 0 fills the grid; any other code, or a failed
                // request (requestFailed is empty), leaves the grid empty.
                if (result != null && result.code == 0) {
                    adapter.setList(result.data);
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored and this screen stays open.
        if (data == null) return;
        switch (requestCode) {
            case 3:
                LOG.e(false, "ChooseNetAlbumAct: ", data.getStringExtra("path"));
                Intent intent = new Intent();
                intent.putExtra("path", data.getStringExtra("path"));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Any view routed to doClick closes the screen without setting a result.
     */
    public void doClick(View v) {
        finish();
    }
}
