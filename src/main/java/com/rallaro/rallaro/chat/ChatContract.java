/*
 * Pairs a chat view with its presenter: the presenter's calls fetch, page or send MessageModel
 * items, and the view's callbacks receive the conversation id and the message lists.
 */
package com.rallaro.rallaro.chat;

import com.rallaro.rallaro.base.BasePresenter;
import com.rallaro.rallaro.base.BaseView;
import com.rallaro.rallaro.chat.vms.MessageModel;

import java.util.List;

public interface ChatContract {

    interface View extends BaseView<Presenter> {

        void onConversationGet(String convID);

        /**
         * Takes a whole message list, unlike appendMessageList, which takes a further batch.
         */
        void setMessageList(List<MessageModel> msgList);

        void appendMessageList(List<MessageModel> msgList);

    }

    interface Presenter extends BasePresenter {

        void loadMoreMessages(String avFileName, long milliseconds);

        void sendMessage(MessageModel txtMsg);

        void fetchMessages();
    }

}
