package com.bravero.webser.mall.opt;

/**
 * A remark on a refund of goods as given by the operator API.
 */
public class RejectGoodsRemark {
}
