/*
 * Turns WeChat and Sina share-result broadcasts into handler messages for a BTUrlBaseActivity,
 * with the result code in arg1. The WeChat action sends code 3 and the Sina action sends code 4.
 * Other actions, a null or empty action, or a missing handler send nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.R;

public class BTUrlShareReceiver extends BroadcastReceiver{

    final BTUrlBaseActivity activity;

    public BTUrlShareReceiver(BTUrlBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(!TextUtils.isEmpty(action)){
            if(action.equals("weixin_broadcast_action")){
                // A broadcast without the result extra falls back to the str_result_err_other
                // string resource id, so arg1 then holds that id.
                int errorCode = intent.getIntExtra("weixin_broadcast_result", R.string.str_result_err_other);
                if (activity.mHandler != null) {
                    Message msg = activity.mHandler.obtainMessage(3);
                    msg.arg1 = errorCode;
                    activity.mHandler.sendMessage(msg);
                }
            }else if(action.equals("sina_broadcast_action")){
                int errorCode = intent.getIntExtra("sina_broadcast_result", R.string.str_result_err_other);
                if (activity.mHandler != null) {
                    Message msg = activity.mHandler.obtainMessage(4);
                    msg.arg1 = errorCode;
                    activity.mHandler.sendMessage(msg);
                }
            }
        }
    }


}
