/*
 * Stand-in for TuSDK (not available here): the crop screen. It cannot run here, so once presented it
 * hands the given image back to its delegate as if the user confirmed without changes.
 */
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;

public class TuEditCuterFragment extends TuFragment {

    public interface TuEditCuterFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result);

        /** Return true to handle the result yourself; false lets onTuEditCuterFragmentEdited get it. */
        boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment fragment, TuSdkResult result);
    }

    private final boolean showResultPreview;
    private Bitmap image;
    private TuEditCuterFragmentDelegate delegate;

    TuEditCuterFragment(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setDelegate(TuEditCuterFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isShowResultPreview() {
        return showResultPreview;
    }

    @Override
    protected void onPresented() {
        if (delegate == null) {
            return;
        }
        if (image == null) {
            delegate.onComponentError(this, null, new Error("No image was given to the crop screen"));
            return;
        }
        // showResultPreview changes nothing here, whereas TuSDK shows the result for confirmation
        // first. The bitmap comes back with no album entry, written to a temporary JPEG.
        TuSdkResult result = TuSdkResult.unedited(image, null, null);
        if (!delegate.onTuEditCuterFragmentEditedAsync(this, result)) {
            delegate.onTuEditCuterFragmentEdited(this, result);
        }
    }
}
