/*
 * Shows the comments on one track, opened through lanuch with the track's image url, title, author
 * name and trip_id. A header view with those details sits at list position 0, so each comment's
 * list position is one more than its adapter index. getRequest loads comments in pages of 20,
 * replacing or extending the adapter list, and the pull layout calls it after a two-second delay.
 * Tapping a comment sets reply_id, which the submit button sends as discuss_id so the new comment
 * is posted as a reply; an empty reply_id posts a top-level comment.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.ReplyTrackLineAdapter;
import com.rallaro.rallaro.databinding.ActReplyTrackLineBinding;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReplyBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReplyResult;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ReplyTrackLineAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * reply_id holds the discuss_id of the comment being answered; it is empty or null when not
     * replying.
     */
    private String url, title, name, reply_id, trip_id;                         //trip_id回复的路线id
    private TextView tvName, tvTitle, tv_title;
    private ImageView ivBg;
    /**
     * Last page requested; getRequest sets it before each request.
     */
    private int page;
    private ReplyTrackLineAdapter adapter;
    private ActReplyTrackLineBinding binding;
    private View header;
    /**
     * Color table indexed by the user's level, used for the avatar ring.
     */
    private int[] chooseColor;

    /**
     * Starts this screen; all four values are read back as string extras in onCreate.
     */
    public static void lanuch(Activity activity, String url, String title, String name, String trip_id) {
        Intent intent = new Intent(activity, ReplyTrackLineAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("name", name);
        intent.putExtra("trip_id", trip_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_reply_track_line);
        StatuesBarUtil.setStatuesBar(this);
        chooseColor = TrackUtil.getLevel(getContext());
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        trip_id = getIntent().getStringExtra("trip_id");
        tv_title = ((TextView) findViewById(R.id.tv_title));
        header = LayoutInflater.from(context).inflate(R.layout.header_reply_track, null);
        ivBg = (ImageView) header.findViewById(R.id.iv_bg);
        tvName = ((TextView) header.findViewById(R.id.tv_uname));
        tvTitle = ((TextView) header.findViewById(R.id.tv_name));
        binding.ivSubmit.setOnClickListener(this);
        binding.llPull.setOnRefreshListener(this);
        tv_title.setText(getString(R.string.reply_title));
        tvTitle.setText(title);
        tvName.setText(name);
        Glide.with(this).load(url).into(ivBg);
        GradientDrawable drawable2 = (GradientDrawable) binding.ivAvbg.getBackground();
        // The table is indexed by the user's glevel, so a level outside the table throws
        // ArrayIndexOutOfBoundsException.
        drawable2.setColor(chooseColor[GApp.getUser(context).data.user.glevel]);
        Glide.with(getContext()).load("http://api.example" + GApp.getUser(context).data.user.avatar).error(R.mipmap.icon_avatar).transform(new GlideCircleTransform(getContext())).into(binding.ivAvatar);
        // As a header it takes list position 0, which is why comment taps and scrolling add or
        // subtract one.
        binding.listview.addHeaderView(header);
        adapter = new ReplyTrackLineAdapter(context);
        binding.listview.setAdapter(adapter);
        binding.listview.setOnItemClickListener(this);
        // The first page is loaded as a refresh, replacing whatever the adapter held.
        getRequest(true);
        binding.etReply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // onItemClick can make the input unfocusable; touching an empty input makes it
                    // focusable again, and returning false lets the field handle the touch as
                    // usual.
                    if (TextUtils.isEmpty(binding.etReply.getText())) {
                        binding.etReply.setFocusable(true);
                        binding.etReply.setFocusableInTouchMode(true);
                    }
                return false;
            }
        });
        // Records an analytics event for opening the screen.
        MobclickAgent.onEvent(context, "replay_TrackLine_act");
    }

    private void getRequest(final boolean isRefresh) {
        // page is reset to 1 on refresh and advanced on load more, 20 comments per page.
        if (isRefresh) page = 1;
        else page++;
        Map<String, String> param = new IdentityHashMap<>();
        param.put("trip_id", trip_id);
        param.put("page", String.valueOf(page));
        param.put("perpage", String.valueOf(20));
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v4/track/show-discuss", param, ReplyBean.class, new BaseRequest<ReplyBean>() {
            @Override
            public void requestSucceed(ReplyBean result) throws Exception {
                // A response with a non-zero code changes nothing.
                if (result != null && result.code == 0) {
                    if (isRefresh) {
                        adapter.setList(result.data);
                    } else {
                        // Load more appends the new page to the list the adapter already holds and
                        // sets it back.
                        List<ReplyBean.GData> list = adapter.getList();
                        list.addAll(result.data);
                        adapter.setList(list);
                    }
                }
            }

            @Override
            public void requestFailed() {
                // Undoes the increment after a failed load-more so the next attempt asks for the
                // same page; for example page 3 fails, page drops back to 2, and the retry
                // requests 3 again.
                if (!isRefresh) page--;
            }
        });
    }

    public void doClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_submit:       //提交
                String content = binding.etReply.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    MyToast.makeText(context, getString(R.string.please_input));
                } else {
                    Map<String, String> param = new IdentityHashMap<String, String>();
                    param.put("trip_id", trip_id);
                    param.put("content", content);
                    // With a reply target set, discuss_id makes the post an answer to that
                    // comment.
                    if (!TextUtils.isEmpty(reply_id)) param.put("discuss_id", reply_id);
                    GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v4/track/discuss", param, ReplyResult.class, new BaseRequest<ReplyResult>() {
                        @Override
                        public void requestSucceed(ReplyResult result) throws Exception {
                            if (result != null) {
                                if (result.code == 0) {
                                    // On success the input, reply target and hint are cleared and
                                    // the keyboard hidden, so the next submit is a top-level
                                    // comment unless another comment is tapped.
                                    binding.etReply.setText("");
                                    reply_id = "";
                                    binding.etReply.setHint("");
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(binding.etReply.getWindowToken(), 0);
                                    List<ReplyBean.GData> list = adapter.getList();
                                    // The new comment is put at the head of the adapter list
                                    // without reloading; setSelection(1) then scrolls to it, since
                                    // list position 0 is the header.
                                    list.add(0, result.data.data);
                                    adapter.setList(list);
                                    binding.listview.setSelection(1);
                                }
                                // The server message is shown whether or not the code was zero,
                                // but only when a response object came back.
                                MyToast.makeText(context, result.data.info);
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
                }
                // Counted on every tap of submit, including one with empty input.
                MobclickAgent.onEvent(context, "replay_TrackLine_click");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the header cancels any reply target.
        if (position == 0) {
            reply_id = "";
            binding.etReply.setHint("");
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Keyboard active on an empty input: the tap acts as a dismiss, clearing the target,
            // hiding the keyboard and making the input unfocusable until it is touched again.
            if (imm.isActive(binding.etReply) && TextUtils.isEmpty(binding.etReply.getText().toString())) {
                reply_id = "";
                binding.etReply.setHint("");
                imm.hideSoftInputFromWindow(binding.etReply.getWindowToken(), 0);
                binding.etReply.setFocusable(false);
                binding.etReply.setFocusableInTouchMode(false);
            } else if (TextUtils.isEmpty(binding.etReply.getText().toString())) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                ReplyBean.GData gData = adapter.getItem(position - 1);
                reply_id = gData.discuss_id;
                binding.etReply.setHint(String.format(getString(R.string.reply_user), gData.uname, ""));
                binding.etReply.setSelection(binding.etReply.getText().toString().length());
                binding.etReply.setFocusable(true);
                binding.etReply.setFocusableInTouchMode(true);
                binding.etReply.requestFocus();
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                binding.etReply.setFocusable(true);
                binding.etReply.setFocusableInTouchMode(true);
                binding.etReply.requestFocus();
            }
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        getRequest(true);
                        pullToRefreshLayout.refreshFinish(true);
                    }
                }, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRequest(false);
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);
    }
}
