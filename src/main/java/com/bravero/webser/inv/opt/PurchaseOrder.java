package com.bravero.webser.inv.opt;

/**
 * A purchase order.
 */
public class PurchaseOrder {
}
