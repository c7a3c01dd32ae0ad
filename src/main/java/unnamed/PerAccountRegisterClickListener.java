/*
 * Opens RegisterNew for a result with request code 27, marking the intent with not_from_login set
 * to true; the outcome returns to the account screen's result handling.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.PerAccountInfo;
import com.dw.btime.shopping.RegisterNew;

public class PerAccountRegisterClickListener implements View.OnClickListener {
    final PerAccountInfo info;

    public PerAccountRegisterClickListener(PerAccountInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(info, RegisterNew.class);
        intent.putExtra("not_from_login", true);
        info.startActivityForResult(intent, 27);
    }
}
