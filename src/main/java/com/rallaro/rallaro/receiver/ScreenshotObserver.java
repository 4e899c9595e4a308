/*
 * Watches one folder through FileObserver and passes each new matching file to a listener as a
 * file Uri. Paths already reported are kept in photoList, so each name is sent at most once per
 * observer. Three constants give common screenshot and camera folders on external storage. Events
 * arrive only after the inherited startWatching is called, and stop ends them.
 */
package com.rallaro.rallaro.receiver;

import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;

import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotObserver extends FileObserver {

    public static final String PATH = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots/";
    public static final String OPPOPATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots/";
    public static final String CAMERA_PATH = Environment.getExternalStorageDirectory().toString()+"/DCIM/Camera/";
    private OnScreenshotTakenListener listener;
    private String lastTakenPath;
    private List<String> photoList;
    private String ScreenPath;
    private int access;

    @Override
    public void onEvent(int event, String path) {
        // Only events exactly equal to the mask pass the check. path is relative to the watched
        // folder, so it is appended to ScreenPath, which ends with a separator.
        if (event == access && !lastTakenPath.equals(path) && !photoList.contains(path)) {
            lastTakenPath = path;
            photoList.add(path);
            // For example, watching PATH and seeing "a.png" reports the file
            // .../Pictures/Screenshots/a.png.
            File file = new File(ScreenPath + path);
            listener.onScreenshotTaken(Uri.fromFile(file));
            LOG.e(false, "ScreenshotObserver", "Send event to listener.");
        }
    }

    public void stop() {
        super.stopWatching();
    }

    /** Watches the folder (its path ends with a separator) for the events of the mask. */
    public ScreenshotObserver(String path, int access, OnScreenshotTakenListener listener) {
        super(path, access);
        this.ScreenPath = path;
        this.access = access;
        this.listener = listener;
        this.lastTakenPath = "";
        this.photoList = new ArrayList<>();
    }

    protected ScreenshotObserver() {
        super((File) null);
    }

    public interface OnScreenshotTakenListener {
        void onScreenshotTaken(Uri uri);
    }
}
