/*
 * Progress dialog that the user cannot cancel. Its percentage label moves up on a timer until the
 * fragment is destroyed, and then it shows 100%. A Timer task adds a random step to progress every
 * 500 ms and sends the value to a Handler, which writes it into the label. The numbers come only
 * from the random steps.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.ItemLoadAlbumBinding;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class LoadAlbumTrackDialog extends DialogFragment {
    private ItemLoadAlbumBinding binding;
    private Timer timer;
    private int progress;
    private Random random;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fixed seed 10 gives the same sequence of steps each time the dialog is shown.
        random = new Random(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_load_album, container, false);
        timer = new Timer();
        // The first tick comes 500 ms after the view is created, then one comes every 500 ms.
        timer.schedule(task, 500, 500);
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        try {
            // The window spans the full display width and keeps its current height.
            getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The label is set to 100% before the timer stops.
        prpgressHandler.sendEmptyMessage(100);
        timer.cancel();
    }

    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Steps stop once progress reaches 90. Each step is 0 to 9, so the last value can be
            // as high as 98, for example 89 + 9.
            if (progress < 90) {
                progress = progress + random.nextInt(10);
                prpgressHandler.sendEmptyMessage(progress);
            }
        }
    };

    /**
     * A Handler made without a Looper binds to the thread that creates the fragment, so the label
     * is written there and not on the timer thread.
     */
    private Handler prpgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the percentage to show.
            binding.tvRate.setText(msg.what + "%");
        }
    };
}
