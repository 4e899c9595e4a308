/*
 * Renders gift records from RobGiftListBean in one of two layouts, chosen once by the flag given
 * to the constructor. With flag 1, each row shows the "my gift" area with an optional owner title
 * and a picture chosen by position and status. Any other flag shows the gift name, the sender and
 * a goods picture. Pictures load through Universal Image Loader, from URLs held at fixed indices
 * of the data list in GlobaleConfigBean or from the goods record itself. setList supplies the
 * rows; getView reuses them through a tag-cached ViewHolder.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.RobGiftListBean;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter{

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setList is called.
     */
    private List<RobGiftListBean.GData> list;
    /**
     * 1 selects the "my gift" layout; any other value selects the received-gift layout.
     */
    private int flag;
    /**
     * Its data list supplies fallback and decoration image URLs by fixed index in both branches of
     * getView.
     */
    private GlobaleConfigBean bean;

    public GiftAdapter(Context context,GlobaleConfigBean bean,int flag){
        this.context = context;
        this.flag = flag;
        this.bean = bean;
        list = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent, so the layout params declared on the root of item_gift
            // are not applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift,null);
            holder.iv_my_gift =(ImageView) convertView.findViewById(R.id.iv_my_gift);
            holder.tv_title =(TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_code =(LinearLayout) convertView.findViewById(R.id.ll_code);
            holder.iv_gift =(ImageView) convertView.findViewById(R.id.iv_gift);
            holder.tv_gifname =(TextView) convertView.findViewById(R.id.tv_gifname);
            holder.rl_mygift = (RelativeLayout) convertView.findViewById(R.id.rl_mygift);
            holder.rl_gif = (RelativeLayout) convertView.findViewById(R.id.rl_gif);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        RobGiftListBean.GData data = list.get(position);
        // Each branch sets the visibility of all three sections on every bind, so a recycled row
        // never shows a section left over from an earlier bind.
        if(flag == 1){
            holder.ll_code.setVisibility(View.GONE);
            holder.rl_gif.setVisibility(View.GONE);
            holder.rl_mygift.setVisibility(View.VISIBLE);
            if(data.user!=null) {
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(String.format(context.getString(R.string.rob_mygift), data.user.uname));
            }else{
                // Hidden here; rows with a user make it visible again.
                holder.tv_title.setVisibility(View.GONE);
            }

            // Only positions 0 to 5 with status 0 get their own config image, at indices 11, 12,
            // 13, 14, 47 and 48. Any other position, or any nonzero status, uses index 18. For
            // example, position 2 with status 0 loads index 13, while position 2 with status 1
            // loads index 18.
            if(position ==0&&data.status==0){
                ImageLoader.getInstance().displayImage(bean.data.get(11).url,holder.iv_my_gift);
            }else if(position ==1&&data.status==0){
                ImageLoader.getInstance().displayImage(bean.data.get(12).url,holder.iv_my_gift);
            }else if(position ==2&&data.status==0){
                ImageLoader.getInstance().displayImage(bean.data.get(13).url,holder.iv_my_gift);
            }else if(position ==3&&data.status==0){
                ImageLoader.getInstance().displayImage(bean.data.get(14).url,holder.iv_my_gift);
            }else if(position ==4&&data.status==0) {
                ImageLoader.getInstance().displayImage(bean.data.get(47).url, holder.iv_my_gift);
            }else if(position ==5&&data.status==0){
                ImageLoader.getInstance().displayImage(bean.data.get(48).url,holder.iv_my_gift);
            }else{
                ImageLoader.getInstance().displayImage(bean.data.get(18).url,holder.iv_my_gift);
            }
        }else{
            holder.rl_gif.setVisibility(View.VISIBLE);
            holder.ll_code.setVisibility(View.GONE);
            holder.rl_mygift.setVisibility(View.GONE);
            holder.tv_gifname.setText(data.gift_name);
            // Visibility is reset here because the view may have been hidden by the other branch
            // before it was recycled.
            holder.tv_title.setVisibility(View.VISIBLE);
            // A missing sender formats gift_title with an empty name rather than failing.
            holder.tv_title.setText(String.format(context.getString(R.string.gift_title),data.fromuser == null ? "" : data.fromuser.uname));
            // Picks from three sources: no goods uses config index 20, virtual goods with status 2
            // use index 21, and anything else loads the goods' own img_url.
            if(data.goods!=null) {
                if (data.status == 2 && data.goods.is_virtual == 1) {
                    ImageLoader.getInstance().displayImage(bean.data.get(21).url,holder.iv_gift);
                }else{
                    ImageLoader.getInstance().displayImage(data.goods.img_url, holder.iv_gift);
                }
            }else{
                ImageLoader.getInstance().displayImage(bean.data.get(20).url,holder.iv_gift);
            }
        }
        return convertView;
    }

    /**
     * Null input keeps the current rows, but the adapter still notifies and redraws. Non-null
     * input is held by reference.
     */
    public void setList(List<RobGiftListBean.GData> data){
        if(data!=null){
            list = data;
        }
        notifyDataSetChanged();
    }

    private class ViewHolder{
        private ImageView iv_my_gift;
        private TextView tv_title;
        private LinearLayout ll_code;
        private ImageView iv_gift;
        private TextView tv_gifname;
        private RelativeLayout rl_mygift;
        private RelativeLayout rl_gif;
    }
}
