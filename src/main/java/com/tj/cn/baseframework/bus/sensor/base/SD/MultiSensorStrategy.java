/*
 * Describes one sensor by a manufacture name and a numeric address that defaults to 1. It holds a
 * ParserCallback and a concurrent map of named RequestWrapper entries. The frame hooks here treat
 * everything from the cursor to the buffer end as one frame and accept every frame.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.ConcurrentHashMap;

public class MultiSensorStrategy {
    private int address;
    private String manufacture;
    private ParserCallback callback;

    public int getAddress() {
        return address;
    }

    public ParserCallback getCallback() {
        return callback;
    }

    public void setCallback(ParserCallback callback) {
        this.callback = callback;
    }

    public MultiSensorStrategy(String manufacture, int address, ParserCallback callback) {
        this.address = address;
        this.manufacture = manufacture;
        this.callback = callback;
    }

    private ConcurrentHashMap<String, RequestWrapper> requests = new ConcurrentHashMap<String, RequestWrapper>();

    public void registerRequest(String tag, RequestWrapper wrapper) {
        // Registering the same tag again replaces the earlier wrapper.
        requests.put(tag, wrapper);
    }

    public MultiSensorStrategy(String manufacture, ParserCallback callback) {
        this(manufacture, 1, callback);
    }

    public MultiSensorStrategy(String manufacture) {
        this(manufacture, 1, null);
    }

    public String manufacturer() {
        // Example: manufacture "abc" with address 1 gives "abc-1".
        return manufacture + "-" + address;
    }

    public ConcurrentHashMap<String, RequestWrapper> requestFrame() {
        // Returns the map field itself, so changes made by the caller show up in later calls.
        return requests;
    }

    /**
     * 查找帧头
     */
    public int searchHeader(byte[] frame, int cursor) {
        return cursor;
    }

    /**
     * 查找帧尾
     */
    public int searchEnd(byte[] frame, int headerCursor) {
        return frame.length;
    }

    /**
     * 帧解析
     */
    public boolean parserFrame(Wrapper wrapper) {
        return true;
    }


}
