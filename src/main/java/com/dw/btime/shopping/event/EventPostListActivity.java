/*
 * Shows one event topic as a list screen: a header describing the topic, a fixed join bar, and the
 * topic's posts in a ListView driven by the inherited list machinery. onCreate reads the topic id
 * and flags from the intent and pulls the topic from EventMgr's cache. applyTopic copies the
 * topic's fields into activity state, updateJoinState and bindHeader build the join bar and
 * header, cached posts are shown, and EventMgr is then asked to refresh. Replies arrive through
 * message receivers and a broadcast receiver whose listener classes live outside this class and
 * reach its private state only through the public static accessors. The post scope ("latest",
 * "hot" or "rank") picks which cached list is shown and fetched, and finishWithResult reports
 * RESULT_OK when posts changed or the joined state moved.
 */
package com.dw.btime.shopping.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.EventTopicTag;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.event.view.EventPostScopeItemView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.util.bturl.OnBTUrlListener;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.EventOrganizerUrlClickListener;
import unnamed.EventPostCancelJoinDialogListener;
import unnamed.EventPostDeleteResultListener;
import unnamed.EventPostItemClickListener;
import unnamed.EventPostItemMenuListener;
import unnamed.EventPostJoinClickListener;
import unnamed.EventPostJoinResultListener;
import unnamed.EventPostListAddClickListener;
import unnamed.EventPostListBackListener;
import unnamed.EventPostListLoadListener;
import unnamed.EventPostListScrollToTopListener;
import unnamed.EventPostListShareListener;
import unnamed.EventPostListSkipTopicListener;
import unnamed.EventPostListUiChangeReceiver;
import unnamed.EventPostShareDialogListener;
import unnamed.EventTopicDetailUrlClickListener;
import unnamed.EventTopicDetailWebClickListener;
import unnamed.EventTopicDissUrlClickListener;
import unnamed.EventTopicImageLoadListener;

/**
 * Relies on fields inherited from EventPostListBaseActivity, such as mItems, mListView, mAdapter,
 * mState, mHasJoined, mPause, mDataChanged and mScroll. applyTopic has to run before the view code
 * here, because updateJoinState and the list load read the topic fields it fills.
 */
@SuppressLint("SimpleDateFormat")
public class EventPostListActivity extends EventPostListBaseActivity {
	/**
	 * Topic key from the "event_topic_id" extra, 0 when absent; every EventMgr lookup and refresh
	 * on this screen uses it.
	 */
	private long							topicId;
	private EventPostListUiChangeReceiver	uiReceiver;
	private View							headerView, detailView;
	private TextView						titleView, timeView, desView, detailText, joinText, joinStatusText;
	private ImageView						thumbView, dissImage, headerImage, organizerArrow, popupBg;
	/**
	 * Value of the "secret" extra; it is only handed to refreshEventTopicOnly when the topic has
	 * to be fetched again.
	 */
	private String							secret;
	private View							dissView, organizerView, joinView, notJoinView;
	private TextView						tagView0, tagView1, tagView2, tagView3, timeDesText, locationText, distanceText, organizerName;
	private View    						tagsContainer;
	/**
	 * Raw "scope" intent extra; it is exposed by getScopeText and does not decide postScope, which
	 * applyTopic derives from the topic status.
	 */
	private String							action;
	/**
	 * Copied from the topic by applyTopic and left at 0 when the topic omits them. topicStatus 1
	 * or 2 keeps the join bar hidden, and 2 also sets hasResult. topicType picks the join texts
	 * and which header fields are shown. topicAction 10 is the only value openHelp acts on.
	 */
	private int     						topicType, postNum, topicAction, topicStatus;
	private String  						actionUrl, topicTitle, topicDes, topicPicture,topicSecret;
	/**
	 * Key of the cached post list in view, one of "latest", "hot" or "rank"; applyTopic resets it
	 * from the status, onChange toggles it and findPostItem forces "latest".
	 */
	private String							postScope;
	/**
	 * From the "is_module_skip" extra. When true the topic is read with getSkipEventTopic and may
	 * be refetched; otherwise getEventTopic is used and a missing topic closes the screen.
	 */
	private boolean							skipEnd = false;
	/**
	 * True when topicStatus is 2; onChange then toggles between "latest" and "rank" instead of
	 * "latest" and "hot", and the scope row is told about it through changeScope.
	 */
	private boolean							hasResult;
	/**
	 * Set only from outside through setLoadDone. While true, onLoadFinished needs two calls before
	 * it hides the wait dialog, and waitingLoad records that the first one came.
	 */
	private boolean                         loadDone = false;
	private boolean                         waitingLoad = false;
	/**
	 * Set by openHelp before it navigates and read back through isHelpClicked.
	 */
	private boolean                         helpClicked = false;
	//进入页面的时候是否参与
	private boolean							initialJoin = false;
	/**
	 * Set on a back key down and cleared on the matching key up, so a key up without a down seen
	 * here does not finish the screen.
	 */
	private boolean							backPressed = false;

	// accessors used by the listener classes
	public static boolean loadTopicUrl(EventPostListActivity activity, BTUrl url, OnBTUrlListener listener) {
		// Forwards to the inherited loadBTUrl so an outside listener can open a parsed BTUrl with
		// this activity as context.
		return activity.loadBTUrl(url, listener);
	}

	public static long getTopicId(EventPostListActivity activity) {
		return activity.topicId;
	}

	public static boolean isModuleSkip(EventPostListActivity activity) {
		return activity.skipEnd;
	}

	public static String getTopicTitle(EventPostListActivity activity) {
		return activity.topicTitle;
	}

	public static String getTopicDes(EventPostListActivity activity) {
		return activity.topicDes;
	}

	public static String getTopicPicture(EventPostListActivity activity) {
		return activity.topicPicture;
	}

	public static int getTypeValue(EventPostListActivity activity) {
		return activity.topicType;
	}

	public static int getTopicStatus(EventPostListActivity activity) {
		return activity.topicStatus;
	}

	public static String getScopeValue(EventPostListActivity activity) {
		return activity.postScope;
	}

	public static ImageView getThumbView(EventPostListActivity activity) {
		return activity.thumbView;
	}

	/**
	 * Writes the same field as setTopicPostNum, for callers outside the class.
	 */
	public static void assignPostNum(EventPostListActivity activity, int postNum) {
		activity.postNum = postNum;
	}

	public static int getPostNumValue(EventPostListActivity activity) {
		return activity.postNum;
	}

	/**
	 * Returns the "scope" intent extra held in action, not the current postScope.
	 */
	public static String getScopeText(EventPostListActivity activity) {
		return activity.action;
	}

	public static String getTopicSecret(EventPostListActivity activity) {
		return activity.topicSecret;
	}

	public static void setLoadDone(EventPostListActivity activity, boolean loadDone) {
		activity.loadDone = loadDone;
	}

	public static boolean isLoadDone(EventPostListActivity activity) {
		return activity.loadDone;
	}

	public static void setHelpClicked(EventPostListActivity activity, boolean helpClicked) {
		activity.helpClicked = helpClicked;
	}

	public static boolean isHelpClicked(EventPostListActivity activity) {
		return activity.helpClicked;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The extras are read before anything else because applyTopic and the cache lookups below
        // all depend on topicId and skipEnd.
        topicId = getIntent().getLongExtra("event_topic_id", 0);
        skipEnd = getIntent().getBooleanExtra("is_module_skip", false);
        secret = getIntent().getStringExtra("secret");
        action = getIntent().getStringExtra("scope");  
        EventMgr em = BTEngine.singleton().getEventMgr();
        EventTopic topic = null;
        // In skip mode a missing cached topic is allowed, because it is fetched further down; in
        // normal mode the screen shows a tip and closes without building its layout.
        if (skipEnd) {
        	topic = em.getSkipEventTopic(topicId);
        } else {
	        topic = em.getEventTopic(topicId);
	        if (topic == null) {
	        	CommonUI.showTipInfo(this, R.string.str_event_topic_not_exist);
	        	finish();
	        	return;
	    	}
        }
        // Remembered so finishWithResult can report RESULT_OK when the joined state differs from
        // the state on entry.
        if (topic != null && topic.getHasJoin() != null) {
        	initialJoin = topic.getHasJoin();
        }
        // Runs even when topic is null in skip mode; then every field keeps its default, so
        // topicStatus is 0 and postScope becomes "latest".
        applyTopic(topic);
        setContentView(R.layout.event_post_list);
        mParent = findViewById(R.id.parent);
        initSharebar();
        TitleBar titlebar = (TitleBar)findViewById(R.id.titlebar);
        titlebar.setTitle(R.string.str_event_topic_title);
        titlebar.setLeftTool(TitleBar.TOOL_BACK);
        titlebar.setOnBackListener(new EventPostListBackListener(this));
        titlebar.setOnClickTitleListener(new EventPostListScrollToTopListener(this));
        titlebar.setRightTool(TitleBar.TOOL_SHARE);
        titlebar.setOnShareListener(new EventPostListShareListener(this));
        
        headerView = findViewById(R.id.post_header_view);
        joinView = headerView.findViewById(R.id.event_topic_join_layout);
        notJoinView = headerView.findViewById(R.id.event_topic_not_join_layout);
        joinText = (TextView)headerView.findViewById(R.id.event_topic_join_text);
        joinStatusText = (TextView)headerView.findViewById(R.id.event_topic_join_status_text);
        mProgress = findViewById(R.id.progress);
        mEmpty = findViewById(R.id.empty_view);
        setEmptyVisible(false, false);
        mUpdateBar = (RefreshableView)findViewById(R.id.updatebar);
        mUpdateBar.setRefreshListener(this);
        mListView = (ListView)findViewById(R.id.listview);
        mListView.setOnScrollListener(this);
        // A fully transparent selector, so pressed rows draw no highlight.
        mListView.setSelector(new ColorDrawable(0x00FFFFFF));
        joinView.setOnClickListener(new EventPostListAddClickListener(this));
        notJoinView.setOnClickListener(new EventPostJoinClickListener(this));
        // Statuses 1 and 2 keep the join bar hidden; updateJoinState below returns early for those
        // statuses, so nothing shows the bar again.
        if (topicStatus == 1 || topicStatus == 2) {
        	setHeaderVisible(false);
        }
        mListView.setOnItemClickListener(new EventPostItemClickListener(this));
        
        // For every other status this fills the join bar from mHasJoined and topicType and makes
        // the bar visible.
        updateJoinState();
        
        if (topic != null) {
        	// A cached skip topic that EventMgr marks for refresh is not drawn: the bar is hidden,
        	// the loading state is shown and only the topic is fetched. The return here also skips
        	// registerUiReceiver and the popupBg lookup at the end of onCreate.
        	if (skipEnd && em.isNeedRefreshSkipTopic(topicId)) {
        		setHeaderVisible(false);
	        	setState(1, false, true);
	        	em.refreshEventTopicOnly(topicId, secret);
	        	return;
        	} else {
	        	// bindHeader adds the topic header. Cached posts for the current scope are shown
	        	// at once, and the refresh from offset 0 below runs whether or not anything was
	        	// cached.
	        	bindHeader(topic);
		        List<EventPost> posts = em.getEventPosts(topicId, postScope);
	        	// With nothing cached the screen goes to state 1. Cached posts put it in state 0,
	        	// the only state in which pull-to-refresh and load-more act.
	        	if (posts == null || posts.isEmpty()) {
	        		setState(1, false, true);
	        	} else {
	        		updateList(posts);
	        		setState(0, false, false);
	        	}
	        	em.refreshEventPostList(topicId, postScope, 0, true);
        	}
        } else {
        	// Only skip mode gets here with a null topic, because normal mode has already
        	// returned; nothing is drawn until the topic fetch is answered.
        	if (skipEnd) {
	        	setHeaderVisible(false);
	        	setState(1, false, true);
	        	em.refreshEventTopicOnly(topicId, secret);
        	}
        }
        registerUiReceiver();
        // Looked up last; setPopipBgVisible checks for null, so calls made before this point have
        // no effect.
        popupBg = (ImageView)findViewById(R.id.popip_bg);   
    }
	
	@Override
	public void setPopipBgVisible(boolean visible) {
    	if (popupBg != null) {
    		if (visible) {
    			if (popupBg.getVisibility() == View.INVISIBLE || popupBg.getVisibility() == View.GONE) {
    					popupBg.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (popupBg.getVisibility() == View.VISIBLE) {
    				popupBg.setVisibility(View.GONE);
    			}
            }
    	}
    }

	public static void openHelpFrom(EventPostListActivity activity) {
		activity.openHelp();
	}
	
	// opens the topic's action url for action 10
   private void openHelp() {
   	// Acts only for topicAction 10. The action URL is first parsed as a BTUrl and handed to
   	// loadBTUrl. When parsing yields null, the URL is opened in Help through the "webview_url"
   	// extra. helpClicked is set and the analytics event logged before either path runs.
   	if (topicAction == 10) {
   		helpClicked = true;
   		Flurry.logEvent("Help Center");
	   		BTUrl btUrl = BTUrl.parser(actionUrl);
	   		if (btUrl != null) {
	   			loadBTUrl(btUrl, null);
	   		} else {
	   			Intent intent = new Intent(this, Help.class);
	           	intent.putExtra("webview_url", actionUrl);
	           	startActivity(intent);
	   		}
   		
   	}
   }

	public static void showItemMenuFrom(EventPostListActivity activity, EventPostListItem postItem) {
		activity.showItemMenu(postItem);
	}

	/**
	 * Builds a three-entry list dialog whose last entry is cancel. EventPostItemMenuListener is
	 * given the array and both copy labels together with the post item, so it holds the same
	 * strings the dialog shows.
	 */
	private void showItemMenu(EventPostListItem postItem) {		
		final String copyThumbUrl =  getResources().getString(R.string.str_copy_thumb_url);
		final String copyOriginalUrl =  getResources().getString(R.string.str_copy_original_url);
		final String[] menuItem = { 
				copyThumbUrl,
				copyOriginalUrl,
				getResources().getString(R.string.str_cancel) 
		};
		BTDialog.showListDialog(this, R.string.str_operation, menuItem, true,
				new EventPostItemMenuListener(this, menuItem, copyThumbUrl, postItem, copyOriginalUrl));
	}

	public static void applyTopicFrom(EventPostListActivity activity, EventTopic topic) {
		activity.applyTopic(topic);
	}
	
	 private void applyTopic(EventTopic topic) {
		 	// Each field is overwritten only when the topic supplies a non-null value. A null
		 	// topic or a missing field keeps the previous value, which is 0 or null on first use.
		 	if(topic!=null){
		 		actionUrl = topic.getActionUrl();
		 	}
	    	if (topic != null && topic.getType() != null) {
	    		topicType = topic.getType().intValue();
	    	}
	    	if (topic != null && topic.getPostNum() != null) {
	    		postNum = topic.getPostNum();
	    	}
	    	if (topic != null && topic.getAction() != null) {
	    		topicAction = topic.getAction();
	    	}
	    	if(topic != null && topic.getStatus() != null){
	    		topicStatus = topic.getStatus();
	    	}
	    	// Recomputed on every call, so a scope picked through onChange is reset here: status 2
	    	// gives "rank" and any other status gives "latest".
	    	hasResult = (topicStatus == 2);
	    	if(hasResult){
	    		postScope = "rank";
	    	}else{
	    		postScope = "latest";
	    	}
	    	// A true hasJoin from the server is taken as is. When it is false, a post stored
	    	// locally for this topic still counts as joined. A null hasJoin leaves mHasJoined
	    	// unchanged.
	    	if (topic != null && topic.getHasJoin() != null) {
	    		mHasJoined = topic.getHasJoin();
	    		if (!mHasJoined) {
		    		EventMgr em = BTEngine.singleton().getEventMgr();
		    		mHasJoined = em.hasLocalPost(topicId);
		    	}
	    	}
	    	if (topic != null) {
	    		topicTitle = topic.getTitle();
	    	}
	    	if (topic != null) {
	    		topicDes = topic.getDes();
	    	}
	    	if (topic != null) {
	    		topicPicture = topic.getPicture();
	    	}
	    	if (topic != null) {
	    		topicSecret = topic.getSecret();
	    	}
	    }

	 public static void onLoadFinishedFrom(EventPostListActivity activity) {
		 activity.onLoadFinished();
	 }

	    /**
	     * Ends a load by hiding the wait dialog, returning to state 0 and clearing the scope row's
	     * loading indicator. With loadDone false this happens on every call. With loadDone true,
	     * the first call only sets waitingLoad and any later call finishes; e.g. two completions
	     * in a row: call 1 sets the flag and call 2 hides the dialog.
	     */
	    private void onLoadFinished() {
	    	if (!loadDone) {
	    		hideWaitDialog();
	    		setState(0, false, false);
	        	setItemLoading(false);
	    	} else {
	    		if (waitingLoad) {
	    			hideWaitDialog();
	    			setState(0, false, false);
	            	setItemLoading(false);
	    		} else {
	    			waitingLoad = true;    		
	    		}
	    	}
	    }

	 public static void checkSelfPostedFrom(EventPostListActivity activity, List<EventPost> posts) {
		 activity.checkSelfPosted(posts);
	 }
	    
	 /**
	  * Marks the user as joined when any post in the list carries the current user's uid. It never
	  * clears the flag, and it skips the scan once the user has joined. Null posts and posts
	  * without a uid are ignored. The Long from getUid is unboxed, so the comparison is by value.
	  */
	 private void checkSelfPosted(List<EventPost> posts){
		 if(mHasJoined){
			 return;
		 }
		 if(posts!=null&&posts.size()>0){
			 long mUid = BTEngine.singleton().getUserMgr().getUID();
			 for(EventPost ep : posts){
				 if(ep!=null&&ep.getUid()!=null&&ep.getUid()==mUid){
					 mHasJoined = true;
					 break;
				 }
			 }
		 }
	 }
    
    /**
     * Subscribes to four message paths; each is handled by a listener class that holds this
     * activity and works through the static accessors above.
     */
    @Override
	public void onRegisterMessageReceiver() {
		super.onRegisterMessageReceiver();
		registerMessageReceiver("/event/topic/post/list/get", new EventPostListLoadListener(this));
		registerMessageReceiver("/event/topic/get", new EventPostListSkipTopicListener(this));
		registerMessageReceiver("/event/post/delete", new EventPostDeleteResultListener(this));
	    registerMessageReceiver("/forum/opt/blacklist/add", new EventPostJoinResultListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mDataChanged) {
			notifyChangedIfNeed(false);
		} else {
			if (!mScroll) {
    			startImageLoad();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Undoes registerUiReceiver; unregisterUiReceiver does nothing when no receiver is held.
		super.onDestroy();
		unregisterUiReceiver();
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Load-more fires when the last row is visible, no load is running (state 0) and the last
		// item is the "more" row. "latest" and "rank" page from mLastId, while "hot" passes the
		// number of hot posts already cached as the offset; e.g. 40 cached hot posts give
		// onMore(topicId, "hot", 40). Any other scope does nothing.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && mState == 0) {
			if (mItems != null && mItems.size() > 0) {
				Common.Item item = mItems.get(mItems.size() - 1);
				if (item != null && item.type == TYPE_MORE) {
					if ("latest".equals(getPostScope()) || "rank".equals
							(getPostScope())) {
						onMore(topicId, getPostScope(), mLastId);
					} else if ("hot".equals(getPostScope())) {
						List<EventPost> posts = BTEngine.singleton().getEventMgr().getEventPosts(topicId, "hot");
						int count = posts != null ? posts.size() : 0;
						onMore(topicId, getPostScope(), count);
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 95 returns a newly created post, which is inserted at the top; when
		// "share_to_wx" is true the share prompt follows. Request 96 returns a post id that
		// findPostItem puts at the top, switching away from "hot" first. A missing id arrives as
		// 0. Results other than RESULT_OK are ignored.
		if(resultCode == RESULT_OK){
			if(requestCode == 95){
				if (data != null) {
					long pid = data.getLongExtra("event_post_id", 0);
					insertPostItem(pid);
					boolean share_to_wx = data.getBooleanExtra("share_to_wx", false);
					if (share_to_wx) {
						showShareDialog();
					}
				}
			}else if(requestCode == 96){
				if(data != null){
					long pid = data.getLongExtra("event_post_id", 0);
					findPostItem(pid);
				}
			}
		}
	}
	
	@Override
	public void onDoRefresh(RefreshableView view) {
		// Pull-to-refresh is honoured only in state 0, so a pull during a running load is ignored.
		// It refetches the current scope from offset 0 and enters state 2.
		if (mState == 0) {   			
			EventMgr em = BTEngine.singleton().getEventMgr();
	        em.refreshEventPostList(topicId, postScope, 0, true);
        	setState(2, true, false);
		}
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Leaves only when the key up follows a key down seen by this activity, and then sets the
		// result through finishWithResult. Returning false lets the key go on to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
			backPressed = false;
			finishWithResult();
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only records the key down; the screen is left in onKeyUp, and super still receives the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Puts a post returned by another screen at the top of the list. When the list is on "hot", it
	 * first switches to "latest": the visible scope row is updated, and mItems is rebuilt from the
	 * cached latest posts, reusing existing post rows matched by pid. The second half then works
	 * like insertPostItem.
	 */
	private void findPostItem(long pid) {
		EventMgr em = BTEngine.singleton().getEventMgr();
		if("hot".equals(getPostScope())){//切换到最新
			postScope = "latest";
			int pos = mListView.getHeaderViewsCount();
        	int first = mListView.getFirstVisiblePosition();
        	int count = mListView.getChildCount();
        	Common.Item item = null;
        	for (int i = 0; i < mItems.size(); i++) {
        		item = mItems.get(i);
        		if(item!=null && item.type == TYPE_SCOPE){
        			// A list index i is on screen when first - pos <= i < first - pos + count, and
        			// its child view is i - first + pos. E.g. with 1 header, first visible
        			// position 3 and 5 children, indexes 2 to 6 are visible and index 2 is child
        			// 0. A scope row off screen is left alone.
        			if (i < first - pos || i >= (first - pos + count)) {
	                    break;
	                }
	                View v = mListView.getChildAt(i - first + pos);
	                if (v == null || !(v instanceof EventPostScopeItemView)) {
	                	break;
	                }
	                try {
	                	EventPostScopeItemView scopeView = (EventPostScopeItemView)v;
	                	scopeView.changeScope(postScope,hasResult);
	                } catch (ClassCastException e) { }
	                break;
        		}
        	}
        	List<EventPost> posts = em.getEventPosts(topicId, postScope);
        	List<Common.Item> items = new ArrayList<Common.Item>();
        	if (posts != null) {
	    		// A cached list of at least 20 posts is taken to have more, so the "more" row is
	    		// appended after the posts.
	    		boolean more = posts.size() >= 20;
	    		for (int i = 0; i < posts.size(); i++) {
	    			EventPost p = posts.get(i);
	    			if (p == null) {
	    				continue;
	    			}else{
	    				EventPostListItem eitem = null;
	    				if (mItems != null) {
	    					// A post without a pid uses -1, which only matches rows whose pid is
	    					// also -1.
	    					long refrenceid = -1;
	    					if(p.getPid()!=null){
	    						refrenceid =  p.getPid();
	    					}
	    					int count1 = mItems.size();
	    					// Each matching old row is updated in place and removed from mItems,
	    					// so it is reused once. Old rows left unmatched are dropped when
	    					// mItems is replaced below.
	    					for (int j = 0; j < count1; j++) {
	    						if(mItems.get(j)!=null&&mItems.get(j).type == TYPE_POST){
	    							Common.Item tmpItem = mItems.get(j);
	    							EventPostListItem it = (EventPostListItem)tmpItem;
	    							if(it.pid==refrenceid){
	    								eitem = (EventPostListItem)tmpItem;
	    								eitem.update(this, p);
	    								mItems.remove(j);
	    								break;
	    							}
	    						}
	    					}
	    				}
	    				// Posts without an existing row get a new one built with the topic's type.
	    				if(eitem == null){
	    					eitem = new EventPostListItem(this, p, getTopicType(p), 0);
	    				}
	    				items.add(eitem);
	    			}
	    		}
	    		if (items.size() > 0 && more) {
	    			items.add(mMoreItem);
	    		}
	    		// When the latest cache is null, mItems keeps its current rows.
	    		mItems = items;
	    	}
		}
		
		// The post is always read from the "latest" cache; if it is not there, nothing below
		// changes.
		EventPost post = em.getEventPost("latest", topicId, pid);
		if(post!=null){
			if(mItems!=null){
				int count = mItems.size();
				for (int i = 0; i < count; i++) {
					Common.Item tmpItem = mItems.get(i);
					if(tmpItem!=null&&tmpItem.type == TYPE_POST){
						EventPostListItem it = (EventPostListItem)tmpItem;
						if(it.pid==pid){
							// An existing row with the same pid is removed first, so the post
							// appears only once.
							mItems.remove(i);
							break;
						}
					}
				}
			}
			EventPostListItem item = new EventPostListItem(this, post, topicType, 0);
				if (mItems == null) {
					mItems = new ArrayList<Common.Item>();
				}
				int count1 = mItems.size();
				// The last scope row is removed, and a new scope row plus the post are put at the
				// front; e.g. [scope, A, B, more] with post C becomes [scope, C, A, B, more].
				for (int i =  count1 - 1; i >= 0; i--) {
					Common.Item it = mItems.get(i);
					if(it!=null&&it.type==TYPE_SCOPE){
						mItems.remove(i);
						break;
					}
				}
				mItems.add(0, item);
				mItems.add(0, new Common.Item(TYPE_SCOPE));

			// The adapter is created on first use; otherwise the inherited notify call redraws the
			// list.
			if (mAdapter == null) {
				mAdapter = new EventPostAdapter(this, this);
				mListView.setAdapter(mAdapter);
			} else {
				notifyChangedIfNeed(true);
			}
			
			// The counter grows by one and is passed to changePostNum. mHasJoined is set because
			// the user's own post is now listed, and updateJoinState redraws the bar.
			int postNum = getTopicPostNum();
			postNum += 1;
			setTopicPostNum(postNum);
			changePostNum(postNum);
			mHasJoined = true;
			updateJoinState();
			// While the screen is paused, mDataChanged makes onResume notify again.
			if (mPause) {
				mDataChanged = true;
			}
			setPostEmptyVisible(false);
			
		}
		
	}
	/**
	 * Puts a post the user just created at the top of the list. The post is read from the "latest"
	 * cache by its id even when another scope is in view. The steps match the second half of
	 * findPostItem: drop a row with the same pid, put a fresh scope row and the new post at the
	 * front, redraw, add one to the post count, mark the user joined and hide the empty-posts
	 * text.
	 */
	private void insertPostItem(long pid) {//发帖成功之后插入新增数据
		EventMgr em = BTEngine.singleton().getEventMgr();
		EventPost post = em.getEventPost("latest", topicId, pid);
		if(post!=null){
			if(mItems!=null){
				int count = mItems.size();
				for (int i = 0; i < count; i++) {
					Common.Item tmpItem = mItems.get(i);
					if(tmpItem!=null&&tmpItem.type == TYPE_POST){
						EventPostListItem it = (EventPostListItem)tmpItem;
						if(it.pid==pid){
							mItems.remove(i);
							break;
						}
					}
				}
			}
			EventPostListItem item = new EventPostListItem(this, post, topicType, 0);
				if (mItems == null) {
					mItems = new ArrayList<Common.Item>();
				}
				int count1 = mItems.size();
				for (int i =  count1 - 1; i >= 0; i--) {
					Common.Item it = mItems.get(i);
					if(it!=null&&it.type==TYPE_SCOPE){
						mItems.remove(i);
						break;
					}
				}
				mItems.add(0, item);
				mItems.add(0, new Common.Item(TYPE_SCOPE));
			if (mAdapter == null) {
				mAdapter = new EventPostAdapter(this, this);
				mListView.setAdapter(mAdapter);
			} else {
				notifyChangedIfNeed(true);
			}
			
			int postNum = getTopicPostNum();
			postNum += 1;
			setTopicPostNum(postNum);
			changePostNum(postNum);
			mHasJoined = true;
			updateJoinState();
			if (mPause) {
				mDataChanged = true;
			}
			setPostEmptyVisible(false);
			
		}
	}

	public static void setHeaderVisibleFrom(EventPostListActivity activity, boolean visible) {
		activity.setHeaderVisible(visible);
	}
	
	/**
	 * Shows or hides the fixed post_header_view that holds the join and not-join layouts, not the
	 * list header added by bindHeader. Visibility is changed only when it differs.
	 */
	private void setHeaderVisible(boolean visible) {
		if (headerView != null) {
			if (visible) {
    			if (headerView.getVisibility() == View.GONE || headerView.getVisibility() == View.INVISIBLE) {
    				headerView.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (headerView.getVisibility() == View.VISIBLE) {
    				headerView.setVisibility(View.GONE);
    			}
    		}
		}
	}
	
	/**
	 * With wide true, the join view fills the row (MATCH_PARENT, weight 0). With false, the join
	 * and not-join views get width 0 and weight 1, so they share the row equally when both are
	 * visible. Missing layout params are created with the same values, and the join text is
	 * centred in either case.
	 */
	private void setTabLayout(boolean wide) {
		if (joinView != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)joinView.getLayoutParams();
			if (lp == null) {
				lp = new LinearLayout.LayoutParams(wide ? LinearLayout.LayoutParams.MATCH_PARENT : 0, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			lp.width = wide ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
            lp.weight = wide ? 0 : 1;
			joinView.setLayoutParams(lp);
		}
		if (notJoinView != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)notJoinView.getLayoutParams();
			if (lp == null) {
				lp = new LinearLayout.LayoutParams(wide ? LinearLayout.LayoutParams.MATCH_PARENT : 0, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			lp.width = wide ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
            lp.weight = wide ? 0 : 1;
			notJoinView.setLayoutParams(lp);
		}
		if (joinText != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)joinText.getLayoutParams();
			if (lp == null) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			joinText.setLayoutParams(lp);
			joinText.setGravity(Gravity.CENTER);
		}
	}

	public static void updateJoinStateFrom(EventPostListActivity activity) {
		activity.updateJoinState();
	}
	
	/**
	 * Redraws the join bar from mHasJoined and topicType, then shows it; statuses 1 and 2 return
	 * before anything changes. When joined, type 1 shows its status text beside the join text in
	 * two equal halves, type 2 gives the join view the whole row and hides the status, and other
	 * types use two halves with a joined status. When not joined, the join view is gone, and the
	 * status text takes the sign-up string for type 1 and the join string otherwise, with an icon
	 * on its left.
	 */
	private void updateJoinState() {
		if (topicStatus == 1 || topicStatus == 2) {		
    		return;
    	}
		if (mHasJoined) {
			joinView.setVisibility(View.VISIBLE);
			if (topicType == 1) {
				setTabLayout(false);
				joinStatusText.setText(R.string.str_event_signed_up);
				joinText.setText(R.string.str_event_join_share);
				joinStatusText.setVisibility(View.VISIBLE);
			} else if (topicType == 2) {
				setTabLayout(true);
				joinText.setText(R.string.str_event_join_canvass);
				joinStatusText.setVisibility(View.GONE);
			} else {
	    		setTabLayout(false);
	    		joinStatusText.setText(R.string.str_event_joined);
	    		joinText.setText(R.string.str_event_join_canvass);
	    		joinStatusText.setVisibility(View.VISIBLE);
	    	}
			joinStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			joinStatusText.setTextColor(getResources().getColor(R.color.textColor_event_bottom_joined));	
		} else {
			joinView.setVisibility(View.GONE);
    		if (topicType == 1) {
    			joinStatusText.setText(R.string.str_event_sign_up_now);
    		} else {
    			joinStatusText.setText(R.string.str_event_join_now);
    		}
			joinStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_event_topic_item_person_enable, 0, 0, 0);
			joinStatusText.setTextColor(getResources().getColor(R.color.textColor_event_bottom_not_join));
		}
		setHeaderVisible(true);
	}

	public static void bindTopicFrom(EventPostListActivity activity, EventTopic topic) {
		activity.bindHeader(topic);
	}
	
	@SuppressLint("InflateParams")
	private void bindHeader(EventTopic topic) {
		if (topic == null) {
			return;
		}
		if (mListView.getHeaderViewsCount() > 0) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.event_post_head, null);
		View headerLayout = view.findViewById(R.id.event_topic_detail_layout);
		headerImage = (ImageView)view.findViewById(R.id.topic_header_image);
		organizerView = view.findViewById(R.id.event_topic_organize);
		organizerName = (TextView)view.findViewById(R.id.organizer_text);
		organizerArrow = (ImageView)view.findViewById(R.id.organizer_arrow);
		detailView = view.findViewById(R.id.event_topic_detail_web);
		detailText = (TextView) view.findViewById(R.id.event_topic_post_detail_web);
		mPostEmptyView = (TextView)view.findViewById(R.id.post_empty_view);
		
		thumbView = (ImageView)view.findViewById(R.id.topic_header_thumb);
		titleView = (TextView)view.findViewById(R.id.topic_header_title);
		timeView = (TextView)view.findViewById(R.id.topic_header_subtitle);
		desView = (TextView)view.findViewById(R.id.topic_header_subtitle1);
		locationText = (TextView)view.findViewById(R.id.event_topic_detail_location_text);
		distanceText = (TextView)view.findViewById(R.id.event_topic_detail_distance_text);
		timeDesText = (TextView) view.findViewById(R.id.event_topic_detail_time_text);
		tagsContainer = view.findViewById(R.id.tag_layout);
		tagView0 = (TextView) tagsContainer.findViewById(R.id.topic_header_tag_tv0);
		tagView1 = (TextView) tagsContainer.findViewById(R.id.topic_header_tag_tv1);
		tagView2 = (TextView) tagsContainer.findViewById(R.id.topic_header_tag_tv2);
		tagView3 = (TextView) tagsContainer.findViewById(R.id.topic_header_tag_tv3);
		dissView = view.findViewById(R.id.view_diss_layout);
		dissView.setOnClickListener(new EventTopicDissUrlClickListener(this, topic));
		TextView dissText = (TextView)dissView.findViewById(R.id.text_diss_text);
		dissImage = (ImageView)view.findViewById(R.id.image_diss_close);
		// The diss row appears only when both its description and its URL are non-empty.
		if (TextUtils.isEmpty(topic.getDissDes()) || TextUtils.isEmpty(topic.getDissUrl())) {
    		setDissVisible(false);
        } else {
        	setDissVisible(true);
        	dissText.setText(topic.getDissDes());
        }
		
		// Type 0 shows the header image and its own empty-posts text; every other type hides the
		// image and uses the other empty-posts text.
		if (topicType == 0) {
			mPostEmptyView.setText(R.string.str_event_post_empty_game);
			headerImage.setVisibility(View.VISIBLE);
		} else {
			mPostEmptyView.setText(R.string.str_event_post_empty_reg);
			headerImage.setVisibility(View.GONE);
		}
		// The detail click target is wired only for types 0 and 2, and the organizer row only when
		// the organizer has a URL.
		if (topicType == 0 || topicType == 2) {			
           	headerLayout.setOnClickListener(new EventTopicDetailUrlClickListener(this, topic));
		}
		if (topic.getOrganizer() != null && !TextUtils.isEmpty(topic.getOrganizer().getUrl())) {
			organizerView.setOnClickListener(new EventOrganizerUrlClickListener(this, topic));
		}
		detailView.setOnClickListener(new EventTopicDetailWebClickListener(this, topic));
        mListView.addHeaderView(view, null, false);
        
		bindTopic(topic);
	}

	/**
	 * 绑定tag, 最多显示4个
	 * @param tags
	 */
	private void bindTags(List<EventTopicTag> tags) {
		// A null or empty list hides the container with INVISIBLE, so it keeps its space.
		// Otherwise every slot starts invisible, and tags fill slots 0 to 3 in list order.
		if(null == tags || tags.isEmpty()) {
			tagsContainer.setVisibility(View.INVISIBLE);
		}else{
			tagsContainer.setVisibility(View.VISIBLE);
			tagView0.setVisibility(View.INVISIBLE);
			tagView1.setVisibility(View.INVISIBLE);
			tagView2.setVisibility(View.INVISIBLE);
			tagView3.setVisibility(View.INVISIBLE);
		    int leftPadding = getResources().getDimensionPixelSize(R.dimen.event_topic_tags_padding_left);
		    int topPadding = getResources().getDimensionPixelSize(R.dimen.event_topic_tags_padding_top);
		    int bottomPadding = getResources().getDimensionPixelSize(R.dimen.event_topic_tags_padding_bottom);
			int index = 0;
			tagLoop:
			for(int i = 0; i < tags.size();i++ ){
				EventTopicTag tag = tags.get(i);
				// Tags with a null code or an empty name are skipped without using a slot. Codes 0
				// to 8 pick the matching ic_event_topic_tag drawable. Any other code matches no
				// case but still advances index, which leaves that slot blank; e.g. codes [2, 9,
				// 5] fill slot 0, leave slot 1 invisible and fill slot 2.
				if(tag != null && tag.getCode() != null && !TextUtils.isEmpty(tag.getName())){
					switch(tag.getCode()){
					case 0:
						if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_0);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_0);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_0);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_0);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		// A fifth usable tag reaches this branch and ends the whole loop, not
		            		// just the switch.
		            		break tagLoop;
		            	}
						break;
					case 1:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_1);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_1);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_1);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_1);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					case 2:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_2);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_2);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_2);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_2);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					case 3:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_3);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_3);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_3);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_3);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					case 4:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_4);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_4);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_4);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_4);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					case 5:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_5);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_5);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_5);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_5);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					case 6:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_6);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_6);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_6);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_6);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					case 7:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_7);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_7);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_7);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_7);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					case 8:
	                	if(index == 0){
		             		tagView0.setText(tag.getName());
		             		tagView0.setBackgroundResource(R.drawable.ic_event_topic_tag_8);
		             		tagView0.setVisibility(View.VISIBLE);
						}else if( index == 1){
		             		tagView1.setText(tag.getName());
		             		tagView1.setBackgroundResource(R.drawable.ic_event_topic_tag_8);
		             		tagView1.setVisibility(View.VISIBLE);
		            	}else if(index == 2) {
		             		tagView2.setText(tag.getName());
		             		tagView2.setBackgroundResource(R.drawable.ic_event_topic_tag_8);
		             		tagView2.setVisibility(View.VISIBLE);
		            	}else if(index==3){
		             		tagView3.setText(tag.getName());
		             		tagView3.setBackgroundResource(R.drawable.ic_event_topic_tag_8);
		             		tagView3.setVisibility(View.VISIBLE);
		            	}else{
		            		break tagLoop;
		            	}
						break;
					}
					// Advanced after the switch, so every tag that passed the check above takes a
					// slot.
					index++;
				}
			}
			// Padding is set after the backgrounds, on all four slots whether visible or not,
			// because setBackgroundResource can replace a view's padding with the drawable's.
			tagView0.setPadding(leftPadding,topPadding,leftPadding,bottomPadding);
			tagView3.setPadding(leftPadding,topPadding,leftPadding,bottomPadding);
			tagView1.setPadding(leftPadding,topPadding,leftPadding,bottomPadding);
			tagView2.setPadding(leftPadding,topPadding,leftPadding,bottomPadding);
		}

	}
	
	/**
	 * Fills the header views from the topic. Types 1 and 2 use the time text, location, distance
	 * and detail row; other types use the subtitle lines and hide the rest. The organizer row,
	 * thumbnail, tags and diss close image are handled for every type.
	 */
	private void bindTopic(EventTopic topic) {
		if (topic == null) {
			return;
		}
		String des;
		if (titleView != null) {
			if (!TextUtils.isEmpty(topic.getTitle())) {
				if (Utils.IS_FORUM_OPERATER) { // 运营人员可以看见tid
					long tid = topic.getTid() != null ? topic.getTid().longValue() : 0;
					// The tid, or 0 when it is missing, and the secret are appended to the title
					// only when the operator flag is on.
					des = topic.getTitle() + "(tid = " + tid + ",secret = " + topic.getSecret() + ")";
				} else {
					des = topic.getTitle();
				}
				titleView.setText(des);
				
			} else {
				titleView.setText("");
			}
		}
		// Types other than 1 and 2 show the time in timeView and the description in desView, each
		// only when non-empty.
		if (topicType != 1 && topicType != 2) {
			detailView.setVisibility(View.GONE);
			distanceText.setVisibility(View.GONE);
			locationText.setVisibility(View.GONE);
			timeDesText.setVisibility(View.GONE);
			if (timeView != null) {
				if (!TextUtils.isEmpty(topic.getTimeDes())) {
					timeView.setText(topic.getTimeDes());
					timeView.setVisibility(View.VISIBLE);
				} else {
					timeView.setVisibility(View.GONE);
				}
			}
			if (desView != null) {
				if (!TextUtils.isEmpty(topic.getDes())) {
					desView.setText(topic.getDes());
					desView.setVisibility(View.VISIBLE);
				} else {
					desView.setVisibility(View.GONE);
				}
			}
		} else {
			// Types 1 and 2 move the time into timeDesText and leave timeView hidden.
			timeView.setVisibility(View.GONE);
			if (timeDesText != null) {
				if (!TextUtils.isEmpty(topic.getTimeDes())) {
					timeDesText.setText(topic.getTimeDes());
					timeDesText.setVisibility(View.VISIBLE);
				} else {
					timeDesText.setVisibility(View.GONE);
				}
			}
		boolean showLocation = false;
		if (locationText != null) {
			if (topic.getLocation() != null) {
				if (!TextUtils.isEmpty(topic.getLocation().getName())) {
					locationText.setText(topic.getLocation().getName());
					locationText.setVisibility(View.VISIBLE);
					showLocation = true;
				} else {
					locationText.setVisibility(View.GONE);
				}
			} else {
				locationText.setVisibility(View.GONE);
			}
		}
		if (distanceText != null) {
			EventMgr em = BTEngine.singleton().getEventMgr();
			double latitude = em.getCurrentLatitude();
			double longitude = em.getCurrentLongitude();
			
			// A distance needs a topic location and a current position; a current position of
			// exactly 0,0 counts as unknown. A missing E6 value falls back to 0. E6 values are
			// divided by 1e6, so 31230000 becomes 31.23.
			if (topic.getLocation() == null || (latitude == 0 && longitude == 0)) {
				distanceText.setVisibility(View.GONE);
			} else {
				double tplatitude = 0;
				double tplongitude = 0;
				if(topic.getLocation().getLatitudeE6() != null){
					tplatitude = topic.getLocation().getLatitudeE6()/1e6;
				}
				if(topic.getLocation().getLongitudeE6() != null){
					tplongitude = topic.getLocation().getLongitudeE6()/1e6;
				}
				double distance = Utils.getDistance(latitude, longitude,
						tplatitude, tplongitude);
				// The distance is truncated to an int and shown in km from 1000 up; e.g. 2750.4
				// gives "2km" and 850.6 gives "850m".
				if ((int) distance >= 1000) {
					distanceText.setText((int) distance / 1000 + "km");
				} else {
					distanceText.setText((int) distance + "m");
				}
				distanceText.setVisibility(View.VISIBLE);
			}
		}

			// Location and distance are shown together only when the location has a name, and then
			// the description is hidden. Without a name, the description is shown instead and the
			// distance is hidden even if it was computed above.
			if (showLocation) {
				distanceText.setVisibility(View.VISIBLE);
				locationText.setVisibility(View.VISIBLE);
				desView.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(topic.getDes())) {
					desView.setText(topic.getDes());
					desView.setVisibility(View.VISIBLE);
				} else {
					desView.setVisibility(View.GONE);
				}
				distanceText.setVisibility(View.GONE);
				locationText.setVisibility(View.GONE);
			}

			// The detail row is shown only when the detail text is non-empty.
			if (!TextUtils.isEmpty(topic.getDetailDes())) {
				detailText.setText(topic.getDetailDes());
				detailView.setVisibility(View.VISIBLE);
			} else {
				detailView.setVisibility(View.GONE);
			}
		}
		// The organizer row needs a non-empty name. Its arrow and margin follow whether a URL is
		// present, which matches bindHeader wiring the click listener only when there is a URL.
		if (topic.getOrganizer() != null) {
			if (!TextUtils.isEmpty(topic.getOrganizer().getName())) {
				organizerView.setVisibility(View.VISIBLE);
				organizerName.setText(topic.getOrganizer().getName());
				if (!TextUtils.isEmpty(topic.getOrganizer().getUrl())) {
					organizerArrow.setVisibility(View.VISIBLE);
					setOrganizerMargin(true);
				} else {
					organizerArrow.setVisibility(View.GONE);
					setOrganizerMargin(false);
				}
			} else {
				organizerView.setVisibility(View.GONE);
			}
		} else {
			organizerView.setVisibility(View.GONE);
		}
		
	    loadTopicThumb(topic.getPicture());
	    bindTags(topic.getTags());//绑定标签
        
        // Runs last because it reads the organizer and detail visibility set above.
        if (shouldHideDissImage()) {
        	dissImage.setVisibility(View.GONE);
        } else {
        	dissImage.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * With margin true, the name sits left of the arrow with a right margin; with false, it aligns
	 * to the parent's right edge with no margin. addRule adds to the rules already on the params,
	 * and the params are cast to RelativeLayout ones.
	 */
	private void setOrganizerMargin(boolean margin) {
		if (organizerName != null) {
			int marginRight = getResources().getDimensionPixelSize(R.dimen.event_organizer_margin_right);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)organizerName.getLayoutParams();
			if (margin) {
				lp.rightMargin = marginRight;
				lp.addRule(RelativeLayout.LEFT_OF, organizerArrow.getId());
			} else {
				lp.rightMargin = 0;
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			organizerName.setLayoutParams(lp);
		}
	}
    
    /**
     * Returns true, which hides the diss close image, when both the organizer and detail views
     * exist and neither is VISIBLE, or when both views are null. It returns false when either view
     * is visible or when exactly one of them is null.
     */
    private boolean shouldHideDissImage() {
    	boolean show = true;
    	if (organizerView != null && detailView != null) {
    		if (organizerView.getVisibility() == View.VISIBLE || detailView.getVisibility() == View.VISIBLE) {
    			show = false;
    		}
    	} else if (organizerView != null || detailView != null) {
    		show = false;
    	}
    	return show;   
    }
    
    /**
     * Same pattern as setHeaderVisible, applied to the diss row.
     */
    private void setDissVisible(boolean visible) {
		if (dissView != null) {
			if (visible) {
    			if (dissView.getVisibility() == View.GONE || dissView.getVisibility() == View.INVISIBLE) {
    				dissView.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (dissView.getVisibility() == View.VISIBLE) {
    				dissView.setVisibility(View.GONE);
    			}
    		}
		}
	}

    public static void finishWithResultFrom(EventPostListActivity activity) {
    	activity.finishWithResult();
    }
    
    /**
     * Otherwise no result is set, so the caller gets the Activity default of RESULT_CANCELED.
     */
    private void finishWithResult() {
    	if (mPostChanged || mHasJoined != initialJoin) {
    		setResult(RESULT_OK);
    	}
    	finish();
    }
    
    /**
     * Shown after a post comes back from request 95 with "share_to_wx" set; the buttons are
     * handled by EventPostShareDialogListener.
     */
    private void showShareDialog(){
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_event_share_sina_confirm, null,
                true, R.string.str_ok, R.string.str_cancel, new EventPostShareDialogListener(this));
    }

    public static void showCancelJoinDialogFrom(EventPostListActivity activity, int contentId) {
    	activity.showCancelJoinDialog(contentId);
    }
    
    /**
     * The message string id comes from the caller; OK and cancel go to
     * EventPostCancelJoinDialogListener.
     */
    private void showCancelJoinDialog(int contentId) {
        BTDialog.showCommonDialog(this,
        		R.string.str_prompt,
                contentId,
                null,
                true,
                R.string.str_ok,
                R.string.str_cancel,
                new EventPostCancelJoinDialogListener(this));
    }
	
	@Override
	public String getPostScope() {
		return postScope;
	}
	
	@Override
	public EventTopic getTopic(long topicId) {
		EventMgr em = BTEngine.singleton().getEventMgr();
        EventTopic topic = null;
        if (skipEnd) {
        	topic = em.getSkipEventTopic(this.topicId);
        } else {
        	topic = em.getEventTopic(this.topicId);
        }
		return topic;
	}
	
	@Override
	public int getTopicAction() {
		return topicAction;
	}	
	@Override
	public boolean hasTopicResult() {
		return hasResult;
	}
	
	@Override
	public int getTopicType(EventPost post) {
		return topicType;
	}
	
	@Override
	public int getTopicPostNum() {
		return postNum;
	}
	
	@Override
	public void setTopicPostNum(int postNum) {
		this.postNum = postNum;
	}

	@Override
	public void onChange() {
		HashMap<String, String> eventMap = new HashMap<String, String>();
		if(hasResult){
			if("latest".equals(postScope)){
				postScope = "rank";
			}else{
				postScope = "latest";
			}
		}else{
			if("latest".equals(postScope)){
	    		postScope = "hot";
	    		eventMap.put("Result", "hot");
	    	}else{
	    		eventMap.put("Result", "new");
	    		postScope = "latest";
	    	}
		}
		
		Flurry.logEvent("Event Change Scope", eventMap);
		updateScopeView(postScope);
		EventMgr em = BTEngine.singleton().getEventMgr();
		List<EventPost> posts = em.getEventPosts(topicId, postScope);
		// Cached posts for the new scope are shown at once; otherwise a fetch from offset 0 is
		// started and the scope row shows loading until onLoadFinished clears it.
		if (posts != null && !posts.isEmpty()) {
			updateList(posts);
		} else {
			em.refreshEventPostList(topicId, postScope, 0, true);
			setItemLoading(true);
		}
		// Image loading restarts unless the list is mid-scroll.
		if (!mScroll) {
			startImageLoad();
		}
	}
	
	/**
	 * Updates only the first scope row, and only when its view is on screen and is an
	 * EventPostScopeItemView; the index-to-child mapping is the one explained in findPostItem.
	 * Off-screen or missing rows are left as they are.
	 */
	private void updateScopeView(String postScope) {
		if (mListView == null || mItems == null) {    		
    		return;
    	}
    	int pos = mListView.getHeaderViewsCount();
    	int first = mListView.getFirstVisiblePosition();
    	int count = mListView.getChildCount();    	
    	Common.Item item = null;
		for (int i = 0; i < mItems.size(); i++) {			
			item = mItems.get(i);
			if(item != null && item.type == TYPE_SCOPE){
				if (i < first - pos || i >= (first - pos + count)) {
	                break;
	            }
	            View v = mListView.getChildAt(i - first + pos);
	            if (v == null || !(v instanceof EventPostScopeItemView)) {
	            	break;
	            }
	            try {
	            	EventPostScopeItemView scopeView = (EventPostScopeItemView)v;
	            	scopeView.changeScope(postScope,hasResult);
	            } catch (ClassCastException e) { }
	            break;
			}
		}
	}
	
	/**
	 * Same search as updateScopeView, but it switches the scope row's loading indicator on or off.
	 */
	private void setItemLoading(boolean loading) {
		if (mListView == null || mItems == null) {    		
    		return;
    	}
    	int pos = mListView.getHeaderViewsCount();
    	int first = mListView.getFirstVisiblePosition();
    	int count = mListView.getChildCount();    	
    	Common.Item item = null;
		for (int i = 0; i < mItems.size(); i++) {			
			item = mItems.get(i);
			if(item != null && item.type == TYPE_SCOPE){
				if (i < first - pos || i >= (first - pos + count)) {
	                break;
	            }
	            View v = mListView.getChildAt(i - first + pos);
	            if (v == null || !(v instanceof EventPostScopeItemView)) {
	            	break;
	            }
	            try {
	            	EventPostScopeItemView scopeView = (EventPostScopeItemView)v;
	            	scopeView.setLoadingVisible(loading);
	            } catch (ClassCastException e) { }
	            break;
			}
		}
	}

	
	/**
	 * Loads the topic picture into the header thumbnail. value is either a plain URL (any string
	 * containing "http") or FileData JSON. Both paths produce a cache file path and a download
	 * URL, and the FileData path sizes its URL to the share thumbnail dimensions.
	 */
	private void loadTopicThumb(String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		// The cache directory is created before the file path is built and handed to the loader.
		File photoDir = new File(Config.getEventCachePath());
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		int mWidth = getResources().getDimensionPixelSize(R.dimen.event_share_thumb_width);
		int mHeight = getResources().getDimensionPixelSize(R.dimen.event_share_thumb_height);
		int mImageType = 2;
		
		String filePath = null;
		String url = null;
		long fileId = 0;

        if (value.contains("http")) {
    		String urlMD5 = null;
    		try {
    			// The cache file is named after the MD5 of topicId followed by the URL, so the
    			// same URL under two topics gets two files. When no digest is produced,
    			// topicId.jpg is used instead.
    			urlMD5 = new MD5Digest().md5crypt(topicId + value);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
        	if (TextUtils.isEmpty(urlMD5)) {        	
    			filePath = Config.getEventCachePath() + File.separator + topicId + ".jpg";
    			url = value;
        	} else {
        		filePath = Config.getEventCachePath() + File.separator + urlMD5 + ".jpg";
            	url = value;
        	}
        } else {
        	// For FileData, getFillImageUrl returns the URL and the local path in slots 0 and 1. A
        	// null result leaves filePath empty, and nothing is loaded.
        	FileData fileData = GsonUtil.createGson().fromJson(value, FileData.class);
            if (fileData == null) {
                return;
            }
            if (fileData.getFid() != null) {
            	fileId = fileData.getFid().longValue();
            }
            String[] fileInfo = ImageUrlUtil.getFillImageUrl(fileData, mWidth, mHeight);
    		if (fileInfo != null) {
    			url = fileInfo[0];
    			filePath = fileInfo[1];
    		}
        }

		if (!TextUtils.isEmpty(filePath)) {
			EventTopicImageLoadListener listener = new EventTopicImageLoadListener(this);
			// A bitmap returned at once is shown directly; otherwise the thumbnail gets a flat
			// light placeholder colour. The listener is handed to the loader along with the
			// request.
			Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(filePath, url, mWidth, mHeight, mImageType, fileId, listener, null);
			if (thumbView != null) {
				if (bitmap != null) {
					thumbView.setImageBitmap(bitmap);
				} else {
					thumbView.setImageDrawable(new ColorDrawable(0xFFF8F8F8)); 
				}
			}
		}
	}
	
	/**
	 * Listens for the "event_ui_change" broadcast; any exception while registering is swallowed,
	 * so the screen still opens.
	 */
	private void registerUiReceiver() {
        try {
            uiReceiver = new EventPostListUiChangeReceiver(this, null);
            IntentFilter filter = new IntentFilter();
            filter.addAction("event_ui_change");
            registerReceiver(uiReceiver, filter);
        } catch (SecurityException e) {
        } catch (Exception e) {
        }
    }
	
	/**
	 * The null check makes repeated calls harmless, and clearing the field stops a second
	 * unregister.
	 */
	private void unregisterUiReceiver() {
		if (uiReceiver != null) {
			unregisterReceiver(uiReceiver);
			uiReceiver = null;
		}
	}
}
