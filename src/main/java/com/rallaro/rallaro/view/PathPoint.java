/*
 * Immutable value: type and name are fixed in the constructor and only read afterwards; nothing
 * here checks that type is 0, 1 or 2.
 */
package com.rallaro.rallaro.view;

/**
 * A stop drawn by PathView: type 0 the start, 1 a stop on the way, 2 the end; name is its text.
 */
public class PathPoint {
    private final int type;
    private final String name;

    public PathPoint(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
