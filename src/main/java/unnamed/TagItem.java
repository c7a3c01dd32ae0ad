/*
 * Row model for a tag footer that holds the tag id and name. The adapter casts items of type 4 to
 * it, and TagClickListener passes both fields on.
 */
package unnamed;

import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.view.Common;

public class TagItem extends Common.Item {
    final TreasuryContentListView listView;
    public int tagId;
    public String tagName;

    public TagItem(TreasuryContentListView listView, int id, String name, int type) {
        super(type);
        this.listView = listView;
        this.tagId = id;
        this.tagName = name;
    }
}
