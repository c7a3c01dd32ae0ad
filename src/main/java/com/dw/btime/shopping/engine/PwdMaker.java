/*
 * Wraps short secrets such as passwords, codes and SNS ids before sending: encode puts slices of
 * the config token on each side of the value and DES-encrypts the result with the first 8
 * characters of the app secret. decode reverses this and strips the two slices. Both read the
 * config on every call, so decode only succeeds while the token is the one that was used to
 * encode.
 */
package com.dw.btime.shopping.engine;

import com.dw.btime.shopping.util.DESUtil;

public class PwdMaker {
    public static String encode(String pwd){
        String pwdStr = null;
        if(pwd == null || pwd.length() <= 0){
            return pwdStr;
        }
        try {
            Config config = BTEngine.singleton().getConfig();
            String upper = null;
            String lower = null;
            String token = config.getToken();
            // For a 20-character token, upper is chars 0..3 and lower is chars 12..15. Any
            // exception from here on, such as one from a null token, makes encode return null.
            upper = token.substring(0, token.length() / 5);
            lower = token.substring(token.length() * 3 / 5, token.length() * 4 / 5);
            pwd = upper + pwd + lower;
            pwdStr = DESUtil.encryptDES(pwd,config.getAppSecret().substring(0, 8));
        } catch (Exception e) {
        }

        return pwdStr;
    }

    public static String decode(String pwdStr){
        String pwd = null;
        if(pwdStr == null || pwdStr.length() <= 0){
            return pwd;
        }
        try{
            Config config = BTEngine.singleton().getConfig();
            String upper = null;
            String lower = null;
            String token = config.getToken();
            upper = token.substring(0, token.length() / 5);
            lower = token.substring(token.length() * 3 / 5, token.length() * 4 / 5);

            pwdStr = DESUtil.decryptDES(pwdStr, config.getAppSecret().substring(0,8));
            if(pwdStr != null && pwdStr.startsWith(upper) && pwdStr.endsWith(lower)){
                pwd = pwdStr.substring(upper.length(), pwdStr.length() - lower.length());
            }
        }catch (Exception e){
        }
        return pwd;
    }
}
