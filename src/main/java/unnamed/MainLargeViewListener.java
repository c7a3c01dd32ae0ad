/*
 * Listener for the main activity's large photo view. Only a click does anything: it hides the
 * activity's overlay, whether single or double. Layout, load progress, load, photo changes and
 * scroll starts are ignored.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.view.LargeView;

public class MainLargeViewListener implements LargeView.Listener {
    final PgntMainActivity page;

    public MainLargeViewListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onLayoutComplete(boolean valid) {
    }

    @Override
    public void onProgress(String key, int loaded, int total) {
    }

    @Override
    public void onLoad(String key) {
    }

    @Override
    public void onClick(int pos, boolean isDualClick) {
        PgntMainActivity.hideOverlay(page);
    }

    @Override
    public void onPhotoChanged(int position) {
    }

    @Override
    public void startScroll() {

    }
}
