/*
 * Lets the user frame a cover image in a cropping view and returns the saved crop's path. The
 * user's server photos are fetched into a horizontal strip, and the first one is loaded into
 * ivMax. Tapping a strip item loads that photo instead, except the last item, which opens a
 * network album picker. The camera button opens PhotoAlbumAct, asking for the camera permission
 * first on Android 6.0 and later. Each image reaching ivMax, from any source, goes through Glide
 * into a target that calls ivMax.onGlobalLayout once the drawable is set. Submit clips ivMax to a
 * bitmap, saves it through PicUtils and sets the saved path as the "path" result.
 */
package com.rallaro.rallaro.act.new_track;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.PhotoAlbumAct;
import com.rallaro.rallaro.adapter.ChooseCoverAdapter;
import com.rallaro.rallaro.databinding.ActSetCoverBinding;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCoverAct extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private ActSetCoverBinding binding;
    private TextView tv_title;
    private ChooseCoverAdapter mAdapter;

    /**
     * Starts empty and is replaced by the server list on success. setItemClickListener indexes
     * into it, so strip positions are read against the same list given to the adapter.
     */
    private List<TripAlbumDetailsBean.GData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_set_cover);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.set_conver_new));

        binding.btnCamera.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);

        binding.btnCamera.setImageResource(R.mipmap.btn_local_album);
        // The dimmed overlay keeps a 3:1 target aspect ratio, with a rectangular dim layer and no
        // crop frame or grid drawn.
        binding.borderView.setDimmedColor(Color.parseColor("#AA000000"));
        binding.borderView.setOvalDimmedLayer(false);
        binding.borderView.setTargetAspectRatio(3f);
        binding.borderView.setShowCropFrame(false);
        binding.borderView.setShowCropGrid(false);

        int height = binding.ivMax.getMeasuredHeight();
        binding.ivMax.setClipPosition(height / 4);
        binding.ivMax.setClipHehight(420);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ChooseCoverAdapter(context, this);
        binding.recyclerView.setAdapter(mAdapter);
        getRequest();
    }


    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(context, "http://a.photoapp.example/v2/photo/get-allpic", null, TripAlbumDetailsBean.class, new BaseRequest<TripAlbumDetailsBean>() {
            @Override
            public void requestSucceed(TripAlbumDetailsBean result) throws Exception {
                // Only a non-null result with code 0 is used; a failure or any other code leaves
                // the strip empty and ivMax without an image.
                if (result != null && result.code == 0) {
                    list = result.data;

                    mAdapter.setList(result.data);
                    // With at least one photo, the first becomes the initial crop source; if it
                    // fails to load, bg_gallery is shown instead.
                    if (list.size() > 0) {
                        Glide.with(context).load(list.get(0).img_url).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                // Called after super.onResourceReady so ivMax.onGlobalLayout runs
                                // with the new drawable already in place.
                                binding.ivMax.onGlobalLayout();
                            }
                        });
                    }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_submit:
                Bitmap bitmap = binding.ivMax.clip();
                if (bitmap != null) {
                    //保存到本地
                    PicUtils.saveMyBitmap(context, bitmap, new PicUtils.ChooseBack() {
                        @Override
                        public void chooseBack(String path) {
                            Intent data = new Intent();
                            data.putExtra("path", path);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                }
                finish();
                break;
            case R.id.btn_camera:
                // Below Android 6.0 permissions are granted at install, so the album opens
                // directly. From 6.0 on, a missing camera grant first triggers the runtime
                // request, and the album opens from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        insertDummyContactWrapper();
                    } else {
                        Intent intent = new Intent(context, PhotoAlbumAct.class);
                        intent.putExtra("choose", true);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Intent intent = new Intent(context, PhotoAlbumAct.class);
                    intent.putExtra("choose", true);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void setItemClickListener(int position) {
        // A null or empty list shows the no-album toast and closes the screen instead of selecting
        // anything.
        if (list != null && list.size() != 0) {
            mAdapter.setSelect(position);
            // The last position opens ChooseNetAlbumAct with request code 3 rather than loading a
            // photo. For example, with five items, positions 0 to 3 load into ivMax and position 4
            // opens the picker.
            if (position != list.size() - 1) {
                String path = list.get(position).img_url;
                Glide.with(this).load(path).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        binding.ivMax.onGlobalLayout();
                    }
                });
            } else {
                startActivityForResult(new Intent(context, ChooseNetAlbumAct.class), 3);
            }
        } else {
            MyToast.makeText(context, getString(R.string.no_album));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result may arrive with no intent, so request 2 is handled here as well, reading
        // the file from PicUtils.takePicPath. Any other request with null data is ignored.
        if (data == null) {
            if (requestCode == 2) {
                String path = "file://" + PicUtils.takePicPath;
                Glide.with(this).load(path).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        binding.ivMax.onGlobalLayout();
                    }
                });
            }
        } else if (requestCode == 1) {//相册选取
            String path = "file://" + data.getStringExtra("path");
            Glide.with(this).load(path).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    binding.ivMax.onGlobalLayout();
                }
            });
        } else if (requestCode == 2) {//拍照向返回
            String path = "file://" + PicUtils.takePicPath;
            Glide.with(this).load(path).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    binding.ivMax.onGlobalLayout();
                }
            });
        } else if (requestCode == 3) {//网络相册返回
            String path = data.getStringExtra("path");
            Glide.with(this).load(path).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    binding.ivMax.onGlobalLayout();
                }
            });
        }
    }

    //请求权限--只请求相机权限
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Collects the missing permissions, here only CAMERA, and requests them under code 124, which
     * onRequestPermissionsResult matches. If the camera is already granted, the list stays empty
     * and nothing is requested.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void insertDummyContactWrapper() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("take camera");

        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when it is
     * not granted and no rationale should be shown; a granted permission returns true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Whatever the grant results, an answer to request 124 opens PhotoAlbumAct with request code
     * 1, the same as the camera button does when permission is already held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                Intent intent = new Intent(context, PhotoAlbumAct.class);
                intent.putExtra("choose", true);
                startActivityForResult(intent, 1);
            }
        }
    }
}
