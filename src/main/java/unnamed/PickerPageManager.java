/*
 * Keeps ZoomablePage objects keyed by position in a SparseArray and draws up to three of them per
 * frame, from the view's current position and drag offset. Bitmaps are accepted only for the
 * current page and its neighbours, and enterPage prunes anything farther away, so at most three
 * pages hold bitmaps. A page without a bitmap is drawn as the view's placeholder, centred.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.dw.btime.shopping.mediapicker.ImageLargeView;

/**
 * The pages of the picker's large view: the one shown and its two neighbours, laid side by side
 * one page width plus spacing apart and moved by the view's drag offset.
 */
public class PickerPageManager {
    final ImageLargeView view;
    private final SparseArray<ZoomablePage> pages = new SparseArray<ZoomablePage>();

    public PickerPageManager(ImageLargeView view) {
        this.view = view;
    }

    public ZoomablePage getPage(int position) {
        return pages.get(position);
    }

    public void setBitmap(int position, Bitmap bitmap) {
        int current = ImageLargeView.getCurrentPositionOf(view);
        // For example, with page 5 current, a bitmap for page 7 is recycled at once. A null bitmap
        // is simply ignored.
        if (bitmap == null || Math.abs(position - current) > 1) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }
        ZoomablePage page = pages.get(position);
        if (page == null) {
            // A new page takes the view's size at this moment; draw updates the size every frame.
            page = new ZoomablePage(view.getWidth(), view.getHeight());
            pages.put(position, page);
        }
        page.setBitmap(bitmap);
    }

    /** The page stops being the one shown: it goes back to fitted. */
    public void leavePage(int position) {
        ZoomablePage page = pages.get(position);
        if (page != null) {
            page.reset();
        }
    }

    /** A page becomes the one shown: pages beyond its neighbours are let go. */
    public void enterPage(int position) {
        // The loop walks backwards because removeAt shifts later entries down.
        for (int i = pages.size() - 1; i >= 0; i--) {
            // For example, entering page 4 keeps pages 3, 4 and 5 and recycles 2 or 6.
            if (Math.abs(pages.keyAt(i) - position) > 1) {
                pages.valueAt(i).recycle();
                pages.removeAt(i);
            }
        }
    }

    public void draw(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight();
        int stride = width + ImageLargeView.getPageSpacingOf(view);
        int current = ImageLargeView.getCurrentPositionOf(view);
        float offsetX = ImageLargeView.getOffsetXOf(view);
        int count = ImageLargeView.getImageCountOf(view);
        Paint paint = ImageLargeView.getImagePaintOf(view);
        for (int p = current - 1; p <= current + 1; p++) {
            if (p < 0 || p >= count) {
                continue;
            }
            // Example: width 1080, spacing 40, current page 3, offset 200. Page 4 sits at 1120 -
            // 200 = 920 and is drawn. Page 2 sits at -1320, at or past -1080, and is skipped.
            float x = (p - current) * stride - offsetX;
            if (x <= -width || x >= width) {
                continue;
            }
            ZoomablePage page = pages.get(p);
            if (page != null && page.hasBitmap()) {
                // Keeps the page's fit in step with the view if the view's size has changed.
                page.setPageSize(width, height);
                page.draw(canvas, x, paint);
            } else {
                Bitmap placeholder = ImageLargeView.getPlaceholderBitmapOf(view);
                if (placeholder != null) {
                    int pw = placeholder.getWidth();
                    int ph = placeholder.getHeight();
                    // The rects come from the view and are reset each time, so drawing allocates
                    // nothing.
                    Rect src = ImageLargeView.getRectOf(view);
                    Rect dst = ImageLargeView.getOtherRectOf(view);
                    src.set(0, 0, pw, ph);
                    // Centres the placeholder in the page slot at its own pixel size.
                    int left = (int) x + (width - pw) / 2;
                    int top = (height - ph) / 2;
                    dst.set(left, top, left + pw, top + ph);
                    canvas.drawBitmap(placeholder, src, dst, paint);
                }
            }
        }
    }

    public void release() {
        // Recycles every page's bitmap. Afterwards the manager is empty, and pages come back only
        // through setBitmap.
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).recycle();
        }
        pages.clear();
    }
}
