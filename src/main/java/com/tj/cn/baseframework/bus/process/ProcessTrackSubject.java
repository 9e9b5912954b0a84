/*
 * Keeps observers keyed by tag and relays process track events to each of them. processTrack gives
 * every observer its own deep copy of the model, while the display calls pass the raw values
 * straight through.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;

import java.util.HashMap;

/**
 * 功能描述：过程轨迹通知主题
 * 实现功能：
 * 1.向所有观察者广播过程轨迹数据，每个观察者获得一份深拷贝
 * 2.通知观察者刷新或清除显示
 */

public class ProcessTrackSubject {

    /**
     * Keys are tags, so adding a second observer under an existing tag replaces the first. HashMap
     * gives no fixed notification order.
     */
    private HashMap<String, ProcessTrackObserver> observers = new HashMap<>();

    //添加观察者
    public void addObserver(String tag, ProcessTrackObserver observer) {
        observers.put(tag, observer);
    }


    //移除观察者
    public void removeObserver(String tag) {
        observers.remove(tag);
    }


    /**
     * 用    途：通知所有观察者，每个观察者获得一份深拷贝
     */
    public void processTrack(PilingProcessModel trackModel) {
        for (ProcessTrackObserver observer : observers.values()) {
            // A separate clone is made per observer, so changes one observer makes never reach the
            // others or the caller's model.
            PilingProcessModel model = (PilingProcessModel) DeepClone.deepClone(trackModel);
            observer.ownerTrackNotify(model);
        }
    }

    public void displayProcess(float drillHeight, float currentH, int isUp) {
        for (ProcessTrackObserver observer : observers.values()) {
            observer.displayProcess(drillHeight, currentH, isUp);
        }
    }

    /**
     * The two-argument form sends isUp as 0 to every observer.
     */
    public void displayProcess(float drillHeight, float currentH) {
        for (ProcessTrackObserver observer : observers.values()) {
            observer.displayProcess(drillHeight, currentH, 0);
        }
    }

    public void clearDisplay() {
        for (ProcessTrackObserver observer : observers.values()) {
            observer.clearDisplay();
        }
    }
}
