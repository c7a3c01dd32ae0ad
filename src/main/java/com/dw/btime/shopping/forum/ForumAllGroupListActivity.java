/*
 * Shows forum group tags in one list and the groups of the selected tag in another, filling both
 * from ForumMgr's cache and asking ForumMgr for fresh data, whose replies come back through the
 * message receivers registered in onRegisterMessageReceiver. updateTags rebuilds the tag items
 * and, when asked to refresh, selects the first tag and shows or fetches its groups. showGroups
 * rebuilds the group items from the cache, reusing items by group id, while appendGroups adds
 * another page. listState gates requests: pull-to-refresh and load-more start only while it is 0.
 * Thumbnails load only for visible rows once scrolling stops, tracked per item by loadState and
 * loadTag, and are applied by onThumbLoaded.
 */
package com.dw.btime.shopping.forum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupTag;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.forum.view.ForumGroupView;
import com.dw.btime.shopping.forum.view.ForumGroupView.OnAddGroupClickListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AllGroupBackListener;
import unnamed.AllGroupItemClickListener;
import unnamed.AllGroupTagClickListener;
import unnamed.AllGroupTagsMessageListener;
import unnamed.AllGroupListMessageListener;
import unnamed.ForumGroupListMessageListener;
import unnamed.ForumGroupImageLoadListener;
import unnamed.WaitDialogCancelListener2;
import unnamed.ForumGroupListAdapter;
import unnamed.ForumGroupTagAdapter;
import unnamed.ForumGroupTagItem;

/**
 * Listens to group-list scrolling for paging and thumbnail timing, to add-group clicks from group
 * rows, and to pull-to-refresh on the group list.
 */
public class ForumAllGroupListActivity extends BaseActivity 
implements OnScrollListener, OnAddGroupClickListener, RefreshListener{
	/**
	 * Item types stored in groupItems; TYPE_GROUP items are ForumGroupItem instances, TYPE_MORE is
	 * the footer row that marks more pages.
	 */
	public static final int TYPE_GROUP = 0;
	public static final int TYPE_MORE = 1;
	
	private View bottomLoadingView;
	private View groupLoadingView;
	private View tagEmptyView;
	private View groupEmptyView;
	private RefreshableView refreshView;
	private ListView groupList;
	private List<Common.Item> groupItems;
	/**
	 * One shared footer instance; showGroups and appendGroups add it only as the last entry, and
	 * appendGroups removes the previous one first, so at most one is in the list.
	 */
	private Common.Item moreItem = new Common.Item(TYPE_MORE);
	/**
	 * Only refreshGroups stores its request id here; the refreshes from updateTags and onDoRefresh
	 * do not update it.
	 */
	private long groupListRequestId = 0;
	private ForumGroupListAdapter groupAdapter;
	private ListView tagList;
	private List<Common.Item> tagItems;
	private ForumGroupTagAdapter tagAdapter;
	/**
	 * 0 idle with the list shown, 1 full loading view, 2 pull-to-refresh running, 3 loading the
	 * next page; see setListState.
	 */
	private int listState;
	private int selectedTagId;
	/**
	 * Set by setThumbsVisible, which uses it to show or hide the footer's tv_more view rather than
	 * group thumbnails.
	 */
	private boolean thumbsVisible;
	
	private int thumbWidth;
	private int thumbHeight;

	private int addRequestId = 0;
	/**
	 * Lets onThumbLoaded drop image callbacks that arrive after onDestroy has cleared the lists.
	 */
	private boolean destroyed = false;
	/**
	 * True during touch scroll or fling; thumbnail loading waits until the list is idle again.
	 */
	private boolean scrolling = false;
	/**
	 * When true, finishWithResult returns RESULT_OK to the caller; set after a changed result from
	 * a started activity or through setResultChanged.
	 */
	private boolean resultChanged = false;
	
	// Accessors used by the listeners and adapters that live outside this class.
	public static boolean isThumbsVisible(ForumAllGroupListActivity activity) {
		return activity.thumbsVisible;
	}
	
	public static long getGroupListRequestId(ForumAllGroupListActivity activity) {
		return activity.groupListRequestId;
	}
	
	public static int getAddRequestId(ForumAllGroupListActivity activity) {
		return activity.addRequestId;
	}
	
	public static boolean isScrolling(ForumAllGroupListActivity activity) {
		return activity.scrolling;
	}
	
	public static void setResultChanged(ForumAllGroupListActivity activity, boolean resultChanged) {
		activity.resultChanged = resultChanged;
	}
	
	public static List<Common.Item> getGroupItems(ForumAllGroupListActivity activity) {
		return activity.groupItems;
	}
	
	public static ListView getGroupList(ForumAllGroupListActivity activity) {
		return activity.groupList;
	}
	
	public static ForumGroupListAdapter getGroupAdapter(ForumAllGroupListActivity activity) {
		return activity.groupAdapter;
	}
	
	public static List<Common.Item> getTagItems(ForumAllGroupListActivity activity) {
		return activity.tagItems;
	}
	
	public static ForumGroupTagAdapter getTagAdapter(ForumAllGroupListActivity activity) {
		return activity.tagAdapter;
	}
	
	public static void setSelectedTagId(ForumAllGroupListActivity activity, int selectedTagId) {
		activity.selectedTagId = selectedTagId;
	}
	
	public static int getSelectedTagId(ForumAllGroupListActivity activity) {
		return activity.selectedTagId;
	}
	
	public static int getThumbWidth(ForumAllGroupListActivity activity) {
		return activity.thumbWidth;
	}
	
	public static int getThumbHeight(ForumAllGroupListActivity activity) {
		return activity.thumbHeight;
	}
	
	/**
	 * The raw List is passed on unchecked; callers must supply ForumGroupTag elements for tags and
	 * ForumGroup elements for groups.
	 */
	public static void updateTags(ForumAllGroupListActivity activity, List tags, boolean isRefresh) {
		activity.updateTags(tags, isRefresh);
	}
	
	public static void showGroups(ForumAllGroupListActivity activity, int tagId) {
		activity.showGroups(tagId);
	}
	
	public static void appendGroups(ForumAllGroupListActivity activity, List groups, boolean more) {
		activity.appendGroups(groups, more);
	}
	
	public static void setTagEmptyVisible(ForumAllGroupListActivity activity, boolean visible, boolean anim) {
		activity.setTagEmptyVisible(visible, anim);
	}
	
	public static void setGroupEmptyVisible(ForumAllGroupListActivity activity, boolean visible, boolean anim) {
		activity.setGroupEmptyVisible(visible, anim);
	}
	
	public static void finishWithResult(ForumAllGroupListActivity activity) {
		activity.finishWithResult();
	}
	
	public static void setBottomLoadingVisible(ForumAllGroupListActivity activity, int state) {
		activity.setBottomLoadingVisible(state);
	}
	
	public static void setListState(ForumAllGroupListActivity activity, int state, boolean quiet, boolean anim) {
		activity.setListState(state, quiet, anim);
	}
	
	public static Bitmap loadItemThumb(ForumAllGroupListActivity activity, ForumGroupItem item) {
		return activity.loadItemThumb(item);
	}
	
	/**
	 * True only in state 3, which refreshGroups sets when it requests the next page.
	 */
	public static boolean isLoadingMore(ForumAllGroupListActivity activity) {
		return activity.listState == 3;
	}

	public static void onThumbLoaded(ForumAllGroupListActivity activity, long gid, int errCode, Bitmap bm) {
		activity.onThumbLoaded(gid, errCode, bm);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        setContentView(R.layout.activity_forum_all_group_list);
        
        TitleBar titleBar = (TitleBar)findViewById(R.id.tb_ag_title);
        titleBar.setTitle(R.string.str_forum_title_all_group);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new AllGroupBackListener(this));
        
        bottomLoadingView = findViewById(R.id.ll_bottom_loading_iparent);
        tagEmptyView = findViewById(R.id.iv_tag_list_empty);
        ((TextView) tagEmptyView.findViewById(R.id.tv_view_empty_text)).setText(R.string.str_empty_tag_list);

        groupLoadingView = findViewById(R.id.fl_forum_all_group_loading);
        
        groupEmptyView = findViewById(R.id.iv_group_list_empty);
        TextView v = ((TextView) groupEmptyView.findViewById(R.id.tv_view_empty_text));
        v.setText(R.string.str_empty_group_list);
        // The empty-group text gets a zero top margin; changing the params in place takes effect
        // because the view has not been laid out yet during onCreate.
        LinearLayout.LayoutParams lp = 
        		(LinearLayout.LayoutParams) v.getLayoutParams();
        if(lp == null){
        	lp = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.WRAP_CONTENT, 
        			LinearLayout.LayoutParams.WRAP_CONTENT);
        	v.setLayoutParams(lp);
        }
        lp.topMargin = 0;
        refreshView = (RefreshableView)findViewById(R.id.rv_group_list);
        refreshView.setRefreshListener(this);
        groupList = (ListView)findViewById(R.id.lv_group);
        groupList.setOnScrollListener(this);
        groupList.setOnItemClickListener(new AllGroupItemClickListener(this));
        
        tagList = (ListView)findViewById(R.id.lv_tag);
        tagList.setOnItemClickListener(new AllGroupTagClickListener(this));
		BTEngine engine = BTEngine.singleton();
        ForumMgr mgr = engine.getForumMgr();
        List<ForumGroupTag> tags = mgr.getGroupTags();
        boolean needRefresh = mgr.isNeedRefreshGroupTag();
        // Cached tags are shown at once. Passing !needRefresh means a tag is selected and its
        // groups loaded only when the cache is current; when a refresh is pending the tags appear
        // without a selection while the new list is requested.
        if(tags != null && !tags.isEmpty()){
        	setBottomLoadingVisible(0);
        	updateTags(tags, !needRefresh);
        	if(needRefresh){
        		mgr.refreshGroupTagList();
        	}
        }else{
        	// Without cached tags the bottom loading view is shown (state 1) until the requested
        	// list arrives.
        	setBottomLoadingVisible(1);
        	mgr.refreshGroupTagList();
        }
        
        // Thumbnail size is needed by loadItemThumb and ImageUrlUtil; thumbnails are first loaded
        // from onResume or on scroll idle, after this point.
        Resources res = getResources();
        thumbWidth = res.getDimensionPixelSize(R.dimen.forum_group_item_thumb_width);
        thumbHeight = res.getDimensionPixelSize(R.dimen.forum_group_item_thumb_height);
    }
	
	/**
	 * Rebuilds tagItems in the order of tags, reusing an existing item when its tagId matches and
	 * creating a new one otherwise. A null tags list changes nothing, not even the empty view.
	 */
	private void updateTags(List<ForumGroupTag> tags, boolean isRefresh){
		List<Common.Item> newItems = new ArrayList<Common.Item>();
        if(tags != null){
        	for (int i = 0; i < tags.size(); i++) {
	            ForumGroupTag ta = tags.get(i);
	            if(ta == null){
	            	continue;
	            }
	            ForumGroupTagItem item = null;
	            if(tagItems != null){
	            	// A tag without an id matches as -1.
	            	int tagId = -1;
		            if(ta.getId() != null){
		            	tagId = ta.getId();
		            }
		            for(int j = 0; j < tagItems.size(); j++){
		            	// item is cleared on every pass and on mismatch so it is non-null after
		            	// the loop only when a match was found.
		            	item = null;
		            	if(tagItems.get(j) == null){
		            		continue;
		            	}
		            	item = (ForumGroupTagItem) tagItems.get(j);
		            	if(item.tagId == tagId){
		            		item.bindTag(ta);
		            		// Removing the match from the old list means each old item can be
		            		// reused for at most one tag.
		            		tagItems.remove(j);
		            		break;		            		
		            	}else{
		            		item = null;
		            	}
		            }
	            }
	            if(item == null){
            		// Only a newly created item for index 0 of tags gets true; reused items are
            		// only rebound with bindTag.
            		if(i == 0){
            			item = new ForumGroupTagItem(this, ta, true);
            		}else{
            			item = new ForumGroupTagItem(this, ta, false);
            		}
	            }
	            newItems.add(item);
	        }
	        tagItems = newItems;
	        if(tagAdapter == null){
	        	tagAdapter = new ForumGroupTagAdapter(this, this);
	        	tagList.setAdapter(tagAdapter);
	        }else{
	        	tagAdapter.notifyDataSetChanged();
	        }
	        if(tagItems != null && tagItems.size() > 0){
	        	setTagEmptyVisible(false, false);
	        	// On refresh the first tag becomes selected. With cached groups the list is shown
	        	// in state 0 and refetched only if ForumMgr reports it stale; with none, the full
	        	// loading view (state 1) shows while groups are requested from 0.
	        	if(isRefresh){
	        		ForumGroupTagItem ti = (ForumGroupTagItem) tagItems.get(0);
	        		if(ti != null){
	        			selectedTagId = ti.tagId;
	        			BTEngine engine = BTEngine.singleton();
	        	        ForumMgr mgr = engine.getForumMgr();
	        			List<ForumGroup> groups = mgr.getGroupsByTag(selectedTagId);
	        			if(groups != null && !groups.isEmpty()){
	        				setListState(0, false, true);
	        				showGroups(selectedTagId);
	        				if(mgr.isNeedRefreshGroupByTag(selectedTagId)){
	        					mgr.refreshGroupList(selectedTagId, 0, true);
	        				}
	        			}else{
	        				setListState(1, false, true);
	        				mgr.refreshGroupList(selectedTagId, 0, true);
	        			}
	        		}
	        	}
	        }else{
	        	setTagEmptyVisible(true, false);
	        }
        }
	}
	
	/**
	 * Requests the page starting at fromId only from state 0, moving to state 3 first, so further
	 * onScroll calls while a page loads issue no duplicate requests.
	 */
	private void refreshGroups(long fromId){
		if(listState == 0){
	        setListState(3, false, false);
	        BTEngine engine = BTEngine.singleton();
	        ForumMgr mgr = engine.getForumMgr();
	        groupListRequestId = mgr.refreshGroupList(selectedTagId, fromId, false);
        }
	}
	
	/**
	 * Rebuilds groupItems from ForumMgr's cached groups for tagId, reusing items by gid so their
	 * thumbnail state survives. A cached list of 20 or more adds the footer: 25 groups give 26
	 * items, 19 groups give 19.
	 */
	private void showGroups(int tagId){
		BTEngine engine = BTEngine.singleton();
        ForumMgr mgr = engine.getForumMgr();
        List<ForumGroup> groups = mgr.getGroupsByTag(tagId);
        List<Common.Item> newItems = new ArrayList<Common.Item>();
        boolean count = false;
		if(groups != null){
			if(groups.size() >= 20){
				count = true;
			}
	        for (int i = 0; i < groups.size(); i++) {
	            ForumGroup group = groups.get(i);
	            // A null group returns at once, leaving groupItems, the adapter and the empty view
	            // as they were.
	            if(group == null)
	            	return ;
	            
	            long gid = 0;
	            if(group.getGroupid() != null){
		            gid = group.getGroupid();
	            }
	            ForumGroupItem item = null;
	            if(groupItems != null){
	            	for(int j = 0; j < groupItems.size(); j++){
	            		if(groupItems.get(j).type == TYPE_GROUP){
	            			item = (ForumGroupItem) groupItems.get(j);
	            			if(item.gid == gid){
	            				item.update(group);
	            				// Removing reused items from the old list keeps them out of
	            				// cancelThumbLoads below, so their loads in progress continue.
	            				groupItems.remove(j);
	            				break;	            				
	            			}else{
	            				item = null;
	            			}
	            		}
	            	}
	            }
		        if(item == null){
		        	item = new ForumGroupItem(group, TYPE_GROUP);
		        }
		        newItems.add(item);
		    }
	        if(groups.size() > 0 && count){
	        	newItems.add(moreItem);
	        }
        }
		// Runs on the old list, which by now holds only items that were not reused.
		cancelThumbLoads();
        groupItems = newItems;
        if(groupAdapter == null){
        	groupAdapter = new ForumGroupListAdapter(this, this);
            groupList.setAdapter(groupAdapter);
        }else{
        	groupAdapter.notifyDataSetChanged();
        }
        if(groupItems != null && groupItems.size() > 0){
        	setGroupEmptyVisible(false, false);
        }else{
        	setGroupEmptyVisible(true, false);
        }
	}
	
	/**
	 * Adds a page to the end of groupItems: the last footer is removed, every non-null group
	 * becomes a new item with no check for duplicates, and the footer is added back only when more
	 * is true. The empty view is not updated here.
	 */
	private void appendGroups(List<ForumGroup> groups, boolean more) {
		if(groupItems == null){
			groupItems = new ArrayList<Common.Item>();
		}else if(groupItems.size() > 0){
			for(int i = (groupItems.size()-1); i >= 0; i--){
				Common.Item item = groupItems.get(i);
				if(item != null && item.type == TYPE_MORE){
					groupItems.remove(i);
					break;
				}
			}
		}
		if(groups != null){
			for (int i = 0; i < groups.size(); i++) {
	            ForumGroup group = groups.get(i);
	            if(group == null)
	            	continue ;
	            ForumGroupItem item = new ForumGroupItem(group, TYPE_GROUP);
	            groupItems.add(item);
	        }
		}
        if(more){
        	groupItems.add(moreItem);
        }
        // Clears loadTag on every group item and resets to 0 those whose in-flight load could be
        // cancelled, so visible rows reload when the list next goes idle.
        cancelThumbLoads();
        if(groupAdapter == null){
        	groupAdapter = new ForumGroupListAdapter(this, this);
            groupList.setAdapter(groupAdapter);
        }else{
        	groupAdapter.notifyDataSetChanged();
        }
    }
	
	private void setTagEmptyVisible(boolean visible, boolean anim) {
		Utils.setEmptyViewVisible(tagEmptyView, this, visible, anim);
	}
	private void setGroupEmptyVisible(boolean visible, boolean anim) {
		Utils.setEmptyViewVisible(groupEmptyView, this, visible, anim);
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// Replies for tag lists, group lists and group-add requests go to the listener classes,
		// which call back through the static accessors above.
		registerMessageReceiver("/forum/group/tags/get", new AllGroupTagsMessageListener(this));
		registerMessageReceiver("/forum/group/list/get", new AllGroupListMessageListener(this));
		registerMessageReceiver("/forum/group/add", new ForumGroupListMessageListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the list was left mid-scroll, loading waits for the idle state in
		// onScrollStateChanged.
		if(!scrolling){
			loadVisibleThumbs();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Only a successful result for request code 69 marks the result changed and rebuilds
			// the groups from ForumMgr's cache.
			if(requestCode == 69){
				resultChanged = true;
				showGroups(selectedTagId);
			}
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// After this the lists, adapters and views are null, so static accessors return null and
		// onThumbLoaded ignores callbacks.
		destroyed = true;
		if(groupList != null){
			groupList.setAdapter(null);
			groupList = null;
		}
		if(groupAdapter != null){
			groupAdapter = null;
		}
		if(groupItems != null){
			groupItems.clear();
			groupItems = null;
		}
		if(tagList != null){
			tagList.setAdapter(null);
			tagList = null;
		}
		if(tagAdapter != null){
			tagAdapter = null;
		}
		if(tagItems != null){
			tagItems.clear();
			tagItems = null;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int state) {
		switch (state) {
		// Thumbnails are loaded only when scrolling stops, so a fling does not start a load for
		// every row passing by.
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			loadVisibleThumbs();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, e.g. first 10 plus 8 visible equals a total of 18. A
		// page is requested only in state 0 and only when the footer is the last item, starting
		// from the number of groups already cached for the tag.
		if((firstVisibleItem + visibleItemCount == totalItemCount) 
				&& listState == 0 && groupItems != null && groupItems.size() > 0){
			Common.Item item = groupItems.get(groupItems.size()-1);
			if(item != null && item.type == TYPE_MORE){
				BTEngine engine = BTEngine.singleton();
		        ForumMgr mgr = engine.getForumMgr();
		        List<ForumGroup> l = mgr.getGroupsByTag(selectedTagId);
		        int count = 0;
		        if(l != null){
		        	count = l.size();
		        }
				refreshGroups(count);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
	        case KeyEvent.KEYCODE_BACK:
	            // Back is handled on key up and always finishes through finishWithResult, so the
	            // result is set before finishing.
	            finishWithResult();
	            break;
		}
		// Returning false leaves the key event unconsumed.
		return false;	
	}
	
	private void finishWithResult() {
		if(resultChanged){
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 1 shows the bottom loading view, 3 leaves it as it is, and every other value hides it.
	 */
	private void setBottomLoadingVisible(int state) {
		switch (state) {
		case 1:
			bottomLoadingView.setVisibility(View.VISIBLE);
			break;
		case 3:
			break;
		case 2:
			bottomLoadingView.setVisibility(View.GONE);
			break;
		default:
			bottomLoadingView.setVisibility(View.GONE);
		}
	}
	
	private void setListState(int state, boolean quiet, boolean anim){
		listState = state;
		// State 1 swaps the refreshable list for the full loading view; state 3 shows the footer's
		// tv_more and blocks pull-to-refresh; state 2 hides the loading view and, unless quiet,
		// starts the refresh animation with anim inverted; any other state, 0 included, restores
		// the list, hides tv_more and re-enables and ends the refresh.
		if(state == 1){
			groupLoadingView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		}else if(state == 3){
			setThumbsVisible(true);
			refreshView.setRefreshEnabled(false);
		}else if(state == 2){
			groupLoadingView.setVisibility(View.GONE);
			if(!quiet){
				refreshView.startRefresh(!anim);
			}
		}else{
			refreshView.setVisibility(View.VISIBLE);
			groupLoadingView.setVisibility(View.GONE);
			setThumbsVisible(false);
			refreshView.setRefreshEnabled(true);
			refreshView.finishRefresh();
		}
	}
	
	/**
	 * Stores the flag, then sets the footer's tv_more visibility if that row is on screen. List
	 * positions count header views, so the child index is i + headerCount - firstVisible: with 1
	 * header, first visible 5 and footer at 8 that is child 4. An off-screen footer is left
	 * unchanged.
	 */
	private void setThumbsVisible(boolean visible){
		// With no list or items the flag itself is not updated.
		if(groupItems == null || groupList == null)
			return ;
		thumbsVisible = visible;
		int headerCount = groupList.getHeaderViewsCount();
		int top = groupList.getFirstVisiblePosition();
		int count = groupList.getChildCount();
		for(int i = 0; i < groupItems.size(); i++){
			Common.Item item = groupItems.get(i);
			if(item == null)
				continue;
			if(item.type == TYPE_MORE){
				if(i < top - headerCount || i >= (top - headerCount + count)){
					return ;
				}
				View v = groupList.getChildAt(i - top + headerCount);
				if(v != null){
					View pb = v.findViewById(R.id.tv_more);
					if(thumbsVisible){
						if(pb != null)
							pb.setVisibility(View.VISIBLE);
						break;
					}else{
						if(pb != null)
							pb.setVisibility(View.GONE);
						break;
					}
				}else{
					return ;
				}
			}
		}
	}
	
	@Override
	public void onDoRefresh(RefreshableView view) {
		// Pull-to-refresh is ignored unless the list is idle. It refetches from 0, and quiet is
		// true so startRefresh is not called again from inside the view's own refresh callback.
		if(listState == 0){
			BTEngine engine = BTEngine.singleton();
			ForumMgr mgr = engine.getForumMgr();
			mgr.refreshGroupList(selectedTagId, 0, true);
			setListState(2, true, false);
		}
	}
	
	protected void showWaitDialog() {
    	try {
    		// Uses the activity's managed dialogs; onCreateDialog builds dialog 256, and any
    		// exception from showing it is swallowed.
    		showDialog(256);
    	} catch(Exception e) {}
    }
	
	public void hideWaitDialog() {
		try {
			// dismissDialog throws IllegalArgumentException when dialog 256 was never shown, so
			// calling this without a prior show is harmless.
			dismissDialog(256);
		} catch(IllegalArgumentException e) {}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 256: {
			ProgressDialog pd = new ProgressDialog(this);
			dialog = pd;
        	pd.setMessage(getString(R.string.str_wait));
        	pd.setIndeterminate(true);
        	// Not cancelable by back or outside touch; it stays until hideWaitDialog is called.
        	pd.setCancelable(false);
        	pd.setOnCancelListener(new WaitDialogCancelListener2(this));
		}break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onAddGroup(long gid) {
		// Ids of 0 or below send no request. The request id is kept in addRequestId and the wait
		// dialog is shown while it runs.
		if(gid > 0){
			BTEngine engine = BTEngine.singleton();
            ForumMgr mgr = engine.getForumMgr();
            addRequestId = mgr
                    .requestGroupAdd(selectedTagId, gid, false, -1);
			showWaitDialog();
		}
	}
	/**
	 * Loads thumbnails for rows on screen and cancels or resets those off screen. loadState is 0
	 * not loaded, 1 loading, 2 loaded, 3 failed. Rows in state 0 or 3 start a load, so failed
	 * thumbnails are retried on each idle.
	 */
	private void loadVisibleThumbs() {
    	if(groupList == null || groupItems == null)
    		return ;
    	int firstPos = groupList.getFirstVisiblePosition();
    	int count = groupList.getChildCount();
    	int headers = groupList.getHeaderViewsCount();
    	BTEngine engine = BTEngine.singleton();
        ImageLoader loader = engine.getImageLoader();
        
		for(int i = 0; i < groupItems.size(); i++){
			Common.Item item = groupItems.get(i);
			if(item == null || item.type != TYPE_GROUP)
				continue;
			ForumGroupItem fi = (ForumGroupItem)item;
            if(i < (firstPos - headers) 
                    || i >= (firstPos - headers + count)){
            	// A load that cannot be cancelled stays in state 1 and its callback may still
            	// arrive.
            	if(fi.loadState == 1){
            		if(loader.loadCancel(fi.loadTag)){
                		fi.loadState = 0;
                		fi.loadTag = null;
            		}
            	}else{
                	// Loaded or failed items scrolled off screen go back to 0, so they load again,
                	// usually from the cache file, when they reappear.
                	fi.loadState = 0;
                	fi.loadTag = null;
            	}
            }else{
            	if(fi.loadState != 1 && fi.loadState != 2){
            		Bitmap thumb = loadItemThumb(fi);
            		// A non-null result is an immediate hit, so it is set on the visible row here;
            		// a null result leaves the item in state 1 waiting for onThumbLoaded.
            		if(thumb != null){
            			fi.loadState = 2;
                    	fi.loadTag = null;
            			View v = groupList.getChildAt(i - firstPos + headers);
                		if(v != null){
                			if(v instanceof ForumGroupView){
                				try {
                					((ForumGroupView) v).setThumb(thumb);
								} catch (Exception e) {
								}
                			}
                		}
            		}
            	}
            }
            			
		}
    }
	
	/**
	 * Cancels in-flight loads for all group items in the current list. Items whose cancel fails
	 * keep state 1; every other item keeps its state and only loses its loadTag.
	 */
	private void cancelThumbLoads() {
		if(groupItems != null){
			BTEngine engine = BTEngine.singleton();
	        ImageLoader loader = engine.getImageLoader();
			for(int i = 0; i < groupItems.size(); i++){
				Common.Item item = groupItems.get(i);
				if(item == null || item.type != TYPE_GROUP)
					continue;
				ForumGroupItem groupItem = (ForumGroupItem)item;
	        	if(groupItem.loadState == 1){
	        		if(loader.loadCancel(groupItem.loadTag)){
	        			groupItem.loadState = 0;
	        			groupItem.loadTag = null;
	            	}
	        	}else{
	        		groupItem.loadTag = null;
	        	}
			}
		}
	}
	
	/**
	 * Returns the thumbnail if it is available at once, else null. An empty picture marks the item
	 * loading and reports a null result, which onThumbLoaded turns into state 3.
	 */
	private Bitmap loadItemThumb(ForumGroupItem item) {
		Bitmap bitmap = null;
		String url = null;
		String filePath = null;
		long fid = 0;
		if(item == null)
			return bitmap;
		long gid = item.gid;
		if(TextUtils.isEmpty(item.picture)){
			item.loadState = 1;
			onThumbLoaded(gid, 0, null); 
			return bitmap;
		}else{
			File dir = new File(Config.getForumCategoryCachePath());
			if(!dir.exists()){
				dir.mkdirs();
			}
			// A picture containing "http" is used as the URL, cached under the MD5 of gid plus
			// picture, or under gid.jpg if no digest is available.
			if(item.picture.contains("http")){
				url = item.picture;
				String md5 = null;
				try {
				    md5 = new MD5Digest().md5crypt(String.valueOf(item.gid) + item.picture);
				} catch (NoSuchAlgorithmException e) {
				    e.printStackTrace();
				}
				if(TextUtils.isEmpty(md5)){
				    filePath = Config.getForumCategoryCachePath() + File.separator + item.gid + ".jpg";
				}else{
                    filePath = Config.getForumCategoryCachePath() + File.separator + md5 + ".jpg";
                }
			}else{
		        // Otherwise the picture is read as FileData JSON; a parse failure returns null
		        // without changing loadState.
		        Gson gson = GsonUtil.createGson();
		        FileData image = null;
		        try {
		            image = gson.fromJson(item.picture, FileData.class);
		        } catch (Exception e) {}
		        if(image == null)
                    return bitmap;
				if(image.getFid() != null){
				    fid = image.getFid();
				}
				// The helper returns the URL in the first element and the local cache path in the
				// second.
				String[] urls = ImageUrlUtil.getFillImageUrl(image, thumbWidth, thumbHeight);
				if(urls != null){
					url = urls[0];
					filePath = urls[1];
				}
			}
			// cachedFile is set even when empty; an empty path returns null without starting a
			// load.
			item.cachedFile = filePath;
			if(TextUtils.isEmpty(filePath)){
				return bitmap;
			}
			ForumGroupImageLoadListener listener = new ForumGroupImageLoadListener(this, gid);
			// The listener is both the callback and the tag that loadCancel later receives to
			// cancel this load.
			item.loadTag = listener;
            bitmap = BTEngine.singleton().getImageLoader()
                    .getImageThumbnail(filePath, url, 
                    		thumbWidth, thumbHeight, 2, fid, listener, item.loadTag);
			// A bitmap returned now means a cache hit (state 2); otherwise the load is pending
			// (state 1) until the listener calls onThumbLoaded.
			if(bitmap != null){
				item.loadState = 2;
			}else{
				item.loadState = 1;
			}
		}
		return bitmap;
	}
	
	/**
	 * Applies a finished load to the first item with that gid. Only items still in state 1 are
	 * updated, so results for loads that were reset by cancelThumbLoads or loadVisibleThumbs are
	 * ignored.
	 */
	private void onThumbLoaded(long gid, int errCode, Bitmap bm) {
		if(destroyed || groupItems == null || groupList == null){
			return ;
		}
		for(int i = 0; i < groupItems.size(); i++){
			Common.Item item = groupItems.get(i);
			if(item == null || item.type != TYPE_GROUP){
				continue;
			}
			ForumGroupItem fi = (ForumGroupItem)item; 
			if(fi.gid == gid){
				if(fi.loadState == 1){
					int top = groupList.getFirstVisiblePosition();
					int count = groupList.getChildCount();
					int headers = groupList.getHeaderViewsCount();
					fi.loadTag = null;
					if(bm != null){
						fi.loadState = 2;
					}else{
						// A null bitmap marks the load failed and leaves the row's view alone;
						// loadVisibleThumbs will retry it.
						fi.loadState = 3;
						break;
					}
					// The view is updated only if the row is on screen; off-screen rows get the
					// bitmap when the adapter next binds them.
					if(i >= (top - headers) && i < (top - headers + count)){
						View v = groupList.getChildAt(i - top + headers);
						if(v instanceof ForumGroupView){
							try {
								((ForumGroupView) v).setThumb(bm);
							} catch (ClassCastException e) {
							}
						}
					}
				}
				break;
			}
		}
	}
}
