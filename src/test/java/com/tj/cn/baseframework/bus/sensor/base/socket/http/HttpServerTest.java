/*
 * Starts the JDK's HttpServer on a free loopback port. Its handler queues every request as method,
 * path with query, content type and body. It answers with {"code":status} using the current
 * status. An UploadServer aimed at that port is called through its API methods, and each test
 * checks the request that arrives and the text its callback receives. Queue polls wait up to 15 s
 * and fail with a message, so a request or answer that never comes cannot hang the test.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {

    private com.sun.net.httpserver.HttpServer web;
    /** Each request the local server got: method, path?query, content type, body. */
    private final BlockingQueue<String[]> requests = new ArrayBlockingQueue<>(10);
    /**
     * volatile because the handler thread reads the status that the test thread sets before a
     * request.
     */
    private volatile int status = 200;
    private UploadServer upload;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the UploadServer.
        web = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path the client may use.
        web.createContext("/", this::answer);
        web.start();
        upload = new UploadServer("SSM_UPLOAD", new ConnectionParam("127.0.0.1," + web.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        web.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        // The raw query keeps the client's encoding, so a space sent as "+" is asserted as "+".
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(new String[]{exchange.getRequestMethod(),
                exchange.getRequestURI().getPath() + (query != null ? "?" + query : ""),
                exchange.getRequestHeaders().getFirst("Content-Type"), read(exchange.getRequestBody())});
        byte[] reply = ("{\"code\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        // The reply is sent with its exact length and the same status that the JSON body reports.
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads until end of stream, so the whole body is captured whatever its size.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Collects the one answer of a request: "ok:" or "error:" plus the text. */
    private static class Answer extends HttpCallback {
        /**
         * Holds one answer; a second add would throw because the queue is full.
         */
        final BlockingQueue<String> result = new ArrayBlockingQueue<>(1);

        @Override
        public void onSuccess(String data) {
            result.add("ok:" + data);
        }

        @Override
        public void onError(String errorMsg) {
            result.add("error:" + errorMsg);
        }

        String await() throws InterruptedException {
            String text = result.poll(15, TimeUnit.SECONDS);
            assertNotNull("no answer reached the callback", text);
            return text;
        }
    }

    private String[] nextRequest() throws InterruptedException {
        String[] request = requests.poll(15, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    @Test
    public void loginPostsFormAndAnswerReachesCallback() throws Exception {
        Answer answer = new Answer();
        // A space and an "&" in the values check the form encoding.
        upload.Login("op 1", "p&w", answer);

        String[] request = nextRequest();
        assertEquals("POST", request[0]);
        assertEquals("/basic/machine/login", request[1]);
        assertTrue(request[2].startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = new HashMap<>();
        // An encoded "&" arrives as "%26", so splitting on "&" and the first "=" keeps each pair
        // whole. URLDecoder then turns "+" back into a space.
        for (String pair : request[3].split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("op 1", form.get("userName"));
        assertEquals("p&w", form.get("passWord"));
        assertEquals("ok:{\"code\":200}", answer.await());
    }

    @Test
    public void lookupsGoAsQueryAndListsAsJson() throws Exception {
        upload.GetCorrect("c 7", new Answer());
        String[] get = nextRequest();
        assertEquals("GET", get[0]);
        // The space in "c 7" is sent as "+".
        assertEquals("/basic/correct/terminallist?coordId=c+7", get[1]);

        upload.Worksite("b1", "z2", "3", new Answer());
        String[] list = nextRequest();
        assertEquals("POST", list[0]);
        assertTrue(list[2].startsWith("application/json"));
        // Gson reads the body into a Map, so the fields are checked by name.
        Map<?, ?> json = new Gson().fromJson(list[3], Map.class);
        assertEquals("b1", json.get("bidId"));
        assertEquals("z2", json.get("workzoneId"));
        assertEquals("3", json.get("category"));

        // A bean set as body is sent instead of the map
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.POST_JSON);
        wrapper.setUrl("/up");
        wrapper.setMap(Collections.singletonMap("ignored", "x"));
        // The body takes precedence over the map. Gson writes the int array as [1,2].
        wrapper.setBody(new int[]{1, 2});
        // A null callback is allowed here; only the request is checked.
        upload.request(wrapper, null);
        assertEquals("[1,2]", nextRequest()[3]);
    }

    /**
     * The platform's coordinate lookups name their paths without a leading "/".
     */
    @Test
    public void projectionLookupReachesThePlatform() throws Exception {
        Answer answer = new Answer();
        upload.GetProjection("c1", answer);
        assertEquals("/basic/projection/terminallist?coordId=c1", nextRequest()[1]);
        assertEquals("ok:{\"code\":200}", answer.await());
    }

    /**
     * The plane lookup asks by coordinate id like the other lookups.
     */
    @Test
    public void planeLookupSendsCoordinateId() throws Exception {
        upload.GetPlane("c2", new Answer());
        assertEquals("/basic/plane/terminallist?coordId=c2", nextRequest()[1]);
    }

    /**
     * A later page of pile sites asks for that page and its size.
     */
    @Test
    public void pileSitesAskForTheGivenPage() throws Exception {
        upload.Pilesite("b1", "z2", "s3", "a4", 2, 50, new Answer());
        Map<?, ?> json = new Gson().fromJson(nextRequest()[3], Map.class);
        // The page number and size arrive as the strings "2" and "50", not as JSON numbers.
        assertEquals("2", json.get("pageNum"));
        assertEquals("50", json.get("pageSize"));
    }

    @Test
    public void failedRequestsReachOnError() throws Exception {
        // Set before the request so the handler answers 500.
        status = 500;
        Answer answer = new Answer();
        upload.GetCorrect("1", answer);
        // The error text is "HTTP " plus the status, a colon, and the response body.
        assertEquals("error:HTTP 500:{\"code\":500}", answer.await());

        int closedPort;
        // The port is bound and then released, so nothing is listening when the client connects
        // and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Answer refused = new Answer();
        new UploadServer("SSM_UPLOAD", new ConnectionParam("127.0.0.1," + closedPort)).GetCorrect("1", refused);
        assertTrue(refused.await().startsWith("error:java.net.ConnectException"));
    }
}
