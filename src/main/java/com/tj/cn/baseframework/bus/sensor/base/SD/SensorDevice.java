/*
 * SensorDevice runs its work on two threads: onReceive runs on the client's thread, and tick runs
 * on this device's timer thread. They share lastReceive, the buffer is guarded by bufferLock, and
 * writes from tick and from callers of blockWrite are serialized by writeLock. open must run
 * before any periodic work starts. close stops the timer, disconnects, and empties the buffer, so
 * a later open starts fresh.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.CommunicationCallback;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One sensor on one transport. Bytes the client delivers are buffered and cut into frames with the
 * strategy's searchHeader/searchEnd; other wrapper kinds go to the strategy as they are. Every
 * period the strategy's requests are written, and with the sentinel on a device silent for
 * sentinelTime is reconnected. State, stream and frame events go to the observer set by its
 * server.
 */
public class SensorDevice implements CommunicationCallback {
    /**
     * Bytes kept while waiting for a frame; older bytes are dropped beyond this.
     */
    private static final int MAX_BUFFER = 8 * 1024;

    private String deviceKey;
    private AbsCommunication client;
    private MultiSensorStrategy strategy;
    /**
     * Each use copies this field into a local first, so a concurrent setObserver cannot change it
     * between the null check and the call.
     */
    private volatile SensorDeviceObserver observer;

    /**
     * Guards buffer between successive onReceive calls and close.
     */
    private final Object bufferLock = new Object();
    /**
     * Serializes the periodic requests written by tick with writes from other threads, such as a
     * bridge.
     */
    private final Object writeLock = new Object();
    private byte[] buffer = new byte[0];
    /**
     * Written on receive and on timeout, and read by tick on the timer thread.
     */
    private volatile long lastReceive;
    /**
     * Non-null only between open and close, so it also marks the device as opened.
     */
    private ScheduledExecutorService timer;

    public SensorDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        this.deviceKey = deviceKey;
        this.client = client;
        this.strategy = strategy;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public AbsCommunication getClient() {
        return client;
    }

    public ConnectionParam getConnection() {
        return client.getParam();
    }

    /**
     * Set by the server that holds this device.
     */
    public void setObserver(SensorDeviceObserver observer) {
        this.observer = observer;
    }

    /**
     * Connects the client and starts the period timer (requests and sentinel).
     */
    public synchronized void open() {
        // A second open returns without connecting again.
        if (timer != null) {
            return;
        }
        // Starts the silence count at open, so the first tick does not measure silence from time
        // zero.
        lastReceive = NTP.currentTimeMillis();
        // The callback is set before connect, so events raised while connecting reach this device.
        client.setCallback(this);
        client.connect();
        // A daemon thread named after the device, so it does not keep the process alive.
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "SensorDevice-" + deviceKey);
            thread.setDaemon(true);
            return thread;
        });
        long period = getConnection().getPeriod();
        // The first tick comes one period after open; for example, a 1000 ms period ticks at 1 s,
        // 2 s, and so on. A period of zero or less makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        timer.scheduleAtFixedRate(this::tick, period, period, TimeUnit.MILLISECONDS);
    }

    public synchronized void close() {
        if (timer != null) {
            // shutdownNow interrupts a running tick; clearing the field lets open run again.
            timer.shutdownNow();
            timer = null;
        }
        client.disconnect();
        client.setCallback(null);
        synchronized (bufferLock) {
            // Drops any partial frame, so bytes from before close are not joined to new reads.
            buffer = new byte[0];
        }
    }

    /**
     * Drops the connection and connects again.
     */
    public void reconnect() {
        client.disconnect();
        client.connect();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Writes at once on the caller's thread.
     */
    public void blockWrite(Wrapper wrapper) {
        synchronized (writeLock) {
            // A false return becomes an ERROR event, and the write is not retried.
            if (!client.write(wrapper)) {
                state(DeviceStateEnum.ERROR, "写入失败");
            }
        }
    }

    private void tick() {
        try {
            ConnectionParam param = getConnection();
            // Example: with sentinelTime 5000 and the last data at t=0, a tick at t=5000
            // reconnects. Resetting lastReceive gives the new connection another full 5000 ms. The
            // return skips requests for this tick.
            if (param.isSentinel() && NTP.currentTimeMillis() - lastReceive >= param.getSentinelTime()) {
                lastReceive = NTP.currentTimeMillis();
                state(DeviceStateEnum.TIMEOUT, param.getSentinelTime() + "ms无数据，重新连接");
                reconnect();
                return;
            }
            // Without a strategy, or while disconnected, no requests are sent.
            if (strategy != null && client.isConnected()) {
                Iterator<Map.Entry<String, RequestWrapper>> iter = strategy.requestFrame().entrySet().iterator();
                while (iter.hasNext()) {
                    RequestWrapper request = iter.next().getValue();
                    blockWrite(request.getWrapper());
                    if (!request.isLoop()) {
                        // Removes a one-shot request from the map that requestFrame returned, so
                        // it is sent once.
                        iter.remove();
                    }
                }
            }
        } catch (Exception ex) {
            // The catch matters because scheduleAtFixedRate stops all later runs once a task
            // throws.
            state(DeviceStateEnum.ERROR, "定时任务失败:" + ex.getMessage());
        }
    }

    @Override
    public void onConnect() {
        // Each connection event carries the connection address as its message.
        state(DeviceStateEnum.CONNECT, getConnection().getAddress());
    }

    @Override
    public void onDisconnect() {
        state(DeviceStateEnum.DISCONNECT, getConnection().getAddress());
    }

    @Override
    public void onConnectFail() {
        state(DeviceStateEnum.CONNECT_FAIL, getConnection().getAddress());
    }

    @Override
    public void onError(String msg) {
        state(DeviceStateEnum.ERROR, msg);
    }

    /**
     * Called on the client's thread for each piece of data it delivers.
     */
    @Override
    public void onReceive(Wrapper wrapper) {
        // Updated before anything else, so any data resets the sentinel, even data that is never
        // parsed.
        lastReceive = NTP.currentTimeMillis();
        ConnectionParam param = getConnection();
        byte[] content = content(wrapper);
        // Example: a 12-byte read gives the message 接收数据:12字节; the stream event then carries the
        // raw bytes before framing.
        state(DeviceStateEnum.RECV, content.length + "字节");
        SensorDeviceObserver ob = observer;
        if (ob != null) {
            ob.deviceStreamNotify(new SensorDeviceStream(deviceKey, content, param.isRecord(), lastReceive));
        }
        if (strategy == null) {
            return;
        }
        // Only byte reads are buffered and cut; other wrapper kinds are handed over as one frame
        // each.
        if (wrapper instanceof ByteWrapper) {
            cutFrames(((ByteWrapper) wrapper).getBytes());
        } else {
            parser(wrapper, content);
        }
    }

    /**
     * Appends to the buffer and hands every complete frame [header, end) to the strategy. A -1
     * from either search keeps the rest for the next read.
     */
    private void cutFrames(byte[] bytes) {
        synchronized (bufferLock) {
            // Joins the kept bytes with the new read.
            byte[] data = Arrays.copyOf(buffer, buffer.length + bytes.length);
            System.arraycopy(bytes, 0, data, buffer.length, bytes.length);
            int cursor = 0;
            while (cursor < data.length) {
                int header = strategy.searchHeader(data, cursor);
                if (header < 0 || header >= data.length) {
                    break;
                }
                // Moving the cursor to the header discards the bytes before it, even when the end
                // is not found yet.
                cursor = header;
                int end = strategy.searchEnd(data, header);
                // Also stops on a zero-length frame, which would otherwise loop forever.
                if (end <= header) {
                    break;
                }
                byte[] frame = Arrays.copyOfRange(data, header, end);
                ByteWrapper frameWrapper = new ByteWrapper();
                frameWrapper.setBytes(frame);
                parser(frameWrapper, frame);
                cursor = end;
            }
            // Keeps everything from the cursor but at most the last MAX_BUFFER bytes. For example,
            // 9000 unmatched bytes keep those from index 808 on; 10 bytes with a frame ending at 9
            // keep 1 byte.
            int from = Math.max(cursor, data.length - MAX_BUFFER);
            buffer = Arrays.copyOfRange(data, from, data.length);
        }
    }

    /**
     * The frame event is sent before parsing, so observers see frames whose parse fails.
     */
    private void parser(Wrapper wrapper, byte[] content) {
        ConnectionParam param = getConnection();
        SensorDeviceObserver ob = observer;
        if (ob != null) {
            ob.deviceFrameNotify(new SensorDeviceFrame(deviceKey, content, param.isRecord(), param.isHex(),
                    NTP.currentTimeMillis()));
        }
        try {
            strategy.parserFrame(wrapper);
        } catch (Exception ex) {
            // Strategy exceptions become ERROR events instead of reaching the client's thread.
            state(DeviceStateEnum.ERROR, "解析失败:" + ex.getMessage());
        }
    }

    private byte[] content(Wrapper wrapper) {
        if (wrapper instanceof ByteWrapper) {
            return ((ByteWrapper) wrapper).getBytes();
        } else if (wrapper instanceof StringWrapper) {
            // The string is encoded with the platform default charset.
            return ((StringWrapper) wrapper).getData().getBytes();
        } else if (wrapper instanceof CanWrapper) {
            CanWrapper can = (CanWrapper) wrapper;
            byte[] data = can.getData();
            // Four bytes of CAN id, most significant first, then the data; for example, id
            // 0x18FF0102 gives 18 FF 01 02.
            byte[] bytes = new byte[4 + data.length];
            bytes[0] = (byte) (can.getCanId() >> 24);
            bytes[1] = (byte) (can.getCanId() >> 16);
            bytes[2] = (byte) (can.getCanId() >> 8);
            bytes[3] = (byte) can.getCanId();
            System.arraycopy(data, 0, bytes, 4, data.length);
            return bytes;
        } else if (wrapper instanceof ResponseWrapper) {
            ResponseWrapper response = (ResponseWrapper) wrapper;
            return (response.getTag() + ":" + response.getData()).getBytes();
        }
        // Unknown wrapper kinds give no bytes, so RECV reports 0字节.
        return new byte[0];
    }

    /**
     * Emits a state event of this device.
     */
    protected void state(DeviceStateEnum type, String msg) {
        // Example: ERROR with 写入失败 yields type 4 and the message 错误:写入失败. With no observer set,
        // the event is dropped.
        SensorDeviceObserver ob = observer;
        if (ob != null) {
            SensorDeviceState state = new SensorDeviceState(deviceKey);
            state.setType(type.getType());
            state.setMsg(type.getInfo() + ":" + msg);
            state.setTimestamp(NTP.currentTimeMillis());
            ob.deviceStateNotify(state);
        }
    }
}
