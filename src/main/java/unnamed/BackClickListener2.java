/*
 * Title bar back handler for the create page. The page finishes through its result path, unlike
 * CancelClickListener, which calls finish directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

public class BackClickListener2 implements TitleBar.OnBackListener {
    final PgntBabyCreate page;

    public BackClickListener2(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onBack(View v) {
        PgntBabyCreate.accessFinishWithResult(page);
    }
}
