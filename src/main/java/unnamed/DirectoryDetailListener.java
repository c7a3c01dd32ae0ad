/*
 * Caches one directory's detail response in MallMgr, keyed by the did given at construction. On
 * reqSubId 0 with non-null data, each part of the SaleDirectoryDetailRes goes into its own map:
 * coupon title, coupon subtitle, coupon data, sale items and tags. Each map is created as a
 * HashMap the first time it is needed, and a new value replaces the earlier entry for the same
 * did. A part that is empty or null leaves the old entry in place, except coupon data, whose entry
 * is removed when the response has none.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.mall.api.sale.SaleDirectoryDetailRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.HashMap;

public class DirectoryDetailListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    private final long did;
    public DirectoryDetailListener(MallMgr mallMgr, long did) {
        this.mallMgr = mallMgr;

        this.did = did;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        if(reqSubId == 0){
            SaleDirectoryDetailRes detailRes = (SaleDirectoryDetailRes)data;
            if(detailRes != null){
                // TextUtils.isEmpty treats null and an empty string alike, so a missing title
                // keeps any title cached from an earlier response for this did.
                if(!TextUtils.isEmpty(detailRes.getCouponTitle())){
                    if (MallMgr.getCouponTitleMap(this.mallMgr) == null) {
                        MallMgr.setCouponTitleMap(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.getCouponTitleMap(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.getCouponTitleMap(this.mallMgr).put(did, detailRes.getCouponTitle());
                }
                if(!TextUtils.isEmpty(detailRes.getCouponSubTitle())){
                    if (MallMgr.getCouponSubTitleMap(this.mallMgr) == null) {
                        MallMgr.setCouponSubTitleMap(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.getCouponSubTitleMap(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.getCouponSubTitleMap(this.mallMgr).put(did, detailRes.getCouponSubTitle());
                }
                if(detailRes.getCouponDatas() != null){
                    if (MallMgr.getCouponDataMap(this.mallMgr) == null) {
                        MallMgr.setCouponDataMap(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.getCouponDataMap(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.getCouponDataMap(this.mallMgr).put(did, detailRes.getCouponDatas());
                }else{
                    if(MallMgr.getCouponDataMap(this.mallMgr) != null){
                        if(MallMgr.getCouponDataMap(this.mallMgr).containsKey(did)){
                            MallMgr.getCouponDataMap(this.mallMgr).remove(Long.valueOf(did));
                        }
                    }

                }

                // Items and tags follow the title rule: a null list leaves the earlier entry for
                // this did in place.
                if(detailRes.getItems() != null){
                    if (MallMgr.getSaleItemMap(this.mallMgr) == null) {
                        MallMgr.setSaleItemMap(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.getSaleItemMap(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.getSaleItemMap(this.mallMgr).put(did, detailRes.getItems());
                }


                if(detailRes.getTags() != null){
                    if (MallMgr.getSaleSetMap(this.mallMgr) == null) {
                        MallMgr.setSaleSetMap(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.getSaleSetMap(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.getSaleSetMap(this.mallMgr).put(did, detailRes.getTags());
                }
            }
        }
    }
}
