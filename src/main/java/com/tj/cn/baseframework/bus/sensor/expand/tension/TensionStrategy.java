/*
 * Reads tension from a serial device. The constructor registers one fixed 8-byte request under the
 * name "Request". Incoming bytes are split into frames: searchHeader finds the header 01 04 04,
 * and searchEnd marks 8 bytes past it. parserFrame reads bytes 3 to 6 of a frame as a big-endian
 * integer and hands it to the callback as a float.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.RequestWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class TensionStrategy extends MultiSensorStrategy {


    private static final String TAG = "TensionStrategy";

    /**
     * This request is registered as is and sent byte for byte.
     */
    private static final byte[] CONNECT = new byte[]{0x01, 0x03, 0x00, 0x03, 0x00, 0x01, 0x74, 0x0a};

    private static final String REQUEST = "Request";

    public TensionStrategy(TensionParserCallback callback) {
        super(TAG, callback);
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(CONNECT);
        RequestWrapper requestWrapper = new RequestWrapper(true, wrapper);
        registerRequest(REQUEST, requestWrapper);
    }

    @Override
    public int searchEnd(byte[] data, int fromIndex) {
        // The end is found only when fromIndex + 8 is less than data.length. For example, with
        // fromIndex 0 a buffer of 8 bytes gives -1, and a buffer of 9 bytes gives 8.
        return fromIndex + 8 >= data.length ? -1 : fromIndex + 8;
    }

    @Override
    public int searchHeader(byte[] data, int fromIndex) {
        // The last index tested is data.length - 4. With 10 bytes, a header starting at index 7 is
        // not found.
        for (int i = fromIndex; i < data.length - 3; i++) {
            if (data[i] == 0x01 && data[i + 1] == 0x04 && data[i + 2] == 0x04) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean flag = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                TensionParserCallback mCallBack = (TensionParserCallback) getCallback();
                byte[] data = ((ByteWrapper) wrapper).getBytes();
                // Only the first 8 bytes are used; a shorter array makes arraycopy throw, which
                // the catch below turns into a false result.
                byte[] code = new byte[8];
                System.arraycopy(data, 0, code, 0, code.length);
                // 第3~6字节为大端整数值
                float p = (((code[3] & 0x000000FF) << 24) | ((code[4] & 0x000000FF) << 16)
                        | ((code[5] & 0x000000FF) << 8) | (code[6] & 0x000000FF));

                // For example, bytes 3 to 6 of 00 00 01 F4 give 500 and so 500.0f. If byte 3 has
                // its top bit set, the value is negative, and values above 2^24 can lose precision
                // as floats.
                if (mCallBack != null) {
                    mCallBack.tensionNotify(p);
                }

                // true is returned only after a successful parse.
                flag = true;
            }
        } catch (Exception ex) {
            // The error is logged and the method returns false.
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());

        }
        return flag;
    }
}
