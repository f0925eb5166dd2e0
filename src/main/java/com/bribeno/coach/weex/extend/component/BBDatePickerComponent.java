/*
 * Weex component that shows a single PickerView column of strings from the dataArr attribute, with
 * the row given by selectRow preselected. The constructor parses the attributes into dataArr and a
 * copy held in tempArr. initViews inflates the layout and fills the picker. It reports each user
 * selection, and the initial row, to JavaScript as didSelected events carrying data and row.
 * JavaScript can move the selection later through the scrollToRow method or a selectRow attribute
 * update, and both look up the row's string in the picker's own list.
 */
package com.bribeno.coach.weex.extend.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.bribeno.coach.R;
import com.bribeno.coach.utils.DatePicker.PickerView;
import com.bribeno.coach.utils.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBDatePickerComponent extends WXComponent<View> {

    private Context context;
    public int mode;


    /**
     * Option strings parsed from the dataArr attribute, kept in attribute order with empty entries
     * dropped.
     */
    public List<String> dataArr = new ArrayList<>();
    /**
     * A separate list with the same entries, used by scrollToRow to map a row index to its string.
     */
    public List<String> tempArr = new ArrayList<>();
    public int selectRow;

    /**
     * Set only in initViews when there is data and selectRow is in range. Until then it is null,
     * and the catch in scrollToRow absorbs the resulting exception.
     */
    private PickerView item;
    private static final String TAG = "BBDatePickerComponent";
    private String selectDate;

    public BBDatePickerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        try {
            Object mode = basicComponentData.getAttrs().get("mode");
            if (mode != null) {
                this.mode = Integer.parseInt(String.valueOf(mode));
            }
            Object selectRow = basicComponentData.getAttrs().get("selectRow");
            if (selectRow != null) {
                this.selectRow = Integer.parseInt(String.valueOf(selectRow));
            }
            Object selectDate = basicComponentData.getAttrs().get("dataArr");
            if (selectDate != null) {
                String array = selectDate.toString();
                // The attribute's string form has every double quote and square bracket removed
                // and is then split on commas, so ["a","b"] gives a and b. A comma inside an entry
                // splits that entry too.
                String[] split = array.replaceAll("\"", "").replace("[", "").replace("]", "").split(",");

                for (int i = 0; i < split.length; i++) {
                    // Empty pieces are skipped, such as the one an empty array produces or those
                    // produced by doubled commas.
                    if (!split[i].equals(""))
                        this.dataArr.add(split[i]);
                }
                tempArr.addAll(this.dataArr);
            }
        } catch (Exception e) {
            // A failure is only logged. Attributes read after the failing one stay unparsed, so a
            // bad selectRow leaves dataArr empty.
            LogUtil.e("====BBDatePickerComponent======"+e.getMessage());
        }

    }

    @Override
    public void updateAttrs(Map<String, Object> attrs) {

        // When an attribute update carries selectRow, the picker scrolls before the attributes
        // reach the superclass.
        Object row = attrs.get("selectRow");
        if (row != null) {
            // Unlike in the constructor, a non-numeric selectRow here throws out of updateAttrs.
            selectRow = Integer.parseInt(String.valueOf(row));
            scrollToRow(selectRow);
        }
        super.updateAttrs(attrs);
    }

    /**
     * converts object array into a more specific objects array,
     * restricting all array values to match this type.
     *
     * @param type Class Type
     * @param objs Object Array
     * @param <T>  Class Type
     * @return Array of Class Type
     */
    public static <T> T[] convertArray(Class<T> type, Object[] objs) {

        // With no target type, the input array comes back unchanged through an unchecked cast.
        if (type == null)
            return (T[]) objs;

        if (objs == null)
            return null;

        // Array.newInstance creates an array of the requested component type, so the copy checks
        // each element against that type.
        T[] dest = (T[]) Array.newInstance(type, objs.length);
        try {
            System.arraycopy(objs, 0, dest, 0, objs.length);
        } catch (java.lang.ArrayStoreException are) {
            // Arraycopy stops at the first element that does not fit the type. Dest keeps the
            // elements copied before it and nulls after it.
            are.printStackTrace();
        }
        return dest;
    }


    /**
     * Callable from JavaScript, where index counts rows of the original attribute list.
     */
    @JSMethod
    public void scrollToRow(int index) {
        try {
            // The row's string is mapped to its position in the picker's own data list. If strings
            // are duplicated, the first match wins.
            String str = tempArr.get(index);
            int i = item.getmDataList().indexOf(str);
            Log.d(TAG, "scrollToRow: index = " + index + " str = " + str + " indexof = " + i);
            item.setSelected(i);
        } catch (Exception e) {
        }
    }

    @Override
    protected View initComponentHostView(Context context) {
        this.context = context;
        return initViews();
    }


    public View initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_datepicker_item, null);
        // The picker is built only when there is data and selectRow is below its size.
        if (dataArr.size() > 0) {
            if (selectRow < dataArr.size()) {
                item = (PickerView) view.findViewById(R.id.item);
                item.setData(dataArr, selectRow, "");
                item.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text, int position) {
                        Map<String, Object> res = new HashMap<>();
                        res.put("data", text);
                        res.put("row", position);
                        fireEvent("didSelected", res);
                    }
                });

                // Fires didSelected once for the preselected row while the view is being created,
                // so JavaScript receives the initial value without a user gesture.
                Map<String, Object> res = new HashMap<>();
                res.put("data", this.dataArr.get(selectRow));
                res.put("row", selectRow);
                fireEvent("didSelected", res);
                return view;
            }
        }
        // Empty data, or a selectRow at or past the end, leaves Weex with no host view for this
        // component.
        return null;

    }

}
