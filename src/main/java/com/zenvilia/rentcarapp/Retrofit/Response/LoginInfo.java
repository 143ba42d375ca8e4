package com.zenvilia.rentcarapp.Retrofit.Response;

/* A user entry of the login answer; LoginActivity creates one per entry. */
public class LoginInfo {
}
