package com.dw.btime.shopping;

/**
 * Visibility levels for an activity post. TYPE_UNKNOW (4) acts as the out-of-range sentinel.
 */
public class CommonUI$ActPrivacyType
{
    public static final int TYPE_PUBLIC = 0;// 公开
    public static final int TYPE_PRIVACY = 1;// 私密
    public static final int TYPE_PARENT = 2;// 父母可见
    public static final int TYPE_FAMILY = 3;  // 指定亲友可见
    public static final int TYPE_UNKNOW = 4;
}
