/*
 * Checks BlueServer's routing of answers by tag without a Bluetooth link. A request registers a
 * callback under tag "t1", and two responses with that tag are handed straight to the device's
 * onReceive. Only the first response, "42", reaches the callback.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BlueServerTest {

    /**
     * The answer to a tagged request reaches that request's callback once.
     */
    @Test
    public void responseReachesTheCallbackOfItsTag() {
        // The address takes the form "device address,channel"; the request below never needs a
        // connection.
        BlueServer server = new BlueServer("SSM_BLUE", new ConnectionParam("AA:BB:CC:DD:EE:02,1"));
        final List<String> got = new ArrayList<>();
        server.request("t1", new StringWrapper(), new BlueCallback() {
            @Override
            public void onSuccess(String data) {
                got.add(data);
            }
        });
        server.getDevice("SSM_BLUE").onReceive(new ResponseWrapper("t1", "42", true));
        // A second answer with the same tag must not call the callback again.
        server.getDevice("SSM_BLUE").onReceive(new ResponseWrapper("t1", "43", true));
        assertEquals(Arrays.asList("42"), got);
    }
}
