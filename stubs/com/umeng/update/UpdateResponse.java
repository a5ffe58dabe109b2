/*
 * Stand-in for the Umeng self-update SDK's update description (com.umeng.update.UpdateResponse).
 */
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
