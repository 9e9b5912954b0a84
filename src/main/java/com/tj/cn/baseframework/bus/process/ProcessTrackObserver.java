/*
 * Base observer whose three callbacks do nothing, so subclasses override only the notifications
 * they use.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 功能描述：过程轨迹通知观察者，按需重写
 */
public class ProcessTrackObserver {
    public void ownerTrackNotify(PilingProcessModel trackModel) {

    }

    public void displayProcess(float displacment, float currentH, int isUp) {

    }

    public void clearDisplay() {

    }
}
