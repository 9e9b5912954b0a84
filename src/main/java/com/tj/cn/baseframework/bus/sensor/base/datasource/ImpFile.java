/*
 * Replays a file on a daemon thread. connect starts replay, which opens the path and reports
 * onConnect. It then delivers one line or chunk per loop as a ByteWrapper and sleeps for the
 * period between deliveries. reader marks the current thread: disconnect clears it and interrupts
 * the sleep, and only the side that clears reader for a connection reports onDisconnect.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Replays a recorded file (the address is its path): one line each period, or a 1024-byte chunk
 * when the connection is hex. The end of the file ends the connection.
 */
public class ImpFile extends AbsCommunication {
    private static final int CHUNK = 1024;

    private volatile Thread reader;
    private volatile boolean connected;

    public ImpFile(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    public synchronized void connect() {
        if (reader != null) {
            return;
        }
        reader = new Thread(this::replay, "ImpFile-" + getKey());
        reader.setDaemon(true);
        reader.start();
    }

    private void replay() {
        Thread self = Thread.currentThread();
        ConnectionParam param = getParam();
        try (InputStream in = new BufferedInputStream(new FileInputStream(param.getAddress()))) {
            connected = true;
            onConnect();
            // The loop also ends when disconnect clears reader between reads, even if the
            // interrupt arrives outside the sleep.
            while (reader == self) {
                byte[] bytes = param.isHex() ? chunk(in) : line(in);
                // An empty array means end of file, since line and chunk otherwise return at least
                // one byte.
                if (bytes.length == 0) {
                    break;
                }
                ByteWrapper wrapper = new ByteWrapper();
                wrapper.setBytes(bytes);
                onReceive(wrapper);
                Thread.sleep(param.getPeriod());
            }
        } catch (InterruptedException ex) {
            // stopped by disconnect
        } catch (IOException ex) {
            // connected is still false only when opening the file failed; a read failure
            // mid-replay reports onError without onConnectFail.
            if (!connected) {
                onConnectFail();
            }
            onError("回放" + param.getAddress() + "失败:" + ex.getMessage());
        }
        boolean current;
        synchronized (this) {
            current = reader == self;
            if (current) {
                reader = null;
            }
        }
        if (current && connected) {
            connected = false;
            onDisconnect();
        }
    }

    private static byte[] line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        // The newline stays in the delivered bytes. The last line may lack one, and an empty array
        // means the stream was already at its end.
        while ((b = in.read()) >= 0) {
            out.write(b);
            if (b == '\n') {
                break;
            }
        }
        return out.toByteArray();
    }

    private static byte[] chunk(InputStream in) throws IOException {
        byte[] buf = new byte[CHUNK];
        int n = in.read(buf);
        return n < 0 ? new byte[0] : Arrays.copyOf(buf, n);
    }

    @Override
    public void disconnect() {
        Thread thread;
        synchronized (this) {
            thread = reader;
            reader = null;
        }
        if (thread != null) {
            thread.interrupt();
            // Reported here because the interrupted thread will find it is no longer current and
            // stay silent.
            if (connected) {
                connected = false;
                onDisconnect();
            }
        }
    }

    /**
     * A recording cannot be written to.
     */
    @Override
    public boolean write(Wrapper wrapper) {
        return false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
