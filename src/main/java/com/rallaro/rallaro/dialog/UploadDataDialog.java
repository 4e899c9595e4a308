/*
 * Shows a non-cancellable upload dialog whose progress bar and percentage text advance on a random
 * schedule, not on real transfer data. A Timer thread adds a random step every half second and
 * hands the clamped value to a Handler, which updates the data-bound views. The timer starts when
 * the view is created and is cancelled in onDestroy.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.DialogUploadDataBinding;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class UploadDataDialog extends DialogFragment {
    private int progress;
    private Random random;
    /**
     * Runs on the Timer thread, so it only changes progress and posts the value, leaving view
     * updates to the Handler. Steps range from 0 to 9: 95 plus 8 gives 103, which is sent as 100,
     * and after that the check stops any further updates.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (progress < 100) {
                progress += random.nextInt(10);
                prpgressHandler.sendEmptyMessage(progress < 100 ? progress : 100);
            }
        }
    };
    private Timer timer;
    /**
     * Bound to the looper of the thread that constructs the dialog, normally the main thread, so
     * view updates happen on that thread. msg.what carries the percentage.
     */
    private Handler prpgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            binding.tvRate.setText(msg.what + "%");
            binding.progressBar.setProgress(msg.what);
        }
    };
    private DialogUploadDataBinding binding;
    private String notice;

    public UploadDataDialog() {
    }

    @SuppressLint("ValidFragment")
    public UploadDataDialog(String notice) {
        this.notice = notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView schedules the task that reads it.
        random = new Random();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_upload_data, container, false);
        if (!TextUtils.isEmpty(notice)) {
            binding.tvNotice.setText(notice);
        }
        timer = new Timer();
        // The first step comes after 500 ms, then one every 500 ms until the timer is cancelled.
        timer.schedule(task, 500, 500);
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(false);   // 设置点外边和按返回键均不能取消
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog to the full display width while keeping its current height,
        // centred. A missing dialog or window is caught and only logged.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        try {
            getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
