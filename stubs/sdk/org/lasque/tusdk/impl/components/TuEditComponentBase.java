/* Stand-in for TuSDK (not available here): the input of the editor components. */
package org.lasque.tusdk.impl.components;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public abstract class TuEditComponentBase extends TuSdkComponent {
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;

    protected TuEditComponentBase(TuSdkComponentDelegate delegate) {
        super(delegate);
    }

    public TuEditComponentBase setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditComponentBase setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditComponentBase setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    /**
     * The editor cannot run here (native engine and OpenGL): the given image goes straight back to the
     * delegate, as if the user confirmed without changes. Without any image the delegate gets an Error.
     */
    @Override
    public void showComponent() {
        if (image == null && imageSqlInfo == null && tempFilePath == null) {
            notifyFinished(null, new Error("No image was given to the editor"));
            return;
        }
        // The subclasses' options are never read, so the result holds the inputs as given, unlike
        // TuSDK, where those options shape the editor.
        notifyFinished(TuSdkResult.unedited(image, imageSqlInfo, tempFilePath), null);
    }
}
