/*
 * Click handler that shows the main activity's overlay; HideOverlayClickListener is the
 * counterpart that hides it.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;

public class RefreshOverlayClickListener implements View.OnClickListener {
    final PgntMainActivity page;

    public RefreshOverlayClickListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onClick(View v) {
        PgntMainActivity.showOverlay(page);
    }
}
