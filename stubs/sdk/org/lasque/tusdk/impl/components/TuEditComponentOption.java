/* Stand-in for TuSDK (not available here): settings of the single-image editor component. */
package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.edit.TuEditFilterOption;

public class TuEditComponentOption {
    private final TuEditFilterOption editFilterOption = new TuEditFilterOption();

    public TuEditFilterOption editFilterOption() {
        return editFilterOption;
    }
}
