package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (not the real SDK): callback of a QQ login or share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
