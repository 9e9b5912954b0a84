/*
 * Round-trips Generator's string codecs. Each encoder joins two fields into one string, and the
 * matching decoders must give each field back unchanged. The bitmap encoder is checked against its
 * exact output instead.
 */
package com.tj.cn.baseframework.bus.base;

import org.junit.Test;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;

public class GeneratorTest {

    @Test
    public void commaCodecsSplitBackIntoTheirTwoFields() throws Exception {
        // The InetAddress form and the plain string overload must produce the same text, as
        // checked two lines below.
        String address = Generator.encodeAddress(InetAddress.getByName("127.0.0.1"), 1883);
        assertEquals("127.0.0.1", Generator.decodeIpAddress(address));
        assertEquals("1883", Generator.decodePortAddress(address));
        assertEquals(address, Generator.encodeAddress("127.0.0.1", 1883));

        String bridge = Generator.encodeBridgeAddress("server", "device");
        assertEquals("server", Generator.decodeSrcAddress(bridge));
        assertEquals("device", Generator.decodeSrcKeeper(bridge));
        // The source and destination decoders read the same two fields of one bridge address, so
        // both pairs return "server" and "device".
        assertEquals("server", Generator.decodeDstAddress(bridge));
        assertEquals("device", Generator.decodeDstKeeper(bridge));

        assertEquals("car", Generator.decodeSysCar(Generator.encodeSysCar("code", "car")));
        String sentinel = Generator.encodeSentinel("SSM", "SSM_BOARD");
        assertEquals("SSM", Generator.decodeSentinelNode(sentinel));
        assertEquals("SSM_BOARD", Generator.decodeSentinelComponent(sentinel));
    }

    @Test
    public void dashCodecsSplitBackIntoTheirTwoFields() {
        String bridges = Generator.encodeBridges("A", "B");
        assertEquals("A", Generator.decodeSrcBridge(bridges));
        assertEquals("B", Generator.decodeDstBridge(bridges));

        String uuid = Generator.encodeUUID(3, 12);
        assertEquals("3", Generator.decodeUUIDLayer(uuid));
        assertEquals("12", Generator.decodeUUIDMaterial(uuid));

        assertEquals("car", Generator.decodeSysDbCar(Generator.encodeSysDb("db", "car")));
        // The id and the name are joined with a dash, and the extension is appended as given, dot
        // included: "100", "a" and ".png" give "100-a.png".
        assertEquals("100-a.png", Generator.encodeBitmap("100", "a", ".png"));
    }
}
