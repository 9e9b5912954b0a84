/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this app calls, over an in-memory radio (see BluetoothClient).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
