/*
 * Click handler that asks RelationshipList to open parent info with flag true; only when that
 * returns false does it start an invite tagged relationship_baba.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelationshipList;

public class RelationshipListBabaClickListener implements View.OnClickListener {
    final RelationshipList relationshipList;

    public RelationshipListBabaClickListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onClick(View view) {
        if (!RelationshipList.openParentInfo(relationshipList, true)) {
            RelationshipList.startInvite(relationshipList, false, true, "relationship_baba");
        }
    }
}
