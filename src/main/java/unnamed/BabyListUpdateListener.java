/*
 * Handles an update reply. A failure while not paused shows getErrorInfo's text, or the arg1 code
 * when that text is empty. On both outcomes it then redraws from BabyMgr's current list and hides
 * the main tab's bottom bar when the list is null or empty.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

/**
 * 更新返回,返回时显示结果
 */
public class BabyListUpdateListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListUpdateListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        if(!BabyListActivity.isMessageOK(msg) && !activity.mPause)
        {
            if(!TextUtils.isEmpty(activity.getErrorInfo(msg)))
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            else
                CommonUI.showError(activity, msg.arg1);
        }

        List<BabyData> list = BTEngine.singleton().getBabyMgr().getBabyList();
        // The redraw runs on failure too, so the list always reflects whatever the manager holds.
        activity.updateBabyList(list, 0, false, false, false);

        // Only the empty case is handled: a non-empty list leaves the bottom bar as it was, unlike
        // the refresh listener, which also shows it.
        if(list == null || list.isEmpty()){
            if(BabyListActivity.getMainTab(activity) != null ){
                BabyListActivity.getMainTab(activity).setBottomBarVisible(false,false);
            }
        }
    }
}
