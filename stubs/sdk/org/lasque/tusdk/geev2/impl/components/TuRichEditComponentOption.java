/* Stand-in for TuSDK (not available here): settings of the album-then-edit component. */
package org.lasque.tusdk.geev2.impl.components;

import org.lasque.tusdk.impl.components.TuAlbumMultipleComponentOption;
import org.lasque.tusdk.impl.components.TuEditMultipleComponentOption;

public class TuRichEditComponentOption {
    private final TuAlbumMultipleComponentOption albumOption = new TuAlbumMultipleComponentOption();
    private final TuEditMultipleComponentOption editOption = new TuEditMultipleComponentOption();

    public TuAlbumMultipleComponentOption albumMultipleComponentOption() {
        return albumOption;
    }

    public TuEditMultipleComponentOption editMultipleComponentOption() {
        return editOption;
    }
}
