package com.bribeno.coach.weex.commons.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Loads the images of Weex pages into their views. Loading is done by Glide.
 */
public class PicassoImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
