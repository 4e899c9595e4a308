/*
 * Shows the bottom share dialog from the dialog_bottom_share layout and reports taps as integer
 * codes to the nested clickCallBack interface, which InviteDialog also uses. The cn flag given to
 * the constructor picks which of two icon and label sets fills the same three row slots, while the
 * click codes stay tied to the row ids. The inflated view is cached in rootView and reused across
 * onCreateView calls, and onStart stretches the window to full screen width at the bottom. An
 * instance made through the empty constructor has a null callback and cn false.
 */
package com.valraren.rallaro.sharelibrary;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

@SuppressLint("ValidFragment")
public class ShareOpenDialog extends MyDialogFragment implements View.OnClickListener {
    private clickCallBack callBack;
    private View rootView;
    private ImageView iv_close, iv_wechat, iv_wechat_zon, iv_qq, iv_sina;
    private TextView tv_qq, tv_sina, tv_wechat_zon;
    private Context context;
    private LinearLayout lv_sina, lv_chatque, lv_wechat, lv_qq;
    /**
     * Read only in initView, so it must be set before the view is first created; changing it later
     * does not alter an already inflated rootView.
     */
    private boolean cn;

    public ShareOpenDialog() {
    }

    public ShareOpenDialog(Context context, boolean cn, clickCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.cn = cn;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The theme must be set before super.onCreateDialog builds the Dialog from it.
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view, detaching it from any earlier parent, since a View cannot be
        // added to a second parent.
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
        iv_wechat_zon = (ImageView) view.findViewById(R.id.iv_wechat_zon);
        iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
        iv_sina = (ImageView) view.findViewById(R.id.iv_sina);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_sina = (TextView) view.findViewById(R.id.tv_sina);
        tv_wechat_zon = (TextView) view.findViewById(R.id.tv_wechat_zon);

        lv_qq = (LinearLayout) view.findViewById(R.id.lv_qq);
        lv_chatque = (LinearLayout) view.findViewById(R.id.lv_chatque);
        lv_wechat = (LinearLayout) view.findViewById(R.id.lv_wechat);
        lv_sina = (LinearLayout) view.findViewById(R.id.lv_sina);
        lv_sina.setOnClickListener(this);
        lv_qq.setOnClickListener(this);
        lv_wechat.setOnClickListener(this);
        lv_chatque.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Each branch fills only the iv_wechat_zon, iv_qq and iv_sina slots and their labels; the
        // lv_wechat row keeps what the layout defines either way.
        if (cn){
            iv_wechat_zon.setImageResource(R.drawable.icon_wechat_que);
            iv_qq.setImageResource(R.drawable.icon_qq);
            iv_sina.setImageResource(R.drawable.icon_sina);
            tv_wechat_zon.setText(getString(R.string.wechat_zon));
            tv_sina.setText(getString(R.string.sina));
            tv_qq.setText(getString(R.string.qq));
        }else {
            iv_wechat_zon.setImageResource(R.drawable.icon_facebook);
            iv_qq.setImageResource(R.drawable.icon_twitter);
            iv_sina.setImageResource(R.drawable.icon_instagram);
            tv_wechat_zon.setText(getString(R.string.facebook));
            tv_sina.setText(getString(R.string.instagram));
            tv_qq.setText(getString(R.string.twitter));
        }

    }

    @Override
    public void onClick(View view) {
        // library R.id values are not constants, so no switch here
        int id = view.getId();
        // Without a callback, any tap, including one on a row, only dismisses the dialog.
        if (callBack == null) {
            dismiss();
            return;
        }
        // Codes per row: wechat 3, chatque 4, qq 1, sina 5, close 6. The code follows the row, not
        // the set picked by cn, so with cn false the qq row still reports 1. Only close also
        // dismisses.
        if (id == R.id.lv_wechat) {
            callBack.onClickCallBack(3);
        } else if (id == R.id.lv_chatque) {
            callBack.onClickCallBack(4);
        } else if (id == R.id.lv_qq) {
            callBack.onClickCallBack(1);
        } else if (id == R.id.lv_sina) {
            callBack.onClickCallBack(5);
        } else if (id == R.id.iv_close) {
            callBack.onClickCallBack(6);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        // If getDialog() or its window is null, the NullPointerException is caught and printed,
        // and the window keeps its default size and gravity; the getActivity() call above is
        // outside this guard.
        try {
            getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the tap codes from both dialogs' onClick: 1, 3, 4, 5 and 6, plus 7 from
     * InviteDialog's contacts row.
     */
    public interface clickCallBack {
        void onClickCallBack(int id);
    }
}
