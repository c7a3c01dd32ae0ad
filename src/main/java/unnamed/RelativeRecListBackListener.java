package unnamed;

import android.view.View;

import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

/**
 * Back on the title bar finishes with RESULT_OK (finishWithResultOk) rather than a plain finish.
 */
public class RelativeRecListBackListener implements OnBackListener {

    RelativeRecListActivity activity;

    public RelativeRecListBackListener(final RelativeRecListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        RelativeRecListActivity.finishWithResultOk(this.activity);

    }

}
