/*
 * Checks the NTRIP client of `CrosServer` against a fake caster on a loopback `ServerSocket`.
 * `connect` starts the caster on another thread, which reads one request up to its blank line,
 * answers with canned bytes and hands back what it received; it then opens the server with an
 * observer. The observer queues ERROR messages and appends streamed bytes to `rtcm`. The tests
 * check the request line and headers for NTRIP versions 1 and 2, decoding of a chunked reply, and
 * that a refused request is reported and forwards nothing.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * NTRIP client of CrosServer against a caster on a loopback ServerSocket.
 */
public class NtripDeviceTest {
    /**
     * Eight sample bytes that must come out of the client unchanged; the chunked test sends them
     * split 3 + 5.
     */
    private static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x02, 0x3E, (byte) 0xD0, 0x11, 0x22, 0x33};

    private ServerSocket caster;
    private CrosServer server;
    /**
     * Written from the device's thread and read by the test, so both sides lock on it.
     */
    private final ByteArrayOutputStream rtcm = new ByteArrayOutputStream();
    private final LinkedBlockingQueue<String> errors = new LinkedBlockingQueue<>();

    /**
     * Every test calls `connect`, so both fields are set by the time this runs.
     */
    @After
    public void tearDown() throws Exception {
        server.close();
        caster.close();
    }

    /**
     * Starts the client (NTRIP version type) against a caster that answers the request with the
     * reply bytes; returns the request the caster received.
     */
    private CompletableFuture<String> connect(int type, final byte[] reply) throws Exception {
        // Port 0 gives a free ephemeral port; a backlog of 1 is enough for the single client.
        caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
            try (Socket socket = caster.accept()) {
                socket.setSoTimeout(5000);
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream got = new ByteArrayOutputStream();
                // Reads one byte at a time until the header ends in CRLF CRLF. The 5 s socket
                // timeout turns a stalled client into an exception instead of a hang.
                while (!got.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                    got.write(in.read());
                }
                socket.getOutputStream().write(reply);
                // Keeps the socket open for 300 ms so the client can read the reply before
                // try-with-resources closes it.
                Thread.sleep(300);
                return got.toString("ISO-8859-1");
            } catch (Exception ex) {
                // Returning the exception text completes the future, so the test's assertion shows
                // the failure.
                return ex.toString();
            }
        });
        server = new CrosServer("SSM_CROS");
        // The mountpoint "RTCM32" becomes the request path, and user/pass go into Basic
        // authorization.
        server.setNtripDevice(new ConnectionParam("127.0.0.1," + caster.getLocalPort()),
                new NtripParam("RTCM32", "user", "pass"), type);
        server.bindDeviceObserver("test", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                if (state.getType() == DeviceStateEnum.ERROR.getType()) {
                    errors.add(state.getMsg());
                }
            }

            @Override
            public void deviceStreamNotify(SensorDeviceStream stream) {
                synchronized (rtcm) {
                    rtcm.write(stream.getContent(), 0, stream.getContent().length);
                }
            }
        });
        // Opened only after the observer is bound, so no state or stream event is missed.
        server.open();
        // The caller's `get(10 s)` returns once the caster has answered and waited its 300 ms.
        return request;
    }

    /**
     * Strings (ISO-8859-1) and byte arrays one after another.
     */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            // Parts must be a String or a byte[]; anything else fails the cast.
            byte[] b = part instanceof String ? ((String) part).getBytes(StandardCharsets.ISO_8859_1) : (byte[]) part;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /**
     * Polls up to 250 × 20 ms = 5 s until at least n bytes have arrived. With n = 0 it returns at
     * once, giving a snapshot of what has arrived so far.
     */
    private byte[] received(int n) throws InterruptedException {
        for (int i = 0; i < 250 && rtcm.size() < n; i++) {
            Thread.sleep(20);
        }
        synchronized (rtcm) {
            return rtcm.toByteArray();
        }
    }

    @Test
    public void ntrip1PassesOnTheCastersRtcmBytes() throws Exception {
        String request = connect(1, bytes("ICY 200 OK\r\n", RTCM)).get(10, TimeUnit.SECONDS);

        assertTrue(request, request.startsWith("GET /RTCM32 HTTP/1.0\r\n"));
        // base64 of "user:pass"
        assertTrue(request, request.contains("\r\nAuthorization: Basic dXNlcjpwYXNz\r\n"));
        // the reply header is held back, the RTCM bytes go on
        assertArrayEquals(RTCM, received(RTCM.length));
    }

    @Test
    public void ntrip2DecodesChunkedTransfer() throws Exception {
        // Chunk sizes are hex: 3 and 5 bytes, then the zero-length chunk ends the body. The
        // decoded stream must be exactly `RTCM`, without the chunk headers.
        byte[] reply = bytes("HTTP/1.1 200 OK\r\nNtrip-Version: Ntrip/2.0\r\nTransfer-Encoding: chunked\r\n\r\n",
                "3\r\n", new byte[]{RTCM[0], RTCM[1], RTCM[2]}, "\r\n",
                "5\r\n", new byte[]{RTCM[3], RTCM[4], RTCM[5], RTCM[6], RTCM[7]}, "\r\n0\r\n\r\n");
        String request = connect(2, reply).get(10, TimeUnit.SECONDS);

        assertTrue(request, request.startsWith("GET /RTCM32 HTTP/1.1\r\n"));
        assertTrue(request, request.contains("\r\nNtrip-Version: Ntrip/2.0\r\n"));
        assertArrayEquals(RTCM, received(RTCM.length));
    }

    @Test
    public void refusedRequestIsReportedAndPassesNothingOn() throws Exception {
        // The refusal is followed by RTCM bytes, which must not be forwarded.
        connect(1, bytes("HTTP/1.0 401 Unauthorized\r\n\r\n", RTCM)).get(10, TimeUnit.SECONDS);

        // `poll` returns null after 5 s with no error, and the next line then fails.
        String error = errors.poll(5, TimeUnit.SECONDS);
        assertTrue(error, error.contains("401 Unauthorized"));
        assertEquals(0, received(0).length);
    }
}
