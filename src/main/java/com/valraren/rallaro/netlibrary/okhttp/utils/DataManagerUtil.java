/*
 * Names the screenshot folder and empties cache folders: cleanCustomCache walks a folder tree
 * depth-first and deletes every file and sub-folder in it.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import java.io.File;

/**
 * The app's cache folder for screenshots and downloaded backgrounds (below the external dir) and
 * its cleaning.
 */
public class DataManagerUtil {

    /**
     * Appended to FileUtil.getExternalDir(context); ends with a slash so a file name can follow.
     */
    public static String ScreenPath = "/rallaro/ScreenImage/";

    /**
     * Deletes the files in the folder at filePath (with its sub-folders); the folder itself stays.
     */
    public static void cleanCustomCache(String filePath) {
        // A null path does nothing; a path that does not exist, or that is a plain file, is
        // ignored by deleteFilesByDirectory.
        if (filePath == null) {
            return;
        }
        deleteFilesByDirectory(new File(filePath));
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // The sub-folder is emptied first because File.delete removes only empty folders;
                // the result of delete is not checked, so a file that cannot be removed stays
                // without notice.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
