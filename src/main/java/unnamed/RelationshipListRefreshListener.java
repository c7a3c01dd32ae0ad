/*
 * Pull-to-refresh listener. Each refresh logs a Flurry event and asks the baby manager to reload
 * the relative list for the current baby id, with the second argument false; onChanged is ignored.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.view.BTListView;
import com.dw.btime.shopping.view.BTListView.OnRefreshListener;

public class RelationshipListRefreshListener implements BTListView.OnRefreshListener {
    final RelationshipList relationshipList;

    public RelationshipListRefreshListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onChanged() {
    }

    @Override
    public void onRefresh() {
        Flurry.logEvent("Refresh relationship list");
        RelationshipList.getBabyMgr(relationshipList).refreshRelativeList(RelationshipList.getBabyId(relationshipList), false);
    }
}
