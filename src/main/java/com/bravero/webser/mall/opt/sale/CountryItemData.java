package com.bravero.webser.mall.opt.sale;

import com.bravero.webser.mall.api.CountryItem;

/**
 * A country item as listed by the operator API.
 */
public class CountryItemData extends CountryItem {
}
