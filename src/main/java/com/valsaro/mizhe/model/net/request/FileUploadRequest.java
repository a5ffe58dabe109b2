/*
 * Generic upload request. The caller sets the target address with setUrl, then adds plain values
 * and files to the same entity map. getUrl returns that stored address instead of one built from
 * an API method.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.net.BaseApiRequest;

import java.io.File;

public class FileUploadRequest<T> extends BaseApiRequest<T> {

    /**
     * Stays null until setUrl is called, and getUrl returns it unchanged.
     */
    private String fileUrl;

    public FileUploadRequest() {
        setRequestType(NetRequest.RequestType.UPLOAD);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FileUploadRequest setUrl(String url) {
        this.fileUrl = url;
        return this;
    }

    @Override
    protected String getUrl() {
        return this.fileUrl;
    }

    public FileUploadRequest putEntityParams(String key, Object value) {
        mEntityParams.put(key, value);
        return this;
    }

    /**
     * Files go into the same entity map as the plain values put by putEntityParams.
     */
    public FileUploadRequest putFileParams(String key, File file) {
        mEntityParams.put(key, file);
        return this;
    }

}
