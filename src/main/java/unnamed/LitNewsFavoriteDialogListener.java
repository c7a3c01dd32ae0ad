/*
 * Handles the news menu dialog. Only the first entry (index 0) opens the favourite-news screen,
 * titled with the news activity title from resources; the other entries do nothing.
 */
package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.FavoriteNewsActivity;
import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

public class LitNewsFavoriteDialogListener implements BTDialog.OnDlgListItemClickListener {
    final LitNewsActivity activity;

    public LitNewsFavoriteDialogListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListItemClick(int which) {
        if (which == 0) {
            Intent it = new Intent(activity, FavoriteNewsActivity.class);
            it.putExtra("title", activity.getResources().getString(R.string.str_news_activity_title));
            activity.startActivity(it);
        }
    }
}
