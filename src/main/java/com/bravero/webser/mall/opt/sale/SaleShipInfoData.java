package com.bravero.webser.mall.opt.sale;

import com.bravero.webser.mall.api.sale.SaleShipInfo;

/**
 * A ship info as listed by the operator API.
 */
public class SaleShipInfoData extends SaleShipInfo {
}
