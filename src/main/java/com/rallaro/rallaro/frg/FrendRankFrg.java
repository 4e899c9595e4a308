/*
 * Shows the user's rank among friends, plus up to three top-ranked avatars. onCreate builds a
 * table of border colours. onCreateView inflates the binding and either starts the rank request
 * or, when offline, shows a fixed prompt. The request callback writes the formatted rank into
 * tvRank and fills the avatar slots according to how many entries came back, shifting the slots
 * when the current user is first or last. On a non-zero code or a failed request, the same fixed
 * prompt as the offline path is shown.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.WorldRankAct;
import com.rallaro.rallaro.databinding.FrgFrendRankBinding;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserRankBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

/**
 * 朋友用户排行
 */
public class FrendRankFrg extends Fragment {
    /**
     * Data-binding object assigned in onCreateView; request receives it as a parameter that
     * shadows this field.
     */
    private FrgFrendRankBinding view;
    /**
     * Border colours indexed by an entry's glevel: index 0 is white_90 and 1 to 14 are g_1 to
     * g_14, so glevel must parse to 0..14 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private int[] rgb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Fifteen colours resolved once in onCreate, which runs before onCreateView, so the table
        // is ready before any response can arrive.
        rgb = new int[]{context.getResources().getColor(R.color.white_90),
                context.getResources().getColor(R.color.g_1),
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false; the fragment manager attaches the root returned at the end of
        // this method.
        view = DataBindingUtil.inflate(inflater, R.layout.frg_frend_rank, container, false);
        // 点击查看所有排行
        view.llRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full ranking screen with argument 1; the next line logs the tap as an
                // analytics event.
                WorldRankAct.luanch(getContext(), 1);
                MobclickAgent.onEvent(getContext(), "FriendRank_activity");
            }
        });
        // The server is asked only when a connection exists; offline, the prompt is set directly
        // and no request is made.
        if (ReadPhoneInfo.isNetworkConnected(getContext())) {
            request(view);
        } else {
            Spanned content = Html.fromHtml(getString(R.string.main_rank_frend));
            Spannable span = new SpannableString(content);
            // Enlarges the first 10 characters of the prompt to 62 px; the HTML-parsed text must
            // be at least 10 characters long or setSpan throws IndexOutOfBoundsException.
            span.setSpan(new AbsoluteSizeSpan(62), 0,
                    10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.tvRank.setText(span);
        }
        return view.getRoot();
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the superclass call.
        super.onStart();
    }

    /**
     * 排行榜
     */
    @SuppressLint("StringFormatInvalid , StringFormatMatches")
    private void request(final FrgFrendRankBinding view) {
        // GETs the rank-top endpoint with no parameters and decodes the body into UserRankBean;
        // every UI change for this screen after a successful connection check happens inside the
        // callbacks below.
        GNetFactory.getInstance().jsonGetAES(getContext(), "http://api.example/v2/user/rank-top", null, UserRankBean.class, new BaseRequest<UserRankBean>() {
            @Override
            public void requestSucceed(UserRankBean result) throws Exception {
                // A null result leaves the screen unchanged.
                if (result != null) {
                    if (result.code == 0) {
                        // 显示自己的排行
                        Spanned content = Html.fromHtml(String.format(getString(R.string.main_rank_top), result.rank));
                        // The formatted text embeds result.rank, and the next step enlarges just
                        // its digits.
                        Spannable span = new SpannableString(content);
                        // Chinese text has the rank at offset 9, other languages at 7; Chinese is
                        // chosen when the saved "language" setting is "CN" or the device reports
                        // Chinese. Example: rank 123 in Chinese gives a 60 px span over characters
                        // 9 to 12.
                        if (SharedUtil.getCommon(getContext(), "language").equals("CN") || ReadPhoneInfo.isZh(getContext())) {
                            span.setSpan(new AbsoluteSizeSpan(60), 9, String.valueOf(result.rank).length() + 9,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            span.setSpan(new AbsoluteSizeSpan(60), 7, String.valueOf(result.rank).length() + 7,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        view.tvRank.setText(span);

                        // 显示前三名
                        if (result.data.size() == 0) {
                            // 没有前三名数据，隐藏头像布局
                            view.llAvatar.setVisibility(View.GONE);
                        } else if (result.data.size() == 1) {
                            // 只有前一名的数据
                            view.avatar1.setVisibility(View.GONE);
                            // A single entry goes into the middle slot, avatar2, with both
                            // neighbours hidden.
                            view.avatar3.setVisibility(View.GONE);
                            // The border colour comes from rgb by the entry's glevel; for example,
                            // glevel "3" picks g_3, and a non-numeric value throws
                            // NumberFormatException.
                            view.avatar2.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(0).glevel)]);
                            // Avatar paths are relative and get the API host prepended;
                            // icon_avatar is passed to the display options for the image loader.
                            ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(0).avatar, view.avatar2, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                        } else if (result.data.size() == 2) {
                            // 只有前两名的数据
                            if (result.data.get(0).user_id.equals(String.valueOf(GApp.getUser(getContext()).data.user.id))) {
                                // 第一名是自己
                                view.avatar1.setVisibility(View.GONE);
                                // Current user is first: avatar1 is hidden, so the user's entry
                                // lands in avatar2 and the next entry in avatar3.
                                view.avatar2.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(0).glevel)]);
                                view.avatar3.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(1).glevel)]);
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(0).avatar, view.avatar2, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(1).avatar, view.avatar3, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                            } else {
                                // Otherwise avatar3 is hidden, and the two entries fill avatar1
                                // and avatar2 in list order.
                                view.avatar3.setVisibility(View.GONE);
                                view.avatar1.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(0).glevel)]);
                                view.avatar2.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(1).glevel)]);
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(0).avatar, view.avatar1, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(1).avatar, view.avatar2, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                            }
                        } else if (result.data.size() == 3) {
                            // Three entries compare user_id, as the two-entry branch does.
                            if (result.data.get(0).user_id.equals(String.valueOf(GApp.getUser(getContext()).data.user.id))) {
                                // Current user is first of three: avatar1 is hidden and avatar4
                                // shown, so entries 0, 1 and 2 fill avatar2, avatar3 and avatar4,
                                // with the user in avatar2.
                                view.avatar1.setVisibility(View.GONE);
                                view.avatar4.setVisibility(View.VISIBLE);
                                view.avatar2.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(0).glevel)]);
                                view.avatar3.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(1).glevel)]);
                                view.avatar4.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(2).glevel)]);
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(0).avatar, view.avatar2, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(1).avatar, view.avatar3, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(2).avatar, view.avatar4, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                            } else if (result.data.get(2).user_id.equals(String.valueOf(GApp.getUser(getContext()).data.user.id))) {
                                // Current user is last of three: avatar3 is hidden and avatar0
                                // shown, so entries 0, 1 and 2 fill avatar0, avatar1 and avatar2,
                                // again leaving the user in avatar2.
                                view.avatar3.setVisibility(View.GONE);
                                view.avatar0.setVisibility(View.VISIBLE);
                                view.avatar2.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(2).glevel)]);
                                view.avatar0.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(0).glevel)]);
                                view.avatar1.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(1).glevel)]);
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(0).avatar, view.avatar0, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(1).avatar, view.avatar1, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(2).avatar, view.avatar2, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                            } else {
                                // Neither end matches the current user: entries fill avatar1 to
                                // avatar3 in list order. Lists longer than three match no branch
                                // above and leave the avatar views as inflated.
                                view.avatar1.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(0).glevel)]);
                                view.avatar2.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(1).glevel)]);
                                view.avatar3.setmBorderInsideColor(rgb[Integer.parseInt(result.data.get(2).glevel)]);
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(0).avatar, view.avatar1, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(1).avatar, view.avatar2, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                                ImageLoader.getInstance().displayImage("http://api.example" + result.data.get(2).avatar, view.avatar3, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
                            }
                        }
                    } else {
                        // A non-zero code shows the server message as a toast and falls back to
                        // the same 62 px prompt used offline.
                        MyToast.makeText(getContext(), result.msg);
                        Spanned content = Html.fromHtml(getString(R.string.main_rank_frend));
                        Spannable span = new SpannableString(content);
                        span.setSpan(new AbsoluteSizeSpan(62), 0,
                                10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.tvRank.setText(span);
                    }
                }
            }

            @Override
            public void requestFailed() {
                // The catch covers any exception while building or setting the prompt, such as
                // getString on a fragment no longer attached, and only prints the stack trace.
                try {
                    Spanned content = Html.fromHtml(getString(R.string.main_rank_frend));
                    Spannable span = new SpannableString(content);
                    span.setSpan(new AbsoluteSizeSpan(62), 0,
                            10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.tvRank.setText(span);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
