/* Stand-in for TuSDK (not available here): the album-then-edit component; it starts with the photo album. */
package org.lasque.tusdk.geev2.impl.components;

import android.content.Context;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuRichEditComponent extends TuSdkComponent {
    private final TuRichEditComponentOption option = new TuRichEditComponentOption();

    private final Context context;

    public TuRichEditComponent(Context context, TuSdkComponentDelegate delegate) {
        super(delegate);
        this.context = context;
    }

    public TuRichEditComponentOption componentOption() {
        return option;
    }

    @Override
    public TuRichEditComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    /** Answers with the newest pictures of the media store (the editor then hands them back unedited). */
    @Override
    public void showComponent() {
        // Only the album list's maxSelection is read here; the editMultipleComponentOption
        // settings change nothing, unlike TuSDK, whose editor applies them.
        notifyAlbum(context, option.albumMultipleComponentOption().albumListOption().getMaxSelection());
    }
}
