package com.bribeno.coach.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribeno.coach.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows the photos at full size over a dark screen, opening on index; swipe to move between them,
 * tap to close. The label shows "current/total".
 */
public class LargerPicDialog extends Dialog {

    public LargerPicDialog(Context context, List<String> pics, int index) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_larger_pic, null);
        ViewPager vpPic = view.findViewById(R.id.vpPic);
        TextView tvPosition = view.findViewById(R.id.tvPosition);

        vpPic.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dismiss());
                Glide.with(container.getContext()).load(pics.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vpPic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvPosition.setText((position + 1) + "/" + pics.size());
            }
        });
        vpPic.setCurrentItem(index, false);
        tvPosition.setText((index + 1) + "/" + pics.size());
        super.setContentView(view);
    }
}
