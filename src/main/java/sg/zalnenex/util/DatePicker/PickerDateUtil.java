/*
 * Builds the Attributes lists that DatePickerUitl turns into picker columns. One method gives
 * three mode-2 columns from a year-month-day text; the other gives one mode-6 column over a given
 * list, with its first row selected.
 */
package sg.zalnenex.util.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerDateUtil {

	public static List<Attributes> initYearMonthDayData(String data){
			int year=1970;
			int mouth=1;
			int day=1;
			// If the text does not have exactly three parts, the first row of each column is selected.
			String[] s=data.split("-");
			if(s.length==3){
				 // A part that is not numeric makes parseInt throw NumberFormatException.
				 year = Integer.parseInt(s[0]);
				 mouth = Integer.parseInt(s[1]);
				 day = Integer.parseInt(s[2]);
			}

		List<Attributes> list = new ArrayList<Attributes>();
		Calendar calendar= Calendar.getInstance();
		Attributes attributesYear = new Attributes();
		attributesYear.setMode(2);
		attributesYear.setDataArr(DateUtil.getAllYears());
		// Rows are offsets from the defaults: year 1975 gives row 5, month 3 gives row 2, and day
		// 10 gives row 9.
		attributesYear.setSelectRow(year-1970);
		list.add(attributesYear);

		Attributes attributesMonth = new Attributes();
		attributesMonth.setMode(2);
		attributesMonth.setDataArr(DateUtil.getAllMonths());
		attributesMonth.setSelectRow(mouth-1);
		list.add(attributesMonth);

		Attributes attributesDays = new Attributes();
		attributesDays.setMode(2);
		// The day list is built for the parsed year and month, so its length follows that month.
		attributesDays.setDataArr(DateUtil.getAllDay(year, mouth, ""));
		attributesDays.setSelectRow(day-1);
		list.add(attributesDays);

		return list;
	}

	public static List<Attributes> initTypeDate(List<String> date){
		List<Attributes> list = new ArrayList<Attributes>();
		Attributes attributesType = new Attributes();
		attributesType.setMode(6);
		attributesType.setDataArr(date);
		attributesType.setSelectRow(0);
		list.add(attributesType);
		return list;
	}
}
