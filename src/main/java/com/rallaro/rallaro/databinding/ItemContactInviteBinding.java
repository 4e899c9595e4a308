/*
 * Binds one row, whose root must carry the tag layout/item_contact_invite_0, to a LocalContactVm.
 * Its name, number and first character appear as text, its selected flag as ivSelected's selected
 * state, and its hasInvited flag as mboundView4's visibility. Each of the five observable fields
 * has a listener slot (0 to 4) and a dirty bit (0x1 to 0x10). setContact raises 0x20, and
 * invalidateAll sets 0x40. executeBindings snapshots and clears the bits under the lock, re-reads
 * and re-registers only the fields whose mask matches, and then writes only the matching views.
 */
package com.rallaro.rallaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.chat.vms.LocalContactVm;

public class ItemContactInviteBinding extends android.databinding.ViewDataBinding {

    /**
     * With no include data and no id table, mapBindings fills all six slots from binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout mboundView0;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final ImageView mboundView4;
    /**
     * Public view at bindings[5]; it shows the contact's selected flag.
     */
    public final ImageView ivSelected;
    /**
     * Public view at bindings[1]; it shows the contact's first character.
     */
    public final TextView tvFirstchar;
    // variables
    private LocalContactVm mContact;

    /**
     * Five listener slots, one per observable field of the contact; six views, indexes 0 to 6
     * exclusive.
     */
    public ItemContactInviteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Fields are filled by tag index, not by declaration order: tvFirstchar is index 1 and
        // ivSelected is index 5.
        this.ivSelected = (ImageView) bindings[5];
        this.ivSelected.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvFirstchar = (TextView) bindings[1];
        this.tvFirstchar.setTag(null);
        // The root is linked to this binding, then a full pass is scheduled so the views start
        // from defaults.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x40 falls inside every view mask (0x61, 0x62, 0x64, 0x68, 0x70), so the next pass rewrites
     * all five bound views.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings zeroes mDirtyFlags.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 2 maps to setContact; other ids return false without any change, and a
     * wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 2 :
                setContact((LocalContactVm) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * 0x20 is in all five masks, so a new contact, or null, refreshes every view. With null, the
     * fields unregister and the texts become null, ivSelected is unselected and mboundView4 is
     * GONE.
     */
    public void setContact(LocalContactVm Contact) {
        this.mContact = Contact;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedCont((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeNameContact((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeNumberContac((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHasInvitedCo((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeFirstCharCon((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the whole-value change sent by set(), raises the bit and returns true.
     */
    private boolean onChangeSelectedCont(android.databinding.ObservableBoolean SelectedCont, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * For example, contact.name.set(...) raises 0x2. In the next pass, 0x2 & 0x7f is nonzero, but
     * only the 0x62 mask matches, so only mboundView2's text is rewritten.
     */
    private boolean onChangeNameContact(android.databinding.ObservableField<java.lang.String> NameContact, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, raising 0x4 for the number.
     */
    private boolean onChangeNumberContac(android.databinding.ObservableField<java.lang.String> NumberContac, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, raising 0x8 for the invited flag.
     */
    private boolean onChangeHasInvitedCo(android.databinding.ObservableBoolean HasInvitedCo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, raising 0x10 for the first character.
     */
    private boolean onChangeFirstCharCon(android.databinding.ObservableField<java.lang.String> FirstCharCon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock keeps any bit raised during this pass for
        // the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String firstCharContact = null;
        java.lang.String numberContact = null;
        int hasInvitedVisibility = 0;
        android.databinding.ObservableBoolean hasInvitedContactField = null;
        android.databinding.ObservableField<java.lang.String> firstCharContactField = null;
        boolean hasInvitedContact = false;
        android.databinding.ObservableField<java.lang.String> nameContactField = null;
        com.rallaro.rallaro.chat.vms.LocalContactVm contact = mContact;
        java.lang.String nameContact = null;
        android.databinding.ObservableField<java.lang.String> numberContactField = null;
        boolean selectedContact = false;
        android.databinding.ObservableBoolean selectedContactField = null;

        // 0x7f is the union of the seven bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0x7fL) != 0) {


                // 0x61 is selected (0x1), new contact (0x20) or full pass (0x40).
                if ((dirtyFlags & 0x61L) != 0) {
                        if (contact != null) {
                            // read contact.selected
                            selectedContactField = contact.selected;
                        }
                        // This runs even for a null field, so slot 0 always tracks the current
                        // contact and drops a listener left on a replaced contact.
                        updateRegistration(0, selectedContactField);
                        if(selectedContactField != null) {
                            // read contact.selected.get()
                            selectedContact = selectedContactField.get();
                        }
                }
                // A null contact, field or value leaves nameContact null, and that null is what is
                // written to mboundView2.
                if ((dirtyFlags & 0x62L) != 0) {
                        if (contact != null) {
                            // read contact.name
                            nameContactField = contact.name;
                        }
                        updateRegistration(1, nameContactField);
                        if(nameContactField != null) {
                            // read contact.name.get()
                            nameContact = nameContactField.get();
                        }
                }
                // Same rule as name, for the number shown in mboundView3.
                if ((dirtyFlags & 0x64L) != 0) {
                        if (contact != null) {
                            // read contact.number
                            numberContactField = contact.number;
                        }
                        updateRegistration(2, numberContactField);
                        if(numberContactField != null) {
                            // read contact.number.get()
                            numberContact = numberContactField.get();
                        }
                }
                // 0x68: hasInvited is false by default, so a missing contact or field gives GONE.
                if ((dirtyFlags & 0x68L) != 0) {
                        if (contact != null) {
                            // read contact.hasInvited
                            hasInvitedContactField = contact.hasInvited;
                        }
                        updateRegistration(3, hasInvitedContactField);
                        if(hasInvitedContactField != null) {
                            // read contact.hasInvited.get()
                            hasInvitedContact = hasInvitedContactField.get();
                        }
                    if((dirtyFlags & 0x68L) != 0) {
                        if(hasInvitedContact) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    // read contact.hasInvited.get() ? View.VISIBLE : View.GONE
                    hasInvitedVisibility = hasInvitedContact ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                // 0x70 is firstChar, new contact or full pass; the text goes to the public
                // tvFirstchar.
                if ((dirtyFlags & 0x70L) != 0) {
                        if (contact != null) {
                            // read contact.firstChar
                            firstCharContactField = contact.firstChar;
                        }
                        updateRegistration(4, firstCharContactField);
                        if(firstCharContactField != null) {
                            // read contact.firstChar.get()
                            firstCharContact = firstCharContactField.get();
                        }
                }
        }
        // This toggles the selected state instead of the visibility; it is false when the contact
        // or the field is null.
        if ((dirtyFlags & 0x61L) != 0) {
                this.ivSelected.setSelected(selectedContact);
        }
        if ((dirtyFlags & 0x62L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView2, nameContact);
        }
        if ((dirtyFlags & 0x64L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView3, numberContact);
        }
        // mboundView4 is shown only when hasInvited is true.
        if ((dirtyFlags & 0x68L) != 0) {
                this.mboundView4.setVisibility(hasInvitedVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0) {
                TextViewBindingAdapter.setText(this.tvFirstchar, firstCharContact);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): contact.selected
        flag 1 (0x2L): contact.name
        flag 2 (0x4L): contact.number
        flag 3 (0x8L): contact.hasInvited
        flag 4 (0x10L): contact.firstChar
        flag 5 (0x20L): contact
        flag 6 (0x40L): null
    flag mapping end*/

    public static ItemContactInviteBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is anything other than layout/item_contact_invite_0, including null,
        // throws RuntimeException.
        if (!"layout/item_contact_invite_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemContactInviteBinding(bindingComponent, view);
    }
}
