/*
 * Observable holder for one local contact that bound views read and update.
 */
package com.rallaro.rallaro.chat.vms;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

public class LocalContactVm {
    public LocalContactVm() {
        name = new ObservableField<>();
        firstChar = new ObservableField<>();
        number = new ObservableField<>();
        id = new ObservableLong();
        hasInvited = new ObservableBoolean();
        selected = new ObservableBoolean();
        tintColor = new ObservableInt();
    }

    public ObservableField<String> name;
    public ObservableField<String> number;
    public ObservableField<String> firstChar;
    public ObservableLong id;
    public ObservableBoolean hasInvited;
    public ObservableBoolean selected;
    public ObservableInt tintColor;

    /**
     * Two contacts match when their ids are equal. Name, number and flags are ignored, and a null
     * argument never matches.
     */
    public boolean equals(LocalContactVm contact) {
        return contact != null && (contact.id.get() == this.id.get());
    }
}
