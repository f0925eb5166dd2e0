/*
 * Builds a paged picture viewer inside a Dialog. A ViewPager adapter creates one ImageView per url
 * in pics, loads it with Glide, and removes it when the pager drops the page. A page-change
 * listener keeps the counter label in step with the pager. The constructor sets the starting page
 * and its label before attaching the inflated view as the dialog's content.
 */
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
 * Full-screen viewer that pages through pics, starting at position, with a "current/total" label.
 * Tapping a picture closes it.
 */
public class LoopPicsDialog extends Dialog {

    public LoopPicsDialog(Context context, List<String> pics, int position) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loop_pics, null);
        ViewPager vpPics = view.findViewById(R.id.vpPics);
        TextView tvIndex = view.findViewById(R.id.tvIndex);

        vpPics.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The key object for each page is the ImageView that instantiateItem returns, so
                // an identity comparison matches a page to its view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dismiss());
                // Glide is bound to the container's context, so each request follows that
                // context's lifecycle. The view is added with MATCH_PARENT in both directions, so
                // FIT_CENTER scales the picture to the whole page.
                Glide.with(container.getContext()).load(pics.get(index)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                // The object is the ImageView returned by instantiateItem, so the cast always
                // holds, and removing it keeps only nearby pages in the container.
                container.removeView((View) object);
            }
        });
        vpPics.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Pages are zero-based, so the label adds one: the third of eight pictures reads
                // 3/8.
                tvIndex.setText((index + 1) + "/" + pics.size());
            }
        });
        // Passing false skips the scroll animation, so the viewer opens directly on the requested
        // picture.
        vpPics.setCurrentItem(position, false);
        // The listener does not fire for the starting page, so its label is set here.
        tvIndex.setText((position + 1) + "/" + pics.size());
        super.setContentView(view);
    }
}
