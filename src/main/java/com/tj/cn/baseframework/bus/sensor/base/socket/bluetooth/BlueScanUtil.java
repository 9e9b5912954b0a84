/*
 * Runs a one-off Bluetooth device search and reports progress through an optional Callback.
 * startScan makes a new BluetoothClient on the application context, makes sure Bluetooth is on,
 * then starts a three-phase search whose library callbacks are relayed as status messages, found
 * devices and a final stopScan. Every callback use is null-checked, so passing null still runs the
 * search with logging only.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tj.cn.commonutils.utils.BaseContext;

public class BlueScanUtil {

    private static final String TAG="BlueScanUtil";

    public static void startScan (final Callback callback) {



        BluetoothClient mClient =new BluetoothClient(BaseContext.getAppContext() );
        boolean isOpen=mClient.isBluetoothOpened();
        if (!isOpen){
            Log.d(TAG,"蓝牙未打开");
            // If Bluetooth cannot be turned on, the caller gets a message and stopScan, and no
            // search starts.
            if (!mClient.openBluetooth()){
                if (callback!=null){
                    callback.notifyMsg("蓝牙无法打开");
                    callback.stopScan();
                }
                return;
            };
        }
        Log.d(TAG,"蓝牙打开");
        if (callback!=null){
            callback.notifyMsg("蓝牙打开");
        }

        // Phases run in order: 3000 ms LE, 5000 ms classic, then 2000 ms LE, about 10000 ms in all
        // before onSearchStopped.
        SearchRequest request=new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000,1)       //3s,ble扫描1次
                .searchBluetoothClassicDevice(5000)    //5s,扫描经典蓝牙设备
                .searchBluetoothLeDevice(2000)         //2s再扫描一次ble
                .build();
        mClient.search(request, new SearchResponse() {

            @Override
            public void onSearchStarted() {
                Log.d(TAG,"onSearchStarted");
                if (callback!=null){
                    callback.notifyMsg("开始扫描");
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                Log.d(TAG,"扫描到设备:"+device.getName()+"-"+device.getAddress());
                if (callback!=null){
                    callback.notifyBlueResult(device.getName(),device.getAddress());
                }
            }

            @Override
            public void onSearchStopped() {
                Log.d(TAG,"onSearchStopped");
                if (callback!=null){
                    callback.notifyMsg("停止扫描");
                    callback.stopScan();
                }
            }

            @Override
            public void onSearchCanceled() {
                Log.d(TAG,"onSearchCanceled");
                if (callback!=null){
                    callback.notifyMsg("取消扫描");
                    callback.stopScan();
                }
            }

        });

    }

    /**
     * notifyMsg carries status text, and notifyBlueResult carries each found device's name and
     * address as the library reports them. stopScan ends the open-failure, stopped and canceled
     * paths alike, so a caller can treat it as the single end-of-scan signal.
     */
    public interface Callback{
        void notifyMsg(String msg);
        void notifyBlueResult(String device,String address);

        void stopScan();
    }
}
