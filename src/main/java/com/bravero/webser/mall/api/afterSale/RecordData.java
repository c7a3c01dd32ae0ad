package com.bravero.webser.mall.api.afterSale;

/**
 * One item attached to a consultation record of an after-sale application.
 */
public class RecordData {
}
