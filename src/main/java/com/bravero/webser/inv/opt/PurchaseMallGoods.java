package com.bravero.webser.inv.opt;

/**
 * Goods of a purchase order.
 */
public class PurchaseMallGoods {
}
