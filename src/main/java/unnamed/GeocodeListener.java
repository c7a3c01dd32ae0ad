/*
 * Receives reverse-geocoding results from the AMap search service for a location view and reports
 * each back through getLocationAddressDone with the status code and either a city name or null. On
 * success it also stores a full city string on the view. Failures are logged by code. Once the
 * view's mDestory flag is set, results are dropped with no call at all.
 */
package unnamed;

import android.util.Log;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dw.btime.shopping.view.LocationBaseView;

public class GeocodeListener
    implements GeocodeSearch.OnGeocodeSearchListener
{

    final LocationBaseView locationView;

    public GeocodeListener(LocationBaseView locationbaseview)
    {
        super();
        locationView = locationbaseview;
    }

    /**
     * Forward geocoding results are ignored; only reverse lookups are handled.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocoderesult, int i)
    {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocoderesult, int i)
    {
        if (!locationView.mDestory)
        {
            if (i == 0)
            {
                // Status 0 counts as success only when a formatted address exists; the city read
                // below is passed on as it is.
                if (regeocoderesult != null && regeocoderesult.getRegeocodeAddress() != null && regeocoderesult.getRegeocodeAddress().getFormatAddress() != null)
                {
                    String s = regeocoderesult.getRegeocodeAddress().getCity();
                    // Province and city are joined with no separator, e.g. province "Guangdong"
                    // and city "Guangzhou" give "GuangdongGuangzhou"; without a province only the
                    // city is stored.
                    if (regeocoderesult.getRegeocodeAddress().getProvince() != null)
                        locationView.mCityFull = (new StringBuilder(String.valueOf(regeocoderesult.getRegeocodeAddress().getProvince()))).append(s).toString();
                    else
                        locationView.mCityFull = s;
                    locationView.getLocationAddressDone(i, s);
                } else
                {
                    locationView.getLocationAddressDone(i, null);
                }
            } else
            if (i == 27)
            {
                Log.e("LocationBaseView", "error network");
                locationView.getLocationAddressDone(i, null);
            } else
            if (i == 32)
            {
                Log.e("LocationBaseView", "error key");
                locationView.getLocationAddressDone(i, null);
            } else
            {
                Log.e("LocationBaseView", (new StringBuilder("error code:")).append(i).toString());
                locationView.getLocationAddressDone(i, null);
                return;
            }
        }
    }
}
