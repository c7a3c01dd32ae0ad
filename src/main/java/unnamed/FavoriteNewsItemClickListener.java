/*
 * Forwards list item clicks to FavoriteNewsActivity.onListItemClick, passing parent, view,
 * position and id through unchanged, so all click handling lives in the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.FavoriteNewsActivity;

public class FavoriteNewsItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteNewsActivity activity;

    public FavoriteNewsItemClickListener(FavoriteNewsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onListItemClick(parent, view, position, id);
    }
}
