package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.FirstTimeInput;

/**
 * Passes clicks in the history list to the activity, with the position shifted past the list's
 * header views.
 */
public class InputItemClickListener implements AdapterView.OnItemClickListener {
    final FirstTimeInput activity;

    public InputItemClickListener(FirstTimeInput firstTimeInput) {
        this.activity = firstTimeInput;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Example: with one header view, a click at position 3 is passed as index 2, and a click
        // on the header itself gives -1.
        FirstTimeInput.performHistoryItemClick(this.activity, (ListView) adapterView, view, position - FirstTimeInput.getHistoryList(this.activity).getHeaderViewsCount(), id);
    }
}
