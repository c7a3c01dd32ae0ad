/*
 * Request path constants for operator-side purchase order actions under /inv/opt/purchaseOrder:
 * export, list update, single order update and result lookup.
 */
package com.bravero.webser.inv.api;

public class IInv {
	public static final String APIPATH_INV_OPT_PURCHASEORDER_EXPORT="/inv/opt/purchaseOrder/export";
	public static final String APIPATH_INV_OPT_PURCHASEORDER_UPDATELIST="/inv/opt/purchaseOrder/updateList";
	public static final String APIPATH_INV_OPT_PURCHASEORDER_UPDATEORDER="/inv/opt/purchaseOrder/updateOrder";
	public static final String APIPATH_INV_OPT_PURCHASEORDER_RESULT="/inv/opt/purchaseOrder/result";
}
