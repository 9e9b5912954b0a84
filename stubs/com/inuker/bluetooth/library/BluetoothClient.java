/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this app calls, over an in-memory radio.
 */
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client of an in-memory radio shared by all clients. Devices are put on the air with addDevice;
 * a search finds them, connect links to one, and sendNotify pushes bytes to the subscribers of one
 * of its characteristics.
 */
public class BluetoothClient {
    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUEST_FAILED = -1;
    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;
    private static final int STATUS_DEVICE_CONNECTED = 2;
    private static final int STATUS_DEVICE_DISCONNECTED = 0;

    /**
     * A device on the air.
     */
    private static class Device {
        String name;
        int rssi;
        List<UUID> services;
        boolean connected;
        Map<String, BleNotifyResponse> subscribers = new HashMap<>();

        Device(String name, int rssi, List<UUID> services) {
            this.name = name;
            this.rssi = rssi;
            this.services = services;
        }
    }

    private static final Map<String, Device> DEVICES = new HashMap<>();
    private static final Map<String, List<BleConnectStatusListener>> LISTENERS = new HashMap<>();

    /**
     * The context is ignored, unlike BluetoothKit, which uses it to reach the system Bluetooth
     * service.
     */
    public BluetoothClient(Context context) {
    }

    /**
     * Puts a device with the given MAC, name, signal strength and GATT services on the air.
     */
    public static synchronized void addDevice(String mac, String name, int rssi, UUID... services) {
        List<UUID> list = new ArrayList<>();
        for (UUID uuid : services) {
            list.add(uuid);
        }
        DEVICES.put(mac, new Device(name, rssi, list));
    }

    /**
     * Takes every device off the air.
     */
    public static synchronized void reset() {
        DEVICES.clear();
        LISTENERS.clear();
    }

    /**
     * The device with the MAC notifies a value on a characteristic; false when nobody subscribed.
     */
    public static boolean sendNotify(String mac, UUID service, UUID character, byte[] value) {
        BleNotifyResponse response;
        synchronized (BluetoothClient.class) {
            Device device = DEVICES.get(mac);
            response = device == null || !device.connected ? null : device.subscribers.get(service + "/" + character);
        }
        if (response == null) {
            return false;
        }
        response.onNotify(service, character, value);
        return true;
    }

    /**
     * The in-memory radio is always on.
     */
    public boolean isBluetoothOpened() {
        return true;
    }

    public boolean openBluetooth() {
        return true;
    }

    /**
     * Reports every device on the air once.
     */
    public void search(SearchRequest request, SearchResponse response) {
        // The request's scan settings are ignored, and every callback runs at once on the caller's
        // thread, unlike BluetoothKit, which scans over time and reports asynchronously.
        List<SearchResult> found = new ArrayList<>();
        synchronized (BluetoothClient.class) {
            for (Map.Entry<String, Device> entry : DEVICES.entrySet()) {
                found.add(new SearchResult(entry.getValue().name, entry.getKey()));
            }
        }
        response.onSearchStarted();
        for (SearchResult result : found) {
            response.onDeviceFounded(result);
        }
        response.onSearchStopped();
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (BluetoothClient.class) {
            List<BleConnectStatusListener> list = LISTENERS.get(mac);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                LISTENERS.put(mac, list);
            }
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (BluetoothClient.class) {
            List<BleConnectStatusListener> list = LISTENERS.get(mac);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    private static void status(String mac, int status) {
        List<BleConnectStatusListener> list;
        synchronized (BluetoothClient.class) {
            list = LISTENERS.get(mac);
        }
        if (list != null) {
            for (BleConnectStatusListener listener : list) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        // The options are ignored, so an unknown MAC fails at once with no retry or timeout,
        // unlike BluetoothKit, which applies the options' retries and timeouts.
        List<BleGattService> services = new ArrayList<>();
        boolean ok;
        synchronized (BluetoothClient.class) {
            Device device = DEVICES.get(mac);
            ok = device != null;
            if (ok) {
                device.connected = true;
                for (UUID uuid : device.services) {
                    services.add(new BleGattService(uuid));
                }
            }
        }
        response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED, new BleGattProfile(services));
        if (ok) {
            status(mac, STATUS_CONNECTED);
        }
    }

    public void disconnect(String mac) {
        boolean was;
        synchronized (BluetoothClient.class) {
            Device device = DEVICES.get(mac);
            was = device != null && device.connected;
            if (was) {
                device.connected = false;
                device.subscribers.clear();
            }
        }
        if (was) {
            status(mac, STATUS_DISCONNECTED);
        }
    }

    public void readRssi(String mac, BleReadRssiResponse response) {
        Integer rssi;
        synchronized (BluetoothClient.class) {
            Device device = DEVICES.get(mac);
            rssi = device != null && device.connected ? device.rssi : null;
        }
        response.onResponse(rssi != null ? REQUEST_SUCCESS : REQUEST_FAILED, rssi);
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        boolean ok;
        synchronized (BluetoothClient.class) {
            Device device = DEVICES.get(mac);
            ok = device != null && device.connected && device.services.contains(service);
            if (ok) {
                device.subscribers.put(service + "/" + character, response);
            }
        }
        response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED);
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        boolean ok;
        synchronized (BluetoothClient.class) {
            Device device = DEVICES.get(mac);
            ok = device != null && device.subscribers.remove(service + "/" + character) != null;
        }
        response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED);
    }

    /**
     * The in-memory radio keeps no GATT cache, so there is nothing to refresh.
     */
    public void refreshCache(String mac) {
    }

    public int getConnectStatus(String mac) {
        synchronized (BluetoothClient.class) {
            Device device = DEVICES.get(mac);
            return device != null && device.connected ? STATUS_DEVICE_CONNECTED : STATUS_DEVICE_DISCONNECTED;
        }
    }
}
