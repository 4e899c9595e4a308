/*
 * A full-screen picture viewer with two levels of pages. An outer ViewPager pages between upload
 * entries, and each entry's page holds an inner ViewPager over that entry's pictures. The intent
 * extras "pic", "position" and "innerPos" pick the starting entry and picture, and three boolean
 * extras decide whether the cover and delete buttons show. Page listeners at both levels write the
 * shared position and innerPos fields and set the cover icon from the picture's is_cover flag. The
 * delete and cover buttons return RESULT_OK with a flag and those two indices, while tapping a
 * picture closes the viewer with no result.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.GuidePagerAdapter;
import com.rallaro.rallaro.databinding.ActToLargePicBinding;
import com.rallaro.rallaro.wight.cropview.ZoomImageView;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ToLagerPicAct extends BaseActivity implements View.OnClickListener {
    private ActToLargePicBinding binding;
    /**
     * Index of the entry on screen. It is updated by the outer pager and sent back with delete or
     * cover.
     */
    private int position;
    /**
     * Index of the picture within the current entry. The outer and inner listeners both overwrite
     * it, so it always reflects whichever pager changed last.
     */
    private int innerPos;
    private GuidePagerAdapter adapter;
    /**
     * One inflated page per entry, in entry order. onPageSelected keeps them so it can reach the
     * inner pager of the newly selected page.
     */
    private List<View> views = new ArrayList<>();
    private boolean isShow;
    private boolean showConver;
    private boolean show;
    private List<UploadPicBean> pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_to_large_pic);
        StatuesBarUtil.setStatuesBar(this);
        pic = (List<UploadPicBean>) getIntent().getSerializableExtra("pic");
        position = getIntent().getIntExtra("position", 0);
        innerPos = getIntent().getIntExtra("innerPos", 0);
        show = getIntent().getBooleanExtra("show", false);
        isShow = getIntent().getBooleanExtra("isShow", false);
        showConver = getIntent().getBooleanExtra("showConver", false);
        binding.llConver.setOnClickListener(this);
        binding.llDelete.setOnClickListener(this);
        // These checks run in order, so the last one wins. For example, with isShow and showConver
        // both true, delete is hidden and cover is shown again.
        if (show) {
            binding.llConver.setVisibility(View.VISIBLE);
        }
        if (isShow) {
            binding.llConver.setVisibility(View.GONE);
            binding.llDelete.setVisibility(View.GONE);
        }
        // This needs a non-null pic and valid position and innerPos extras, or it throws. An
        // is_cover of 1 gives the yellow icon.
        if (pic.get(position).img_url.get(innerPos).is_cover == 1) {
            binding.btnConver.setImageResource(R.mipmap.icon_cover_yellow);
        } else {
            binding.btnConver.setImageResource(R.mipmap.icon_cover_op);
        }
        if (showConver) {
            binding.llConver.setVisibility(View.VISIBLE);
        }
        // initItem reads position and innerPos, so both must be set before this loop runs.
        for (int i = 0; i < pic.size(); i++) {
            View guideView = LayoutInflater.from(context).inflate(R.layout.item_top_viewpager, null);
            views.add(guideView);
            initItem(guideView, i);
        }
        adapter = new GuidePagerAdapter(views);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(position);
        // Keeps up to three entry pages on each side alive, so their inner pagers keep the picture
        // they were left on.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                position = pos;
                // innerPos is read from the selected entry's inner pager, so returning to an entry
                // reports the picture it still shows. For example, if entry 2 was left on picture
                // 3, innerPos becomes 3.
                innerPos = ((ViewPager) views.get(pos).findViewById(R.id.view_pager)).getCurrentItem();
                // For an entry with no pictures, 0 is not less than size 0, so the icon keeps its
                // old state.
                if (innerPos < pic.get(pos).img_url.size()) {
                    if (pic.get(pos).img_url.get(innerPos).is_cover == 1) {
                        binding.btnConver.setImageResource(R.mipmap.icon_cover_yellow);
                    } else {
                        binding.btnConver.setImageResource(R.mipmap.icon_cover_op);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Builds one entry's inner pager with a picture page for each img_url item.
     */
    private void initItem(View guideView, final int position) {
        final ViewPager viewPager = guideView.findViewById(R.id.view_pager);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < pic.get(position).img_url.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_to_large_image, null);
            views.add(view);
            initItem(view, position, i);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Only the starting entry jumps to innerPos. Every other entry opens on its first picture.
        if (this.position == position) {
            viewPager.setCurrentItem(innerPos);
        }
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // innerPos is shared by all inner pagers; switching entries resets it to the new
                // entry's current picture.
                innerPos = i;
                if (pic.get(position).img_url.get(i).is_cover == 1) {
                    binding.btnConver.setImageResource(R.mipmap.icon_cover_yellow);
                } else {
                    binding.btnConver.setImageResource(R.mipmap.icon_cover_op);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fills one picture page with a description, shown only when it is non-empty, and loads the
     * image.
     */
    private void initItem(View view, int position, int i) {
        ZoomImageView ivPic = view.findViewById(R.id.iv_pic);
        final TextView tv_content = view.findViewById(R.id.tv_description);
        if (!TextUtils.isEmpty(pic.get(position).img_url.get(i).descriptions)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(pic.get(position).img_url.get(i).descriptions);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(pic.get(position).img_url.get(i).url.startsWith("http") ? pic.get(position).img_url.get(i).url : "file://" + pic.get(position).img_url.get(i).url)
                .placeholder(R.mipmap.bg_conver_none)
                .error(R.mipmap.bg_conver_none)
                .into(ivPic);
        // Tapping the zoomable picture closes the viewer without setting a result.
        ivPic.setClistener(new ZoomImageView.ClickListener() {
            @Override
            public void onClickPic() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Only ll_conver and ll_delete are given this listener in onCreate. Picture taps close
            // the viewer through the ZoomImageView listener.
            case R.id.iv_pic:
                finish();
                break;
            // flag 1 means delete, returned with the entry and picture indices on screen.
            case R.id.ll_delete://删除
                Intent intent = new Intent();
                intent.putExtra("flag", 1);
                intent.putExtra("position", position);
                intent.putExtra("innerPos", innerPos);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // flag 0 means cover: the caller receives the entry and picture indices that were on
            // screen, as for a delete.
            case R.id.ll_conver://封面
                Intent ent = new Intent();
                ent.putExtra("flag", 0);
                ent.putExtra("position", position);
                ent.putExtra("innerPos", innerPos);
                setResult(Activity.RESULT_OK, ent);
                finish();
                break;
        }
    }
}
