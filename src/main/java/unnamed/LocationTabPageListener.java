/*
 * Keeps the tab activity in step with the ViewPager. On each page selection it records the index
 * first and then selects the matching tab; scroll progress and scroll-state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.dw.btime.shopping.LocationTabActivity;

public class LocationTabPageListener implements OnPageChangeListener {
    final LocationTabActivity activity;

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public LocationTabPageListener(LocationTabActivity locationTabActivity) {
        this.activity = locationTabActivity;
    }

    public void onPageSelected(int position) {
        LocationTabActivity.setCurrentIndex(this.activity, position);
        LocationTabActivity.selectTab(this.activity, position);
    }
}
