/*
 * Shows a centered message dialog with a single confirm button that closes it and finishes the
 * hosting activity. Empty title or content strings leave the layout's own text in place.
 */
package com.bribeno.coach.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribeno.coach.R;

public class WeexOpenDialog extends Dialog {

    private String title="";
    private Context context;
    private String content="";

    public WeexOpenDialog(Context context, int theme, String titleText,String contentText) {
        super(context, theme);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_weex_open, null);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_message_title);
        TextView tv_content=(TextView)view.findViewById(R.id.tv_content);
        TextView tv_query=(TextView)view.findViewById(R.id.tv_query);
        // Only non-empty text replaces the layout's text; an empty string keeps the default.
        if (!"".equals(titleText))
            tv_title.setText(titleText);
        if (!"".equals(contentText))
            tv_content.setText(contentText);

        tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses and then finishes the context as an Activity, so this dialog
                // must be built with an Activity context or the cast fails.
                dismiss();
                ((Activity)context).finish();
            }
        });

        super.setContentView(view);
    }

    public WeexOpenDialog(Context context, String titleText,String contentText) {
        this(context, R.style.weex_dialog,titleText,contentText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow=getWindow(); //得到对话框窗口．
        dialogWindow.setGravity(Gravity.CENTER);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Width is 80% of the display width, truncated; for example, 720 pixels becomes 576.
        p.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(p); //设置生效
    }
}
