/*
 * Title-bar save handler that passes each save press to the screen's static saveCareName method,
 * which stores the care name.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;

public class SaveClickListener2 implements TitleBar.OnSaveListener {
    final PgntPrenatalCustom custom;

    public SaveClickListener2(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onSave(View v) {
        PgntPrenatalCustom.saveCareName(custom);
    }
}
