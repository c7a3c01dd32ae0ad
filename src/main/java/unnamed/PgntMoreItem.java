/*
 * List item model for a "more" row. It holds the title text, whether to show the badge image and
 * the more link, the link url, and a link type used to choose the logged event.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class PgntMoreItem extends Common.Item {
    final PgntMainActivity activity;
    public String text;
    public boolean showBadge;
    public boolean showMore;
    public String url;
    public int linkType;

    public PgntMoreItem(PgntMainActivity activity, int type, String text, boolean showBadge, boolean showMore, String url, int linkType) {

        super(type);
        this.activity = activity;
        this.text = text;
        this.showBadge = showBadge;
        this.showMore = showMore;
        this.url = url;
        this.linkType = linkType;
    }
}
