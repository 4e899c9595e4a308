/*
 * Holds typed references for the track line screen: two tab TextViews, three plain Views, a
 * ViewPager, a Button, and a title bar brought in as a nested binding. The include sits one level
 * down, inside the LinearLayout in slot 1 under the RelativeLayout root, so the nested binding
 * lands in slot 2. Lifecycle calls on this binding are passed on to the nested one. bind checks
 * the layout tag before construction.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

public class ActMyTrackLineBinding extends ViewDataBinding {
    /**
     * Ten slots: root 0, inner layout 1, title bar binding 2, id views 3 through 9.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds;
    public final Button btnCreate;
    public final View lineCollect;
    public final View lineMy;
    public final View lineTop;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    /**
     * The included title bar binding, held in slot 2 even though its name ends in 11.
     */
    private final NewIncludeTitlebarBinding mboundView11;
    public final TextView tabCollect;
    public final TextView tabMy;
    public final ViewPager viewPager;
    private long mDirtyFlags = -1L;

    static {
        // The first argument, 1, places the include inside the layout in slot 1; its binding goes
        // to slot 2.
        sIncludes.setIncludes(1, new String[]{"new_include_titlebar"}, new int[]{2}, new int[]{R.layout.new_include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_my, 3);
        sViewsWithIds.put(R.id.tab_collect, 4);
        sViewsWithIds.put(R.id.line_top, 5);
        sViewsWithIds.put(R.id.line_my, 6);
        sViewsWithIds.put(R.id.line_collect, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
        sViewsWithIds.put(R.id.btn_create, 9);
    }

    public ActMyTrackLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 10 is one past btn_create's slot 9.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnCreate = (Button) bindings[9];
        this.lineCollect = (View) bindings[7];
        this.lineMy = (View) bindings[6];
        this.lineTop = (View) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root and the inner layout are both found by binding tag, and each tag is cleared
        // afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (NewIncludeTitlebarBinding) bindings[2];
        this.tabCollect = (TextView) bindings[4];
        this.tabMy = (TextView) bindings[3];
        this.viewPager = (ViewPager) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Keeps the nested binding's dirty state in step with this one.
        this.mboundView11.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The nested check happens after this binding's lock is released.
        if (!this.mboundView11.hasPendingBindings()) {
            return false;
        }
        return true;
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
        // Runs the title bar's pending work after clearing this binding's own flags.
        this.mboundView11.executePendingBindings();
    }

    /**
     * A null or mismatched tag throws instead of building a binding.
     */
    public static ActMyTrackLineBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/act_my_track_line_0".equals(view.getTag())) {
            return new ActMyTrackLineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
