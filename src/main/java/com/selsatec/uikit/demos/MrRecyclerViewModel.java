/*
 * Bindable holder for the row index typed into the demo screen.
 */
package com.selsatec.uikit.demos;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

public class MrRecyclerViewModel extends BaseObservable {

    private String index;

    @Bindable
    public String getIndex() {
        return index;
    }

    /**
     * Null, empty and unchanged values are ignored, so the stored index keeps its last non-empty
     * value.
     */
    public void setIndex(String index) {
        if (!TextUtils.isEmpty(index) && !index.equals(this.index)) {
            this.index = index;
        }
    }
}
