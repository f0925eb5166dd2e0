/*
 * A GridView that measures to the full height of all its rows instead of scrolling, so it can sit
 * inside another scrolling container.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView{

      public MyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
      }

      public MyGridView(Context context) {
            super(context);
      }

      public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
      }
      @Override
      public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
            // bits. AT_MOST with this large bound lets the grid report its whole content height.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
      }

}
