/*
 * Matisse filter that rejects any image item whose size in bytes exceeds the limit given to the
 * constructor. It returns an IncapableCause showing the limit in megabytes, or null to accept.
 */
package com.bribeno.coach.utils.matisse;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Rejects pictures larger than maxSize bytes.
 */
public class SizeFilter extends Filter {

    private final int maxSize;

    public SizeFilter(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofImage();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        // An item of exactly maxSize bytes passes; only a strictly larger size is rejected.
        if (item.size > maxSize) {
            return new IncapableCause("图片大小不能超过" + maxSize / (Filter.K * Filter.K) + "M");
        }
        return null;
    }
}
