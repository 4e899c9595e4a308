/*
 * Shows thumbnails for image files listed in a MediaStore cursor, capped at 12 rows, and posts a
 * SendImageEvent carrying a file path on the default EventBus when one is tapped. Cursor handling
 * comes from BaseAbstractRecycleCursorAdapter, and each row reads its file path from the cursor
 * passed to the cursor form of onBindViewHolder.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.event.SendImageEvent;
import com.rallaro.rallaro.databinding.ItemRecentPhotoBinding;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class RecentPhotosAdapter extends BaseAbstractRecycleCursorAdapter<RecentPhotosAdapter.RecentPhotoHolder> {

    private Context context;


    public RecentPhotosAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecentPhotoHolder holder, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no DATA column,
        // so the query feeding this adapter must include it.
        final int columnIndexOrThrow = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        final String path = cursor.getString(columnIndexOrThrow);
        Logger.d(path);
        // Glide decodes at 0.6 of the target view's size and center-crops into the thumbnail view.
        Glide.with(context).load(path).centerCrop().sizeMultiplier(0.6f).into(holder.getBinding().ivPhoto);
        // The final path is captured by the listener, so each tap posts the path bound to that
        // row; rebinding a recycled holder replaces the listener.
        holder.getBinding().ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SendImageEvent(path));
            }
        });
    }

    @Override
    public RecentPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRecentPhotoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_recent_photo, parent, false);
        return new RecentPhotoHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Row count is the cursor count capped at 12: 30 rows give 12, 5 give 5, and an invalid or
        // null cursor gives 0. mDataValid and mCursor are inherited fields.
        return mDataValid && mCursor != null ? (mCursor.getCount() < 12 ? mCursor.getCount() : 12) : 0;
    }

    class RecentPhotoHolder extends BindingViewHolder<ItemRecentPhotoBinding> {

        public RecentPhotoHolder(ItemRecentPhotoBinding binding) {
            super(binding);
        }
    }
}
