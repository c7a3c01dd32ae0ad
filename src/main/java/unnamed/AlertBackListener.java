/*
 * Handles the back button on the AlertAndNotify title bar by closing that screen, and sets
 * RESULT_OK first only when the constructor flag is true.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.TitleBar;

public class AlertBackListener implements TitleBar.OnBackListener {

    final AlertAndNotify alertAndNotify;

    public AlertBackListener(AlertAndNotify alert, boolean result){
        this.alertAndNotify = alert;
        finishWithResult = result;
    }

    /**
     * Fixed at construction. When it is false, onBack finishes the screen without touching its
     * result.
     */
    private final boolean finishWithResult;
    @Override
    public void onBack(View v) {
        if(finishWithResult) {
            alertAndNotify.setResult(Activity.RESULT_OK);
        }
        alertAndNotify.finish();
    }
}
