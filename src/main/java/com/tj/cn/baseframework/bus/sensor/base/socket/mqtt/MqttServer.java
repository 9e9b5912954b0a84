/*
 * Keeps one asynchronous Paho MQTT client for each opening and publishes byte payloads through it.
 * open() builds the client only when the transport is MQTT and no client is open yet, marks the
 * server opened, then calls connect(). If connect() fails, whether it throws or the listener
 * reports it, it hands the same client to retry(). retry() schedules another connect() on a shared
 * daemon timer after five seconds; that task stops once close() has cleared the opened flag or
 * replaced the client. publish() and isConnected() read the client field into a local once, so a
 * close() running at the same time cannot null it between the check and the use.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * MQTT发布服务：打开时连接代理(Eclipse Paho)，断线自动重连，首次连接失败按间隔重试。
 * 未连接时发布的消息被丢弃。没有设备。
 */
public class MqttServer extends SensorServer {
    private static final String TAG = "MqttServer";
    private static final int QOS = 1;
    /**
     * Delay in milliseconds between failed connection attempts: 5 * 1000 = 5000 ms.
     */
    private static final int RETRY = 5 * 1000;

    /**
     * Shared by all instances. It is a single daemon thread, so pending retries run one at a time
     * and never keep the JVM alive.
     */
    private static final ScheduledExecutorService RETRY_TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private MqttConnection connection;
    private DeviceTransEnum trans;
    private MqttAsyncClient client;
    /**
     * Volatile because the retry task reads it on the timer thread, while open() and close() write
     * it under the instance lock.
     */
    private volatile boolean opened;

    public MqttServer(@NonNull String sensorKey, MqttConnection connection, DeviceTransEnum trans) {
        super(sensorKey);
        this.connection = connection;
        this.trans = trans;
    }

    public MqttConnection getConnection() {
        return connection;
    }

    @Override
    public synchronized void open() {
        // super.open() runs before the transport check, so the base class is opened even when this
        // server refuses a non-MQTT transport.
        super.open();
        if (trans != DeviceTransEnum.MQTT) {
            Log.e(TAG, getSensorKey() + " 该服务不支持此通讯:" + trans);
            return;
        }
        // A second open() while opened keeps the existing client instead of creating another.
        if (opened) {
            return;
        }
        try {
            String clientId = connection.getClientId();
            // A null or empty client id is replaced by one generated by Paho.
            if (TextUtils.isEmpty(clientId)) {
                clientId = MqttAsyncClient.generateClientId();
            }
            client = new MqttAsyncClient(connection.getServerUri(), clientId, new MemoryPersistence());
            // Set before connect(), so a failure callback that schedules a retry already sees the
            // server as opened.
            opened = true;
            connect(client);
        } catch (MqttException ex) {
            // If construction throws, opened stays false and no retry is scheduled; a later open()
            // starts over.
            Log.e(TAG, getSensorKey() + " 创建MQTT客户端失败:" + ex);
        }
    }

    private void connect(final MqttAsyncClient mqttClient) {
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker keeps no state between connections. Automatic reconnect
        // lets Paho restore a connection lost after a successful connect; failures of the connect
        // itself are handled by retry().
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        // Credentials are sent only when a user name is set; a null password then becomes an empty
        // char array.
        if (!TextUtils.isEmpty(connection.getUserName())) {
            options.setUserName(connection.getUserName());
            options.setPassword(connection.getPassword() == null ? new char[0] : connection.getPassword().toCharArray());
        }
        try {
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, getSensorKey() + " 已连接 " + connection.getServerUri());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, getSensorKey() + " 连接失败:" + exception);
                    retry(mqttClient);
                }
            });
        } catch (MqttException ex) {
            Log.e(TAG, getSensorKey() + " 连接失败:" + ex);
            retry(mqttClient);
        }
    }

    /**
     * mqttClient names the client this chain of retries belongs to, which is how a stale task
     * recognises that a newer opening has replaced it.
     */
    private void retry(final MqttAsyncClient mqttClient) {
        RETRY_TIMER.schedule(() -> {
            // Only the client of the current opening retries
            if (opened && client == mqttClient && !mqttClient.isConnected()) {
                connect(mqttClient);
            }
        }, RETRY, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void close() {
        super.close();
        // Cleared first, so any retry task already queued sees it and stops.
        opened = false;
        if (client != null) {
            try {
                if (client.isConnected()) {
                    // Waits 0 ms for in-flight work to quiesce and up to 1000 ms for the
                    // disconnect to complete.
                    client.disconnectForcibly(0, 1000);
                }
            } catch (MqttException ex) {
                Log.e(TAG, getSensorKey() + " 断开失败:" + ex);
            }
            try {
                // Forced close releases the client even if the disconnect above failed or was
                // skipped.
                client.close(true);
            } catch (MqttException ex) {
                Log.e(TAG, getSensorKey() + " 关闭失败:" + ex);
            }
            // A null lets a later open() build a fresh client, and makes isConnected() and
            // publish() report that nothing is connected.
            client = null;
        }
    }

    public boolean isConnected() {
        MqttAsyncClient mqttClient = client;
        return mqttClient != null && mqttClient.isConnected();
    }

    /**
     * 发布消息(QoS 1，不保留)；未连接时丢弃
     */
    public void publish(String topic, byte[] payload) {
        MqttAsyncClient mqttClient = client;
        if (mqttClient == null || !mqttClient.isConnected()) {
            Log.e(TAG, getSensorKey() + " 未连接，丢弃消息:" + topic);
            return;
        }
        try {
            // Only exceptions thrown when the message is submitted are caught; delivery results
            // that Paho reports later are not observed here.
            mqttClient.publish(topic, payload, QOS, false);
        } catch (MqttException ex) {
            Log.e(TAG, getSensorKey() + " 发布失败:" + ex);
        }
    }

    /**
     * Without devices only the broker settings tell servers of the same key apart.
     */
    @Override
    public boolean checkDevice(SensorServer oldServer) {
        // A true result from the base check is kept. Otherwise oldServer must be an MqttServer, or
        // the cast throws ClassCastException, and the result is true when its broker settings are
        // not sameAs these.
        boolean result = super.checkDevice(oldServer);
        if (!result) {
            result = !connection.sameAs(((MqttServer) oldServer).getConnection());
        }
        return result;
    }
}
