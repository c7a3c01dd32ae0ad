/*
 * Click handler bound to one list position. A tap asks the activity to confirm the action on that
 * position, passing true as the flag.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ConfirmClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    private final int position;


    public ConfirmClickListener(PgntPrenatalCareAdd activity, int position) {
        this.activity = activity;
        this.position = position; 
    }



    public void onClick(View v) {
        // ItemIndexClickListener makes the same call with false.
        PgntPrenatalCareAdd.callConfirmItemAction(this.activity, this.position, true);
    }
}
