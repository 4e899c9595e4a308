/*
 * Shows a configurable two-choice notice: an optional title that replaces a report image, a
 * confirm button, and either a second button or a close icon. Callers get a fresh dialog from
 * getInstance and fill it with one of the setData overloads before it is shown. They learn the
 * user's choice through CallBack, and any tap on a control that has a listener dismisses the
 * dialog.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

@SuppressLint("ValidFragment")
public class SaveTrackDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_register, btn_no;
    private ImageView iv_close, iv_report;
    /**
     * Each getInstance call overwrites this field, because it always builds a new dialog instead
     * of reusing one.
     */
    private static SaveTrackDialog instance;
    private TextView tv_title;
    private CallBack callBack;
    private String title, btn1, btn2;

    /**
     * The fields set here are read only in initView, which runs once per instance when the view is
     * first inflated, so calls made after that have no visible effect.
     */
    public void setData(Context context, String title, String btn1, String btn2, CallBack callBack) {
        this.title = title;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.callBack = callBack;
    }

    /**
     * Leaves title unset, so the report image is shown instead of a title.
     */
    public void setData(Context context, String btn1, String btn2, CallBack callBack) {
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.callBack = callBack;
    }

    /**
     * Leaves btn2 unset, so the second button is hidden and the close icon appears.
     */
    public void setData(String title, String btn1, CallBack callBack) {
        this.title = title;
        this.btn1 = btn1;
        this.callBack = callBack;
    }

    public static SaveTrackDialog getInstance() {
        instance = new SaveTrackDialog();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_register_notice, container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    private void initView(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        btn_register = (Button) rootView.findViewById(R.id.btn_register);
        btn_no = (Button) rootView.findViewById(R.id.btn_no);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_report = (ImageView) rootView.findViewById(R.id.iv_report);
        btn_register.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            iv_report.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            iv_report.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }
        // Both labels are set together, and only when btn1 has text; otherwise the layout's
        // default labels stay.
        if (!TextUtils.isEmpty(btn1)) {
            btn_register.setText(btn1);
            btn_no.setText(btn2);
        }
        // Whether btn2 has text switches the dialog between two buttons and a single button with a
        // close icon.
        if (!TextUtils.isEmpty(btn2)) {
            btn_no.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
        } else {
            btn_no.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon matches no case, so tapping it only dismisses the dialog without a
        // callback. A null callBack is skipped for either button.
        switch (v.getId()) {
            case R.id.btn_register:
                if (callBack != null)
                    callBack.confirmClick();
                break;
            case R.id.btn_no:
                if (callBack != null)
                    callBack.noClick();
            default:
                break;
        }
        dismiss();
    }

    public interface CallBack {
        void confirmClick();

        void noClick();
    }
}
