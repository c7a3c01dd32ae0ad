/*
 * List-dialog handler that applies the chosen name as the suffix of the index at a fixed position.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class ListItemSelectListener implements OnDlgListItemClickListener {
	private final String[] names;
	private final int position;
	final PgntPrenatalCareAdd activity;

    public ListItemSelectListener(PgntPrenatalCareAdd activity, String[] names, int position) {
        this.activity = activity;
        this.names = names;
        this.position = position;
    }

    public void onListItemClick(int which) {
    	// Choices out of range, including negative ones, are ignored. With three names, for
    	// example, which values of 3 or -1 do nothing.
    	if (which >= 0 && which < this.names.length) {
            String name = this.names[which];
            PgntPrenatalCareAdd.callSetIndexSuffix(this.activity, this.position, name);
    	}
    }
}
