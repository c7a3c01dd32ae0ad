/*
 * Pages the template grid four page sets at a time. getCount turns the activity's page set list
 * into a page count. instantiateItem builds or reuses a GridView for a page, backed by a
 * GridPageAdapter over that page's slice. Grids are cached in the activity's grid view list by
 * page index, and the cell click listener reads that list. Pages are attached to and detached from
 * the ViewPager, but the cached grids are kept.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class PagerAdapter2 extends PagerAdapter {
    final MallItemDetailActivity       activity;

    private PagerAdapter2(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is ignored; only the activity is stored.
     */
    public PagerAdapter2(MallItemDetailActivity activity, PagerAdapter2 unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        int size = 0;
        // With one page set or none the count is 0. Otherwise it is the number of sets divided by
        // four, rounded up. For example, 3 sets give 1 page, and 9 sets give 2 pages plus 1 for
        // the remainder, so 3.
        if ((MallItemDetailActivity.getPageSets(PagerAdapter2.this.activity) != null) && (MallItemDetailActivity.getPageSets(PagerAdapter2.this.activity).size() > 1)) {
            size = MallItemDetailActivity.getPageSets(PagerAdapter2.this.activity).size() / 4;
            if (size <= 0) {
                return 1;
            }
            if (MallItemDetailActivity.getPageSets(PagerAdapter2.this.activity).size() % 4 > 0) {
                size += 1;
            }
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        if (MallItemDetailActivity.getGridViews(PagerAdapter2.this.activity) == null) {
            MallItemDetailActivity.setGridViews(PagerAdapter2.this.activity, new ArrayList());
        }
        GridView curGrid = null;
        // A grid already cached at this position is reused, so its adapter and selection flags
        // survive paging.
        if ((MallItemDetailActivity.getGridViews(PagerAdapter2.this.activity) != null) && (position >= 0) && (position < MallItemDetailActivity.getGridViews(PagerAdapter2.this.activity).size())) {
            curGrid = (GridView) MallItemDetailActivity.getGridViews(PagerAdapter2.this.activity).get(position);
        }
        if (curGrid == null) {
            curGrid = (GridView) LayoutInflater.from(PagerAdapter2.this.activity).inflate(R.layout.mall_template_grid, null);
            // Page 2 covers sets 8 to 11, and end is trimmed to the list size. For example, with
            // 10 sets it covers subList(8, 10), which is sets 8 and 9.
            int start = 4 * position;
            int end = start + 4;
            if (end > MallItemDetailActivity.getPageSets(PagerAdapter2.this.activity).size()) {
                end = MallItemDetailActivity.getPageSets(PagerAdapter2.this.activity).size();
            }
            GridPageAdapter adapter = new GridPageAdapter(PagerAdapter2.this.activity,
                    PagerAdapter2.this.activity, MallItemDetailActivity.getPageSets(PagerAdapter2.this.activity).subList(start, end), position);
            curGrid.setAdapter(adapter);
            // add at an index needs position to be at most the list size, so pages are expected to
            // be created in order from 0. The list index must match the page index the cells use.
            MallItemDetailActivity.getGridViews(PagerAdapter2.this.activity).add(position, curGrid);
        }

        if (curGrid != null) {
            ((ViewPager) view).addView(curGrid, 0);
        }

        return curGrid;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        // Only the view is detached from the pager; the grid stays cached for the next
        // instantiateItem.
        if (object != null) {
            ((ViewPager) view).removeView((View) object);
        }
    }
}
