/*
 * Shows a grid of gifts for one of two tabs: tab 1 lists gifts from the giftlist endpoint, tab 2
 * the gifts from roblist. A config bean supplies image URLs by list position. The constructor
 * copies the bean and tab id into the arguments so onCreate can restore them after recreation.
 * onCreateView wires the views for the tab and calls getCode, whose response either fills the
 * adapter or shows an empty-list message with a tappable link. On tab 2, tapping an opened gift
 * selects it for sharing and exchange, while tapping an unopened one posts an open request, shows
 * the result in a dialog and asks the listener to refresh.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AgreementAct;
import com.rallaro.rallaro.act.GiftShareAct;
import com.rallaro.rallaro.act.WorldTrackAct;
import com.rallaro.rallaro.adapter.GiftAdapter;
import com.rallaro.rallaro.dialog.GiftDialog;
import com.rallaro.rallaro.inter.RefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RobGiftBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RobGiftListBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 我（抢）拥有的礼物
 */
@SuppressLint("ValidFragment")
public class GiftFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gv_album;// 相册
    private ImageView btn_share;// 分享
    private TextView tv_share, tv_change;// 分享文字,口令按钮文字
    private ImageView iv_bg;// 背景图
    private RelativeLayout rl_hat, rl_change, rl_share;// 帽子，口令按钮,分享
    private ImageView iv_hat;// 帽子
    private TextView tv_msg;// 圣诞元素
    /**
     * 1 or 2; selects the endpoint, images, texts, and whether grid taps are handled. Any other
     * value leaves getCode's URL null.
     */
    private int tabId;// tab选项Id
    private GiftAdapter adapter;
    /**
     * Called after a gift is opened; comes from the constructor or, after recreation, from a host
     * activity implementing RefreshListener. If neither supplies it, it stays null.
     */
    private RefreshListener refreshListener;
    /**
     * Config list whose entries 10, 22, 23 and 30 supply the hat, background and button images.
     */
    private GlobaleConfigBean bean;
    private TextView tv_notice;// 注意说明
    private ImageView btn_change, iv_rule;// 口令交换,规则
    /**
     * Grid position of the last tapped gift with status 2 or more, read by the share and dialog
     * branches of onClick; it stays 0 until such a tap.
     */
    private int selectPosition;
    /**
     * The last non-empty tab 2 response, assigned only in getCode for tab 2, so the dialog branch
     * of onClick does nothing on tab 1 or before data arrives.
     */
    private RobGiftListBean data;

    /**
     * No-argument form used when the system recreates the fragment; the fields are then filled
     * from the arguments in onCreate.
     */
    public GiftFragment() {
    }

    /**
     * The data needed is passed through the constructor and kept in the arguments too; a
     * system-recreated instance reads them back in onCreate and takes its host as the listener.
     */
    public GiftFragment(GlobaleConfigBean bean, int tabId, RefreshListener refreshListener) {
        this.bean = bean;
        this.tabId = tabId;
        this.refreshListener = refreshListener;
        // Only the serializable bean and the tab id go into the arguments; the listener is not
        // stored, and onCreate falls back to the host activity for it.
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putInt("tabId", tabId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the fields are empty, which is the case for an instance built with the
        // no-argument constructor.
        if (bean == null && getArguments() != null) {
            bean = (GlobaleConfigBean) getArguments().getSerializable("bean");
            tabId = getArguments().getInt("tabId");
        }
        if (refreshListener == null && getActivity() instanceof RefreshListener) {
            refreshListener = (RefreshListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied from the container.
        View rootView = inflater.inflate(R.layout.frg_gift, null);
        gv_album = (GridView) rootView.findViewById(R.id.gv_album);
        btn_share = (ImageView) rootView.findViewById(R.id.btn_share);
        iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        tv_share = (TextView) rootView.findViewById(R.id.tv_share);
        rl_hat = (RelativeLayout) rootView.findViewById(R.id.rl_hat);
        iv_hat = (ImageView) rootView.findViewById(R.id.iv_hat);
        tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
        tv_notice = (TextView) rootView.findViewById(R.id.tv_notice);
        tv_change = (TextView) rootView.findViewById(R.id.tv_change);
        btn_change = (ImageView) rootView.findViewById(R.id.btn_change);
        rl_change = (RelativeLayout) rootView.findViewById(R.id.rl_change);
        rl_share = (RelativeLayout) rootView.findViewById(R.id.rl_share);
        iv_rule = (ImageView) rootView.findViewById(R.id.iv_rule);
        // All three buttons route to onClick; btn_change is wired on both tabs, though tab 1 hides
        // its container rl_change.
        btn_share.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        iv_rule.setOnClickListener(this);
        // The block stops at the first NullPointerException, for example from a null bean or list,
        // and the view is returned with whatever was set before that point.
        try {
            String path;
            // Tab 1: background from entry 22, hat from entry 10, code-exchange row hidden, and no
            // grid tap listener.
            if (tabId == 1) {
                path = bean.data.get(22).url;
                tv_share.setText(getString(R.string.gift_share));
                rl_change.setVisibility(View.GONE);
                Glide.with(this).load(bean.data.get(10).url).into(iv_hat);
            } else {
                // Tab 2: background from entry 23; the share controls and hat start hidden, and
                // the share controls appear only after onItemClick selects an opened gift.
                path = bean.data.get(23).url;
                tv_share.setText(getString(R.string.my_gift_share));
                tv_change.setText(getString(R.string.code_chenge));
                tv_share.setVisibility(View.GONE);
                btn_share.setVisibility(View.GONE);
                rl_hat.setVisibility(View.GONE);
                gv_album.setOnItemClickListener(this);
                Glide.with(this).load(bean.data.get(30).url).centerCrop().into(btn_change);
            }
            // Entry 30 feeds btn_share and iv_rule here, and btn_change on tab 2.
            Glide.with(this).load(path).into(iv_bg);
            Glide.with(this).load(bean.data.get(30).url).into(btn_share);
            Glide.with(this).load(bean.data.get(30).url).into(iv_rule);
            // The adapter starts from the config and tab; its items arrive later through setList
            // in getCode.
            adapter = new GiftAdapter(getContext(), bean, tabId);
            gv_album.setAdapter(adapter);
            getCode();
        } catch (NullPointerException e) {

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // btn_change has no branch of its own and falls to the final else, which opens the gift
        // dialog once tab 2 has a list.
        if (v.getId() == R.id.btn_share) {
            // Tab 1 sends only type 1; tab 2 sends type 2 with the share URL, description and
            // sender name of the gift at selectPosition.
            Intent intent = new Intent(getContext(), GiftShareAct.class);
            if (tabId == 1) {
                intent.putExtra("type", 1);
                MobclickAgent.onEvent(getContext(),"GiftShareAct_ShareGift");
            } else {
                intent.putExtra("type", 2);
                // 分享中英文链接
                if (ReadPhoneInfo.isZh(getContext()) || SharedUtil.getCommon(getContext(), "language").equals("CN")) {
                    intent.putExtra("url", data.data.get(selectPosition).goods.share_url);
                    intent.putExtra("giftname", data.data.get(selectPosition).goods.zh_description);
                } else {
                    intent.putExtra("url", data.data.get(selectPosition).goods.en_share_url);
                    intent.putExtra("giftname", data.data.get(selectPosition).goods.en_description);
                }
                intent.putExtra("fromname", data.data.get(selectPosition).fromuser.uname);
                MobclickAgent.onEvent(getContext(),"GiftShareAct_ShareGifts");
            }
            startActivity(intent);
        } else if (v.getId() == R.id.iv_rule) {
            // Opens the rules page in AgreementAct with its URL and the localized title.
            Intent intent = new Intent(getContext(), AgreementAct.class);
            intent.putExtra("url", "http://mp.weixin.qq.com/s/12mlgqNG9SxyVkrLgd91lQ");
            intent.putExtra("title", getString(R.string.rule));
            startActivity(intent);
        } else if (data != null) {
            String gifname;
            if (ReadPhoneInfo.isZh(getContext()) || SharedUtil.getCommon(getContext(), "language").equals("CN")) {
                gifname = data.data.get(selectPosition).goods.name;
            } else {
                gifname = data.data.get(selectPosition).goods.en_name;
            }
            // The sender name is passed twice: once next to the gift name and virtual flag, and
            // once after the sender id.
            GiftDialog dialog = new GiftDialog(getContext(), GApp.getUser(getContext()), bean, data.data.get(selectPosition).fromuser.uname, gifname, data.data.get(selectPosition).goods.is_virtual,
                    data.data.get(selectPosition).fromuser.id, data.data.get(selectPosition).fromuser.uname, true);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * 获取数据
     */
    private void getCode() {
        // A tabId other than 1 or 2 leaves url null, and it is passed to the request as is.
        String url = null;
        if (tabId == 2) {
            url = "http://api.example/v2/christmas/roblist";
        } else if (tabId == 1) {
            url = "http://api.example/v2/christmas/giftlist";
            tv_notice.setVisibility(View.GONE);
        }
        GNetFactory.getInstance().jsonGetAES(getContext(), url, null, RobGiftListBean.class, new BaseRequest<RobGiftListBean>() {
            @Override
            public void requestSucceed(final RobGiftListBean result) throws Exception {
                if (result != null) {
                    if (result.code == 0) {
                        // A missing or empty list builds a message whose part after "~" becomes a
                        // blue tappable link.
                        if (result.data == null || result.data.size() == 0) {
                            // 显示数据为null
                            String str = getString(R.string.code_null);
                            SpannableString spannableString = new SpannableString(str);

                            // The tab 2 link opens the world track screen with lat and lon 0,
                            // track_type 1 and from_mian true, then logs an analytics event; its
                            // span starts just after "~".
                            if (tabId == 2) {
                                str = getString(R.string.mygift_null);
                                spannableString = new SpannableString(str);
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent in = new Intent();
                                        in.setClass(getContext(), WorldTrackAct.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putDouble("lat", 0);
                                        bundle.putDouble("lon", 0);
                                        bundle.putInt("track_type", 1);
                                        bundle.putBoolean("from_mian", true);
                                        in.putExtras(bundle);
                                        startActivity(in);
                                        MobclickAgent.onEvent(getContext(),"WorldTrack_home");
                                    }
                                }, str.indexOf("~") + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // The tab 1 link opens the rules page; its span starts at "~" itself,
                            // one character earlier than the tab 2 link. The text must contain
                            // "~", since indexOf would return -1 and setSpan would throw.
                            if (tabId == 1) {
                                tv_notice.setVisibility(View.GONE);
                                str = getString(R.string.gift_null);
                                spannableString = new SpannableString(str);
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(getContext(), AgreementAct.class);
                                        intent.putExtra("url", "http://mp.weixin.qq.com/s/12mlgqNG9SxyVkrLgd91lQ");
                                        intent.putExtra("title", getString(R.string.rule));
                                        startActivity(intent);
                                    }
                                }, str.indexOf("~"), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // On every tab the colour covers the text after "~" to the end; with
                            // no "~", indexOf gives -1, so the start is 0 and the whole string is
                            // coloured. Other tab ids keep the code_null text.
                            spannableString.setSpan(new ForegroundColorSpan(0xff0000ff), str.indexOf("~") + 1, str.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_msg.setVisibility(View.VISIBLE);
                            tv_msg.setText(spannableString);
                            // LinkMovementMethod lets the ClickableSpan receive taps.
                            tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            if (tabId == 2) {
                                // Kept for the share and dialog branches of onClick.
                                data = result;
                                tv_msg.setVisibility(View.VISIBLE);
                                // The notice stays visible only for lists of one or two gifts.
                                if (result.data.size() > 2) {
                                    tv_notice.setVisibility(View.GONE);
                                } else {
                                    tv_notice.setVisibility(View.VISIBLE);
                                }
                            }
                            // On tab 1 the hat is hidden once the first gift's status is 1 or
                            // more.
                            if (tabId == 1 && result.data.get(0).status >= 1)
                                rl_hat.setVisibility(View.GONE);
                            // The share row is shown together with the new list.
                            adapter.setList(result.data);
                            rl_share.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A failed request leaves the view unchanged.
            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item's status decides the path: 2 or more means already opened and only
        // selects it, while anything lower posts an open request. Example: status 1 posts giftid,
        // and status 2 sets selectPosition.
        final RobGiftListBean.GData data = (RobGiftListBean.GData) adapter.getItem(position);
        if (data.status >= 2) {
            selectPosition = position;
            tv_share.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
            if (tabId == 2) {
                rl_change.setVisibility(View.VISIBLE);
            }
        } else {
            // IdentityHashMap compares keys by reference; with the single key here it behaves like
            // an ordinary map.
            Map<String, String> params = new IdentityHashMap<>();
            params.put("giftid", String.valueOf(data.id));
            GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v2/christmas/opengift", params, RobGiftBean.class, new BaseRequest<RobGiftBean>() {
                @Override
                public void requestSucceed(RobGiftBean result) throws Exception {
                    if (result != null) {
                        if (result.code != 0) {
                            // A non-zero code only shows the server message.
                            MyToast.makeText(getContext(), result.msg);
                        } else {
                            // Success shows the opened gift in a GiftDialog, then asks the
                            // listener to refresh; refreshListener must be non-null at this point.
                            GiftDialog dialog = new GiftDialog(getContext(), GApp.getUser(getContext()), bean, data.fromuser.uname, result, true);
                            dialog.show(getActivity().getSupportFragmentManager(), "");
                            refreshListener.refresh();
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
