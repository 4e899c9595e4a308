/* Stand-in for the Mapbox Android SDK 5.x style SymbolLayer (not available here): a plain stand-in
 * (no renderer, no servers); a layer drawing a source, with its properties and filter kept as values. */
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {

    private final String sourceId;
    private Filter.Statement filter;

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public void setFilter(Filter.Statement filter) {
        this.filter = filter;
    }
}
