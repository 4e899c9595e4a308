/* Stand-in for TuSDK (not available here): the single-photo album picker. */
package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumComponent extends TuSdkComponent {

    public TuAlbumComponent(TuSdkComponentDelegate delegate) {
        super(delegate);
    }

    /** The album screen cannot be shown: the delegate gets an empty result and an Error. */
    @Override
    public void showComponent() {
        notifyAlbumUnavailable();
    }
}
