/*
 * Converts yyyy-MM-dd dates to yyyy/MM/dd and tests whether a yyyy-MM-dd HH:mm time is still ahead
 * of now, using three static formats shared by all callers. Both methods catch every exception and
 * return a default instead.
 */
package sg.zalnenex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static SimpleDateFormat time1 = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat time2 = new SimpleDateFormat("yyyy/MM/dd");
    public static SimpleDateFormat time3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static String changeTime1ToTime2(String time) {
        String result = "";
        try {
            Date date = time1.parse(time);
            result = time2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when the input does not parse as yyyy-MM-dd.
        return result;
    }


    /**
     * 获取和现在比的结果
     * @param time
     * @return true 表示 time时间在当前时间后   false 表示time时间在当前时间之前或者转换失败
     */
    public static boolean afterNow(String time) {
        boolean result = false;
        try {
            Date nowDate = new Date(System.currentTimeMillis());
            Date time3Time = time3.parse(time);
            int compareResult = nowDate.compareTo(time3Time);
            // A time equal to now counts as not after it, as does a parse failure.
            result = compareResult < 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
