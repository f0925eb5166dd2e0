/*
 * Base for the app's activities: it wraps each subclass layout from getLayoutId inside the shared
 * activity_base frame with its title bar hidden, then calls the subclass's init. Each activity is
 * registered with ActivityStack from onCreate until onDestroy, and resume and pause are reported
 * to Umeng analytics. Subclasses call setContentView(title, showBack) to reveal the title bar and
 * colour the status bar. They call addDisposable to tie RxJava subscriptions to the activity, and
 * onDestroy clears them.
 */
package com.bribeno.coach.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.bribeno.coach.R;
import com.bribeno.coach.manage.ActivityStack;
import com.bribeno.coach.ui.me.CancelSuccessActivity;
import com.bribeno.coach.utils.StatusBarUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {
    private Context context;
    private LinearLayout layout_base;
    private RelativeLayout layout_top;
    private LinearLayout lay_framework;
    private LinearLayout layout_back;
    private ImageView image_back;
    private int statusColor = 0;
    public CompositeDisposable mCompositeDisposable;//统一管理，防止内存泄漏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        context=this;
        StatusBarUtil.setTranslucentStatus(this);
        // The base frame has to be set before any findViewById below, and ARouter injection runs
        // before init, so routed fields are already filled when the subclass starts.
        setContentView(R.layout.activity_base);

        ARouter.getInstance().inject(this);
        layout_base = findViewById(R.id.layout_base);
        // Starts without fitting system windows, so content draws under the translucent status bar
        // until setContentView(title, ...) turns fitting back on.
        layout_base.setFitsSystemWindows(false);
        // initView must find layout_top before setBarStatus hides it, and both run before init, so
        // the subclass layout already exists when init runs.
        initView();
        setBarStatus();
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected void setBarStatus() {
        layout_top.setVisibility(View.GONE);
        //view和布局合并
        View view = LayoutInflater.from(context).inflate(getLayoutId(),null);
        lay_framework = findViewById(R.id.layout_framework);
        lay_framework.addView(view,new LinearLayout.LayoutParams(-1,-1));
    }

    public void setTopTitleColor(int color) {
        layout_top.setBackgroundColor(getResources().getColor(color));
    }

    private void initView() {
        layout_top = findViewById(R.id.layout_top_titile);
        layout_back = findViewById(R.id.layout_back);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 注销成功页不响应返回
                if (BaseActivity.this instanceof CancelSuccessActivity){

                }else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusColor(int color) {
        // Holds a colour resource id that only setContentView(title, ...) reads; 0 means none was
        // chosen and selects bg_view, so call this before that method.
        statusColor = color;
    }

    /**
     * 设置是否显示左上角返回键，标题
     *
     * @param isShowLeftButton 是否显示左上角返回按钮
     */
    public void setContentView(String title, boolean isShowLeftButton) {

        if (statusColor == 0) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_view)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(statusColor)
                    .init();
        }
        //定位到界面正常位置
        layout_base.setFitsSystemWindows(true);
        // When this is false the title bar keeps the GONE state set in setBarStatus, but the title
        // text is still set.
        if (isShowLeftButton) {
            layout_top.setVisibility(View.VISIBLE);
            StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 添加订阅
     */
    public void addDisposable(Disposable... disposables) {
        // Created on the first add, so clearDisposable does nothing if nothing was ever added.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.addAll(disposables);
    }

    /**
     * 移除所有订阅
     */
    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes every held subscription but leaves the container usable, so
            // addDisposable still works afterwards.
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);//移除Activity
        clearDisposable();
    }

    @Override
    public Resources getResources() {
        // Every resource lookup, dimensions included, is scaled so that the screen width counts as
        // 375 design units.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 375);
    }
        @Override
        protected void onResume() {
            MobclickAgent.onResume(this);
            super.onResume();
        }
        @Override
        protected void onPause() {
            MobclickAgent.onPause(this);
            super.onPause();
        }
}
