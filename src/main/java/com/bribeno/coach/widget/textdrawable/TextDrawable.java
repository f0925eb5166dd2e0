package com.bribeno.coach.widget.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A filled circle or rounded rectangle with a short text centred on it, e.g. a numbered badge.
 * Built through builder(): beginConfig, the size and text settings, endConfig, then a build call.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;
    private final int mFontSize;

    private TextDrawable(Builder builder, Shape shape, String text, int color) {
        super(shape);
        getPaint().setColor(color);
        setIntrinsicWidth(builder.width);
        setIntrinsicHeight(builder.height);
        mText = text;
        mFontSize = builder.fontSize;
        mTextPaint.setColor(builder.textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Without a font size the text takes half the shorter side.
        int fontSize = mFontSize > 0 ? mFontSize : Math.min(r.width(), r.height()) / 2;
        mTextPaint.setTextSize(fontSize);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, r.exactCenterX(), r.exactCenterY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    public interface IShapeBuilder {
        TextDrawable buildRound(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    /**
     * Size and text settings; width and height of -1 (the default) leave the drawable to its
     * bounds. The text is white unless set.
     */
    public static class Builder implements IShapeBuilder {
        private int width = -1;
        private int height = -1;
        private int textColor = Color.WHITE;
        private int fontSize = -1;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, new OvalShape(), text, color);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            return new TextDrawable(this, new RoundRectShape(radii, null, null), text, color);
        }
    }
}
