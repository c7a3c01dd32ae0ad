package com.bravero.webser.mall.opt;

import com.bravero.webser.mall.api.MallItemPropData;

/**
 * Item property data as listed by the operator API.
 */
public class MallOptItemPropData extends MallItemPropData {
}
