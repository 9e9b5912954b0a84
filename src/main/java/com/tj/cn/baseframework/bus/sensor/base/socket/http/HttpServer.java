/*
 * Turns HttpWrapper requests into HttpURLConnection calls against the address of its
 * ConnectionParam. request queues execute on a shared daemon pool. execute builds the URL and body
 * by request type, sends them, and reads the reply. It calls onSuccess only for a 2xx status, and
 * otherwise onError with the status or exception text. checkDevice adds an address comparison to
 * the inherited check, so a changed address counts as a different server.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP服务：向地址("host,port")的 http://host:port 发送请求，
 * 请求在后台线程执行，结果通过HttpCallback返回。没有设备，打开和关闭不做连接。
 */
public class HttpServer extends SensorServer {
    private static final String TAG = "HttpServer";
    /**
     * Ten seconds, in milliseconds, used for both connecting and reading.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final Gson GSON = new Gson();

    /**
     * Requests of all HTTP servers; idle threads end after a minute.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private ConnectionParam param;

    public HttpServer(@NonNull String sensorKey, ConnectionParam param) {
        super(sensorKey);
        this.param = param;
    }

    public ConnectionParam getConnection() {
        return param;
    }

    public String getBaseUrl() {
        DeviceConnection connection = param.parser();
        return "http://" + connection.getDevice() + ":" + connection.getPort();
    }

    /**
     * 异步请求；callback为null时丢弃结果
     */
    public void request(HttpWrapper wrapper, HttpCallback callback) {
        EXECUTOR.execute(() -> execute(wrapper, callback));
    }

    private void execute(HttpWrapper wrapper, HttpCallback callback) {
        boolean success = false;
        String result;
        HttpURLConnection connection = null;
        try {
            // Base address and path are joined with one "/", whether or not the path starts with it.
            String url = getBaseUrl() + (wrapper.getUrl().startsWith("/") ? "" : "/") + wrapper.getUrl();
            String body = null;
            String contentType = null;
            switch (wrapper.getType()) {
                case HttpWrapper.GET:
                    // GET appends the map as a query string, joined with & when the path already
                    // has ?; for example path /a?x=1 with map {y=2} becomes .../a?x=1&y=2.
                    String query = encode(wrapper.getMap());
                    if (!query.isEmpty()) {
                        url += (url.contains("?") ? "&" : "?") + query;
                    }
                    break;
                case HttpWrapper.POST_FORM:
                    // An empty map still gives a non-null empty body, so the request is still sent
                    // as POST.
                    body = encode(wrapper.getMap());
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                    break;
                case HttpWrapper.POST_JSON:
                    // The body object wins over the map; if both are null, Gson writes the text
                    // null.
                    body = GSON.toJson(wrapper.getBody() != null ? wrapper.getBody() : wrapper.getMap());
                    contentType = "application/json; charset=UTF-8";
                    break;
                default:
                    throw new IllegalArgumentException("不支持的请求类型:" + wrapper.getType());
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A null body is left only by GET, so HttpURLConnection keeps its default GET method.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // At 400 and above the error stream is read, and if it is null, read returns empty
            // text. A 3xx status reads the normal stream but is still reported as an error.
            String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            success = code >= 200 && code < 300;
            result = success ? text : "HTTP " + code + ":" + text;
        } catch (Exception ex) {
            // Any failure, including an unknown type, a malformed URL or a timeout, becomes the
            // exception's toString as the error text.
            result = ex.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!success) {
            Log.e(TAG, getSensorKey() + " " + wrapper.getUrl() + " " + result);
        }
        if (callback != null) {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
        }
    }

    /**
     * "k1=v1&k2=v2", URL-encoded; a null value is sent empty.
     */
    private static String encode(Map<String, String> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Keys and values are form-encoded as UTF-8, so a space becomes + and an & or =
                // inside a value becomes %26 or %3D.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Without devices only the address tells servers of the same key apart.
     */
    @Override
    public boolean checkDevice(SensorServer oldServer) {
        boolean result = super.checkDevice(oldServer);
        // Addresses are compared only when the inherited check finds no difference; a different
        // address then returns true.
        if (!result) {
            result = !param.getAddress().equals(((HttpServer) oldServer).getConnection().getAddress());
        }
        return result;
    }
}
