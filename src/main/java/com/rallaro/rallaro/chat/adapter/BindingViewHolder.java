/*
 * Generic over the binding type, so getBinding returns the row's own generated binding class and
 * callers need no cast.
 */
package com.rallaro.rallaro.chat.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView holder built on a data-binding object: the item view is the binding's root, and
 * the binding stays reachable so adapters can set variables on it when a row is bound.
 */
public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final T binding;

    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
