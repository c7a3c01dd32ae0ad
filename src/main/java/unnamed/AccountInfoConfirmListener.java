/*
 * Closes the AccountInfo screen when the title bar's confirm action is pressed, saving nothing
 * here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnConfirmListener;

public class AccountInfoConfirmListener implements TitleBar.OnConfirmListener {
    final AccountInfo info;

    public AccountInfoConfirmListener(AccountInfo info) {
        this.info = info;
    }

    @Override
    public void onConfirm(View v) {
        info.finish();
    }
}
