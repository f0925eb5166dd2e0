/*
 * A uCrop screen with an extra panel: after the library builds its layout, activity_my_ucrop is
 * inflated and placed inside ucrop_photobox, below the crop view and aligned to the right.
 * Pressing back sets UploadHeadActivity.CROP_RESULT to 2 and closes this screen, which makes
 * UploadHeadActivity close itself in onStart.
 */
package com.bribeno.coach.ui.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bribeno.coach.R;
import com.yalantis.ucrop.UCropActivity;

public class MyUcropActivity extends UCropActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // super must run first so that ucrop_photobox exists for the lookup below.
            super.onCreate(savedInstanceState);
            View root = LayoutInflater.from(this).inflate(R.layout.activity_my_ucrop, null, false);
            LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.lin_img);
            RelativeLayout.LayoutParams pam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pam.addRule(RelativeLayout.BELOW, R.id.ucrop);
            pam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ucrop_photobox);
            relativeLayout.addView(root, pam);
            root.findViewById(R.id.txtCancel).setOnClickListener(this);
            root.findViewById(R.id.txtUse).setOnClickListener(this);
        } catch (Exception ignored) {

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // UploadHeadActivity.onStart tests for 2 and finishes itself, so backing out here
            // closes both screens.
            UploadHeadActivity.CROP_RESULT = 2;
            finish();
        }
        return false;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txtCancel:
            case R.id.txtUse:
                break;
        }
    }
}
