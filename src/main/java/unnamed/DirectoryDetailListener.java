package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.mall.api.sale.SaleDirectoryDetailRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.HashMap;

/**
 * Caches one directory's coupon titles, coupons, items and tags, keyed by did.
 */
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
                // Empty titles keep any previously cached title for this did.
                if(!TextUtils.isEmpty(detailRes.getCouponTitle())){
                    if (MallMgr.n(this.mallMgr) == null) {
                        MallMgr.i(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.n(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.n(this.mallMgr).put(did, detailRes.getCouponTitle());
                }
                if(!TextUtils.isEmpty(detailRes.getCouponSubTitle())){
                    if (MallMgr.o(this.mallMgr) == null) {
                        MallMgr.j(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.o(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.o(this.mallMgr).put(did, detailRes.getCouponSubTitle());
                }
                // Unlike the titles, missing coupon data clears the cached entry for this did.
                if(detailRes.getCouponDatas() != null){
                    if (MallMgr.p(this.mallMgr) == null) {
                        MallMgr.k(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.p(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.p(this.mallMgr).put(did, detailRes.getCouponDatas());
                }else{
                    if(MallMgr.p(this.mallMgr) != null){
                        if(MallMgr.p(this.mallMgr).containsKey(did)){
                            MallMgr.p(this.mallMgr).remove(Long.valueOf(did));
                        }
                    }

                }

                // Missing items or tags leave the cached entries untouched.
                if(detailRes.getItems() != null){
                    if (MallMgr.l(this.mallMgr) == null) {
                        MallMgr.h(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.l(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.l(this.mallMgr).put(did, detailRes.getItems());
                }


                if(detailRes.getTags() != null){
                    if (MallMgr.q(this.mallMgr) == null) {
                        MallMgr.l(this.mallMgr, new HashMap<>());
                    }
                    MallMgr.q(this.mallMgr).remove(Long.valueOf(did));
                    MallMgr.q(this.mallMgr).put(did, detailRes.getTags());
                }
            }
        }
    }
}
