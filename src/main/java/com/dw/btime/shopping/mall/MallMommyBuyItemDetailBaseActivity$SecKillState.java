package com.dw.btime.shopping.mall;

/**
 * 减价购状态
 */
public enum MallMommyBuyItemDetailBaseActivity$SecKillState {
    UNKNOWN, // 初始
    NOT_START,  // 未开始
    PROCESSING, // 抢购中
    END // 抢购结束
}
