// Stand-in for GifView (com.cunoraz.gifview): plays a GIF resource, decoded with Glide, with play/pause.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The GIF comes from the app attribute "gif" (a reference, looked up by name in the app package).
 */
public class GifView extends ImageView {

    private int gifResId;
    private boolean paused;
    private boolean requested;
    private GifDrawable gif;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int attrId = context.getResources().getIdentifier("gif", "attr", context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{attrId});
            gifResId = ta.getResourceId(0, 0);
            ta.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!requested && gifResId != 0) {
            requested = true;
            // Loads only once for each view, on its first attach. The library's GifView is instead
            // a plain View that decodes the resource with android.graphics.Movie and draws each
            // frame itself.
            Glide.with(this).asGif().load(gifResId).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    gif = resource;
                    setImageDrawable(resource);
                    if (!paused) resource.start();
                    return true;
                }
            }).into(this);
        }
    }

    public void play() {
        paused = false;
        if (gif != null && !gif.isRunning()) gif.start();
    }

    public void pause() {
        paused = true;
        if (gif != null) gif.stop();
    }
}
