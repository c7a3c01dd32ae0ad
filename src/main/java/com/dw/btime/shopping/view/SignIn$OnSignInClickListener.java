package com.dw.btime.shopping.view;

/**
 * Actions offered by the SignIn form.
 */
public interface SignIn$OnSignInClickListener {
    abstract void onForget();
    abstract void onRegister();
    abstract void onLogin(String userName, String password);
    abstract void onLoginBySina();
    abstract void onLoginByQQ();
}
