package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

/**
 * CAN bus through the CAN device file of "path,bitrate", exchanging Linux can_frame records:
 * 32-bit little-endian id, length byte, 3 pad bytes, 8 data bytes.
 */
public class ImpCan extends ChannelCommunication {
    private static final int FRAME_SIZE = 16;
    private static final int EFF_FLAG = 0x80000000;
    private static final int EFF_MASK = 0x1FFFFFFF;
    private static final int SFF_MASK = 0x7FF;

    /**
     * Bytes of a record not yet complete.
     */
    private byte[] pending = new byte[0];

    public ImpCan(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    protected ReadableByteChannel openChannel() throws IOException {
        pending = new byte[0];
        String path = getParam().parser().getDevice();
        // read-write, so a FIFO opens without waiting for its other end
        return FileChannel.open(Paths.get(path), StandardOpenOption.READ, StandardOpenOption.WRITE);
    }

    /**
     * A second channel for writing: a file channel serializes its reads and writes, and a read
     * waits for data.
     */
    @Override
    protected WritableByteChannel openWriter(ReadableByteChannel channel) throws IOException {
        String path = getParam().parser().getDevice();
        return FileChannel.open(Paths.get(path), StandardOpenOption.WRITE, StandardOpenOption.APPEND);
    }

    @Override
    protected void received(byte[] bytes) {
        byte[] data = Arrays.copyOf(pending, pending.length + bytes.length);
        System.arraycopy(bytes, 0, data, pending.length, bytes.length);
        int offset = 0;
        while (data.length - offset >= FRAME_SIZE) {
            int id = (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                    | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
            id = (id & EFF_FLAG) != 0 ? id & EFF_MASK : id & SFF_MASK;
            int len = Math.min(data[offset + 4] & 0xFF, 8);
            byte[] payload = Arrays.copyOfRange(data, offset + 8, offset + 8 + len);
            // the node is the low 7 bits of a CANopen id
            onReceive(new CanWrapper(id & 0x7F, id, payload));
            offset += FRAME_SIZE;
        }
        pending = Arrays.copyOfRange(data, offset, data.length);
    }

    @Override
    protected byte[] toBytes(Wrapper wrapper) {
        if (!(wrapper instanceof CanWrapper)) {
            return null;
        }
        CanWrapper can = (CanWrapper) wrapper;
        int id = can.getCanId() > SFF_MASK ? can.getCanId() | EFF_FLAG : can.getCanId();
        byte[] data = can.getData();
        byte[] frame = new byte[FRAME_SIZE];
        frame[0] = (byte) id;
        frame[1] = (byte) (id >> 8);
        frame[2] = (byte) (id >> 16);
        frame[3] = (byte) (id >> 24);
        frame[4] = (byte) data.length;
        System.arraycopy(data, 0, frame, 8, data.length);
        return frame;
    }
}
