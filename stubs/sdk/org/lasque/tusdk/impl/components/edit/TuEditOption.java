/* Stand-in for TuSDK (not available here): settings of the editor's sub-screens. */
package org.lasque.tusdk.impl.components.edit;

public class TuEditOption {
    private final TuEditCuterOption editCuterOption = new TuEditCuterOption();

    public TuEditCuterOption editCuterOption() {
        return editCuterOption;
    }
}
