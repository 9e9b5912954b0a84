package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * An answer to a tagged request: the tag of the request, the answer text and whether it succeeded.
 */
public class ResponseWrapper extends Wrapper {
    private String tag;
    private String data;
    private boolean success;

    public ResponseWrapper(String tag, String data, boolean success) {
        this.tag = tag;
        this.data = data;
        this.success = success;
    }

    public String getTag() {
        return tag;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
