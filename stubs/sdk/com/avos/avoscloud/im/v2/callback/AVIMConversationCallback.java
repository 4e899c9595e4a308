/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

/** Result of a conversation operation (send, add members, fetch, update); e is null on success. */
public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
