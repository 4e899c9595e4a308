/* Stand-in for TuSDK (not available here): settings of the crop screen. */
package org.lasque.tusdk.impl.components.edit;

public class TuEditCuterOption {
    private int ratioType;
    private int[] ratioTypeList;
    private boolean autoRemoveTemp;
    private boolean showResultPreview;
    private boolean saveToAlbum;

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void setRatioTypeList(int[] ratioTypeList) {
        this.ratioTypeList = ratioTypeList;
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
        this.autoRemoveTemp = autoRemoveTemp;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public TuEditCuterFragment fragment() {
        // Only showResultPreview is passed; TuSDK also applies the ratio, temp and album settings.
        return new TuEditCuterFragment(showResultPreview);
    }
}
