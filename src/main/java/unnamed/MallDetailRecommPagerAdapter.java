/*
 * Supplies recommendation pages from the item list held by a MallDetailRecommItemView, one page
 * per list entry. Count and lookup read that list directly, while built page views are stored in
 * an array kept on the recommendation view. Building a page fills its info, makes the
 * recommendation view its height listener, requests up to four cell images and applies those
 * returned at once, then asks for its height. Pages are keyed by the view object itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dw.btime.shopping.mall.view.MallDetailPagerItemView;
import com.dw.btime.shopping.mall.view.MallDetailRecommItemView;
import com.dw.btime.shopping.mall.view.MallFourRecommItem;

public class MallDetailRecommPagerAdapter extends PagerAdapter {
    final MallDetailRecommItemView recommView;
    private Context context;

    public MallDetailRecommPagerAdapter(MallDetailRecommItemView mallDetailRecommItemView, Context context) {
        this.recommView = mallDetailRecommItemView;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null item list counts as zero pages.
        if (MallDetailRecommItemView.getItems(this.recommView) == null)
            return 0;
        else
            return MallDetailRecommItemView.getItems(this.recommView).size();
    }

    public Object getItem(int position) {
        Object ret = null;
        // Returns null for a missing list or an out-of-range index, for example position 3 with 3
        // items.
        if (MallDetailRecommItemView.getItems(this.recommView) != null && position >= 0 && position < MallDetailRecommItemView.getItems(this.recommView).size()) {
            ret = MallDetailRecommItemView.getItems(this.recommView).get(position);
        }

        return ret;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;
        // Page views are created once and cached per position
        if (MallDetailRecommItemView.getItemViews(this.recommView) == null) {
            // The array length is taken from the item count at the time of the first request.
            MallDetailRecommItemView.setItemViews(this.recommView, new View[getCount()]);
        }

        if (MallDetailRecommItemView.getItemViews(this.recommView) != null && position >= 0 && position < MallDetailRecommItemView.getItemViews(this.recommView).length)
            view = MallDetailRecommItemView.getItemViews(this.recommView)[position];

        if (view == null) {
            view = new MallDetailPagerItemView(this.context);
            try {
                // A null item still goes to setInfo; only the image requests below are skipped.
                MallFourRecommItem item = (MallFourRecommItem) getItem(position);
                ((MallDetailPagerItemView) view).setInfo(item, MallDetailRecommItemView.getStartPosition(this.recommView));
                ((MallDetailPagerItemView) view).setOnHeightGettedListener(this.recommView);
                if (item != null) {
                    // recommItem1 of the page fills the first column and recommItem2 the second.
                    // Within each, recommItem1 is the top row and recommItem2 the bottom.
                    if (item.recommItem1 != null) {
                        Bitmap bitmap;
                        bitmap = MallDetailRecommItemView.loadItemImage(this.recommView, item.recommItem1.recommItem1, true, true, position);
                        setPagerThumb((MallDetailPagerItemView) view, bitmap, true, true);
                        bitmap = MallDetailRecommItemView.loadItemImage(this.recommView, item.recommItem1.recommItem2, true, false, position);
                        setPagerThumb((MallDetailPagerItemView) view, bitmap, true, false);
                    }

                    if (item.recommItem2 != null) {
                        Bitmap bitmap;
                        bitmap = MallDetailRecommItemView.loadItemImage(this.recommView, item.recommItem2.recommItem1, false, true, position);
                        setPagerThumb((MallDetailPagerItemView) view, bitmap, false, true);
                        bitmap = MallDetailRecommItemView.loadItemImage(this.recommView, item.recommItem2.recommItem2, false, false, position);
                        setPagerThumb((MallDetailPagerItemView) view, bitmap, false, false);
                    }
                }

                ((MallDetailPagerItemView) view).getViewHeight();
            } catch (Exception e) { }
            // Exceptions during setup are caught above, so the page is cached and shown even if
            // filling stopped partway.
            MallDetailRecommItemView.getItemViews(this.recommView)[position] = view;
        }

        if (view != null) {
            ((ViewPager) container).addView(view, 0);
        }

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only detaches the page. Its view stays cached, so returning to this position reuses it
        // without rebuilding it or reloading images.
        View view = null;
        if (MallDetailRecommItemView.getItemViews(this.recommView) != null && position >= 0 && position < MallDetailRecommItemView.getItemViews(this.recommView).length)
            view = MallDetailRecommItemView.getItemViews(this.recommView)[position];

        if (view != null) {
            ((ViewPager) container).removeView(view);
        }
    }

    /**
     * Skips a null view or bitmap, leaving that cell unchanged.
     */
    private void setPagerThumb(MallDetailPagerItemView view, Bitmap bmp, boolean isFitstColumn, boolean isTopRow) {
        if (view != null && bmp != null) {
            view.setThumb(bmp, isFitstColumn, isTopRow);
        }
    }
}
