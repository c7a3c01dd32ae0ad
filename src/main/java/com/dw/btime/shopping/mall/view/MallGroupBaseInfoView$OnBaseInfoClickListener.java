package com.dw.btime.shopping.mall.view;

/**
 * Callbacks for the group detail and record links. Each returns a boolean whose meaning is left to
 * the caller.
 */
public interface MallGroupBaseInfoView$OnBaseInfoClickListener {
        boolean onGroupDetail();
        boolean onRecord();
    }
