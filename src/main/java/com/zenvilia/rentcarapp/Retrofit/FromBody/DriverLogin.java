/*
 * Sign-in request body: Gson writes the email and password under the keys email and password.
 */
package com.zenvilia.rentcarapp.Retrofit.FromBody;

import com.google.gson.annotations.SerializedName;

/* JSON body of CheckDoLogin.php */
public class DriverLogin {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public DriverLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
