/*
 * A plain holder with no checks on its values.
 */
package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (not the real SDK): the error a QQ login or share reports.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
