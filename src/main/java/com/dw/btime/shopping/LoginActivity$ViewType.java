package com.dw.btime.shopping;

/**
 * Values for viewState; back-key handling depends on them.
 */
public class LoginActivity$ViewType {
    public static final int WELCOM = 1;
    public static final int SIGN_IN = 2;
    public static final int VERIFY = 3;
}
