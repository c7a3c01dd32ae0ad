/*
 * Forwards a login result message to the listener returned by getPerAccSnsListener when one is
 * set. As in AgencySNSLoginMessageListener, a missing listener means the message is dropped.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class AgencySNSSecondLoginMessageListener implements BTMessageLooper.OnMessageListener{

	final AgencySNS sns;
	
	public AgencySNSSecondLoginMessageListener(AgencySNS sns){
		this.sns = sns;
	}
	
	@Override
	public void onMessage(Message msg) {
		if(AgencySNS.getPerAccSnsListener(sns) != null){
			AgencySNS.getPerAccSnsListener(sns).onLoginDone(msg);
		}
	}
	
}
