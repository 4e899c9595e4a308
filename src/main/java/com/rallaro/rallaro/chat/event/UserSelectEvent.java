/*
 * Carries a user view model plus the boolean isSelect flag, both stored exactly as passed to the
 * constructor.
 */
package com.rallaro.rallaro.chat.event;

import com.rallaro.rallaro.chat.vms.UserVM;

public class UserSelectEvent {

    public boolean isSelect;
    public UserVM userVM;

    public UserSelectEvent(boolean isSelect, UserVM userVM) {
        this.isSelect = isSelect;
        this.userVM = userVM;
    }
}
