/*
 * Constant module identifier strings, dot-separated, several ending in a version suffix such as v1
 * to v4, plus two parameter name strings. The class only declares these values; a module version
 * is a separate constant, so adding a version means adding a new string rather than changing one.
 */
package com.bravero.webser.commons.api;

public class IModules {
	public static final String MODULE_APPS = "more.apps";
	public static final String MODULE_MAMIGOU_V1 = "yuer.mamigou.v1";
	public static final String MODULE_MAMIGOU_V2 = "yuer.mamigou.v2";
	public static final String MODULE_MAMIGOU_V3 = "yuer.mamigou.v3";
	public static final String MODULE_MAMIYIN_V1 = "more.mamiyin.v1";
	public static final String MODULE_MAMIYIN_V2 = "more.mamiyin.v2";
	public static final String MODULE_MAMIYIN_V3 = "more.mamiyin.v3";
	public static final String MODULE_EVENT = "yuer.event";
	public static final String MODULE_BABY_MERGE = "baby.merge";
	/**
	 * The three v4 entries all begin with "mall.", unlike the earlier versioned entries, which
	 * begin with "yuer." or "more.".
	 */
	public static final String MODULE_MALL_SALE_V4 = "mall.sale.v4";
	public static final String MODULE_MALL_MAMIYIN_V4 = "mall.mamiyin.v4";
	public static final String MODULE_MALL_GOLABLE_V4 = "mall.golable.v4";
	public static final String MODULE_VIDEO_CLIP = "video.clip";
	public static final String MODULE_AD_SCREEN="ad.screen";
	public static final String MODULE_MORE_INTEGRAL="more.integral";
	public static final String MODULE_MAIMAI = "ml.maimai";
	public static final String MODULE_TG_DAZONGDP_V1 = "tg.dzdp.v1";
    public static final String MODULE_TL_BAOPAI_V1 = "tl.baipai.v1";

    /**
     * These two are parameter names, not module identifiers, and use the MODE_PRM prefix instead
     * of MODULE.
     */
    public static final String MODE_PRM_EVENT_SECRET = "evtsecret";
    public static final String MODE_PRM_EVENT_TID = "evttid";
}
