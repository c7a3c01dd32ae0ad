/*
 * Snapshot of one row's type, id and selected flag for edit mode.
 */
package unnamed;

import com.dw.btime.shopping.view.Common;

public class SelectionState2 extends Common.Item {
    public boolean selected;
    public long itemId;

    public SelectionState2(int type) {
        super(type);
    }
}
