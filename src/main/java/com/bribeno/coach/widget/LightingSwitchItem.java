/*
 * Renders one numbered lighting option as a tile that slides between a raised "playing" state and
 * a lowered numbered state. A list binds it through fillValue, which stores the index and
 * LightingInfo and then picks showUpAnimation or closeMenu from the info's selected flag. Each
 * path writes the row's offset back into the LightingInfo, so a later bind with the same object
 * only animates when the stored offset differs from the target. A click anywhere on the view
 * reports the last bound info and index to the registered listener.
 */
package com.bribeno.coach.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.bean.LightingInfo;

public class LightingSwitchItem extends FrameLayout {
      private FrameLayout mRootView;
      private ImageView mIvIcon;
      private TextView mTvNum;
      private TextView mTvPlay;
      /**
       * Index from the last fillValue call; closeMenu shows it one-based and clicks report it.
       * Until fillValue runs it is 0 and lightingInfo is null.
       */
      private int postion;
      /**
       * Lowered offset in pixels, read from the dp_25 dimension; the raised position is 0.
       */
      private int distance;
      private LightingInfo lightingInfo;
      public LightingSwitchItem(Context context) {
            super(context);
            init(context);
      }

      public LightingSwitchItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
      }

      public LightingSwitchItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
      }


      private void init(Context context) {
            View.inflate(context, R.layout.item_lighting_switch,this);
            mRootView=(FrameLayout)findViewById(R.id.rootView);
            mIvIcon=(ImageView)findViewById(R.id.ivIcon);
            mTvNum=(TextView) findViewById(R.id.tvNum);
            mTvPlay=(TextView) findViewById(R.id.tvPlay);
            setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        if(mOnItemClickListener!=null){
                              mOnItemClickListener.onItemClick(lightingInfo,postion);
                        }
                  }
            });
            distance=getResources().getDimensionPixelOffset(R.dimen.dp_25);
      }


      public void fillValue(int postion, LightingInfo lightingInfo) {
            this.postion=postion;
            this.lightingInfo=lightingInfo;
            if(lightingInfo.isSelected()){
                  showUpAnimation(lightingInfo);
            }else{
                  closeMenu(lightingInfo);
            }
      }

      private void showUpAnimation(LightingInfo lightingInfo) {
            mTvPlay.setText("播放中");
            mTvNum.setVisibility(GONE);
            mIvIcon.setImageResource(R.mipmap.icon_pause);
            // A stored offset of 0 means the row is already raised, so it is placed without
            // animation. With a stored offset equal to distance, it records 0 and animates from
            // distance up to 0.
            if(lightingInfo.getTranslationY()==0){
                  mRootView.setTranslationY(0f);
                  return;
            }
            lightingInfo.setTranslationY(0);
            ObjectAnimator.ofFloat(mRootView, "translationY",distance,0f).start();
      }

      public void closeMenu(LightingInfo lightingInfo) {
            mTvPlay.setText(null);
            mTvNum.setVisibility(VISIBLE);
            // With postion 0 this shows 1.
            mTvNum.setText(String.valueOf(postion+1));
            mIvIcon.setImageResource(R.mipmap.icon_lighting_switch_bg);
            // Already collapsed: place the row without animating.
            if(lightingInfo.getTranslationY()==distance){
                  mRootView.setTranslationY(distance);
                  return;
            }
            // The offset is recorded before the animation starts, so a rebind with the same info
            // during the animation jumps straight to distance.
            lightingInfo.setTranslationY(distance);
            ObjectAnimator.ofFloat(mRootView, "translationY",0,distance).start();
      }

      public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
      }

      private OnItemClickListener mOnItemClickListener;

      public interface OnItemClickListener {
            void onItemClick(LightingInfo lightingInfo,int postion);
      }
}
