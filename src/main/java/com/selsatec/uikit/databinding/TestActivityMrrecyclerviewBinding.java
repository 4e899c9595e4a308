/*
 * Connects a layout's views to a MrRecyclerViewModel and a MainDelegate presenter. The EditText
 * shows the model's index and writes user edits back into it, and the delete button passes the
 * current index to the presenter's delete method. Setters and model notifications only set bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and applies
 * only the affected updates. The bits are 0x1 for a new or wholly changed model, 0x2 for a new
 * presenter, 0x4 for a change to the model's field 8 and 0x8 for a full invalidate.
 */
package com.selsatec.uikit.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.selsatec.uikit.R;

public class TestActivityMrrecyclerviewBinding extends android.databinding.ViewDataBinding implements OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These views are found by id rather than by binding tag and are stored at binding slots 3
        // and 4.
        sViewsWithIds.put(R.id.sp_layout, 3);
        sViewsWithIds.put(R.id.list_fake_data, 4);
    }

    public final android.widget.EditText etIndex;
    public final com.selsatec.uikit.endlesslist.MrRecyclerView listFakeData;
    public final com.selsatec.uikit.MrSwipeRefreshLayout spLayout;
    private final android.widget.LinearLayout rootLayout;
    private final android.view.View.OnClickListener mCallback36;
    private final android.widget.Button btnDelete;
    private com.selsatec.uikit.demos.MrRecyclerViewModel mModel;
    private com.selsatec.uikit.demos.MrRecyclerViewActivity.MainDelegate mPresenter;
    // callback impls
    private android.databinding.InverseBindingListener etIndexTextListener = new android.databinding.InverseBindingListener() {
        // Runs when the EditText's text changes and copies the new text into the model's index;
        // edits made while no model is set are not stored.
        @Override
        public void onChange() {
            // Inverse of model.index
            // is model.setIndex((java.lang.String) callbackArg_0)
            com.selsatec.uikit.demos.MrRecyclerViewModel mModel = TestActivityMrrecyclerviewBinding.this.mModel;
            java.lang.String etIndexandroidTextAttrChanged = android.databinding.adapters.TextViewBindingAdapter.getTextString(TestActivityMrrecyclerviewBinding.this.etIndex);
            // model != null
            boolean modelJavaLangObjectNull;
            modelJavaLangObjectNull = (mModel) != (null);
            if (modelJavaLangObjectNull) {
                mModel.setIndex(etIndexandroidTextAttrChanged);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = -1L;

    public TestActivityMrrecyclerviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved for the model's registration under local id 0.
        // mapBindings collects five views, and the tagged views in slots 0 to 2 have their binding
        // tags cleared below.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.etIndex = ((android.widget.EditText) bindings[1]);
        this.etIndex.setTag(null);
        this.listFakeData = ((com.selsatec.uikit.endlesslist.MrRecyclerView) bindings[4]);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.btnDelete = ((android.widget.Button) bindings[2]);
        this.btnDelete.setTag(null);
        this.spLayout = ((com.selsatec.uikit.MrSwipeRefreshLayout) bindings[3]);
        setRootTag(root);
        // listeners
        mCallback36 = new OnClickListener(this, 1);
        // Sets flag 0x8 in place of any pending bits, so the next executeBindings refreshes the
        // text and also installs the text watcher and click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 11 (model) and 12 (presenter) are accepted; any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        switch (variableId) {
            case 11:
                setModel((com.selsatec.uikit.demos.MrRecyclerViewModel) variable);
                break;
            case 12:
                setPresenter((com.selsatec.uikit.demos.MrRecyclerViewActivity.MainDelegate) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.selsatec.uikit.demos.MrRecyclerViewModel Model) {
        // Registers for the model's property-change notifications under local id 0, which
        // onFieldChange routes to onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setPresenter(com.selsatec.uikit.demos.MrRecyclerViewActivity.MainDelegate Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // The presenter bit is outside both the 0xd and 0x8 masks, so a new presenter triggers
            // no view update; clicks read mPresenter at the moment they happen.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.selsatec.uikit.demos.MrRecyclerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(com.selsatec.uikit.demos.MrRecyclerViewModel Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 means all of the model's properties changed, so it is marked like a new
            // model; field 8 sets 0x4; other ids return false, so no rebind follows.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 8: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes that arrive during this
            // pass set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelIndex = null;
        com.selsatec.uikit.demos.MrRecyclerViewModel Model = mModel;
        com.selsatec.uikit.demos.MrRecyclerViewActivity.MainDelegate Presenter = mPresenter;

        // Mask 0xd covers 0x1, 0x4 and 0x8: for example, flags 0x4 refresh the text but skip
        // listener setup, while flags 0x2 alone do nothing here.
        if ((dirtyFlags & 0xdL) != 0) {
            if (Model != null) {
                // read model.index
                modelIndex = Model.getIndex();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etIndex, modelIndex);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The inverse listener is attached as the text-change callback so that user edits
            // reach etIndexTextListener.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etIndex, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, etIndexTextListener);
            this.btnDelete.setOnClickListener(mCallback36);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull;
        // model
        com.selsatec.uikit.demos.MrRecyclerViewModel Model = mModel;
        // presenter != null
        boolean presenterJavaLangObjectNull;
        // presenter
        com.selsatec.uikit.demos.MrRecyclerViewActivity.MainDelegate Presenter = mPresenter;
        // model.index
        java.lang.String modelIndex;

        // Both the presenter and the model must be set, or the click is ignored; the index is read
        // at click time, so it includes the latest edits written back by the text listener.
        presenterJavaLangObjectNull = (Presenter) != (null);
        if (presenterJavaLangObjectNull) {
            modelJavaLangObjectNull = (Model) != (null);
            if (modelJavaLangObjectNull) {
                modelIndex = Model.getIndex();

                Presenter.delete(modelIndex);
            }
        }
    }

    public static TestActivityMrrecyclerviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view's tag must name this layout; any other tag, including null, throws before
        // a binding is built.
        if (!"layout/test_activity_mrrecyclerview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TestActivityMrrecyclerviewBinding(bindingComponent, view);
    }
}
