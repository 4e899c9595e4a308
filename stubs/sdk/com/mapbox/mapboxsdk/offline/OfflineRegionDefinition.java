/* Stand-in for the Mapbox Android SDK 5.x OfflineRegionDefinition (not available here): a plain
 * stand-in (no renderer, no tile servers); what a region covers. */
package com.mapbox.mapboxsdk.offline;

public interface OfflineRegionDefinition {
}
