/*
 * Title-bar "more" handler that shows the care screen's select dialog through
 * PgntPrenatalCare.showSelectDialog on each tap.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnMoreListener;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;

public class MoreListener implements TitleBar.OnMoreListener {
    final PgntPrenatalCare care;

    public MoreListener(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onMore(View v) {
        PgntPrenatalCare.showSelectDialog(care);
    }
}
