package com.bribeno.coach.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageDispose {

    /**
     * Decodes image bytes, with opts if given. Returns null for null bytes or undecodable data.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes == null) return null;
        if (opts != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
