/*
 * Buffers the whole multipart body in memory as parts are added, so every HttpEntity read returns
 * the same bytes and the entity is repeatable. bytes() appends the closing boundary once, on the
 * first read, unless a file part flagged isLast already wrote it. getContentLength, getContent and
 * writeTo all go through bytes().
 */
package com.valsaro.mizhe.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body: text fields and file streams, written in the order they are added;
 * the part flagged isLast closes the body.
 */
public class MultipartEntity implements HttpEntity {
    /**
     * Thirty base-36 characters (0-9, a-z) drawn from Random, new for each entity.
     */
    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean closed;

    public MultipartEntity() {
        StringBuilder b = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            b.append(Character.forDigit(random.nextInt(36), 36));
        }
        boundary = b.toString();
    }

    /**
     * Encoding and write errors are rethrown unchecked so the add methods need no throws clause.
     */
    private void write(String text) {
        try {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addPart(String key, String value) {
        // For key "a" and value "1" this writes --boundary, the line Content-Disposition:
        // form-data; name="a", a blank line, then 1, each line ending in CRLF.
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value + "\r\n");
    }

    public void addPart(String key, InputStream stream, String fileName, String contentType, boolean isLast) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
        try {
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1; the caller's stream is consumed
            // and closed here.
            for (int n; (n = stream.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            stream.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        write("\r\n");
        if (isLast) {
            write("--" + boundary + "--\r\n");
            closed = true;
        }
    }

    private byte[] bytes() {
        if (!closed) {
            write("--" + boundary + "--\r\n");
            // From here on closed stays true, so later reads return the same bytes without a
            // second closing boundary.
            closed = true;
        }
        return out.toByteArray();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        return bytes().length;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(bytes());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(bytes());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void consumeContent() {
    }
}
