/*
 * Title-bar tap handler that jumps the care screen's list back to its first row, and does nothing
 * when getListView returns null.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;

public class ScrollToTopListener implements TitleBar.OnClickTitleListener {
    final PgntPrenatalCare care;

    public ScrollToTopListener(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onClickTitle(View v) {
        if (PgntPrenatalCare.getListView(care) != null) {
            PgntPrenatalCare.getListView(care).setSelection(0);
        }
    }
}
