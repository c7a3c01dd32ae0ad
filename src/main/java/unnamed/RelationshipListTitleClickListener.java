/*
 * Tapping the title scrolls the relationship list back to its first position; nothing happens
 * while the list view is null.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;

public class RelationshipListTitleClickListener implements TitleBar.OnClickTitleListener {
    final RelationshipList relationshipList;

    public RelationshipListTitleClickListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onClickTitle(View view) {
        if (RelationshipList.getListView(relationshipList) != null) {
            // Position 0 counts header views, so the list jumps to its very top and not just to
            // the first relative.
            RelationshipList.getListView(relationshipList).setSelection(0);
        }
    }
}
