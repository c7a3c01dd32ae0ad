/*
 * Shows a paged list of forum help-search results for one topic title within a forum group, and
 * returns to the caller whether the user's group membership or the listed topics changed. onCreate
 * reads the group, tag, title, scope and topic id from the intent, shows a tip and starts a search
 * at offset 0. Results arrive through a message receiver registered for the help-search path; its
 * listener reaches the private fields through the static wrappers at the end. When the list is
 * idle and its last row is the load-more row, scrolling to the end requests the next page from an
 * offset equal to the number of topic rows. Results from child screens patch or remove rows and
 * set a dirty flag, which the back key turns into RESULT_OK.
 */
package com.dw.btime.shopping.forum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

import unnamed.ForumHelpTopicCancelListener;
import unnamed.ForumHelpTopicItemClickListener;
import unnamed.ForumHelpTopicListAdapter;
import unnamed.ForumHelpTopicNextListener;
import unnamed.ForumHelpTopicSearchListener;
import unnamed.ForumHelpTopicTitleClickListener;

import android.widget.TextView;
public class ForumHelpTopicListActivity extends BaseActivity implements AbsListView.OnScrollListener{

    /**
     * Load state as used by setState: 0 is idle and the only state that allows paging, 1 is the
     * first search with the tip shown, 2 hides the tip, 3 is loading more with the footer shown,
     * and any other value hides both tip and footer.
     */
    private int state;
    /**
     * One shared type-1 row marks that more results exist; the same instance is appended each
     * time, so setTopics finds and removes it by type before adding a new page.
     */
    private Common.Item loadMoreItem = new Common.Item(1);
    private List<Common.Item> topicItems;
    private ListView listView;
    private boolean footerVisible;
    private View tipView;
    private View emptyView;
    private String scope;
    private long groupId;
    private ForumHelpTopicListAdapter adapter;
    private boolean hasJoined;
    private String title;
    private long topicId;
    /**
     * Holds the value returned by searchHelp for paged requests only; the first search in onCreate
     * does not store its return value.
     */
    private long searchSeq = 0L;
    /**
     * Set when a child screen reports a change; finishWithResult sets RESULT_OK only when this is
     * true.
     */
    private boolean dataChanged = false;
    private boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // The fallback values -100, -1000 and -1 are used when the extras are absent, and they are
        // passed on to the manager unchanged.
        groupId = intent.getLongExtra("forum_topic_group_id", -100L);
        int tagId = intent.getIntExtra("forum_topic_group_tag_id", -1000);
        title = intent.getStringExtra("title");
        scope = intent.getStringExtra("scope");
        topicId = intent.getLongExtra("forum_topic_id", -1L);

        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        // hasJoined stays false unless the group is cached and its join flag is non-null.
        ForumGroup group = mgr.getGroup(tagId, groupId);
        if(group != null && group.getHasJoin() != null) {
            hasJoined = group.getHasJoin();
        }
        setContentView(R.layout.list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getResources().getString(R.string.str_forum_post_btn) + getResources().getString(R.string.str_suggestions));
        Button nextBtn = (Button) titleBar.setRightTool(TitleBar.TOOL_NEXT);
        nextBtn.setText(R.string.str_register_finish_reset);
        titleBar.setOnNextListener(new ForumHelpTopicNextListener(this));
        titleBar.setOnClickTitleListener(new ForumHelpTopicTitleClickListener(this));
        tipView = findViewById(R.id.tv_tips);
        emptyView = findViewById(R.id.empty_view_stub);

        tipView.setBackgroundColor(getResources().getColor(R.color.textColor_forum_bg));
        listView = (ListView) findViewById(R.id.lv_help_topics);
        listView.setOnScrollListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.forum_divider)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new ForumHelpTopicItemClickListener(this));

        // The tip is shown before the first request; unlike paged requests this call passes true
        // as its last argument and does not go through the state-0 guard.
        setState(1);
        mgr.searchHelp(title, topicId, 0L, groupId, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if(resultCode == Activity.RESULT_OK) {
            // Request 66 marks the data as changed for any OK result, even when no row matches the
            // returned topic id.
            if (requestCode == 66) {
                dataChanged = true;
                if (imageReturnedIntent != null) {
                    boolean hasJoined = imageReturnedIntent.getBooleanExtra("has_joined", false);
                    if(this.hasJoined != hasJoined){
                        this.hasJoined = hasJoined;
                    }
                    boolean isUpdate = imageReturnedIntent.getBooleanExtra("forum_topic_oper_is_update", false);
                    long tid = imageReturnedIntent.getLongExtra("forum_topic_id", 0L);
                    // On update the row is refreshed from the manager's cached topic, for example
                    // tid 42 rewrites the row whose tid is 42; otherwise that row is removed from
                    // the list.
                    if (isUpdate) {
                        ForumMgr mgr = BTEngine.singleton().getForumMgr();
                        Topic topic = mgr.getTopic(groupId, scope, 0L, tid);
                        if (topic == null || topicItems == null) {
                            return;
                        }
                        for (int i = 0; i < topicItems.size(); i++) {
                            // Only type-0 rows are ForumTopicItem instances, so the type check
                            // guards the cast.
                            if (topicItems.get(i) != null && topicItems.get(i).type == 0) {
                                ForumTopicItem topicItem = (ForumTopicItem) topicItems.get(i);
                                if (topicItem != null && topicItem.tid == tid) {
                                    topicItem.update(topic, scope);
                                    dataChanged = true;
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        if (topicItems == null) {
                            return;
                        }
                        for (int i = 0; i < topicItems.size(); i++) {
                            if (topicItems.get(i).type == 0) {
                                ForumTopicItem topicItem = (ForumTopicItem) topicItems.get(i);
                                if (topicItem.tid == tid) {
                                    // Removing at index i and then breaking avoids reading shifted
                                    // indices after the removal.
                                    topicItems.remove(i);
                                    dataChanged = true;
                                    if(adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if(requestCode == 107) {
                if (imageReturnedIntent != null) {
                    boolean hasJoined = imageReturnedIntent.getBooleanExtra("has_joined", false);
                    if(hasJoined != this.hasJoined) {
                        dataChanged = true;
                        this.hasJoined = hasJoined;
                    }
                }
            }
        }
    }

    /**
     * States 2 and 3 each touch only one of tip and footer, and state 1 leaves the footer as it
     * was.
     */
    private void setState(int state) {
        this.state = state;
        if (state == 1) {
            tipView.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            setFooterVisible(true);
        } else if (state == 2) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            setFooterVisible(false);
        }
    }

    private void setEmptyVisible(boolean visible, boolean showTip) {
        Utils.setEmptyViewVisible(emptyView, this, visible, showTip);
    }

    /**
     * Only an idle list may start a request, so the repeated onScroll calls made while a page is
     * loading do not send duplicate searches; state 3 blocks further calls until something sets
     * the state back to 0.
     */
    private void searchTopicsFrom(long from) {

        if (state != 0) {
            return;
        }
        setState(3);

        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        searchSeq = mgr.searchHelp(title, topicId, from, groupId, false);
    }

    /**
     * Appends a page: it first drops the trailing load-more row (scanning backward and skipping
     * nulls), then adds the new topics, then adds the load-more row back if hasMore. For example
     * [header, t1..t20, more] with five new topics and hasMore false becomes [header, t1..t25].
     */
    private void setTopics(List<Topic> topics, boolean hasMore) {

        if (topicItems == null) {
            topicItems = new ArrayList<>();
        } else if(topicItems.size() > 0) {
            for (int i = (topicItems.size() - 1); i >= 0; i--) {
                Common.Item item = topicItems.get(i);
                if (item == null) {
                    continue;
                }
                if (item.type == 1) {
                    topicItems.remove(i);
                    break;
                }
            }
        }
        if (topics != null) {
            for (int h = 0, size = topics.size(); h < size; h++) {
                Topic topic = topics.get(h);
                ForumTopicItem topicItem = new ForumTopicItem(topic, scope, 0);
                topicItems.add(topicItem);
            }
        }
        if (hasMore) {
            topicItems.add(loadMoreItem);
        }
        // The adapter is created and attached once; later calls only notify it of the changed
        // list.
        if (adapter == null) {
            adapter = new ForumHelpTopicListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag is always recorded, but only the first type-1 row is looked at, and its footer view
     * is changed only if that row is on screen.
     */
    private void setFooterVisible(boolean visible) {
        if (topicItems == null || listView == null) {
            return;
        }
        footerVisible = visible;

        int headerCount = listView.getHeaderViewsCount();
        int start = listView.getFirstVisiblePosition();
        int end = listView.getChildCount();
        for (int i = 0; i < topicItems.size(); i++) {
            Common.Item item = topicItems.get(i);
            if (item != null) {
                if (item.type == 1) {
                    // Converts the list index to a child index. For example, with no headers,
                    // first visible position 15 and 6 children, items 15 to 20 are on screen and
                    // item 20 is child 5.
                    if (i >= (start - headerCount) && i < (start - headerCount + end)) {
                        View v = listView.getChildAt(i - start + headerCount);
                        if (v != null) {
                            View footer = v.findViewById(R.id.footer);
                            if (footerVisible) {
                                if (footer != null) {
                                    footer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (footer != null) {
                                    footer.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the whole list from the manager's cached topics at offset 0, reusing existing rows
     * with the same tid so their views keep their objects. Twenty or more cached topics add the
     * load-more row, so 20 gives one and 19 gives none. A non-empty list gets a type-2 row at
     * index 0; a null topic list leaves the list empty and shows the empty view.
     */
    private void reloadTopics(boolean showTip) {
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        List<Topic> topics = mgr.getTopics(groupId, scope, 0L);
        List<Common.Item> items = new ArrayList<Common.Item>();
        if(topics != null){
            int size = topics.size();
            boolean hasMore = size >= 20;
            for (int i = 0; i < size; i++) {
                Topic topic = topics.get(i);
                if(topic != null){
                    ForumTopicItem item = null;
                    // A null tid is treated as 0 when matching existing rows.
                    long tid = topic.getTid() != null ? topic.getTid() : 0L;
                    if(topicItems != null){
                        for (int j = 0; j < topicItems.size(); j++) {
                            if(topicItems.get(j).type == 0){
                                ForumTopicItem existing = (ForumTopicItem)topicItems.get(j);
                                if (existing != null && existing.tid == tid) {
                                    item = existing;
                                    item.update(topic, scope);
                                    // Removing the matched row means it can be reused only once,
                                    // so a later topic with the same tid gets a new row.
                                    topicItems.remove(j);//reuse the item
                                    break;
                                }
                            }
                        }
                    }
                    if(item == null){
                        item = new ForumTopicItem(topic, scope, 0);
                    }
                    items.add(item);
                }
            }
            if(hasMore){
                items.add(loadMoreItem);
            }
            if(items.size() > 0){
                items.add(0, new Common.Item(2));
            }
        }
        // Rows that were not matched are dropped along with the old list.
        topicItems = items;
        if (adapter == null) {
            adapter = new ForumHelpTopicListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // topicItems was just assigned a new list, so in practice only the isEmpty check decides.
        if (topicItems == null || topicItems.isEmpty()) {
            setEmptyVisible(true, showTip);
        } else {
            setEmptyVisible(false, showTip);
        }
    }

    /**
     * Without a change no result is set, so the caller sees the activity's default result.
     */
    private void finishWithResult() {
        if(dataChanged){
            Intent intent = new Intent();
            intent.putExtra("has_joined", hasJoined);
            this.setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Search replies posted on this path are handed to the search listener, which applies them
        // to this screen.
        registerMessageReceiver("/forum/topic/help/search", new ForumHelpTopicSearchListener(this));
    }

    /**
     * Detaches the adapter and drops the list so the views and items are not held after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (topicItems != null) {
            topicItems.clear();
            topicItems = null;
        }
        adapter = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key always finishes through finishWithResult; false is returned for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 256: {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.str_waiting));
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.setOnCancelListener(new ForumHelpTopicCancelListener(this));
                dialog = pd;
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * dismissDialog throws IllegalArgumentException when no dialog with this id was shown, so the
     * call is made in a try block.
     */
    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
            // the dialog may not be showing
        }
    }

    /**
     * Any failure to show the wait dialog is ignored, so the screen continues without it.
     */
    protected void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //Nothing to do here
    }

    /**
     * Paging starts only when the last row is visible, the state is idle, and the last row is the
     * load-more row. The offset counts topic rows only. For example [header, 20 topics, more] has
     * size 22, so from is 22 - 1 - 1 = 20.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && state == 0) {
            List<Common.Item> items = topicItems;
            if (items != null && items.size() > 0 && items.get(items.size() - 1).type == 1) {
                long from = 0L;
                if (topicItems != null) {
                    boolean hasLoading = false;
                    for (int i = (topicItems.size() - 1); i >= 0 ; i--) {
                        Common.Item item = topicItems.get(i);
                        if (item == null) {
                            continue;
                        }
                        if (item.type == 1) {
                            hasLoading = true;
                            break;
                        }
                    }
                    if (hasLoading) {
                        from = topicItems.size() - 1;
                    } else {
                        from = topicItems.size();
                    }
                    // A header row at index zero is not a topic either.
                    if (topicItems.size() > 0 && topicItems.get(0) != null && topicItems.get(0).type == 2) {
                        from--;
                    }
                }
                searchTopicsFrom(from);
            }
        }
    }

    public static class HostHolder {
    	public TextView mCountTv;
    	public TextView mCountSTv;
    }

    // Accessors for the helper classes of package unnamed.
    public static ForumHelpTopicListAdapter getAdapter(ForumHelpTopicListActivity a) {
        return a.adapter;
    }
    /**
     * These static wrappers give code outside this class access to its private fields and methods,
     * so they read and change the same state the activity uses.
     */
    public static long getGroupId(ForumHelpTopicListActivity a) {
        return a.groupId;
    }
    public static ListView getListView(ForumHelpTopicListActivity a) {
        return a.listView;
    }
    public static String getScope(ForumHelpTopicListActivity a) {
        return a.scope;
    }
    public static long getSearchSeq(ForumHelpTopicListActivity a) {
        return a.searchSeq;
    }
    public static List<Common.Item> getTopicItems(ForumHelpTopicListActivity a) {
        return a.topicItems;
    }
    public static boolean isFooterVisible(ForumHelpTopicListActivity a) {
        return a.footerVisible;
    }
    public static boolean isPaused(ForumHelpTopicListActivity a) {
        return a.paused;
    }
    /**
     * The mutating wrappers run the same private methods, so their rules hold here too: for
     * example, paging resumes only after the state is set back to 0.
     */
    public static void setStateOf(ForumHelpTopicListActivity a, int state) {
        a.setState(state);
    }
    public static void setTopicsOf(ForumHelpTopicListActivity a, List<Topic> topics, boolean hasMore) {
        a.setTopics(topics, hasMore);
    }
    public static void reloadTopicsOf(ForumHelpTopicListActivity a, boolean showTip) {
        a.reloadTopics(showTip);
    }
    public static void finishWithResult(ForumHelpTopicListActivity a) {
        a.finishWithResult();
    }
}
