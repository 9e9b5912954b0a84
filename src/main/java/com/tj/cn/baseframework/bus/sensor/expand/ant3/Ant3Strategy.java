/*
 * Turns raw serial bytes into position fixes for the ant3 sensor. searchHeader and searchEnd cut a
 * frame from a '$' up to and including the next CR LF. parserFrame checks the frame against a
 * general NMEA shape and its XOR checksum. For GPGGA or GNGGA sentences, parseGGA then fills
 * gnssStatus, and its latitude, longitude, altitude and quality are passed to the callback.
 * gnssStatus is one object reused for every frame, and clearTrackedSatellites is called on it
 * after each GGA sentence.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ant3;

import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParserUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardStatus;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ant3测深仪解析策略
**/
public class Ant3Strategy extends MultiSensorStrategy {

    private static final String TAG = "Ant3Strategy";

    private BoardParserUtil parserUtil = new BoardParserUtil();
    private BoardStatus gnssStatus = new BoardStatus();//定位状态
    private Pattern ggaPattern;//gpgga正则表达式
    private TextUtils.SimpleStringSplitter splitter;//简单字符分割


    /**
     * 多传感器同时接入构造函数
     *
     * @param sensorSign 传感器标识
     * @param callback   接口
     */
    public Ant3Strategy(int sensorSign, Ant3ParserCallback callback) {
        super("Ant3Strategy", sensorSign, callback);

        // Full-line GGA shape checked in parseGGA: time as hhmmss.ss, latitude and longitude in
        // degree-minute form each with a hemisphere letter, a one-digit quality, a two-digit
        // satellite count, HDOP, altitude and geoid separation in metres, optional differential
        // age, up to four station digits, and a two-hex-digit checksum with optional CR LF.
        String GPGGA_PATTERN = "^\\$G[N|P]GGA,[0-9]{6}\\.[0-9]{2},[0-9]{2}[0-9]{2}\\.[0-9]+,[NSEW],[0-9]{2,3}[0-9]{2}\\.[0-9]+,[NSEW],[0-9],[0-9]{2},\\d+(\\.\\d+)?,(\\-|\\+)?\\d+(\\.\\d+)?,[M],(\\-|\\+)?\\d+(\\.\\d+)?,[M],(\\d+(\\.\\d+)?)?,[0-9]{0,4}\\*[0-9A-Fa-f]{2}(\r\n)?$";
        ggaPattern = Pattern.compile(GPGGA_PATTERN);

    }

    /**
     * Returns the index of the first '$' at or after headerStart, or -1 if there is none; a '#'
     * never starts a frame here.
     */
    @Override
    public int searchHeader(byte[] bytes, int headerStart) {
        for (int i = headerStart; i < bytes.length; i++) {
            if (bytes[i] == '$') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index just past the first CR LF found from bodyStart, so the frame includes its
     * terminator; e.g. bytes "$A\r\n" with bodyStart 0 give 4. The loop stops one byte early so
     * msg[j + 1] stays in range, and -1 means no terminator was found yet.
     */
    @Override
    public int searchEnd(byte[] msg, int bodyStart) {
        for (int j = bodyStart; j < msg.length - 1; j++) {
            if (msg[j] == '\r' && msg[j + 1] == '\n') {
                  return j+2;
            }
        }
        return -1;
    }

    @Override
    public boolean parserFrame(Wrapper frameDataWrapper) {

        Ant3ParserCallback callback = (Ant3ParserCallback) getCallback();
        String gpsSentence;
        try {
            // Frames may arrive as raw bytes, decoded with the platform default charset, or as
            // text; any other wrapper is rejected.
            if (frameDataWrapper instanceof ByteWrapper) {
                ByteWrapper wrapper = (ByteWrapper) frameDataWrapper;
                gpsSentence = new String(wrapper.getBytes());
            } else if (frameDataWrapper instanceof StringWrapper) {
                gpsSentence = ((StringWrapper) frameDataWrapper).getData();
            } else {
                return false;
            }

            // 匹配nmea类型。$开头为NMEA帧
            String NMEA_SENTENCE_REGEX = "(([#$])([^*$]*)(?:[0-9A-Fa-f]{0,2}\\*([0-9A-Fa-f]{2,8}))?)(\r\n)?";
            // Group 2 is the lead character, group 3 the text between it and the '*', and group 4
            // the hex checksum; matches() demands that the whole frame fit, with at most one
            // trailing CR LF. The pattern is compiled anew on every frame.
            Pattern nmeaSentencePattern = Pattern.compile(NMEA_SENTENCE_REGEX);

            Matcher m = nmeaSentencePattern.matcher(gpsSentence);
            if (m.matches()) {
                String mode = m.group(2);
                String sentence = m.group(3);
                String checkSum = m.group(4);

                // Frames starting with '#' pass the shape check but are not parsed, and still
                // return true.
                if (!mode.equals("#")) {
                    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
                    splitter.setString(sentence);
                    String command = splitter.next();
                    // The checksum is the XOR of every character between the lead character and
                    // '*', turned into hex by ByteUtils and compared as a string with the received
                    // value; a frame without a checksum fails.
                    String rightCheckSum = ByteUtils.byteToHex(computeChecksum(sentence));

                    if (checkSum==null || rightCheckSum==null || !checkSum.equals(rightCheckSum)){
                        return false;
                    }

                    try {
                        // Only GPGGA and GNGGA commands are parsed; other valid sentences return
                        // true without any callback. An exception here is logged and the frame
                        // still counts as parsed.
                        if (command.equals("GPGGA") || command.equals("GNGGA")) {
                            if (parseGGA(gpsSentence, sentence) && callback!=null)//解析GGA
                                callback.ant3NotifyLocation(gnssStatus.getLatGps1(), gnssStatus.getLngGps1(), gnssStatus.getAltGps1(),
                                            gnssStatus.getQuality1());
                            // Runs after every GGA sentence whether or not a fix was reported,
                            // unless the parse or the callback threw first.
                            gnssStatus.clearTrackedSatellites();
                        }
                    }catch (Exception ex){
                        LogToFile.e("Ant3Strategy","错误信息："+ex.getMessage()+"/"+gpsSentence);
                    }


                }

                return  true;
            } else {
                Log.e("Ant3Strategy", "传感器数据解析数据:"+m);
                return false;
            }
        }catch (Exception e){
            Log.e("Ant3Strategy", "传感器数据解析失败:"+e.getMessage());
            return false;
        }
    }

    /**
     * XOR over the characters, each cut to its low byte; e.g. "AB" gives 0x41 ^ 0x42 = 0x03.
     */
    private byte computeChecksum(String line) {
        byte checksum = 0;
        for (char c : line.toCharArray()) {
            checksum ^= (byte) c;
        }
        return checksum;
    }

    private boolean parseGGA(String line, String data) {
        boolean bret = false;
        Matcher m = ggaPattern.matcher(line);
        // The full line, including '$' and checksum, must fit ggaPattern; otherwise gnssStatus is
        // not changed and false is returned.
        if (m.find()) {
            float hDOP = 0;
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
            splitter.setString(data);
            // Skips the command field so the next call yields the time.
            splitter.next();
            try {
                String time = splitter.next();
                String lat = splitter.next();
                String latDir = splitter.next();
                String lon = splitter.next();
                String lonDir = splitter.next();
                String quality = splitter.next();
                String nbSat = splitter.next();
                String hdop = splitter.next();
                String alt = splitter.next();
                String altUnit = splitter.next();
                String geoAlt = splitter.next();
                String geoAltUnit = splitter.next();
                String diffTime = splitter.next();

                // A missing or zero quality means no fix: gnssStatus is left untouched and false
                // is returned, so no location reaches the callback.
                if (quality == null || quality.equals("") || quality.equals("0")) {
                    if (quality.equals("0")) {
                        // Invalid GGA
                    } else {
                        Log.e(TAG, "Unknown status of GGA quality");
                    }
                } else {
                    // After the time and quality, each field is stored only when non-empty, so an
                    // empty field leaves the value from an earlier sentence in gnssStatus.
                    gnssStatus.setFixTimestamp(parserUtil.parseNmeaTime(time));//GNSS定位状态时间戳
                    gnssStatus.setQuality1(parserUtil.parseNmeaInt(quality));//设置主天线定位状态
                    if (lat != null && !lat.equals("")) {
                        gnssStatus.setLatGps1(parserUtil.parseNmeaLatitude(lat, latDir));//参考系为GPS1的纬度
                        gnssStatus.setNsGps(latDir);//南北半球
                    }
                    if (lon != null && !lon.equals("")) {
                        gnssStatus.setLngGps1(parserUtil.parseNmeaLongitude(lon, lonDir));//参考系为GPS1的经度
                        gnssStatus.setEwGps(lonDir);//东西半球
                    }
                    if (hdop != null && !hdop.equals("")) {/*HDOP:水平精度因子*/
                        hDOP = parserUtil.parseNmeaFloat(hdop);//HDOP
                        gnssStatus.setHDOP(hDOP);
                    }
                    if (alt != null && !alt.equals("")) {
                        gnssStatus.setAltGps1(parserUtil.parseNmeaAlt(alt, altUnit));//高度
                    }
                    if (nbSat != null && !nbSat.equals("")) {
                        gnssStatus.setNbSat(parserUtil.parseNmeaInt(nbSat));//可视卫星数
                    }

                    if (geoAlt != null & !geoAlt.equals("")) {//高度与wgs84椭球的大地高差
                        gnssStatus.setHeightAnomaly(parserUtil.parseNmeaFloat(geoAlt));
                    }
                    if (diffTime != null && !diffTime.equals("")) {
                         // The differential age is truncated to an int, e.g. "2.7" is stored as 2.
                         gnssStatus.setDiffTime((int) Float.parseFloat(diffTime));
                    }
                    // True only when quality is non-zero and every field parsed without an
                    // exception; an error part way through leaves the earlier setters' values in
                    // gnssStatus but returns false.
                    bret = true;
                }
            } catch (Exception ex) {
                Log.e(TAG, "解析GPGGA错误:" + ex.getMessage() + "-" + line);
            }
        }
        return bret;
    }
}
