/*
 * Shows the members of one chat conversation, whose id arrives as an intent extra, in a grid, and
 * lets the user rename a group, add or delete members, or leave or dismiss the conversation.
 * onCreate resolves the conversation and the saved user before initView, because every later step
 * reads both. initView wires the views, chooses the quit button's role, and starts queryUserInfo.
 * queryUserInfo fills the shared travellers list and the comma-joined ids string. The grid adapter
 * and the group-check screen both read that shared state.
 */
package com.rallaro.rallaro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonStringHttpResponseListener;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.db.RoomsTable;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.rallaro.BaseActivity;
import com.rallaro.check.GroupCheckActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.core.widget.InputUpdateDialog;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.RoomMatesAdapter;
import com.rallaro.rallaro.model.z.Traveller;
import com.rallaro.rallaro.utils.http.Result;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示群成员
 */
public class RoomMatesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the conversation id; quitChat reads it again when deleting the local
     * room record.
     */
    public static final String CONVID = "convid";

    private LinearLayout groupChatNameView;
    private TextView group_name;
    private Button quitView;             //退出或解散按钮
    private View modifyView;            //修改群聊天名字View
    private AlertDialog modifyDialog;   //修改群聊名字的对话框

    private String convid;
    private AVIMConversation conversation;
    private RoomMatesAdapter mAdapter;
    /**
     * Backing list shared with the grid adapter: server member data first, then two empty
     * Traveller placeholders that the item click handler treats as the add and delete cells.
     */
    private List<Traveller> travellers = new ArrayList<Traveller>();
    private User user;
    /**
     * Comma-joined member ids built by queryUserInfo and sent to GroupCheckActivity.
     */
    private String ids;
    private InputUpdateDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_mates);
        convid = getIntent().getStringExtra(CONVID);
        conversation = ChatManager.getInstance().lookUpConversationById(convid);

        // Needed in initView to compare the user's uid with the conversation creator.
        user = SharedPreferencesUtil.readUser(this);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     *
     * 初始化View
     * 1. 获取父控件的各个组件
     * 2. 初始化群组名字
     * 3. 初始化GridView
     * 4. 注册相关的监听器
     * 5. 初始化编辑按钮的状态
     * 6. 获取数据
     */
    private void initView(){

        // 获取父控件的各个组件
        findViewById(R.id.group_check).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        group_name = (TextView)findViewById(R.id.group_name);
        GridView memberView = (GridView)findViewById(R.id.gridview);
        // The "type" attribute is turned into a string and parsed, so it must be present and
        // numeric. Only group conversations get the clickable rename row; any other type hides the
        // whole name container.
        if (Integer.parseInt(conversation.getAttribute("type")+"") == ConversationType.Group.getValue())
        {
            // 获取群组命名
            groupChatNameView = (LinearLayout)findViewById(R.id.group_chat_name);
            groupChatNameView.setOnClickListener(this);
            // The custom name is shown only once MODIFIED is 1, which the rename dialog sets. The
            // null check comes first because parsing the string "null" would throw.
            if (conversation.getAttribute("MODIFIED")!=null && 1 == Integer.parseInt(conversation.getAttribute("MODIFIED")+""))
                group_name.setText(conversation.getName());
        }else {
            findViewById(R.id.name_container).setVisibility(View.GONE);
        }


        // The adapter gets the same travellers list, so adding to it and calling
        // notifyDataSetChanged is enough to refresh the grid.
        mAdapter = new RoomMatesAdapter(this, travellers, conversation);

        memberView.setAdapter(mAdapter);
        memberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With n members loaded the list holds n+2 entries. For example, 3 members give
                // size 5: position 3 opens ChooseMatesActivity for a result, reusing this intent
                // so the convid extra goes along, and position 4 hands deletion to the adapter.
                // Member cells do nothing.
                if(position == travellers.size()-2){
                    Intent intent = getIntent();
                    intent.setClass(RoomMatesActivity.this, ChooseMatesActivity.class);
                    startActivityForResult(intent, 0);
                }else if(position == travellers.size() -1){
                    mAdapter.onDeleteClick(position);
                }
            }
        });

        // 设置当前是否只有两个人，来定义编辑按钮的文字
        quitView = (Button)findViewById(R.id.btn_quit);
        quitView.setOnClickListener(this);
        List<String> currentMembers = conversation.getMembers();
        // With two or fewer members the button stays hidden and gets no tag. The tag records
        // whether the user created the conversation (0, dismiss) or not (1, leave); onClick casts
        // it and passes it to quitChat. The creator id is compared as a string against uid + "".
        if(currentMembers.size() > 2){
            quitView.setVisibility(View.VISIBLE);
            if(conversation.getCreator().equals(user.getUid()+"")){
                //当前用户是此群聊天的创建者
                quitView.setTag(0);
                quitView.setText(getResources().getString(R.string.dismiss_group));
            }else{
                //当前用户不是此群聊天的创建者
                quitView.setTag(1);
                quitView.setText(getResources().getString(R.string.exit_group));
            }
        }else{
            quitView.setVisibility(View.GONE);
        }
        queryUserInfo(currentMembers);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // 退出或者群解散
            case R.id.btn_quit:
                quitChat((Integer)v.getTag());
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.group_chat_name:
                createModifyGroupChatNameDialog();
                break;
            case R.id.group_check:
                Intent intent = new Intent(RoomMatesActivity.this, GroupCheckActivity.class);
                intent.putExtra("ids", ids);
                intent.putExtra("group_id", convid);
                startActivity(intent);
                break;
        }
    }

    /**
     * 退出聊天，或者解散群聊
     * @param type 解散为0， 退出为1
     */
    private void quitChat(int type){
        // Leaving kicks only the current user's uid, read again from preferences.
        if(type == 1){
            List<String> member = new ArrayList<String>();
            User user = SharedPreferencesUtil.readUser(this);
            member.add("" + user.getUid());
            conversation.kickMembers(member, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    // On success the local room row is removed and MessageActivity is brought
                    // forward with CLEAR_TOP, which drops this screen. On error nothing happens
                    // and the user stays here.
                    if (e == null)
                    {
                        RoomsTable.getCurrentUserInstance().deleteRoom(getIntent()
                                .getStringExtra(CONVID));
                        Intent intent = new Intent(RoomMatesActivity.this, MessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }else if(type == 0){
            // Dismissal kicks every member currently listed, the creator included.
            conversation.kickMembers(conversation.getMembers(), new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null)
                    {
                        RoomsTable.getCurrentUserInstance().deleteRoom(getIntent()
                                .getStringExtra(CONVID));
                        Intent intent = new Intent(RoomMatesActivity.this, MessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 查询当前聊天的成员信息，用头像+名字的形式展现在GridView中
     * @param list 成员id列表
     */
    private void queryUserInfo(List<String> list){
        showLoading();
        // Example: members ["12","34"] build "12,34," and the trailing comma is then stripped to
        // give "12,34"; an empty list leaves "".
        ids = "";
        for (int i=0; i<list.size(); i++) {
            ids += list.get(i) + ",";
        }
        ids = ids.replaceAll(",$", ""); //去掉末尾的,号

        String applyURL = RallaRoProtocol.getUrl(this, "user/getuserlist");
        AbRequestParams params = new AbRequestParams();
        params.put("clientKey", SharedPreferencesUtil.readToken(this));
        params.put("ids", ids);
        params.put("r", "user/getuserlist");

        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.post(applyURL, params, new JsonStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content, String httpTag) {
                // Resp adds the member list to the Result fields; code 0 marks success.
                Resp resp = new Gson().fromJson(content, Resp.class);
                if (resp.getCode() == 0) {
                    // Inserting at index 0 keeps the two placeholders last, as the click handler
                    // expects. Loading is dismissed whether or not the code is 0.
                    travellers.addAll(0, resp.getData());
                    travellers.add(new Traveller());
                    travellers.add(new Traveller());
                    mAdapter.notifyDataSetChanged();
                }
                dismissLoading();
            }
        });
    }

    /**
     * 修改群聊的名字
     */
    private void createModifyGroupChatNameDialog() {

        dialog = new InputUpdateDialog(RoomMatesActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = dialog.getEditString();
                // Empty input is ignored, but the dialog is still dismissed.
                if(!"".equals(text))
                {
                    // The label changes at once, while the local room table is renamed only after
                    // the server update succeeds.
                    group_name.setText(text);

                    conversation.setName(text);
                    // MODIFIED=1 makes initView show this name on later visits; type is set to
                    // Group again alongside it.
                    conversation.setAttribute("MODIFIED", "1");
                    conversation.setAttribute("type", ConversationType.Group.getValue());

                    conversation.updateInfoInBackground(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e == null) {
                                RoomsTable.getCurrentUserInstance().updateRoomName(text, conversation.getConversationId());
                            }
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        dialog.setTitleName(getResources().getString(R.string.update_group_name));
        dialog.setEdithint(getResources().getString(R.string.hint_update_group_name));
    }

    /**
     * Gson target for the user list response.
     */
    class Resp extends Result {
        private List<Traveller> data;

        public List<Traveller> getData() {
            return data;
        }

        public void setData(List<Traveller> data) {
            this.data = data;
        }
    }
}
