/*
 * Click handler that opens a suffix choice for one position. It keeps the option list, the current
 * key and the position. On each tap it finds the key's index in that list and passes the index,
 * the list and the position to callShowSuffixChoice.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

import java.util.List;

public class ItemPickClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;
	private final int position;
	private final String key;
	private final List items;

    public ItemPickClickListener(PgntPrenatalCareAdd activity, List items, String key, int position) {
        this.activity = activity;
        this.items = items;
        this.key = key;
        this.position = position;
    }

    public void onClick(View v) {
    	// The index is worked out at click time from the key captured at construction, not stored
    	// in advance.
    	PgntPrenatalCareAdd.callShowSuffixChoice(
                this.activity,
                this.items,
                PgntPrenatalCareAdd.callIndexOfSuffix(this.activity, this.items, this.key),
                this.position);
    }
}
