/*
 * Converts between epoch milliseconds, Date objects and date-time text using SimpleDateFormat
 * patterns, and shifts the current time by days or minutes. Every method lives on the companion
 * object, so callers use DateTool.format(...) without an instance. Each call builds a new
 * formatter, so no formatter state is shared between calls. Parsing and formatting use the
 * device's default time zone and locale, so the same text maps to different millisecond values on
 * devices in different zones.
 */
package com.bribeno.coach.ui.money

import android.text.format.DateFormat
import android.util.Log
import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateTool {
    companion object {
        private val TAG = "TimeUtil"

        /**
         * Pattern strings for the format argument of String2Long, format and GetDateAdd. format1
         * is also the layout that stringDateTimeToLongTime rebuilds its input into.
         */
        val format1 = "yyyy-MM-dd HH:mm:ss"
        val format2 = "yyyy/MM/dd"
        val format3 = "yyyyMMddHHmmss"
        val format4 = "yyyy-MM-dd"
        val format5 = "yyyy/MM/dd HH:mm"
        val format6 = "yyyy/MM/dd HH:mm:ss"
        val format7 = "HH:mm"
        val format8 = "yyyy-MM-dd HH:mm"

        /**
         * 获取当前系统时间
         */
        fun getCunrrentDateString(): String {
            val simpleTime = SimpleDateFormat("$format1")
            return simpleTime.format(Date())
        }

        /**
         * string到long
         * format[format1,format2]
         */
        fun String2Long(date: String, format: String): Long {
            // parse throws ParseException when the text does not match the pattern.
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // forward into the next year instead of failing.
            val sdf = SimpleDateFormat(format)
            return sdf.parse(date).getTime()
        }

        /**
         * 按指定格式格式化时间戳
         */
        fun format(timeMiss: Long, format: String): String {
            val simpleTime = SimpleDateFormat(format)
            // timeMiss is passed as a Long, which SimpleDateFormat.format accepts as a Number of
            // milliseconds since the epoch.
            return simpleTime.format(timeMiss)
        }

        /**
         * 功能描述：把字符串类型的时间（yyyyMMddhhmmss）转成long类型
         *
         * @param strDateTime 字符串类型的时间（yyyyMMddhhmmss）
         * @return long类型的时间
         */
        fun stringDateTimeToLongTime(strDateTime: String): Long {
            Log.i(TAG, "strDateTime:" + strDateTime)

            val strDate: String
            // Only exactly 14 characters are accepted; any other length, including empty, returns
            // 0 without parsing.
            if (14 != strDateTime.length) return 0

            try {
                val strYear = strDateTime.substring(0, 4)
                Log.i(TAG, "Year:" + strYear)
                val strMonth = strDateTime.substring(4, 6)
                Log.i(TAG, "Month:" + strMonth)
                val strDay = strDateTime.substring(6, 8)
                Log.i(TAG, "Day:" + strDay)
                val strHour = strDateTime.substring(8, 10)
                Log.i(TAG, "Hour:" + strHour)
                val strMenite = strDateTime.substring(10, 12)
                Log.i(TAG, "Menite:" + strMenite)
                val strSecond = strDateTime.substring(12, 14)
                Log.i(TAG, "Second:" + strSecond)
                // Re-joins the six fixed-width slices into format1 layout. Non-digit characters
                // make String2Long throw, which is caught below, so the method returns 0.
                strDate = "$strYear-$strMonth-$strDay $strHour:$strMenite:$strSecond"
                Log.i(TAG, "stringDateTimeToLongTime:" + strDate)
                return String2Long(strDate, "$format1")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return 0
        }

        /**
         * 功能描述：两个时间差
         *
         * @param lngLastUpdateDateTime 最近更新时间戳
         * @param lngCurrentSystemTime  当前系统时间
         * @return 相差天数
         */
        fun getDiffDays(lngLastUpdateDateTime: Long, lngCurrentSystemTime: Long): Long {
            try {
                // Both timestamps are reduced to their calendar date and reparsed as local
                // midnight, so time of day is ignored: 23:50 on one day and 00:10 on the next give
                // 1.
                val endDateStr = format(lngCurrentSystemTime, format4)
                val beginDateStr = format(lngLastUpdateDateTime, format4)
                Log.i(TAG, "beginDateStr:$beginDateStr")
                Log.i(TAG, "endDateStr:$endDateStr")
                val myFormatter = SimpleDateFormat("yyyy-MM-dd")
                val beginDate = myFormatter.parse(beginDateStr)
                val endDate = myFormatter.parse(endDateStr)
                // Rounding the millisecond difference over 86,400,000 makes days of 23 or 25 hours
                // around daylight-saving changes still count as one. The result is negative when
                // the first argument is the later time.
                val day = Math.round((endDate.time - beginDate.time) / (24.0 * 60 * 60 * 1000))
                return day
            } catch (e: ParseException) {
                e.printStackTrace()
                return 0
            }

        }


        /**
         * 获取加减后的时间(天)
         */
        fun GetDateAdd(m: Int, format: String): String {
            val postPonedDate = getAddDayDate(m)
            // Timestamp.valueOf only accepts text shaped like yyyy-mm-dd hh:mm:ss with an optional
            // fraction, so format must produce that, as format1 does. Other patterns throw
            // IllegalArgumentException, which is not caught here.
            val timestamp = Timestamp.valueOf(
                SimpleDateFormat(format).format(postPonedDate)
            )
            val tt: Long = timestamp.getTime()
            timestamp.setTime(tt)
            return SimpleDateFormat(format).format(timestamp)
        }

        /**
         * 获取加减后的时间(天)
         */
        fun getAddDayDate(addDay: Int): Date {
            val ca = Calendar.getInstance()
            // A negative addDay moves backwards. DAY_OF_YEAR addition carries into the year, so
            // adding 1 on a year's last day lands on the next year's first day.
            ca.add(Calendar.DAY_OF_YEAR, addDay)
            return ca.time
        }

        /**
         * 获取加后的时间(分钟)
         */
        fun getAddMinutesDate(addMinutes: Int): Date {
            val ca = Calendar.getInstance()
            ca.add(Calendar.MINUTE, addMinutes)
            return ca.time
        }

        /**
         * 创建或者修改的时间精确到秒
         * @return String
         */
        val createOrUpdateTime: String
            get() {
                // Non-letter characters such as the brackets are copied through, so the result is
                // the current time wrapped in square brackets.
                val CREATE_OR_UPDATE_TIME = "[yyyy-MM-dd kk:mm:ss]"
                return StringBuffer().append(
                    DateFormat.format(CREATE_OR_UPDATE_TIME, System.currentTimeMillis())
                ).toString()
            }
    }
}
