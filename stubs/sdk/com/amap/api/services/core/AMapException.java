/* Stand-in for the AMap search SDK 5.x AMapException (not available here): a plain stand-in (no
 * AMap servers); the error of a failed search. */
package com.amap.api.services.core;

public class AMapException extends Exception {

    private final String errorMessage;

    public AMapException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
