/*
 * Builds request addresses as baseUrl plus path plus an optional URL-encoded query, and records
 * each built address in url; encode serves both query strings and form bodies.
 */
package com.m3839.sdk.common.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request addresses on a base url and keeps the last one.
 */
public class RequestHelper {
    protected final String baseUrl;
    /**
     * Overwritten by every buildUrl call, so with overlapping requests on one client it holds
     * whichever was built last.
     */
    protected String url;

    public RequestHelper(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The full address of the last request.
     */
    public String getUrl() {
        return url;
    }

    protected String buildUrl(String path, Map params) {
        // Plain concatenation: either baseUrl must end with a slash or path must begin with one.
        url = baseUrl + path;
        String query = encode(params);
        // A null or empty map gives an empty query, so no ? is added.
        if (!query.isEmpty())
            url += "?" + query;
        return url;
    }

    /**
     * Pairs follow the map's iteration order, so a HashMap gives no fixed order, and a null value
     * is sent as the text null. E.g. {a: "x y", b: 1} becomes a=x+y&b=1, since URLEncoder writes a
     * space as +.
     */
    protected static String encode(Map params) {
        StringBuilder out = new StringBuilder();
        if (params == null)
            return "";
        try {
            for (Object key : params.keySet()) {
                if (out.length() > 0)
                    out.append('&');
                out.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
