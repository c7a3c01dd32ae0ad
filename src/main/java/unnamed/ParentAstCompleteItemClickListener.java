/*
 * Turns a tapped row into an index in the completed-task list's data and passes it to the screen's
 * onDetail, which decides what that index opens.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.parentassist.ParentAstCompleteListActivity;

/**
 * Row taps on the completed-task list open the task's linked content, as its detail link does.
 * Header rows are taken off the position; the footer and tasks without content do nothing.
 */
public class ParentAstCompleteItemClickListener implements AdapterView.OnItemClickListener {
    final ParentAstCompleteListActivity activity;

    public ParentAstCompleteItemClickListener(ParentAstCompleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views first. With one header, a tap at position 3 becomes
        // task index 2, and a tap on the header itself gives -1, which the check below drops.
        int pos = position - ((ListView) parent).getHeaderViewsCount();
        if (pos >= 0) {
            activity.onDetail(pos);
        }
    }
}
