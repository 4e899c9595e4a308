/*
 * Lets the user pick a country calling code from a list and returns it to the caller. onCreate
 * loads the codes through CountryCodeUtil into a CountryAdapter. Tapping a row marks it via
 * setChoose and reveals the submit button, and submit sends the chosen number back as the int
 * extra "code" with RESULT_OK.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.CountryAdapter;
import com.rallaro.rallaro.dbsql.CountryCodeUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.CountryCodeBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.List;

public class CountryCodeAct extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView tv_title;
    private ListView listView;
    private Button btn_submit;
    private CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_country_code);
        StatuesBarUtil.setStatuesBar(this);
        CountryCodeBean bean = CountryCodeUtil.getInstance().getCode(context);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.choose_code));
        listView= (ListView) findViewById(R.id.listview);
        btn_submit= (Button) findViewById(R.id.btn_submit);
        adapter=new CountryAdapter(context,bean.code_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Scans every entry. If several are flagged, the last one in list order wins, and
                // if none is flagged, 0 is returned.
                int code=0;
                List<CountryCodeBean.Code> list=adapter.getList();
                for (CountryCodeBean.Code bean : list) {
                    if (bean.is_choose) {
                        code=bean.number;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("code", code);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Back finishes without setting a result, so the caller receives the default
            // RESULT_CANCELED.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        adapter.setChoose(i);
        // The submit button becomes visible only after the first row is picked.
        if (btn_submit.getVisibility()==View.GONE) {
            btn_submit.setVisibility(View.VISIBLE);
        }
    }
}
