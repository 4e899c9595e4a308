/*
 * Shows one year of twelve month cells in a flipper and returns the tapped year and month to the
 * caller with RESULT_OK. year is the year on display and moves by one with each flip. selectYear
 * and month mark where the highlight belongs, so flipping away and back restores it. The reset
 * action jumps to the current month, and only after a reset does the back key return a result.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.ChooseMonthAdapter;
import com.rallaro.rallaro.databinding.ActChooseMonthBinding;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MonthBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;
import com.valraren.rallaro.widgetlibrary.MyFlipperView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChooseMonthAct extends BaseActivity implements View.OnClickListener,MyFlipperView.OnViewFlipperListener{

    private ActChooseMonthBinding binding;
    private int year,selectYear;
    private int month;
    private int defaultYear,defaultMonth;
    private boolean isReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_choose_month);
        binding.viewFlipper.setOnViewFlipperListener(this);
        // year and selectYear start from the same extra; year falls back to 2017 and month to 3
        // when the extras are missing.
        year = getIntent().getIntExtra("year",2017);
        selectYear = getIntent().getIntExtra("year",2017);
        month = getIntent().getIntExtra("month",3);
        Calendar c = Calendar.getInstance();
        // Current year and 1-based month, used by the reset action and by back after a reset.
        defaultYear = c.get(Calendar.YEAR);
        defaultMonth = c.get(Calendar.MONTH) + 1;
        binding.tvTitle.setText(year + "");
        binding.tvCreate.setOnClickListener(this);
        binding.ivPre.setOnClickListener(this);
        binding.ivNext.setOnClickListener(this);
        // The first page highlights the month passed in.
        binding.viewFlipper.addView(initView(month));
    }

    /**
     * Request code 1 is the only one ChooseDateNewAct.onActivityResult reacts to.
     */
    public static void lanuch(Activity activity, int year, int month) {
        Intent intent = new Intent(activity,ChooseMonthAct.class);
        intent.putExtra("year",year);
        intent.putExtra("month",month);
        activity.startActivityForResult(intent,1);
    }

    /**
     * Builds a page for months 1 to 12; a selectedMonth outside that range, such as the 0 the flip
     * methods pass, highlights none.
     */
    private View initView(int selectedMonth){
        View view = LayoutInflater.from(this).inflate(R.layout.month_view,null);
        List<MonthBean> help = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            MonthBean bean = new MonthBean();
            bean.number = i + "";
            if(selectedMonth == i){
                bean.isSelect = true;
            }
            help.add(bean);
        }
        GridView gridview = (GridView) view.findViewById(R.id.grid_view);
        final ChooseMonthAdapter adapter = new ChooseMonthAdapter(context,help);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelect(position);
                month  = position + 1;
                selectYear = year;
                try {
                    Thread.sleep(500);
                    Intent intent = new Intent();
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public View getNextView() {
        year += 1;
        binding.tvTitle.setText(year + "");
        return year == selectYear ? initView(month) : initView(0);
    }

    @Override
    public View getPreviousView() {
        year -= 1;
        binding.tvTitle.setText(year + "");
        return year == selectYear ? initView(month) : initView(0);
    }

    @Override
    public View getResetView() {
        binding.tvTitle.setText(year + "");
        return initView(month);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_create:
                // All three fields are set before the flipper is reset, so a page built through
                // getResetView shows today.
                year = defaultYear;
                month = defaultMonth;
                selectYear = defaultYear;
                binding.viewFlipper.reSet();
                isReset = true;
                break;
            case R.id.iv_pre:
                binding.viewFlipper.flingToPrevious();
                break;
            case R.id.iv_next:
                binding.viewFlipper.flingToNext();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(isReset){
            Intent intent = new Intent();
            intent.putExtra("year", defaultYear);
            intent.putExtra("month", defaultMonth);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
