/*
 * Describes one sticker in a category with its image path and download state. It loads that image
 * into an ImageView through the shared ImageLoader, with or without a listener for progress.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import android.content.Context;
import android.widget.ImageView;

import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

public class Sticker implements Serializable {
    public Integer id;
    public Integer catId;
    public String catName;
    public String path;

    public boolean isDownloading;
    public int progress;

    public Sticker(Integer id, Integer catId, String catName, String path) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.path = path;
    }

    public void setImage(ImageView imgView, Context ctx, ImageLoadingListener imageLoadingListener) {
        // Paths starting with "http" or "drawable" go to the loader as they are. Other values are
        // treated as local paths and converted to a URI string.
        if (this.path.startsWith("http") || this.path.startsWith("drawable")) {
            ImageLoader.getInstance().displayImage(this.path, imgView, imageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage(ImageUtility.getInstance().getUriAsString(this.path), imgView, imageLoadingListener);
        }
    }

    public void setImage(ImageView imgView, Context ctx) {
        if (this.path.startsWith("http") || this.path.startsWith("drawable")) {
            ImageLoader.getInstance().displayImage(this.path, imgView);
        } else {
            ImageLoader.getInstance().displayImage(ImageUtility.getInstance().getUriAsString(this.path), imgView);
        }
    }

    /**
     * Takes the path and download progress from a refreshed copy and keeps this sticker's own id
     * and category.
     */
    public void updateValues(Sticker sticker) {

        this.path = sticker.path;
        this.isDownloading = sticker.isDownloading;
        this.progress = sticker.progress;
    }
}
