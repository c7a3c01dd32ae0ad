/*
 * Caches sale items and sale recommendations by an int key in two manager maps on code 0. With
 * replace true, both maps get the response's items and recommends under saleKey, in place of
 * earlier entries. With replace false, only the recommends are appended to the cached list, and
 * the item map stays as it is. The bundle always gets count 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.sale.SaleItemsListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaleItemsByIntListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    private final boolean replace;
    /**
     * Boxed to an Integer when used as a map key, so it matches only entries stored under Integer
     * keys, never Long keys with the same number.
     */
    private final int saleKey;

    public SaleItemsByIntListener(MallMgr mgr, boolean mReplace, int key) {
        mallMgr = mgr;
        replace = mReplace;
        saleKey = key;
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
                    if (MallMgr.getSaleItemMapByKey(mallMgr) == null) {
                        MallMgr.setSaleItemMapByKey(mallMgr, new HashMap());
                    }
                    // The remove and the put each create the map first when it is null. Each map
                    // is checked separately, so one can exist while the other does not.
                    MallMgr.getSaleItemMapByKey(mallMgr).remove(saleKey);
                    // Null items or recommends are still stored, so saleKey can map to null in
                    // either map.
                    MallMgr.getSaleItemMapByKey(mallMgr).put(saleKey, res.getItems());
                    if (MallMgr.getSaleRecommendMapByKey(mallMgr) == null) {
                        MallMgr.setSaleRecommendMapByKey(mallMgr, new HashMap());
                    }
                    MallMgr.getSaleRecommendMapByKey(mallMgr).remove(saleKey);
                    MallMgr.getSaleRecommendMapByKey(mallMgr).put(saleKey, res.getRecommends());
                } else {
                    // In append mode a null recommends list is skipped, and new items are never
                    // added to the item map.
                    if (res.getRecommends() != null) {
                        if (MallMgr.getSaleRecommendMapByKey(mallMgr) == null) {
                            MallMgr.setSaleRecommendMapByKey(mallMgr, new HashMap());
                        }
                        List items = (List) MallMgr.getSaleRecommendMapByKey(mallMgr).get(saleKey);
                        if (items == null) {
                            items = new ArrayList();
                        }
                        // Example: 20 cached recommends plus 20 received leave 40 under saleKey. A
                        // missing entry starts from an empty list.
                        items.addAll(res.getRecommends());
                        MallMgr.getSaleRecommendMapByKey(mallMgr).remove(saleKey);
                        MallMgr.getSaleRecommendMapByKey(mallMgr).put(saleKey, items);
                    }
                }
            }
        }
        argv.putInt("count", 20);
    }
}
