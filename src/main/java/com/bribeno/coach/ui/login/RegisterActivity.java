/*
 * Registers a new account from a phone number and a password typed twice. The activity watches all
 * three fields, so any edit hides the mismatch error. Pressing the button checks the phone length,
 * then that the password is not empty, then that both passwords are equal, and only then posts the
 * pair to the register endpoint. A successful reply opens a dialog, and dismissing it closes this
 * screen.
 */
package com.bribeno.coach.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.paramter.RegisterParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.widget.dialog.RegisterDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity implements TextWatcher {

    /**
     * Mismatch message, shown by the click handler and hidden again by afterTextChanged.
     */
    private TextView tvError;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("注册", true);
        EditText etPhone = findViewById(R.id.et_phone);
        EditText etFirstPass = findViewById(R.id.et_first_pass);
        EditText etSecondPass = findViewById(R.id.et_second_pass);
        tvError = findViewById(R.id.tv_error);

        // One watcher serves all three fields, so typing in any of them clears a mismatch shown by
        // an earlier press.
        etPhone.addTextChangedListener(this);
        etFirstPass.addTextChangedListener(this);
        etSecondPass.addTextChangedListener(this);

        findViewById(R.id.cv_login).setOnClickListener(v -> {
            String phone = etPhone.getText().toString();
            String firstPass = etFirstPass.getText().toString();
            String secondPass = etSecondPass.getText().toString();

            // Only an 11-character phone number passes, so a 10-digit entry is rejected; whether
            // the characters are digits is not checked here.
            if (phone.isEmpty() || phone.length() != 11) {
                ToastUtils.normal("请输入正确的手机号");
                return;
            }

            if (firstPass.isEmpty()) {
                ToastUtils.normal("请输入密码");
                return;
            }

            // A mismatch shows the inline error rather than a toast; an empty second field counts
            // as a mismatch because the first is already known to be non-empty.
            if (firstPass.equals(secondPass)) {
                register(phone, firstPass);
            } else {
                tvError.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of any watched field.
        tvError.setVisibility(View.GONE);
    }

    private void register(String phone, String password){
        IdeaApi.getApiService().register(new RegisterParam(phone, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<String>>(this,true, true) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        RegisterActivity.this.addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<String> baseResponse) {
                        RegisterDialog registerDialog = new RegisterDialog(RegisterActivity.this);
                        // However the dialog is closed, the activity finishes, returning the user
                        // to the previous screen.
                        registerDialog.setOnDismissListener(dialog -> RegisterActivity.this.finish());
                        registerDialog.show();
                    }

                    @Override
                    public void onErrorCustom(BasicResponse<String> response) {
                    }
                });
    }
}
