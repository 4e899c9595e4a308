/*
 * Binds the act_share_track layout to typed fields. The constructor casts nine views from the
 * mapBindings array: a root LinearLayout plus eight id-tagged children, one of them a MyViewPager.
 * No variables or includes exist, so the only state is the dirty flags. invalidateAll sets them,
 * hasPendingBindings reads them and executeBindings clears them, all under this object's lock.
 * bind() is where a tagged root enters.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

public class ActShareTrackBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // view_pager gets slot 1, which the constructor casts to MyViewPager. The view with this
        // id must be that class, or the cast throws ClassCastException.
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.ll_bottom, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_track, 4);
        sViewsWithIds.put(R.id.tv_data, 5);
        sViewsWithIds.put(R.id.tv_pic, 6);
        sViewsWithIds.put(R.id.tv_date, 7);
        sViewsWithIds.put(R.id.iv_share, 8);
    }
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivShare;
    public final android.widget.LinearLayout llBottom;
    private final android.widget.LinearLayout llRoot;
    public final android.widget.TextView tvData;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvPic;
    public final android.widget.TextView tvTrack;
    public final com.rallaro.rallaro.wight.MyViewPager viewPager;

    public ActShareTrackBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 plus ids at 1 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[3];
        this.ivShare = (android.widget.ImageView) bindings[8];
        this.llBottom = (android.widget.LinearLayout) bindings[2];
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        // Nulling the root's tag means a later bind() on this view fails the tag check.
        this.llRoot.setTag(null);
        this.tvData = (android.widget.TextView) bindings[5];
        this.tvDate = (android.widget.TextView) bindings[7];
        this.tvPic = (android.widget.TextView) bindings[6];
        this.tvTrack = (android.widget.TextView) bindings[4];
        this.viewPager = (com.rallaro.rallaro.wight.MyViewPager) bindings[1];
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // No variable ids are recognised, so every call returns false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the clear share one lock, so no concurrent invalidate is lost between
            // them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActShareTrackBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // For example, a root whose tag is null or names another layout throws here with that tag
        // in the message.
        if (!"layout/act_share_track_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActShareTrackBinding(bindingComponent, view);
    }
}
