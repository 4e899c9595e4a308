/*
 * Fills a ListView-style list of replies. Each row shows an avatar ringed in a colour chosen by
 * the replier's level, the name, a date and time, and the reply text. When the reply answers
 * another user, the text is built through the reply_user string with that user's name, and a
 * second line quotes the answered content; otherwise that second line is hidden. setList replaces
 * the rows, and getList hands back the same list the adapter reads.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReplyBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyTrackLineAdapter extends BaseAdapter {

    private Context context;

    private List<ReplyBean.GData> list;
    /**
     * Ring colours come from TrackUtil.getLevel and are indexed by each row's glevel.
     */
    private int[] chooseColor;

    public ReplyTrackLineAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        chooseColor = TrackUtil.getLevel(context);
    }


    /**
     * Stores the caller's list directly, so later changes to it show up after the next
     * notifyDataSetChanged.
     */
    public void setList(List<ReplyBean.GData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<ReplyBean.GData> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReplyBean.GData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_reply_track, viewGroup, false);
            viewHolder.avatar = view.findViewById(R.id.iv_avatar);
            viewHolder.bgAv = view.findViewById(R.id.iv_avbg);
            viewHolder.tvName = view.findViewById(R.id.tv_name);
            viewHolder.tvDate = view.findViewById(R.id.tv_date);
            viewHolder.tvContent = view.findViewById(R.id.tv_content);
            viewHolder.tvReply = view.findViewById(R.id.tv_reply);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ReplyBean.GData data = list.get(position);
        // The ring background must be a GradientDrawable, or this cast throws. It is mutated first,
        // so setColor does not tint other rows sharing the resource.
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.bgAv.getBackground().mutate();
        // glevel is a numeric string used as an index, so "2" picks chooseColor[2]. A non-numeric
        // value throws NumberFormatException, and a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        gradientDrawable.setColor(chooseColor[Integer.parseInt(data.glevel)]);

        // The avatar path is appended to a fixed image host and cropped to a circle; it falls back
        // to icon_avatar on error.
        Glide.with(context).load("http://images.example" + data.avatar).error(R.mipmap.icon_avatar).transform(new GlideCircleTransform(context)).into(viewHolder.avatar);
        viewHolder.tvName.setText(data.uname);
        // ctime holds seconds and is multiplied by 1000 into milliseconds, then formatted twice:
        // month.day, two spaces, then hour:minute.
        viewHolder.tvDate.setText(DateUtil.getFormatDate("MM.dd", Long.valueOf(data.ctime) * 1000L) + "  " + DateUtil.getFormatDate("HH:mm", Long.valueOf(data.ctime) * 1000L));
        if (!TextUtils.isEmpty(data.reply.reply_uname)) {
            SpannableString sp = new SpannableString(String.format(context.getString(R.string.reply_user), data.reply.reply_uname, data.content));
            // Both spans run from index 3 up to the name length plus 4, so for the name "Amy" they
            // cover indices 3 to 7, end exclusive.
            sp.setSpan(new StyleSpan(Typeface.BOLD), 3, data.reply.reply_uname.length() + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333));
            sp.setSpan(span, 3, data.reply.reply_uname.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvContent.setText(sp);
            // The quoted line reads "@name：content" with a full-width colon. Its spans cover the @
            // and the name, so for "Amy" that is indices 0 to 4.
            SpannableString rep = new SpannableString("@" + data.reply.reply_uname + "：" + data.reply.reply_content);
            rep.setSpan(new StyleSpan(Typeface.BOLD), 0, data.reply.reply_uname.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333));
            rep.setSpan(span2, 0, data.reply.reply_uname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvReply.setText(rep);
            viewHolder.tvReply.setVisibility(View.VISIBLE);
        } else {
            // A reply with no answered user shows the plain content and hides the quote line;
            // setting it GONE here also clears a line left visible by a recycled row.
            viewHolder.tvContent.setText(data.content);
            viewHolder.tvReply.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        ImageView avatar, bgAv;
        TextView tvName, tvDate, tvContent, tvReply;
    }

}
