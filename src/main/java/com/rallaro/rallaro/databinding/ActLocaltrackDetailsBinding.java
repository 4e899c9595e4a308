/*
 * Holds direct references to the views of the local track details screen: a MyControlMapView, a
 * title bar with back and share icons, a row of image buttons, a bottom panel with location, date
 * and main text fields, and a ListView. The constructor walks the inflated tree once through
 * mapBindings, casts each slot to its field, then attaches itself to the root and marks itself
 * dirty. No values are bound, so callers work with the public view fields directly. Instances come
 * from bind, which rejects a view whose tag names another layout.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.MyControlMapView;

public class ActLocaltrackDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root layout, so
     * the ids take slots 1 to 20.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mapview, 1);
        sViewsWithIds.put(R.id.ll_titlebar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_to_share, 5);
        sViewsWithIds.put(R.id.rl_back, 6);
        sViewsWithIds.put(R.id.btn_back, 7);
        sViewsWithIds.put(R.id.iv_large, 8);
        sViewsWithIds.put(R.id.iv_album_show, 9);
        sViewsWithIds.put(R.id.iv_show_marker, 10);
        sViewsWithIds.put(R.id.iv_album, 11);
        sViewsWithIds.put(R.id.iv_add, 12);
        sViewsWithIds.put(R.id.ll_bottom, 13);
        sViewsWithIds.put(R.id.iv_up, 14);
        sViewsWithIds.put(R.id.ll_touch, 15);
        sViewsWithIds.put(R.id.tv_location, 16);
        sViewsWithIds.put(R.id.tv_date, 17);
        sViewsWithIds.put(R.id.tv_main, 18);
        sViewsWithIds.put(R.id.listview, 19);
        sViewsWithIds.put(R.id.push_up, 20);
    }
    /**
     * Starts at -1 (all bits set) so the binding already counts as pending; invalidateAll narrows
     * it to 0x2 and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    public final ImageView btnBack;
    public final ImageView ivAdd;
    public final ImageView ivAlbum;
    public final ImageView ivAlbumShow;
    public final ImageView ivBack;
    public final ImageView ivLarge;
    public final ImageView ivShowMarker;
    public final ImageView ivToShare;
    public final ImageView ivUp;
    public final ListView listview;
    public final LinearLayout llBottom;
    public final LinearLayout llTitlebar;
    public final LinearLayout llTouch;
    public final MyControlMapView mapview;
    private final LinearLayout mboundView0;
    public final View pushUp;
    public final RelativeLayout rlBack;
    public final TextView tvDate;
    public final TextView tvLocation;
    public final TextView tvMain;
    public final TextView tvTitle;

    public ActLocaltrackDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 is the slot count: the root at index 0 plus the 20 id entries. Each field must read
        // the index its id was given above, e.g. R.id.btn_back was put at 7, so btnBack reads
        // bindings[7].
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[7];
        this.ivAdd = (ImageView) bindings[12];
        this.ivAlbum = (ImageView) bindings[11];
        this.ivAlbumShow = (ImageView) bindings[9];
        this.ivBack = (ImageView) bindings[4];
        this.ivLarge = (ImageView) bindings[8];
        this.ivShowMarker = (ImageView) bindings[10];
        this.ivToShare = (ImageView) bindings[5];
        this.ivUp = (ImageView) bindings[14];
        this.listview = (ListView) bindings[19];
        this.llBottom = (LinearLayout) bindings[13];
        this.llTitlebar = (LinearLayout) bindings[2];
        this.llTouch = (LinearLayout) bindings[15];
        this.mapview = (MyControlMapView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag below then attaches this binding to the root
        // instead.
        this.mboundView0.setTag(null);
        this.pushUp = (View) bindings[20];
        this.rlBack = (RelativeLayout) bindings[6];
        this.tvDate = (TextView) bindings[17];
        this.tvLocation = (TextView) bindings[16];
        this.tvMain = (TextView) bindings[18];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Leaves the binding dirty with a rebind scheduled, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // only variable id 1 is accepted; nothing is bound to it
        if (variableId != 1) {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observable fields, so no change notification can trigger a
        // rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock. The layout has no expressions, so
            // clearing them is the only effect and hasPendingBindings then turns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActLocaltrackDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's name as its tag. A null tag or another layout's tag
        // fails equals and throws, with the tag in the message.
        if (!"layout/act_localtrack_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActLocaltrackDetailsBinding(bindingComponent, view);
    }
}
