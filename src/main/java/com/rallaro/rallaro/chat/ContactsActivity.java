/*
 * Shows the user's contacts, lets them pick people, and runs one bottom action that depends on the
 * mode and the picks. fetchContacts fills the friend and group lists from the server according to
 * isTeam. List items post UserSelectEvent through EventBus, and addUser/removeUser keep
 * selectedUsers and the chip row in step. updateBottom then recomputes contactDone and its label,
 * and navigateAccordAction runs the matching flow: invite sharing, a private chat, group or team
 * creation, adding team members, or adding and removing group members. In team mode the server
 * call is followed by createTeam and sendMessage, which send a location message to each picked
 * user and return groupId, chatId and conversionId to the caller through setResult.
 */
package com.rallaro.rallaro.chat;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.SearchResultAdapter;
import com.rallaro.rallaro.chat.adapter.GappersAdapter;
import com.rallaro.rallaro.chat.adapter.GroupAdapter;
import com.rallaro.rallaro.chat.beans.FriendBeanData;
import com.rallaro.rallaro.chat.beans.FriendsBean;
import com.rallaro.rallaro.chat.beans.Group;
import com.rallaro.rallaro.chat.beans.SearchResult;
import com.rallaro.rallaro.chat.beans.SearchUser;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.chat.event.AddFriendEvent;
import com.rallaro.rallaro.chat.event.UserSelectEvent;
import com.rallaro.rallaro.chat.handler.LChatKit;
import com.rallaro.rallaro.chat.vms.MessageModel;
import com.rallaro.rallaro.chat.vms.SearchResultVM;
import com.rallaro.rallaro.chat.vms.UserVM;
import com.rallaro.rallaro.databinding.ActivityContactsBinding;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.OnGroupClickListener;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valraren.rallaro.netlibrary.okhttp.BaseObjectResult;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateGroupResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UpdateGroupEvent;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.sharelibrary.InviteDialog;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides its own views, this activity receives group-strip clicks (OnGroupClickListener),
 * search-result row clicks (OnItemClickListener) and the share choice from InviteDialog
 * (clickCallBack), so all three flows end up in methods on this class.
 */
public class ContactsActivity extends BaseActivity implements OnGroupClickListener, OnItemClickListener, ShareOpenDialog.clickCallBack {

    private ActivityContactsBinding binding;
    private GappersAdapter gappersAdapter;

    /**
     * Users picked, in the order they were picked. Its size decides contactDone in updateBottom,
     * and the first entry is the one used for the private chat and for unblocking.
     */
    private List<UserVM> selectedUsers;

    /**
     * The action the bottom text currently stands for. updateBottom rewrites it after every change
     * to the selection, and navigateAccordAction reads it on click.
     */
    private ContactDone contactDone;

    private SearchResultAdapter searchResultAdapter;

    private GroupAdapter groupAdapter;
    /**
     * Mode switch read from the launch intent: 0 is the plain contacts and group-chat mode, 1 is
     * team mode, and any other value (fetchContacts tests for 2) is the group-member add/remove
     * mode.
     */
    private int isTeam = 0;

    /**
     * Coordinates put into every team location message; both default to 0 when the launcher sends
     * no extras, as the four-argument lanuch does.
     */
    private double lat;
    private double lon;
    /**
     * Thumbnail URL carried in the team message attributes; when it is empty, sharing uses the
     * current user's avatar and the generic invite text.
     */
    private String imgThumb;
    /**
     * Comes from the launcher or is filled in by createGroup after a team is created; when it is
     * non-empty, leaving the screen returns it as a result.
     */
    private String groupId;
    private String chatId;
    /**
     * Stays null unless checkUserLogin passes in onCreate; performSearch hands it to
     * SearchResultVM.transform.
     */
    String selfId;
    private String conversionId;
    /**
     * Picks the friend-list flag in fetchContacts, the endpoint in AddOrDelete, and GROUP_DELETE
     * versus GROUP_ADD in updateBottom.
     */
    private boolean isAdd;//添加或删除
    private UMImage umImage;
    /**
     * Groups from the last plain-mode contact fetch, kept so clearAllSelected can put them back
     * into the group strip after a search changed it.
     */
    private List<Group> groupList;

    /**
     * The number attached to each constant is what updateBottom switches on to pick the label, so
     * a new constant needs a matching case there.
     */
    public enum ContactDone {
        INVITE(0), CHAT(1), CREATE_GROUP(2), CREATE_TEAM(3), INVITE_TEAM(4), GROUP_DELETE(5), GROUP_ADD(6);

        private int desc;

        ContactDone(int desc) {
            this.desc = desc;
        }

        public int getDesc() {
            return desc;
        }
    }

    /**
     * Starts the team or invite flow with a location, a thumbnail and existing team ids; the
     * caller gets the result under request code 90.
     */
    public static void lanuch(Activity activity, double latitude, double longitude, String imgThumb, String groupId, String chatId, String conversionId, int isTeam) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        intent.putExtra("isTeam", isTeam);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("imgThumb", imgThumb);
        intent.putExtra("groupId", groupId);
        intent.putExtra("chatId", chatId);
        intent.putExtra("conversionId", conversionId);
        activity.startActivityForResult(intent, 90);
    }

    /**
     * Starts the group-member add/remove flow; no location is passed, so lat and lon stay 0.
     */
    public static void lanuch(Activity activity, String groupId, int isTeam, boolean isAdd) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        intent.putExtra("isTeam", isTeam);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, 90);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedUsers = new ArrayList<>();
        // Starts as INVITE, matching the empty selection, before any user is picked.
        contactDone = ContactDone.INVITE;
        isTeam = getIntent().getIntExtra("isTeam", 0);
        lat = getIntent().getDoubleExtra("latitude", 0);
        lon = getIntent().getDoubleExtra("longitude", 0);
        imgThumb = getIntent().getStringExtra("imgThumb");
        groupId = getIntent().getStringExtra("groupId");
        chatId = getIntent().getStringExtra("chatId");
        conversionId = getIntent().getStringExtra("conversionId");
        isAdd = getIntent().getBooleanExtra("isAdd", false);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_contacts);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.listGrappers.setLayoutManager(manager);
        gappersAdapter = new GappersAdapter();
        binding.listGrappers.setAdapter(gappersAdapter);
        LinearLayoutManager hor_manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.listGroups.setLayoutManager(hor_manager);
        // The adapter gets this activity as its click listener, so tapping a group reaches
        // onGroupClick.
        groupAdapter = new GroupAdapter(context, this);
        binding.listGroups.setAdapter(groupAdapter);

        binding.btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllSelected();
                // The clear event is only counted when a chatId was passed, that is, in the team
                // flow.
                if (!TextUtils.isEmpty(chatId)) {
                    MobclickAgent.onEvent(getContext(), "Tracking_team_contacts_clear");
                }
            }
        });

        binding.tvActionDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateAccordAction();
            }
        });


        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.listSearch.setLayoutManager(searchLayoutManager);

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action triggers a search; other editor actions fall
                // through to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit runs a local filter and a server search; clearing the text
                // does not undo the filter here, which clearAllSelected does through the adapter
                // resets.
                if (!TextUtils.isEmpty(s.toString())) {
                    performSearch();
                    if (!TextUtils.isEmpty(chatId)) {
                        MobclickAgent.onEvent(getContext(), "Tracking_team_contacts_search");
                    } else {
                        MobclickAgent.onEvent(getContext(), "Main_notice_contacts_search");
                    }
                }
            }
        });
        // The contact request is asynchronous, so the search adapter created just below is in
        // place long before any search result can arrive.
        fetchContacts();
        searchResultAdapter = new SearchResultAdapter(this);
        binding.listSearch.setAdapter(searchResultAdapter);
        // A second watcher only ever shows the clear button; hiding it is left to removeUser and
        // clearAllSelected.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    binding.btnClearAll.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the possibly new groupId back to the caller, the same as onBackPressed, so
                // a team made here is not lost when the user leaves early.
                if (!TextUtils.isEmpty(groupId)) {
                    Intent intent = new Intent();
                    intent.putExtra("groupId", groupId);
                    setResult(RESULT_OK, intent);
                    MobclickAgent.onEvent(getContext(), "Tracking_team_contacts_back");
                }
                finish();
            }
        });

        initBackground();
        UserInfo userInfo = SharedDataUtil.getUser(this);
        // Without a full user chain, selfId stays null and searches still run.
        if (checkUserLogin(userInfo)) {
            selfId = String.valueOf(userInfo.data.user.id);
        }

        if (TextUtils.isEmpty(chatId)) {
            MobclickAgent.onEvent(getContext(), "Main_notice_contacts");
        }
    }

    /**
     * True only when the user info, its data and its user object are all non-null.
     */
    private boolean checkUserLogin(
            UserInfo userInfo) {
        return userInfo != null && userInfo.data != null && userInfo.data.user != null;
    }

    /**
     * Loads the background from the server path of the user's background image, but uses the
     * locally saved file instead when that file exists and the path starts with "/uploads". Any
     * exception, such as a missing user, is printed and leaves the background unset.
     */
    private void initBackground() {
        try {
            String pic = "http://a.trailshare.example" +
                    GApp.getUser(context).data.user.background_img;
            if (FileUtil.isFileExit(SharedUtil.getCommon(context, "local_path")) && GApp.getUser(context).data.user.background_img.startsWith("/uploads")) {
                pic = "file://" + SharedUtil.getCommon(context, "local_path");
            }
            Glide.with(this).load(pic).into(binding.ivBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters the loaded friends locally first, then asks the server for matching users and groups
     * with the same text.
     */
    private void performSearch() {
        String key = binding.etSearch.getText().toString();

        gappersAdapter.doFilter(key);
        // Hides the whole friends section when the filter leaves no friend to show.
        if (!gappersAdapter.isFriendOverZero()) {
            binding.layoutFriends.setVisibility(View.GONE);
        } else {
            binding.layoutFriends.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_name", key);
        GNetFactory.getInstance().jsonPostFile(this, "http://a.trailshare.example/v1/user/searche-contact", params, SearchResult.class, new BaseRequest<SearchResult>() {
            @Override
            public void requestSucceed(SearchResult result) throws Exception {
                // Only a code of 0 updates the lists; failures and other codes leave the previous
                // results on screen.
                if (result != null && result.code == 0) {
                    List<SearchUser> users = result.getData().getUsers();
                    searchResultAdapter.setResult(SearchResultVM.transform(users, selfId));
                    // Groups found by the search go into the same strip as the contact groups,
                    // which is why clearAllSelected restores groupList afterwards.
                    groupAdapter.addGroups(result.getData().getGroups());
                }
            }

            @Override
            public void requestFailed() {
            }
        });
    }

    /**
     * Picks the member source by mode. Mode 2 asks for the friend list filtered against the group,
     * mode 1 with a groupId asks for the team's member list, and every other case, including mode
     * 1 before a team exists, loads the full contact list. Only mode 0 also fills the group strip.
     */
    private void fetchContacts() {
        if (isTeam == 2) {
            Map<String, String> param = new IdentityHashMap<>();
            param.put("group_id", groupId);
            // The flag tells the server which side of the group to list: "0" when isAdd is set and
            // "1" otherwise.
            if (isAdd) {
                param.put("flag", "0");
            } else {
                param.put("flag", "1");
            }
            GNetFactory.getInstance().jsonPostFile(context, "http://a.trailshare.example/v1/user/friend-list", param, FriendsBean.class, new BaseRequest<FriendsBean>() {
                @Override
                public void requestSucceed(FriendsBean result) throws Exception {
                    if (result != null && result.code == 0) {
                        // Only the first data element is read; it holds both the friend list and,
                        // for the contact endpoint, the group list.
                        FriendBeanData data = result.getData().get(0);
                        if (data.getFriend() != null && data.getFriend().size() != 0) {
                            binding.layoutFriends.setVisibility(View.VISIBLE);
                        } else {
                            binding.layoutFriends.setVisibility(View.GONE);
                        }
                        gappersAdapter.setUsers(UserVM.transform(data.getFriend()));
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        } else if (isTeam == 1 && !TextUtils.isEmpty(groupId)) {
            Map<String, String> param = new IdentityHashMap<>();
            param.put("group_id", groupId);
            GNetFactory.getInstance().jsonPostFile(context, "http://a.trailshare.example/v4/track/member-list", param, FriendsBean.class, new BaseRequest<FriendsBean>() {
                @Override
                public void requestSucceed(FriendsBean result) throws Exception {
                    if (result != null && result.code == 0) {
                        FriendBeanData data = result.getData().get(0);
                        if (data.getFriend() != null && data.getFriend().size() != 0) {
                            binding.layoutFriends.setVisibility(View.VISIBLE);
                        } else {
                            binding.layoutFriends.setVisibility(View.GONE);
                        }
                        gappersAdapter.setUsers(UserVM.transform(data.getFriend()));
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            // This branch also handles mode 1 with an empty groupId, so a new team is built from
            // the full contact list.
            GNetFactory.getInstance().jsonPost(this, "http://a.trailshare.example/v1/user/contact", map, FriendsBean.class, new BaseRequest<FriendsBean>() {
                @Override
                public void requestSucceed(FriendsBean result) throws Exception {
                    FriendBeanData data = result.getData().get(0);
                    if (data.getFriend() != null && data.getFriend().size() != 0) {
                        binding.layoutFriends.setVisibility(View.VISIBLE);
                    } else {
                        binding.layoutFriends.setVisibility(View.GONE);
                    }
                    gappersAdapter.setUsers(UserVM.transform(data.getFriend()));
                    // Groups belong only to the plain contacts mode; they are remembered in
                    // groupList so a later clear can restore them.
                    if (isTeam == 0) {
                        groupList = data.getGroup();
                        if (data.getGroup() != null && data.getGroup().size() != 0) {
                            binding.llGroup.setVisibility(View.VISIBLE);
                        } else {
                            binding.llGroup.setVisibility(View.GONE);
                        }
                        groupAdapter.addGroups(data.getGroup());
                    }
                }

                @Override
                public void requestFailed() {
                    // Only this branch tells the user when the request fails; the two group-based
                    // requests fail silently.
                    MyToast.makeText(context, getString(R.string.request_failed));
                }
            });
        }
    }

    private void navigateAccordAction() {
        if (contactDone.equals(ContactDone.INVITE)) {
            // The dialog reports the chosen share target back through onClickCallBack.
            InviteDialog dialog = new InviteDialog(getContext(), this);
            dialog.show(getFragmentManager(), "");
            MobclickAgent.onEvent(getContext(), "ContactsActivity_invite");
            if (!TextUtils.isEmpty(chatId)) {
                MobclickAgent.onEvent(getContext(), "Tracking_team_contacts_share");
            } else {
                MobclickAgent.onEvent(getContext(), "Main_notice_contacts_invite");
            }
        } else if (contactDone.equals(ContactDone.CHAT)) {
            // CHAT is only set when exactly one user is selected, so index 0 is that user. A
            // blocked user has to be unblocked through the dialog before a chat opens.
            if (selectedUsers.get(0).isBlock.get()) {
                showUnblockDialog();
            } else {
                // The level string is parsed to an int here, so a non-numeric level throws instead
                // of opening the chat.
                ChatActivity.startPrivateChat(this, selectedUsers.get(0).user.get().getId(), selectedUsers.get(0).user.get().getUname(), selectedUsers.get(0).user.get().getAvatar(), Integer.parseInt(selectedUsers.get(0).user.get().getGlevel()));
                MobclickAgent.onEvent(getContext(), "Main_notice_contacts_chat");
            }
        } else if (contactDone.equals(ContactDone.CREATE_GROUP) || contactDone.equals(ContactDone.CREATE_TEAM)) {
            // Group and team creation share createGroup, which picks the endpoint from isTeam.
            createGroup();
            MobclickAgent.onEvent(getContext(), "Create_group_chat_click");
        } else if (contactDone.equals(ContactDone.INVITE_TEAM)) {
            addTeamMember();
            MobclickAgent.onEvent(getContext(), "Invite_team_member_click");
        } else if (contactDone.equals(ContactDone.GROUP_ADD)) {
            // Both the add and delete actions go through AddOrDelete, which picks the endpoint
            // from isAdd.
            AddOrDelete();
        } else if (contactDone.equals(ContactDone.GROUP_DELETE)) {
            AddOrDelete();
        }
    }

    //俱乐部组队添加人员
    private void addTeamMember() {
        // Joins the picked ids with "-" and trims the trailing dash, so ids 12 and 34 give
        // "12-34-" and then "12-34". This needs at least one pick, because with none lastIndexOf
        // returns -1 and substring throws; INVITE_TEAM is only set with a selection.
        StringBuffer buffer = new StringBuffer();
        for (UserVM vm : selectedUsers) {
            buffer.append(vm.user.get().getId()).append("-");
        }
        Map<String, String> param = new IdentityHashMap<>();
        param.put("group_id", groupId);
        param.put("member_id", buffer.toString().substring(0, buffer.lastIndexOf("-")));
        GNetFactory.getInstance().jsonPostFile(context, "http://a.trailshare.example/v4/track/dev-team", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
            @Override
            public void requestSucceed(TrackDeleteBean result) throws Exception {
                if (result == null) return;
                if (result.code == 0) {
                    MyToast.makeText(context, result.data.info);
                    List<String> userList = new ArrayList<>();
                    for (UserVM vm : selectedUsers) {
                        userList.add(vm.user.get().getId());
                    }
                    // After the server adds the members, each of them gets the team location
                    // message, and createTeam's last send finishes the activity with the team ids.
                    createTeam(userList);
                } else {
                    MyToast.makeText(context, result.msg);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    //俱乐部成员 添加/删除
    private void AddOrDelete() {
        // Same id join as addTeamMember: the dash-joined ids without the trailing dash.
        StringBuffer buffer = new StringBuffer();
        for (UserVM vm : selectedUsers) {
            buffer.append(vm.user.get().getId()).append("-");
        }
        Map<String, String> param = new IdentityHashMap<>();
        param.put("group_id", groupId);
        param.put("member_id", buffer.toString().substring(0, buffer.lastIndexOf("-")));
        String url;
        if (isAdd) {//删除组员
            url = "http://a.trailshare.example/v1/user/remove-member";
            MobclickAgent.onEvent(getContext(), "Add_group_member_click");
        } else {
            url = "http://a.trailshare.example/v1/user/add-member";
            MobclickAgent.onEvent(getContext(), "Delete_group_member_click");
        }
        GNetFactory.getInstance().jsonPostFile(context, url, param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
            @Override
            public void requestSucceed(TrackDeleteBean result) throws Exception {
                if (result == null) return;
                if (result.code == 0) {
                    MyToast.makeText(context, result.data.info);
                    // The screen closes with deleteOrAdd only when the server reports success as
                    // 1; otherwise the toast shows and the user stays here.
                    if (result.data.success == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("deleteOrAdd", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * Sends the picked ids plus the current user's id. Because the own id is appended last, there
     * is no trailing dash to trim: picks 12 and 34 with own id 7 give "12-34-7". Team mode uses
     * the team endpoint, and every other mode uses the group endpoint.
     */
    private void createGroup() {
        StringBuffer buffer = new StringBuffer();
        for (UserVM vm : selectedUsers) {
            buffer.append(vm.user.get().getId()).append("-");
        }
        buffer.append(GApp.getUser(context).data.user.id);
        String url;
        if (isTeam == 1) {
            url = "http://a.trailshare.example/v4/track/create-team";
        } else {
            url = "http://a.trailshare.example/v1/user/create";
        }
        Map<String, String> param = new IdentityHashMap<>();
        param.put("member_id", buffer.toString());
        GNetFactory.getInstance().jsonPostFile(context, url, param, CreateGroupResult.class, new BaseRequest<CreateGroupResult>() {
            @Override
            public void requestSucceed(CreateGroupResult result) throws Exception {
                if (result == null) return;
                // The member list is built before the code check; only the success path uses it.
                final List<String> userList = new ArrayList<>();
                for (UserVM vm : selectedUsers) {
                    userList.add(vm.user.get().getId());
                }
                if (result.code == 0) {
                    if (isTeam == 0) {
                        // In plain mode the new group opens straight away in the group chat
                        // screen.
                        ChatActivity.startGroupChat(ContactsActivity.this, result.data.group_id, result.data.create_id, result.data.conversation_Id, result.data.group_name, userList);
                    } else {
                        // These fields must be set before createTeam, since sendMessage copies
                        // them into each message and into the result intent.
                        groupId = result.data.group_id;
                        chatId = result.data.chat.chat_group_id;
                        conversionId = result.data.chat.conversation_Id;
                        createTeam(userList);
                    }
                } else {
                    // In team mode a failed creation offers to leave all teams; confirming only
                    // sends that request and shows an error toast on a non-zero code, and the team
                    // is not created again afterwards.
                    if (isTeam != 0) {
                        final SaveTrackDialog dialog = new SaveTrackDialog();
                        dialog.setData(context.getString(R.string.quit_team_notice), context.getString(R.string.sure), new SaveTrackDialog.CallBack() {
                            @Override
                            public void confirmClick() {
                                GNetFactory.getInstance().jsonGetAES(context, "http://a.trailshare.example/v4/track/quit-all-team", null, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                    @Override
                                    public void requestSucceed(TrackDeleteBean res) throws Exception {
                                        if (res == null) return;
                                        if (res.code != 0) {
                                            MyToast.makeText(context, res.msg);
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

    //向每位成员发送组队位置消息
    private void createTeam(final List<String> userList) {
        // Opens the IM client for the current user's id, then for each member either reuses the
        // first existing conversation with that member or creates one, and sends the team message
        // through sendMessage. The lookups and sends run in the background and finish in any
        // order. If opening the client fails, nothing is sent and the activity stays open.
        AVIMClient tom = AVIMClient.getInstance(String.valueOf(GApp.getUser(context).data.user.id));
        tom.open(new AVIMClientCallback() {
            @Override
            public void done(com.avos.avoscloud.im.v2.AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    AVIMConversationQuery query = LChatKit.getInstance().getClient().getQuery();
                    // Network-only, so a cached result can't hide a conversation made recently.
                    query.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
                    // 根据成员来查看是否创建过对话框
                    for (final String id : userList) {
                        query.withMembers(Arrays.asList(id), true).findInBackground(new AVIMConversationQueryCallback() {
                            @Override
                            public void done(List<AVIMConversation> list, AVIMException e) {
                                if (e == null && list != null && list.size() > 0) {//创建过单人聊天
                                    AVIMConversation imConversation = list.get(0);
                                    sendMessage(imConversation, userList, id);
                                } else {//没有创建过单人聊天
                                    tom.createConversation(Arrays.asList(id), GApp.getUser(context).data.user.uname, null, false, true, new AVIMConversationCreatedCallback() {
                                        @Override
                                        public void done(AVIMConversation avimConversation, AVIMException e) {
                                            // If creation fails, that member gets no message, and
                                            // if the member was last in userList the activity is
                                            // not finished by sendMessage.
                                            if (e == null) {
                                                sendMessage(avimConversation, userList, id);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds a location message from lat and lon with the sender's name, avatar, id and level and
     * the team ids as attributes, and sends it in the given conversation. The model status is 2
     * before sending and becomes 3 on success or 4 on error.
     */
    private void sendMessage(AVIMConversation imConversation, final List<String> userList, final String id) {
        AVIMLocationMessage message = new AVIMLocationMessage();
        AVGeoPoint point = new AVGeoPoint();
        point.setLatitude(lat);
        point.setLongitude(lon);
        message.setLocation(point);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("nickName", GApp.getUser(context).data.user.uname);
        attrs.put("avatar", "http://a.trailshare.example" + GApp.getUser(context).data.user.avatar);
        attrs.put("uid", GApp.getUser(context).data.user.id);
        attrs.put("isGroupMessage", 0);
        attrs.put("locationDesc", getString(R.string.team_map_des));
        attrs.put("thumbnail_url", imgThumb);
        attrs.put("is_from_team", 1);
        attrs.put("group_id", groupId);
        attrs.put("group_chat_id", chatId);
        attrs.put("conversion_id", conversionId);
        attrs.put("level", GApp.getUser(context).data.user.glevel);
        message.setAttrs(attrs);
        final MessageModel model = MessageModel.transform(message);
        model.setStatus(2);
        model.getMessage().setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
        imConversation.sendMessage(model.getMessage(), new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    model.setStatus(3);
                } else {
                    model.setStatus(4);
                }
                // Finishes once the callback for the last id in userList runs, whether that send
                // worked or the earlier ones have completed. With userList [a, b, c], c's callback
                // closes the screen even if a's send is still pending. It also requires a
                // non-empty groupId.
                if (!TextUtils.isEmpty(groupId) && userList.get(userList.size() - 1).equals(id)) {
                    Intent intent = new Intent();
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("conversionId", conversionId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Does the same as the back button, without the analytics event, and finishes directly instead
     * of calling super.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(groupId)) {
            Intent intent = new Intent();
            intent.putExtra("groupId", groupId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Asks the server to unblock the single selected user. On code 0 it marks the view model
     * unblocked and clears the block flag on the cached one-to-one conversation with that friend
     * in Realm, if one exists.
     */
    private void handleUnblock() {
        // Reached only from CHAT, where exactly one user is selected.
        if (selectedUsers.get(0) == null) return;
        final UserVM userVM = selectedUsers.get(0);
        final String userId = userVM.user.get().getId();

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        GNetFactory.getInstance().jsonPostFile(this, "http://a.trailshare.example/v1/user/shield", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                if (result.code == 0) {
                    userVM.isBlock.set(false);
                    MyToast.makeText(context, getString(R.string.unblock_success));

                    // The write needs a transaction on the default Realm; the instance is closed
                    // right after the commit.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    IMConversation imConversation = realm.where(IMConversation.class)
                            .equalTo("friendId", userId)
                            .equalTo("isGroupChat", false)
                            .findFirst();
                    if (imConversation != null) {
                        imConversation.setBlock(false);
                    }
                    realm.commitTransaction();
                    realm.close();
                } else {
                    MyToast.makeText(context, result.msg);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * OK dismisses and then runs the unblock request; close only dismisses. If the layout gives no
     * custom view, the dialog still shows, but without these handlers.
     */
    private void showUnblockDialog() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.layout_unblock, false)
                .build();
        if (materialDialog.getCustomView() != null) {
            materialDialog.getCustomView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialDialog.dismiss();
                    handleUnblock();
                }
            });
            materialDialog.getCustomView().findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialDialog.dismiss();
                }
            });
        }
        materialDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are only received between onStart and onStop; selections posted while the screen
        // is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UserSelectEvent userSelectEvent) {
        // A single event type carries both selecting and deselecting; its flag chooses the path.
        if (userSelectEvent.isSelect) {
            addUser(userSelectEvent.userVM);
        } else {
            removeUser(userSelectEvent.userVM);
        }
    }

    @Subscribe
    public void onEvent(AddFriendEvent addFriendEvent) {
        // Toggles following for a search result: when isSayHello is false it sends an add-friend
        // request and sets the flag on success, otherwise it unfollows and clears the flag on
        // success.
        if (addFriendEvent.resultVM != null) {
            final SearchResultVM resultVM = addFriendEvent.resultVM;
            if (!resultVM.isSayHello.get()) {
                String id = resultVM.user.get().getId();
                Map<String, String> params = new HashMap<>();
                params.put("touserid", id);
                GNetFactory.getInstance().jsonPostFile(this, "http://a.trailshare.example/v1/user/add-friend", params, BaseObjectResult.class, new BaseRequest<BaseObjectResult>() {
                    @Override
                    public void requestSucceed(BaseObjectResult result) throws Exception {
                        if (result.code == 0) {
                            resultVM.isSayHello.set(true);
                            try {
                                // Shows whatever data the server returned as text, and falls back
                                // to the fixed success text if that throws.
                                String datamsg = String.valueOf(result.getData());
                                MyToast.makeText(context, datamsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyToast.makeText(context, getString(R.string.add_success));
                            }
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
                // Counted when the request is sent, before any answer.
                MobclickAgent.onEvent(getContext(), "Main_notice_contacts_about");
            } else {
                String id = resultVM.user.get().getId();
                Map<String, String> params = new HashMap<>();
                params.put("user_id", id);
                GNetFactory.getInstance().jsonPostFile(this, "http://a.trailshare.example/v1/user/unfollowing", params, BaseObjectResult.class, new BaseRequest<BaseObjectResult>() {
                    @Override
                    public void requestSucceed(BaseObjectResult result) throws Exception {
                        if (result.code == 0) {
                            resultVM.isSayHello.set(false);
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
            }
        }
    }

    @Subscribe
    public void onEvent(UpdateGroupEvent groupEvent) {
        // Any group change reloads the lists in the current mode.
        fetchContacts();
    }

    /**
     * Adds the user to the selection and puts a name chip in the selected row, tagged with the
     * view model so removeUser can find it. The search field is disabled while anything is
     * selected.
     */
    private void addUser(UserVM userVM) {
        binding.etSearch.setHint("");
        selectedUsers.add(userVM);
        if (selectedUsers.size() > 0) {
            binding.etSearch.setEnabled(false);
            binding.fakeEtLine.setVisibility(View.VISIBLE);
            binding.btnClearAll.setVisibility(View.VISIBLE);
        }
        View item_user_name = LayoutInflater.from(this).inflate(R.layout.item_user_name, binding.layoutSelected, false);
        TextView textView = (TextView) item_user_name.findViewById(R.id.tv_name);
        textView.setText(userVM.user.get().getUname());
        // The tag is compared by reference in removeUser, so the same UserVM instance must come
        // back in the deselect event.
        item_user_name.setTag(userVM);
        binding.layoutSelected.addView(item_user_name);
        updateBottom();
        if (!TextUtils.isEmpty(chatId)) {
            MobclickAgent.onEvent(getContext(), "Tracking_team_contacts_select");
        } else {
            MobclickAgent.onEvent(getContext(), "Main_notice_contacts_choose");
        }
    }

    /**
     * Removes the chip whose tag is this exact view model and drops it from the selection; if no
     * chip matches, nothing changes. The search field stays disabled even when the selection
     * becomes empty, because only clearAllSelected enables it again.
     */
    private void removeUser(UserVM userVM) {
        for (int i = 0; i < binding.layoutSelected.getChildCount(); i++) {
            View child = binding.layoutSelected.getChildAt(i);
            if (child.getTag() != null && (child.getTag() == userVM)) {
                binding.layoutSelected.removeViewAt(i);
                selectedUsers.remove(userVM);
                break;
            }
        }
        if (selectedUsers.size() == 0) {
            binding.btnClearAll.setVisibility(View.GONE);
        }
        updateBottom();
    }

    /**
     * Resets the whole screen: unticks every selected model, empties the selection and chip row,
     * enables and clears the search, resets both list adapters, restores the saved groups, and
     * shows the friends section again if any friends remain.
     */
    private void clearAllSelected() {
        for (UserVM userVM : selectedUsers) {
            // The models are unticked before the list is cleared, since after clear there is no
            // reference left to reach them.
            userVM.selected.set(false);
        }
        selectedUsers.clear();
        binding.layoutSelected.removeAllViews();
        binding.btnClearAll.setVisibility(View.GONE);
        binding.etSearch.setEnabled(true);
        binding.fakeEtLine.setVisibility(View.GONE);
        updateBottom();
        if (binding.etSearch.isEnabled()) {
            binding.etSearch.setText("");
        }

        gappersAdapter.reset();
        searchResultAdapter.reset();

        if ((groupList != null && groupList.size() != 0)) {
            groupAdapter.addGroups(groupList);
        }
        if (gappersAdapter.isFriendOverZero()) {
            binding.layoutFriends.setVisibility(View.VISIBLE);
        } else {
            binding.layoutFriends.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the mode and selection to an action. In mode 0, 0 picks give INVITE, 1 gives CHAT and 2
     * or more give CREATE_GROUP. In mode 1, any pick gives CREATE_TEAM without a groupId and
     * INVITE_TEAM with one. In other modes, isAdd gives GROUP_DELETE and otherwise GROUP_ADD.
     */
    private void updateBottom() {
        if (isTeam == 0) {
            if (selectedUsers.size() == 0) {
                contactDone = ContactDone.INVITE;
            } else if (selectedUsers.size() == 1) {
                contactDone = ContactDone.CHAT;
            } else if (selectedUsers.size() >= 2) {
                contactDone = ContactDone.CREATE_GROUP;
            }
        } else if (isTeam == 1) {
            if (selectedUsers.size() == 0) {
                contactDone = ContactDone.INVITE;
            } else if (TextUtils.isEmpty(groupId)) {
                contactDone = ContactDone.CREATE_TEAM;
            } else {
                contactDone = ContactDone.INVITE_TEAM;
            }
        } else {
            if (selectedUsers.size() == 0) {
                contactDone = ContactDone.INVITE;
            } else if (isAdd) {
                contactDone = ContactDone.GROUP_DELETE;
            } else {
                contactDone = ContactDone.GROUP_ADD;
            }
        }
        String des = "";
        // Matches the enum numbers 0 to 6; a number outside that range would leave the label
        // empty.
        switch (contactDone.getDesc()) {
            case 0:
                des = getString(R.string.invite_more_friends);
                break;
            case 1:
                des = getString(R.string.start_chat);
                break;
            case 2:
                des = getString(R.string.create_group);
                break;
            case 3:
                des = getString(R.string.create_team);
                break;
            case 4:
                des = getString(R.string.invite_team);
                break;
            case 5:
                des = getString(R.string.delete_friend);
                break;
            case 6:
                des = getString(R.string.add_friend);
                break;
        }
        binding.tvActionDescription.setText(des);

    }

    /**
     * The position indexes the search adapter's current list, so it opens the profile of the row
     * that is shown.
     */
    @Override
    public void setItemClickListener(int position) {
        //点击进入个人中心
        SearchResultVM vm = searchResultAdapter.getList().get(position);
        PersonalCenterActivity.viewProfile(context, vm.user.get().getId());
    }

    @Override
    public void onGroupClick(Group gp) {
        //点击进入群聊
        ChatActivity.startGroupChat(this, true, gp.getId(), gp.getCreate_id(), gp.getConversation_Id(), gp.getGroup_name(), gp.getUser());
        MobclickAgent.onEvent(getContext(), "Chat_group_click");
    }

    /**
     * Share targets from the invite dialog: 1 is QQ and 3 is WeChat, 7 shows that the operation is
     * not supported, and other values do nothing.
     */
    @Override
    public void onClickCallBack(int type) {
        switch (type) {
            case 1:
                //分享到QQ
                initShareMesage(SHARE_MEDIA.QQ);
                MobclickAgent.onEvent(getContext(), "MyMedal_share_qq");
                break;
                //分享到微信
            case 3:
                initShareMesage(SHARE_MEDIA.WEIXIN);
                MobclickAgent.onEvent(getContext(), "MyMedal_share_wechat");
                break;
            case 7:
                MyToast.makeText(getContext(), getString(R.string.operate_current_not_support));
        }
    }

    /**
     * With a thumbnail, the share uses that image and the team invite text; without one, it uses
     * the user's avatar and the general invite text. The title is always the current user's name.
     */
    private void initShareMesage(SHARE_MEDIA platform) {
        String content = "";
        if (TextUtils.isEmpty(imgThumb)) {
            umImage = new UMImage(getContext(), "http://a.trailshare.example" + GApp.getUser(getContext()).data.user.avatar);
            content = getString(R.string.invite_message);
        } else {
            umImage = new UMImage(getContext(), imgThumb);
            content = getString(R.string.invite_teams);
        }
        ShareAction shareAction = new ShareAction(this);
        shareAction.withTitle(GApp.getUser(getContext()).data.user.uname);
        shareAction.withMedia(umImage);
        shareAction.withText(content);
        shareAction.withTargetUrl("http://trailshare.example");
        shareAction.setPlatform(platform).setCallback(umShareListener).share();
    }

    /**
     * A successful share shows a toast and closes the screen, while an error or cancel only shows
     * a toast, so the user can try again.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LOG.d(false, "plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(getContext(), platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), platform + getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getContext(), platform + getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            if (t != null) {
                LOG.d(false, "throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getContext(), platform + getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Results without data are ignored completely. Request code 100 reloads the contacts, and
     * every other result goes to the share SDK so its listener callbacks can run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100) {
                fetchContacts();
            } else {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                LOG.d(false, "result", "onActivityResult");
            }
        }
    }
}
