/*
 * Applies a POI search reply to LocationActivity. It sets state 7 on a non-zero code, state 6 when
 * the reply or its list is empty, and state 5 plus appended items on success. A reply whose query
 * differs from the activity's current query changes nothing, so results from an older search never
 * reach the list.
 */
package unnamed;

import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.dw.btime.shopping.LocationActivity;

import java.util.List;

public class LocationPoiListener implements OnPoiSearchListener {
    final LocationActivity activity;

    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
    }

    public LocationPoiListener(LocationActivity activity2) {
        this.activity = activity2;
    }

    public void onPoiSearched(PoiResult result, int resultCode) {
        if (resultCode == 0) {
            if (result == null || result.getQuery() == null) {
                LocationActivity.setState(this.activity, 6);
                return;
            }
            if (result.getQuery().equals(LocationActivity.getPoiQuery(this.activity))) {
                LocationActivity.setPoiResult(this.activity, result);
                List l = LocationActivity.getPoiResult(this.activity).getPois();
                if (l == null || l.size() <= 0) {
                    LocationActivity.setState(this.activity, 6);
                    return;
                }
                // More pages exist while the last page index is greater than the current page
                // number. With 3 pages and page 1 loaded, 2 > 1, so more can load; at page 2 it
                // cannot.
                if (LocationActivity.getPoiResult(this.activity).getPageCount() - 1 > LocationActivity.getPageNum(this.activity)) {
                    LocationActivity.setCanLoadMore(this.activity, true);
                } else {
                    LocationActivity.setCanLoadMore(this.activity, false);
                }
                LocationActivity.setState(this.activity, 5);
                LocationActivity.addPoiItems(this.activity, l);
            }
        } else {
            LocationActivity.setState(this.activity, 7);
        }
    }
}
