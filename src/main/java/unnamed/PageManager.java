/*
 * Keeps a small cache of PageRenderer objects keyed by page index for a LargeView, decides which
 * pages to request, and draws the pages visible at a given scroll. The view's lastX and lastY
 * serve as the visible index range [lastX, lastY), and savedScrollX serves as the count of pending
 * loads. loadPageCounted raises that count, and renderers lower it when a load finishes or is
 * cancelled. Loaded bitmaps come in through onPageBitmapLoaded and go to the matching renderer.
 * Methods that act on the current page use the renderer at the view's current index and fall back
 * to defaults when none is cached.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dw.btime.shopping.view.LargeView;
import com.dw.btime.shopping.view.LargeView.MediaItem;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class PageManager {
    final LargeView view;
    /**
     * Page index to renderer; once three or more are held, obtainPage reuses an evicted renderer
     * instead of creating one.
     */
    private final HashMap<Integer, PageRenderer> pages;
    /**
     * Black fill for pages that have no loaded bitmap.
     */
    Paint paint;

    public PageManager(LargeView view) {
        this.view = view;
        pages = new HashMap<>();
        // Starts with an empty visible range and no pending loads.
        LargeView.setLastX(view, 0);
        LargeView.setLastY(view, 0);
        LargeView.setSavedScrollX(view, 0);
        initPaint();
    }

    public static void refreshPages(PageManager pm) {
        pm.updatePages();
    }

    private void updatePages() {
        // Cancelling first lowers the pending count, so preloading can issue fresh requests for
        // the current range.
        cancelAllRequests();
        preloadNeighbors();
    }

    private void cancelAllRequests() {
        for (PageRenderer page : pages.values()) {
            page.cancelRequest();
        }
    }

    public Matrix getCurrentMatrix() {
        PageRenderer renderer = pages.get(Integer.valueOf(LargeView.getCurrentIndex(view)));
        // With no renderer a new matrix is returned, so changes to it affect nothing.
        return renderer == null ? new Matrix() : renderer.getMatrix();
    }

    public void setCurrentMatrix(Matrix m) {
        PageRenderer renderer = pages.get(Integer.valueOf(LargeView.getCurrentIndex(view)));
        if (renderer != null) {
            renderer.setMatrix(m);
        }
    }

    public float getCurrentMinScale() {
        PageRenderer renderer = pages.get(Integer.valueOf(LargeView.getCurrentIndex(view)));
        return renderer == null ? 1.0f : renderer.getMinScale();
    }

    public float getCurrentMaxScale() {
        PageRenderer renderer = pages.get(Integer.valueOf(LargeView.getCurrentIndex(view)));
        return renderer == null ? 1.0f : renderer.getMaxScale();
    }

    public int getCurrentWidth() {
        PageRenderer renderer = pages.get(Integer.valueOf(LargeView.getCurrentIndex(view)));
        // -1 means no renderer or no bitmap for the current page.
        return renderer == null ? -1 : renderer.getBitmapWidth();
    }

    public int getCurrentHeight() {
        PageRenderer renderer = pages.get(Integer.valueOf(LargeView.getCurrentIndex(view)));
        return renderer == null ? -1 : renderer.getBitmapHeight();
    }

    public void fitCurrentPage(boolean zoomIn) {
        PageRenderer renderer = pages.get(Integer.valueOf(LargeView.getCurrentIndex(view)));
        if (renderer != null) {
            renderer.fitToView(zoomIn);
        }
    }

    public static void triggerPreload(PageManager pm) {
        pm.preloadNeighbors();
    }

    // requests the visible pages first, then pages on both sides, until three loads are pending
    private void preloadNeighbors() {
        // Nothing is requested while two or more loads are already pending.
        if (LargeView.getSavedScrollX(view) < 2) {
            for (int i = LargeView.getLastX(view); i < LargeView.getLastY(view); i++) {
                if (loadPageCounted(i)) {
                    return;
                }
            }
            // remaining is how many of the three slots the visible range leaves: range [4,5)
            // leaves 2, so d runs only to 1 and tries page 5, then page 3.
            int remaining = 3 - (LargeView.getLastY(view) - LargeView.getLastX(view));
            int d = 1;
            while (d <= remaining / 2) {
                int next = (LargeView.getLastY(view) - 1) + d;
                int prev = LargeView.getLastX(view) - d;
                // The loop advances only while at least one side is in range and neither load
                // reached the cap; prev is skipped when the next page's load hit the cap.
                if ((next < LargeView.getPhotoCount2(view) || prev >= 0) && !((next < LargeView.getPhotoCount2(view) && loadPageCounted(next)) || (prev >= 0 && loadPageCounted(prev)))) {
                    d++;
                } else {
                    return;
                }
            }
        }
    }

    private boolean loadPageCounted(int index) {
        LargeView.setSavedScrollX(view, LargeView.getSavedScrollX(view) + loadPage(index));
        // True once three loads are pending, which ends preloading.
        return LargeView.getSavedScrollX(view) >= 3;
    }

    private int loadPage(int index) {
        // Precondition: the index lies within the view's photo count.
        LargeView.Assert(index >= 0 && index < LargeView.getPhotoCount2(view));
        PageRenderer page = pages.get(Integer.valueOf(index));
        if (page == null) {
            page = obtainPage();
            page.setIndex(index);
            // release drops any old bitmaps and resets loadDone, so requestLoad below issues a
            // load for the new index.
            page.release();
            pages.put(Integer.valueOf(index), page);
        }
        return page.requestLoad();
    }

    // reuses the idle page farthest outside the visible range once three pages are cached
    private PageRenderer obtainPage() {
        // Candidates are renderers with no pending request that lie outside [lastX, lastY), scored
        // by distance from the nearer edge: with range [4,6), key 8 scores 3 and key 1 scores 3,
        // and on a tie the first key met in map order wins.
        if (pages.size() >= 3) {
            int worstKey = -1;
            int worstDist = -1;
            for (Integer key : pages.keySet()) {
                if (!pages.get(key).isRequested()) {
                    int dist = 0;
                    int k = key.intValue();
                    if (k >= LargeView.getLastY(view)) {
                        dist = (k - LargeView.getLastY(view)) + 1;
                    } else if (k < LargeView.getLastX(view)) {
                        dist = LargeView.getLastX(view) - k;
                    } else {
                        continue;
                    }
                    if (dist > worstDist) {
                        worstDist = dist;
                        worstKey = k;
                    }
                }
            }
            return pages.remove(Integer.valueOf(worstKey));
        }
        return new PageRenderer(view);
    }

    public void resetPage(int index) {
        PageRenderer page = pages.get(Integer.valueOf(index));
        if (page != null) {
            page.resetMovie();
        }
    }

    public void startMovieAt(int index) {
        PageRenderer page = pages.get(Integer.valueOf(index));
        if (page != null) {
            page.startMovie();
        }
    }

    public void releaseAll() {
        for (PageRenderer page : pages.values()) {
            // Each renderer cancels its pending request and recycles its bitmaps before the map is
            // emptied.
            page.recycleBitmaps();
        }
        pages.clear();
    }

    /**
     * Maps the item's top-left corner and the tile manager's current size through the matrix to
     * measure how far the content edges sit from the item edges.
     */
    private void updatePanning(Matrix currentMatrix) {
        Rect dst = new Rect(0, 0, LargeView.getItemWidth(view), LargeView.getItemHeight(view));
        float[] topLeft = new float[]{(float) dst.left, (float) dst.top};
        float[] mappedTopLeft = new float[2];
        currentMatrix.mapPoints(mappedTopLeft, topLeft);
        topLeft[0] = (float) LargeView.getTileManager(view).getCurrentWidth();
        topLeft[1] = (float) LargeView.getTileManager(view).getCurrentHeight();
        float[] mappedBottomRight = new float[2];
        currentMatrix.mapPoints(mappedBottomRight, topLeft);
        view.mRightPanding = mappedBottomRight[0] - ((float) dst.right);
        view.mLeftPanding = mappedTopLeft[0] - ((float) dst.left);
        view.mRightPanding = 0.0f;
        // Left padding is held at or below zero.
        if (view.mLeftPanding >= 0.0f) {
            view.mLeftPanding = 0.0f;
        }
    }

    public void drawPages(Canvas c, int canvasW, int canvasH, int scrollX) {
        int pageStride = LargeView.getPageStride(view);
        // Floor division for negative scroll: stride 500 and scrollX -200 give (-200 - 500 + 1) /
        // 500 = -1, so the page starting at -500 is drawn first.
        int firstPage = scrollX < 0 ? (
                (scrollX - pageStride) + 1) / pageStride : scrollX / pageStride;
        int pageX = firstPage * pageStride;
        // Steps page by page until a page's left edge reaches the canvas's right side.
        while (pageX < scrollX + canvasW) {
            PageRenderer page = pages.get(Integer.valueOf(firstPage));
            if (page == null || page.cachedBitmap == null) {
                drawPlaceholder(c, pageX, 0, firstPage);
            } else {
                if (LargeView.getCurrentIndex(view) != firstPage) {
                    // Pages other than the current one are refitted on every draw, so they never
                    // keep a zoom.
                    page.fitToView(true);
                }
                // Only the current page and its direct neighbours are drawn from a renderer;
                // farther loaded pages get only the overlay.
                if (firstPage >= LargeView.getCurrentIndex(view) - 1 && firstPage <= LargeView.getCurrentIndex(view) + 1) {
                    int drawX = pageX;
                    if (firstPage == LargeView.getCurrentIndex(view) + 1) {
                        updatePanning(getCurrentMatrix());
                        float[] values = new float[9];
                        getCurrentMatrix().getValues(values);
                        // In touch mode 1 a neighbour is shifted by the current page's padding
                        // divided by its x scale, matrix value 0.
                        if (view.touchMode == 1) {
                            drawX += (int) (view.mRightPanding / values[0]);
                        }
                    } else if (firstPage == LargeView.getCurrentIndex(view) - 1) {
                        updatePanning(getCurrentMatrix());
                        float[] values = new float[9];
                        getCurrentMatrix().getValues(values);
                        if (view.touchMode == 1) {
                            drawX += (int) (view.mLeftPanding / values[0]);
                        }
                    }
                    page.draw(c, drawX, 0);
                }
            }
            // Items of type 1 get the error bitmap drawn over their page, loaded or not.
            if (firstPage >= 0 && firstPage < LargeView.getMediaItems(view).size() && ((LargeView.MediaItem) LargeView.getMediaItems(view).get(firstPage)).type == 1) {
                drawOverlay(c, pageX, 0);
            }
            firstPage++;
            pageX += pageStride;
        }
    }

    private void drawPlaceholder(Canvas c, int x, int y, int index) {
        // The placeholder spans the full page stride and content height.
        c.drawRect((float) x, (float) y, (float) (x + LargeView.getPageStride(view)), (float) (y + LargeView.getContentHeight(view)), paint);
    }

    private void drawOverlay(Canvas c, int offsetX, int offsetY) {
        if (LargeView.getErrorBitmap(view) != null) {
            int overlayW = LargeView.getErrorBitmap(view).getWidth();
            int overlayH = LargeView.getErrorBitmap(view).getHeight();
            LargeView.getClipRect(view).set(0, 0, overlayW, overlayH);
            // Centres the overlay inside the item area at the given page offset.
            int px = ((LargeView.getItemWidth(view) - overlayW) / 2) + offsetX;
            int py = ((LargeView.getItemHeight(view) - overlayH) / 2) + offsetY;
            LargeView.getTempRect(view).set(px, py, px + overlayW, py + overlayH);
            c.drawBitmap(LargeView.getErrorBitmap(view), LargeView.getClipRect(view), LargeView.getTempRect(view), null);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    /**
     * Results for an index with no cached renderer are dropped.
     */
    public void onPageBitmapLoaded(String path, int index, Bitmap bmp) {
        PageRenderer page = pages.get(Integer.valueOf(index));
        if (page != null) {
            page.onBitmapLoaded(path, index, bmp);
        }
    }
}
