/*
 * Receives point-of-interest search pages from the AMap service for a location view. It stores a
 * matching result on the view, sets mLocateState, flags whether more pages exist and hands the
 * items to addPoiItems. Detail lookups are ignored.
 */
package unnamed;

import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dw.btime.shopping.view.LocationBaseView;

import java.util.List;

public class PoiSearchListener
    implements PoiSearch.OnPoiSearchListener
{

    final LocationBaseView locationView;

    public PoiSearchListener(LocationBaseView locationbaseview)
    {
        super();
        locationView = locationbaseview;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiitemdetail, int i)
    {
    }

    @Override
    public void onPoiSearched(PoiResult poiresult, int i)
    {
        // Status 0 is success; any other code sets state 7 and keeps the previous result on the
        // view.
        if (i == 0)
        {
            if (poiresult != null && poiresult.getQuery() != null)
            {
                // Results of an outdated query are ignored
                if (poiresult.getQuery().equals(locationView.mQuery))
                {
                    locationView.mPoiResult = poiresult;
                    List pois = locationView.mPoiResult.getPois();
                    if (pois != null && pois.size() > 0)
                    {
                        // mCurrentPage is compared with the last page index: with 3 pages, page 1
                        // leaves more to load, page 2 does not.
                        if (locationView.mPoiResult.getPageCount() - 1 > locationView.mCurrentPage)
                            locationView.mHaveMorePoi = true;
                        else
                            locationView.mHaveMorePoi = false;
                        locationView.mLocateState = 5;
                        LocationBaseView.addPoiItems(locationView, pois);
                        return;
                    } else
                    {
                        locationView.mLocateState = 6;
                        return;
                    }
                }
            } else
            {
                locationView.mLocateState = 6;
                return;
            }
        } else
        {
            locationView.mLocateState = 7;
            return;
        }
    }
}
