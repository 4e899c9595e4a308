/*
 * Lists the medals of one type and counts how many are owned. The type comes from the constructor
 * or, after recreation, the arguments. Each onStart posts it, and the reply is split by whether
 * medallog is set. The header shows "owned of total" with the part from "/" greyed. The adapter
 * gets owned medals first, then the rest. Tapping an owned medal opens its share screen, and
 * unowned ones ignore taps.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AchevementShareAct;
import com.rallaro.rallaro.adapter.MyMedalAdapter;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GData;
import com.valraren.rallaro.netlibrary.okhttp.bean.MyMedalBean;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Suppressed because of the non-default constructor; the type is also saved in the arguments for
 * recreation.
 */
@SuppressLint("ValidFragment")
public class MyMedalFrg extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Medal type sent as the "type" post parameter.
     */
    private String type;
    private MyMedalAdapter adapter;
    private TextView tv_total;


    public MyMedalFrg() {
    }

    public MyMedalFrg(String type) {
        this.type = type;
        // Kept in the arguments too, so a fragment the system creates again gets it back in onCreate.
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only falls back to the arguments when no type was given, as after the system recreates
        // the fragment.
        if (type == null && getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_my_medal, null);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new MyMedalAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching in onStart refreshes the list every time the fragment starts again, such as on
        // return from the share screen.
        doPost();
    }

    @SuppressLint("StringFormatMatches")
    private void doPost() {
        // With a single literal key, this identity-keyed map behaves like an ordinary map here.
        Map<String, String> params = new IdentityHashMap<>();
        params.put("type", type);
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/medal/list", params, MyMedalBean.class, new BaseRequest<MyMedalBean>() {

            @Override
            public void requestSucceed(MyMedalBean bean) throws Exception {
                if (bean != null) {
                    // Number of medals with a non-null medallog, used as the owned count in the
                    // header.
                    int get = 0;
                    ArrayList<GData> medalList = new ArrayList<>();
                    ArrayList<GData> medalListNull = new ArrayList<>();
                    ArrayList<GData> medalListAll = new ArrayList<>();
                    for (GData data : bean.data) {
                        if (data.medallog != null) {
                            get = get + 1;
                            medalList.add(data);
                        } else {
                            medalListNull.add(data);
                        }
                    }
                    // Formats the owned count and the total size into medal_own. With 3 of 10
                    // owned, the text carries both numbers, and the grey span starts at its first
                    // "/".
                    String content = String.format(getString(R.string.medal_own), get, bean.data.size());
                    SpannableStringBuilder styled = new SpannableStringBuilder(content);
                    // Relies on the formatted text containing "/". SPAN_EXCLUSIVE_INCLUSIVE would
                    // also grey any text later appended at the end.
                    styled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)), content.indexOf("/"), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_total.setText(styled);
                    medalListAll.addAll(medalList);
                    // Inserting at medalList.size() appends, so owned medals come first, each
                    // group in reply order.
                    medalListAll.addAll(medalList.size(), medalListNull);
                    adapter.setList(medalListAll);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GData bean = (GData) adapter.getItem(position);
        // Medals without medallog are not owned and open nothing.
        if (bean.medallog != null) {
            Intent intent = new Intent(getContext(), AchevementShareAct.class);
            intent.putExtra("bean", bean);
            // Fixed extras read by the share screen, alongside the medal itself.
            intent.putExtra("position", 1);
            intent.putExtra("flag", true);
            startActivity(intent);
            MobclickAgent.onEvent(getContext(), "Main_per_medal_details");
        }
    }
}
