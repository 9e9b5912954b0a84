/*
 * Parses a text sensor frame for two readings tagged TSV and CDTV and hands both to a
 * TjsParserCallback in one tjsNotify call. Frames that are not StringWrapper return false, and any
 * parse error is logged and also returns false.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CQCD2000Parser extends MultiSensorStrategy {

    private static final String TAG = "CQCD2000Parser";
    public CQCD2000Parser(TjsParserCallback callback) {
        super("CQCD2000Parser", callback);
    }

    @Override
    public boolean parserFrame(Wrapper data) {
        boolean result = false;
        try
        {
            if(data instanceof StringWrapper){
                String content = ((StringWrapper) data).getData();
                // The number must contain a dot and may follow one optional space: "TSV 25.3"
                // gives 25.3, while "TSV 25" does not match and the value stays 0.0f.
                Pattern tsvPattern = Pattern.compile("TSV\\s?(\\d*\\.\\d*)");
                Matcher tsvMatcher = tsvPattern.matcher(content);
                float TSVValue = 0.0f;
                if (tsvMatcher.find())
                {
                    // A bare "." matches the pattern but parseFloat throws, so the catch returns
                    // false and no callback is made.
                    TSVValue = Float.parseFloat(tsvMatcher.group(1));
                }
                Pattern cdtvPattern = Pattern.compile("CDTV\\s?(\\d*\\.\\d*)");
                Matcher cdtvMatcher = cdtvPattern.matcher(content);
                float CDTValue = 0.0f;
                if (cdtvMatcher.find())
                {
                    CDTValue = Float.parseFloat(cdtvMatcher.group(1));
                }
                TjsParserCallback tjsParserCallback = (TjsParserCallback) getCallback();
                if (tjsParserCallback != null) {
                    tjsParserCallback.tjsNotify(TSVValue,CDTValue);
                }
                // True for any text frame that parsed, even one with neither tag, which reports
                // 0.0 for both readings.
                result = true;
            }
        }catch (Exception ex){
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }
        return result;
    }

}
