/*
 * Works in one of two modes chosen by setName. In name mode, an edit field collects a new name,
 * which is emoji-filtered and passed to chooseName. In sex mode, a radio group sets men, and
 * chooseSex receives it. Both modes share one button handler, which reports the value and then
 * closes the dialog. The layout is inflated once and cached, and initView shows only the widgets
 * of the active mode.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.EmojiFilter;

@SuppressLint("ValidFragment")
public class ChooseNameDialog extends DialogFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private Context context;
    private EditText et_name;
    private View rootView;
    private LinearLayout ll_set_name;
    private Button btn_set;
    private RadioGroup radio;
    private TextView tv_notice, tv_set;
    /**
     * True for name entry, false for choosing sex. Fixed at construction and read by both initView
     * and onClick.
     */
    private boolean setName;
    private onChooseListener listener;
    /**
     * Sex code passed to chooseSex: 0 when rb_femen is checked, 1 for any other checked button. It
     * starts at 0, so confirming without touching the radio group reports 0.
     */
    private int men = 0;
    private String title;
    private String name;

    public ChooseNameDialog() {

    }

    public ChooseNameDialog(Context context, boolean setName, onChooseListener listener) {
        this.context = context;
        this.listener = listener;
        this.setName = setName;
    }

    public ChooseNameDialog(Context context, String oldName, boolean setName, onChooseListener
            listener) {
        this.context = context;
        this.listener = listener;
        this.setName = setName;
        this.name = oldName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_choose_name, container, false);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
        et_name = (EditText) rootView.findViewById(R.id.et_nickname);
        ll_set_name = (LinearLayout) rootView.findViewById(R.id.ll_set_name);
        btn_set = (Button) rootView.findViewById(R.id.btn_set);
        radio = (RadioGroup) rootView.findViewById(R.id.radio);
        tv_notice = (TextView) rootView.findViewById(R.id.tv_notice);
        tv_set = (TextView) rootView.findViewById(R.id.tv_set);
        btn_set.setOnClickListener(this);
        radio.setOnCheckedChangeListener(this);
        if (setName) {
            if (TextUtils.isEmpty(title))
                tv_set.setText(getString(R.string.set_sex));
            else tv_set.setText(title);
            // The old name appears as a hint rather than as text, so the field starts empty. With
            // the three-argument constructor, name is null and no hint shows.
            et_name.setHint(name);
            ll_set_name.setVisibility(View.VISIBLE);
            radio.setVisibility(View.GONE);
            tv_notice.setVisibility(View.GONE);
        } else {
            radio.setVisibility(View.VISIBLE);
            ll_set_name.setVisibility(View.GONE);
            tv_notice.setVisibility(View.VISIBLE);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each change of the checked button also logs its own MobclickAgent event.
        if (checkedId == R.id.rb_femen) {
            men = 0;
            MobclickAgent.onEvent(context, "Main_per_sex_fmen");
        } else {
            men = 1;
            MobclickAgent.onEvent(context, "Main_per_sex_men");
        }
    }

    @Override
    public void onClick(View v) {
        if (setName) {
            // Emoji are stripped before the empty check, so input made only of emoji counts as
            // empty. In that case a toast appears and chooseName is not called, and the dialog
            // still closes, because dismiss runs after either branch.
            String s = EmojiFilter.getInstance().filterEmoji(et_name.getText().toString());
            if (TextUtils.isEmpty(s)) {
                MyToast.makeText(context, "not null");
            } else {
                listener.chooseName(s);
            }
        } else {
            // Sends whatever men holds when the button is pressed.
            listener.chooseSex(men);
        }
        dismiss();
    }

    public interface onChooseListener {
        void chooseName(String name);

        void chooseSex(int sex);
    }

}
