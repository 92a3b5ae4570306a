/*
 * Groups the images found in one folder with that folder's id, name, path and modified time.
 * Images are appended one at a time through addImage or replaced all at once with setImages, and
 * getImagePaths turns them into a list of path strings in the same order. Equality needs a
 * non-empty id on both sides plus matching id and path, and hashCode hashes those same two fields,
 * so equal folders share a hash.
 */
package com.bralerix.main.android.module.imagechoose;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放一个文件夹及其内的图片以及其修改时间
 */
public class ImageFolder {

    private String folderId; // id
    private String name; // 文件夹名称
    private String path; // 路径
    private long modifiedTime; // 修改时间
    /**
     * Starts as an empty list so addImage and getImagePaths work on a new folder; getImages
     * returns this same list object, so changes made through it show up here.
     */
    private List<ImageItem> images = new ArrayList<>();

    public ImageFolder() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (!(obj instanceof ImageFolder)) return false;
        ImageFolder other = (ImageFolder) obj;
        // Two folders that both lack an id are never equal unless they are the same object, even
        // when their paths match.
        boolean hasId = !TextUtils.isEmpty(folderId);
        boolean otherHasId = !TextUtils.isEmpty(other.folderId);
        return hasId && otherHasId && TextUtils.equals(folderId, other.folderId)
                && TextUtils.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result;
        // Hashes the same fields equals compares; for example id "a" (hash 97) with path "b" (hash
        // 98) gives 31 * 97 + 98 = 3105, while id "a" with no path gives 97.
        if (TextUtils.isEmpty(folderId)) {
            result = TextUtils.isEmpty(path) ? 0 : path.hashCode();
        } else {
            result = folderId.hashCode();
            if (!TextUtils.isEmpty(path)) {
                result = PRIME * result + path.hashCode();
            }
        }
        return result;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public List<String> getImagePaths() {
        // Sized to the image count up front; paths are copied in list order, and a null path is
        // copied as null.
        List<String> paths = new ArrayList<>(images.size());
        for (ImageItem item : images) {
            paths.add(item.getPath());
        }
        return paths;
    }


    public void addImage(int imageId, String path) {
        ImageItem item = new ImageItem(imageId, path);
        images.add(item);
    }

}
