/*
 * Click handler that passes the item view's data id to the check listener's edit callback, doing
 * nothing when the view has no check listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareItemView;

public class ItemEditClickListener implements View.OnClickListener {
    final PgntPrenatalCareItemView view;

    public ItemEditClickListener(PgntPrenatalCareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PgntPrenatalCareItemView.getCheckListener(view) != null) {
            PgntPrenatalCareItemView.getCheckListener(view).onEdit(PgntPrenatalCareItemView.getDataId(view));
        }
    }
}
