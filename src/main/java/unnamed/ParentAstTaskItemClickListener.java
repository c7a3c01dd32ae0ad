/*
 * Click handler on a task row that sends the row's stored position to its detail listener, if one
 * is set. ParentAstTaskAdapter sets both the position and the activity as listener on every bind.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.parentassist.view.ParentAstTaskItemView;

public class ParentAstTaskItemClickListener implements View.OnClickListener {
    final ParentAstTaskItemView view;

    public ParentAstTaskItemClickListener(ParentAstTaskItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ParentAstTaskItemView.getListener(view) != null) {
            ParentAstTaskItemView.getListener(view).onDetail(ParentAstTaskItemView.getPosition(view));
        }
    }
}
