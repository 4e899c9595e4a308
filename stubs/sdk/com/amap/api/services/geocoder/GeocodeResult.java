/* Stand-in for the AMap search SDK 5.x (not available here): the answer of a geocoding, which nothing asks for. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
