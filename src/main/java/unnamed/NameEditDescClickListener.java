/*
 * Click listener whose every tap calls PgntPrenatalCareAdd.callOpenDescUrl with the screen given
 * at construction; the tapped view is ignored and nothing else is kept.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class NameEditDescClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;


    public NameEditDescClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	// Same action as ItemNameDescClickListener.
    	PgntPrenatalCareAdd.callOpenDescUrl(this.activity);
    }
}
