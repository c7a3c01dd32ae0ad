/*
 * Shows a paginated list of relative recommendations for one baby, identified by the "bid" intent
 * extra. On create it shows any list BabyMgr already holds, then always asks BabyMgr for a fresh
 * first page. Message receivers registered for the recommend get and clean paths call back through
 * the public static accessors to replace or extend the list, or to act after a clean. A single
 * loadState value decides whether pull-to-refresh or scroll-to-end may start a request. Avatar
 * thumbnails are requested only for rows on screen while the list is idle, and each row's state
 * and cancel tag are tracked until the image loader calls back.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.RelativeRecommend;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.dw.btime.shopping.view.RelaListItemView;
import com.dw.btime.shopping.view.RelaListItemView.OnAddClickListener;
import com.dw.btime.shopping.view.RelativeRecItem;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.RelativeRecListBackListener;
import unnamed.RelativeRecListNextListener;
import unnamed.RelativeRecListItemClickListener;
import unnamed.RelativeRecListLoadListener;
import unnamed.RelativeRecListClearListener;
import unnamed.RelativeRecListCancelListener;
import unnamed.RelativeRecListClearDialogListener;
import unnamed.RelativeRecListImageListener;
import unnamed.RelativeRecListAdapter;

/**
 * The activity is itself the list's scroll listener, the refresh listener of the surrounding
 * RefreshableView and the add-button listener that the rows report to.
 */
public class RelativeRecListActivity extends BaseActivity implements OnScrollListener, RefreshListener, OnAddClickListener {
	private long babyId;
	private RefreshableView refreshableView;
	private ListView listView;
	private View emptyView;
	private View listLoadingView;
	private RelativeRecListAdapter adapter;
	
    /**
     * Row types stored in Item.type: TYPE_RELATIVE rows are cast to RelativeRecItem, and TYPE_MORE
     * marks the single "load more" footer row.
     */
    public static final int TYPE_RELATIVE = 0;
    public static final int TYPE_MORE = 1;
    private static final int DLG_LOADING = 256;

    /**
     * Holds one of the STATE_ constants below; a new refresh or page load starts only while it
     * equals STATE_LOADED, so requests never overlap.
     */
    private int loadState;
    private static final int STATE_LOADED = 0;
    private static final int STATE_LOAD_INIT = 1;
    private static final int STATE_LOAD_REFRESH = 2;
    private static final int STATE_LOAD_MORE = 3;
    
    private int avatarWidth;
    private int avatarHeight;
    private boolean footerLoading;
	/**
	 * One shared footer instance; the list code removes it before appending a page and adds it
	 * back only when more pages exist, so at most one footer is in items.
	 */
	private Item footerItem = new Item(TYPE_MORE);
	private List<Item> items = null;
	/**
	 * True while the list is touch-scrolling or flinging; avatar loading waits until the scroll
	 * state returns to idle.
	 */
	private boolean isScrolling = false;
	/**
	 * Set in onDestroy so late image loader callbacks no longer touch the list.
	 */
	private boolean isDestroyed = false;
	/**
	 * Request id returned by BabyMgr for the last load-more call; receivers read it through
	 * getLastRequestId.
	 */
	private long lastRequestId = 0;
	private long pendingClearRequestId = 0;
	/**
	 * Add time of the last recommendation in the most recent page, used as the cursor for the next
	 * page.
	 */
	private long lastAddTime = 0;

	// Accessors used by the listener and adapter classes
	public static long getBabyId(RelativeRecListActivity activity) {
		return activity.babyId;
	}

	public static ListView getListView(RelativeRecListActivity activity) {
		return activity.listView;
	}

	public static List<Item> getItems(RelativeRecListActivity activity) {
		return activity.items;
	}

	public static boolean isFooterLoading(RelativeRecListActivity activity) {
		return activity.footerLoading;
	}

	public static long getLastRequestId(RelativeRecListActivity activity) {
		return activity.lastRequestId;
	}

	public static void setPendingClearRequestId(RelativeRecListActivity activity, long requestId) {
		activity.pendingClearRequestId = requestId;
	}

	public static long getPendingClearRequestId(RelativeRecListActivity activity) {
		return activity.pendingClearRequestId;
	}

	public static void setRecommendList(RelativeRecListActivity activity, List<RelativeRecommend> recommendList, boolean hasNext) {
		activity.setRecommendList(recommendList, hasNext);
	}

	public static void replaceRecommendList(RelativeRecListActivity activity, List<RelativeRecommend> recommendList) {
		activity.replaceRecommendList(recommendList);
	}

	public static void finishWithResultOk(RelativeRecListActivity activity) {
		activity.finishWithResultOk();
	}

	public static void showCleanConfirm(RelativeRecListActivity activity) {
		activity.showCleanConfirm();
	}

	public static void setLoadState(RelativeRecListActivity activity, int state, boolean isPullDown, boolean showListLoading) {
		activity.setLoadState(state, isPullDown, showListLoading);
	}

	public static void openPersonInfo(RelativeRecListActivity activity, ListView listView, View view, int position, long id) {
		activity.openPersonInfo(listView, view, position, id);
	}

	public static Bitmap loadAvatar(RelativeRecListActivity activity, RelativeRecItem item) {
		return activity.loadAvatar(item);
	}

	public static void onAvatarLoaded(RelativeRecListActivity activity, long uid, int category, Bitmap bm) {
		activity.onAvatarLoaded(uid, category, bm);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isDestroyed = false;
		Intent intent = getIntent();
		// A missing "bid" extra yields 0.
		babyId = intent.getLongExtra("bid", 0);
		setContentView(R.layout.relative_rec_list);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.setTitle(R.string.str_relative_suggest);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new RelativeRecListBackListener(this));
        // The right tool button is relabelled as the clean action; its click goes to
        // RelativeRecListNextListener.
        View toolView = titleBar.setRightTool(TitleBar.TOOL_NEXT);
        if (toolView != null) {
            Button txt = (Button) toolView;
            txt.setText(R.string.str_clean);
        }
        
        titleBar.setOnNextListener(new RelativeRecListNextListener(this));
        
        emptyView = findViewById(R.id.empty);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        textView.setText(R.string.str_no_suggest);
        listLoadingView = findViewById(R.id.loading);
        
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setRefreshListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new RelativeRecListItemClickListener(this));
		
		BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
        List<RelativeRecommend> recommendList = babyMgr.getRelativeRecList(babyId);
        // With no cached list the full-screen loading view is shown; otherwise the cached list is
        // drawn at once and the refresh below updates it in place.
        if (recommendList == null || recommendList.isEmpty()) {
        	setLoadState(STATE_LOAD_INIT, false, true);
        } else {
    		setLoadState(STATE_LOADED, false, false);
        	replaceRecommendList(recommendList);
        }
        // Requests the first page (time 0) in every case, so a cached list is always refreshed.
        babyMgr.refreshRecommands(babyId, 0, true);
	}
	
	@Override
	public void onRegisterMessageReceiver() {
    	registerMessageReceiver("/baby/relative/recommend/get", new RelativeRecListLoadListener(this));
        registerMessageReceiver("/baby/relative/recommend/clean", new RelativeRecListClearListener(this));
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Avatars are not loaded mid-scroll; onScrollStateChanged loads them once the list goes
		// idle.
		if (!isScrolling) {
			loadVisibleAvatars();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
    	// Cleared before the item list so onAvatarLoaded ignores callbacks that arrive after
    	// destruction.
    	isDestroyed = true;
    	if (listView != null)
    		listView.setAdapter(null);
    	if (adapter != null)
    		adapter = null;
    	if (items != null)
    		items.clear();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 84 is the request code used by openAddRelativeRec; results from PersonInfo (code 43) are
		// not handled here.
		if (resultCode == RESULT_OK && requestCode == 84) {
			if (data != null) {
				long uid = data.getLongExtra("uid", 0);
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						Item item = items.get(i);
						// Marks the first row whose recUid matches the returned uid with status 1
						// and redraws; a missing "uid" extra gives 0, which matches only a row
						// with recUid 0.
						if (item != null && item.type == TYPE_RELATIVE) {
							RelativeRecItem recItem = (RelativeRecItem) item;
							if (recItem.recUid == uid) {
								recItem.status = 1;
								if (adapter != null)
									adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onDoRefresh(RefreshableView view) {
		// Pull-to-refresh is ignored while another load is running.
		if (loadState == STATE_LOADED) {
			BTEngine.singleton().getBabyMgr().refreshRecommands(babyId, 0, true);
			// isPullDown is true, so setLoadState does not call startRefresh again for a refresh
			// the user already started by pulling.
			setLoadState(STATE_LOAD_REFRESH, true, false);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always ends the activity with RESULT_OK, the same as the title bar back button
			// path through finishWithResultOk.
			finishWithResultOk();
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                isScrolling = false;
                // Idle is the only point where avatars for the now visible rows are requested and
                // off-screen requests are cancelled.
                loadVisibleAvatars();
                break;
            }
            case OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	    // Fires when the last adapter row is on screen. Example: first visible 12 plus 8 visible
	    // equals 20 total, so if the last item is the footer the next page is asked for with
	    // lastAddTime - 1.
	    if(firstVisibleItem + visibleItemCount == totalItemCount
	            && loadState == STATE_LOADED) {
	        List<Item> items = this.items;
	        if(items != null && items.size() > 0) {
	            Item item = items.get(items.size() - 1);
	            if (item != null && item.type == TYPE_MORE) {
	            	loadMoreRecommends(lastAddTime - 1);
	            }
	        }
	    }
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        switch (id) {
        case DLG_LOADING:
            // Not cancelable, so the dialog stays until hideWaitDialog dismisses it.
            ProgressDialog progress = new ProgressDialog(this);
            dlg = progress;
            progress.setMessage(getString(R.string.str_common_loading));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setOnCancelListener(new RelativeRecListCancelListener(this));
            break;
        default:
            dlg = super.onCreateDialog(id);
            break;
        }
        return dlg;
    }
    
    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException if the dialog was never shown; that
            // case is ignored so hiding can be called at any time.
            dismissDialog(DLG_LOADING);
        } catch (IllegalArgumentException e) {
            
        }
    }
    
    public void showWaitDialog() {
        try {
            showDialog(DLG_LOADING);
        } catch (Exception e) {
        }
    }
    
    /**
     * Appends a page to the current list: the footer is searched from the end and removed first,
     * then accepted recommendations are added and the footer is re-appended only if hasNext.
     */
    private void setRecommendList(List<RelativeRecommend> recommendList, boolean hasNext) {
        if (items == null) {
        	items = new ArrayList<Item>();
        } else if (items.size() > 0) {
            for (int i = items.size() -1; i >= 0; i--) {
                Item item = items.get(i);
                if (item != null && item.type == TYPE_MORE) {
                    items.remove(i);
                    break;
                }
            }
        }
        if (recommendList != null) {
        	// The cursor comes from the last element of the raw page, before filtering, and is
        	// left unchanged when that element has no add time.
        	if (recommendList.size() > 0 && recommendList.get(recommendList.size() - 1).getAddTime() != null) {
        		lastAddTime = recommendList.get(recommendList.size() - 1).getAddTime().getTime();
        	}
        	for(int i = 0; i < recommendList.size(); i++) {
        		RelativeRecommend recommend = recommendList.get(i);
        		// Keeps only entries whose type is null or 1; other types are skipped.
        		if (recommend == null || (recommend.getType() != null && recommend.getType().intValue() != 1))
        			continue;
        		RelativeRecItem item = new RelativeRecItem(recommend, TYPE_RELATIVE);
        		items.add(item);
        	}
        }
        if (hasNext)
            items.add(footerItem);
        
        // Pending avatar requests are cancelled before the adapter redraws so callbacks for rows
        // that changed position find a reset state.
        cancelAvatarLoads();
        if (adapter == null) {
            adapter = new RelativeRecListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Replaces the whole list with a first page while reusing existing row objects matched by
     * recUid, so loaded avatar state carries over for rows still present.
     */
    private void replaceRecommendList(List<RelativeRecommend> recommendList) {
    	List<Item> itemsNew = new ArrayList<Item>();
    	boolean hasNext = false;
        if (recommendList != null) {
        	if (recommendList.size() > 0 && recommendList.get(recommendList.size() - 1).getAddTime() != null) {
        		lastAddTime = recommendList.get(recommendList.size() - 1).getAddTime().getTime();
        	}
        	// A page of 20 or more entries is taken to have a next page; e.g. 20 raw entries of
        	// which 18 pass the type filter still get a footer, while 19 raw entries get none.
        	hasNext = recommendList.size() >= 20;
        	for(int i = 0; i < recommendList.size(); i++) {
        		RelativeRecommend recommend = recommendList.get(i);
        		if (recommend == null || (recommend.getType() != null && recommend.getType().intValue() != 1))
        			continue;
                // A null recUid is treated as 0 for matching.
                long recUid = recommend.getRecUid() == null ? 0 : recommend.getRecUid();
                RelativeRecItem item = null;
                if (items != null) {
                	for (int j = 0; j < items.size(); j++) {
                		if (items.get(j).type == TYPE_RELATIVE) {
                			RelativeRecItem recItem = (RelativeRecItem) items.get(j);
                			if (recItem.recUid == recUid) {
                				item = recItem;
                				// The matched old row is removed from the old list, so if two
                				// incoming entries share a recUid only the first reuses it and the
                				// second gets a new row.
                				items.remove(j);
                				recItem.update(recommend);
                				break;
                			}
                		}
                	}
                }
                if (item == null) {
                	item = new RelativeRecItem(recommend, TYPE_RELATIVE);
                }
        		itemsNew.add(item);
        	}
        }
        // No footer is added to an empty list, which lets the empty view show alone.
        if (hasNext && itemsNew.size() > 0)
        	itemsNew.add(footerItem);
        
        cancelAvatarLoads();
        // The old list, now holding only rows absent from the new page, is dropped after their
        // loads were cancelled just above.
        items = itemsNew;
        if (adapter == null) {
            adapter = new RelativeRecListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        
        if (items == null || items.size() <= 0) {
        	setEmptyViewVisible(true);
        } else {
        	setEmptyViewVisible(false);
        }
    }
    
    private void finishWithResultOk() {
		setResult(RESULT_OK);
		finish();
    }
    
    private void showCleanConfirm() {
    	// Nothing to clean in an empty list, so no confirmation dialog is shown.
    	if (items == null || items.size() <= 0)
    		return;
    	BTDialog.showCommonDialog(
                this,
                R.string.str_prompt,
                R.string.str_clean_relative_rec,
                null,
                true,
                R.string.str_ok,
                R.string.str_cancel,
                new RelativeRecListClearDialogListener(this));
    }
    
	private void openAddRelativeRec(int position) {
		// Only TYPE_RELATIVE rows open the add screen; the result comes back to onActivityResult
		// under request code 84.
		if (adapter != null && adapter.getItem(position) != null) {
			Item item = (Item) adapter.getItem(position);
			if (item.type == TYPE_RELATIVE) {
				RelativeRecItem recItem = (RelativeRecItem) item;
				Intent intent = new Intent(this, AddRelativeRecActivity.class);
				intent.putExtra("bid", recItem.bid);
				intent.putExtra("uid", recItem.recUid);
				if (!TextUtils.isEmpty(recItem.screenName))
					intent.putExtra("relative_title", recItem.screenName);
				startActivityForResult(intent, 84);
			}
		}
	}
	
    private void loadMoreRecommends(long time) {
    	// Guard so repeated onScroll calls while a page is loading do not send duplicate requests.
    	if (loadState == STATE_LOADED) {
        	setLoadState(STATE_LOAD_MORE, false, false);
        	// The returned id is kept so receivers can match the response to this request.
        	lastRequestId = BTEngine.singleton().getBabyMgr().refreshRecommands(babyId, time, false);
    	}
    }
	
	private void setLoadState(int state, boolean isPullDown, boolean showListLoading) {
		loadState = state;
		// STATE_LOAD_INIT hides the list and shows only the full-screen loading view;
		// STATE_LOAD_MORE shows the footer spinner and disables pull-to-refresh until the page
		// arrives.
		if (state == STATE_LOAD_INIT) {
	        listLoadingView.setVisibility(View.VISIBLE);
	        refreshableView.setVisibility(View.GONE);
		} else if (state == STATE_LOAD_MORE) {
            setFooterLoading(true);
            refreshableView.setRefreshEnabled(false);
		} else if (state == STATE_LOAD_REFRESH) {
	        listLoadingView.setVisibility(View.GONE);
	        // For a programmatic refresh the refresh header is started here; the argument is the
	        // inverse of showListLoading.
	        if (!isPullDown)
	            refreshableView.startRefresh(!showListLoading);
		} else {
            // STATE_LOADED and any other value restore the list, hide both loading indicators and
            // end the refresh animation.
            refreshableView.setVisibility(View.VISIBLE);
            listLoadingView.setVisibility(View.GONE);
            setFooterLoading(false);
            refreshableView.setRefreshEnabled(true);
            refreshableView.finishRefresh();
		}
	}
	
	private void setFooterLoading(boolean show) {  
		if (items == null || listView == null)
			return;
	    footerLoading = show;
	    // Maps item index i to child index i - first + headers. Example: 1 header, first visible
	    // position 5, footer at index 7 gives child 3; a footer off screen is left alone and its
	    // view picks up footerLoading when the adapter binds it.
	    int headCount = listView.getHeaderViewsCount();
	    int showingFirstPos = listView.getFirstVisiblePosition();
	    int showingLastPos = listView.getChildCount();
	    for (int i = 0; i < items.size(); i++) {
	        Item item = items.get(i);
	        if (item != null && item.type == TYPE_MORE) {
	            if(i < showingFirstPos - headCount || i >= showingFirstPos - headCount + showingLastPos) {
	                
	            } else {
	                View view = listView.getChildAt(i - showingFirstPos + headCount);
	                if (view != null) {
	                    View more = view.findViewById(R.id.progress_layout);
	                    if (footerLoading) {
	                        if (more != null)
	                            more.setVisibility(View.VISIBLE);
	                    } else {
	                        if (more != null)
	                            more.setVisibility(View.GONE);
	                    }
	                }
	            }
	            // Stops at the first footer found, since the list holds at most one.
	            break;
	        }
	    }
	}
	
	private void setEmptyViewVisible(boolean show) {
		if (emptyView != null) {
			if (show) {
				// Only changes visibility when it differs, avoiding redundant layout passes.
				if (emptyView.getVisibility() == View.GONE || emptyView.getVisibility() == View.INVISIBLE)
					emptyView.setVisibility(View.VISIBLE);
			} else {
				if (emptyView.getVisibility() == View.VISIBLE)
					emptyView.setVisibility(View.GONE);
			}
		}
	}
	
    private void openPersonInfo(ListView listView, View view, int position, long id) {
    	if (adapter != null) {
    		// The row's uid and bid go to PersonInfo with the "from_relative_assist" flag; its
    		// result under code 43 is not handled in onActivityResult.
    		Item item = (Item) adapter.getItem(position);
        	if (item != null) {
        		if (item.type == TYPE_RELATIVE) {
        			RelativeRecItem recItem = (RelativeRecItem) item;
        			Intent intent = new Intent(this, PersonInfo.class);
        			intent.putExtra("uid", recItem.recUid);
        			intent.putExtra("bid", recItem.bid);
        			intent.putExtra("from_relative_assist", true);
        			startActivityForResult(intent, 43);
        		}
        	}
    	}
    }
    
    /**
     * Starts or completes an avatar load for one row and returns the bitmap if the image loader
     * already has it. Row state afterwards: 2 when a bitmap came back at once, 1 while waiting for
     * the listener, and 1 then 3 through onAvatarLoaded when the row has no avatar.
     */
    private Bitmap loadAvatar(RelativeRecItem item) {
    	Bitmap bm = null;
    	if (item == null)
    		return bm;
    	long uid = item.recUid;
    	String avatar = item.avatar;
		long fileId = 0;
    	if (!TextUtils.isEmpty(avatar)) {
    		String avatarUrl = null;
    		String localPath = null;
            // Target size is computed once from dimension resources as the avatar size minus its
            // padding, then reused for every row.
            if (avatarWidth <= 0) {
                avatarWidth = getResources().getDimensionPixelSize(R.dimen.rela_avatar_width) - getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
            }
            if (avatarHeight <= 0) {
                avatarHeight = getResources().getDimensionPixelSize(R.dimen.rela_avatar_height) - getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
            }
            // A string containing "http" is used as a direct URL and cached under the SNS file
            // path with the MD5 of uid plus URL as file name; if hashing fails the uid alone names
            // the file.
            if (avatar.contains("http")) {
                avatarUrl = avatar;
                String uniId = uid + avatar;
            	String md5 = null;
                try {
                    md5 = new MD5Digest().md5crypt(uniId);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            	if (TextUtils.isEmpty(md5))
            		localPath = Config.getSnsFilePath() + File.separator + uid + ".jpg";
            	else
            		localPath = Config.getSnsFilePath() + File.separator + md5 + ".jpg";
            } else {
            	// Any other avatar string is parsed as JSON FileData; a parse failure returns null
            	// without changing the row state, and ImageUrlUtil supplies the remote URL and
            	// local path as a two-element array.
            	Gson gson = GsonUtil.createGson();
            	FileData fileData = null;
            	try {
            		fileData = gson.fromJson(avatar, FileData.class);
            	} catch (Exception e) {
            	}
            	if (fileData == null)
            		return bm;
        		if (fileData.getFid() != null) {
        			fileId = fileData.getFid();
        		}
                String[] urls = ImageUrlUtil.getFillImageUrl(fileData, avatarWidth, avatarHeight);
                if (urls != null) {
                    avatarUrl = urls[0];
                    localPath = urls[1];
                }
            }
            // Without a local path no request is made and the row state stays as it was.
            if (!TextUtils.isEmpty(localPath)) {
                RelativeRecListImageListener loaderListener = new RelativeRecListImageListener(RelativeRecListActivity.this, uid);
                // The listener is also the cancel tag, so loadVisibleAvatars and
                // cancelAvatarLoads can cancel this exact request.
                item.imageLoaderTag = loaderListener;
                bm = BTEngine.singleton().getImageLoader().getImageThumbnail(localPath, avatarUrl, avatarWidth, avatarHeight, 2, fileId,
                        loaderListener, item.imageLoaderTag);
                if (bm != null)
                	item.state = 2;
                else
                	item.state = 1;
            }
    	} else {
        	item.state = 1;
            // A row with no avatar goes straight to the finished-without-image state (3) through
            // the normal callback path.
            onAvatarLoaded(uid, 0, null);
    	}
    	return bm;
	}
    
	/**
	 * Image loader callback path: applies a result only to the first row with this uid, and only
	 * if that row is still waiting (state 1), so results for cancelled or reset rows are dropped.
	 */
	private void onAvatarLoaded(long uid, int category, Bitmap bm) {
		if (!isDestroyed && items != null && listView != null) {
			for(int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				if(item == null || item.type != TYPE_RELATIVE)
					continue;
				RelativeRecItem recItem = (RelativeRecItem) item;
                if(recItem.recUid == uid) {
                	if (recItem.state == 1) {
                        int firstVisiblePosition = listView.getFirstVisiblePosition();
                        int count = listView.getChildCount();
                        int headerCount = listView.getHeaderViewsCount();
                        
                        recItem.imageLoaderTag = null;
                        if (bm != null) {
                        	recItem.state = 2;
                            // The bitmap is set directly on the on-screen row view when the row is
                            // visible; off-screen rows only record state 2 and show the image when
                            // the adapter binds them.
                            if (i >= firstVisiblePosition - headerCount 
                            		&& i < count + (firstVisiblePosition - headerCount)) {
                                View child = listView.getChildAt(i - firstVisiblePosition + headerCount);
                                if (child instanceof RelaListItemView) {
                                    RelaListItemView view = (RelaListItemView) child;
                                    boolean isMan = Utils.isMan(recItem.relative);
                                    view.setHeadIcon(bm, isMan);
                                }
                            }
                        } else {
                        	// A failed load is marked 3, which loadVisibleAvatars treats as
                        	// eligible to try again.
                        	recItem.state = 3;
                        }
                	}
                	break;
                }
			}
		}
	}
    
	/**
	 * Called at idle and on resume: visible rows in state 0 or 3 start loading, while off-screen
	 * rows have their pending request cancelled and are reset to 0 so they reload when they scroll
	 * back.
	 */
	private void loadVisibleAvatars() {
		if(listView != null && items != null){
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int count = listView.getChildCount();
			int headerCount = listView.getHeaderViewsCount();
			for(int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				if(item == null || item.type != TYPE_RELATIVE)
					continue;
				RelativeRecItem recItem = (RelativeRecItem) item;
                if (i >= firstVisiblePosition - headerCount 
                		&& i < count + (firstVisiblePosition - headerCount)) {
                	// load avatars of visible rows that are neither loading nor loaded
                	if (recItem.state != 1 && recItem.state != 2) {
                		loadAvatar(recItem);
                	}
                } else {
                	// If the cancel does not succeed the row stays in state 1 so the coming
                	// callback is still processed.
                	if (recItem.state == 1) {
                        boolean success = BTEngine.singleton().getImageLoader().loadCancel(recItem.imageLoaderTag);
                        if (success) {
                        	recItem.state = 0;
                        	recItem.imageLoaderTag = null;
                        }
                    } else {
                    	recItem.imageLoaderTag = null;
                    	recItem.state = 0;
                    }
                }
			}
	    }
	}
	
    /**
     * Cancels every pending avatar request before the item list changes; rows that are not pending
     * only lose their tag and keep their state, so loaded avatars are not requested again.
     */
    private void cancelAvatarLoads() {
        if (items != null) {
        	ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < items.size(); i++) {
            	Item item = items.get(i);
            	if (item == null || item.type != TYPE_RELATIVE)
            		continue;
            	RelativeRecItem recItem = (RelativeRecItem) item;
            	if (recItem.state == 1) {
                    boolean success = loader.loadCancel(recItem.imageLoaderTag);
                    if (success) {
                    	recItem.state = 0;
                    	recItem.imageLoaderTag = null;
                    }
                } else {
                	recItem.imageLoaderTag = null;
                }
            }
        }
    }
    
	@Override
	public void onAdd(int position) {
		openAddRelativeRec(position);
	}
    
}
