/*
 * Title-bar back handler that delegates to RelationshipList.finishList, so the closing steps live
 * in the activity and not in this listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class RelationshipListBackListener implements TitleBar.OnBackListener {
    final RelationshipList relationshipList;

    public RelationshipListBackListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onBack(View view) {
        RelationshipList.finishList(relationshipList);
    }
}
