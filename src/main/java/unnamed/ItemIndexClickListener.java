/*
 * Click handler bound to one index. A tap asks the activity to confirm the action on that index,
 * passing false where ConfirmClickListener passes true.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ItemIndexClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    private final int index;


    public ItemIndexClickListener(PgntPrenatalCareAdd activity, int index) {
        this.activity = activity;
        this.index = index; 
    }



    public void onClick(View v) {
    	PgntPrenatalCareAdd.callConfirmItemAction(this.activity, this.index, false);
    }
}
