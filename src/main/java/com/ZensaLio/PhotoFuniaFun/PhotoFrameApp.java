/*
 * Sets up Universal Image Loader once per process, then clears its memory and disk caches so each
 * launch starts with empty caches. Its defaults show black while an image loads or when the URI is
 * empty, cache in memory and on disk, and follow EXIF orientation. On low memory it clears both
 * loader caches and passes the event on to Glide.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class PhotoFrameApp extends Application{
    private ImageLoader imageLoader;
    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        // Must follow initImageLoader; the loader has to be initialized before its caches can be
        // used.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps a single decoded size per image URI in memory, not one per target view size.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50Mb
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.defaultDisplayImageOptions(getDisplayOption());
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(config.build());
    }
    private DisplayImageOptions getDisplayOption(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.black)
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
        return options;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        imageLoader.clearMemoryCache();
        Glide.with(this).onLowMemory();
        imageLoader.clearDiskCache();
    }
}
