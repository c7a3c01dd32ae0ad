/*
 * Title bar cancel handler that closes the create page directly with finish, setting no result
 * first.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

public class CancelClickListener implements TitleBar.OnCancelListener {
    final PgntBabyCreate page;

    public CancelClickListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onCancel(View v) {
        page.finish();
    }
}
