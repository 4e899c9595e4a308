/*
 * Exposes the single progress text of item_load_album, found in an inflated LinearLayout root, for
 * the caller to update as trips are built. No variables are bound, so the lock-guarded dirty flag
 * only notes whether a rebind is pending, and executeBindings clears it without touching the text.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rallaro.rallaro.R;

/**
 * Binding for item_load_album: the progress text shown while trips are built from the album;
 * no bound variables.
 */
public class ItemLoadAlbumBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView tvRate;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.tv_rate is the only mapped id and takes slot 1.
        sViewsWithIds.put(R.id.tv_rate, 1);
    }

    public ItemLoadAlbumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set; invalidateAll below narrows it to 1, and both values count as
        // pending.
        this.mDirtyFlags = -1;
        // Size 2 is slot 0 for the root plus slot 1 for tvRate.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag after mapping, so a second bind on this root throws.
        this.mboundView0.setTag(null);
        this.tvRate = (TextView) bindings[1];
        // Attaches this binding to the root view for later lookup from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit stands for the whole layout.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist, so nothing is accepted.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroing under the lock makes hasPendingBindings false until invalidateAll runs
            // again.
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Only a root view tagged "layout/item_load_album_0" is accepted.
     */
    public static ItemLoadAlbumBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_load_album_0".equals(view.getTag())) {
            return new ItemLoadAlbumBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
