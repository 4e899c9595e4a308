/* Stand-in for the AMap location SDK 3.x AMapLocationListener (not available here): a plain
 * stand-in (no AMap servers). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
