/*
 * Handles the reply to a category list request. It first calls applyState(activity, 0, false) for
 * either outcome. On success it refreshes the list. On failure it shows the empty view when no
 * items are loaded, or an error when items exist and the activity is not paused.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryListMessageListener implements BTMessageLooper.OnMessageListener
{
    final MallCrazyCategoryActivity activity;
    public CategoryListMessageListener(MallCrazyCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        MallCrazyCategoryActivity.applyState(activity, 0, false);
        if (MallCrazyCategoryActivity.isMessageOK(msg)) {
            activity.updateList();
        } else {
            if (activity.mItems == null || activity.mItems.size() <= 0) {
                activity.setEmptyVisible(true, true);
            } else {
                if (!activity.mPause) {
                    // msg.arg1 is passed to showError as the error to display.
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
