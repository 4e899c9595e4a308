/*
 * Shows two switches for the recording settings kept under "rec_save" and "rec_wifi" and saves
 * each change at once. The stored flags are inverted relative to the switches: a switch shows on
 * when its flag is false, and turning it on writes false.
 */
package com.rallaro.rallaro.act.new_track;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActRecodeSaveBinding;
import com.rallaro.rallaro.wight.MySwitchView;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

public class RecodeAndSaveAct extends BaseActivity implements MySwitchView.OnStateChangedListener {
    private ActRecodeSaveBinding binding;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_recode_save);
        tv_title = ((TextView)binding.getRoot().findViewById(R.id.tv_title));
        tv_title.setText(R.string.recode_save);
        // Inverted mapping: a stored true means the switch starts off.
        if(SharedUtil.getBooleanCommon(context,"rec_save"))
            binding.mySwitch1.setOpened(false);
        else
            binding.mySwitch1.setOpened(true);
        if(SharedUtil.getBooleanCommon(context,"rec_wifi"))
            binding.mySwitch2.setOpened(false);
        else
            binding.mySwitch2.setOpened(true);
        binding.mySwitch1.setOnStateChangedListener(this);
        binding.mySwitch2.setOnStateChangedListener(this);
    }

    public void doClick(View view) {
        finish();
    }

    @Override
    public void toggleToOn(MySwitchView view) {
        switch (view.getId()){
            case R.id.my_switch1:
                SharedUtil.saveBooleanCommon(context,"rec_save",false);
                break;
            case R.id.my_switch2:
                SharedUtil.saveBooleanCommon(context,"rec_wifi",false);
                break;
        }
        view.toggleSwitch(true);
    }

    @Override
    public void toggleToOff(MySwitchView view) {
        switch (view.getId()){
            case R.id.my_switch1:
                SharedUtil.saveBooleanCommon(context,"rec_save",true);
                break;
            case R.id.my_switch2:
                SharedUtil.saveBooleanCommon(context,"rec_wifi",true);
                break;
        }
        view.toggleSwitch(false);
    }
}
