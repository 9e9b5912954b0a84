/*
 * Drives the IOT component through the real bus. A pile is bound to the process node, blow records
 * are pushed into its assembly's subject, and a report built from the stored blows is uploaded to
 * a local HTTP server that queues each request it gets. The steps run in this order: set the
 * upload address, call openSensors so the server is registered, bind, blow, unbind, then build and
 * upload the report. The static helpers are public so other tests can reuse them. tearDown
 * restores changed settings through Settings, which also reopens the sensors.
 */
package com.tj.cn.baseframework.bus.iot;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.ProcessTrackSubject;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IotComponentTest {

    /**
     * A hook rig pile bound to the process node; the bus tells the IOT, SWIOT and ZQ nodes.
     */
    public static ProcessComponent bindProcess(PilePointModel pile) {
        ProcessComponent component = new ProcessComponent(0, 0, pile, 0, 0f, 0, 0, 1, 0);
        CanBus.Instance().getProcess().bindDataSource(component, null);
        return component;
    }

    /**
     * One blow record to the component's observers, through its assembly's subject.
     */
    public static void blow(ProcessComponent component, PilingProcessModel record) throws Exception {
        // subject is a private field of the assembly's runtime class, read by reflection so
        // records can be pushed as if the sensors had produced them.
        Field subject = component.getAssembly().getClass().getDeclaredField("subject");
        subject.setAccessible(true);
        ((ProcessTrackSubject) subject.get(component.getAssembly())).processTrack(record);
    }

    public static PilingProcessModel record(String uuid, long time, float height, float penetration) {
        PilingProcessModel record = new PilingProcessModel();
        record.setUUID(uuid);
        record.setTimetemp(time);
        record.setDrillingHeight(height);
        record.setPenetration(penetration);
        // Depth is set equal to penetration; position and gf type are the same for every record.
        record.setDrillingDepth(penetration);
        record.setLat(30.5);
        record.setLng(114.25);
        record.setGfType(3);
        return record;
    }

    public static PilePointModel pile(String uuid) {
        PilePointModel pile = new PilePointModel();
        pile.setUUID(uuid);
        pile.setPileName("P1");
        pile.setSiteIntervalId("Z1");
        pile.setDesignX(1000);
        // Design X 1000 against actual X 1000.02 gives the 0.02 X offset checked in the upload.
        pile.setInfactX(1000.02);
        return pile;
    }

    /**
     * A started HTTP server on a free loopback port; each request's path and body are queued.
     */
    public static HttpServer platform(final BlockingQueue<String[]> requests) throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                // Reads the body in 1 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            requests.add(new String[]{exchange.getRequestURI().getPath(), body.toString("UTF-8")});
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    private final Settings settings = new Settings();

    @After
    public void tearDown() {
        settings.restore();
    }

    /**
     * Blow records of the bound pile are stored, so getReport sums them; the report then goes to
     * the project platform as JSON on the configured path.
     */
    @Test
    public void storesBlowsForTheReportAndUploadsTheResult() throws Exception {
        BlockingQueue<String[]> requests = new ArrayBlockingQueue<>(10);
        HttpServer platform = platform(requests);
        try {
            // The address setting joins the loopback IP and the chosen port with a comma;
            // openSensors then registers the upload server from it.
            settings.set(ConfigUtil.UPLOAD_ADDRESS, "127.0.0.1," + platform.getAddress().getPort());
            CanBus.Instance().getSsm().openSensors();

            PilePointModel pile = pile("iot-pile");
            ProcessComponent component = bindProcess(pile);
            blow(component, record("iot-pile", 1000, 8, 0.3f));
            // The second blow comes 60000 ms after the first, giving the sink time checked below;
            // drops of 8 and 10 average to the 9 sent as fall distance.
            blow(component, record("iot-pile", 61000, 10, 0.5f));
            CanBus.Instance().getProcess().unBindDataSource(null);
            ReportModel report = component.getReport(pile);
            assertEquals(2, report.getAllHammer());
            assertEquals(60000, report.getSinkaTime());

            final CountDownLatch answered = new CountDownLatch(1);
            CanBus.Instance().getIot().getIotComponent().uploadResult(report, pile, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    answered.countDown();
                }
            });
            // Waits up to 5 s for onSuccess, which the server's 200 reply triggers.
            assertTrue(answered.await(5, TimeUnit.SECONDS));
            String[] request = requests.poll();
            // The request path must equal the configured upload result URL.
            assertEquals(ConfigUtil.getInstance().getUploadResultUrl(), request[0]);
            ReqResultDataBean sent = new Gson().fromJson(request[1], ReqResultDataBean.class);
            assertEquals("Z1", sent.getPileAreaId());
            assertEquals(2, sent.getProcessCount());
            assertEquals(9, sent.getFallDistance(), 1e-6);
            assertEquals(0.02, sent.getOffsetX(), 1e-6);
        } finally {
            platform.stop(0);
        }
    }

    /**
     * Without a registered upload server the result is only logged: no callback, no exception.
     */
    @Test
    public void uploadWithoutPlatformOnlyLogs() {
        final int[] calls = new int[1];
        // No upload address is set in this test; the upload must not call onError and must not
        // throw.
        CanBus.Instance().getIot().getIotComponent().uploadResult(new ReportModel(), pile("none"), new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                calls[0]++;
            }
        });
        assertEquals(0, calls[0]);
    }
}
