/* Stand-in for the LeanCloud SDK (not available here): the SDK's checked error with a code. */
package com.avos.avoscloud;

public class AVException extends Exception {

    public static final int OTHER_CAUSE = -1;
    public static final int OBJECT_NOT_FOUND = 101;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AVException(String message, Throwable cause) {
        super(message, cause);
        this.code = OTHER_CAUSE;
    }

    public int getCode() {
        return code;
    }
}
