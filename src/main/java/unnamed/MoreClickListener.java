/*
 * Title bar "more" handler on the create page; it asks the page to show its relation choice
 * dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

public class MoreClickListener implements TitleBar.OnMoreListener {
    final PgntBabyCreate page;

    public MoreClickListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onMore(View v) {
        PgntBabyCreate.accessShowRelationDialog(page);
    }
}
