/*
 * Row model for a text header line. The adapter casts items of type 1 to it and shows text in the
 * header's TextView.
 */
package unnamed;

import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.view.Common;

public class TextItem2 extends Common.Item {
    final TreasuryContentListView listView;
    public String text;

    public TextItem2(TreasuryContentListView listView, String text, int type) {
        super(type);
        this.listView = listView;
        this.text = text;
    }
}
