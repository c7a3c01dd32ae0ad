package com.bravero.webser.inv.opt;

/**
 * An exported purchase order.
 */
public class PurchaseOrderExport {
}
