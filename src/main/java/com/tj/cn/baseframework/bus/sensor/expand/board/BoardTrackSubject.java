/*
 * Sends board events to registered BoardTrackObserver instances. Each public method wraps its
 * arguments in an anonymous ObserverNotify and passes it to Subject.notifySubject, which decides
 * which observers are called and how. The arguments are final so the anonymous classes can capture
 * them. Every observer that is called receives the same instances, not copies, so changes one
 * observer makes to a BoardEntity or BoardTrack are visible to the rest.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

public class BoardTrackSubject extends Subject<BoardTrackObserver> {

    /**
     * 通知所有观察者，Nmea节点数据
     */
    public void notifyBoardEntity(final BoardEntity entity) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.entityNotify(entity);
            }
        });
    }

    /**
     * 通知所有观察者，投影后的轨迹
     */
    public void notifyBoardTrack(final BoardTrack track) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.trackNotify(track);
            }
        });
    }

    /**
     * The entity and its source text go out in one call, so an observer sees both together.
     */
    public void notifyGga(final GGAEntity gga, final String sourceData) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.ggaNotify(gga, sourceData);
            }
        });
    }

    public void notifyVtg(final VTGEvent vtg) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.vtgNotify(vtg);
            }
        });
    }

    public void notifyGpsTime(final long timestamp) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.gpsTimeNotify(timestamp);
            }
        });
    }

    public void notifyGsv(final GSVMapEvent gsv) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.gsvNotify(gsv);
            }
        });
    }

    /**
     * Named after the callback rather than notify..., unlike the other methods. It passes the rate
     * and count unchanged.
     */
    public void rightRate(final float rate, final int count) {
        notifySubject(new ObserverNotify<BoardTrackObserver>() {
            @Override
            public void notify(BoardTrackObserver observer) {
                observer.rightRate(rate, count);
            }
        });
    }
}
