/* Stand-in for TuSDK (not available here): settings of the album's photo list. */
package org.lasque.tusdk.impl.components.album;

public class TuAlbumListOption {
    private int maxSelection = 1;

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public int getMaxSelection() {
        return maxSelection;
    }
}
