/*
 * An EditText limited to six numeric digits that draws its own look. onDraw paints six bordered
 * boxes side by side, with a filled dot in each box already typed. onTextChanged redraws on every
 * change and calls the listener once the sixth digit is entered. The listener is optional and may
 * be null.
 */
package com.bribeno.coach.ui.money.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit payment password field drawn as six boxes with a dot per entered digit. When the
 * sixth digit is typed the whole password goes to the OnCompleteListener.
 */
public class CustomPasswordInputView extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnCompleteListener mOnCompleteListener;

    public CustomPasswordInputView(Context context) {
        this(context, null);
    }

    public CustomPasswordInputView(Context context, AttributeSet attrs) {
        // The two shorter constructors pass editTextStyle, so the field keeps the platform's
        // EditText defaults.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomPasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is one density-independent pixel wide, for example 3 px on a density-3
        // screen.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setColor(Color.parseColor("#333333"));
        // The default background, cursor and long-press text actions are removed, since the boxes
        // replace the usual look.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six characters, so the length never exceeds the number
        // of boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires only on the change that reaches six digits, not on later redraws.
        if (text.length() == PASSWORD_LENGTH && lengthAfter > 0 && mOnCompleteListener != null) {
            mOnCompleteListener.onComplete(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the boxes and one dot per digit.
        float half = mBorderPaint.getStrokeWidth() / 2;
        // Each box is a sixth of the width. For a 600×90 px view, boxes are 100 px wide and dots
        // have radius min(100, 90)/8 = 11.25 px, centred at x 50, 150 and so on.
        float boxWidth = (float) getWidth() / PASSWORD_LENGTH;
        float height = getHeight();
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            float left = i * boxWidth;
            // Boxes are inset by half the stroke width so that each border line falls fully inside
            // its box.
            mRect.set(left + half, half, left + boxWidth - half, height - half);
            canvas.drawRect(mRect, mBorderPaint);
            if (i < length) {
                canvas.drawCircle(left + boxWidth / 2, height / 2, Math.min(boxWidth, height) / 8, mDotPaint);
            }
        }
    }

    public interface OnCompleteListener {
        void onComplete(String password);
    }
}
