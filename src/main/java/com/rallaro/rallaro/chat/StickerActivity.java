/*
 * Lets the user decorate an image passed under "filepath" with stickers and send the composed
 * picture back. The image is drawn as the background, and a horizontal list is filled with sticker
 * URLs fetched from the server. StickerClick events on the default EventBus, received while the
 * activity is started, add a copy of the clicked bitmap as a new sticker. currentStickUrls and
 * stickRefs together keep each URL on the canvas at most once and forget it when its sticker is
 * deleted. Send flattens the StickerView into a temp JPEG and returns its absolute path under
 * "key_sticker".
 */
package com.rallaro.rallaro.chat;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.base.MrActivity;
import com.rallaro.rallaro.chat.adapter.StickerAdapter;
import com.rallaro.rallaro.chat.beans.StickerData;
import com.rallaro.rallaro.chat.event.StickerClick;
import com.rallaro.rallaro.databinding.ActivityStickerBinding;
import com.orhanobut.logger.Logger;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 贴纸
 */
public class StickerActivity extends MrActivity {

    private ActivityStickerBinding binding;
    private String filePath;
    /**
     * URLs currently on the canvas, used to ignore a second click on a sticker that is already
     * placed.
     */
    private List<String> currentStickUrls;
    /**
     * Maps each placed sticker back to its URL, so deleting the sticker can remove that URL from
     * currentStickUrls.
     */
    private Map<Sticker, String> stickRefs;
    private StickerAdapter stickerAdapter;
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStickUrls = new ArrayList<>();
        stickRefs = new HashMap<>();
        stickerAdapter = new StickerAdapter(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sticker);
        if (getIntent() != null) {
            filePath = getIntent().getStringExtra("filepath");
        }
        // filePath stays null when the intent carries no extra; the image fills the background
        // with center cropping.
        Glide.with(this)
                .load(filePath)
                .centerCrop()
                .into(binding.ivBg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.listSticker.setLayoutManager(layoutManager);
        binding.listSticker.setAdapter(stickerAdapter);

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        binding.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleResult();
            }
        });

        binding.stickerView.setDeleteIcon(new BitmapStickerIcon(getResources().getDrawable(R.drawable.ic_sticker_delete)));
        binding.stickerView.setFlipIcon(new BitmapStickerIcon(getResources().getDrawable(R.drawable.ic_sticker_reversal_vertical)));
        binding.stickerView.setZoomIcon(new BitmapStickerIcon(getResources().getDrawable(R.drawable.ic_sticker_control)));
        binding.stickerView.setOnStickerOperationListener(listener);

        fetchStickers();
    }

    /**
     * Only deletion has an effect. It drops the sticker's URL and its mapping, so the same sticker
     * can be added again afterwards.
     */
    private StickerView.OnStickerOperationListener listener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerClicked(Sticker sticker) {

        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
            String url = stickRefs.get(sticker);
            currentStickUrls.remove(url);
            stickRefs.remove(sticker);
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {

        }
    };

    /**
     * Flattens the StickerView's contents into a bitmap and writes it to a temp file as a
     * quality-100 JPEG. On success it returns the absolute path under "key_sticker" with
     * RESULT_OK. If no temp file is available or writing fails, the dialog is dismissed, a
     * save-error toast appears and the activity stays open.
     */
    private void handleResult() {
        progressDialog = new MaterialDialog.Builder(getContext()).content(getString(R.string.callbacking)).progress(true, 0).build();
        progressDialog.show();
        Bitmap bm = binding.stickerView.createBitmap();
        File file = ImageUtils.getTempFile(this);
        if (file != null)
            try {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("key_sticker", file.getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (IOException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                showToast(getString(R.string.save_error));
            }
        else {
            progressDialog.dismiss();
            showToast(getString(R.string.save_error));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means StickerClick events are handled only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEvent(StickerClick stickerClick) {
        Logger.d("on stick click");
        // A click is ignored if its URL is empty, if the URL is already on the canvas, or if its
        // drawable is not a BitmapDrawable. In the last case the URL is not recorded, so a later
        // click can still add it.
        if (!TextUtils.isEmpty(stickerClick.url) && !currentStickUrls.contains(stickerClick.url))
            if (stickerClick.drawable instanceof BitmapDrawable) {
                currentStickUrls.add(stickerClick.url);
                Bitmap origin = ((BitmapDrawable) stickerClick.drawable).getBitmap();
                // The sticker gets its own mutable copy of the bitmap instead of sharing the one
                // held by the clicked drawable.
                Bitmap stickerBtm = origin.copy(origin.getConfig(), true);
                addSticker(stickerClick.url,stickerBtm);
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void fetchStickers() {
        Map<String, String> params = new HashMap<>();
        // Posts an empty parameter map. Only a response with code 0 adds its list to the adapter,
        // and a failure adds nothing.
        GNetFactory.getInstance().jsonPost(this, "http://api.example/v1/user/sticker", params, StickerData.class, new BaseRequest<StickerData>() {
            @Override
            public void requestSucceed(StickerData result) throws Exception {
                if (result.code == 0) {
                    List<String> stickers = result.getData();
                    stickerAdapter.addStickers(stickers);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * Records the sticker-to-URL mapping before adding the sticker to the view, so the delete
     * listener can look up the URL.
     */
    private void addSticker(String url,Bitmap bitmap){
        Sticker sticker = new DrawableSticker(new BitmapDrawable(bitmap));
        stickRefs.put(sticker, url);
        binding.stickerView.addSticker(sticker);
    }
}
