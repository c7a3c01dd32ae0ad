/*
 * Wraps one MallFullRebateModel, kept by reference and null until set.
 */
package com.bravero.webser.mall.api;

/**
 * One full-rebate entry of an order group.
 */
public class MallFullRebateItem {
    private MallFullRebateModel model;

    public MallFullRebateModel getModel() {
        return model;
    }

    public void setModel(MallFullRebateModel model) {
        this.model = model;
    }
}
