package com.dw.btime.shopping;

/**
 * Which time source is used as an activity's date.
 */
public class CommonUI$ActTimeType
{
    public static final int DATE_CURRENT = 0;// 当前时间
    public static final int DATE_CAPTURE = 1;// 拍摄时间
    public static final int DATE_CUSTOM = 2;// 自定义时间
}
