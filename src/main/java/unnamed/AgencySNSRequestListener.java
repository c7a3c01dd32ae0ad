/*
 * Tencent IRequestListener for AgencySNS whose callbacks change no state. Every exception callback
 * has an empty body, and onComplete only reads ret and checks isQqBind without acting on either
 * result.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.tencent.open.utils.HttpUtils.HttpStatusException;
import com.tencent.open.utils.HttpUtils.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class AgencySNSRequestListener implements IRequestListener{

	final AgencySNS sns;
	
	public AgencySNSRequestListener(AgencySNS sns){
		this.sns = sns;
	}
	
	@Override
	public void onComplete(JSONObject response) {
		// A missing or non-integer ret prints the exception and execution continues; the value
		// read is thrown away.
		try {
			response.getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(AgencySNS.isQqBind(sns)){
		}
	}

	@Override
	public void onIOException(IOException e) {

	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {

	}

	@Override
	public void onJSONException(JSONException e) {

	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e) {

	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e) {

	}

	@Override
	public void onUnknowException(Exception e) {

	}

	@Override
	public void onHttpStatusException(HttpStatusException e) {

	}

	@Override
	public void onNetworkUnavailableException(
			NetworkUnavailableException e) {

	}
	
}
