/*
 * Handles the reply to a request that removes a growth record from the growth view activity. A
 * reply is dropped while the activity is paused, or when its request id is not the one the
 * activity is waiting on. On success it records the removed activity id, reloads the baby's growth
 * list, copies the latest height and weight onto the baby, rebuilds the graph, removes the
 * matching row and updates the empty view. On error it shows the error code.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GrowthViewActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.util.growth.GrowthPoint;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.GrowthListItem;

import java.util.ArrayList;
import java.util.List;

public class GrowthListLoadListener implements BTMessageLooper.OnMessageListener {
    final GrowthViewActivity activity;

    public GrowthListLoadListener(final GrowthViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The wait dialog is hidden first, so it also closes when the reply is then ignored.
        activity.hideWaitDialog();
        if (GrowthViewActivity.isPaused(activity)) {
            return;
        }

        Bundle bundle = msg.getData();
        // Missing keys default to 0. An actid of 0 adds nothing, and a gid of 0 only matches an
        // item whose id is 0.
        int requestId = bundle.getInt("requestId", 0);
        long actId = bundle.getLong("actid", 0);
        long gid = bundle.getLong("gid", 0);
        // Only the awaited reply is handled. With no pending request (0) the message is dropped,
        // and with pending 5 a reply for request 7 is dropped too.
        if (GrowthViewActivity.getPendingMode(activity) != 0) {
            if (GrowthViewActivity.getPendingMode(activity) != requestId) {
                return;
            }
        } else {
            return;
        }

        if (GrowthViewActivity.isMessageOK(msg)) {
            // The list of removed ids is created on first use, so ids gather across replies.
            if (GrowthViewActivity.getDeletedIds(activity) == null) {
                GrowthViewActivity.setDeletedIds(activity, new ArrayList<Long>());
            }
            if (actId > 0) {
                GrowthViewActivity.getDeletedIds(activity).add(actId);
            }

            ArrayList<GrowthPoint> heightPoints = new ArrayList<GrowthPoint>();
            ArrayList<GrowthPoint> weightPoints = new ArrayList<GrowthPoint>();
            // The list for the current baby is fetched again here. An empty result clears the
            // baby's height and weight before the local update.
            List<GrowthData> datas = BTEngine.singleton().getGrowthMgr().getGrowthList(GrowthViewActivity.getBabyId(activity), true);
            //更新Baby中身高体重数据
            if (datas.size() < 1) {
                GrowthViewActivity.getBaby(activity).setHeight(null);
                GrowthViewActivity.getBaby(activity).setWeight(null);
                BTEngine.singleton().getBabyMgr().updateBabyLocal(GrowthViewActivity.getBaby(activity));
            } else {
                // The last entry supplies the values. A height or weight that is null, or whose
                // int value is 0 or less, keeps the baby's previous value.
                GrowthData data = datas.get(datas.size() - 1);
                if (data.getHeight() != null && data.getHeight().intValue() > 0) {
                    GrowthViewActivity.getBaby(activity).setHeight(data.getHeight());
                }
                if (data.getWeight() != null && data.getWeight().intValue() > 0) {
                    GrowthViewActivity.getBaby(activity).setWeight(data.getWeight());
                }
                BTEngine.singleton().getBabyMgr().updateBabyLocal(GrowthViewActivity.getBaby(activity));
            }

            // The graph is rebuilt from the whole list through point lists that the activity
            // fills, not patched for the removed record.
            GrowthViewActivity.addGrowthPoints(activity, datas, heightPoints, weightPoints);
            GrowthViewActivity.getGrowthGraph(activity).updateGrowthData(heightPoints, weightPoints);

            if (GrowthViewActivity.getGrowthItems(activity) != null) {
                // Only the first type 0 row whose growth data id equals gid is removed, and the
                // loop stops right after the removal.
                for (int i = 0; i < GrowthViewActivity.getGrowthItems(activity).size(); i++) {
                    if (((Common.Item) GrowthViewActivity.getGrowthItems(activity).get(i)).type == 0) {
                        GrowthListItem item = (GrowthListItem) GrowthViewActivity.getGrowthItems(activity).get(i);
                        if (item.growthData != null && item.growthData.getId() != null
                                && item.growthData.getId() == gid) {
                            GrowthViewActivity.getGrowthItems(activity).remove(i);
                            // A paused activity only gets a changed flag. Otherwise the list is
                            // refreshed at once.
                            if (GrowthViewActivity.isPaused(activity)) {
                                GrowthViewActivity.setDataChanged(activity, true);
                            } else {
                                GrowthViewActivity.notifyIfChanged(activity, true);
                            }
                            break;
                        }
                    }
                }
            }
            // The empty view shows only when no rows remain.
            if (GrowthViewActivity.getGrowthItems(activity) != null && GrowthViewActivity.getGrowthItems(activity).size() > 0) {
                GrowthViewActivity.updateEmptyView(activity, false, false);
            } else {
                GrowthViewActivity.updateEmptyView(activity, true, false);
            }
        } else if (GrowthViewActivity.isMessageError(msg)) {
            // Errors are shown only while the activity is not paused.
            if (!GrowthViewActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
