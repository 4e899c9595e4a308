/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {

    /** The client has not been opened, or has been closed. */
    public static final int CLIENT_NOT_OPEN = 4101;
    /** The sender is not a member of the conversation. */
    public static final int NOT_A_MEMBER = 4401;

    public AVIMException(int code, String message) {
        super(code, message);
    }

    public AVIMException(String message, Throwable cause) {
        super(message, cause);
    }
}
