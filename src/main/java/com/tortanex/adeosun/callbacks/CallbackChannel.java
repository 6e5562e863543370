/*
 * Holds a status, a total count that starts at -1, and a channel list that starts empty.
 */
package com.tortanex.adeosun.callbacks;

import com.tortanex.adeosun.models.Channel;

import java.util.ArrayList;
import java.util.List;

public class CallbackChannel {
    public String status = "";
    public int count_total = -1;
    public List<Channel> posts = new ArrayList<>();
}
