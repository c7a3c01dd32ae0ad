/*
 * Lets the user pick photos or videos in three stages (a folder list, one folder's thumbnail grid,
 * then a full-screen pager) and returns the chosen file paths, dates and sizes to the caller
 * through setResult. The current stage is held in state: onBrowserTo moves to the gallery,
 * onLargeView and showSelectedLargeView move to the large view, and handleBack steps back one
 * stage or finishes. Selections are kept in pickerData, which is exposed through getPickerData;
 * this class adds to it only in finishWithResult and otherwise reads its size and keys to drive
 * the count labels and the select toggle. onStart and onStop start and stop whichever child view
 * the state names, and they register and unregister the media receiver and MediaStore observer as
 * a pair.
 */
package com.dw.btime.shopping.mediapicker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import unnamed.CancelClickListener4;
import unnamed.BackClickListener8;
import unnamed.CountClickListener;
import unnamed.DoneClickListener;
import unnamed.SelectCountClickListener;
import unnamed.SelectToggleClickListener;
import unnamed.LargeViewClickListener2;
import unnamed.MediaMountReceiver;
import unnamed.MediaStoreObserver;
import unnamed.PickerAnimationSet;
import unnamed.PickerTranslateAnimation;

public class MediaPicker extends Activity implements Animation.AnimationListener, FolderListView.OnListener,
        ImageGallery.OnPickerListener, ImageLargeView.Listener {
    private View topBar;
    private TextView topCountView;
    private View selectionBar;
    private FolderListView folderListView;
    private ImageGallery imageGallery;
    private ImageLargeView imageLargeView;
    private View largeViewLayout;
    private TextView positionText;
    private View bottomBar;
    private TextView bottomCountView;
    private TextView selectToggleView;
    private AnimationSet topBarShowAnim;
    private AnimationSet topBarHideAnim;
    private AnimationSet bottomBarShowAnim;
    private AnimationSet bottomBarHideAnim;

    private int screenWidth;
    /**
     * Number of folders, copied from the folder list when a folder is opened; handleBack uses it
     * to finish instead of showing a list with one folder or none. It is not saved, so after
     * recreation it is 0.
     */
    private int folderCount = 0;
    /**
     * One of the STATE_ constants. It is restored in onCreate and decides which child view
     * onStart, onStop and handleBack act on.
     */
    private int state = STATE_IN_FOLDER;
    /**
     * Whether the large view's top and bottom bars should end up shown. It is saved so a recreated
     * activity keeps hidden bars hidden, and onAnimationEnd reads it to set the final visibility.
     */
    private boolean barVisible = true;
    private BroadcastReceiver mediaReceiver;
    private ContentObserver mediaObserver;
    private Handler handler = new Handler();

    public static final int STATE_IN_FOLDER = 1;
    public static final int STATE_IN_GALLERY = 2;
    public static final int STATE_IN_LARGE_VIEW = 3;

    /**
     * These arguments of the last onBrowserTo call are saved so the gallery can be reopened with
     * the same folder after recreation.
     */
    private int inclusion;
    private String path = null;
    private String bucketId = null;
    private String bucketName = null;
    /**
     * Bucket opened before the current one; isCurrentBucket compares against it.
     */
    private String lastBucketId = null;
    /**
     * Selected items keyed by full-size image URI. Being a LinkedHashMap, it keeps insertion
     * order, so the result arrays list items in the order they were picked.
     */
    private LinkedHashMap<Uri, Util.PickerData> pickerData = null;

    /**
     * bid comes from the intent and goes to the folder list; selectBid comes from onBrowserTo and
     * goes to the gallery.
     */
    private long selectBid;
    private long bid;
    private boolean multiSelect = true;
    private boolean selectVideo = false;
    private boolean autoImport = false;
    /**
     * A value of 0 means no limit in onAdd. Values above 9 also turn on select-all.
     */
    private int maxPhotos = 0;
    private boolean uploadFlag = true;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private View noImagesView = null;

    // Accessors used by the listener classes
    public static FolderListView folderListOf(MediaPicker picker) {
        return picker.folderListView;
    }

    public static ImageGallery galleryOf(MediaPicker picker) {
        return picker.imageGallery;
    }

    public static int stateOf(MediaPicker picker) {
        return picker.state;
    }

    public int getState() {
        return state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // screenWidth is handed to the large view before each start.
        screenWidth = display.getWidth();

        setContentView(R.layout.shopping_picker_main);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new CancelClickListener4(this));
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new BackClickListener8(this));
        Intent intent = getIntent();
        // When an extra is absent, the defaults are multi-select, photos rather than video, the
        // upload flag on, and no selection limit.
        autoImport = intent.getBooleanExtra("auto_import", false);
        multiSelect = intent.getBooleanExtra("multi_sel", true);
        maxPhotos = intent.getIntExtra("max_photos", 0);
        selectVideo = intent.getBooleanExtra("sel_video", false);
        uploadFlag = intent.getBooleanExtra("upload_flag", true);
        bid = intent.getLongExtra("bid", 0);
        if (selectVideo) {
            titleBar.setTitle(R.string.str_select_video);
        } else {
            titleBar.setTitle(R.string.str_select_photo);
        }

        thumbnailWidth = getResources().getDimensionPixelSize(R.dimen.picker_item_w);
        thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.picker_item_h);

        // Only navigation state is restored here. pickerData is always created empty below, so
        // selections do not carry over a recreation.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state", STATE_IN_FOLDER);
            inclusion = savedInstanceState.getInt("inclusion", 0);

            path = savedInstanceState.getString("path");
            bucketId = savedInstanceState.getString("bucket_id");
            lastBucketId = savedInstanceState.getString("last_bucket_id");
            bucketName = savedInstanceState.getString("mName");
            selectBid = savedInstanceState.getLong("select_bid");
        }
        pickerData = new LinkedHashMap<Uri, Util.PickerData>();

        selectionBar = findViewById(R.id.selection_bar);
        topCountView = (TextView) selectionBar.findViewById(R.id.count_text);
        topCountView.setOnClickListener(new CountClickListener(this));
        View doneView = selectionBar.findViewById(R.id.done_text);
        doneView.setOnClickListener(new DoneClickListener(this));

        folderListView = (FolderListView) findViewById(R.id.folder_list);
        folderListView.setListener(this);
        folderListView.setMediaPicker(this);
        folderListView.setBid(bid);
        folderListView.setThumbnailSize(thumbnailWidth, thumbnailHeight);
        folderListView.setSelectVideo(selectVideo);

        imageGallery = (ImageGallery) findViewById(R.id.image_gallery);
        imageGallery.setListener(this);
        imageGallery.setOnPickerListener(this);
        imageGallery.setMediaPicker(this);
        // Select-all is offered only for multi-select with a limit above 9. For example, maxPhotos
        // 20 enables it, while 0 (no limit) or 9 does not.
        imageGallery.setNeedSelectAll(multiSelect && maxPhotos > 9);
        imageGallery.setIsMultiSelect(multiSelect);
        imageGallery.setThumbnailSize(thumbnailWidth, thumbnailHeight);
        imageGallery.setNeedUploadFlag(uploadFlag);

        largeViewLayout = findViewById(R.id.large_view_layout);
        imageLargeView = (ImageLargeView) largeViewLayout.findViewById(R.id.large_view);
        imageLargeView.setListener(this);
        positionText = (TextView) largeViewLayout.findViewById(R.id.position_text);
        bottomCountView = (TextView) largeViewLayout.findViewById(R.id.large_count_text);
        bottomCountView.setOnClickListener(new SelectCountClickListener(this));
        selectToggleView = (TextView) largeViewLayout.findViewById(R.id.select_toggle);
        selectToggleView.setOnClickListener(new SelectToggleClickListener(this));
        largeViewLayout.findViewById(R.id.close_view).setOnClickListener(new LargeViewClickListener2(this));

        topBar = largeViewLayout.findViewById(R.id.top_bar);
        bottomBar = largeViewLayout.findViewById(R.id.bottom_bar);

        // In single-select mode, onAdd finishes at the first pick, so both count labels are
        // hidden.
        if (multiSelect) {
            updateSelectionCount(false);
            selectionBar.setVisibility(View.VISIBLE);
        } else {
            selectionBar.setVisibility(View.GONE);
            bottomCountView.setVisibility(View.GONE);
        }

        // Every state other than the folder list shows the gallery. The large view layout is made
        // visible later in onStart, and only if the image list is ready.
        if (state == STATE_IN_FOLDER) {
            folderListView.setVisibility(View.VISIBLE);
            imageGallery.setVisibility(View.GONE);
        } else {
            folderListView.setVisibility(View.GONE);
            imageGallery.setVisibility(View.VISIBLE);
        }

        // Both are created once here, then registered in onStart and unregistered in onStop, so
        // every registration is matched within one start/stop cycle.
        mediaReceiver = new MediaMountReceiver(this);
        mediaObserver = new MediaStoreObserver(this, handler);
        ImageManager.ensureOSXCompatibleFolder();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (state == STATE_IN_FOLDER) {
            folderListView.onStart();
        } else {
            boolean listValid = false;
            // Tells the gallery whether it is reopening the same bucket that was last browsed.
            boolean currentBucket = isCurrentBucket(bucketId);
            imageGallery.onStart(inclusion, path, bucketId, selectBid, currentBucket);

            // After recreation, the large view is rebuilt from the gallery's list at position 0.
            // If the list is not available yet, the state drops back to the gallery so back
            // handling and onStop match what is on screen.
            if (state == STATE_IN_LARGE_VIEW) {
                if (imageLargeView != null) {
                    IImageList imageList = imageGallery.getImageList();
                    if (imageList != null) {
                        listValid = true;
                        largeViewLayout.setVisibility(View.VISIBLE);
                        imageLargeView.setScreenWidth(screenWidth);
                        imageLargeView.setImageList(imageList);
                        imageLargeView.start(0);
                        onImageChanged(0);
                        setSystemUiVisible(false);
                    }
                }

                if (!listValid) {
                    state = STATE_IN_GALLERY;
                }
            }
        }

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media mount and scanner broadcasts carry file: URIs. An IntentFilter with no data scheme
        // would not match them.
        iFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, iFilter);

        // Passing true also reports changes to URIs below the external images URI.
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onRestoreInstanceState, so barVisible already holds its restored value
        // when the fullscreen flags and bar visibility are applied again.
        if (state == STATE_IN_LARGE_VIEW) {
            setSystemUiVisible(false);
            if (barVisible) {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                topBar.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors onStart. Leaving the gallery or the large view also brings the system UI back.
        if (state == STATE_IN_FOLDER) {
            folderListView.onStop();
        } else {
            if (state == STATE_IN_LARGE_VIEW) {
                imageLargeView.stop();
            }
            imageGallery.onStop();
            setSystemUiVisible(true);
        }

        unregisterReceiver(mediaReceiver);
        getContentResolver().unregisterContentObserver(mediaObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getPickerData returns null.
        if (pickerData != null) {
            pickerData.clear();
            pickerData = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Only barVisible is read here. The other saved keys are read in onCreate.
        barVisible = bundle.getBoolean("bar_visible", true);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read in onCreate; bucketName is stored under "mName".
        bundle.putInt("state", state);
        bundle.putInt("inclusion", inclusion);
        bundle.putString("path", path);
        bundle.putString("bucket_id", bucketId);
        bundle.putString("last_bucket_id", lastBucketId);
        bundle.putString("mName", bucketName);
        bundle.putLong("select_bid", selectBid);
        bundle.putBoolean("bar_visible", barVisible);
    }

    @Override
    public void showNoImagesView() {
        // The view is looked up lazily on first use. hideNoImagesView does nothing if the view was
        // never shown.
        if (noImagesView == null) {
            noImagesView = findViewById(R.id.no_images_view);
        }
        noImagesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoImagesView() {
        if (noImagesView != null) {
            noImagesView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBrowserTo(int inclusion, String bucketId, String path, String bucketName, long bid) {
        this.inclusion = inclusion;
        this.path = path;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.selectBid = bid;
        // The folder list is stopped before the gallery starts, so only one of them loads at a
        // time.
        folderCount = folderListView.getCount();
        state = STATE_IN_GALLERY;

        folderListView.setVisibility(View.GONE);
        folderListView.onStop();

        imageGallery.setVisibility(View.VISIBLE);
        imageGallery.onStart(this.inclusion, this.path, this.bucketId, bid, this.isCurrentBucket(bucketId));

        // This is updated only after the gallery starts, so isCurrentBucket above compared against
        // the previously opened folder. For example, opening folder A twice in a row passes true
        // the second time.
        lastBucketId = bucketId;
    }

    private boolean isCurrentBucket(String s) {
        // A non-empty id matches only an equal lastBucketId. An empty or null id matches only when
        // lastBucketId is also empty or null, so null against "" gives true.
        if (!TextUtils.isEmpty(s))
            return s.equals(lastBucketId);
        return TextUtils.isEmpty(lastBucketId);
    }

    @Override
    public boolean onAdd(Uri uri, Util.PickerData pickerData) {
        // Single-select returns the path and date of this one item at once and closes the picker.
        if (!multiSelect) {
            Intent intent = new Intent();
            intent.putExtra("auto_import", autoImport);
            intent.putExtra("multi_sel", multiSelect);
            intent.putExtra("filename", pickerData.dataPath);
            intent.putExtra("filedate", pickerData.dateToken);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // The pick is refused once the limit is reached. For example, with maxPhotos 9 and 9
            // already chosen, a tip is shown and false is returned.
            if (maxPhotos > 0 && this.pickerData.size() >= maxPhotos) {
                CommonUI.showTipInfo(this, getString(R.string.picker_limit_tips, maxPhotos));
                return false;
            }
            // pending=true makes the label count this item on top of the current map size.
            updateSelectionCount(true);
        }
        return true;
    }

    @Override
    public void onDelete(Uri uri) {
        updateSelectionCount(false);
    }

    @Override
    public void onLargeView(int position) {
        if (imageLargeView != null) {
            IImageList imageList = imageGallery.getImageList();
            if (imageList != null) {
                IImage image = imageList.getImageAt(position);
                // A video opens in an external viewer chosen by its MIME type. The two broadcasts
                // are sent only if such an activity started; otherwise the exception is dropped
                // and the picker stays in the gallery.
                if (image != null && image instanceof VideoObject) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(image.fullSizeImageUri(), image.getMimeType());
                    try {
                        startActivity(intent);
                        Utils.sendGestureBroadcast(MediaPicker.this, false);
                        Utils.sendAdScreenBroadcast(MediaPicker.this, true);

                    } catch (ActivityNotFoundException ex) {

                    }
                } else {
                    // Photos open in the pager at the tapped position, with the bars reset to
                    // shown, and the gallery is told to keep its scroll position.
                    imageGallery.needKeepPosition(true);
                    state = STATE_IN_LARGE_VIEW;
                    largeViewLayout.setVisibility(View.VISIBLE);
                    barVisible = true;
                    topBar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    imageLargeView.setScreenWidth(screenWidth);
                    imageLargeView.setImageList(imageList);
                    imageLargeView.start(position);
                    onImageChanged(position);
                    setSystemUiVisible(false);
                    updateSelectionCount(false);
                }
            }
        }
    }

    public static void openSelectedLargeView(MediaPicker picker) {
        picker.showSelectedLargeView();
    }

    private void showSelectedLargeView() {
        // Pages over the selected items only, in selection order, and does nothing when nothing is
        // selected.
        if (imageLargeView != null && pickerData != null && pickerData.size() > 0) {
            SelectedImageList imageList = new SelectedImageList(getContentResolver(), pickerData);
            state = STATE_IN_LARGE_VIEW;
            largeViewLayout.setVisibility(View.VISIBLE);
            barVisible = true;
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            imageLargeView.setScreenWidth(screenWidth);
            imageLargeView.setImageList(imageList);
            imageLargeView.start(0);
            onImageChanged(imageLargeView.getCurrentPosition());
            setSystemUiVisible(false);
            updateSelectionCount(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through handleBack. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    @TargetApi(11)
    @SuppressLint("InlinedApi")
    private void setSystemUiVisible(boolean systemUiVisible) {
        // The flags need API 11. Hiding the UI dims the system bars, goes fullscreen and keeps the
        // layout stable, so the content does not jump.
        if (Build.VERSION.SDK_INT >= 11) {
            if (systemUiVisible) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static void goBack(MediaPicker picker) {
        picker.handleBack();
    }

    private void handleBack() {
        if (state == STATE_IN_FOLDER) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (state == STATE_IN_LARGE_VIEW) {
            imageLargeView.stop();
            largeViewLayout.setVisibility(View.GONE);
            state = STATE_IN_GALLERY;
            setSystemUiVisible(true);
        } else {
            // With one folder or none there is no list to go back to, so the picker is cancelled.
            if (folderCount <= 1) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                showFolderList();
            }
        }
    }

    private void showFolderList() {
        state = STATE_IN_FOLDER;
        folderListView.setVisibility(View.VISIBLE);
        // The folder list is started before the gallery is stopped.
        folderListView.onStart();
        imageGallery.setVisibility(View.GONE);
        imageGallery.onStop();
    }

    private void updateSelectionCount(boolean pending) {
        // pickerData must be non-null here; onCreate allocates it before the first call. Both
        // labels get the same text, formatted from count and maxPhotos, such as 3 and 9.
        int count = pickerData.size();
        if (pending) {
            count += 1;
        }
        topCountView.setText(getString(R.string.picker_select,
                count, maxPhotos));
        bottomCountView.setText(getString(R.string.picker_select,
                count, maxPhotos));
    }

    public LinkedHashMap<Uri, Util.PickerData> getPickerData() {
        return pickerData;
    }

    private void initAnimations() {
        // Each animation is built only once and reused. Only the two top-bar animations get the
        // listener, so onAnimationStart and onAnimationEnd fire once per show or hide. The bottom
        // bar relies on running the same 200 ms alongside.
        if (topBarShowAnim == null) {
            topBarShowAnim = new PickerAnimationSet();
            topBarShowAnim.setInterpolator(new AccelerateInterpolator());
            Animation alphaAnim1 = new AlphaAnimation(0, 1);
            topBarShowAnim.addAnimation(alphaAnim1);
            // Slides in from one full bar height above its final spot (-1.0 of its own height) to
            // its place while fading in. fillAfter keeps the end frame.
            Animation transAnim1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1.f,
                    Animation.RELATIVE_TO_SELF, 0);
            topBarShowAnim.addAnimation(transAnim1);
            topBarShowAnim.setDuration(200);
            topBarShowAnim.setFillAfter(true);
            topBarShowAnim.setAnimationListener(this);
        }
        if (bottomBarShowAnim == null) {
            bottomBarShowAnim = new PickerAnimationSet();
            bottomBarShowAnim.setInterpolator(new AccelerateInterpolator());
            Animation alphaAnim1 = new AlphaAnimation(0, 1);
            bottomBarShowAnim.addAnimation(alphaAnim1);
            // Same as above, but it slides up from one bar height below.
            Animation transAnim1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1.f,
                    Animation.RELATIVE_TO_SELF, 0);
            bottomBarShowAnim.addAnimation(transAnim1);
            bottomBarShowAnim.setDuration(200);
            bottomBarShowAnim.setFillAfter(true);
        }
        if (topBarHideAnim == null) {
            topBarHideAnim = new PickerAnimationSet();
            topBarHideAnim.setInterpolator(new AccelerateInterpolator());
            Animation alphaAnim2 = new AlphaAnimation(1, 0);
            topBarHideAnim.addAnimation(alphaAnim2);
            // Slides out by one bar height upward while fading out. The bottom-bar version below
            // mirrors it downward.
            Animation transAnim2 = new PickerTranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1.f);
            topBarHideAnim.addAnimation(transAnim2);
            topBarHideAnim.setDuration(200);
            topBarHideAnim.setAnimationListener(this);
        }
        if (bottomBarHideAnim == null) {
            bottomBarHideAnim = new PickerAnimationSet();
            bottomBarHideAnim.setInterpolator(new AccelerateInterpolator());
            Animation alphaAnim2 = new AlphaAnimation(1, 0);
            bottomBarHideAnim.addAnimation(alphaAnim2);
            Animation transAnim2 = new PickerTranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1.f);
            bottomBarHideAnim.addAnimation(transAnim2);
            bottomBarHideAnim.setDuration(200);
        }
    }

    private void hideBars() {
        // barVisible is set before the animations start, so onAnimationEnd knows which final
        // visibility to apply.
        barVisible = false;
        initAnimations();
        topBar.startAnimation(topBarHideAnim);
        bottomBar.startAnimation(bottomBarHideAnim);
    }

    private void showBars() {
        barVisible = true;
        initAnimations();
        topBar.startAnimation(topBarShowAnim);
        bottomBar.startAnimation(bottomBarShowAnim);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both bars must be visible for either animation to be seen, whether it slides them in or
        // out.
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (barVisible) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bars' space in the layout, so showing them again does not reflow
            // the content.
            topBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onSingleTap() {
        if (barVisible) {
            hideBars();
        } else {
            showBars();
        }
    }

    @Override
    public void onImageChanged(int i) {
        // The label is 1-based. For example, i=0 with 12 images shows "1/12".
        String text = (i + 1) + "/" + imageLargeView.getImageCount();
        positionText.setText(text);
        IImage image = imageLargeView.getCurrentImage();
        if (image != null) {
           // The toggle shows whether the current image's full-size URI is in pickerData.
           selectToggleView.setSelected(pickerData.containsKey(image.fullSizeImageUri()));
        } else {
            selectToggleView.setSelected(false);
        }
    }

    public static void toggleCurrent(MediaPicker picker) {
        picker.toggleCurrentSelected();
    }

    private void toggleCurrentSelected() {
        IImage image = imageLargeView.getCurrentImage();
        if (image != null) {
            // After asking the gallery to toggle, pickerData is read again instead of flipping the
            // indicator, so the indicator matches the map's actual contents.
            imageGallery.toggleMultiSelected(image, true);
            selectToggleView.setSelected(pickerData.containsKey(image.fullSizeImageUri()));
        }
    }

    public static void finishPicking(MediaPicker picker) {
        picker.finishWithResult();
    }

    private void finishWithResult() {
        // In the large view with nothing selected, the image being viewed is taken as the
        // selection.
        if (state == STATE_IN_LARGE_VIEW && (pickerData == null || pickerData.isEmpty()) && imageLargeView != null) {
            IImage currentImage = imageLargeView.getCurrentImage();
            if (currentImage != null) {
                Util.PickerData data = new Util.PickerData();
            	data.dataPath = currentImage.getDataPath();
            	
            	File f = new File(data.dataPath);
            	// A file that exists but is under 1024 bytes is rejected with a tip, and nothing
            	// is returned.
            	if (f.exists() && f.length() < 1024) {
            		CommonUI.showTipInfo(MediaPicker.this, R.string.str_pick_corrupt_image_error);
            		return;
            	}
            	
            	data.dateToken = currentImage.getDateTaken();
            	// For a 90 or 270 degree rotation the width and height are swapped. For example,
            	// 4000x3000 rotated 90 is reported as 3000x4000.
            	if (currentImage.getDegreesRotated() == 90 || currentImage.getDegreesRotated() == 270) {
            		data.width = currentImage.getHeight();
            		data.height = currentImage.getWidth();
            	} else {
            		data.width = currentImage.getWidth();
            		data.height = currentImage.getHeight();
            	}
                if (pickerData == null) {
                    pickerData = new LinkedHashMap<Uri, Util.PickerData>();
                }
            	pickerData.put(currentImage.fullSizeImageUri(), data);
                updateSelectionCount(false);
            }
        }

        // The result holds parallel arrays of path, date, width and height, all in pickerData's
        // insertion order. With nothing selected, a tip is shown and the picker stays open.
        if (pickerData != null && pickerData.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("auto_import", autoImport);
            intent.putExtra("multi_sel", multiSelect);
            ArrayList<String> fileName = new ArrayList<String>(pickerData.size());
            long[] fileDate = new long[pickerData.size()];
            int[] width = new int[pickerData.size()];
            int[] height = new int[pickerData.size()];
            Collection<Util.PickerData> datas = pickerData.values();
            if (datas != null && !datas.isEmpty()) {
                int pos = 0;
                for (Util.PickerData data : datas) {
                    if (data != null) {
                        fileName.add(data.dataPath);
                        fileDate[pos] = data.dateToken;
                        width[pos] = data.width;
                        height[pos] = data.height;
                        pos++;
                    }
                }
            }
            intent.putExtra("filedate", fileDate);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putStringArrayListExtra("filename", fileName);

            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            CommonUI.showTipInfo(MediaPicker.this, R.string.str_pick_no_selection);
        }
    }
}
