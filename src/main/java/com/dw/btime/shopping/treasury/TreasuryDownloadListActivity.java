/*
 * Shows the user's downloaded content as one list that mixes album entries (item type 1) and
 * standalone audio entries (type 0), built from TreasuryMgr's downloaded albums and music and
 * sorted newest download first. onCreate shows the loading view, starts a DownloadLoadThread and
 * binds MusicService; the list itself is filled later when rebuildItems runs. Playback state from
 * the bound service is copied into each audio item's isPlaying flag. Thumbnails go through the
 * engine's ImageLoader, and each item's loadState and loadTag track whether a load is pending,
 * done or impossible. Static accessors give external listener and thread classes access to private
 * state, and the single loadThread field means only one load, sync or remove thread is started
 * while it is non-null.
 */
package com.dw.btime.shopping.treasury;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.musicplayer.MusicService.OnMusicPlayStateListener;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView.OnAudioDeleteListener;
import com.dw.btime.shopping.treasury.view.TreasuryDownAlbumItemView;
import com.dw.btime.shopping.treasury.view.TreasuryDownAlbumItemView.OnAlbumDeleteListener;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DownloadListHandler;
import unnamed.CancelListener;
import unnamed.DownloadLoadThread;
import unnamed.ImageLoadedListener;
import unnamed.DeleteDialogListener;
import unnamed.ListItemClickListener;
import unnamed.ClearDownloadListener;
import unnamed.BackListener2;
import unnamed.MoreListener2;
import unnamed.DownloadItemClickListener;
import unnamed.DownloadServiceConnection;
import unnamed.PauseDownloadThread;
import unnamed.ResumeDownloadThread;
import unnamed.DownloadProgressListener;
import unnamed.DownloadStateListener;
import unnamed.DownloadListAdapter;

/**
 * Implements the scroll, music-state and per-row delete callbacks itself, so the list view, the
 * service and the item views all report back to this one object.
 */
public class TreasuryDownloadListActivity extends BaseActivity implements OnScrollListener, OnMusicPlayStateListener, OnAudioDeleteListener, OnAlbumDeleteListener{
	private ListView listView;
	private View loadingView;
	private View emptyView;
	private DownloadListAdapter adapter;
	/**
	 * Thumbnail size in pixels, read from dimension resources in onCreate and passed to every
	 * getImageThumbnail request.
	 */
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Current list contents; each entry's type field selects the cast: 0 means TreasuryAudioItem,
	 * 1 means TreasuryAlbumItem. Replaced as a whole by rebuildItems.
	 */
	private List<Common.Item> items = null;
	/**
	 * True while the list is touch-scrolling or flinging, false once idle; set only by
	 * onScrollStateChanged.
	 */
	private boolean scrolling = false;
	/**
	 * Set in onDestroy so that thumbnail callbacks arriving afterwards are dropped by
	 * onThumbLoaded.
	 */
	private boolean destroyed = false;
	private boolean paused = false;
	/**
	 * Shared gate for the load, sync and remove threads: each start method creates a thread only
	 * while this is null, and in this class it is cleared only through setLoadThread.
	 */
	private Thread loadThread;
	/**
	 * Spinner dialog created lazily by createProgressDialog and toggled by setProgressVisible;
	 * separate from the managed dialog with id 256.
	 */
	private ProgressDialog progressDialog4;
	private ServiceConnection serviceConnection;
	private MusicService musicService;
	/**
	 * Set by finishWithResult before finish so that onStop does not move the music service to the
	 * foreground while leaving this screen.
	 */
	private boolean finishing = false;
	/**
	 * Audio the service last reported; refreshPlayState matches list entries against its audId.
	 */
	private TreasuryAudioItem playingItem;
	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadListHandler(this);
	
	// Accessors used by the helper classes in the unnamed package
	public static ListView getListView(TreasuryDownloadListActivity activity) {
		return activity.listView;
	}
	
	public static List<Common.Item> getItems(TreasuryDownloadListActivity activity) {
		return activity.items;
	}
	
	public static DownloadListAdapter getAdapter(TreasuryDownloadListActivity activity) {
		return activity.adapter;
	}
	
	public static boolean isActivityDestroyed(TreasuryDownloadListActivity activity) {
		return activity.destroyed;
	}
	
	public static boolean isActivityPaused(TreasuryDownloadListActivity activity) {
		return activity.paused;
	}
	
	/**
	 * Passing null here is what lets a later startLoadThread, startSyncThread or startRemoveThread
	 * create a new thread.
	 */
	public static void setLoadThread(TreasuryDownloadListActivity activity, Thread thread) {
		activity.loadThread = thread;
	}
	
	public static Thread getLoadThread(TreasuryDownloadListActivity activity) {
		return activity.loadThread;
	}
	
	public static void setMusicService(TreasuryDownloadListActivity activity, MusicService service) {
		activity.musicService = service;
	}
	
	public static MusicService getMusicService(TreasuryDownloadListActivity activity) {
		return activity.musicService;
	}
	
	public static void setPlayingItem(TreasuryDownloadListActivity activity, TreasuryAudioItem item) {
		activity.playingItem = item;
	}
	
	public static Handler getHandler(TreasuryDownloadListActivity activity) {
		return activity.handler;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
        // Thumbnail dimensions come from resources so requests match the row layout at any screen
        // density.
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.treasury_down_thumb_width);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.treasury_down_thumb_height);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
		setContentView(R.layout.treasury_download_list);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title);
		titleBar.setTitle(R.string.str_treasury_downloads);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new BackListener2(this));
		titleBar.setRightTool(TitleBar.TOOL_MORE);
		titleBar.setOnMoreListener(new MoreListener2(this));
		loadingView = findViewById(R.id.fl_loading);
		emptyView = findViewById(R.id.empty_view);
		
		listView = (ListView)findViewById(R.id.lv_download_list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new DownloadItemClickListener(this));
		
		// The loading view stays visible until rebuildItems fills the list.
		updateStateView(1);
		// Loading starts before the service is bound; the list does not depend on the service.
		startLoadThread();
		
		serviceConnection = new DownloadServiceConnection(this);
		// BIND_AUTO_CREATE creates MusicService if it is not running; DownloadServiceConnection
		// receives the connection events.
		bindService(new Intent(this, MusicService.class), serviceConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * Does nothing until the service is bound. If the service has no current item, playingItem
	 * becomes null and refreshPlayState then clears every audio entry's isPlaying flag.
	 */
	private void syncPlayingItem(){
		if(musicService != null){
			TreasuryAudioItem item = musicService.getCurMusicItem();
			if(item != null){
				item.isPlaying = musicService.getState() == MusicService.State.Playing ? true : false;
			}
			playingItem = item;
			refreshPlayState(true);
		}
	}
	
	public static void refreshPlayState(TreasuryDownloadListActivity activity, boolean notify) {
		activity.refreshPlayState(notify);
	}
	
	/**
	 * Marks only the audio entry whose audId equals the playing item's id with that item's
	 * isPlaying value and sets every other audio entry to false; album entries are untouched.
	 * Example: playing audId 5, isPlaying true, gives entry 5 true and all others false. The
	 * adapter is notified only when notify is true.
	 */
	private void refreshPlayState(boolean notify){
		int id = 0;
		boolean isPlaying = false;
		if(playingItem != null){
			id = playingItem.audId;
			isPlaying = playingItem.isPlaying;
		}
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				Item item = items.get(i);
				if(item != null){
					if(item.type == 0){
						TreasuryAudioItem audioItem;
						audioItem = (TreasuryAudioItem)item;
						if(id == audioItem.audId){
							audioItem.isPlaying = isPlaying;
						}else
							audioItem.isPlaying = false;
					}
				}
			}
			if(notify && adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public static void startSyncThread(TreasuryDownloadListActivity activity, TreasuryAudioItem audioItem, TreasuryAlbumItem albItem, boolean downAll) {
		activity.startSyncThread(audioItem, albItem, downAll);
	}
	
	/**
	 * If another thread is still held in loadThread, no new PauseDownloadThread starts, but the
	 * waiting dialog is shown anyway.
	 */
	private void startSyncThread(TreasuryAudioItem audioItem, TreasuryAlbumItem albItem, boolean downAll) {
		if (loadThread == null) {
			loadThread = new PauseDownloadThread(this, downAll, albItem, audioItem);
			loadThread.start();
		}
		showProgressDialog();
	}
	
	public static void startRemoveThread(TreasuryDownloadListActivity activity, TreasuryAudioItem audioItem, TreasuryAlbumItem albItem, boolean downAll) {
		activity.startRemoveThread(audioItem, albItem, downAll);
	}
	
	/**
	 * Same gating as startSyncThread, but with a ResumeDownloadThread; the waiting dialog is shown
	 * even when no thread starts.
	 */
	private void startRemoveThread(TreasuryAudioItem audioItem, TreasuryAlbumItem albItem, boolean downAll) {
		if (loadThread == null) {
			loadThread = new ResumeDownloadThread(this, downAll, albItem, audioItem);
			loadThread.start();
		}
		showProgressDialog();
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// Download progress and state-change messages are handled by separate listeners, each
		// holding this activity.
		registerMessageReceiver("music_download_progress", new DownloadProgressListener(this));
		registerMessageReceiver("music_download_state_changed", new DownloadStateListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if(musicService != null){
			// While this screen is visible the service is told to leave foreground mode; onStop
			// may move it back.
			musicService.setUpStopForeground();
		}
		// Re-reads playback state on every resume so changes made while the screen was hidden
		// appear in the list.
		syncPlayingItem();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onDestroy() {
    	super.onDestroy();
    	// destroyed is set first so that image callbacks arriving during teardown are ignored.
    	destroyed = true;
    	// Must run before items is cleared, because it walks items to cancel pending loads by
    	// their tags.
    	cancelImageLoads();
    	if(handler != null){
    		// A null token removes every pending callback and message on this handler.
    		handler.removeCallbacksAndMessages(null);
    	}
    	if(listView != null){
    		listView.setAdapter(null);
    	}
    	adapter = null;
    	if(items != null)
    		items.clear();
    	if(serviceConnection != null){
    		unbindService(serviceConnection);
    		serviceConnection = null;
    	}
    	if(musicService != null){
    		// Detaches this activity from the service before dropping the reference, so no further
    		// play-state callbacks reach it.
    		musicService.unregisterCallback(this);
    		musicService.setUpStopForeground();
    		musicService = null;
    	}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 256: {
			ProgressDialog pd = new ProgressDialog(this);
			dialog = pd;
			pd.setMessage(getString(R.string.str_waiting));
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.setOnCancelListener(new CancelListener(this));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		
		}
		return dialog;
	}
	
	public static void hideProgressDialog(TreasuryDownloadListActivity activity) {
		activity.hideProgressDialog();
	}
	
	/**
	 * dismissDialog throws IllegalArgumentException when dialog 256 was never shown; that case is
	 * ignored so hiding is always allowed.
	 */
	private void hideProgressDialog(){
		try {
			dismissDialog(256);
		}catch (IllegalArgumentException e) {}
	}
	
	/**
	 * Any exception from showDialog is ignored, so a failed show does not reach the caller.
	 */
	private void showProgressDialog(){
		try {
			showDialog(256);
		}catch (Exception e) { }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 79){
				if(data != null){
					int id = data.getIntExtra("treasury_item_id", 0);
					boolean liked = data.getBooleanExtra("treasury_item_liked", false);
					boolean paused = data.getBooleanExtra("treasury_audio_pause", false);
					updateLikedState(id, liked, paused);
					scrollToPlaying();
				}
			}else if(requestCode == 78){
				if(data != null){
					int id = data.getIntExtra("treasury_item_id", 0);
					boolean liked = data.getBooleanExtra("treasury_item_liked", false);
					updateLikedState(id, liked, false);
				}
			}
		}
	}
	
	/**
	 * A matching audio entry gets the new liked value and isPlaying = !paused; non-matching audio
	 * entries are set to not playing. A matching album takes the liked value and stops the walk,
	 * so audio entries after it keep their old isPlaying. Example: items [audio 3, album 9, audio
	 * 4] with id 9 set audio 3 to false, update album 9 and leave audio 4 unchanged.
	 */
	private void updateLikedState(int id, boolean liked, boolean paused) {
		if (items != null) {
			Common.Item item;
			TreasuryAudioItem audioItem;
			TreasuryAlbumItem albItem;
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				if (item != null) {
					if (item.type == 0) {
						audioItem = (TreasuryAudioItem)item;
						if (audioItem.audId == id) {
							audioItem.liked = liked;
							audioItem.isPlaying = !paused;
						}else
							audioItem.isPlaying = false;
					}else if (item.type == 1){
						albItem = (TreasuryAlbumItem)item;
						if (albItem.albId == id) {
							albItem.liked = liked;
							break;
						}
					}			
				}
			}
			
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
            case OnScrollListener.SCROLL_STATE_IDLE:
                    scrolling = false;
                    break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            		scrolling = true;
                    break;
            case OnScrollListener.SCROLL_STATE_FLING:
            		scrolling = true;
                    break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * Counts downloaded audios whose albumId equals albId, e.g. albumIds [3, 3, 7] with albId 3
	 * give 2; a null list gives 0.
	 */
	private int countAudiosInAlbum(List<TreasuryAudioItem> downMusics, int albId){
		if(downMusics != null){
			int count = 0;
			TreasuryAudioItem item;
			for(int i = 0; i < downMusics.size(); i++){
				item =  downMusics.get(i);
				if(item != null){
					if(item.albumId == albId)
						count++;
				}
			}
			return count;
		}
		return 0;
	}
	
	/**
	 * Does nothing while any thread is still held in loadThread.
	 */
	private void startLoadThread(){
		if (loadThread == null) {
			loadThread = new DownloadLoadThread(this);
			loadThread.start();
		}
	}
	
	public static void rebuildItems(TreasuryDownloadListActivity activity) {
		activity.rebuildItems();
	}
	
	/**
	 * Album entries always join the new list, each tagged type 1 with downCount set to its number
	 * of downloaded audios. An audio joins as type 0 only when Utils.containAudioInAlbum does not
	 * find its albumId among downAlbums. For each kept entry, the first old entry of the same type
	 * and id is removed from the previous items list.
	 */
	private void rebuildItems() {
		TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
		List<TreasuryAlbumItem> downAlbums = mgr.getDownAlbums();
		List<TreasuryAudioItem> downMusics = mgr.getDownMusics();
		List<Common.Item> tmpItems = new ArrayList<Common.Item>();
		if (downAlbums != null) {
			for(int i = 0; i < downAlbums.size(); i++) {
				TreasuryAlbumItem albItem = downAlbums.get(i);
				if(albItem != null){
					int tempId = albItem.albId;
					if (items != null) {
						for (int j = 0; j < items.size(); j++) {
							if (items.get(j) != null &&
									items.get(j).type == 1 &&
									((TreasuryAlbumItem) items.get(j)).albId == tempId) {
								items.remove(j);
								break;
							}
						}
					}
					albItem.type = 1;
					albItem.downCount = countAudiosInAlbum(downMusics, tempId);
					tmpItems.add(albItem);
				}
			}
		}
		
		if(downMusics != null) {
			for (int i = 0; i < downMusics.size(); i++) {
				TreasuryAudioItem audioItem = downMusics.get(i);
				if (audioItem != null) {
					if(!Utils.containAudioInAlbum(downAlbums, audioItem.albumId)) {
						if (items != null) {
							int tempId = audioItem.audId;
							for (int j = 0; j < items.size(); j++) {
								if (items.get(j) != null &&
										((Common.Item) items.get(j)).type == 0 && 
										((TreasuryAudioItem) items.get(j)).audId == tempId) {
									items.remove(j);
									break;
								}
							}
						}
						audioItem.type = 0;
						tmpItems.add(audioItem);
					}
				}
			}
		}
		
		// Sort by download time, newest first
		if (tmpItems != null) {
			// time1 and time2 keep their previous values when an entry is null or has another
			// type.
			Item item1 = null;
			Item item2 = null;
			TreasuryAudioItem audio1 = null;
			TreasuryAudioItem audio2 = null;
			TreasuryAlbumItem album1 = null;
			TreasuryAlbumItem album2 = null;
			long time1 = 0;
			long time2 = 0;
			// Compares each position with every later one and swaps when the earlier entry is
			// older, giving descending downTime. Example: [10, 30, 20] becomes [30, 10, 20] at
			// i=0, then [30, 20, 10] at i=1.
			for (int i = 0; i < tmpItems.size(); i++) {
				for(int j = i + 1; j < tmpItems.size(); j++) {
					item1 = tmpItems.get(i);
					item2 = tmpItems.get(j);
					audio1 = null;
					album1 = null;
					audio2 = null;
					album2 = null;
					if(item1 != null){
						if(item1.type == 0)
							audio1 = (TreasuryAudioItem)item1;
						else if (item1.type == 1) 
							album1 = (TreasuryAlbumItem)item1;
						if(audio1 != null){
							time1 = audio1.downTime;
						}else if(album1 != null){
							time1 = album1.downTime;
						}
					}
					if(item2 != null){
						if(item2.type == 0)
							audio2 = (TreasuryAudioItem)item2;
						else if (item2.type == 1) 
							album2 = (TreasuryAlbumItem)item2;
						if(audio2 != null){
							time2 = audio2.downTime;
						}else if(album2 != null){
							time2 = album2.downTime;
						}
					}
					if (time1 < time2) {
						Collections.swap(tmpItems, i, j);
					}
				}
			}
		}
		
		// Cancels the pending thumbnail loads of the old list before it is replaced, since those
		// tags are reachable only through the old items.
		cancelImageLoads();
		items = tmpItems;
		// No notification here; the adapter is created or notified just below.
		refreshPlayState(false);
		
		// The adapter is created once on the first rebuild; later rebuilds only notify it.
		if(adapter == null) {
			adapter = new DownloadListAdapter(TreasuryDownloadListActivity.this, this);
			listView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		if(items != null && items.size() > 0){
			setEmptyViewVisible(false, false);
		}else{
			setEmptyViewVisible(true, false);
		}
		// Any value other than 1, 2 or 3 hides the loading view.
		updateStateView(0);
	}
	
	public static void scrollToPlaying(TreasuryDownloadListActivity activity) {
		activity.scrollToPlaying();
	}
	
	/**
	 * Selects the first audio entry flagged as playing; when none is, the list is set to position
	 * 0.
	 */
	private void scrollToPlaying(){
		int pos = 0;
		if(items != null){
			if(!items.isEmpty()){
				Item item;
				TreasuryAudioItem audioItem;
				for(int i = 0; i < items.size(); i++){
					item =  items.get(i);
					if(item != null){
						if(item.type == 0){
							audioItem = (TreasuryAudioItem)item;
							if(audioItem.isPlaying){
								pos = i;
								break;
							}
						}
					}
				}
				
			}
		}
		if(listView != null){
			listView.setSelection(pos);
		}
	}
	
	public static void finishWithResult(TreasuryDownloadListActivity activity) {
		activity.finishWithResult();
	}
	
	/**
	 * finishing must be set before finish so that onStop skips setUpAsForeground.
	 */
	private void finishWithResult(){
		finishing = true;
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * 1 shows the loading view, 2 and 3 leave it as it is, and every other value hides it.
	 */
	private void updateStateView(int what) {
		switch(what){
		case 1:
			loadingView.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 3:
			break;
		default:
			loadingView.setVisibility(View.GONE);
		}
	}
	
	public static void setEmptyViewVisible(TreasuryDownloadListActivity activity, boolean visible, boolean noData) {
		activity.setEmptyViewVisible(visible, noData);
	}
	
	private void setEmptyViewVisible(boolean visible, boolean noData) {
		Utils.setEmptyViewVisible(emptyView, this, visible, noData);
	}
	
	/**
	 * For entries with loadState 1, a pending load, the loader is asked to cancel by loadTag; only
	 * on success are the state reset to 0 and the tag cleared, otherwise the entry stays at 1.
	 * Entries in any other state just drop their tag.
	 */
	private void cancelImageLoads(){
		if(items != null){
			Item resultItem;
			TreasuryAudioItem audioItem;
			TreasuryAlbumItem albItem;
			ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
			for(int i = 0; i < items.size(); i++){
				resultItem = items.get(i);
				if(resultItem != null){
					if(resultItem.type == 0){
						audioItem = (TreasuryAudioItem)resultItem;
						if(audioItem.loadState == 1){
							boolean cancel = imageLoader.loadCancel(audioItem.loadTag);
							if(cancel){
								audioItem.loadState = 0;
								audioItem.loadTag = null;
							}
						}else{
							audioItem.loadTag = null;
						}
					}else if(resultItem.type == 1){
						albItem = (TreasuryAlbumItem)resultItem;
						if(albItem.loadState == 1){
							boolean cancel = imageLoader.loadCancel(albItem.loadTag);
							if(cancel){
								albItem.loadState = 0;
								albItem.loadTag = null;
							}
						}else{
							albItem.loadTag = null;
						}
					}
				}
			}
		}
	}
	
	public static Bitmap loadThumb(TreasuryDownloadListActivity activity, Common.Item dataItem, int type) {
		return activity.loadThumb(dataItem, type);
	}
	
	/**
	 * loadState values set here: 2 when the loader returns a bitmap at once, 1 when the result
	 * will come later through the listener, 3 when the item has no picture. The cache file is
	 * named from the picture string's hashCode, e.g. hash -12345 gives "-12345.jpg" in the
	 * treasury cache path. A type other than 0 or 1 leaves the item unchanged and returns null.
	 */
	private Bitmap loadThumb(Common.Item dataItem, int type) {
		Bitmap bitmap = null;
		if(dataItem != null){
			String thumb = null;
			boolean isSetState = false;
			int id = 0;
			TreasuryAudioItem audioItem = null;
			TreasuryAlbumItem albItem = null;
			if(type == 1){
				albItem = (TreasuryAlbumItem)dataItem;
				id = albItem.albId;
				thumb = ((TreasuryAlbumItem)dataItem).picture;
			}else if(type == 0){
				audioItem = (TreasuryAudioItem)dataItem;
				id = audioItem.audId;
				thumb = ((TreasuryAudioItem)dataItem).picture;
			}
			if (!TextUtils.isEmpty(thumb)) {
				String fileName = Config.getTreasuryCachePath() + File.separator + (thumb.hashCode()) + ".jpg";
				ImageLoadedListener listener = null;
				// The listener carries the item id and type so onThumbLoaded can find the entry
				// again; it is also stored as loadTag and passed as the request tag, so
				// cancelImageLoads can cancel by it.
				listener = new ImageLoadedListener(this, id, type);
				ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
				if(type == 1){
					albItem.loadTag = listener;
					bitmap = imageLoader.getImageThumbnail(fileName, thumb, thumbWidth, thumbHeight, 2, 0L, listener, albItem.loadTag);
					if(bitmap != null)
						albItem.loadState = 2;
					else
						albItem.loadState = 1;
				}else if(type == 0){
					audioItem.loadTag = listener;
					bitmap = imageLoader.getImageThumbnail(fileName, thumb, thumbWidth, thumbHeight, 2, 0L, listener, audioItem.loadTag);
					if(bitmap != null)
						audioItem.loadState = 2;
					else
						audioItem.loadState = 1;
				}
			}else{
				isSetState = true;
			}
			if(isSetState) {
				if(type == 1){
					albItem.loadState = 3;
				} else if (type == 0){
					audioItem.loadState = 3;
				}
			}
		}
		
		return bitmap;
	}
	
	public static void onThumbLoaded(TreasuryDownloadListActivity activity, long token, int position, int type, Bitmap thumbnail) {
		activity.onThumbLoaded(token, position, type, thumbnail);
	}
	
	/**
	 * token is matched against audId or albId of the matching type. Only an entry still in
	 * loadState 1 is updated, so results for loads that were cancelled and reset are ignored. A
	 * null thumbnail sets state 3.
	 */
	private void onThumbLoaded(long token, int position, int type, Bitmap thumbnail) {
		if(destroyed)
			return ;
	
		if(items == null || listView == null) {
			return;
		}
		Common.Item item2;
		TreasuryAudioItem audioItem = null;
		TreasuryAlbumItem albumItem = null;
		if(type == 0){
			for(int i = 0; i < items.size(); i++){
				item2 = items.get(i);
				if(item2 != null){
					if(item2.type == 0){
						audioItem = (TreasuryAudioItem)item2;
						if(token == audioItem.audId){
							int loadState = audioItem.loadState;
							if(loadState == 1){
								// List position i maps to child index i - firstPosition +
								// headerCount. Example: firstPosition 4, no headers and 5 children
								// make entries 4 to 8 visible, so entry 6 is child 2. For an entry
								// off screen, only its state and tag change.
								int firstPosition = listView.getFirstVisiblePosition();
								int childCount = listView.getChildCount();
								int headerCount = listView.getHeaderViewsCount();
								audioItem.loadTag = null;
								if(thumbnail != null){
									audioItem.loadState = 2;
									if(i >= firstPosition - headerCount && i < firstPosition - headerCount + childCount) {
										View view = listView.getChildAt(i - firstPosition + headerCount);
										if(view instanceof TreasuryAudioItemView) {
											try {
												TreasuryAudioItemView dataView = (TreasuryAudioItemView)view;
												dataView.setThumb(thumbnail);
												return;
											}catch (ClassCastException e) {
												return ;
											}
										}else{
											return ;
										}
									}else{
										return ;
									}
								}else{
									audioItem.loadState = 3;
								}
							}
							return;
						}
					}
				}
			}
		}else if(type == 1){
			for(int i = 0; i < items.size(); i++){
				item2 = items.get(i);
				if(item2 != null){
					if(item2.type == 1){
						albumItem = (TreasuryAlbumItem)item2;
						if(token == albumItem.albId){
							int loadState = albumItem.loadState;
							if(loadState == 1){
								// Same visible-range mapping as the audio branch, applied to album
								// rows.
								int firstPosition = listView.getFirstVisiblePosition();
								int childCount = listView.getChildCount();
								int headerCount = listView.getHeaderViewsCount();
								albumItem.loadTag = null;
								if(thumbnail != null){
									albumItem.loadState = 2;
									if(i >= firstPosition - headerCount && i < firstPosition - headerCount + childCount) {
										View view = listView.getChildAt(i - firstPosition + headerCount);
										if(view instanceof TreasuryDownAlbumItemView) {
											try {
												TreasuryDownAlbumItemView dataView = (TreasuryDownAlbumItemView)view;
												dataView.setThumb(thumbnail);
												return;
											}catch (ClassCastException e) {
												return ;
											}
										}else{
											return ;
										}
									}else{
										return ;
									}
								}else{
									albumItem.loadState = 3;
								}
							}
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Confirmation dialog; DeleteDialogListener receives the id and whether it names an album or
	 * an audio.
	 */
	private void showDeleteDialog(int id, boolean isAlbum) {
		BTDialog.showCommonDialog(this,
				R.string.str_prompt, R.string.str_treasury_delete_download,
				null, true, R.string.str_ok, R.string.str_cancel,
				new DeleteDialogListener(this, isAlbum, id));
	}
	
	public static void createProgressDialog(TreasuryDownloadListActivity activity) {
		activity.createProgressDialog();
	}
	
	/**
	 * Creates at most one spinner dialog per activity; later calls reuse it.
	 */
	private void createProgressDialog() {
		if (progressDialog4 == null) {
			progressDialog4 = new ProgressDialog(this);
			progressDialog4.setCancelable(false);
			progressDialog4.setMessage(getResources().getString(R.string.str_treasury_deleting));
			progressDialog4.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
	}
	
	public static void setProgressVisible(TreasuryDownloadListActivity activity, boolean visible) {
		activity.setProgressVisible(visible);
	}
	
	/**
	 * Has no effect before createProgressDialog; show and dismiss are called only when the current
	 * visibility differs.
	 */
	private void setProgressVisible(boolean visible) {
		if (progressDialog4 != null) {
			if (visible) {
				if (!progressDialog4.isShowing())
					progressDialog4.show();
			} else if (progressDialog4.isShowing())
				progressDialog4.dismiss();
		}
	}
	
	public static void showListDialog(TreasuryDownloadListActivity activity) {
		activity.showListDialog();
	}
	
	/**
	 * Menu entries come from the treasury_download_menu array; ListItemClickListener handles the
	 * choice.
	 */
	private void showListDialog(){
		BTDialog.showListDialog(this, 
				R.string.str_operation, 
				getResources().getStringArray(
						R.array.treasury_download_menu),
						true, new ListItemClickListener(this));
	}
	
	public static void showClearDialog(TreasuryDownloadListActivity activity) {
		activity.showClearDialog();
	}
	
	/**
	 * Asks for confirmation before clearing downloads; ClearDownloadListener handles the answer.
	 */
	private void showClearDialog(){
		BTDialog.showCommonDialog(this, 
				R.string.str_prompt,
				R.string.str_treasury_clear_downloads, 
				null, true, R.string.str_ok, R.string.str_cancel,
				new ClearDownloadListener(this));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The service is moved to the foreground only when this screen is not closing through
		// finishWithResult and Utils.isAppResume returns false.
		if(musicService != null){
			if(!finishing && !Utils.isAppResume(this))
				musicService.setUpAsForeground();
		}
	}
	
	@Override
	public void onStopped() { }
	
	@Override
	public void onPaused() { }
	
	@Override
	public void onPrepare() { }
	
	@Override
	public void onPosition(int position) { }
	
	@Override
	public void onRemain(int remain, long total){ }
	
	@Override
	public void onPlay(TreasuryAudioItem audioItem) {
		playingItem = audioItem;
		if(playingItem != null)
			playingItem.isPlaying = true;
		refreshPlayState(true);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
	        case KeyEvent.KEYCODE_BACK:
	        	finishWithResult();
	        	break;
		}
		return false;
	}
	
	@Override
	public void onAlbumDelete(int albId) {
		showDeleteDialog(albId, true);
	}
	
	@Override
	public void onAudioDelete(int audId) {
		showDeleteDialog(audId, false);
	}
}
