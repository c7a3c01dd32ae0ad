package com.dw.btime.shopping;

/**
 * Custom types are the system values plus 10. For example, MUST is 0 and MUST_ADD is 10.
 */
public class CommonUI$VaccineType
{
    public static int VACCINE_TYPE_MUST = 0;//必打-系统
    public static int VACCINE_TYPE_SELECT = 1;
    public static int VACCINE_TYPE_MUST_ADD = 10;//必打-自定义
    public static int VACCINE_TYPE_SELECT_ADD = 11;//选打-自定义
}
