/*
 * Click handler that asks RelationshipList to open parent info with flag false; only when that
 * returns false does it start an invite tagged relationship_mama.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelationshipList;

public class RelationshipListMamaClickListener implements View.OnClickListener {
    final RelationshipList relationshipList;

    public RelationshipListMamaClickListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onClick(View view) {
        if (!RelationshipList.openParentInfo(relationshipList, false)) {
            RelationshipList.startInvite(relationshipList, false, false, "relationship_mama");
        }
    }
}
