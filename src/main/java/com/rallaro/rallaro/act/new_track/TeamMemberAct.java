/*
 * Lists a team's members. onCreate reads the two group ids from the launch intent and sets up a
 * three-column grid, then getMembers posts both ids and fills the grid from the reply. The title
 * first shows the plain team-member text and is replaced with a counted one only when the server
 * returns a list.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.chat.adapter.FansAdapter;
import com.rallaro.rallaro.chat.beans.FanData;
import com.rallaro.rallaro.chat.vms.FansVm;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Members of a travel team, opened from the team chat: a grid of avatars with names (from
 * /v4/track/get-teaminfo); tapping one opens that user's profile.
 */
public class TeamMemberAct extends BaseActivity {

    private String groupId;
    private String groupChatId;
    private FansAdapter adapter;
    private TextView tvTitle;
    private TextView tvNone;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context has to be an Activity.
     */
    public static void lanuch(Context context, String groupId, String groupChatId) {
        Intent intent = new Intent(context, TeamMemberAct.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_chat_id", groupChatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        setContentView(R.layout.act_team_member);
        groupId = getIntent().getStringExtra("group_id");
        groupChatId = getIntent().getStringExtra("group_chat_id");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNone = (TextView) findViewById(R.id.tv_none);
        tvTitle.setText(getString(R.string.team_member));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.list_members);
        // Three avatars per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FansAdapter(this);
        list.setAdapter(adapter);

        getMembers();
    }

    private void getMembers() {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("group_id", groupId);
        // The chat id is sent as "chat_group_id", a different name from the "group_chat_id" extra
        // it was read from.
        param.put("chat_group_id", groupChatId);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.trackapp.example/v4/track/get-teaminfo", param,
                FanData.class, new BaseRequest<FanData>() {
                    @Override
                    public void requestSucceed(FanData result) throws Exception {
                        // A null reply is dropped without a message, as is a network failure
                        // below.
                        if (result == null) {
                            return;
                        }
                        // Code 0 with a list fills the grid; any other reply, including code 0
                        // with no list, toasts the server's msg.
                        if (result.code == 0 && result.getData() != null) {
                            adapter.setFans(FansVm.transform(result.getData()));
                            // The count is the number of rows returned, so 4 members give the
                            // count string formatted with 4; an empty list also shows the empty
                            // text.
                            tvTitle.setText(getString(R.string.team_member_count, result.getData().size()));
                            tvNone.setVisibility(result.getData().isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            MyToast.makeText(context, result.msg);
                        }
                    }

                    @Override
                    public void requestFailed() {
                    }
                });
    }
}
