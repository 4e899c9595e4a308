/*
 * Lets the user pick a cover image and returns its path to the caller. The image can come from
 * their photos, loaded from the server into a grid, or from the device gallery. Tapping a grid
 * cell marks it selected and stores its img_url in path. The confirm button then returns path
 * under the "path" extra with RESULT_OK. Choosing from the gallery skips the confirm step: the
 * result is turned into a file path and returned at once.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.MyPhotoDetailsAdapter;
import com.rallaro.rallaro.databinding.ActChooseConverBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

public class ChooseConverAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ActChooseConverBinding binding;
    private TextView tv_title;
    private TextView tv_sure;
    /**
     * Holds the current choice. It stays null until a grid cell is tapped or a gallery image comes
     * back, and a null value is still returned if confirm is pressed first.
     */
    private String path;
    private MyPhotoDetailsAdapter albumAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_choose_conver);
        binding.getRoot().findViewById(R.id.iv_back).setOnClickListener(this);
        binding.getRoot().findViewById(R.id.tv_create).setOnClickListener(this);

        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_sure = (TextView) binding.getRoot().findViewById(R.id.tv_create);

        tv_title.setText(getString(R.string.set_conver));
        tv_sure.setText(getString(R.string.sure));

        binding.ivPhoto.setOnClickListener(this);
        albumAdapter = new MyPhotoDetailsAdapter(context);
        binding.gridView.setAdapter(albumAdapter);
        binding.gridView.setOnItemClickListener(this);
        getRequest();
    }


    /**
     * A null result changes nothing. A non-zero code, a failed request or an empty data list each
     * reveal the no-photo message; with code 0 the adapter gets the list before the size check.
     */
    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(context, "http://a.photoapp.example/v2/photo/get-allpic", null, TripAlbumDetailsBean.class, new BaseRequest<TripAlbumDetailsBean>() {
            @Override
            public void requestSucceed(TripAlbumDetailsBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        albumAdapter.setList(result.data);
                        if (result.data.size() == 0) {
                            binding.tvNoPhoto.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.tvNoPhoto.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void requestFailed() {
                binding.tvNoPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // tv_create is the title bar's action button, relabeled as confirm in onCreate; it
            // returns whatever path currently holds.
            case R.id.tv_create:
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.iv_photo:
                // Opens the device picker; its answer arrives in onActivityResult under
                // PicUtils.REQUEST_PHOTOS.
                PicUtils.getPicFromPhotos(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-null intent for the gallery request code is handled, and resultCode is not
        // read, so a cancelled pick that returns no intent leaves the screen open.
        if (data != null && requestCode == PicUtils.REQUEST_PHOTOS) {

            Uri selectedImage = data.getData();
            // FileUtil turns the content Uri into a filesystem path before it is stored and handed
            // back.
            path = FileUtil.getPath(context, selectedImage);
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter only marks the cell; path is what confirm actually returns.
        albumAdapter.setSelect(i);
        path = albumAdapter.getItem(i).img_url;
    }
}
