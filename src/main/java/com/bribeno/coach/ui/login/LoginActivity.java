/*
 * Presents a login screen that signs a user in with a phone number plus either an SMS code
 * (loginType 0) or a password (loginType 1). init binds the views, restores the stored agreement
 * flag and attaches text watchers; each watcher recomputes isCanLogin through isPhoneValid, which
 * checks the phone and then calls isSmsValid or isPasswordValid according to loginType. Clicks go
 * to onClick, which switches mode through changeLoginUi, requests a code, or calls smsLogin or
 * pwdLogin when isCanLogin and isAgreed are both true. A successful login stores the token and
 * phone through SpUtils, then either opens MainActivity or posts a RefreshInfoEvent, and finishes.
 * EventBus registration in init is undone in onDestroy, and AgreementEvent updates the agreement
 * state between them.
 */
package com.bribeno.coach.ui.login;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.Utils;
import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.LoginParam;
import com.bribeno.coach.bean.repo.CoachCommonLoginParamDTO;
import com.bribeno.coach.bean.repo.CoachJPushResultDto;
import com.bribeno.coach.bean.repo.CoachShortMessageLoginParamDTO;
import com.bribeno.coach.event.AgreementEvent;
import com.bribeno.coach.event.RefreshInfoEvent;
import com.bribeno.coach.manage.ActivityStack;
import com.bribeno.coach.manage.GlobalSingleton;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.ui.OriginWebViewActivity;
import com.bribeno.coach.ui.WebViewActivity;
import com.bribeno.coach.utils.ClearEditText;
import com.bribeno.coach.utils.MobclickUtils;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.StatusBarUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.utils.ValidCodeUtil;
import com.bribeno.coach.utils.ValidateUtil;
import com.bribeno.coach.utils.VersionUtil;
import com.bribeno.coach.widget.LoadDialog;
import com.bribeno.coach.widget.dialog.AgreementDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
@Route(path = RouterPath.LOGIN_ACTIVITY)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Intent extra key under which start stores the kickout flag.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private ClearEditText mUserName;
    private ClearEditText mPassword;
    /**
     * 使用短信
     */
    private TextView use_sms;
    /**
     * 短信登录区域
     */
    private RoundLinearLayout rl_sms_way;
    /**
     * SMS code input; its watcher only acts while loginType is 0.
     */
    private ClearEditText et_sms;
    /**
     * 验证码获取
     */
    private RoundTextView rt_sms;
    /**
     * 使用密码
     */
    private TextView use_pw;
    /**
     * 密码登录区域
     */
    private RelativeLayout rl_pw_area;
    /**
     * Shown together with rl_pw_area in password mode and hidden in SMS mode by changeLoginUi.
     */
    private RoundLinearLayout rl_pw_way;
    /**
     * 显示登录方式
     */
    private TextView login_way;

    private ImageView ivBack;
    private ImageView pwdShowHide;
    private RoundTextView mBtnLogin;
    /**
     * 是否同意协议
     */
    private ImageView img_agreement;
    //数据
    private int loginType = 0;
    /**
     * Result of the latest validation by a text watcher, reset to false by changeLoginUi; onClick
     * needs it, together with isAgreed, before it sends any login request.
     */
    private boolean isCanLogin = false;
    /**
     * Mirrors the "isAgreed" preference, is changed by the checkbox and by AgreementEvent, and
     * decides which web view opens the agreement pages.
     */
    private boolean isAgreed;
    /**
     * Toggled by iv_showPwd; true means the password is shown as plain text.
     */
    private boolean isShowPwd = false;
    /**
     * Set in init when the launching intent carries a "logout" key; back navigation then reopens
     * MainActivity before finishing.
     */
    private boolean isLogout = false;

    /**
     * 忘记密码
     */
    private TextView forgot_pw;

    /**
     * Made invisible in init; HeadImageDoubleClick writes the chosen environment label into it.
     */
    private TextView tv_version;





    /**
     * Opens the login screen with the kickout flag set to false.
     */
    public static void start(Context context) {
        start(context, false);
    }

    /**
     * Builds an explicit intent for this activity, stores the flag under KICK_OUT and starts it
     * from the given context.
     */
    public static void start(Context context, boolean kickout) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.putExtra(KICK_OUT, kickout);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // All of setup runs inside one try, so an exception shows its message in a toast and skips
        // every remaining step, including the listeners after it.
        try {
            // Registration is required for changeAgreement to receive AgreementEvent; onDestroy
            // unregisters.
            EventBus.getDefault().register(this);
            StatusBarUtil.setStatusBarMode(this, true, R.color.white);
            rl_pw_area = findViewById(R.id.rl_pw_area);
            ivBack = findViewById(R.id.iv_back);
            login_way = findViewById(R.id.login_way);
            rl_pw_way = findViewById(R.id.rl_pw_way);
            rl_sms_way = findViewById(R.id.rl_sms_way);
            forgot_pw = findViewById(R.id.forgot_pw);
            use_sms = findViewById(R.id.use_sms);
            et_sms = findViewById(R.id.et_sms);
            use_pw = findViewById(R.id.use_pw);
            pwdShowHide = findViewById(R.id.iv_showPwd);
            rt_sms = findViewById(R.id.rt_sms);
            mUserName = findViewById(R.id.ed_account);
            mPassword = findViewById(R.id.edt_password);
            // Starts with the hidden-password icon, matching isShowPwd being false.
            pwdShowHide.setImageResource(R.mipmap.icon_ycmm);
            mBtnLogin = findViewById(R.id.btn_login);
            img_agreement = findViewById(R.id.img_agreement);
            tv_version = findViewById(R.id.tv_version);


            // Defaults to false, so on first launch the checkbox is unchecked and the agreement
            // dialog appears.
            isAgreed = SpUtils.getBoolean(this, "isAgreed", false);
            if (isAgreed) {
                img_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_accept_cb_checked));
            } else {
                img_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_accept_cb_unchecked));
            }
            // The dialog reappears on every launch until the stored flag becomes true.
            if (!isAgreed){
                new AgreementDialog(LoginActivity.this).show();
            }


            // Each tap flips the flag and writes it to preferences at once, so the next init reads
            // the new choice.
            img_agreement.setOnClickListener(v -> {
                isAgreed = !isAgreed;
                SpUtils.putBoolean(LoginActivity.this, "isAgreed", isAgreed);
                if (isAgreed) {
                    img_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_accept_cb_checked));
                } else {
                    img_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_accept_cb_unchecked));
                }
            });
            // The same page opens in WebViewActivity once the user has agreed and in
            // OriginWebViewActivity before that.
            findViewById(R.id.tv_deal).setOnClickListener(v -> {
                if(isAgreed){
                    //协议
                    WebViewActivity.startActivity(LoginActivity.this, "https://portal.example/ui/shops/vipCoach/coach/agreement?type=1", "用户服务协议");
                }else{
                    OriginWebViewActivity.startActivity(LoginActivity.this, "https://portal.example/ui/shops/vipCoach/coach/agreement?type=1", "用户服务协议");
                }
            });
            //隐私
            findViewById(R.id.tv_privacy).setOnClickListener(v -> {
                if(isAgreed){
                    //协议
                    WebViewActivity.startActivity(LoginActivity.this, "https://portal.example/ui/shops/vipCoach/coach/agreement?type=2", "隐私协议");
                }else{
                    OriginWebViewActivity.startActivity(LoginActivity.this, "https://portal.example/ui/shops/vipCoach/coach/agreement?type=2", "隐私协议");
                }
            });




            // Only afterTextChanged does work; the other two callbacks are required by
            // TextWatcher.
            et_sms.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // In SMS mode, for example a valid phone plus a code of "123456" makes
                    // isPhoneValid true, so the button turns to the theme colour; while in
                    // password mode, edits here change nothing.
                    if (loginType == 0) {
                        if (isPhoneValid()) {
                            isCanLogin = true;
                            mBtnLogin.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme));
                        } else {
                            isCanLogin = false;
                            mBtnLogin.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_CC));
                        }
                    }
                }
            });

            // Mirrors the SMS watcher, but only acts while loginType is 1.
            mPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // In password mode, a valid phone plus a password of at least six characters
                    // enables the button.
                    if (loginType == 1) {
                        if (isPhoneValid()) {
                            isCanLogin = true;
                            mBtnLogin.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme));
                        } else {
                            isCanLogin = false;
                            mBtnLogin.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_CC));
                        }
                    }
                }
            });

            // Runs in both modes, since isPhoneValid already picks the second field by loginType.
            mUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    isCanLogin = isPhoneValid();
                    // Only the colour changes; the button stays clickable and onClick checks
                    // isCanLogin again.
                    mBtnLogin.getDelegate().setBackgroundColor(getResources().getColor(isCanLogin ? R.color.theme : R.color.color_CC));
                }
            });

            // Only the presence of the "logout" key matters; its value is never read.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("logout")) {
                isLogout = true;
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle(R.string.login_chang_title)
                        .setMessage(R.string.login_chang_driver)
                        .addAction(R.string.login_chang_ok, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).create(R.style.QMUI_Dialog).show();
            }

            // RxViewHelp sends clicks on these seven views to onClick, and the returned disposable
            // is handed to addDisposable.
            addDisposable(RxViewHelp.setOnClickListeners(this, ivBack,
                    pwdShowHide, use_sms, use_pw, rt_sms, mBtnLogin,forgot_pw));

            tv_version.setVisibility(View.INVISIBLE);
            // Sets the version label text even though the view was just made invisible.
            tv_version.setText("[" + VersionUtil.getVersion() + "]20220322_1559");

        }catch (Exception e){
            ToastUtils.info(e.getMessage());
        }

    }


    /**
     * @param type 0 为短信登录 ， 1 为密码登录
     */
    private void changeLoginUi(int type) {
        // Switching mode clears the other mode's field, so the button is greyed out and isCanLogin
        // stays false until the next edit re-runs validation.
        isCanLogin = false;
        mBtnLogin.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_CC));
        if (type == 0) {
            // loginType is set before the password field is cleared, so the password watcher sees
            // mode 0 and does nothing.
            loginType = 0;
            mBtnLogin.setText("登录/注册");
            login_way.setText("短信验证码登录");
            rl_pw_way.setVisibility(View.GONE);
            rl_pw_area.setVisibility(View.GONE);
            use_pw.setVisibility(View.VISIBLE);
            rl_sms_way.setVisibility(View.VISIBLE);
            mPassword.setText("");
        } else {
            // loginType is set before the SMS field is cleared, so the SMS watcher sees mode 1 and
            // ignores that change.
            loginType = 1;
            mBtnLogin.setText("登录");
            login_way.setText("密码登录");
            rl_pw_way.setVisibility(View.VISIBLE);
            rl_pw_area.setVisibility(View.VISIBLE);
            use_pw.setVisibility(View.GONE);
            rl_sms_way.setVisibility(View.GONE);
            et_sms.setText("");
        }
    }

    /**
     * 手机号输入检测
     */
    public boolean isMobileValid() {
        // Used before requesting a code; unlike isPhoneValid, it shows an error toast on failure,
        // ignores the second field and writes no preference.
        String phoneNumber = mUserName.getText().toString().trim();
        boolean result = false;
        if (!TextUtils.isEmpty(phoneNumber) && ValidateUtil.isPhone(phoneNumber)) result = true;
        else ToastUtils.error("请输入正确的手机号");
        return result;
    }

    /**
     * 手机号判断
     */
    public boolean isPhoneValid() {
        // A side-effecting check: it rejects an empty or malformed phone, records IS_TEST, and
        // then checks the field for the current mode.
        String phoneNumber = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber) || !ValidateUtil.isPhone(phoneNumber))
            return false;
        // A number passing ValidateUtil.isPhone and starting with "1" stores IS_TEST false; any
        // other passing number stores true.
        if (phoneNumber.startsWith("1")) {
            SpUtils.putBoolean(LoginActivity.this, "IS_TEST", false);
        } else {
            SpUtils.putBoolean(LoginActivity.this,"IS_TEST",true);
        }

        // Password mode checks the password field, while any other loginType checks the SMS code
        // field.
        if (loginType == 1) {
            return isPasswordValid();
        } else {
            return isSmsValid();
        }
    }

    /**
     * 短信验证码判断
     */
    public boolean isSmsValid() {
        String smsCode = et_sms.getText().toString().trim();
        boolean result = false;
        // Requires at least six characters after trimming, for example "12345" fails and "123456"
        // passes; there is no upper limit and no digit check.
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() >= 6) result = true;
        return result;
    }

    /**
     * 密码判断
     */
    public boolean isPasswordValid() {
        boolean result = false;
        String password = mPassword.getText().toString().trim();
        // Same rule as isSmsValid: six or more trimmed characters, with no upper limit.
        if (!TextUtils.isEmpty(password) && password.length() >= 6) result = true;
        return result;
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened after logout, MainActivity is started first; the activity
        // finishes in either case.
        if (isLogout) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the views registered through RxViewHelp in init.
        switch (v.getId()) {
            case R.id.use_pw://密码
                changeLoginUi(1);
                break;
            case R.id.use_sms://短信
                changeLoginUi(0);
                break;
            case R.id.iv_back:
                if (isLogout) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.rt_sms://发送短信
                //验证码获取
                if (isMobileValid()) {
                    getSmsCode();
                }
                break;

            case R.id.btn_login://登录
                // Only shows the agreement toast when the fields are valid but isAgreed is false;
                // the decision to send is made by the next line.
                canPasswordLogin();
                // Both flags are required; otherwise no request is sent and the click has no
                // further effect.
                if (isCanLogin && isAgreed) {
                    if (loginType == 0) {
                        smsLogin();
                        et_sms.clearFocus();
                    } else {
                        pwdLogin();
                        mPassword.clearFocus();
                    }
                }
                break;
            case R.id.iv_showPwd: //切换显示密码
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    pwdShowHide.setImageResource(R.mipmap.icon_xsmm);
                    // Switching input type is what shows or hides the characters; the icon is
                    // changed to match.
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdShowHide.setImageResource(R.mipmap.icon_ycmm);
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // Puts the caret back at the end of the text after the input type changes.
                CharSequence etable = mPassword.getText();
                if (etable instanceof Spannable) {
                    Selection.setSelection((Spannable) etable, etable.length());
                }
                break;

            case R.id.forgot_pw:
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                break;

        }
    }

    private void smsLogin() {
        // Uses the no-token service; the request runs on the io scheduler and the callbacks on the
        // main thread.
        IdeaApi.getApiStuNoTokenService()
                .smsLogin(
                        new CoachShortMessageLoginParamDTO(
                                mUserName.getText().toString().trim(),
                                et_sms.getText().toString().trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<CoachJPushResultDto>>(this, true, true) {

                    @Override
                    public void onSuccess(BasicResponse<CoachJPushResultDto> response) {
                        Log.d(TAG,
                                "onSuccess: " + response.getResult());
                        CoachJPushResultDto coachUserJPushInfoResultDto = response.getResult();
                        // Stores the returned token as STU_TOKEN, the trimmed phone as USER_PHONE
                        // and sets logined to true.
                        SpUtils.putString(UiUtils.getContext(), "STU_TOKEN", coachUserJPushInfoResultDto.getCtl_token());
                        SpUtils.putString(UiUtils.getContext(), "USER_PHONE", mUserName.getText().toString().trim());
                        SpUtils.putBoolean(LoginActivity.this, "logined", true);

                        // If the stack holds at most one activity, MainActivity is opened;
                        // otherwise a RefreshInfoEvent is posted so the screens already open can
                        // refresh.
                        if (ActivityStack.getInstance().activityStack.size() <= 1) {
                            goToMain();
                        } else {
                            EventBus.getDefault().post(new RefreshInfoEvent(true));
                        }
                        LoginActivity.this.finish();
                    }


                    @Override
                    public void onErrorCustom(BasicResponse<CoachJPushResultDto> response) {
                        super.onErrorCustom(response);
                        // The server message is shown only when it is not null.
                        if (response.getMessage() != null) {
                            ToastUtils.error(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A network or other failure shows a generic retry toast after the base
                        // handling.
                        ToastUtils.error("登录失败，请重试");
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                        ToastUtils.error("登录失败，请重试");
                    }
                });

    }

    private void pwdLogin() {
        // Same flow as smsLogin but sends the password; it also rejects an empty response before
        // storing anything.
        IdeaApi.getApiStuNoTokenService()
                .pwdLogin(
                        new CoachCommonLoginParamDTO(
                                mUserName.getText().toString().trim(),
                                mPassword.getText().toString().trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<CoachJPushResultDto>>(this, true, true) {

                    @Override
                    public void onSuccess(BasicResponse<CoachJPushResultDto> response) {
                        Log.d(TAG,
                                "onSuccess: " + response.getResult());
                        // A null response or result clears STU_TOKEN, shows the retry toast and
                        // stops before any navigation.
                        if (response == null || response.getResult() == null) {
                            SpUtils.putString(UiUtils.getContext(), "STU_TOKEN", "");
                            ToastUtils.error("登录失败，请重试");
                            return;
                        }
                        CoachJPushResultDto coachUserInfoResultDto = response.getResult();
                        // Keeps the entered password through Infos in addition to the token and
                        // phone stored below.
                        Infos.setUserPassword(mPassword.getText().toString().trim());
                        SpUtils.putString(UiUtils.getContext(), "STU_TOKEN", coachUserInfoResultDto.getCtl_token());
                        SpUtils.putString(UiUtils.getContext(), "USER_PHONE", mUserName.getText().toString().trim());
                        SpUtils.putBoolean(LoginActivity.this, "logined", true);

                        if (ActivityStack.getInstance().activityStack.size() <= 1) {
                            goToMain();
                        } else {
                            EventBus.getDefault().post(new RefreshInfoEvent(true));
                        }
                        LoginActivity.this.finish();
                    }


                    @Override
                    public void onErrorCustom(BasicResponse<CoachJPushResultDto> response) {
                        super.onErrorCustom(response);
                        // Shows the server message only when it is present.
                        if (response.getMessage() != null) {
                            ToastUtils.error(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        ToastUtils.error("登录失败，请重试");
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                        ToastUtils.error("登录失败，请重试");
                    }
                });

    }

    /**
     * Repeats the phone checks with neutral toasts so it can also be called on its own.
     */
    private void getSmsCode() {
        String phoneNumber = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.normal("请输入手机号码");
            return;
        }
        if (!ValidateUtil.isPhone(phoneNumber)) {
            ToastUtils.normal("请检查手机号是否有误");
            return;
        }

        // ValidCodeUtil receives the phone, the "login" type and rt_sms as its count button, and
        // each subscription it reports is passed to addDisposable.
        ValidCodeUtil.from(this)
                .setPhoneNum(phoneNumber)
                .setType("login")
                .setCountButton(rt_sms)
                .setOnSubscribeListener(
                        disposable -> addDisposable(disposable)
                )
                .show();
    }

    private void changeEnvironment() {

    }

    public void changSaveImage() {

    }


    /**
     * Lets the user pick an environment; the choice is saved, applied to VersionUtil and the app
     * is restarted with its processes ended.
     */
    private void HeadImageDoubleClick() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Defaults to "debug", so an index outside 0 to 2 saves "debug" without changing
                // the label.
                String type = "debug";
                switch (which) {
                    case 0:
                        type = "debug";
                        tv_version.setText("[开发]");
                        break;
                    case 1:
                        type = "pre";
                        tv_version.setText("[测试]");
                        break;
                    case 2:
                        type = "release";
                        tv_version.setText("[正式]");
                        break;
                }
                SpUtils.putString(LoginActivity.this, "buildType", type);
                VersionUtil.setBuildType(type);
                relaunchApp(true);
            }
        };
        // The item order must match the switch: 0 development, 1 test, 2 production.
        final String items[] = {"开发", "测试", "正式"};
        new AlertDialog.Builder(LoginActivity.this)
                .setTitle("当前环境：[" + VersionUtil.getVersion() + "]\n切换环境会导致应用重启")
                .setItems(items, listener).show();
    }

    /**
     * 重启应用
     *
     * @param isKillProcess 是否结束进程
     */
    public void relaunchApp(final boolean isKillProcess) {
        //启动应用
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(Utils.getApp().getPackageName());
        // Without a launch intent nothing happens, and the process is not ended either.
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Utils.getApp().startActivity(intent);
        // With false, the app is only started again; nothing is ended.
        if (!isKillProcess) return;
        //关闭进程
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        // Ends every listed process whose pid differs from this one, then this process, and
        // finally calls System.exit.
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            if (proc.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(proc.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ToastUtils.toastCancel();
    }

    /**
     * 密码登录是否可点击
     */
    private void canPasswordLogin() {
        // Returns silently when the phone or second field fails validation, so the agreement toast
        // only appears for complete input.
        if (!isPhoneValid()) {
            return;
        }

        if (!isAgreed) {
            ToastUtils.error("请授权同意我们的隐私政策和用户服务协议");
        }
    }




    private void loginByPassword() {
        try {
            // When the "savepwd" preference is true, the password is stored under "PASS";
            // otherwise that entry is cleared.
            if( SpUtils.getBoolean(this,"savepwd",false)){
                SpUtils.putString(this, "PASS", mPassword.getText().toString().trim());
            }else{
                SpUtils.putString(this, "PASS","");
            }


            String userName = mUserName.getText().toString().trim();
            String userPassword = mPassword.getText().toString().trim();
            LoginParam loginParam = new LoginParam();
            loginParam.setUserName(userName);
            loginParam.setPassword(userPassword);
            // Uses the token service with a LoginParam and expects a UserInfo result, not the DTO
            // used by pwdLogin.
            IdeaApi.getApiService().loginByPassword(loginParam).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<BasicResponse<UserInfo>>(this, true, true) {

                @Override
                public void onSubscribe(Disposable d) {
                    // Each subscription is passed to addDisposable.
                    addDisposable(d);
                }

                @Override
                public void onSuccess(BasicResponse<UserInfo> response) {
                    Log.d(TAG,
                            "onSuccess: " + response.getResult());
                    // Only code 1 is handled here; a null result returns without storing anything.
                    if (response.getCode() == 1) {
                        UserInfo userInfo = response.getResult();
                        if (userInfo == null) {
                            return;
                        }
                        // The token is stored under "token", and the UserInfo, including the
                        // entered password, is serialised to JSON under "userInfo".
                        SpUtils.putString(LoginActivity.this, "token", userInfo.getToken());
                        userInfo.setLoginPwd(mPassword.getText().toString().trim());
                        SpUtils.putString(UiUtils.getContext(), "userInfo", new Gson().toJson(userInfo));

                        //存储账号
                        SpUtils.putString(UiUtils.getContext(), "USER_PHONE", userName);
                        SpUtils.putBoolean(LoginActivity.this, "logined", true);
                        // A null anonymous flag is treated as false before it is stored as
                        // IS_ANONYMITY.
                        final boolean isAnonymity = userInfo.getAnonymousUsers() == null ? false : userInfo.getAnonymousUsers();
                        SpUtils.putBoolean(LoginActivity.this, "IS_ANONYMITY", isAnonymity);

                        // Publishes the user to the shared singleton before the loading dialog is
                        // closed and the success toast is shown.
                        GlobalSingleton.getInstance().setUserInfo(userInfo);
                        //隐藏加载弹出框
                        LoadDialog.dismiss(UiUtils.getContext());
                        MobclickUtils.loginMobclick();

                        ToastUtils.success("登录成功", 10, true);
                        // After 1500 ms the timer thread calls goToMain and then cancels its own
                        // timer.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                goToMain();
                                timer.cancel();
                            }
                        }, 1500);

                    }
                }

                @Override
                public void onErrorCustom(BasicResponse<UserInfo> response) {
                    Integer code = response.getCode();
                    // Code -100 shows an error toast, -101 an info toast, and any other code shows
                    // nothing.
                    if (code == -100) {
                        ToastUtils.error(response.getMessage());
                    } else if (code == -101) {
                        ToastUtils.info(response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                protected void onFail(Throwable e) {
                    super.onFail(e);
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request shows a generic failure toast.
            ToastUtils.info("登录失败");
        }
    }

    /**
     * Opens MainActivity with "auto" set to false in its extras, then finishes this screen.
     */
    private void goToMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("auto", false);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Delivered on the main thread; it updates the flag and the checkbox image but does not write
     * the preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAgreement(AgreementEvent event) {
        //修改同意信息
        isAgreed = event.isAgree();
        if (event.isAgree()) {
            img_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_accept_cb_checked));
        } else {
            img_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_accept_cb_unchecked));
        }
    }


}
