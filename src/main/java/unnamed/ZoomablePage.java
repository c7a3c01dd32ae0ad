/*
 * Keeps one bitmap's placement on a page as two parts: a zoom factor relative to the fit-to-page
 * scale, and the picture's top-left offset. draw turns both into a Matrix. setBitmap and
 * setPageSize both call reset, so a new picture or a new page size always returns to fitted and
 * centred. zoomBy moves the offset so a focus point stays put and then calls center to clamp it,
 * while panBy leaves clamping to the caller. The page owns its bitmap: replacing it or calling
 * recycle recycles the old one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One page of the picker's large view: its picture fitted to the page, zoomed from 1 (fitted)
 * to getMaxScale(), and panned while zoomed.
 */
public class ZoomablePage {
    private static final float MAX_SCALE = 3f;

    private Bitmap bitmap;
    private int pageWidth;
    private int pageHeight;
    private float scale = 1f;
    // top-left corner of the picture on the page, in page pixels
    private float left;
    private float top;
    private final Matrix matrix = new Matrix();

    public ZoomablePage(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    public void setBitmap(Bitmap b) {
        // The old bitmap is recycled only when a different one replaces it. Passing the same
        // bitmap again just resets the zoom and pan. A replaced bitmap must not be used
        // afterwards.
        if (bitmap != null && bitmap != b) {
            bitmap.recycle();
        }
        bitmap = b;
        reset();
    }

    public boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setPageSize(int width, int height) {
        // An unchanged size keeps the current zoom and pan. A new size starts over, because the
        // fit scale changes with it.
        if (width != pageWidth || height != pageHeight) {
            pageWidth = width;
            pageHeight = height;
            reset();
        }
    }

    /**
     * Scale that fits the whole bitmap inside the page while keeping its aspect ratio. For
     * example, a 2000x1000 bitmap on a 1000x1000 page gives min(0.5, 1.0) = 0.5. With no bitmap,
     * or one with a zero side, it falls back to 1.
     */
    private float fitScale() {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return 1f;
        }
        return Math.min(pageWidth / (float) bitmap.getWidth(), pageHeight / (float) bitmap.getHeight());
    }

    private float shownWidth() {
        return bitmap == null ? 0 : bitmap.getWidth() * fitScale() * scale;
    }

    private float shownHeight() {
        return bitmap == null ? 0 : bitmap.getHeight() * fitScale() * scale;
    }

    /** Back to fitted and centred. */
    public void reset() {
        scale = 1f;
        // At scale 1 the picture fits, so these offsets are never negative and split the spare
        // space evenly. For example, the 2000x1000 bitmap above shows as 1000x500 on the 1000x1000
        // page, giving left = 0 and top = 250.
        left = (pageWidth - shownWidth()) / 2f;
        top = (pageHeight - shownHeight()) / 2f;
    }

    public float getScale() {
        return scale;
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    /**
     * Moves with no bounds check; call center afterwards to bring the picture back onto the page.
     */
    public void panBy(float dx, float dy) {
        left += dx;
        top += dy;
    }

    /**
     * Keeps the picture on the page: centred on an axis where it is smaller than the page, else
     * with no gap at either edge.
     */
    public void center(boolean horizontal, boolean vertical) {
        if (horizontal) {
            left = clampAxis(left, shownWidth(), pageWidth);
        }
        if (vertical) {
            top = clampAxis(top, shownHeight(), pageHeight);
        }
    }

    /**
     * Handles one axis. It returns the centred position when the picture is no larger than the
     * page; otherwise it clamps pos into [page - size, 0].
     */
    private static float clampAxis(float pos, float size, int page) {
        if (size <= page) {
            return (page - size) / 2f;
        }
        // For example, a size of 1500 on a page of 1000 allows pos from -500 to 0, so pos 100
        // becomes 0 and pos -700 becomes -500.
        return Math.max(page - size, Math.min(0, pos));
    }

    /** Multiplies the zoom by factor, keeping the page point x, y in place. */
    public void zoomBy(float factor, float x, float y) {
        // Because of the clamp to [1, MAX_SCALE], ratio is 1 when the zoom is already at a limit,
        // and the picture then only gets recentred.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float ratio = newScale / scale;
        // Scales the distance from the focus point to the corner by ratio, so the focus point
        // keeps its page position. For example, x = 500, left = 0 and ratio 2 give left = 500 -
        // 500 * 2 = -500.
        left = x - (x - left) * ratio;
        top = y - (y - top) * ratio;
        scale = newScale;
        center(true, true);
    }

    public void zoomTo(float target) {
        zoomTo(target, pageWidth / 2f, pageHeight / 2f);
    }

    public void zoomTo(float target, float x, float y) {
        // Turns an absolute target into a factor for zoomBy, so the same [1, MAX_SCALE] clamp
        // applies. scale never drops below 1, so this division is never by zero.
        zoomBy(target / scale, x, y);
    }

    /** Draws the page with its left edge at offsetX. */
    public void draw(Canvas canvas, float offsetX, Paint paint) {
        if (!hasBitmap()) {
            return;
        }
        // Maps bitmap pixels to page pixels. The translate is applied after the scale, so left and
        // top stay in page pixels, and offsetX shifts the whole page sideways.
        float s = fitScale() * scale;
        matrix.setScale(s, s);
        matrix.postTranslate(offsetX + left, top);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Afterwards hasBitmap is false and draw does nothing until setBitmap is called again.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
