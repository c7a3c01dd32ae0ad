/*
 * Supplies two location pages to a ViewPager: position 0 is a LocationPhotoView and position 1 a
 * LocationCurrentView. Each page is built once and kept in the activity's pages array, so
 * instantiateItem reuses it and destroyItem only detaches it from the pager. The view itself is
 * the page key, so isViewFromObject compares by identity.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dw.btime.shopping.LocationTabActivity;
import com.dw.btime.shopping.view.LocationCurrentView;
import com.dw.btime.shopping.view.LocationPhotoView;

public class LocationPagerAdapter extends PagerAdapter {
    final LocationTabActivity activity;

    private LocationPagerAdapter(LocationTabActivity locationTabActivity) {
        this.activity = locationTabActivity;
    }

    public LocationPagerAdapter(LocationTabActivity locationTabActivity, LocationPagerAdapter unused) {
        this(locationTabActivity);
    }

    public int getCount() {
        return 2;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public Object instantiateItem(View arg0, int arg1) {
        View instance = null;
        // The array is created lazily with length 2 to match getCount, giving positions 0 and 1 a
        // slot each.
        if (LocationTabActivity.getPages(this.activity) == null) {
            LocationTabActivity.setPages(this.activity, new View[2]);
        }
        if (LocationTabActivity.getPages(this.activity) != null && arg1 >= 0 && arg1 < LocationTabActivity.getPages(this.activity).length) {
            instance = LocationTabActivity.getPages(this.activity)[arg1];
        }
        if (instance == null) {
            if (arg1 == 0) {
                instance = new LocationPhotoView(this.activity);
            } else if (arg1 == 1) {
                instance = new LocationCurrentView(this.activity);
            }
            LocationTabActivity.getPages(this.activity)[arg1] = instance;
        }
        // The page is inserted at child index 0 of the pager.
        if (instance != null) {
            ((ViewPager) arg0).addView(instance, 0);
        }
        return instance;
    }

    public void destroyItem(View arg0, int arg1, Object arg2) {
        // The cached view stays in the array, so a later instantiateItem adds the same instance
        // back with its state intact.
        if (LocationTabActivity.getPages(this.activity) != null && arg1 >= 0 && arg1 < LocationTabActivity.getPages(this.activity).length) {
            View instance = LocationTabActivity.getPages(this.activity)[arg1];
            if (instance != null) {
                ((ViewPager) arg0).removeView(instance);
            }
        }
    }
}
