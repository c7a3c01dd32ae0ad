/*
 * Handles the submit click on the item detail screen according to page type. An old version shows
 * a tip, and photo-based types open cloud album selection. For any other type, a loaded item
 * either shows the template pager or starts loading behind a wait dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class SubmitClickListener implements View.OnClickListener {
    final MallItemDetailActivity       activity;

    public SubmitClickListener(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The mall manager decides from the page type whether the version is too old. If it is,
        // nothing else runs.
        if (BTEngine.singleton().getMallMgr().isVersionOld(MallItemDetailActivity.getPageType(this.activity))) {
            CommonUI.showTipInfo(this.activity, R.string.str_mall_version_old);
            return;
        }if ((MallItemDetailActivity.getPageType(this.activity) == 3) || MallItemDetailActivity.getPageType(this.activity) == 5 || MallItemDetailActivity.getPageType(this.activity) == 8 || MallItemDetailActivity.getPageType(this.activity) == 7 || MallItemDetailActivity.getPageType(this.activity) == 9) {
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            // The photo limit is the item's max pages, or 50 when that value is 0 or less.
            int i = MallItemDetailActivity.getMaxPages(this.activity) > 0 ? MallItemDetailActivity.getMaxPages(this.activity) : 50;
            MallItemDetailActivity.callSelectPhotoFromCloudAlbum(this.activity, mallMgr.getLastSelectBid(), i, true, true, true, false, mallMgr.getLastStatusPos(), mallMgr.getLastSelYear(), mallMgr.getLastSelMon(), mallMgr.getLastSelType(), mallMgr.getLastSelView(), mallMgr.getLastAlbumPos(), null);
            return;
        }if (MallItemDetailActivity.isItemLoaded(this.activity)) {
            // With more than one page set the template pager opens. Otherwise a wait dialog is
            // shown and loading starts in a thread.
            if ((MallItemDetailActivity.getPageSets(this.activity) != null) && (MallItemDetailActivity.getPageSets(this.activity).size() > 1)) {
                MallItemDetailActivity.callSetPagerVisible(this.activity, true);
                return;
            }
            this.activity.showWaitDialog();
            MallItemDetailActivity.callStartLoadThread(this.activity);
            return;
        }
    }
}
