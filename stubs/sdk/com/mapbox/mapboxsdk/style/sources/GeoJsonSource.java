/* Stand-in for the Mapbox Android SDK 5.x GeoJsonSource (not available here): a plain stand-in
 * (no renderer, no servers); keeps the URL and options of the data, which is not fetched. */
package com.mapbox.mapboxsdk.style.sources;

import java.net.URL;

public class GeoJsonSource extends Source {

    private final URL url;
    private final GeoJsonOptions options;

    public GeoJsonSource(String id, URL url, GeoJsonOptions options) {
        super(id);
        this.url = url;
        this.options = options;
    }
}
