/*
 * Parser callback that receives one TSV and one CDTV reading per parsed frame.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface TjsParserCallback extends ParserCallback {
    void tjsNotify(float tsv,float cdtv);
}
