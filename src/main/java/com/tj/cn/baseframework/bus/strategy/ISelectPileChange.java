package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.po.PilePointModel;

public interface ISelectPileChange {
    /**
     * Receives the pile passed to IDataSource.notifySelected.
     */
    void changeSelected(PilePointModel selectedPile);
}
