/*
 * Stand-in for TuSDK (not available here): the rotate-crop-filter screen. It cannot run here, so once
 * presented it hands the given image back to its delegate as if the user confirmed without changes.
 */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;

public class TuEditTurnAndCutFragment extends TuFragment {

    public interface TuEditTurnAndCutFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        /** Return true to handle the result yourself; false lets onTuEditTurnAndCutFragmentEdited get it. */
        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);
    }

    private final boolean showResultPreview;
    private ImageSqlInfo imageSqlInfo;
    private TuEditTurnAndCutFragmentDelegate delegate;

    TuEditTurnAndCutFragment(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    public void setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
    }

    public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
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
        if (imageSqlInfo == null) {
            delegate.onComponentError(this, null, new Error("No image was given to the edit screen"));
            return;
        }
        // Only the album entry comes back. Without a bitmap, unedited writes no temporary JPEG, so
        // image and imageFile stay null, unlike TuSDK, whose result carries the edited picture.
        TuSdkResult result = TuSdkResult.unedited(null, imageSqlInfo, null);
        if (!delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result)) {
            delegate.onTuEditTurnAndCutFragmentEdited(this, result);
        }
    }
}
