/*
 * Carries the settings as public fields, each with a getter that returns the field unchanged.
 * Implementing Serializable lets a Setting be written to a stream or passed as a Serializable
 * extra.
 */
package com.tortanex.adeosun.models;

import java.io.Serializable;

/**
 * The app settings sent by the server: the forced update, the channel grid, mandatory login and ads.
 */
public class Setting implements Serializable {

    /**
     * Int fields start at 0 and string fields at an empty string, so a freshly constructed Setting
     * returns no null from any getter.
     */
    public int force_update;
    public int force_version_code;
    public String force_title = "";
    public String force_message = "";
    public String force_yes_button = "";
    public String force_no_button = "";
    public String force_apk_link = "";
    public int app_channel_grid;
    public int app_mandatory_login;
    public int banner_ad;
    public String publisher_id = "";
    public String banner_ad_id = "";
    public int interstital_ad;
    public int interstital_ad_click;
    public String interstital_ad_id = "";

    /**
     * Getters only read the fields; nothing here checks or converts the server's values.
     */
    public int getForce_update() {
        return force_update;
    }

    public int getForce_version_code() {
        return force_version_code;
    }

    public String getForce_title() {
        return force_title;
    }

    public String getForce_message() {
        return force_message;
    }

    public String getForce_yes_button() {
        return force_yes_button;
    }

    public String getForce_no_button() {
        return force_no_button;
    }

    public String getForce_apk_link() {
        return force_apk_link;
    }

    public int getApp_channel_grid() {
        return app_channel_grid;
    }

    public int getApp_mandatory_login() {
        return app_mandatory_login;
    }

    public int getBanner_ad() {
        return banner_ad;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public String getBanner_ad_id() {
        return banner_ad_id;
    }

    public int getInterstital_ad() {
        return interstital_ad;
    }

    public int getInterstital_ad_click() {
        return interstital_ad_click;
    }

    public String getInterstital_ad_id() {
        return interstital_ad_id;
    }
}
