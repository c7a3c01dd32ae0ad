/*
 * Click handler bound to one index that unchecks that item through callSetItemChecked with false.
 * Its behaviour matches ItemDeleteClickListener exactly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ItemRemoveClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    private final int index;


    public ItemRemoveClickListener(PgntPrenatalCareAdd activity, int index) {
        this.activity = activity;
        this.index = index; 
    }



    public void onClick(View v) {
    	PgntPrenatalCareAdd.callSetItemChecked(this.activity, this.index, false);
    }
}
