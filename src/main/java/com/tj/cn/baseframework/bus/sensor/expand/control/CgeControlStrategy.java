/*
 * Decodes CAN frames from the control unit into scaled readings and hands them to a
 * ControlParserCallback. parserFrame only accepts a CanWrapper. It picks a layout by CAN id
 * (0x187, 0x287 or 0x387), reads two-byte fields from the eight data bytes, scales them and calls
 * the matching notify method. Afterwards it passes every CAN frame, including frames with other
 * ids, to sensorCallback and returns true. Any other wrapper type returns false.
 */
package com.tj.cn.baseframework.bus.sensor.expand.control;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

public class CgeControlStrategy extends MultiSensorStrategy {

    /**
     * Passed to the superclass constructor as this strategy's tag.
     */
    private static final String TAG = "CgeControlStrategy";
    /**
     * 初始化策略
     *
     * @param callback 解析回调
     */
    public CgeControlStrategy(ControlParserCallback callback) {
        super(TAG, callback);
    }

    @Override
    public boolean parserFrame(Wrapper recv) {
        boolean result = false;
        if (recv instanceof CanWrapper) {
            ControlParserCallback callback = (ControlParserCallback) getCallback();
            CanWrapper frame = (CanWrapper) recv;
            // The three known ids index up to data[7] (0x387 only up to data[3]), so a shorter
            // payload under those ids throws ArrayIndexOutOfBoundsException before any callback
            // runs.
            byte[] data = frame.getData();
            // Ids not listed here decode nothing but still reach sensorCallback below.
            switch (frame.getCanId()) {
                // 0x187: 小端字节序，数值单位为 0.1
                case 0x187: {
                    // Each pair is passed high-offset byte first, which gives the little-endian
                    // reading the comment above describes; e.g. data[0]=0x2C, data[1]=0x01 gives
                    // 0x012C = 300, reported as 30.0.
                    short rawBaseHeight     = ByteUtils.byte2ToShort(new byte[]{data[1], data[0]});
                    short rawOffsetZ        = ByteUtils.byte2ToShort(new byte[]{data[3], data[2]});
                    // Widened to int from the signed short result, so it keeps the same
                    // -32768..32767 range as the other fields.
                    int rawAverageSettlement = ByteUtils.byte2ToShort(new byte[]{data[5], data[4]});
                    short rawDrillingDepth   = ByteUtils.byte2ToShort(new byte[]{data[7], data[6]});
                    if (callback != null) {
                        // Fields are signed, so a raw -25 becomes -2.5; decoding still happens
                        // when there is no callback, but then no scaling or notify follows.
                        float baseHeight = rawBaseHeight / 10F;
                        float offsetZ = rawOffsetZ / 10F;
                        float averageSettlement = rawAverageSettlement/ 10F;
                        float drillingDepth = rawDrillingDepth/ 10F;
                        callback.notify0x187(baseHeight, offsetZ, averageSettlement, drillingDepth);
                    }
                }
                break;
                case 0x287: {
                    short rawDisplacement   = ByteUtils.byte2ToShort(new byte[]{data[1], data[0]});
                    // One unsigned byte, so the range is 0..255. data[3] is not read.
                    short rawDropCount   = (short) (data[2] & 0xFF);
                    short rawPileCount   = ByteUtils.byte2ToShort(new byte[]{data[5], data[4]});
                    short rawTampingEnergy     = ByteUtils.byte2ToShort(new byte[]{data[7], data[6]});
                    if (callback != null) {
                        // Scaled by 100, not 10 as in 0x187: raw 1234 becomes 12.34.
                        float displacement  = rawDisplacement / 100F;
                        int dropCount       = rawDropCount;
                        int pileCount       = rawPileCount;
                        // Pile count and tamping energy are unscaled signed shorts, so wire values
                        // above 32767 arrive negative.
                        int tampingEnergy   = rawTampingEnergy;
                        callback.notify0x287(displacement, dropCount, pileCount, tampingEnergy);
                    }
                }
                break;
                case 0x387: {
                    short rawPower   = ByteUtils.byte2ToShort(new byte[]{data[1], data[0]});
                    short rawDisplacement   = ByteUtils.byte2ToShort(new byte[]{data[3], data[2]});

                    if (callback != null) {
                        // Power is passed on unscaled; bytes 4 to 7 of this frame are not read.
                        float power  = rawPower;
                        float displacement  = rawDisplacement / 100F;
                        callback.notify0x387(power, displacement);
                    }
                }
                break;
            }

            // Runs after the decoded notify, so listeners see the typed values before the raw
            // frame.
            if (callback != null) {
                callback.sensorCallback(frame);
            }

            // True means the frame was a CAN frame, not that its id was recognised.
            result = true;
        }

        return result;
    }

}
