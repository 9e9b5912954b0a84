/*
 * Packs two or three values into one string key and unpacks them again, using a comma or a hyphen
 * as separator depending on the key kind. Each decoder splits on its separator and returns one
 * part by position. A decoder must therefore use the same separator as the encoder that built the
 * key, and no part may itself contain that separator.
 */
package com.tj.cn.baseframework.bus.base;

import java.net.InetAddress;

public class Generator {

    /**
     * String.split treats both separators as regular expressions, but neither a comma nor a lone
     * hyphen is special there, so both split literally.
     */
    private static final String PARAM_SEPARATOR = ",";
    private static final String TYPE_SEPARATOR = "-";

    /*
    addresses编码
       base[0]:ip
       base[1]:port
     */
    public static String encodeAddress(InetAddress address, int port) {
        return address.getHostAddress() + PARAM_SEPARATOR+ port;
    }
    public static String encodeAddress(String address, int port) {
        return address+ PARAM_SEPARATOR+ port;
    }

    public static String decodeIpAddress(String addresses) {
        // Example: encodeAddress("host", 8080) gives "host,8080"; this returns "host", and
        // decodePortAddress returns "8080" as a string, not a number.
        String[] base = addresses.split(PARAM_SEPARATOR);
        return base[0];
    }
    public static String decodePortAddress(String addresses) {
        String[] base = addresses.split(PARAM_SEPARATOR);
        return base[1];
    }
    /*
    bridge编码
    base[0]:header
    base[1]:footer
     */
    public static String encodeBridges(String header, String footer){
       return header + TYPE_SEPARATOR + footer;
    }
    /*
    bridgeAddress编码
    base[0]:server
    base[1]:device
     */
    public static String encodeBridgeAddress(String server, String device){
       return server + PARAM_SEPARATOR + device;
    }
     /*
     srcBridge解码
     */
    public static String decodeSrcAddress(String bridge){
        // Splits on the comma, unlike decodeSrcBridge and decodeDstBridge, which split the
        // hyphen-joined result of encodeBridges.
        String[] base = bridge.split(PARAM_SEPARATOR);
        return base[0];
    }
    /**
     * Index 1 needs a non-empty second part: "a," splits to just ["a"] because split drops
     * trailing empty strings, so this throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeSrcKeeper(String address){
        String[] base = address.split(PARAM_SEPARATOR);
        return base[1];
    }
    /*
    dstBridge解码
     */
    public static String decodeDstAddress(String bridge){
        String[] base = bridge.split(PARAM_SEPARATOR);
        return base[0];
    }
    public static String decodeDstKeeper(String address){
        String[] base = address.split(PARAM_SEPARATOR);
        return base[1];
    }
    /*
     srcBridge的key解码
     */
    public static String decodeSrcBridge(String key){
        String[] base = key.split(TYPE_SEPARATOR);
        return base[0];
    }
    /*
     dstBridge的key解码
     */
    public static String decodeDstBridge(String key){
        String[] base = key.split(TYPE_SEPARATOR);
        return base[1];
    }

     /*
    location的uuid编码
    base[0]:layerID
    base[1]:material
     */
    public static String encodeUUID(int layerID, int material) {
        // A negative layer breaks the round trip: encodeUUID(-1, 2) gives "-1-2", which splits to
        // ["", "1", "2"], so decodeUUIDLayer returns "" and decodeUUIDMaterial returns "1".
        return layerID + TYPE_SEPARATOR+ material;
    }
    /*
     location的uuid解码
     */
    public static String decodeUUIDLayer(String key){
        String[] base = key.split(TYPE_SEPARATOR);
        return base[0];
    }
    public static String decodeUUIDMaterial(String key){
        String[] base = key.split(TYPE_SEPARATOR);
        return base[1];
    }
    /*
    sysModelcar编码
 */
    public static String encodeSysCar(String code, String car) {
        return code + PARAM_SEPARATOR+ car;
    }
    /*
     sysModelcar解码
     */
    public static String decodeSysCar(String key){
        String[] base = key.split(PARAM_SEPARATOR);
        return base[1];
    }
    /*
    SysDbModel编码
     */
    public static String encodeSysDb(String db, String car) {
        return db + TYPE_SEPARATOR+ car;
    }
    /*
         SysDbModel解码
     */
    public static String decodeSysDbCar(String sysDb){
        String[] base = sysDb.split(TYPE_SEPARATOR);
        return base[1];
    }

    /*
    bitmapKey编码
     */
    public static String encodeBitmap(String time, String fileName, String type){
        // No separator goes between fileName and type, so ("t", "f", ".png") yields "t-f.png".
        return time + TYPE_SEPARATOR + fileName + type;
    }

    /*
    Sentinel编码
base[0]:node
base[1]:component
*/
    public static String encodeSentinel(String node, String component) {
        return node + PARAM_SEPARATOR+ component;
    }


    /*
   Sentinel解码
    */
    public static String decodeSentinelNode(String key){
        String[] base = key.split(PARAM_SEPARATOR);
        return base[0];
    }
    public static String decodeSentinelComponent(String key){
        String[] base = key.split(PARAM_SEPARATOR);
        return base[1];
    }

 }
