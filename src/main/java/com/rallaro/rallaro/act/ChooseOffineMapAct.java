/*
 * Offline-map screen that reuses the toolbar's settings icon as a visible share-style button
 * leading to DownLoadOffineMap.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ChooseOffineMapAct extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_offline);
        tv_title=(TextView) findViewById(R.id.tv_title);
        iv_add=(ImageView) findViewById(R.id.iv_setting);
        iv_add.setImageResource(R.mipmap.icon_share_black);
        iv_add.setVisibility(View.VISIBLE);
    }

    /**
     * The settings icon opens the download screen; any other view routed here, such as back,
     * finishes the activity.
     */
    public void doClick(View view) {
        if (view.getId() == R.id.iv_setting) {
            startActivity(new Intent(context, DownLoadOffineMap.class));
        } else {

            finish();
        }
    }
}
