/*
 * Relays the outcome of a QQ share to an optional AgencySNS.OnQQShareListener. It also logs an
 * analytics event tagged with the share source, the target "qq" and a result of success, error or
 * cancel. Errors report code 100, cancels report -1, and completion reports the reply's "ret"
 * value with the message "ok". The success event is logged only when that value is 0.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShareListener implements IUiListener {

    final AgencySNS sns;
    private final AgencySNS.OnQQShareListener listener;

    private final String shareSource;

    public QqShareListener(AgencySNS sns, AgencySNS.OnQQShareListener listen, String src) {
        this.sns = sns;
        listener = listen;
        shareSource = src;
    }

    @Override
    public void onError(UiError uiError) {
        if(listener != null) {
            listener.onShare(100, "error");
        }

        AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                "qq", "error");
    }

    @Override
    public void onComplete(Object o) {
        // A null reply, a missing "ret" or a non-integer "ret" leaves ret at -1. The listener
        // still gets "ok" with that code, but the event is logged as an error.
        JSONObject jo = (JSONObject) o;
        int ret = -1;
        if(jo != null) {
            try {
                ret = jo.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(listener != null) {
            listener.onShare(ret, "ok");
        }

        if(ret == 0) {
            AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                    "qq", "success");
        }else {
            AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                    "qq", "error");
        }
    }

    @Override
    public void onCancel() {
        if(listener != null) {
            listener.onShare(-1, "cancel");
        }
        AgencySNS.sendFlurryEvent("Socila Share to social Result", shareSource,
                "qq", "cancel");
    }
}
