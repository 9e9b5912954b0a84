/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this app calls, over an in-memory radio (see BluetoothClient).
 */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    /**
     * status: 16 connected, 32 disconnected.
     */
    public abstract void onConnectStatusChanged(String mac, int status);
}
