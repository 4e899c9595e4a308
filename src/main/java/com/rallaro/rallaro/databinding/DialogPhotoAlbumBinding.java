/*
 * Binds the photo album dialog layout, whose RelativeLayout root in slot 0 holds a ViewPager, a
 * CircleProgressView, image and text views and a bottom bar. The static table assigns ten ids to
 * slots 1 to 10, the constructor casts each slot of an 11-slot array into its field, and bind
 * refuses any view without this layout's tag. Dirty tracking shares mDirtyFlags under a lock on
 * this; a rebind changes no view.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.widgetlibrary.CircleProgressView;

public class DialogPhotoAlbumBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivAdd;
    public final ImageView ivClose;
    public final LinearLayout llBottom;
    private long mDirtyFlags = -1;
    public final RelativeLayout rlAdd;
    public final RelativeLayout rlMain;
    /**
     * CircleProgressView comes from a separate widget library, so the cast at slot 8 depends on
     * the layout using that class for progress_bar.
     */
    public final CircleProgressView progressBar;
    public final TextView tvLocation;
    public final TextView tvNext;
    public final TextView tvNumber;
    public final TextView tvTime;
    public final ViewPager viewPager;

    public DialogPhotoAlbumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 11 slots cover the root plus the ten mapped ids; iv_close at 10 is the highest.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.ivAdd = (ImageView) bindings[6];
        this.ivClose = (ImageView) bindings[10];
        this.llBottom = (LinearLayout) bindings[3];
        this.progressBar = (CircleProgressView) bindings[8];
        this.rlAdd = (RelativeLayout) bindings[5];
        this.rlMain = (RelativeLayout) bindings[0];
        // The root is exposed as rlMain, and its tag is cleared after mapping.
        this.rlMain.setTag(null);
        this.tvLocation = (TextView) bindings[4];
        this.tvNext = (TextView) bindings[7];
        this.tvNumber = (TextView) bindings[9];
        this.tvTime = (TextView) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // A non-zero flag means work is pending: the flag is -1 at first, 1 after invalidateAll
        // and 0 after executeBindings.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static DialogPhotoAlbumBinding bind(View view, DataBindingComponent bindingComponent) {
        // For example, a view tagged with another dialog's layout string fails here and throws,
        // even if its child ids match.
        if ("layout/dialog_photo_album_0".equals(view.getTag())) {
            return new DialogPhotoAlbumBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.ll_bottom, 3);
        sViewsWithIds.put(R.id.tv_location, 4);
        sViewsWithIds.put(R.id.rl_add, 5);
        sViewsWithIds.put(R.id.iv_add, 6);
        sViewsWithIds.put(R.id.tv_next, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.tv_number, 9);
        sViewsWithIds.put(R.id.iv_close, 10);
    }
}
