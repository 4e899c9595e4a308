/*
 * Runs the chat screen for private, group and team conversations. onCreate reads the intent
 * extras, builds a ChatPresenter, wires the buttons and opens the IM client for the logged-in
 * user; only a successful open calls presenter.start, and the presenter later calls back into
 * onConversationGet, setMessageList and appendMessageList. Outgoing text, audio, image and
 * location messages share one attribute layout and are added to the adapter with status 2 before
 * presenter.sendMessage is called. A bottom container holds either a voice or a photo capture
 * fragment, toggled by the buttons and by keyboard state reported through a ResizeLayout listener.
 * EventBus events, received between onStart and onStop, and activity results chain capture,
 * compression, the sticker editor and sending together.
 */
package com.rallaro.rallaro.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bumptech.glide.Glide;
import com.selsatec.uikit.ResizeLayout;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.act.new_track.TeamMemberAct;
import com.rallaro.rallaro.base.MrFragment;
import com.rallaro.rallaro.chat.adapter.MessageAdapter;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.chat.event.CancelRecordEvent;
import com.rallaro.rallaro.chat.event.LCIMIMTypeMessageEvent;
import com.rallaro.rallaro.chat.event.OpenGallery;
import com.rallaro.rallaro.chat.event.OpenSystemCamera;
import com.rallaro.rallaro.chat.event.SendAudioEvent;
import com.rallaro.rallaro.chat.event.SendImageEvent;
import com.rallaro.rallaro.chat.handler.LChatKit;
import com.rallaro.rallaro.chat.vms.MessageModel;
import com.rallaro.rallaro.databinding.ActivityChatBinding;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.OnMapLocationClick;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UpdateGroupEvent;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen controller that also acts as the presenter's view and as the map-location click listener
 * handed to the message adapter's constructor.
 */
public class ChatActivity extends BaseActivity implements ChatContract.View, OnMapLocationClick {

    /**
     * Keyboard state, written only by resizeListener and starting as CLOSE in onCreate; the click
     * handlers and onBackPressed read it to decide whether to hide the keyboard first.
     */
    public enum KeyBoardStatus {
        OPEN, CLOSE
    }

    private static final String TAG = ChatActivity.class.getSimpleName();
    private ActivityChatBinding binding;
    private LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;
    private KeyBoardStatus keyBoardStatus;
    /**
     * From key_isgroup; it picks the ChatPresenter constructor and decides whether group_name and
     * conversion_id go into outgoing message attributes.
     */
    private boolean isGroup;
    /**
     * From get_groupid, set only by the second startGroupChat overload; when true, onCreate uses
     * the ChatPresenter constructor that takes an extra boolean.
     */
    private boolean getgroupId;
    /**
     * Starts as the "conversionId" extra, which the private-chat starters never set, and is
     * replaced in onConversationGet; incoming message events are matched against it.
     */
    private String convId;
    private String chatName;
    /**
     * Assigned only in setPresenter; onCreate discards the ChatPresenter it constructs, so this
     * stays null unless setPresenter is called.
     */
    private ChatContract.Presenter presenter;
    private Handler handler;
    private UserInfo.Users user;
    /**
     * Set only from the result of request 100; when non-empty it is returned to the caller as the
     * "name" extra on back or finish.
     */
    private String name;
    /**
     * From team_chat; when true the member button is shown and tapping the title does nothing.
     */
    private boolean teamChat;
    private String groupId;
    /**
     * When non-empty it is added to every outgoing message as group_chat_id and enables the team
     * analytics events.
     */
    private String groupChatId;
    private List<String> userList;
    private int level;
    private String avatar;
    /**
     * From from_track; when true, leaving the screen also starts NewTrackActV2.
     */
    private boolean from;

    /**
     * Keeps the id the presenter resolved, then tags it and asks for messages. The tag is added
     * here because onStart skips tagging while convId is still empty, as it is for private chats.
     */
    @Override
    public void onConversationGet(String conversationId) {
        convId = conversationId;
        LCIMNotificationUtils.addTag(convId);
        presenter.fetchMessages();
    }

    @Override
    public void setMessageList(List<MessageModel> messages) {
        binding.spLayout.setRefreshing(false);
        messageAdapter.setMessages(messages);
        // Only a full list replacement jumps to the newest message.
        scrollToBottom();
    }

    @Override
    public void appendMessageList(List<MessageModel> messages) {
        binding.spLayout.setRefreshing(false);
        messageAdapter.addMessages(messages);
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void clickMap(final String groupId, final String chatId, final String conversionId) {
        addTeam(groupId, chatId, conversionId);
    }

    /**
     * Asks the server to add the user to a team, identified by group_id and chat_group_id. Code 0
     * shows the info toast and opens the track screen, and code 203 toasts the message. Any other
     * code opens a dialog whose confirm calls quit-all-team and, if that returns 0, calls addTeam
     * again with the same ids. A null result or a failed request does nothing.
     */
    private void addTeam(final String groupId, final String chatId, final String conversionId) {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("group_id", groupId);
        param.put("chat_group_id", chatId);
        GNetFactory.getInstance().jsonPostFile(context, "http://api.trackapp.example/v4/track/add-team", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
            @Override
            public void requestSucceed(TrackDeleteBean result) throws Exception {
                if (result != null) {
                    // Only code 0 counts as joined; result.data.info is read only on this path.
                    if (result.code == 0) {
                        MyToast.makeText(context, result.data.info);
                        //回到轨迹线页面
                        NewTrackActV2.lanuch(ChatActivity.this, groupId, chatId, conversionId);
                    } else if (result.code == 203) {
                        MyToast.makeText(context, result.msg);
                    } else {
                        // Every code other than 0 and 203 reaches this dialog, so a retry that
                        // fails the same way opens it again.
                        final SaveTrackDialog dialog = new SaveTrackDialog();
                        dialog.setData(context.getString(R.string.quit_team_notice), context.getString(R.string.sure), new SaveTrackDialog.CallBack() {
                            @Override
                            public void confirmClick() {
                                // This request carries no parameters; the server only needs the
                                // current session.
                                GNetFactory.getInstance().jsonGetAES(context, "http://api.trackapp.example/v4/track/quit-all-team", null, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                    @Override
                                    public void requestSucceed(TrackDeleteBean result) throws Exception {
                                        if (result != null) {
                                            if (result.code == 0) {
                                                // Recursive retry: after leaving all teams the
                                                // original join runs again from the top.
                                                addTeam(groupId, chatId, conversionId);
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
                            public void noClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "");
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });

    }

    /**
     * Starts a one-to-one chat with no result returned; FLAG_ACTIVITY_NEW_TASK lets the caller be
     * a non-activity Context. get_groupid, group_id and team_chat are left unset, so they default
     * to false or null in onCreate.
     */
    public static void startPrivateChat(Context context, String userId, String name, String avatar, int level) {

        Intent intent = new Intent();
        intent.putExtra("key_userid", userId);
        intent.putExtra("key_isgroup", false);
        intent.putExtra("key_name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("level", level);
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but also passes from_track so that closing the chat opens the
     * track screen.
     */
    public static void startPrivateChat(Context context, String userId, String name, String avatar, int level, boolean from) {

        Intent intent = new Intent();
        intent.putExtra("key_userid", userId);
        intent.putExtra("key_isgroup", false);
        intent.putExtra("key_name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("level", level);
        intent.putExtra("from_track", from);
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a group chat for result with request code 100, which lets a rename come back as the
     * "name" extra. userList is cast to Serializable, so the list passed in must implement it, as
     * ArrayList does.
     */
    public static void startGroupChat(Activity context, String GroupId, String create_id, String conversionId, String name, List<String> userList) {
        Intent intent = new Intent();
        intent.putExtra("group_id", GroupId);
        intent.putExtra("key_userid", create_id);
        intent.putExtra("key_isgroup", true);
        intent.putExtra("conversionId", conversionId);
        intent.putExtra("key_name", name);
        intent.putExtra("user_list", (Serializable) userList);
        intent.setClass(context, ChatActivity.class);
        context.startActivityForResult(intent, 100);
    }

    /**
     * Team variant: adds group_chat_id, which tags outgoing messages, and team_chat, which shows
     * the member button. It also returns results under request code 100.
     */
    public static void startTeamChat(Activity context, String GroupId, String chatId, String create_id, String conversionId, String name, List<String> userList) {
        Intent intent = new Intent();
        intent.putExtra("group_id", GroupId);
        intent.putExtra("key_userid", create_id);
        intent.putExtra("group_chat_id", chatId);
        intent.putExtra("key_isgroup", true);
        intent.putExtra("team_chat", true);
        intent.putExtra("conversionId", conversionId);
        intent.putExtra("key_name", name);
        intent.putExtra("user_list", (Serializable) userList);
        intent.setClass(context, ChatActivity.class);
        context.startActivityForResult(intent, 100);
    }

    /**
     * Group variant that sets get_groupid so that onCreate uses the alternate ChatPresenter
     * constructor; team_chat stays false.
     */
    public static void startGroupChat(Activity context, boolean getgroupId, String GroupId, String create_id, String conversionId, String name, List<String> userList) {
        Intent intent = new Intent();
        intent.putExtra("group_id", GroupId);
        intent.putExtra("get_groupid", getgroupId);
        intent.putExtra("key_userid", create_id);
        intent.putExtra("conversionId", conversionId);
        intent.putExtra("key_isgroup", true);
        intent.putExtra("key_name", name);
        intent.putExtra("user_list", (Serializable) userList);
        intent.setClass(context, ChatActivity.class);
        context.startActivityForResult(intent, 100);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        handler = new Handler();
        groupId = getIntent().getStringExtra("group_id");
        groupChatId = getIntent().getStringExtra("group_chat_id");
        // The adapter gets this activity twice, as the context and as a second listener argument,
        // before any view exists, so it must not touch views when it is built.
        messageAdapter = new MessageAdapter(this, this);
        keyBoardStatus = KeyBoardStatus.CLOSE;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat);
        // The keyboard state machine depends on this listener; without it keyBoardStatus would
        // stay CLOSE for good.
        binding.layoutResize.setOnResizeListener(resizeListener);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.listMessages.setLayoutManager(layoutManager);
        binding.listMessages.setAdapter(messageAdapter);
        // On API 23 and up this checks the storage write permission, not the camera permission.
        // When it is missing, the request goes out and onRequestPermissionsResult repeats
        // handleCameraClick once access is granted.
        binding.btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        getCameraPermiss(REQUEST_RECORD_CAMERA_PERMISSIONS);
                    } else {
                        //用户已经准许该权限
                        handleCameraClick();
                    }
                } else {
                    handleCameraClick();
                }
            }
        });
        // Voice needs RECORD_AUDIO; a grant arrives under REQUEST_RECORD_AUDIO_PERMISSIONS and
        // re-runs handleVoiceClick.
        binding.btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        getAudioPermiss(REQUEST_RECORD_AUDIO_PERMISSIONS);
                    } else {
                        //用户已经准许该权限
                        handleVoiceClick();
                    }
                } else {
                    handleVoiceClick();
                }
            }
        });
        // The location button asks for no permission here; picking a place is handled by
        // MapActivity.
        binding.btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLocationClick();
            }
        });


        if (getIntent() != null) {
            isGroup = getIntent().getBooleanExtra("key_isgroup", false);
            chatName = getIntent().getStringExtra("key_name");
            getgroupId = getIntent().getBooleanExtra("get_groupid", false);
            convId = getIntent().getStringExtra("conversionId");
            level = getIntent().getIntExtra("level", 0);
            avatar = getIntent().getStringExtra("avatar");
            teamChat = getIntent().getBooleanExtra("team_chat", false);
            from = getIntent().getBooleanExtra("from_track", false);
            binding.tvChatName.setText(chatName);
            // Peer id for private chats, or the creator id for groups; only the private path uses
            // it, for the presenter and for the profile link.
            final String friendId = getIntent().getStringExtra("key_userid");


            // There are three presenter constructors: a group chat with or without get_groupid,
            // and a private chat that passes the peer's name, avatar and level.
            if (isGroup) {
                userList = (List<String>) getIntent().getSerializableExtra("user_list");
                if (!getgroupId) {
                    // The group presenter receives the current user's id from GApp, while
                    // initClient reads the user from SharedDataUtil.
                    new ChatPresenter(this, groupId, convId, String.valueOf(GApp.getUser(context).data.user.id), userList,
                            chatName, isGroup);
                } else {
                    new ChatPresenter(this, groupId, true, convId, String.valueOf(GApp.getUser(context).data.user.id), userList,
                            chatName, isGroup);
                }
            } else {
                new ChatPresenter(this, friendId, chatName, avatar, level);
            }
            // Tapping the title opens a profile for private chats and the group page for plain
            // groups; team chats ignore the tap.
            binding.tvChatName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isGroup) {
                        PersonalCenterActivity.viewProfile(getContext(), friendId);
                    } else {
                        if (!teamChat) {
                            GroupMainAct.lanuch(ChatActivity.this, groupId);
                        }
                    }
                }
            });
            if (teamChat) {
                binding.chatMember.setVisibility(View.VISIBLE);
                // Clears all four compound drawables of the title, in keeping with the title doing
                // nothing on tap in team chats.
                binding.tvChatName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            binding.chatMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member list opens with the team's group id and its group chat id.
                    TeamMemberAct.lanuch(context, groupId, groupChatId);
                }
            });
            // Runs after the click listeners are set. It also fills the user field, and every send
            // method dereferences that field, so sending before a successful login lookup would
            // fail.
            initClient();
            binding.btnSendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendTextMessage();
                }
            });
            // Pulling down uses the adapter's getLstMsg entry, its id and timestamp, as the paging
            // anchor. With no such message the spinner is stopped at once, because nothing would
            // call appendMessageList to stop it.
            binding.spLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (messageAdapter != null && messageAdapter.getLstMsg() != null) {
                        presenter.loadMoreMessages(messageAdapter.getLstMsg().getMessageId(),
                                messageAdapter.getLstMsg().getTimestamp());
                    } else {
                        binding.spLayout.setRefreshing(false);
                    }
                }
            });
            // Matches the last branch of onBackPressed and also logs an analytics event, but
            // unlike that method it skips the keyboard and panel checks.
            binding.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(name)) {
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        setResult(RESULT_OK, intent);
                    }
                    if (from) {
                        Intent intent = new Intent(context, NewTrackActV2.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "Tracking_team_chat_back");
                    }
                    finish();
                }
            });
        } else {
            LOG.d(false, TAG, "must specify intent");
        }
    }

    /**
     * Moves to the last adapter position, item count minus one, with zero offset, so the newest
     * message sits at the top edge of the viewport.
     */
    private void scrollToBottom() {
        if (layoutManager != null && messageAdapter != null) {
            layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, 0);
        }
    }


    /**
     * Does nothing for empty input. The message is shown at once with status 2 and then handed to
     * the presenter, and the field is cleared last. In a private chat the attributes carry
     * isGroupMessage 0, an empty group_name and no conversion_id.
     */
    private void sendTextMessage() {
        if (!TextUtils.isEmpty(binding.etChat.getText())) {
            String content = binding.etChat.getText().toString();
            AVIMTextMessage textMessage = new AVIMTextMessage();
            textMessage.setText(content);
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("nickName", user.uname);
            attrs.put("avatar", user.avatar);
            attrs.put("uid", user.id);
            // Groups are flagged 1 and private chats 0, so receivers can tell them apart without
            // looking at the conversation.
            attrs.put("isGroupMessage", isGroup ? 1 : 0);
            attrs.put("group_id", groupId);
            attrs.put("group_name", isGroup ? chatName : "");
            attrs.put("level", level);
            if (isGroup) {
                attrs.put("conversion_id", convId);
            }
            if (!TextUtils.isEmpty(groupChatId)) {
                attrs.put("group_chat_id", groupChatId);
            }
            textMessage.setAttrs(attrs);

            MessageModel model = MessageModel.transform(textMessage);
            model.setStatus(2);
            messageAdapter.addMessage(model);
            scrollToBottom();
            presenter.sendMessage(model);
            binding.etChat.setText("");
        }
    }

    /**
     * Builds the audio message from the recorded file. If the constructor throws IOException, the
     * stack trace is printed and nothing is shown or sent. The team audio analytics event fires
     * only when groupChatId is set.
     */
    private void sendAudioMessage(File file) {
        try {
            Logger.d(file.getAbsolutePath());
            AVIMAudioMessage message = new AVIMAudioMessage(file.getAbsoluteFile());

            Map<String, Object> attrs = new HashMap<>();
            attrs.put("nickName", user.uname);
            attrs.put("avatar", user.avatar);
            attrs.put("uid", user.id);
            attrs.put("isGroupMessage", isGroup ? 1 : 0);
            attrs.put("group_id", groupId);
            attrs.put("group_name", isGroup ? chatName : "");
            attrs.put("level", level);
            if (isGroup) {
                attrs.put("conversion_id", convId);
            }
            if (!TextUtils.isEmpty(groupChatId)) {
                attrs.put("group_chat_id", groupChatId);
            }
            message.setAttrs(attrs);
            MessageModel model = MessageModel.transform(message);
            model.setStatus(2);
            messageAdapter.addMessage(model);
            scrollToBottom();
            presenter.sendMessage(model);
            if (!TextUtils.isEmpty(groupChatId)) {
                MobclickAgent.onEvent(context, "Tracking_team_audio");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as sendAudioMessage for an image path, normally the sticker editor's output. On
     * IOException only a log line is written and no bubble is added.
     */
    private void sendImageMessage(String filePath) {
        try {
            AVIMImageMessage imageMessage = new AVIMImageMessage(filePath);
            Map<String, Object> attrs = new HashMap<>();

            attrs.put("nickName", user.uname);
            attrs.put("avatar", user.avatar);
            attrs.put("uid", user.id);
            attrs.put("isGroupMessage", isGroup ? 1 : 0);
            attrs.put("group_id", groupId);
            attrs.put("group_name", isGroup ? chatName : "");
            attrs.put("level", level);
            if (isGroup) {
                attrs.put("conversion_id", convId);
            }
            if (!TextUtils.isEmpty(groupChatId)) {
                attrs.put("group_chat_id", groupChatId);
            }
            imageMessage.setAttrs(attrs);
            MessageModel model = MessageModel.transform(imageMessage);
            model.setStatus(2);
            messageAdapter.addMessage(model);
            scrollToBottom();
            presenter.sendMessage(model);
            if (!TextUtils.isEmpty(groupChatId)) {
                MobclickAgent.onEvent(context, "Tracking_team_pic");
            }
        } catch (IOException e) {
            e.printStackTrace();
            LOG.d(false, TAG, "未获取到图片");
        }
    }

    /**
     * Counts as logged in only when userInfo, its data and data.user are all non-null.
     */
    private boolean checkUserLogin(UserInfo userInfo) {
        if (userInfo != null && userInfo.data != null && userInfo.data.user != null) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isAppended(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"));
    }

    /**
     * Reads the stored user, shows the avatar as a circle and opens the IM client with the user id
     * as the client id. presenter.start runs only when open reports no exception. If there is no
     * stored user, the user field stays null and the presenter is never started.
     */
    private void initClient() {
        UserInfo userInfo = SharedDataUtil.getUser(this);
        if (!checkUserLogin(userInfo)) {
            LOG.d(false, TAG, "user not login");
        } else {
            user = userInfo.data.user;
            String userAvatar = user.avatar;
            if (!isAppended(userAvatar)) {
                userAvatar = "http://api.trackapp.example" + userAvatar;
            }
            Glide.with(this).load(userAvatar).bitmapTransform(new CropCircleTransformation(this)).into(binding.avatarUser);
            String idStr = String.valueOf(userInfo.data.user.id);
            LChatKit.getInstance().open(idStr, new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        presenter.start();
                    } else {
                        LOG.d(false, TAG, "open failed" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * These request codes come back in onRequestPermissionsResult; 125 routes to voice and every
     * other code routes to the camera panel.
     */
    private static final int REQUEST_RECORD_CAMERA_PERMISSIONS = 124;
    private static final int REQUEST_RECORD_AUDIO_PERMISSIONS = 125;

    /**
     * Closes the keyboard and both capture panels before leaving for MapActivity. Request 28
     * returns the description, the coordinates and a thumbnail, which go to sendLocationMessage.
     */
    private void handleLocationClick() {
        if (keyBoardStatus.equals(KeyBoardStatus.OPEN)) {
            KeyboardUtil.hideKeyboard(binding.etChat);
        }
        showCapturePhoto(false);
        showCaptureVoice(false);
        binding.btnCamera.setSelected(false);
        binding.btnVoice.setSelected(false);
        binding.container.setVisibility(View.GONE);
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("key_name", chatName);
        startActivityForResult(intent, 28);
    }

    /**
     * Toggles the voice panel. With the keyboard open it hides the keyboard and selects voice, and
     * that selection stops OnSoftClose from hiding the container afterwards. With the keyboard
     * closed it swaps from camera to voice, turns voice off and hides the container, or shows the
     * container with voice.
     */
    private void handleVoiceClick() {
        if (keyBoardStatus.equals(KeyBoardStatus.OPEN)) {
            KeyboardUtil.hideKeyboard(binding.etChat);
            showCaptureVoice(true);
            binding.btnVoice.setSelected(true);
        } else {
            //keyboard close
            if (binding.btnCamera.isSelected()) {
                showCapturePhoto(false);
                showCaptureVoice(true);
                binding.btnVoice.setSelected(true);
                binding.btnCamera.setSelected(false);
            } else {
                if (binding.btnVoice.isSelected()) {
                    showCaptureVoice(false);
                    binding.btnVoice.setSelected(false);
                    binding.container.setVisibility(View.GONE);
                } else {
                    if (!binding.btnVoice.isSelected()) {
                        binding.container.setVisibility(View.VISIBLE);
                        showCaptureVoice(true);
                        binding.btnVoice.setSelected(true);
                    }
                }
            }

        }

    }

    /**
     * Mirror of handleVoiceClick for the photo panel. Selecting the camera button while the
     * keyboard closes keeps the container visible, and a second tap with the keyboard closed turns
     * the panel off.
     */
    private void handleCameraClick() {
        if (keyBoardStatus.equals(KeyBoardStatus.OPEN)) {
            KeyboardUtil.hideKeyboard(binding.etChat);
            showCapturePhoto(true);
            binding.btnCamera.setSelected(true);
        } else {
            //keyboard close
            if (binding.btnVoice.isSelected()) {
                showCaptureVoice(false);
                binding.btnVoice.setSelected(false);
                showCapturePhoto(true);
                binding.btnCamera.setSelected(true);
            } else {
                if (binding.btnCamera.isSelected()) {
                    showCapturePhoto(false);
                    binding.btnCamera.setSelected(false);
                    binding.container.setVisibility(View.GONE);
                } else {
                    if (!binding.btnCamera.isSelected()) {
                        binding.container.setVisibility(View.VISIBLE);
                        showCapturePhoto(true);
                        binding.btnCamera.setSelected(true);
                    }
                }
            }
        }

    }


    /**
     * Back steps down in layers: an open keyboard is hidden along with the container; a visible
     * container loses its fragment and both selections; only then does the screen return the
     * renamed "name" and finish, opening the track screen first when from is set.
     */
    @Override
    public void onBackPressed() {
        if (keyBoardStatus.equals(ChatActivity.KeyBoardStatus.OPEN)) {
            KeyboardUtil.hideKeyboard(binding.etChat);
            binding.container.setVisibility(View.GONE);
        } else {
            if (binding.container.getVisibility() == View.VISIBLE) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    binding.btnCamera.setSelected(false);
                    binding.btnVoice.setSelected(false);
                }
                binding.container.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(name)) {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                }
                if (from) {
                    Intent intent = new Intent(context, NewTrackActV2.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    /**
     * Translates ResizeLayout callbacks into keyBoardStatus, which is the only place it changes.
     */
    private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void OnSoftPop(int height) {
            LOG.d(false, TAG, "soft pop");
            keyBoardStatus = KeyBoardStatus.OPEN;
            onSoftOpen(height);
        }

        @Override
        public void OnSoftClose(int height) {
            LOG.d(false, TAG, "soft close");
            keyBoardStatus = KeyBoardStatus.CLOSE;
            // The container is hidden only when no capture panel is selected, so a keyboard that
            // closes because a panel button was tapped leaves the panel showing. The hide is
            // posted to the handler and runs after this callback returns.
            if (!binding.btnCamera.isSelected() && !binding.btnVoice.isSelected()) {
                LOG.d(false, TAG, "container set gone");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.container.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void OnSoftChangeHeight(int height) {
            Logger.d("soft height change");
        }
    };

    /**
     * The keyboard takes the panel's place, so any capture fragment is removed and both buttons
     * are deselected. The container is then sized to the reported keyboard height, so a panel
     * opened later fills the same space. Example: a height of 780 makes the container 780 px; a
     * negative height falls back to R.dimen.height_chat_container.
     */
    private void onSoftOpen(int height) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            binding.btnCamera.setSelected(false);
            binding.btnVoice.setSelected(false);
        }
        binding.container.setVisibility(View.VISIBLE);
        LOG.d(false, TAG, height + "");
        if (height < 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.container.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.height_chat_container);
            binding.container.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.container.getLayoutParams();
            params.height = height;
            LOG.d(false, TAG, height + "");
            binding.container.setLayoutParams(params);
        }
    }

    /**
     * Each show replaces the container with a fresh fragment tagged capture_audio; hiding removes
     * it by that tag with an asynchronous commit.
     */
    private void showCaptureVoice(boolean show) {
        if (show) {
            MrFragment fragment = CaptureVoiceFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "capture_audio").commit();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("capture_audio");
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * Like showCaptureVoice, but removal uses commitNow plus executePendingTransactions, so the
     * photo fragment is gone before the caller continues.
     */
    private void showCapturePhoto(boolean show) {
        if (show) {
            MrFragment fragment = CapturePhotoFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "capture_photo").commit();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("capture_photo");
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Only messages whose conversation id equals convId are added; while convId is empty every
     * incoming message is ignored. The message keeps the status that MessageModel.transform gives
     * it.
     */
    @Subscribe
    public void onEvent(LCIMIMTypeMessageEvent event) {
        if (!TextUtils.isEmpty(convId) && convId.equals(event.conversation.getConversationId())) {
            if (messageAdapter != null && event.message != null) {
                MessageModel model = MessageModel.transform(event.message);
                messageAdapter.addMessage(model);
                scrollToBottom();
            }
        }
    }

    /**
     * Recording was cancelled, so the voice panel is closed and nothing is sent.
     */
    @Subscribe
    public void onEvent(CancelRecordEvent cancelRecordEvent) {
        showCaptureVoice(false);
        binding.container.setVisibility(View.GONE);
        binding.btnVoice.setSelected(false);
    }

    /**
     * Updates the title only; chatName is unchanged, so outgoing group_name attributes keep the
     * old name.
     */
    @Subscribe
    public void onEvent(UpdateGroupEvent groupEvent) {
        binding.tvChatName.setText(groupEvent.name);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(convId)) {
            LCIMNotificationUtils.addTag(convId);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events are received between onStart and onStop, including while the screen is paused but
        // still visible.
        EventBus.getDefault().unregister(this);
        if (convId != null) {
            LCIMNotificationUtils.removeTag(convId);
        }
    }

    /**
     * A null audio file still closes the voice panel; only a non-null file is sent.
     */
    @Subscribe
    public void onEvent(final SendAudioEvent sendAudioEvent) {
        if (sendAudioEvent.audioFile != null) {
            sendAudioMessage(sendAudioEvent.audioFile);
        }
        showCaptureVoice(false);
        binding.btnVoice.setSelected(false);
        binding.container.setVisibility(View.GONE);

    }

    /**
     * Closes the photo panel at once, then 500 ms later compresses the chosen file and opens
     * StickerActivity under request 29. An empty path or a null compression result ends the chain
     * with nothing sent.
     */
    @Subscribe
    public void onEvent(final SendImageEvent sendImageEvent) {
        showCapturePhoto(false);
        binding.container.setVisibility(View.GONE);
        final String filepath = sendImageEvent.filePath;
        binding.btnCamera.setSelected(false);
        //停留一会儿
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(filepath)) {
                    File afterCompressed = ImageUtils.compressFile(getContext(),
                            new File(filepath), 1000);
                    if (afterCompressed != null) {
                        Intent intent = new Intent(getContext(), StickerActivity.class);
                        intent.putExtra("filepath", afterCompressed.getAbsolutePath());
                        startActivityForResult(intent, 29);
                    }
                }
            }
        }, 500);

    }

    /**
     * Closes the photo panel and, 500 ms later, launches the system camera through
     * dispatchTakePictureIntent.
     */
    @Subscribe
    public void onEvent(OpenSystemCamera openSystemCamera) {
        showCapturePhoto(false);
        binding.container.setVisibility(View.GONE);
        binding.btnCamera.setSelected(false);
        //停留一会儿
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchTakePictureIntent();
            }
        }, 500);
    }

    /**
     * Runs only if some app handles ACTION_IMAGE_CAPTURE. The output file is made first and kept
     * in fullScreenFile, because with EXTRA_OUTPUT the result for request 26 is read from that
     * file. If the file cannot be made, no camera is started.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                fullScreenFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
                return;
            }
            Logger.d(fullScreenFile.getAbsolutePath());
            Uri photoURI = Uri.fromFile(fullScreenFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 26);
        }
    }

    @Subscribe
    public void onEvent(OpenGallery openGallery) {
        showCapturePhoto(false);
        binding.container.setVisibility(View.GONE);
        binding.btnCamera.setSelected(false);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 27);
        }
    }

    /**
     * Requests 26 and 27 compress the image and pass it to the sticker editor (29), whose output
     * is sent as an image. Request 28 sends a location. Request 100 applies a rename from the
     * group page. Results not marked RESULT_OK are ignored, except that request 100 runs on any
     * result code whose data is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch except the camera one, including 100, is skipped when data is null.
        if (data != null || requestCode == 26) {
            // photo taken with the system camera
            if (requestCode == 26 && resultCode == RESULT_OK) {
                if (fullScreenFile != null && fullScreenFile.exists()) {
                    Logger.d(fullScreenFile.getAbsolutePath());
                    // Compresses the captured file; only a result that exists on disk goes to the
                    // sticker editor.
                    File afterCompressed = ImageUtils.compressFile(getContext(), fullScreenFile, 1000);
                    if (afterCompressed != null && afterCompressed.exists()) {
                        Logger.d(afterCompressed.getAbsolutePath());
                        Intent intent = new Intent(getContext(), StickerActivity.class);
                        intent.putExtra("filepath", afterCompressed.getAbsolutePath());
                        startActivityForResult(intent, 29);
                    }
                }
            }
            // photo picked from the gallery
            else if (requestCode == 27 && resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    InputStream is;
                    try {
                        is = getContentResolver().openInputStream(data.getData());
                        File afterCompressed = ImageUtils.compressFile(this, is, 1000);
                        if (afterCompressed != null) {
                            Intent intent = new Intent(getContext(), StickerActivity.class);
                            intent.putExtra("filepath", afterCompressed.getAbsolutePath());
                            startActivityForResult(intent, 29);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // location picked on the map
            else if (requestCode == 28 && resultCode == RESULT_OK) {
                if (data != null) {
                    String description = data.getStringExtra("key_description");
                    // A missing coordinate defaults to 0, so an answer without key_latitude sends
                    // latitude 0.
                    double latitude = data.getDoubleExtra("key_latitude", 0);
                    double longitude = data.getDoubleExtra("key_longitude", 0);
                    String imagePath = data.getStringExtra("key_thumbnail");
                    sendLocationMessage(description, latitude, longitude, imagePath);
                }
            }
            // image returned from the sticker editor
            else if (requestCode == 29 && resultCode == RESULT_OK) {
                if (data != null) {
                    String stickPath = data.getStringExtra("key_sticker");
                    sendImageMessage(stickPath);
                }
            } else if (requestCode == 100) {
                // Updates the title, then renames the first stored IMConversation whose group name
                // equals the old chatName, each inside its own Realm transaction. chatName changes
                // only for a non-empty name, so an empty name leaves it as it was.
                name = data.getStringExtra("name");
                binding.tvChatName.setText(name);
                Realm realm = Realm.getDefaultInstance();
                RealmResults<IMConversation> results = realm.where(IMConversation.class).findAll();
                for (IMConversation conversation : results) {
                    if (conversation.getGroupName().equals(chatName)) {
                        realm.beginTransaction();
                        conversation.setGroupName(name);
                        realm.commitTransaction();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(name)) {
                    chatName = name;
                }
                realm.close();
                return;
            }
        }

    }

    /**
     * Uses the shared attribute layout plus locationDesc, thumbnail_url and is_access 1, then
     * shows the message with status 2 and sends it.
     */
    private void sendLocationMessage(String description, double lati, double longi, String imagePath) {
        AVIMLocationMessage message = new AVIMLocationMessage();

        AVGeoPoint point = new AVGeoPoint();
        point.setLatitude(lati);
        point.setLongitude(longi);
        message.setLocation(point);

        Map<String, Object> attrs = new HashMap<>();
        attrs.put("nickName", user.uname);
        attrs.put("avatar", user.avatar);
        attrs.put("uid", user.id);
        attrs.put("isGroupMessage", isGroup ? 1 : 0);
        attrs.put("locationDesc", description);
        attrs.put("thumbnail_url", imagePath);
        attrs.put("group_id", groupId);
        attrs.put("group_name", isGroup ? chatName : "");
        attrs.put("is_access", 1);
        attrs.put("level", level);
        if (isGroup) {
            attrs.put("conversion_id", convId);
        }
        if (!TextUtils.isEmpty(groupChatId)) {
            attrs.put("group_chat_id", groupChatId);
        }
        message.setAttrs(attrs);

        MessageModel model = MessageModel.transform(message);
        model.setStatus(2);

        messageAdapter.addMessage(model);
        scrollToBottom();
        presenter.sendMessage(model);
        if (!TextUtils.isEmpty(groupChatId)) {
            MobclickAgent.onEvent(context, "Tracking_team_position");
        }
    }

    /**
     * Written by dispatchTakePictureIntent and read when request 26 returns; it keeps only the
     * latest capture target.
     */
    private File fullScreenFile;

    /**
     * Builds a prefix from a yyyyMMdd_HHmmss timestamp; File.createTempFile adds a unique part and
     * the .jpg suffix, so two shots in the same second still get separate files. When
     * getExternalFilesDir returns null, createTempFile uses the default temporary directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Requests RECORD_AUDIO under the given code only if it is not granted; the list decides
     * whether a request is made.
     */
    private void getAudioPermiss(int request) {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO)) {
            permissionsNeeded.add("record audio");
        }
        if (permissionsList.size() > 0) {
            //需要请求用户授权
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), request);
        }
    }

    /**
     * Same as getAudioPermiss, for WRITE_EXTERNAL_STORAGE.
     */
    private void getCameraPermiss(int request) {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write File");
        }
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), request);
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when it is
     * missing and no rationale should be shown, and true otherwise, including when it is already
     * granted.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since each request asks for a single permission.
        // The audio code re-runs the voice toggle and any other code re-runs the camera toggle; a
        // denial changes nothing.
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意申请权限
                handleVoiceClick();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意申请权限
                handleCameraClick();
            }
        }
    }
}
