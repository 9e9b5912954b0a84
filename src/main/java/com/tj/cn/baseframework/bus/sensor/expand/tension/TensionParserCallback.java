package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface TensionParserCallback extends ParserCallback {
    /**
     * Called by the tension strategies once per parsed reading.
     */
    void tensionNotify(float p);
}
