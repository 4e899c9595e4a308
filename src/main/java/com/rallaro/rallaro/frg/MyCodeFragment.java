/*
 * Shows an invite-code screen. onCreateView binds the views and loads images from the config list
 * into the background, share button and rule icon. It then attaches a one-column adapter and
 * requests the code list. A successful response with entries is stored in data for sharing and
 * handed to the adapter. An empty one shows a message whose part from "~" onward is clickable.
 * Clicks on the rule icon open an agreement page, and other clicks open the share screen with the
 * stored response.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AgreementAct;
import com.rallaro.rallaro.act.GClassMainAct;
import com.rallaro.rallaro.act.GiftShareAct;
import com.rallaro.rallaro.adapter.MyCodeAdapter;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.MyCodeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

/**
 * The lint check is suppressed because the class has a non-default constructor, which the system
 * cannot call when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class MyCodeFragment extends Fragment implements View.OnClickListener {


    private GridView gv_album;
    private MyCodeAdapter adapter;
    private ImageView btn_share, iv_bg, iv_rule;
    private TextView tv_share, tv_notice;
    /**
     * Config whose data list is read by fixed index for image URLs and is passed whole to the
     * adapter.
     */
    private GlobaleConfigBean bean;
    private int tabId;
    /**
     * The last response with at least one code. It stays null until such a response arrives, and
     * it is what the share screen receives.
     */
    private MyCodeBean data;
    private TextView tv_msg;
    private RelativeLayout rl_rule,rl_share;

    /**
     * Used when the system recreates the fragment; onCreate then reads bean and tabId from the
     * arguments.
     */
    public MyCodeFragment() {
    }

    public MyCodeFragment(GlobaleConfigBean bean, int tab) {
        this.bean = bean;
        this.tabId = tab;
        // Kept in the arguments too, so a fragment the system creates again gets them back in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putInt("tabId", tab);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the two-argument constructor was used, bean is already set and the arguments are
        // skipped; both values are restored together.
        if (bean == null && getArguments() != null) {
            bean = (GlobaleConfigBean) getArguments().getSerializable("bean");
            tabId = getArguments().getInt("tabId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_gift, null);
        gv_album = (GridView) view.findViewById(R.id.gv_album);
        // A single column makes the grid lay out codes one per row.
        gv_album.setNumColumns(1);
        btn_share = (ImageView) view.findViewById(R.id.btn_share);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        iv_rule = (ImageView) view.findViewById(R.id.iv_rule);
        rl_rule = (RelativeLayout) view.findViewById(R.id.rl_rule);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice) ;
        btn_share.setOnClickListener(this);
        iv_rule.setOnClickListener(this);
        rl_rule.setVisibility(View.VISIBLE);
        tv_notice.setText(getString(R.string.invite_code_gg));
        // A NullPointerException anywhere in this block, for example a null bean or null data, is
        // only logged. The view is still returned without images or adapter, and getCode is never
        // called.
        try {
            String bg = bean.data.get(24).url;
            Glide.with(this).load(bg).into(iv_bg);
            // The same config item supplies the image for both the share button and the rule icon.
            Glide.with(this).load(bean.data.get(30).url).into(btn_share);
            Glide.with(this).load(bean.data.get(30).url).into(iv_rule);
            // The adapter must exist before getCode runs, because the success callback calls
            // adapter.setList.
            adapter = new MyCodeAdapter(getContext(), bean, tabId);
            gv_album.setAdapter(adapter);
            getCode();
        } catch (NullPointerException e) {
            LOG.e(false, MyCodeFragment.class.getSimpleName(), e.getMessage());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only btn_share and iv_rule have this listener, so every other id reaching here is the
        // share button.
        if (v.getId() == R.id.iv_rule) {
            Intent intent = new Intent(getContext(), AgreementAct.class);
            intent.putExtra("url", "http://mp.weixin.qq.com/s/12mlgqNG9SxyVkrLgd91lQ");
            intent.putExtra("title", getString(R.string.rule));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), GiftShareAct.class);
            // Null when no non-empty code list has arrived yet.
            intent.putExtra("data", data);
            intent.putExtra("type", 0);
            startActivity(intent);
            MobclickAgent.onEvent(getContext(), "GiftShareAct_ShareCode");
        }
    }

    private void getCode() {
        // A GET with no parameters whose reply is parsed into MyCodeBean; a failed request changes
        // nothing on screen.
        GNetFactory.getInstance().jsonGetAES(getContext(), "http://api.example/v2/christmas/invitationlist", null, MyCodeBean.class, new BaseRequest<MyCodeBean>() {

            @Override
            public void requestSucceed(MyCodeBean bean) throws Exception {
                // Only code 0 is handled; a null reply or any other code leaves the screen as it
                // was.
                if (bean != null) {
                    if (bean.code == 0) {
                        if (bean.data == null || bean.data.size() == 0) {
                            String content = getString(R.string.code_null);
                            SpannableString span = new SpannableString(content);
                            ClickableSpan click = new ClickableSpan() {
                                @Override

                                public void onClick(View widget) {
                                    startActivity(new Intent(getContext(), GClassMainAct.class));
                                }
                            };
                            // Relies on code_null containing "~". The click span covers the tilde
                            // to the end, while the colour starts one character later, so the
                            // tilde itself stays uncoloured. For "ab~cd", indexOf gives 2: the
                            // click span covers 2..5 and blue covers 3..5.
                            span.setSpan(click, content.indexOf("~"), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            span.setSpan(new ForegroundColorSpan(Color.BLUE), content.indexOf("~") + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_msg.setVisibility(View.VISIBLE);
                            tv_msg.setText(span);
                            // Without LinkMovementMethod the TextView does not pass taps to the
                            // ClickableSpan.
                            tv_msg.setMovementMethod(LinkMovementMethod.getInstance());

                        } else {
                            // Kept so a later tap on the share button sends this response.
                            data = bean;
                            adapter.setList(bean.data);
                            // The share area stays hidden until at least one code is listed.
                            rl_share.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }
}
