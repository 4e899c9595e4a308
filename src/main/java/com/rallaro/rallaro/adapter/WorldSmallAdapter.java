/*
 * Turns a list of PointList posts into list rows, each showing the poster's avatar on a
 * level-colored disc, name, date and time, an optional first photo scaled to the screen width,
 * street, like count and like state, topic tags and content text. getView binds each row and
 * attaches click handlers: the like button posts a toggle request and, on success, writes the new
 * count and state back into the list item and refreshes. Avatar, name and tag clicks open other
 * screens. Each handler logs an analytics event chosen by showTag first and then flag. setList,
 * addList and deleteTag change the backing list and then always call notifyDataSetChanged so the
 * rows are rebuilt.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.new_track.TagActivity;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.inter.MyClickSpan;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.widgetlibrary.TagLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 世界树 洞
 */
public class WorldSmallAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setList is first called.
     */
    private List<PointList> list = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean showTag;
    /**
     * Picks which analytics event names are logged; checked only after showTag, so it decides the
     * event only when showTag is false.
     */
    private int flag;
    /**
     * Colors for the avatar background, indexed by a post's glevel value.
     */
    private int[] chooseColor;
    /**
     * Screen size, read once here and used to size each post's photo to the screen width.
     */
    private DisplayMetrics metrics;

    /**
     * 从热门和世界树洞进入
     *
     * @param context
     * @param flag    0热门树洞
     *                1附近树洞
     */
    public WorldSmallAdapter(Context context, OnItemClickListener listener, int flag) {
        // Used for the hot and nearby lists; showTag stays false, so tags are drawn as chips and
        // content prefixes.
        this.context = context;
        chooseColor = TrackUtil.getLevel(context);//颜色
        metrics = ReadPhoneInfo.getScreenInfo(context);
        this.listener = listener;
        this.flag = flag;

    }

    /**
     * 从主题树洞进入
     *
     * @param context
     * @param showTag
     */
    public WorldSmallAdapter(Context context, boolean showTag, OnItemClickListener listener) {
        // Used for the topic list; flag keeps its default 0, and when showTag is true the tag area
        // is hidden and the content is shown without tag prefixes.
        this.context = context;
        chooseColor = TrackUtil.getLevel(context);//颜色
        metrics = ReadPhoneInfo.getScreenInfo(context);
        this.listener = listener;
        this.showTag = showTag;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PointList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so ids are not stable across list changes.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its child views are looked up only once; recycled rows reuse
        // the cached ViewHolder stored in the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_world_small, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.avatarBg = (ImageView) convertView.findViewById(R.id.iv_avbg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvLike = (TextView) convertView.findViewById(R.id.btn_like);
            holder.tag_layout = (TagLayout) convertView.findViewById(R.id.tag_layout);
            holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            holder.tvName.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PointList data = list.get(position);
        //等级背景
        GradientDrawable gradient = (GradientDrawable) holder.avatarBg.getBackground().mutate();
        // An empty glevel falls back to color 0; otherwise glevel must parse as an integer within
        // chooseColor's range, or parseInt or the array access throws.
        gradient.setColor(chooseColor[TextUtils.isEmpty(data.glevel) ? 0 : Integer.parseInt(data.glevel)]);
        //头像
        Glide.with(context).load("http://api.tracks.example" + data.avatar).error(R.mipmap.icon_avatar)
                .transform(new GlideCircleTransform(context))
                .into(holder.avatar);
        //姓名
        holder.tvName.setText(TextUtils.isEmpty(data.uname) ? context.getString(R.string.some_one) : data.uname);
        //时间
        holder.tvDate.setText(DateUtil.getFormatDate("yyyy.MM.dd", Long.valueOf(data.logTime))
                + "  " + DateUtil.getFormatDate("HH:mm", Long.valueOf(data.logTime)));
        ((Integer) holder.tvName.getTag()).intValue();
        // Only the first image URL is shown; with no images the photo view is hidden so a recycled
        // row does not keep an earlier post's picture.
        if (data.img_url != null && data.img_url.size() > 0) {
            holder.ivPic.setVisibility(View.VISIBLE);
            final ViewHolder picHolder = holder;
            Glide.with(context).load(data.img_url.get(0)).error(R.drawable.bg_default_pic)
                    .placeholder(R.drawable.bg_default_pic)
                    .into(new GlideDrawableImageViewTarget(holder.ivPic) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            LOG.e(false, "log", "照片实际宽：" + resource.getIntrinsicWidth() + "返回的宽：" + data.width);
                            // Sizes the photo after it loads, keeping its aspect ratio. Example: a
                            // 1080px screen gives width 1020; a 510x300 image gives scale 2.0 and
                            // height 600.
                            int width = metrics.widthPixels - 60;//开方后每边需减30
                            float scale = (float) width / resource.getIntrinsicWidth();//缩放比例
                            float height = resource.getIntrinsicHeight() * scale;//不同比例处理，但是这样处理看的清楚
                            ViewGroup.LayoutParams params = picHolder.ivPic.getLayoutParams();
                            params.width = width;
                            params.height = (int) height;
                            picHolder.ivPic.setLayoutParams(params);
                        }
                    });
        } else {
            holder.ivPic.setVisibility(View.GONE);
        }
        //位置
        holder.tvLocation.setText(data.street);
        //喜欢
        holder.tvLike.setText(data.count);
        // give == 1 marks a post this user has already liked; it picks the filled or outline icon.
        if (data.give == 1) {
            holder.tvLike.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_collect_selected, 0, 0, 0);
        } else {
            holder.tvLike.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_collect_normal, 0, 0, 0);
        }

        // Tags are drawn only when the post has any and showTag is false; otherwise the tag area
        // is hidden and the content is set as plain text.
        if (data.trees != null && data.trees.size() > 0 && !showTag) {
            holder.tag_layout.setVisibility(View.VISIBLE);
            // Clears chips left from a recycled row before this post's chips are added.
            holder.tag_layout.removeAllViews();
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 10;
            lp.topMargin = 12;
            lp.bottomMargin = 12;
            StringBuffer stringBuffer = new StringBuffer();
            List<TagListBean.TagActivity> location = new ArrayList<>();
            // Type 1 tags become clickable chips; every other tag is collected into a text prefix,
            // with its start and end offsets written into the tag object for the span step below.
            for (int i = 0, size = data.trees.size(); i < size; i++) {
                if (data.trees.get(i).type == 1) {
                    TextView tagView = new TextView(context);
                    tagView.setPadding(30, 8, 30, 8);
                    tagView.setText(data.trees.get(i).tag);
                    tagView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    tagView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_select));
                    holder.tag_layout.addView(tagView, lp);
                    final int finalI = i;
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到主题页面
                            TagActivity.lanuch(context, data.trees.get(finalI).tag_id, data.trees.get(finalI).tag, data.trees.get(finalI).type);
                            // Logs the hot, nearby or other chip-click event based on flag;
                            // showTag is always false here, so it is not checked.
                            if (flag == 0) {
                                MobclickAgent.onEvent(context, "Export_moment_hot_tag_click");
                            } else if (flag == 1) {
                                MobclickAgent.onEvent(context, "Export_moment_near_tag_click");
                            } else {
                                MobclickAgent.onEvent(context, "Export_moment_about_tag_click");
                            }
                        }
                    });
                } else {
                    // Offsets are measured before the append. Example: tags "a" then "bc" give
                    // ranges 0 to 1 and 2 to 4, and the buffer becomes "a bc ".
                    data.trees.get(i).start = stringBuffer.length();
                    data.trees.get(i).end = stringBuffer.length() + data.trees.get(i).tag.length();
                    location.add(data.trees.get(i));
                    stringBuffer.append(data.trees.get(i).tag).append(" ");
                }
            }

            // A non-empty buffer means at least one non-chip tag, so the content gets the tag
            // prefix with a click span over each tag's range.
            if (stringBuffer.length() > 0) {
                SpannableString spannableString = new SpannableString(stringBuffer.toString() + data.content);
                for (int i = 0; i < location.size(); i++) {
                    // Each MyClickSpan gets that tag's id, text and type; its ranges are offsets
                    // into the prefix, which comes before data.content, so they hold for the
                    // joined string.
                    spannableString.setSpan(new MyClickSpan(context, location.get(i).tag_id, location.get(i).tag, location.get(i).type), location.get(i).start, location.get(i).end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // LinkMovementMethod is needed for the click spans to receive touches; the other
                // branches clear it so a recycled row does not keep it.
                holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                holder.tvContent.setText(spannableString);
            } else {
                holder.tvContent.setMovementMethod(null);
                holder.tvContent.setText(data.content);
            }
        } else {
            holder.tag_layout.setVisibility(View.GONE);
            holder.tvContent.setMovementMethod(null);
            holder.tvContent.setText(data.content);
        }

        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored login name is treated as logged out, so the login screen opens
                // instead of sending a request. NEW_TASK lets startActivity work when context is
                // not an Activity.
                if (TextUtils.isEmpty(SharedUtil.getCommon(context, "lofin_name"))) {
                    Intent intent = new Intent(context, LoginAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                String fla = "1";
                // The request asks for the opposite of the current state: "0" to unlike when
                // already liked, "1" to like otherwise.
                if (data.give == 1) {
                    fla = "0";
                } else {
                    fla = "1";
                }
                Map<String, String> param = new IdentityHashMap<String, String>();
                param.put("point_id", data.id);
                param.put("flag", fla);
                GNetFactory.getInstance().jsonPostFile(context, "https://api.tracks.example/v3/local/hit-hole", param,
                        TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {

                            @Override
                            public void requestSucceed(TrackDeleteBean result) throws
                                    Exception {
                                // The server's info message is shown whenever a result arrives,
                                // but the item changes only when code is 0. It then takes the
                                // server's count and hit values and not a local toggle.
                                if (result != null) {
                                    MyToast.makeText(context, result.data.info);
                                    if (result.code == 0) {
                                        list.get(position).count = result.data.count;
                                        list.get(position).give = result.data.hit;
                                        notifyDataSetChanged();
                                    }
                                }
                            }

                            // A failed request changes nothing: the row keeps its old count and
                            // icon.
                            @Override
                            public void requestFailed() {

                            }
                        });
                // Runs right after the request is sent and reads give before any reply, so a
                // currently liked post logs a cancel-like event.
                if (data.give == 1) {
                    //未喜欢-》喜欢  喜欢-》未喜欢
                    if (showTag) {
                        MobclickAgent.onEvent(context, "Export_hottop_tag_choice_cancel_like");
                        MobclickAgent.onEvent(context, "Export_hottop_tag_new_cancel_like");
                    } else if (flag == 0) {
                        MobclickAgent.onEvent(context, "Export_moment_hot_cancel_like");
                    } else if (flag == 1) {
                        MobclickAgent.onEvent(context, "Export_moment_near_cancel_like");
                    } else {
                        MobclickAgent.onEvent(context, "Export_moment_about_cancel_like");
                    }
                } else {
                    if (showTag) {
                        MobclickAgent.onEvent(context, "Export_hottop_tag_choice_like");
                        MobclickAgent.onEvent(context, "Export_hottop_tag_new_like");
                    } else if (flag == 0) {
                        MobclickAgent.onEvent(context, "Export_moment_hot_like");
                    } else if (flag == 1) {
                        MobclickAgent.onEvent(context, "Export_moment_near_like");
                    } else {
                        MobclickAgent.onEvent(context, "Export_moment_about_like");
                    }
                }
            }
        });
        // Row clicks pass the position to the listener; with no listener, none is attached.
        if (listener != null) {
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setItemClickListener(position);
                }
            });
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous posts (anonymous == 1) show a notice instead of opening the poster's
                // profile.
                if (data.anonymous != 1) {
                    PersonalCenterActivity.viewProfile(context, data.user_id);
                } else {
                    MyToast.makeText(context, context.getString(R.string.center_notice));
                }

                if (showTag) {
                    MobclickAgent.onEvent(context, "Export_hottop_tag_choice_avatar");
                    MobclickAgent.onEvent(context, "Export_hottop_tag_new_avatar");
                } else if (flag == 0) {
                    MobclickAgent.onEvent(context, "Export_moment_hot_avatar_click");
                } else if (flag == 1) {
                    MobclickAgent.onEvent(context, "Export_moment_near_avatar_click");
                } else {
                    MobclickAgent.onEvent(context, "Export_moment_about_avatar_click");
                }

            }
        });
        // Does the same as the avatar click but logs the name-click events.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.anonymous != 1) {
                    PersonalCenterActivity.viewProfile(context, data.user_id);
                } else {
                    MyToast.makeText(context, context.getString(R.string.center_notice));
                }

                if (showTag) {
                    MobclickAgent.onEvent(context, "Export_hottop_tag_choice_name");
                    MobclickAgent.onEvent(context, "Export_hottop_tag_new_name");
                } else if (flag == 0) {
                    MobclickAgent.onEvent(context, "Export_moment_hot_name_click");
                } else if (flag == 1) {
                    MobclickAgent.onEvent(context, "Export_moment_near_name_click");
                } else {
                    MobclickAgent.onEvent(context, "Export_moment_about_name_click");
                }
            }
        });


        return convertView;
    }

    /**
     * Keeps the given list object itself, not a copy, so later addList and deleteTag calls change
     * the caller's list too.
     */
    public void setList(List<PointList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<PointList> list) {
        // Inserting at the current size appends the new posts after the existing ones.
        this.list.addAll(this.list.size(), list);
        notifyDataSetChanged();
    }

    public void deleteTag(int position) {
        // Removes the post at this index; an index out of range throws.
        this.list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView avatar, avatarBg, ivPic;
        private TextView tvName, tvDate, tvContent, tvLocation, tvLike;
        private TagLayout tag_layout;
        private LinearLayout ll_main;
    }
}
