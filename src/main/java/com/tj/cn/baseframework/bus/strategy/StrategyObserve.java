/*
 * Callbacks a strategy observer receives for pile selection, messages, work start and stop,
 * per-blow work data and height display; StrategySubject forwards each of its calls to the
 * matching method here.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;

public interface StrategyObserve extends Observer {
    void selected(PilePointModel data);

    void notifyMsg(String pMsg);

    boolean openWork(PilePointModel data);

    boolean closeWork(PilePointModel data);

    void isHaveWorking(MouldTrack pMouldWorkData);

    void working(String pileName, int hammerCount, float drillingHeight, float penetration, float tampingEnergy);

    void display(float drillHeight, float currentH, int isUp);

    void clearDisplay();
}
