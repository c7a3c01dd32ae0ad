/*
 * Sends the title bar's back action to AddBabyMult.exitActivity for the activity supplied at
 * construction; the view argument is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddBabyMult;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class AddBabyBackListener implements TitleBar.OnBackListener {
    final AddBabyMult activity;

    public AddBabyBackListener(final AddBabyMult a) {
        activity = a;
    }

    public void onBack(final View v) {
        AddBabyMult.exitActivity(activity);
    }
}
