/*
 * Collects a typed image verification code in a centered dialog and hands it, with an id supplied
 * alongside the image, to a listener. setImage shows the bitmap and stores its uuid. The sure
 * button trims the input and shows a toast and stops when it is empty; otherwise it passes code
 * and uuid to onSure. Refresh and cancel only notify the listener, and none of the three buttons
 * dismiss the dialog, so the listener decides when to close it.
 */
package com.bribeno.coach.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.utils.ToastUtils;

public class ValidCodeDialog extends Dialog {

    private EditText mEtInputCode;
    private ImageView mIvExchange;
    private TextView mTvCancel;
    private TextView mTvSure;
    private OnClickListener mOnClickListener;
    private ImageView mIvImageCode;
    /**
     * Id paired with the current image; stays null until setImage is called and is passed as-is to
     * onSure.
     */
    private String mUuid;

    public void setImage(Bitmap bitmap,String uuid){
        mIvImageCode.setImageBitmap(bitmap);
        mUuid = uuid;
    }

    public void setOnClickListener(OnClickListener listener){
        this.mOnClickListener = listener;
    }

    public ValidCodeDialog(Context context) {
        this(context, R.style.fade_dialog);
    }

    public ValidCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_valid_code, null);
        mEtInputCode = (EditText)view.findViewById(R.id.et_input_code);
        mIvImageCode = (ImageView) view.findViewById(R.id.iv_image_code);
        mIvExchange = (ImageView)view.findViewById(R.id.iv_exchange);
        mTvCancel = (TextView)view.findViewById(R.id.tv_cancel);
        mTvSure = (TextView)view.findViewById(R.id.tv_sure);

        // The input is focused and the window asks for a visible soft keyboard, so typing can
        // start as soon as the dialog shows.
        mEtInputCode.setFocusable(true);
        mEtInputCode.setFocusableInTouchMode(true);
        mEtInputCode.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//弹出软键盘

        mIvExchange.setOnClickListener(v->{
            if(mOnClickListener!=null)mOnClickListener.onExchange();//切换验证码
        });

        mTvCancel.setOnClickListener(v->{
            if(mOnClickListener!=null)mOnClickListener.onCancel();//取消
        });

        mTvSure.setOnClickListener(v -> {
            // Because of trim, input made only of spaces counts as empty and is rejected.
            String code = mEtInputCode.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                ToastUtils.normal("请输入图形验证码");
                return;
            }
            if(mOnClickListener!=null)mOnClickListener.onSure(code,mUuid);//登录
        });

        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow=getWindow(); //得到对话框窗口．
        dialogWindow.setGravity(Gravity.CENTER);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值

        Point point = new Point();
        display.getSize(point);
        // Width is 80% of the display width in pixels, truncated; a 1080 pixel wide display gives
        // 864.
        p.width = (int) (point.x * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(p); //设置生效
    }

    public interface OnClickListener{
        void onExchange();
        void onCancel();
        void onSure(String code,String uuid);
    }
}
