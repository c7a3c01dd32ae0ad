/*
 * Relays the outcome of a QQ Zone share to an optional AgencySNS.OnQQShareListener and logs an
 * analytics event tagged with the share source, the target "qqzone" and success, error or cancel.
 * It differs from QqShareListener in what it reports. Errors give -1 with the SDK's errorMessage
 * when there is one, and completion passes a null message.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqZoneShareListener implements IUiListener {

    final AgencySNS sns;

    private final AgencySNS.OnQQShareListener listener;
    private final String shareSource;

    public QqZoneShareListener(AgencySNS sns, AgencySNS.OnQQShareListener listen, String src) {
        this.sns = sns;

        listener = listen;
        shareSource = src;
    }

    @Override
    public void onError(UiError uiError) {
        if(listener != null) {
            // Falls back to "error" when the UiError is null or its errorMessage is empty.
            if(uiError != null && !TextUtils.isEmpty(uiError.errorMessage)) {
                listener.onShare(-1, uiError.errorMessage);
            }else {
                listener.onShare(-1, "error");
            }
        }
        AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                "qqzone", "error");
    }

    @Override
    public void onComplete(Object o) {
        JSONObject jo = (JSONObject) o;
        // Stays -1 for a null reply or a missing or non-integer "ret". Only 0 counts as success,
        // so a reply of {"ret": 3} is passed on as 3 and logged as an error.
        int ret = -1;
        if(jo != null) {
            try {
                ret = jo.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(listener != null) {
            listener.onShare(ret, null);
        }

        if(ret == 0) {
            AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                    "qqzone", "success");
        }else {
            AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                    "qqzone", "error");
        }
    }

    @Override
    public void onCancel() {
        if(listener != null) {
            listener.onShare(-1, "cancel");
        }
        AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                "qqzone", "cancel");
    }
}
