/*
 * Stores the sale home response both on disk and in memory. onResponse uses the two DAOs to
 * replace the stored sale items and recommends for the fixed did -10001, deleting the old rows
 * before inserting the new list. afterResponse puts the same lists under -10001 in MallMgr's sale
 * item and recommend maps, creating each map the first time it is needed. It also updates search
 * support and the default search key. Each part is written only when present, so a missing part
 * keeps its earlier value.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.mall.api.sale.SaleHomeRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.dao.MallRecommItemDao;
import com.dw.btime.shopping.engine.dao.MallSaleItemDao;

import java.util.HashMap;

public class SaleHomeListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    public SaleHomeListener(MallMgr mallMgr) {
        this.mallMgr = mallMgr;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {
        if(reqSubId == 0){
            SaleHomeRes homeRes = (SaleHomeRes)data;
            if(homeRes != null){
                if(homeRes.getItems() != null){
                    // Deleting by did first means the table holds only this response's items for
                    // -10001, not a mix with earlier ones.
                    MallSaleItemDao.Instance().deleteByDid(-10001L);
                    MallSaleItemDao.Instance().insertSaleItems(-10001L, homeRes.getItems());
                }
                if(homeRes.getRecommends() != null){

                    MallRecommItemDao.Instance().deleteByDid(-10001L);
                    MallRecommItemDao.Instance().insertRecommItems(-10001L,
                            homeRes.getRecommends());
                }
            }
        }
    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        if(reqSubId == 0){
            SaleHomeRes homeRes = (SaleHomeRes)data;
            if(homeRes != null){
                if(homeRes.getItems() != null) {
                    if (MallMgr.getSaleItemMap(this.mallMgr) == null) {
                        MallMgr.setSaleItemMap(this.mallMgr, new HashMap<>());
                    }

                    MallMgr.getSaleItemMap(this.mallMgr).remove(Long.valueOf(-10001L));
                    MallMgr.getSaleItemMap(this.mallMgr).put(-10001L, homeRes.getItems());
                }
                if(homeRes.getRecommends() != null){
                    if (MallMgr.getRecommendMap(this.mallMgr) == null) {
                        MallMgr.setRecommendMap(this.mallMgr, new HashMap<>());
                    }

                    MallMgr.getRecommendMap(this.mallMgr).remove(Long.valueOf(-10001L));
                    MallMgr.getRecommendMap(this.mallMgr).put(-10001L, homeRes.getRecommends());
                }
                // The Boolean is unboxed only after the null check; a missing flag leaves the
                // stored search support as it was.
                if(homeRes.getSearchSupport() != null){

                    MallMgr.setSearchSupport(this.mallMgr, homeRes.getSearchSupport().booleanValue());
                }
                if (!TextUtils.isEmpty(homeRes.getDefaultSearchKey())) {
                    MallMgr.setDefaultSearchKey(this.mallMgr, homeRes.getDefaultSearchKey());
                }
            }
        }
    }
}
