/*
 * List row data with a view type and a flag that hides its divider image.
 */
package unnamed;

import com.dw.btime.shopping.view.Common;

public class MallApplySaleImageItem extends Common.Item {
    public boolean hidden;

    public MallApplySaleImageItem(int type, boolean hidden) {
        super(type);
        this.hidden = hidden;
    }
}
