/*
 * Wraps a Dialog with a title, an input field and sure and cancel buttons, and shows it as soon as
 * it is constructed. The caller's listener handles the sure button: it can read getEditString and
 * must call dismiss itself. The cancel button only dismisses.
 */
package com.rallaro.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallaro.core.R;

/**
 * 输入对话框
 */
public class InputUpdateDialog {
    private EditText editText;
    private Button btn_sure;
    private Button btn_cancel;
    private Dialog dialog;
    private TextView input_title;
    private Context context;
    private View.OnClickListener onClickListener;

    public InputUpdateDialog(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        // The style and layout must supply every id looked up in initView; otherwise a lookup
        // returns null and setting the listener fails.
        dialog = new Dialog(context, R.style.InputDialog);
        dialog.setContentView(R.layout.dialog_input);
        initView();
    }

    private void initView() {
        editText = (EditText) dialog.findViewById(R.id.et_input);
        input_title = (TextView) dialog.findViewById(R.id.input_title);
        btn_sure = (Button) dialog.findViewById(R.id.dialog_btn_sure);
        btn_sure.setOnClickListener(onClickListener);
        btn_cancel = (Button) dialog.findViewById(R.id.dialog_btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Because the dialog is shown here, setTitleName and setEdithint change an already visible
        // dialog.
        dialog.show();
    }

    public void setTitleName(String titleName) {
        input_title.setText(titleName);
    }

    public void setEdithint(String hint) {
        editText.setHint(hint);
    }

    public String getEditString() {
        // Returns the current text, or the empty string if nothing was typed.
        return editText.getText().toString();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
