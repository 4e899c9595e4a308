/*
 * Lists a group's members in a three-column grid and handles taps on two extra entries appended
 * after them. The group id comes from the constructor or, after recreation, from the arguments,
 * and onCreateView posts it as group_id. A code-0 response appends an entry built with 1, plus one
 * built with 2 when is_create is 1, before handing the list to the adapter. The fragment is the
 * adapter's click listener, so setItemClickListener receives positions within that list.
 */
package com.rallaro.rallaro.chat.frs;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.ContactsActivity;
import com.rallaro.rallaro.chat.adapter.GroupMemberAdapter;
import com.rallaro.rallaro.databinding.FrCenterFansBinding;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GroupInfoBean;

import java.util.IdentityHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class GroupMemberFrg extends Fragment implements OnItemClickListener {

    private FrCenterFansBinding binding;

    private String groupId;

    private GroupMemberAdapter adapter;

    public GroupMemberFrg() {
    }

    /**
     * The group id is kept in the arguments too, so a fragment recreated by the system gets it
     * back in onCreate.
     */
    public GroupMemberFrg(String groupId) {
        super();
        this.groupId = groupId;
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a value set by the one-argument constructor; only the no-argument
        // path needs the arguments.
        if (groupId == null && getArguments() != null) {
            groupId = getArguments().getString("groupId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fr_center_fans, container, false);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        binding.listFans.setLayoutManager(manager);

        adapter = new GroupMemberAdapter(getContext(),this);
        binding.listFans.setAdapter(adapter);

        // Called on every view creation, so returning to the fragment refetches and rebuilds the
        // list.
        getGroupInfo();

        return binding.getRoot();
    }

    private void getGroupInfo() {
        // With a single key, identity instead of equals comparison changes nothing here.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("group_id", groupId);
        GNetFactory.getInstance().jsonPostFile(getContext(), "https://a.app.example/v1/user/get-groupinfo", param, GroupInfoBean.class, new BaseRequest<GroupInfoBean>() {
            @Override
            public void requestSucceed(GroupInfoBean result) throws Exception {
                if (result != null && result.code == 0){
                    // Later taps use the id returned by the server rather than the one passed in.
                    GroupMemberFrg.this.groupId = result.data.id;
                    RankData addBean = new RankData(1);
                    // user_info is changed in place, so the server's list must be non-null and
                    // mutable.
                    result.data.user_info.add(addBean);
                    if (result.data.is_create == 1){
                        RankData deleteBean = new RankData(2);
                        result.data.user_info.add(deleteBean);
                    }
                    adapter.setUsersList(result.data.user_info);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void setItemClickListener(int position) {
        // Only entries whose add is 1 or 2 open ContactsActivity, differing only in the last
        // argument; taps on members do nothing.
        RankData dataBean = adapter.getUsersList().get(position);
        if (dataBean.add == 1){
            ContactsActivity.lanuch(getActivity(), groupId, 2, false);
        }else if (dataBean.add == 2){
            ContactsActivity.lanuch(getActivity(), groupId, 2, true);
        }
    }
}
