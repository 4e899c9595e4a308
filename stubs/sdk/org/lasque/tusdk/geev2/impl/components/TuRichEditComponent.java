/* Stand-in for TuSDK (not available here): the album-then-edit component; it starts with the photo album. */
package org.lasque.tusdk.geev2.impl.components;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuRichEditComponent extends TuSdkComponent {
    private final TuRichEditComponentOption option = new TuRichEditComponentOption();

    public TuRichEditComponent(TuSdkComponentDelegate delegate) {
        super(delegate);
    }

    public TuRichEditComponentOption componentOption() {
        return option;
    }

    @Override
    public TuRichEditComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    /** The album screen cannot be shown: the delegate gets a result with no images and an Error. */
    @Override
    public void showComponent() {
        notifyAlbumUnavailable();
    }
}
