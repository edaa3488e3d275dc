/*
 * Groups gallery files under one folder with a preview image path; the item count and the file
 * list are filled in after construction.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import java.util.ArrayList;

public class GalleryBucket {
    public String folderName;
    public String previewPath;
    public int countItem;
    public ArrayList<FileImage> files;

    public GalleryBucket(String folderName, String previewPath) {
        this.folderName = folderName;
        this.previewPath = previewPath;
    }

}
