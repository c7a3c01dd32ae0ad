/*
 * Handles the register click on AlreadyVertify. In binding or modify mode it finishes with
 * RESULT_OK and a "back" extra, the same as the back listener. Otherwise it opens RegisterFinish
 * with the phone, the code and a "notme" flag, and logs a registration event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.RegisterFinish;

import java.util.HashMap;
import java.util.Map;

public class VerifyRegisterClickListener implements View.OnClickListener{

    final AlreadyVertify activity;
    public VerifyRegisterClickListener(AlreadyVertify activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(AlreadyVertify.isFromBanding(activity) || AlreadyVertify.isModify(activity)){
            Intent data = new Intent();
            data.putExtra("back", true);
            activity.setResult(AlreadyVertify.RESULT_OK, data);
            activity.finish();
        }else{
            Intent intent = new Intent(activity, RegisterFinish.class);
            intent.putExtra("phone", AlreadyVertify.getPhone(activity));
            intent.putExtra("code", AlreadyVertify.getCode(activity));
            intent.putExtra("notme", true);
            // The reply comes back through the activity's onActivityResult tagged with request
            // code 115, so that code has to match what the activity checks.
            activity.startActivityForResult(intent, 115);
            Map<String, String> map = new HashMap<String, String>();
            map.put("Type", "Verify New User");
            Flurry.logEvent("Register Percentage", map);
        }
    }
}
