/*
 * Bus node that owns a mould component and ties its sensor bindings to SSM components. open loads
 * settings and binds board and inclination. Register and unregister notices from SSM bind or
 * unbind the matching source.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

@Node(use = true, value = "MOULD")
public class MouldNode extends BusNode {

    /**
     * The MouldComponent created here ignores bindAnt3 and unBindAnt3, so SSM_ANT3 notices have no
     * effect on it.
     */
    private IMouldComponent mould = new MouldComponent();

    public IMouldComponent getMould() {
        return mould;
    }

    @Override
    public void notifyOtherNodeRegister(String name, String component) {
        if (name.equals("SSM")) {
            if (component.equals("SSM_BOARD")) {
                mould.bindBoard();
            }
            if (component.equals("SSM_INCLINATION")) {
                mould.bindInclination();
            }
            if (component.equals("SSM_ANT3")) {
                mould.bindAnt3();
            }
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String name, String component) {
        if (name.equals("SSM")) {
            if (component.equals("SSM_BOARD")) {
                mould.unBindBoard();
            }
            if (component.equals("SSM_INCLINATION")) {
                mould.unBindInclination();
            }
            if (component.equals("SSM_ANT3")) {
                mould.unBindAnt3();
            }
        }
    }

    @Override
    public void open() {
        if (mould != null) {
            // Settings are loaded before binding, so the first track already sees the configured
            // model settings.
            mould.mouldThreshold();
            mould.bindBoard();
            mould.bindInclination();
        }
    }
}
