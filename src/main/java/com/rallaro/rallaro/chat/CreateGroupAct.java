/*
 * Edit form for an existing group. The launching screen passes the id, name and description as
 * extras, and onCreate fills the fields from them. save() checks the input, posts all fields to
 * the backend and, only on a success code, announces the change and closes. The save button is the
 * single way to send the request, and it stays disabled while a request is in flight.
 */
package com.rallaro.rallaro.chat;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActCreateGroupBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UpdateGroupEvent;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Group settings, opened by the group's creator from GroupMainAct: edits the group's name, its
 * short name (the text of the group's round avatar) and its description. A saved edit is posted
 * as UpdateGroupEvent, which the group screen, the chat and the contacts list pick up.
 */
public class CreateGroupAct extends BaseActivity {

    private ActCreateGroupBinding binding;
    private String groupId;

    /**
     * These extra keys must match the ones onCreate reads. The short name is not passed; it is
     * derived from the name instead.
     */
    public static void lanuch(Activity context, String groupId, String groupName, String description) {
        Intent intent = new Intent(context, CreateGroupAct.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_description", description);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_create_group);
        StatuesBarUtil.setStatuesBar(this);

        // Missing extras come back null, and a null or empty name leaves the short-name field
        // blank.
        groupId = getIntent().getStringExtra("group_id");
        String name = getIntent().getStringExtra("group_name");
        String description = getIntent().getStringExtra("group_description");

        binding.tvTitle.setText(getString(R.string.group_setting));
        binding.etGroupName.setText(name);
        if (!TextUtils.isEmpty(name)) {
            // Pre-fills the short name with the name's first character; for example "Runners"
            // gives "R".
            binding.etFirstName.setText(name.substring(0, 1));
        }
        binding.etDescription.setText(description);

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final String name = binding.etGroupName.getText().toString().trim();
        final String first = binding.etFirstName.getText().toString().trim();
        final String description = binding.etDescription.getText().toString().trim();
        // Name and short name are required, but the description may be empty and is then sent as
        // "".
        if (TextUtils.isEmpty(name)) {
            MyToast.makeText(context, getString(R.string.group_name_empty));
            return;
        }
        if (TextUtils.isEmpty(first)) {
            MyToast.makeText(context, getString(R.string.group_first_name_empty));
            return;
        }

        Map<String, String> param = new HashMap<>();
        // groupId comes only from the launching intent. The request carries all four fields, even
        // ones left unchanged.
        param.put("group_id", groupId);
        param.put("group_name", name);
        param.put("first_name", first);
        param.put("group_description", description);
        // Disabled until the request answers, so repeated taps cannot send the same update twice;
        // both callbacks enable it again.
        binding.btnSave.setEnabled(false);
        GNetFactory.getInstance().jsonPostFile(context, "https://api.example/v1/user/update-group", param,
                TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                    @Override
                    public void requestSucceed(TrackDeleteBean result) throws Exception {
                        binding.btnSave.setEnabled(true);
                        // A null result only re-enables the button: no message, no event, and the
                        // screen stays open.
                        if (result == null) {
                            return;
                        }
                        // Code 0 means success: the optional server message is shown, then the
                        // trimmed values are posted and the screen closes.
                        if (result.code == 0) {
                            if (result.data != null && !TextUtils.isEmpty(result.data.info)) {
                                MyToast.makeText(context, result.data.info);
                            }
                            EventBus.getDefault().post(new UpdateGroupEvent(name, first, description));
                            MobclickAgent.onEvent(context, "Group_update");
                            finish();
                        } else {
                            // Any other code shows the server's msg and keeps the screen open for
                            // another try.
                            MyToast.makeText(context, result.msg);
                        }
                    }

                    @Override
                    public void requestFailed() {
                        // A failed request only re-enables the button; this callback shows no
                        // message.
                        binding.btnSave.setEnabled(true);
                    }
                });
    }
}
