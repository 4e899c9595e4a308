/*
 * Carries one local contact view model, stored at construction in a public, reassignable field.
 */
package com.rallaro.rallaro.chat.event;

import com.rallaro.rallaro.chat.vms.LocalContactVm;

public class LocalContactSelectEvent {

    public LocalContactVm contactVm;

    public LocalContactSelectEvent(LocalContactVm contactVm) {
        this.contactVm = contactVm;
    }
}
