package com.tj.cn.baseframework.bus.sensor.base.SR;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorServerBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.IRespSensorState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered sensor servers by sensor key, and bridges by bridge key. A registered server has its
 * devices open; an unregistered one is closed.
 */
public class SensorRegistry {
    private ConcurrentHashMap<String, SensorServer> servers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, SensorServerBridge> bridges = new ConcurrentHashMap<>();

    /**
     * A new key is stored and opened. For a known key the server replaces the old one (closed) when
     * its devices changed; otherwise the old server stays and is returned.
     */
    public synchronized SensorServer registerServer(SensorServer server, RegistryCallBack callBack) {
        String key = server.getSensorKey();
        SensorServer old = servers.get(key);
        if (old != null && !server.checkDevice(old)) {
            callBack.onError("服务" + key + "已注册且未变化");
            return old;
        }
        if (old != null) {
            old.close();
        }
        servers.put(key, server);
        server.open();
        bindBridges(server);
        callBack.onSuccess("服务" + key + (old != null ? "已更新" : "注册成功"));
        return server;
    }

    public SensorServer get(String sensorKey) {
        return servers.get(sensorKey);
    }

    public synchronized void unRegisterServer(String sensorKey, RegistryCallBack callBack) {
        SensorServer server = servers.remove(sensorKey);
        if (server != null) {
            server.close();
            callBack.onSuccess("服务" + sensorKey + "已移除");
        } else {
            callBack.onError("服务" + sensorKey + "未注册");
        }
    }

    /**
     * The bridge starts passing data once its source server is registered.
     */
    public synchronized void registerBridge(SensorServerBridge bridge, RegistryCallBack callBack) {
        String key = bridge.getKey();
        if (bridges.containsKey(key)) {
            callBack.onError("桥接" + key + "已注册");
            return;
        }
        bridges.put(key, bridge);
        SensorServer src = servers.get(bridge.getSrcServer());
        if (src != null) {
            bridge.bind(src, this);
        }
        callBack.onSuccess("桥接" + key + "注册成功");
    }

    public synchronized void unRegisterBridge(String key, RegistryCallBack callBack) {
        SensorServerBridge bridge = bridges.remove(key);
        if (bridge == null) {
            callBack.onError("桥接" + key + "未注册");
            return;
        }
        SensorServer src = servers.get(bridge.getSrcServer());
        if (src != null) {
            bridge.unBind(src);
        }
        callBack.onSuccess("桥接" + key + "已移除");
    }

    private void bindBridges(SensorServer server) {
        for (SensorServerBridge bridge : bridges.values()) {
            if (bridge.getSrcServer().equals(server.getSensorKey())) {
                bridge.bind(server, this);
            }
        }
    }

    /**
     * Reports the connection of each device of each server.
     */
    public void getSensorServerState(IRespSensorState callback) {
        for (SensorServer server : servers.values()) {
            Map<String, SensorDevice> devices = server.getDevices();
            for (SensorDevice device : devices.values()) {
                callback.respState(server.getSensorKey(), device.getDeviceKey(), device.isConnected());
            }
        }
    }

    public SensorDevice reqRegistryDevice(String componentKey, String deviceKey) {
        SensorServer server = servers.get(componentKey);
        return server != null ? server.getDevice(deviceKey) : null;
    }

    /**
     * The device other than deviceKey that already uses the address, or null.
     */
    public SensorDevice isOccupation(String address, String deviceKey) {
        for (SensorDevice device : reqAllDevice().values()) {
            ConnectionParam param = device.getConnection();
            if (!device.getDeviceKey().equals(deviceKey) && address.equals(param.getAddress())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Every device of every server, keyed "server,device".
     */
    public ConcurrentHashMap<String, SensorDevice> reqAllDevice() {
        ConcurrentHashMap<String, SensorDevice> all = new ConcurrentHashMap<>();
        for (SensorServer server : servers.values()) {
            Map<String, SensorDevice> devices = server.getDevices();
            for (SensorDevice device : devices.values()) {
                all.put(Generator.encodeBridgeAddress(server.getSensorKey(), device.getDeviceKey()), device);
            }
        }
        return all;
    }
}
