/*
 * Holds a status, a message and one user object that starts null.
 */
package com.tortanex.adeosun.callbacks;

import com.tortanex.adeosun.models.User;

public class CallbackUser {

    public String status = "";
    public String message = "";
    public User data = null;

}
