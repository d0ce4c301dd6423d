package com.dalvavel.map.utils;

import android.content.Context;

import com.dalvavel.map.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One shared Universal Image Loader, set up on first use, and the display options of list rows.
 */
public class ImageLoaderCompat {
    private static DisplayImageOptions options;

    public static ImageLoader getInstance(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /**
     * Cached in memory and on disk; the placeholder shows while loading and when an image fails.
     */
    public static DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.nearby008)
                    .showImageForEmptyUri(R.drawable.nearby008)
                    .showImageOnFail(R.drawable.nearby008)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
