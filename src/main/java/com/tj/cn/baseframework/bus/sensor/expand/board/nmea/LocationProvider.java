/*
 * Pushes board fixes into Android's mock GPS provider so other apps can read them. The first
 * pushLocation call registers and enables the test provider, and checked keeps that from ever
 * running again. The result is cached in enabled. After a failed registration, or after a push
 * throws, enabled is false and later calls return at once.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import com.tj.cn.commonutils.utils.BaseContext;

/**
 * 把主板定位推给系统的模拟位置（GPS测试提供者），供其他应用使用。
 * 本应用未被选为模拟位置应用时，系统拒绝添加测试提供者，此后不再推送。
 */
public class LocationProvider {

    private static final String TAG = "LocationProvider";

    private LocationManager locationManager;
    private boolean enabled;
    private boolean checked;

    /**
     * 推送一个定位，纬度/经度为度，高度为米，航向为度，速度为米/秒
     */
    public void pushLocation(double lat, double lng, double alt, float bearing, float speed, float accuracy, long time) {
        // Registration runs only on the first call; a failure is not retried while this object
        // lives.
        if (!checked) {
            checked = true;
            enabled = enableTestProvider();
        }
        if (!enabled) {
            return;
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(alt);
        location.setBearing(bearing);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        location.setTime(time);
        // Android rejects a mock location that has no elapsed-realtime timestamp, so it is set
        // from the current boot clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        try {
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
        } catch (RuntimeException ex) {
            // 模拟位置权限被收回
            enabled = false;
            Log.e(TAG, "setTestProviderLocation:" + ex.getMessage());
        }
    }

    private boolean enableTestProvider() {
        Context context = BaseContext.getAppContext();
        if (context == null) {
            return false;
        }
        // Kept in the field for pushLocation, which only reaches it while enabled is true.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        try {
            // Flags in order: requiresNetwork false, requiresSatellite true, requiresCell false,
            // hasMonetaryCost false, then supportsAltitude, supportsSpeed and supportsBearing all
            // true.
            locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, true, false, false,
                    true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            return true;
        } catch (RuntimeException ex) {
            // 未开启模拟位置（SecurityException）
            Log.i(TAG, "mock location unavailable:" + ex.getMessage());
            return false;
        }
    }
}
