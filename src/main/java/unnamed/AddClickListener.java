/*
 * Title-bar add handler that forwards each tap to PgntPrenatalCare.openAddCare on the care screen
 * it was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnAddListener;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;

public class AddClickListener implements TitleBar.OnAddListener {
    final PgntPrenatalCare care;

    public AddClickListener(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onAdd(View v) {
        PgntPrenatalCare.openAddCare(care);
    }
}
