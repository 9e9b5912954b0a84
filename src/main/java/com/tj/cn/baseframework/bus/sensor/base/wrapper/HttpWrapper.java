package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import java.util.Map;

/**
 * One HTTP request for HttpServer: a path joined to the server's base URL, the parameters and
 * the request type.
 * Type codes:
 * 2 (GET)       - read-only lookups; the map goes into the query string.
 * 3 (POST_FORM) - login; the map goes as an application/x-www-form-urlencoded body.
 * 4 (POST_JSON) - list queries and uploads; a JSON body: the body object if set, else the map.
 */
public class HttpWrapper extends Wrapper {
    public static final int GET = 2;
    public static final int POST_FORM = 3;
    public static final int POST_JSON = 4;

    private int type;
    private String url;
    private Map<String, String> map;
    private Object body;

    public HttpWrapper(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Path appended as it is to the base URL "http://host:port".
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public Object getBody() {
        return body;
    }

    /**
     * Bean sent as JSON (through gson) by a POST_JSON request.
     */
    public void setBody(Object body) {
        this.body = body;
    }
}
