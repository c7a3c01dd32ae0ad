/*
 * Click handler that hides the main activity's overlay; RefreshOverlayClickListener is the
 * counterpart that shows it.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;

public class HideOverlayClickListener implements View.OnClickListener {
    final PgntMainActivity page;

    public HideOverlayClickListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onClick(View v) {
        PgntMainActivity.hideOverlay(page);
    }
}
