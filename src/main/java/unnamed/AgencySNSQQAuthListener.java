/*
 * Receives the outcome of a QQ authorization and reports the token, expiry and open id to the
 * optional onQQAuthListener. On success the values go to the Tencent object and to mQQAuth, are
 * saved in Config according to type, and are logged under Auth From SNS Result; then
 * sns.listen(type) runs. Errors and cancels report only through the listener, with all three
 * values null.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.QQAccount;
import com.dw.btime.shopping.engine.QQAuthInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgencySNSQQAuthListener implements IUiListener{
	
	final AgencySNS sns;
	
	private final int type;
	private final AgencySNS.onQQAuthListener listener;
	private final Map params;
	
	public AgencySNSQQAuthListener(AgencySNS sns, AgencySNS.onQQAuthListener authListener, Map authFlurryParams, int authType){
		this.sns = sns;
		this.listener = authListener;
		this.params = authFlurryParams;
		this.type = authType;
	}

	@Override
	public void onError(UiError uiError) {
		// With no listener, nothing is logged or reported. A non-empty error message is logged as
		// Result and passed on; otherwise the string error is passed on without a log.
		if (listener != null) {
			if (uiError != null && !TextUtils.isEmpty(uiError.errorMessage)) {
				params.put("Result", uiError.errorMessage);
				Flurry.logEvent("Auth From SNS Result", params);
				listener.onAuth(null, null, null, uiError.errorMessage);
			} else {
				listener.onAuth(null, null, null, "error");
			}
		}
	}

	@Override
	public void onComplete(Object response) {
		String token = null, expires = null, openId = null;
		if(response!=null){
			JSONObject obj = (JSONObject)response;
			if(obj != null){
				try {
					// A missing key prints the exception and leaves that value and every later one
					// null. Processing continues with those values.
					token = obj.getString("access_token");
					expires = obj.getString("expires_in");
					openId = obj.getString("openid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				AgencySNS.getTencentOf(sns).setAccessToken(token, expires);
				AgencySNS.getTencentOf(sns).setOpenId(openId);
				
				if(sns.mQQAuth != null){
					sns.mQQAuth.setAccessToken(token, expires);
					sns.mQQAuth.setOpenId(AgencySNS.getContext(sns), openId);
				}
				Config cfg = BTEngine.singleton().getConfig();
				// Type 1 fills a QQAccount and type 0 fills a QQAuthInfo, each reusing the saved
				// object or creating a new one. Any other type saves nothing but still reports and
				// logs.
				if(type == 1){
					QQAccount a = cfg.getQQAccount();
					if(a == null)
						a = new QQAccount();
					a.setAuthTime(System.currentTimeMillis());
					a.setExpires(expires);
					a.setToken(token);
					a.setOpenId(openId);
					cfg.setQQAccount(a);
				}else if(type == 0){
					QQAuthInfo info= cfg.getQQAuthInfo();
					if(info == null)
						info = new QQAuthInfo();
					info.setToken(token);
					info.setOpenId(openId);
					info.setExpires(expires);
					info.setAuthTime(System.currentTimeMillis());
					cfg.setQQAuthInfo(info);
				}
				if(listener != null)
					listener.onAuth(token, expires, openId, null);
				
				params.put("Result", "0");
				Flurry.logEvent("Auth From SNS Result", params);
				sns.listen(type);
			}
		}
		
	}

	@Override
	public void onCancel() {
		if(listener != null)
			listener.onAuth(null, null, null, null);
	}

}
