/*
 * Link between LargeImageLoader's worker and ImageLargeView. isLoaded lets the loader skip
 * positions whose page already has a picture. onLoaded posts each result to the view, so the page
 * manager is changed only from the view's thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mediapicker.ImageLargeView;

/**
 * Hands a picture the large-view loader decoded to the picker large view's pages on the UI
 * thread.
 */
public class ImageLoadNotifier {
    final ImageLargeView view;

    public ImageLoadNotifier(ImageLargeView view) {
        this.view = view;
    }

    /** True when the page of the position already shows its picture. */
    public boolean isLoaded(int position) {
        PickerPageManager pm = ImageLargeView.getPageManagerOf(view);
        if (pm == null) {
            return false;
        }
        ZoomablePage page = pm.getPage(position);
        return page != null && page.hasBitmap();
    }

    public void onLoaded(final int position, final Bitmap bitmap) {
        view.post(new Runnable() {
            @Override
            public void run() {
                PickerPageManager pm = ImageLargeView.getPageManagerOf(view);
                // With no page manager the bitmap has no owner, so it is recycled at once to free
                // its memory.
                if (pm == null) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    return;
                }
                // A null bitmap, from a failed decode, is passed on as well, followed by a redraw.
                pm.setBitmap(position, bitmap);
                view.invalidate();
            }
        });
    }
}
