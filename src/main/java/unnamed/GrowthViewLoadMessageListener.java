/*
 * Handles the reply to a growth list load on the growth view screen. It resets the list state
 * first. On success it rebuilds graph points from the growth manager's list for this baby,
 * refreshes the graph and adapter, then either appends a paged batch or reloads all items. It may
 * then open a record dialog based on the baby's growth task count. On error it shows the empty tip
 * and either the error code or the empty view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.growth.api.GrowthData;
import com.bravero.webser.growth.api.GrowthDataListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.growth.GrowthPoint;

import java.util.ArrayList;
import java.util.List;

public class GrowthViewLoadMessageListener implements BTMessageLooper.OnMessageListener {
    final GrowthViewActivity activity;

    public GrowthViewLoadMessageListener(GrowthViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle b = msg.getData();
        // A missing requestId reads as 0, which can never match, since a refresh cursor of 0 is
        // excluded below.
        int requestId = b.getInt("requestId", 0);
        // Runs before the status check, so even a reply that is neither OK nor error resets the
        // list state.
        GrowthViewActivity.updateListState(activity, 0, false, false);
        if (GrowthViewActivity.isMessageOK(msg)) {
            GrowthViewActivity.setShowEmptyTip(activity, false);
            ArrayList<GrowthPoint> growthPoints = new ArrayList<GrowthPoint>();
            ArrayList<GrowthPoint> ageGrowthPoints = new ArrayList<GrowthPoint>();
            GrowthMgr growthMgr = BTEngine.singleton().getGrowthMgr();
            // growthPoints and ageGrowthPoints start empty and are filled by addGrowthPoints
            // before the graph receives them.
            GrowthViewActivity.addGrowthPoints(activity,
                    growthMgr.getGrowthList(GrowthViewActivity.getBabyId(activity), true),
                    growthPoints, ageGrowthPoints);
            if (GrowthViewActivity.getGrowthGraph(activity) != null) {
                GrowthViewActivity.getGrowthGraph(activity).updateGrowthData(growthPoints, ageGrowthPoints);
            }
            if (GrowthViewActivity.getAdapter(activity) != null) {
                GrowthViewActivity.getAdapter(activity).notifyDataSetChanged();
            }

            GrowthDataListRes resp = (GrowthDataListRes) msg.obj;
            List<GrowthData> growthList;
            if (resp != null) {
                growthList = resp.getList();
            } else {
                growthList = null;
            }

            boolean isRefresh = false;
            boolean more = false;
            // A reply is a paged load only when its requestId matches a non-zero refresh cursor.
            // more is true when the batch reaches the requested count: 20 returned for count 20
            // means another page may exist, and 12 means the end. A null list leaves more false.
            if (GrowthViewActivity.getRefreshCursor(activity) != 0
                    && GrowthViewActivity.getRefreshCursor(activity) == requestId) {
                int count = b.getInt("count", 0);
                if (growthList != null) {
                    more = growthList.size() >= count;
                }
                isRefresh = true;
            }
            if (isRefresh) {
                activity.onMoreGrowth(growthList, more);
            } else {
                // Any other successful reply rebuilds the item list from scratch.
                GrowthViewActivity.reloadGrowthItems(activity);
            }

            // hasGrowthTask yields a count. 1 opens the dialog with the single-record tip and the
            // cfm_ok and save strings. Above 1 the count is formatted into the twins tip with the
            // record string. 0 or less opens nothing.
            int record = Utils.hasGrowthTask(GrowthViewActivity.getBaby(activity));
            if (record == 1) {
                String moreTip = activity.getResources().getString(R.string.act_task_growth_record);
                GrowthViewActivity.openRecordSaveDialog(activity, moreTip,
                        activity.getResources().getString(R.string.cfm_ok),
                        activity.getResources().getString(R.string.save));
            } else if (record > 1) {
                String tip = activity.getResources().getString(R.string.act_twins_growth_record, record);
                String moreTip = activity.getResources().getString(R.string.act_twins_growth_more_record);
                GrowthViewActivity.openRecordSaveDialog(activity, tip, moreTip,
                        activity.getResources().getString(R.string.record));
            }
        } else if (GrowthViewActivity.isMessageError(msg)) {
            GrowthViewActivity.setShowEmptyTip(activity, true);
            // With items already listed they stay visible and only the arg1 error code is shown;
            // with none, the empty view is shown.
            if (GrowthViewActivity.getGrowthItems(activity) != null &&
                    GrowthViewActivity.getGrowthItems(activity).size() != 0) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                GrowthViewActivity.updateEmptyView(activity, true, true);
            }
        }
    }
}
