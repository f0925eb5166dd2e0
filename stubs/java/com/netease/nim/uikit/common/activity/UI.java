// Stand-in for the NetEase IM UIKit base activity.
package com.netease.nim.uikit.common.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class UI extends AppCompatActivity {
    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }
}
