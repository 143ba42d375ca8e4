/*
 * Holds the four drawer menu labels; SET fills all of them and returns the same object, so
 * creating and filling fit in one expression.
 */
package com.zenvilia.rentcarapp.Data;

public class DrawerList {

    String Profile, Home, Schedule, Logout;


    public DrawerList SET(String profile, String home, String schedule, String logout) {
        this.Profile = profile;
        this.Home = home;
        this.Schedule = schedule;
        this.Logout = logout;
        return this;
    }

}
