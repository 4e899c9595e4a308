/*
 * Lets the user pick the app language, switching the resource locale as soon as a row is tapped so
 * the screen redraws in it, but persisting the choice only when save is pressed. The tapped row is
 * held in position and the language in isCH. Save writes isCH to GApp and shared preferences, then
 * returns to MainActivity.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ChooseLanguageAdapter;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.LanguageBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.Locale;

public class ChooseLanguageAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tv_title;
    private Button btn_save;
    private ListView listView;
    private ChooseLanguageAdapter adapter;
    /**
     * Both fields are read from GApp once per instance, where 0 means Chinese, so a tap that was
     * never saved is not carried into a recreated activity.
     */
    private boolean isCH = GApp.getLanguage() == 0;
    private int position=GApp.getLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_language);
        StatuesBarUtil.setStatuesBar(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);
        btn_save = (Button) findViewById(R.id.btn_save);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Texts and adapter are set here because onItemClick calls onResume again after changing
        // the locale, so getString resolves against the new configuration.
        tv_title.setText(R.string.choose_language);
        btn_save.setText(getString(R.string.save_choose));
        adapter = new ChooseLanguageAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Highlights the stored language at start and the last tapped row after a tap.
        adapter.setSelection(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parameter shadows the field, so this.position is needed to keep the tapped row for
        // onResume and the analytics event.
        this.position = position;
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        LanguageBean bean = adapter.getItem(position);
        // Only item id 1 selects English; any other id, e.g. 0, selects simplified Chinese.
        if (bean.id == 1) {
            config.locale = Locale.ENGLISH;
            isCH = false;
        } else {
            config.locale = Locale.SIMPLIFIED_CHINESE;
            isCH = true;
        }
        resources.updateConfiguration(config, dm);
        onResume();
    }


    public void doClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_save) {
            // The saved value follows isCH, taken from the item id, while the event below follows
            // the row index.
            if (isCH) {
                GApp.setLanguage(0);
                SharedUtil.saveCommon(context, "language", "CN");
            } else {
                GApp.setLanguage(1);
                SharedUtil.saveCommon(context, "language", "EN");
            }
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            if(position==0){
                MobclickAgent.onEvent(context,"Language_choose_cn");
            }else{
                MobclickAgent.onEvent(context,"Language_choose_en");
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }
}
