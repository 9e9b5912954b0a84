/*
 * Brings the CAN interface up on a background thread, then hands over to the base device's open.
 * The client connects only after each setup command has exited with code 0. A failing command is
 * reported as an ERROR state, and the client is then not opened.
 */
package com.tj.cn.baseframework.bus.sensor.base.caninit;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * CAN0初始化：按平板型号把CAN接口配置好并启动，然后打开其客户端确认接口可用。
 * 结果以设备状态报告（成功为连接成功，失败为错误/连接失败）。
 * padType 0：系统已配置好CAN，只确认接口；padType 1：SocketCAN，用root执行ip link设置波特率并启动。
 * 接口名取客户端地址的设备名（如"/dev/can0,250000"为can0），波特率取其端口部分。
 */
public class CanInitDevice extends SensorDevice {

    private int padType;
    /**
     * Non-null from open until close; it is what stops a second open from starting another
     * bring-up thread.
     */
    private Thread worker;

    public CanInitDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy, int padType) {
        super(deviceKey, client, strategy);
        this.padType = padType;
    }

    /**
     * Runs the pad's commands off the caller's thread, then connects the client.
     */
    @Override
    public synchronized void open() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (bringUp()) {
                    // The qualified super call runs SensorDevice.open. A plain open() here would
                    // reach this override again, which returns at once because worker is already
                    // set.
                    CanInitDevice.super.open();
                }
            }
        }, "CanInit-" + getDeviceKey());
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public synchronized void close() {
        // Clearing worker lets a later open start a fresh bring-up thread.
        worker = null;
        super.close();
    }

    private boolean bringUp() {
        DeviceConnection connection = getConnection().parser();
        // File.getName keeps the last path part, e.g. "/dev/can0" gives "can0".
        String name = new File(connection.getDevice()).getName();
        List<String> commands = new ArrayList<>();
        // Any padType other than 1 leaves the list empty, so bringUp returns true at once and the
        // client is opened without running anything.
        if (padType == 1) {
            commands.add("ip link set " + name + " down");
            commands.add("ip link set " + name + " type can bitrate " + connection.getPort());
            commands.add("ip link set " + name + " up");
        }
        for (String command : commands) {
            try {
                Process process = new ProcessBuilder("su", "-c", command).redirectErrorStream(true).start();
                // Closing stdin gives the child end of input, and stderr is merged into stdout so
                // one read collects both.
                process.getOutputStream().close();
                // Output is drained before waitFor, so a command that writes a lot cannot block on
                // a full pipe while this thread waits.
                String output = read(process.getInputStream());
                int code = process.waitFor();
                // A non-zero exit stops the loop, e.g. a failed "down" means the bitrate and "up"
                // commands never run.
                if (code != 0) {
                    state(DeviceStateEnum.ERROR, command + " 返回" + code + ":" + output);
                    return false;
                }
            } catch (Exception ex) {
                state(DeviceStateEnum.ERROR, command + " 执行失败:" + ex.getMessage());
                return false;
            }
        }
        return true;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString().trim();
    }
}
