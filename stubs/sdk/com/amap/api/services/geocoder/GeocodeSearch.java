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
    private OnGeocodeSearchListener listener;

    /** Hears the answers of the asynchronous searches, on the main thread. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** getFromLocation on a thread of its own; the listener hears code 0 and the address, or the error's code. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = 0;
                try {
                    result = new RegeocodeResult(query, getFromLocation(query));
                } catch (AMapException e) {
                    code = 1;
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }).start();
    }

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
        // The point goes to Geocoder exactly as given, and the query's radius and coordinate type
        // are ignored. AMap instead searches within the radius and converts GPS coordinates when
        // the type is GeocodeSearch.GPS.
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
