/*
 * Shows a horizontal ranking strip on the home screen together with a headline about the user's
 * rank. In onStart it reads a saved login name to decide whether the user counts as logged in.
 * With no network, it fills the adapter with three placeholder entries and shows a generic hint.
 * Otherwise getRequest shows the hint first, then fetches a ranking list from an endpoint chosen
 * by login state. On success it replaces the list, and for logged-in users it also replaces the
 * hint with a percentage headline. Tapping the rank area opens the world ranking screen.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.WorldRankAct;
import com.rallaro.rallaro.adapter.MainFrgAdapter;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserRankBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements View.OnClickListener {
    private TextView tv_rank;
    /**
     * Only the value 1, which is the default, makes getRequest fetch anything. Any other value
     * passed to the constructor leaves the hint text in place.
     */
    private int flag = 1;
    private RecyclerView recycler_view;
    private View view;
    private MainFrgAdapter adapter;
    /**
     * Supplies the user id to the adapter. When it is null, the adapter gets -1 instead.
     */
    private UserInfo userInfo;

    /**
     * Recomputed on every onStart from shared preferences, so it reflects a login or logout that
     * happened while the fragment was stopped.
     */
    private boolean isLogin = true;
    private RelativeLayout ll_rank;

    public MainFragment() {
    }


    public MainFragment(int flag,UserInfo userInfo) {
        this.flag = flag;
        this.userInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_main, null);
        tv_rank = (TextView) rootView.findViewById(R.id.tv_rank);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        view = rootView.findViewById(R.id.click);
        ll_rank = (RelativeLayout) rootView.findViewById(R.id.ll_rank);
        ll_rank.setOnClickListener(this);
        view.setOnClickListener(this);
        // A grid with a span count of 1 in horizontal orientation lays the items out as a single
        // scrolling row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        adapter = new MainFrgAdapter(getContext(),userInfo == null?-1:userInfo.data.user.id);
        recycler_view.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty or missing saved name means logged out. The key is used as it stands.
        if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
            isLogin = false;
        }else{
            isLogin = true;
        }
        if (ReadPhoneInfo.isNetworkConnected(getContext())) {
            getRequest();
        }else{
            // offline: show placeholder ranking entries
            List<RankData> list=new ArrayList<>();
            // Each placeholder has avatar "http" and glevel "0", which gives the adapter three
            // filler items to draw without data.
            for (int i=0;i<3;i++){
                RankData data=new RankData();
                data.avatar="http";
                data.glevel="0";
                list.add(data);
            }
            adapter.setList(list);
            Spanned htmlString = Html.fromHtml(getString(R.string.main_rank_hint));
            Spannable spannable = new SpannableString(htmlString);
            // Enlarges characters 0 up to (not including) 3 of the hint to an absolute size of 62
            // px. The same span is used in every place the hint is shown.
            spannable.setSpan(new AbsoluteSizeSpan(62), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_rank.setText(spannable);
        }

    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void getRequest() {
        // The hint is set before the request, so it stays visible if the request fails or returns
        // a nonzero code.
        Spanned htmlString = Html.fromHtml(getString(R.string.main_rank_hint));
        Spannable spannable1 = new SpannableString(htmlString);
        spannable1.setSpan(new AbsoluteSizeSpan(62), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_rank.setText(spannable1);
        if (flag == 1) {
            String url;
            if (isLogin){
                url = "http://api.travel-app.example/v2/user/user-top";
            }else{
                url = "http://api.travel-app.example/v2/user/unlogin-top";
            }
            // An HTTP GET with no parameters. The response is parsed into UserRankBean.
            GNetFactory.getInstance().jsonGetAES(getContext(), url, null, UserRankBean.class,
                    new BaseRequest<UserRankBean>() {
                        @Override
                        public void requestSucceed(UserRankBean result) throws Exception {
                            if (result != null) {
                                if (result.code == 0) {
                                    adapter.setList(result.data);
                                    if (isLogin) {
                                        // The rank gets a "%" appended before it is formatted into
                                        // the main_rank string.
                                        Spanned htmlString = Html.fromHtml(String.format(getString(R.string.main_rank), result.rank + "%"));
                                        Spannable spannable = new SpannableString(htmlString);
                                        if (ReadPhoneInfo.isZh(getContext())){
                                            // The span length follows the number of digits in the
                                            // rank. Example: rank 12 has 2 digits, so the span
                                            // covers characters 1 to 5 for Chinese and 5 to 9
                                            // otherwise.
                                            spannable.setSpan(new AbsoluteSizeSpan(62), 1, String.valueOf(result.rank).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        }else{
                                            spannable.setSpan(new AbsoluteSizeSpan(62), 5, String.valueOf(result.rank).length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        }

                                        tv_rank.setText(spannable);
                                    } else {
                                        Spanned htmlString = Html.fromHtml(getString(R.string.main_rank_hint));
                                        Spannable spannable = new SpannableString(htmlString);
                                        spannable.setSpan(new AbsoluteSizeSpan(62), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_rank.setText(spannable);
                                    }
                                } else {
                                    // A nonzero code shows the server message, and the list and
                                    // hint are left as they are.
                                    MyToast.makeText(getContext(), result.msg);
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {
                        }
                    });
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_rank:
                WorldRankAct.luanch(getContext(),0);
                break;
            case R.id.click:
                WorldRankAct.luanch(getContext(),0);

                break;
            default:break;
        }
        // Only ll_rank and click have this listener, so every click reaching this method opens the
        // ranking screen and logs the event.
        MobclickAgent.onEvent(getContext(),"WorldRank_activity");
    }
}
