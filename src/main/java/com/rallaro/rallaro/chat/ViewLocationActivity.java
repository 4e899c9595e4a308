/*
 * Shows one given coordinate on a Mapbox map. viewLocation starts the activity with the latitude
 * and longitude as extras, and onCreate reads them before requesting the map. Once the map is
 * ready, the point gets a single marker and the camera animates to it. The MapView receives every
 * lifecycle call through the overrides, and back simply finishes.
 */
package com.rallaro.rallaro.chat;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActivityViewLocationBinding;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.List;

public class ViewLocationActivity extends BaseActivity {
    private ActivityViewLocationBinding binding;
    private double lati;
    private double longi;
    private MapboxMap map;

    /**
     * Takes latitude first, then longitude, and the point is shown exactly as given, with no
     * offset applied.
     */
    public static void viewLocation(Context context, double lati, double longi) {
        Intent intent = new Intent();
        intent.putExtra("lati", lati);
        intent.putExtra("longi", longi);
        intent.setClass(context, ViewLocationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        Mapbox.getInstance(this, getString(R.string.token));
        if (getIntent() != null) {
            // A missing extra reads as 0, so a start without extras shows latitude 0, longitude 0.
            lati = getIntent().getDoubleExtra("lati", 0);
            longi = getIntent().getDoubleExtra("longi", 0);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_location);
        // A saved "map_version" style URL wins over the default style resource, and an empty or
        // missing value falls back to the default.
        String mapStyle = SharedUtil.getCommon(context, "map_version");
        if (TextUtils.isEmpty(mapStyle)) {
            binding.mapview.setStyleUrl(getString(R.string.style_url));
        } else {
            binding.mapview.setStyleUrl(mapStyle);
        }
        binding.mapview.onCreate(savedInstanceState);
        binding.mapview.setDrawingCacheEnabled(true);
        // lati and longi are already set at this point, so the ready callback can place the marker
        // straight away.
        binding.mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {
                map = mapboxMap;
                updateMap(lati, longi);
            }

        });
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.mapview.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapview.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapview.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapview.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapview.onLowMemory();
    }


    /**
     * Clears all markers and adds one titled with the view_location string at the given point. It
     * then animates the camera there at zoom 15 over 3000 ms.
     */
    private void updateMap(double latitude, double longitude) {
        List<Marker> markerList = map.getMarkers();
        if (markerList != null) {
            for (Marker marker : markerList)
                map.removeMarker(marker);
        }
        map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                .title(getString(R.string.view_location)));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(15)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
    }
}
