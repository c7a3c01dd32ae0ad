/*
 * Right-button handler for the title bar. When the icon is the today drawable, it jumps to the
 * selected index, refreshes the icon and reports that date to the listener. Otherwise it passes
 * the press to onPregRightClick.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.view.PgntTitleBar;

public class TitleBarRightClickListener implements View.OnClickListener {
    final PgntTitleBar bar;

    public TitleBarRightClickListener(PgntTitleBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (PgntTitleBar.getIconRes(bar) == R.drawable.ic_pgnt_today) {
            bar.setCurrentItem(PgntTitleBar.getSelectedIndex(bar), false);
            PgntTitleBar.updateIcon(bar, PgntTitleBar.getSelectedIndex(bar));
            // The range check against the adapter count keeps getItem from being asked for an
            // index outside the list; a null item or a missing listener skips the report.
            if (PgntTitleBar.getSelectedIndex(bar) >= 0 && PgntTitleBar.getSelectedIndex(bar) < PgntTitleBar.getAdapter(bar).getCount()) {
                DateItem date = (DateItem) PgntTitleBar.getAdapter(bar).getItem(PgntTitleBar.getSelectedIndex(bar));
                if (date != null && PgntTitleBar.getListener(bar) != null) {
                    PgntTitleBar.getListener(bar).onDateSelected(PgntTitleBar.getSelectedIndex(bar), date.date);
                }
            }
        } else if (PgntTitleBar.getListener(bar) != null) {
            PgntTitleBar.getListener(bar).onPregRightClick();
        }
    }
}
