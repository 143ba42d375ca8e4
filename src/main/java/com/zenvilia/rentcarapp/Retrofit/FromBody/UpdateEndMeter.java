/*
 * Request body that closes a trip: Gson writes the user, vehicle, reading id and end value, all as
 * strings, under snake_case keys. It has no getters, so it is only ever serialized.
 */
package com.zenvilia.rentcarapp.Retrofit.FromBody;

import com.google.gson.annotations.SerializedName;

/* JSON body of UpdateEndMeterReading.php */
public class UpdateEndMeter {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("reading_id")
    private String readingId;
    @SerializedName("end_value")
    private String endValue;

    public UpdateEndMeter(String userId, String vehicleId, String readingId, String endValue) {
        this.userId = userId;
        this.vehicleId = vehicleId;
        this.readingId = readingId;
        this.endValue = endValue;
    }
}
