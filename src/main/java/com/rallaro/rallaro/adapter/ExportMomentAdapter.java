/*
 * Lists moments with text, street, like count and an optional first image, and lets a logged-in
 * user like or unlike each one. The like toggle posts to the server. On success with code 0, it
 * copies the returned count and state into the bean before redrawing. Without a stored login name,
 * the tap opens the login screen instead.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.LoginAct;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ExportMomentAdapter extends BaseAdapter {

    private Context context;
    private List<PointList> list;

    public ExportMomentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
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
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_export_moment,parent,false);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvCollect = (TextView) convertView.findViewById(R.id.tv_collect);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PointList pointList = list.get(position);

        holder.tvContent.setText(pointList.content);
        holder.tvPosition.setText(pointList.street);
        holder.tvCollect.setText(pointList.count);
        // A give of 1 marks a moment already liked and shows the selected icon; any other value
        // shows the normal one.
        if (pointList.give == 1) {
            holder.tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_collect_selected,0,0,0);
        }else {
            holder.tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_collect_normal,0,0,0);
        }

        // The content block's height in pixels and the text's line limit depend on whether there
        // is an image: 300 and three lines with one, 200 and two without. Both branches set these,
        // so a recycled row does not keep the sizing from its previous case.
        ViewGroup.LayoutParams params = holder.ll_content.getLayoutParams();
        if (pointList.img_url != null && pointList.img_url.size() > 0) {
            holder.ivPic.setVisibility(View.VISIBLE);
            holder.tvContent.setMaxLines(3);
            params.height = 300;
            holder.ll_content.setLayoutParams(params);
            // Only the first image url is shown.
            Glide.with(context).load(pointList.img_url.get(0))
                    .placeholder(R.drawable.bg_default_pic)
                    .error(R.drawable.bg_default_pic)
                    .centerCrop()
                    .into(holder.ivPic);
        }else {
            holder.ivPic.setVisibility(View.GONE);
            params.height = 200;
            holder.ll_content.setLayoutParams(params);
            holder.tvContent.setMaxLines(2);
        }

        holder.tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点赞
                if (!TextUtils.isEmpty(SharedUtil.getCommon(context,"lofin_name"))) {
                    // The flag asks for the opposite state: "0" when the moment is already liked,
                    // "1" otherwise.
                    String praise = pointList.give == 1 ? "0" : "1";
                    Map<String,String> param = new IdentityHashMap<String,String>();
                    param.put("point_id",pointList.id);
                    param.put("flag",praise);
                    GNetFactory.getInstance().jsonPostFile(context, "https://a.travel-api.example/v3/local/hit-hole", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                        @Override
                        public void requestSucceed(TrackDeleteBean result) throws Exception {
                            if (result != null) {
                                // The server's info message is shown whatever the code, but only
                                // code 0 changes the bean.
                                MyToast.makeText(context,result.data.info);
                                if (result.code == 0) {
                                    // Count and like state are taken from the response rather than
                                    // toggled locally, so the row shows what the server returned.
                                    list.get(position).count = result.data.count;
                                    list.get(position).give = result.data.hit;
                                    notifyDataSetChanged();
                                }
                            }
                        }

                        // A failed request leaves the row as it was.
                        @Override
                        public void requestFailed() {

                        }
                    });
                }else {
                    Intent intent = new Intent(context, LoginAct.class);
                    // NEW_TASK is needed to start an Activity from a Context that is not itself an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Opening the login screen from here also logs an analytics event.
                    MobclickAgent.onEvent(context, "Login_home");
                }
            }
        });

        return convertView;
    }

    public void setList(List<PointList> hole) {
        this.list = hole;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView ivPic;
        private TextView tvContent;
        private TextView tvPosition;
        private TextView tvCollect;
        private LinearLayout ll_content;
    }
}
