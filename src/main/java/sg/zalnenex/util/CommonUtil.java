/*
 * Date helpers for the booking screens: they turn day offsets from today into weekday labels such
 * as 周一 and two-digit day numbers, count days to a plan date, move yyyy-MM-dd dates forward, and
 * check whether a booking time is still ahead of now or far enough ahead to cancel. All methods
 * are static, build their own Calendar and SimpleDateFormat on each call and read the current time
 * from the system clock. Most parse failures are caught and turned into a default return such as
 * false, an empty string or null, with the stack trace printed; haveManyDay instead throws.
 */
package sg.zalnenex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import sg.zalnenex.main.ExamRoomConfig;
import sg.zalnenex.model.TimeInfo;

public class CommonUtil {
    private static int page = 0;

    /**
     * 根据传递进来的天数，返回这一天是星期几
     *
     * @param value
     * @return String
     */
    public static String StringWeek(int value) {

        // value is a day offset from today (0 today, 1 tomorrow, negative for past days); the
        // weekday is read after switching the calendar to GMT+8, so near midnight it can differ
        // from the device's local day.
        String Week;

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, value);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; Sunday is shown as 天, giving 周天.
        if ("1".equals(Week)) {
            Week = "天";
        } else if ("2".equals(Week)) {
            Week = "一";
        } else if ("3".equals(Week)) {
            Week = "二";
        } else if ("4".equals(Week)) {
            Week = "三";
        } else if ("5".equals(Week)) {
            Week = "四";
        } else if ("6".equals(Week)) {
            Week = "五";
        } else if ("7".equals(Week)) {
            Week = "六";
        }
        return "周" + Week;
    }

    /**
     * 根据传递进来的天数，返回这一天是几号（两位）
     *
     * @param value
     * @return String
     */
    public static String StringTime(int value) {

        String Month, Data;

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, value);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String Year = String.valueOf(c.get(Calendar.YEAR));
        Month = String.valueOf((c.get(Calendar.MONTH) + 1));
        Data = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        if (Integer.parseInt(Month) < 10) {
            Month = "0" + Month;
        }
        // Days below 10 get a leading zero, so the 5th of a month returns 05; only the day is
        // returned.
        if (Integer.parseInt(Data) < 10) {
            Data = "0" + Data;
        }
        return Data;
    }

    /**
     * 根据传递进来的天数，返回这一天是星期几
     *
     * @param value
     * @return String
     */
    public static int StringToday(int value) {
        // Returns the raw Calendar value, 1 for Sunday through 7 for Saturday, for the day value
        // days from today, read in GMT+8.
        int Week = 0;
        Calendar c = Calendar.getInstance();

        c.add(Calendar.DATE, value);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Week = c.get(Calendar.DAY_OF_WEEK);

        return Week;
    }

    /**
     * 计算从今天到指定日期共有几天（含今天）
     *
     * @return
     */

    public static int haveManyDay(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Today is rebuilt as a yyyy-MM-dd string and parsed back so both ends fall at midnight
        // and the time of day cancels out.
        String nowDate = year + "-" + (month >= 10 ? month : "0" + month)
                + "-" + (day >= 10 ? day : "0" + day);
        //现在的时间
        // 默认的是 “年-月-日”的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 将字符串转成Calendar

        c.setTime(sdf.parse(nowDate));
        // 获取timliss的值
        long timeStrat = c.getTimeInMillis();
        c.setTime(sdf.parse(date));
        // 获取timliss的值
        long timeEnd = c.getTimeInMillis();

        // 需要0:00:00点，因此还得加上 + 1  才是正真的天数
        long duration = (timeEnd - timeStrat) / (1000 * 60 * 60 * 24) + 1;

        // The whole-day difference plus one counts today itself, so today gives 1, tomorrow 2 and
        // yesterday 0; a date in another format throws ParseException to the caller, and a count
        // beyond int range throws NumberFormatException.
        return Integer.parseInt(String.valueOf(duration));
    }

    /**
     * 判断上传的时间段，是否比现在时间大或者小
     *
     * @param orderTimeRange 预约的时间段
     * @return true为大 false为不大
     */
    public static boolean checkTimeIsHave(String date, String timeString, String orderTimeRange) {
        SimpleDateFormat simpleDateFormatA = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date now;
        Date date1;
        Calendar nowTime = Calendar.getInstance();
        boolean isAfter = true;
        try {
            // orderTimeRange must be one H:mm or HH:mm value; a start-end range such as
            // 08:00-09:00 splits into three parts and returns false.
            String[] hhmm = orderTimeRange.split(":");
            if (hhmm.length == 2) {

                // The hour gets a leading zero when below 10, so 8:30 becomes 08:30 before being
                // joined to date and parsed.
                String hh = Integer.parseInt(hhmm[0]) < 10 ? "0" + hhmm[0] : hhmm[0];
                String mm = Integer.parseInt(hhmm[1]) < 0 ? "0" + hhmm[1] : hhmm[1];
                String orderTime = hh + ":" + mm;
                String orderTimeA = date + " " + orderTime;
                now = new Date(System.currentTimeMillis());
                date1 = simpleDateFormatA.parse(orderTimeA);
                // A time still ahead, or exactly equal to now, keeps true; only a past time gives
                // false.
                if (now.getTime() > date1.getTime()) {
                    //表示已经过了这个时间了
                    isAfter = false;
                }
            } else {
                isAfter = false;
            }

        } catch (Exception e) {
            // Any parse error, including a non-numeric hour or a date not in yyyy-MM-dd, yields
            // false.
            e.printStackTrace();
            isAfter = false;
        }

        return isAfter;
    }

    public static String GetTodayPlanDate() {
        // Today in the device's default zone, formatted yyyy-MM-dd.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String defaultDate = format.format(c.getTime());
        return defaultDate;
    }

    //后一天
    public static String GetAfterPlanDate(String PlanDate) {
        String AfterPlanDate = "";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Calendar.add rolls over month and year ends; an unparseable PlanDate returns an
            // empty string.
            Date date = formatter.parse(PlanDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            date = calendar.getTime();
            AfterPlanDate = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AfterPlanDate;
    }

    //后两天
    public static String GetAfterTwoDayPlanDate(String PlanDate) {
        String AfterPlanDate = "";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Same as GetAfterPlanDate but two days ahead, with the same empty-string result on a
            // bad date.
            Date date = formatter.parse(PlanDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 2);
            date = calendar.getTime();
            AfterPlanDate = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AfterPlanDate;
    }

    //比较时间看是否可以取消预约
    public static boolean CompareTwoTime(String PlanDate, String endTime) {
        boolean isAfter = false;
        Date now = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // endTime is expected as a start-end range and the part before '-' plus :00 becomes the
        // cutoff, so 08:30-09:30 gives 08:30:00; any other shape falls back to midnight of
        // PlanDate.
        String[] tmp = endTime.split("-");
        String endTimeNew = "";
        if (tmp.length == 2) {
            endTimeNew = tmp[0] + ":00";
        } else {
            endTimeNew = "00:00:00";
        }
        PlanDate = PlanDate + " " + endTimeNew;

        try {
            // An unparseable date leaves false, but a non-numeric ExamRoomConfig.cancelOrderTime
            // is not caught and throws NumberFormatException out of this method.
            Date endDate = df.parse(PlanDate);
            long l = endDate.getTime() - now.getTime();
            // Whole hours by integer division toward zero, so 5 h 59 min left counts as 5 and a
            // cutoff up to an hour past still counts as 0.
            long hours = l / (1000 * 60 * 60);
            //计算是否符合配置文件中的时间
            isAfter = hours >= Integer.parseInt(ExamRoomConfig.cancelOrderTime)?true:false;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isAfter;
    }

    //获取计划日期的星期
    public static String GetWeekByPlanDate(String PlanDate) {
        String Week = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        Calendar c = Calendar.getInstance();
        try {
            date = sdf.parse(PlanDate);
            c.setTime(date);
            Week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

            if ("1".equals(Week)) {
                Week = "天";
            } else if ("2".equals(Week)) {
                Week = "一";
            } else if ("3".equals(Week)) {
                Week = "二";
            } else if ("4".equals(Week)) {
                Week = "三";
            } else if ("5".equals(Week)) {
                Week = "四";
            } else if ("6".equals(Week)) {
                Week = "五";
            } else if ("7".equals(Week)) {
                Week = "六";
            }
            return "周" + Week;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when PlanDate is not yyyy-MM-dd, giving null rather than the empty string
        // the date-shift helpers return.
        return null;
    }

    /** 获取当天后7天的日期与周几*/

    public static  List<TimeInfo> getTimeInfoList(){
        List<TimeInfo> infoList = new ArrayList<>();

        // Seven entries starting with today, each from a fresh Calendar moved i days ahead; only
        // the first entry is marked selected.
        for(int i = 0 ; i < 7 ;i ++){

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            int w = calendar.get(Calendar.DAY_OF_WEEK);

            int day = calendar.get(Calendar.DAY_OF_MONTH);

            TimeInfo info = new TimeInfo();
            info.setWeek(getWeek(calendar));
            // Day number padded to two digits, so 7 becomes 07.
            info.setDay(day >= 10 ? day + "" : "0" + day);
            if(i==0){
                info.setSelect(true);
            }else{
                info.setSelect(false);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(calendar.getTime());
            info.setDate(date);
            infoList.add(info);
        }
        return infoList;
    }
    public static String getWeek(Calendar calendar) {
        // Same labels as StringWeek but in the calendar's own zone; the empty-string return
        // applies only to values outside 1 to 7.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return "周天";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
        }
        return "";
    }
}
