/*
 * Shows a gift popup in one of two modes chosen by comeGift. With comeGift false it shows the
 * signed-in user's avatar, name and a rob-gift prompt. With comeGift true it shows a message
 * naming a received gift. The constructors copy their data into the fragment arguments, and
 * onCreate reads them back when the fragment was rebuilt through the no-argument constructor.
 * onCreateView inflates the view once and initView fills it from the config images and the user
 * level. onClick then dismisses, opens GiftActivity or starts a private chat, and closes the
 * dialog.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.GiftActivity;
import com.rallaro.rallaro.chat.ChatActivity;
import com.rallaro.rallaro.wight.AvatarView;
import com.rallaro.rallaro.wight.DrawCircleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RobGiftBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.Random;

@SuppressLint("ValidFragment")
public class GiftDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    private ImageView iv_close;
    private TextView tv_name;
    private TextView btn_share;
    private TextView tv_distance;
    private ImageView iv_gift;
    private ImageView iv_hat;
    private ImageView iv_bg;
    private ImageView iv_snow;
    private ImageView iv_gif;
    private ImageView iv_rule;
    /**
     * The fourteen ring colors g_1 to g_14, in order; initView copies a leading part of this array
     * into the avatar ring.
     */
    private int[] rgb;
    private AvatarView avatarView;
    private DrawCircleView iv_circle;
    private RelativeLayout rl_avatar;
    /**
     * initView reads the config images by position, so data must hold at least 26 entries: index
     * 25 is read in both modes and index 20 in the own-rob mode.
     */
    private GlobaleConfigBean gBean;
    private UserInfo userInfo;
    /**
     * Picks the mode: false shows the user's own rob prompt, true shows a received-gift message
     * with a close button.
     */
    private boolean comeGift;
    private RobGiftBean giftBean;
    private String name;
    private String gifName;
    /**
     * When this is 1, the message and button text follow the virtual-gift case, and a click opens
     * a chat with uid and uname.
     */
    private int visital = 0;
    private int uid;
    private String uname;

    public GiftDialog() {
    }

    /**
     * Constructor for a RobGiftBean result. gifName stays null here, so the shown gift name comes
     * from giftBean in Chinese or English.
     */
    public GiftDialog(Context context, UserInfo userInfo, GlobaleConfigBean gBean, String name, RobGiftBean giftBean, boolean comeGift) {
        // Colors are resolved here while a Context is at hand, then carried in the arguments, so a
        // rebuilt dialog does not look them up again.
        rgb = new int[]{context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),
                context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),
                context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),
                context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),
                context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),
                context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),
                context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)};
        this.context = context;
        this.gBean = gBean;
        this.userInfo = userInfo;
        this.comeGift = comeGift;
        this.giftBean = giftBean;
        this.name = name;
        // Must run after every field is set, because it copies the current field values into the
        // bundle.
        keepArguments();
    }

    /**
     * Constructor that passes the gift name and the chat peer directly; giftBean stays null.
     */
    public GiftDialog(Context context, UserInfo userInfo, GlobaleConfigBean gBean, String name, String gifName, int visital, int uid, String uname, boolean comeGift) {
        rgb = new int[]{context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),
                context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),
                context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),
                context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),
                context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),
                context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),
                context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)};
        this.context = context;
        this.gBean = gBean;
        this.userInfo = userInfo;
        this.comeGift = comeGift;
        this.gifName = gifName;
        this.name = name;
        this.visital = visital;
        this.uid = uid;
        this.uname = uname;
        keepArguments();
    }

    /**
     * Keeps what a constructor was given in the arguments too, so a dialog the system creates
     * again gets it back in onCreate.
     */
    private void keepArguments() {
        Bundle args = new Bundle();
        args.putIntArray("rgb", rgb);
        args.putSerializable("gBean", gBean);
        args.putSerializable("giftBean", giftBean);
        args.putString("name", name);
        args.putString("gifName", gifName);
        args.putInt("visital", visital);
        args.putInt("uid", uid);
        args.putString("uname", uname);
        args.putBoolean("comeGift", comeGift);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null context means the no-argument constructor ran, as when the system rebuilds the
        // fragment. Every kept field then comes back from the arguments, and the context is taken
        // from the host activity.
        if (context == null && getArguments() != null) {
            context = getActivity();
            rgb = getArguments().getIntArray("rgb");
            gBean = (GlobaleConfigBean) getArguments().getSerializable("gBean");
            giftBean = (RobGiftBean) getArguments().getSerializable("giftBean");
            name = getArguments().getString("name");
            gifName = getArguments().getString("gifName");
            visital = getArguments().getInt("visital");
            uid = getArguments().getInt("uid");
            uname = getArguments().getString("uname");
            comeGift = getArguments().getBoolean("comeGift");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // On a later call the kept view is detached from its old parent first, because a View that
        // already has a parent cannot be added to another one. Views are inflated and filled only
        // once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_gift, container, false);
            initView(rootView);
        }

        return rootView;
    }

    private void initView(View rootView) {
        rl_avatar = (RelativeLayout) rootView.findViewById(R.id.rl_avatar);
        avatarView = (AvatarView) rootView.findViewById(R.id.iv_avatar);
        iv_circle = (DrawCircleView) rootView.findViewById(R.id.iv_circle);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_distance = (TextView) rootView.findViewById(R.id.tv_distance);
        iv_gift = (ImageView) rootView.findViewById(R.id.iv_gift);
        btn_share = (TextView) rootView.findViewById(R.id.btn_share);
        iv_hat = (ImageView) rootView.findViewById(R.id.iv_hat);
        iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        iv_snow = (ImageView) rootView.findViewById(R.id.iv_snow);
        iv_gif = (ImageView) rootView.findViewById(R.id.iv_gif);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_rule = (ImageView) rootView.findViewById(R.id.iv_rule);
        iv_close.setOnClickListener(this);
        iv_rule.setOnClickListener(this);
        new Random();
        if (!comeGift) {
            // The avatar URL is a fixed host prefix plus the stored avatar path, with icon_avatar
            // as the placeholder. Name and avatar come from GApp's stored user, not from the
            // userInfo field.
            ImageLoader.getInstance().displayImage("http://images.example" + GApp.getUser(context).data.user.avatar, avatarView, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
            ImageLoader.getInstance().displayImage(gBean.data.get(6).url, iv_hat);
            ImageLoader.getInstance().displayImage(gBean.data.get(20).url, iv_gift);
            tv_name.setText(GApp.getUser(context).data.user.uname);
            tv_distance.setText(getString(R.string.rob_gift));
        } else {
            // Received-gift mode hides the hat, the avatar block and the gift image, and shows the
            // close button.
            iv_close.setVisibility(View.VISIBLE);
            iv_hat.setVisibility(View.GONE);
            rl_avatar.setVisibility(View.GONE);
            iv_gift.setVisibility(View.GONE);
            // A virtual gift or visital 1 gets the gift_msg and gift_title texts with change_gift
            // on the button. Any other gift gets the vis_ texts and iknow.
            if ((giftBean != null && giftBean.data.is_virtual == 1) || visital == 1) {
                // A non-empty gifName wins. Otherwise giftBean's Chinese name is used when the
                // device is Chinese or the stored language is CN, and its English name in all
                // other cases.
                if (TextUtils.isEmpty(gifName)) {
                    if (ReadPhoneInfo.isZh(getContext()) || SharedUtil.getCommon(getContext(), "language").equals("CN")) {
                        tv_distance.setText(String.format(context.getString(R.string.gift_msg), giftBean.data.name));
                    } else {
                        tv_distance.setText(String.format(context.getString(R.string.gift_msg), giftBean.data.en_name));
                    }
                } else {
                    tv_distance.setText(String.format(context.getString(R.string.gift_msg), gifName));
                }
                tv_name.setText(String.format(context.getString(R.string.gift_title), name));
                btn_share.setText(getString(R.string.change_gift));
            } else {
                // Same naming rule as the branch above, using the vis_gift_msg format instead.
                if (TextUtils.isEmpty(gifName)) {
                    if (ReadPhoneInfo.isZh(getContext()) || SharedUtil.getCommon(getContext(), "language").equals("CN")) {
                        tv_distance.setText(String.format(getString(R.string.vis_gift_msg), giftBean.data.name));
                    } else {
                        tv_distance.setText(String.format(getString(R.string.vis_gift_msg), giftBean.data.en_name));
                    }
                } else {
                    tv_distance.setText(String.format(getString(R.string.vis_gift_msg), gifName));
                }
                tv_name.setText(getString(R.string.vis_gift_title));
                btn_share.setText(getString(R.string.iknow));
            }
        }
        // These background, snow and animation images load in both modes.
        ImageLoader.getInstance().displayImage(gBean.data.get(7).url, iv_bg);
        ImageLoader.getInstance().displayImage(gBean.data.get(4).url, iv_snow);
        ImageLoader.getInstance().displayImage(gBean.data.get(8).url, iv_gif);
        Glide.with(context).load(gBean.data.get(25).url).into(iv_rule);
        // Avatar ring gets one color per user level
        if (GApp.getUser(context).data.user.glevel > 1) {
            // Worked example: glevel 3 gives 4 slots filled with rgb[0] to rgb[3]. glevel 13 or
            // higher gives all 14. A glevel of 1 or less never reaches setColors. coo is never
            // longer than rgb, so the copy stays in range.
            int[] coo;
            if (GApp.getUser(context).data.user.glevel >= 14) {
                coo = new int[rgb.length];
            } else {
                coo = new int[GApp.getUser(context).data.user.glevel + 1];
            }
            for (int i = 0; i < coo.length; i++) {
                coo[i] = rgb[i];
            }
            iv_circle.setColors(coo);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super builds the dialog, so the new dialog has no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only iv_close and iv_rule get this listener in initView, so any other click comes from
        // the rule image.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else {
            if (!comeGift) {
                // In own-rob mode, GiftActivity is opened with index 2.
                Intent intenth = new Intent(context, GiftActivity.class);
                intenth.putExtra("index", 2);
                startActivity(intenth);
            } else {
                // Both checks run on their own, so a virtual giftBean together with visital 1
                // starts two chats.
                if (giftBean != null && giftBean.data.is_virtual == 1) {
                    ChatActivity.startPrivateChat(getContext(), String.valueOf(giftBean.data.userid), giftBean.data.uname, "", 0);
                }
                if (visital == 1) {
                    ChatActivity.startPrivateChat(getContext(), String.valueOf(uid), uname, "", 0);
                }
            }

            // After any action other than close, the dialog closes.
            dismiss();
        }
    }
}
