/*
 * Lets the user share their current position from a chat. An AMap location client reports fixes,
 * and each accepted fix moves a single marker on a Mapbox map. Fixes are kept only once the map
 * callback has stored the map, so sending needs both a ready map and a fix. Sending takes a map
 * snapshot, writes it to a temp JPEG and uploads it with AVFile. It then finishes with RESULT_OK,
 * carrying the description, the shifted coordinates and, if the upload worked, the thumbnail URL.
 * Back and close finish with RESULT_CANCELED.
 */
package com.rallaro.rallaro.chat;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActivityMapBinding;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MapActivity extends BaseActivity implements AMapLocationListener {
    private ActivityMapBinding binding;

    //发送位置时从经纬度中减去的偏移量
    private final double longitude = 0.0061;
    private final double latitude = 0.0011;
    /**
     * Set only in onMapReady. While it is null, both onLocationChanged and sendLocation do nothing
     * useful.
     */
    private MapboxMap map;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * The latest fix accepted by onLocationChanged. It stays null until the first fix that arrives
     * after the map is ready.
     */
    private AMapLocation mapLocation;
    /**
     * Created for each upload in sendLocation and dismissed in the upload callback.
     */
    MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        // Mapbox must be initialised with the token before the layout holding the MapView is
        // inflated.
        Mapbox.getInstance(this, getString(R.string.token));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_map);
        //地图版本
        String mapStyle = SharedUtil.getCommon(context, "map_version");
        // A style URL saved under "map_version" overrides the default style resource, and an empty
        // or missing value falls back to the default.
        if (TextUtils.isEmpty(mapStyle)) {
            binding.mapview.setStyleUrl(getString(R.string.style_url));
        } else {
            binding.mapview.setStyleUrl(mapStyle);
        }

        // The MapView must receive every lifecycle call, starting with onCreate here; the
        // overrides below forward the rest.
        binding.mapview.onCreate(savedInstanceState);
        binding.mapview.setDrawingCacheEnabled(true);
        binding.mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {
                map = mapboxMap;
            }

        });
        // Location starts right away, but fixes that arrive before the map is ready are dropped by
        // onLocationChanged.
        initLocationClient();

        binding.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLocation();
            }
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        if (getIntent() != null) {
            String chatName = getIntent().getStringExtra("key_name");
            binding.tvTitle.setText(chatName);
        }

    }


    /**
     * Without a stored fix and a ready map, this only shows the locating toast and returns, so
     * pressing send early has no other effect.
     */
    private void sendLocation() {
        if (mapLocation == null || map == null) {
            MyToast.makeText(context, getString(R.string.locating));
            return;
        }
        String country = mapLocation.getCountry();
        String city = mapLocation.getCity();
        String street = mapLocation.getStreet();

        // Example: street "Main St", country "France" and city "Paris" give "Main St
        // France.Paris". A null part is written as "null" by String.format.
        String description = String.format("%s %s.%s", street,country, city);
        final Intent intent = new Intent();
        intent.putExtra("key_description", description);
        // Example: a fix at longitude 116.4000 and latitude 39.9000 is sent as 116.3939 and
        // 39.8989, while the marker on the map stays at the unshifted fix.
        intent.putExtra("key_longitude", mapLocation.getLongitude() - longitude);
        intent.putExtra("key_latitude", mapLocation.getLatitude() - latitude);
        // The snapshot arrives asynchronously, and the result is set only inside the callback, so
        // the activity stays open until then.
        map.snapshot(new MapboxMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                Bitmap bm = Bitmap.createBitmap(snapshot);
                final File file = FileUtil.getTempFile(getContext());
                if (file != null) {
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        // The progress dialog appears only on this path, after the JPEG has been
                        // written, and stays up until the upload callback runs.
                        progressDialog = new MaterialDialog.Builder(getContext()).content(getString(R.string.callbacking)).progress(true, 0).build();
                        progressDialog.show();
                        final AVFile avFile = AVFile.withAbsoluteLocalPath(file.getName(), file.getAbsolutePath());
                        // Both outcomes return RESULT_OK, and only a successful upload adds
                        // "key_thumbnail" with the file's URL, so the caller must handle a result
                        // without a thumbnail.
                        avFile.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                if (e == null) {
                                    intent.putExtra("key_thumbnail", avFile.getUrl());
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();

                                }
                            }
                        });


                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the temp file cannot be opened or written, the location is still sent,
                        // with no image and no dialog shown.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // No temp file is available, so the location is returned without an image and
                    // no upload happens.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    /**
     * Requests high-accuracy fixes with address details every 5000 ms. Those address details
     * supply the country, city and street that sendLocation reads.
     */
    private void initLocationClient() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(5000);
        // 给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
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
        binding.mapview.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapview.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the client started in initLocationClient. mlocationClient is set here
        // because onCreate always calls initLocationClient.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        binding.mapview.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive before the map is ready are discarded, not cached, so the first usable
        // fix is the first one after onMapReady.
        if (aMapLocation != null && map != null) {
            mapLocation = aMapLocation;
            updateMap(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    }

    /**
     * Removes every existing marker and adds one at the given point, so one marker is left at the
     * latest fix. It then animates the camera there at zoom 15 over 3000 ms.
     */
    private void updateMap(double latitude, double longitude) {
        List<Marker> markerList = map.getMarkers();
        if (markerList != null) {
            for (Marker marker : markerList)
                map.removeMarker(marker);
        }
        map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                .title(getString(R.string.my_location)));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(15)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
    }

}
