/*
 * Click handler holding one string fixed at construction. A tap passes that string to the
 * activity's callOpenUrl.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class TextClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    private final String text;


    public TextClickListener(PgntPrenatalCareAdd activity, String text) {
        this.activity = activity;
        this.text = text; 
    }



    public void onClick(View v) {
    	PgntPrenatalCareAdd.callOpenUrl(this.activity, this.text);
    }
}
