/*
 * Shows a bottom dialog built from the same dialog_bottom_share layout as ShareOpenDialog, with
 * the sina and chatque rows hidden and the contacts row shown. Taps on the rows and the close icon
 * become integer codes passed to the ShareOpenDialog.clickCallBack given at construction. The
 * inflated view is cached in rootView, so later onCreateView calls reuse it instead of inflating
 * again. onStart stretches the window to the screen width and pins it to the bottom.
 */
package com.valraren.rallaro.sharelibrary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only the two-argument constructor sets context and callBack; a fragment recreated by the system
 * through the empty constructor has both null, so onClick then only dismisses.
 */
@SuppressLint("ValidFragment")
public class InviteDialog extends DialogFragment implements View.OnClickListener {
    private ShareOpenDialog.clickCallBack callBack;
    /**
     * Cached inflated layout; once it is set, initView is not run again for this instance.
     */
    private View rootView;
    private ImageView iv_close, iv_wechat, iv_qq, iv_contacts;
    private TextView tv_wechat, tv_qq, tv_contacts;
    private Context context;
    private LinearLayout lv_sina, lv_chatque, lv_wechat, lv_qq, lv_contacts;

    public InviteDialog() {
    }

    public InviteDialog(Context context, ShareOpenDialog.clickCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // setStyle runs before super.onCreateDialog, which builds the Dialog from the theme that
        // was just set.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so a cached rootView still attached to an earlier
        // container is detached before it is returned; returning it while attached would make
        // adding it throw IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.dialog_bottom_share, container, false);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        iv_contacts = (ImageView) view.findViewById(R.id.iv_contacts);
        tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);
        lv_sina = (LinearLayout) view.findViewById(R.id.lv_sina);
        lv_chatque = (LinearLayout) view.findViewById(R.id.lv_chatque);
        lv_contacts = (LinearLayout) view.findViewById(R.id.lv_contacts);
        lv_qq = (LinearLayout) view.findViewById(R.id.lv_qq);
        lv_wechat = (LinearLayout) view.findViewById(R.id.lv_wechat);
        lv_qq.setOnClickListener(this);
        lv_wechat.setOnClickListener(this);
        lv_contacts.setOnClickListener(this);
        lv_chatque.setOnClickListener(this);
        lv_sina.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // The shared layout holds every row; this dialog hides the sina and chatque rows, which
        // got listeners above but cannot be tapped while GONE.
        lv_sina.setVisibility(View.GONE);
        lv_chatque.setVisibility(View.GONE);
        lv_contacts.setVisibility(View.VISIBLE);
        // Only the wechat and qq slots get an icon and label here; the contacts row keeps what the
        // layout defines.
        iv_wechat.setImageResource(R.drawable.icon_wechat);
        iv_qq.setImageResource(R.drawable.icon_qq);
        tv_wechat.setText(getString(R.string.wechat));
        tv_qq.setText(getString(R.string.qq));

    }

    @Override
    public void onClick(View view) {
        // library R.id values are not constants, so no switch here
        int id = view.getId();
        if (callBack == null) {
            dismiss();
            return;
        }
        // Codes per row: wechat 3, chatque 4, qq 1, sina 5, contacts 7, close 6. Only the close
        // icon also dismisses, so a row tap reports its code and leaves the dialog open; views
        // with any other id are ignored.
        if (id == R.id.lv_wechat) {
            callBack.onClickCallBack(3);
        } else if (id == R.id.lv_chatque) {
            callBack.onClickCallBack(4);
        } else if (id == R.id.lv_qq) {
            callBack.onClickCallBack(1);
        } else if (id == R.id.lv_sina) {
            callBack.onClickCallBack(5);
        } else if (id == R.id.lv_contacts) {
            callBack.onClickCallBack(7);
        } else if (id == R.id.iv_close) {
            callBack.onClickCallBack(6);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sets the window to the default display's full pixel width, keeps the window's current
        // height attribute, then anchors it to the bottom edge; this runs in onStart because the
        // dialog window exists by then.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);

        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }
}
