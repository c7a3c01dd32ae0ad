/*
 * Shows a list of photos and videos as horizontal pages that the user swipes between, and lets the
 * current page be dragged and zoomed. Public setters build the MediaItem list and call
 * clampCurrentIndex. start() sets started and needsReset and requests a layout. onLayout then
 * works out the page size, builds a fresh PageManager, tells the listener and calls
 * updateVisibleItems, which asks the PageManager to refresh its pages when the visible range
 * changes. Helper classes reach private state and the item loader through static bridge methods;
 * requestItemLoad works out each item's path or URL and hands a LargeViewLoadListener2 to the
 * image loader. A listener must be set before start(), and drawing and touch handling do nothing
 * until the view is both started and laid out.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.LargeViewGestureListener;
import unnamed.LargeViewInvalidateTask;
import unnamed.LargeViewLoadListener2;
import unnamed.PageManager;
import unnamed.PanState;

import com.bravero.webser.activity.api.Activity;
/**
 * Horizontal position is the view's own scrollX, and page i starts at i * (itemWidth +
 * itemSpacing). A page index becomes current only after a settle animation ends, or through
 * clampCurrentIndex or the first layout.
 */
public class LargeView extends View {

	public static final int TYPE_UNKNOWN = 0;
	/**
	 * requestItemLoad sets subType to TYPE_GIF when Utils.isGIF matches the resolved file path.
	 */
	public static final int TYPE_GIF = 1;

	/**
	 * Default bounds for the fit-in size passed to the image loader. setPhotoMaxSize can raise
	 * them, and they are read each time requestItemLoad runs.
	 */
	private int photoMaxWidth = 720;
	private int photoMaxHeight = 1280;

	/**
	 * started is set by start() and cleared by stop(). laidOut is only ever set to true, in
	 * onLayout, and isReady needs both.
	 */
	private boolean started = false;
	private boolean laidOut = false;
	
	/**
	 * These paddings come from this view's styled attributes and are separate from View's own
	 * padding; onLayout subtracts them from the bounds to get the page size.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private int itemSpacing;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Page geometry set in onLayout. pageStride is itemWidth + itemSpacing, and maxScrollX =
	 * (photoCount - 1) * stride; for example 3 photos, width 720 and spacing 20 give 1480.
	 */
	private int contentHeight;
	private int maxScrollX;
	private int pageStride;
	
	private Scroller scroller = null;
	/**
	 * -1 means no current page yet, and updateVisibleItems then adopts the first visible page.
	 * pendingIndex holds the target of a running settle animation, and computeScroll applies it
	 * once the Scroller finishes.
	 */
	private int currentIndex = -1;
	private int pendingIndex = -1;
	
	/**
	 * Last visible range as passed to setLastPosition: the first page and one past the last page.
	 * PageManager.refreshPages runs only when this range changes.
	 */
	private int lastX = 0;
	private int lastY = 0;
	private int photoCount;
	private int savedScrollX;

	private PageManager tileManager = null;
	/**
	 * Set by start() so that the next onLayout discards any existing PageManager and builds a new
	 * one.
	 */
	private boolean needsReset = false;

	private Bitmap placeholderBitmap;
	private Bitmap errorBitmap;
	/**
	 * Scratch objects shared with page drawing code through the static bridges, so drawing needs
	 * no new allocations.
	 */
	private final Rect clipRect = new Rect();
	private final Rect tempRect = new Rect();
	private final Handler handler = new Handler();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	// 0: none, 1: drag, 2: pinch zoom
	public int touchMode=0;
	/**
	 * Matrix snapshot taken at ACTION_DOWN and ACTION_POINTER_DOWN. Pinch zoom scales from this
	 * snapshot rather than from the running matrix, so rounding does not build up across move
	 * events.
	 */
	protected Matrix mTempMatrix=new Matrix();
	/**
	 * mptStart is the last drag point whose move was accepted. mptMid is the zoom pivot. moldDist
	 * is the finger spacing at the start of a pinch.
	 */
	protected PointF mptStart=new PointF();			
	protected PointF mptMid=new PointF();
	protected float moldDist=1f;

	public float mRightPanding=0;
	public float mLeftPanding=0;
	
	/**
	 * Handed to helpers through getLayoutRunnable; this class never posts it itself.
	 */
	private final Runnable layoutRunnable = new LargeViewInvalidateTask(this);
	private List<LargeView.MediaItem> mediaItems;
	private LargeView.Listener listener;
	private LargeView.OnMoreListener onMoreListener;
	
	public LargeView(Context context) {
		super(context);
	}

	public LargeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LargeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by index within R.styleable.LargeView, and -1 as the default marks
		// an attribute that was not given.
		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.LargeView, defStyle, 0);

		itemSpacing = a.getDimensionPixelSize(0, -1);
		if (itemSpacing < 0) {
			itemSpacing = 0;
		}

		// A single padding value, when given, overrides all four sides; otherwise each side is
		// read on its own, and a missing side becomes 0.
		int p = a.getDimensionPixelOffset(1, -1);
		if (p >= 0) {
			paddingLeft = paddingRight = paddingTop = paddingBottom = p;
		} else {
			paddingLeft = a.getDimensionPixelOffset(2, -1);
			if (paddingLeft < 0) {
				paddingLeft = 0;
			}

			paddingRight = a.getDimensionPixelOffset(3, -1);
			if (paddingRight < 0) {
				paddingRight = 0;
			}

			paddingTop = a.getDimensionPixelOffset(4, -1);
			if (paddingTop < 0) {
				paddingTop = 0;
			}

			paddingBottom = a.getDimensionPixelOffset(5, -1);
			if (paddingBottom < 0) {
				paddingBottom = 0;
			}
		}

		a.recycle();

		// 40dp in pixels, rounded to nearest. At density 2 it is (int) 80.5 = 80. A pull at least
		// this long fires onMore on ACTION_UP.
		moreThreshold = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics()) + 0.5);

		gestureDetector = new GestureDetector(context, new LargeViewGestureListener(this, null));
		
		scroller = new Scroller(getContext());
		// Must run after super() so that getClass() reflects the real runtime class when walking
		// up to the class that declares the scroll fields.
		findScrollFields();
	}

	private Field scrollXField;
	private Field scrollYField;
	/**
	 * Walks up the superclass chain until a class declares mScrollX, so that scrollX can later be
	 * written directly. This skips the clamping scrollTo override and View.scrollTo's
	 * onScrollChanged call. getDeclaredField throws rather than returning null, so a class that
	 * lacks the field lands in the catch, and the loop moves on to its parent. If no class has the
	 * field, both fields stay null.
	 */
	private void findScrollFields() {
		Class<?> c = getClass().getSuperclass();
		while (c != null) {
			try {
				scrollXField = c.getDeclaredField("mScrollX");
				if (scrollXField != null) {
					scrollXField.setAccessible(true);
					scrollYField = c.getDeclaredField("mScrollY");
					scrollYField.setAccessible(true);
					return;
				}
			} catch (Exception ex) {}
			
			c = c.getSuperclass();
		}
	}
	
	/**
	 * Each side below 240 is raised to 240; for example (100, 800) becomes (240, 800).
	 */
	public void setPhotoMaxSize(int photoMaxWidth, int photoMaxHeight) {
		if (photoMaxHeight < 240) photoMaxHeight = 240;
		if (photoMaxWidth < 240) photoMaxWidth = 240;
		this.photoMaxWidth = photoMaxWidth;
		this.photoMaxHeight = photoMaxHeight;
	}
	
	public void setListener(LargeView.Listener listener) {
		this.listener = listener;
	}

	public void setOnMoreListener(LargeView.OnMoreListener listener) {
		onMoreListener = listener;
	}

	/**
	 * Refreshes photoCount from the list and, if the current page now lies past the end, resets
	 * the old page, moves to the last page, notifies the listener and starts playback there.
	 * Example: currentIndex 4 with a new list of 3 items gives 2; an empty list gives -1. The
	 * listener must be set before any setter runs.
	 */
	private void clampCurrentIndex() {
		photoCount = mediaItems.size();
		if (photoCount < 0) photoCount = 0;
		if (currentIndex >= photoCount) {
			if (tileManager != null) tileManager.resetPage(currentIndex);
			
			currentIndex = photoCount - 1;
			listener.onPhotoChanged(currentIndex);
			if (tileManager != null) tileManager.startMovieAt(currentIndex);
		}
	}
	/**
	 * Each setter replaces the whole list; a null input leaves it empty. Each ActivityItem entry
	 * also looks up its Activity to find actTime.
	 */
	public void setActivityItems(List<ActivityItem> items, long babyId) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(items != null){
			for(int i=0;i<items.size();i++)
				mediaItems.add(new LargeView.MediaItem(ActivityMgr.isLocal(items.get(i)), items.get(i), babyId));
		}
		clampCurrentIndex();
	}

	public void setEventPostItems(List<EventPostItem> items) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(items != null){
			for(int i=0;i<items.size();i++)
				mediaItems.add(new LargeView.MediaItem(EventMgr.isLocal(items.get(i)), items.get(i)));
		}
		clampCurrentIndex();
	}

	/**
	 * Online FileData entries come first, with type 0 and already parsed, followed by local paths.
	 * With 2 online and 3 local items, the local ones sit at indices 2 to 4.
	 */
	public void setApplySaleItemsWithOnline(List<String> localPics, List<FileData> onlineApplyImages) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(onlineApplyImages != null){
			for(int i=0;i<onlineApplyImages.size();i++) {
				mediaItems.add(new LargeView.MediaItem(0, onlineApplyImages.get(i)));
			}
		}
		if(localPics != null){
			for(int i=0;i<localPics.size();i++) {
				mediaItems.add(new LargeView.MediaItem(localPics.get(i)));
			}
		}
		clampCurrentIndex();
	}
	
	/**
	 * Appends instead of replacing, creating the list on first use, so existing indices stay
	 * valid.
	 */
	public void addActivityItems(List<ActivityItem> items, long babyId) {
		if (mediaItems == null) mediaItems = new ArrayList<LargeView.MediaItem>();
		if(items != null){
			for(int i=0;i<items.size();i++)
				mediaItems.add(new LargeView.MediaItem(ActivityMgr.isLocal(items.get(i)), items.get(i), babyId));
		}
		clampCurrentIndex();
	}
	
	/**
	 * Empties the list without calling clampCurrentIndex, so photoCount and currentIndex keep
	 * their old values until the next setter runs.
	 */
	public void resetMediaItems() {
		if (mediaItems != null) mediaItems.clear();
	}
	
	/**
	 * Swaps the item at index for a path-only item built from oldPath. An empty path, a missing
	 * list or an index out of range does nothing.
	 */
	public void updateMediaItem(String oldPath, int index) {
		if (TextUtils.isEmpty(oldPath) || mediaItems == null) return ;
		if (index >= 0 && index < mediaItems.size()) {
			LargeView.MediaItem item = new LargeView.MediaItem(oldPath);
			mediaItems.set(index, item);
			clampCurrentIndex();
		}
	}
	
	/**
	 * Activity items come first, then local files, so each file's index is offset by the number of
	 * items.
	 */
	public void setActiItemsAndLocalFiles(List<ActivityItem> items, List<String> localFiles,
			long babyId) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(items != null){
			for(int i=0;i<items.size();i++)
				mediaItems.add(new LargeView.MediaItem(ActivityMgr.isLocal(items.get(i)), items.get(i), babyId));
		}
		if(localFiles != null){
			for(int i=0;i<localFiles.size();i++) {
				mediaItems.add(new LargeView.MediaItem(localFiles.get(i)));
			}
		}
		clampCurrentIndex();
	}
	
	public void setCareItemsAndLocalFiles(List<PrenatalCareReportItem> items,
			List<String> localFiles) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(items != null){
			for(int i=0;i<items.size();i++) {
				mediaItems.add(new LargeView.MediaItem(PregnantMgr.isLocal(items.get(i)), items.get(i)));
			}
		}
		if(localFiles != null){
			for(int i=0;i<localFiles.size();i++) {
				mediaItems.add(new LargeView.MediaItem(localFiles.get(i)));
			}
		}
		clampCurrentIndex();
	}

	public void setLocalFiles(List<String> localFiles) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(localFiles != null){
			for(int i=0;i<localFiles.size();i++)
				mediaItems.add(new LargeView.MediaItem(localFiles.get(i)));
		}
		clampCurrentIndex();
	}
	
	/**
	 * Each string is kept as JSON with the given type and is only parsed later, in
	 * requestItemLoad.
	 */
	public void setCloudFiles(List<String> cloudFiles, int type) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(cloudFiles != null){
			for(int i=0;i<cloudFiles.size();i++) {
				LargeView.MediaItem item = new LargeView.MediaItem(type, cloudFiles.get(i));
				mediaItems.add(item);
			}
		}
		clampCurrentIndex();
	}

	/**
	 * A non-empty string that Gson parses into a FileData becomes a JSON item of type 0. Anything
	 * else, whether parsing fails or yields null, becomes a path-only item. Empty strings are
	 * skipped, so item indices can differ from input indices, and the parsed object is thrown away
	 * and parsed again on load.
	 */
	public void setEventSelectedFiles(List<String> selectedFiles) {
		mediaItems = new ArrayList<LargeView.MediaItem>();
		if(selectedFiles != null) {
			Gson gson = GsonUtil.createGson();
			for(int i = 0; i < selectedFiles.size(); i++) {
				String json = selectedFiles.get(i);
				if (!TextUtils.isEmpty(json)) {
					FileData fileData = null;
					try {
						fileData = gson.fromJson(json, FileData.class);
					} catch (Exception ex) {}
					if (fileData == null) {
						mediaItems.add(new LargeView.MediaItem(json));
					} else {
						mediaItems.add(new LargeView.MediaItem(0, json));
					}
				}
			}
		}
		clampCurrentIndex();
	}
	
	/**
	 * Refreshed only by clampCurrentIndex.
	 */
	public int getPhotoCount() {
		return photoCount;
	}
	
	public LargeView.MediaItem getCurrentItem() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex);
		return null;
	}
	
	/**
	 * Clamps to the ends instead of returning null: on the last of 3 items (currentIndex 2) it
	 * returns item 2 itself, and with currentIndex -1 it returns item 0.
	 */
	public LargeView.MediaItem getNextItem() {
		int next = currentIndex + 1;
		if (next >= 0 && next < mediaItems.size())
			return mediaItems.get(next);
		if (next < 0)
			return mediaItems.get(0);
		if (next >= mediaItems.size()) 
			return mediaItems.get(mediaItems.size() - 1);
		return null;
	}

	/**
	 * At index 0, prev is -1, so the first item itself is returned.
	 */
	public LargeView.MediaItem getPrevItem() {
		int prev = currentIndex - 1;
		if (prev >= 0 && prev < mediaItems.size())
			return mediaItems.get(prev);
		if (prev < 0) 
			return mediaItems.get(0);
		if (prev >= mediaItems.size())
			return mediaItems.get(mediaItems.size() - 1);
		return null;
	}
	
	public long getCurrentActTime() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex).actTime;
		return 0;
	}
	
	public long getCurrentActivityId() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex).actId;
		return 0;
	}

	/**
	 * filePath, fileUrl, width and height are filled in by requestItemLoad, so these getters
	 * return null or 0 until the current item has had a load requested.
	 */
	public String getCurrentFilePath() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex).filePath;
		return null;
	}

	public String getCurrentFileUrl() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex).fileUrl;
		return null;
	}
	
	public int getCurrentFileWidth() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex).width;
		return 0;
	}
	
	public int getCurrentFileHeight() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex).height;
		return 0;
	}

	public String getCurrentFileJsonData() {
		if (currentIndex >= 0 && currentIndex < mediaItems.size())
			return mediaItems.get(currentIndex).jsonData;
		return null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Does work only after start(). With a width of 720, padding 0 and spacing 20, itemWidth is
	 * 720 and the stride is 740.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (started) {
			itemWidth = right - left - paddingLeft - paddingRight;
			itemHeight = bottom - top - paddingBottom - paddingTop;
			contentHeight = itemHeight;
			pageStride = itemWidth + itemSpacing;
			maxScrollX = (photoCount - 1) * (itemWidth + itemSpacing);
			if (maxScrollX < 0) maxScrollX = 0;
			
			try {
				// Pulls the current scroll back into [0, maxScrollX], since the list or the size
				// may have shrunk since the last layout.
				scrollXField.setInt(this, Math.max(0, Math.min(maxScrollX, getScrollX())));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (placeholderBitmap == null) {
				placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_error_photo);
			}
			
			if (errorBitmap == null) {
				errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_overlay);				
			}
			
			// A layout change or a pending reset from start() releases every page before a new
			// PageManager is built for the new geometry.
			if (tileManager != null && (needsReset || changed)) {
				tileManager.releaseAll();
				tileManager = null;				
			}
			
			needsReset = false;

			if (tileManager == null) {
				tileManager = new PageManager(this);
			}

			// The listener is told before updateVisibleItems, and the PageManager already exists
			// by then, so startMovieAt can reach it. laidOut is set last so that drawing and touch
			// handling wait for complete geometry.
			listener.onLayoutComplete(changed);
			updateVisibleItems();
			laidOut = true;
		}
	}

	/**
	 * Adds the view width so the scrollbar thumb covers one page of the full strip.
	 */
	@Override
	protected int computeHorizontalScrollRange() {
		return maxScrollX + getWidth();
	}

	/**
	 * min is the page under the left edge and max is one past the last page the view overlaps.
	 * With stride 740, itemWidth 720 and scrollX 370, min = 0 and max = 1089 / 740 + 1 = 2, so
	 * pages 0 and 1 are visible. Both are clamped to the list size before use.
	 */
	private void updateVisibleItems() {
		int min = getScrollX() / (itemWidth + itemSpacing);
		int max = (getScrollX() + itemWidth - 1) / (itemWidth + itemSpacing) + 1;
		min = Math.max(Math.min(min, photoCount - 1), 0);
		max = Math.max(Math.min(max, photoCount), 0);
		if (currentIndex == -1) {
			currentIndex = min;
			listener.onPhotoChanged(currentIndex);
			
			if (tileManager != null) {
				tileManager.startMovieAt(currentIndex);
			}
		}
		
		setLastPosition(min, max);
	}
	
	/**
	 * Jumps with no animation, and currentIndex is left unchanged; scrollTo clamps the offset.
	 */
	public void scrollToImage(int index) {
		Rect r = getItemRect(index);
		scrollTo(r.left, 0);
	}

	/**
	 * Clamps the target and records it in pendingIndex; currentIndex changes only when
	 * computeScroll sees the Scroller finish. The base duration grows by 100ms per page crossed,
	 * with a minimum of 1 page.
	 */
	private void animateToIndex(int newIndex, float initialVelocity) {
		int id = Math.max(0, Math.min(newIndex, photoCount - 1));
		pendingIndex = id;
		int dx = id * (itemWidth + itemSpacing) - getScrollX();
		int dt = Math.max(1, Math.abs(id - currentIndex));

		// 适应item越多
		int duration = 100 * (dt + 1);

		// A running animation is stopped first so that the new one starts from the current
		// scrollX.
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}

		// Without a velocity, 100ms is added. With one, d / (v / 2500) * 0.4 is added, so slow
		// flings last longer. For 1 page (d = 200): v = 5000 adds 40ms for 240ms in total, while v
		// = 1000 adds 200ms for 400ms.
		float distance = Math.abs(initialVelocity);
		if (distance > 0) {
			duration = (int) (duration / (distance / 2500) * 0.4f + duration);
		} else {
			duration += 100;
		}

		// startScroll is reported only when the page actually has to move.
		if (listener != null && dx != 0) {
			listener.startScroll();
		}

		awakenScrollBars(duration);
		scroller.startScroll(getScrollX(), 0, dx, 0, duration);
		invalidate();
	}

	/**
	 * Double-tap zoom toggles: if the x scale m[0] exactly equals the minimum scale, it zooms to
	 * the maximum, and otherwise back to the minimum, around the touch point. For example, with a
	 * minimum of 1 and a maximum of 3, a scale of 1 becomes 3, and so does the pivot's distance
	 * from the image origin.
	 */
	private void zoomAt(MotionEvent e) {
		if (tileManager != null) {
			Matrix matrix = new Matrix(tileManager.getCurrentMatrix());
			float m[] = new float[9];
			matrix.getValues(m);
			float scale = 0;
			if(m[0] == tileManager.getCurrentMinScale()) {
				scale = tileManager.getCurrentMaxScale();
				
			} else {
				scale = tileManager.getCurrentMinScale();
			}
			midPoint(mptMid, e);
		    matrix.postScale(scale / m[0], scale / m[0], mptMid.x, mptMid.y);
		    tileManager.setCurrentMatrix(matrix);
		}
	}
	
	/**
	 * needsReset makes the layout this triggers discard any old PageManager.
	 */
	public void start() {
		Assert(listener != null);
		
		started = true;
		needsReset = true;
		requestLayout();
	}
	
	/**
	 * Releases all pages. laidOut stays true, but isReady still returns false until start() is
	 * called again.
	 */
	public void stop() {
		if (tileManager != null) {
			tileManager.releaseAll();
			tileManager = null;			
		}
		
		started = false;
	}
	
	/**
	 * The bitmaps are set to null, so the next started onLayout decodes them again.
	 */
	public void recycle() {
		if (placeholderBitmap != null) {
			placeholderBitmap.recycle();
			placeholderBitmap = null;
		}
		if (errorBitmap != null) {
			errorBitmap.recycle();
			errorBitmap = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isReady() || tileManager == null) return ;

		tileManager.drawPages(canvas, this.getWidth(), this.getHeight(), this.getScrollX());
		// The visible range is recomputed only while the Scroller is idle, so page refreshes do
		// not run on every animation frame.
		if (scroller == null || scroller.isFinished()) { 
			updateVisibleItems();
		}
	}

	/**
	 * While the Scroller runs, scrollX is written straight into the field, or through scrollTo if
	 * the field was not found, and postInvalidate brings the next frame and the next call here.
	 * Once it has finished with a pending target, the old page is reset, the target becomes
	 * current and starts playback, the listener is told, and the visible range is refreshed.
	 */
	@Override
	public void computeScroll() {
		if (scroller != null) {
			if (scroller.computeScrollOffset()) {
				if (scrollXField != null) {
					try {
						scrollXField.setInt(this, scroller.getCurrX());

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				} else {
					scrollTo(scroller.getCurrX(), 0);
				}
				postInvalidate();
			} else if (pendingIndex != -1) {
				if (tileManager != null) {
					tileManager.resetPage(currentIndex);
				}
				
				currentIndex = Math.max(0, Math.min(pendingIndex, photoCount - 1));
				if (tileManager != null) {
					tileManager.startMovieAt(currentIndex);
				}
				
				listener.onPhotoChanged(currentIndex);
				pendingIndex = -1;
				updateVisibleItems();
			}
		} else {
			super.computeScroll();
		}
	}

	/**
	 * With width 720 and spacing 20, index 2 gives left 1480 and right 2200, in scroll
	 * coordinates.
	 */
	Rect getItemRect(int index) {
		int _x = (itemWidth + itemSpacing) * index;
		return new Rect(_x, 0, _x + itemWidth, 0 + itemHeight);
	}

	@Override
	public void scrollBy(int x, int y) {
		scrollTo(getScrollX() + x, getScrollY() + y);
	}

	/**
	 * Only x is clamped, to [0, maxScrollX]; with maxScrollX 1480, a request for 2000 lands at
	 * 1480. scrollBy also goes through here.
	 */
	@Override
	public void scrollTo(int x, int y) {
		int _x = Math.max(0, Math.min(maxScrollX, x));
		super.scrollTo(_x, y);
	}

	/**
	 * Distance between the first two pointers; it is called only for events that carry at least
	 * two.
	 */
	private float getPointerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Averages the two pointers, or uses the single one. On an axis where the content is smaller
	 * than the page, the page's full size is used instead, so the pivot becomes the page centre:
	 * content height 400 against itemHeight 1280 gives y = 640.
	 */
	private void midPoint(PointF ptMid, MotionEvent event) {
		float x = 0, y = 0;
		if (event.getPointerCount() > 1) {
			x = event.getX(0) + event.getX(1);
			y = event.getY(0) + event.getY(1);
		} else {
			x = event.getX(0);
			y = event.getY(0);
		}
		if(tileManager.getCurrentHeight() < itemHeight) {
			y = itemHeight;
		}
		if(tileManager.getCurrentWidth() <itemWidth) {
			x = itemWidth;
		}
		ptMid.set(x / 2, y / 2);
	}

	private GestureDetector gestureDetector;
	private int moreThreshold;
	
	/**
	 * Cleared when a pinch starts and set again on ACTION_UP or ACTION_CANCEL; helpers read it
	 * through isTouchAllowed.
	 */
	private boolean touchAllowed = true;
	
	/**
	 * Written through setPullDistance, compared with moreThreshold on ACTION_UP, then reset.
	 */
	private float pullDistance = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every event first; result is its listener's return value.
		if (!isReady() || tileManager == null) return false;

		boolean result = gestureDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			touchAllowed = true;
			if (!result) {
				// If the detector did not consume the lift, the strip snaps to the nearest page:
				// (scrollX + stride / 2) / stride. With stride 740, scrollX 400 gives page 1 and
				// scrollX 360 gives page 0.
				int _x = itemWidth + itemSpacing;
				animateToIndex((getScrollX() + _x / 2) / _x, 0);
			}
			
			if (pullDistance >= moreThreshold && onMoreListener != null) {
				onMoreListener.onMore();
			}
			
			pullDistance = 0;
			// falls through: the last finger up also settles the zoom
		case MotionEvent.ACTION_POINTER_UP: {
			float mySpace[] = new float[9];
			Matrix mtMine = tileManager.getCurrentMatrix();
			mtMine.getValues(mySpace);
			boolean fit = true;
			if(mySpace[0] < tileManager.getCurrentMinScale()) {
				fit = false;
				tileManager.fitCurrentPage(true);
			}
			clampMatrix(mtMine, fit);
			touchMode = 0;
			break;
		}
		// Snapshots the matrix and the touch point, and enters drag mode.
		case MotionEvent.ACTION_DOWN:
			mTempMatrix.set(tileManager.getCurrentMatrix());
			mptStart.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger cancels any pull. Fingers closer than 10px do not start a pinch,
			// which keeps moldDist, later a divisor, away from zero.
			pullDistance = 0;
			moldDist = getPointerSpacing(event);
			if (moldDist > 10f) {
				mTempMatrix.set(tileManager.getCurrentMatrix());
				midPoint(mptMid, event);
				touchMode = 2;
				touchAllowed = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				Matrix mtCurrent = new Matrix(tileManager.getCurrentMatrix());
				// The delta is measured from the last accepted point, so a rejected move carries
				// over and is tried again on the next event.
				if (translateMatrix(mtCurrent, event.getX() - mptStart.x, event.getY() - mptStart.y)) {
					mptStart.set(event.getX(), event.getY());
					tileManager.setCurrentMatrix(mtCurrent);
				}
			} else if (touchMode == 2) {
				float newDist = getPointerSpacing(event);
				if (newDist > 10f) {
					Matrix mtOut = new Matrix(tileManager.getCurrentMatrix());
					// Target scale = snapshot scale × spacing ratio. A snapshot scale of 1 with
					// spacing going from 100 to 250 gives 2.5. Frames outside the range (above the
					// maximum, or below half the minimum) leave the matrix as it is.
					float scale = newDist / moldDist;
					float m[] = new float[9];
					mtOut.set(mTempMatrix);
					mtOut.getValues(m);
					scale = m[0] * scale;
					if(scale > tileManager.getCurrentMaxScale()) {
						break;
					} else if(scale > tileManager.getCurrentMaxScale() || scale < (tileManager.getCurrentMinScale() / 2)) {
						break;
					}
					mtOut.postScale(scale / m[0], scale / m[0], mptMid.x, mptMid.y);
			        tileManager.setCurrentMatrix(mtOut);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pullDistance = 0;
			touchAllowed = true;
			if (!result) {
				int _x = itemWidth + itemSpacing;
				animateToIndex((getScrollX() + _x / 2) / _x, 0);
			}
			break;
		}
		// Redraws after every event, and returns true so the rest of the gesture stream keeps
		// coming here.
		invalidate();

		return true;
	}
	
	/**
	 * Maps the content's corners through the matrix to get its on-screen edges. isBigger holds
	 * only when the content exceeds the page in both width and height. When fit is true, each axis
	 * with a gap on one side and overhang on the other is shifted to close the gap; for example, a
	 * left edge at 50 and a right edge at 1000 on a 720-wide page moves by -50.
	 */
	private void clampMatrix(Matrix mtOut, boolean fit) {
		Rect frame = new Rect(0, 0, itemWidth, itemHeight);
		float[] leftTop = new float[]{frame.left, frame.top};
		float[] leftTopOut = new float[2];
		mtOut.mapPoints(leftTopOut, leftTop);
		
		float[] rightBottom = new float[]{tileManager.getCurrentWidth(),
				tileManager.getCurrentHeight()};
		float[] rightBottomOut = new float[2];
		mtOut.mapPoints(rightBottomOut, rightBottom);
		
		float dx = rightBottomOut[0]- leftTopOut[0];
		float dy = rightBottomOut[1]- leftTopOut[1];

		//判断是否大于屏幕的大小
		boolean isBigger = false;
		if(dx > frame.right && dy > frame.bottom) {
			isBigger = true;
		}
		if(fit) {
		    if(leftTopOut[0] > frame.left && rightBottomOut[0] > frame.right && isBigger) {
		    	mtOut.postTranslate(-leftTopOut[0], 0);
		    } else if(rightBottomOut[0] < frame.right && leftTopOut[0] < frame.left && isBigger)  {
		    	mtOut.postTranslate(frame.right - rightBottomOut[0], 0);
		    } else if(leftTopOut[0] > frame.left && rightBottomOut[0] > frame.right && !isBigger) {
		    	mtOut.postTranslate(-(leftTopOut[0] - frame.left), 0);
		    } else if(rightBottomOut[0] < frame.right && leftTopOut[0] < frame.left && !isBigger) {
		    	mtOut.postTranslate(-(rightBottomOut[0] - frame.right), 0);
		    }
		    
		    if(rightBottomOut[1] > frame.bottom && leftTopOut[1] > frame.top && isBigger) {
		    	mtOut.postTranslate(0, -leftTopOut[1]);
		    } else if(rightBottomOut[1] < frame.bottom && leftTopOut[1] < frame.top && isBigger)  {
		    	mtOut.postTranslate(0, frame.bottom - rightBottomOut[1]);
		    } else if(rightBottomOut[1] > frame.bottom && leftTopOut[1] > frame.top && !isBigger) {
		    	mtOut.postTranslate(0, -(leftTopOut[1] - frame.top));
		    } else if(rightBottomOut[1] < frame.bottom && leftTopOut[1] < frame.top && !isBigger) {
		    	mtOut.postTranslate(0, -(rightBottomOut[1] - frame.bottom));
		    }
		}
	}

	//移动
	private boolean translateMatrix(Matrix mtOut, float dx, float dy) {

		// Works on a copy, so mtOut changes only when the move is accepted.
		Matrix mtInput = new Matrix(mtOut);
		
	    // The four PanState flags mark which direction is allowed: enabled for rightward, dragging
	    // for leftward, animating for downward and pending for upward. An axis whose flag is not
	    // set has its delta zeroed.
	    PanState panState = new PanState(this);
		Rect frame = new Rect(0, 0, itemWidth, itemHeight);
		float[] leftTop = new float[]{frame.left, frame.top};
		float[] leftTopOut = new float[2];
		mtInput.mapPoints(leftTopOut, leftTop);
		
		float[] rightBottom = new float[]{tileManager.getCurrentWidth() , tileManager.getCurrentHeight()};
		float[] rightBottomOut = new float[2];
		mtInput.mapPoints(rightBottomOut, rightBottom);
		
		if(leftTopOut[0] <= frame.left && dx > 0) {
			panState.enabled = true;
		} else if(rightBottomOut[0] >= frame.right && dx < 0) {
			panState.dragging = true;
		} else {
	    	dx = 0;
	    }
	    if(leftTopOut[1] <= frame.top && dy > 0) {
	    	panState.animating = true;
	    } else if(rightBottomOut[1] >= frame.bottom && dy < 0) {
	    	panState.pending = true;
	    } else {
	    	dy = 0;
	    }
		
	    // After a trial move on the copy, each flag survives only if its edge still reaches or
	    // passes the page edge. With the left edge at -100, dx = +60 puts it at -40 and is
	    // accepted, while dx = +150 puts it at 50 and, if no other flag holds, is rejected.
	    if(panState.enabled || panState.animating || panState.dragging || panState.pending) {
	    	mtInput.postTranslate(dx, dy);
	    	
	    	leftTop[0] = frame.left;
	    	leftTop[1] = frame.top;
			leftTopOut = new float[2];
	    	mtInput.mapPoints(leftTopOut, leftTop);
	    	
			rightBottom = new float[]{tileManager.getCurrentWidth() , tileManager.getCurrentHeight()};
			rightBottomOut = new float[2];
			mtInput.mapPoints(rightBottomOut, rightBottom);
			
			if(leftTopOut[0] <= frame.left && panState.enabled) {
				panState.enabled = true;
			} else {
				panState.enabled = false;
			}
			if(rightBottomOut[0] >= frame.right && panState.dragging) {
				panState.dragging = true;
			} else {
				panState.dragging = false;
			}
			if(leftTopOut[1] <= frame.top && panState.animating) {
				panState.animating = true;
			} else {
				panState.animating = false;
			}
			if(rightBottomOut[1] >= frame.bottom && panState.pending) {
				panState.pending = true;
			} else {
				panState.pending = false;
			}
			if(panState.enabled || panState.animating || panState.dragging || panState.pending) {
		        mtOut.postTranslate(dx, dy);
			} else {
				return false;
			}
	    } else {
	    	return false;
	    }
	    return true;
	}

	private boolean isReady() {
		return started && laidOut;
	}
	
	/**
	 * The parameters receive the first and one-past-last visible pages from updateVisibleItems,
	 * and the pages are refreshed only when either value changes.
	 */
	private void setLastPosition(int index, int height) {
		if (tileManager == null) return ;
		if (index == lastX && height == lastY) return ;

		lastX = index;
		lastY = height;
		
		PageManager.refreshPages(tileManager);
	}

	private void updateTiles() {
		PageManager.triggerPreload(tileManager);
	}

	// Static bridges for the page manager, page renderers, gesture and load listeners.
	public static int getCurrentIndex(LargeView v) { return v.currentIndex; }
	/**
	 * Returns the live list, untyped.
	 */
	public static List getMediaItems(LargeView v) { return v.mediaItems; }
	public static int getItemWidth(LargeView v) { return v.itemWidth; }
	public static int getItemHeight(LargeView v) { return v.itemHeight; }
	public static int getItemSpacing(LargeView v) { return v.itemSpacing; }
	public static int getContentHeight(LargeView v) { return v.contentHeight; }
	public static int getPageStride(LargeView v) { return v.pageStride; }
	public static int getMaxScrollX(LargeView v) { return v.maxScrollX; }
	public static Bitmap getErrorBitmap(LargeView v) { return v.errorBitmap; }
	public static Bitmap getPlaceholderBitmap(LargeView v) { return v.placeholderBitmap; }
	public static Rect getClipRect(LargeView v) { return v.clipRect; }
	public static Rect getTempRect(LargeView v) { return v.tempRect; }
	public static Paint getPaint(LargeView v) { return v.paint; }
	public static Handler getHandler(LargeView v) { return v.handler; }
	public static int getLastX(LargeView v) { return v.lastX; }
	public static void setLastX(LargeView v, int x) { v.lastX = x; }
	public static int getLastY(LargeView v) { return v.lastY; }
	public static void setLastY(LargeView v, int y) { v.lastY = y; }
	public static int getSavedScrollX(LargeView v) { return v.savedScrollX; }
	public static void setSavedScrollX(LargeView v, int x) { v.savedScrollX = x; }
	public static int getPhotoCount2(LargeView v) { return v.photoCount; }
	public static LargeView.Listener getListener(LargeView v) { return v.listener; }
	public static boolean isViewReady(LargeView v) { return v.isReady(); }
	public static Scroller getScroller(LargeView v) { return v.scroller; }
	public static Runnable getLayoutRunnable(LargeView v) { return v.layoutRunnable; }
	public static PageManager getTileManager(LargeView v) { return v.tileManager; }
	public static boolean isTouchAllowed(LargeView v) { return v.touchAllowed; }
	public static float getPullDistance(LargeView v) { return v.pullDistance; }
	public static void setPullDistance(LargeView v, float d) { v.pullDistance = d; }
	public static void animateToIndex(LargeView v, int index, float velocity) { v.animateToIndex(index, velocity); }
	public static void zoomAt(LargeView v, MotionEvent e) { v.zoomAt(e); }
	/**
	 * These let helper classes start and cancel loads, which are private here.
	 */
	public static boolean requestItemLoad(LargeView v, int index) { return v.requestItemLoad(index); }
	public static boolean cancelItemLoad(LargeView v, int index) { return v.cancelItemLoad(index); }
	public static void refreshTiles(LargeView v) { if (v.tileManager != null) v.updateTiles(); }

	/**
	 * Throws no matter whether JVM assertions are enabled, unlike the assert statement.
	 */
	public static void Assert(boolean cond) {
		if (!cond) {
			throw new AssertionError();
		}
	}

	/**
	 * Parses jsonData once into fileData, as LocalFileData or FileData depending on local, and
	 * caches it. Items built with a FileData skip parsing, and path-only items skip all
	 * resolution. A parse failure leaves fileData null, and the method then returns false unless
	 * filePath was already set.
	 */
	private boolean requestItemLoad(int index) {
		LargeView.MediaItem mediaItem = mediaItems.get(index);
		
		long id = 0L;
		int mWidth = photoMaxWidth;
		int mHeight = photoMaxHeight;
		if (!mediaItem.pathOnly) {
			if (mediaItem.fileData == null) {
				Gson gson = GsonUtil.createGson();
				try {
					if(mediaItem.local) {
						mediaItem.fileData = gson.fromJson(mediaItem.jsonData, LocalFileData.class);
					} else {
						mediaItem.fileData = gson.fromJson(mediaItem.jsonData, FileData.class);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (mediaItem.fileData != null) {
				// Local items take the first existing file path and reset their size to 0, so the
				// loader uses the photoMax bounds.
				if (mediaItem.local) {
					mediaItem.fileUrl = null;
					mediaItem.filePath = ((LocalFileData)mediaItem.fileData).getExistFilePath();
					mediaItem.width = 0;
					mediaItem.height = 0;
				} else {
					FileData data = (FileData)mediaItem.fileData;
					// Remote items pass their fid as the load id. When both dimensions are known,
					// the load size is fitted inside the photoMax bounds, and that size also picks
					// the fit-in URL.
					if (data.getFid() != null) {
						id = data.getFid();
					}
					
					if (data.getHeight() != null) {
						mediaItem.height = data.getHeight();
					}
					if (data.getWidth() != null) {
						mediaItem.width = data.getWidth();
					}
					if (mediaItem.height > 0 && mediaItem.width > 0) {
						int sizes[] = Utils.getFitInSize(mediaItem.width, mediaItem.height, photoMaxWidth, photoMaxHeight);
						mWidth = sizes[0];
						mHeight = sizes[1];
					}
					// From the returned array, [0] becomes fileUrl and [1] becomes filePath. When
					// [4] is present, it becomes smallerUrl, [2] becomes smallerTag and [5] is
					// parsed as smallerSize.
					String url[] = ImageUrlUtil.getFitinImageUrl(data, mWidth, mHeight);
					if (url != null) {
						mediaItem.fileUrl = url[0];
						mediaItem.filePath = url[1];
						
						if (url[4] != null) {
							mediaItem.smallerUrl = url[4];
							mediaItem.smallerTag = url[2];
							mediaItem.smallerSize = Integer.parseInt(url[5]);
						}
					}
					// file type 1004 is a video
					if(data.getFileType() != null && data.getFileType() == 1004) {
						String videoUrl[] = ImageUrlUtil.getFileUrl(data);
						if(videoUrl != null) {
							mediaItem.fileUrl = videoUrl[0];
							mediaItem.filePath = videoUrl[1];
						}
					}
				}
			}
		}
		// A load is issued only once a path is known. GIF detection runs once and sticks on
		// subType.
		if (mediaItem.filePath != null) {
			if (mediaItem.subType != TYPE_GIF && Utils.isGIF(mediaItem.filePath)) {
				mediaItem.subType = TYPE_GIF;
			}
			PageManager pageManager = tileManager;
			LargeViewLoadListener2 lt = new LargeViewLoadListener2(this, pageManager, index, mediaItem, mWidth, mHeight, id);
			// Local and path-only items load from the path: type 1 as an uncached video thumbnail,
			// anything else as a fit-in bitmap.
			if (mediaItem.local || mediaItem.pathOnly) {
				if (mediaItem.type == 1) {
					BTEngine.singleton().getImageLoader().getVideoThumbnailNoCache(mediaItem.filePath, 
							id,
							lt,
							lt);
				} else {
					BTEngine.singleton().getImageLoader().getBitmapFitIn(mediaItem.filePath, 
							mediaItem.fileUrl,
							mWidth, mHeight, 
							id,
							lt,
							lt);
				}
			} else {
				// When the tag is "smaller", the smaller version is requested first with the same
				// listener, followed by the full image.
				if ("smaller".equals(mediaItem.smallerTag)) {
					BTEngine.singleton().getImageLoader().getBitmapFitIn(mediaItem.smallerUrl,
							null,
							mWidth, mHeight,
							id, lt, lt);
				}
				BTEngine.singleton().getImageLoader().getBitmapFitIn(mediaItem.filePath, 
						mediaItem.fileUrl,
						mWidth, mHeight, 
						id,
						lt,
						lt);
			}
			// Kept so that cancelItemLoad can cancel this load later.
			mediaItem.loadTask = lt;
			return true;
		}
		return false;
	}
	
	/**
	 * Cancels the stored task, clears it and returns true.
	 */
	private boolean cancelItemLoad(int index) {
		LargeView.MediaItem item = mediaItems.get(index);
		BTEngine.singleton().getImageLoader().loadCancel(item.loadTask);
		item.loadTask = null;		
		return true;
	}

    /**
     * One page's source and its load state. The source is a JSON string, parsed data or a plain
     * path; the load state is the resolved path and URL, size, GIF subtype and load task.
     */
    public static class MediaItem {
    	public boolean local;
    	public int type;
    	public int subType;
    	public long actTime;
    	public long actId;
    	public long itemId;
    	/**
    	 * Holds a LocalFileData or a FileData, chosen by local; requestItemLoad casts it to match.
    	 */
    	public Object fileData;
    	public String filePath;
    	public int width;
    	public int height;
    	public Object loadTask;
    	/**
    	 * When true, requestItemLoad skips JSON resolution and loads filePath as it is.
    	 */
    	boolean pathOnly;
    	String fileUrl;
    	public String smallerUrl;
    	String smallerTag;
    	int smallerSize;
    	String jsonData;

    	MediaItem(boolean local, ActivityItem activityItem, long babyId) {
    		pathOnly = false;
    		this.local = local;
    		if (activityItem.getActid() != null) {
    			actId = activityItem.getActid();
    		} else {
    			actId = 0;
    		}
    		// actTime is taken from the matching Activity when one exists with a time, and
    		// otherwise from the current time.
    		Activity activity = BTEngine.singleton().getActivityMgr().findActivity(babyId, actId);
    		if (activity != null && activity.getActiTime() != null){
    			actTime = activity.getActiTime().getTime();
    		} else {
    			actTime = System.currentTimeMillis();
    		}
    		if (activityItem.getItemid() != null) {
    			itemId = activityItem.getItemid();
    		} else {
    			itemId = 0;
    		}
    		if (activityItem.getType() == null) {
    			type = 0;
    		} else {
    			type = activityItem.getType();
    		}
    		subType = LargeView.TYPE_UNKNOWN;
    		jsonData = activityItem.getData();
    		filePath = null;
    		fileUrl = null;
    		smallerUrl = null;
    		smallerTag = null;
    		smallerSize = 0;
    		fileData = null;
    		loadTask = null;
    	}

    	/**
    	 * Leaves actId, actTime and itemId at 0.
    	 */
    	MediaItem(boolean local, PrenatalCareReportItem item) {
    		pathOnly = false;
    		this.local = local;
    		if (item.getType() == null) {
    			type = 0;
    		} else {
    			type = item.getType();
    		}
    		subType = LargeView.TYPE_UNKNOWN;
    		jsonData = item.getData();
    		filePath = null;
    		fileUrl = null;
    		smallerUrl = null;
    		smallerTag = null;
    		smallerSize = 0;
    		fileData = null;
    		loadTask = null;
    	}

    	MediaItem(boolean local, EventPostItem item) {
    		pathOnly = false;
    		this.local = local;
    		if (item.getType() == null) {
    			type = 0;
    		} else {
    			type = item.getType();
    		}
    		subType = LargeView.TYPE_UNKNOWN;
    		jsonData = item.getData();
    		filePath = null;
    		fileUrl = null;
    		smallerUrl = null;
    		smallerTag = null;
    		smallerSize = 0;
    		fileData = null;
    		loadTask = null;
    	}

    	/**
    	 * Path-only: the path is loaded directly, and type stays 0, so it loads as a bitmap.
    	 */
    	MediaItem(String path) {
    		pathOnly = true;
    		filePath = path;
    		fileUrl = null;
    	}

    	MediaItem(int type, String json) {
    		pathOnly = false;
    		jsonData = json;
    		this.type = type;
    	}

    	/**
    	 * Already parsed, so requestItemLoad uses fileData directly, treating it as remote because
    	 * local is false.
    	 */
    	MediaItem(int type, FileData fileData) {
    		pathOnly = false;
    		this.fileData = fileData;
    		this.type = type;
    	}
    }

    /**
     * In this class, onLayoutComplete is called at the end of each started layout, onPhotoChanged
     * whenever the current page changes (with -1 for an empty list), and startScroll when a settle
     * animation begins.
     */
    public interface Listener {
    	void onLoad(String filePath);
    	void onProgress(String filePath, int load, int total);
    	void onLayoutComplete(boolean changed);
    	void onPhotoChanged(int index);
    	void startScroll();
    	void onClick(int index, boolean touched);
    }

    /**
     * Fired on ACTION_UP once pullDistance has reached moreThreshold.
     */
    public interface OnMoreListener {
    	void onMore();
    }
}
