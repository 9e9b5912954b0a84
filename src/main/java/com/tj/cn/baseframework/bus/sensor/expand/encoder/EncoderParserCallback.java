/*
 * Callback through which both encoder strategies hand each decoded count to their owner.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface EncoderParserCallback extends ParserCallback {
    /**
     * 解析到编码器计数（绳长脉冲数）
     */
    void encoderNotify(int count);
}
