/*
 * Displays sticker images from a list of string entries and posts a StickerClick on the default
 * EventBus when one is tapped; the event carries the image's current drawable and the entry.
 * Entries arrive through addStickers, which appends them and refreshes every row. Each bind builds
 * the load URL by putting a fixed prefix in front of the entry, unless Utils.isAppended returns
 * true for it.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.Utils;
import com.rallaro.rallaro.chat.event.StickerClick;
import com.rallaro.rallaro.databinding.ItemStickerBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private Context context;
    /**
     * Holds the entries exactly as given to addStickers; the list is only ever appended to.
     */
    private List<String> stickers=new ArrayList<String>();

    public StickerAdapter(Context context) {
        this.context = context;

    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemStickerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_sticker, parent, false);
        return new StickerHolder(binding);
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, int position) {
        String url;
        // Entries for which Utils.isAppended is false get the fixed prefix; the others are loaded
        // unchanged.
        if (!Utils.isAppended(stickers.get(position))){
            url="http://cdn.example"+stickers.get(position);
        }else{
            url=stickers.get(position);
        }
        // Loads the image as a bitmap, center-cropped into ivSticker.
        Glide.with(context).load(url)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.getBinding().ivSticker) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                        super.onResourceReady(bitmap, anim);
                    }
                });

        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time with getAdapterPosition rather than the bound
                // position, so the event follows the row if items shift. The event carries the raw
                // entry, not the prefixed URL, along with whatever drawable ivSticker holds at
                // that moment.
                String url=stickers.get(holder.getAdapterPosition());
                EventBus.getDefault().post(new StickerClick(holder.getBinding().ivSticker.getDrawable(),url));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class StickerHolder extends BindingViewHolder<ItemStickerBinding> {

        public StickerHolder(ItemStickerBinding binding) {
            super(binding);
        }
    }

    /**
     * Appends and refreshes every row, so passing the same list twice adds its entries twice.
     */
    public void addStickers(List<String> stickers){
        this.stickers.addAll(stickers);
        notifyDataSetChanged();
    }
}
