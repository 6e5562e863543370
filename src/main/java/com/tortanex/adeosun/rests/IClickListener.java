package com.tortanex.adeosun.rests;

/**
 * Lets the channel list change the toolbar title of the screen that hosts it.
 */
public interface IClickListener {
    /**
     * Gets the finished title text to show, not a resource id.
     */
    void changeChannelTitle(String strTitle);
}
