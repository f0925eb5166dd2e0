package com.bribeno.coach.widget.imageloader;

import android.content.Context;

/**
 * Single entry point for loading images into views. The work is done by the strategy set once at
 * start-up (App sets the Glide one).
 */
public class ImageLoader {

    private static volatile ImageLoader sInstance;
    private ImageLoaderStrategy mStrategy;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    public void setLoadImgStrategy(ImageLoaderStrategy strategy) {
        mStrategy = strategy;
    }

    /**
     * Does nothing until a strategy is set.
     */
    public void loadImage(Context context, ImageConfigImpl config) {
        if (mStrategy != null) {
            mStrategy.loadImage(context, config);
        }
    }

    /**
     * How images are actually fetched and shown.
     */
    public interface ImageLoaderStrategy {
        void loadImage(Context context, ImageConfigImpl config);
    }
}
