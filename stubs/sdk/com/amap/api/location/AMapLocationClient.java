/* Stand-in for the AMap location SDK 3.x AMapLocationClient (not available here): a plain
 * stand-in (no AMap servers). startLocation reads the last known location from Android's
 * LocationManager (GPS, then the network provider) and hands it to the listener on the main
 * thread as an AMapLocation, with the address from android.location.Geocoder when asked for and
 * available. Without a location (or without the permission) it hands over an AMapLocation with
 * error code 12 and latitude/longitude 0, as the SDK does. Unless the option asks for a single fix,
 * it repeats at the option's interval until stopLocation or onDestroy. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            boolean once = option.onceLocation || option.onceLocationLatest;
            if (once) {
                started = false;
            } else {
                mainHandler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(locateTask);
        mainHandler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locateTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Only the last fix the device already holds is read, GPS first, and the address comes from
     * Android's Geocoder; the AMap SDK locates anew through its own positioning and servers, so in
     * this stub a device with no earlier fix always gets error 12.
     */
    private AMapLocation locate() {
        Location last = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    last = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    last = null;
                } catch (IllegalArgumentException e) {
                    last = null; // no such provider on this device
                }
                if (last != null) {
                    break;
                }
            }
        }
        if (last == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("No location permission or no location available");
            return failed;
        }
        AMapLocation location = new AMapLocation(last);
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    location.setCountry(a.getCountryName());
                    location.setProvince(a.getAdminArea());
                    location.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                    location.setStreet(a.getThoroughfare());
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        if (a.getAddressLine(i) == null) continue;
                        if (line.length() > 0) line.append(", ");
                        line.append(a.getAddressLine(i));
                    }
                    location.setAddress(line.toString());
                }
            } catch (Exception e) {
                // No address: the fields stay empty.
            }
        }
        return location;
    }
}
