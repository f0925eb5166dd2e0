/*
 * A Weex component that shows a GrayPickerView and reports which row is picked. At construction it
 * reads the `mode` and `selectRow` attributes and parses the `dataArr` attribute as a JSON list of
 * `GrayPickerView.Item`. `initViews` inflates the layout, loads the rows into the picker and sends
 * a first "didSelected" event. After that, each settled scroll sends another "didSelected" event.
 * Changing the `selectRow` attribute, or calling `scrollToRow` from JS, looks up the row in the
 * original order (`tempArr`) and selects the matching entry in the picker's list, which the picker
 * rotates as it scrolls.
 */
package com.bribeno.coach.weex.extend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bribeno.coach.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer

class BBGrayPickerComponent(
        instance: WXSDKInstance,
        parent: WXVContainer<ViewGroup>, basicComponentData: BasicComponentData<View>
) : WXComponent<View>(instance, parent, basicComponentData) {

    private var item: GrayPickerView? = null
    var dataArr = ArrayList<GrayPickerView.Item>()
    var tempArr = ArrayList<GrayPickerView.Item>()
    var mode=0;
    var selectRow = 0;


    init {
        // A missing attribute gives 0, and a value that is not an integer makes `parseInt` throw
        // NumberFormatException.
        this.mode = (if (basicComponentData.attrs["mode"] === null) 0 else Integer.parseInt(
                basicComponentData.attrs["mode"].toString()))
        this.selectRow = (if (basicComponentData.attrs["selectRow"] === null) 0 else Integer.parseInt(
                basicComponentData.attrs["selectRow"].toString()))
        var dataArrStr = basicComponentData.attrs["dataArr"]
        if(dataArrStr!=null){
            // The TypeToken keeps the generic element type, so Gson builds `Item` objects from
            // JSON such as `[{"time":"a","isUse":true}]`.
            var jsonType = object : TypeToken<List<GrayPickerView.Item>>() {}.type
            var dataArrJson = Gson().fromJson<List<GrayPickerView.Item>>(dataArrStr.toString(), jsonType)
            for (i in dataArrJson){
                this.dataArr.add(i);
            }
            // `tempArr` keeps the original order, because the picker reorders its own list while
            // the user drags it.
            tempArr.addAll(dataArr);
        }

    }

    override fun updateAttrs(attrs: MutableMap<String, Any>?) {
        // Only a `selectRow` change moves the picker, and it does so before the base class applies
        // the attributes.
        val row = attrs?.get("selectRow")
        if (row != null) {
            this.selectRow =  Integer.parseInt(row.toString())
            this.scrollToRow(selectRow)
        }
        super.updateAttrs(attrs)
    }

    override fun initComponentHostView(context: Context): View {
       return this.initViews()
    }

    fun initViews(): View {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.activity_gray_datepicker_item, null)
        // The picker is set up only when the data is non-empty and `selectRow` is in range;
        // otherwise `item` stays null and `scrollToRow` does nothing.
        if(dataArr.size>0 && selectRow <dataArr.size){
            item = itemView.findViewById(R.id.item)
            item?.setData(dataArr,selectRow,"");
            item?.setOnSelectListener { text, index ->
                var params = HashMap<String,Any>()
                params.put("data",text.toString())
                params.put("row",index)
                fireEvent("didSelected",params)

            }
            // This event fires once when the view is built, so JS learns the initial row without
            // any user action; here "data" holds the Item itself, not its text.
            var params2 = HashMap<String,Any>()
            params2.put("data",dataArr[selectRow])
            params2.put("row",selectRow)
            fireEvent("didSelected",params2)

        }


        return itemView
    }

    @JSMethod
    fun scrollToRow(index: Int) {
        try {
            var obj = tempArr[index];
            var pos = 0;
            item?.apply {
                for(i in 0..this.getDataList().size-1){
                    if(this.getDataList()[i].time==obj.time){
                        pos = i
                        break
                    }
                }
            }

            // This only moves the highlight and redraws; it does not call the select listener.
            item?.setSelected(pos)

        }catch (e:Exception){

        }

    }



}
