/*
 * Parses NMEA 0183 frames from a dual-antenna board and reports the results through an
 * NmeaParserCallback. searchHeader and searchEnd cut a frame from '$' to just past CRLF.
 * parserFrame checks the sentence shape and its XOR checksum, strips the talker and routes the
 * sentence by type. HDT, VTG, GGAH, GSV, ZDA and RMC store heading, speed, the second-antenna fix,
 * satellites and the date in the shared BoardStatus and dateMillis. Each main-antenna GGA then
 * closes an epoch: it feeds the rate counter, reports the GGA, clears the satellites and, on a
 * fix, builds a BoardEntity from the stored state. The order of sentences from the board therefore
 * decides what each epoch contains.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主板NMEA 0183解析策略（双天线）
 * GGA：主天线定位；GGAH（如GNGGAH）：副天线定位；HDT：航向；VTG：速度；GSV：可视卫星；
 * ZDA/RMC：日期时间。校验和错误的语句丢弃。
 */
public class BoardParser extends MultiSensorStrategy {

    private static final String TAG = "BoardParser";

    /**
     * 副天线定位与主天线定位的最大时间差，超过则视为副天线无数据
     */
    private static final long GPS2_MAX_AGE = 1000;

    /**
     * 86 400 000 ms. Used to turn NTP time into today's UTC midnight and to wrap time differences
     * across midnight.
     */
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    // $body*HH，可带CRLF
    private static final Pattern NMEA_SENTENCE = Pattern.compile("\\$([^*$]*)\\*([0-9A-Fa-f]{2})(\r\n)?");

    private final float expectedRate;//期望的GGA频率（Hz）
    private BoardParserUtil parserUtil = new BoardParserUtil();
    private BoardStatus gnssStatus = new BoardStatus();//定位状态
    /**
     * Optional; when set, each GGA with a fix is also pushed to it as a location.
     */
    private LocationProvider gpsMockProvider;
    private long dateMillis = -1;//最近ZDA/RMC日期的UTC零点，-1为未收到

    private long windowSecond = -1;//正确率统计窗口（当日UTC秒）
    /**
     * GGA sentences counted so far in the window second.
     */
    private int windowCount;

    /**
     * @param key          解析器标识
     * @param expectedRate 主板GGA输出频率（Hz），用于正确率
     * @param callback     解析回调
     */
    public BoardParser(String key, float expectedRate, NmeaParserCallback callback) {
        super(key, callback);
        this.expectedRate = expectedRate;
    }

    public void setGpsMockProvider(LocationProvider gpsMockProvider) {
        this.gpsMockProvider = gpsMockProvider;
    }

    /**
     * Returns the index of the first '$' at or after headerStart, or -1 if there is none, so any
     * leading bytes are skipped.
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
     * The end is exclusive: for a frame "$...*hh\r\n" starting at 0 it equals the frame length.
     */
    @Override
    public int searchEnd(byte[] msg, int bodyStart) {
        // The end lies just past "\r\n"; -1 while the line is incomplete.
        for (int j = bodyStart; j < msg.length - 1; j++) {
            if (msg[j] == '\r' && msg[j + 1] == '\n') {
                return j + 2;
            }
        }
        return -1;
    }

    /**
     * Returns false for unknown wrapper kinds, non-NMEA text, wrong checksums and malformed
     * fields. It returns true for every other sentence, including types it ignores.
     */
    @Override
    public boolean parserFrame(Wrapper frameDataWrapper) {
        String gpsSentence;
        if (frameDataWrapper instanceof ByteWrapper) {
            // Decoded with the platform default charset; NMEA text is ASCII, so common charsets
            // give the same string.
            gpsSentence = new String(((ByteWrapper) frameDataWrapper).getBytes());
        } else if (frameDataWrapper instanceof StringWrapper) {
            gpsSentence = ((StringWrapper) frameDataWrapper).getData();
        } else {
            return false;
        }

        // matches() needs the whole frame to fit the pattern, so a second '$' or trailing bytes
        // other than CRLF reject the frame.
        Matcher m = NMEA_SENTENCE.matcher(gpsSentence);
        if (!m.matches()) {
            Log.e(TAG, "非NMEA语句:" + gpsSentence);
            return false;
        }
        String sentence = m.group(1);
        // XOR of the body between '$' and '*'
        byte checksum = 0;
        for (char c : sentence.toCharArray()) {
            checksum ^= (byte) c;
        }
        // Hex is compared ignoring case, so "4f" and "4F" both match. A mismatch drops the
        // sentence without logging.
        if (!ByteUtils.byteToHex(checksum).equalsIgnoreCase(m.group(2))) {
            return false;
        }

        // Limit -1 keeps trailing empty fields, so fixed indexes stay valid for sentences ending
        // in ",,".
        String[] fields = sentence.split(",", -1);
        String command = fields[0];
        // Drops the two-letter talker (GP, GN, GL...)
        String type = command.length() > 2 ? command.substring(2) : command;
        // NumberFormatException and index errors from short sentences land in the catch below.
        // Earlier changes, such as satellites already added from a GSV, are kept.
        try {
            switch (type) {
                case "GGA":
                    parseGGA(fields, gpsSentence);
                    break;
                case "GGAH":
                    parseGGA2(fields);
                    break;
                case "HDT":
                    // An empty heading keeps the previous one, which the next GGA still uses.
                    if (!fields[1].isEmpty()) {
                        gnssStatus.setHeading(Double.parseDouble(fields[1]));
                    }
                    break;
                case "VTG":
                    parseVTG(fields);
                    break;
                case "GSV":
                    // The talker, such as GP or GL, keys the satellite map, so equal PRNs from
                    // different systems stay apart.
                    parseGSV(command.substring(0, 2), fields);
                    break;
                case "ZDA":
                    parseZDA(fields);
                    break;
                case "RMC":
                    parseRMC(fields);
                    break;
                // Other types are accepted with true but change nothing.
                default:
                    break;
            }
        } catch (Exception ex) {
            // A malformed field: the sentence is dropped
            LogToFile.e(TAG, "错误信息：" + ex.getMessage() + "/" + gpsSentence);
            return false;
        }
        return true;
    }

    private NmeaParserCallback callback() {
        return (NmeaParserCallback) getCallback();
    }

    /**
     * 主天线GGA：计入正确率，通知GGA；有定位时通知一个历元
     */
    private void parseGGA(String[] f, String line) {
        // Empty fields become defaults instead of errors: time -1 (no time), quality 0 (no fix),
        // numbers 0. The fields are 1 time, 2-5 position, 6 quality, 7 satellites, 8 HDOP, 9-10
        // altitude, 11 separation, 13 correction age and 14 station.
        long time = f[1].isEmpty() ? -1 : parserUtil.parseNmeaTime(f[1]);
        int quality = f[6].isEmpty() ? 0 : parserUtil.parseNmeaInt(f[6]);
        double lat = f[2].isEmpty() ? 0 : parserUtil.parseNmeaLatitude(f[2], f[3]);
        double lng = f[4].isEmpty() ? 0 : parserUtil.parseNmeaLongitude(f[4], f[5]);
        int nbSat = f[7].isEmpty() ? 0 : parserUtil.parseNmeaInt(f[7]);
        float hdop = f[8].isEmpty() ? 0 : parserUtil.parseNmeaFloat(f[8]);
        double alt = f[9].isEmpty() ? 0 : parserUtil.parseNmeaAlt(f[9], f[10]);
        float anomaly = f[11].isEmpty() ? 0 : parserUtil.parseNmeaFloat(f[11]);
        // Fields 13 and 14 are optional, so the length is checked before they are read.
        float age = f.length > 13 && !f[13].isEmpty() ? parserUtil.parseNmeaFloat(f[13]) : 0;
        String station = f.length > 14 ? f[14] : "";

        // Counts every timed GGA, with or without a fix, so the rate measures sentences received,
        // not fixes.
        if (time >= 0) {
            countRate(time);
        }
        NmeaParserCallback callback = callback();
        if (callback != null) {
            // Sent even without a fix, together with the original line.
            callback.ggaNotify(new GGAEntity(time, lat, lng, quality, nbSat, hdop, alt, anomaly, age, station), line);
        }
        // A new epoch starts with the first antenna's GGA
        gnssStatus.clearTrackedSatellites();
        // Without a fix or a time, BoardStatus keeps the last valid fix and no entity is sent.
        if (quality == 0 || time < 0) {
            return;//无效定位
        }
        gnssStatus.setFixTimestamp(time);
        gnssStatus.setQuality1(quality);
        gnssStatus.setLatGps1(lat);
        gnssStatus.setNsGps(f[3]);
        gnssStatus.setLngGps1(lng);
        gnssStatus.setEwGps(f[5]);
        gnssStatus.setHDOP(hdop);
        gnssStatus.setAltGps1(alt);
        gnssStatus.setNbSat(nbSat);
        gnssStatus.setHeightAnomaly(anomaly);
        // The correction age is truncated to whole seconds; for example 1.8 becomes 1.
        gnssStatus.setDiffTime((int) age);

        BoardEntity entity = new BoardEntity();
        entity.angle = gnssStatus.getHeading();
        entity.latGps1 = lat;
        entity.lngGps1 = lng;
        entity.altGps1 = alt;
        entity.GpsQuality1 = quality;
        entity.numSatellites = nbSat;
        entity.heightAnomaly = anomaly;
        // UTC midnight of the last ZDA/RMC date plus the time of day. Before any date arrives,
        // midnight comes from NTP: 3*DAY_MILLIS + 5000 becomes 3*DAY_MILLIS.
        entity.timestamp = (dateMillis >= 0 ? dateMillis : NTP.currentTimeMillis() / DAY_MILLIS * DAY_MILLIS) + time;
        long gps2Time = gnssStatus.getFixTimestamp2();
        // The second antenna joins the epoch only if its last fix is within 1000 ms of this one,
        // measured across midnight. Otherwise, or after a GGAH without a fix set its time to -1,
        // it is reported CLOSE.
        if (gps2Time >= 0 && dayDistance(time, gps2Time) <= GPS2_MAX_AGE) {
            entity.isOpenGps2 = DirectionGpsStateEnum.OPEN.getState();
            entity.latGps2 = gnssStatus.getLatGps2();
            entity.lngGps2 = gnssStatus.getLngGps2();
            entity.altGps2 = gnssStatus.getAltGps2();
            entity.GpsQuality2 = gnssStatus.getQuality2();
        } else {
            entity.isOpenGps2 = DirectionGpsStateEnum.CLOSE.getState();
        }
        if (callback != null) {
            callback.nmeaNotify(entity);
        }
        if (gpsMockProvider != null) {
            // km/h is divided by 3.6 to get m/s, so 36 km/h gives 10 m/s. The heading is the last
            // HDT value.
            gpsMockProvider.pushLocation(lat, lng, alt, (float) entity.angle,
                    gnssStatus.getSpeedKmh() / 3.6f, hdop, entity.timestamp);
        }
    }

    /**
     * 副天线GGA，与主天线格式相同；无定位时清除
     */
    private void parseGGA2(String[] f) {
        // A GGAH without a fix or coordinates sets the time to -1, so the next GGA reports the
        // second antenna as CLOSE.
        int quality = f[6].isEmpty() ? 0 : parserUtil.parseNmeaInt(f[6]);
        if (quality == 0 || f[2].isEmpty() || f[4].isEmpty()) {
            gnssStatus.setFixTimestamp2(-1);
            return;
        }
        // An empty time field makes substring throw, and parserFrame drops the sentence.
        gnssStatus.setFixTimestamp2(parserUtil.parseNmeaTime(f[1]));
        gnssStatus.setQuality2(quality);
        gnssStatus.setLatGps2(parserUtil.parseNmeaLatitude(f[2], f[3]));
        gnssStatus.setLngGps2(parserUtil.parseNmeaLongitude(f[4], f[5]));
        gnssStatus.setAltGps2(f[9].isEmpty() ? 0 : parserUtil.parseNmeaAlt(f[9], f[10]));
    }

    private void parseVTG(String[] f) {
        // $GPVTG,course,T,course,M,knots,N,kmh,K[,mode]
        VTGEvent event = new VTGEvent(floatOrZero(f[1]), floatOrZero(f[3]), floatOrZero(f[5]), floatOrZero(f[7]));
        gnssStatus.setSpeedKmh(event.getSpeedKmh());
        NmeaParserCallback callback = callback();
        if (callback != null) {
            callback.vtgNotify(event);
        }
    }

    private void parseGSV(String system, String[] f) {
        // $GPGSV,total,number,inView{,prn,elevation,azimuth,snr}[,signal]
        int total = parserUtil.parseNmeaInt(f[1]);
        int number = parserUtil.parseNmeaInt(f[2]);
        // Each satellite takes four fields from index 4 on. With four satellites and a signal id,
        // f has 21 entries, so groups start at 4, 8, 12 and 16 and the lone field 20 is skipped.
        for (int i = 4; i + 3 < f.length; i += 4) {
            // Empty PRN slots, padding in the last message, are skipped.
            if (f[i].isEmpty()) {
                continue;
            }
            gnssStatus.addTrackedSatellite(system, new GSVMapEvent.Satellite(parserUtil.parseNmeaInt(f[i]),
                    intOrMinus(f[i + 1]), intOrMinus(f[i + 2]), intOrMinus(f[i + 3])));
        }
        NmeaParserCallback callback = callback();
        // Sent only after the last message of a group. It holds every system gathered since the
        // last GGA, as copied maps, so later changes do not reach callbacks.
        if (number == total && callback != null) {
            callback.gsvNotify(new GSVMapEvent(gnssStatus.getTrackedSatellites()));
        }
    }

    private void parseZDA(String[] f) {
        // $GPZDA,hhmmss.ss,dd,mm,yyyy,zh,zm
        dateMillis = parserUtil.parseNmeaDate(parserUtil.parseNmeaInt(f[2]), parserUtil.parseNmeaInt(f[3]),
                parserUtil.parseNmeaInt(f[4]));
        // The reported time is the new date's midnight plus the time of day from field 1.
        notifyTime(f[1]);
    }

    private void parseRMC(String[] f) {
        // $GPRMC,hhmmss.ss,status,lat,N,lng,E,knots,course,ddmmyy,...
        if (f[9].isEmpty() || f[1].isEmpty()) {
            return;
        }
        dateMillis = parserUtil.parseNmeaDate(f[9]);
        notifyTime(f[1]);
    }

    private void notifyTime(String time) {
        NmeaParserCallback callback = callback();
        if (callback != null) {
            // Both callers set dateMillis just before this, so it is never -1 here.
            callback.gpsTimeNotify(dateMillis + parserUtil.parseNmeaTime(time));
        }
    }

    /**
     * 每过一秒（按GGA时间）报告上一窗口的正确率：正确GGA数 / (期望频率 × 经过秒数)
     */
    private void countRate(long time) {
        // With expectedRate 10, ten GGAs in second 100 give windowCount 10. The first GGA of
        // second 101 then reports 10 / (10 × 1) = 1.0 with count 10 and starts the new window at
        // 1. If second 101 is missing, the GGA of second 102 reports 10 / (10 × 2) = 0.5.
        long second = time / 1000;
        // The first timed GGA opens the window.
        if (windowSecond < 0 || second == windowSecond) {
            windowSecond = second;
            windowCount++;
            return;
        }
        long elapsed = second - windowSecond;
        // A time going back within the day is taken as midnight: going from 86399 to 0 gives
        // -86399 + 86400 = 1.
        if (elapsed < 0) {
            elapsed += DAY_MILLIS / 1000;//跨零点
        }
        NmeaParserCallback callback = callback();
        if (callback != null) {
            // Float division does not throw, so an expectedRate of 0 yields Infinity.
            callback.rightRate(windowCount / (expectedRate * elapsed), windowCount);
        }
        windowSecond = second;
        windowCount = 1;
    }

    /**
     * The shorter way around the day: 86399000 and 500 are 1500 ms apart, not 86398500.
     */
    private long dayDistance(long t1, long t2) {
        long d = Math.abs(t1 - t2);
        return Math.min(d, DAY_MILLIS - d);
    }

    private float floatOrZero(String value) {
        return value.isEmpty() ? 0 : parserUtil.parseNmeaFloat(value);
    }

    /**
     * -1 marks a missing elevation, azimuth or SNR, as distinct from a real 0.
     */
    private int intOrMinus(String value) {
        return value.isEmpty() ? -1 : parserUtil.parseNmeaInt(value);
    }
}
