/*
 * Handles a click on the more-topics control of TreasurySearchTopicView. It reads the view's
 * listener at click time and calls onMoreTopic when one is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasurySearchTopicView;

public class MoreTopicClickListener implements View.OnClickListener {
    final TreasurySearchTopicView view;

    public MoreTopicClickListener(TreasurySearchTopicView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (TreasurySearchTopicView.getListener(view) != null) {
            TreasurySearchTopicView.getListener(view).onMoreTopic();
        }
    }
}
