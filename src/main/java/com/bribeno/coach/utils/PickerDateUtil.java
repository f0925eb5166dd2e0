/*
 * Builds the column lists for a wheel-style date picker. Each method turns an optional default
 * time string into one Attributes per column, holding the choices and the preselected row index.
 * The parsing methods read the default with SimpleDateFormat and fall back to the current time
 * when it is null or empty. They then re-format the date to a fixed pattern and split it into
 * integer fields, which become row offsets into the DateUtil lists. Each parsing method prints the
 * ParseException and returns null when the string does not fit its pattern, so callers must check
 * the result; initTypeDate skips parsing and wraps a caller list as one column.
 */
package com.bribeno.coach.utils;

import com.bribeno.coach.utils.DatePicker.Attributes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PickerDateUtil {


    /**
     * Type 2 expects "yyyy-MM-dd" and any other type expects "yyyy-MM-dd HH:mm:ss". Apart from
     * that, it builds the same year, month and day columns, tagged mode 2, as
     * initYearMonthDayData.
     */
    public static List<Attributes> initYearMonthDayDataWeex(String defaultTime, int type){
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as day 32
            // rolls into the next month instead of throwing. Only text that does not fit the
            // pattern reaches the catch.
            Date selected = (defaultTime!=null && !defaultTime.isEmpty()) ? (type==2 ? new SimpleDateFormat("yyyy-MM-dd").parse(defaultTime) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(defaultTime)) : new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Re-formatting the parsed Date normalises the fields before splitting: any time part
            // is dropped and month and day come back as plain numbers, for example month 3 and day
            // 5.
            String dateStr = (defaultTime!=null && !defaultTime.isEmpty()) ? sdf.format(selected) : sdf.format(new Date());
            String[] dataArr = dateStr.split("-");
            int yearNum = Integer.parseInt(dataArr[0]);
            int monthNum = Integer.parseInt(dataArr[1]);
            int dayNum = Integer.parseInt(dataArr[2]);


        List<Attributes> mData = new ArrayList<>();

        //year
        Attributes year = new Attributes();
        year.setMode(2);
        year.setDataArr(DateUtil.getAllYears());
        // The row is the year's offset from 1970, so year 2000 selects row 30. The index only
        // lines up if the DateUtil year list starts at 1970 and ascends one year per row.
        year.setSelectRow(yearNum - 1970);

        mData.add(year);

        //month
        Attributes month = new Attributes();
        month.setMode(2);
        month.setDataArr(DateUtil.getAllMonths());
        // Months are 1-based and rows are 0-based, hence the minus one: month 3 is row 2.
        month.setSelectRow(monthNum - 1);

        mData.add(month);

        //day
        Attributes day = new Attributes();
        day.setMode(2);
        // The day list is built for the parsed year and month. Row dayNum - 1 assumes that list
        // starts at day 1, so day 5 is row 4.
        day.setDataArr(DateUtil.getAllDay(yearNum, monthNum, ""));
        day.setSelectRow(dayNum - 1);

        mData.add(day);

        return mData;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The default must start with "yyyy-MM-dd". A string with a trailing time part still parses,
     * because DateFormat.parse(String) ignores text after the matched prefix.
     */
    public static List<Attributes> initYearMonthDayData(String defaultTime){
            try {
                Date selected = (defaultTime!=null && !defaultTime.isEmpty()) ? new SimpleDateFormat("yyyy-MM-dd").parse(defaultTime) : new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = (defaultTime!=null && !defaultTime.isEmpty()) ? sdf.format(selected) : sdf.format(new Date());
                String[] dataArr = dateStr.split("-");
                int yearNum = Integer.parseInt(dataArr[0]);
                int monthNum = Integer.parseInt(dataArr[1]);
                int dayNum = Integer.parseInt(dataArr[2]);


                List<Attributes> mData = new ArrayList<>();

                //year
                Attributes year = new Attributes();
                year.setMode(2);
                year.setDataArr(DateUtil.getAllYears());
                year.setSelectRow(yearNum - 1970);

                mData.add(year);

                //month
                Attributes month = new Attributes();
                month.setMode(2);
                month.setDataArr(DateUtil.getAllMonths());
                month.setSelectRow(monthNum - 1);

                mData.add(month);

                //day
                Attributes day = new Attributes();
                day.setMode(2);
                day.setDataArr(DateUtil.getAllDay(yearNum, monthNum, ""));
                day.setSelectRow(dayNum - 1);

                mData.add(day);

                return mData;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * Builds only month and day columns, tagged mode 4. The default needs the full date-time
         * pattern, so a date-only string fails to parse and yields null. The year is still read
         * because the day list depends on it.
         */
        public static List<Attributes> initMonthDayData(String defaultTime){

            try {
                Date selected = (defaultTime!=null && !defaultTime.isEmpty()) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(defaultTime) : new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = (defaultTime!=null && !defaultTime.isEmpty()) ? sdf.format(selected) : sdf.format(new Date());
                String[] dataArr = dateStr.split("-");
        int yearNum = Integer.parseInt(dataArr[0]);
        int monthNum = Integer.parseInt(dataArr[1]);
        int dayNum = Integer.parseInt(dataArr[2]);

        List<Attributes> mData = new ArrayList<>();

        //month
        Attributes month = new Attributes();
        month.setMode(4);
        month.setDataArr(DateUtil.getAllMonths());
        month.setSelectRow(monthNum - 1);

        mData.add(month);

        //day
        Attributes day = new Attributes();
        day.setMode(4);
        day.setDataArr(DateUtil.getAllDay(yearNum, monthNum, ""));
        day.setSelectRow(dayNum - 1);

        mData.add(day);

        return mData;
        } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }



        /**
         * A single year column tagged mode 0; the default needs the full "yyyy-MM-dd HH:mm:ss"
         * pattern.
         */
        public static  List<Attributes> initYearData(String defaultTime){

            try {
                Date selected = (defaultTime!=null && !defaultTime.isEmpty()) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(defaultTime) : new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                String dateStr = (defaultTime!=null && !defaultTime.isEmpty()) ? sdf.format(selected) : sdf.format(new Date());
                // Formatting with "yyyy" leaves no dash, so the split returns one element holding
                // the year.
                String[] dataArr = dateStr.split("-");
        int yearNum = Integer.parseInt(dataArr[0]);

        List<Attributes> mData = new ArrayList<>();

        //year
        Attributes year = new Attributes();
        year.setMode(0);
        year.setDataArr(DateUtil.getAllYears());
        year.setSelectRow(yearNum - 1970);
        mData.add(year);

        return mData;
        } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Year and month columns tagged mode 1. The date is re-formatted as "yyyy-MM" and split on
         * the dash into two numbers.
         */
        public static  List<Attributes> initYearMonthData(String defaultTime){

            try {
                Date selected = (defaultTime!=null && !defaultTime.isEmpty()) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(defaultTime) : new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                String dateStr = (defaultTime!=null && !defaultTime.isEmpty()) ? sdf.format(selected) : sdf.format(new Date());
                String[] dataArr = dateStr.split("-");
        int yearNum = Integer.parseInt(dataArr[0]);
        int monthNum = Integer.parseInt(dataArr[1]);

        List<Attributes> mData = new ArrayList<>();

        //year
        Attributes year = new Attributes();
        year.setMode(1);
        year.setDataArr(DateUtil.getAllYears());
        year.setSelectRow(yearNum - 1970);

        mData.add(year);

        //month
        Attributes month = new Attributes();
        month.setMode(1);
        month.setDataArr(DateUtil.getAllMonths());
        month.setSelectRow(monthNum - 1);

        mData.add(month);
        return mData;
        } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Hour and minute columns tagged mode 5. The date part of the default must be present to
         * parse, but only its "HH:mm" is used.
         */
        public static List<Attributes> initHourMinuteData(String defaultTime){

            try {
                Date selected = (defaultTime!=null && !defaultTime.isEmpty()) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(defaultTime) : new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String dateStr = (defaultTime!=null && !defaultTime.isEmpty()) ? sdf.format(selected) : sdf.format(new Date());
                String[] dataArr = dateStr.split(":");
        int hourNum = Integer.parseInt(dataArr[0]);
        int minuteNum = Integer.parseInt(dataArr[1]);

        List<Attributes> mData = new ArrayList<>();

        //hour
        Attributes hour = new Attributes();
        hour.setMode(5);
        List hours = new ArrayList<>();
        // The lists hold unpadded numbers starting at 0, so the hour or minute value is itself the
        // row index: hour 9 and minute 5 select rows 9 and 5.
        for (int i = 0; i < 24; i++) {
            hours.add(i + "");
        }
        hour.setDataArr(hours);
        hour.setSelectRow(hourNum );

        mData.add(hour);

        //minute
        Attributes minute = new Attributes();
        minute.setMode(5);
        List minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(i + "");
        }
        minute.setDataArr(minutes);
        minute.setSelectRow(minuteNum );

        mData.add(minute);

        return mData;
        } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

    /**
     * Wraps the given list as one mode 6 column with the first row selected. There is no parsing,
     * so this method never returns null, and an empty list still gets row 0.
     */
    public static List<Attributes> initTypeDate(List<String> data){

        List<Attributes> mData = new ArrayList<>();

        //type
        Attributes type = new Attributes();
        type.setMode(6);
        type.setDataArr(data);
        type.setSelectRow(0);

        mData.add(type);

        return mData;
    }

}
