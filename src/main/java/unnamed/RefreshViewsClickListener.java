/*
 * Click handler that asks the create page to refresh its views.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

public class RefreshViewsClickListener implements View.OnClickListener {
    final PgntBabyCreate page;

    public RefreshViewsClickListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onClick(View view) {
        PgntBabyCreate.accessRefreshViews(page);
    }
}
