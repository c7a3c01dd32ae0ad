/*
 * Click handler bound to one index. A tap clears that item's checked state through
 * callSetItemChecked with false, the same effect as ItemRemoveClickListener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ItemDeleteClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    private final int index;


    public ItemDeleteClickListener(PgntPrenatalCareAdd activity, int index) {
        this.activity = activity;
        this.index = index; 
    }



    public void onClick(View v) {
        PgntPrenatalCareAdd.callSetItemChecked(this.activity, this.index, false);
    }
}
