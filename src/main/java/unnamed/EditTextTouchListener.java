/*
 * Touch handler that makes the cursor of one EditText visible once that field is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class EditTextTouchListener implements View.OnTouchListener {
    final PgntPrenatalCareAdd activity;

    private final EditText editText;


    public EditTextTouchListener(PgntPrenatalCareAdd activity, EditText editText) {
        this.activity = activity;
        this.editText = editText; 
    }



    public boolean onTouch(View v, MotionEvent event) {
    	if (v.equals(this.editText)) {
    		this.editText.setCursorVisible(true);
        }
        // Returning false leaves the event unconsumed, so the field still receives normal focus
        // and cursor placement.
        return false;
    }
}
