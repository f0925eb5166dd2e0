/*
 * Turns one ImageConfigImpl into a single Glide request. Each non-zero image resource is added to
 * the request options, then the url is loaded into the config's view with those options, tied to
 * the given context.
 */
package com.bribeno.coach.widget.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads with Glide, applying the config's placeholder, error and fallback images when given.
 */
public class GlideImageLoaderStrategy implements ImageLoader.ImageLoaderStrategy {

    @Override
    public void loadImage(Context context, ImageConfigImpl config) {
        RequestOptions options = new RequestOptions();
        // 0 is the builder's default, meaning no image was set.
        if (config.getPlaceholder() != 0) {
            options = options.placeholder(config.getPlaceholder());
        }
        if (config.getErrorPic() != 0) {
            options = options.error(config.getErrorPic());
        }
        if (config.getFallback() != 0) {
            options = options.fallback(config.getFallback());
        }
        Glide.with(context)
                .load(config.getUrl())
                .apply(options)
                .into(config.getImageView());
    }
}
