/*
 * Subject for ant3 observers; notifyDepth carries each parsed position to them as
 * notifyAnt3Location.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ant3;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class Ant3Subject extends Subject<Ant3Observer> {

    /**
     * 通知所有观察者，ant3测深仪节点数据
     *
     * @param lat 纬度
     * @param lng 经度
     * @param quality 定位状态
     */
    public void notifyDepth(final double lat, final double lng, final double alt, final int quality){
        // The parameters are final because the anonymous callback captures them; notifySubject is
        // handed the callback to run for an observer.
        notifySubject(new ObserverNotify<Ant3Observer>() {
            @Override
            public void notify(Ant3Observer ant3Observer) {
                ant3Observer.notifyAnt3Location(lat,lng,alt,quality);
            }
        });
    }
}
