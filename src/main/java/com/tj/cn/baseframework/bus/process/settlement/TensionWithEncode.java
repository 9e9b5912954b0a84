/*
 * Holds one tension reading together with its encoder reading. compareTo orders samples by
 * tension, highest first.
 */
package com.tj.cn.baseframework.bus.process.settlement;

import android.support.annotation.NonNull;

public class TensionWithEncode implements Comparable {
    public float getT() {
        return t;
    }

    public void setT(float t) {
        this.t = t;
    }

    public float getE() {
        return e;
    }

    public void setE(float e) {
        this.e = e;
    }

    /**
     * 张力读数
     */
    private float t;
    /**
     * 编码器读数
     */
    private float e;

    public TensionWithEncode(float tension, float encode) {
        t = tension;
        e = encode;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        TensionWithEncode another = (TensionWithEncode) o;
        // The arguments are swapped so sorting runs from high to low tension. A
        // non-TensionWithEncode argument fails the cast with ClassCastException.
        return Float.compare(another.getT(), this.getT());
    }
}
