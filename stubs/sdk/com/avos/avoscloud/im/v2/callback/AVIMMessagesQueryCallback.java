/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

/** Result of a message history query, oldest first; e is null on success. */
public abstract class AVIMMessagesQueryCallback {
    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
