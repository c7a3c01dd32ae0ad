/*
 * Handles a click on topic slot 3 of TreasurySearchTopicView. When the view has a listener, it
 * calls onTopicClick with slot 3 and the view's position, read at click time.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasurySearchTopicView;

public class SearchTopic3ClickListener implements View.OnClickListener {
    final TreasurySearchTopicView view;

    public SearchTopic3ClickListener(TreasurySearchTopicView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (TreasurySearchTopicView.getListener(view) != null) {
            TreasurySearchTopicView.getListener(view).onTopicClick(
                    3, TreasurySearchTopicView.getPosition(view)
            );
        }
    }
}
