/* Stand-in for TuSDK (not available here): the single-photo album picker. */
package org.lasque.tusdk.impl.components;

import android.content.Context;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumComponent extends TuSdkComponent {

    private final Context context;

    public TuAlbumComponent(Context context, TuSdkComponentDelegate delegate) {
        super(delegate);
        this.context = context;
    }

    /** Answers with the newest picture(s) of the media store. */
    @Override
    public void showComponent() {
        notifyAlbum(context, 1);
    }
}
