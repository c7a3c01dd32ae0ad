/*
 * Title-bar back handler that delegates closing to NoDisturbActivity's static close helper,
 * passing the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.NoDisturbActivity;
import com.dw.btime.shopping.TitleBar;

public class NoDisturbBackListener implements TitleBar.OnBackListener {
    final NoDisturbActivity activity;

    public NoDisturbBackListener(NoDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        NoDisturbActivity.close(activity);
    }
}
