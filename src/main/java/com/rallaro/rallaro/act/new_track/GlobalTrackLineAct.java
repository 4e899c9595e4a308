/*
 * Shows a Mapbox world map in one of two modes chosen by the launch extras. With "from" set, it
 * draws the user's travel tracks as polylines and offers a track/album toggle that swaps them for
 * photo markers. Without it, it plots other people's positions, either as name markers or as a
 * clustered GeoJSON layer. Server replies are cached in fields (gBean, gAlbum, nearByBean), so
 * toggling redraws without fetching again. Track points are converted off the main thread by
 * DrawSingle and handed back through lineHandler, which adds the lines, and every map call waits
 * until onMapReady has stored mapbox.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.databinding.ActGlobalTrackLineBinding;
import com.rallaro.rallaro.databinding.ItemUpdatePointBinding;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.rallaro.rallaro.dialog.UploadDataDialog;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.wight.AvatarView;
import com.rallaro.rallaro.wight.MyControlMapView;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Filter;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GlobalAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GlobalPersionBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GlobalTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripPhotoAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MyControlMapView.OnZoomChangeListener, so the map view reports zoom steps to
 * onZoomChange and camera centres to onCameraPosition.
 */
public class GlobalTrackLineAct extends BaseActivity implements View.OnClickListener, MyControlMapView.OnZoomChangeListener {

    private ActGlobalTrackLineBinding binding;
    /**
     * Null until onMapReady runs. onClick and getMarkers return early while it is null, but the
     * request callbacks and lineHandler use it directly, so requests are only started once the map
     * is ready.
     */
    private MapboxMap mapbox;
    private double latitude;
    private double longitude;
    /**
     * Value sent as the "country" parameter. When empty, the all-tracks and all-photos endpoints
     * are used instead; when set, the toolbar title changes.
     */
    private String code;
    /**
     * True selects track/album mode with the bottom bar. False, which is also the result of the
     * four-argument lanuch, selects people mode.
     */
    private boolean from;
    /**
     * Last successful track reply, reused when the track tab is selected again.
     */
    private GlobalTrackBean gBean;

    /**
     * View id of the selected tab. It starts as the track tab, so tapping that tab first does
     * nothing, and onClick ignores any tap on the tab already selected.
     */
    private int position = R.id.iv_track;

    /**
     * Read from the map in onMapReady and used as bounds by the zoom buttons.
     */
    private double zoomMax;
    private double zoomMin;
    /**
     * Current integer zoom level reported by onZoomChange, stepped by one by the zoom buttons. The
     * starting 3.0 matches the zoom-3 camera used for the all-tracks view and for the people list
     * once it loads.
     */
    private double zoomNow = 3.0d;
    private GlobalAlbumBean gAlbum;

    /**
     * Line colours from TrackUtil, indexed in lineHandler by each track's track_type.
     */
    private int[] res;
    /**
     * Becomes true when zooming in reaches level 13 and false again after zooming out to 12. While
     * it is true, camera moves rebuild the person markers near the centre.
     */
    private boolean toLarge;
    /**
     * People reply, kept only when it has at least one entry. While it is null, onZoomChange only
     * records the zoom.
     */
    private GlobalPersionBean nearByBean;
    /**
     * Camera centre at the last marker rebuild. Both values start at 0.0, so the first move while
     * toLarge is set triggers a rebuild unless the camera is within 0.1 degrees of 0,0.
     */
    private double lati;
    private double longi;
    private TextView tv_title;


    /**
     * Starts the screen in track mode when fromMine is true. onCreate reads these extras back
     * under the same keys.
     */
    public static void lanuch(Activity activity, Double latitude, Double longitude, String code, boolean fromMine) {
        Intent intent = new Intent(activity, GlobalTrackLineAct.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("code", code);
        intent.putExtra("from", fromMine);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above but without the "from" extra, so onCreate reads false and the
     * screen opens in people mode.
     */
    public static void lanuch(Activity activity, Double latitude, Double longitude, String code) {
        Intent intent = new Intent(activity, GlobalTrackLineAct.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialised with the access token before the next line inflates the
        // layout that contains the map view.
        Mapbox.getInstance(context, getString(R.string.token));
        binding = DataBindingUtil.setContentView(this, R.layout.act_global_track_line);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        StatuesBarUtil.setStatuesBar(this);

        res = TrackUtil.chooseTrackLine(context);
        binding.ivAlbum.setOnClickListener(this);
        binding.ivTrack.setOnClickListener(this);
        binding.btnToMax.setOnClickListener(this);
        binding.btnToMin.setOnClickListener(this);

        // Fallback centre used when the extras are missing.
        latitude = getIntent().getDoubleExtra("latitude", 39.919468);
        longitude = getIntent().getDoubleExtra("longitude", 116.427093);
        code = getIntent().getStringExtra("code");
        from = getIntent().getBooleanExtra("from", false);
        if (!TextUtils.isEmpty(code)) {
            tv_title.setText(getString(R.string.global_title));
        }
        String s;
        // The style URL is a language-specific value from shared preferences, or the bundled
        // default style when that stored value is empty.
        if (ReadPhoneInfo.isZh(getContext())) {
            s = SharedUtil.getCommon(context, "world_map_ch").isEmpty() ? getString(R.string.world_bule_style) : SharedUtil.getCommon(context, "world_map_ch");
        } else {
            s = SharedUtil.getCommon(context, "world_map_en").isEmpty() ? getString(R.string.world_bule_style) : SharedUtil.getCommon(context, "world_map_en");
        }

        binding.mapview.setStyleUrl(s);
        binding.mapview.setZoomChangeListener(this);
        // The map view needs the saved state here and every later lifecycle callback forwarded to
        // it, which the on* overrides at the end do.
        binding.mapview.onCreate(savedInstanceState);

        // All drawing and every request start from this callback, so mapbox is already set when
        // any reply handler uses it.
        binding.mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mapbox = mapboxMap;
                binding.mapview.setMapBox(mapbox);
                CameraPosition position;
                // The whole-world track view opens at zoom 3. A country's tracks and people mode
                // open at zoom 10, although the people list later moves the camera to zoom 3 when
                // it arrives.
                if (from && TextUtils.isEmpty(code)) {
                    position = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude))
                            .zoom(3)
                            .build(); // Creates a CameraPosition from the builder
                } else {
                    position = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude))
                            .zoom(10)
                            .build(); // Creates a CameraPosition from the builder
                }


                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1000);

                // Track mode loads either all tracks or one country's tracks and shows the
                // track/album bar; people mode hides the bar and loads positions instead.
                if (from) {
                    if (TextUtils.isEmpty(code)) {
                        getRequest();
                    } else {
                        getRequest(code);
                    }
                    binding.llBottom.setVisibility(View.VISIBLE);
                } else {
                    getPeopleList();

                    binding.llBottom.setVisibility(View.GONE);
                }

                // Read here because the limits are only available once the map is ready.
                zoomMax = mapbox.getMaxZoomLevel();
                zoomMin = mapbox.getMinZoomLevel();

            }
        });

    }

    /**
     * Posts the country value. On a zero result code it caches the reply and starts one DrawSingle
     * per track, so each track becomes one polyline. Failures are ignored and nothing is drawn.
     */
    private void getRequest(String code) {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("country", code);
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/user/get-detail-track", param, GlobalTrackBean.class, new BaseRequest<GlobalTrackBean>() {
            @Override
            public void requestSucceed(GlobalTrackBean result) throws Exception {
                if (result != null && result.code == 0) {
                    gBean = result;
                    for (GlobalTrackBean.GData data : result.data) {
                        DrawSingle drawSingle = new DrawSingle();
                        drawSingle.execute(data);
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });

    }

    /**
     * Shows a progress dialog, fetches people positions for the country value, and dismisses the
     * dialog on success or failure. Show and dismiss are wrapped because fragment transactions can
     * throw, for example after the activity has saved its state.
     */
    private void getPeopleList() {
        final UploadDataDialog dataDialog = new UploadDataDialog();
        try {
            dataDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = new IdentityHashMap<>();
        param.put("country", code);
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/local/people-position", param, GlobalPersionBean.class, new BaseRequest<GlobalPersionBean>() {
            @Override
            public void requestSucceed(GlobalPersionBean result) throws Exception {
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null && result.code == 0) {
                    // An empty or missing list leaves nearByBean null, so the zoom and camera
                    // callbacks keep ignoring people.
                    if (result.data == null || result.data.size() <= 0) {
                        return;
                    }
                    nearByBean = result;
                    // Centres on the first person in the reply at zoom 3.
                    CameraPosition position = new CameraPosition.Builder()
                            .target(new LatLng(result.data.get(0).latitude, result.data.get(0).longitude))
                            .zoom(3)
                            .build(); // Creates a CameraPosition from the builder

                    mapbox.animateCamera(CameraUpdateFactory
                            .newCameraPosition(position));

                    // A single person gets a name marker straight away. Two or more are loaded as
                    // a clustered GeoJSON source, and individual markers are drawn later by
                    // onCameraPosition once the zoom passes the cluster range.
                    if (result.data.size() == 1) {
                        getMarkers(result, null);
                    } else {
                        addClusteredGeoJsonSource(mapbox, code);
                    }
                }
            }

            @Override
            public void requestFailed() {
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Created with the activity, so it handles messages on the main thread; polylines are
     * therefore added there even though DrawSingle builds the point lists in the background.
     */
    private Handler lineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The keys "option" and "type" must match the ones DrawSingle writes. A missing type
            // falls back to index 1 of res.
            List<LatLng> optionses = msg.getData().getParcelableArrayList("option");
            int type = msg.getData().getInt("type", 1);

            // Draws a half-transparent line of width 6, coloured by track type; the type must be a
            // valid index into res.
            mapbox.addPolyline(new PolylineOptions()
                    .addAll(optionses)
                    .color(res[type])
                    .alpha(0.5f)
                    .width(6));
        }
    };


    /**
     * Fetches every track of the user with a GET and no parameters, then caches and draws them the
     * same way as the country variant.
     */
    private void getRequest() {
        GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v3/user/get-all-track", null, GlobalTrackBean.class, new BaseRequest<GlobalTrackBean>() {
            @Override
            public void requestSucceed(GlobalTrackBean result) throws Exception {
                if (result != null && result.code == 0) {
                    gBean = result;
                    for (GlobalTrackBean.GData data : gBean.data) {
                        DrawSingle drawSingle = new DrawSingle();
                        drawSingle.execute(data);
                    }
                }
            }

            @Override
            public void requestFailed() {


            }
        });
    }

    /**
     * Records the zoom and, in people mode, switches detail on at 13 and off at 12. Zooming in to
     * 13 sets toLarge so camera moves draw nearby markers; zooming out to 12 clears it and removes
     * the markers when more than one is shown. A jump that skips these levels, such as 11 to 14,
     * leaves toLarge unchanged.
     */
    @Override
    public void onZoomChange(MapView view, int newZoom, int oldZoom) {

        zoomNow = newZoom;
        if (nearByBean == null) {
            return;
        }
        if (oldZoom < newZoom) {

            if (newZoom == 13) {

                toLarge = true;

            }
        } else {
            if (newZoom == 12) {
                if (mapbox == null) {
                    return;
                }

                toLarge = false;
                // A single marker, such as the lone person from a one-entry list, is kept.
                if (mapbox.getMarkers().size() > 1) {
                    for (Marker marker : mapbox.getMarkers()) {
                        mapbox.removeMarker(marker);
                    }
                }
            }
        }

        // Logged for every zoom change in people mode; it is not reached while nearByBean is null.
        MobclickAgent.onEvent(context, "Export_counry_flag_touch");

    }

    /**
     * Rebuilds markers only at detail zoom, and only after the centre has moved 0.1 degrees or
     * more in latitude or longitude since the last rebuild. Example: with a last centre of 30.00,
     * 120.00, a move to 30.05, 120.08 is ignored, while a move to 30.12, 120.00 rebuilds and
     * stores the new centre.
     */
    @Override
    public void onCameraPosition(LatLng latLng) {
        LOG.e(false, "TAG", "" + latLng.getLatitude());
        if (toLarge) {
            if (Math.abs(latLng.getLatitude() - lati) >= 0.1 || Math.abs(latLng.getLongitude() - longi) >= 0.1) {
                lati = latLng.getLatitude();
                longi = latLng.getLongitude();
                // Marker creation inflates views and touches the map, so it is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With only one person, the marker placed by getPeopleList stays as it is.
                        if (nearByBean.data.size() > 1) {
                            getMarkers(nearByBean, latLng);
                        }
                    }
                });
            }
        }
    }

    /**
     * Tab taps switch between track lines and photo markers; zoom button taps step the zoom by one
     * level.
     */
    @Override
    public void onClick(View v) {
        if (mapbox == null) {
            return;
        }

        if (position == v.getId()) {
            return;
        }


        switch (v.getId()) {
            // The track tab clears all markers, including photo markers, and redraws the tracks
            // from the cached reply. If no tracks were ever loaded, the icons switch but position
            // stays on the old tab.
            case R.id.iv_track:
                setStyle(0);
                if (gBean != null) {
                    position = R.id.iv_track;
                    for (Marker marker : mapbox.getMarkers()) {
                        mapbox.removeMarker(marker);
                    }
                    for (GlobalTrackBean.GData data : gBean.data) {
                        DrawSingle drawSingle = new DrawSingle();
                        drawSingle.execute(data);
                    }
                }

                break;

            // The album tab removes the track lines, then shows the cached photos or requests them
            // by country or for all. The lines stay removed until the track tab redraws them.
            case R.id.iv_album:
                setStyle(1);
                position = R.id.iv_album;
                for (Polyline lines : mapbox.getPolylines()) {
                    mapbox.removePolyline(lines);
                }
                if (gAlbum != null) {

                    addPhotoPos(gAlbum);
                } else {
                    if (TextUtils.isEmpty(code)) {
                        requestAlbumList();
                    } else {
                        requestAlbumList(code);
                    }
                }

                break;
            case R.id.btn_to_max:
                if (mapbox == null) {
                    return;
                }
                // Example: zoomNow 3 becomes 4, animated over 100 ms; the value is overwritten
                // again when onZoomChange reports the new level.
                if (zoomNow < zoomMax) {
                    zoomNow = zoomNow + 1;
                    CameraPosition position = new CameraPosition.Builder().zoom(zoomNow).build(); // Creates a CameraPosition from the builder
                    mapbox.animateCamera(CameraUpdateFactory
                            .newCameraPosition(position), 100);
                }
                MobclickAgent.onEvent(context, "WorldTrack_max");

                break;
            case R.id.btn_to_min:
                if (mapbox == null) {
                    return;
                }
                // Steps down by one level, mirroring the zoom-in button.
                if (zoomNow >= zoomMin) {
                    zoomNow = zoomNow - 1;
                    CameraPosition position = new CameraPosition.Builder().zoom(zoomNow).build(); // Creates a CameraPosition from the builder
                    mapbox.animateCamera(CameraUpdateFactory.newCameraPosition(position), 100);
                }
                MobclickAgent.onEvent(context, "WorldTrack_min");
                break;

        }

    }

    /**
     * Highlights the selected tab icon: 0 for tracks, 1 for album. Any other value changes
     * nothing.
     */
    private void setStyle(int i) {
        switch (i) {
            case 0:
                binding.ivTrack.setImageResource(R.mipmap.icon_global_track_select);
                binding.ivAlbum.setImageResource(R.mipmap.icon_global_album_default);
                break;
            case 1:
                binding.ivTrack.setImageResource(R.mipmap.icon_global_track_default);
                binding.ivAlbum.setImageResource(R.mipmap.icon_global_album_select);
                break;
        }
    }


    /**
     * GET of all photo spots with no parameters. On a zero result code the reply is cached in
     * gAlbum and drawn.
     */
    private void requestAlbumList() {
        GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v3/user/get-track-pic", null, GlobalAlbumBean.class, new BaseRequest<GlobalAlbumBean>() {
            @Override
            public void requestSucceed(GlobalAlbumBean result) throws Exception {
                if (result != null && result.code == 0) {
                    gAlbum = result;
                    addPhotoPos(result);

                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }


    /**
     * Same as the overload above, but posts the country value to the same endpoint.
     */
    private void requestAlbumList(String code) {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("country", code);
        GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/user/get-track-pic", param, GlobalAlbumBean.class, new BaseRequest<GlobalAlbumBean>() {
            @Override
            public void requestSucceed(GlobalAlbumBean result) throws Exception {
                if (result != null && result.code == 0) {
                    gAlbum = result;
                    addPhotoPos(result);

                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    /**
     * Turns one track's string coordinates into LatLng values off the main thread and sends them,
     * with the track type, to lineHandler. Only the first argument is read, and a non-numeric
     * coordinate throws NumberFormatException in the background.
     */
    private class DrawSingle extends AsyncTask<GlobalTrackBean.GData, Void, Void> {

        @Override
        protected Void doInBackground(GlobalTrackBean.GData... point) {

            List<LatLng> list = new ArrayList<>();
            for (GlobalTrackBean.GGeo pp : point[0].geo) {
                LatLng ll = new LatLng(Double.valueOf(pp.latitude), Double.valueOf(pp.longitude));
                list.add(ll);
            }

            Message message = new Message();
            Bundle bundle = new Bundle();
            // The list is an ArrayList of LatLng, which is Parcelable, so this cast lets it travel
            // in the Bundle.
            bundle.putParcelableArrayList("option", (ArrayList<? extends Parcelable>) list);
            bundle.putInt("type", point[0].track_type);
            message.setData(bundle);
            lineHandler.sendMessage(message);

            return null;
        }


    }

    /**
     * Replaces all markers with name markers: every person when latLng is null, otherwise only
     * those in a box of ±0.1 degrees latitude and ±0.12 degrees longitude around latLng. Each
     * marker's title is the person's id, which the adapter installed by jumpToPersional uses to
     * open that profile.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void getMarkers(GlobalPersionBean bean, LatLng latLng) {

        if (mapbox == null) {
            return;
        }
        if (mapbox.getMarkers().size() >= 1) {
            for (Marker marker : mapbox.getMarkers()) {
                mapbox.removeMarker(marker);
            }
        }


        Bitmap newbitmap;
        IconFactory factory = IconFactory.getInstance(context);

        List<MarkerViewOptions> list = new ArrayList<>();
        if (bean != null) {
            int length = bean.data.size();
            for (int i = 0; i < length; i++) {
                Icon icon = null;
                // A new view is inflated for each person because it is drawn into the bitmap that
                // becomes that marker's icon.
                View view = LayoutInflater.from(context).inflate(R.layout.item_persion_avator, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_name);


                if (latLng == null) {
                    textView.setText(bean.data.get(i).uname);


                    newbitmap = PicUtils.convertViewToBitmap(view);


                    // The rendered view is passed through TrackUtil.getbitmap with 300 and 100
                    // before it becomes the icon.
                    newbitmap = TrackUtil.getbitmap(newbitmap, 300, 100);


                    // A failure here only requests garbage collection; the loop goes on to the
                    // next person.
                    try {
                        icon = factory.fromBitmap(newbitmap);
                    } catch (Exception e) {
                        System.gc();
                    }

                    MarkerViewOptions options = new MarkerViewOptions();

                    options.position(new LatLng(bean.data.get(i).latitude, bean.data.get(i).longitude));
                    options.icon(icon);
                    options.title(String.valueOf(bean.data.get(i).id));
                    list.add(options);

                } else {
                    // Only people within a small box around the camera center
                    if (bean.data.get(i).latitude <= latLng.getLatitude() + 0.1 && bean.data.get(i).latitude >= latLng.getLatitude() - 0.1
                            && bean.data.get(i).longitude <= latLng.getLongitude() + 0.12 && bean.data.get(i).longitude >= latLng.getLongitude() - 0.12
                            ) {

                        // Example: a centre of 30.0, 120.0 accepts latitudes 29.9 to 30.1 and
                        // longitudes 119.88 to 120.12.
                        textView.setText(bean.data.get(i).uname);


                        newbitmap = PicUtils.convertViewToBitmap(view);


                        newbitmap = TrackUtil.getbitmap(newbitmap, 300, 100);

                        icon = factory.fromBitmap(newbitmap);

                        MarkerViewOptions options = new MarkerViewOptions();

                        options.position(new LatLng(bean.data.get(i).latitude, bean.data.get(i).longitude));
                        options.icon(icon);
                        options.title(String.valueOf(bean.data.get(i).id));

                        list.add(options);
                    }
                }


            }

            // All collected markers are added in one call after the loop.
            mapbox.addMarkerViews(list);
        }

        // The adapter set here replaces any album adapter installed by showInfoWindow, since the
        // map keeps only the last one.
        jumpToPersional(bean);

    }


    /**
     * The adapter does not show info. It opens the profile whose id is the marker title and
     * returns a hidden view, so tapping a person marker navigates away. The bean argument is not
     * read.
     */
    private void jumpToPersional(final GlobalPersionBean bean) {
        // Set a custom info window adapter for the map


        mapbox.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {


            // Defines the view used to display an info window on the map.
            @Override
            public View getInfoWindow(Marker marker) {

                final View view = LayoutInflater.from(context).inflate(R.layout.item_track_mation, null);

                view.setVisibility(View.GONE);

                // Tapping a person marker opens that person's profile instead of an info window
                PersonalCenterActivity.viewProfile(context, marker.getTitle());

                MobclickAgent.onEvent(context, "Export_counry_flag_name");

                return view;
            }


        });
    }


    /**
     * For each photo spot, builds a marker icon from an inflated view showing the spot's count and
     * image. The marker is added only after the image loads, so a failed or cancelled load leaves
     * that spot without a marker. The info-window adapter is installed right away, before any
     * marker exists.
     */
    private void addPhotoPos(final GlobalAlbumBean bean) {

        for (int j = 0; j < bean.data.size(); j++) {
            final IconFactory factory = IconFactory.getInstance(context);
            View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo, null);
            AvatarView iv_photo = (AvatarView) view.findViewById(R.id.iv_photo);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_count.setText(bean.data.get(j).count);
            // Copied to a final local for the listener. It becomes the "pic" title suffix that
            // showInfoWindow parses back into this index.
            final int finalJ = j;
            ImageLoader.getInstance().displayImage(bean.data.get(j).img_url, iv_photo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @SuppressLint("NewApi")
                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {


                    // Here view is the outer inflated layout, not the listener's v parameter. The
                    // whole layout, with its count and loaded photo, is drawn to a bitmap and
                    // passed through TrackUtil.getbitmap with 150 and 250.
                    Bitmap newbitmap = TrackUtil.getbitmap(PicUtils.convertViewToBitmap(view), 150, 250);

                    Icon icon = factory.fromBitmap(newbitmap);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setTitle("pic" + finalJ);
                    markerOptions.setIcon(icon);
                    // lat and lon arrive as strings and are parsed here, so a non-numeric value
                    // throws inside the listener.
                    markerOptions.position(new LatLng(Double.valueOf(bean.data.get(finalJ).lat), Double.valueOf(bean.data.get(finalJ).lon)));
                    mapbox.addMarker(markerOptions);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });


        }

        showInfoWindow(bean);


    }


    /**
     * Tapping a photo marker opens the photo album dialog at that marker's index and hides the
     * info window. An empty title also yields a hidden window.
     */
    private void showInfoWindow(final GlobalAlbumBean gAlbum) {
        mapbox.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            // Defines the view used to display an info window on the map.
            @Override
            public View getInfoWindow(Marker marker) {

                ItemUpdatePointBinding parent = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point, null, false);

                if (TextUtils.isEmpty(marker.getTitle())) {
                    parent.getRoot().setVisibility(View.GONE);
                } else {
                    if (marker.getTitle().startsWith("pic")) {
                        parent.getRoot().setVisibility(View.VISIBLE);
                        if (gAlbum.data != null && gAlbum.data.size() > 0) {
                            parent.rlPic.setVisibility(View.GONE);
                            parent.llMain.setVisibility(View.GONE);
                            for (int i = 0; i < gAlbum.data.size(); i++) {
                                // Example: the title "pic3" gives substring(3) = "3", so
                                // getPhotoAlbumList(3) runs if the list has at least four entries.
                                // Otherwise no index matches and only the hidden sections are
                                // returned.
                                if (i == Integer.parseInt(marker.getTitle().substring(3))) {
                                    parent.getRoot().setVisibility(View.GONE);
                                    getPhotoAlbumList(i);
                                }


                            }

                        }


                    }


                }

                return parent.getRoot();
            }
        });
    }


    /**
     * Fetches the full photo list, either for all or for the country value, and opens
     * PhotoAlbumDialog with it and index i. The index comes from the tapped marker and is not sent
     * to the server.
     */
    private void getPhotoAlbumList(final int i) {

        if (TextUtils.isEmpty(code)) {
            GNetFactory.getInstance().jsonGetAES(context, "http://api.example/v3/user/get-pic-detail", null, TripPhotoAlbumBean.class, new BaseRequest<TripPhotoAlbumBean>() {

                @Override
                public void requestSucceed(TripPhotoAlbumBean result) throws Exception {
                    if (result != null && result.code == 0) {
                        PhotoAlbumDialog photoAlbumDialog = PhotoAlbumDialog.getInstance(GlobalTrackLineAct.this);
                        photoAlbumDialog.buildData(result.data, i);
                        photoAlbumDialog.buildShow(true);
                        photoAlbumDialog.fromWhere(0);
                        photoAlbumDialog.show(getSupportFragmentManager(), "");
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        } else {
            Map<String, String> param = new IdentityHashMap<>();
            param.put("country", code);


            GNetFactory.getInstance().jsonPostFile(context, "http://api.example/v3/user/get-pic-detail", param, TripPhotoAlbumBean.class, new BaseRequest<TripPhotoAlbumBean>() {

                @Override
                public void requestSucceed(TripPhotoAlbumBean result) throws Exception {
                    if (result != null && result.code == 0) {
                        PhotoAlbumDialog photoAlbumDialog = PhotoAlbumDialog.getInstance(GlobalTrackLineAct.this);
                        photoAlbumDialog.buildData(result.data, i);
                        photoAlbumDialog.buildShow(true);
                        photoAlbumDialog.fromWhere(0);
                        photoAlbumDialog.show(getSupportFragmentManager(), "");
                    }
                }

                @Override
                public void requestFailed() {

                }
            });
        }

    }


    /**
     * Adds a GeoJSON source loaded from a URL built from user_id, clustered up to zoom 12 with
     * radius 50, plus four circle layers banded by point_count and one label layer for the counts.
     * The source id is the user_id string, and every layer refers to it.
     */
    private void addClusteredGeoJsonSource(MapboxMap mapboxMap, String user_id) {

        try {
            mapboxMap.addSource(
                    new GeoJsonSource("" + user_id,
                            new URL(OkHttpUtils.route("http://api.example/assets/" + user_id + ".geojson")),
                            new GeoJsonOptions()
                                    .withCluster(true)
                                    .withClusterMaxZoom(12)
                                    .withClusterRadius(50)
                    )
            );
        } catch (MalformedURLException malformedUrlException) {
            // On a bad URL only a log line is written; the layers below are still added.
            Log.e("dataClusterActivity", "Check the URL " + malformedUrlException.getMessage());
        }

        // Pairs of minimum point_count and colour, ordered from the largest threshold down. Each
        // band's upper bound is the previous pair's threshold.
        int[][] layers = new int[][]{
                new int[]{1000, Color.parseColor("#9659ff")},
                new int[]{100, Color.parseColor("#ff72c6")},
                new int[]{10, Color.parseColor("#fed532")},
                new int[]{0, Color.parseColor("#00fcd5")}
        };

        // Circle radius for each band, in the same order, so the busiest clusters are drawn
        // largest.
        float[] radius = new float[]{25f, 20f, 16f, 12.5f};


        for (int i = 0; i < layers.length; i++) {
            //Add clusters' circles
            CircleLayer circles = new CircleLayer("cluster-" + i, "" + user_id);
            circles.setProperties(
                    PropertyFactory.circleColor(layers[i][1]),
                    PropertyFactory.circleRadius(radius[i])
            );


            // Add a filter to the cluster layer that hides the circles based on "point_count"
            circles.setFilter(
                    i == 0
                            ? Filter.gte("point_count", layers[i][0]
                    ) : Filter.all(
                            Filter.gte("point_count",
                                    layers[i][0]
                            ),
                            Filter.lt("point_count",
                                    layers[i - 1][0]
                            )
                    )
            );
            // Example: a cluster of 250 points matches only cluster-1 (at least 100 and below
            // 1000) and is drawn with the second colour at radius 20. The first band has no upper
            // bound.
            mapboxMap.addLayer(circles);
        }


        //Add the count labels
        SymbolLayer count = new SymbolLayer("count", "" + user_id);
        // Labels each cluster with its point_count in white text of size 12.
        count.setProperties(
                PropertyFactory.textField("{point_count}"),
                PropertyFactory.textSize(12f),
                PropertyFactory.textColor(Color.WHITE)
        );
        mapboxMap.addLayer(count);


    }


    /**
     * Each lifecycle step is forwarded to the map view: after the superclass on the way up, and
     * before it on the way down.
     */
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
        binding.mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        binding.mapview.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.mapview.onDestroy();
        super.onDestroy();
    }

    /**
     * Closes the screen. The public signature taking a View is the form an XML onClick attribute
     * calls.
     */
    public void doClick(View view) {
        finish();
    }

}
