/*
 * Checks an SMS code before the password is changed. The screen shows the logged-in user's phone
 * and lets the user request a code through ValidCodeUtil with type "2". Every edit to the code
 * field runs can(), which validates the input and calls checkSms once it has six characters. A
 * check that returns a non-null result opens InitialPasswordActivity with type "2" and the
 * returned token.
 */
package com.bribeno.coach.ui.login;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.CheckSmsInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.CheckkSmsParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.utils.ValidCodeUtil;
import com.bribeno.coach.utils.ValidateUtil;
import com.flyco.roundview.RoundTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBindBack;
    private TextView mTvPhone;
    private EditText mEtCode;
    private TextInputLayout mLayoutCode;
    private RoundTextView mBtnCode;


    @Override
    protected void init(Bundle savedInstanceState) {
        mIvBindBack = (ImageView) findViewById(R.id.ivBindBack);
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(UiUtils.getContext(), R.color
                .color_status_bar));
        // The status bar is coloured first, then the back icon is pushed down by the bar's height
        // so the two do not overlap.
        BarUtils.addMarginTopEqualStatusBarHeight(mIvBindBack);
        mTvPhone = (TextView) findViewById(R.id.tvPhone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mLayoutCode = (TextInputLayout) findViewById(R.id.layout_code);
        mBtnCode = (RoundTextView) findViewById(R.id.btn_code);
        mEtCode.addTextChangedListener(new MyTextWatcher(mEtCode));
        // Clicks on both views reach onClick through RxViewHelp, and the returned subscription is
        // tracked with addDisposable.
        addDisposable(RxViewHelp.setOnClickListeners(this, mIvBindBack, mBtnCode));

        UserInfo userInfo = Infos.parserLoginData();
        // With no stored login data the phone label keeps its layout text.
        if (userInfo != null) {
            mTvPhone.setText(String.format(Locale.getDefault(), "发送至手机%s", userInfo.getMobile()));
        }
    }

    /**
     * The input is trimmed before its length is checked, so " 123456 " passes; five or seven
     * characters set the error on the layout and move focus back to the field.
     */
    public boolean isCodeValid() {
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code) || code.length() != 6) {

            mLayoutCode.setError(getString(R.string.error_code));
            mEtCode.requestFocus();
            return false;
        } else {
            mLayoutCode.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBindBack:
                finish();
                break;
            case R.id.btn_code:
                // The phone comes from Infos.getUserPhone, not from the userInfo shown in the
                // label; an empty or invalid number stops here with a toast.
                String phone = Infos.getUserPhone();
                if (TextUtils.isEmpty(phone) || !ValidateUtil.isPhone(phone)) {
                    ToastUtils.normal("手机号不合法");
                    return;
                }
                // mBtnCode is passed to the helper as its count button, and its subscription is
                // passed back through the listener to addDisposable.
                ValidCodeUtil.from(UpdatePasswordActivity.this)
                        .setPhoneNum(phone).setType("2")
                        .setCountButton(mBtnCode)
                        .setOnSubscribeListener(new ValidCodeUtil.OnSubscribeListener() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                addDisposable(disposable);
                            }
                        }).show();
                break;
        }
    }

    private void can() {
        if (!isCodeValid()) {
            return;
        }
        checkSms();
    }

    private void checkSms() {
        CheckkSmsParam param = new CheckkSmsParam();
        // The login type is fixed as "student" and the code is the trimmed field text, the same
        // value isCodeValid checked.
        param.setLoginType("student");
        param.setPhone(Infos.getUserPhone());
        param.setShortMessageCode(mEtCode.getText().toString().trim());
        IdeaApi.getApiService().checkSms(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<CheckSmsInfo>>(this, "校验中...") {
                    @Override
                    public void onSuccess(BasicResponse<CheckSmsInfo> response) {
                        CheckSmsInfo result = response.getResult();
                        // A null result ends here with no message and no navigation.
                        if (result == null) {
                            return;
                        }
                        Intent intent = new Intent(UpdatePasswordActivity.this, InitialPasswordActivity.class);
                        // Only the type "2" and the token from this check go to the next screen.
                        intent.putExtra("type", "2");
                        intent.putExtra("token", result.getToken());
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    private class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is attached only to et_code, so every edit there reaches can(). Each
            // edit that leaves exactly six trimmed characters sends a new check.
            switch (view.getId()) {
                case R.id.et_code:
                    can();
                    break;
            }
        }
    }
}
