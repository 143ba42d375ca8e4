/*
 * Declares the Retrofit endpoints. Each is a POST to a path from APIConstant, resolved against the
 * base URL of the Retrofit that RestManager builds. Each sends its argument as the JSON body
 * through that Retrofit's Gson converter. Every method returns a raw ResponseBody, so callers read
 * and parse the JSON themselves. Callers get an implementation from RestManager.getService() and
 * enqueue the returned Call, as LoginActivity does with driverLoginApi.
 */
package com.zenvilia.rentcarapp.Retrofit;

import com.zenvilia.rentcarapp.Retrofit.FromBody.DriverLogin;
import com.zenvilia.rentcarapp.Retrofit.FromBody.UpdateEndMeter;
import com.zenvilia.rentcarapp.Retrofit.FromBody.UploadLocationLog;
import com.zenvilia.rentcarapp.Retrofit.FromBody.UploadStartMeter;
import com.zenvilia.rentcarapp.Retrofit.FromBody.UserDetail;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {


    //    Login Post Api Call
    @POST(APIConstant.URL_LOGIN)
    Call<ResponseBody> driverLoginApi (@Body DriverLogin passwordMailPost);


    //    User Profile Post Api Call
    @POST(APIConstant.URL_PROFILE_DETAILS_FROM_SERVER)
    Call<ResponseBody> profileDetailApi (@Body UserDetail userDetail);


//    Upload Start meter API Call
    @POST(APIConstant.URL_UPLOAD_START_METER_READING)
    Call<ResponseBody> uploadStartMeterApi (@Body UploadStartMeter uploadStartMeter);

//    upload end meter API Call
    @POST(APIConstant.URL_UPLOAD_END_METER_READING)
    Call<ResponseBody> updateEndMeterApi (@Body UpdateEndMeter updateEndMeter);


//    upload Location API Call
    @POST(APIConstant.URL_UPLOAD_LOCATION_LOG)
    Call<ResponseBody> uploadLocationApi(@Body UploadLocationLog locationLog);


}
