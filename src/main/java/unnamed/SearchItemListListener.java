/*
 * Keeps the search result list in MallMgr. When offset is above 0, the new page is appended to the
 * stored items, or becomes the stored items if there are none. At offset 0 it replaces them. A
 * null list never changes what is stored, and ext always gets a count of 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.sale.SaleSearchItemListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class SearchItemListListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    private final int offset;
    public SearchItemListListener(MallMgr mallMgr, int offset) {
        this.mallMgr = mallMgr;

        this.offset = offset;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        if(reqSubId == 0){
            SaleSearchItemListRes itemListRes = (SaleSearchItemListRes)data;
            if(itemListRes != null){
                // Example: offset 0 with 20 results stores those 20; a later call with offset 20
                // and 20 more results leaves 40.
                if(offset > 0){
                    if(itemListRes.getList() != null){
                        if (MallMgr.getSearchItems(this.mallMgr) != null) {

                            MallMgr.getSearchItems(this.mallMgr).addAll(itemListRes.getList());
                        }else{
                            MallMgr.setSearchItems(this.mallMgr, itemListRes.getList());
                        }
                    }
                }else{
                    if(itemListRes.getList() != null){
                        MallMgr.setSearchItems(this.mallMgr, itemListRes.getList());
                    }
                }
            }
        }
        ext.putInt("count", 20);
    }
}
