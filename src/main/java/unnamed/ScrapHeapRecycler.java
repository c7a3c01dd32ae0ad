/*
 * RecyclerListener for the activity list that releases a row's images when the list moves the row
 * to the scrap heap. Both row view types get image slots 0 to 8 set to null and their drawing
 * cache destroyed. On API levels 14 and 15 the view is also passed to the activity's releaseView
 * and releaseViewGroup. Views of any other type are left unchanged.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.RecyclerListener;

import com.dw.btime.shopping.ActiListActivity;
import com.dw.btime.shopping.view.ActiListItemView;
import com.dw.btime.shopping.view.ActiLocalListItemView;

/**
 * Implementation of the listener fired when a row is moved to the reusable
 * scrap heap
 * This method takes care to release any drawings and bitmap handles
 *
 */
public class ScrapHeapRecycler implements RecyclerListener {

    final ActiListActivity activity;

    public ScrapHeapRecycler (ActiListActivity ala) {
        activity = ala;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        if(view instanceof ActiListItemView){

            // Passing null to setImage clears each of the nine slots.
            for (int i = 0; i < 9; i++) {
                ((ActiListItemView)view).setImage(null, i);
            }
            view.destroyDrawingCache();
            // Any API level other than 14 or 15 skips the release helpers.
            if(Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15){
                ActiListActivity.releaseView(activity, view);
                ActiListActivity.releaseViewGroup(activity, (ViewGroup) view);
            }

        } else if(view instanceof ActiLocalListItemView) {
            for (int i = 0; i < 9; i++) {
                ((ActiLocalListItemView)view).setImage(null, i);
            }
            view.destroyDrawingCache();
            if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
                ActiListActivity.releaseView(activity, view);
                ActiListActivity.releaseViewGroup(activity, (ViewGroup) view);
            }
        }
    }
}
