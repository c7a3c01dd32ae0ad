/*
 * Title-bar back handler that passes each back press to the static close method of the
 * PgntPrenatalCustom screen it was built for.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;

public class BackClickListener4 implements TitleBar.OnBackListener {
    final PgntPrenatalCustom custom;

    public BackClickListener4(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onBack(View v) {
        PgntPrenatalCustom.close(custom);
    }
}
