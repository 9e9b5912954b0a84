package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Serial port: the device path of "path,baud" opened for reading and writing. The line settings
 * (baud rate) are left to the port.
 */
public class ImpSerialPort extends ChannelCommunication {

    public ImpSerialPort(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    protected ReadableByteChannel openChannel() throws IOException {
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
}
