/*
 * Supplies ViewPager pages for the customize screen from the activity's page list. Each page
 * becomes a MallImgPageView, and when photos are editable an extra last slot holds a
 * MallCustomizeMoreView for adding pages. Every view that gets built is added to the pager and
 * tagged with its position, and it makes the activity refresh its text, tools and page counter.
 * The view that becomes primary is reported back to the activity as the current custom view.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravero.img.ImgPage;
import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.mall.view.MallImgPageView;

public class MallCustomizePagerAdapter extends PagerAdapter {
    final MallCustomizeActivity activity;

    private MallCustomizePagerAdapter(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is ignored; it only gives a public way to reach the private constructor.
     */
    public MallCustomizePagerAdapter(MallCustomizeActivity activity, MallCustomizePagerAdapter unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        // Editable mode counts one extra slot for the add tile, e.g. 4 pages give 5 items; a null
        // page list gives 0 in either mode.
        if (MallCustomizeActivity.checkCanEditPhotos(activity)) {
            return MallCustomizeActivity.getPages(activity) != null ? MallCustomizeActivity.getPages(activity).size() + 1 : 0;
        } else {
            return MallCustomizeActivity.getPages(activity) != null ? MallCustomizeActivity.getPages(activity).size() : 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always POSITION_NONE, so notifyDataSetChanged rebuilds every page instead of keeping
        // existing ones.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        MallCustomizeActivity.setCustomView(activity, (View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;
        boolean editabled = MallCustomizeActivity.checkCanEditPhotos(activity);
        // Editable mode accepts an empty list, where only the add tile shows; read-only mode needs
        // at least one page.
        if (editabled ? MallCustomizeActivity.getPages(activity) != null : MallCustomizeActivity.getPages(activity) != null && !MallCustomizeActivity.getPages(activity).isEmpty()) {
            if (0 == 0) {
                // The slot at index size is the add tile, which getCount only includes in editable
                // mode.
                if (position == MallCustomizeActivity.getPages(activity).size() && position >= 0) {
                    view = new MallCustomizeMoreView(activity,activity);
                } else {
                    view = new MallImgPageView(activity);
                    ((MallImgPageView) view).init(activity,
                            (ImgPage) MallCustomizeActivity.getPages(activity).get(position),
                            MallCustomizeActivity.getScreenWidth(activity),
                            MallCustomizeActivity.getScreenHeight(activity),
                            MallCustomizeActivity.getDensity(activity), position,
                            MallCustomizeActivity.getPages(activity).size(),
                            MallCustomizeActivity.getTemplateType(activity),
                            MallCustomizeActivity.getHandler(activity),
                            MallCustomizeActivity.getDpi(activity), true, true);
                    ((MallImgPageView) view).setOnPageSelectPhotoListener(activity);
                    ((MallImgPageView) view).onPageSelected();
                }
            }
            if (view != null) {
                ((ViewPager) container).addView(view, 0);
                view.setTag(Integer.valueOf(position));
                MallCustomizeActivity.refreshTextAndTools(activity);
                MallCustomizeActivity.refreshPageNavCountOf(activity);
            }
        }
        // Stays null when the list check fails; isViewFromObject treats the view itself as the
        // page key.
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Skips the null that instantiateItem returns when no page was built.
        if (object != null) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
