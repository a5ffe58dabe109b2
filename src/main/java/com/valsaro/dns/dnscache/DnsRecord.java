package com.valsaro.dns.dnscache;

/**
 * One resolved address of a host: the ip, and a url rewritten to that ip (sent with a Host header
 * of host).
 */
public class DnsRecord {
    public String host;
    public String ip;
    public String url;
    public long expires;
}
