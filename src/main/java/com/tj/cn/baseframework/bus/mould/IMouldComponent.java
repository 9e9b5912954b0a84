/*
 * Contract for components that bind board, inclination and third-antenna sources, publish mould
 * tracks to tag-keyed observers and reload settings.
 */
package com.tj.cn.baseframework.bus.mould;

public interface IMouldComponent {
    void bindSubject(String tag, MouldObserver mouldObserver);
    void unBindSubject(String tag);

    void bindAnt3();
    void bindBoard();
    void bindInclination();

    void unBindAnt3();
    void unBindBoard();
    void unBindInclination();

    void mouldThreshold();
}
