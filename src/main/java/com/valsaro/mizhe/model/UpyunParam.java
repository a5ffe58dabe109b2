/*
 * Gson-mapped set of five strings for an Upyun upload: policy, bucket, file, uri and sign. Each
 * field is taken from the JSON key of the same name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class UpyunParam extends MizheModel {
    @Expose
    public String policy;
    @Expose
    public String bucket;
    @Expose
    public String file;
    @Expose
    public String uri;
    @Expose
    public String sign;

    public UpyunParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
