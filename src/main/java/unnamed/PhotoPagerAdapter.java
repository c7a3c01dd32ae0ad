/*
 * Pager adapter that builds one PhotoItemView2 page for each entry in the gallery's photo list,
 * reading the list on every call. A new page first shows any cached thumbnail of the photo's file,
 * then the full bitmap the gallery already holds for that position. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page. setPrimaryItem
 * records the visible page as the gallery's current photo view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;

public class PhotoPagerAdapter extends PagerAdapter {
    final PhotoGalleryViewActivity activity;
    private Context context;

    public PhotoPagerAdapter(PhotoGalleryViewActivity owner, Context ctx) {
        this.activity = owner;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return PhotoGalleryViewActivity.getPhotoList(this.activity) == null ? 0 : PhotoGalleryViewActivity.getPhotoList(this.activity).size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        View view = null;
        // An out-of-range position or a null list entry returns null and adds nothing to the
        // container.
        if (position >= 0 && position < getCount()) {
            ActiListItem.ItemPhoto photo = (ActiListItem.ItemPhoto) PhotoGalleryViewActivity.getPhotoList(this.activity).get(position);
            if (photo != null) {
                view = new PhotoItemView2(this.activity, this.context);
                ((PhotoItemView2) view).setPhoto(photo);
                view.setTag(Long.valueOf(photo.id));
                // GIF files and photos without a cached file get no thumbnail, and a cache miss
                // leaves the page without one.
                if (!(TextUtils.isEmpty(photo.cachedFile) || Utils.isGIF(photo.cachedFile))) {
                    Bitmap bmp = BTEngine.singleton().getImageLoader().getCacheBitmap(photo.cachedFile);
                    if (bmp != null) {
                        ((PhotoItemView2) view).setThumbnail(bmp);
                    }
                }
                // This is applied after the thumbnail, so the full image, when the gallery already
                // has it, is set last.
                Bitmap cache = PhotoGalleryViewActivity.getBitmapAt(this.activity, position);
                if (cache != null) {
                    ((PhotoItemView2) view).setImage(cache, photo.cachedFile);
                }
            }
        }
        // Index 0 inserts the page at the front of the pager's children. isViewFromObject matches
        // pages by identity, so the returned view is also the page's key.
        if (view != null) {
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every existing page to be destroyed and recreated on each data change, even when
        // its photo did not move.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // Called by the pager for the page currently shown; GalleryPageChangeListener resets the
        // view stored here.
        PhotoGalleryViewActivity.setCurrentPhotoView(this.activity, (View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (object != null) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
