package com.bralerix.main.android.module.imagechoose;

import java.util.List;

/**
 * One MediaStore bucket as the chooser lists it: an ImageFolder whose images are its photos.
 */
public class PhotoDirectory extends ImageFolder {

    /**
     * The live list of the folder, newest photo first.
     */
    public List<ImageItem> getPhotos() {
        return getImages();
    }

    /**
     * The photos' paths, in photo order.
     */
    public List<String> getPhotoPaths() {
        return getImagePaths();
    }
}
