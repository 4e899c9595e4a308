/*
 * Shows a user's fans in a three-column grid. newInstance puts the user id into the arguments
 * bundle, onCreate copies it into userid, and onCreateView builds the binding and an empty
 * FansAdapter. When the LazyLoadFragment base class calls lazyLoad, getFans posts that id as
 * user_id and, on a response code of 0, replaces the adapter's content with the converted list.
 * The fetch relies on onCreateView having run first, since the callback writes to fansAdapter.
 */
package com.rallaro.rallaro.chat.frs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.base.LazyLoadFragment;
import com.rallaro.rallaro.chat.adapter.FansAdapter;
import com.rallaro.rallaro.chat.beans.FanData;
import com.rallaro.rallaro.chat.vms.FansVm;
import com.rallaro.rallaro.databinding.FrCenterFansBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;

import java.util.HashMap;
import java.util.Map;

public class CenterFansFragment extends LazyLoadFragment {

    private String userid;

    private FrCenterFansBinding binding;
    private FansAdapter fansAdapter;

    public static Fragment newInstance(String userid) {
        CenterFansFragment fragment = new CenterFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments userid stays null and is sent as a null user_id value.
        if (getArguments() != null) {
            userid = getArguments().getString("userid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fr_center_fans, container, false);

        fansAdapter = new FansAdapter(getContext());

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        binding.listFans.setLayoutManager(manager);
        binding.listFans.setAdapter(fansAdapter);

        return binding.getRoot();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        getFans();
    }

    private void getFans() {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userid );

        GNetFactory.getInstance().jsonPostFile(getContext(), "https://a.app.example/v1/user/fans-list", params, FanData.class, new BaseRequest<FanData>() {
            @Override
            public void requestSucceed(FanData result) throws Exception {
                // Any other code, like requestFailed, leaves the grid showing whatever it held
                // before.
                if (result.code == 0)
                    fansAdapter.setFans(FansVm.transform(result.getData()));
            }

            @Override
            public void requestFailed() {

            }
        });
    }
}
