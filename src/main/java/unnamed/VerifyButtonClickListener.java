/*
 * On click, reads the verify view's input text, trims surrounding whitespace and passes it to the
 * listener's onVerify when a listener is set; the string passed may be empty.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.Verify;

public class VerifyButtonClickListener implements View.OnClickListener {
    final Verify verify;

    public VerifyButtonClickListener(Verify verify) {
        this.verify = verify;
    }

    @Override
    public void onClick(View v) {
        String string = Verify.getInputEditText(this.verify).getText().toString().trim();
        if (Verify.getListener(this.verify) != null){
            Verify.getListener(this.verify).onVerify(string);
        }
    }
}
