/*
 * Adapts an instant message for data binding. transform wraps a message, then copies the sender
 * id, avatar and nickname from the message's attributes into an IMUser for the UI. Setters raise
 * change notifications so bound views refresh. The send status set through setStatus is read only
 * through isFailed and isSending. The list overload maps each message in order through the
 * single-message transform.
 */
package com.rallaro.rallaro.chat.vms;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.rallaro.rallaro.chat.cache.IMUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// notifyPropertyChanged arguments are generated data-binding property ids
public class MessageModel extends BaseObservable {

    public MessageModel() {
    }

    /**
     * Defaults to true, so a new model shows its sender until setShowUser(false) is called.
     */
    private boolean showUser = true;


    @Bindable
    public boolean isShowUser() {
        return showUser;
    }

    public void setShowUser(boolean showUser) {
        this.showUser = showUser;
        notifyPropertyChanged(14);
    }

    private AVIMMessage message;

    public void setMessage(AVIMMessage message) {
        this.message = message;
        notifyPropertyChanged(10);
        notifyPropertyChanged(6);
    }

    @Bindable
    public AVIMMessage getMessage() {
        return message;
    }


    /**
     * Has no getter; 4 reads as failed, 2 as sending, and any other value as neither.
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
        notifyPropertyChanged(15);
        notifyPropertyChanged(13);
        notifyPropertyChanged(4);
    }


    private IMUser user;

    public void setUser(IMUser user) {
        this.user = user;
        notifyPropertyChanged(16);
    }

    @Bindable
    public IMUser getUser() {
        return user;
    }


    /**
     * A null message yields null rather than an empty model. The user is filled in only for the
     * four typed message classes handled below; other messages keep a null user.
     */
    public static MessageModel transform(AVIMMessage message) {
        if (message == null) {
            return null;
        }
        MessageModel model = new MessageModel();
        model.setMessage(message);
        handleModelUserInfo(model);
        return model;
    }

    /**
     * 设置ui显示的user
     *
     * @param model
     */
    private static void handleModelUserInfo(MessageModel model) {
        // All four branches do the same work, and each acts only when its attrs map is non-null.
        AVIMMessage message = model.getMessage();
        if (message instanceof AVIMTextMessage) {
            Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
            if (attrs != null) {
                // String.valueOf turns a missing key into the text "null", so every copied field
                // is a non-null string.
                String userId = String.valueOf(attrs.get("uid"));
                String avatarUrl = String.valueOf(attrs.get("avatar"));
                String nickname = String.valueOf(attrs.get("nickName"));
                IMUser mUser = new IMUser();
                if (!isAppended(avatarUrl)) {
                    avatarUrl = "http://avatars.example" + avatarUrl;
                }
                mUser.setAvatar(avatarUrl);
                mUser.setNickname(nickname);
                mUser.setUserId(userId);
                model.setUser(mUser);
            }
        } else if (message instanceof AVIMAudioMessage) {
            Map<String, Object> attrs = ((AVIMAudioMessage) message).getAttrs();
            if (attrs != null) {
                String userId = String.valueOf(attrs.get("uid"));
                String avatarUrl = String.valueOf(attrs.get("avatar"));
                String nickname = String.valueOf(attrs.get("nickName"));
                IMUser mUser = new IMUser();

                if (!isAppended(avatarUrl)) {
                    avatarUrl = "http://avatars.example" + avatarUrl;
                }
                mUser.setAvatar(avatarUrl);
                mUser.setNickname(nickname);
                mUser.setUserId(userId);
                model.setUser(mUser);
            }
        } else if (message instanceof AVIMImageMessage) {
            Map<String, Object> attrs = ((AVIMImageMessage) message).getAttrs();
            if (attrs != null) {
                String userId = String.valueOf(attrs.get("uid"));
                String avatarUrl = String.valueOf(attrs.get("avatar"));
                String nickname = String.valueOf(attrs.get("nickName"));
                IMUser mUser = new IMUser();

                if (!isAppended(avatarUrl)) {
                    avatarUrl = "http://avatars.example" + avatarUrl;
                }
                mUser.setAvatar(avatarUrl);
                mUser.setNickname(nickname);
                mUser.setUserId(userId);
                model.setUser(mUser);
            }
        } else if (message instanceof AVIMLocationMessage) {
            Map<String, Object> attrs = ((AVIMLocationMessage) message).getAttrs();
            if (attrs != null) {
                String userId = String.valueOf(attrs.get("uid"));
                String avatarUrl = String.valueOf(attrs.get("avatar"));
                String nickname = String.valueOf(attrs.get("nickName"));
                IMUser mUser = new IMUser();

                if (!isAppended(avatarUrl)) {
                    avatarUrl = "http://avatars.example" + avatarUrl;
                }
                mUser.setAvatar(avatarUrl);
                mUser.setNickname(nickname);
                mUser.setUserId(userId);
                model.setUser(mUser);
            }
        }
    }

    /**
     * A null list gives null. A null element becomes a null entry, so positions stay aligned with
     * the input.
     */
    public static List<MessageModel> transform(List<AVIMMessage> msgList) {
        if (msgList == null) {
            return null;
        }
        List<MessageModel> msgModel = new ArrayList<>();
        for (AVIMMessage msg : msgList) {
            msgModel.add(transform(msg));
        }
        return msgModel;
    }

    @Bindable
    public boolean isFailed() {
        return status == 4;
    }

    @Bindable
    public boolean isSending() {
        return status == 2;
    }

    private static boolean isAppended(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
