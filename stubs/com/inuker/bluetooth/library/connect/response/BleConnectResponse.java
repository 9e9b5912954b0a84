/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this app calls, over an in-memory radio (see BluetoothClient).
 */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
