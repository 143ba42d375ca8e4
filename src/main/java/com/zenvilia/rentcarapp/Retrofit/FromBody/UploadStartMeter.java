/*
 * Request body that opens a trip: Gson writes the user, the vehicle and the meter's start value as
 * three strings under user_id, vehicle_id and start_value.
 */
package com.zenvilia.rentcarapp.Retrofit.FromBody;

import com.google.gson.annotations.SerializedName;

/* JSON body of UploadStartMeterReading.php */
public class UploadStartMeter {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("start_value")
    private String startValue;

    public UploadStartMeter(String userId, String vehicleId, String startValue) {
        this.userId = userId;
        this.vehicleId = vehicleId;
        this.startValue = startValue;
    }
}
