/*
 * Handles the result of a Sina Weibo authorization. On success it reads the token, expiry and uid
 * from the returned Bundle. It stores them with the current time in the engine's Config, in the
 * SinaAccount record for account type 1 or the SinaAuthInfo record for type 0. It then notifies
 * the optional OnSinaAuthListener with code 0, calls sns.create with the same type and logs an
 * analytics event. Cancel reports code 302 and a Weibo exception reports 301, both with null data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.engine.SinaAuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;

public class SinaAuthListener5 implements WeiboAuthListener{

    final AgencySNS sns;
    public SinaAuthListener5(AgencySNS sns, Context contxt, AgencySNS.OnSinaAuthListener listener, int type){
        this.sns = sns;
        this.listener = listener;
        this.context = contxt;
        accountType = type;
    }

    private Context context;
    private AgencySNS.OnSinaAuthListener listener;
    /**
     * Only 1 and 0 select a record to update. Any other value skips storage, but the listener is
     * still notified with code 0 and sns.create is still called.
     */
    private int accountType;

    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        String snsUid = values.getString("uid");
        // Store the token in the account record matching the account type
        Config config = BTEngine.singleton().getConfig();
        if(accountType == 1){
            SinaAccount sinaAccount = config.getSinaAccount();
            if(sinaAccount == null) {
                sinaAccount = new SinaAccount();
            }
            long currentTime = System.currentTimeMillis();
            sinaAccount.setAuthTime(currentTime);
            sinaAccount.setExpires(expiresIn);
            sinaAccount.setToken(token);
            sinaAccount.setSnsUid(snsUid);
            config.setSinaAccount(sinaAccount);
        }else if(accountType == 0){
            SinaAuthInfo sinaAuthInfo = config.getSinaAuthInfo();
            if(sinaAuthInfo == null){
                sinaAuthInfo = new SinaAuthInfo();
            }
            sinaAuthInfo.setToken(token);
            sinaAuthInfo.setExpires(expiresIn);
            sinaAuthInfo.setAuthTime(System.currentTimeMillis());
            sinaAuthInfo.setSnsUid(snsUid);
            config.setSinaAuthInfo(sinaAuthInfo);
        }
        // Comes after the record for type 0 or 1 has been written to Config, so the token is
        // already stored when the listener receives it.
        if(listener != null)
            listener.onAuth(0, token, expiresIn, snsUid);

        sns.create(accountType);

        Map<String, String> map = new HashMap<String, String>();
        map.put("Type", "sina weibo");
        map.put("Result", "0");
        Flurry.logEvent("Auth From SNS Result", map);
    }

    @Override
    public void onCancel() {
        if(listener != null)
            listener.onAuth(302, null, null, null);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if(listener != null)
            listener.onAuth(301, null, null, null);

        // The failure event is logged only when the exception has a non-empty message, which
        // becomes its Result value. The listener is told with 301 in every case.
        if(e != null && !TextUtils.isEmpty(e.getMessage())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Type", "sina weibo");
            map.put("Result", e.getMessage());
            Flurry.logEvent("Auth From SNS Result", map);
        }
    }
}
