/*
 * Stores invite message templates from a cloud response in the engine Config, doing the work in
 * onResponse rather than afterResponse. The shared SMS, Weixin and QQ templates are set globally.
 * Baby-specific content is stored under the babyId given at construction.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.InviteTempRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.Config;

public class InviteTempResponseHandler implements CloudCommand.OnResponseListener {
	final CommonMgr manager;
	private final long babyId;
	public InviteTempResponseHandler(CommonMgr m,long baby) {
		manager = m;
		babyId=baby;
	}

	
	@Override
	public void onResponse(int tag, int rc, Object response) {
		// A nonzero rc skips everything. On success the values go to the setters unchecked, nulls
		// included.
		if(rc==0){
			Config c = BTEngine.singleton().getConfig();
			InviteTempRes invite=(InviteTempRes)response;
			if(invite != null){
				c.setSmsInviteTemp(invite.getMmsTemplate());
				c.setWchatInviteTemp(invite.getWeixinTemplate());
				c.setQQInviteTemp(invite.getQqTemplate());
				c.updateInviteSmsContentByBid(babyId,invite.getMmsBabyContent());
				c.updateInviteWchatContentByBid(babyId,invite.getWeixinBabyContent());
			}
		}
	}

	@Override
	public void afterResponse(int tag, int rc, Object response, Bundle responseParas) {
		
	}
}
