/*
 * Holds the state of one page in a LargeView: its loaded bitmap, a Movie decoded from the item's
 * file for animated items, the matrix that places the bitmap inside the item area, and its zoom
 * limits. PageManager sets the index, calls requestLoad to start a load through the view, and
 * routes the result to onBitmapLoaded, which installs or swaps the bitmap and clears the pending
 * flag. While requested is true the page counts toward the view's pending-load counter;
 * onBitmapLoaded and cancelRequest each lower it once. draw shows the current Movie frame when one
 * can be drawn, and otherwise the bitmap or a centred placeholder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.SystemClock;

import com.dw.btime.shopping.view.LargeView;
import com.dw.btime.shopping.view.LargeView.MediaItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PageRenderer {
    final LargeView view;
    /**
     * Read directly by PageManager to tell loaded pages from placeholders.
     */
    Bitmap cachedBitmap;
    private Movie movie;
    /**
     * Uptime at which the animation began; 0 means timing restarts at the next draw.
     */
    private long movieStartTime;
    /**
     * True from requestLoad until the load finishes or the view confirms a cancel.
     */
    private boolean requested;
    /**
     * Set when a requested load finishes; blocks further requests until release clears it.
     */
    private boolean loadDone;
    /**
     * ARGB frame buffer, sized to the movie, that each movie frame is drawn into.
     */
    private Bitmap tileBitmap;
    private Matrix matrix;
    private float maxScale;
    private float minScale;
    /**
     * -1 until PageManager assigns a page; requestLoad asserts it has been set.
     */
    private int index;

    public PageRenderer(LargeView view) {
        this.view = view;
        matrix = new Matrix();
        requested = false;
        loadDone = false;
        minScale = 1.0f;
        // Defaults until a bitmap is fitted.
        maxScale = 2.0f;
        index = -1;
    }

    public void resetMovie() {
        if (movie != null) {
            movie = null;
        }
        movieStartTime = 0;
    }

    /**
     * Only items of subType 1 decode a movie, at most once, and the layout runnable runs right
     * away when the page is in the visible range.
     */
    public void startMovie() {
        if (movie == null) {
            LargeView.MediaItem item = (LargeView.MediaItem) LargeView.getMediaItems(view).get(index);
            if (item.subType == 1) {
                decodeMovie(item.filePath);
                if (isNearVisible()) {
                    LargeView.getLayoutRunnable(view).run();
                }
            }
        }
    }

    public void setIndex(int idx) {
        index = idx;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public int getBitmapWidth() {
        return cachedBitmap != null ? cachedBitmap.getWidth() : -1;
    }

    public int getBitmapHeight() {
        return cachedBitmap != null ? cachedBitmap.getHeight() : -1;
    }

    /**
     * Requires a cached bitmap, since the old width is read from it; called before the new bitmap
     * replaces the old one.
     */
    private void fitMatrixTo(Bitmap newBitmap) {
        int oldWidth = cachedBitmap.getWidth();
        int newWidth = newBitmap.getWidth();
        int newHeight = newBitmap.getHeight();
        int metaWidth = 0;
        int metaHeight = 0;
        if (index >= 0 && index < LargeView.getMediaItems(view).size()) {
            LargeView.MediaItem item = (LargeView.MediaItem) LargeView.getMediaItems(view).get(index);
            metaWidth = item.width;
            metaHeight = item.height;
        }
        // With known metadata the limits are relative to the item's real width: width 1600 on an
        // 800-wide bitmap gives max 4 and min 2, and min is then lowered to the fit scale when
        // that is smaller.
        if (metaWidth > 0 && metaHeight > 0) {
            maxScale = ((float) metaWidth) * 2.0f / ((float) newWidth);
            minScale = ((float) metaWidth) * 1.0f / ((float) newWidth);
        } else {
            maxScale = 2.0f;
            minScale = 1.0f;
        }
        float scaleX = ((float) LargeView.getItemWidth(view)) / ((float) newWidth);
        float scaleY = ((float) LargeView.getItemHeight(view)) / ((float) newHeight);
        float bestScale = scaleX > scaleY ? scaleY : scaleX;
        if (minScale >= bestScale) {
            minScale = bestScale;
        }
        // keep the mapped origin in place while rescaling to the new bitmap's size
        float[] before = new float[]{0.0f, 0.0f};
        float[] after = new float[]{0.0f, 0.0f};
        float[] origin = new float[]{0.0f, 0.0f};
        matrix.mapPoints(before, origin);
        // Rescales by old over new width so the new bitmap covers the same screen area: swapping a
        // 400-wide bitmap for an 800-wide one scales by 0.5.
        float s = ((float) oldWidth) / ((float) newWidth);
        matrix.postScale(s, s);
        matrix.mapPoints(after, origin);
        matrix.postTranslate(before[0] - after[0], before[1] - after[1]);
    }

    public void fitToView(boolean allowZoomIn) {
        matrix.setTranslate(1.0f, 1.0f);
        if (cachedBitmap != null) {
            int metaWidth = 0;
            int metaHeight = 0;
            if (index >= 0 && index < LargeView.getMediaItems(view).size()) {
                LargeView.MediaItem item = (LargeView.MediaItem) LargeView.getMediaItems(view).get(index);
                metaWidth = item.width;
                metaHeight = item.height;
            }
            int width = cachedBitmap.getWidth();
            int height = cachedBitmap.getHeight();
            if (metaWidth > 0 && metaHeight > 0) {
                maxScale = ((float) metaWidth) * 2.0f / ((float) width);
                minScale = ((float) metaWidth) * 1.0f / ((float) width);
            } else {
                maxScale = 2.0f;
                minScale = 1.0f;
            }
            float scaleX = ((float) LargeView.getItemWidth(view)) / ((float) width);
            float scaleY = ((float) LargeView.getItemHeight(view)) / ((float) height);
            // Fit scale is the smaller axis ratio: item 480x800 with bitmap 960x960 gives 0.5 and
            // 0.833, so 0.5.
            float bestScale = scaleX > scaleY ? scaleY : scaleX;
            if (minScale >= bestScale) {
                minScale = bestScale;
            }
            // Fitting never zooms beyond maxScale.
            if (bestScale > maxScale) {
                bestScale = maxScale;
            }
            // Without zoom-in the bitmap keeps its native size and is only centred.
            if (!allowZoomIn) {
                bestScale = 1.0f;
            }
            matrix.postScale(bestScale, bestScale);
            // Centres the scaled bitmap: in the 480x800 example the 480x480 result gets tx = 0 and
            // ty = 400 - 240 = 160.
            float tx = ((float) LargeView.getItemWidth(view)) / 2.0f - (((float) width) * bestScale) / 2.0f;
            float ty = ((float) LargeView.getItemHeight(view)) / 2.0f - (((float) height) * bestScale) / 2.0f;
            matrix.postTranslate(tx, ty);
        }
    }

    /**
     * Unlike recycleBitmaps, leaves any pending request alone and only resets loadDone, so the
     * page can be requested again.
     */
    public void release() {
        loadDone = false;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (tileBitmap != null) {
            tileBitmap.recycle();
            tileBitmap = null;
        }
        System.gc();
    }

    public void recycleBitmaps() {
        cancelRequest();
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (tileBitmap != null) {
            tileBitmap.recycle();
            tileBitmap = null;
        }
        System.gc();
    }

    private boolean isNearVisible() {
        return index >= LargeView.getLastX(view) && index < LargeView.getLastY(view);
    }

    /**
     * Returns 1 when it starts a new load and 0 when one is pending or done; PageManager adds this
     * to the pending counter.
     */
    public int requestLoad() {
        LargeView.Assert(index != -1);
        int result;
        if (loadDone || requested) {
            result = 0;
        } else {
            LargeView.requestItemLoad(view, index);
            requested = true;
            result = 1;
        }
        return result;
    }

    public boolean isRequested() {
        return requested;
    }

    private void decodeMovie(String path) {
        if (movie != null) {
            return;
        }
        if (new File(path).exists()) {
            BufferedInputStream in = null;
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(path);
                in = new BufferedInputStream(fin);
                // The mark covers the whole file length, so the buffered stream can be reset to
                // its start from anywhere in the file.
                in.mark((int) new File(path).length());
            } catch (Exception e) {
                e.printStackTrace();
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                } else if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e22) {
                        e22.printStackTrace();
                    }
                }
                return;
            }
            try {
                movie = Movie.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            movieStartTime = 0;
        }
    }

    void onBitmapLoaded(String path, int pageIndex, Bitmap bitmap) {
        boolean isThisPage = false;
        // A result counts for this page only when the item at pageIndex has the same file path; a
        // matching subType-1 item on the current page also decodes its movie.
        LargeView.MediaItem item = (LargeView.MediaItem) LargeView.getMediaItems(view).get(pageIndex);
        if (!(item == null || item.filePath == null || !item.filePath.equals(path))) {
            isThisPage = true;
            if (item.subType == 1 && index == LargeView.getCurrentIndex(view)) {
                decodeMovie(path);
            }
        }
        if (isThisPage) {
            // A first bitmap is fitted to the view; a later one replaces the old after the matrix
            // is rescaled to keep the zoom, and the old one is recycled.
            if (cachedBitmap == null || bitmap == null) {
                if (bitmap != null) {
                    cachedBitmap = bitmap;
                    fitToView(true);
                }
            } else {
                fitMatrixTo(bitmap);
                cachedBitmap.recycle();
                cachedBitmap = bitmap;
            }
            item.loadTask = null;
        } else if (cachedBitmap == null) {
            cachedBitmap = bitmap;
            fitToView(true);
        } else if (bitmap != null) {
            bitmap.recycle();
        }
        // Only a matching result ends the pending request and lowers the view's pending counter.
        if (requested && isThisPage) {
            requested = false;
            loadDone = true;
            LargeView.setSavedScrollX(view, LargeView.getSavedScrollX(view) - 1);
        }
        // Tiles are refreshed after every result, but the layout runnable runs only for pages in
        // the visible range.
        if (isNearVisible()) {
            LargeView.getLayoutRunnable(view).run();
        }
        LargeView.refreshTiles(view);
    }

    private void drawBitmap(Canvas c, Bitmap bitmap, int offsetX, int offsetY) {
        if (bitmap != null) {
            // A copy keeps the page offset from piling up on the stored matrix across frames.
            Matrix m = new Matrix(matrix);
            m.postTranslate((float) offsetX, (float) offsetY);
            try {
                c.drawBitmap(bitmap, m, LargeView.getPaint(view));
                return;
            } catch (Exception e) {
                return;
            }
        }
        // With no bitmap, the view's placeholder is drawn centred in the item area.
        Bitmap placeholder = LargeView.getPlaceholderBitmap(view);
        int phWidth = placeholder.getWidth();
        int phHeight = placeholder.getHeight();
        LargeView.getClipRect(view).set(0, 0, phWidth, phHeight);
        int px = (LargeView.getItemWidth(view) - phWidth) / 2;
        int py = (LargeView.getItemHeight(view) - phHeight) / 2;
        LargeView.getTempRect(view).set(offsetX + px, offsetY + py, (offsetX + px) + phWidth, (offsetY + py) + phHeight);
        c.drawBitmap(placeholder, LargeView.getClipRect(view), LargeView.getTempRect(view), null);
    }

    public void draw(Canvas c, int offsetX, int offsetY) {
        if (movie != null) {
            int gifW = movie.width();
            int gifH = movie.height();
            // The frame buffer is made once, at the movie's size; if that runs out of memory, the
            // plain bitmap is drawn instead.
            if (!(gifW <= 0 || gifH <= 0 || tileBitmap != null)) {
                try {
                    tileBitmap = Bitmap.createBitmap(gifW, gifH, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            if (gifW > 0 && gifH > 0 && tileBitmap != null) {
                long now = SystemClock.uptimeMillis();
                if (movieStartTime == 0) {
                    movieStartTime = now;
                }
                int dur = movie.duration();
                // A zero duration counts as one second so the modulo never divides by zero: 2500
                // ms elapsed on a 1000 ms movie gives frame time 500.
                if (dur == 0) {
                    dur = 1000;
                }
                movie.setTime((int) ((now - movieStartTime) % ((long) dur)));
                movie.draw(new Canvas(tileBitmap), 0.0f, 0.0f);
                drawBitmap(c, tileBitmap, offsetX, offsetY);
                // The layout runnable runs after each movie frame while the page is in the visible
                // range.
                if (isNearVisible()) {
                    LargeView.getLayoutRunnable(view).run();
                    return;
                }
                return;
            }
        }
        drawBitmap(c, cachedBitmap, offsetX, offsetY);
    }

    final void cancelRequest() {
        // The pending counter drops only when the view confirms the cancel; otherwise the request
        // stays pending until onBitmapLoaded clears it.
        if (requested && LargeView.cancelItemLoad(view, index)) {
            requested = false;
            LargeView.setSavedScrollX(view, LargeView.getSavedScrollX(view) - 1);
        }
    }
}
