/*
 * Extends SpannableStringBuilder with chainable append calls that attach spans only to the text
 * they add. Those spans use the flag field, which starts as SPAN_EXCLUSIVE_EXCLUSIVE and, after
 * setFlag, applies to spans set from then on. findAndSpan styles each occurrence of a key, and the
 * static spanText helpers style a whole CharSequence without a builder.
 */
package com.bribeno.coach.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class Spanny extends SpannableStringBuilder {

    private int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny(CharSequence text, Object what) {
        super(text);
        setSpan(what, 0, text.length());
    }

    /**
     * With a single span argument Java picks the non-varargs constructor above. This constructor
     * applies every given span to the whole text.
     */
    public Spanny(CharSequence text, Object... whats) {
        super(text);
        for (Object what : whats) {
            setSpan(what, 0, length());
        }

    }

    /**
     * 拼接样式
     * @param text
     * @param whats
     * @return
     */
    public Spanny append(CharSequence text, Object... whats) {
        append(text);

        for (Object what : whats) {
            // After the append the new text sits at the end, so each span starts at length minus
            // its length: "ab" plus "cd" spans 2 to 4.
            setSpan(what, length() - text.length(), length());
        }
        return this;
    }

    /**
     * 拼接样式
     * @param text
     * @param what
     * @return
     */
    public Spanny append(CharSequence text, Object what) {
        append(text);
        setSpan(what, length() - text.length(), length());
        return this;
    }

    /**
     * 拼接图片
     * @param image
     * @param what
     * @return
     */
    public Spanny append(CharSequence image, ImageSpan what) {
        // A dot is put in front of the text and the ImageSpan covers only that dot. Appending
        // "abc" to an empty builder adds ".abc" with a span from 0 to 1, so "abc" stays visible
        // after the image. When the span's static type is ImageSpan, this overload wins over the
        // Object one.
        String imageKey = "." + image;
        append(imageKey);
        setSpan(what, length() - imageKey.length(), length() - imageKey.length() + 1);
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }



    @Deprecated
    public Spanny appendText(CharSequence text) {
        append(text);
        return this;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, flag);
    }

    /**
     * 根据关键字设置样式
     * @param span
     */
    public Spanny findAndSpan(CharSequence key,GetSpan span) {
        // Without this return an empty key would match at the same index each pass and lastIndex
        // would never advance, so the loop would never end.
        if (key.length() == 0) {
            return this;
        }
        int lastIndex = 0;
        while (lastIndex != -1) {
            // Each pass searches the current text and resumes after the previous match, so matches
            // never overlap: key "aa" in "aaa" matches once, at 0.
            lastIndex = toString().indexOf(key.toString(), lastIndex);
            if (lastIndex != -1) {
                // GetSpan supplies a fresh span for each match, because setting the same span
                // object again moves it instead of adding a second one.
                setSpan(span.getSpan(), lastIndex, key.length() + lastIndex);
                lastIndex += key.length();
            }
        }
        return this;
    }

    public static SpannableString spanText(CharSequence text, Object... whats) {
        SpannableString ss = new SpannableString(text);
        for (Object what : whats) {

            // The static helpers always use SPAN_EXCLUSIVE_EXCLUSIVE, since there is no instance
            // flag here.
            ss.setSpan(what, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    public static SpannableString spanText(CharSequence text, Object what) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(what, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public interface GetSpan{
        Object getSpan();
    }
}
