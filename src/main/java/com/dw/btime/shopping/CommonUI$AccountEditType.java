package com.dw.btime.shopping;

/**
 * Edit modes for the account screen, passed under EXTRA_ACCOUNT_EDIT_TYPE.
 */
public class CommonUI$AccountEditType
{
    public static final int ACCOUNT_EDIT_SCREEN_NAME = 0;
    public static final int ACCOUNT_EDIT_PHONE = 1;
    public static final int ACCOUNT_EDIT_EMAIL = 2;
    public static final int ACCOUNT_CHANGE_PWD = 3;
    public static final int ACCOUNT_SET_PWD = 4;
    public static final int INPUT_INVITE = 5;
}
