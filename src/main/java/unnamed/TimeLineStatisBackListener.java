/*
 * The back action on the statistics screen only asks the activity to finish with its result;
 * nothing else runs.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class TimeLineStatisBackListener implements OnBackListener {
    final TimeLineStatisActivity activity;

    public TimeLineStatisBackListener(TimeLineStatisActivity activity) {
        this.activity = activity;
    }

    public void onBack(View view) {
        TimeLineStatisActivity.finishWithResult(this.activity);
    }
}
