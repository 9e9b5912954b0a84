package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * One CAN frame: the node it belongs to, its CAN id and up to 8 data bytes.
 */
public class CanWrapper extends Wrapper {
    private int node;
    private int canId;
    private byte[] data;

    public CanWrapper(int node, int canId, byte[] data) {
        this.node = node;
        this.canId = canId;
        this.data = data;
    }

    public int getNode() {
        return node;
    }

    public int getCanId() {
        return canId;
    }

    public byte[] getData() {
        return data;
    }
}
