package com.bravero.webser.inv.opt;

/**
 * The result of a purchase order.
 */
public class PurchaseOrderResult {
}
