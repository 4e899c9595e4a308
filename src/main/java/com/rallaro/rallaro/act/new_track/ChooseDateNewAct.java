/*
 * Lets the user pick a start and end date on a month calendar grid and returns them to the caller.
 * onCreate restores earlier picks from the launch intent, builds the first month through setData,
 * then fetches recorded trips and hands their data to each CalendarAdapter as its diselect list.
 * Vertical flings move the shown month through the static jumpMonth offset. Tapping the title
 * opens ChooseMonthAct, whose result resets the base year and month. Grid taps merge the adapter's
 * picks into time, derive the day strings in choose and refresh the start and end labels; the
 * create button sends date, choose and time back with result code 72.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActChooseDateBinding;
import com.rallaro.rallaro.wight.datepicker.CalendarAdapter;
import com.rallaro.rallaro.wight.datepicker.CalendarUtil;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackTimeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own gesture listener so flings on the grid change the month; of the gesture
 * callbacks only onFling does any work.
 */
public class ChooseDateNewAct extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

    private ActChooseDateBinding binding;
    private boolean first = true;
    /**
     * Picked dates as yyyy-MM-dd strings, at most two, keyed by the adapter's choice keys; after
     * most grid taps it is assigned the adapter's own map object, so the two share later changes.
     */
    private Map<String,String> time = new HashMap<>();
    /**
     * Day-of-month parts of the picked dates, start first, e.g. ["28", "03"] for 2017-03-28 to
     * 2017-04-03; setData hands it to the adapter to mark the range.
     */
    private List<String> choose = new ArrayList<>();
    /**
     * Start and end dates of a range passed in by the caller, both yyyy-MM-dd; both are null when
     * the short lanuch overload is used.
     */
    private String start,end;
    /**
     * Base year and 1-based month that the jumpMonth offset is applied to; day is always today's
     * day of the month.
     */
    private int year,month,day;
    private TextView tv_create,tv_title;
    /**
     * Last recorded-trip data from the server, kept so every adapter that setData builds after the
     * request returns receives it again.
     */
    private CreateTrackTimeBean.GData diselectList;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_choose_date);
        StatuesBarUtil.setStatuesBar(this);
        tv_create = (TextView) binding.getRoot().findViewById(R.id.tv_create);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.icon_click_down,0);
        tv_create.setText(getString(R.string.clear_choose));
        tv_create.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        binding.tvStart.setOnClickListener(this);
        binding.tvEnd.setOnClickListener(this);
        binding.btnCreate.setOnClickListener(this);
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        choose = (List<String>) getIntent().getSerializableExtra("choose");
        time = (Map<String, String>) getIntent().getSerializableExtra("time");
        Calendar c = Calendar.getInstance();
        // The month extra is 1-based, hence the + 1 on Calendar.MONTH, which counts from zero;
        // both fall back to today when the short lanuch overload started this screen.
        year = getIntent().getIntExtra("year",c.get(Calendar.YEAR));
        month = getIntent().getIntExtra("month",c.get(Calendar.MONTH) + 1);
        day = c.get(Calendar.DAY_OF_MONTH);
        tv_title.setText(year + "");
        // Labels are filled only when both ends were passed in, so a half range keeps the layout's
        // placeholders.
        if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
            binding.tvStart.setText(start);
            binding.tvEnd.setText(end);
            // Weekday names are written in Chinese or English depending on the device language.
            if(ReadPhoneInfo.isZh(context)){
                binding.tvSweek.setText(DateUtil.getWeekDay(start));
                binding.tvEweek.setText(DateUtil.getWeekDay(end));
            }else{
                binding.tvSweek.setText(DateUtil.getENWeekDay(start));
                binding.tvEweek.setText(DateUtil.getENWeekDay(end));
            }
        }
        gestureDetector = new GestureDetector(this);
        // Zeroing the offsets before setData keeps the first page on the base month.
        jumpMonth = 0;
        jumpYear = 0;
        setData(year, month);
        addTextToTopTextView(String.valueOf(year), String.valueOf(month));
        addGridView() ;
        // Runs after setData, so calV already exists when the response arrives and setDiselectList
        // is applied to it.
        getRequest();
    }

    /**
     * On success with code 0, logs each recorded timestamp, drops the trip being edited and hands
     * the rest to the current adapter. A failed request is ignored, so the calendar stays usable
     * without the list.
     */
    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v4/new-route/get-routetim", null, CreateTrackTimeBean.class, new BaseRequest<CreateTrackTimeBean>() {
            @Override
            public void requestSucceed(CreateTrackTimeBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        for (Long l : result.data.time){
                            // Timestamps come in seconds, so they are scaled by 1000 to
                            // milliseconds before formatting.
                            LOG.e(false,"已记录日期：",DateUtil.getFormatDate("yyyy-MM-dd",l * 1000));
                        }
                        // Removes only the first trip whose start and end day, the first ten
                        // characters yyyy-MM-dd, equal the range being edited, so that trip is
                        // left out of the list given to the adapter; breaking right after remove
                        // also avoids skipping the shifted next index.
                        for (int i = 0; i < result.data.trip.size() ; i++){
                            if(result.data.trip.get(i).startTime.substring(0,10).equals(start) && result.data.trip.get(i).endTime.substring(0,10).equals(end)){
                                result.data.trip.remove(i);
                                break;
                            }
                        }
                        diselectList = result.data;
                        calV.setDiselectList(result.data);
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    /**
     * These offsets are static, so they outlive the activity; onCreate and onActivityResult
     * reset them. Each vertical fling moves jumpMonth by one.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月，默认为0
    private static int jumpYear = 0;
    /**
     * Only a vertical drag of more than 120 pixels counts: upward raises jumpMonth, downward
     * lowers it, and anything shorter returns false and leaves the month. E.g. down at y=500 and
     * up at y=300 gives 200, so jumpMonth goes from 0 to 1 and the grid is rebuilt; the title
     * reads year and month back from the adapter, which applies the offset.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int gvFlag = 0;
        if (e1.getY() - e2.getY() > 120) {
            jumpMonth++;
            gvFlag++;
            setData(year, month);
            addTextToTopTextView(calV.getShowYear(), calV.getShowMonth());
            return true;
        } else if (e1.getY() - e2.getY() < -120) {
            jumpMonth--;
            gvFlag++;
            setData(year, month);
            addTextToTopTextView(calV.getShowYear(), calV.getShowMonth());
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh adapter for the base year and month plus the static offsets, and reapplies
     * the trip list if it has arrived. It then marks the stored picks, but only the part inside
     * the month the adapter shows. Dates are yyyy-MM-dd, so substring(0,4) is the year, (5,7) the
     * month and (8,10) the day; months are compared as integers.
     */
    private void setData(int year, int month){
        calV = new CalendarAdapter(this,getResources(), jumpMonth, jumpYear,
                year, month,day);
        binding.gridView.setAdapter(calV);
        if (diselectList != null){
            calV.setDiselectList(diselectList);
        }
        List<String> date = new ArrayList<>();
        for(String s : time.values()){
            date.add(s);
        }
        // A single pick is marked only when its year and month match the shown page.
        if(date.size() == 1){
            if(Integer.parseInt(date.get(0).substring(5,7)) == Integer.parseInt(calV.getShowMonth()) && date.get(0).substring(0,4).equals(calV.getShowYear())){
                calV.setChoose(choose);
            }
        }else if(date.size() == 2){
            // Two picks in the same month as the shown page get the whole choose list.
            if(date.get(0).substring(0,7).equals(date.get(1).substring(0,7)) && Integer.parseInt(date.get(0).substring(5,7)) == Integer.parseInt(calV.getShowMonth()) && date.get(0).substring(0,4).equals(calV.getShowYear())){
                calV.setChoose(choose);
            }else{
                // the range spans two months: mark only the part inside the shown month
                for(int i = 0 ; i < date.size() ; i++){
                    String s = date.get(i).substring(5,7);
                    if(Integer.parseInt(date.get(i).substring(5,7)) == Integer.parseInt(calV.getShowMonth()) && date.get(0).substring(0,4).equals(calV.getShowYear())){
                        // Relies on choose holding start then end. The page holding the earlier
                        // date gets the start day up to "32", past any day of a month; the page
                        // holding the later date gets "0" up to the end day. E.g. 2017-03-28 to
                        // 2017-04-03 with choose ["28","03"] marks ["28","32"] in March and
                        // ["0","03"] in April.
                        if(i == 0 && Integer.parseInt(s) < Integer.parseInt(date.get(1).substring(5,7))){
                            List<String> part = new ArrayList<>();
                            part.add(choose.get(0));
                            part.add("32");
                            calV.setChoose(part);
                        }else if(i == 0 && Integer.parseInt(s) > Integer.parseInt(date.get(1).substring(5,7))){
                            List<String> part = new ArrayList<>();
                            part.add("0");
                            part.add(choose.get(1));
                            calV.setChoose(part);
                        }else if(i == 1 && Integer.parseInt(s) > Integer.parseInt(date.get(0).substring(5,7))){
                            List<String> part = new ArrayList<>();
                            part.add("0");
                            part.add(choose.get(1));
                            calV.setChoose(part);
                        }else if(i == 1 && Integer.parseInt(s) < Integer.parseInt(date.get(0).substring(5,7))){
                            List<String> part = new ArrayList<>();
                            part.add(choose.get(0));
                            part.add("32");
                            calV.setChoose(part);
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the screen without setting a result, so the caller gets no date data.
     */
    public void doClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the month picker on the month now shown, under request code 1, which
            // onActivityResult checks.
            case R.id.tv_title:
                ChooseMonthAct.lanuch(this,Integer.parseInt(calV.getShowYear()),Integer.parseInt(calV.getShowMonth()));
                break;
            case R.id.btn_create:
                // Refuses when there is no pick, or one pick while the adapter holds fewer than
                // two selected cells, since the range then has no end; one pick with two selected
                // cells passes as a one-day range.
                if(time.size() == 0){
                    MyToast.makeText(this,getString(R.string.input_date));
                }else if(time.size() == 1 && calV.getSelect().size() < 2){
                    MyToast.makeText(this,getString(R.string.input_end_date));
                }else{
                    List<String> date = new ArrayList<>();
                    for(String s : time.values()){
                        date.add(s);
                    }
                    // HashMap iteration does not follow pick order, so the two dates are swapped
                    // when DateUtil.compareTo ranks the second ahead of the first, the same
                    // ordering the tap handler uses for the start label.
                    if(date.size() == 2 && DateUtil.compareTo(date.get(1),date.get(0))){
                        date.add(date.get(0));
                        date.remove(0);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("date", (Serializable) date);
                    intent.putExtra("choose", (Serializable) choose);
                    intent.putExtra("time",(Serializable) time);
                    // choose and time match the parameters of the long lanuch overload, so passing
                    // them back restores these picks.
                    setResult(72,intent);
                    finish();
                }
                break;
            // Clears the picks; fresh map and list objects replace time and choose, so the
            // adapter's old choice map is no longer shared.
            case R.id.tv_create:
                binding.tvStart.setText(getString(R.string.date_start));
                binding.tvEnd.setText(getString(R.string.date_end));
                binding.tvEweek.setText("");
                binding.tvSweek.setText("");
                calV.reSet();
                time = new HashMap<>();
                choose = new ArrayList<>();
                break;

        }
    }

    /**
     * Full launch that also restores the shown month and the start and end labels; the result
     * arrives under requestCode.
     */
    public static void lanuch(Activity activity, int requestCode, String start, String end, int year, int month, Map<String,String> time, List<String> choose){
        Intent intent = new Intent(activity,ChooseDateNewAct.class);
        intent.putExtra("choose", (Serializable) choose);
        intent.putExtra("time",(Serializable) time);
        intent.putExtra("year",year);
        intent.putExtra("month",month);
        intent.putExtra("start",start);
        intent.putExtra("end",end);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Launch with picks only: year and month fall back to today and the labels keep their
     * placeholders.
     */
    public static void lanuch(Activity activity, int code, Map<String,String> time, List<String> choose){
        Intent intent = new Intent(activity,ChooseDateNewAct.class);
        intent.putExtra("choose", (Serializable) choose);
        intent.putExtra("time",(Serializable) time);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Routes grid touches to the gesture detector so flings change the month, and handles cell
     * taps.
     */
    private void addGridView() {
        binding.gridView.setOnTouchListener(new MyOnTouchListener());
        binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calV.setSelect(String.valueOf(position));
                if(time.size() > 0){
                    if(calV.getChoose().size() == 1){
                        // With one stored pick and one adapter pick, the loops leave value and s
                        // on the only entry of each map. If both dates share year and month the
                        // adapter map replaces time; otherwise the new pick is added, so a start
                        // picked on another page survives when the end is picked after a fling.
                        if(time.size() == 1){
                            String s = null;
                            String value = null;
                            Set<String> keySet = time.keySet();
                            Iterator<String> it = keySet.iterator();
                            while(it.hasNext()){
                                s = it.next();
                                value = time.get(s);
                            }
                            String chooseKey = null;
                            it = calV.getChoose().keySet().iterator();
                            while(it.hasNext()){
                                chooseKey = it.next();
                                s = calV.getChoose().get(chooseKey);
                            }
                            if(value.substring(0,7).equals(s.substring(0,7))){
                                time = calV.getChoose();
                            }else{
                                time.put(chooseKey,s);
                            }
                        }else{
                            time = calV.getChoose();
                        }
                    }else if(calV.getChoose().size() == 2){
                        time = calV.getChoose();
                    }
                }else{
                    time = calV.getChoose();
                }
                List<String> date = new ArrayList<>();
                for(String value : time.values()){
                    date.add(value);
                }
                // choose is rebuilt from the day parts, start first; with two dates
                // DateUtil.compareTo decides which one leads, e.g. 2017-03-28 and 2017-04-03 give
                // ["28","03"].
                if(date.size() == 1){
                    for (int i = 0 ; i < date.size(); i++){
                        choose.clear();
                        choose.add(date.get(i).substring(8,10));
                    }
                }else if(date.size() == 2){
                    if(DateUtil.compareTo(date.get(0),date.get(date.size() - 1))){
                        choose.clear();
                        for (int i = 0 ; i < date.size(); i++){
                            choose.add(date.get(i).substring(8,10));
                        }
                    }else{
                        choose.clear();
                        choose.add(date.get(1).substring(8,10));
                        choose.add(date.get(0).substring(8,10));
                    }
                }
                if(time.size() > 0){
                    if(time.size() == 1){
                        // One date but two selected cells in the adapter shows as a one-day range
                        // with both labels on that date; otherwise only the start is filled and
                        // the end shows its placeholder.
                        if(calV.getChoose().size() == 1 && calV.getSelect().size() == 2){
                            binding.tvStart.setText(date.get(0));
                            binding.tvEnd.setText(date.get(0));
                            if(ReadPhoneInfo.isZh(context)){
                                binding.tvSweek.setText(DateUtil.getWeekDay(date.get(0)));
                                binding.tvEweek.setText(DateUtil.getWeekDay(date.get(0)));
                            }else{
                                binding.tvSweek.setText(DateUtil.getENWeekDay(date.get(0)));
                                binding.tvEweek.setText(DateUtil.getENWeekDay(date.get(0)));
                            }
                        }else{
                            binding.tvStart.setText(date.get(0));
                            if(ReadPhoneInfo.isZh(context)){
                                binding.tvSweek.setText(DateUtil.getWeekDay(date.get(0)));
                            }else{
                                binding.tvSweek.setText(DateUtil.getENWeekDay(date.get(0)));
                            }
                            binding.tvEnd.setText(getString(R.string.date_end));
                        }
                    }else{
                        // Two dates: the one DateUtil.compareTo puts first goes to the start
                        // label, the other to the end label.
                        if(DateUtil.compareTo(date.get(0),date.get(date.size() - 1))){
                            binding.tvStart.setText(date.get(0));
                            binding.tvEnd.setText(date.get(date.size() - 1));
                            if(ReadPhoneInfo.isZh(context)){
                                binding.tvSweek.setText(DateUtil.getWeekDay(date.get(0)));
                                binding.tvEweek.setText(DateUtil.getWeekDay(date.get(date.size() - 1)));
                            }else{
                                binding.tvEweek.setText(DateUtil.getENWeekDay(date.get(date.size() - 1)));
                                binding.tvSweek.setText(DateUtil.getENWeekDay(date.get(0)));
                            }
                        }else{
                            binding.tvEnd.setText(date.get(0));
                            binding.tvStart.setText(date.get(date.size() - 1));
                            if(ReadPhoneInfo.isZh(context)){
                                binding.tvEweek.setText(DateUtil.getWeekDay(date.get(0)));
                                binding.tvSweek.setText(DateUtil.getWeekDay(date.get(date.size() - 1)));
                            }else{
                                binding.tvEweek.setText(DateUtil.getENWeekDay(date.get(0)));
                                binding.tvSweek.setText(DateUtil.getENWeekDay(date.get(date.size() - 1)));
                            }
                        }
                    }
                }else{
                    // No picks left: both placeholders return.
                    binding.tvStart.setText(getString(R.string.date_start));
                    binding.tvEnd.setText(getString(R.string.date_end));
                }
            }

        });

    }

    /**
     * Returns the detector's result, so the grid's own item-click handling still runs on events
     * the detector does not consume.
     */
    class MyOnTouchListener implements View.OnTouchListener{
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Shows the year in the title and the month name that CalendarUtil gives for the 1-based
     * month.
     */
    public void addTextToTopTextView(String year, String month){
        tv_title.setText(year);
        binding.tvMonth.setText(CalendarUtil.getBigRightMonth(context,Integer.parseInt(month)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null && requestCode == 1){
            first = false;
            int year = data.getIntExtra("year",2017);
            int month = data.getIntExtra("month",1);
            this.year = year;
            this.month = month;
            jumpMonth = 0;
            jumpYear = 0;
            setData(year, month);
            addTextToTopTextView(String.valueOf(year), String.valueOf(month));
        }
    }
}
