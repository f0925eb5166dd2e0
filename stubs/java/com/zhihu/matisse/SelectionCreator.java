// Stand-in for Matisse SelectionCreator: collects the pick options and starts MatisseActivity for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse mMatisse;
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
    }

    /** Offers the camera next to the gallery; shots go where captureStrategy says. */
    public SelectionCreator capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Any value is stored here, values below one included, while Matisse throws
     * IllegalArgumentException for a value under one.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * A null filter goes into the list here; Matisse throws IllegalArgumentException for it.
     */
    public SelectionCreator addFilter(Filter filter) {
        mSelectionSpec.filters.add(filter);
        return this;
    }

    /** A single picked image is cropped (with cropOptions) into cropUri before it is returned. */
    public SelectionCreator crop(boolean crop) {
        mSelectionSpec.crop = crop;
        return this;
    }

    public SelectionCreator cropOptions(UCrop.Options options) {
        mSelectionSpec.cropOptions = options;
        return this;
    }

    public SelectionCreator cropUri(Uri uri) {
        mSelectionSpec.cropUri = uri;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        mSelectionSpec.onSelectedListener = listener;
        return this;
    }

    // The following configure the original grid screen, which this stand-in does not show.
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        return this;
    }

    /**
     * Matisse starts the picker from its fragment when one was given, and starts nothing when the
     * activity is gone; this stub always starts it from the activity.
     */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
