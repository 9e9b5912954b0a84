/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this app calls, over an in-memory radio (see BluetoothClient).
 */
package com.inuker.bluetooth.library.model;

import java.util.UUID;

public class BleGattService {
    private UUID uuid;

    public BleGattService(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Service: " + uuid;
    }
}
