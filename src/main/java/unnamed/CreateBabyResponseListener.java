/*
 * Handles the reply to a create-baby request on the main tab by first closing the wait dialog,
 * then either opening the baby creation screen or showing the error code from arg1.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class CreateBabyResponseListener implements BTMessageLooper.OnMessageListener {
    final MainTabActivity activity;

    public CreateBabyResponseListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (MainTabActivity.isMessageOK(msg)) {
            // requestId stays 0 if the message carries no bundle and becomes -1 if the bundle
            // lacks the key, so the screen opens only when the activity's stored id equals that
            // value.
            int requestId = 0;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                requestId = bundle.getInt("requestId", -1);
            }
            if (MainTabActivity.getRequestIdOf(activity) == requestId) {
                Intent intent = new Intent(activity, BabyCreateActivity.class);
                intent.putExtra("baby_gender", "f");
                // Opens with gender "f" preset and request code 25, which the activity's
                // onActivityResult receives.
                activity.startActivityForResult(intent, 25);
            }
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
