/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the
 * members this app calls, over an in-memory radio (see BluetoothClient).
 */
package com.inuker.bluetooth.library.search;

/**
 * The phases (kind and duration) of a search. The in-memory radio answers every search at once
 * with all its devices, so the phases only shape the request.
 */
public class SearchRequest {

    public static class Builder {
        private SearchRequest request = new SearchRequest();

        public Builder searchBluetoothLeDevice(int duration, int times) {
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration) {
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
