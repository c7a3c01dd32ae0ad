/*
 * Forwards item clicks from an adapter view to TreasuryBaseActivity.openTagList, passing on every
 * callback argument unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.treasury.TreasuryBaseActivity;

public class BaseItemClickListener implements AdapterView.OnItemClickListener {
    final TreasuryBaseActivity activity;

    public BaseItemClickListener(final TreasuryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        TreasuryBaseActivity.openTagList(this.activity, parent, view, position, id);
    }
}
