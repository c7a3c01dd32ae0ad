/*
 * List item holding one date, built from a millisecond timestamp, plus a selected flag that the
 * date adapter uses to pick its text size.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.view.PgntTitleBar;
import com.dw.btime.shopping.view.Common.Item;

import java.util.Date;

public class DateItem extends Item {
    final PgntTitleBar titleBar;

    public Date date;
    public boolean selected;

	public DateItem(PgntTitleBar titleBar, int type, long time) {
        super(type);
        this.titleBar = titleBar;
		date = new Date(time);
	}
}
