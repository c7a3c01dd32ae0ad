/*
 * Validates and submits the feedback form when the title bar's send button is pressed. Both inputs
 * are trimmed, and empty content stops with a tip. A non-empty contact is saved to config and
 * folded into the message. The upload is then queued, the keyboard hidden and a progress dialog
 * shown until FeedbackMessageListener gets the reply.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Feedback;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnSendListener;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

public class FeedbackSendListener implements TitleBar.OnSendListener {
    final Feedback activity;

    public FeedbackSendListener(Feedback activity) {
        this.activity = activity;
    }

    public void onSend(View v) {
        String text = Feedback.getContentInput(activity).getText().toString().trim();
        String contact = Feedback.getContactInput(activity).getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            CommonUI.showTipInfo(activity, (int) R.string.err_feedback_empty);
            return;
        }
        // Without a contact the content is sent alone, with no separators and no channel appended.
        if (!TextUtils.isEmpty(contact)) {
            BTEngine.singleton().getConfig().setFeedbackContact(contact);
            // Sent as "content%contact%channel"
            text = new StringBuilder(String.valueOf(text)).append("%").append(contact).append("%").append(Utils.getChannel(activity)).toString();
        }
        Flurry.logEvent("Feedback");
        BTEngine.singleton().getCommonMgr().addFeedback(text);
        Feedback.hideKeyboard(activity);
        activity.showProgressDialog();
    }
}
