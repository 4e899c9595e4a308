/* Stand-in for the LeanCloud SDK (not available here): callback of the saveInBackground calls. */
package com.avos.avoscloud;

public abstract class SaveCallback {
    /** e is null when the save went through. */
    public abstract void done(AVException e);
}
