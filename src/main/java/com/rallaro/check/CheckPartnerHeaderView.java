/*
 * A vertical tile built in code, with the avatar above the member's name, that acts as a toggle as
 * a whole. Each tap reports the tile's position and the member's id and name to the listener, then
 * flips the flag and the background highlight.
 */
package com.rallaro.check;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.check.model.Members;
import com.squareup.picasso.Picasso;

/**
 * A member's avatar and name that a tap selects or unselects; the listener hears the state the
 * member had before the tap.
 */
public class CheckPartnerHeaderView extends LinearLayout implements View.OnClickListener {

    private final int position;
    private final Members member;
    private final HeaderSelectedListener listener;
    /**
     * Starts false, so the first tap reports false and then highlights the tile.
     */
    private boolean selected;

    public CheckPartnerHeaderView(Context context, int position, Members member, Picasso picasso,
                                  HeaderSelectedListener listener) {
        super(context);
        this.position = position;
        this.member = member;
        this.listener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 48 dp converted to pixels: at density 2.0 this gives 96; the cast drops any fraction.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(context);
        // The placeholder stays when the member has no avatar URL; otherwise Picasso replaces it
        // once the image loads.
        avatar.setImageResource(R.drawable.ic_check_uncheck);
        if (!TextUtils.isEmpty(member.getAvatar())) {
            picasso.load(member.getAvatar()).into(avatar);
        }
        addView(avatar, new LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(member.getUname());
        name.setTextColor(Color.BLACK);
        addView(name);
        setPadding(8, 8, 8, 8);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onSelect(position, member.getId(), member.getUname(), selected);
        selected = !selected;
        setBackgroundColor(selected ? Color.rgb(10, 199, 179) : Color.TRANSPARENT);
    }

    public interface HeaderSelectedListener {
        void onSelect(int position, String id, String name, boolean selected);
    }
}
