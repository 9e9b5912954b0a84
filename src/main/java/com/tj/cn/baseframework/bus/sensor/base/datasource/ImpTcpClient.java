/*
 * TCP client on ChannelCommunication. Its one hook opens a SocketChannel to the parsed host and
 * port, blocking on the reader thread until the connect succeeds or throws. The inherited default
 * then writes through that same socket.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SocketChannel;

/**
 * TCP client to "host,port".
 */
public class ImpTcpClient extends ChannelCommunication {

    public ImpTcpClient(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    protected ReadableByteChannel openChannel() throws IOException {
        DeviceConnection connection = getParam().parser();
        return SocketChannel.open(new InetSocketAddress(connection.getDevice(), connection.getPort()));
    }
}
