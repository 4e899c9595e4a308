/*
 * Wraps a stored IMConversation in observable fields for data binding and derives an unread flag
 * and a block flag from it. The list overload converts query results one by one, in order.
 */
package com.rallaro.rallaro.chat.vms;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.rallaro.rallaro.chat.cache.IMConversation;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ConvVM {
    public ConvVM() {
        conversation = new ObservableField<>();
        hasUnread = new ObservableBoolean();
        isBlock = new ObservableBoolean();
    }

    public ObservableField<IMConversation> conversation;
    public ObservableBoolean hasUnread;
    public ObservableBoolean isBlock;

    /**
     * hasUnread is true for any positive unread count, e.g. 3 gives true and 0 gives false. Both
     * flags are snapshots taken here and do not follow later changes to the conversation.
     */
    public static ConvVM transform(IMConversation conv) {
        ConvVM convVM = new ConvVM();
        convVM.conversation.set(conv);
        convVM.hasUnread.set(conv.getUnreadCount() > 0);
        convVM.isBlock.set(conv.isBlock());
        return convVM;
    }

    public static List<ConvVM> transform(RealmResults<IMConversation> convs) {
        List<ConvVM> convVMs = new ArrayList<>();
        for (IMConversation conv : convs) {
            convVMs.add(transform(conv));
        }
        return convVMs;
    }
}
