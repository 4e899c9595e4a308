/*
 * Edit dialog for a single line of text that can be filled in advance with des. On confirm it
 * hands the text and the checkbox state to an InputDescriptionListener. The first constructor can
 * show a title and a 20-character limit; the second can show the checkbox row and check it in
 * advance. Opening the dialog and cancelling it are each logged as analytics events.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.DialogInputDestriptionBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;

@SuppressLint("ValidFragment")
public class InputDescriptionDialog extends DialogFragment implements View.OnClickListener {

    private DialogInputDestriptionBinding binding;
    private String des;
    /**
     * May be null; a confirm with text then just closes the dialog.
     */
    private InputDescriptionListener listener;
    private boolean showTitle;
    private boolean checkBox;
    /**
     * A value of 1 checks the checkbox in advance; any other value leaves it as the layout has it.
     */
    private int moment;

    public InputDescriptionDialog() {
    }

    /**
     * This constructor leaves checkBox false and moment 0, so the checkbox row stays hidden.
     */
    public InputDescriptionDialog(String des, boolean showTitle, InputDescriptionListener listener) {
        this.des = des;
        this.showTitle = showTitle;
        this.listener = listener;
    }

    /**
     * This constructor leaves showTitle false, so there is no title and no length limit.
     */
    public InputDescriptionDialog(String des, InputDescriptionListener listener, boolean checkBox, int moment) {
        this.des = des;
        this.listener = listener;
        this.checkBox = checkBox;
        this.moment = moment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged each time the fragment is created.
        MobclickAgent.onEvent(getContext(), "Main_per_signature");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_input_destription, container, false);
        binding.ivClose.setOnClickListener(this);
        binding.btnRegister.setOnClickListener(this);
        if (showTitle) {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.etDestription.setHint(getString(R.string.per_description));
            // setFilters replaces any filters from the layout, limiting input to 20 characters.
            binding.etDestription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        if (!TextUtils.isEmpty(des)) {
            binding.etDestription.setText(des);
            // Puts the cursor after the text filled in advance, so typing continues at the end.
            binding.etDestription.setSelection(des.length());
        }
        if (checkBox) {
            binding.llCb.setVisibility(View.VISIBLE);
        }
        if (moment == 1) {
            binding.cbRecode.setChecked(true);
        }
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                // The cancel event is logged after dismiss is requested.
                MobclickAgent.onEvent(getContext(), "Main_per_signature_input_cancel");
                break;
            case R.id.btn_register:
                // Empty input shows a toast and keeps the dialog open. The listener, when set,
                // is notified when text is present.
                if (TextUtils.isEmpty(binding.etDestription.getText().toString())) {
                    MyToast.makeText(getContext(), "请输入内容");
                } else {
                    if (listener != null) {
                        // The listener gets the checkbox state even when the checkbox row is
                        // hidden.
                        listener.inputDescription(binding.etDestription.getText().toString(), binding.cbRecode.isChecked());
                    }
                    dismiss();
                }
                break;
        }
    }

    public interface InputDescriptionListener {
        void inputDescription(String destription, boolean onoff);
    }
}
