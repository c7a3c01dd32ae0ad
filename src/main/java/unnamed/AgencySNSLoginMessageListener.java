/*
 * Forwards a login result message to AgencySNS's login listener when one is set. When none is set,
 * the message is dropped with no effect.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class AgencySNSLoginMessageListener implements BTMessageLooper.OnMessageListener{

	final AgencySNS sns;
	
	public AgencySNSLoginMessageListener(AgencySNS sns){
		this.sns = sns;
	}
	
	@Override
	public void onMessage(Message msg) {
		if(AgencySNS.getSnsLoginListener(sns) != null){
			AgencySNS.getSnsLoginListener(sns).onLoginDone(msg);
		}
	}

}
