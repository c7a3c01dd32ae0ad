/*
 * Title-bar search handler for FavoriteNewsActivity that opens FavoNewsSearchListActivity with a
 * plain explicit intent carrying no extras, started from the held activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.FavoNewsSearchListActivity;
import com.dw.btime.shopping.FavoriteNewsActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnSearchListener;

public class FavoriteNewsSearchListener implements TitleBar.OnSearchListener {
    final FavoriteNewsActivity activity;

    public FavoriteNewsSearchListener(FavoriteNewsActivity activity) {
        this.activity = activity;
    }

    public void onSearch(View v) {
        Intent intent = new Intent(activity, FavoNewsSearchListActivity.class);
        activity.startActivity(intent);
    }
}
