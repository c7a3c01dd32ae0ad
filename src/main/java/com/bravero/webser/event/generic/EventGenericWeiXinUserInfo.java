package com.bravero.webser.event.generic;

/**
 * WeChat user of a generic event.
 */
public class EventGenericWeiXinUserInfo {
}
