/*
 * Checks the ZQ upload path end to end. A local HTTP server stands in for the rate server, the
 * settings point the app at it, and a blow recorded on a bound pile must arrive there as a JSON
 * body carrying the device SN, product id, pile UUID and length. The second test only closes and
 * reopens the bus's ZQ node, and passes if neither call throws.
 */
package com.tj.cn.baseframework.bus.zq;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.bean.ReqZqQhDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.iot.Settings;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.tj.cn.baseframework.bus.iot.IotComponentTest.bindProcess;
import static com.tj.cn.baseframework.bus.iot.IotComponentTest.blow;
import static com.tj.cn.baseframework.bus.iot.IotComponentTest.pile;
import static com.tj.cn.baseframework.bus.iot.IotComponentTest.platform;
import static com.tj.cn.baseframework.bus.iot.IotComponentTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ZqComponentTest {

    private final Settings settings = new Settings();

    @After
    public void tearDown() {
        // Puts back every value changed through settings.set, so the rate address and SN do not
        // leak into later tests.
        settings.restore();
    }

    /**
     * With a device SN set, a blow record of the bound pile reaches the rate server as JSON.
     */
    @Test
    public void blowRecordIsUploadedToRateServer() throws Exception {
        BlockingQueue<String[]> requests = new ArrayBlockingQueue<>(10);
        HttpServer rate = platform(requests);
        // The address is host and port joined by a comma, and the port is taken from the server
        // just started.
        settings.set(ConfigUtil.RATE_ADDRESS, "127.0.0.1," + rate.getAddress().getPort(),
                ConfigUtil.ZQ_DEVICE_SN, "ZQ1", ConfigUtil.RATE_PRODUCT_ID, "7");
        CanBus.Instance().getSsm().openSensors();
        PilePointModel pile = pile("zq-pile");
        ProcessComponent component = bindProcess(pile);
        try {
            blow(component, record("zq-pile", 1000, 8.5f, 0.3f));
            // The upload runs off the test thread, so this waits up to ten seconds; poll gives
            // null on timeout, which the next assertion reports.
            String[] request = requests.poll(10, TimeUnit.SECONDS);
            assertNotNull("no upload reached the server", request);
            ReqZqQhDataBean sent = new Gson().fromJson(request[1], ReqZqQhDataBean.class);
            assertEquals("ZQ1", sent.getVehicleID());
            assertEquals(7, sent.getProjectid());
            assertEquals("zq-pile", sent.getUuid());
            assertEquals(30.5, sent.getLatitude(), 0);
            assertEquals(8.5, sent.getCpLength(), 1e-6);
        } finally {
            // Cleanup runs even when an assertion fails: it unbinds the pile, stops the
            // component's assembly and stops the server with no grace delay.
            CanBus.Instance().getProcess().unBindDataSource(null);
            component.getAssembly().stop();
            rate.stop(0);
        }
    }

    /**
     * Closing the node and opening it again, as the bus does, starts the worker again.
     */
    @Test
    public void nodeOpensAgainAfterClose() {
        ZqNode node = CanBus.Instance().getZq();
        node.close();
        node.open();
    }
}
