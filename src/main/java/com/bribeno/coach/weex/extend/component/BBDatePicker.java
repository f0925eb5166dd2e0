/*
 * Weex component that shows a date picker whose columns depend on the integer mode attribute,
 * preselected from the selectDate attribute. The constructor reads both attributes. When Weex asks
 * for the host view, initViews inflates a layout, builds column data through PickerDateUtil for
 * the chosen mode, and adds the view that DatePickerUitl builds from that data. On each selection
 * callback, the picker text is turned into zero-padded, dash-separated parts and sent to
 * JavaScript as a didSelected event under the key date.
 */
package com.bribeno.coach.weex.extend.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bribeno.coach.R;
import com.bribeno.coach.utils.DatePicker.Attributes;
import com.bribeno.coach.utils.DatePicker.DatePickerUitl;
import com.bribeno.coach.utils.PickerDateUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 时间选择器
 * <p/>
 * 年 mode=0
 * 年月 mode=1
 * 年月日 mode=2
 * 月日 mode=4
 * 时分 mode=5
 */
public class BBDatePicker extends WXComponent<View> {


    private Context context;

    private int mode;
    private String selectDate;


    public BBDatePicker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        Object mode = basicComponentData.getAttrs().get("mode");
        if (mode != null) {
            // A missing mode leaves the default 0, which is year only. A value that is not an
            // integer string makes parseInt throw out of the constructor.
            this.mode = Integer.parseInt(String.valueOf(mode));
        }
        Object selectDate = basicComponentData.getAttrs().get("selectDate");
        if (selectDate != null) {
            this.selectDate = selectDate.toString();
        }

    }


    @Override
    protected View initComponentHostView(Context context) {
        // Stored before initViews runs, because initViews inflates the layout and builds the
        // picker with this context.
        this.context = context;
        return initViews();
    }


    public View initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.weex_date_picker, null);
        LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        DatePickerUitl datePickerUitlYMD = new DatePickerUitl(context);
        llRoot.removeAllViews();
        List<Attributes> data = new ArrayList<>();
        // Mode 3 and every other unlisted value show a toast and leave data as an empty list,
        // which is still handed to the picker.
        if (mode == 0) {
            data = PickerDateUtil.initYearData(this.selectDate);
        } else if (mode == 1) {
            data = PickerDateUtil.initYearMonthData(this.selectDate);
        } else if (mode == 2) {
            data = PickerDateUtil.initYearMonthDayDataWeex(this.selectDate, 2);
        } else if (mode == 4) {  //月日
            data = PickerDateUtil.initMonthDayData(this.selectDate);
        } else if (mode == 5) {
            data = PickerDateUtil.initHourMinuteData(this.selectDate);
        } else {
            ToastUtils.normal("不支持该mode");
        }


        llRoot.addView(datePickerUitlYMD.getView(data, () -> {
            String date = datePickerUitlYMD.getText();
            StringBuilder dateBuilder = new StringBuilder();
            // Each dash-separated part shorter than two characters gets one leading zero, so a
            // picker text of 7-5 becomes 07-05- before the trailing dash is cut.
            String[] split = date.split("-");
            for (String s : split) {
                if (s.length() < 2) {
                    s = "0" + s;
                }
                dateBuilder.append(s).append("-");
            }
            // Split always yields at least one part and each part is followed by a dash, so this
            // branch runs on every selection.
            if (dateBuilder.toString().endsWith("-")) {
                date = dateBuilder.toString().substring(0, dateBuilder.length() - 1);
            }
            Map<String, Object> res = new HashMap<>();
            res.put("date", date);
            fireEvent("didSelected", res);
        }));

        return view;
    }

}
