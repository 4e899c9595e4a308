/*
 * Lets the user choose a cover image and returns the cropped result to the caller. A horizontal
 * strip shows up to six photos from MediaStoreUtil, plus one trailing item that opens
 * PhotoAlbumAct. The chosen image is loaded into ivMax behind borderView. The album reply (request
 * 1) and the camera reply (request 2) are loaded the same way, and the camera first needs runtime
 * permission on API 23 and above. Submit passes borderView's current height to
 * ScreenShotUtil.getCropImage and returns that value as "path" with RESULT_OK.
 */
package com.rallaro.rallaro.act.new_track;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.PhotoAlbumAct;
import com.rallaro.rallaro.adapter.MyRecyclerAdapter;
import com.rallaro.rallaro.databinding.ActSetCoverBinding;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.MediaStoreUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ScreenShotUtil;

import java.util.ArrayList;
import java.util.List;

public class SetCoverAct extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private ActSetCoverBinding binding;
    private MyRecyclerAdapter mAdapter;
    private List<PhotoData> list;
    private TextView tv_title;
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult opens the camera
     * only for this code.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.act_set_cover);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.set_tree_holo));
        binding.btnCamera.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);

        // The overlay is rectangular (not oval) with target aspect ratio 3, full crop, and neither
        // crop frame nor grid drawn.
        binding.borderView.setDimmedColor(Color.parseColor("#AA000000"));
        binding.borderView.setOvalDimmedLayer(false);
        binding.borderView.setTargetAspectRatio(3);
        binding.borderView.setShowCropFrame(false);
        binding.borderView.setShowCropGrid(false);
        binding.borderView.setIsFullCrop(true);

        // This is read in onCreate, before the first layout pass, where a view's height is
        // normally 0, giving a clip position of 0.
        int height = binding.borderView.getHeight();
        binding.ivMax.setClipPosition(height/4);
        binding.ivMax.setClipHehight(1080);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MyRecyclerAdapter(context, this);
        binding.recyclerView.setAdapter(mAdapter);
        initData();

    }

    /**
     * Reads the media store photos. If there are any, it fills the strip and previews the first
     * photo; if the result is null or empty, it leaves the field as an empty list, shows the
     * no-album toast and finishes.
     */
    private void initData() {
        if (MediaStoreUtil.getPhoto(context) != null && MediaStoreUtil.getPhoto(context).size() != 0) {
            List<PhotoData> list = MediaStoreUtil.getPhoto(context);
            // Albums with more than six photos are cut to six; the adapter list always gets a
            // trailing PhotoData(0) placeholder.
            if(list.size()>6){
                this.list = list.subList(0, 6);
            } else {
                this.list = new ArrayList<>(list);
            }
            // trailing placeholder item opens the full album
            this.list.add(new PhotoData(0));
            mAdapter.setList(this.list);
            // Always true here because emptiness was checked above; the first item is marked
            // selected and previewed.
            if(list.size()>0){
                mAdapter.setSelect(0);
                String url = "file://" + list.get(0).path;
                // After Glide sets the drawable, ivMax.onGlobalLayout is called so the view lays
                // itself out again for the new image; every image load in this class repeats this.
                Glide.with(this).load(url).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        binding.ivMax.onGlobalLayout();
                    }
                });
            }

        } else {
            this.list = new ArrayList<>();
            MyToast.makeText(context, getString(R.string.no_album));
            finish();
        }

    }


    /**
     * Closes without setting a result, the same as the close button.
     */
    public void doClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_submit:
                Intent intent = new Intent();
                // Read at tap time, after layout, so this is the laid-out overlay height that is
                // passed to the crop call.
                int height = binding.borderView.getHeight();
                intent.putExtra("path", ScreenShotUtil.getCropImage(this,height));
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.btn_camera:
                // Below API 23 the permission is granted at install, so the camera opens directly.
                if(Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED){
                    insertDummyContactWrapper();
                }else {
                    PicUtils.getPicFromCamera(this, PicUtils.takeCamera());
                }

                break;
        }
    }

    @Override
    public void setItemClickListener(int position) {
        // With a null list any tap shows the no-album toast and closes the
        // screen.
        if (list!=null && list.size() != 0) {
            mAdapter.setSelect(position);
            // The last index is the album placeholder. For example, with ten photos the list holds
            // seven items: positions 0 to 5 preview a photo, and position 6 opens PhotoAlbumAct
            // with choose=true under request 1.
            if(position != list.size()-1){
                String url = "file://" + list.get(position).path;
                Glide.with(this).load(url).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        binding.ivMax.onGlobalLayout();
                    }
                });
            }else{
                Intent intent = new Intent(context, PhotoAlbumAct.class);
                intent.putExtra("choose", true);
                startActivityForResult(intent, 1);
            }

        } else {
            MyToast.makeText(context, getString(R.string.no_album));
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data intent, only the camera code 2 still loads, because the image path comes
        // from PicUtils.takePicPath rather than from the intent.
        if(data==null){
            if (requestCode==2){
                String url = "file://" + PicUtils.takePicPath;
                Glide.with(this).load(url).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        binding.ivMax.onGlobalLayout();
                    }
                });
            }
            return;
        }
        if (requestCode==1){
          String url = "file://"+ data.getStringExtra("path");
            Glide.with(this).load(url).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    binding.ivMax.onGlobalLayout();
                }
            });
        }else if(requestCode==2){
            String url = "file://" + PicUtils.takePicPath;
            Glide.with(this).load(url).error(R.mipmap.bg_gallery).into(new GlideDrawableImageViewTarget(binding.ivMax) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    binding.ivMax.onGlobalLayout();
                }
            });
        }



    }

    @TargetApi(Build.VERSION_CODES.M)
    private void insertDummyContactWrapper() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("take camera");

        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission( permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when the permission was granted for this code.
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PicUtils.getPicFromCamera(this, PicUtils.takeCamera());
        }
    }
}
