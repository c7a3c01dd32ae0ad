package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.dw.btime.shopping.forum.ForumMainActivity;

/**
 * Only page selection matters; scroll callbacks are ignored.
 */
public class ForumMainPageChangeListener implements OnPageChangeListener {
    final ForumMainActivity activity;

    public ForumMainPageChangeListener(ForumMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Swiping keeps the selected tab in step with the page.
        ForumMainActivity.invokeSelectTab(activity, index);
        
    }
}
