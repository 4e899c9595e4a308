/* Stand-in for the Mapbox Android SDK 5.x style Source (not available here): a plain stand-in
 * (no renderer, no servers); a data source known by its id. */
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
