/*
 * Click handler for the add-pages tile. When the customize activity already holds the maximum page
 * count, it shows a tip naming that limit. Otherwise it opens the cloud album picker for the
 * remaining slots, restoring the last browsing position that the mall manager keeps.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

class MallCustomizeAddClickListener implements View.OnClickListener {
    final MallCustomizeMoreView owner;
    /**
     * Upper page limit given by MallCustomizeMoreView, which passes 50 when the activity reports
     * no positive maximum.
     */
    private final int max;

    MallCustomizeAddClickListener(MallCustomizeMoreView view, int i) {
        this.owner = view;
        this.max = i;
    }

    @Override
    public void onClick(View v) {
        if (MallCustomizeActivity.getPageCount(this.owner.activity) >= this.max) {
            CommonUI.showTipInfo(this.owner.activity, this.owner.getResources().getString(R.string.str_mall_customize_max_pages,this.max));
            return;
        }

        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        // The picker limit is the number of pages left, e.g. max 50 with 47 pages allows 3 more;
        // the paths already selected are passed along as well.
        MallCustomizeActivity.accessSelectPhotoFromCloudAlbum(this.owner.activity, mallMgr.getLastSelectBid(),
                this.max - MallCustomizeActivity.getPageCount(this.owner.activity), true, true, true,
                false, mallMgr.getLastStatusPos(), mallMgr.getLastSelYear(), mallMgr.getLastSelMon(),
                mallMgr.getLastSelType(), mallMgr.getLastSelView(), mallMgr.getLastAlbumPos(),
                MallCustomizeActivity.getSelectedPaths(this.owner.activity));
    }
}
