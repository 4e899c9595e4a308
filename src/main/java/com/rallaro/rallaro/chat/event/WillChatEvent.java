/*
 * Carries one conversation view model, stored as passed, in a public mutable field.
 */
package com.rallaro.rallaro.chat.event;

import com.rallaro.rallaro.chat.vms.ConvVM;

public class WillChatEvent {

    public ConvVM convVM;

    public WillChatEvent(ConvVM convVM) {
        this.convVM = convVM;
    }
}
