/*
 * Row-click handler for the relationship list. It converts the clicked position to an adapter
 * index and opens the item only when it is a relative row, meaning type 0.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class RelationshipListItemClickListener implements AdapterView.OnItemClickListener {
    final RelationshipList relationshipList;

    public RelationshipListItemClickListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int index, long count) {
        // ListView positions include header views, so they are subtracted to get the adapter
        // index; for example, one header and position 3 give index 2.
        index = index - RelationshipList.getListView(relationshipList).getHeaderViewsCount();
        // A header tap gives a negative index, getItem returns null for it, and nothing opens;
        // placeholder rows handle their own taps.
        if (RelationshipList.getAdapter(relationshipList) != null && RelationshipList.getAdapter(relationshipList).getItem(index) != null
                && ((Common.Item) RelationshipList.getAdapter(relationshipList).getItem(index)).type == 0) {
            RelationshipList.openItemAt(relationshipList, index);
        }
    }
}
