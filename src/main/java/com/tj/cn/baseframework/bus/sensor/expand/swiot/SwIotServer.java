/*
 * Publishes one work-data record over MQTT as a framed binary message. uploadData reads the
 * project name, machine type and terminal serial from the ConfigUtil singleton and builds the
 * topic from them. The frame is a two-byte preamble, then the bean's binary form, then a checksum
 * byte, then a one-byte end code. If any of the three config values is empty, the record is logged
 * as an error and dropped.
 */
package com.tj.cn.baseframework.bus.sensor.expand.swiot;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bean.ReqSwQhDataBean;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttServer;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;
import com.tj.cn.commonutils.utils.byteHelper.CheckSum;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Description:通过MQTT发布施工数据
 */
public class SwIotServer extends MqttServer {

    private static final String TAG = "SwIotServer";

    public SwIotServer(@NonNull String sensorKey, MqttConnection connectionParam, DeviceTransEnum deviceTransEnum) {
        super(sensorKey, connectionParam, deviceTransEnum);
    }

    /**
     * The caller gets no result or exception when the config values are missing; the method only
     * logs and returns.
     */
    public void uploadData(ReqSwQhDataBean model) {
        String projectName = ConfigUtil.getInstance().getSwProjectName();
        String machineType = ConfigUtil.getInstance().getSwMachineType();
        String sn = ConfigUtil.getInstance().getSwSn();

        if (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(machineType) || TextUtils.isEmpty(sn)) {
            Log.e(TAG, "SwIotServer Publish:项目名称、机械类型、终端编号不可为空");
            return;
        }

        // For example, project "P1", machine type "M" and serial "S9" give the topic
        // "P1/M/WorkData/S9".
        String topic = projectName + "/" + machineType + "/WorkData/" + sn;


        ExChange sendchange = new ExChange(false);

        // 添加前导码
        byte[] preamble = new byte[]{0x41, 0x43};
        // The preamble must be appended first so that the checksum below covers it.
        sendchange.AddBytes(preamble, false);

        // 添加Data

        byte[] data = model.toBinary();

        sendchange.AddBytes(data, false);

        // 校验和计算
        byte checksum = CheckSum.calculateChecksum(sendchange.GetAllBytes());
        // The checksum is taken from the bytes gathered so far, that is the preamble and data, so
        // it must be added before the end code is appended.
        sendchange.AddByte(checksum);
        // 添加结束码
        byte[] postamble = new byte[]{0x23};
        // The frame is data.length + 4 bytes long; a 10-byte payload gives 14 bytes.
        sendchange.AddBytes(postamble, false);

        byte[] msg = sendchange.GetAllBytes();
        LogToFile.d(TAG, model.toString());
        LogToFile.d(TAG, ByteUtils.bytesToHex(msg));
        this.publish(topic, msg);


    }


}
