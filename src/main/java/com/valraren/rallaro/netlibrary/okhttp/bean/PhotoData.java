/*
 * Serializable photo entry with id, file path, thumbnail path, orientation, time and a selection
 * flag; several constructors each fill a different subset of these.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class PhotoData implements Serializable {

    private static final long serialVersionUID = 8682674788506891598L;

    public int photoID;

    public String path;

    public String thumbnailPath;

    public int orientation;

    public String time;

    public boolean select;

    /**
     * Sets only id and the flag; path and thumbnailPath stay null.
     */
    public PhotoData(int photoID, boolean select) {
        super();
        this.photoID = photoID;
        this.select = select;
    }

    /**
     * Puts the one string into both path and thumbnailPath, so the two fields read the same value.
     */
    public PhotoData(String thumbnailPath) {
        super();
        this.path = thumbnailPath;
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Same as the single-path constructor, and also sets time.
     */
    public PhotoData(String thumbnailPath, String time) {
        super();
        this.path = thumbnailPath;
        this.thumbnailPath = thumbnailPath;
        this.time = time;
    }

    /**
     * Stores uri in path; thumbnailPath stays null.
     */
    public PhotoData(int photoID, String uri) {
        super();
        this.photoID = photoID;
        this.path = uri;
        select = false;
    }

    public PhotoData(int photoID, String uri, int orientation) {
        super();
        this.photoID = photoID;
        this.path = uri;
        this.orientation = orientation;
        this.select = false;
    }

    /**
     * The only constructor that takes separate path and thumbnail arguments.
     */
    public PhotoData(int photoID, String uri, String thumbnail, int orientation) {
        super();
        this.photoID = photoID;
        this.path = uri;
        this.thumbnailPath = thumbnail;
        this.orientation = orientation;
        this.select = false;
    }

    public PhotoData(int photoID) {
        super();
        this.photoID = photoID;
        this.select = false;
    }

}
