package com.dw.btime.shopping;

/**
 * These fields are not final, so any code can reassign them at runtime.
 */
public class CommonUI$VaccineStatus
{
    public static int VACCINE_STATE_NONE = 0;// 未打
    public static int VACCINE_STATE_UNCOMPLETEED = 1; // 未完成
    public static int VACCINE_STATE_COMPLETEED = 2;   // 已完成
    public static int VACCINE_STATE_POSTPONE = 3;   // 延期
    public static int VACCINE_STATE_CANCEL = 4;     // 取消
}
