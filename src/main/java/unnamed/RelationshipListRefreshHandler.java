/*
 * Handles the looper message that ends a relative-list refresh. It stops the pull-to-refresh
 * indicator, reports a failure unless the activity is paused, and redraws the list in every case.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RelationshipListRefreshHandler implements BTMessageLooper.OnMessageListener {
    final RelationshipList relationshipList;

    public RelationshipListRefreshHandler(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onMessage(Message message) {
        // Both a missing list view and state 3 are skipped; in every other state onRefreshComplete
        // is called.
        if (RelationshipList.getListView(relationshipList) != null && RelationshipList.getListView(relationshipList).getState() != 3) {
            RelationshipList.getListView(relationshipList).onRefreshComplete();
        }
        // While paused, errors are not shown.
        if (!RelationshipList.isMessageOK(message) && !RelationshipList.isPaused(relationshipList)) {
            CommonUI.showError(relationshipList, message.arg1);
        }
        // Runs after success and failure alike.
        RelationshipList.refreshRelativeList(relationshipList);
    }
}
