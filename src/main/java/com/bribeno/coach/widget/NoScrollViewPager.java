/*
 * A ViewPager with swiping turned off. noScroll starts true and no shown code changes it, so touch
 * events pass on to child views and pages change only from code.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager{
      /**
       * When false, both touch methods defer to ViewPager and normal swiping works again.
       */
      private boolean noScroll = true;

      public NoScrollViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
      }

      /* 禁止滑动时不消费触摸事件，页面不会跟随手势切换 */
      @Override
      public boolean onTouchEvent(MotionEvent ev) {
            if (noScroll)
                  return false;
            else
                  return super.onTouchEvent(ev);
      }

      /* 通过在拦截事件方法中返回 false 去允许事件继续向子 view 传递*/
      @Override
      public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (noScroll)
                  return false;
            else
                  return super.onInterceptTouchEvent(ev);
      }
}
