/*
 * Shows a grid of local photos and lets the user toggle up to eight of them. Each PhotoData
 * carries its own select flag, which getView reads to show or hide the overlay. selectPhoto flips
 * that flag, keeps two parallel selection lists in tap order, hands both to the listener and then
 * redraws. setList swaps in the backing list, which starts empty.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoAdapter extends BaseAdapter {

    private Context context;
    private List<PhotoData> photoDatas;
    private ChoosePhotoListener listener;
    /**
     * Thumbnail paths of the selected photos, in the order they were picked; its size is the count
     * checked against the limit of eight.
     */
    private List<String> choose = new ArrayList<>();

    /**
     * Holds the same selection as choose but as PhotoData objects, added and removed in the same
     * steps so the two lists stay in step.
     */
    private List<PhotoData> dataList = new ArrayList<>();

    public ChoosePhotoAdapter(Context context, ChoosePhotoListener listener) {
        this.context = context;
        this.listener = listener;
        photoDatas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return photoDatas.size();
    }

    @Override
    public PhotoData getItem(int i) {
        return photoDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_photo, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            holder.rl_choose = (RelativeLayout) view.findViewById(R.id.rl_choose);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // The holder is reused, so image and overlay are both set on every bind to overwrite
        // whatever the recycled row showed before.
        PhotoData data = photoDatas.get(i);
        // thumbnailPath is a local file path, so the file scheme is prefixed before Glide loads
        // it.
        Glide.with(context)
                .load("file://" + data.thumbnailPath)
                .centerCrop()
                .into(holder.iv_photo);
        if (data.select) {
            holder.rl_choose.setVisibility(View.VISIBLE);
        }else {
            holder.rl_choose.setVisibility(View.GONE);
        }
        return view;
    }

    public void setList(List<PhotoData> photoDatas) {
        this.photoDatas = photoDatas;
        notifyDataSetChanged();
    }

    /**
     * Deselecting is always allowed. Selecting when eight are already chosen shows a toast and
     * returns before the listener is called, so a ninth tap changes nothing.
     */
    public void selectPhoto(int selectPosition) {
        if (photoDatas.get(selectPosition).select) {
            photoDatas.get(selectPosition).select = false;
            choose.remove(photoDatas.get(selectPosition).thumbnailPath);
            dataList.remove(photoDatas.get(selectPosition));
        }else {
            if (choose.size() == 8){
                MyToast.makeText(context,"最多选择8张照片");
                return;
            }
            photoDatas.get(selectPosition).select = true;
            choose.add(photoDatas.get(selectPosition).thumbnailPath);
            dataList.add(photoDatas.get(selectPosition));
        }
        // The listener receives the adapter's own list instances each time, so later taps change
        // the same lists it was given.
        listener.onChoose(choose);
        listener.onChooseAlbum(dataList);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView iv_photo;
        private RelativeLayout rl_choose;
    }

    public interface ChoosePhotoListener {
        public void onChoose(List<String> pathList);

        public void onChooseAlbum(List<PhotoData> dataList);
    }


}
