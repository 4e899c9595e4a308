/*
 * Only applies the status bar styling when created; it sets no content view and handles no input.
 */
package com.rallaro.rallaro.act.new_track;

import android.os.Bundle;

import com.rallaro.rallaro.act.BaseActivity;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

/**
 * 输入城市界面
 */

public class InputCityAct extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(InputCityAct.this);
    }
}
