/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

/** Result of opening or closing a client; e is null on success. */
public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
