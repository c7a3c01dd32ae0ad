/*
 * Click handler for a completed-task row that reports the row's stored position to the view's
 * listener, doing nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.parentassist.view.ParentAstCompleteListItemView;

public class ParentAstCompleteClickListener implements View.OnClickListener {
    final ParentAstCompleteListItemView view;

    public ParentAstCompleteClickListener(ParentAstCompleteListItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ParentAstCompleteListItemView.getListener(view) != null) {
            ParentAstCompleteListItemView.getListener(view).
                    onDetail(ParentAstCompleteListItemView.getPosition(view));
        }
    }
}
