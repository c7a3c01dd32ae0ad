package unnamed;

import com.dw.btime.shopping.view.Common.Item;

/**
 * Title row for type 5 items, read as a title and a description.
 */
public class TitleItem extends Item {
    protected TitleItem() {
        // Passes 5 to Item; the adapter dispatches type 5 rows to this class by cast.
        super(5);
    }
    public String title;
    public String description;
}
