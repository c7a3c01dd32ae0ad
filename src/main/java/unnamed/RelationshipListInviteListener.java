/*
 * Title-bar invite handler: each tap calls startInvite with first flag true, second flag false and
 * source tag relationship_right.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnInviteListener;

public class RelationshipListInviteListener implements TitleBar.OnInviteListener {
    final RelationshipList relationshipList;

    public RelationshipListInviteListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onInvite(View view) {
        RelationshipList.startInvite(relationshipList, true, false, "relationship_right");
    }
}
