/*
 * Acts on invite replies only when the list was opened from a URL. It compares the message's
 * invite_id with the stored id and, on a match, clears the stored id and passes the message to
 * onBindResult.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyListInviteResultListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListInviteResultListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        if(!BabyListActivity.isFromUrl(activity))
        {
            return;
        }

        Bundle data = msg.getData();
        if(data == null)
        {
            return;
        }

        String inviteId = data.getString("invite_id");
        // An empty stored id never matches, and a bundle without invite_id gives null, which also
        // fails equals.
        if (!TextUtils.isEmpty(BabyListActivity.getInvisIds(activity)) && BabyListActivity.getInvisIds(activity).equals(inviteId))
        {
            // The id is cleared before onBindResult, so a second message with the same invite_id
            // is ignored.
            BabyListActivity.setInvisIds(activity, "");
            BabyListActivity.onBindResult(activity, msg);
        }
    }
}
