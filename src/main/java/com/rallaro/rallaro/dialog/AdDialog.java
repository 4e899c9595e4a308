/*
 * Shows an ad image from the supplied bean in a title-less dialog. Tapping the image opens
 * AgreementAct with the ad's url and title and closes the dialog; the close icon only closes it.
 * The layout is inflated once and cached, so later onCreateView calls reuse it. With a null bean,
 * initView dismisses the dialog at once.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AgreementAct;
import com.rallaro.rallaro.wight.CustomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.AdBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

/**
 * 广告弹窗 
 */
@SuppressLint("ValidFragment")
public class AdDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Cached layout. Reusing it keeps the listeners and loaded image from initView across
     * onCreateView calls.
     */
    private View rootView;
    private CustomImageView iv_bg;
    private ImageView iv_close;
    private Activity context;
    private AdBean bean;

    public AdDialog() {

    }

    public AdDialog(Activity context, AdBean bean) {
        this.context = context;
        this.bean = bean;
    }

    /**
     * The style is set before super builds the Dialog, so the no-title flag and the up_dialog
     * theme apply to the dialog being created.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view may still belong to a previous container. It is detached first so it can
        // be returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_ad, container, false);
            initView(rootView);

        }
        return rootView;
    }

    private void initView(View rootView) {
        iv_bg = (CustomImageView) rootView.findViewById(R.id.iv_bg);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        // The listeners are attached before this check. Without a bean there is nothing to
        // display, so the dialog closes.
        if (bean == null) {
            dismiss();
            return;
        }
        ImageLoader.getInstance().displayImage(bean.data.img_url, iv_bg, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.loading));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg:
                // AgreementAct receives the ad's link and caption under the keys "url" and
                // "title". The dialog is dismissed after startActivity, so it does not remain open
                // once the page starts.
                Intent intent = new Intent(getContext(), AgreementAct.class);
                intent.putExtra("url", bean.data.url);
                intent.putExtra("title", bean.data.title);
                startActivity(intent);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
