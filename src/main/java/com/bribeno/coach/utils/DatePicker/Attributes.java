package com.bribeno.coach.utils.DatePicker;

import java.util.List;

/**
 * One picker column: its mode (2 year-month-day, 4 month-day, others plain), its values and the
 * row selected at start.
 */
public class Attributes {

    private int mode;
    private List<String> dataArr;
    private int selectRow;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<String> getDataArr() {
        return dataArr;
    }

    public void setDataArr(List<String> dataArr) {
        this.dataArr = dataArr;
    }

    public int getSelectRow() {
        return selectRow;
    }

    public void setSelectRow(int selectRow) {
        this.selectRow = selectRow;
    }
}
