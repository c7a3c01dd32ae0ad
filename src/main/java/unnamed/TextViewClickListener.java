/*
 * Click handler that toggles a PgntPrenatalCareTextView between its collapsed and expanded item
 * lists, giving the toggle listener the view's index only when the view expands.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.view.PgntPrenatalCareTextView;

public class TextViewClickListener implements View.OnClickListener {
    final PgntPrenatalCareTextView view;

    public TextViewClickListener(PgntPrenatalCareTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PgntPrenatalCareTextView.isExpanded(view)) {
            PgntPrenatalCareTextView.showCollapsedItems(view, true);
        } else {
            PgntPrenatalCareTextView.showExpandedItems(view, true);
            if (PgntPrenatalCareTextView.getToggleListener(view) != null) {
                PgntPrenatalCareTextView.getToggleListener(view).onToggle(PgntPrenatalCareTextView.getIndex(view));
            }
        }
        // The flag is flipped last, so the show calls above run against the state from before the
        // click.
        PgntPrenatalCareTextView.setExpanded(view, !PgntPrenatalCareTextView.isExpanded(view));
    }
}
