/*
 * Turns response frames into tagged success or error calls on the BlueCallback given at
 * construction.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class BlueParser extends  MultiSensorStrategy {

    public BlueParser( String deviceKey, BlueCallback callBack) {
        super(deviceKey, callBack);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean handle=false;
        // Only ResponseWrapper frames are handled, and any other wrapper returns false.
        if(wrapper instanceof ResponseWrapper){
            ResponseWrapper response=(ResponseWrapper)wrapper;
            String tag=response.getTag();
            BlueCallback callback=(BlueCallback) getCallback();
            if(callback!=null){
                String data=response.getData();
                if(response.isSuccess()){
                    callback.onSuccess(tag, data);
                }else {
                    // On failure the response data is passed on as the error message.
                    callback.onError(tag, data);
                }
            }
            // The frame counts as handled even when no callback is set.
            handle=true;
        }
        return handle;
    }
}
