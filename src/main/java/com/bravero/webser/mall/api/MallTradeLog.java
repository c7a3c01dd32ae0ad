package com.bravero.webser.mall.api;

/**
 * One log entry of a trade.
 */
public class MallTradeLog {
}
