/*
 * Extends ConnectionParam with an MQTT client id, user name and password. getServerUri turns the
 * parsed address into a tcp URI, and sameAs compares the address and all three values, treating
 * two nulls as equal.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;

/**
 * MQTT代理连接参数：地址"host,port"、客户端ID、用户名和密码(为空时不认证)
 */
public class MqttConnection extends ConnectionParam {
    private String clientId;
    private String userName;
    private String password;

    public MqttConnection(String address, String clientId, String userName, String password) {
        super(address);
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * "tcp://host:port"
     */
    public String getServerUri() {
        DeviceConnection connection = parser();
        return "tcp://" + connection.getDevice() + ":" + connection.getPort();
    }

    /**
     * Same broker, client and account.
     */
    public boolean sameAs(MqttConnection other) {
        // The raw address text is compared, so two addresses written differently for the same host
        // and port count as different.
        return equal(getAddress(), other.getAddress()) && equal(clientId, other.clientId)
                && equal(userName, other.userName) && equal(password, other.password);
    }

    private static boolean equal(String a, String b) {
        // null equals only null, so an unset user name never matches an empty one.
        return a == null ? b == null : a.equals(b);
    }
}
