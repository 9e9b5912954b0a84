/*
 * Builds a sensor server for each key in KEYS from the ConfigUtil settings, registers those whose
 * address is set, and unregisters those whose address has since been cleared. openSensors can run
 * again after the settings change. Each pass rebuilds every server, then adds or removes the
 * bridge that passes the CROS server's NTRIP data to the board server. That bridge is kept only
 * while both servers are registered, and the bridged flag lets it be registered or removed only
 * when that condition changes. closeSensors removes the bridge before any server, then unregisters
 * the servers in the reverse of KEYS.
 */
package com.tj.cn.baseframework.bus.sensor;

import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorServerBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.caninit.CanInitServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.expand.ant3.Ant3Server;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.control.ControlServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.rate.RateServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsServer;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 传感器服务节点：按配置中的连接设置注册传感器服务，地址为空的服务不注册
 */
@Node(value = "SSM", use = true)
public class SsmNode extends SensorNode {
    private static final String TAG = "SsmNode";

    /**
     * Registration order; CAN0 is brought up before the servers that use it.
     */
    private static final String[] KEYS = {ComponentType.SSM_CAN, ComponentType.SSM_BOARD, ComponentType.SSM_ANT3,
            ComponentType.SSM_TENSION, ComponentType.SSM_ENCODER, ComponentType.SSM_INCLINATION, ComponentType.SSM_TJS,
            ComponentType.SSM_HAMMER, ComponentType.SSM_CROS, ComponentType.SSM_UPLOAD, ComponentType.SSM_RATE,
            ComponentType.SSM_SWIOT};

    /**
     * NTRIP差分数据转发给主板
     */
    private final SensorServerBridge ntripBridge = new SensorServerBridge(ComponentType.SSM_CROS,
            SensorDeviceRegistry.NTRIP, ComponentType.SSM_BOARD, SensorDeviceRegistry.BOARD);
    /**
     * True while ntripBridge is registered through this node; openSensors compares it with the new
     * condition and closeSensors clears it.
     */
    private boolean bridged = false;

    public SsmNode() {
        super();
    }

    @Override
    public void openSensors() {
        // Each key is built and registered on its own, so a bad setting for one key does not stop
        // the keys after it.
        for (String key : KEYS) {
            try {
                // Null means the key's address is empty or the key has no case in build.
                SensorServer server = build(key);
                if (server != null) {
                    // A built server is handed to the inherited register on every pass, even when
                    // its settings did not change.
                    register(server);
                } else if (get(key) != null) {
                    // The connection was cleared since the last opening
                    unRegister(key);
                }
            } catch (Exception ex) {
                // Exceptions from build land here, such as an unknown enum name or a non-numeric
                // number in the settings. When build throws, the key is neither registered anew
                // nor unregistered in this pass.
                Log.e(TAG, key + " 连接设置错误:" + ex);
            }
        }
        // Example: with a CROS address set and an empty board address, the board server is
        // missing, so bridge is false and a bridge left from an earlier pass is removed.
        boolean bridge = get(ComponentType.SSM_CROS) != null && get(ComponentType.SSM_BOARD) != null;
        if (bridge && !bridged) {
            registerBridge(ntripBridge);
        } else if (!bridge && bridged) {
            unRegisterBridge(ntripBridge.getKey());
        }
        bridged = bridge;
    }

    @Override
    public void closeSensors() {
        // The bridge goes first, while both of its ends are still registered.
        if (bridged) {
            unRegisterBridge(ntripBridge.getKey());
            bridged = false;
        }
        // Runs in the reverse of KEYS, so CAN, which is brought up first, is closed last.
        for (int i = KEYS.length - 1; i >= 0; i--) {
            // Keys that were never built or were already removed are skipped.
            if (get(KEYS[i]) != null) {
                unRegister(KEYS[i]);
            }
        }
    }

    /**
     * The server of the key built from its settings, or null when its address is not set.
     */
    private SensorServer build(String key) {
        // Every case reads its address first and returns null when it is empty, before any other
        // setting is parsed, so the other settings of an unused key are not checked.
        ConfigUtil config = ConfigUtil.getInstance();
        switch (key) {
            case ComponentType.SSM_CAN: {
                String address = config.getValue(ConfigUtil.CANINIT_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                // The CAN transport makes this param shared; see param.
                ConnectionParam param = param(address, DeviceTransEnum.CAN);
                param.setPadType(integer(ConfigUtil.CANINIT_PAD_TYPE));
                return new CanInitServer(key, param);
            }
            case ComponentType.SSM_BOARD: {
                String address = config.getValue(ConfigUtil.BOARD_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                // The antenna and altitude system names go to Enum.valueOf, which throws for an
                // unknown or null name. The board connection is built directly, so it gets the
                // record and sentinel flags but not the shared flag.
                BoardConnection connection = flags(new BoardConnection(address,
                        AntennaEnum.valueOf(config.getValue(ConfigUtil.BOARD_ANTENNA)),
                        AltSystemEnum.valueOf(config.getValue(ConfigUtil.BOARD_ALT_SYSTEM))));
                return new BoardServer(key, connection, trans(ConfigUtil.BOARD_TRANS));
            }
            case ComponentType.SSM_ANT3: {
                String address = config.getValue(ConfigUtil.ANT3_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                // The transport is read once and drives both the shared flag set in param and the
                // server's own transport.
                DeviceTransEnum trans = trans(ConfigUtil.ANT3_TRANS);
                return new Ant3Server(key, param(address, trans), trans);
            }
            case ComponentType.SSM_TENSION: {
                String address = config.getValue(ConfigUtil.TENSION_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                DeviceTransEnum trans = trans(ConfigUtil.TENSION_TRANS);
                // The type and the device address come from their own settings as ints.
                return new TensionServer(key, param(address, trans), trans, integer(ConfigUtil.TENSION_TYPE),
                        integer(ConfigUtil.TENSION_ADDR));
            }
            case ComponentType.SSM_ENCODER: {
                String address = config.getValue(ConfigUtil.ENCODER_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                DeviceTransEnum trans = trans(ConfigUtil.ENCODER_TRANS);
                return new EncoderServer(key, param(address, trans), trans, integer(ConfigUtil.ENCODER_TYPE),
                        integer(ConfigUtil.ENCODER_ADDR));
            }
            case ComponentType.SSM_INCLINATION: {
                String address = config.getValue(ConfigUtil.INCLINATION_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                DeviceTransEnum trans = trans(ConfigUtil.INCLINATION_TRANS);
                return new InclinationServer(key, param(address, trans), trans,
                        integer(ConfigUtil.INCLINATION_TYPE), integer(ConfigUtil.INCLINATION_ADDR));
            }
            case ComponentType.SSM_TJS: {
                String address = config.getValue(ConfigUtil.TJS_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                DeviceTransEnum trans = trans(ConfigUtil.TJS_TRANS);
                return new TjsServer(key, param(address, trans), trans, integer(ConfigUtil.TJS_TYPE));
            }
            // The SSM_HAMMER key is filled from the CONTROL_ settings into a ControlServer.
            case ComponentType.SSM_HAMMER: {
                String address = config.getValue(ConfigUtil.CONTROL_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                DeviceTransEnum trans = trans(ConfigUtil.CONTROL_TRANS);
                return new ControlServer(key, param(address, trans), trans, integer(ConfigUtil.CONTROL_TYPE),
                        integer(ConfigUtil.CONTROL_ADDR));
            }
            case ComponentType.SSM_CROS: {
                String address = config.getValue(ConfigUtil.CROS_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                // CROS connects over TCP in every case, so its param is not shared. Mount, user
                // and password go into the NtripParam, and the CROS_TYPE number goes to
                // setNtripDevice.
                CrosServer server = new CrosServer(key);
                NtripParam ntripParam = new NtripParam(config.getValue(ConfigUtil.CROS_MOUNT),
                        config.getValue(ConfigUtil.CROS_USER), config.getValue(ConfigUtil.CROS_PASSWORD));
                server.setNtripDevice(param(address, DeviceTransEnum.TCP), ntripParam, integer(ConfigUtil.CROS_TYPE));
                return server;
            }
            case ComponentType.SSM_UPLOAD: {
                String address = config.getValue(ConfigUtil.UPLOAD_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                // The upload and rate servers use HTTP and read no settings besides their address.
                return new UploadServer(key, param(address, DeviceTransEnum.HTTP));
            }
            case ComponentType.SSM_RATE: {
                String address = config.getValue(ConfigUtil.RATE_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                return new RateServer(key, param(address, DeviceTransEnum.HTTP));
            }
            case ComponentType.SSM_SWIOT: {
                String address = config.getValue(ConfigUtil.SWIOT_ADDRESS);
                if (TextUtils.isEmpty(address)) {
                    return null;
                }
                // The MQTT connection takes a client id, user and password and gets the record and
                // sentinel flags, but it is not passed through param.
                MqttConnection connection = flags(new MqttConnection(address,
                        config.getValue(ConfigUtil.SWIOT_CLIENT_ID), config.getValue(ConfigUtil.SWIOT_USER),
                        config.getValue(ConfigUtil.SWIOT_PASSWORD)));
                return new SwIotServer(key, connection, trans(ConfigUtil.SWIOT_TRANS));
            }
            // A key outside the cases gives null, which openSensors treats like an empty address.
            default:
                return null;
        }
    }

    /**
     * Devices on the CAN bus share it, so one address may serve several servers.
     */
    private static ConnectionParam param(String address, DeviceTransEnum trans) {
        // Example: CAN gives shared true; TCP or HTTP gives false.
        ConnectionParam param = flags(new ConnectionParam(address));
        param.setShared(trans == DeviceTransEnum.CAN);
        return param;
    }

    /**
     * The Standard page's settings for every connection: save the device's stream and frames, and
     * report and reconnect a device silent for its sentinelTime.
     */
    private static <T extends ConnectionParam> T flags(T param) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
        // misspelled value turns the flag off.
        param.setRecord(Boolean.parseBoolean(ConfigUtil.getInstance().getValue(ConfigUtil.SENSOR_RECORD)));
        param.setSentinel(Boolean.parseBoolean(ConfigUtil.getInstance().getValue(ConfigUtil.SENSOR_SENTINEL)));
        return param;
    }

    private static DeviceTransEnum trans(String key) {
        // Example: " TCP " trims to TCP. A missing value makes trim throw, and an unknown name
        // makes valueOf throw; openSensors catches both.
        return DeviceTransEnum.valueOf(ConfigUtil.getInstance().getValue(key).trim());
    }

    private static int integer(String key) {
        // Example: " 3 " gives 3. A missing or non-numeric value throws, which openSensors
        // catches.
        return Integer.parseInt(ConfigUtil.getInstance().getValue(key).trim());
    }
}
