/*
 * Title bar OK handler that validates the customized pages and then commits them by one of several
 * paths. Too few pages or an empty page list only shows a tip. Empty photo slots lead to a prompt.
 * An edit opened from the card re-serializes the page set and sends a goods count update, but only
 * if something was modified; otherwise the screen simply closes. Any other edit, and a fresh
 * session with no unfilled pages, syncs the layers and returns RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bravero.img.ImgPageSet;
import com.bravero.webser.mall.api.MallGoods;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.util.GsonUtil;

public class CustomizeOkListener implements TitleBar.OnOkListener {
    final MallCustomizeActivity activity;

    public CustomizeOkListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(View v) {
        // For example, with a minimum of 20 pages and 18 present, the tip is formatted with 20 and
        // nothing is saved.
        if (MallCustomizeActivity.getPageCount(activity) < MallCustomizeActivity.getMinPages(activity)) {
            CommonUI.showTipInfo(activity, activity.getResources().getString(R.string.str_mall_customize_too_less, MallCustomizeActivity.getMinPages(activity)));
            return;
        }
        if (MallCustomizeActivity.getPages(activity) == null || MallCustomizeActivity.getPages(activity).isEmpty()) {
            CommonUI.showTipInfo(activity, R.string.str_mall_customize_empty);
            return;
        }
        int emptyCount = MallCustomizeActivity.getEmptyPhotoCount(activity);
        if (emptyCount > 0) {
            MallCustomizeActivity.promptPhotoCount(activity, emptyCount);
        } else if (MallCustomizeActivity.isFromEdit(activity)) {
            if (MallCustomizeActivity.isFromMallCard(activity)) {
                if (MallCustomizeActivity.isModified(activity)) {
                    MallCustomizeActivity.syncLayerDataFrom(activity);
                    MallCustomizeActivity.getPageSet(activity).setRetPageList(MallCustomizeActivity.getPages(activity));
                    // customData stays empty when serialization throws. The empty check below then
                    // skips the update, and the screen stays open with no wait dialog.
                    String customData = "";
                    try {
                        customData = GsonUtil.createGson().toJson(MallCustomizeActivity.getPageSet(activity), ImgPageSet.class);
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(customData)) {
                        MallMgr mgr = BTEngine.singleton().getMallMgr();
                        MallGoods good = mgr.getGoodInCard(MallCustomizeActivity.getGoodsId(activity));
                        // If no goods with this id is found, nothing is sent and the screen stays
                        // open.
                        if (good != null) {
                            good.setCustomData(customData);
                            mgr.requestUpdateGoodCount(good);
                            // Unlike the other success paths, this one does not finish the screen.
                            // It only shows the wait dialog after the update request is made.
                            activity.showWaitDialog();
                        }
                    }
                } else {
                    activity.finish();
                }
            } else {
                MallCustomizeActivity.syncLayerDataFrom(activity);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            // A non-empty string lists the unfilled pages and is shown to the user instead of
            // returning a result.
            String unfilledPages = MallCustomizeActivity.getUnfilledPages(activity);
            if (!TextUtils.isEmpty(unfilledPages)) {
                MallCustomizeActivity.showMessage(activity, unfilledPages);
            } else {
                MallCustomizeActivity.syncLayerDataFrom(activity);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
