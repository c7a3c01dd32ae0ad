package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dw.btime.shopping.forum.ForumMainActivity;
import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.forum.view.ForumTopicListView;

/**
 * Pager adapter for three fixed pages whose views are cached in an array owned by the activity, so
 * a page keeps its state after the pager removes it.
 */
public class ForumMainPagerAdapter extends PagerAdapter {
    final ForumMainActivity activity;

    private ForumMainPagerAdapter(ForumMainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The second argument is ignored; this only forwards to the private constructor.
     */
    public ForumMainPagerAdapter(ForumMainActivity activity, ForumMainPagerAdapter forumMainPagerAdapter) {
        this(activity);
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // Fixed at three, matching the size of the page array created in instantiateItem and the
        // three positions built there.
        return 3;
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(View, int).
     *
     * @param view Page View to check for association with <code>o</code>
     * @param o    Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>o</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are returned as their own keys, so identity comparison is enough.
        return view == o;
    }

    /**
     * Create the page for the given position and add it to the given container.
     *
     * @param view     The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns the page view, or null if none was created.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        View page = null;
        // The cache is created lazily on first use, sized to match getCount.
        if (ForumMainActivity.getPages(activity) == null) {
            ForumMainActivity.setPages(activity, new View[3]);
        }
        if (ForumMainActivity.getPages(activity) != null) {
            if (position >= 0 && position < ForumMainActivity.getPages(activity).length) {
                // A cached page is reused rather than rebuilt, which keeps its loaded content.
                page = ForumMainActivity.getPages(activity)[position];
            }
        }
        if (page == null) {
            if (position == 0) {
                // Exceptions from page setup are swallowed, so a page whose setup fails is still
                // cached and shown.
                page = new ForumGroupListView(activity, ForumMainActivity.getScreenWidth(activity));
                try {
                    ((ForumGroupListView) page).onCreate(activity);
                    ((ForumGroupListView) page).setOnShowProgressListener(activity);
                } catch (Exception e) {

                }
            } else if (position == 1) {
                page = new ForumTopicListView(activity, ForumMainActivity.getScreenWidth(activity));
                try {
                    ((ForumTopicListView) page).onCreate(activity);
                } catch (Exception e) {

                }
            } else if (position == 2) {
                page = new ForumMsgListView(activity);
                try {
                    ((ForumMsgListView) page).onCreate(activity, ForumMainActivity.getScreenWidth(activity),
                            ForumMainActivity.getScreenHeight(activity), ForumMainActivity.getDensity(activity));
                } catch (Exception e) {

                }
            }
            // Any position other than 0, 1 or 2 throws here, because the array has only three
            // slots.
            ForumMainActivity.getPages(activity)[position] = page;
        }
        // Index 0 puts the page at the bottom of the container's child order.
        if (page != null) {
            ((ViewPager) view).addView(page, 0);
        }
        return page;
    }

    /**
     * Remove the page for the given position from its container.
     *
     * @param view     The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object   The same object that was returned by
     *                 instantiateItem(View, int).
     */
    @Override
    public void destroyItem(View view, int position, Object object) {
        // The page is detached but stays in the cache, so the next instantiateItem reuses it.
        if (ForumMainActivity.getPages(activity) != null) {
            if (position >= 0 && position < ForumMainActivity.getPages(activity).length) {
                View page = ForumMainActivity.getPages(activity)[position];
                if (page != null) {
                    ((ViewPager) view).removeView(page);
                }
            }
        }
    }
}
