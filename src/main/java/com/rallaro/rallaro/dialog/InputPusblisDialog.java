/*
 * Text dialog that passes the typed content, the trip id and a checkbox state to an
 * ImportPublishLitener through onPublish. The trip id is kept in the arguments, and the listener
 * falls back to the host activity, so both return after the fragment is rebuilt. The publish
 * button needs non-empty text. The jump button sends whatever is typed, even empty text.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.DialogInputPublishBinding;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;

@SuppressLint("ValidFragment")
public class InputPusblisDialog extends DialogFragment implements View.OnClickListener {
    private DialogInputPublishBinding binding;
    private String tripId;
    /**
     * When non-empty, this becomes the hint of the text field.
     */
    private String content;
    private ImportPublishLitener publishLitener;
    /**
     * When true, the jump button and the checkbox row are hidden; when false, the checkbox row is
     * shown.
     */
    private boolean isJump;

    public InputPusblisDialog() {

    }

    public InputPusblisDialog(String tripId, ImportPublishLitener publishLitener) {
        this.tripId = tripId;
        this.publishLitener = publishLitener;
        // Kept in the arguments too, so a dialog the system creates again gets it back in onCreate.
        Bundle args = new Bundle();
        args.putString("tripId", tripId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null tripId means the no-argument constructor ran, so the id is read back from the
        // arguments.
        if (tripId == null && getArguments() != null) {
            tripId = getArguments().getString("tripId");
        }
        // The listener is taken from the host activity only if it implements the interface;
        // otherwise it stays null.
        if (publishLitener == null && getActivity() instanceof ImportPublishLitener) {
            publishLitener = (ImportPublishLitener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is reused across calls, and its root is detached from any old parent. Click
        // listeners and visibility are set again on every call.
        if (binding != null) {
            ViewGroup viewGroup = (ViewGroup) binding.getRoot().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(binding.getRoot());
            }
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.dialog_input_publish, container, false);
        }
        binding.btnPublish.setOnClickListener(this);
        binding.btnJump.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        if (!TextUtils.isEmpty(content)) {
            binding.etDestription.setHint(content);
        }
        if (isJump) {
            binding.btnJump.setVisibility(View.GONE);
            binding.llCb.setVisibility(View.GONE);
        } else {
            binding.llCb.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jump:
                // Any exception from this call, including one caused by a missing listener, is
                // printed, and the dialog still closes.
                try {
                    publishLitener.onPublish(binding.etDestription.getText().toString(), tripId, binding.cbRecode.isChecked());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
            case R.id.btn_publish:
                // Empty text shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(binding.etDestription.getText().toString())) {
                    MyToast.makeText(getContext(), "请输入内容");
                } else {
                    try {
                        publishLitener.onPublish(binding.etDestription.getText().toString(), tripId, binding.cbRecode.isChecked());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public interface ImportPublishLitener {
        void onPublish(String content, String tripId, boolean onoff);
    }
}
