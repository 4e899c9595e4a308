/* Stand-in for TuSDK (not available here): the single-image editor component. */
package org.lasque.tusdk.impl.components;

public class TuEditComponent extends TuEditComponentBase {
    private final TuEditComponentOption option = new TuEditComponentOption();

    public TuEditComponent(TuSdkComponentDelegate delegate) {
        super(delegate);
    }

    public TuEditComponentOption componentOption() {
        return option;
    }
}
