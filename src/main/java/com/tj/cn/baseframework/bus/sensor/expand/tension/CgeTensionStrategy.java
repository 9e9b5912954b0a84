/*
 * Turns CAN frames into tension readings. parserFrame accepts only CanWrapper input. For CAN id
 * 903 it reads the first two data bytes as a 16-bit value and passes it to the
 * TensionParserCallback. Frames with any other id are accepted but produce no reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

public class CgeTensionStrategy extends MultiSensorStrategy {

    private static final String TAG = "CgeTensionStrategy";

    public CgeTensionStrategy(TensionParserCallback callback) {
        super(TAG, callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean flag = false;
        // Any wrapper that is not a CanWrapper is left alone and reported as not handled.
        if (wrapper instanceof CanWrapper) {
            TensionParserCallback mCallBack = (TensionParserCallback) getCallback();
            CanWrapper frame = (CanWrapper) wrapper;
            byte[] data = frame.getData();
            // 903 is a decimal CAN id.
            switch (frame.getCanId()) {
                case 903:
                    // 低字节在前
                    short tension = ByteUtils.byte2ToShort((new byte[]{data[1], data[0]}));
                    // A 903 frame must carry at least two data bytes, or the array read above
                    // throws, and nothing in this method catches it.
                    if (mCallBack != null) {
                        // The short is widened to float to match tensionNotify's parameter.
                        mCallBack.tensionNotify(tension);
                    }
                    break;
                default:
                    break;
            }
            // Any CanWrapper counts as handled here, whether or not its id matched.
            flag = true;
        }
        return flag;
    }
}
