/*
 * Picks one HTTP proxy from the JVM's http.proxyHost and http.proxyPort system properties, or a
 * direct connection when no host is set; NetClient.init installs it when a proxy is requested.
 */
package com.valsaro.minebex.netlibrary;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public final class SystemProxySelector extends ProxySelector {

    @Override
    public final List<Proxy> select(URI uri) {
        // Reads the properties again on each call, so a change applies to the next connection.
        return Collections.singletonList(getSystemProxy());
    }

    /**
     * Failures are not recorded, so the same proxy is offered next time.
     */
    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    /**
     * For example, a host with port "8080" gives an HTTP proxy on port 8080; a set host with a
     * missing or non-numeric port makes Integer.valueOf throw NumberFormatException.
     */
    public static Proxy getSystemProxy() {
        final String host = System.getProperty("http.proxyHost");
        final String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host))
            return Proxy.NO_PROXY;
        else
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.valueOf(port)));
    }

}
