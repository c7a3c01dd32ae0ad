package com.bravero.webser.mall.opt;

/**
 * Express tracking information of an order as given by the operator API.
 */
public class MallExpressInfo {
}
