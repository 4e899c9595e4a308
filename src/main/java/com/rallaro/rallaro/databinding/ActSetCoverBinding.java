/*
 * Maps the eight tagged views of act_set_cover into final fields once, at construction. These
 * include the crop frame, the zoomable picture and the RecyclerView strip. No variables or
 * expressions exist, so setVariable and onFieldChange always return false. executeBindings only
 * clears the dirty flag that invalidateAll set and requestRebind scheduled.
 */
package com.rallaro.rallaro.databinding;

import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Binding for act_set_cover, shared by ChooseCoverAct and SetCoverAct: the zoomable picture under
 * the crop frame, the picture strip and the bottom buttons.
 */
public class ActSetCoverBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The number put for each id is its slot in the mapBindings array, with slot 0 left for
        // the root. The constructor reads the same slots, so renumbering here means renumbering
        // there.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_max, 3);
        sViewsWithIds.put(R.id.border_view, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.btn_close, 6);
        sViewsWithIds.put(R.id.btn_camera, 7);
        sViewsWithIds.put(R.id.btn_submit, 8);
    }
    public final com.rallaro.rallaro.wight.cropview.MyCropView borderView;
    public final android.widget.ImageView btnCamera;
    public final android.widget.TextView btnClose;
    public final android.widget.TextView btnSubmit;
    public final android.widget.ImageView ivBack;
    public final com.rallaro.rallaro.wight.cropview.ClipZoomImageView ivMax;
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView tvTitle;

    public ActSetCoverBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus ids 1 to 8. The custom views in slots 3 and 4 must be the
        // classes the layout declares at those ids, or the cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.borderView = (com.rallaro.rallaro.wight.cropview.MyCropView) bindings[4];
        this.btnCamera = (android.widget.ImageView) bindings[7];
        this.btnClose = (android.widget.TextView) bindings[6];
        this.btnSubmit = (android.widget.TextView) bindings[8];
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.ivMax = (com.rallaro.rallaro.wight.cropview.ClipZoomImageView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's layout tag once mapping is done; setRootTag below stores this binding
        // on the root instead.
        this.mboundView0.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[5];
        this.tvTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no expressions to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use, so a set or a
            // clear cannot interleave with this check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No variables and no expressions: nothing to bind.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActSetCoverBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not exactly this string, null included, so a root from
        // another layout is never cast as this one.
        if (!"layout/act_set_cover_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActSetCoverBinding(bindingComponent, view);
    }
}
