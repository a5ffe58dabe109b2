package com.valsaro.mizhe.net;

import java.io.InputStream;

/**
 * A stream parameter of RequestParams with the file name and content type it is sent under.
 */
public class FilePart {
    public final InputStream inputStream;
    public final String fileName;
    public final String contentType;

    public FilePart(InputStream inputStream, String fileName, String contentType) {
        this.inputStream = inputStream;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    public InputStream openStream() {
        return inputStream;
    }
}
