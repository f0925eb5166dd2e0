/*
 * A dialog dropped just below a TextView that lets the user pick a year, month and day, starting
 * from the text the TextView shows. The constructor inflates the layout, builds the picker through
 * PickerDateUtil and DatePickerUitl, and measures where the anchor ends on screen. onCreate then
 * pins the window to that offset at full width. Confirm writes the chosen date into the TextView
 * and passes it to the listener, while the default button passes an empty string to the cancel
 * callback. setRightImage must be called before any dismissal, since dismiss changes that image.
 */
package sg.zalnenex.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.zalnenex.util.DatePicker.DatePickerUitl;
import sg.zalnenex.util.DatePicker.PickerDateUtil;

import sgkc.coach.main.R;

public class SelectDateDialog extends Dialog {

    private Context context;

    private LinearLayout layout_selectDate;
    private LinearLayout layout_all;

    // 选择的数据
    private DatePickerUitl datePickerUitl;

    private OnDialogClickListener onDialogClickListener;
    /**
     * Screen y of the anchor's bottom edge. The constructor computes it and onCreate uses it as
     * the window offset.
     */
    private int top;
    private LinearLayout layout_close;
    private TextView tv_default;
    private TextView tv_query;
    private TextView out_textView;
    private ImageView imageView;

    //右侧的小图片
    public void setRightImage(ImageView imageView) {
        // 右侧的小图片
        this.imageView = imageView;
        //初始化向上的图片
        imageView.setBackgroundResource(R.mipmap.icon_drop_up);
    }

    //确认 和 取消 的回调接口
    public interface OnDialogClickListener {
        /**
         * 确认
         */
        void onSureClickListener(String timeStr);

        /**
         * 取消
         */
        void onCancelClickListener(String dateStr);
    }




    /**
     * Applies the date_dialog style.
     */
    public SelectDateDialog(@NonNull Context context, TextView textView) {
        this(context,R.style.date_dialog,textView);
    }

    public SelectDateDialog(@NonNull Context context, @StyleRes int themeResId, TextView textView) {
        super(context, themeResId);
        this.context=context;
        this.out_textView=textView;

        View dialogView = LayoutInflater.from(context).inflate(R.layout.kc_dialog_select_data, null);
        layout_selectDate= (LinearLayout) dialogView.findViewById(R.id.layout_select_data);
        layout_all = (LinearLayout) dialogView.findViewById(R.id.layout_all);
        tv_default= (TextView) dialogView.findViewById(R.id.tv_default);
        tv_query= (TextView) dialogView.findViewById(R.id.tv_textQuery);
        layout_close= (LinearLayout) dialogView.findViewById(R.id.layout_close);

        // Text without three dash-separated parts starts every column at its first row.
        initDate(textView.getText().toString());

        // 各种获取控件的位置，并且获取屏幕高度根屏幕定位弹出框
        int[] leftLoc=new int [2];
        //获取控件在屏幕中位置
        textView.getLocationOnScreen(leftLoc);
        // 获取控件的高度
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Screen y just below the anchor, using its measured height. For example, an anchor at y=300
        // with height 120 gives top=420.
        top = leftLoc[1]+textView.getHeight();

        //获取自身屏幕的尺寸并确定好控件显示的位置
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕高度
        int hit = dm.heightPixels;

        // 获取背景的控件，并重新修改它的高度
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) layout_all.getLayoutParams();
        // Stretches the background from the anchor down to the screen bottom: a 1920-pixel screen
        // with top=420 gives a height of 1500.
        lp2.height=hit-top;
        layout_all.setLayoutParams(lp2);

        setContentView(dialogView);

        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                imageView.setBackgroundResource(R.mipmap.icon_drop);
            }
        });

        initListener();
    }

    /**
     * Every dismissal, from either button or the close area, switches the side image to the
     * downward icon.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        //点击关闭后需要将图片向下
        imageView.setBackgroundResource(R.mipmap.icon_drop);
    }

    private void initListener() {
        tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onDialogClickListener!=null){
                    // Reports an empty string and leaves the TextView unchanged.
                    onDialogClickListener.onCancelClickListener("");
                }
            }
        });
        tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String timeStr = datePickerUitl.getText();
                String[] ds=timeStr.split("-");
                // Only a three-part result is reformatted. A month or day below 10 gets a leading
                // zero, so parts 5 and 12 become 05 and 12. Any other text is written back
                // unchanged.
                if(ds.length==3){
                    int year = Integer.parseInt(ds[0]);
                    int mouth = Integer.parseInt(ds[1]);
                    int day = Integer.parseInt(ds[2]);
                    timeStr=""+year+"-"+(mouth>=10?ds[1]:("0"+ds[1]))+"-"+(day>=10?ds[2]:("0"+ds[2]));
                }
                out_textView.setText(timeStr);
                if(onDialogClickListener!=null){
                    onDialogClickListener.onSureClickListener(timeStr);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics d = new DisplayMetrics();
        Window window = getWindow();
        // Top gravity with y=top puts the dialog's upper edge right under the anchor, matching the
        // height given to layout_all.
        getWindow().setGravity(Gravity.TOP);
        Display display =  getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp2 =  getWindow().getAttributes();
        lp2.width=(int) (1*display.getWidth()); //设置宽度 占1
        lp2.y=top;
        getWindow().setAttributes(lp2);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * 初始化自定义控件 的数据
     * @param defDate 设置默认时间
     */
    private void initDate(String defDate){
        // A new DatePickerUitl is created on each call, and the old picker views are removed
        // before the new one is added.
        datePickerUitl=new DatePickerUitl(context);

        layout_selectDate.removeAllViews();
        // The scroll callback does nothing; the value is read only when confirm is pressed.
        layout_selectDate.addView(datePickerUitl.getView(PickerDateUtil.initYearMonthDayData(defDate), new DatePickerUitl.CallBack() {
            @Override
            public void onScrollFinsh() {
            }
        }));


    }


    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
