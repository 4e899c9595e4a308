/*
 * Lets the user choose a base-map style from a grid and passes the chosen entry to a
 * ChooseMapStyleListener. With a network connection, the style list is fetched through
 * GNetFactory, shown, and saved under the "cache_map" key. Without a connection, the last saved
 * list is shown instead; if nothing was saved, the grid stays empty. The adapter is created only
 * by the two-argument constructor.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ChooseMapStyleAdapter;
import com.rallaro.rallaro.databinding.DialogChooseMapStyleBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MapStyleBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

/**
 * 选择底图样式弹窗
 */
@SuppressLint("ValidFragment")
public class ChooseMapStyleDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private DialogChooseMapStyleBinding binding;
    private Context context;
    private ChooseMapStyleListener listener;
    private ChooseMapStyleAdapter styleAdapter;

    public ChooseMapStyleDialog() {
    }

    public ChooseMapStyleDialog(Context context, ChooseMapStyleListener listener) {
        this.context = context;
        this.listener = listener;
        // Created in the constructor rather than in onCreateView, so any selection set on it lasts
        // for the life of this instance.
        styleAdapter = new ChooseMapStyleAdapter(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_choose_map_style, container, false);
        binding.gvMap.setOnItemClickListener(this);
        binding.gvMap.setAdapter(styleAdapter);
        if (ReadPhoneInfo.isNetWorkAvaible(context)) {
            // The request completes asynchronously, so the grid is shown empty until
            // requestSucceed fills it.
            GNetFactory.getInstance().jsonGetAES(context, "http://api.mapapp.example/v1/mapstyle/list", null, MapStyleBean.class, new BaseRequest<MapStyleBean>() {
                @Override
                public void requestSucceed(MapStyleBean bean) throws Exception {
                    // Only a response with code 0 is shown and cached. A failure or any other code
                    // leaves the grid and the earlier cache as they were.
                    if (bean != null && bean.code == 0) {
                        //显示数据 缓存数据
                        styleAdapter.setList(bean.data);
                        SharedUtil.saveObject(context, "cache_map", bean);
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        } else {
            // Offline path: reads back the object saved by a previous successful request.
            MapStyleBean bean = SharedUtil.getObject(context, "cache_map", MapStyleBean.class);
            if (bean != null) {
                styleAdapter.setList(bean.data);
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem is cast to GData, which holds as long as the adapter was filled from bean.data.
        MapStyleBean.GData bean = (MapStyleBean.GData) styleAdapter.getItem(position);
        styleAdapter.setSelect(position);
        listener.chooseStyle(bean);
        dismiss();
    }

    public interface ChooseMapStyleListener {
        void chooseStyle(MapStyleBean.GData bean);
    }
}
