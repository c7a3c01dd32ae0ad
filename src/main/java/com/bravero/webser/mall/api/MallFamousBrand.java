package com.bravero.webser.mall.api;

/**
 * A famous brand listed by the mall.
 */
public class MallFamousBrand {
}
