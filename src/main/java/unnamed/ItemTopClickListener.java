/*
 * Click handler that passes the item view's data id to the check listener's top-click callback,
 * doing nothing when the view has no check listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareItemView;

public class ItemTopClickListener implements View.OnClickListener {
    final PgntPrenatalCareItemView view;

    public ItemTopClickListener(PgntPrenatalCareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PgntPrenatalCareItemView.getCheckListener(view) != null) {
            PgntPrenatalCareItemView.getCheckListener(view).onTopClick(PgntPrenatalCareItemView.getDataId(view));
        }
    }
}
