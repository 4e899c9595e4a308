/* Stand-in for TuSDK (not available here): settings of the rotate-crop-filter screen. */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuEditTurnAndCutOption {
    private boolean enableFilters;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private TuSdkSize cutSize;
    private boolean autoRemoveTemp;
    private boolean saveToAlbum;
    private boolean showResultPreview;

    public void setEnableFilters(boolean enable) {
        this.enableFilters = enable;
    }

    public void setEnableFiltersHistory(boolean enable) {
        this.enableFiltersHistory = enable;
    }

    public void setEnableOnlineFilter(boolean enable) {
        this.enableOnlineFilter = enable;
    }

    public void setDisplayFiltersSubtitles(boolean display) {
        this.displayFiltersSubtitles = display;
    }

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
        this.autoRemoveTemp = autoRemoveTemp;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    public TuEditTurnAndCutFragment fragment() {
        // Only showResultPreview reaches the fragment; the filter, cut size, temp and album
        // settings, which TuSDK's screen applies, are dropped.
        return new TuEditTurnAndCutFragment(showResultPreview);
    }
}
