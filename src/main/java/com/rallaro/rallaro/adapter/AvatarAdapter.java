/*
 * Supplies one square ImageView per Partner and loads its avatar through ImageLoader, with
 * head_img_default as the option image.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.Partner;
import com.rallaro.rallaro.utils.ImageLoaderHelper;

import java.util.List;

/** The avatars of a topic's partners. */
public class AvatarAdapter extends BaseAdapter {
    private final Context context;
    private final List<Partner> partners;

    public AvatarAdapter(Context context, List<Partner> partners) {
        this.context = context;
        this.partners = partners;
    }

    @Override
    public int getCount() { return partners.size(); }

    @Override
    public Object getItem(int position) { return partners.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is an ImageView; otherwise it creates a new one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 40dp in pixels, truncated by the cast. For example, density 2.0 gives 80 px and density
        // 1.33 gives 53 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
        ImageLoader.getInstance().displayImage(partners.get(position).getAvatar(), view,
                ImageLoaderHelper.getDisplayImageOptions(R.drawable.head_img_default));
        return view;
    }
}
