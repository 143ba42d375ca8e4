/*
 * Holds one stored location fix as plain fields: an integer row id, and the user, vehicle,
 * latitude, longitude and time stamp, each kept as a string. DateBaseHelper returns these from
 * getItem and its list reads, and takes them back in updateItem and deleteItem. The setters let a
 * caller change a fix before writing it back.
 */
package com.zenvilia.rentcarapp.DataBase;

/**
 * One stored location fix: a row of DateBaseHelper's LocationList table.
 */
public class LocationData {

    private int id;
    private String userId, vehicleNo, latitude, longitude, timestamp;

    /**
     * The parameter order here is id, user, vehicle, latitude, longitude, time, while insertItem
     * takes user, latitude, longitude, vehicle, time, so the two must not be mixed up when mapping
     * columns.
     */
    public LocationData(int id, String userId, String vehicleNo, String latitude, String longitude, String timestamp) {
        this.id = id;
        this.userId = userId;
        this.vehicleNo = vehicleNo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
