package com.zenvilia.rentcarapp.Data;

public class DrawerList {

    String Profile, Home, Schedul, Logout;


    /**
     * Returns this, so a new instance can be filled in one expression.
     */
    public DrawerList SET(String profile, String home, String schedul, String logout) {
        this.Profile = profile;
        this.Home = home;
        this.Schedul = schedul;
        this.Logout = logout;
        return this;
    }

}
