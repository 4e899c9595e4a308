/* Stand-in for TuSDK (not available here): settings of the multi-image editor component. */
package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;
import org.lasque.tusdk.impl.components.edit.TuEditFilterOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.impl.components.edit.TuEditOption;

public class TuEditMultipleComponentOption {
    private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();
    private final TuEditFilterOption editFilterOption = new TuEditFilterOption();
    private final TuEditOption editOption = new TuEditOption();
    private int maxEditImageCount = 1;

    public TuEditMultipleOption editMultipleOption() {
        return editMultipleOption;
    }

    public TuEditCuterOption editCuterOption() {
        return editOption.editCuterOption();
    }

    public TuEditFilterOption editFilterOption() {
        return editFilterOption;
    }

    public TuEditOption editOption() {
        return editOption;
    }

    public void setMaxEditImageCount(int count) {
        // This count is only stored and nothing here reads it, whereas TuSDK limits by it how many
        // images its editor takes.
        this.maxEditImageCount = count;
    }
}
