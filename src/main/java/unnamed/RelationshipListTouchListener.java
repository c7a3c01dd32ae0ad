/*
 * Touch listener that starts an invite when a touch is released inside the invite area: it hides
 * that area first, then starts an invite tagged relationship_right.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.RelationshipList;

public class RelationshipListTouchListener implements View.OnTouchListener {
    final RelationshipList relationshipList;

    public RelationshipListTouchListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        default:
            break;

        // Action 1 is MotionEvent.ACTION_UP, so the area check runs once per tap, on release.
        case 1:
            int i = (int) motionevent.getX();
            int j = (int) motionevent.getY();
            if (relationshipList.isPointInInviteArea(i, j)) {
                RelationshipList.showInviteArea(relationshipList, false);
                RelationshipList.startInvite(relationshipList, true, false, "relationship_right");
            }
            break;
        }
        // Returning true consumes every touch event, including those outside the invite area.
        return true;
    }
}
