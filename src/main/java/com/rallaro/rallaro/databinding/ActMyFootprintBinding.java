/*
 * Holds references to the footprint list screen: a date and day header, two divider views, a
 * PullToRefreshLayout wrapping a PullListView, two empty-state texts and a create button. A single
 * mapBindings pass fills the fields. Slots 0 and 1 are the root RelativeLayout and an inner
 * LinearLayout, both located without an id entry. Construction tags the root with the binding and
 * marks it dirty. No variables or expressions exist, so a rebind only clears the dirty flag. bind
 * refuses roots tagged for any other layout.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.refresh.PullListView;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;

public class ActMyFootprintBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds id-to-slot pairs for slots 2 to 11 only. Slots 0 and 1 go to the two layout
     * containers, which have no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_second, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.tv_day, 4);
        sViewsWithIds.put(R.id.line_mail, 5);
        sViewsWithIds.put(R.id.line_phone, 6);
        sViewsWithIds.put(R.id.ll_pull, 7);
        sViewsWithIds.put(R.id.listview, 8);
        sViewsWithIds.put(R.id.tv_none, 9);
        sViewsWithIds.put(R.id.tv_my_none, 10);
        sViewsWithIds.put(R.id.btn_create, 11);
    }
    /**
     * All bits set at first, so the binding is pending from the start; invalidateAll then sets
     * 0x1.
     */
    private long mDirtyFlags = -1L;
    public final Button btnCreate;
    public final View lineMail;
    public final View linePhone;
    public final PullListView listview;
    public final PullToRefreshLayout llPull;
    public final LinearLayout llSecond;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    public final TextView tvDate;
    public final TextView tvDay;
    public final TextView tvMyNone;
    public final TextView tvNone;

    public ActMyFootprintBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots: the two containers plus the 10 ids. For example, R.id.btn_create was put at
        // 11, so btnCreate reads bindings[11].
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnCreate = (Button) bindings[11];
        this.lineMail = (View) bindings[5];
        this.linePhone = (View) bindings[6];
        this.listview = (PullListView) bindings[8];
        this.llPull = (PullToRefreshLayout) bindings[7];
        this.llSecond = (LinearLayout) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        // Both containers carry layout tags that are cleared here; only the root is then tagged
        // again, by setRootTag.
        this.mboundView1.setTag(null);
        this.tvDate = (TextView) bindings[3];
        this.tvDay = (TextView) bindings[4];
        this.tvMyNone = (TextView) bindings[10];
        this.tvNone = (TextView) bindings[9];
        setRootTag(root);
        // Leaves a rebind scheduled, so the first frame runs executeBindings and clears the flag.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Every variable id is refused because the layout declares none.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags to 0 under the lock. With nothing to bind, this is the whole pass,
            // after which hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActMyFootprintBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag from another layout, or none at all, makes equals false and throws, with the tag
        // in the message.
        if (!"layout/act_my_footprint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActMyFootprintBinding(bindingComponent, view);
    }
}
