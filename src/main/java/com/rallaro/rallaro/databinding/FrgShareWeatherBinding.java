/*
 * Provides public final references to the ten identified views of the frg_share_weather layout.
 * The constructor passes the inflated root to mapBindings, which fills an eleven-slot array using
 * the id table. Each slot is then cast to its widget type and a first rebind is requested. Nothing
 * is bound to variables or observed, so executeBindings just clears the dirty flag. bind() builds
 * an instance only for a root carrying this layout's tag.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.widgetlibrary.VisTextView;

public class FrgShareWeatherBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * For example, R.id.tv_name maps to slot 2 and becomes tvName, and R.id.iv_weather maps to
     * slot 3 and becomes ivWeather. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final ImageView ivPic;
    public final ImageView ivWeather;
    public final LinearLayout llMain;
    private final LinearLayout mboundView0;
    public final TextView tvBy;
    public final TextView tvContent;
    public final TextView tvDate;
    public final TextView tvLocation;
    public final VisTextView tvName;
    public final TextView tvWeather;
    public final TextView tvWeek;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_main, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.iv_weather, 3);
        sViewsWithIds.put(R.id.tv_weather, 4);
        sViewsWithIds.put(R.id.tv_location, 5);
        sViewsWithIds.put(R.id.iv_pic, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
        sViewsWithIds.put(R.id.tv_date, 8);
        sViewsWithIds.put(R.id.tv_week, 9);
        sViewsWithIds.put(R.id.tv_by, 10);
    }

    public FrgShareWeatherBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots, from the root at 0 up to the highest listed slot, 10.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.ivPic = (ImageView) bindings[6];
        this.ivWeather = (ImageView) bindings[3];
        this.llMain = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once the root's tag is cleared, bind() no longer matches this view.
        this.mboundView0.setTag(null);
        this.tvBy = (TextView) bindings[10];
        this.tvContent = (TextView) bindings[7];
        this.tvDate = (TextView) bindings[8];
        this.tvLocation = (TextView) bindings[5];
        // Slot 2 must hold a VisTextView, otherwise this cast throws ClassCastException.
        this.tvName = (VisTextView) bindings[2];
        this.tvWeather = (TextView) bindings[4];
        this.tvWeek = (TextView) bindings[9];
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
        synchronized (this) {
            // Returns true from construction until executeBindings resets the flag to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so any id yields false.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FrgShareWeatherBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than "layout/frg_share_weather_0", including null, throws, and the message
        // includes the tag.
        if ("layout/frg_share_weather_0".equals(view.getTag())) {
            return new FrgShareWeatherBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
