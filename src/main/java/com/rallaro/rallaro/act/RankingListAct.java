/*
 * The ranking is fetched once, when the screen is created, and handed whole to RankingListAdapter.
 * The empty notice tv_none is the only feedback, shown for a failed request, an error code, no
 * data or an empty list.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.RankingListAdapter;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GiftRankingBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

/**
 * Christmas-gift ranking: the users who received the most gifts, best first, each with avatar,
 * name, level and number of gifts. Opened from the rank icon of WorldTrackAct.
 */
public class RankingListAct extends BaseActivity {

    private RankingListAdapter adapter;
    private TextView tv_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        setContentView(R.layout.act_ranking_list);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.gift_ranking));
        tv_none = (TextView) findViewById(R.id.tv_none);
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new RankingListAdapter(context);
        listView.setAdapter(adapter);
        getRequest();
    }

    private void getRequest() {
        // No query parameters are sent. The callbacks work on this activity's views, so adapter
        // and tv_none must be set up before the request starts.
        GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v2/christmas/ranklist", null, GiftRankingBean.class,
                new BaseRequest<GiftRankingBean>() {
                    @Override
                    public void requestSucceed(GiftRankingBean result) throws Exception {
                        if (result != null && result.code == 0 && result.data != null) {
                            adapter.setList(result.data);
                            // An empty list is still handed to the adapter; only the notice tells
                            // the user there is no ranking.
                            tv_none.setVisibility(result.data.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // A reply with a non-zero code or no data leaves the list as it was
                            // and shows the notice.
                            tv_none.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void requestFailed() {
                        tv_none.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void doClick(View view) {
        finish();
    }
}
