/*
 * Text watcher that runs the screen adapter's filter on every text change, so the list narrows as
 * the user types; the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;

public class FilterTextWatcher implements TextWatcher {
    final PgntPrenatalCustom custom;

    public FilterTextWatcher(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If either the adapter or its filter is absent, the keystroke changes nothing in the
        // list.
        if (PgntPrenatalCustom.getAdapter(custom) != null) {
            if (PgntPrenatalCustom.getAdapter(custom).getFilter() != null) {
                PgntPrenatalCustom.getAdapter(custom).getFilter().filter(s);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
