/*
 * Item built with type 0 that carries a text string; its constructor is protected.
 */
package unnamed;

import com.dw.btime.shopping.view.Common.Item;

public class ForumSearchItem extends Item {
    public String text;

    protected ForumSearchItem() {
        super(0);
    }
}
