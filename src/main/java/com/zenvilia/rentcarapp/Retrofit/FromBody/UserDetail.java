/*
 * Profile request body: Gson writes the single user id under the key user_id.
 */
package com.zenvilia.rentcarapp.Retrofit.FromBody;

import com.google.gson.annotations.SerializedName;

/* JSON body of GetUserProfileDetails.php */
public class UserDetail {

    @SerializedName("user_id")
    private String userId;

    public UserDetail(String userId) {
        this.userId = userId;
    }
}
