/*
 * Holds the server base URL and the relative endpoint paths. Retrofit resolves each path used in
 * APIService against BASE_URL, which ends in "/", so each path is appended after "api/".
 */
package com.zenvilia.rentcarapp.Retrofit;

public class APIConstant {

    public static final String BASE_URL = "https://api.carhire.example/rentacar/api/";
    public static final String URL_LOGIN = "CheckDoLogin.php";
    public static final String URL_UPLOAD_START_METER_READING =  "UploadStartMeterReading.php";
    public static final String URL_UPLOAD_END_METER_READING =  "UpdateEndMeterReading.php";
    public static final String URL_PROFILE_DETAILS_FROM_SERVER =  "GetUserProfileDetails.php";
    public static final String URL_UPLOAD_LOCATION_LOG =  "UploadLocationLog.php";






}
