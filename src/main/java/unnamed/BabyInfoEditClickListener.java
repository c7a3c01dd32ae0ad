/*
 * Forwards a click on the baby info view to the create page, which opens its info editor.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntBabyCreate;

public class BabyInfoEditClickListener implements View.OnClickListener {
    final PgntBabyCreate page;

    public BabyInfoEditClickListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onClick(View view) {
        PgntBabyCreate.accessOpenBabyInfoEdit(page);
    }
}
