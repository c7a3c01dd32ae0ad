/*
 * Shows a swipeable full-screen gallery of photos taken from one of five sources: a prenatal care
 * record, a mall list of URLs or FileData JSON, an event trial report, a mall sale-apply JSON
 * list, or a timeline activity. onCreate reads intent extras, resolves the source, fills photoList
 * with ItemPhoto entries and then builds the PhotoPagerAdapter that pages through that list. Pages
 * get bitmaps through loadBitmapAt, which works out a cache path and URL and calls the engine
 * ImageLoader; later completions return through notifyBitmapLoaded, matched by photo id.
 * Action-bar choices, message receivers and a broadcast receiver then share, favor, save, delete,
 * edit or reload the list.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.ExtendedViewPager;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.VideoActionBar;
import com.dw.btime.shopping.view.VideoActionBar.OnShowActionBarListener;
import com.dw.btime.shopping.view.VideoActionBar.OnVideoActionBarClickListener;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoGalleryHandler;
import unnamed.PrenatalCareMessageListener;
import unnamed.DeleteResultListener;
import unnamed.GalleryImageLoadListener;
import unnamed.DeleteConfirmDialogListener;
import unnamed.SinaShareAuthListener;
import unnamed.SavePhotoItemListener;
import unnamed.GalleryTouchListener;
import unnamed.GalleryPageChangeListener;
import unnamed.FileDataListTypeToken;
import unnamed.FavorResultListener;
import unnamed.UnfavorResultListener;
import unnamed.FinishOnSuccessListener;
import unnamed.ActivityLoadListener;
import unnamed.ActivityInfoUpdateListener;
import unnamed.PhotoPagerAdapter;
import unnamed.PhotoItemView2;

import android.content.BroadcastReceiver;
import android.content.Context;
/**
 * onShow and onHide hide or show the page indicator as the action bar appears or goes, and
 * onVideoAction dispatches the bar's numbered actions.
 */
public class PhotoGalleryViewActivity extends AddPhotoBaseActivity implements
		VideoActionBar.OnShowActionBarListener, VideoActionBar.OnVideoActionBarClickListener {

	/**
	 * Dialog id used with showDialog and dismissDialog; onPrepareDialog makes this dialog
	 * non-cancelable.
	 */
	private static final int DIALOG_WAITING = 256;
	/**
	 * Message code posted to the handler 500 ms after onCreate has set up the pager;
	 * PhotoGalleryHandler handles it.
	 */
	private static final int MSG_WHAT_INDICATOR_ANIM = 1;

	/**
	 * Handler built around this activity; onDestroy clears its pending messages and nulls it, so
	 * the delayed message is not delivered after destruction.
	 */
	private Handler handler = new PhotoGalleryHandler(this);

	/**
	 * Read from the "actId" extra, default 0; together with babyId it looks the activity up again
	 * for sharing, favoring, deleting and editing.
	 */
	private long activityId = 0L;
	private long babyId = 0;
	private ExtendedViewPager viewPager;
	private PhotoPagerAdapter adapter;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Built lazily by the load methods, so it stays null when no source yields a photo; its
	 * indexes are the pager positions.
	 */
	private List<ActiListItem.ItemPhoto> photoList;
	private View touchView;

	private int indicatorSize;

	/**
	 * Set once in onCreate from the adapter count; it picks dots or text and is the total shown in
	 * the page text.
	 */
	private int pageCount;

	private Indicator indicator;
	private TextView pageText;

	/**
	 * Only when true do back-key release and requestExit close the gallery; set from outside
	 * through setExitOnBack.
	 */
	private boolean exitOnBack;
	private boolean allowDelete;
	private boolean allowFavor;
	private boolean fromPregnant;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private PhotoGalleryViewActivity.BCameraReceiver bCameraReceiver;
	private boolean fromMall = false;
	private View currentPhotoView;
	private VideoActionBar actionBar;
	/**
	 * Set true by the edit broadcast, and set from the edit results in onEditPhoto and
	 * onActivityResult.
	 */
	private boolean editPending = false;
	private boolean fromEvent = false;
	private boolean fromMallSaleApply = false;

	/**
	 * The static accessors and forwarders below give the separately declared handler, listener and
	 * adapter classes access to private state and methods; each only reads, writes or forwards.
	 */
	public static long getBabyId(PhotoGalleryViewActivity activity) {
		return activity.babyId;
	}

	public static void setActivityId(PhotoGalleryViewActivity activity, long activityId) {
		activity.activityId = activityId;
	}

	public static long getActivityId(PhotoGalleryViewActivity activity) {
		return activity.activityId;
	}

	public static List<ActiListItem.ItemPhoto> getPhotoList(PhotoGalleryViewActivity activity) {
		return activity.photoList;
	}

	public static int getScreenWidth(PhotoGalleryViewActivity activity) {
		return activity.screenWidth;
	}

	public static int getScreenHeight(PhotoGalleryViewActivity activity) {
		return activity.screenHeight;
	}

	public static void setCurrentPhotoView(PhotoGalleryViewActivity activity, View view) {
		activity.currentPhotoView = view;
	}

	public static View getCurrentPhotoView(PhotoGalleryViewActivity activity) {
		return activity.currentPhotoView;
	}

	public static void setExitOnBack(PhotoGalleryViewActivity activity, boolean exitOnBack) {
		activity.exitOnBack = exitOnBack;
	}

	public static void setAllowDelete(PhotoGalleryViewActivity activity, boolean allowDelete) {
		activity.allowDelete = allowDelete;
	}

	public static boolean isAllowDelete(PhotoGalleryViewActivity activity) {
		return activity.allowDelete;
	}

	public static void setAllowFavor(PhotoGalleryViewActivity activity, boolean allowFavor) {
		activity.allowFavor = allowFavor;
	}

	public static boolean isAllowFavor(PhotoGalleryViewActivity activity) {
		return activity.allowFavor;
	}

	public static boolean isFromPregnant(PhotoGalleryViewActivity activity) {
		return activity.fromPregnant;
	}

	public static void setVideoActionBar(PhotoGalleryViewActivity activity, VideoActionBar actionBar) {
		activity.actionBar = actionBar;
	}

	public static VideoActionBar getVideoActionBar(PhotoGalleryViewActivity activity) {
		return activity.actionBar;
	}

	public static View getTouchView(PhotoGalleryViewActivity activity) {
		return activity.touchView;
	}

	public static boolean isFromMall(PhotoGalleryViewActivity activity) {
		return activity.fromMall;
	}

	public static void setEditPending(PhotoGalleryViewActivity activity, boolean editPending) {
		activity.editPending = editPending;
	}

	public static boolean isEditPending(PhotoGalleryViewActivity activity) {
		return activity.editPending;
	}

	public static boolean isFromEvent(PhotoGalleryViewActivity activity) {
		return activity.fromEvent;
	}

	public static boolean isFromMallSaleApply(PhotoGalleryViewActivity activity) {
		return activity.fromMallSaleApply;
	}

	/**
	 * From here the static methods forward to private methods so the helper classes can drive page
	 * text, exit, reloads, removal, bitmap loading and the menus.
	 */
	public static void updatePageText(PhotoGalleryViewActivity activity, int position) {
		activity.setPageText(position);
	}

	public static int getCurrentIndexOf(PhotoGalleryViewActivity activity) {
		return activity.getCurrentIndex();
	}

	public static void requestExit(PhotoGalleryViewActivity activity) {
		activity.exitIfSpecified();
	}

	public static void updateCurrentIndication(PhotoGalleryViewActivity activity, int position) {
		activity.setCurrentIndication(position);
	}

	public static void reloadActivityPhotos(PhotoGalleryViewActivity activity, Activity acti) {
		activity.refreshActivityPhotos(acti);
	}

	public static void reloadPrenatalPhotos(PhotoGalleryViewActivity activity, PrenatalCareData pregnant) {
		activity.refreshPrenatalPhotos(pregnant);
	}

	public static void removePhoto(PhotoGalleryViewActivity activity) {
		activity.removeCurrentPhoto();
	}

	public static Bitmap getBitmapAt(PhotoGalleryViewActivity activity, int index) {
		return activity.loadBitmapAt(index);
	}

	public static void onBitmapLoaded(PhotoGalleryViewActivity activity, long id, int failed, Bitmap bitmap,
			String fileName) {
		activity.notifyBitmapLoaded(id, failed, bitmap, fileName);
	}

	public static void deletePhoto(PhotoGalleryViewActivity activity) {
		activity.deleteCurrentActivityPhoto();
	}

	public static ActiListItem.ItemPhoto getCurrentPhotoOf(PhotoGalleryViewActivity activity) {
		return activity.getCurrentPhoto();
	}

	public static boolean isFavor2(PhotoGalleryViewActivity activity) {
		return activity.isFavor3();
	}

	public static void showMenuForPhoto(PhotoGalleryViewActivity activity, ActiListItem.ItemPhoto photo) {
		activity.showPhotoMenu(photo);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The share API is initialised up front so that the share actions in onVideoAction can use
		// it.
		BTEngine.singleton().getAgencySNS().initWeiboShareAPI(this);
		// Zoom-in entry transition; exitIfSpecified plays the matching zoom-out when it finishes.
		overridePendingTransition(R.anim.zoom_in, R.anim.photo_gallery_fade_out2);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Screen size in pixels, read by the adapter through getScreenWidth and getScreenHeight.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		fromMall = getIntent().getBooleanExtra("is_from_mall",
				false);
		// Start page from the caller; prenatal, event and activity sources replace it with the
		// position their loader computes.
		int position = getIntent().getIntExtra("position", 0);
		babyId = getIntent().getLongExtra("bid", 0);
		activityId = getIntent().getLongExtra("actId", 0);
		ArrayList<String> filenames = getIntent().getStringArrayListExtra(
				"filename");
		fromMallSaleApply = getIntent().getBooleanExtra("from_mall_sale_apply", false);
		String sellapplyJson = getIntent().getStringExtra("mall_sale_apply_filedatas");
		// Photo to open on: compared with photo ids for activity and prenatal sources and with the
		// list index for event sources.
		long itemId = getIntent().getLongExtra("itemId", 0L);
		boolean fromLocalTimeline = getIntent().getBooleanExtra(
				"from_local_timeline", false);
		ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
		Activity activity = null;
		boolean isFromSelActi = getIntent().getBooleanExtra("frommsg", false);
		fromPregnant = getIntent().getBooleanExtra("from_pregnant", false);
		fromEvent = getIntent().getBooleanExtra("from_event", false);
		PrenatalCareData pregnentCare = null;
		TrialReport trial = null;
		// Prenatal, event and activity sources must resolve to a data object or the screen
		// finishes and returns before any layout is set; the two mall sources need no lookup.
		if (fromPregnant) {
			long dataId = getIntent().getLongExtra("pgnt_care_id", 0);
			pregnentCare = BTEngine.singleton().getPregnantMgr()
					.findPrenatalCareData(babyId, dataId);
			if (pregnentCare == null) {
				finish();
				return;
			}
		}else if(!fromMall && !fromMallSaleApply){
			if (fromEvent) {
				long topicId = getIntent().getLongExtra("event_topic_id", 0);
				long reportId = getIntent().getLongExtra("event_report_id", 0);
				trial = BTEngine.singleton().getEventMgr()
						.getTrialReport(topicId, reportId);
				if (trial == null) {
					finish();
					return;
				}
			} else {
				// "frommsg" takes the object held as Config's selection, a local timeline looks up
				// a pre-upload activity by id, and otherwise the activity is found by baby and
				// activity id.
				if (isFromSelActi) {
					activity = (Activity) BTEngine.singleton().getConfig()
							.getSelObject();
				} else if (fromLocalTimeline) {
					activity = activityMgr.findPreUploadAct(activityId);
				} else {
					activity = activityMgr.findActivity(babyId, activityId);
				}
				if (activity == null) {
					finish();
					return;
				}
			}
		}
		// For every source except activities, activity is null here, so these flags depend on how
		// the base-class checks treat null.
		allowDelete = isAllowActivityDel(activity);
		allowFavor = isAllowActivityFavor(activity);
		setContentView(R.layout.activity_photo_gallery_view_main_layout);
		touchView = findViewById(R.id.content_layout);
		touchView.setOnTouchListener(new GalleryTouchListener(this));
		viewPager = (ExtendedViewPager) findViewById(R.id.vpg_photo);
		indicator = (Indicator) findViewById(R.id.indicator);
		pageText = (TextView) findViewById(R.id.indicator_txt);

		// Checks run in this order, so fromPregnant wins over fromMall, fromMall over fromEvent,
		// and so on; the two mall loaders return no position.
		if (fromPregnant) {
			position = loadPrenatalPhotos(pregnentCare, itemId, filenames);
		}else if (fromMall) {
			loadUrlPhotos(filenames);
		}else if (fromEvent) {
			position = loadEventPhotos(trial, itemId, filenames);
		}else if (fromMallSaleApply) {
			loadMallSaleApplyPhotos(sellapplyJson);
		}else {
			position = loadActivityPhotos(activity, itemId, filenames);
		}

		// The adapter is created only after photoList is filled, and its count gives pageCount
		// just below.
		adapter = new PhotoPagerAdapter(this, this);
		viewPager.setAdapter(adapter);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.photo_gallery_view_margin));
		viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
		pageCount = adapter.getCount();
		indicatorSize = getResources().getDimensionPixelSize(
				R.dimen.photo_gallery_indicator_size);
		// Dots for 2 to 9 pages, an "n of m" text above 9, nothing for 0 or 1. With 12 pages the
		// text is shown and setPageText(3) formats 4 and 12 into the string.
		if (pageCount > 1 && pageCount <= 9) {
			indicator.setPageCount(adapter.getCount(),
					R.drawable.icon_page_indicator_select,
					R.drawable.icon_page_indicator, indicatorSize);
			indicator.setVisibility(View.VISIBLE);
			pageText.setVisibility(View.GONE);
		} else if (pageCount > 9) {
			indicator.setVisibility(View.GONE);
			pageText.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
			pageText.setVisibility(View.GONE);
		}
		viewPager.setCurrentItem(position);
		handler.sendEmptyMessageDelayed(MSG_WHAT_INDICATOR_ANIM, 500);
		setPageText(position);
		registerBCameraReceiver();
	}

	/**
	 * show=true turns a hidden or gone indicator visible; show=false turns a visible indicator
	 * gone; any other state is left alone.
	 */
	private void setShow(boolean show) {
		if (indicator != null) {
			if (show) {
				if (indicator.getVisibility() == View.INVISIBLE
						|| indicator.getVisibility() == View.GONE) {
					indicator.setVisibility(View.VISIBLE);
				}
			} else {
				if (indicator.getVisibility() == View.VISIBLE) {
					indicator.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * With 9 or fewer pages the text is cleared; otherwise it shows the one-based position and
	 * pageCount, and a negative position leaves the text unchanged.
	 */
	private void setPageText(int position) {
		if (pageText != null) {
			if (pageCount <= 9) {
				pageText.setText("");
			} else {
				if (position >= 0) {
					pageText.setText(getResources().getString(
							R.string.photo_gallery_view_page_text,
							position + 1, pageCount));
				}
			}
		}
	}

	/**
	 * Finishes with the zoom-out transition only when exitOnBack was set; otherwise it does
	 * nothing and the gallery stays open.
	 */
	private void exitIfSpecified() {
		if (exitOnBack) {
			finish();
			overridePendingTransition(0, R.anim.zoom_out);
		}
	}

	/**
	 * Falls back to 0 when the pager is missing, as it is after onDestroy.
	 */
	private int getCurrentIndex() {
		int currentIndex = 0;
		if (viewPager != null) {
			currentIndex = viewPager.getCurrentItem();
		}
		return currentIndex;
	}

	private void setCurrentIndication(int position) {
		if (indicator != null) {
			indicator.setCurrentPage(position,
					R.drawable.icon_page_indicator_select,
					R.drawable.icon_page_indicator);
		}
	}

	/**
	 * Keeps only non-null items whose type is non-null and equal to 0, and returns an empty list,
	 * never null, for null or empty input.
	 */
	private List<ActivityItem> filterActiItemWrapper(List<ActivityItem> items) {
		List<ActivityItem> filteredItems = new ArrayList<ActivityItem>();
		if (items != null && !items.isEmpty()) {
			for (ActivityItem item : items) {
				if (item != null && item.getType() != null
						&& item.getType() == 0) {
					filteredItems.add(item);
				}
			}
		}
		return filteredItems;
	}

	private List<PrenatalCareReportItem> filterPrenatalItemWrapper(
			List<PrenatalCareReportItem> items) {
		List<PrenatalCareReportItem> filteredItems = new ArrayList<PrenatalCareReportItem>();
		if (items != null && !items.isEmpty()) {
			for (PrenatalCareReportItem item : items) {
				if (item != null && item.getType() != null
						&& item.getType() == 0) {
					filteredItems.add(item);
				}
			}
		}
		return filteredItems;
	}

	/**
	 * Because the filter already kept only type-0 items, every non-null item becomes a photo, so i
	 * is also the photo's index in photoList and the page index. Items without an item id get
	 * temporary ids -100, -101 and so on; cached file names are matched by the same index.
	 */
	private int loadActivityPhotos(Activity activity, long itemId,
			ArrayList<String> filenames) {
		int position = 0;
		if (activity != null) {
			List<ActivityItem> items = filterActiItemWrapper(activity.getItemList());
			if (items != null && !items.isEmpty()) {
				long tempId = -100;
				for (int i = 0; i < items.size(); i++) {
					ActivityItem item = items.get(i);
					if (item != null) {
						int type = 0;
						if (item.getType() != null) {
							type = item.getType();
						}
						if (type == 0) {
							ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
							photo.local = ActivityMgr.isLocal(item);
							photo.gsonData = item.getData();
							if (item.getItemid() != null) {
								photo.id = item.getItemid();
							} else {
								photo.id = tempId--;
							}
							// If several photos matched itemId, the last match would win.
							if (photo.id == itemId) {
								position = i;
							}
							if (filenames != null && i >= 0
									&& i < filenames.size()) {
								photo.cachedFile = filenames.get(i);
							}
							if (photoList == null) {
								photoList = new ArrayList<ActiListItem.ItemPhoto>();
							}
							photoList.add(photo);
						}
					}
				}
			}
		}
		return position;
	}
	
	/**
	 * Each non-null FileData is stored as JSON, and a failed conversion leaves gsonData null.
	 * Every photo gets a temporary id, so itemId is compared with the loop index: itemId 2 selects
	 * i == 2.
	 */
	private int loadEventPhotos(TrialReport trial, long itemId,
			ArrayList<String> filenames) {
		int position = 0;
		if (trial != null) {
			List<FileData> items = trial.getPhotos();
			if (items != null && !items.isEmpty()) {
				long tempId = -100;
				Gson gson =  GsonUtil.createGson();
				for (int i = 0; i < items.size(); i++) {
					FileData fileData = items.get(i);
					if (fileData != null) {
						ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
						try {
							photo.gsonData = gson.toJson(fileData);
						} catch (Exception e) {
						}
						photo.id = tempId--;
						if (i == itemId) {
							position = i;
						}
						if (filenames != null && i >= 0
								&& i < filenames.size()) {
							photo.cachedFile = filenames.get(i);
						}
						if (photoList == null) {
							photoList = new ArrayList<ActiListItem.ItemPhoto>();
						}
						photoList.add(photo);
					}
				}
			}
		}
		return position;
	}	

	/**
	 * Prenatal photos always get temporary ids (-100, -101, ...), so the caller's itemId must use
	 * the same numbering: -102 opens the third photo.
	 */
	private int loadPrenatalPhotos(PrenatalCareData pregnant, long itemId,
			ArrayList<String> filenames) {
		int position = 0;
		if (pregnant != null) {
			List<PrenatalCareReportItem> items = filterPrenatalItemWrapper(pregnant
					.getReportList());
			if (items != null && !items.isEmpty()) {
				long tempId = -100;
				for (int i = 0; i < items.size(); i++) {
					PrenatalCareReportItem item = items.get(i);
					if (item != null) {
						int type = 0;
						if (item.getType() != null) {
							type = item.getType();
						}
						if (type == 0) {
							ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
							photo.local = PregnantMgr.isLocal(item);
							photo.gsonData = item.getData();
							photo.id = tempId--;
							if (photo.id == itemId) {
								position = i;
							}
							if (filenames != null && i >= 0
									&& i < filenames.size()) {
								photo.cachedFile = filenames.get(i);
							}
							if (photoList == null) {
								photoList = new ArrayList<ActiListItem.ItemPhoto>();
							}
							photoList.add(photo);
						}
					}
				}
			}
		}
		return position;
	}

	/**
	 * Empty strings are skipped. A string containing "http" is kept as a URL; any other string is
	 * parsed as FileData JSON, and a parse failure leaves fileData null while gsonData keeps the
	 * raw text.
	 */
	private void loadUrlPhotos(ArrayList<String> filenames) {
		if (filenames != null) {
			Gson gson = GsonUtil.createGson();
			int tempId = -100;
			for (int i = 0; i < filenames.size(); i++) {
				String data = filenames.get(i);
				if (!TextUtils.isEmpty(data)) {
					ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
					photo.id = tempId--;
					if (data.contains("http")) {
						photo.url = data;
						photo.gsonData = data;
					}else {
						photo.gsonData = data;
						try {
							photo.fileData = gson.fromJson(data, FileData.class);
						} catch (Exception e) {
						}
					}
					if (photoList == null) {
						photoList = new ArrayList<ActiListItem.ItemPhoto>();
					}
					photoList.add(photo);
				}
			}
		}
	}

	/**
	 * The JSON is read as a list of FileData, and only the first five entries are used. Malformed
	 * JSON yields no photos, and gsonData stays null, so loadBitmapAt works from fileData.
	 */
	private void loadMallSaleApplyPhotos(String json) {
		if (!TextUtils.isEmpty(json)) {
			Gson gson = GsonUtil.createGson();
			FileDataListTypeToken tok = new FileDataListTypeToken(this);
			List<FileData> results = null;
			try {
				results = gson.fromJson(json, tok.getType());
			} catch (Exception ex) {
			}
			if (results != null) {
				int size = Math.min(5, results.size());
				int tempId = -100;
				for (int i = 0; i < size; i++) {
					FileData data = results.get(i);
					if (data != null) {
						ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
						photo.id = tempId--;
						photo.fileData = data;
						if (photoList == null) {
							photoList = new ArrayList<ActiListItem.ItemPhoto>();
						}
						photoList.add(photo);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds photoList in place after an activity changes, then notifies the adapter. Ids follow
	 * the same rules as loadActivityPhotos, but cached file names and the current page are not
	 * carried over. An empty filtered list leaves the old photos as they are.
	 */
	private void refreshActivityPhotos(Activity activity) {
		if (activity != null) {
			List<ActivityItem> items = filterActiItemWrapper(activity.getItemList());
			if (items != null && !items.isEmpty()) {
				long tempId = -100;
				if (photoList == null) {
					photoList = new ArrayList<ActiListItem.ItemPhoto>();
				} else {
					photoList.clear();
				}
				for (int i = 0; i < items.size(); i++) {
					ActivityItem item = items.get(i);
					if (item != null) {
						int type = 0;
						if (item.getType() != null) {
							type = item.getType();
						}
						if (type == 0) {
							ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
							photo.local = ActivityMgr.isLocal(item);
							photo.gsonData = item.getData();
							if (item.getItemid() != null) {
								photo.id = item.getItemid();
							} else {
								photo.id = tempId--;
							}
							photoList.add(photo);
						}
					}
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Same rebuild for prenatal records; temporary ids restart at -100, so a photo's id can change
	 * when items before it are removed.
	 */
	private void refreshPrenatalPhotos(PrenatalCareData pregnant) {
		if (pregnant != null) {
			List<PrenatalCareReportItem> items = filterPrenatalItemWrapper(pregnant
					.getReportList());
			if (items != null && !items.isEmpty()) {
				long tempId = -100;
				if (photoList == null) {
					photoList = new ArrayList<ActiListItem.ItemPhoto>();
				} else {
					photoList.clear();
				}
				for (int i = 0; i < items.size(); i++) {
					PrenatalCareReportItem item = items.get(i);
					if (item != null) {
						int type = 0;
						if (item.getType() != null) {
							type = item.getType();
						}
						if (type == 0) {
							ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
							photo.local = PregnantMgr.isLocal(item);
							photo.gsonData = item.getData();
							photo.id = tempId--;
							photoList.add(photo);
						}
					}
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each server command path is paired with a listener object built around this activity; those
	 * listeners in turn call the static forwarders above.
	 */
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver(
				"/acti/item/like/add",
				new FavorResultListener(this));
		registerMessageReceiver(
				"/acti/item/like/del",
				new UnfavorResultListener(this));
		registerMessageReceiver("/acti/del",
				new FinishOnSuccessListener(this));
		registerMessageReceiver(
				"/acti/update",
				new ActivityLoadListener(this));
		registerMessageReceiver(
				"/acti/new",
				new ActivityInfoUpdateListener(this));
		registerMessageReceiver(
				"/pregnant/baby/item/add",
				new PrenatalCareMessageListener(this));
		registerMessageReceiver(
				"/pregnant/baby/data/update",
				new DeleteResultListener(this));
	}

	/**
	 * Removes the photo on the current page and resets the indicator dots for the new count.
	 * Example: 3 photos, on page 2, remove -> 2 left, index clamped to 1. Removing the last photo
	 * finishes the screen.
	 */
	private void removeCurrentPhoto() {
		if (photoList != null && adapter != null && indicator != null
				&& viewPager != null) {
			int index = getCurrentIndex();
			// An out-of-range page index means there is nothing to remove.
			if (index > photoList.size() - 1)
				return;
			photoList.remove(index);
			adapter.notifyDataSetChanged();
			indicator.setPageCount(adapter.getCount(),
					R.drawable.icon_page_indicator_select,
					R.drawable.icon_page_indicator, indicatorSize);
			if (!photoList.isEmpty()) {
				if (index > photoList.size() - 1) {
					index = photoList.size() - 1;
				}
				viewPager.setCurrentItem(index);
				setCurrentIndication(index);
			} else {
				finish();
			}
		}
	}

	/**
	 * The adapter is detached before the list is cleared, so the pager no longer reads the list it
	 * is backed by.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (viewPager != null) {
			viewPager.setAdapter(null);
			viewPager = null;
		}
		adapter = null;
		if (photoList != null) {
			photoList.clear();
			photoList = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		unregisterBCameraReceiver();
	}

	/**
	 * Works out a cache file (secret) and URL for the photo at index and asks ImageLoader for it.
	 * The bitmap comes back at once when it is available; otherwise it is null and
	 * GalleryImageLoadListener later reports the result by photo id. Returns null when no cache
	 * path can be worked out.
	 */
	private Bitmap loadBitmapAt(int index) {
		Bitmap bitmap = null;
		if (photoList == null) {
			return bitmap;
		}
		if (photoList.size() > 0 && index < photoList.size()) {
			ActiListItem.ItemPhoto item = photoList.get(index);
			String url = null;
			String secret = null;
			String esSrc = null;
			long folder = 0;
			int esMax = 0;
			int reqWidth = item.displayWidth;
			int reqHeight = item.displayHeight;

			// getFileUrl
			if (item != null) {
				// Raw URLs get a cache path only for prenatal or mall sources; for any other
				// source, a gsonData containing "http" leaves secret null, so the method returns
				// null.
				if (!TextUtils.isEmpty(item.gsonData) && item.gsonData.contains("http")) {
					if (fromPregnant || fromMall) {
						String cachePath = null;
						if (fromPregnant) {
							cachePath = Config.getPregnentCachePath();
						}else {
							cachePath = Config.getMallGoodCachePath();
						}
						
						File dir = new File(cachePath);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						url = item.gsonData;
						String fileName = null;
						try {
							// The cache file name is the MD5 of the URL plus ".jpg" inside the
							// prenatal or mall cache directory, so the same URL always maps to the
							// same file.
							fileName = new MD5Digest().md5crypt(item.gsonData);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						if (TextUtils.isEmpty(fileName)) {
							return null;
						}
						secret = cachePath + File.separator + fileName + ".jpg";
					}
				}else {
					// fileData is parsed from gsonData once and then kept on the item, as
					// LocalFileData for local photos and FileData otherwise. Sale-apply photos
					// have a null gsonData and a preset fileData, so they skip parsing.
					if (item.fileData == null) {
						Gson gson = GsonUtil.createGson();
						try {
							if (item.local) {
								item.fileData = gson.fromJson(item.gsonData, LocalFileData.class);
							}else {
								item.fileData = gson.fromJson(item.gsonData, FileData.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (item.fileData == null) {
							return bitmap;
						}
					}
					if (item.local) {
						LocalFileData lfd = (LocalFileData) item.fileData;
						secret = lfd.getExistFilePath();
					} else {
						FileData fileData = (FileData) item.fileData;
						if (fileData.getFid() != null) {
							folder = fileData.getFid();
						}
						// The sizing helper returns the URL at [0] and the cache path at [1]; when
						// [2] is "larger", [4] and [5] add the source and maximum passed to the
						// loader.
						String[] results = ImageUrlUtil.getFitinImageUrl(
								fileData, reqWidth, reqHeight);
						if (results != null) {
							url = results[0];
							secret = results[1];
							if ("larger".equals(results[2])) {
								esSrc = results[4];
								esMax = Integer.parseInt(results[5]);
							}
						}
					}
				}
			}

			if (secret == null) {
				return null;
			}
			// cachedFile is overwritten here, so a file name passed in through the intent is only
			// used until the page first loads.
			item.cachedFile = secret;
			item.url = url;
			long id = item.id;
			GalleryImageLoadListener listener = new GalleryImageLoadListener(this, id);
			item.loadTag = listener;
			ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
			if (item.local) {
				bitmap = imageLoader.getBitmapFitIn(item.cachedFile, item.url,
						reqWidth, reqHeight, folder, listener, true,
						item.loadTag);
			} else {
				bitmap = imageLoader.getBitmapFitIn(item.cachedFile, item.url,
						esSrc, esMax, folder, listener, item.loadTag);
			}
			// loadState 1 marks a pending load; 2 marks a bitmap already in hand, whose tag is
			// cleared because no callback is needed.
			if (bitmap == null) {
				item.loadState = 1;
			} else {
				item.loadState = 2;
				item.loadTag = null;
			}
		}
		return bitmap;
	}

	/**
	 * Walks only the pager children that currently exist and hands the bitmap and file name to any
	 * PhotoItemView2 whose Long tag equals the photo id; a page not on screen is ignored.
	 */
	private void notifyBitmapLoaded(long id, int failed, Bitmap bitmap, String fileName) {
		if (viewPager != null) {
			int size = viewPager.getChildCount();
			for (int i = 0; i < size; i++) {
				View view = viewPager.getChildAt(i);
				if (view != null && view instanceof PhotoItemView2) {
					if (view.getTag() != null
							&& ((Long) view.getTag()).longValue() == id) {
						((PhotoItemView2) view).setPhoto(bitmap, fileName);
					}
				}
			}
		}
	}

	/**
	 * Set on back key-down; a back key-up is acted on only when a key-down was seen here first.
	 */
	private boolean backKeyDown = false;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key-up is consumed and never passed to super, so the default back handling does not
		// run; the gallery closes only when exitOnBack is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backKeyDown) {
				backKeyDown = false;
				exitIfSpecified();
				return true;
			}
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onVideoAction(int which) {
		// Photos not yet uploaded (local) get a tip instead of any action.
		if (isCurrentLocal()) {
			CommonUI.showTipInfo(this, R.string.msg_no_action_for_unsubmit_photo);
			return;
		}
		Activity activity = BTEngine.singleton().getActivityMgr()
				.findActivity(babyId, activityId);
		BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
		String nickName = "";
		if (baby != null) {
			nickName = baby.getNickName();
		}
		// 0 and 1 call sendMessageToWX, differing only in the scene argument; 2 shares to QQ; 3
		// shares to Weibo when Utils.getSinaState() returns 2 and otherwise starts authorisation;
		// 4 shares the activity's URLs to Qzone; 5 toggles favor; 6 saves; 7 confirms delete; 8
		// edits; 9 opens the original file.
		switch (which) {
		case 0:
			BTEngine.singleton()
					.getAgencySNS()
					.sendMessageToWX(nickName, "",
							getCurrentPhoto().cachedFile, "", 0, "activity");
			break;
		case 1:
			BTEngine.singleton()
					.getAgencySNS()
					.sendMessageToWX(nickName, "",
							getCurrentPhoto().cachedFile, "", 1, "activity");
			break;
		case 2:
			BTEngine.singleton()
					.getAgencySNS()
					.shareToQQ(this, "", "", getCurrentPhoto().cachedFile, "",
							true, null, "activity");
			break;
		case 3:
			if (Utils.getSinaState() == 2) {
				BTEngine.singleton()
						.getAgencySNS()
						.sendImageToSina(this, getCurrentPhoto().cachedFile,
								"activity", babyId);
			} else {
				authSina(false, 0);
			}
			break;
		case 4:
			BTEngine.singleton()
					.getAgencySNS()
					.shareToQzone(this, "", Utils.getActiUrl(activity), "",
							Utils.getActPhotoUrl(activity), null, false,
							"activity");
			break;
		case 5:
			toggleFavor();
			break;
		case 6:
			ActiListItem.ItemPhoto item = getCurrentPhoto();
			if (item != null) {
				savePhoto(item.local, item.fileData);
			}
			break;
		case 7:
			showDeleteConfirmDialog();
			break;
		case 8:
			// fileData is cast to FileData; a failure, such as a null result, is swallowed and
			// nothing happens.
			ActiListItem.ItemPhoto photo = getCurrentPhoto();
			if (photo != null) {
				try {
					String[] results = ImageUrlUtil.getFileUrl((FileData) photo.fileData);
					if (results != null) {
						editPhotoFromBCamera(babyId, activityId, photo.id,
								results[1], results[0]);
					}
				} catch (Exception e) {
				}
			}
			break;
		case 9:
			ActiListItem.ItemPhoto currentPhoto = getCurrentPhoto();
			if (currentPhoto != null) {
				try {
					if (currentPhoto.fileData != null) {
						FileData fileData = (FileData) currentPhoto.fileData;
						// Uses fid and secret from the current photo's FileData; a null fileData
						// skips the call.
						toOriginFile(fileData.getFid(), fileData.getSecret(), 0, 0, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_WAITING:
			dialog.setCancelable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * dismissDialog throws IllegalArgumentException for a dialog never shown, so calling this
	 * without a prior show has no effect.
	 */
	@Override
	public void hideWaitDialog() {
		try {
			dismissDialog(DIALOG_WAITING);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public void showWaitDialog() {
		try {
			showDialog(DIALOG_WAITING);
		} catch (Exception e) {
		}
	}

	/**
	 * The OK button goes to DeleteConfirmDialogListener, which can call deletePhoto.
	 */
	private void showDeleteConfirmDialog() {
		String content = getResources().getString(
				R.string.str_del_activity_confirm);
		BTDialog.showCommonDialog(this, getResources().getString(R.string.str_prompt), content, null, true, 
				getResources().getString(R.string.str_ok), 
				getResources().getString(R.string.str_cancel),
				new DeleteConfirmDialogListener(this));
	}

	/**
	 * fileData is filled lazily in loadBitmapAt, so a page whose bitmap was never requested has
	 * none and nothing is deleted. The wait dialog appears only when the delete call reports that
	 * a request is pending.
	 */
	private void deleteCurrentActivityPhoto() {
		ActiListItem.ItemPhoto currentPhoto = getCurrentPhoto();
		if (currentPhoto != null && currentPhoto.fileData != null) {
			FileData fileData = (FileData) currentPhoto.fileData;
			boolean waiting = deleteOrUpdatePhotoActivity(fileData,
					babyId, activityId);
			if (waiting) {
				showWaitDialog();
			}
		}
	}

	private void authSina(final boolean directToWeibo, final int from) {
		BTEngine
				.singleton()
				.getAgencySNS()
				.authFromSina(this, directToWeibo, from,
						new SinaShareAuthListener(this));
	}

	/**
	 * Returns null for a null or empty list, and otherwise the photo at the pager's current index.
	 */
	private ActiListItem.ItemPhoto getCurrentPhoto() {
		ActiListItem.ItemPhoto item = null;
		if (photoList != null && !photoList.isEmpty()) {
			final int currentIndex = getCurrentIndex();
			item = this.photoList.get(currentIndex);
		}
		return item;
	}

	private void toggleFavor() {
		if (isFavor3()) {
			removeFavor();
		} else {
			addFavor();
		}
	}

	/**
	 * When there is no current photo, it sends pid 0 and time 0; otherwise time is the activity
	 * time in milliseconds, or 0 when the activity or its time is missing.
	 */
	private void addFavor() {
		long pid = 0;
		long time = 0;
		if (getCurrentPhoto() != null) {
			pid = getCurrentPhoto().id;
			Activity activity = BTEngine.singleton().getActivityMgr()
					.findActivity(babyId, activityId);
			if (activity != null && activity.getActiTime() != null) {
				time = activity.getActiTime().getTime();
			}
		}
		BTEngine.singleton().getActivityMgr()
				.addFavorFiles(babyId, activityId, pid, time);
	}

	private void removeFavor() {
		BTEngine.singleton().getActivityMgr()
				.deleteFavorFiles(babyId, activityId, getCurrentPhotoId());
	}

	/**
	 * 0 stands in for "no current photo" in the favor lookups.
	 */
	private long getCurrentPhotoId() {
		return getCurrentPhoto() != null ? getCurrentPhoto().id : 0;
	}

	private boolean isFavor3() {
		return BTEngine.singleton().getActivityMgr()
				.isFavor(babyId, activityId, getCurrentPhotoId());
	}

	private boolean isCurrentLocal() {
		return getCurrentPhoto() != null ? getCurrentPhoto().local : false;
	}

	/**
	 * Results go first to the Weibo SSO handler and Tencent so that share authorisation can
	 * complete. Request 136 with RESULT_OK (-1) and data carries an edited FileData in "filedate",
	 * which is applied to the current photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
        if(resultCode == -1
                && requestCode == 136
                && data != null){
            FileData fd = (FileData) data.getSerializableExtra("filedate");
            ActiListItem.ItemPhoto itemPhoto = getCurrentPhoto();
            if(itemPhoto != null){
                editPending = editActivityFromRollBack(fd, babyId, activityId, itemPhoto.id, false);
                if(editPending){
                    showWaitDialog();
                }
            }
        }
	}

	/**
	 * When the edit is accepted as pending, the activity is looked up again and the photo list
	 * rebuilt.
	 */
	@Override
	protected void onEditPhoto(String filename, String overlay) {
		editPending = editActivityFromBCamera(filename, 0, 0, 0, overlay,
				false);
		if (editPending) {
			Activity activity = BTEngine.singleton().getActivityMgr()
					.findActivity(babyId, activityId);
			refreshActivityPhotos(activity);
		}
	}

	/**
	 * Two-entry list dialog (save, cancel); SavePhotoItemListener compares the chosen entry with
	 * saveStr to decide whether to save the photo.
	 */
	private void showPhotoMenu(ActiListItem.ItemPhoto photo) {
		if (photo != null) {
			String saveStr = getResources().getString(R.string.str_save_photo);
			String cancelStr = getResources().getString(R.string.str_cancel);
			String[] items = new String[2];
			items[0] = saveStr;
			items[1] = cancelStr;
			BTDialog.showListDialog(this, R.string.str_option, items, true, 
					new SavePhotoItemListener(this, items, saveStr, photo));
		}
	}
	
	/**
	 * Registration errors are swallowed, so the gallery still opens without the edit receiver.
	 */
	private void registerBCameraReceiver() {
		try {
			bCameraReceiver = new PhotoGalleryViewActivity.BCameraReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("edit_from_bcamera");
			registerReceiver(bCameraReceiver, filter);
		} catch (SecurityException e) {
		} catch (Exception e) {
		}
	}

	private void unregisterBCameraReceiver() {
		if (bCameraReceiver != null) {
			unregisterReceiver(bCameraReceiver);
			bCameraReceiver = null;
		}
	}

	/**
	 * When the action bar is shown, the indicator is hidden; onHide below brings it back.
	 */
	@Override
	public void onShow() {
		setShow(false);
	}

	@Override
	public void onHide() {
		setShow(true);
	}

    /**
     * 广播接收器
     */
    public static class BCameraReceiver extends BroadcastReceiver {

        /**
         * Gallery whose editPending flag the broadcast sets; held for the receiver's lifetime.
         */
        final PhotoGalleryViewActivity activity;

        public BCameraReceiver(PhotoGalleryViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "edit_from_bcamera" action is acted on; it marks an edit as pending on the
            // gallery.
            if("edit_from_bcamera".equals(intent.getAction())){
                PhotoGalleryViewActivity.setEditPending(activity, true);
            }
        }

    }
}
