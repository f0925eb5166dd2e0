/*
 * Mutable record of one store: latitude, longitude, department name, address, phone and room id,
 * all kept as strings behind getters and setters.
 */
package com.bribeno.coach.bean.weex;

public class StoreInfo {
    /**
     * The fields start with capitals, and the setters assign them without this., which works only
     * because the parameter names are lower case. The coordinates are text, so map use must parse
     * them.
     */
    private String Lat;
    private String Lng;
    private String DeptName;
    private String Address;
    private String Phone;
    private String RoomId;

    public String getLat() {
        return Lat;
    }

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
