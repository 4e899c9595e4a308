/*
 * Base RecyclerView holder that binds a subclass's ButterKnife-annotated fields to views inside
 * itemView at construction.
 */
package com.rallaro.core.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class CoreViewHolder extends RecyclerView.ViewHolder {

    public CoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
