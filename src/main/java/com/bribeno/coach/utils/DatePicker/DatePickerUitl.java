/*
 * Builds a row of scrolling picker columns from a list of Attributes and reads the picked values
 * back as one dash-joined string. getView inflates a container, adds one weighted column per
 * Attributes entry, and stores the container in lin_parent, which getText and setDayDate later
 * read. Each PickerView keeps its current value in its view tag, and the selection listener
 * updates that tag. In the callback version, a change to the year or month column also rebuilds
 * the day column through setDayDate before the caller is notified.
 */
package com.bribeno.coach.utils.DatePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bribeno.coach.R;
import com.bribeno.coach.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/** 选择器 */
public class DatePickerUitl {

    private Context context;
    private List<Attributes> list = new ArrayList<>();
    /**
     * Container of the columns built by the most recent getView call. getText and setDayDate have
     * nothing to read until a getView call sets it, and a later call replaces it.
     */
    LinearLayout lin_parent ;

    /** 构造器，上下文 */
    public DatePickerUitl(Context context){
        this.context = context;
    }

    /** 获取一个选择器，传入需要的时间 */
    public View getView(List<Attributes> list,CallBack callBack){
        this.list = list;
        View view = LayoutInflater.from(context).inflate(R.layout.activity_datepicker, null);
        lin_parent = (LinearLayout) view.findViewById(R.id.lin_parent);
        // The column index picks the unit suffix. In mode 2, columns 0, 1 and 2 get 年, 月 and 日; in
        // mode 4, columns 0 and 1 get 月 and 日. Any other mode gets no suffix, and in modes 2 and 4
        // an index past those gets no setData call at all.
        for (int i = 0; i < list.size(); i++) {
            final Attributes attributes = list.get(i);
            final View view2 = LayoutInflater.from(context).inflate(R.layout.activity_datepicker_item, null);
            // Weight 1 gives each column an equal share of the container.
            view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            final PickerView item = (PickerView) view2.findViewById(R.id.item);
            item.mode = attributes.getMode();
            if(attributes.getMode() == 2){
                if(i == 0)
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "年");
                if(i == 1)
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "月");
                if(i == 2)
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "日");
            }else{
                if(attributes.getMode() == 4){
                    if(i == 0)
                        item.setData(attributes.getDataArr(), attributes.getSelectRow(), "月");
                    if(i == 1)
                        item.setData(attributes.getDataArr(), attributes.getSelectRow(), "日");
                }else{
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "");
                }
            }

            // The tag starts as the text at selectRow. getText calls toString on every column's
            // tag, so the tag has to be set before any read.
            item.setTag(attributes.getDataArr().get(attributes.getSelectRow()));
            // Copied to a final local so the listener knows which column fired. Index 2 is the day
            // column, and its own changes do not rebuild it.
            final int finalI = i;
            item.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    item.setTag(text);
                    String get = getText();
                    String[] val = get.split("-");
                    // Only a three-part result (year-month-day) from a change in column 0 or 1
                    // rebuilds the day list. A non-numeric year or month skips the rebuild.
                    if(val.length == 3  ){
                        if(finalI != 2){
                            try {
                                setDayDate(Integer.parseInt(val[0]), Integer.parseInt(val[1]));
                            } catch (NumberFormatException e) {
                                // Parts are not numeric: the day list is left as it is.
                            }
                        }

                    }
                    callBack.onScrollFinsh();

                }
            });
            lin_parent.addView(view2);
            // Also fires once per column while the view is being built, so the caller is notified
            // before the view is returned.
            callBack.onScrollFinsh();

        }

        return view;
    }

    /**
     * Rebuilds the day column for the given year and month, but only when the first column is in
     * mode 2 and there are exactly three columns. The day tag is read as a 1-based day number. If
     * it is below the month's day count it becomes the 0-based index (day 15 → index 14) and the
     * tag keeps its text. Otherwise, say day 31 in a 30-day month, the last index is selected and
     * the tag becomes 30. A non-numeric tag throws NumberFormatException, which the listener in
     * getView catches.
     */
    public void setDayDate(int year,int month ){
        if(lin_parent != null && lin_parent.getChildCount() > 0){
            View view = lin_parent.getChildAt(0).findViewById(R.id.item);
            if(view instanceof PickerView && ((PickerView) view ).mode == 2){
                if(lin_parent .getChildCount() == 3){
                    View view2 =lin_parent.getChildAt(2).findViewById(R.id.item);
                    if(view2 instanceof PickerView){
                        PickerView item_ =  (PickerView)view2;

                        int row =Integer.parseInt( item_.getTag() .toString());

                        List<String> old = DateUtil.getAllDay(year, month, "");
                        if(row < old.size()){
                            row  = row - 1;

                            item_.setData(old, row, "日");
                        }else{
                            item_.setData(old, old.size()-1, "日");
                            item_.setTag(old.size());
                        }

                    }
                }
            }
        }
    }

    public interface CallBack{
        void onScrollFinsh();
    }

    /**
     * Builds the columns the same way as the callback version, but a selection only updates the
     * tag: no day rebuild and no notification.
     */
    public View getView(List<Attributes> list){
        this.list = list;
        View view = LayoutInflater.from(context).inflate(R.layout.activity_datepicker, null);
        lin_parent = (LinearLayout) view.findViewById(R.id.lin_parent);
        for (int i = 0; i < list.size(); i++) {
            final Attributes attributes = list.get(i);
            final View view2 = LayoutInflater.from(context).inflate(R.layout.activity_datepicker_item, null);
            view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            final PickerView item = (PickerView) view2.findViewById(R.id.item);
            item.mode = attributes.getMode();
            if(attributes.getMode() == 2){
                if(i == 0)
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "年");
                if(i == 1)
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "月");
                if(i == 2)
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "日");
            }else{
                if(attributes.getMode() == 4){
                    if(i == 0)
                        item.setData(attributes.getDataArr(), attributes.getSelectRow(), "月");
                    if(i == 1)
                        item.setData(attributes.getDataArr(), attributes.getSelectRow(), "日");
                }else{
                    item.setData(attributes.getDataArr(), attributes.getSelectRow(), "");
                }
            }

            item.setTag(attributes.getDataArr().get(attributes.getSelectRow()));
            item.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    item.setTag(text);
                }
            });
            lin_parent.addView(view2);

        }

        return view;
    }

    /**
     * Joins every column's tag with "-" in column order and drops the trailing dash, so tags "7",
     * "3" and "9" give "7-3-9". Returns an empty string before getView has run or when there are
     * no columns.
     */
    public String getText(){
        String str = "";
        if(lin_parent != null){
            int count = lin_parent.getChildCount();
            for (int i = 0; i < count; i++){
                View view = lin_parent.getChildAt(i).findViewById(R.id.item);
                if(view instanceof  PickerView){
                    str += ((PickerView) view).getTag().toString() + "-";
                }
            }
            if(str.endsWith("-"))
            str =str.substring(0, str.length()-1);
        }

        return str;
    }
}
