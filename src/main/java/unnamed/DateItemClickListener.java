/*
 * Click handler for the title bar's date list. It maps the clicked position to a real index when
 * the bar is cyclic, updates the icon, reports the date to the listener and moves the selection
 * there.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.bpgnt.view.PgntTitleBar;

public class DateItemClickListener implements AdapterView.OnItemClickListener {
    final PgntTitleBar bar;

    public DateItemClickListener(PgntTitleBar bar) {
        this.bar = bar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (PgntTitleBar.getAdapter(bar) != null) {
            int realPos = 0;
            if (PgntTitleBar.isCyclic(bar)) {
                realPos = PgntTitleBar.getAdapter(bar).getWrappedPosition(position);
            } else {
                realPos = position;
            }
            PgntTitleBar.updateIcon(bar, realPos);
            // The raw position is checked against the count, but the item is fetched with the
            // wrapped index; getItem yields null outside the list, and the listener is then
            // skipped.
            if (position >= 0 && position < PgntTitleBar.getAdapter(bar).getCount()) {
                    DateItem date = (DateItem) PgntTitleBar.getAdapter(bar).getItem(realPos);
                    if (date != null && PgntTitleBar.getListener(bar) != null) {
                        PgntTitleBar.getListener(bar).onDateSelected(realPos, date.date);
                }
            }
            PgntTitleBar.updateSelection(bar, realPos, false, false);
        }
    }
}
