/*
 * Item click handler for a ForumMsgListView's list. It converts the adapter position to an index
 * in the item list and hands the click to accessHandleItemClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dw.btime.shopping.forum.view.ForumMsgListView;

public class ForumMsgItemClickListener implements OnItemClickListener {
    final ForumMsgListView msgListView;

    public ForumMsgItemClickListener(ForumMsgListView tempListView) {
        this.msgListView = tempListView;
    }

    /**
     * With one header view, a tap at adapter position 3 is handled as item 2, and a tap on the
     * header itself gives minus 1.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by the list's header views
        ForumMsgListView.accessHandleItemClick(this.msgListView, parent, view, position - ForumMsgListView.accessListView(this.msgListView).getHeaderViewsCount(), id);
    }
}
