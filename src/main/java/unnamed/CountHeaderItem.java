/*
 * List item of type 3 carrying the media count shown in the count header row.
 */
package unnamed;

import com.dw.btime.shopping.view.Common;

public class CountHeaderItem extends Common.Item {
    public CountHeaderItem() {
        super(3);
    }
    public int count;
}
