/*
 * One slot in a picture picker, shown either as an add button or as a loaded image with a delete
 * icon. Clicks on the add area and on the icon are routed through onClick to the listener's addPic
 * and deletePic, and are ignored when no listener is set. The owner switches between states with
 * showAddIcon, showPic and the two delete-visibility methods. Each of these sets all three child
 * views at once.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bribeno.coach.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class PicView extends FrameLayout implements View.OnClickListener {

    private FrameLayout viewAddPic;
    private QMUIRadiusImageView viewImage;
    private ImageView viewSelectPic;
    public boolean isDelete = false;
    private PicViewListener mPicViewListener;

    public PicView(Context context) {
        super(context);
        initView(context);
    }

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_feedback_pic, this, true);
        viewAddPic = (FrameLayout) findViewById(R.id.view_add_pic);
        viewImage = (QMUIRadiusImageView) findViewById(R.id.view_image);
        viewSelectPic = (ImageView) findViewById(R.id.view_select_pic);
        viewAddPic.setOnClickListener(this);
        viewSelectPic.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_add_pic:
                if (mPicViewListener != null) {
                    mPicViewListener.addPic();
                }
                break;
            case R.id.view_select_pic:
                if (mPicViewListener != null) {
                    mPicViewListener.deletePic();
                }
                break;
        }
    }

    /**
     * Keeps the image and makes the delete icon visible. This matches showPic's visibility without
     * loading anything.
     */
    public void hideDelete() {
        viewAddPic.setVisibility(GONE);
        viewImage.setVisibility(VISIBLE);
        viewSelectPic.setVisibility(VISIBLE);
    }

    /**
     * Keeps the image but hides the delete icon, so the slot can no longer trigger deletePic.
     */
    public void showDelete() {
        viewAddPic.setVisibility(GONE);
        viewImage.setVisibility(VISIBLE);
        viewSelectPic.setVisibility(GONE);
    }

    public void showAddIcon() {
        viewAddPic.setVisibility(VISIBLE);
        viewImage.setVisibility(GONE);
        viewSelectPic.setVisibility(GONE);
    }

    public void showPic(String path) {
        viewAddPic.setVisibility(GONE);
        viewImage.setVisibility(VISIBLE);
        viewSelectPic.setVisibility(VISIBLE);
        // Glide loads the path asynchronously into the image view, bound to this view's context.
        Glide.with(getContext()).load(path).into(viewImage);
    }

    public void setPicViewListener(PicViewListener picViewListener) {
        mPicViewListener = picViewListener;
    }

    public interface PicViewListener {
        void addPic();
        void deletePic();
        void clickPic();
    }
}
