/*
 * Holds the patch version and download URL that Gson parses from the server's JSON.
 */
package com.valsaro.base.hotfix;

import com.google.gson.annotations.SerializedName;

public class PatchInfo {
    @SerializedName("hotfix_version")
    public int version;
    @SerializedName("hotfix_url")
    public String url;
}
