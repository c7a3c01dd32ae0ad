/*
 * Title-bar invite handler that calls startInvite with flags true and false and the tag
 * relationship_right, the same call the invite-area touch listener makes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnInviteListener;

public class RelationshipListInviteButtonListener implements TitleBar.OnInviteListener {
    final RelationshipList relationshipList;

    public RelationshipListInviteButtonListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onInvite(View view) {
        RelationshipList.startInvite(relationshipList, true, false, "relationship_right");
    }
}
