/*
 * Handles a baby-list refresh reply. It resets the activity state and, when opened from a URL,
 * closes the progress dialog and reports a successful added baby through onAddBabyResult. A
 * failure shows the arg1 error unless paused. It then redraws from BabyMgr's list: on success it
 * also clears a pending merge wait and sets the bottom bar from whether the list is empty.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

/**
 * 监听刷新返回
 */
public class BabyListRefreshListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListRefreshListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        // The state reset comes first and runs whether the reply succeeds or fails.
        activity.setState(0, false, false);
        if(BabyListActivity.isFromUrl(activity))
        {
            // The progress dialog closes on both outcomes for the URL path, before the result is
            // examined.
            BabyListActivity.closeProgressDialog(activity);
        }

        if(BabyListActivity.isMessageOK(msg))
        {
            if(BabyListActivity.isFromUrl(activity))
            {
                BabyListActivity.onAddBabyResult(activity, BabyListActivity.getAddedBaby(activity), BabyListActivity.isRelativeExists(activity));
            }
        }
        else
        {
            if(!activity.mPause)
            {
                CommonUI.showError(activity, msg.arg1);
            }
        }

        // The list is read from BabyMgr on both paths, so a failed refresh still redraws whatever
        // the manager holds.
        List<BabyData> list = BTEngine.singleton().getBabyMgr().getBabyList();
        if(BabyListActivity.isMessageOK(msg))
        {
            // This consumes the flag set after a successful merge and hides its wait dialog.
            // Without a main tab the flag stays set for a later reply.
            if(BabyListActivity.getMainTab(activity) != null && BabyListActivity.isMergePending(activity)){
                BabyListActivity.setMergePending(activity, false);
                BabyListActivity.getMainTab(activity).hideWaitDialog();
            }
            activity.updateBabyList(list, 0, false, false, false);
            // A null list counts as empty. Zero babies hides the bottom bar; one or more shows it.
            if(list == null || list.isEmpty()){
                if(BabyListActivity.getMainTab(activity) != null ){
                    BabyListActivity.getMainTab(activity).setBottomBarVisible(false,false);
                }
            }else{
                if(BabyListActivity.getMainTab(activity) != null ){
                    BabyListActivity.getMainTab(activity).setBottomBarVisible(true,false);
                }
            }
        }
        else
        {
            // The failure redraw differs only in passing true as the third argument.
            activity.updateBabyList(list, 0, true, false, false);
        }
    }
}
