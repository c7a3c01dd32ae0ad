/*
 * Supplies the pages of MallBannerView's ViewPager from the banner's item list. Photo items (type
 * 0) become an ImageView, and every other type becomes an inflated "more" page. In loop mode the
 * adapter reports a very large count and maps each page position back onto the items with a
 * modulo, so swiping in one direction keeps cycling through them. All state lives in the banner:
 * the adapter reads items, count, context and bitmaps through its static accessors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallBannerView;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.AutoResizeTextView;
import com.dw.btime.shopping.view.Common;

public class BannerPagerAdapter extends PagerAdapter {
    final MallBannerView banner;
    private BannerPagerAdapter(final MallBannerView banner) {
        this.banner = banner;
    }

    public BannerPagerAdapter(final MallBannerView banner, BannerPagerAdapter unused) {
        this(banner);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // A null object comes from instantiateItem returning null for an out-of-range or null
        // item, so there is no view to remove.
        if (object != null) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;
        // A position outside the item range yields no page, and null is returned.
        if (getRealPosition(position) >= 0 &&
                getRealPosition(position) < MallBannerView.getItemCountOf(banner)) {
            Common.Item item = (Common.Item) MallBannerView.getItemsOf(banner).get(getRealPosition(position));
            if (item == null) {
                return null;
            }

            if (item.type == 0) {
                ItemPhoto photo = (ItemPhoto)item;
                if (photo != null) {
                    ImageView imageView = new ImageView(MallBannerView.getContextOf(banner));
                    view = imageView;
                    view.setTag(photo.id);
                    // A positive resource id takes priority. Otherwise the ImageLoader cache
                    // bitmap is shown first, and any bitmap from loadBitmapOf replaces it.
                    if (photo.resource > 0) {
                        imageView.setImageResource(photo.resource);
                    } else {
                        if (!TextUtils.isEmpty(photo.cachedFile)) {
                            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                            Bitmap bitmap = imageLoader.getCacheBitmap(photo.cachedFile);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                        Bitmap bitmap = MallBannerView.loadBitmapOf(banner, getRealPosition(position));
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            } else {
                view = LayoutInflater.from(MallBannerView.getContextOf(banner)).inflate(R.layout.mall_banner_more_item, null);
                // Each time a non-photo page is instantiated, it replaces the arrow icon and hint
                // references stored on the banner.
                MallBannerView.setArrowIconOf(banner, (ImageView) view.findViewById(R.id.arrow_icon));
                MallBannerView.setHintTextOf(banner, (AutoResizeTextView) view.findViewById(R.id.hint));
            }
        }

        // detach the page from any previous parent before adding it to the pager
        if (view != null) {
            // addView throws IllegalStateException for a view that still has a parent.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(view);
            }

            ((ViewPager) container).addView(view);
        }
        return view;
    }

    @Override
    public int getCount() {
        if (MallBannerView.isViewpagerLoopOf(banner)) {
            // In loop mode, this large fixed count keeps both ends of the pager out of practical
            // reach.
            return 1250000;
        }
        return MallBannerView.getItemCountOf(banner);
    }

    private int getRealPosition(int position) {
        if (MallBannerView.isViewpagerLoopOf(banner)) {
            // Loop mode needs at least one item, because the count is the divisor. With 3 items,
            // position 7 maps to 7 % 3 = 1.
            return position % MallBannerView.getItemCountOf(banner);
        }
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so identity is the match.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page.
        return POSITION_NONE;
    }
}
