/*
 * Launch screen that shows the app version and then sends the user on at once. goToNext opens the
 * tutorial on first use or MainActivity afterwards, and always finishes this screen. A countdown
 * built on a ValueAnimator and a DonutProgress ring is also defined. startCountDown starts it, and
 * it calls goToNext when it ends without being cancelled.
 */
package com.bribeno.coach.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.utils.PackageUtils;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.DonutProgress;

public class SplashActivity extends AppCompatActivity {

    private static final String sFileName = "advert.jpg";
    private static final long sLogoTime = 1;

    /**
     * Set true in onPause and false in onResume.
     */
    private boolean mIsPause;
    /**
     * Countdown length in whole seconds. startCountDown replaces any value of zero or less with 3.
     */
    private int mAdTime = 1;
    private DonutProgress mDonutProgress;
    /**
     * onAnimationEnd also fires after a cancel, so this flag is what keeps a cancelled countdown
     * from navigating.
     */
    private boolean mCancel;
    private ValueAnimator mValueAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            //应用已在运行时被带到前台，直接结束此页面
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
            // The static MeFragment.resultUri is reset to an empty string on every fresh launch.
            MeFragment.resultUri = "";
            setContentView(R.layout.activity_splash);
            mDonutProgress = findViewById(R.id.donutProgress);
            TextView tvVersion = findViewById(R.id.tvVersion);

            //显示版本号
            tvVersion.setText(PackageUtils.getVersionName(UiUtils.getContext()));
            // Navigation happens right away in onCreate, so the version text is only briefly
            // visible.
            goToNext();

        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
    }

    public void startCountDown() {
        if (mAdTime <= 0) {
            mAdTime = 3;
        }
        mDonutProgress.setMax(mAdTime);

        // The value runs linearly from mAdTime down to 0 over mAdTime seconds. For example,
        // mAdTime 1 lasts 1000 ms.
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(mAdTime, 0);
        objectAnimator.setDuration(mAdTime * 1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentPlayTime = (float) animation.getAnimatedValue();
                // The label rounds up and the ring fills as the value drops. With mAdTime 1 and a
                // value of 0.4, the text is "1" and the progress is 0.6 of a max of 1.
                mDonutProgress.setText("" + (int) Math.ceil(currentPlayTime));
                mDonutProgress.setProgress(mAdTime - currentPlayTime);
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mCancel) {
                    goToNext();
                }
            }
        });
        // The running animator is kept in a field so it can be reached after start.
        mValueAnimator = objectAnimator;
        objectAnimator.start();
    }


    protected void goToNext() {

        // 用来判断此次是否是首次安装启动
        boolean flag = SpUtils.getBoolean(SplashActivity.this, "isguided", false);
        // 读取是否保存密码（结果未使用）
        SpUtils.getBoolean(SplashActivity.this, "savepwd", false);

        if (flag) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // A non-empty stored "PASS" sets getuserinfo to true, and "auto" is always passed as
            // false.
            String code = SpUtils.getString(SplashActivity.this, "PASS", "");
            boolean isexists = false;
            if (!code.isEmpty()) {
                isexists = true;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto", false);
            bundle.putBoolean("getuserinfo",isexists);
            intent.putExtras(bundle);
            startActivity(intent);
            // The splash is finished on both paths, so Back from the next screen does not return
            // here.
            finish();
        } else {
            Intent login2 = new Intent(SplashActivity.this, TutorialActivity.class);
            startActivity(login2);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
