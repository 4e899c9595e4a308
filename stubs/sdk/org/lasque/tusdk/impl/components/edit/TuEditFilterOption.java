/* Stand-in for TuSDK (not available here): settings of the filter editor. */
package org.lasque.tusdk.impl.components.edit;

public class TuEditFilterOption {
    private boolean enableOnlineFilter;

    public void setEnableOnlineFilter(boolean enable) {
        this.enableOnlineFilter = enable;
    }
}
