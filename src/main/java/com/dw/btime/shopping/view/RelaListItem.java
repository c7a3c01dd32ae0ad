package com.dw.btime.shopping.view;

/**
 * Holder type for the item classes nested under it.
 */
public class RelaListItem {
}
