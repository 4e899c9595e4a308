/* Stand-in for the Mapbox Android SDK 5.x style PropertyFactory (not available here): a plain
 * stand-in (no renderer, no servers); builds the named property values. Colours are kept as
 * "rgba(r, g, b, a)" strings, as the style specification writes them. */
package com.mapbox.mapboxsdk.style.layers;

import android.graphics.Color;

public final class PropertyFactory {

    private PropertyFactory() {
    }

    public static PropertyValue<String> circleColor(int value) {
        return new PropertyValue<>("circle-color", colorToRgbaString(value));
    }

    public static PropertyValue<Float> circleRadius(Float value) {
        return new PropertyValue<>("circle-radius", value);
    }

    public static PropertyValue<String> textField(String value) {
        return new PropertyValue<>("text-field", value);
    }

    public static PropertyValue<Float> textSize(Float value) {
        return new PropertyValue<>("text-size", value);
    }

    public static PropertyValue<String> textColor(int value) {
        return new PropertyValue<>("text-color", colorToRgbaString(value));
    }

    private static String colorToRgbaString(int color) {
        return "rgba(" + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + ", "
                + (Color.alpha(color) / 255f) + ")";
    }
}
