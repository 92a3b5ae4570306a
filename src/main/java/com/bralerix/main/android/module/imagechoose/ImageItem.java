/*
 * Pairs an image id with its file path; equals and hashCode use only the id, so two items with id
 * 5 and different paths count as the same image in lists and sets.
 */
package com.bralerix.main.android.module.imagechoose;

/**
 * 图片及其ID和路径
 */

public class ImageItem {

    private int id;
    private String path;

    public ImageItem(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public ImageItem() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) obj;
        return id == other.id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps it consistent with equals.
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
