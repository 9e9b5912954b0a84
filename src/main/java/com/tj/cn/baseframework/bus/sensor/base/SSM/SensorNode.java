/*
 * Registers sensor servers with a per-node registry and relays their device events to this node's
 * observers. register binds an observer named "SSM" on each server before handing it to the
 * registry. That observer logs every state except RECV, and logs streams and frames only when
 * their save flag is set; it then forwards each event to the subject built by the constructor's
 * factory. unRegister undoes the steps in turn: component entry, registry entry, then the observer
 * binding. Subclasses supply openSensors and closeSensors, and open and close delegate to them.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorServerBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceFrame;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.IRespSensorState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.logger.Logger;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 传感器服务节点
 * 注册传感器，消息传递(通道)管理、控制？
 */

public abstract class SensorNode extends BusNode<ServerNodeObserver, ServerNodeSubject> {
    private static final String TAG = "SensorNode";
    /**
     * Every register, lookup, occupation check and bridge call delegates to this instance.
     */
    private SensorRegistry registry = new SensorRegistry();
    /**
     * Writes the state, stream and frame records produced by the device observer and by the
     * registration callbacks.
     */
    private Logger logger = new Logger();
    /**
     * Name given to the state records that the registration callbacks create, which sets them
     * apart from device states.
     */
    private static final String LOG = "RegisterState";

    public SensorNode() {
        // The factory lets the base class create the ServerNodeSubject that the observer callbacks
        // below forward events to.
        super(new SubjectFactory<ServerNodeSubject>() {
            @Override
            public ServerNodeSubject create() {
                return new ServerNodeSubject();
            }
        });
    }

    /**
     * 注册传感器到组件
     * @param server
     */
    protected void register(SensorServer server, RegistryCallBack callBack) {
        //添加观察者
        server.bindDeviceObserver("SSM", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                //记录服务状态
                DeviceStateEnum deviceState = DeviceStateEnum.int2map(state.getType());
                // RECV states are not written to the log, but they still reach the subject below.
                if(deviceState != DeviceStateEnum.RECV) {
                    logger.stateRecord(state);
                }

                // When the subject is null, events are only logged.
                if (subject != null) {
                    subject.notifyStateObserver(state);
                }
            }

            @Override
            public void deviceStreamNotify(SensorDeviceStream stream) {
                // Only streams flagged for saving are written; they are forwarded to the subject
                // either way.
                boolean isSave = stream.isSave();
                if(isSave) {
                    logger.streamRecord(stream);
                }
                //通知子类
                if(subject != null) {
                    subject.notifyStreamObserver(stream);
                }
            }

            @Override
            public void deviceFrameNotify(SensorDeviceFrame frame) {
                boolean isSave = frame.isSave();
                if(isSave) {
                    logger.frameRecord(frame);
                }
                //通知子类
                if(subject != null) {
                    subject.notifyFrameObserver(frame);
                }
            }
        });
        // When the registry returns null, no component entry is made and the "SSM" observer bound
        // above stays on server.
        SensorServer result = registry.registerServer(server, callBack);
        //只有不存在的情况进行注册
        if(result != null) {
            registerComponent("SSM", result.getSensorKey());
            // If the registry hands back a different object than the one passed in (compared by
            // hashCode), the component is recorded under the returned object's key and the
            // observer just added to the passed-in server is removed.
            if(result.hashCode() != server.hashCode()) {
                //不是同一个对象不用
                server.unBindDeviceObserver("SSM");
            }
        }
    }

    /**
     * 原生的注册.....调map隐射
     * @param server 注册服务
     */
    protected void register(SensorServer server) {
        // The outcome is logged as a REGISTER state record instead of being reported to a caller.
        RegistryCallBack callBack = buildRegisterCallBack(DeviceStateEnum.REGISTER);
        register(server, callBack);
    }

    /**
     * 构建地图服务注册回调
     * @return
     */
    private RegistryCallBack buildRegisterCallBack(DeviceStateEnum type) {
        // Success and error are recorded the same way: one state record carrying the registry's
        // message, the given type and an NTP timestamp. A record's type therefore tells register
        // from unregister, but not success from failure.
        return new RegistryCallBack() {
            @Override
            public void onSuccess(String msg) {
                //注册成功
                SensorDeviceState state = new SensorDeviceState(LOG);
                state.setType(type.getType());
                state.setMsg(msg);
                state.setTimestamp(NTP.currentTimeMillis());
                logger.stateRecord(state);
            }

            @Override
            public void onError(String errorMsg) {
                //注册失败
                SensorDeviceState state = new SensorDeviceState(LOG);
                state.setType(type.getType());
                state.setMsg(errorMsg);
                state.setTimestamp(NTP.currentTimeMillis());
                logger.stateRecord(state);
            }
        };
    }

    /**
     * 删除map的服务
     * @param callBack 删除回调对象
     */
    public void unRegister(String sensorKey, RegistryCallBack callBack) {
        // The server is looked up first so that the component entry can be removed under the
        // server's own key and its observer unbound after the registry drops it.
        SensorServer server = registry.get(sensorKey);
        if(server != null) {
            //存在在组件中移除
            unRegisterComponent("SSM", server.getSensorKey());
            registry.unRegisterServer(sensorKey, callBack);

            //服务解绑，一个服务不可能被两个组件占用
            server.unBindDeviceObserver("SSM");
        } else {
            // An unknown key is reported only through the callback's onError; nothing is thrown.
            callBack.onError("服务"+sensorKey+"未注册到映射表，无需移除");
        }
    }

    /**
     * 移除服务
     */
    public void unRegister(String sensorKey) {
        RegistryCallBack callBack = buildRegisterCallBack(DeviceStateEnum.UNREGISTER);
        unRegister(sensorKey, callBack);
    }

    /**
     * 注册桥接服务组件的功能
     * @param bridge
     * @param callBack
     */
    public void registerBridge(SensorServerBridge bridge, RegistryCallBack callBack) {
        registry.registerBridge(bridge, callBack);
    }

    /**
     * 桥接器的注册
     * @param bridge
     */
    protected void registerBridge(SensorServerBridge bridge) {
        // Unlike the public overload, the caller gets no callback; the outcome is logged as a
        // REGISTER record.
        RegistryCallBack callBack = buildRegisterCallBack(DeviceStateEnum.REGISTER);
        registry.registerBridge(bridge, callBack);
    }

    /**
     * 移除桥接口的功能
     * @param key
     */
    public void unRegisterBridge(String key, RegistryCallBack callBack) {
        registry.unRegisterBridge(key, callBack);
    }

    /**
     * 桥接器的移除
     * @param key
     */
    protected void unRegisterBridge(String key) {
        RegistryCallBack callBack = buildRegisterCallBack(DeviceStateEnum.UNREGISTER);
        registry.unRegisterBridge(key, callBack);
    }

    @Override
    public void open() {
        // open and close do nothing but delegate to the subclass hooks.
        openSensors();
    }

    @Override
    public void close() {
        closeSensors();
    }


    /**
     * 组件中的实现的打开功能
     */
    public abstract void openSensors();

    /**
     * 注册的服务的关闭
     */
    public abstract void closeSensors();

    /**
     * 获得传感器服务
     * @param sensorKey
     * @return
     */
    public SensorServer get(String sensorKey) {
        return registry.get(sensorKey);
    }

    /**
     * 获得地图服务的的状态信息
     * @param callback
     */
    public void reqSensorServerState(IRespSensorState callback) {
        registry.getSensorServerState(callback);
    }

    /**
     * 根据组件Key以及设备key提供跨组件访问设备对象
     * @param componentKey
     * @param deviceKey
     * @return
     */
    public SensorDevice leapfrog(String componentKey, String deviceKey) {
        // Lets one component reach a device registered by another, identified by both keys; the
        // result comes straight from the registry.
        return registry.reqRegistryDevice(componentKey, deviceKey);
    }

    /**
     * 检测设备如果被占用就不允许连接
     * @param address
     * @return
     */
    public boolean isOccupation(String address, String deviceKey) {
        // True means the device is taken: the registry found one for the address and key, and its
        // connection is set and not shared. For example, a found device with a shared connection
        // gives false, and so does one with no connection or no device at all.
        boolean result = false;
        SensorDevice device = registry.isOccupation(address, deviceKey);

        /**
         * 设备不存在，不允许连接。设备共享，允许连接
         */
        if(device == null) {
            result = false;
        } else {
            ConnectionParam param = device.getConnection();
            if(param != null && !param.isShared()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获得所有已经配置了连接参数的设备
     * @return
     */
    public ConcurrentHashMap<String, SensorDevice> reqAllDevice() {
        // registry is set when the node is created and never reassigned here, so the null branch
        // is only a guard.
        return registry != null ? registry.reqAllDevice() : null;
    }

    /**
     * deviceKey获得设备
     * @param deviceKey
     * @return
     */
    public SensorDevice reqDevice(String deviceKey) {
        if(registry != null) {
            ConcurrentHashMap<String, SensorDevice> devices = registry.reqAllDevice();
            // A linear scan over the values that matches on each device's own key, not the map
            // key. The first match is returned, and null is returned when nothing matches or the
            // registry is null.
            Iterator<SensorDevice> iter = devices.values().iterator();
            while (iter.hasNext()) {
                SensorDevice device = iter.next();
                if(device.getDeviceKey().equals(deviceKey)) {
                    return device;
                }
            }
        }
        return null;
    }
}
