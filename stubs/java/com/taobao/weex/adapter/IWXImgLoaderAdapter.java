// Stand-in for the Weex SDK's image loader adapter interface.
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
