package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.nio.channels.ByteChannel;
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
    protected ByteChannel openChannel() throws IOException {
        String path = getParam().parser().getDevice();
        return FileChannel.open(Paths.get(path), StandardOpenOption.READ, StandardOpenOption.WRITE);
    }
}
