/*
 * List item that pairs a view type with a text; the category adapter casts its type 5 rows to this
 * class.
 */
package unnamed;

import com.dw.btime.shopping.view.Common;

public class TextItem extends Common.Item {

    public TextItem(int type, String text) {
        super(type);
        this.text = text;
    }

    public String text;
}
