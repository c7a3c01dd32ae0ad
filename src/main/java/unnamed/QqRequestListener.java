/*
 * Adapts the QQ SDK request callbacks to a single AgencySNS.OnQQShareListener. Each of the eight
 * exception callbacks reports code -1 with the exception's text, or with "error" when the
 * exception is null or its text is empty. The malformed-URL callback takes that text from toString
 * instead of getMessage. onComplete reports the reply's "ret" value with a null message. Nothing
 * is reported when no listener was supplied.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QqRequestListener implements IRequestListener {

    final AgencySNS sns;

    /**
     * May be null; every callback checks it before reporting anything.
     */
    private final AgencySNS.OnQQShareListener listener;

    public QqRequestListener(AgencySNS sns, AgencySNS.OnQQShareListener listen) {
        this.sns = sns;
        listener = listen;
    }

    @Override
    public void onUnknowException(Exception e) {
        if(listener != null) {
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                listener.onShare(-1, e.getMessage());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onSocketTimeoutException(SocketTimeoutException e) {
        if(listener != null) {
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                listener.onShare(-1, e.getMessage());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
        if(listener != null) {
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                listener.onShare(-1, e.getMessage());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
        if(listener != null) {
            // For a non-null exception, toString includes the class name, so this text is never
            // empty even when getMessage would be null.
            if(e != null && !TextUtils.isEmpty(e.toString())) {
                listener.onShare(-1, e.toString());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onJSONException(JSONException e) {
        if(listener != null) {
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                listener.onShare(-1, e.getMessage());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onIOException(IOException e) {
        if(listener != null) {
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                listener.onShare(-1, e.getMessage());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onHttpStatusException(HttpUtils.HttpStatusException e) {
        if(listener != null) {
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                listener.onShare(-1, e.getMessage());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onConnectTimeoutException(ConnectTimeoutException e) {
        if(listener != null) {
            if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                listener.onShare(-1, e.getMessage());
            }else {
                listener.onShare(-1, "error");
            }
        }
    }

    @Override
    public void onComplete(JSONObject jo) {
        // The default of -1 stays when "ret" cannot be read, so the listener then gets the same
        // code the exception callbacks use.
        int ret = -1;
        // getInt throws both when "ret" is missing and when it cannot be turned into an int, so
        // both cases end with -1.
        try {
            ret = jo.getInt("ret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(listener != null) {
            // The message is null on this path, while every error path above passes a non-null
            // text.
            listener.onShare(ret, null);
        }
    }
}
