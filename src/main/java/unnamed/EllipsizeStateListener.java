/*
 * Keeps the item's expand/collapse tip in step with whether the description text is currently cut
 * off by ellipsizing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ActiListItemView;
import com.dw.btime.shopping.view.EllipsizingTextView;

public class EllipsizeStateListener implements EllipsizingTextView.EllipsizeListener {
    final ActiListItemView view;

    public EllipsizeStateListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void ellipsizeStateChanged(boolean ellipsized) {
        // Truncated text always gets a visible see-all tip.
        if (ellipsized) {
            ActiListItemView.getSecretTipText(view).setText(R.string.str_see_all);
            ActiListItemView.getSecretTipText(view).setVisibility(View.VISIBLE);
        } else {
            // When the text fits, the tip stays visible only if it reads see less, the label
            // ExpandTextClickListener sets when it expands the text. Otherwise it is hidden
            // because nothing is cut off. The label match ignores case.
            if (!ActiListItemView.getSecretTipText(view).getText().toString()
                    .equalsIgnoreCase(view.getContext().getString(R.string.str_see_less))) {
                ActiListItemView.getSecretTipText(view).setVisibility(View.GONE);
            } else {
                ActiListItemView.getSecretTipText(view).setVisibility(View.VISIBLE);
            }
        }
    }
}
