/*
 * Shows one recommended route card: its name, its tags in a horizontal list and a background
 * image. The card comes from a serialized "bean" argument at first. After that, any ReFreshBean
 * posted on EventBus fetches a new recommendation and redraws the card through initData. Tapping
 * the card shows a loading dialog, fetches that route's details by id and opens the detail screen
 * with them. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.MyTrackLineDetailsAct;
import com.rallaro.rallaro.adapter.TagAdapter;
import com.rallaro.rallaro.databinding.FrgMainRecommendLineBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReFreshBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.RecommendLineBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.IdentityHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class MainRecommendLineFrg extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; initData does nothing while it is null.
     */
    private FrgMainRecommendLineBinding binding;
    /**
     * The route currently shown. It starts from the fragment arguments and is replaced by each
     * successful refresh. onClick does nothing while it is null.
     */
    private RecommendLineBean bean;
    private TagAdapter adapter;

    public MainRecommendLineFrg() {
    }
    /**
     * Delivered on the main thread, so the request is started there and initData runs on the
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReFreshBean bean){
        getRequest();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check prevents a second registration if onCreate runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle !=  null){
            bean = (RecommendLineBean) bundle.getSerializable("bean");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_main_recommend_line, container, false);
        binding.rlMain.setOnClickListener(this);
        initData();
        return binding.getRoot();
    }

    private void initData() {
        // Also called from the network callback, which may run before the view exists or after detach.
        if (bean != null && binding != null && getContext() != null){
            binding.tvDate.setTextSize(18);
            binding.tvDate.setText(bean.data.name);
            // The city line is shown only when ctime is empty, and hidden otherwise.
            if (TextUtils.isEmpty(bean.data.ctime)){
                binding.tvCity.setVisibility(View.VISIBLE);
            }else{
                binding.tvCity.setVisibility(View.GONE);
            }
            binding.recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            // A new adapter and layout manager are built on every call, so each refresh replaces
            // the tag list rather than updating it.
            adapter = new TagAdapter(getContext(),bean.data.tags);
            binding.recyclerView.setAdapter(adapter);
            // Crops the route image to fill the background, and falls back to bg_main_net if
            // loading fails.
            Glide.with(getContext()).load(bean.data.img_url).error(R.mipmap.bg_main_net).centerCrop().into(binding.ivBg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    private void getRequest(){
        // IdentityHashMap compares keys by reference rather than by equals.
        Map<String,String> param=new IdentityHashMap<>();
        // lang is "0" when the device language is Chinese and "1" otherwise.
        if (ReadPhoneInfo.isZh(getContext())){
            param.put("lang","0");

        }else{
            param.put("lang","1");

        }
        param.put("where","1");
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.travel-app.example/v3/new-route/roll-route",param, RecommendLineBean.class, new BaseRequest<RecommendLineBean>() {
            @Override
            public void requestSucceed(RecommendLineBean result) throws Exception {
                if (result != null){
                    if (result.code == 0){
                        // Only a nonzero-free result (code 0) replaces the current route. Failures
                        // and other codes keep the old card.
                        bean = result;
                        initData();
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (bean != null){
            LoadDataDialog dataDialog = new LoadDataDialog(getContext(),getString(R.string.loading));
            dataDialog.show(getChildFragmentManager(),"");
            Map<String,String> params=new IdentityHashMap<>();
            // The detail request uses the id of the route currently shown, so a tap made after a
            // refresh opens the new route.
            params.put("trip_id",String.valueOf(bean.data.id));
            params.put("where","1");
            GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.travel-app.example/v3/new-route/travel-detail", params, MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
                @Override
                public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                    if (result != null){
                        if (result.code == 0){
                            Intent intent = new Intent(getContext(),MyTrackLineDetailsAct.class);
                            intent.putExtra("data",result);
                            startActivity(intent);
                            MobclickAgent.onEvent(getContext(),"Main_recommend");
                        }
                        // The dialog is closed for any non-null result, including a nonzero code,
                        // which opens nothing.
                        dataDialog.dismiss();
                    }
                }

                @Override
                public void requestFailed() {
                    dataDialog.dismiss();
                }
            });
        }

    }
}
