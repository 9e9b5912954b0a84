/*
 * Lists the connection states of the TJS link, each with an integer index and a display text, and
 * maps an index back to its state through a table filled once in the static block after the
 * constants exist.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import android.annotation.SuppressLint;

import java.util.HashMap;

public enum TjsMessageType {
    CLOSE(0, "未连接"),
    Ready(1, "已连接"),
    Data(2, "数据收发");
    @SuppressLint("UseSparseArrays")
    static HashMap<Integer, TjsMessageType> map = new HashMap<>();

    public String getInfo() {
        return info;
    }

    /**
     * Changes the text of the shared constant for every user of it.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    private String info;

    private int index;

    TjsMessageType(int index, String info) {
        this.info = info;
        this.index = index;
    }

    /**
     * Unknown indexes fall back to CLOSE, e.g. fromInt(5) gives CLOSE and fromInt(2) gives Data;
     * as an instance method it needs some constant to call on.
     */
    public TjsMessageType fromInt(int index) {
        if (map.containsKey(index)) {
            return map.get(index);
        } else {
            return CLOSE;
        }
    }

    static {
        TjsMessageType[] types = values();
        for (TjsMessageType type : types) {
            map.put(type.index, type);
        }
    }
}
