/*
 * Callbacks for opening and closing work on a pile point, creating a pile, checking for work at a
 * point and passing messages.
 */
package com.tj.cn.baseframework.bus.service;

import com.tj.cn.baseframework.po.PilePointModel;

public interface ServiceCallback {
    boolean closeWork(PilePointModel pilePointModel);
    boolean openWork(PilePointModel pilePointModel);
    PilePointModel createPile(double x,double y,int index);
    void isHaveWorking(double x,double y);
    void notifyMsg(String msg);
}
