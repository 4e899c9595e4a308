/*
 * Holds typed references to the photo album gallery screen: a RelativeLayout root, a LinearLayout
 * inside it, and six views with ids, including a FlippableStackView. The constructor lets the base
 * class fill eight slots from the root and casts each slot into a field. With no variables and no
 * observed fields, the dirty flag only records whether a rebind is pending. bind guards
 * construction with a layout tag check.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.widgetlibrary.FlippableStackView;

public class ActMyPhotoAlbumGalleryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivDelete;
    public final ImageView ivPic;
    public final ImageView ivUpdate;
    private final RelativeLayout mboundView0;
    /**
     * Slot 1 is a second view found through its binding tag rather than an id, which is why id
     * slots start at 2.
     */
    private final LinearLayout mboundView1;
    public final TextView tvDate;
    public final TextView tvNumber;
    public final FlippableStackView viewFlipper;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_pic, 2);
        sViewsWithIds.put(R.id.tv_number, 3);
        sViewsWithIds.put(R.id.view_flipper, 4);
        sViewsWithIds.put(R.id.tv_date, 5);
        sViewsWithIds.put(R.id.iv_update, 6);
        sViewsWithIds.put(R.id.iv_delete, 7);
    }

    public ActMyPhotoAlbumGalleryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: root 0, LinearLayout 1, id views 2 through 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivDelete = (ImageView) bindings[7];
        this.ivPic = (ImageView) bindings[2];
        this.ivUpdate = (ImageView) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Both tag-located views have their tags cleared once they are found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvDate = (TextView) bindings[5];
        this.tvNumber = (TextView) bindings[3];
        this.viewFlipper = (FlippableStackView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending until executeBindings zeroes it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Zeroes the flag under the lock; there are no view values to update.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Throws, with the tag in the message, unless the view carries this layout's tag.
     */
    public static ActMyPhotoAlbumGalleryBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_my_photo_album_gallery_0".equals(view.getTag())) {
            return new ActMyPhotoAlbumGalleryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
