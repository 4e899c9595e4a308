/* Stand-in for the AMap search SDK 5.x GeocodeSearch (not available here): a plain stand-in (no
 * AMap servers). getFromLocation answers from android.location.Geocoder when the device has one
 * (Geocoder.isPresent()), otherwise with an empty RegeocodeAddress. Like the SDK's synchronous
 * call it may block, so it belongs off the main thread. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private final Context context;

    public GeocodeSearch(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("Invalid parameter - IllegalArgumentException");
        }
        RegeocodeAddress result = new RegeocodeAddress();
        if (!Geocoder.isPresent()) {
            return result;
        }
        LatLonPoint point = query.getPoint();
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        } catch (IOException e) {
            throw new AMapException("IO exception - " + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new AMapException("Invalid parameter - " + e.getMessage());
        }
        if (addresses == null || addresses.isEmpty()) {
            return result;
        }
        Address a = addresses.get(0);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (a.getAddressLine(i) == null) continue;
            if (line.length() > 0) line.append(", ");
            line.append(a.getAddressLine(i));
        }
        result.setFormatAddress(line.toString());
        result.setProvince(a.getAdminArea());
        result.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        result.setTownship(a.getSubLocality());
        result.setNeighborhood(a.getFeatureName() != null && !a.getFeatureName().equals(a.getSubThoroughfare())
                ? a.getFeatureName() : null);
        result.getStreetNumber().setStreet(a.getThoroughfare());
        return result;
    }
}
