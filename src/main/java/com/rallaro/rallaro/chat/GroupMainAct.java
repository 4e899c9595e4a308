/*
 * Shows one chat group's profile. It has a header with the name, member count and join date, and a
 * two-page pager with group info and members, plus a bottom menu to edit, leave or dismiss, and
 * block or unblock the group. getGroupInfo loads the group bean into data and is_shield. The menu,
 * the block call and EventBus updates all read or change that shared state. An UpdateGroupEvent
 * patches data, reposts it and rebuilds the pages, and closing returns the edited name to the
 * caller when such an event arrived.
 */
package com.rallaro.rallaro.chat;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.chat.frs.GroupInfoFrg;
import com.rallaro.rallaro.chat.frs.GroupMemberFrg;
import com.rallaro.rallaro.databinding.ActGroupMainBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GroupInfoBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UpdateGroupEvent;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupMainAct extends BaseActivity implements View.OnClickListener {

    private ActGroupMainBinding binding;

    /**
     * Starts the screen for a result under request code 100, passing the group id as the "groupId"
     * extra that onCreate reads back. The caller gets RESULT_OK with a "name" extra only if an
     * UpdateGroupEvent arrived before the screen closed.
     */
    public static void lanuch(Activity context, String group_id){
        Intent intent = new Intent();
        intent.putExtra("groupId", group_id);
        intent.setClass(context, GroupMainAct.class);
        context.startActivityForResult(intent, 100);
    }

    /**
     * Index of the page last styled. It starts at 0, the first page, so selecting page 0 first
     * does not restyle the tabs.
     */
    private int selectPos;
    private LoginAdapter adapter;
    private String groupId;
    private GroupInfoFrg infoFrg;
    private ArrayList<Fragment> fragmentList;
    /**
     * Last group bean from the server, patched in place by onEvent. It stays null until
     * getGroupInfo succeeds, and optionMore does nothing while it is null.
     */
    private GroupInfoBean data;
    /**
     * Whether the group is blocked, taken from the server in getGroupInfo and after each block
     * call in dealWithBlock. It picks the block button's label in the menu.
     */
    private boolean is_shield;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_group_main);
        StatuesBarUtil.setStatuesBar(this);
        // Registered here and unregistered in onDestroy, so UpdateGroupEvent updates reach the
        // screen for its whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this);
        binding.tabMes.setText(getString(R.string.group_message));
        binding.tabLine.setText(getString(R.string.group_note));
        binding.tabFan.setText(getString(R.string.group_member));

        binding.tabMes.setOnClickListener(this);
        binding.tabLine.setOnClickListener(this);
        binding.tabFan.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);
        binding.btnMore.setOnClickListener(this);

        groupId = getIntent().getStringExtra("groupId");

        adapter = new LoginAdapter(getSupportFragmentManager());

        binding.vpProfile.setAdapter(adapter);
        binding.vpProfile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a real change of page restyles the tabs. For example, swiping from page 0
                // to page 1 sets selectPos to 1 and calls setTabStyle(1).
                if (selectPos != position) {
                    selectPos = position;
                    setTabStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getGroupInfo();
        MobclickAgent.onEvent(getContext(), "Group_main_act");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Last update received. Its presence is what makes btn_close and back return the new name to
     * the caller.
     */
    private UpdateGroupEvent groupEvent;
    @Subscribe
    public void onEvent(UpdateGroupEvent groupEvent) {
        this.groupEvent = groupEvent;
        binding.tvName.setText(groupEvent.name);

        // Patches the cached bean rather than refetching, so the menu, the edit screen and the
        // rebuilt info page all see the new first name, name and description.
        data.data.first_name = groupEvent.first;
        data.data.group_name = groupEvent.name;
        data.data.group_description = groupEvent.description;
        // This local list shadows the field, so the fragmentList field keeps the pages built by
        // the last getGroupInfo.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        infoFrg = new GroupInfoFrg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", data);
        infoFrg.setArguments(bundle);
        fragmentList.add(infoFrg);

        // The member page also gets the group bundle here, beside its group id, while the one built
        // in getGroupInfo gets its group id only.
        GroupMemberFrg memberFrg = new GroupMemberFrg(groupId);
        memberFrg.getArguments().putAll(bundle);

        // Other subscribers receive the patched bean before the new pages reach the adapter.
        EventBus.getDefault().post(data);

        fragmentList.add(memberFrg);
        // Replaces both pages with the newly built ones.
        adapter.setList(fragmentList);
    }

    /**
     * Posts the group id and, on a response with code 0, stores the bean, sets is_shield, fills
     * the header and builds the info and member pages. Any other code or a null result leaves the
     * screen and data as they were. It runs from onCreate and again when a request-90 result
     * reports deleteOrAdd.
     */
    private void getGroupInfo() {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("group_id",groupId);

        GNetFactory.getInstance().jsonPostFile(context,
                "https://api.example/v1/user/get-groupinfo", param, GroupInfoBean.class,
                new BaseRequest<GroupInfoBean>() {
                    @Override
                    public void requestSucceed(GroupInfoBean result) throws Exception {
                        if (result != null && result.code == 0) {
                            data = result;
                            // Only 1 counts as blocked; 0 or any other value clears the flag.
                            if (result.data.is_shield == 1) {
                                is_shield = true;
                            } else {
                                is_shield = false;
                            }

                            binding.tvName.setText(result.data.group_name);
                            binding.tvLevel.setText(String.format(getString(R.string.group_numbers), result.data.member_count));
                            // utime is in seconds and is scaled by 1000 to milliseconds before
                            // DateUtil formats it as year.month.day. A utime that is not a number
                            // makes Long.valueOf throw NumberFormatException.
                            binding.joinTime.setText(String.format(getString(R.string.group_join), DateUtil.getFormatDate("yyyy.MM.dd", Long.valueOf(result.data.utime) * 1000)));

                            // A fresh list on each success, so a reload swaps in new info and
                            // member pages instead of adding to the old ones.
                            fragmentList = new ArrayList<>();
                            infoFrg = new GroupInfoFrg();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("group", result);
                            infoFrg.setArguments(bundle);
                            fragmentList.add(infoFrg);

                            GroupMemberFrg memberFrg = new GroupMemberFrg(groupId);
                            fragmentList.add(memberFrg);
                            adapter.setList(fragmentList);
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    /**
     * Styles the tab strip for a page. Position 0 highlights the first tab in dark grey with its
     * underline, and every other position highlights the third tab. The middle tab stays small and
     * light grey with a white underline in both branches.
     */
    private void setTabStyle(int position) {
        if (position == 0) {
            binding.tabMes.setTextSize(14);
            binding.tabMes.setTextColor(getResources().getColor(R.color.color_333333));
            binding.lineMes.setBackgroundColor(getResources().getColor(R.color.color_333333));
            binding.tabLine.setTextSize(12);
            binding.tabLine.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineLines.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.tabFan.setTextSize(14);
            binding.tabFan.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineFan.setBackgroundColor(getResources().getColor(R.color.white_100));
        } else {
            binding.tabMes.setTextSize(12);
            binding.tabMes.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineMes.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.tabLine.setTextSize(12);
            binding.tabLine.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineLines.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.tabFan.setTextSize(14);
            binding.tabFan.setTextColor(getResources().getColor(R.color.color_333333));
            binding.lineFan.setBackgroundColor(getResources().getColor(R.color.color_333333));
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {

            // Hands the renamed group back the same way onBackPressed does, then closes.
            case R.id.btn_close:
                if (groupEvent != null) {
                    Intent intent = new Intent();
                    intent.putExtra("name", groupEvent.name);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;

            case R.id.tab_mes:
                // Tab clicks only move the pager; the tab styling follows through onPageSelected.
                binding.vpProfile.setCurrentItem(0);
                break;

            case R.id.tab_line:
                binding.vpProfile.setCurrentItem(1);
                break;

            case R.id.tab_fan:
                binding.vpProfile.setCurrentItem(1);
                break;

            case R.id.btn_more:
                optionMore();
                break;
        }
    }


    private void optionMore() {
        // The menu needs the loaded bean for its labels and actions, so nothing opens before
        // getGroupInfo succeeds.
        if (data != null) {
            final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
            bottomDialog.setLayoutRes(R.layout.item_bottom_group);
            bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                @Override
                public void bindView(View v) {
                    TextView btn_setting = (TextView) v.findViewById(R.id.btn_setting);
                    TextView btn_quit = (TextView) v.findViewById(R.id.btn_quit);
                    TextView btn_block = (TextView) v.findViewById(R.id.btn_block);
                    // is_create 0 means a plain member: the settings row and its divider are
                    // hidden and the quit button keeps its layout label. Otherwise the quit button
                    // is relabeled for deletion.
                    if (data.data.is_create == 0) {
                        btn_setting.setVisibility(View.GONE);
                        v.findViewById(R.id.view_setting).setVisibility(View.GONE);
                    } else {
                        btn_quit.setText(getString(R.string.group_delete));
                    }

                    btn_setting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the edit screen with the group's current id, name and
                            // description, all read from the cached bean.
                            CreateGroupAct.lanuch(GroupMainAct.this, data.data.id
                                    , data.data.group_name, data.data.group_description);
                            bottomDialog.dismiss();
                        }
                    });

                    v.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            String url;
                            // The same button dismisses the group when is_create is 1 and quits it
                            // otherwise, matching the label set above.
                            if (data.data.is_create == 1) {
                                url = "https://api.example/v1/user/dismiss-group";
                            } else {
                                url = "https://api.example/v1/user/quit-group";
                            }
                            Map<String, String> param = new IdentityHashMap<>();
                            param.put("group_id",data.data.id);
                            GNetFactory.getInstance().jsonPostFile(context,
                                    url, param, TrackDeleteBean.class,
                                    new BaseRequest<TrackDeleteBean>() {
                                        @Override
                                        public void requestSucceed(TrackDeleteBean result) throws Exception {
                                            if(result!=null){
                                                // Only code 0 with success 1 removes the local
                                                // conversation. The loop stops at the first
                                                // conversation whose group id matches, deleting it
                                                // in its own transaction, and the Realm instance is
                                                // closed before leaving the screen.
                                                if (result.code == 0 && result.data.success == 1) {
                                                    Realm realm = Realm.getDefaultInstance();
                                                    RealmResults<IMConversation> conversations = realm.where(IMConversation.class).findAll();
                                                    for (IMConversation conversation : conversations) {
                                                        if (conversation.getGroupId().equals(groupId)) {
                                                            realm.beginTransaction();
                                                            conversation.deleteFromRealm();
                                                            realm.commitTransaction();
                                                            break;
                                                        }
                                                    }
                                                    realm.close();
                                                    Intent intent = new Intent(context, ChatEntryActivity.class);
                                                    // CLEAR_TOP returns to an existing chat entry screen
                                                    // in the task, dropping the activities above it, and
                                                    // this screen finishes as well.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                                // The server's info text is shown whenever a result
                                                // arrives, after success and failure alike.
                                                MyToast.makeText(context, result.data.info);
                                            }
                                        }

                                        @Override
                                        public void requestFailed() {

                                        }
                                    });

                        }
                    });

                    // The label names the action a tap will take: unblock when the group is
                    // blocked, block otherwise.
                    if (is_shield) {
                        btn_block.setText(getString(R.string.unblock));
                    } else {
                        btn_block.setText(getString(R.string.block));
                    }
                    v.findViewById(R.id.btn_block).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            dealWithBlock();
                        }
                    });

                    v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                        }
                    });

                }
            });
            bottomDialog.show();
        }
    }

    /**
     * Sends the group id to the block endpoint and takes the returned is_shield as the new local
     * state. It then mirrors that state onto the local group conversation if one exists. A
     * non-zero code shows the server's msg and leaves is_shield unchanged, and a failed request
     * does nothing.
     */
    private void dealWithBlock() {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("group_id",groupId);

        GNetFactory.getInstance().jsonPostFile(context,
                "https://api.example/v1/user/group-shield", param, TrackDeleteBean.class,
                new BaseRequest<TrackDeleteBean>() {
                    @Override
                    public void requestSucceed(TrackDeleteBean result) throws Exception {
                        if(result!=null){
                            if (result.code == 0) {
                                MyToast.makeText(context, result.data.info);
                                if (result.data.is_shield == 1) {
                                    is_shield = true;
                                } else {
                                    is_shield = false;
                                }

                                Realm realm = Realm.getDefaultInstance();
                                // The query needs a group chat whose groupId equals the cached
                                // bean's id. findFirst gives null when there is none, and then
                                // nothing is written.
                                IMConversation conversation = realm.where(IMConversation.class)
                                        .equalTo("isGroupChat", true)
                                        .equalTo("groupId", data.data.id).findFirst();

                                if (conversation != null) {
                                    realm.beginTransaction();
                                    conversation.setBlock(is_shield);
                                    realm.commitTransaction();
                                }
                                realm.close();

                            } else {
                                MyToast.makeText(context, result.msg);
                            }
                        }

                    }

                    @Override
                    public void requestFailed() {

                    }
                });

    }

    @Override
    public void onBackPressed() {
        // The name goes back only if an update event arrived; otherwise the caller gets the
        // default canceled result.
        if (groupEvent != null) {
            Intent intent = new Intent();
            intent.putExtra("name", groupEvent.name);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, whatever its request code.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Request 90 reloads the group only when the returned deleteOrAdd flag is true,
            // refreshing the header and rebuilding both pages.
            case 90 :
                boolean deleteOrAdd = data.getBooleanExtra("deleteOrAdd", false);
                if(deleteOrAdd){
                    getGroupInfo();
                }
                break;

        }

    }
}
