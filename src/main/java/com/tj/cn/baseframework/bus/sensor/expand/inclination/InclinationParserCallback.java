/*
 * Callback through which both inclinometer strategies hand decoded X, Y and Z angles to their
 * owner.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface InclinationParserCallback extends ParserCallback {
    /**
     * 解析到X/Y/Z角度（度）
     */
    void angleNotify(float x, float y, float z);
}
