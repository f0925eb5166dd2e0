/*
 * Frames each screen in a shared layout with a back bar, title text and content area, and gives
 * subclasses dialog, wait-indicator, toast and network-check helpers. onCreate must run first,
 * since it sets the frame layout and the context field that the helpers use. Subclasses then call
 * setContentView(int, String) to place their own layout in the frame, and register Rx
 * subscriptions through addDisposable so that onDestroy disposes them.
 */
package sg.zalnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import sg.zalnenex.util.KCYYMessageBox;
import sg.zalnenex.util.ProgressMessage;
import com.bribeno.coach.utils.StatusBarUtil;

import com.bribeno.coach.R;

/**
 * 各Activity基类
 */
public class TopBaseActivity extends Activity {
    public KCYYMessageBox mb;//弹出框
    private LinearLayout lay_framework;//内容布局
    private ProgressMessage pm;//加载框

    public static Handler base_handler;

    private LinearLayout layout_back;
    public Context context;
    public SharedPreferences preferences;
    private String preferencesFileName = "CS_Coach_Pad";
    private LinearLayout linear_img;
    public CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle arg0) {
        // Called before any content is set, as Android requires for window feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        StatusBarUtil.setStatusBarMode(this, true, R.color.view_bg);

        this.setContentView(R.layout.top_other_layout);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(goBackClick);

        // These preferences use their own file, separate from the examRoom_config_user file that
        // subclasses read for the token.
        preferences = getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE);
        // The helpers below read this field, so they work only after onCreate has run.
        this.context = TopBaseActivity.this;
    }

    //返回单击事件
    private View.OnClickListener goBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every back press marks NewExamRoomOrder for refresh with 3 before closing, whichever
            // screen is showing.
            NewExamRoomOrder.RefreshData = 3;
            finish();
        }
    };

    public void SetText(String str) {
        TextView txv = (TextView) findViewById(R.id.titleText);

        txv.setText(str);
    }

    public void addDisposable(Disposable... disposables) {
        // Created lazily on first use; onDestroy disposes everything added here.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.addAll(disposables);
    }

    /**
     * 显示消息
     */
    public void Toast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置内容布局
     */
    public void setContentView(int layouid, String title) {
        // Any failure, such as the frame or title view not being found, is only printed, leaving
        // the screen without the content.
        try {
            // Inflated with a null parent, so the root's own layout attributes are dropped and the
            // MATCH_PARENT params given to addView apply instead.
            View view = LayoutInflater.from(context).inflate(layouid, null);


            lay_framework = (LinearLayout) findViewById(R.id.lay_framework);
            lay_framework.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            final TextView view1 = (TextView) findViewById(R.id.titleText);


            view1.setText(title);

        } catch (Exception e) {
            e.getMessage();
            System.out.println(e.getMessage());
        }

    }

    /**
     * 网络连接检测
     */
    public boolean goodNet() {
        // Returns false when there is no active network, when it is unavailable, or when the
        // lookup throws.
        boolean goodNet = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                goodNet = true;
            }
        } catch (Exception ex) {
        }
        return goodNet;
    }

    /**
     * 是否显示弹出框
     * 确认后跳到onClickListener方法中
     */
    public void ShowDialog(String title, String text,
                           String onClickListenerName, String onClickListenerName_no,
                           View.OnClickListener onClickListener,
                           View.OnClickListener onClickListener_no) {

        // Each ShowDialog variant creates a new box and stores it in mb, so CloseDialog closes
        // only the most recent one.
        mb = new KCYYMessageBox(context);
        mb.initUI(title, text, onClickListenerName, onClickListenerName_no);
        // 设置开始监听
        mb.setOnClickListener(onClickListener);
        mb.setOnClickListener_no(onClickListener_no);
        // 显示对话框
        mb.showDialog();
    }

    /**
     * 是否显示弹出框
     * 确认后跳到onClickListener方法中
     */
    public void ShowDialog(String title, String text,
                           String onClickListenerName, String onClickListenerName_no,
                           View.OnClickListener onClickListener) {

        mb = new KCYYMessageBox(context);
        mb.initUI(title, text, onClickListenerName, onClickListenerName_no);
        // 设置开始监听
        mb.setOnClickListener(onClickListener);
        // 显示对话框
        mb.showDialog();
    }


    /**
     * 是否显示弹出框
     * 确认后跳到onClickListener方法中
     */
    public void ShowDialog(String title, String text,
                           View.OnClickListener onClickListener,
                           View.OnClickListener onClickListener_no) {

        mb = new KCYYMessageBox(context);
        // This variant uses fixed confirm and cancel labels.
        mb.initUI(title, text, "确定", "取消");
        // 设置开始监听
        mb.setOnClickListener(onClickListener);
        mb.setOnClickListener_no(onClickListener_no);
        // 显示对话框
        mb.showDialog();
    }

    public void CloseDialog() {
        if (mb != null) {
            mb.closeDialog();
        }
    }

    public View.OnClickListener getOkClick() {
        return okClick;
    }

    public void setOkClick(View.OnClickListener okClick) {
        this.okClick = okClick;
    }

    public View.OnClickListener okClick;

    public View.OnClickListener getNoClick() {
        return noClick;
    }

    public void setNoClick(View.OnClickListener noClick) {
        this.noClick = noClick;
    }

    public View.OnClickListener noClick;

    /**
     * 显示只有确定按钮的提示框
     */
    public void ShowDialog(String text) {

        mb = new KCYYMessageBox(context);
        mb.initUI("提示", text, "确定", "取消");

        mb.btnGone();

        // 显示对话框
        mb.showDialog();
    }

    /**
     * 显示加载
     * 开始加载页面
     */
    public void ShowWaitOpen() {
        // No wait dialog is created while the activity is finishing, and each call replaces pm, so
        // ShowWaitClose closes only the latest one.
        if (!((Activity) context).isFinishing()) {
            pm = new ProgressMessage(context);
            pm.showDialog();
        } else {
            return;
        }

    }

    /**
     * 关闭加载框
     */
    public void ShowWaitClose() {
        if (pm != null) {
            pm.closeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes all Rx work registered through addDisposable so its callbacks stop reaching
        // this destroyed activity.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
        this.pm = null;
    }

    public void ShowToast(String msg) {
        // Long-duration counterpart of Toast.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
