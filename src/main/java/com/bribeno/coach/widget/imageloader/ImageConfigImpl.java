/*
 * Holds one image request as fixed values. The Builder collects fields through chained setters,
 * and build copies them into a new config. GlideImageLoaderStrategy reads the config through the
 * getters. Because build copies, a builder can be changed and built again without affecting
 * configs already made.
 */
package com.bribeno.coach.widget.imageloader;

import android.widget.ImageView;

/**
 * What to load and where: the url, the target view and the images shown while loading
 * (placeholder), on failure (errorPic) and for a null url (fallback). 0 means none.
 */
public class ImageConfigImpl {

    private final String url;
    private final ImageView imageView;
    private final int placeholder;
    private final int errorPic;
    private final int fallback;

    private ImageConfigImpl(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
        this.fallback = builder.fallback;
    }

    /**
     * This is the only way to get a Builder, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }

    public int getFallback() {
        return fallback;
    }

    public static final class Builder {
        /**
         * url and imageView stay null unless set; build passes them on as they are.
         */
        private String url;
        private ImageView imageView;
        /**
         * Resource ids start at 0, which GlideImageLoaderStrategy treats as no image.
         */
        private int placeholder;
        private int errorPic;
        private int fallback;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder fallback(int fallback) {
            this.fallback = fallback;
            return this;
        }

        /**
         * Each call returns a separate config holding the builder's current values.
         */
        public ImageConfigImpl build() {
            return new ImageConfigImpl(this);
        }
    }
}
