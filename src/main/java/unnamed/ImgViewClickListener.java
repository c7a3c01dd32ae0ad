/*
 * Click handler that toggles a PgntPrenatalCareImgView between expanded and collapsed, giving its
 * toggle listener the view's index only when the view expands.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareImgView;

public class ImgViewClickListener implements View.OnClickListener {
    final PgntPrenatalCareImgView view;

    public ImgViewClickListener(PgntPrenatalCareImgView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PgntPrenatalCareImgView.isExpanded(view)) {
            PgntPrenatalCareImgView.updateExpanded(view, false, true);
        } else {
            PgntPrenatalCareImgView.updateExpanded(view, true, true);
            if (PgntPrenatalCareImgView.getToggleListener(view) != null) {
                PgntPrenatalCareImgView.getToggleListener(view).onToggle(PgntPrenatalCareImgView.getIndex(view));
            }
        }
        // The stored flag is flipped after updateExpanded has run, so the branch above always sees
        // the state from before the click.
        PgntPrenatalCareImgView.setExpanded(view, !PgntPrenatalCareImgView.isExpanded(view));
    }
}
