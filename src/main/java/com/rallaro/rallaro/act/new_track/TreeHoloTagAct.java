/*
 * A tag picker that receives the already chosen tags in the "tags" extra and fetches the full tag
 * list from the server. It lays the tags out as toggleable TextViews in two groups: activity tags
 * go into tagActivity and location tags into tagLocation. The tags list is the shared selection.
 * Each click adds or removes a tag, sets the bean's select flag, and switches the confirm button's
 * background by whether the list is empty. Activity tags allow one per type, and location tags
 * have no such limit. Confirming returns the list with RESULT_OK.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActTreeholoTagBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreeHoloTagAct extends BaseActivity implements View.OnClickListener {
    private ActTreeholoTagBinding binding;
    private TextView tvTitle;
    private TextView btnSure;
    /**
     * Child index in tagActivity of the activity tag most recently deselected by the one-per-type
     * rule. It is only written and read inside that click handler.
     */
    private int position;
    /**
     * Replaced by the caller's list in onCreate. The click handlers add to and remove from this
     * same list, and onClick sends it back.
     */
    private List<TagListBean.TagActivity> tags = new ArrayList<>();

    /**
     * Starts the picker with request code 1. The caller reads the chosen list from the result's
     * "tags" extra, so the list passed in must be serializable.
     */
    public static void lanuch(Activity av, List<TagListBean.TagActivity> tags) {
        Intent intent = new Intent(av, TreeHoloTagAct.class);
        intent.putExtra("tags", (Serializable) tags);
        av.startActivityForResult(intent, 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_treeholo_tag);
        tvTitle = binding.getRoot().findViewById(R.id.tv_title);
        btnSure = binding.getRoot().findViewById(R.id.tv_create);
        tvTitle.setText(getString(R.string.tags));
        btnSure.setText(getString(R.string.sure));
        btnSure.setOnClickListener(this);
        tags = (List<TagListBean.TagActivity>) getIntent().getSerializableExtra("tags");
        // The confirm button looks active only when at least one tag is already chosen.
        if (tags != null && tags.size() > 0) {
            btnSure.setBackgroundResource(R.drawable.btn_about_selecter);
        } else {
            btnSure.setBackgroundResource(R.drawable.bg_btn_about_press);
        }
        // The request is made after tags is read because the new views' initial states are matched
        // against it.
        getTagList();

    }

    private void getTagList() {
        GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v4/local/hole-tags", null, TagListBean.class, new BaseRequest<TagListBean>() {
            @Override
            public void requestSucceed(final TagListBean result) throws Exception {
                // Only code 0 builds the groups. Any other code, a null result or requestFailed
                // leaves both groups empty.
                if (result != null && result.code == 0) {
                    // One MarginLayoutParams instance is shared by every tag view in both groups.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = 10;
                    lp.topMargin = 12;
                    lp.bottomMargin = 12;
                    boolean isSel = false;
                    // Builds the activity group first. The location group is built by the loop
                    // below with a separate isSel state.
                    isSel(result, lp, isSel);
                    for (int i = 0; i < result.data.location.size(); i++) {
                        final TextView view = new TextView(context);
                        view.setPadding(30, 8, 30, 8);
                        view.setText(result.data.location.get(i).tag);

                        // Matches by tag_id, and a match stops the scan with isSel true. With an
                        // empty tags list the body never runs and isSel stays at its last value,
                        // which is false before the first match.
                        for (TagListBean.TagActivity bean : tags) {
                            if (bean.tag_id.equals(result.data.location.get(i).tag_id)) {
                                isSel = true;
                                result.data.location.get(i).select = true;
                                break;
                            } else {
                                isSel = false;
                            }
                        }
                        // Location tags show their selection only by text color. Unlike activity
                        // tags, they get no background drawable.
                        if (isSel) {
                            view.setTextColor(getResources().getColor(R.color.color_333333));
                        } else {
                            view.setTextColor(getResources().getColor(R.color.color_999999));
                        }
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deselecting removes entries from tags by tag text, not by
                                // tag_id, then clears the bean's select flag.
                                if (result.data.location.get(finalI).select) {
                                    for (int i = 0; i < tags.size(); i++) {
                                        if (tags.get(i).tag.equals(result.data.location.get(finalI).tag)) {
                                            tags.remove(i);
                                        }
                                    }
                                    result.data.location.get(finalI).select = false;
                                    view.setTextColor(getResources().getColor(R.color.color_999999));
                                } else {
                                    // The server bean itself is added, so its select flag and the
                                    // entry in tags stay the same object.
                                    tags.add(result.data.location.get(finalI));
                                    result.data.location.get(finalI).select = true;
                                    view.setTextColor(getResources().getColor(R.color.color_333333));
                                }
                                if (tags != null && tags.size() > 0) {
                                    btnSure.setBackgroundResource(R.drawable.btn_about_selecter);
                                } else {
                                    btnSure.setBackgroundResource(R.drawable.bg_btn_about_press);
                                }

                            }
                        });
                        binding.tagLocation.addView(view, lp);
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * Builds the activity group the same way as the location group, but marks selection with both
     * a background and a text color. It also applies the one-per-type rule when a tag is selected.
     */
    private boolean isSel(final TagListBean result, ViewGroup.MarginLayoutParams lp, boolean isSel) {
        for (int i = 0; i < result.data.activity.size(); i++) {
            final TextView view = new TextView(context);
            view.setPadding(30, 8, 30, 8);
            view.setText(result.data.activity.get(i).tag);
            for (TagListBean.TagActivity bean : tags) {
                if (bean.tag_id.equals(result.data.activity.get(i).tag_id)) {
                    isSel = true;
                    result.data.activity.get(i).select = true;
                    break;
                } else {
                    isSel = false;
                }
            }
            if (isSel) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_select));
                view.setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_default));
                view.setTextColor(getResources().getColor(R.color.color_999999));
            }
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (result.data.activity.get(finalI).select) {
                        for (int i = 0; i < tags.size(); i++) {
                            if (tags.get(i).tag.equals(result.data.activity.get(finalI).tag)) {
                                tags.remove(i);
                            }
                        }
                        result.data.activity.get(finalI).select = false;
                        view.setTextColor(getResources().getColor(R.color.color_999999));
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_default));
                    } else {
                        // only one activity tag of a type may be selected: drop the previous one
                        for (int i = 0; i < tags.size(); i++) {
                            // Only the first tag of the same type is removed. The scan then clears
                            // the activity tag with the removed tag_id, and its view, taken by
                            // child index, is reset to the unselected look.
                            if (tags.get(i).type == result.data.activity.get(finalI).type) {
                                TagListBean.TagActivity removed = tags.remove(i);
                                for (int j = 0; j < result.data.activity.size(); j++) {
                                    if (result.data.activity.get(j).select && result.data.activity.get(j).tag_id.equals(removed.tag_id)) {
                                        result.data.activity.get(j).select = false;
                                        position = j;
                                        // Child index j matches the activity list index because
                                        // activity views are added to tagActivity in list order.
                                        TextView textView = (TextView) binding.tagActivity.getChildAt(position);
                                        textView.setTextColor(getResources().getColor(R.color.color_999999));
                                        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_default));
                                    }
                                }
                                break;
                            }
                        }
                        // After any replacement, the clicked tag is appended. For example, with
                        // tags holding A of type 2, clicking B of type 2 removes A, resets A's
                        // view, and leaves tags as [B].
                        tags.add(result.data.activity.get(finalI));
                        result.data.activity.get(finalI).select = true;
                        view.setTextColor(getResources().getColor(R.color.color_333333));
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_select));
                    }
                    // The button state is rechecked after every toggle, so removing the last tag
                    // returns it to the inactive background.
                    if (tags != null && tags.size() > 0) {
                        btnSure.setBackgroundResource(R.drawable.btn_about_selecter);
                    } else {
                        btnSure.setBackgroundResource(R.drawable.bg_btn_about_press);
                    }

                }
            });
            binding.tagActivity.addView(view, lp);
        }
        return isSel;
    }

    /**
     * Public with a single View parameter, the signature that android:onClick needs. Finishing
     * without setResult gives the caller RESULT_CANCELED.
     */
    public void doClick(View view) {
        finish();
    }

    /**
     * Registered only on the confirm button. It returns the current selection even when the list
     * is empty.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("tags", (Serializable) tags);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
