/*
 * Title-bar add handler for FirstTimeActivity; it opens the add-recorder with category index -1
 * and a null name, rather than a category picked from a slot.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnAddListener;

public class FirstTimeAddListener implements TitleBar.OnAddListener {
    final FirstTimeActivity activity;

    public FirstTimeAddListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onAdd(View v) {
        FirstTimeActivity.openAddRecorder(activity, -1, null);
    }
}
