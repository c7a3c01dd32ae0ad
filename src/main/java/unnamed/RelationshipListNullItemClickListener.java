/*
 * Click listener that RelationshipListAdapter attaches to placeholder rows. Any tap, whatever flag
 * and position are passed, starts an invite tagged relationship_recommend through the adapter's
 * activity.
 */
package unnamed;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.view.RelaListItemNullView;
import com.dw.btime.shopping.view.RelaListItemNullView.OnItemClickListener;

class RelationshipListNullItemClickListener implements RelaListItemNullView.OnItemClickListener {
    final RelationshipListAdapter adapter;

    RelationshipListNullItemClickListener(RelationshipListAdapter relationshipListAdapter) {
        adapter = relationshipListAdapter;
    }

    @Override
    public void onItemClick(boolean flag, int index) {
        RelationshipList.startInvite(adapter.relationshipList, true, false, "relationship_recommend");
    }
}
