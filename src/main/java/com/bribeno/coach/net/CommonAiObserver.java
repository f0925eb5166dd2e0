/*
 * Handles the result of one RxJava request whose responses extend BasicAiResponse. The
 * constructors can show a loading dialog at once, and the first onNext or onError closes it before
 * doing anything else. onNext sorts each response by code: success codes go to the subclass's
 * onSuccess, while logout codes clear the login and post a ReloadEvent. Other failures go either
 * to onErrorCustom or to onFail, and onFail, which also serves onError, turns network, parse and
 * message errors into toasts.
 */
package com.bribeno.coach.net;

import android.app.Activity;
import android.text.TextUtils;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BasicAiResponse;
import com.bribeno.coach.event.ReloadEvent;
import com.bribeno.coach.utils.AppUtil;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.LoadDialog;
import com.bribeno.coach.widget.dialog.SignInDialog;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 通用的请求回调处理,其余类型回调继承自此类
 *
 * @param <T> 基类BasicAiResponse的子类
 */
public abstract class CommonAiObserver<T extends BasicAiResponse> implements Observer<T> {

    /**
     * 是否要显示加载状态
     */
    private boolean isShowLoading;
    //回调错误让子类处理
    private boolean callBackError;

    /**
     * Held weakly so a pending request does not keep a closed Activity in memory. Once the
     * Activity is collected, get() yields null for LoadDialog.
     */
    private WeakReference<Activity> mReference;

    public CommonAiObserver(Activity activity) {
        this.mReference = new WeakReference<>(activity);
    }

    /**
     * With isShowLoading true, the dialog opens here at construction and is closed by
     * dismissProgress on the first onNext or onError.
     */
    public CommonAiObserver(Activity activity, boolean isShowLoading) {
        this.mReference = new WeakReference<>(activity);
        this.isShowLoading = isShowLoading;
        if (isShowLoading) {
            LoadDialog.show(mReference.get(), "加载中...");
        }
    }

    /**
     * Setting callBackError sends failed responses to onErrorCustom instead of the default toast
     * path.
     */
    public CommonAiObserver(Activity activity, boolean isShowLoading, boolean callBackError) {
        this.mReference = new WeakReference<>(activity);
        this.isShowLoading = isShowLoading;
        this.callBackError = callBackError;
        if (isShowLoading) {
            LoadDialog.show(mReference.get(), "加载中...");
        }
    }

    /**
     * Always shows the dialog, with loadMsg as its text in place of the default one.
     */
    public CommonAiObserver(Activity activity, String loadMsg) {
        this.mReference = new WeakReference<>(activity);
        this.isShowLoading = true;
        LoadDialog.show(mReference.get(), loadMsg);
    }


    /**
     * 订阅开始
     *
     * @param disposable 可用于取消本次请求
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(T response) {
        // Closing the dialog first means every branch below, including the early return, leaves no
        // dialog open.
        dismissProgress();
        if (response.getCode() == 1 || response.getCode() == 200 || response.getCode() == 1000549) {
            onSuccess(response);
        } else {
            // Codes -2, -1 and -7 are compared as text and end the session. The error handling
            // below still runs afterwards, so a message can follow the logout.
            if (TextUtils.equals(response.getCode() + "", "-2") || TextUtils.equals(response.getCode() + "", "-1") || TextUtils.equals(response.getCode() + "", "-7")) {
                AppUtil.clearInfo(UiUtils.getContext());
                SpUtils.putBoolean(UiUtils.getContext(), "logined", false);
                SignInDialog.Companion.dismissDialog();
                EventBus.getDefault().post(new ReloadEvent(true));
            }
            String errorMsg;
            // An empty server message is replaced by the generic response_return_error string.
            if (TextUtils.isEmpty(response.getMsg())) {
                errorMsg = UiUtils.getString(R.string.response_return_error);
            } else {
                errorMsg = response.getMsg();
            }
            // For example, code -1 with an empty message and callBackError false first clears the
            // login. It then reaches onFail with the generic text, which is shown as a toast.
            if (callBackError) {
                onErrorCustom(response);
            } else {
                // A message that contains both 账号 and 凭证 is dropped here, with no toast.
                if (errorMsg.contains("账号") && errorMsg.contains("凭证")) {
                    return;
                }
                onFail(new MessageException(errorMsg));
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        dismissProgress();
        onFail(throwable);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 关闭对话框
     */
    private void dismissProgress() {
        if (isShowLoading) {
            LoadDialog.dismiss(mReference.get());
        }
    }

    /**
     * 请求成功(返回码为1、200或1000549)的处理
     */
    public abstract void onSuccess(T response);


    /**
     * Does nothing by default; subclasses override it to receive failed responses when
     * callBackError is set.
     */
    public void onErrorCustom(T response) {
    }

    /**
     * 网络请求失败或返回码异常的处理
     */
    protected void onFail(Throwable throwable) {
        // HTTP status 401 removes the stored token and 403 shows a fixed toast; any other status
        // counts as BAD_NETWORK.
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            if (code == 401) {
                onTokenExpire();
            } else if (code == 403) {
                onForbidden();
            } else {
                onException(ExceptionReason.BAD_NETWORK);
            }
        } else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (throwable instanceof InterruptedIOException) {
            // SocketTimeoutException extends InterruptedIOException, so socket timeouts land in
            // this branch.
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else if (throwable instanceof MessageException) {
            // The toast is skipped only when the message holds both words, matching the filter in
            // onNext.
            if (!throwable.getMessage().contains("账号") || !throwable.getMessage().contains("凭证")) {
                ToastUtils.normal(throwable.getMessage());
            }
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    /**
     * token过期，清除token并提示重新登录
     */
    private void onTokenExpire() {
        SpUtils.remove(UiUtils.getContext(), "token");
        ToastUtils.normal("请重新登录");
    }

    /**
     * 禁止访问
     */
    private void onForbidden() {
        ToastUtils.normal("服务器禁止执行");
    }

    /**
     * 请求异常原因
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 请求网络失败
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

    /**
     * 请求异常处理
     *
     * @param reason 异常原因
     */
    private void onException(ExceptionReason reason) {
        // Each known reason shows one string resource, while UNKNOWN_ERROR and any other value
        // show nothing.
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtils.normal(R.string.connect_error);
                break;

            case CONNECT_TIMEOUT:
                ToastUtils.normal(R.string.connect_timeout);
                break;

            case BAD_NETWORK:
                ToastUtils.normal(R.string.bad_network);
                break;

            case PARSE_ERROR:
                ToastUtils.normal(R.string.parse_error);
                break;

            case UNKNOWN_ERROR:
            default:
                break;
        }
    }
}
