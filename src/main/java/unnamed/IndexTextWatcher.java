/*
 * One watcher per index row, tied to a fixed position. Every finished edit goes to
 * PgntPrenatalCareAdd.callSetIndexValue.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

/**
 * Writes the text typed into an index row back to the index at its position.
 */
public class IndexTextWatcher implements TextWatcher {
    final PgntPrenatalCareAdd activity;
    private final int position;

    public IndexTextWatcher(PgntPrenatalCareAdd activity, int position) {
        this.activity = activity;
        // The position is fixed at construction, so a row reused for another position needs a new
        // watcher.
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is passed on untrimmed, so spaces the user types are stored too.
        PgntPrenatalCareAdd.callSetIndexValue(activity, s.toString(), position);
    }
}
