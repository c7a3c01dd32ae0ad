/*
 * Title-bar back handler that hands each back tap to PgntPrenatalCare.back for the care screen
 * passed at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;

public class BackClickListener3 implements TitleBar.OnBackListener {
    final PgntPrenatalCare care;

    public BackClickListener3(PgntPrenatalCare care) {
        this.care = care;
    }

    @Override
    public void onBack(View v) {
        PgntPrenatalCare.back(care);
    }
}
