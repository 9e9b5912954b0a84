/*
 * Stands up a JDK `HttpServer` on a free loopback port as the upload platform. It records each
 * request's method and URI, Content-Type header and body, and answers `{"code":0}`. `setUp` saves
 * the configured upload path and swaps in "/zq/data"; `tearDown` stops the server and restores the
 * saved path. The test posts a bean through `RateServer.realUpload` and checks that the platform
 * got a JSON POST on that path carrying the bean's fields.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.bean.ReqZqQhDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RateServerTest {
    private HttpServer platform;
    private String uploadUrl;
    /**
     * Filled on the HTTP server's handler thread and drained by the test with a timeout.
     */
    private final LinkedBlockingQueue<String[]> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The database is opened before the config values are read or written.
        CanBus.Instance().getDb().open();
        // Saved so `tearDown` can restore it for other tests.
        uploadUrl = ConfigUtil.getInstance().getValue(ConfigUtil.RATE_UPLOAD_URL);
        ConfigUtil.getInstance().setValue(ConfigUtil.RATE_UPLOAD_URL, "/zq/data");
        // Port 0 picks a free port; a backlog of 0 leaves the system default.
        platform = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        platform.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // Reads the whole request body until `read` reports no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // Holds the method and URI, the Content-Type, and the body decoded as UTF-8.
            requests.add(new String[]{exchange.getRequestMethod() + " " + exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body.toString("UTF-8")});
            byte[] ok = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // An explicit content length lets the client read the body without waiting for the
            // connection to close.
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        platform.start();
    }

    @After
    public void tearDown() {
        // Stops without waiting for open exchanges to finish.
        platform.stop(0);
        ConfigUtil.getInstance().setValue(ConfigUtil.RATE_UPLOAD_URL, uploadUrl);
    }

    @Test
    public void uploadReachesThePlatformAsJson() throws Exception {
        // Only host and port come from `ConnectionParam`; the path comes from the upload path set
        // in `setUp`.
        RateServer server = new RateServer("SSM_RATE", new ConnectionParam("127.0.0.1," + platform.getAddress().getPort()));
        ReqZqQhDataBean bean = new ReqZqQhDataBean();
        bean.setProjectid(12);
        bean.setGf("03");
        bean.setVehicleID("ZQ-01");
        bean.setLatitude(30.5);
        bean.setDpLength(7);
        bean.setUuid("pile-1");
        server.realUpload(bean);

        String[] request = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("POST /zq/data", request[0]);
        assertEquals("application/json; charset=UTF-8", request[1]);
        // The JSON keys do not follow the setter names: `setVehicleID` gives "VehicleID",
        // `setUuid` gives "UUID" and `setLatitude` gives "Latitude". The `Gf` value is not
        // checked.
        JsonObject json = JsonParser.parseString(request[2]).getAsJsonObject();
        assertEquals(12, json.get("projectid").getAsInt());
        assertEquals("ZQ-01", json.get("VehicleID").getAsString());
        assertEquals(30.5, json.get("Latitude").getAsDouble(), 0);
        assertEquals(7, json.get("DpLength").getAsInt());
        assertEquals("pile-1", json.get("UUID").getAsString());
    }
}
