/*
 * Shows another user's profile page: a header filled from a get-info request, and a three-page
 * pager (info, track lines, fans) whose tab labels are restyled as pages change. It opens through
 * one of the viewProfile launchers, which pass the target user id and optional flags. The shared
 * field data holds the last get-info result and drives which buttons appear and what the bottom
 * menu offers. Follow, greet, chat, report, block and delete actions post requests keyed by
 * userId; block and delete also update the locally stored private conversation. Actions that need
 * a login first check the stored login name and otherwise open the login screen.
 */
package com.rallaro.rallaro.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.chat.beans.PersonCenterData;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.chat.frs.CenterFansFragment;
import com.rallaro.rallaro.chat.frs.CenterInfoFragment;
import com.rallaro.rallaro.databinding.ActivityPersonalCenterBinding;
import com.rallaro.rallaro.frg.MyTrackLineFrg;
import com.rallaro.rallaro.util.TrackUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import me.shaohui.bottomdialog.BottomDialog;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Data-binding object for the layout; every view access in this class goes through it.
     */
    private ActivityPersonalCenterBinding binding;
    private LoginAdapter adapter;
    /**
     * Id of the profile being shown, read from the "userId" extra; when it is empty, onCreate sets
     * up nothing and no request is sent.
     */
    private String userId;
    /**
     * Last successful get-info result, or null until the first response with code 0 arrives;
     * openBottom and chatOrSayHi return early while it is null.
     */
    private PersonCenterData.Data data;
    /**
     * isSelfPage marks the viewer's own profile, isShield mirrors the server's block state, and
     * fromMian and choice come from intent extras and change close/back navigation and which
     * analytics events fire.
     */
    private boolean isSelfPage, fromMian, isShield,choice;
    /**
     * Avatar background colours indexed by the user's numeric level, so a level of "2" selects
     * color[2].
     */
    private int[] color;

    /**
     * Opens the profile with only a user id, leaving both fromMian and choice false.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static void viewProfile(Context context, String userId) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.setClass(context, PersonalCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the profile and sets "fromMian", which makes close and back also start NewTrackActV2.
     */
    public static void viewProfile(Context context, String userId, boolean main) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("fromMian", main);
        intent.setClass(context, PersonalCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
    }

    /**
     * Puts the boolean first to tell it apart from the other two-argument overload; it sets
     * "choice", which switches analytics to the ranking-export event names.
     */
    public static void viewProfile(Context context,boolean main,String userId) {
        Intent intent = new Intent();
        intent.putExtra("userId",userId);
        intent.putExtra("choice", main);
        intent.setClass(context, PersonalCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates through data binding; the binding must exist before any view is touched below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_center);
        StatuesBarUtil.setStatuesBar(this);
        isSelfPage = false;
        isShield = false;
        userId = getIntent().getStringExtra("userId");
        fromMian = getIntent().getBooleanExtra("fromMian", false);
        choice=getIntent().getBooleanExtra("choice",false);
        // Level colours are loaded up front because the get-info callback indexes into this array.
        color = TrackUtil.getLevel(context);
        // Without a user id the whole page stays empty: no pager, no click listeners and no
        // request.
        if (!TextUtils.isEmpty(userId)) {
            // Page order fixes the indices used by onClick and setTabStyle: 0 info, 1 track lines,
            // 2 fans.
            ArrayList<Fragment>fragments=new ArrayList<>();
            Fragment fragment = CenterInfoFragment.newInstance(userId);
            fragments.add(fragment);
            MyTrackLineFrg lineFrg=new MyTrackLineFrg(3,userId);
            fragments.add(lineFrg);
            fragment=CenterFansFragment.newInstance(userId);
            fragments.add(fragment);
            adapter=new LoginAdapter(getSupportFragmentManager(),fragments);
            binding.vpProfile.setAdapter(adapter);
            binding.vpProfile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // selectPos starts at 0, so re-selecting the current page does no work and
                    // only a real change restyles the tabs.
                    if (selectPos != position) {
                        selectPos = position;
                        setTabStyle(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            binding.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When opened with fromMian, closing goes to NewTrackActV2 before this screen
                    // finishes.
                    if (fromMian) {
                        Intent intent = new Intent(context, NewTrackActV2.class);
                        startActivity(intent);
                    }
                    finish();
                    if (choice){
                        MobclickAgent.onEvent(context,"Export_rank_persinal_close");
                    }
                }
            });
            // Starts the async profile load; header, buttons and data are only filled when the
            // response arrives.
            getUserInfo();
            binding.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored "lofin_name" is treated as logged out and sends the user to
                    // the login screen instead of the menu.
                    if (!TextUtils.isEmpty(SharedUtil.getCommon(context,"lofin_name"))) {
                        openBottom();
                        if (choice){
                            MobclickAgent.onEvent(context,"Export_rank_persinal_more");
                        }
                    }else {
                        Intent intent=new Intent(context, LoginAct.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(context,"Login_home");
                    }
                }
            });
            binding.btnWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(SharedUtil.getCommon(context,"lofin_name"))){
                        watchFriend();
                    }else {
                        Intent intent=new Intent(context, LoginAct.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(context,"Login_home");
                    }
                }
            });
            // The activity itself handles the tab and add/chat clicks in onClick.
            binding.tabMes.setOnClickListener(this);
            binding.tabLine.setOnClickListener(this);
            binding.tabFan.setOnClickListener(this);
            binding.btnAdd.setOnClickListener(this);
            binding.btnChat.setOnClickListener(this);
            UserInfo userInfo = SharedDataUtil.getUser(this);
            // isSelfPage becomes true only when a complete stored user exists and its id, as a
            // string, equals userId.
            if (checkUserLogin(userInfo)) {
                String selfId = String.valueOf(userInfo.data.user.id);
                if (userId.equals(selfId)) {
                    isSelfPage = true;
                }
            }
            MobclickAgent.onEvent(context,"Personal_center_act");
        }
    }

    /**
     * Index of the page last styled by setTabStyle; the default 0 matches the page the pager shows
     * first.
     */
    private int selectPos;
    /**
     * Recomputes button visibility from data and isSelfPage, then styles the tabs: the selected
     * label is set to size 14 and dark text with a dark underline, the others to lighter colours
     * with white underlines.
     */
    private void setTabStyle(int position){
        // Friends lose the follow button; otherwise the add button shows and the follow button
        // shows only when not yet followed.
        if (data!=null){
            if (data.getIs_friend()==1){
                binding.btnWatch.setVisibility(View.GONE);
            }else {
                binding.btnAdd.setVisibility(View.VISIBLE);
                if (data.getIs_follow()==1){
                    binding.btnWatch.setVisibility(View.GONE);
                }else {
                    binding.btnWatch.setVisibility(View.VISIBLE);
                }
            }
        }
        // The viewer's own page never shows follow or more, whatever data says.
        if (isSelfPage){
            binding.btnWatch.setVisibility(View.GONE);
            binding.btnMore.setVisibility(View.GONE);
        } else {
            binding.btnMore.setVisibility(View.VISIBLE);
        }
        if (position==0){
            binding.tabMes.setTextSize(14);
            binding.tabMes.setTextColor(getResources().getColor(R.color.color_333333));
            binding.lineMes.setBackgroundColor(getResources().getColor(R.color.color_333333));
            binding.tabLine.setTextSize(12);
            binding.tabLine.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineLines.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.tabFan.setTextSize(14);
            binding.tabFan.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineFan.setBackgroundColor(getResources().getColor(R.color.white_100));

        }else if (position==1){
            binding.tabMes.setTextSize(12);
            binding.tabMes.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineMes.setBackgroundColor(getResources().getColor(R.color.white_100));
            binding.tabLine.setTextSize(14);
            binding.tabLine.setTextColor(getResources().getColor(R.color.color_333333));
            binding.lineLines.setBackgroundColor(getResources().getColor(R.color.color_333333));
            binding.tabFan.setTextSize(12);
            binding.tabFan.setTextColor(getResources().getColor(R.color.color_999999));
            binding.lineFan.setBackgroundColor(getResources().getColor(R.color.white_100));
            // The track-lines page hides more and follow regardless of the checks above.
            binding.btnMore.setVisibility(View.GONE);
            binding.btnWatch.setVisibility(View.GONE);
        }else {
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

    /**
     * Returns true only when userInfo, its data and its user are all non-null, so the caller can
     * read user.id without a null check.
     */
    private boolean checkUserLogin(UserInfo userInfo) {
        return !(userInfo == null || userInfo.data == null || userInfo.data.user == null);
    }

    /**
     * watch the friend
     */
    private void watchFriend() {
        // Sends userId as "touserid" to the add-friend endpoint.
        Map<String,String>params=new HashMap<>();
        params.put("touserid",userId);
        GNetFactory.getInstance().jsonPostFile(this, "http://api.example/v1/user/add-friend", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                // The server message is shown for every response; only code 0 changes the screen.
                MyToast.makeText(context,result.msg);
                if (result.code==0){
                    binding.btnWatch.setVisibility(View.GONE);
                    // Recording the follow in data keeps later setTabStyle and bottom-menu checks
                    // consistent without reloading the profile.
                    data.setIs_follow(1);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
        // The analytics event is logged as soon as the request is sent, before any response.
        if (choice){
            MobclickAgent.onEvent(context,"Export_rank_persinal_about");
        }else {
            MobclickAgent.onEvent(context,"About_friend_click");
        }
    }

    /**
     * open bottomDialog
     */
    private void openBottom() {
        // Nothing is shown until profile data has loaded, because the menu's options depend on it.
        if (data == null) {
            return;
        }
        final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setLayoutRes(R.layout.layout_center_more);
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView tvDelete = (TextView) v.findViewById(R.id.btn_delete);
                // The delete entry has three states: friend shows delete-friend, follower shows
                // unfollow, and anyone else hides the entry.
                if (data.getIs_friend() == 1) {
                    tvDelete.setText(getString(R.string.delete_friend));
                } else {
                    if (data.getIs_follow() == 1) {
                        tvDelete.setText(getString(R.string.cancle_about));
                    } else {
                        tvDelete.setVisibility(View.GONE);
                    }
                }
                // The click repeats the same checks on data, so a friend gets the confirmation
                // dialog and a follower unfollows directly.
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        if (data.getIs_friend() == 1) {
                            showDeleteFriendDialog();
                        } else {
                            if (data.getIs_follow() == 1) {
                                cancleAbout();
                            }
                        }
                    }
                });
                v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
                v.findViewById(R.id.btn_spam).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        spam();
                    }
                });
                TextView btn_block = (TextView) v.findViewById(R.id.btn_block);
                // The block label reflects isShield at the moment the menu opens, so it reads
                // unblock when already blocked.
                if (isShield) {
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
            }
        });
        bottomDialog.show();
    }

    /**
     * chat or send a greeting
     *
     * @param flag 1 opens the private chat, anything else sends a greeting
     */
    private void chatOrSayHi(int flag) {
        if (flag == 1) {
            if (data == null) {
                return;
            }
            // Opens a private chat with the loaded name, avatar and level; the level string is
            // parsed to an int, e.g. "3" becomes 3.
            ChatActivity.startPrivateChat(context, userId, data.getUname(), data.getAvatar(), Integer.parseInt(data.getGlevel()));
            if (choice){
                MobclickAgent.onEvent(context,"Export_rank_persinal_chat");
            }else {
                MobclickAgent.onEvent(context,"Chat_single_click");
            }
        } else {
            // IdentityHashMap compares keys by reference; the two keys here are distinct literals,
            // so both entries are kept.
            Map<String, String> params = new IdentityHashMap<>();
            params.put("touserid", userId);
            params.put("type", getString(R.string.world_name));
            GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v1/user/sayhello", params, BaseResult.class, new BaseRequest<BaseResult>() {
                @Override
                public void requestSucceed(BaseResult result) throws Exception {
                    // A toast appears only for code 0; other results and failures are silent.
                    if (result.code == 0) {
                        MyToast.makeText(context, result.msg);
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
            // As with the other actions, the event fires when the request is sent, not when it
            // succeeds.
            if (choice){
                MobclickAgent.onEvent(context,"Export_rank_persinal_add");
            }else{
                MobclickAgent.onEvent(context,"Add_friend_click");
            }
        }
    }

    /**
     * unfollow the user
     */
    private void cancleAbout() {
        // Unfollow uses the "user_id" key rather than the "touserid" key the follow request sends.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v1/user/unfollowing", params, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
            @Override
            public void requestSucceed(TrackDeleteBean result) throws Exception {
                // The server's info text is toasted before the code is checked.
                MyToast.makeText(getContext(), result.data.info);
                if (result.code == 0) {
                    // Reloads the whole profile so is_follow and the button visibility come from
                    // the server again.
                    getUserInfo();
                }
            }

            @Override
            public void requestFailed() {

            }
        });
       MobclickAgent.onEvent(context,"Cancel_friend_click");
    }

    /**
     * spam friend
     */
    private void spam() {
        // Reports the profile user by sending userId as "reported_id".
        Map<String, String> params = new HashMap<>();
        params.put("reported_id", userId);
        GNetFactory.getInstance().jsonPostFile(this, "http://api.example/v1/user/report", params, BaseResult.class, new BaseRequest<BaseResult>() {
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
        if (choice){
            MobclickAgent.onEvent(context,"Export_rank_persinal_report");
        }else {
            MobclickAgent.onEvent(context,"Report_friend_click");
        }
    }

    /**
     * toggle blocking of the user
     */
    private void dealWithBlock() {
        // Asks the server to toggle blocking; no block or unblock flag is sent, and the local
        // state is flipped from the result.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        GNetFactory.getInstance().jsonPostFile(this, "http://api.example/v1/user/shield", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                if (result.code == 0) {
                    // isShield changes only on code 0; with any other code the toast and local
                    // update below repeat the unchanged state.
                    isShield = !isShield;
                }
                if (isShield) {
                    MyToast.makeText(context, getString(R.string.block_success));
                } else {
                    MyToast.makeText(context, getString(R.string.unblock_success));
                }
                // Finds the private conversation whose friendId is this user and writes the block
                // flag inside a transaction, then closes the Realm instance this callback opened.
                Realm realm = Realm.getDefaultInstance();
                IMConversation conversation = realm.where(IMConversation.class)
                        .equalTo("isGroupChat", false).equalTo("friendId", userId).findFirst();
                if (conversation != null) {
                    realm.beginTransaction();
                        conversation.setBlock(isShield);
                    realm.commitTransaction();
                }
                realm.close();
            }

            @Override
            public void requestFailed() {

            }
        });
        if (choice){
            MobclickAgent.onEvent(context,"Export_rank_persinal_block");
        }else {
            MobclickAgent.onEvent(context,"Shield_friend_click");
        }
    }

    /**
     * show delete friend dialog
     */
    private void showDeleteFriendDialog() {
        // Builds a confirmation dialog from a custom layout; the buttons are wired only when that
        // view was inflated.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.layout_delete_friend, false).build();
        if (materialDialog.getCustomView() != null) {
            materialDialog.getCustomView().findViewById(R.id.btn_ok)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses before deleting so the dialog is gone while the request
                            // runs.
                            materialDialog.dismiss();
                            deleteFriend();
                        }
                    });
            materialDialog.getCustomView().findViewById(R.id.btn_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                        }
                    });
        }
        materialDialog.show();
    }

    /**
     * delete the friend
     */
    private void deleteFriend() {
        Logger.d("delete friend");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        GNetFactory.getInstance().jsonPostFile(this, "http://api.example/v1/user/delete-friend", params, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                // On success the local private conversation is removed inside a transaction, so
                // its chat entry no longer has a record here.
                if (result.code == 0) {
                    Realm realm = Realm.getDefaultInstance();
                    IMConversation conversation = realm.where(IMConversation.class)
                            .equalTo("isGroupChat", false).equalTo("friendId", userId).findFirst();
                    if (conversation != null) {
                        realm.beginTransaction();
                        conversation.deleteFromRealm();
                        realm.commitTransaction();
                    }
                    realm.close();
                    MyToast.makeText(context, getString(R.string.delete_success));
                    // Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
                    // activities above an existing MainActivity in the task.
                    Intent intent = new Intent();
                    intent.setClass(PersonalCenterActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
        MobclickAgent.onEvent(context,"Delete_friend_click");
    }


    /**
     * get userInfo
     */
    private void getUserInfo(){
        // Loads the profile and fills the header; it runs on create and again after an unfollow.
        if (!TextUtils.isEmpty(userId)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            GNetFactory.getInstance().jsonPostFile(this, "http://api.example/v1/user/get-info", params, PersonCenterData.class, new BaseRequest<PersonCenterData>() {
                @SuppressLint("NewApi")
                @Override
                public void requestSucceed(PersonCenterData result) throws Exception {
                    if (result.code == 0) {
                        data = result.getData();
                        // Level is shown in parentheses, e.g. glevel "5" gives "(Level 5)".
                        binding.tvLevel.setText(new StringBuilder().append("(").append(String.format("Level %s", data.getGlevel())).append(")"));
                        binding.tvName.setText(data.getUname());
                        binding.tvDescription.setText(data.getIntroduce());
                        // Only the part of regtime before the first space is shown; a value "X Y"
                        // displays "X".
                        binding.joinTime.setText(String.format(getString(R.string.time_joined), data.getRegtime().split(" ")[0]));
                        // The server's is_shield value sets isShield, which later decides the
                        // block menu label.
                        isShield = data.getIs_shield() == 1;
                        // Gender 0 shows the female icon, 1 the male icon, and any other value a
                        // neutral icon, at the end of the name.
                        if (data.getGender() == 0) {
                            binding.tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_personal_center_female, 0);
                        } else if (data.getGender() == 1) {
                            binding.tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_personal_center_male, 0);
                        } else {
                            binding.tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_personal_center_null, 0);
                        }
                        boolean isFriend = data.getIs_friend() == 1;
                        if (isFriend) {
                            binding.btnWatch.setVisibility(View.GONE);
                            binding.btnAdd.setVisibility(View.GONE);
                        } else {
                            binding.btnAdd.setVisibility(View.VISIBLE);
                            if (data.getIs_follow() == 1) {
                                binding.btnWatch.setVisibility(View.GONE);
                            } else {
                                binding.btnWatch.setVisibility(View.VISIBLE);
                            }
                        }
                        // Own-profile override runs after the friend/follow checks so it wins over
                        // them.
                        if (isSelfPage) {
                            binding.btnWatch.setVisibility(View.GONE);
                            binding.btnMore.setVisibility(View.GONE);
                        }
                        GradientDrawable drawable = (GradientDrawable) binding.bgAvatar.getBackground();
                        // The avatar ring colour is the level colour, so glevel must parse to an
                        // index inside color.
                        drawable.setColor(color[Integer.parseInt(result.getData().getGlevel())]);
                        String avatar = data.getAvatar();
                        // Relative avatar paths are prefixed with the API host, e.g. "/a.png"
                        // becomes host + "/a.png"; full http or https URLs are used as they are.
                        if (!isAppended(avatar)) {
                            avatar = "http://api.example" + avatar;
                        }
                        // Glide loads the avatar and crops it to a circle before placing it in the
                        // header.
                        Glide.with(getContext()).load(avatar)
                                .bitmapTransform(new CropCircleTransformation(getContext()))
                                .into(binding.ivAvatar);
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // Tab labels only move the pager; the restyling happens in the page-change listener.
            case R.id.tab_mes:
                binding.vpProfile.setCurrentItem(0);
                break;
            case R.id.tab_line:
                binding.vpProfile.setCurrentItem(1);
                break;
            case R.id.tab_fan:
                binding.vpProfile.setCurrentItem(2);
                break;
            // Add sends a greeting (flag 0) and chat opens the conversation (flag 1); both require
            // a stored login name.
            case R.id.btn_add:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context,"lofin_name"))){
                    chatOrSayHi(0);
                }else {
                    Intent intent = new Intent(context, LoginAct.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context,"Login_home");
                }
                break;
            case R.id.btn_chat:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context,"lofin_name"))){
                    chatOrSayHi(1);
                }else {
                    Intent intent = new Intent(context, LoginAct.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context,"Login_home");
                }
                break;
        }
    }

    /**
     * check whether the URL already starts with http:// or https://
     *
     * @param imageUrl the avatar URL
     * @return true if the URL already has a complete path
     */
    private static boolean isAppended(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"));
    }

    @Override
    public void onBackPressed() {
        // Mirrors the close button: with fromMian it starts NewTrackActV2 first, then finishes
        // instead of calling the default back handling.
        if (fromMian) {
            Intent intent = new Intent(context, NewTrackActV2.class);
            startActivity(intent);
        }
        finish();
        if (choice){
            MobclickAgent.onEvent(context,"Export_rank_persinal_back");
        }
    }
}
