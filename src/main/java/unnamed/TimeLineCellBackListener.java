/*
 * The title bar's back action on the cell screen only asks the activity to finish with its result;
 * nothing else runs on back.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class TimeLineCellBackListener implements OnBackListener {
    final TimeLineCellActivity activity;

    public TimeLineCellBackListener(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        TimeLineCellActivity.callFinishWithResult(this.activity);
    }
}
