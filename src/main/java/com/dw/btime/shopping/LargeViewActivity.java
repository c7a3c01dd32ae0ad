/*
 * Shows photos and videos full screen, one at a time, inside a LargeView, and drives the bottom
 * bar, the description and the media-picker controls around it. onCreate reads intent flags to
 * pick a data source: local path lists, items of an activity being edited, prenatal-care reports,
 * sale-apply files, event post items, forum post pieces, album activities or picker files. It then
 * fills the LargeView and sets the starting position. LargeView callbacks then drive the page
 * index, the description, load progress through a Handler and paging through more cloud
 * activities. The barVisible flag links the bar animations, onAnimationEnd and onResume.
 * backWithResult or toggleSelectCurrent return the edited path list or the picker selection to the
 * caller.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.BCameraConstants;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.LargeView;
import com.dw.btime.shopping.view.LargeView.MediaItem;
import com.dw.btime.shopping.view.TextViewEx;
import com.dw.btime.shopping.view.VideoActionBar;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.LargeViewHandler;
import unnamed.LargeViewClickListener;
import unnamed.LargeViewAnimationListener;
import unnamed.PostPieceListTypeToken;
import unnamed.LargeViewActivityListMessageListener;
import unnamed.LargeViewMediaMessageListener;
import unnamed.LargeViewActivityUpdateListener;
import unnamed.LargeViewTipResultListener;
import unnamed.LargeViewAltTipResultListener;
import unnamed.LargeViewDialogConfirmListener;
import unnamed.LargeViewSinaAuthListener;
import unnamed.LargeViewFileListTypeToken;
import unnamed.LargeViewCancelListener;
import unnamed.LargeViewBackClickListener;
import unnamed.LargeViewDeleteClickListener;
import unnamed.LargeViewEditPhotoClickListener;
import unnamed.LargeViewShareClickListener;
import unnamed.LargeViewSaveClickListener;
import unnamed.LargeViewSelectDoneClickListener;
import unnamed.LargeViewSelectClickListener;
import unnamed.LargeViewAnimationSet;
import unnamed.LargeViewTranslateAnimation;

import android.content.BroadcastReceiver;
import android.content.Context;
public class LargeViewActivity extends AddPhotoBaseActivity implements
		Animation.AnimationListener, LargeView.Listener, LargeView.OnMoreListener,
		VideoActionBar.OnVideoActionBarClickListener {
	/**
	 * Dialog id used by showWaitDialog and hideWaitDialog; onCreateDialog and onPrepareDialog
	 * switch on the same value to build and configure the waiting dialog.
	 */
	private static final int DIALOG_WAITING = 256;
	/**
	 * Message codes posted to progressHandler by onProgress and onLoad; onDestroy removes pending
	 * messages of both codes so none are handled after teardown.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_LOAD = 2;

	/**
	 * The two loading states used in this class. loadMoreActivities returns early unless the state
	 * is NOT_LOADING, so a second more-activity request is not issued while the loading view is
	 * showing.
	 */
	private static final int LOADING_STATE_NOT_LOADING = 0;
	private static final int LOADING_STATE_LOADING = 3;

	private View contentContainer;
	private View bottomBar;
	private TextViewEx descriptionText;
	private ProgressBar progressBar;
	private TextView pageIndexText;
	private LargeView largeView;
	private View loadingView;
	private TextView selectedCountText;
	private TextView selectButton;
	private View mediaActionArea;

	private AnimationSet bottomBarSlideIn;
	private AnimationSet descriptionSlideIn;
	private AnimationSet bottomBarSlideOut;
	private AnimationSet descriptionSlideOut;
	private Animation descriptionFadeIn;

	/**
	 * Shared by onResume, onAnimationEnd and updateDescription to decide bar visibility; it is saved
	 * across recreation.
	 */
	private boolean barVisible = true;
	/**
	 * Set true on the first onLayoutComplete; removeCurrentItemFromLists does nothing until then,
	 * because the view has no laid-out pages to remove from.
	 */
	private boolean layoutComplete = false;
	/**
	 * Zero-based index of the item on screen. It starts from the "position" extra, may be moved by
	 * an item-id or file match in onCreate or collectActivityItems, and a saved-state value
	 * overrides all of these. The page text shows it plus one, e.g. index 2 of 10 reads "3/10".
	 */
	private int currentPosition = 0;

	/**
	 * Holds LOADING_STATE_NOT_LOADING or LOADING_STATE_LOADING; only setLoadingState writes it,
	 * and it keeps loadingView in step.
	 */
	private int loadingState;

	/**
	 * Intent flags read once in onCreate. viewLocalFile splits local path lists from album or
	 * activity content; the from* flags pick which source fills LargeView and which buttons the
	 * bottom bar shows.
	 */
	private boolean viewLocalFile = false;
	private boolean fromEdit = false;
	private boolean fromLocalTimeline = false;
	private boolean albumReview = false;
	private boolean mediaPicker = false;
	private boolean fromEvent = false;
	private boolean fromForum = false;
	private boolean fromMall = false;
	private boolean fromPregnant = false;
	private boolean fromMallSaleApply = false;
	private boolean fromEventReport = false;
	/**
	 * Only consulted when multiSelect is on; then maxPhotos caps how many files
	 * toggleSelectCurrent lets the user pick.
	 */
	private boolean needCheckMax = false;
	private boolean multiSelect = true;
	private boolean favorOnly = false;
	/**
	 * Cap on picked files; zero or less switches updateSelectedCountText to the count-only string.
	 */
	private int maxPhotos = 0;
	private boolean viewSelectedFile = false;
	/**
	 * Picked files as the JSON strings returned by getCurrentFileJsonData. LinkedHashSet keeps the
	 * order of picking, which covert2LinkedList and initSelectingDate rely on to pair each file
	 * with its entry in the date list.
	 */
	private LinkedHashSet<String> selectedFiles;
	/**
	 * Maps each picked file string to the time it carries, from getCurrentActTime or from a
	 * restored date list.
	 */
	private HashMap<String, Long> selectedDates;
	private List<String> mediaFileNames;

	/**
	 * Paths shown in local mode. In edit mode its leading entries belong to kept online items
	 * (careItems, saleItems or activityItems) and the remaining entries are new local files, which
	 * is why the views receive subList(items.size(), size()).
	 */
	private ArrayList<String> localFileNames = null;

	private long bid = 0;
	private long actId = 0;

	private ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
	private Activity activity = null;
	private EventPost eventPost = null;
	private PrenatalCareData prenatalCareData = null;
	/**
	 * Lists used only in edit mode; each stays aligned with the head of localFileNames, so
	 * removeCurrentItemFromLists deletes the same index from both.
	 */
	private List<ActivityItem> activityItems = null;
	private List<PrenatalCareReportItem> careItems = null;
	private List<FileData> saleItems = null;

	/**
	 * Id returned by requestMoreActivity for the last more-activity request; exposed through
	 * getRequestId.
	 */
	private int requestId = 0;
	/**
	 * Set by onResume and cleared by onPause; appendActivities skips requestLayout while it is
	 * true.
	 */
	private boolean paused = false;
	/**
	 * Returned as "data_updated" by backWithResult and kept across recreation under
	 * "large_view.scroll_updated".
	 */
	private boolean dataUpdated = false;

	/**
	 * Receives MSG_PROGRESS and MSG_LOAD messages from onProgress and onLoad.
	 */
	private Handler progressHandler = new LargeViewHandler(this);
	/**
	 * Time of the last onMore request; appendActivities retries automatically only within 10000 ms
	 * of it.
	 */
	private long lastLoadTime = 0;
	/**
	 * Activity id whose description is showing; onPhotoChanged compares it with the new item's
	 * actId and looks the activity up again only when it differs.
	 */
	private long currentActId = 0;

	/**
	 * Album filter; year and month both -1 selects the local-and-last-upload list and stops
	 * loadMoreActivities from requesting more.
	 */
	private int albumYear = 0, albumMonth = 0;
	/**
	 * Bit mask read in collectActivityItems: bit 1 keeps photos (type 0), bit 2 keeps videos (type
	 * 1). The default 7 has both bits set, since 7 & 1 is 1 and 7 & 2 is 2.
	 */
	private int albumType = 7;

	private VideoActionBar videoActionBar;
	/**
	 * Set by onKeyDown for the back key and consumed by onKeyUp, so a back release only acts when
	 * the press also reached this activity.
	 */
	private boolean backKeyPressed = false;

	/**
	 * Set by edit results and by BCameraReceiver when an "edit_from_bcamera" broadcast arrives.
	 */
	private boolean edited = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy; null when not registered.
	 */
	private LargeViewActivity.BCameraReceiver bCameraReceiver;

	/**
	 * The static accessors below let code outside the class read and write private fields and call
	 * private methods; each returns or assigns the field directly, with no checks and no copies.
	 */
	public static ActivityMgr getActivityMgrOf(LargeViewActivity activity) {
		return activity.activityMgr;
	}

	public static void setCurrentActivity(LargeViewActivity activity, Activity current) {
		activity.activity = current;
	}

	public static Activity getCurrentActivity(LargeViewActivity activity) {
		return activity.activity;
	}

	public static LargeView getLargeView(LargeViewActivity activity) {
		return activity.largeView;
	}

	public static TextView getPageIndexText(LargeViewActivity activity) {
		return activity.pageIndexText;
	}

	public static void setCurrentPosition(LargeViewActivity activity, int position) {
		activity.currentPosition = position;
	}

	public static int getCurrentPosition(LargeViewActivity activity) {
		return activity.currentPosition;
	}

	public static boolean isAlbumReview(LargeViewActivity activity) {
		return activity.albumReview;
	}

	public static boolean isFavorOnly(LargeViewActivity activity) {
		return activity.favorOnly;
	}

	public static void setSelectedFiles(LargeViewActivity activity, LinkedHashSet<String> files) {
		activity.selectedFiles = files;
	}

	public static LinkedHashSet<String> getSelectedFiles(LargeViewActivity activity) {
		return activity.selectedFiles;
	}

	public static HashMap<String, Long> getSelectedDates(LargeViewActivity activity) {
		return activity.selectedDates;
	}

	public static long getBid(LargeViewActivity activity) {
		return activity.bid;
	}

	public static int getRequestId(LargeViewActivity activity) {
		return activity.requestId;
	}

	public static boolean isPaused(LargeViewActivity activity) {
		return activity.paused;
	}

	public static void setDataUpdated(LargeViewActivity activity, boolean updated) {
		activity.dataUpdated = updated;
	}

	public static void setEdited(LargeViewActivity activity, boolean edited) {
		activity.edited = edited;
	}

	public static boolean isEdited(LargeViewActivity activity) {
		return activity.edited;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Weibo share setup runs before any early finish() below, so it runs even when the
		// activity closes at once.
		BTEngine.singleton().getAgencySNS()
				.initWeiboShareAPI(this);

		// Item to open at; matched against ActivityItem.getItemid() while items are collected to
		// set currentPosition.
		long itemId = 0;
		Intent intent = getIntent();
		viewLocalFile = intent.getBooleanExtra("view_local_file", false);
		fromEdit = intent.getBooleanExtra("from_edit", false);
		fromLocalTimeline = intent.getBooleanExtra("from_local_timeline", false);
		fromEvent = intent.getBooleanExtra("from_event", false);
		fromForum = intent.getBooleanExtra("from_forum", false);
		fromPregnant = intent.getBooleanExtra("from_pregnant", false);
		fromMall = intent.getBooleanExtra("is_from_mall", false);
		needCheckMax = intent.getBooleanExtra("need_check_max", false);
		fromMallSaleApply = intent.getBooleanExtra("from_mall_sale_apply",
				false);
		fromEventReport = intent.getBooleanExtra("from_event_report", false);

		int mallSaleWidth = intent.getIntExtra("width", 0);
		int mallSaleHeight = intent.getIntExtra("height", 0);
		String fileDates_json = intent
				.getStringExtra("mall_sale_apply_filedatas");
		Gson gson = GsonUtil.createGson();
		List<FileData> fileDatas = null;
		// A parse failure leaves fileDatas null, which the sale-apply branch treats as having no
		// online items.
		if (!TextUtils.isEmpty(fileDates_json)) {
			Type fileListType = new LargeViewFileListTypeToken(this).getType();
			try {
				fileDatas = gson.fromJson(fileDates_json, fileListType);
			} catch (Exception e) {

			}
		}

		currentPosition = intent.getIntExtra("position", 0);

		// Local mode needs at least one path; with a null or empty "filename" list the activity
		// closes before any view is built.
		if (viewLocalFile) {
			localFileNames = intent.getStringArrayListExtra("filename");
			if (localFileNames == null || localFileNames.size() <= 0) {
				finish();
				return;
			}

			// Edit mode looks up the record being edited: the selected object when opened from a
			// message, a pre-upload activity for the local timeline, prenatal-care data for
			// pregnancy, or else the stored activity.
			if (fromEdit) {
				bid = intent.getLongExtra("bid", 0);
				actId = intent.getLongExtra("actId", 0);
				boolean fromMsg = intent.getBooleanExtra("frommsg", false);
				itemId = intent.getLongExtra("itemId", 0);
				long pgntCareId = intent.getLongExtra("pgnt_care_id", 0);
				if (fromMsg) {
					this.activity = (Activity) BTEngine.singleton().getConfig()
							.getSelObject();
				} else if (fromLocalTimeline) {
					this.activity = activityMgr.findPreUploadAct(actId);
				} else if (fromPregnant) {
					prenatalCareData = BTEngine.singleton().getPregnantMgr()
							.findPrenatalCareData(bid, pgntCareId);
				} else {
					this.activity = activityMgr.findActivity(bid, actId);
				}
				// Pregnancy edits need the care data. Other edits need an activity, except
				// sale-apply edits, which take their online items from the JSON list instead.
				if (fromPregnant) {
					if (prenatalCareData == null) {
						finish();
						return;
					}
				} else if (!fromMallSaleApply && activity == null) {
					finish();
					return;
				}
			}
		} else {
			albumReview = intent.getBooleanExtra("album_review", false);
			favorOnly = intent.getBooleanExtra("is_fav", false);
			bid = intent.getLongExtra("bid", 0);
			actId = intent.getLongExtra("actId", 0);
			boolean fromMsg = intent.getBooleanExtra("frommsg", false);
			itemId = intent.getLongExtra("itemId", 0);
			albumYear = intent.getIntExtra("year", 0);
			albumMonth = intent.getIntExtra("month", 0);
			albumType = intent.getIntExtra("album_type", 7);

			// Outside album review, event views need a resolved EventPost and non-forum views need
			// an Activity; forum posts are resolved later, when the view is filled.
			if (!albumReview) {
				if (fromEvent) {
					long topicId = intent.getLongExtra("event_topic_id", -1);
					long postId = intent.getLongExtra("event_post_id", -1);
					String scope = intent.getStringExtra("scope");
					EventMgr eventMgr = BTEngine.singleton().getEventMgr();
					// The "owned" scope looks the post up with topic id 0; any other scope uses
					// the topic id from the intent.
					if ("owned".equals(scope)) {
						eventPost = eventMgr.getEventPost("owned", 0, postId);
					} else {
						eventPost = eventMgr.getEventPost(scope, topicId,
								postId);
					}
					if (eventPost == null) {
						CommonUI.showTipInfo(this,
								R.string.str_no_einfo_found);
						finish();
						return;
					}
				} else if (!fromForum) {
					if (fromMsg) {
						activity = (Activity) BTEngine.singleton().getConfig()
								.getSelObject();
					} else {
						activity = activityMgr.findActivity(bid, actId);
					}
					if (activity == null) {
						finish();
						return;
					}
				}
			} else {
				mediaPicker = intent.getBooleanExtra("media_picker", false);
				if (mediaPicker) {
					multiSelect = intent.getBooleanExtra("multi_sel", true);
					maxPhotos = intent.getIntExtra("max_photos", 0);
					viewSelectedFile = intent.getBooleanExtra(
							"view_selected_file", false);
					mediaFileNames = intent.getStringArrayListExtra("filename");

					ArrayList<String> tmpSelectedDate = null;
					// Saved state is read before the intent so picks made before recreation
					// survive it. A missing set becomes an empty one, so later code never sees a
					// null selectedFiles in picker mode.
					if (savedInstanceState != null) {
						selectedFiles = (LinkedHashSet<String>) savedInstanceState
								.getSerializable("large_view.selected_file");
						tmpSelectedDate = savedInstanceState
								.getStringArrayList("large_view.selected_date");
					} else {
						selectedFiles = (LinkedHashSet<String>) intent
								.getSerializableExtra("selected_file");
						tmpSelectedDate = intent
								.getStringArrayListExtra("selected_dates");
					}
					if (selectedFiles == null) {
						selectedFiles = new LinkedHashSet<String>();
					}

					// Dates are paired with files by position; for example set [a, b] and list
					// ["100", "200"] give a→100 and b→200.
					selectedDates = initSelectingDate(selectedFiles,
							tmpSelectedDate);

					// Viewing only selected files needs their names; without them there is nothing
					// to show.
					if (viewSelectedFile) {
						if (mediaFileNames == null || mediaFileNames.size() <= 0) {
							finish();
							return;
						}
					}
				}
			}
		}

		setContentView(R.layout.large_view);

		contentContainer = findViewById(R.id.root_view);
		bottomBar = findViewById(R.id.bottom_bar);
		View back = bottomBar.findViewById(R.id.btn_back);
		back.setOnClickListener(new LargeViewBackClickListener(this));
		View remove = bottomBar.findViewById(R.id.btn_remove);
		remove.setOnClickListener(new LargeViewDeleteClickListener(this));
		View editPhoto = findViewById(R.id.btn_edit_photo);
		editPhoto.setOnClickListener(new LargeViewEditPhotoClickListener(this));
		// Remove shows only for local files. Edit-photo shows for local files except sale-apply,
		// forum, pregnancy and event-report views, and then only when
		// BCameraConstants.isBCamaraOpen returns true.
		if (viewLocalFile) {
			remove.setVisibility(View.VISIBLE);
			if (fromMallSaleApply || fromForum || fromPregnant
					|| fromEventReport) {
				editPhoto.setVisibility(View.GONE);
			} else {
				if (BCameraConstants.isBCamaraOpen(this)) {
					editPhoto.setVisibility(View.VISIBLE);
				} else {
					editPhoto.setVisibility(View.GONE);
				}
			}

		} else {
			remove.setVisibility(View.GONE);
			editPhoto.setVisibility(View.GONE);
		}
		View share = bottomBar.findViewById(R.id.btn_share);
		share.setOnClickListener(new LargeViewShareClickListener(this));
		// Share shows only for album or activity content: any of local files, picker, event or
		// forum hides it.
		if (!viewLocalFile && !mediaPicker && !fromEvent && !fromForum) {
			share.setVisibility(View.VISIBLE);
		} else {
			share.setVisibility(View.GONE);
		}

		View save = bottomBar.findViewById(R.id.btn_save);
		save.setOnClickListener(new LargeViewSaveClickListener(this));
		// Save to device is offered in album review, except in picker mode.
		if (albumReview && !mediaPicker) {
			save.setVisibility(View.VISIBLE);
		} else {
			save.setVisibility(View.GONE);
		}

		selectedCountText = (TextView) findViewById(R.id.media_picker_selected_count);
		selectedCountText.setOnClickListener(new LargeViewSelectDoneClickListener(this));
		selectButton = (TextView) findViewById(R.id.media_picker_select);
		selectButton.setOnClickListener(new LargeViewSelectClickListener(this));
		mediaActionArea = findViewById(R.id.media_picker_selected_area);
		// In picker mode the count text is filled at once, so it reflects a restored selection
		// before the first page change.
		if (mediaPicker) {
			selectButton.setVisibility(View.VISIBLE);
			updateSelectedCountText();
		} else {
			selectButton.setVisibility(View.GONE);
		}

		pageIndexText = (TextView) bottomBar.findViewById(R.id.page_index);

		descriptionText = (TextViewEx) findViewById(R.id.description_text);
		descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
		descriptionText.setOnClickListener(new LargeViewClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progress_vertical);
		loadingView = findViewById(R.id.loading_layout);
		// Starts with the loading view hidden; loadMoreActivities may show it later.
		setLoadingState(LOADING_STATE_NOT_LOADING);

		// Screen pixel size is handed to LargeView as the maximum photo size.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		largeView = (LargeView) findViewById(R.id.large_view);
		largeView.setPhotoMaxSize(screenWidth, screenHeight);
		largeView.setListener(this);
		largeView.setOnMoreListener(this);

		// Fade used by hideDescriptionView; its own listener is separate from the slide sets,
		// which call back into this class.
		descriptionFadeIn = AnimationUtils.loadAnimation(this,
				R.anim.description_fade_in);
		descriptionFadeIn.setAnimationListener(new LargeViewAnimationListener(this));

		if (!albumReview) {
			if (viewLocalFile) {
				if (fromEdit) {
					// Keeps report items of type 0 whose fitted image URL has the same file name
					// as some local path; the kept items fill the first positions. E.g. 5 paths
					// with 2 kept items show those items, then paths at indices 2 to 4 through
					// subList(2, 5).
					if (fromPregnant) {
						List<PrenatalCareReportItem> tmp = prenatalCareData
								.getReportList();
						careItems = new ArrayList<PrenatalCareReportItem>();
						if (tmp != null) {
							int ow = this
									.getResources()
									.getDimensionPixelSize(
											R.dimen.add_photo_activity_item_thumbnails_width);
							int oh = this
									.getResources()
									.getDimensionPixelSize(
											R.dimen.add_photo_activity_item_thumbnails_height);
							for (int index = 0; index < tmp.size(); index++) {
								PrenatalCareReportItem item = tmp.get(index);
								if (item != null && item.getType() != null
										&& item.getType() == 0
										&& !TextUtils.isEmpty(item.getData())) {
									FileData fileData = null;
									try {
										fileData = gson.fromJson(
												item.getData(), FileData.class);
									} catch (Exception e) {
										e.printStackTrace();
									}
									String[] url = ImageUrlUtil
											.getFitinImageUrl(fileData, ow, oh);
									if (url != null
											&& containsFile(localFileNames,
													url[1])) {
										careItems.add(item);
									}
								}
							}
						}
						largeView
								.setCareItemsAndLocalFiles(
										careItems,
										localFileNames.subList(careItems.size(),
												localFileNames.size()));
					} else {
						// Same scheme for sale-apply files, using the width and height passed in
						// the intent to build the fitted URL before matching file names.
						if (fromMallSaleApply) {
							saleItems = new ArrayList<FileData>();
							if (fileDatas != null) {
								for (int index = 0; index < fileDatas.size(); index++) {
									FileData item = fileDatas.get(index);
									String[] url = ImageUrlUtil
											.getFitinImageUrl(item,
													mallSaleWidth,
													mallSaleHeight);
									if (url != null
											&& containsFile(localFileNames,
													url[1])) {
										saleItems.add(item);
									}
								}
							}
							largeView
									.setApplySaleItemsWithOnline(
											localFileNames.subList(
													saleItems.size(),
													localFileNames.size()),
											saleItems);
						} else {
							// Type-0 items of the edited activity are matched against local paths
							// by file name. currentPosition takes the count of kept items at the
							// moment the item id matches, which is the index that item receives if
							// it is kept.
							List<ActivityItem> tmp = activity.getItemList();
							activityItems = new ArrayList<ActivityItem>();
							if (tmp != null) {
								int ow = this
										.getResources()
										.getDimensionPixelSize(
												R.dimen.add_photo_activity_item_thumbnails_width);
								int oh = this
										.getResources()
										.getDimensionPixelSize(
												R.dimen.add_photo_activity_item_thumbnails_height);
								for (int index = 0; index < tmp.size(); index++) {
									ActivityItem item = tmp.get(index);
									if (item != null
											&& item.getType() != null
											&& item.getType() == 0) {

										if (item.getItemid() != null
												&& item.getItemid() == itemId) {
											currentPosition = activityItems
													.size();
										}
										if (!TextUtils
												.isEmpty(item.getData())) {
											FileData fileData = null;
											try {
												fileData = gson.fromJson(
														item.getData(),
														FileData.class);
											} catch (Exception e) {
												e.printStackTrace();
											}
											String[] url = ImageUrlUtil
													.getFitinImageUrl(fileData,
															ow, oh);
											if (url != null
													&& containsFile(
															localFileNames,
															url[1])) {
												activityItems.add(item);
											}
										}
									}
								}
							}
							largeView
									.setActiItemsAndLocalFiles(
											activityItems,
											localFileNames.subList(
													activityItems.size(),
													localFileNames.size()), bid);
						}
					}
				} else if (fromEvent) {
					// Non-edit local lists: event and forum views use their own setters, others
					// show plain local files; forum paths go through setCloudFiles starting at 0.
					largeView.setEventSelectedFiles(localFileNames);
				} else if (fromForum) {
					largeView.setCloudFiles(localFileNames, 0);
				} else {
					largeView.setLocalFiles(localFileNames);
				}
			} else if (fromEvent) {
				// Event posts show only items of type 0; null entries and other types are skipped.
				List<EventPostItem> tmp = eventPost.getItemList();
				List<EventPostItem> eventPostItems = new ArrayList<EventPostItem>();
				if (tmp != null) {
					for (int index = 0; index < tmp.size(); index++) {
						EventPostItem item = tmp.get(index);
						if (item != null && item.getType() != null
								&& item.getType() == 0) {
							eventPostItems.add(item);
						}
					}
				}
				largeView.setEventPostItems(eventPostItems);
			} else if (fromForum) {
				// The forum post comes from the notification's JSON when opened from a message,
				// otherwise from the scope and post id. Pieces of type 1 with data become the
				// image list; failed parses count as no post.
				long forum_post_id = intent.getLongExtra("forum_post_id", -1);
				long notification_id = intent
						.getLongExtra("notification_id", -1);
				boolean fromMsg = intent.getBooleanExtra("frommsg", false);
				String scope = intent.getStringExtra("scope");
				String fileDate = intent.getStringExtra("filedate");
				ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
				Post post = null;
				if (fromMsg) {
					Notification notification = forumMgr
							.getForumMsg(notification_id);
					if (notification != null) {
						NewTopicRes newTopicRes = null;
						try {
							newTopicRes = gson.fromJson(notification.getData(),
									NewTopicRes.class);
						} catch (Exception e) {
						}
						if (newTopicRes != null) {
							post = newTopicRes.getPost();
						}
					}
				} else {
					post = forumMgr.getPostByPid(scope, forum_post_id);
				}
				List<String> sources = null;
				if (post != null && !TextUtils.isEmpty(post.getData())) {
					List<PostPiece> tmpSource = null;
					Type lisType = new PostPieceListTypeToken(this).getType();
					try {
						tmpSource = gson.fromJson(post.getData(), lisType);
					} catch (Exception e) {
					}
					if (tmpSource != null) {
						for (int index = 0; index < tmpSource.size(); index++) {
							PostPiece item = tmpSource.get(index);
							if (item != null && !TextUtils.isEmpty(item.getData())) {
								if (item.getType() != null && item.getType() == 1) {
									if (sources == null) {
										sources = new ArrayList<String>();
									}
									sources.add(item.getData());
								}
							}
						}
					}
				}
				// With no image pieces the view closes with a tip. Otherwise the start is the
				// first piece equal to "filedate"; e.g. pieces [a, b, c] with filedate b start at
				// index 1, and no match keeps the "position" extra.
				if (sources == null) {
					CommonUI.showTipInfo(
							LargeViewActivity.this,
							R.string.str_empty_edata);
					finish();
					return;
				} else {
					for (int index = 0; index < sources.size(); index++) {
						String item = sources.get(index);
						if (!TextUtils.isEmpty(item)) {

							if (item.equals(fileDate)) {
								currentPosition = index;
								break;
							}
						}
					}
				}
				largeView.setCloudFiles(sources, 0);
			} else {
				// Plain activity view: type-0 items in order, with currentPosition set to the
				// index of the item whose id matches itemId, and the activity's description shown.
				List<ActivityItem> tmp = activity.getItemList();
				List<ActivityItem> activityItems = new ArrayList<ActivityItem>();
				if (tmp != null) {
					for (int index = 0; index < tmp.size(); index++) {
						ActivityItem item = tmp.get(index);
						if (item != null && item.getType() != null
								&& item.getType() == 0) {

							if (item.getItemid() != null
									&& item.getItemid() == itemId) {
								currentPosition = activityItems.size();
							}

							activityItems.add(item);
						}
					}
				}
				largeView.setActivityItems(activityItems, bid);
				currentActId = actId;
				updateDescription(activity);
			}
		} else {
			// Album review either shows the files handed in by the picker or collects activity
			// items from the album lists.
			if (mediaPicker && viewSelectedFile) {
				largeView.setCloudFiles(mediaFileNames, 0);
			} else {
				loadActivities(actId, itemId, favorOnly);
			}
		}

		// A saved scroll position overrides every start position chosen above.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt(
					"large_view.scroll_position", 0);
		}

		// Page text is position plus one over the total; onLayoutComplete then scrolls the view to
		// currentPosition.
		String pageIndex = (currentPosition + 1) + "/"
				+ largeView.getPhotoCount();
		pageIndexText.setText(pageIndex);

		// Listens for edit broadcasts for the life of the activity; onDestroy unregisters it.
		registerBCameraReceiver();

	}

	public static void callLoadActivities(LargeViewActivity activity,
			long selActId, long selItemId, boolean favorOnly) {
		activity.loadActivities(selActId, selItemId, favorOnly);
	}

	/**
	 * Refills the view from collectActivityItems, which also moves currentPosition to the selected
	 * item. The description comes from the selected activity; if it is not found, the first
	 * activity of the same list is used, and currentActId is updated when that activity has an id.
	 */
	private void loadActivities(long selActId, long selItemId,
			boolean favorOnly) {
		List<ActivityItem> activityItems = collectActivityItems(selActId,
				selItemId, favorOnly);
		largeView.setActivityItems(activityItems, bid);

		ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
		Activity activity = activityMgr.findActivity(bid, selActId);
		if (activity == null) {
			List<Activity> activityList = null;
			if (favorOnly) {
				activityList = activityMgr.getFavActivityList(bid);
			} else if (albumYear == -1 && albumMonth == -1) {
				activityList = activityMgr.getLocalAndLastUploadActivityList(
						bid, albumType);
			} else {
				activityList = activityMgr.getActivityList(bid, albumYear,
						albumMonth, albumType);
			}
			if (activityList != null && activityList.size() > 0) {
				activity = activityList.get(0);
				if (activity.getActid() != null) {
					currentActId = activity.getActid();
				}
			}
		} else {
			currentActId = selActId;
		}
		updateDescription(activity);
	}

	public static void openComments(LargeViewActivity activity) {
		activity.openComments();
	}

	/**
	 * Opens comments for the activity of the item on screen; does nothing when there is no current
	 * item.
	 */
	private void openComments() {
		LargeView.MediaItem item = largeView.getCurrentItem();
		if (item != null) {
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("bid", bid);
			intent.putExtra("actId", item.actId);
			intent.putExtra("from_album", true);
			startActivity(intent);
		}
	}

	/**
	 * Compares file names only, through Utils.getFileNameByPath, so paths in different folders
	 * with the same name match. A null list gives false and empty entries are skipped.
	 */
	private boolean containsFile(List<String> path, String url) {
		boolean ret = false;
		if (path != null) {
			for (int index = 0; index < path.size(); index++) {
				String itemPath = path.get(index);
				if (!TextUtils.isEmpty(itemPath)) {
					if (Utils.getFileNameByPath(itemPath).equals(
							Utils.getFileNameByPath(url))) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (largeView != null) {
			largeView.recycle();
		}
		if (progressHandler != null) {
			progressHandler.removeMessages(MSG_PROGRESS);
			progressHandler.removeMessages(MSG_LOAD);
		}
		if (activityItems != null) {
			activityItems.clear();
			activityItems = null;
		}
		if (saleItems != null) {
			saleItems.clear();
			saleItems = null;
		}
		if (careItems != null) {
			careItems.clear();
			careItems = null;
		}
		unregisterBCameraReceiver();
	}

	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/acti/get",
				new LargeViewActivityListMessageListener(this));
		registerMessageReceiver("/acti/del",
				new LargeViewMediaMessageListener(this));
		registerMessageReceiver("/acti/update",
				new LargeViewActivityUpdateListener(this));
		registerMessageReceiver("/acti/item/like/add",
				new LargeViewTipResultListener(this));
		registerMessageReceiver("/acti/item/like/del",
				new LargeViewAltTipResultListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		largeView.start();
		if (barVisible) {
			bottomBar.setVisibility(View.VISIBLE);
			if (mediaPicker) {
				mediaActionArea.setVisibility(View.VISIBLE);
			}
		} else {
			bottomBar.setVisibility(View.INVISIBLE);
			descriptionText.setVisibility(View.INVISIBLE);
			mediaActionArea.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		largeView.stop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		/*
		 * See if we need to restore visibility of bottom bar/description.
		 */
		barVisible = savedInstanceState.getBoolean("large_view.bar_visible",
				true);
		/*
		 * Whether the data has been changed since it was created.
		 */
		dataUpdated = savedInstanceState.getBoolean(
				"large_view.scroll_updated", false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		/*
		 * See if we need to keep visibility of bottom bar/description.
		 */
		outState.putBoolean("large_view.bar_visible", barVisible);
		outState.putInt("large_view.scroll_position", currentPosition);
		outState.putBoolean("large_view.scroll_updated", dataUpdated);
		outState.putSerializable("large_view.selected_file", selectedFiles);
		outState.putStringArrayList("large_view.selected_date",
				covert2LinkedList(selectedFiles, selectedDates));
	}

	@Override
	public void onLayoutComplete(boolean changed) {
		layoutComplete = true;
		largeView.scrollToImage(currentPosition);
	}

	@Override
	public void onPhotoChanged(int position) {
		currentPosition = position;
		String pageIndex = (currentPosition + 1) + "/"
				+ largeView.getPhotoCount();
		pageIndexText.setText(pageIndex);
		if (mediaPicker) {
			String item = largeView.getCurrentFileJsonData();
			if (item != null && selectedFiles.contains(item)) {
				selectButton.setSelected(true);
			} else {
				selectButton.setSelected(false);
			}
		}
		if (!viewLocalFile) {
			MediaItem media = largeView.getCurrentItem();
			if (media != null && currentActId != media.actId) {
				currentActId = media.actId;
				Activity activity = BTEngine.singleton().getActivityMgr()
						.findActivity(bid, media.actId);
				updateDescription(activity);
				if (activity != null && activity.getActid() != null) {
					actId = activity.getActid();
				}
			}
		}
	}

	/**
	 * Shows or clears the description. The description stays blank in picker mode or when the
	 * text is empty.
	 */
	private void updateDescription(Activity activity) {
		if (activity != null && !TextUtils.isEmpty(activity.getDes()) && !mediaPicker) {
			setDescriptionText(activity);
			if (barVisible) {
				descriptionText.setVisibility(View.VISIBLE);
			} else {
				descriptionText.setVisibility(View.INVISIBLE);
			}
		} else {
			descriptionText.setText("");
			descriptionText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(int type, boolean playVideo) {
		if (playVideo) {
			LargeView.MediaItem item = largeView.getCurrentItem();
			if (item != null) {
				playMediaItem(item);
			}
		} else {
			if (!fromEvent && !fromForum) {
				if (barVisible) {
					hideBars();
				} else {
					showBars();
				}
			} else {
				backWithResult();
			}

		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backKeyPressed) {
			backKeyPressed = false;
			backWithResult();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			backKeyPressed = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SsoHandler handler = BTEngine.singleton().getAgencySNS()
				.getSsoHandler();
		if (handler != null) {
			handler.authorizeCallBack(requestCode, resultCode, data);
		}
		Tencent mTencent = BTEngine.singleton()
				.getAgencySNS().getTencent();
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 136) {
			if (data != null) {
				FileData fd = (FileData) data.getSerializableExtra("filedate");
				try {
					MediaItem item = largeView.getCurrentItem();
					if (item != null) {
						this.edited = editActivityFromRollBack(fd, bid, actId,
								item.itemId, false);
						if (edited) {
							showWaitDialog();
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private void setDescriptionText(Activity activity) {
		// Scrolls to the top before swapping text, so a long earlier description does not leave
		// the new one scrolled. Smiley spans are added to the trimmed text; on any exception the
		// previous text stays.
		try {
			descriptionText.scrollTo(0, 0);
			CharSequence desSeq = SmileyParser.getInstance().addSmileySpans(
					this, activity.getDes().trim(), false);
			descriptionText.setText(desSeq);
		} catch (StringIndexOutOfBoundsException e) {
		} catch (Exception e) {
		}
	}

	private void playMediaItem(MediaItem item) {
		// Only items of type 1 with file data are played; the actId field is passed, not the
		// item's own actId.
		if (item.type == 1) {
			if (item.fileData != null) {
				playVideo(actId, bid, item.local, item.fileData, false, false);
			}
		}
	}

	public static void callAppendActivities(LargeViewActivity activity,
			List<Activity> activityList) {
		activity.appendActivities(activityList);
	}

	/**
	 * Collects items of type null, 0 or 1 from the new activities, stamped with their activity id,
	 * and appends them. currentPosition then moves up by one while below the new total; e.g. at 4
	 * with 10 items shown it becomes 5. With nothing to add, it requests again only within 10 s of
	 * the last onMore and while the cloud has more.
	 */
	private void appendActivities(List<Activity> activityList) {
		List<ActivityItem> activityItems = new ArrayList<ActivityItem>();
		if (activityList != null) {
			for (Activity activity : activityList) {
				List<ActivityItem> itemList = activity.getItemList();
				if (itemList != null) {
					for (ActivityItem item : itemList) {
						if (item != null) {
							if (item.getType() == null
									|| item.getType() == 0
									|| item.getType() == 1) {
								item.setActid(activity.getActid());
								activityItems.add(item);
							}

						}
					}
				}
			}
		}
		if (activityItems.size() > 0) {
			largeView.addActivityItems(activityItems, bid);
			if (!paused) {
				largeView.requestLayout();
			}

			if (currentPosition < largeView.getPhotoCount()) {
				currentPosition++;
			}
			String pageIndex = (currentPosition + 1) + "/"
					+ largeView.getPhotoCount();
			pageIndexText.setText(pageIndex);
		} else {
			if (System.currentTimeMillis() - lastLoadTime < 10000
					&& BTEngine.singleton().getActivityMgr()
							.hasMoreActivityOnCloud(bid, albumYear, albumMonth,
									albumType)) {
				loadMoreActivities();
			}
		}
	}

	public static List<ActivityItem> callCollectActivityItems(
			LargeViewActivity activity, long selActId, long selItemId,
			boolean favorOnly) {
		return activity.collectActivityItems(selActId, selItemId, favorOnly);
	}

	/**
	 * The source list is chosen as in loadActivities. Items need an id; picker mode skips local
	 * activities and items, favorOnly keeps favored items, and albumType filters by type. For the
	 * selected activity a positive selItemId matches by id, otherwise -selItemId is an index into
	 * its full item list, skipped items included; e.g. -2 selects idx 2.
	 */
	private List<ActivityItem> collectActivityItems(long selActId,
			long selItemId, boolean favorOnly) {
		ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
		List<Activity> activityList = null;
		if (favorOnly) {
			activityList = activityMgr.getFavActivityList(bid);
		} else if (albumYear == -1 && albumMonth == -1) {
			activityList = activityMgr.getLocalAndLastUploadActivityList(bid,
					albumType);
		} else {
			activityList = activityMgr.getActivityList(bid, albumYear,
					albumMonth, albumType);
		}

		List<ActivityItem> activityItems = new ArrayList<ActivityItem>();
		if (activityList != null) {
			for (Activity activity : activityList) {
				if (activity != null) {
					if (mediaPicker && ActivityMgr.isLocal(activity)) {
						continue;
					}
					long curActId = 0;
					if (activity.getActid() != null) {
						curActId = activity.getActid();
					}
					List<ActivityItem> itemList = activity.getItemList();
					if (itemList != null) {
						for (int idx = 0; idx < itemList.size(); idx++) {
							ActivityItem item = itemList.get(idx);
							if (item != null && item.getItemid() != null) {
								long itemId = item.getItemid();
								if (favorOnly
										&& !activityMgr.isFavor(bid, curActId,
												itemId)) {
									continue;
								}
								if (mediaPicker && ActivityMgr.isLocal(item)) {
									continue;
								}

								int type = 0;
								if (item.getType() != null) {
									type = item.getType();
								}
								// Bit 1 of the album type selects photos, bit 2 videos.
								if (!((albumType & 1) == 1 && type == 0
										|| (albumType & 2) == 2 && type == 1)) {
									continue;
								}

								if (curActId == selActId) {
									if (selItemId > 0) {
										if (item.getItemid() != null
												&& item.getItemid() == selItemId) {
											currentPosition = activityItems
													.size();
										}
									} else {
										if (idx == -selItemId) {
											currentPosition = activityItems
													.size();
										}
									}
								}
								item.setActid(curActId);
								activityItems.add(item);
							}
						}
					}
				}
			}
		}
		return activityItems;
	}

	public static void callBackWithResult(LargeViewActivity activity) {
		activity.backWithResult();
	}

	/**
	 * Always finishes with RESULT_OK, "data_updated" and actId. Picker mode sends the selection
	 * with "ok" false, unlike the single-pick path in toggleSelectCurrent, which sends true; other
	 * modes send localFileNames, including any removals.
	 */
	private void backWithResult() {
		Intent data = new Intent();
		if (mediaPicker) {
			data.putExtra("selected_file", selectedFiles);
			data.putExtra("selected_dates",
					covert2LinkedList(selectedFiles, selectedDates));
			data.putExtra("ok", false);
		} else {
			data.putStringArrayListExtra("filename", localFileNames);
		}
		data.putExtra("data_updated", dataUpdated);
		data.putExtra("actId", actId);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The message depends on the type: photo for 0, video for 1, empty for any other type. The
	 * confirm listener does the actual removal.
	 */
	private void confirmRemoveCurrent() {
		MediaItem item = largeView.getCurrentItem();
		if (item != null) {
			String msg = "";
			if (item.type == 0) {
				msg = getResources().getString(R.string.str_remove_current_photo);
			} else if (item.type == 1) {
				msg = getResources().getString(R.string.str_remove_current_video);
			}
			BTDialog.showCommonDialog(LargeViewActivity.this, getResources()
					.getString(R.string.str_delete_title), msg, null, true,
					getResources().getString(R.string.str_confirm), getResources()
							.getString(R.string.str_cancel),
					new LargeViewDialogConfirmListener(this));
		}
	}

	/**
	 * The bar is built once and reused. Edit shows with delete rights, but for videos only when no
	 * original file exists; the original-file option needs delete rights and an original. A parse
	 * failure leaves fileData null for the hasOriginalFile checks.
	 */
	private void updateActionBar(boolean canDelete, boolean isFavor) {
		String jsonData = largeView.getCurrentFileJsonData();
		FileData fileData = null;
		try {
			fileData = GsonUtil.createGson().fromJson(
					jsonData, FileData.class);
		} catch (Exception e) {

		}

		boolean isVideo = isCurrentVideo();

		if (videoActionBar == null) {
			videoActionBar = new VideoActionBar(this, contentContainer);
			videoActionBar.setListener(this);
		}

		videoActionBar.setDeleteTvVisible(canDelete);
		videoActionBar.setFavorBtnVisible(isFavor);
		if (isVideo) {
			videoActionBar.setEditTvVisible(canDelete
					&& !hasOriginalFile(fileData));
		} else {
			videoActionBar.setEditTvVisible(canDelete);
		}
		videoActionBar.setOriginalTvVisible((canDelete
				&& hasOriginalFile(fileData)), isVideo);
		if (isFavor) {
			videoActionBar.setFavorBtnState(isFavorCurrent());
		}
		videoActionBar.showActionBar();
	}

	public static void showActionBar(LargeViewActivity activity) {
		activity.showActionBar();
	}

	/**
	 * In album review rights come from the activity of the item on screen, since items from many
	 * activities share the view; elsewhere the activity field is used.
	 */
	private void showActionBar() {
		if (largeView != null) {
			Activity cur = activity;
			if (albumReview) {
				MediaItem item = largeView.getCurrentItem();
				if (item == null) {
					return;
				}
				cur = activityMgr.findActivity(bid, item.actId);
			}
			boolean editable = isAllowActivityDel(cur);
			boolean isAllowActivityFavor = isAllowActivityFavor(cur);
			if (editable) {
				updateActionBar(true, isAllowActivityFavor);
			} else {
				updateActionBar(false, isAllowActivityFavor);
			}
		}
	}

	/**
	 * Starts Weibo authorization; the auth listener receives this activity.
	 */
	private void authSina(boolean toShare, int entry) {

		BTEngine.singleton().getAgencySNS()
				.authFromSina(this, toShare, entry, new LargeViewSinaAuthListener(this));
	}

	@Override
	public Dialog onCreateDialog(int dlgId) {
		Dialog dialog;
		switch (dlgId) {
		case DIALOG_WAITING:
			ProgressDialog dlg = new ProgressDialog(this);
			dialog = dlg;
			dlg.setMessage(getString(R.string.str_waiting));
			dlg.setIndeterminate(true);
			dlg.setCancelable(true);
			dlg.setOnCancelListener(new LargeViewCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(dlgId);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_WAITING:
			dialog.setCancelable(false);
			break;
		}
	}

	@Override
	public void hideWaitDialog() {
		try {
			dismissDialog(DIALOG_WAITING);
		} catch (IllegalArgumentException e) {
			/*
			 * Thrown when the dialog has not been shown yet; ignore it.
			 */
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
	 * Videos (type 1) go to saveVideo; every other type is saved as a photo.
	 */
	private void saveCurrent() {
		MediaItem mediaItem = largeView.getCurrentItem();
		if (mediaItem != null) {
			if (mediaItem.type == 1) {
				saveVideo(mediaItem.local, mediaItem.fileData);
			} else {
				savePhoto(mediaItem.local, mediaItem.fileData);
			}
		}
	}

	/**
	 * The third value parsed from the edit extra info is the index to replace in localFileNames;
	 * an index out of range leaves everything unchanged. The view is stopped, updated at that
	 * index and restarted.
	 */
	private void replaceEditedFile(String filePath, String extInfo) {
		if (localFileNames != null) {
			long[] innerId = parseBCameraExtInfo(extInfo);
			if (innerId != null) {
				int index = -1;
				try {
					index = (int) innerId[2];
				} catch (Exception e) {

				}
				if (index >= 0 && index < localFileNames.size()) {
					localFileNames.set(index, filePath);
					if (fromEdit) {
						if (index >= 0 && index < activityItems.size()) {
							activityItems.remove(currentPosition);
						}
					}
					largeView.stop();
					largeView.updateMediaItem(filePath, index);
					largeView.start();
				}
			}
		}
	}

	public static void callRemoveCurrentItemFromLists(LargeViewActivity activity) {
		activity.removeCurrentItemFromLists();
	}

	/**
	 * Removes the current local file and, in edit mode, the item at the same index in the matching
	 * list, then rebuilds the view. Removing the last file returns at once with an empty list.
	 * E.g. 3 files at position 2 leave 2 files, with the position clamped to 1.
	 */
	private void removeCurrentItemFromLists() {
		// Only local files can be removed, and only once the layout is done.
		if (!layoutComplete || !viewLocalFile) {
			return;
		}

		if (localFileNames.size() == 1) {
			localFileNames.clear();
			backWithResult();
			finish();
			return;
		}

		if (currentPosition >= localFileNames.size()) {
			currentPosition = localFileNames.size() - 1;
		}
		if (currentPosition < 0) {
			currentPosition = 0;
		}

		try {
			localFileNames.remove(currentPosition);
		} catch (Exception e) {

		}
		if (fromEdit) {
			if (fromPregnant) {
				if (currentPosition >= 0 && currentPosition < careItems.size()) {
					careItems.remove(currentPosition);
				}
			} else if (fromMallSaleApply) {
				if (currentPosition >= 0 && currentPosition < saleItems.size()) {
					saleItems.remove(currentPosition);
				}
			} else {
				if (currentPosition >= 0
						&& currentPosition < activityItems.size()) {
					activityItems.remove(currentPosition);
				}
			}

		}
		if (currentPosition >= localFileNames.size()) {
			currentPosition = localFileNames.size() - 1;
		}

		largeView.stop();
		if (fromEdit) {
			if (fromPregnant) {
				largeView.setCareItemsAndLocalFiles(careItems,
						localFileNames.subList(careItems.size(),
								localFileNames.size()));
			} else if (fromMallSaleApply) {
				largeView.setApplySaleItemsWithOnline(localFileNames.subList(
						saleItems.size(), localFileNames.size()), saleItems);
			} else {
				largeView.setActiItemsAndLocalFiles(activityItems,
						localFileNames.subList(activityItems.size(),
								localFileNames.size()), bid);
			}
		} else {
			if (fromEvent) {
				largeView.setEventSelectedFiles(localFileNames);
			} else {
				largeView.setLocalFiles(localFileNames);
			}
		}
		largeView.start();

		String pageIndex = (currentPosition + 1) + "/"
				+ largeView.getPhotoCount();
		pageIndexText.setText(pageIndex);
	}

	/**
	 * Builds the four 200 ms sets once. Slide-in moves the bottom bar from one own-height above
	 * and the description from one below; slide-out moves them back the same way. Each set reports
	 * to this class, so onAnimationEnd runs after every one.
	 */
	private void initAnimations() {
		Interpolator interpolator;
		if (bottomBarSlideIn == null) {
			bottomBarSlideIn = new LargeViewAnimationSet();
			interpolator = new AccelerateInterpolator();
			bottomBarSlideIn.setInterpolator(interpolator);
			bottomBarSlideIn.addAnimation(new AlphaAnimation(0, 1));
			bottomBarSlideIn.addAnimation(new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0));
			bottomBarSlideIn.setDuration(200);
			bottomBarSlideIn.setAnimationListener(this);
		}
		if (descriptionSlideIn == null) {
			descriptionSlideIn = new LargeViewAnimationSet();
			interpolator = new AccelerateInterpolator();
			descriptionSlideIn.setInterpolator(interpolator);
			descriptionSlideIn.addAnimation(new AlphaAnimation(0, 1));
			descriptionSlideIn.addAnimation(new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
			descriptionSlideIn.setDuration(200);
			descriptionSlideIn.setAnimationListener(this);
		}
		if (bottomBarSlideOut == null) {
			bottomBarSlideOut = new LargeViewAnimationSet();
			interpolator = new AccelerateInterpolator();
			bottomBarSlideOut.setInterpolator(interpolator);
			bottomBarSlideOut.addAnimation(new AlphaAnimation(1, 0));
			bottomBarSlideOut.addAnimation(new LargeViewTranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1));
			bottomBarSlideOut.setDuration(200);
			bottomBarSlideOut.setAnimationListener(this);
		}
		if (descriptionSlideOut == null) {
			descriptionSlideOut = new LargeViewAnimationSet();
			interpolator = new AccelerateInterpolator();
			descriptionSlideOut.setInterpolator(interpolator);
			descriptionSlideOut.addAnimation(new AlphaAnimation(1, 0));
			descriptionSlideOut.addAnimation(new LargeViewTranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1));
			descriptionSlideOut.setDuration(200);
			descriptionSlideOut.setAnimationListener(this);
		}
	}

	private static boolean isVisible(View v) {
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	/**
	 * barVisible is cleared first so onAnimationEnd sets INVISIBLE when the slide ends. Views that
	 * are already hidden are not animated; picker mode slides the action area instead of the
	 * description.
	 */
	private void hideBars() {
		barVisible = false;

		initAnimations();

		bottomBar.clearAnimation();
		mediaActionArea.clearAnimation();
		descriptionText.clearAnimation();

		if (isVisible(bottomBar)) {
			bottomBar.startAnimation(bottomBarSlideOut);
		}
		if (mediaPicker) {
			if (isVisible(mediaActionArea)) {
				mediaActionArea.startAnimation(descriptionSlideOut);
			}
		} else {
			if (isVisible(descriptionText)) {
				descriptionText.startAnimation(descriptionSlideOut);
			}
		}
	}

	public static void callHideDescriptionView(LargeViewActivity activity) {
		activity.hideDescriptionView();
	}

	/**
	 * When the description shows, it fades out and barVisible is cleared while the bottom bar is
	 * left alone; when it is already hidden, the action bar opens instead.
	 */
	private void hideDescriptionView() {
		if (descriptionText != null) {
			if (isVisible(descriptionText)) {
				barVisible = false;

				descriptionText.clearAnimation();
				descriptionText.startAnimation(descriptionFadeIn);

				descriptionText.setVisibility(View.INVISIBLE);
			}else{
				showActionBar();
			}
		}
	}

	/**
	 * Mirror of hideBars; the description only slides in when it has text, so an empty one stays
	 * hidden.
	 */
	private void showBars() {
		barVisible = true;

		initAnimations();

		bottomBar.clearAnimation();
		mediaActionArea.clearAnimation();
		descriptionText.clearAnimation();

		if (!isVisible(bottomBar)) {
			bottomBar.startAnimation(bottomBarSlideIn);
		}
		if (mediaPicker) {
			if (!isVisible(mediaActionArea)) {
				mediaActionArea.startAnimation(descriptionSlideIn);
			}
		} else {
			if (!isVisible(descriptionText)
					&& !TextUtils.isEmpty(descriptionText.getText().toString())) {
				descriptionText.startAnimation(descriptionSlideIn);
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (barVisible) {
			bottomBar.setVisibility(View.VISIBLE);
			if (mediaPicker) {
				mediaActionArea.setVisibility(View.VISIBLE);
			} else if(!TextUtils.isEmpty(descriptionText.getText()
					.toString())) {
				descriptionText.setVisibility(View.VISIBLE);
			} else {
				descriptionText.setVisibility(View.INVISIBLE);
			}
		} else {
			bottomBar.setVisibility(View.INVISIBLE);
			if (mediaPicker) {
				mediaActionArea.setVisibility(View.INVISIBLE);
			} else {
				descriptionText.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onProgress(String tag, int progress, int max) {
		if (largeView != null) {
			MediaItem item = largeView.getCurrentItem();
			if (item != null && item.type != 1) {
				if (tag.equals(largeView.getCurrentFilePath())
						&& progressHandler != null) {
					Message msg = progressHandler.obtainMessage(MSG_PROGRESS);
					msg.arg1 = progress;
					msg.arg2 = max;
					progressHandler.sendMessage(msg);
				}
			}
		}

	}

	@Override
	public void onLoad(String tag) {
		if (tag.equals(largeView.getCurrentFilePath())
				&& progressHandler != null) {
			Message msg = progressHandler.obtainMessage(MSG_LOAD);
			progressHandler.sendMessage(msg);
		}
	}

	public static void callSetProgressVisible(LargeViewActivity activity, boolean visible) {
		activity.setProgressVisible(visible);
	}

	/**
	 * Only changes visibility when it differs, so repeated calls leave the bar alone.
	 */
	private void setProgressVisible(boolean visible) {
		if (progressBar != null) {
			if (visible) {
				if (progressBar.getVisibility() == View.INVISIBLE
						|| progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
			} else {
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void startScroll() {
		setProgressVisible(false);
	}

	@Override
	public void onMore() {
		if (!viewSelectedFile) {
			if (BTEngine.singleton().getActivityMgr()
					.hasMoreActivityOnCloud(bid, albumYear, albumMonth, albumType)) {
				lastLoadTime = System.currentTimeMillis();
				loadMoreActivities();
			}
		}
	}

	private void loadMoreActivities() {
		// Returns when not in album review, or when year and month are both -1, or while a request
		// is marked loading.
		if (!albumReview || albumYear == -1 && albumMonth == -1) {
			return;
		}

		if (loadingState != LOADING_STATE_NOT_LOADING) {
			return;
		}

		ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
		requestId = mgr.requestMoreActivity(bid, "baby",
				albumYear, albumMonth, albumType);
		setLoadingState(LOADING_STATE_LOADING);
	}

	public static void callSetLoadingState(LargeViewActivity activity, int state) {
		activity.setLoadingState(state);
	}

	/**
	 * Any state other than LOADING hides the loading view.
	 */
	private void setLoadingState(int state) {
		loadingState = state;
		if (loadingState == LOADING_STATE_LOADING) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	public static void callDeleteCurrent(LargeViewActivity activity) {
		activity.deleteCurrent();
	}

	/**
	 * Online items need file data and a network connection; the wait dialog shows only when
	 * deleteOrUpdatePhotoActivity reports a request was made.
	 */
	private void deleteCurrent() {
		// files being picked or edited are only dropped from the lists handed back
		if (viewLocalFile) {
			removeCurrentItemFromLists();
			return;
		}
		MediaItem mediaItem = largeView.getCurrentItem();
		if (mediaItem == null || mediaItem.fileData == null) {
			return;
		}
		if (!Utils.networkIsAvailable(this)) {
			CommonUI.showError(this, 200);
		} else {
			if (deleteOrUpdatePhotoActivity((FileData)mediaItem.fileData, bid,
					mediaItem.actId)) {
				showWaitDialog();
			}
		}
	}

	public static void callUpdateSelectedCountText(LargeViewActivity activity) {
		activity.updateSelectedCountText();
	}

	/**
	 * Shows the count alone, or count and cap when maxPhotos is positive.
	 */
	private void updateSelectedCountText() {
		int selectedCount = selectedFiles.size();
		if (maxPhotos <= 0) {
			selectedCountText.setText(getString(
					R.string.str_media_picker_selected_count, selectedCount));
		} else {
			selectedCountText.setText(getString(
					R.string.str_media_picker_selected_and_max_count,
					selectedCount, maxPhotos));
		}
	}

	public static void callToggleSelectCurrent(LargeViewActivity activity) {
		activity.toggleSelectCurrent();
	}

	/**
	 * In mall mode a file failing the size check at 800 only shows a tip. A picked file is
	 * unpicked. In multi-select with needCheckMax a file is added only under the cap; e.g.
	 * maxPhotos 9 with 9 picked shows the max tip. Single-select replaces the selection and
	 * returns at once with "ok" true.
	 */
	private void toggleSelectCurrent() {
		String item = largeView.getCurrentFileJsonData();
		if (item == null) {
			return;
		}
		if (fromMall
				&& Utils.checkPhotoSizeInvalid(item, 800)) {
			CommonUI.showTipInfo(this, R.string.str_shopping_photo_size_tips);
		} else if (selectedFiles.contains(item)) {
			if (selectedFiles.remove(item)) {
				removeSelectingDate(selectedDates, item);
			}
			selectButton.setSelected(false);
			updateSelectedCountText();
		} else {
			if (multiSelect) {
				if (needCheckMax) {
					if (maxPhotos > selectedFiles.size()) {
						selectButton.setSelected(true);
						if (selectedFiles.add(item)) {
							addSelectingDate(selectedDates, item,
									largeView.getCurrentActTime());
						}
						updateSelectedCountText();
					} else {
						CommonUI.showTipInfo(this, getString(
								R.string.str_media_picker_max_tip, maxPhotos));
					}
				} else {
					selectButton.setSelected(true);
					if (selectedFiles.add(item)) {
						addSelectingDate(selectedDates, item,
								largeView.getCurrentActTime());
					}
					updateSelectedCountText();
				}
			} else {
				selectedFiles.clear();
				selectedDates.clear();
				if (selectedFiles.add(item)) {
					addSelectingDate(selectedDates, item,
							largeView.getCurrentActTime());
				}
				Intent data = new Intent();
				data.putExtra("selected_file", selectedFiles);
				data.putExtra("selected_dates",
						covert2LinkedList(selectedFiles, selectedDates));
				data.putExtra("ok", true);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}


    @Override
    public void onVideoAction(int action) {
        if (largeView==null) {
            return;
        }
        MediaItem item = null;
        Activity act = null;
        boolean isVideo = false;
        // In album review the item type decides video and the item's activity is used; elsewhere
        // the activity field is used, and isVideo is true when Utils.getActiItem finds a match for
        // 1 in its item list.
        if (albumReview) {
            item = largeView.getCurrentItem();
            if (item == null) {
                return;
            }
            isVideo = item.type == 1;
            act = activityMgr.findActivity(bid, item.actId);
        } else {
            isVideo = Utils.getActiItem(activity.getItemList(), 1) != null;
            act = activity;
        }
        BabyData curBaby = BTEngine.singleton().getBabyMgr()
                .getBaby(bid);
        String babyNick = "";
        if (curBaby != null) {
            babyNick = curBaby.getNickName();
        }
        switch (action) {
            case 0:
                if (isVideo) {
                    BTEngine.singleton().getAgencySNS().sendActVideoMessage(babyNick, "", largeView.getCurrentFilePath(), Utils.getActiUrl(act), 0, "activity");
                } else {
                    BTEngine.singleton().getAgencySNS()
                            .sendMessageToWX(
                                    babyNick,
                                    "", largeView.getCurrentFilePath(),
                                    "", 0, "activity");
                }
                break;
            case 1:
                if (isVideo) {
                    BTEngine.singleton().getAgencySNS().sendActVideoMessage(babyNick, "", largeView.getCurrentFilePath(), Utils.getActiUrl(act), 1, "activity");
                } else {
                    BTEngine.singleton().getAgencySNS()
                            .sendMessageToWX(
                                    babyNick,
                                    "", largeView.getCurrentFilePath(),
                                    "", 1, "activity");
                }
                break;
            case 2:
                if (isVideo) {
                    BTEngine.singleton()
                            .getAgencySNS()
                            .shareToQQ(
                                    this,
                                    Utils.getActiUrl(act),
                                    getResources().getString(
                                            R.string.article_list_share_title),
                                    currentShareUrl(),
                                    getResources()
                                            .getString(
                                                    R.string.article_list_share_summary),
                                    false,
                                    null,"activity");
                } else {
                    BTEngine.singleton()
                            .getAgencySNS()
                            .shareToQQ(
                                    this,
                                    "",
                                    "",
                                    largeView.getCurrentFilePath(),
                                    "", true, null,"activity");
                }
                break;
            case 3:
                if (Utils.getSinaState() == 2) {
                    if (isVideo) {
                        BTEngine.singleton().getAgencySNS()
                                .sendActiToSina(this, act, largeView.getCurrentFilePath(), null, null, bid, "activity");
                    } else {
                        BTEngine.singleton().getAgencySNS()
                                .sendImageToSina(
                                        this,
                                        largeView.getCurrentFilePath(),
                                        "activity", bid);
                    }
                } else {
                    authSina(false, 0);
                }
                break;
            case 4:
                BTEngine.singleton()
                        .getAgencySNS()
                        .shareToQzone(
                                this,
                                "",
                                Utils.getActiUrl(act),
                                "",
                                Utils.getActPhotoUrl(act), null, false,"activity");
                break;
            case 5:
                toggleFavorCurrent();
                break;
            case 6:
                saveCurrent();
                break;
            case 7:
                confirmRemoveCurrent();
                break;
            case 8:
                // Edit needs file data, parsed from the view's JSON when the item lacks it. Videos
                // for which isVideoDurationShort returns true are not sent to the editor; failures
                // are ignored.
                if (item != null) {
                    if (item.fileData == null) {
                        try {
                            item.fileData = GsonUtil.createGson().fromJson(
                                    largeView.getCurrentFileJsonData(),
                                    FileData.class);
                        } catch (Exception e) {
                        }
                    }
                    if (item.fileData == null) {
                        break;
                    }
                    String[] fileUrl = null;
                    try {
                        fileUrl = ImageUrlUtil.getFileUrl((FileData) item.fileData);
                        if (fileUrl != null) {
                            if (isVideo) {
                                if (!isVideoDurationShort((FileData)item.fileData)) {
                                    editVideoFromBCamera(bid, item.actId, item.itemId,
                                            fileUrl[1], fileUrl[0]);
                                }
                            } else {
                                editPhotoFromBCamera(bid, item.actId, item.itemId,
                                        fileUrl[1], fileUrl[0]);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 9:
                // Opens the original file by fid and secret, parsing the file data first when it
                // is missing.
                if (item != null) {
                    if (item.fileData == null) {
                        try {
                            item.fileData = GsonUtil.createGson().fromJson(
                                    largeView.getCurrentFileJsonData(),
                                    FileData.class);
                        } catch (Exception e) {
                        }
                    }
                    if (item.fileData == null) {
                        break;
                    }
                    try {
                        FileData fd = (FileData) item.fileData;
                        toOriginFile(fd.getFid(), fd.getSecret(), 0,0, isVideo);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Local items cannot be favored, so only a tip shows; otherwise the favor state flips.
     */
    private void toggleFavorCurrent() {
        if (isCurrentLocal()) {
            CommonUI.showTipInfo(this, R.string.str_statistics_act_local);
        } else {
            if (isFavorCurrent()) {
                deleteFavorCurrent();
            } else {
                addFavorCurrent();
            }
        }
    }

    /**
     * Uses the actId field with the current item id, and the activity time in milliseconds, or 0
     * when the activity or its time is missing.
     */
    private void addFavorCurrent() {
        MediaItem item = largeView.getCurrentItem();
        long itemId = 0;
        long actiId = 0;
        if (item != null) {
            itemId = item.itemId;
            Activity activity = BTEngine.singleton().getActivityMgr()
                    .findActivity(bid, actId);
            if (activity != null && activity.getActiTime() != null) {
                actiId = activity.getActiTime().getTime();
            }
        }
        BTEngine.singleton().getActivityMgr()
                .addFavorFiles(bid, actId, itemId, actiId);
    }

    private void deleteFavorCurrent() {
        BTEngine.singleton().getActivityMgr()
                .deleteFavorFiles(bid, actId, currentItemId());
    }

    /**
     * Gives 0 when no item is on screen, so favor calls then use item id 0.
     */
    private long currentItemId() {
        MediaItem item = largeView.getCurrentItem();
        return item != null ? item.itemId : 0;
    }

    private boolean isFavorCurrent() {
        return BTEngine.singleton().getActivityMgr()
                .isFavor(bid, actId, currentItemId());
    }

    private boolean isCurrentLocal() {
        MediaItem item = largeView.getCurrentItem();
        return item != null ? item.local : false;

    }

    /**
     * Local items share their source file path; online items share the second URL from
     * ImageUrlUtil.getFileUrl, or null when none.
     */
    private String currentShareUrl() {
        MediaItem item = largeView.getCurrentItem();
        String ret = null;
        if (item != null) {
            if (item.local) {
                ret = ((LocalFileData) item.fileData).getSrcFilePath();
            } else {
                String[] fileUrl = ImageUrlUtil
                        .getFileUrl((FileData) item.fileData);
                if (fileUrl != null) {
                    ret = fileUrl[1];
                }
            }
        }
        return ret;
    }

	/**
	 * Replaces any stored time for fileId with date.
	 */
	public static void addSelectingDate(HashMap<String, Long> cache,
			String fileId, long date) {
		if (cache == null) {
			cache = new HashMap<String, Long>();
		}
		if (cache.containsKey(fileId)) {
			cache.remove(fileId);
		}
		cache.put(fileId, date);
	}

	public static void removeSelectingDate(HashMap<String, Long> cache,
			String fileId) {
		if (cache != null && cache.containsKey(fileId)) {
			cache.remove(fileId);
		}
	}

	/**
	 * Falls back to the current time when no entry exists, so each selected file always gets a
	 * date.
	 */
	public static long getSelectingDate(HashMap<String, Long> cache,
			String fileId) {
		long date = System.currentTimeMillis();
		if (cache != null && cache.containsKey(fileId)) {
			date = cache.get(fileId);
		}
		return date;
	}

	/**
	 * One decimal millisecond string per non-empty selected id, in set order; the list is null
	 * when no id qualifies. initSelectingDate reads it back by position.
	 */
	public static ArrayList<String> covert2LinkedList(
			LinkedHashSet<String> selectedFiles,HashMap<String, Long> cache) {
		ArrayList<String> dates = null;
		if (selectedFiles != null) {
			Object[] files = selectedFiles.toArray();
			if (selectedFiles != null) {
				for (int index = 0; index < files.length; index++) {
					String fileId = (String) files[index];
					if (!TextUtils.isEmpty(fileId)) {
						if (dates == null) {
							dates = new ArrayList<String>();
						}
						try {
							dates.add(String.valueOf(getSelectingDate(cache, fileId)));
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return dates;
	}

	/**
	 * Pairs the i-th selected id with the i-th date string; ids past the end of the list and
	 * unparsable dates are left out. E.g. ids [a, b, c] with ["5", "x"] give only a→5.
	 */
	public static HashMap<String, Long> initSelectingDate(
			LinkedHashSet<String> selectedFiles,
			ArrayList<String> tmpSelectedDate) {
		HashMap<String, Long> dates = new HashMap<String, Long>();
		if (selectedFiles != null && tmpSelectedDate != null) {
			Object[] files = selectedFiles.toArray();
			if (files != null) {
				for (int index = 0; index < files.length; index++) {
					String fileId = (String) files[index];
					if (!TextUtils.isEmpty(fileId)) {
						if (index >= 0 && index < tmpSelectedDate.size()) {
							if (dates.containsKey(fileId)) {
								dates.remove(fileId);
							}
							try {
								dates.put(fileId,
										Long.valueOf(tmpSelectedDate.get(index)));
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
		return dates;
	}

    @Override
    protected void onEditPhoto(String filePath, String extInfo) {
        if (viewLocalFile) {
            replaceEditedFile(filePath, extInfo);
        } else {
            edited = editActivityFromBCamera(filePath, 0, 0, 0, extInfo, false);
            if (edited) {
                largeView.stop();
                long curActId = 0;
                long itemId = 0;
                LargeView.MediaItem item = largeView.getCurrentItem();
                if (item != null) {
                    curActId = item.actId;
                    itemId = item.itemId;
                }
                loadActivities(curActId, itemId, favorOnly);
                largeView.start();
            }
        }
    }

    @Override
    protected void onEditVideo(String filePath, int width, int height,
                               long dur, int record, String extInfo) {
        edited = editActivityFromBCamera(filePath, width, height, dur, extInfo, true);
        if (edited) {
            largeView.stop();
            long curActId = 0;
            long itemId = 0;
            LargeView.MediaItem item = largeView.getCurrentItem();
            if (item != null) {
                curActId = item.actId;
                itemId = item.itemId;
            }
            loadActivities(curActId, itemId, favorOnly);
            largeView.start();
        }
    }

    private boolean isCurrentVideo() {
        MediaItem item = largeView.getCurrentItem();
        return item != null && item.type == 1;
    }

    /**
     * Registration failures are swallowed; edits then still arrive through onEditPhoto and
     * onEditVideo.
     */
    private void registerBCameraReceiver() {
        try {
            bCameraReceiver = new LargeViewActivity.BCameraReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("edit_from_bcamera");
            registerReceiver(bCameraReceiver, filter);
        } catch (SecurityException e) {
        } catch (Exception e) {

        }
    }

    /**
     * Clears the field so a second call does nothing.
     */
    private void unregisterBCameraReceiver() {
        if (bCameraReceiver != null) {
            unregisterReceiver(bCameraReceiver);
            bCameraReceiver = null;
        }
    }

    /**
     * Marks the activity as edited whenever an "edit_from_bcamera" broadcast arrives while it is
     * registered.
     */
    public static class BCameraReceiver extends BroadcastReceiver {
        final LargeViewActivity activity;

        public BCameraReceiver(LargeViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("edit_from_bcamera".equals(action)) {
                LargeViewActivity.setEdited(activity, true);
            }
        }
    }

	/**
	 * Goes through the confirmation dialog, unlike callDeleteCurrent, which deletes at once.
	 */
	public static void onDeleteClick(LargeViewActivity activity) {
		activity.confirmRemoveCurrent();
	}

	public static void callSaveCurrent(LargeViewActivity activity) {
		activity.saveCurrent();
	}

	/**
	 * Same toggle as a plain tap in onClick, without the event and forum early return.
	 */
	public static void toggleBars(LargeViewActivity activity) {
		if (activity.barVisible) {
			activity.hideBars();
		} else {
			activity.showBars();
		}
	}
}
