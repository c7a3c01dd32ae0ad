/*
 * Shows one image of an IImageList at full screen and pages between neighbouring images, with
 * pinch and double-tap zoom on the current page. Touch events go to a ComplexGestureDetector whose
 * PickerGestureListener calls back into drag, dragEnd, the multiTouch methods and zoomAt. A small
 * state machine keeps paging, zooming and scroll animations apart. Releasing a drag starts a
 * FloatScroller, and each onDraw advances it until it ends, then commits the pending page, loads
 * it and notifies the Listener. The static accessors expose private state to the helper classes in
 * the other package, such as the page manager, gesture listener, loader notifier and scroll
 * runnable.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dw.btime.shopping.R;

import unnamed.ImageLoadNotifier;
import unnamed.LargeImageLoader;
import unnamed.PickerGestureListener;
import unnamed.PickerPageManager;
import unnamed.PendingRequests;
import unnamed.ScrollRunnable;
import unnamed.ZoomablePage;

public class ImageLargeView extends View {
    /**
     * getDirections returns this array itself, not a copy, so callers must not change it.
     */
    private static final int[] DIRECTIONS = {
            0, 1, -1,
    };

    public static final int STATE_NONE = 0;
    public static final int STATE_ZOOM = 1;
    public static final int STATE_LEFT = 2;
    public static final int STATE_MULTI_TOUCH = 3;
    public static final int STATE_SCROLL_ANIMATION = 5;

    private static final int LEFT = 2;
    private static final int RIGHT = 1;

    private static final int DOUBLE_TAP_ZOOM_IN_TIME = 300;

    /**
     * -1 means no page change is waiting. dragEnd sets the target index, and onDraw commits it
     * when the scroll animation finishes.
     */
    private int pendingPosition = -1;

    //current state
    private int state = STATE_NONE;

    private int currentPosition = 0;
    /**
     * Horizontal drag offset in pixels, positive towards the next image. It is reset to 0 once a
     * scroll animation ends.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    private int pageSpacing;
    private Bitmap placeholderBitmap;
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int screenWidth;
    private FloatScroller scroller;
    private int touchSlop;
    private Listener listener;
    /**
     * The offset at which the current drag direction was last confirmed. The direction flips only
     * after the finger moves back by more than touchSlop from it.
     */
    private float dragAnchor;
    private int dragDirection = LEFT;
    private Paint backgroundPaint;
    private PickerPageManager pageManager;
    private LargeImageLoader loader;
    private IImageList imageList = ImageManager.makeEmptyImageList();
    /**
     * A snapshot taken in setImageList, so it must be set again if the list changes.
     */
    private int imageCount;
    private final Rect rect = new Rect();
    private final Rect otherRect = new Rect();

    private final PendingRequests pendingRequests = new PendingRequests();

    private ComplexGestureDetector gestureDetector;

    public interface Listener {
        void onImageChanged(int position);
        void onSingleTap();
    }

    public static int[] getDirections() {
        return DIRECTIONS;
    }

    public ImageLargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static IImageList getImageListOf(ImageLargeView largeView) {
        return largeView.imageList;
    }

    public static int getImageCountOf(ImageLargeView largeView) {
        return largeView.imageCount;
    }

    public static Listener getListenerOf(ImageLargeView largeView) {
        return largeView.listener;
    }

    public static int getStateOf(ImageLargeView largeView) {
        return largeView.state;
    }

    public static int getCurrentPositionOf(ImageLargeView largeView) {
        return largeView.currentPosition;
    }

    public static float getOffsetXOf(ImageLargeView largeView) {
        return largeView.offsetX;
    }

    public static int getPageSpacingOf(ImageLargeView largeView) {
        return largeView.pageSpacing;
    }

    public static PickerPageManager getPageManagerOf(ImageLargeView largeView) {
        return largeView.pageManager;
    }

    public static Bitmap getPlaceholderBitmapOf(ImageLargeView largeView) {
        return largeView.placeholderBitmap;
    }

    public static Paint getImagePaintOf(ImageLargeView largeView) {
        return largeView.imagePaint;
    }

    public static Rect getRectOf(ImageLargeView largeView) {
        return largeView.rect;
    }

    public static Rect getOtherRectOf(ImageLargeView largeView) {
        return largeView.otherRect;
    }

    public static int getScreenWidthOf(ImageLargeView largeView) {
        return largeView.screenWidth;
    }

    public static Runnable getScrollRunnableOf(ImageLargeView largeView) {
        return largeView.scrollRunnable;
    }

    public ImageLargeView(Context context) {
        this(context, null);
    }

    public ImageLargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        initPaint();

        pageSpacing = 0;

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_info_loading);

        PickerGestureListener gestureListener = new PickerGestureListener(this);
        gestureDetector = new ComplexGestureDetector(context, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each frame copies the scroller's position into offsetX and posts another redraw, so the
        // animation runs frame by frame until computeScrollOffset returns false.
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                offsetX = scroller.getCurrX();
                postInvalidate();
            } else {
                scroller = null;
                offsetX = 0;

                //手动滑动释放手指所触发的scroller, 滑动完成, 回调监听者 onImageChanged()
                if (pendingPosition != -1) {
                    if (pageManager != null) {
                        pageManager.leavePage(currentPosition);
                        ZoomablePage page = pageManager.getPage(currentPosition);
                        if (page != null) {
                            page.reset();
                        }
                    }

                    // The pending index becomes current only after the old page has been left and
                    // reset, so that page's zoom does not carry over when it is shown again.
                    currentPosition = pendingPosition;
                    pendingPosition = -1;
                    loadPosition(currentPosition);

                    if (pageManager != null) {
                        pageManager.enterPage(currentPosition);
                    }
                    if (listener != null) {
                        listener.onImageChanged(currentPosition);
                    }
                }
                state = STATE_NONE;
            }
        }

        // Paints an opaque black background before the pages are drawn over it.
        canvas.drawPaint(backgroundPaint);
        if (pageManager != null) {
            pageManager.draw(canvas);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImageList(IImageList list){
        imageList = list;
        imageCount = imageList.getCount();
    }

    public void setScreenWidth(int width){
        screenWidth = width;
    }

    public void start(int position) {
        // Each start builds a new page manager, while the loader is created only once and reused.
        // setImageList must be called first, because stop sets the list to null.
        pageManager = new PickerPageManager(this);
        if (loader == null) {
            loader = new LargeImageLoader(getContext().getContentResolver());
        }
        loadPosition(position);
    }

    public void start(Uri uri) {
        pageManager = new PickerPageManager(this);
        if (loader == null) {
            loader = new LargeImageLoader(getContext().getContentResolver());
        }

        // If the URI is not in the list, or its index is negative, paging starts at the first
        // image.
        int index = 0;
        IImage image = imageList.getImageForUri(uri);
        if (image != null) {
            index = imageList.getImageIndex(image);
        }
        if (index < 0) {
            index = 0;
        }
        loadPosition(index);
    }

    public int getImageCount(){
        return imageCount;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public IImage getCurrentImage(){
        if(currentPosition >= 0 && currentPosition < imageCount){
            return imageList.getImageAt(currentPosition);
        }else{
            return null;
        }
    }

    public void stop() {
        imageList = null;
        imageCount = 0;

        if (loader != null) {
            loader.cancel();
            loader.stop();
            loader = null;
        }

        if (pageManager != null) {
            pageManager.release();
            pageManager = null;
        }

        invalidate();
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xFF000000);
    }

    private void loadPosition(int position) {
        currentPosition = position;
        ImageLoadNotifier notifier = new ImageLoadNotifier(this);
        if (loader != null) {
            loader.load(position, notifier, imageList, pendingRequests);
        }
    }

    public static int computeCurrentPositionOf(ImageLargeView largeView) {
        return largeView.computeCurrentPosition();
    }

    /**
     * Finds the page under the view from the current page plus the drag offset, using integer
     * division and clamping to 0..imageCount-1. With width 1080, spacing 0, current 2 and offsetX
     * 600, (2160 + 600) / 1080 = 2, and with offsetX -600 it gives 1560 / 1080 = 1.
     */
    private int computeCurrentPosition() {
        int position = ((getWidth() + pageSpacing) * currentPosition
                + (int) offsetX) / (getWidth() + pageSpacing);
        if (position > imageCount - 1) position = imageCount - 1;
        return position < 0 ? 0 : position;
    }

    public static int computeNextPositionOf(ImageLargeView largeView) {
        return largeView.computeNextPosition();
    }

    private int computeNextPosition() {
        int position = ((getWidth() + pageSpacing) * (currentPosition + 1)
                + (int) offsetX) / (getWidth() + pageSpacing);
        if (position > imageCount - 1) position = imageCount - 1;
        return position < 0 ? 0 : position;
    }

    public boolean drag(float distanceX, float distanceY) {

        boolean drawCurr = false;
        // Drags are taken only when there are images and no multi-touch or scroll animation is in
        // progress.
        if (imageCount > 0
                && (state == STATE_NONE || (state == STATE_LEFT || state == STATE_ZOOM))) {
            if (pageManager != null) {
                ZoomablePage page = pageManager.getPage(currentPosition);
                // While the current page is zoomed past 1x, the drag pans the page and stays
                // centred on it instead of paging.
                if (page != null && page.getScale() > 1.0f) {
                    state = STATE_ZOOM;
                    page.panBy(-distanceX, -distanceY);
                    page.center(true, true);
                    invalidate();
                    return true;
                }
            }

            // The first move of a horizontal drag sets the direction from its sign and starts
            // offsetX from that move. Later moves add to offsetX.
            if (state == STATE_NONE || state == STATE_ZOOM) {
                if (distanceX > 0) {
                    dragDirection = LEFT;
                } else {
                    dragDirection = RIGHT;
                }
                state = STATE_LEFT;
                dragAnchor = 0;
                offsetX = distanceX;
            } else {
                offsetX += distanceX;
                if (dragDirection == LEFT) {
                    if (distanceX > 0) {
                        dragAnchor = offsetX;
                    } else if (dragAnchor - offsetX > touchSlop) {
                        dragDirection = RIGHT;
                        dragAnchor = offsetX;
                    }
                } else if (distanceX < 0) {
                    dragAnchor = offsetX;
                } else if (offsetX - dragAnchor > touchSlop) {
                    dragDirection = LEFT;
                    dragAnchor = offsetX;
                }
            }

            invalidate();
            drawCurr = true;

        }

        return drawCurr;
    }

    public void dragEnd(float velocityX, float velocityY, boolean move) {
        if (state == STATE_LEFT) {
            boolean drawAnim;
            if (dragDirection == LEFT) {
                // Pages forward only when there is a next image and the drag moved that way. The
                // scroll runs from offsetX to one full page width: with width 1080 and offsetX
                // 300, dx is 780.
                if (currentPosition < imageCount - 1 && offsetX > 0) {
                    int width = getWidth() + pageSpacing;
                    animateScroll(offsetX, 0, width - offsetX, 0);
                    pendingPosition = currentPosition + 1;
                    drawAnim = true;
                } else {
                    drawAnim = false;
                }
            } else {
                // Mirrors the forward case: it scrolls to minus one page width and targets the
                // previous index.
                if (currentPosition > 0 && offsetX < 0) {
                    int width = getWidth() + pageSpacing;
                    animateScroll(offsetX, 0, -(width + offsetX), 0);
                    pendingPosition = currentPosition - 1;
                    drawAnim = true;
                } else {
                    drawAnim = false;
                }
            }
            // no page change, scroll back to the current image
            if (!drawAnim) animateScroll(offsetX, 0, -offsetX, 0);
        }
    }

    private void animateScroll(float startX, float startY, float dx, float dy) {
        // Entering the scroll animation state blocks drags and multi-touch until onDraw sees the
        // scroller finish. The scroller is reused, and every scroll lasts DOUBLE_TAP_ZOOM_IN_TIME
        // milliseconds.
        state = STATE_SCROLL_ANIMATION;
        if (scroller == null) {
            scroller = new FloatScroller(getContext());
        }
        scroller.startScroll(startX, startY, dx, dy, DOUBLE_TAP_ZOOM_IN_TIME);
        invalidate();
    }

    public boolean multiTouchBegin(Point p1, Point p2) {
        // A pinch cannot start during a page scroll animation.
        if (state != STATE_SCROLL_ANIMATION) {
            state = STATE_MULTI_TOUCH;
            return true;
        } else {
            return false;
        }
    }

    public boolean multiTouchMove(Point p1, Point p2, double cos, double sin,
                                  float tx, float ty) {
        if (state != STATE_SCROLL_ANIMATION) {
            if (state != STATE_MULTI_TOUCH) {
                state = STATE_MULTI_TOUCH;
            }
        } else {
            return false;
        }
        // Zooming centres on the midpoint of the two touch points, and the cos value is passed to
        // page.zoomBy.
        float x = (p1.x + p2.x) / 2f;
        float y = (p1.y + p2.y) / 2f;

        if (pageManager != null) {
            ZoomablePage page = pageManager.getPage(currentPosition);
            if (page != null) {
                page.zoomBy((float) cos, x, y);
                invalidate();
            }
        }

        return true;
    }

    public void multiTouchEnd(Point p1, Point p2) {
        // Only a multi-touch state returns to idle. Other states, such as a running animation, are
        // left as they are.
        if (state == STATE_MULTI_TOUCH) {
            state = STATE_NONE;
        }
    }

    public static void zoomAtView(ImageLargeView largeView, float x, float y) {
        largeView.zoomAt(x, y);
    }

    private void zoomAt(float x, float y) {
        if (pageManager != null) {
            ZoomablePage page = pageManager.getPage(currentPosition);
                    if (page != null) {
                // Toggles the zoom: a page zoomed past 1x goes back to 1x, and otherwise it zooms
                // to its maximum scale about the tapped point.
                if(page.getScale() > 1f){
                    page.zoomTo(1f);
                }else{
                    page.zoomTo(page.getMaxScale(), x, y);
                }
                invalidate();
            }
        }
    }

    private final float[] matrixValues = new float[9];
    /**
     * The runnable is built in a field initializer, which runs before the constructor body and so
     * before init.
     */
    private final Runnable scrollRunnable = new ScrollRunnable(this);

    public static float[] getMatrixValuesOf(ImageLargeView largeView) {
        return largeView.matrixValues;
    }
}
