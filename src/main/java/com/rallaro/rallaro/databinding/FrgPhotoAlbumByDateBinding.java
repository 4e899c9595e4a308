/*
 * Finds the pull-to-refresh container, the grid and the empty-album text in an inflated
 * frg_photo_album_by_date root and keeps them as fields that callers drive directly. With no
 * variables, the dirty flag, guarded by a lock, only records whether a rebind is pending.
 * executeBindings clears that flag without touching any view.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for frg_photo_album_by_date: the album grid inside the pull-to-refresh layout and the
 * empty notice.
 */
public class FrgPhotoAlbumByDateBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slots decide the casts in the constructor: R.id.ll_pull goes to 1, R.id.grid_view
        // to 2 and R.id.tv_album_none to 3.
        sViewsWithIds.put(R.id.ll_pull, 1);
        sViewsWithIds.put(R.id.grid_view, 2);
        sViewsWithIds.put(R.id.tv_album_none, 3);
    }
    public final android.widget.GridView gridView;
    public final com.rallaro.rallaro.wight.refresh.PullToRefreshLayout llPull;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView tvAlbumNone;

    public FrgPhotoAlbumByDateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size 4 is slot 0 for the root plus the three mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.gridView = (android.widget.GridView) bindings[2];
        this.llPull = (com.rallaro.rallaro.wight.refresh.PullToRefreshLayout) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the layout tag once mapping is done. A second bind on this root then sees a null
        // tag and throws.
        this.mboundView0.setTag(null);
        this.tvAlbumNone = (android.widget.TextView) bindings[3];
        // Attaches this binding to the root view so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables. Any nonzero value makes
                // hasPendingBindings report true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // Returning false for every id tells the caller that no variable was accepted.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means an invalidateAll that races with this either
        // lands before the clear or sets a fresh bit afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static FrgPhotoAlbumByDateBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this layout's root tag.
        if (!"layout/frg_photo_album_by_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgPhotoAlbumByDateBinding(bindingComponent, view);
    }
}
