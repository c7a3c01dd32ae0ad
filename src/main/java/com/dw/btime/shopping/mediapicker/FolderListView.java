/*
 * Builds a list of media folders for a picker and keeps it in step with storage and media-scanner
 * state. loadFolders runs the scan steps in a fixed order and checks the volatile cancelled flag
 * between them. It posts each folder it finds to the shared handler, so additions to folders and
 * adapter refreshes happen on the handler's thread. Thumbnails are requested only for visible
 * rows, and rows that scroll off screen have their requests cancelled or their bitmaps recycled.
 * setMediaPicker must be called before onStart or onStop, because the worker, the image loader and
 * every list query depend on it.
 */
package com.dw.btime.shopping.mediapicker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.FolderItemClickListener;
import unnamed.FolderWorkerThread;
import unnamed.ScanningStateRunnable;
import unnamed.AddCameraFolderRunnable;
import unnamed.AddBucketFolderRunnable;
import unnamed.UpdateViewRunnable;
import unnamed.AddBabyFolderRunnable;
import unnamed.StorageTipRunnable;
import unnamed.ThumbnailCallback;
import unnamed.FolderSource;
import unnamed.FolderItem;
import unnamed.FolderViewHolder;
import unnamed.FolderAdapter;

public class FolderListView extends ListView implements AbsListView.OnScrollListener{
    /**
     * Serves both as the camera folder's bucket and as the id that loadBucketFolders skips, so the
     * camera folder is not listed twice.
     */
    private static final String cameraBucketId = ImageManager.CAMERA_IMAGE_BUCKET_ID;

    /**
     * Each source array has one entry, and loadScanFolders and loadBabyFolders index the photo and
     * video arrays with the same i, so paired arrays must keep the same length.
     */
    private static final FolderSource cameraSources[] = new FolderSource [] {
        // photos from the camera folder
        new FolderSource(
                2,
                1, cameraBucketId, R.string.str_picker_camera
        )};
    private static final FolderSource allSources[] = new FolderSource [] {
        // photos from every bucket
        new FolderSource(
                0,
                1, null, R.string.str_picker_all
        )};

    private static final FolderSource cameraVideoSources[] = new FolderSource [] {
        // videos from the camera folder
        new FolderSource(
                3,
                4, cameraBucketId, R.string.str_picker_camera
        )};
    private static final FolderSource allVideoSources[] = new FolderSource [] {
        // videos from every bucket
        new FolderSource(
                1,
                4, null, R.string.str_picker_all
        )};

    /**
     * Created when the view is constructed, so it is bound to that thread's looper and every
     * runnable posted here runs on that thread.
     */
    public Handler handler = new Handler();

    private FolderListView.OnListener listener = null;
    private MediaPicker mediaPicker = null;
    FolderAdapter adapter;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private boolean scrolling = false;
    private FolderImageLoader imageLoader;
    private long babyId;
    private boolean selectVideo = false;

    Thread worker;
    /**
     * stopWorker sets this flag while the worker is running, and loadFolders reads it between
     * steps; volatile makes the write visible without locking.
     */
    volatile boolean cancelled = false;
    Dialog scanDialog;
    /**
     * Holds every list created through makeImageList. Folder items reference these same lists,
     * which is why stopWorker clears folders before closeImageLists closes them.
     */
    ArrayList<IImageList> imageLists = new ArrayList<>();
    /**
     * Saved by browseFolder and replayed by updateView, so returning to the folder list restores
     * roughly the old position.
     */
    private int scrollY;

    private ArrayList<FolderItem> folders = new ArrayList<>();

    /**
     * Mirrors the last state applied by setScanState. onStart resets both to false.
     */
    boolean scanning, empty;

    /**
     * This and the other public static methods that take a FolderListView only forward to a field
     * or a private method, so other picker classes can reach them.
     */
    public static int readThumbnailWidth(FolderListView object){
        return object.thumbnailWidth;
    }

    public static int readThumbnailHeight(FolderListView object){
        return object.thumbnailHeight;
    }

    public static boolean isScrolling(FolderListView object){
        return object.scrolling;
    }

    public void setListener(FolderListView.OnListener listener) {
        this.listener = listener;
    }

    public void setBid(long bid) {
        babyId = bid;
    }

    /**
     * The loader is built from the picker's content resolver, so this must run before onStart or
     * any stop.
     */
    public void setMediaPicker(MediaPicker mediaPicker) {
        this.mediaPicker = mediaPicker;
        imageLoader = new FolderImageLoader(this.mediaPicker.getContentResolver());
    }

    public void setThumbnailSize(int width, int height) {
        thumbnailWidth = width;
        thumbnailHeight = height;
    }

    public void setSelectVideo(boolean video) {
        selectVideo = video;
    }

    /**
     * Registering itself as scroll listener lets onScrollStateChanged drive thumbnail loading and
     * recycling.
     */
    public FolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new FolderItemClickListener(this));
        setOnScrollListener(this);
    }

    /**
     * Acts only when whether a dialog exists differs from the wanted state. An existing dialog is
     * cancelled and dropped when scanning is false, and an indeterminate, cancelable progress
     * dialog is shown when scanning is true and none exists, so repeated calls with the same value
     * do nothing.
     */
    public void updateScanningDialog(boolean scanning) {
        boolean showingDialog = (scanDialog != null);
        if (showingDialog != scanning) {
            if (showingDialog) {
                scanDialog.cancel();
                scanDialog = null;
            } else if (scanning) {
                String message = getResources().getString(R.string.str_picker_scanning);
                scanDialog = ProgressDialog.show(getContext(), null, message, true, true);
            }
        }
    }

    private void showNoImagesView() {
        if (listener != null) listener.showNoImagesView();
    }

    private void hideNoImagesView() {
        if (listener != null) listener.hideNoImagesView();
    }

    /**
     * Does nothing when both flags already match. Otherwise it stops the worker first, which
     * clears folders and closes lists, so every rescan starts from an empty list; the worker
     * restarts only when not empty. Example: going from (false, false) to (false, true) shows the
     * dialog and restarts the scan.
     */
    public void setScanState(boolean _empty, boolean _scanning) {
        if (_empty != empty || _scanning != scanning) {
            stopWorker();
            empty = _empty;
            scanning = _scanning;
            updateScanningDialog(scanning);
            if (empty) {
                showNoImagesView();
            } else {
                hideNoImagesView();
                startWorker();
            }
        }
    }

    // Updates the scan state from a media broadcast.
    public void handleMediaIntent(Intent intent) {
        String action = intent.getAction();
        // Unmount and eject both mark storage empty, which shows the no-images view without
        // restarting the worker; scanner start and finish keep storage non-empty and only toggle
        // scanning, each restarting the worker.
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // mounting alone leaves the state unchanged
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            setScanState(true, false);
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
            setScanState(false, true);
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            setScanState(false, false);
        } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            setScanState(true, false);
        }
    }

    public static void browseFolderAt(FolderListView object, int position){
        object.browseFolder(position);
    }

    /**
     * Opens the folder's cursor just long enough to read the first item's path and take its parent
     * directory, then closes it; parent stays null for an empty or missing list. The scroll offset
     * is saved before navigating.
     */
    private void browseFolder(int position) {
        if (listener != null) {
            String parent = null;
            IImageList iImageList = folders.get(position).images;
            if (iImageList != null) {
                iImageList.openCursor();
                if (iImageList.getCount() > 0) {
                    IImage iImage = iImageList.getImageAt(0);
                    parent = Utils.getParentPath(iImage.getDataPath());
                }
                iImageList.closeCursor();
            }
            scrollY = getListScrollY();
            // Only the folder whose display name equals the "all" string is given the baby id;
            // every other folder passes 0.
            if (getResources().getString(R.string.str_picker_all).equals(folders.get(position).name))
                listener.onBrowserTo(folders.get(position).mediaTypes, folders.get(position).bucketId, parent,
                        folders.get(position).name, babyId);
            else
                listener.onBrowserTo(folders.get(position).mediaTypes, folders.get(position).bucketId, parent,
                        folders.get(position).name, 0L);
        }
    }

    /**
     * Estimates the pixel offset by assuming every row is as tall as the first visible one.
     * Example: rows 100 px high, first visible position 3 and top at -20 give 300 - (-20) = 320.
     * With no child rows it returns 0.
     */
    public int getListScrollY() {
        int y = 0;
        View c = getChildAt(0); //this is the first visible row
        if(c != null) {
            int firstVisiblePos = getFirstVisiblePosition();
            int top = c.getTop();
            int totalHeight = c.getHeight() * firstVisiblePos;
            y = totalHeight - top;
        }
        return y;
    }

    /**
     * stopWorker must run before the adapter is nulled, because it calls adapter.refresh().
     */
    public void onStop() {
        stopWorker();
        adapter = null;
        setAdapter(null);
    }

    /**
     * Each start builds a fresh adapter and resets both scan flags, so the new worker begins from
     * the default state.
     */
    public void onStart() {
        adapter = new FolderAdapter(this, mediaPicker.getLayoutInflater());
        setAdapter(adapter);
        empty = false;
        scanning = false;
        startWorker();
    }

    /**
     * The flag is reset before the thread starts so the new worker does not see the previous stop,
     * and the thread is registered with BitmapManager before it runs.
     */
    private void startWorker() {
        cancelled = false;
        worker = new FolderWorkerThread(this, "MediaPicker Worker");
        BitmapManager.instance().allowThreadDecoding(worker);
        worker.start();
    }

    /**
     * Stops and clears the loader, then cancels decoding, sets the flag and blocks the calling
     * thread in join until the worker exits. Only after that are queued messages dropped, folders
     * cleared, the adapter refreshed and the lists closed, so no list is closed while the worker
     * may still read it. An interrupted join is logged and teardown continues.
     */
    private void stopWorker() {
        imageLoader.stop();
        imageLoader.clearQueue();
        if (worker != null) {
            BitmapManager.instance().cancelThreadDecoding(
                    worker, mediaPicker.getContentResolver());
            cancelled = true;
            try {
                worker.join();
            } catch (InterruptedException ex) {
                BTLog.e("btime", "join interrupted");
            }
            worker = null;
            handler.removeMessages(0);

            folders.clear();
            adapter.refresh();
            closeImageLists();
        }
    }

    public static void rebuildFolders(FolderListView object){
        object.loadFolders();
    }

    // Load the list of folders that have images.
    private void loadFolders() {
        // Order is fixed: scanner state, camera folder, baby folder, other buckets, low-storage
        // check. Because the handler runs posts in order, the camera folder and then the baby
        // folder appear above the buckets. The baby folder is built only for a positive baby id
        // that is not a pregnancy and has a baby moment.
        ArrayList<FolderItem> scratch = new ArrayList<FolderItem>();
        checkMediaScanner();
        if (cancelled) return;
        loadScanFolders(scratch);
        if (cancelled) return;
        if(babyId>0 && !Utils.isPregnancy(babyId)
            && BTEngine.singleton().getBabyMgr().getBabyMoment(babyId) != null) {
            loadBabyFolders(scratch);
            if (cancelled) return;
        }
        loadBucketFolders(scratch);
        if (cancelled) return;
        checkLowStorage();
    }

    private void checkMediaScanner() {
        // The scanner state is read here, but the dialog is changed only through a post to the
        // handler.
        final boolean mediaScannerScanning = ImageManager.isMediaScannerScanning(mediaPicker.getContentResolver());
        handler.post(new ScanningStateRunnable(this, mediaScannerScanning));
    }

    public static void setScanning(FolderListView object, boolean mediaScannerScanning){
        object.applyScanning(mediaScannerScanning);
    }

    private void applyScanning(boolean mediaScannerScanning) {
        updateScanningDialog(mediaScannerScanning);
    }

    /**
     * Checks the camera source for photos or videos, depending on selectVideo, and adds a folder
     * only when that list is non-empty.
     */
    private void loadScanFolders(ArrayList<FolderItem> scratch) {
        int numCameraSources = cameraSources.length;
        IImageList iImagesCameras[] = new IImageList[numCameraSources];
        for (int i = 0; i < numCameraSources; ++i) {
            FolderSource source;
            if(selectVideo)
                source = cameraVideoSources[i];
            else
                source = cameraSources[i];
            iImagesCameras[i] = makeImageList(
                    source.mediaTypes, source.bucketId,mediaPicker.getContentResolver(), 0L, -1);
            // A list made before the cancel is already in imageLists, so stopWorker still closes
            // it.
            if (cancelled) break;
            // Don't show the camera dir if it doesn't exist or it is
            // empty.
            if (!iImagesCameras[i].isEmpty()) {
                // Skip a folder with the same count as the previous one.
                if (i >= 1 && iImagesCameras[i].getCount() == iImagesCameras[i - 1].getCount()) {
                    continue;
                }
                final FolderItem folder = new FolderItem(source.mediaTypes,
                        source.bucketId, getResources().getString(source.nameRes), iImagesCameras[i]);
                // 有数据添加后，马上更新页面
                scratch.add(folder);
                handler.post(new AddCameraFolderRunnable(this, folder));
            }
        }
    }

    public static void addFolderOf(FolderListView object, FolderItem folder){
        object.addFolder(folder);
    }

    // 添加文件夹，并更新页面
    private void addFolder(FolderItem folder) {
        // A null adapter means onStop already ran, so posts that arrive late are dropped. The
        // first folder added to an empty adapter hides the no-images view.
        if (adapter != null) {
            if(adapter.getCount() == 0) {
                hideNoImagesView();
            }

            if(folders != null) {
                folders.add(folder);
            }
            adapter.refresh();
        }
    }

    private void loadBucketFolders(ArrayList<FolderItem> scratch) {
        // Uses 4 when selectVideo is set and 1 otherwise, the same values the video and photo
        // sources carry.
        int include = 1;
        if(selectVideo) {
            include = 4;
        }
        IImageList allImages;
        // When storage is marked empty, an empty list yields no buckets, but the final view update
        // is still posted.
        if (!empty) {
            allImages = ImageManager.makeImageList(mediaPicker.getContentResolver(),
                    ImageManager.DataLocation.EXTERNAL, include,
                    2, null, 0L, -1);
            } else {
            allImages = ImageManager.makeEmptyImageList();
        }
        if (cancelled) {
            allImages.close();
            return;
        }
        // allImages was not made through makeImageList, so it is not in imageLists and is closed
        // here right after reading, as well as on the cancelled path above. Keys are bucket ids
        // and values are folder names.
        HashMap<String, String> buckets = allImages.getBucketIds();
        allImages.close();
        if (cancelled) return;
        for (Map.Entry<String, String> entry : buckets.entrySet()) {
            String id = entry.getKey();
            // The camera bucket is handled by loadScanFolders.
            if (id == null || id.equals(cameraBucketId))
                continue;
            IImageList imagesInBucket = makeImageList(
                    include,
                    id, mediaPicker.getContentResolver(), 0L, -1);
            if (cancelled) return;
            final FolderItem folder = new FolderItem(include,
                    id, entry.getValue(), imagesInBucket);
            scratch.add(folder);
            handler.post(new AddBucketFolderRunnable(this, folder));
        }
        // Posted after every bucket add, so updateView runs once the queued adds have filled
        // folders.
        handler.post(new UpdateViewRunnable(this));
    }

    private void loadBabyFolders(ArrayList<FolderItem> scratch) {
        int numAllSources = allSources.length;
        IImageList iImagesAll[] = new IImageList[numAllSources];
        for (int i = 0; i < numAllSources; ++i) {
            FolderSource source;
            if(selectVideo)
                source = allVideoSources[i];
            else
                source = allSources[i];
            // The baby id filters this list, while camera and bucket lists pass 0.
            iImagesAll[i] = makeImageList(source.mediaTypes, source.bucketId,mediaPicker.getContentResolver(), babyId, -1);
            if (cancelled) break;
            // Don't add the folder if there are no images
            if (!iImagesAll[i].isEmpty()) {
                if (i >= 1 && iImagesAll[i].getCount() == iImagesAll[i - 1].getCount()) {
                    continue;
                }
                final FolderItem folder = new FolderItem(source.mediaTypes,
                        source.bucketId, getResources().getString(source.nameRes), iImagesAll[i]);
                scratch.add(folder);
                handler.post(new AddBabyFolderRunnable(this, folder));
            }
        }
    }

    public static void refreshFolderView(FolderListView object){
        object.updateView();
    }

    /**
     * Runs only when not scanning. With no folders it shows the no-images view, and with exactly
     * one it opens that folder directly and returns without scrolling. In every other case it
     * scrolls by the saved offset with zero duration; for example, a saved 320 moves down 320 px.
     */
    private void updateView() {
        if (!scanning) {
            int count = folders.size();
            if(count == 0){
                showNoImagesView();
            } else if (count == 1) {
                browseFolder(0);
                return;
            }
        }
        smoothScrollBy(scrollY, 0);
    }

    private void checkLowStorage() {
        // The threshold is 2 MiB, or 2,097,152 bytes. Casting to long before multiplying keeps
        // large volumes from overflowing an int. Example: 500 blocks of 4096 bytes gives 2,048,000
        // bytes, which is below the threshold, so the tip is posted.
        double MIN_STORAGE_SIZE = 1024 * 1024 * 2d;

        if(ImageManager.hasStorage()) {
            final String storageDirectory = Environment.getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(storageDirectory);
            long avail = stat.getAvailableBlocks() * (long)stat.getBlockSize();
            if(avail < MIN_STORAGE_SIZE)
            {
                handler.post(new StorageTipRunnable(this));
            }
        }
    }

    public static void showStorageTipOf(FolderListView object){
        object.showStorageTip();
    }

    private void showStorageTip() {
        CommonUI.showTipInfo(getContext(), R.string.str_picker_low_storage);
    }

    /**
     * Registers each list so stopWorker can close it later.
     */
    private IImageList makeImageList(int mediaTypes, String bucketId, ContentResolver contentResolver, long babyId, int selection) {
        IImageList images = ImageManager.makeImageList(contentResolver,
                ImageManager.DataLocation.EXTERNAL, mediaTypes,
                2, bucketId, babyId, selection);
        imageLists.add(images);
        return images;
    }

    private void closeImageLists() {
        for (IImageList list : imageLists) {
            list.close();
        }
        imageLists.clear();
    }

    /**
     * Visible folder indexes run from firstVisible - numHeaders up to, but not including, that
     * value plus numVisible. Example: no headers, first visible 5 and 4 children give folders 5 to
     * 8. Off screen, a pending request is cancelled and reset only if the cancel succeeds;
     * otherwise the bitmap is recycled and the state reset. On screen, any row not already loading
     * is requested.
     */
    private void recycleOffscreenThumbs() {
        int numHeaders = getHeaderViewsCount();
        int firstVisible = getFirstVisiblePosition();
        int numVisible = getChildCount();

        for (int i = 0; i < folders.size(); i++) {
            FolderItem folder = folders.get(i);
            if (i < (firstVisible - numHeaders) || i >= (firstVisible - numHeaders + numVisible)) {
                // if the job is already in progress, cancel it
                if (folder.thumbState == 1) {
                    if (imageLoader.cancel(folder.images)) {
                        folder.thumbState = 0;
                    }
                } else {
                    if (folder.thumbnail != null) {
                        // Recycle the offscreen thumbnail
                        folder.thumbnail.recycle();
                        folder.thumbnail = null;
                    }
                    folder.thumbState = 0;
                }
            } else {
                if (folder.thumbState != 1) {
                    loadThumbnail(i);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                scrolling = false;
                recycleOffscreenThumbs();
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                scrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    public static void loadThumbnailOf(FolderListView object, int position){
        object.loadThumbnail(position);
    }

    /**
     * thumbState is set to 1 once a request is queued, 2 when a bitmap arrived, 3 when the load
     * gave no bitmap, and 0 after a reset. Only rows in states 0 and 3 are requested, so a row
     * that got no bitmap is tried again when it next needs loading.
     */
    private void loadThumbnail(int position) {
        if (position < 0 || position >= folders.size())
            return;

        FolderItem folder = folders.get(position);

        // Skip items that are already loaded or loading
        if (folder == null || folder.thumbState == 2 || folder.thumbState == 1) {
            return;
        }

        ThumbnailCallback callback = new ThumbnailCallback(this, position);

        imageLoader.getBitmap(folder.images, callback, position);
        folder.thumbState = 1;
    }

    public static void onThumbnailLoaded(FolderListView object, int position, Bitmap bitmap, int degrees){
        object.setThumbnail(position, bitmap, degrees);
    }

    /**
     * The bitmap is recycled whenever it won't be kept: the position is out of range because
     * folders were cleared, the row left state 1 through a cancel or reset, or the row scrolled
     * off screen. Rotation is stored before the screen check.
     */
    private void setThumbnail(int position, Bitmap bitmap, int degrees) {
        if (position < 0 || position >= folders.size()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }

        FolderItem folder = folders.get(position);

        if (folder == null || folder.thumbState != 1) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }

        folder.rotation = degrees;

        int numHeaders = getHeaderViewsCount();
        int firstVisible = getFirstVisiblePosition();
        int numVisible = getChildCount();

        // Drop the bitmap if the row scrolled off screen meanwhile.
        if (position < firstVisible - numHeaders || position >= (firstVisible - numHeaders + numVisible)) {
            folder.thumbState = 0;
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }
        if (bitmap != null) {
            folder.thumbnail = bitmap;
            folder.thumbState = 2;
        } else {
            folder.thumbnail = null;
            folder.thumbState = 3;
        }

        // Maps a folder index to a child view. Example: position 6, first visible 5 and no headers
        // give child 1.
        int index = position - firstVisible + numHeaders;
        View child = getChildAt(index);
        FolderViewHolder fh = (FolderViewHolder) child.getTag();
        fh.bind(folder);
    }

    /**
     * Returns the live list itself, so callers see later additions and clears.
     */
    public static ArrayList getFolders(FolderListView object){
        return object.folders;
    }

    /**
     * onBrowserTo receives the folder's media types, its bucket id, the parent directory (or
     * null), the display name, and either the baby id or 0.
     */
    public interface OnListener {
        public void showNoImagesView();
        public void hideNoImagesView();
        public void onBrowserTo(int include, String bucketId, String parent, String bucketName, long bid);
    }
}
