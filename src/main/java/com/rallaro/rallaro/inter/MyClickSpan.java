/*
 * Clickable text span that opens TagActivity through its static lanuch method when tapped. It
 * passes the stored context, tag id, tag text and type through unchanged. It draws the linked text
 * in the color_9659ff resource color, with no underline and no shadow.
 */
package com.rallaro.rallaro.inter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.TagActivity;

public class MyClickSpan extends ClickableSpan {
    private Context context;
    private String tagId;
    private String tag;
    private int type;

    public MyClickSpan(Context context, String tagId, String tag, int type) {
        this.context = context;
        this.tagId = tagId;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        TagActivity.lanuch(context, tagId, tag, type);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);//去掉下划线
        // Drops any shadow the text view's paint carries, so the link renders flat.
        ds.clearShadowLayer();
        ds.setColor(context.getResources().getColor(R.color.color_9659ff));
    }
}
