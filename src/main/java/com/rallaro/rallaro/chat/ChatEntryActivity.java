package com.rallaro.rallaro.chat;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.NotifyAct;
import com.rallaro.rallaro.chat.adapter.ConvAdapter;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.chat.event.FriendMoreEvent;
import com.rallaro.rallaro.chat.event.LCIMIMTypeMessageEvent;
import com.rallaro.rallaro.chat.event.WillChatEvent;
import com.rallaro.rallaro.chat.vms.ConvVM;
import com.rallaro.rallaro.databinding.ActivityChatEntryBinding;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.UnReadMessageBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatEntryActivity extends BaseActivity {

    private ActivityChatEntryBinding binding;
    private ConvAdapter adapter;
    private Realm realm;
    private BottomDialog bottomDialog;
    private ConvVM curClickConv;
    private UnReadMessageBean readMessageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_entry);

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.ivContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent intent = new Intent(context, LoginAct.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "Login_home");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, ContactsActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getContext(), "ChatEntryActivity_contacts");
                }
            }
        });
        realm = Realm.getDefaultInstance();
        adapter = new ConvAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.listContacts.setLayoutManager(llm);
        binding.listContacts.setAdapter(adapter);

        binding.ivNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLittleGapper();
            }

        });
        initBackground();
    }

    private void initBackground() {
        if (GApp.getUser(context) != null) {
            String pic = "http://api.travelapp.example" + GApp.getUser(context).data.user.background_img;
            String local_path = SharedUtil.getCommon(context, "local_path");
            if (FileUtil.isFileExit(local_path) && !TextUtils.isEmpty(GApp.getUser(context).data.user.background_img) && GApp.getUser(context).data.user.background_img.startsWith("/uploads")) {
                pic = "file://" + SharedUtil.getCommon(context, "local_path");
            }
            Glide.with(ChatEntryActivity.this)
                    .load(pic)
                    .into(binding.ivBg);
        }

    }

    /**
     * 跳转到小个派
     */
    private void navigateToLittleGapper() {
        Intent intent = new Intent(getContext(), NotifyAct.class);
        intent.putExtra("readMessageBean", readMessageBean);
        if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            intent.putExtra("id", GApp.getUser(getContext()).data.user.id);
        } else {
            intent.putExtra("id", -1);
        }
        startActivity(intent);
        MobclickAgent.onEvent(getContext(), "ChatEntryActivity_gapper");
    }

    /**
     * 得到未读消息数量
     */
    private void getMessage() {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("uid", String.valueOf(GApp.getUser(this.getContext()).data.user.id));
        GNetFactory.getInstance().jsonPostFile(this.getContext(), "http://api.travelapp.example/push/getunread", params, UnReadMessageBean.class, new BaseRequest<UnReadMessageBean>() {
            @Override
            public void requestSucceed(UnReadMessageBean result) throws Exception {
                if (result != null) {
                    readMessageBean = result;
                    int total = result.data.achievement_unread + result.data.activity_unread
                            + result.data.essay_unread
                            + result.data.notify_unread + result.data.medal_unread;
                    if (total > 0) {
                        binding.tvUnread.setVisibility(View.VISIBLE);
                        binding.tvUnread.setText(String.valueOf(total));
                    } else {
                        binding.tvUnread.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        initConvs();

        if (!TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
            if (GApp.getUser(getContext()) == null) {
                finish();
            } else {
                getMessage();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void initConvs() {
        RealmResults<IMConversation> convs = realm.where(IMConversation.class).findAll();

        List<ConvVM> convVMList = ConvVM.transform(convs);
        Iterator<ConvVM> it = convVMList.iterator();
        // Team group chats are not listed here
        while (it.hasNext()) {
            ConvVM convVM = it.next();
            if (!TextUtils.isEmpty(convVM.conversation.get().getGroupName())
                    && convVM.conversation.get().getGroupName().equals("组队群聊")) {
                it.remove();
            }
        }
        adapter.setConvVMList(convVMList);

    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(LCIMIMTypeMessageEvent messageEvent) {
        Map<String, Object> attrs = null;
        if (messageEvent.message instanceof AVIMTextMessage) {
            attrs = ((AVIMTextMessage) messageEvent.message).getAttrs();
        } else if (messageEvent.message instanceof AVIMImageMessage) {
            attrs = ((AVIMImageMessage) messageEvent.message).getAttrs();
        } else if (messageEvent.message instanceof AVIMLocationMessage) {
            attrs = ((AVIMLocationMessage) messageEvent.message).getAttrs();
        } else if (messageEvent.message instanceof AVIMAudioMessage) {
            attrs = ((AVIMAudioMessage) messageEvent.message).getAttrs();
        }
        if (attrs == null || attrs.get("group_chat_id") == null) {
            initConvs();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(FriendMoreEvent friendMoreEvent) {
        final ConvVM convVM = friendMoreEvent.convVM;
        if (bottomDialog == null || !convVM.conversation.get().getFriendId().equals(bottomDialog.getTag())) {
            bottomDialog = BottomDialog.create(getSupportFragmentManager());
            bottomDialog.setLayoutRes(R.layout.layout_bottom_conv);
            bottomDialog.setTag(convVM.conversation.get().getFriendId());
            bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                @Override
                public void bindView(View v) {
                    TextView btn_delete = (TextView) v.findViewById(R.id.btn_delete);
                    View view_delete = v.findViewById(R.id.view_delete);
                    if (convVM.conversation.get().isGroupChat()) {
                        btn_delete.setVisibility(View.GONE);
                        view_delete.setVisibility(View.GONE);
                    } else {
                        btn_delete.setVisibility(View.VISIBLE);
                        view_delete.setVisibility(View.VISIBLE);
                    }
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            showDeleteFriendDialog(convVM);
                        }
                    });
                    v.findViewById(R.id.btn_delete_conv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            deleteConv(convVM);
                        }
                    });
                    v.findViewById(R.id.btn_spam).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            spam(convVM);
                        }
                    });
                    TextView btn_block = (TextView) v.findViewById(R.id.btn_block);
                    if (convVM.isBlock.get()) {
                        btn_block.setText(getString(R.string.unblock));
                    } else {
                        btn_block.setText(getString(R.string.block));
                    }
                    v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                        }
                    });
                    btn_block.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            dealWithBlock(convVM);
                        }
                    });
                }
            });
            bottomDialog.show();
        }
    }

    private void deleteConv(ConvVM convVM) {
        String convId = convVM.conversation.get().getConversationId();
        realm.beginTransaction();
        realm.where(IMConversation.class)
                .equalTo("conversationId", convId)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
        initConvs();
        MyToast.makeText(context, getString(R.string.delete_conv_success));
    }

    private void dealWithBlock(final ConvVM convVM) {
        Map<String, String> params = new HashMap<>();
        if (!convVM.conversation.get().isGroupChat()) {
            params.put("user_id", convVM.conversation.get().getFriendId());
            GNetFactory.getInstance().jsonPostFile(ChatEntryActivity.this, "http://api.travelapp.example/v1/user/shield",
                    params, BaseResult.class, new BaseRequest<BaseResult>() {
                        @Override
                        public void requestSucceed(BaseResult result) throws Exception {
                            if (result.code == 0) {
                                convVM.isBlock.set(!convVM.isBlock.get());
                            }
                            if (convVM.isBlock.get()) {
                                MyToast.makeText(context, getString(R.string.block_success));
                            } else {
                                MyToast.makeText(context, getString(R.string.unblock_success));
                            }
                            Realm realm = Realm.getDefaultInstance();
                            IMConversation conversation = realm.where(IMConversation.class)
                                    .equalTo("isGroupChat", false)
                                    .equalTo("friendId", convVM.conversation.get().getFriendId())
                                    .findFirst();
                            if (conversation != null) {
                                realm.beginTransaction();
                                conversation.setBlock(convVM.isBlock.get());
                                realm.commitTransaction();
                            }
                            realm.close();
                        }

                        @Override
                        public void requestFailed() {
                        }
                    });
        } else {
            params.put("group_id", convVM.conversation.get().getGroupId());
            GNetFactory.getInstance().jsonPostFile(context, "http://api.travelapp.example/v1/user/group-shield", params,
                    TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                        @Override
                        public void requestSucceed(TrackDeleteBean result) throws Exception {
                            if (result != null) {
                                if (result.code == 0) {
                                    MyToast.makeText(context, result.data.info);
                                    if (result.data.is_shield == 1) {
                                        convVM.isBlock.set(true);
                                    } else {
                                        convVM.isBlock.set(false);
                                    }
                                    Realm realm = Realm.getDefaultInstance();
                                    IMConversation conversation = realm.where(IMConversation.class)
                                            .equalTo("isGroupChat", true)
                                            .equalTo("groupId", convVM.conversation.get().getGroupId())
                                            .findFirst();
                                    if (conversation != null) {
                                        realm.beginTransaction();
                                        conversation.setBlock(convVM.isBlock.get());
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
    }

    private void showDeleteFriendDialog(final ConvVM convVM) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.layout_delete_friend, false)
                .build();
        if (materialDialog.getCustomView() != null) {
            materialDialog.getCustomView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    deleteFriend(convVM);
                }
            });
            materialDialog.getCustomView().findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }
        materialDialog.show();
    }

    private void deleteFriend(final ConvVM convVM) {
        Logger.d("delete friend");
        Map<String, String> params = new HashMap<>();
        final String userId = convVM.conversation.get().getFriendId();
        params.put("user_id", userId);
        GNetFactory.getInstance().jsonPostFile(this, "http://api.travelapp.example/v1/user/delete-friend", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                if (result.code == 0) {
                    Realm realm = Realm.getDefaultInstance();
                    IMConversation conversation = realm.where(IMConversation.class)
                            .equalTo("isGroupChat", false)
                            .equalTo("friendId", userId)
                            .findFirst();
                    if (conversation != null) {
                        realm.beginTransaction();
                        conversation.deleteFromRealm();
                        realm.commitTransaction();
                    }
                    realm.close();
                    MyToast.makeText(context, getString(R.string.delete_success));
                    initConvs();
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    private void spam(ConvVM convVM) {
        Map<String, String> params = new HashMap<>();
        params.put("reported_id", convVM.conversation.get().getFriendId());
        GNetFactory.getInstance().jsonPostFile(this, "http://api.travelapp.example/v1/user/report", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                if (result.code == 0) {
                    MyToast.makeText(context, getString(R.string.spam_success));
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(WillChatEvent willChatEvent) {
        curClickConv = willChatEvent.convVM;
        if (curClickConv != null) {
            IMConversation imConversation = curClickConv.conversation.get();
            if (imConversation.isBlock()) {
                showUnblockDialog();
            } else {
                if (!imConversation.isGroupChat()) {
                    ChatActivity.startPrivateChat(this, imConversation.getFriendId(),
                            imConversation.getName(), imConversation.getImage(), imConversation.getLevel());
                } else {
                    List<String> list = new ArrayList<String>();
                    if (!TextUtils.isEmpty(imConversation.getMembers())) {
                        String mem[] = imConversation.getMembers().split(",");
                        for (String users : mem) {
                            list.add(users);
                        }
                    }
                    if (TextUtils.isEmpty(imConversation.getGroupChatId())) {
                        ChatActivity.startGroupChat(this,
                                true,
                                imConversation.getGroupId(),
                                imConversation.getFriendId(),
                                imConversation.getConversationId(), imConversation.getGroupName(),
                                list);
                    } else {
                        ChatActivity.startTeamChat(this,
                                imConversation.getGroupId(),
                                imConversation.getGroupChatId(),
                                imConversation.getFriendId(),
                                imConversation.getConversationId(), imConversation.getGroupName(),
                                list);
                    }
                }
            }
            MobclickAgent.onEvent(context, "Main_notice_chat");
        }
    }

    private void showUnblockDialog() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this).customView(R.layout.layout_unblock, false)
                .build();
        if (materialDialog.getCustomView() != null) {
            materialDialog.getCustomView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    handleUnblock();
                }
            });
            materialDialog.getCustomView().findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        }
        materialDialog.show();
    }

    private void handleUnblock() {
        if (curClickConv != null) {
            final IMConversation conversation = curClickConv.conversation.get();
            Map<String, String> params = new HashMap<>();
            if (!conversation.isGroupChat()) {
                final String userId = conversation.getFriendId();
                params.put("user_id", userId);
                GNetFactory.getInstance().jsonPostFile(ChatEntryActivity.this, "http://api.travelapp.example/v1/user/shield",
                        params, BaseResult.class, new BaseRequest<BaseResult>() {
                            @Override
                            public void requestSucceed(BaseResult result) throws Exception {
                                if (result.code == 0) {
                                    curClickConv.isBlock.set(false);
                                    MyToast.makeText(context, getString(R.string.unblock_success));
                                    String userId = curClickConv.conversation.get().getFriendId();
                                    realm.beginTransaction();
                                    IMConversation imConversation = realm.where(IMConversation.class)
                                            .equalTo("friendId", userId)
                                            .equalTo("isGroupChat", false)
                                            .findFirst();
                                    if (imConversation != null) {
                                        imConversation.setBlock(false);
                                    }
                                    realm.commitTransaction();
                                } else {
                                    MyToast.makeText(context, result.msg);
                                }
                            }

                            @Override
                            public void requestFailed() {
                            }
                        });
            } else {
                final String groupId = conversation.getGroupId();
                params.put("group_id", groupId);
                GNetFactory.getInstance().jsonPostFile(context, "http://api.travelapp.example/v1/user/group-shield", params,
                        TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                            @Override
                            public void requestSucceed(TrackDeleteBean result) throws Exception {
                                if (result != null) {
                                    if (result.code == 0) {
                                        MyToast.makeText(context, result.data.info);
                                        curClickConv.isBlock.set(false);
                                        Realm realm = Realm.getDefaultInstance();
                                        IMConversation conversation = realm.where(IMConversation.class)
                                                .equalTo("isGroupChat", true)
                                                .equalTo("groupId", groupId)
                                                .findFirst();
                                        if (conversation != null) {
                                            realm.beginTransaction();
                                            conversation.setBlock(false);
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
        }
    }
}
