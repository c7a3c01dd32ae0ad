/*
 * Applies the result of an item-data load to the detail activity. Replies whose item_id differs
 * from the current item are dropped. Otherwise it binds cached item data and the photo list, sets
 * up the header and bars according to where the screen was opened from, copies settings from the
 * first page set, and starts a pager when there are several sets.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.img.ImgPageSet;
import com.bravero.webser.mall.api.MallItemData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailDataMessageListener implements BTMessageLooper.OnMessageListener {
    final MallItemDetailActivity activity;

    public ItemDetailDataMessageListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onMessage(Message message) {
        Bundle bundle;
        boolean succeeded = true;
        bundle = message.getData();
        // The load state goes to 0 before the id check, so a reply for another item still resets
        // it.
        MallItemDetailActivity.callSetLoadState(activity, 0);
        // A missing item_id reads as 0, which matches only when the activity's item id is also 0.
        long itemId = bundle.getLong("item_id", 0L);
        if (MallItemDetailActivity.getNumIid(activity) == itemId) {
            succeeded = MallItemDetailActivity.isMessageOK(message);
            if (!succeeded && !MallItemDetailActivity.isPaused(activity)) {
                CommonUI.showError(activity, message.arg1);
            }
            // Item data is read back from the mall manager, not from the message, so it is bound
            // even after a failed request; succeeded only tells callBindPhotoList how the request
            // ended.
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            MallItemData mallItemData = mallMgr.getMallItemData(MallItemDetailActivity.getNumIid(activity));
            MallItemDetailActivity.callBindItemData(activity, mallItemData);
            MallItemDetailActivity.callBindPhotoList(activity, succeeded);
            // The order case is tested first, so it wins when both flags are set. There, the buy
            // bar shows only if buying again is allowed, otherwise the header is hidden. From the
            // card alone, the header and buy bar show and submit hides. Opened from neither, the
            // page sets are reloaded from the mall manager.
            if (MallItemDetailActivity.isFromMallCard(activity) || MallItemDetailActivity.isFromMallOrder(activity)) {
                if (!MallItemDetailActivity.isFromMallOrder(activity)) {
                    if (MallItemDetailActivity.isFromMallCard(activity)) {
                        MallItemDetailActivity.callSetHeaderVisible(activity, true);
                        MallItemDetailActivity.callSetBuyBarVisible(activity, true);
                        MallItemDetailActivity.callSetSubmitVisible(activity, false);
                        MallItemDetailActivity.callUpdateSaleState(activity, mallItemData);
                    }
                } else if (MallItemDetailActivity.isAllowBuyAgain(activity)) {
                    MallItemDetailActivity.callSetHeaderVisible(activity, true);
                    MallItemDetailActivity.callSetBuyBarVisible(activity, true);
                    MallItemDetailActivity.callSetSubmitVisible(activity, false);
                    MallItemDetailActivity.callUpdateSaleState(activity, mallItemData);
                } else {
                    MallItemDetailActivity.callSetHeaderVisible(activity, false);
                }
            } else {
                MallItemDetailActivity.setPageSets(activity, mallMgr.getImgPageSets(MallItemDetailActivity.getNumIid(activity)));
            }
            // Only the first page set is consulted, and each field is copied only when non-null,
            // so earlier values survive otherwise.
            if (MallItemDetailActivity.getPageSets(activity) != null && !MallItemDetailActivity.getPageSets(activity).isEmpty()) {
                ImgPageSet imgPageSet = MallItemDetailActivity.getPageSets(activity).get(0);
                if (imgPageSet != null && imgPageSet.getType() != null) {
                    MallItemDetailActivity.setPageType(activity, imgPageSet.getType());
                }
                // imgPageSet is null-checked here, as in the type check above.
                if (imgPageSet != null && imgPageSet.getTlsId() != null) {
                    MallItemDetailActivity.setTemplateId(activity, imgPageSet.getTlsId());
                }
                if (imgPageSet != null && imgPageSet.getMaxPages() != null)
                    MallItemDetailActivity.setMaxPages(activity, imgPageSet.getMaxPages());
                // Page types 3, 5, 7, 8 and 9 switch the submit label to the customize text; any
                // other type leaves the label as it was.
                if ((MallItemDetailActivity.getPageType(activity) == 3)
                        || (MallItemDetailActivity.getPageType(activity) == 5)
                        || (MallItemDetailActivity.getPageType(activity) == 8)
                        || (MallItemDetailActivity.getPageType(activity) == 7)
                        || (MallItemDetailActivity.getPageType(activity) == 9)) {
                    MallItemDetailActivity.getSubmitText(activity).setText(R.string.str_item_detail_customize);
                }
            }
            // The item is marked loaded even after a failed request; the pager is set up only when
            // there are at least two page sets.
            MallItemDetailActivity.setItemLoaded(activity, true);
            if ((MallItemDetailActivity.getPageSets(activity) != null) && MallItemDetailActivity.getPageSets(activity).size() > 1)
                MallItemDetailActivity.callInitPager(activity);
        }
    }
}
