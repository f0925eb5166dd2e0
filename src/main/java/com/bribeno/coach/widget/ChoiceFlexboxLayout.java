package com.bribeno.coach.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bribeno.coach.R;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of choice chips, one per item, with at most one chosen. Tapping an unchosen chip
 * chooses it; tapping the chosen one clears the choice.
 */
public class ChoiceFlexboxLayout<T extends ChoiceFlexboxLayout.ChoiceItem> extends FlexboxLayout {

    private final List<T> mData = new ArrayList<>();
    private T mSelected;

    public ChoiceFlexboxLayout(Context context) {
        super(context);
        setFlexWrap(FlexWrap.WRAP);
    }

    public ChoiceFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public ChoiceFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * Replaces the chips with one per item and clears the choice.
     */
    public void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        mSelected = null;
        removeAllViews();
        int padH = dp(12);
        int padV = dp(5);
        int margin = dp(5);
        for (final T item : mData) {
            TextView chip = new TextView(getContext());
            chip.setText(item.getName());
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(padH, padV, padH, padV);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = mSelected == item ? null : item;
                    refresh();
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(chip, params);
        }
        refresh();
    }

    /**
     * Chooses item, which must be one of list (the list given to setData); an item not in it
     * clears the choice.
     */
    public void singleChoice(T item, List<T> list) {
        int index = list.indexOf(item);
        mSelected = index < 0 ? null : list.get(index);
        refresh();
    }

    /**
     * The id of the chosen item, or "" when nothing is chosen.
     */
    public String getSelectedValue() {
        return mSelected == null ? "" : mSelected.getId();
    }

    private void refresh() {
        int theme = ContextCompat.getColor(getContext(), R.color.theme);
        for (int i = 0; i < getChildCount() && i < mData.size(); i++) {
            TextView chip = (TextView) getChildAt(i);
            boolean selected = mData.get(i) == mSelected;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(14));
            if (selected) {
                bg.setColor(Color.WHITE);
                bg.setStroke(dp(1), theme);
                chip.setTextColor(theme);
            } else {
                bg.setColor(Color.parseColor("#F5F5F5"));
                bg.setStroke(dp(1), Color.parseColor("#F5F5F5"));
                chip.setTextColor(Color.parseColor("#666666"));
            }
            chip.setBackground(bg);
            chip.setSelected(selected);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * What an item must supply: the text shown on its chip and the id reported when it is chosen.
     */
    public interface ChoiceItem {
        String getName();

        String getId();
    }
}
