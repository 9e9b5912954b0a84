/*
 * Base for clients that move bytes over NIO channels. connect starts a daemon thread that opens
 * the channels through the subclass hooks and publishes them. That thread then reads blocks of up
 * to 1024 bytes and passes copies to received until end of stream or an IOException. The reader
 * field, guarded by the object's monitor, ties each thread to the current connection, so after
 * disconnect or a newer connect an older thread discards what it opened. write runs on the
 * caller's thread through the published writer, and isConnected is true only between publishing
 * and teardown.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Arrays;

/**
 * A client over byte channels (device file, socket). The channels are opened and read on a thread
 * of its own; closing them wakes a blocked read or write.
 */
abstract class ChannelCommunication extends AbsCommunication {
    private volatile ReadableByteChannel channel;
    private volatile WritableByteChannel writer;
    /**
     * The thread of the current connection; a thread that is no longer current closes what it
     * opened and stops quietly.
     */
    private volatile Thread reader;

    ChannelCommunication(String key, ConnectionParam param) {
        super(key, param);
    }

    protected abstract ReadableByteChannel openChannel() throws IOException;

    /**
     * The channel writes go to; by default the one opened for reading.
     */
    protected WritableByteChannel openWriter(ReadableByteChannel channel) throws IOException {
        // The cast throws ClassCastException if the read channel is not writable; run catches that
        // as an Exception and reports a connect failure.
        return (WritableByteChannel) channel;
    }

    /**
     * Bytes of one read; by default delivered as a ByteWrapper.
     */
    protected void received(byte[] bytes) {
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(bytes);
        onReceive(wrapper);
    }

    /**
     * Bytes to write for a wrapper, null when this client cannot send it.
     */
    protected byte[] toBytes(Wrapper wrapper) {
        if (wrapper instanceof ByteWrapper) {
            return ((ByteWrapper) wrapper).getBytes();
        } else if (wrapper instanceof StringWrapper) {
            return ((StringWrapper) wrapper).getData().getBytes();
        }
        return null;
    }

    @Override
    public synchronized void connect() {
        // A connection already running or still opening is left alone; a new one can start only
        // after disconnect or the thread's own teardown clears reader.
        if (reader != null) {
            return;
        }
        reader = new Thread(this::run, "Communication-" + getKey());
        reader.setDaemon(true);
        reader.start();
    }

    private void run() {
        Thread self = Thread.currentThread();
        ReadableByteChannel ch;
        WritableByteChannel out;
        try {
            ch = openChannel();
            try {
                out = openWriter(ch);
            } catch (IOException ex) {
                closeQuietly(ch);
                throw ex;
            }
        } catch (Exception ex) {
            synchronized (this) {
                if (reader == self) {
                    reader = null;
                }
            }
            onConnectFail();
            onError("打开" + getParam().getAddress() + "失败:" + ex.getMessage());
            return;
        }
        synchronized (this) {
            // If disconnect ran, or a newer connect replaced this thread while the channels were
            // opening, they are closed here and no callback is sent.
            if (reader != self) {
                closeQuietly(ch);
                closeQuietly(out);
                return;
            }
            channel = ch;
            writer = out;
        }
        onConnect();
        ByteBuffer buf = ByteBuffer.allocate(1024);
        try {
            while (true) {
                buf.clear();
                // read blocks until data arrives. -1 means end of stream and 0 bytes is skipped.
                // The copy keeps later reads from overwriting bytes a callback still holds.
                int n = ch.read(buf);
                if (n < 0) {
                    break;
                }
                if (n > 0) {
                    received(Arrays.copyOf(buf.array(), n));
                }
            }
        } catch (IOException ex) {
            // closed by disconnect, or the device went away
        }
        boolean current;
        synchronized (this) {
            // Only the current thread tears down and reports onDisconnect; after disconnect has
            // done that, a stale thread stays silent.
            current = reader == self;
            if (current) {
                reader = null;
                channel = null;
                writer = null;
            }
        }
        if (current) {
            closeQuietly(ch);
            closeQuietly(out);
            onDisconnect();
        }
    }

    @Override
    public void disconnect() {
        ReadableByteChannel ch;
        WritableByteChannel out;
        synchronized (this) {
            if (reader == null) {
                return;
            }
            reader = null;
            ch = channel;
            out = writer;
            channel = null;
            writer = null;
        }
        // ch is null while the thread is still opening; that thread then closes its own channels
        // at the reader check in run.
        if (ch != null) {
            closeQuietly(ch);
            closeQuietly(out);
        }
        onDisconnect();
    }

    @Override
    public boolean write(Wrapper wrapper) {
        // The writer is read once, so a concurrent disconnect cannot null it mid-call; a channel
        // closed meanwhile throws ClosedChannelException, an IOException reported through onError.
        WritableByteChannel ch = writer;
        byte[] bytes = toBytes(wrapper);
        if (ch == null || bytes == null) {
            return false;
        }
        try {
            ByteBuffer buf = ByteBuffer.wrap(bytes);
            while (buf.hasRemaining()) {
                ch.write(buf);
            }
            return true;
        } catch (IOException ex) {
            onError("写入" + getParam().getAddress() + "失败:" + ex.getMessage());
            return false;
        }
    }

    @Override
    public boolean isConnected() {
        return channel != null;
    }

    private static void closeQuietly(Channel ch) {
        try {
            ch.close();
        } catch (IOException ignored) {
        }
    }
}
