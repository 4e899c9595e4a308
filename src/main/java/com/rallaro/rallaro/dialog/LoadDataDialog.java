/*
 * Dialog that the user cannot cancel and that shows a single notice text. The view is inflated
 * once and reused on later onCreateView calls, so the notice is read only at the first inflation.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;

@SuppressLint("ValidFragment")
public class LoadDataDialog extends DialogFragment {
    private View rootView;
    private Context context;
    private TextView tv_notice;
    /**
     * Null after the no-argument constructor, which leaves the notice text empty.
     */
    private String notice;

    public LoadDataDialog() {
    }

    public LoadDataDialog(Context context,  String notice) {
        this.context = context;
        this.notice = notice;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The kept view is detached from its old parent, because a View cannot be added to a
        // second parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_load_data, container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    private void initView(View rootView) {
        tv_notice = (TextView) rootView.findViewById(R.id.tv_notice);
        tv_notice.setText(notice);
    }
}
