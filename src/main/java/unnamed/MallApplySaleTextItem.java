/*
 * Row data for text and photo rows: the apply-sale adapter shows text and subtext as title and
 * subtitle, and gives photoId to photo rows.
 */
package unnamed;

import com.dw.btime.shopping.view.Common;

public class MallApplySaleTextItem extends Common.Item {
    public boolean selectable;
    public String text;
    public String subtext;
    public long photoId;

    public MallApplySaleTextItem(int type, boolean selectable, String text, String subText, long photoId) {
        super(type);
        this.selectable = selectable;
        this.text = text;
        this.subtext = subText;
        this.photoId = photoId;
    }
}
