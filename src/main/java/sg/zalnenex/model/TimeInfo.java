package sg.zalnenex.model;

/**
 * One of the next seven days offered for booking: the day of month, the weekday name, the yyyy-MM-
 * dd date, and whether it is the chosen day.
 */
public class TimeInfo {
    private String day;
    private String week;
    private String date;
    private boolean select;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
