/*
 * Keeps the gallery in step with its ViewPager. When a page is selected, it moves the page
 * indicator and the page text to the new position and resets the current photo view. Scroll events
 * are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.dw.btime.shopping.PhotoGalleryViewActivity;

public class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoGalleryViewActivity activity;

    public GalleryPageChangeListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PhotoGalleryViewActivity.updateCurrentIndication(this.activity, position);
        PhotoGalleryViewActivity.updatePageText(this.activity, position);
        // The current view is the one set by PhotoPagerAdapter.setPrimaryItem. A null view is
        // skipped, and any exception from the cast or the reset is swallowed, so page selection
        // still completes.
        if (PhotoGalleryViewActivity.getCurrentPhotoView(this.activity) != null) {
            try {
                ((PhotoItemView2) PhotoGalleryViewActivity.getCurrentPhotoView(this.activity)).reset();
            } catch (Exception e) {
            }
        }
    }
}
