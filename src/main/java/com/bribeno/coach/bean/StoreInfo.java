/*
 * Holds one store location as six strings, including latitude and longitude, with plain accessors.
 */
package com.bribeno.coach.bean;

public class StoreInfo {
    /**
     * Coordinates stay as text, so map code must parse them, for example with Double.parseDouble,
     * and handle null or malformed values.
     */
    private String Lat; //纬度
    private String Lng; //经度
    private String DeptName; //店名
    private String Address; //地址
    private String Phone; //电话
    private String RoomId; //编号

    public String getLat() {
        return Lat;
    }

    /**
     * The lowercase parameter differs from the capitalized field, which is why the assignment
     * works without a this. prefix.
     */
    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }
}
