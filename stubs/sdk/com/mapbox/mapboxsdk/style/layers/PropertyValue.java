/* Stand-in for the Mapbox Android SDK 5.x style PropertyValue (not available here): a plain
 * stand-in (no renderer, no servers); a named style property and its value. */
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
