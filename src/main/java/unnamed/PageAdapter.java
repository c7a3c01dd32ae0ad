/*
 * Pager adapter that builds one content list page for each category the treasury page activity
 * holds. Page count, titles, and each page's category id and recommend flag are read by position
 * from the activity's current category list, so the pager reflects whatever list the activity
 * holds when asked. Each page is a new content list view that is created and attached on
 * instantiation, then torn down and detached on destroy.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravero.webser.library.api.Category;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;

public class PageAdapter extends PagerAdapter {
    final TreasuryPageActivity activity;
    private Context context;

    public PageAdapter(TreasuryPageActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null category list yields zero pages rather than an error.
        return TreasuryPageActivity.categoriesOf(activity) == null ? 0 : TreasuryPageActivity.categoriesOf(activity).size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is its own view, so an identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getCategoryName(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        TreasuryContentListView view = new TreasuryContentListView(context);
        // Out-of-range positions get category id -1 and recommended false from the helpers below.
        view.onCreate(activity, getCategoryId(position), TreasuryPageActivity.contentTypeOf(activity)
                , TreasuryPageActivity.screenWidthOf(activity), TreasuryPageActivity.progressHandlerOf(activity)
                , activity, activity, TreasuryPageActivity.densityOf(activity), isRecommended(position));
        if (view != null) {
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        if (object != null) {
            // Errors from the page's own teardown are swallowed, so the view is still removed from
            // the pager.
            try {
                ((TreasuryContentListView) object).onDestroy();
            } catch (Exception e) {
            }
            ((ViewPager) container).removeView((View) object);
        }
    }

    private Category getCategory(int position) {
        // Returns null for a null list or a position outside 0..size-1, e.g. position 3 with three
        // categories.
        if (TreasuryPageActivity.categoriesOf(activity) != null && position >= 0 && position < TreasuryPageActivity.categoriesOf(activity).size()) {
            return TreasuryPageActivity.categoriesOf(activity).get(position);
        }
        return null;
    }

    private boolean isRecommended(int position) {
        Category category = getCategory(position);
        // A null category or a null recommend flag counts as not recommended.
        return category != null && category.getRecommend() != null ? category.getRecommend() : false;
    }

    private String getCategoryName(int position) {
        Category category = getCategory(position);
        return category != null ? category.getName() : null;
    }

    private int getCategoryId(int position) {
        Category category = getCategory(position);
        // Falls back to -1 when the category or its id is missing. The id is narrowed to int.
        return category != null && category.getId() != null ? category.getId().intValue() : -1;
    }
}
