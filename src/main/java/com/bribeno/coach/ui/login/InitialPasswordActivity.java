/*
 * Lets a signed-in coach set a login password using two password fields, each with an eye icon
 * that switches between masked and plain text, and a confirm button. Pressing confirm runs the
 * format check, then the match check, and only if both pass sends the trimmed password to the
 * server with the token stored under "STU_TOKEN". On success the password is stored through Infos
 * and a RefreshInfoEvent is posted, and the screen closes 800 ms later.
 */
package com.bribeno.coach.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.repo.CoachSetPwdParamDTO;
import com.bribeno.coach.event.RefreshInfoEvent;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.ClearEditText;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.flyco.roundview.RoundTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class InitialPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Accepts 8 to 16 ASCII letters and digits, but rejects strings made only of digits, only of
     * lowercase letters or only of uppercase letters: "abcd1234" and "Abcdefgh" pass, while
     * "abcdefgh", "12345678" and anything with a space or symbol fail.
     */
    private static final String password_regex = "^(?![\\d]+$)(?![a-z]+$)(?![A-Z]+$)[\\da-zA-Z]{8,16}$";
    private UserInfo user;
    private ClearEditText et_password, et_confirm_password;
    private RoundTextView btn_yes;
    /**
     * Whether each field currently shows its text; both start false, matching the hidden-password
     * icon set in init.
     */
    private boolean isFirstShow = false;
    private boolean isSecondShow = false;
    private ImageView pwdShowHide, pwdConfirmShowHide;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_initial_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("设置登录密码", true);

        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        btn_yes = findViewById(R.id.btn_yes);
        pwdShowHide=findViewById(R.id.pwdShowHide);
        pwdShowHide.setImageResource(R.mipmap.icon_ycmm);
        pwdConfirmShowHide=findViewById(R.id.pwdConfirmShowHide);
        pwdConfirmShowHide.setImageResource(R.mipmap.icon_ycmm);
        user=Infos.parserLoginData();
        //设置点击
        addDisposable(RxViewHelp.setOnClickListeners(this, btn_yes,pwdShowHide,pwdConfirmShowHide));
    }

    @Override
    public void onClick(View v) {
        CharSequence s ;
        switch (v.getId()){
            case R.id.btn_yes:
                verifyPassword();
                break;
            case R.id.pwdShowHide:
                // The flag is flipped first, and then the icon and input type are both set from
                // its new value, so the icon and the masking stay in step.
                isFirstShow = (!isFirstShow);
                if (isFirstShow) {
                    pwdShowHide.setImageResource(R.mipmap.icon_xsmm);//显示密码
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdShowHide.setImageResource(R.mipmap.icon_ycmm);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                }
                //切换后将EditText光标置于末尾
                s = et_password.getText();
                // Only a Spannable can carry a selection, so the cast is guarded before the cursor
                // is moved to s.length().
                if (s instanceof Spannable) {
                    Spannable spanText = (Spannable) s;
                    Selection.setSelection(spanText, s.length());
                }
                break;
            case R.id.pwdConfirmShowHide:
                // Same toggle as above, for the confirmation field and its own flag.
                isSecondShow = (!isSecondShow);
                if (isSecondShow) {
                    pwdConfirmShowHide.setImageResource(R.mipmap.icon_xsmm);//显示密码
                    et_confirm_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdConfirmShowHide.setImageResource(R.mipmap.icon_ycmm);
                    et_confirm_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                }
                //切换后将EditText光标置于末尾
                s = et_confirm_password.getText();
                if (s instanceof Spannable) {
                    Spannable spanText = (Spannable) s;
                    Selection.setSelection(spanText, s.length());
                }
                break;
        }
    }


    public boolean isPasswordValid(){
        // The text is trimmed before matching, so " abcd1234 " is checked as "abcd1234"; on
        // failure the format message is shown and false is returned.
        String password=et_password.getText().toString().trim();
        if (!Pattern.matches(password_regex,password)) {
            ToastUtils.normal(R.string.error_password_length);
            return false;
        }
        return true;
    }


    public boolean isPasswordAgainValid(){
        String password=et_password.getText().toString().trim();
        String confirmPassword = et_confirm_password.getText().toString().trim();

        // Emptiness is checked before equality so that a blank confirmation gets its own prompt;
        // both sides are trimmed, so a trailing space in either field does not cause a mismatch.
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.normal("请再次输入");
            return false;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtils.normal("两次输入密码不一致");
            return false;
        }
        return true;
    }


    /**
     * 验证密码
     */
    private void verifyPassword() {
        // The checks run in order and stop at the first failure, so the user sees one toast at a
        // time and the request is sent only when both pass.
        if(!isPasswordValid()){
            return;
        }
        if(!isPasswordAgainValid()){
            return;
        }
        savePassword();
    }

    private void savePassword() {
        String password=et_password.getText().toString().trim();
        // The password is read again from the field and trimmed the same way as during validation.
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // overrides below can touch views.
        IdeaApi.getApiStuNoTokenService().setPwd(SpUtils.getString(UiUtils.getContext(), "STU_TOKEN",""),new CoachSetPwdParamDTO(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse>(this,true) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to the activity ties this request to the
                        // activity's other disposables.
                        InitialPasswordActivity.this.addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse baseResponse) {
                        try {
                            // The password stored locally is the same trimmed text that was sent.
                            Infos.setUserPassword(et_password.getText().toString().trim());
                            ToastUtils.success("设置密码成功",10,true);
                            final Timer timer = new Timer();
                            TimerTask task =new TimerTask(){
                                @Override
                                public void run() {
                                    InitialPasswordActivity.this.finish();
                                    timer.cancel();
                                }
                            };
                            // The event is posted right away; only closing the screen waits for
                            // the timer.
                            EventBus.getDefault().post(new RefreshInfoEvent(true));
                            // After 800 ms the task finishes the activity and cancels its own
                            // Timer, so the timer thread stops after that single run.
                            timer.schedule(task,800);

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Both failure callbacks run the base handling first and then show the
                        // same failure toast.
                        super.onFail(e);
                        ToastUtils.error("设置密码失败");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.error("设置密码失败");
                    }

                    @Override
                    public void onErrorCustom(BasicResponse response) {
                        // When the server rejects the request, its own message is shown instead of
                        // the fixed text.
                        ToastUtils.error(response.getMessage());
                    }
                });
    }
}
