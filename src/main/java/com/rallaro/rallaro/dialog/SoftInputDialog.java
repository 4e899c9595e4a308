/*
 * Presents a numeric keypad as a dialog anchored to the bottom of the screen. Each of the ten
 * digit views reports its digit to a ChooseDialog.OnChooseListener through chooseType, and the
 * delete image calls OnDeleteListener.onDelete. The dialog stays open between taps, so the caller
 * builds up the input from these events while the user keeps typing.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

@SuppressLint("ValidFragment")
public class SoftInputDialog extends DialogFragment implements View.OnClickListener {
    private Activity context;
    private View rootView;
    private TextView tv_one, tv_two, tv_three, tv_four,
            tv_five, tv_six, tv_seven, tv_eight, tv_nine, tv_zero;
    private ImageView iv_delete;
    /**
     * chooseType is called on this listener for every digit tap without a null check, so a
     * listener must be supplied.
     */
    private ChooseDialog.OnChooseListener listener;
    /**
     * Likewise, onDelete is called on this listener without a null check whenever the delete image
     * is tapped.
     */
    private OnDeleteListener deleteListener;

    /**
     * The listeners arrive through the constructor rather than through fragment arguments, which
     * is why the ValidFragment lint check is suppressed.
     */
    public SoftInputDialog(Activity context, ChooseDialog.OnChooseListener listener, OnDeleteListener deleteListener) {
        this.context = context;
        this.listener = listener;
        this.deleteListener = deleteListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is reused across calls. It is detached from any previous parent before being
        // returned, and initView runs only on the first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_soft_input, container, false);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
        tv_one = (TextView) rootView.findViewById(R.id.tv_one);
        tv_two = (TextView) rootView.findViewById(R.id.tv_two);
        tv_three = (TextView) rootView.findViewById(R.id.tv_three);
        tv_four = (TextView) rootView.findViewById(R.id.tv_four);
        tv_five = (TextView) rootView.findViewById(R.id.tv_five);
        tv_six = (TextView) rootView.findViewById(R.id.tv_six);
        tv_seven = (TextView) rootView.findViewById(R.id.tv_seven);
        tv_eight = (TextView) rootView.findViewById(R.id.tv_eight);
        tv_nine = (TextView) rootView.findViewById(R.id.tv_nine);
        tv_zero = (TextView) rootView.findViewById(R.id.tv_zero);
        iv_delete = (ImageView) rootView.findViewById(R.id.iv_delete);
        // All eleven controls share this fragment as their click listener, and onClick tells them
        // apart by view id.
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        tv_six.setOnClickListener(this);
        tv_seven.setOnClickListener(this);
        tv_eight.setOnClickListener(this);
        tv_nine.setOnClickListener(this);
        tv_zero.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before the base dialog is created, so the dialog uses up_dialog without
        // a title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        // This changes the dialog's own window, so gravity and animation apply to the keypad.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        // Back presses and taps outside the dialog can dismiss the keypad, because onClick itself
        // never dismisses it.
        setCancelable(true);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Each digit id maps to its own value: tv_seven sends 7 and tv_zero sends 0. Any id not
        // listed is ignored.
        switch (view.getId()) {
            case R.id.tv_one:
                listener.chooseType(1);
                break;
            case R.id.tv_two:
                listener.chooseType(2);
                break;
            case R.id.tv_three:
                listener.chooseType(3);
                break;
            case R.id.tv_four:
                listener.chooseType(4);
                break;
            case R.id.tv_five:
                listener.chooseType(5);
                break;
            case R.id.tv_six:
                listener.chooseType(6);
                break;
            case R.id.tv_seven:
                listener.chooseType(7);
                break;
            case R.id.tv_eight:
                listener.chooseType(8);
                break;
            case R.id.tv_nine:
                listener.chooseType(9);
                break;
            case R.id.iv_delete:
                deleteListener.onDelete();
                break;
            case R.id.tv_zero:
                listener.chooseType(0);
                break;
            default:
                break;
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
