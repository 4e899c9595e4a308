/* Stand-in for TuSDK (not available here): settings of the multi-photo album. */
package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.album.TuAlbumListOption;

public class TuAlbumMultipleComponentOption {
    private final TuAlbumListOption albumListOption = new TuAlbumListOption();

    public TuAlbumListOption albumListOption() {
        return albumListOption;
    }
}
