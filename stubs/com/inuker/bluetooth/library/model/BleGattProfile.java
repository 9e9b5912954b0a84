/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this app calls, over an in-memory radio (see BluetoothClient).
 */
package com.inuker.bluetooth.library.model;

import java.util.List;

public class BleGattProfile {
    private List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
