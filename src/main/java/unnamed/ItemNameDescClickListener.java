/*
 * Click handler of the prenatal care add screen. It holds only the activity and hands every tap to
 * PgntPrenatalCareAdd.callOpenDescUrl.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class ItemNameDescClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    public ItemNameDescClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	// Opens the description URL.
    	PgntPrenatalCareAdd.callOpenDescUrl(this.activity);
    }
}
