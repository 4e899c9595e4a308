/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

/** A message of one of the SDK's typed kinds (text, image, audio, location), with custom attributes. */
public abstract class AVIMTypedMessage extends AVIMMessage {

    private Map<String, Object> attrs;

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    protected AVIMMessage copy() {
        AVIMTypedMessage copy = (AVIMTypedMessage) super.copy();
        if (attrs != null) {
            copy.attrs = new HashMap<>(attrs);
        }
        return copy;
    }
}
