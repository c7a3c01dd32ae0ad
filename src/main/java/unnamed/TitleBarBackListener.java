package unnamed;

import android.view.View;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.TitleBar;

/**
 * Implementation of the listener fired when the back button at the top of the screen
 * is clicked
 *
 */
public class TitleBarBackListener implements TitleBar.OnBackListener {

    final AccountInfo accountInfo;

    /**
     * Assigns a reference to the outer object
     *
     * @param ai reference to the outer object
     */
    public TitleBarBackListener (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onBack(View view) {
        // Back in the title bar closes the account screen without any further checks.
        accountInfo.finish();
    }
}
