/*
 * Shows the signed-in user's own event posts in a refreshable list, on top of
 * EventPostListBaseActivity. onCreate fills the list at once from posts EventMgr has cached under
 * scope "owned", then always asks for a fresh list; the reply comes back through the receiver
 * registered for "/event/owned/post/list/get". Scrolling to a trailing "load more" row asks for
 * the next page after mLastId, and pull-to-refresh reloads from the start. Tapping a post's topic
 * title opens the topic's URL or its post list. When that list returns RESULT_OK, this list is
 * rebuilt from the cache.
 */
package com.dw.btime.shopping.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.List;

import unnamed.EventPostOwnBackListener;
import unnamed.EventPostOwnTitleClickListener;
import unnamed.EventPostOwnItemClickListener;
import unnamed.EventPostOwnLoadListener;

public class EventPostOwnListActivity extends EventPostListBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_list);
        mParent = findViewById(R.id.ll_parent);
        initSharebar();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_event_owned_post_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new EventPostOwnBackListener(this));
        titleBar.setOnClickTitleListener(new EventPostOwnTitleClickListener(this));
        mProgress = findViewById(R.id.progress);
        mEmpty = findViewById(R.id.empty);
        mUpdateBar = (RefreshableView)findViewById(R.id.update_bar);
        mUpdateBar.setRefreshListener(this);
        mListView = (ListView)findViewById(R.id.lv);
        mListView.setOnScrollListener(this);
        // A fully transparent selector (alpha 0x00), so rows show no highlight when pressed.
        mListView.setSelector(new ColorDrawable(0x00ffffff));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(new EventPostOwnItemClickListener(this));
        
        EventMgr mgr = BTEngine.singleton().getEventMgr();
        List<EventPost> posts = mgr.getEventPosts(0, "owned");
        // Cached posts are shown right away in state 0. Without them the screen starts in state 1.
        // Either way the refresh below runs.
        if(posts != null && !posts.isEmpty()){
            updateList(posts);
            setState(0, false, false);
        }else{
            setState(1, false, true);
        }
        // Asked for even when the cache had posts, so the cached list is replaced once the reply
        // arrives.
        mgr.refreshOwnEventPostList(0, true);
    }

    @Override
    public void onRegisterMessageReceiver(){
        super.onRegisterMessageReceiver();
        // Registered after super, so the base class's receivers stay in place next to this one.
        registerMessageReceiver("/event/owned/post/list/get", new EventPostOwnLoadListener(this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Image loading starts on resume only while mScroll is false.
        if(!mScroll){
            startImageLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // True once the last row is on screen. For example, first visible 10 plus 5 visible rows
        // equals 15 total.
        if(firstVisibleItem + visibleItemCount == totalItemCount){
            // Load-more is tried only in state 0, the same state onDoRefresh needs. A refresh
            // moves to state 2, so reaching the end during a refresh starts no extra request.
            if(mState == 0){
                List<Item> items = mItems;
                if(items != null && items.size() > 0){
                    Item item = items.get(items.size() - 1);
                    if(item != null){
                        // the last row is the "load more" item
                        switch (item.type) {
                        case 1:
                            // Asks for the next page of this screen's scope, continuing after
                            // mLastId.
                            onMore(0, getPostScope(), mLastId);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 97 is the request code onTopicTitleClick uses when it opens a topic's post list, so
            // the list is reread from the EventMgr cache on return.
            if(requestCode == 97){
                updateList(BTEngine.singleton().getEventMgr()
                        .getEventPosts(0, "owned"));
            }
        }
    }
    
    @Override
    public void onDoRefresh(RefreshableView view) {
        if(mState == 0){
            BTEngine.singleton().getEventMgr().refreshOwnEventPostList(0, true);
            // Leaves state 0 right after the request, so more pulls and load-more scrolls are
            // ignored while the state stays 2.
            setState(2, true, false);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with RESULT_OK. Returning false does not mark the key as handled.
            closeActivity();
        }
        return false;
    }

    /**
     * Gives outside code a way to reach the private closeActivity.
     */
    public static void closeActivity(EventPostOwnListActivity activity) {
        activity.closeActivity();
    }
    
    private void closeActivity() {
        setResult(RESULT_OK);
        finish();
    }
    
    @Override
    public String getPostScope(){
        return "owned";
    }
    
    @Override
    public EventTopic getTopic(long postId){
        // Scans the post rows for a matching pid, then looks up the topic by the row's tid in
        // EventMgr. Returns null when mItems is null or has no post rows.
        EventTopic topic = null;
        if(mItems != null){
            EventPostListItem item = null;
            for(int i = 0; i < mItems.size(); i++){
                if(mItems.get(i).type == TYPE_POST){
                    item = (EventPostListItem)mItems.get(i);
                    if(item.pid == postId){
                        break;
                    }
                }
            }
            if(item != null){
                topic = BTEngine.singleton().getEventMgr().getEventTopic(item.tid);
            }
        }
        return topic;
    }
    
    @Override
    public int getTopicType(EventPost post){
        // Returns -1 when the post, its tid, the topic or the topic's type is missing.
        if(post != null && post.getTid() != null){
            EventTopic tp = BTEngine.singleton().getEventMgr().getEventTopic(post.getTid());
            if(tp != null && tp.getType() != null){
                return tp.getType();
            }
        }
        return -1;
    }
    
    @Override
    public void onTopicTitleClick(long postId){
        if(mItems != null){
            EventPostListItem item = null;
            // Set only on an exact pid match, so a post row reached without a match is never used.
            boolean isFound = false;
            for(int i = 0; i < mItems.size(); i++){
                if(mItems.get(i).type == TYPE_POST){
                    item = (EventPostListItem)mItems.get(i);
                    if(item.pid == postId){
                        isFound = true;
                        break;
                    }
                }
            }
            if(isFound && item != null){
                EventTopic topic = BTEngine.singleton().getEventMgr().getEventTopic(item.tid);
                if(topic != null){
                    // A topic with no type counts as 0, which falls through to opening the post
                    // list.
                    int topicType = 0;
                    if(topic.getType() != null){
                        topicType = topic.getType();
                    }
                    String actionUrl = topic.getActionUrl();
                    // Types 10 and 3 both open the topic's actionUrl. A URL BTUrl can parse is
                    // handled in the app, and any other URL opens in the Help web view under
                    // "webview_url". An empty URL does nothing, and the method still returns
                    // without opening the post list.
                    if(topicType == 10){
                        if(!TextUtils.isEmpty(actionUrl)){
                        	BTUrl btUrl = BTUrl.parser(actionUrl);
                            if(btUrl != null){
                            	loadBTUrl(btUrl, null);
                            }else{
	                            Intent intent = new Intent(this, Help.class);
	                            intent.putExtra("webview_url", actionUrl);
	                            startActivity(intent);
                            }
                        }
                        return;
                    }else if(topicType == 3){
                        if(!TextUtils.isEmpty(actionUrl)){
                        	BTUrl btUrl = BTUrl.parser(actionUrl);
                            if(btUrl != null){
                            	loadBTUrl(btUrl, null);
                            }else{
	                            Intent intent = new Intent(this, Help.class);
	                            intent.putExtra("webview_url", actionUrl);
	                            startActivity(intent);
                            }
                        }
                        return;
                    }
                    
                    Intent intent = new Intent(this, EventPostListActivity.class);
                    intent.putExtra("event_topic_id", item.tid);
                    // A post with postState above 0 opens the topic with scope "all". Otherwise it
                    // opens with scope "owned".
                    if(item.postState > 0){
                        intent.putExtra("scope", "all");
                    }else{
                        intent.putExtra("scope", "owned");
                    }
                    startActivityForResult(intent, 97);
                }
            }
        }
    }
}
