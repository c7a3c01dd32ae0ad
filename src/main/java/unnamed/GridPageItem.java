/*
 * Holds the display data of one template grid cell, copied from an image page set: title,
 * thumbnail JSON and id. It also has a selected flag that the cell view reads to draw the
 * highlight.
 */
package unnamed;

import com.bravero.img.ImgPageSet;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.view.Common;

public class GridPageItem extends Common.Item {

    final MallItemDetailActivity activity;

    public boolean selected = false;
    public String title;
    public String thumbJson;
    public long tlsId;
    public Object tag = null;
    public int state = 0;

    GridPageItem(MallItemDetailActivity activity, ImgPageSet item) {
        super(0);
        this.activity = activity;
        if (item != null) {
            this.title = item.getTitle();
            this.thumbJson = item.getThumbJson();
            // A null id leaves tlsId at 0.
            if (item.getTlsId() != null) {
                this.tlsId = item.getTlsId();
            }
        }
    }
}
