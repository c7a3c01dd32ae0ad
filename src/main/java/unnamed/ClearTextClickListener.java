/*
 * Click handler that empties the name edit field of its PgntPrenatalCustom screen, doing nothing
 * when the screen returns no such field.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;

public class ClearTextClickListener implements View.OnClickListener {
    final PgntPrenatalCustom custom;

    public ClearTextClickListener(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onClick(View v) {
        if (PgntPrenatalCustom.getNameEdit(custom) != null) {
            PgntPrenatalCustom.getNameEdit(custom).setText("");
        }
    }
}
