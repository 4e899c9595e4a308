/*
 * Lets the user pick and crop an avatar image and returns its file path as a "path" extra with
 * RESULT_OK. initData fills a horizontal list with up to six photos from MediaStoreUtil plus one
 * trailing entry. Tapping a photo loads it into the ClipZoomImageView, and tapping the trailing
 * entry opens PhotoAlbumAct with request code 2. Submit clips the shown image and saves it through
 * PicUtils. Album results under 50 KB are returned at once, and larger ones are loaded for
 * cropping. The rotate button feeds a rotated copy of the selected photo into a separately
 * configured crop view.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.MyRecyclerAdapter;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.wight.cropview.ClipImageBorderView;
import com.rallaro.rallaro.wight.cropview.ClipZoomImageView;
import com.rallaro.rallaro.wight.cropview.GesterView;
import com.rallaro.rallaro.wight.cropview.MyCrView;
import com.rallaro.rallaro.wight.cropview.MyCropView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.MediaStoreUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseAvatarAct extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private ClipZoomImageView iv_max;
    private ClipImageBorderView clipImageBorderView;
    private RecyclerView mRecyclerView;
    private MyRecyclerAdapter mAdapter;
    private List<PhotoData> list;
    private String url;
    /**
     * Starts at 90 and grows by 90 after each rotation. Each rotation starts from a freshly loaded
     * bitmap, so the angle is measured from the original: 90, then 180, then 270.
     */
    private int angle = 90;
    private MyCrView uCropView;
    private GesterView mGestureCropImageView;
    private MyCropView mOverlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_avatar);
        iv_max = (ClipZoomImageView) findViewById(R.id.iv_max);
        clipImageBorderView = (ClipImageBorderView) findViewById(R.id.border_view);
        uCropView = (MyCrView) findViewById(R.id.weixin_act_ucrop);
        mGestureCropImageView = uCropView.getCropImageView();
        mOverlayView = uCropView.getOverlayView();
        // The same LayoutParams instance, set to wrap content both ways, is applied to both the
        // crop image view and its overlay.
        ViewGroup.LayoutParams params = mGestureCropImageView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mGestureCropImageView.setLayoutParams(params);
        mOverlayView.setLayoutParams(params);
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);
        // The cropped result is capped at 512 wide by 220 high.
        mGestureCropImageView.setMaxResultImageSizeX(512);
        mGestureCropImageView.setMaxResultImageSizeY(220);
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setTargetAspectRatio(20f);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
        mGestureCropImageView.setImageResource(R.mipmap.loading);

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MyRecyclerAdapter(context , this);
        mRecyclerView.setAdapter(mAdapter);
        initData();
        // Selects the first entry once the list is built, which loads the first photo into iv_max.
        setItemClickListener(0);
    }

    private void initData() {
        // Needs a non-null, non-empty photo list. Otherwise the screen shows a "no album" toast
        // and finishes.
        if(MediaStoreUtil.getPhoto(context) != null && MediaStoreUtil.getPhoto(context).size() != 0) {
            List<PhotoData> list = MediaStoreUtil.getPhoto(context);
            // Keeps only the first six photos. For example, ten photos become six, plus the
            // trailing entry, seven items in all.
            if (list.size() > 6) {
                this.list = list.subList(0, 6);
            } else {
                this.list = list;
            }
            // The trailing PhotoData(0) is the "open album" item, because setItemClickListener
            // treats the last index that way.
            this.list.add(new PhotoData(0));
            mAdapter.setList(this.list);
        } else {
            // An empty, non-null list lets setItemClickListener's guard run without a null check
            // failing.
            list = new ArrayList<>();
            MyToast.makeText(context, getString(R.string.no_album));
            finish();
        }
    }

    @Override
    public void setItemClickListener(int position) {
        if(list != null && list.size() != 0) {
            mAdapter.setSelect(position);
            // Every index except the last is a photo. The last one opens the album picker.
            if (position != list.size() - 1) {
                final String path = "file://" + list.get(position).path;
                ImageLoader.getInstance().displayImage(path, iv_max, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Re-runs the view's layout hook once the bitmap has arrived, so the view
                        // works with the new image's size.
                        iv_max.onGlobalLayout();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                Intent intent = new Intent(context, PhotoAlbumAct.class);
                intent.putExtra("choose", true);
                startActivityForResult(intent, 2);
            }
        } else {
            MyToast.makeText(context, getString(R.string.no_album));
            finish();
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // clip returns the image inside the crop border. A null bitmap skips saving and
                // sets no result.
                final Bitmap bitmap = iv_max.clip();
                if(bitmap != null) {
                    PicUtils.saveMyBitmap(context, bitmap, new PicUtils.ChooseBack() {
                        @Override
                        public void chooseBack(String url) {
                            Intent intent = new Intent();
                            intent.putExtra("path", url);
                            setResult(RESULT_OK, intent);
                        }
                    });
                }
                // finish runs whether or not a bitmap was clipped. With no setResult call, the
                // caller receives the default RESULT_CANCELED.
                finish();
                MobclickAgent.onEvent(context, "Main_per_avatar_submit");
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_rotate:
                //旋转
                String path = null;
                // The path is taken from the last entry marked as selected. If none is marked,
                // path stays null.
                for (PhotoData data: list) {
                    if(data.select) {
                        path = data.path;
                    }
                }
                // Reloads from disk on every tap, so the accumulated angle is applied to the
                // original image rather than to the previous rotation.
                Bitmap bitmapnew = PicUtils.getSmallBitmap(context, path);
                if(bitmapnew != null) {
                    Bitmap bitmap1 = PicUtils.rotaingImageView(angle, bitmapnew);
                    // The rotated bitmap goes to the gesture crop view, not to iv_max.
                    mGestureCropImageView.setImageBitmap(bitmap1);
                    angle += 90;
                }
                MobclickAgent.onEvent(context, "Main_per_avatar_90");
                break;
            case R.id.iv_gallery:
                Intent intent1 = new Intent(context, PhotoAlbumAct.class);
                intent1.putExtra("choose", true);
                startActivityForResult(intent1, 2);
                MobclickAgent.onEvent(context, "Main_per_avatar_album");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the system photo picker. Its result arrives in onActivityResult under
        // PicUtils.REQUEST_PHOTOS.
        PicUtils.getPicFromPhotos(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the picker returns no data, is ignored.
        if(data != null) {
            switch (requestCode) {
                case PicUtils.REQUEST_PHOTOS:
                    if(data != null) {
                        Uri selectedImage = data.getData();
                        // The picker returns a content Uri. FileUtil converts it to a file path,
                        // which is returned without cropping.
                        url = FileUtil.getPath(context, selectedImage);
                        Intent intent = new Intent();
                        intent.putExtra("path", url);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case 2:
                    // PhotoAlbumAct returns a plain file path under "path".
                    url = data.getStringExtra("path");
                    final String path = "file://" + url;
                    File file = new File(url);
                    LOG.e(false, "------------", file.length() + "");
                    // 50 * 1024 is 51,200 bytes. Smaller files are returned as they are, without
                    // cropping. File.length() returns 0 for a missing file, so a missing file also
                    // takes this branch.
                    if(file.length() < 50 * 1024) {
                        Intent intent = new Intent();
                        intent.putExtra("path", url);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // Larger images are only shown for cropping. The user must still press submit
                    // to return a result.
                    ImageLoader.getInstance().displayImage(path, iv_max, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            iv_max.onGlobalLayout();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                    break;
            }
        }
    }
}
