/*
 * Request body for one stored fix: Gson writes the user, the row id, the vehicle, the joined
 * position and the time stamp, all as strings.
 */
package com.zenvilia.rentcarapp.Retrofit.FromBody;

import com.google.gson.annotations.SerializedName;

/* JSON body of UploadLocationLog.php; latLong is "latitude###longitude". */
public class UploadLocationLog {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("id")
    private String id;
    @SerializedName("vehicle_no")
    private String vehicleNo;
    /**
     * Latitude and longitude travel in one field, so a sender joins them with ###, for example
     * 15.4909###73.8278.
     */
    @SerializedName("lat_long")
    private String latLong;
    @SerializedName("timestamp")
    private String timestamp;

    public UploadLocationLog(String userId, String id, String vehicleNo, String latLong, String timestamp) {
        this.userId = userId;
        this.id = id;
        this.vehicleNo = vehicleNo;
        this.latLong = latLong;
        this.timestamp = timestamp;
    }
}
