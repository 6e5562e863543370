/*
 * Holds a status string and one settings object that stays null until set.
 */
package com.tortanex.adeosun.callbacks;

import com.tortanex.adeosun.models.Setting;

public class CallbackSettings {

    public String status = "";
    public Setting data = null;

}
