/* Stand-in for leanchatlib, LeanCloud's chat module (a source module, never published), on the IM stand-in. */
package com.avoscloud.leanchatlib.model;

/** The kind of a conversation, kept in its "type" attribute. */
public enum ConversationType {
    Single(0), Group(1);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
