package com.valsaro.minebex.netlibrary.cache;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.CacheRequest;
import com.squareup.okhttp.internal.http.CacheStrategy;
import com.squareup.okhttp.internal.http.RealResponseBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Sink;

/**
 * NetClient's response store: the last successful answer of each GET url, kept as two files
 * (status line with headers, and body) under the directory given. OkHttp reuses an entry as its
 * freshness and the request's cache control allow; NetClient reads it back when the network fails.
 */
public final class DiskCache implements InternalCache {

    private final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
    }

    /**
     * Keyed by the URL without its scheme: HttpsGate sends an http URL over https when it can and
     * over http when it can't, so one address is stored once, and the app's fallback (which looks up
     * the request as it made it) finds what either scheme stored.
     */
    private File file(Request request, String suffix) {
        String address = request.urlString().replaceFirst("^(?i)https?:", "");
        return new File(directory, ByteString.encodeUtf8(address).md5().hex() + suffix);
    }

    @Override
    public synchronized Response get(Request request) throws IOException {
        File head = file(request, ".0");
        File body = file(request, ".1");
        if (!head.isFile() || !body.isFile()) {
            return null;
        }
        BufferedSource in = Okio.buffer(Okio.source(head));
        try {
            int code = Integer.parseInt(in.readUtf8LineStrict());
            String message = in.readUtf8LineStrict();
            Headers.Builder headers = new Headers.Builder();
            for (String line; (line = in.readUtf8Line()) != null && !line.isEmpty(); ) {
                int colon = line.indexOf(':');
                headers.add(line.substring(0, colon), line.substring(colon + 1));
            }
            Headers built = headers.build();
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message(message)
                    .headers(built).body(new RealResponseBody(built, Okio.buffer(Okio.source(body)))).build();
        } catch (RuntimeException e) {
            return null;
        } finally {
            in.close();
        }
    }

    @Override
    public CacheRequest put(Response response) throws IOException {
        if (!"GET".equals(response.request().method()) || !response.isSuccessful()) {
            return null;
        }
        // Another answer stored at once may make the directory first; mkdirs is then false.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            return null;
        }
        final File head = file(response.request(), ".0");
        final File body = file(response.request(), ".1");
        // Files of this write alone, so two answers of one url stored at once don't mix.
        final File headTmp = File.createTempFile(head.getName(), ".tmp", directory);
        final File bodyTmp = File.createTempFile(body.getName(), ".tmp", directory);
        BufferedSink out = Okio.buffer(Okio.sink(headTmp));
        out.writeUtf8(String.valueOf(response.code())).writeByte('\n');
        out.writeUtf8(String.valueOf(response.message())).writeByte('\n');
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            out.writeUtf8(headers.name(i)).writeUtf8(":").writeUtf8(headers.value(i)).writeByte('\n');
        }
        out.close();
        final Sink sink = Okio.sink(bodyTmp);
        return new CacheRequest() {
            @Override
            public Sink body() {
                return new okio.ForwardingSink(sink) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        // The entry is replaced only once the whole body is stored.
                        synchronized (DiskCache.this) {
                            body.delete();
                            head.delete();
                            bodyTmp.renameTo(body);
                            headTmp.renameTo(head);
                        }
                    }
                };
            }

            @Override
            public void abort() {
                try {
                    sink.close();
                } catch (IOException ignore) {
                }
                headTmp.delete();
                bodyTmp.delete();
            }
        };
    }

    @Override
    public void remove(Request request) throws IOException {
        file(request, ".0").delete();
        file(request, ".1").delete();
    }

    @Override
    public void update(Response cached, Response network) throws IOException {
    }

    @Override
    public void trackConditionalCacheHit() {
    }

    @Override
    public void trackResponse(CacheStrategy cacheStrategy) {
    }
}
