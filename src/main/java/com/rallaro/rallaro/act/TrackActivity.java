/*
 * Shows the screen before tracking starts: a record checkbox that sets GApp's tracking flag, a
 * three-row privacy list whose selection sets GApp.setIsPrivate to 0, 1 or 2, a daily quote
 * fetched from the server, and a background image. Changing privacy needs a saved lofin_name;
 * without one the list stays on row 1 and any tap opens LoginAct. The Go button opens
 * NewTrackActV2 and finishes this screen. conn reads start time and distance from LocationService
 * and starts a one-second Timer whose task increments startTime and posts to handlerUI; onDestroy
 * cancels that timer.
 */
package com.rallaro.rallaro.act;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ListViewAdapter;
import com.rallaro.rallaro.databinding.ActTrackBinding;
import com.rallaro.rallaro.step.LocationService;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.ListSelectBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DiaryWordsBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrackActivity extends BaseActivity implements View.OnClickListener {

    private ActTrackBinding binding;
    private ListViewAdapter adapter;
    private MyTimerTask timerTask;
    private Timer timer;
    /**
     * Copied from LocationService in conn, then raised by one on each timer tick.
     */
    private long startTime;
    /**
     * Copied from LocationService when conn connects.
     */
    private double totalDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_track);
        binding.ivBack.setOnClickListener(this);
        binding.btnGo.setOnClickListener(this);
        // Placeholder until getDiaryWords replaces it with the fetched quote.
        binding.tvTracker.setText(String.format(getString(R.string.main_notice)));

        binding.cbRecode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GApp.setIsTracking(isChecked);
            }
        });
        adapter = new ListViewAdapter(context);
        binding.listview.setAdapter(adapter);
        // Row order is load-bearing: positions 0, 1 and 2 map to privacy levels 0, 1 and 2 in the
        // click handler below.
        List<ListSelectBean> list = new ArrayList<>();
        ListSelectBean bean1 = new ListSelectBean(getString(R.string.position_open));
        list.add(bean1);
        ListSelectBean bean = new ListSelectBean(getString(R.string.position_close));
        list.add(bean);
        ListSelectBean bean2 = new ListSelectBean(getString(R.string.position_for_friend),false);
        list.add(bean2);
        adapter.setList(list);

        // A non-empty lofin_name counts as logged in: logged-in users start on row 0 (level 0),
        // others on row 1 (level 1).
        if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            adapter.setSelect(0);
            GApp.setIsPrivate(0);
        } else {
            adapter.setSelect(1);
            GApp.setIsPrivate(1);
        }
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Checked again on each tap, so a login made after onCreate unlocks the list.
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {

                    adapter.setSelect(position);
                    if(position == 0) {
                        GApp.setIsPrivate(0);
                        MobclickAgent.onEvent(context,"Go_public_click");

                    }else if(position == 1){
                        GApp.setIsPrivate(1);
                        MobclickAgent.onEvent(context,"Go_private_click");
                    }else {
                        GApp.setIsPrivate(2);
                        MobclickAgent.onEvent(context,"Go_friend_click");

                    }

                } else {

                    // The selection is left unchanged and the user is sent to LoginAct.
                    MyToast.makeText(context, getString(R.string.per_public));
                    Intent intent = new Intent(context, LoginAct.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context,"Login_home");

                }
            }
        });
        getDiaryWords();
        // Background source, in order: a saved loading_bg value; else the local file at
        // local_path, when it exists and the user's background_img starts with /uploads; else the
        // server host joined with background_img.
        if(GApp.getUser(context) != null){
            String pic = "http://api.trailapp.example" + GApp.getUser(context).data.user.background_img;
            if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "loading_bg"))) {
                pic = SharedUtil.getCommon(context, "loading_bg");
            } else if(FileUtil.isFileExit(SharedUtil.getCommon(context, "local_path")) &&
                    !TextUtils.isEmpty(GApp.getUser(context).data.user.background_img) && GApp.getUser(context).data.user.background_img.startsWith("/uploads")) {

                pic = "file://" + SharedUtil.getCommon(context, "local_path");

            }
            Glide.with(this).load(pic).into(binding.ivBackground);
        }
    }

    private void getDiaryWords() {
        GNetFactory.getInstance().jsonGetAES(context, "http://api.trailapp.example/v2/track/daily-words", null, DiaryWordsBean.class, new BaseRequest<DiaryWordsBean>() {
            @Override
            public void requestSucceed(DiaryWordsBean res) throws Exception {
                // Only code 0 updates the text, shown as the words, a newline, then "-- " and the
                // author.
                if (res != null && res.code == 0) {

                    binding.tvTracker.setText(res.data.words + "\n -- " + res.data.author);

                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.iv_back:
                finish();
                MobclickAgent.onEvent(context,"Go_back_click");
                break;
            case R.id.btn_go:
                startActivity(new Intent(context, NewTrackActV2.class));
                // Finishing after the launch means going back from NewTrackActV2 skips this
                // screen.
                finish();
                MobclickAgent.onEvent(context,"Go_go_click");
                break;
        }
    }

    /**
     * When connected, copies start time and distance from the service, then starts the ticking
     * timer through initTask.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationService.MsgBinder binder = (LocationService.MsgBinder) service;
            LocationService myService = binder.getService();
            startTime = myService.getStartTime();
            totalDistance = myService.getTotalDistance();
            DecimalFormat df = new DecimalFormat("#.##");
            initTask();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Timer may be null when conn never connected; cancelling stops the ticks once the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initTask(){

        GApp.setIsFinish(true);
        timer = new Timer();
        timerTask = new MyTimerTask();
        // Runs first at once, then every 1000 ms on the Timer's own thread, so the task posts
        // messages instead of touching views.
        timer.schedule(timerTask,0,1000);
    }

    /**
     * Handles messages on the thread that created it. When what is not 0, it splits startTime into
     * three parts with DateUtil.getTimeStamp and pads each value below 10 with a leading zero (7
     * becomes "07", 12 stays 12) before formatting with time_format.
     */
    private Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what != 0)
            {
                int[] time = DateUtil.getTimeStamp(startTime);
                String str = String.format(context.getString(R.string.time_format),
                        time[0] < 10 ? "0" + time[0] : time[0], time[1] < 10 ? "0" + time[1] : time[1],
                        time[2] < 10 ? "0" + time[2] : time[2]);
            }
        }
    };

    /**
     * Each tick adds 1 to startTime and sends what = 1 with the new value boxed in obj.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            startTime = startTime + 1;
            Message message = new Message();
            message.obj = startTime;
            message.what = 1;
            handlerUI.sendMessage(message);
        }
    }

}
