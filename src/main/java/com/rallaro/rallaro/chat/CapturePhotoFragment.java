/*
 * Runs a camera preview inside a chat panel and posts events that ChatActivity handles. A shot
 * taken here is saved as a JPEG in the app cache and posted as SendImageEvent. The other buttons,
 * or a shutter tap with no running preview, post OpenSystemCamera or OpenGallery. The camera is
 * opened in onResume and released in onPause. The preview starts once both the camera and the
 * SurfaceView's surface are ready, whichever comes second, and a CursorLoader over MediaStore
 * images fills the recent-photo strip.
 */
package com.rallaro.rallaro.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.base.MrFragment;
import com.rallaro.rallaro.chat.adapter.RecentPhotosAdapter;
import com.rallaro.rallaro.chat.event.OpenGallery;
import com.rallaro.rallaro.chat.event.OpenSystemCamera;
import com.rallaro.rallaro.chat.event.SendImageEvent;
import com.rallaro.rallaro.databinding.FrCapturePhotoBinding;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo panel of the chat: a camera preview with a shutter and a front/back switch, the latest
 * photos of the device, and buttons for the full camera app (zoom) and the gallery. A photo taken
 * here or picked from the strip is posted as SendImageEvent; the full camera and the gallery are
 * asked for with OpenSystemCamera and OpenGallery. ChatActivity handles all three. Without a camera
 * (or its permission) the shutter opens the camera app instead.
 */
public class CapturePhotoFragment extends MrFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SurfaceHolder.Callback {

    private static final int LOADER_RECENT = 0;

    private FrCapturePhotoBinding binding;
    private RecentPhotosAdapter recentPhotosAdapter;

    /**
     * Open camera, or null while paused, without permission, or when opening failed.
     */
    private Camera camera;
    private boolean useFrontCamera;
    /**
     * Made by the first openCamera after the view exists, and dropped with the view so the next
     * view gets its own.
     */
    private SurfaceView previewView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; no preview can start without a
     * surface.
     */
    private boolean surfaceReady;
    /**
     * True only after startPreview succeeded; it turns false again after a picture, a surface loss
     * or a release.
     */
    private boolean previewing;
    /**
     * Blocks a second shutter tap or a camera switch while a picture is pending.
     */
    private boolean capturing;

    public static MrFragment newInstance() {
        return new CapturePhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fr_capture_photo, container, false);
        binding.pbHandling.setVisibility(View.GONE);

        recentPhotosAdapter = new RecentPhotosAdapter(getContext(), null);
        binding.listRecent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.listRecent.setAdapter(recentPhotosAdapter);

        binding.btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        binding.btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenSystemCamera());
            }
        });
        binding.btnFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching needs a second camera and no pending picture. The old camera is
                // released first, because openCamera does nothing while one is still held.
                if (Camera.getNumberOfCameras() > 1 && !capturing) {
                    useFrontCamera = !useFrontCamera;
                    releaseCamera();
                    openCamera();
                }
            }
        });
        binding.btnOpenGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenGallery());
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without read permission no loader starts and the strip stays empty; no permission is
        // asked for here.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            getLoaderManager().initLoader(LOADER_RECENT, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is held only between onResume and onPause, so it is free while the fragment
        // is in the background.
        openCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader owns the cursor and closes it itself.
        recentPhotosAdapter.swapCursor(null);
        // Clearing the old SurfaceView makes the next openCamera add a new one, whose surface is
        // then reported afresh.
        previewView = null;
        surfaceReady = false;
        binding = null;
    }

    private boolean hasPermission(String permission) {
        return getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- camera preview ----

    private void openCamera() {
        // Nothing happens when a camera is already open, the view is gone, or the camera
        // permission is missing.
        if (camera != null || binding == null || !hasPermission(Manifest.permission.CAMERA)) {
            return;
        }
        int id = findCamera(useFrontCamera);
        if (id < 0) {
            return;
        }
        try {
            // Camera.open throws when the camera is in use or disabled. The fragment then stays
            // without a camera, and the shutter falls back to the camera app.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Logger.d("camera not available: " + e.getMessage());
            camera = null;
            return;
        }
        int orientation = cameraOrientation(id);
        camera.setDisplayOrientation(orientation);
        // A failure here is only logged: the preview still runs, and pictures keep the camera's
        // default rotation.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(pictureRotation(id));
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Logger.d(e.getMessage());
        }
        if (previewView == null) {
            previewView = new SurfaceView(getContext());
            previewView.getHolder().addCallback(this);
            // Added at index 0, so it is drawn beneath any children the container already holds.
            binding.containerCamera.addView(previewView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Returns the first camera facing the wanted way. If none does, it returns camera 0 when any
     * exists, else -1; with only a back camera, asking for the front one gives 0.
     */
    private static int findCamera(boolean front) {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    private int displayRotation() {
        if (getActivity() == null) {
            return 0;
        }
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Rotation that makes the preview upright on the screen. */
    private int cameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayRotation();
        // The front preview is mirrored, so the angles are added and then negated. For a front
        // camera with orientation 270 and the display at 0: (270 + 0) % 360 = 270, then (360 -
        // 270) % 360 = 90. The outer % 360 turns a result of 360 into 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // A back camera with orientation 90 and the display at 90 gives (90 - 90 + 360) % 360 = 0;
        // the + 360 keeps the value positive.
        return (info.orientation - degrees + 360) % 360;
    }

    /** Rotation that makes the saved picture upright. */
    private int pictureRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Here the front angles are added without negation: orientation 270 with the display
            // at 90 gives (270 + 90) % 360 = 0.
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        // Needs an open camera and a view. It does nothing while already previewing, so the
        // surface is not set twice.
        if (camera == null || previewView == null || previewing) {
            return;
        }
        try {
            // The surface must be set before startPreview. previewing stays false if either call
            // throws.
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Logger.d("preview failed: " + e.getMessage());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // stopPreview may throw when no preview runs, and release must still happen.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        // The flags and the spinner are reset even without a camera, so a picture pending at pause
        // cannot leave the shutter blocked.
        previewing = false;
        capturing = false;
        if (binding != null) {
            binding.pbHandling.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open and only the preview stops; surfaceCreated restarts it on the new
        // surface.
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
        previewing = false;
    }

    private void takePicture() {
        if (camera == null || !previewing) {
            EventBus.getDefault().post(new OpenSystemCamera());
            return;
        }
        if (capturing) {
            return;
        }
        capturing = true;
        binding.pbHandling.setVisibility(View.VISIBLE);
        try {
            // Only the JPEG callback is given, so data holds encoded JPEG bytes.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    capturing = false;
                    // The preview stops after a picture; it is started again for the next one.
                    previewing = false;
                    startPreview();
                    if (binding != null) {
                        binding.pbHandling.setVisibility(View.GONE);
                    }
                    File file = savePicture(data);
                    if (file != null) {
                        EventBus.getDefault().post(new SendImageEvent(file.getAbsolutePath()));
                    }
                }
            });
        } catch (RuntimeException e) {
            Logger.d("capture failed: " + e.getMessage());
            capturing = false;
            binding.pbHandling.setVisibility(View.GONE);
        }
    }

    private File savePicture(byte[] data) {
        // Returns null for empty data, a detached fragment, a cache folder that cannot be made, or
        // a write error, and the caller then posts nothing.
        if (data == null || data.length == 0 || getContext() == null) {
            return null;
        }
        File dir = new File(getContext().getCacheDir(), "capture");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond time stamp keeps two quick shots apart, and Locale.US keeps the digits
        // ASCII whatever the device language.
        String name = "CAPTURE_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            // The file is returned only after the whole array is written. The stream is closed in
            // finally either way, and a close error is ignored.
            return file;
        } catch (IOException e) {
            Logger.d("saving picture failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---- recent photos ----

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Newest first; the adapter shows the first 12.
        return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        recentPhotosAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter must stop using it.
        recentPhotosAdapter.swapCursor(null);
    }
}
