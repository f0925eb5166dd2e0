/*
 * Requests an SMS verification code for a phone number, optionally behind an image captcha, and
 * then runs a two-minute countdown on a button. Callers chain from(activity) with the setters and
 * finish with show(). With mNeedImageCode set, show opens a ValidCodeDialog and fetches a captcha
 * whose Base64 image is decoded into a Bitmap off the main thread; confirming the dialog sends the
 * typed code with the captcha's uuid. Without it, the request goes out with an empty code and
 * uuid. Every subscription is reported to mOnSubscribeListener, and failed sends count toward a
 * captcha refresh.
 */
package com.bribeno.coach.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.ImageCodeInfo;
import com.bribeno.coach.bean.repo.CoachSendShortMessageParamDTO;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.widget.dialog.ValidCodeDialog;
import com.flyco.roundview.RoundTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class ValidCodeUtil {
    /**
     * Holds the activity weakly so this helper does not keep it alive. get() returns null once the
     * activity is collected, and that value is what the dialog and observers then receive.
     */
    private final WeakReference<Activity> mReference;
    /**
     * Created only on the captcha path, so it stays null when mNeedImageCode is false; hence the
     * null checks before each use.
     */
    private ValidCodeDialog mValidCodeDialog;
    /**
     * 短信类型
     */
    private String mType;
    /**
     * 手机号
     */
    private String mPhoneNum;
    /**
     * 错误次数
     */
    private int mErrorCount;
    /**
     * 是否需要图形验证码
     */
    private boolean mNeedImageCode = true;
    /**
     * 订阅者
     */
    private OnSubscribeListener mOnSubscribeListener;
    /**
     * 倒计时按钮
     */
    private RoundTextView mCountButton;
    /**
     * 获取图形验证码 Disposable
     */
    private Disposable mImageCodeDisposable;

    private ValidCodeUtil(Activity activity) {
        mReference = new WeakReference<>(activity);
    }

    public static ValidCodeUtil from(Activity mRefreshLayout) {
        return new ValidCodeUtil(mRefreshLayout);
    }

    public ValidCodeUtil setNeedImageCode(boolean needImageCode) {
        this.mNeedImageCode = needImageCode;
        return this;
    }

    public ValidCodeUtil setPhoneNum(String mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
        return this;
    }

    public ValidCodeUtil setType(String mType) {
        this.mType = mType;
        return this;
    }

    /**
     * The countdown calls methods on this button directly, so it must be set before show().
     */
    public ValidCodeUtil setCountButton(RoundTextView timingButton) {
        this.mCountButton = timingButton;
        return this;
    }

    public ValidCodeUtil setOnSubscribeListener(OnSubscribeListener onSubscribeListener) {
        this.mOnSubscribeListener = onSubscribeListener;
        return this;
    }

    /**
     * The dialog is shown before the captcha request starts because imageCode only pushes the
     * image into a dialog that is showing.
     */
    public void show() {
        if (mNeedImageCode) {
            showValidDialog();
            imageCode();
        } else {
            sendMessage();
        }
    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so onCancel is the user's way
     * out. Asking for another captcha resets the failure count. Dismissing the dialog by any path
     * disposes a captcha request that is still in flight.
     */
    private void showValidDialog() {
        mValidCodeDialog = new ValidCodeDialog(mReference.get());
        mValidCodeDialog.setCancelable(false);
        mValidCodeDialog.setCanceledOnTouchOutside(false);
        mValidCodeDialog.show();
        mValidCodeDialog.setOnClickListener(new ValidCodeDialog.OnClickListener() {
            @Override
            public void onCancel() {
                mValidCodeDialog.dismiss();
            }

            @Override
            public void onSure(String code, String uuid) {
                sendMessage(code, uuid);
            }

            @Override
            public void onExchange() {
                mErrorCount = 0;
                imageCode();
            }
        });
        mValidCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mImageCodeDisposable != null && !mImageCodeDisposable.isDisposed()) {
                    mImageCodeDisposable.dispose();
                    mImageCodeDisposable = null;
                }
            }
        });
    }

    /**
     * Fetches a captcha and decodes the part of its image string after the first comma as Base64
     * (the form "prefix,payload"). The Bitmap is built on the io scheduler before switching to the
     * main thread. A string with no comma throws inside flatMap, which RxJava delivers to the
     * observer as an error.
     */
    private void imageCode() {
        IdeaApi.getApiStuNoTokenService().imageCode()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BasicResponse<ImageCodeInfo>, ObservableSource<BasicResponse<ImageCodeInfo>>>() {
                    @Override
                    public ObservableSource<BasicResponse<ImageCodeInfo>> apply(final BasicResponse<ImageCodeInfo> response) throws Exception {
                        final ImageCodeInfo result = response.getResult();
                        byte[] bitmapArray = Base64.decode(result.getImage().split(",")[1], Base64.DEFAULT);
                        return Observable.create(new ObservableOnSubscribe<BasicResponse<ImageCodeInfo>>() {
                            @Override
                            public void subscribe(ObservableEmitter<BasicResponse<ImageCodeInfo>> e) throws Exception {
                                Bitmap bitmap = ImageDispose.getPicFromBytes(bitmapArray, null);
                                result.setBitmap(bitmap);
                                e.onNext(response);
                                e.onComplete();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<ImageCodeInfo>>(mReference.get()) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so the dismiss listener can cancel this request.
                        mImageCodeDisposable = disposable;
                        if (mOnSubscribeListener != null)
                            mOnSubscribeListener.onSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BasicResponse<ImageCodeInfo> basicResponse) {
                        ImageCodeInfo result = basicResponse.getResult();
                        // The dialog may have been dismissed, or never created when the SMS-only
                        // path triggers a refresh, and in that case the image is dropped.
                        if (mValidCodeDialog != null && mValidCodeDialog.isShowing()) {
                            mValidCodeDialog.setImage(result.getBitmap(), result.getUuid());
                        }
                    }
                });
    }

    /**
     * SMS-only path: the code and uuid go out as empty strings, in the same (code, type, phone,
     * uuid) order as the captcha overload below.
     */
    private void sendMessage() {
        CoachSendShortMessageParamDTO dto =
                new CoachSendShortMessageParamDTO(
                        "",
                        mType,
                        mPhoneNum,
                        "");
        send(dto);
    }

    private void sendMessage(String code, String uuid) {
        CoachSendShortMessageParamDTO paramDTO =
                new CoachSendShortMessageParamDTO(
                        code,
                        mType,
                        mPhoneNum,
                        uuid);
        send(paramDTO);
    }

    /**
     * Sends the request on io and handles the result on the main thread. Unlike imageCode, the
     * disposable here is only forwarded, not kept.
     */
    private void send(CoachSendShortMessageParamDTO dto) {
        getMessageObservable(dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse>(mReference.get()) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (mOnSubscribeListener != null)
                            mOnSubscribeListener.onSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BasicResponse basicResponse) {
                        // On success the captcha dialog, if open, is closed before the countdown
                        // starts.
                        if (mValidCodeDialog != null && mValidCodeDialog.isShowing())
                            mValidCodeDialog.dismiss();
                        // Runs for 1000 * 60 * 2 = 120000 ms, ticking every 1000 ms. The label is
                        // the remaining time truncated to whole seconds, so 59999 ms shows 59秒.
                        // Each tick keeps the button disabled and grey; onFinish re-enables it
                        // with the accent background but leaves the grey stroke set by onTick.
                        new CountDownTimer(1000 * 60 * 2, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mCountButton.setEnabled(false);
                                mCountButton.setTextColor(ContextCompat.getColor(UiUtils.getContext(), R.color.white));
                                mCountButton.getDelegate().setStrokeColor(ContextCompat.getColor(UiUtils.getContext(), R.color.color_CC));
                                mCountButton.getDelegate().setBackgroundColor(ContextCompat.getColor(UiUtils.getContext(), R.color.color_CC));
                                mCountButton.setText(millisUntilFinished / 1000 + "秒");
                            }

                            @Override
                            public void onFinish() {
                                mCountButton.setEnabled(true);
                                mCountButton.setTextColor(ContextCompat.getColor(UiUtils.getContext(), R.color.white));
                                mCountButton.getDelegate().setBackgroundColor(ContextCompat.getColor(UiUtils.getContext(), R.color.colorAccent));
                                mCountButton.setText("再次获取");
                            }
                        }.start();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                        // Every third failed send fetches a fresh captcha and restarts the count;
                        // a success does not reset the count. On the SMS-only path no dialog
                        // exists, so that image is never shown.
                        mErrorCount++;
                        if (mErrorCount == 3) {
                            imageCode();
                            mErrorCount = 0;
                        }
                    }
                });

    }

    /**
     * Uses the service that needs no token.
     */
    private Observable<BasicResponse> getMessageObservable(CoachSendShortMessageParamDTO paramDTO) {
        return IdeaApi.getApiStuNoTokenService().getSmsCode(paramDTO);
    }

    public interface OnSubscribeListener {
        void onSubscribe(Disposable disposable);
    }
}
