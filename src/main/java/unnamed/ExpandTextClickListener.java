/*
 * Click handler that toggles the description between fully expanded and five lines, using the
 * tip's current label as the only state.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ActiListItemView;

public class ExpandTextClickListener implements View.OnClickListener {
    final ActiListItemView view;

    public ExpandTextClickListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // Expanding lifts the line limit. If EllipsizeStateListener is then told the text is not
        // ellipsized, it keeps the tip visible because the label now reads see less. Any other
        // label collapses the text back to 5 lines.
        if (ActiListItemView.getSecretTipText(view).getText().toString()
                .equalsIgnoreCase(view.getContext().getString(R.string.str_see_all))) {
            ActiListItemView.getSecretTipText(view).setText(R.string.str_see_less);
            ActiListItemView.getDesText(view).setMaxLines(Integer.MAX_VALUE);
        } else {
            ActiListItemView.getSecretTipText(view).setText(R.string.str_see_all);
            ActiListItemView.getDesText(view).setMaxLines(5);
        }
    }
}
