/*
 * Shows a date picker in a dialog pinned just below a given text view and stretching to the bottom
 * of the screen, then reports the chosen date. The constructor inflates the layout and fills it
 * with a picker built from the attribute list. It then computes the anchor row y from the text
 * view's screen position and sizes the body; onCreate later reads y to place the window. Confirm
 * zero-pads month and day, optionally writes the result into the text view, and forwards it to the
 * listener, while reset passes an empty string instead. A registered arrow image is flipped up on
 * registration and back down on each dismiss.
 */
package com.bribeno.coach.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.utils.DatePicker.Attributes;
import com.bribeno.coach.utils.DatePicker.DatePickerUitl;

import java.util.List;

/**
 * describe:自定义dialog
 */

public class SelectTypeDialog extends Dialog {
    private Context context;
    private OnDialogClickListener onDialogClickListener;
    private LinearLayout layout_close;
    private TextView tv_default, tv_query;
    private LinearLayout layout_selectDate,layout_all;
    private List<Attributes> date;
    private DatePickerUitl datePickerUitl;
    private TextView out_textView;
    private int y;
    /**
     * When true, confirming writes the formatted date into out_textView; set it false to receive
     * the date only through the listener.
     */
    public Boolean changeText = true;

    /**
     * Optional arrow icon; stays null until setRightImage gets a non-null view, and dismiss only
     * touches it when set.
     */
    private ImageView imageView;

    /**
     * 更改右侧箭头
     * @param imageView
     */
    public void setRightImage(ImageView imageView) {
        // A null view is ignored, so any arrow set earlier is kept.
        if (imageView==null){
            return;
        }
        this.imageView = imageView;
        this.imageView.setBackgroundResource(R.mipmap.icon_drop_up);
    }

    public TextView getOut_textView() {

        return out_textView;
    }

    @Override
    public void dismiss() {
        // Overriding dismiss means the close button, both action buttons and any other dismiss
        // call all restore the down arrow.
        super.dismiss();
        if (imageView!=null) {
            this.imageView.setBackgroundResource(R.mipmap.icon_drop);
        }
    }

    public SelectTypeDialog(Context context,  TextView out_textView, List<Attributes> date) {
        this(context,R.style.date_dialog,out_textView,date);
    }

    public SelectTypeDialog(Context context, int theme,TextView out_textView, List<Attributes> date) {
        super(context, theme);
        this.context = context;
        this.date = date;
        this.out_textView=out_textView;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_data, null);

        layout_selectDate=(LinearLayout)view.findViewById(R.id.layout_select_data);
        layout_all=(LinearLayout)view.findViewById(R.id.layout_all);

        tv_default = (TextView) view.findViewById(R.id.tv_default);
        tv_query = (TextView) view.findViewById(R.id.tv_textQuery);
        layout_close=(LinearLayout)view.findViewById(R.id.layout_close);


        datePickerUitl=new DatePickerUitl(context);
        // The container is emptied first so it holds only the picker built here.
        layout_selectDate.removeAllViews();
        layout_selectDate.addView(datePickerUitl.getView(date, () -> {
        }));

        int[] location = new int[2];
        // getLocationOnScreen fills location with the x then y of the view's top-left corner in
        // screen pixels; only the y entry is used.
        out_textView.getLocationOnScreen(location);
        // y is the screen row just below out_textView, from its measured height.
        y=location[1]+out_textView.getHeight();

        DisplayMetrics dm = new DisplayMetrics();

        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;

        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) layout_all.getLayoutParams();
        // The body fills the space from below the text view to the screen bottom; for example, a
        // 1920 pixel tall screen and a y of 300 give 1620.
        params.height=height-y;

        layout_all.setLayoutParams(params);
        super.setContentView(view);
        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (imageView != null) {
                    imageView.setBackgroundResource(R.mipmap.icon_drop);
                }
            }
        });
        initListener();
    }

    private void initListener() {
        tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset dismisses before notifying and passes an empty string rather than a date.
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancelClickListener("");
                }
            }
        });

        tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String dateStr =datePickerUitl.getText();
                // Only a value with exactly three dash-separated parts is reformatted; anything
                // else passes through unchanged.
                String d[] = dateStr.split("-");
                if (d.length == 3) {
                    dateStr = Integer.parseInt(d[0])+"";
                    // Parts below 10 get a leading zero, so month 3 and day 5 become "03" and
                    // "05"; the first part is reparsed, which drops its own leading zeros.
                    dateStr+="-"+(Integer.parseInt(d[1]) >= 10 ? d[1] : "0" + d[1]);
                    dateStr+="-"+(Integer.parseInt(d[2]) >= 10 ? d[2] : "0" + d[2]);
                    }

                if (changeText) {
                    out_textView.setText(dateStr);
                }

                if (onDialogClickListener != null)
                    onDialogClickListener.onSureClickListener(dateStr);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();

        Window dialogWindow=getWindow(); //得到对话框窗口．
        dialogWindow.setGravity(Gravity.TOP);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 1); //宽度设置为屏幕宽度
        // With TOP gravity, y offsets the window down from the top of the screen, so it opens at
        // the row under the text view computed in the constructor.
        p.y = y; //y坐标
        getWindow().setAttributes(p); //设置生效

        // Lets the dialog appear over the lock screen.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onCancelClickListener(String dat);
        void onSureClickListener(String str);
    }
}
