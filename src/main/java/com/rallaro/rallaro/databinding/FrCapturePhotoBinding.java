/*
 * Exposes the seven named views of the fr_capture_photo layout, among them a RecyclerView and a
 * ProgressBar, as typed fields bound once from an inflated root. The constructor maps them through
 * the static ID table, stores the binding on the root and requests a first rebind. No data
 * variables exist, so rebinding only clears the dirty flag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.rallaro.rallaro.R;

public class FrCapturePhotoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View IDs take slots 1 to 7; slot 0 belongs to the root LinearLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_camera, 1);
        sViewsWithIds.put(R.id.btn_zoom, 2);
        sViewsWithIds.put(R.id.btn_front, 3);
        sViewsWithIds.put(R.id.btn_capture, 4);
        sViewsWithIds.put(R.id.pb_handling, 5);
        sViewsWithIds.put(R.id.list_recent, 6);
        sViewsWithIds.put(R.id.btn_open_gallery, 7);
    }

    private long mDirtyFlags = -1L;
    
    // views
    public final android.widget.ImageView btnCapture;
    public final android.widget.ImageView btnFront;
    public final android.widget.ImageView btnOpenGallery;
    public final android.widget.ImageView btnZoom;
    public final android.widget.FrameLayout containerCamera;
    public final android.support.v7.widget.RecyclerView listRecent;
    public final android.widget.ProgressBar pbHandling;
    private final android.widget.LinearLayout mboundView0;

    public FrCapturePhotoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the seven mapped views plus the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnCapture = (android.widget.ImageView) bindings[4];
        this.btnFront = (android.widget.ImageView) bindings[3];
        this.btnOpenGallery = (android.widget.ImageView) bindings[7];
        this.btnZoom = (android.widget.ImageView) bindings[2];
        this.containerCamera = (android.widget.FrameLayout) bindings[1];
        this.listRecent = (android.support.v7.widget.RecyclerView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the layout tag means a later bind on this root fails its tag check.
        this.mboundView0.setTag(null);
        this.pbHandling = (android.widget.ProgressBar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, as a single whole-layout invalidation marker.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so any ID is rejected with false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields to watch, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FrCapturePhotoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Guards against binding a root inflated from a different layout.
        if (!"layout/fr_capture_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrCapturePhotoBinding(bindingComponent, view);
    }
}
