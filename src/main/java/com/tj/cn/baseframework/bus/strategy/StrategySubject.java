/*
 * Broadcasts strategy events to StrategyObserve listeners. Each public method wraps one observer
 * call in an ObserverNotify callback and passes it to the inherited notifySubject, which decides
 * how the callback reaches the observers. Arguments are declared final so the anonymous callbacks
 * can capture them.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;

public class StrategySubject extends Subject<StrategyObserve> {
    /**
     * The boolean results observers return from openWork, and from closeWork below, are not
     * collected, so callers learn nothing about whether any observer accepted the pile.
     */
    public void openWork(final PilePointModel data){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.openWork(data);
            }
        });
    }

    public void closeWork(final PilePointModel data){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.closeWork(data);
            }
        });
    }

    public void isHaveWorking(final MouldTrack pMouldWorkData){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.isHaveWorking(pMouldWorkData);
            }
        });
    }

    /**
     * One counted blow: pile name, blow count, drop height, penetration and energy.
     */
    public void working(final String pileName, final int hammerCount, final float drillingHeight, final float penetration, final float tampingEnergy){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.working(pileName, hammerCount, drillingHeight, penetration, tampingEnergy);
            }
        });
    }

    /**
     * Values are forwarded unchanged; how isUp is read is left to the observers.
     */
    public void display(final float drillHeight, final float currentH, final int isUp){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.display(drillHeight, currentH, isUp);
            }
        });
    }

    public void clearDisplay(){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.clearDisplay();
            }
        });
    }

    /**
     * Every observer reached gets the same PilePointModel reference rather than a copy, so a
     * change one observer makes is visible to the others.
     */
    public void selected(final PilePointModel data){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.selected(data);
            }
        });
    }

    /**
     * The message text is passed through as is; a null msg reaches observers as null.
     */
    public void notifyMsg(final String msg){
        notifySubject(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.notifyMsg(msg);
            }
        });
    }
}
