/* Stand-in for TuSDK (not available here): settings of the multi-image editor screen. */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.util.EnumSet;
import java.util.Set;

public class TuEditMultipleOption {
    private final Set<TuEditActionType> disabledModules = EnumSet.noneOf(TuEditActionType.class);
    private boolean saveToAlbum;

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void disableModule(TuEditActionType type) {
        // Recorded only, where TuSDK hides that editor module.
        disabledModules.add(type);
    }
}
