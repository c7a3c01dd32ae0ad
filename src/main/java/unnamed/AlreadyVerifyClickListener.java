/*
 * Handles the confirm click on the AlreadyVertify screen and takes one of three paths from that
 * screen's state. A binding or modify flow with getExistPwd equal to 1 continues the binding
 * through the user manager. Any other binding or modify flow opens RegisterFinish for a result,
 * with the phone, the code and the flags, and logs an analytics event. Otherwise it logs in at
 * once with the phone and code and stores the returned request id in mLoginRequest. Every path
 * ends by showing the wait dialog, including the RegisterFinish path.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.HashMap;
import java.util.Map;

public class AlreadyVerifyClickListener implements View.OnClickListener {

    final AlreadyVertify verifyActivity;
    public AlreadyVerifyClickListener(AlreadyVertify verifyActivity){
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onClick(View v) {
        if (AlreadyVertify.isFromBanding(verifyActivity) || AlreadyVertify.isModify(verifyActivity)) {
            // Only the exact value 1 takes this branch; any other value, including 0, opens
            // RegisterFinish.
            if (AlreadyVertify.getExistPwd(verifyActivity) == 1) {
                verifyActivity.mState = 10;
                BTEngine.singleton().getUserMgr().continueBinding(AlreadyVertify.getCode(verifyActivity),
                        AlreadyVertify.getPhone(verifyActivity), null, null, true);
            } else {
                Intent intent = new Intent(verifyActivity, RegisterFinish.class);
                intent.putExtra("phone", AlreadyVertify.getPhone(verifyActivity));
                intent.putExtra("code", AlreadyVertify.getCode(verifyActivity));
                intent.putExtra("notme", true);
                intent.putExtra("ismodify", AlreadyVertify.isModify(verifyActivity));
                intent.putExtra("frombanding", AlreadyVertify.isFromBanding(verifyActivity));
                intent.putExtra("rebind", true);
                verifyActivity.startActivityForResult(intent, 115);

                Map<String, String> map = new HashMap<String, String>();
                map.put("Type", "Verify Old User");
                Flurry.logEvent("Register Percentage", map);
            }
        } else {
            verifyActivity.mState = 1;
            // Clears the cancelled flag left by any earlier attempt before the new login request
            // is issued.
            verifyActivity.mLoginRequest.cancelled = false;
            verifyActivity.mLoginRequest.requestId = BTEngine.singleton().getUserMgr().loginImmediately(
                    AlreadyVertify.getPhone(verifyActivity), AlreadyVertify.getCode(verifyActivity));
        }
        verifyActivity.showWaitDialog();
    }

}
