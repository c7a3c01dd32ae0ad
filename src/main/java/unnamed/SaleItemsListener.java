/*
 * Caches sale items and sale recommendations by a long saleId on code 0, in maps kept apart from
 * the int-keyed ones. With replace true, the response's items and recommends are stored under
 * saleId in place of earlier entries. With replace false, only the recommends are appended, and
 * the item map is left unchanged. The bundle always gets count 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.sale.SaleItemsListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaleItemsListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    private final boolean replace;
    /**
     * Boxed to a Long when used as a map key in both sale maps.
     */
    private final long saleId;

    public SaleItemsListener(MallMgr mgr, boolean mReplace, long id) {
        mallMgr = mgr;
        replace = mReplace;
        saleId = id;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            SaleItemsListRes res = (SaleItemsListRes) data;
            if (res != null) {
                if (replace) {
                    if (MallMgr.getSaleItemMap(mallMgr) == null) {
                        MallMgr.setSaleItemMap(mallMgr, new HashMap());
                    }
                    MallMgr.getSaleItemMap(mallMgr).remove(saleId);
                    // Stored even if the list is null, so saleId can map to null. The same holds
                    // for the recommends below.
                    MallMgr.getSaleItemMap(mallMgr).put(saleId, res.getItems());
                    if (MallMgr.getSaleRecommendMap(mallMgr) == null) {
                        MallMgr.setSaleRecommendMap(mallMgr, new HashMap());
                    }
                    MallMgr.getSaleRecommendMap(mallMgr).remove(saleId);
                    MallMgr.getSaleRecommendMap(mallMgr).put(saleId, res.getRecommends());
                } else {
                    // Appending touches only the recommend map, so items from a later response
                    // never reach the sale item map.
                    if (res.getRecommends() != null) {
                        if (MallMgr.getSaleRecommendMap(mallMgr) == null) {
                            MallMgr.setSaleRecommendMap(mallMgr, new HashMap());
                        }
                        List items = (List) MallMgr.getSaleRecommendMap(mallMgr).get(saleId);
                        if (items == null) {
                            items = new ArrayList();
                        }
                        // Example: 20 cached recommends and 20 new ones leave 40 under saleId. A
                        // missing entry starts from an empty list.
                        items.addAll(res.getRecommends());
                        MallMgr.getSaleRecommendMap(mallMgr).remove(saleId);
                        MallMgr.getSaleRecommendMap(mallMgr).put(saleId, items);
                    }
                }
            }
        }
        argv.putInt("count", 20);
    }
}
