/* Stand-in for TuSDK (not available here): the multi-photo album picker. */
package org.lasque.tusdk.impl.components;

import android.content.Context;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumMultipleComponent extends TuSdkComponent {

    private final TuAlbumMultipleComponentOption option = new TuAlbumMultipleComponentOption();
    private final Context context;

    public TuAlbumMultipleComponent(Context context, TuSdkComponentDelegate delegate) {
        super(delegate);
        this.context = context;
    }

    /** Answers with the newest picture(s) of the media store. */
    @Override
    public void showComponent() {
        notifyAlbum(context, option.albumListOption().getMaxSelection());
    }
}
