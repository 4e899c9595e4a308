/*
 * Carries one search result view model, set at construction, in a public mutable field.
 */
package com.rallaro.rallaro.chat.event;

import com.rallaro.rallaro.chat.vms.SearchResultVM;

public class AddFriendEvent {

    public SearchResultVM resultVM;

    public AddFriendEvent(SearchResultVM resultVM) {
        this.resultVM = resultVM;
    }
}
