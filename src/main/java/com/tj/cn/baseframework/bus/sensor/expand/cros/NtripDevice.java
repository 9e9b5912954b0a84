/*
 * onConnect resets the per-connection reply state and writes the request. onReceive then appends
 * incoming bytes to header until headerEnd finds the end of the caster's reply. The status line
 * sets accepted, after which bytes go to SensorDevice.onReceive (through dechunk when the reply is
 * chunked), or rejected, after which every later byte is dropped until the next onConnect. All of
 * this state is read and written only while holding the lock on header.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * NTRIP客户端：连上差分基站（caster）后发送挂载点请求和Basic认证，
 * 应答成功后把RTCM差分数据作为本设备的数据流交出（由桥接转给主板）。
 * type为NTRIP版本：2为Ntrip 2.0（HTTP/1.1，可为分块传输），其余为Ntrip 1.0。
 */
public class NtripDevice extends SensorDevice {

    private static final String TAG = "NtripDevice";

    private int type;
    /**
     * Must be set before the connection opens, because buildRequest reads it without a null check.
     */
    private NtripParam ntripParam;

    // Reply state of the current connection
    private final ByteArrayOutputStream header = new ByteArrayOutputStream();
    /**
     * accepted and rejected are both false while the header is still arriving, and exactly one
     * becomes true once the status line is read.
     */
    private boolean accepted;
    private boolean rejected;
    /**
     * Decided once from the reply header and used for every later read on this connection.
     */
    private boolean chunked;
    private int chunkLeft;//当前分块剩余字节，0为正在读分块长度行
    private final StringBuilder chunkLine = new StringBuilder();

    public NtripDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy, int type) {
        super(deviceKey, client, strategy);
        this.type = type;
    }

    public NtripParam getNtripParam() {
        return ntripParam;
    }

    public void setNtripParam(NtripParam ntripParam) {
        this.ntripParam = ntripParam;
    }

    /**
     * Sends the request as soon as the caster accepts the connection.
     */
    @Override
    public void onConnect() {
        // Reset under the same lock onReceive holds, so no read sees a half-reset state.
        synchronized (header) {
            header.reset();
            accepted = false;
            rejected = false;
            chunked = false;
            chunkLeft = 0;
            chunkLine.setLength(0);
        }
        super.onConnect();
        ByteWrapper request = new ByteWrapper();
        // ISO-8859-1 maps each char to one byte, so the ASCII request goes out unchanged.
        request.setBytes(buildRequest().getBytes(StandardCharsets.ISO_8859_1));
        blockWrite(request);
    }

    private String buildRequest() {
        String credentials = ntripParam.getUser() + ":" + ntripParam.getPassword();
        // NO_WRAP keeps the Base64 on one line, because a line break would end the Authorization
        // header early; for example, "a:b" encodes to YTpi.
        String auth = Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        StringBuilder sb = new StringBuilder();
        sb.append("GET /").append(ntripParam.getMountPoint()).append(type == 2 ? " HTTP/1.1\r\n" : " HTTP/1.0\r\n");
        if (type == 2) {
            DeviceConnection connection = getConnection().parser();
            // HTTP/1.1 requires a Host header, so it is built from the configured device and port.
            sb.append("Host: ").append(connection.getDevice()).append(':').append(connection.getPort()).append("\r\n");
            sb.append("Ntrip-Version: Ntrip/2.0\r\n");
        }
        sb.append("User-Agent: NTRIP TJClient/1.0\r\n");
        sb.append("Authorization: Basic ").append(auth).append("\r\n");
        if (type == 2) {
            sb.append("Connection: close\r\n");
        }
        // The empty line ends the request header, and the caster waits for it before replying.
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * Holds back the caster's reply header; after "ICY 200 OK" or "HTTP/1.x 200" only RTCM bytes
     * go on. Any other reply (401, SOURCETABLE for an unknown mount point) is reported as an error
     * and the rest of the connection is ignored.
     */
    @Override
    public void onReceive(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return;
        }
        byte[] bytes = ((ByteWrapper) wrapper).getBytes();
        byte[] data;
        synchronized (header) {
            if (rejected) {
                return;
            }
            if (!accepted) {
                // Reads are appended until the whole header is present, since a reply may be split
                // across several reads.
                header.write(bytes, 0, bytes.length);
                byte[] all = header.toByteArray();
                int end = headerEnd(all);
                if (end < 0) {
                    return;
                }
                String reply = new String(all, 0, end, StandardCharsets.ISO_8859_1);
                // Only the first line is tested: "ICY 200 OK" or "HTTP/1.1 200 OK" passes, while
                // "HTTP/1.1 401 Unauthorized" or "SOURCETABLE 200 OK" sets rejected.
                String status = reply.split("\r\n", 2)[0];
                if (!status.startsWith("ICY 200") && !status.matches("HTTP/1\\.[01] 200.*")) {
                    rejected = true;
                    state(DeviceStateEnum.ERROR, "差分基站拒绝:" + status);
                    return;
                }
                accepted = true;
                // Lower-casing matches any letter case the caster uses, but exactly one space must
                // still follow the colon.
                chunked = reply.toLowerCase().contains("transfer-encoding: chunked");
                // Bytes after the header in the same read are already payload and must be passed
                // on, not discarded.
                bytes = Arrays.copyOfRange(all, end, all.length);
            }
            // dechunk may return no bytes, for example for a read that holds only a size line, and
            // then nothing is forwarded.
            data = chunked ? dechunk(bytes) : bytes;
        }
        if (data.length > 0) {
            ByteWrapper rtcm = new ByteWrapper();
            rtcm.setBytes(data);
            super.onReceive(rtcm);
        }
    }

    /**
     * Index just past the reply header, -1 while incomplete: Ntrip 1.0 ends with its status line
     * "ICY 200 OK\r\n", an HTTP reply with an empty line.
     */
    private int headerEnd(byte[] all) {
        // ISO-8859-1 keeps one char per byte, so char indexes equal byte offsets into all.
        String text = new String(all, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (lineEnd < 0) {
            return -1;
        }
        if (!text.startsWith("HTTP/")) {
            // A reply that does not start with HTTP/ has only its status line as header: "ICY 200
            // OK" plus CR LF gives 12.
            return lineEnd + 2;
        }
        int end = text.indexOf("\r\n\r\n");
        // An HTTP header ends at the first blank line, and the index returned is just past its
        // four bytes.
        return end < 0 ? -1 : end + 4;
    }

    /**
     * Chunked transfer: "size(hex)\r\n" data "\r\n" ..., sizes may be split across reads. The
     * CRLF after the data reads as an empty size line and is skipped.
     */
    private byte[] dechunk(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < bytes.length) {
            if (chunkLeft > 0) {
                // Inside a chunk, copy as many payload bytes as this read holds, at most
                // chunkLeft.
                int n = Math.min(chunkLeft, bytes.length - i);
                out.write(bytes, i, n);
                i += n;
                chunkLeft -= n;
            } else {
                // Between chunks, bytes build up the size line in chunkLine, which persists across
                // calls so a size split over two reads still parses.
                char c = (char) bytes[i++];
                if (c == '\n') {
                    // trim drops the CR before the LF: "1a" CR LF gives chunkLeft 26.
                    String size = chunkLine.toString().trim();
                    chunkLine.setLength(0);
                    // Chunk extensions are cut off, so "10;x=y" gives 16.
                    int semicolon = size.indexOf(';');
                    if (semicolon >= 0) {
                        size = size.substring(0, semicolon);
                    }
                    // An empty line is the CRLF closing the previous chunk, and size 0 leaves
                    // chunkLeft at 0. A size line that is not hex throws NumberFormatException out
                    // of onReceive.
                    if (!size.isEmpty()) {
                        chunkLeft = Integer.parseInt(size, 16);
                    }
                } else {
                    chunkLine.append(c);
                }
            }
        }
        return out.toByteArray();
    }
}
