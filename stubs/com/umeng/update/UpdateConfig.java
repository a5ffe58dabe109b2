/*
 * Stand-in for the Umeng self-update SDK's configuration (com.umeng.update.UpdateConfig).
 */
package com.umeng.update;

public class UpdateConfig {

    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }

    static String getChannel() {
        return channel;
    }
}
