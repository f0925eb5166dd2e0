/*
 * Builds a row of scrolling PickerView columns, one per Attributes entry, and reads the combined
 * selection back as text. Each column keeps its current value in its view tag. getText joins those
 * tags. After a year or month change that yields three parts, setDayDate rebuilds the day column
 * for that month. getView must run first, because it sets lin_parent, which the other methods
 * read.
 */
package sg.zalnenex.util.DatePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sgkc.coach.main.R;

public class DatePickerUitl {
	private Context context;
	private List<Attributes> list = new ArrayList<Attributes>();
	LinearLayout lin_parent;

	public DatePickerUitl(Context context){
		this.context = context;
	}

	public View getView(List<Attributes> list, CallBack callBack){
		this.list = list;
		View view = LayoutInflater.from(context).inflate(R.layout.kc_activity_datepicker, null);
		lin_parent = (LinearLayout) view.findViewById(R.id.lin_parent);
		for(int i=0; i<list.size(); i++){
			final int finalI = i;
			Attributes arr = list.get(i);
			View view_Attri = LayoutInflater.from(context).inflate(R.layout.kc_activity_datepicher_item, null);
			view_Attri.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			PickerView item = (PickerView) view_Attri.findViewById(R.id.item);
			item.mode = arr.getMode();
			// In mode 2 the column index picks the unit label shown after each value: year, month
			// and day for columns 0, 1 and 2. A mode-2 column at any later index gets no setData
			// call.
			if (arr.getMode() == 2){
				if(i==0){
					item.setData(arr.getDataArr(), arr.getSelectRow(), "年");
				}
				if (i == 1){
					item.setData(arr.getDataArr(), arr.getSelectRow(), "月");
				}
				if (i==2){
					item.setData(arr.getDataArr(), arr.getSelectRow(), "日");
				}
			}else if(arr.getMode() == 4){
				if(i==0){
					item.setData(arr.getDataArr(), arr.getSelectRow(), "");
				}
				if (i == 1){
					item.setData(arr.getDataArr(), arr.getSelectRow(), "");
				}
			}else{
				item.setData(arr.getDataArr(), arr.getSelectRow(), "");
			}
			// The tag starts as the selected row's text, so getText works before any scroll.
			item.setTag(arr.getDataArr().get(arr.getSelectRow()));
			item.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text, int select) {
					item.setTag(text);
					String dateStr=getText();
					String[] ss = dateStr.split("-");
				    if(ss.length==3){
						// Scrolling the day column itself never rebuilds the day list; only year
						// or month changes do.
						if (finalI != 2) {
							try {
								setDayDate(Integer.parseInt(ss[0]),Integer.parseInt(ss[1]));
							} catch (NumberFormatException e) {
								// Parts are not numeric: the day list is left as it is.
							}
						}
					}
					callBack.onScrollFinsh();
				}
			});
			lin_parent.addView(view_Attri);
		}
		return view;
	}

	public void setDayDate(int year, int month){
		if(lin_parent!=null&&lin_parent.getChildCount()>0&&lin_parent.getChildAt(0).findViewById(R.id.item) instanceof PickerView){
			PickerView item = (PickerView) lin_parent.getChildAt(0).findViewById(R.id.item);
			if (item.mode==2&&lin_parent.getChildCount()==3) {
				if (lin_parent.getChildAt(2).findViewById(R.id.item) instanceof  PickerView) {
					PickerView day = (PickerView) lin_parent.getChildAt(2).findViewById(R.id.item);
					// The tag is either the chosen day's text or the Integer set below; toString
					// covers both.
					int maxday = Integer.parseInt(day.getTag().toString());
					List<String> allDay = DateUtil.getAllDay(year, month, "");
					int selectRow = -1;
					// Keeps the chosen day if the new list is longer, else clamps to the last
					// entry. With tag 31 and a 30-entry list the else branch selects row 29 and
					// sets the tag to 30. With tag 15 it selects row 14 and leaves the tag as is.
					if(maxday < allDay.size()) {
						selectRow =maxday-1;
						day.setData(allDay, selectRow, "日");
					}else{
						selectRow =allDay.size()-1;
						day.setData(allDay, selectRow, "日");
						day.setTag(allDay.size());
					}
				}
			}
		}
	}

	public String getText(){
		String text = "";
		if(lin_parent!=null){
			int count=lin_parent.getChildCount();
			for (int i=0; i<count; i++){
				View child = lin_parent.getChildAt(i).findViewById(R.id.item);
				if(child instanceof PickerView) {
					PickerView timePicker = (PickerView) child;
					if (timePicker.mode == 2 || timePicker.mode == 4) {
						// Mode 2 and 4 columns are joined by '-' with none after the last child,
						// so three columns give a-b-c; other modes are appended with no separator.
						if(i<lin_parent.getChildCount()-1){
							String s= timePicker.getTag().toString();
							text += timePicker.getTag().toString() + "-";
						}else{
							text += timePicker.getTag().toString();
						}
					} else {
						text += timePicker.getTag().toString();
					}
				}
			}
		}
		return text;
	}


	public interface CallBack{
		public void onScrollFinsh();
	}
}
