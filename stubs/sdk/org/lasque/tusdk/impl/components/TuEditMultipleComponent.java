/* Stand-in for TuSDK (not available here): the multi-image editor component. */
package org.lasque.tusdk.impl.components;

public class TuEditMultipleComponent extends TuEditComponentBase {
    private final TuEditMultipleComponentOption option = new TuEditMultipleComponentOption();

    public TuEditMultipleComponent(TuSdkComponentDelegate delegate) {
        super(delegate);
    }

    public TuEditMultipleComponentOption componentOption() {
        return option;
    }
}
