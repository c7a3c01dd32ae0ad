package com.bravero.webser.mall.opt;

/**
 * Log of a refund of goods as given by the operator API.
 */
public class MallRejectGoodsLog {
}
