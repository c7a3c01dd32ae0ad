/*
 * Shows one baby's completed parent tasks as a paged list with pull-to-refresh, and opens the
 * library content attached to a task. onCreate and pull-to-refresh ask ParentAstMgr for the list
 * from 0, and scrolling to a trailing footer row asks for the next page. The receiver registered
 * for "/parent/task/completed/get" feeds results back through the static methods. Those reach
 * setTasks (a full reload that reuses matching existing items) or appendTasks (a next page).
 * loadState gates these requests: a new page is requested only while it is 0. A footer item of
 * type 1 marks that more pages exist.
 */
package com.dw.btime.shopping.parentassist;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibBaseItem;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.parentassist.api.ParentTask;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.parentassist.view.ParentAstCompleteListItemView;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItem;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParentAstCompleteAdapter;
import unnamed.ParentAstCompleteBackListener;
import unnamed.ParentAstCompleteItemClickListener;
import unnamed.ParentAstCompleteMessageReceiver;

public class ParentAstCompleteListActivity extends BaseActivity implements AbsListView.OnScrollListener, ParentAstCompleteListItemView.OnDetailClickListener, RefreshableView.RefreshListener {
    private ListView listView;
    private RefreshableView refreshableView;
    private ParentAstCompleteAdapter adapter;
    private List<Common.Item> itemList;
    /**
     * Load state values: 1 shows the full-screen progress, 2 is a pull refresh, 3 is a next-page
     * load with the footer spinner, and 0 is idle. loadMore, onScroll and onDoRefresh act only at
     * 0. setLoadState treats 0 and any other unlisted value alike.
     */
    private int loadState;
    private View emptyView;
    private View progressView;
    /**
     * The single shared footer row, of type 1. It is appended at the end when more pages exist.
     * onScroll looks for it as the last item to start paging, and appendTasks removes it before
     * adding a page.
     */
    private Common.Item footerItem = new Common.Item(1);
    /**
     * Records the last value passed to showFooterLoading and is exposed through isFooterVisible.
     */
    private boolean footerVisible;
    private long babyId;
    /**
     * Holds what refreshCompleteTasks returned for the latest next-page request. The initial load
     * and pull refreshes do not update it.
     */
    private int fetchedCount = 0;
    private long lastTaskId = 0;//上次拉取成功最后一个taskID
    /**
     * Set false in onResume and true in onPause, and exposed through isPaused.
     */
    private boolean paused = false;

    // Accessors used by the adapter, listeners and message receiver
    public static List getItemList(ParentAstCompleteListActivity activity) {
        return activity.itemList;
    }

    public static int getFetchedCount(ParentAstCompleteListActivity activity) {
        return activity.fetchedCount;
    }

    public static boolean isFooterVisible(ParentAstCompleteListActivity activity) {
        return activity.footerVisible;
    }

    public static boolean isPaused(ParentAstCompleteListActivity activity) {
        return activity.paused;
    }

    /**
     * appendTaskList adds a page to the end; updateTaskList replaces the whole list while reusing
     * items whose task id already exists.
     */
    public static void appendTaskList(ParentAstCompleteListActivity activity, List tasks, boolean hasMore) {
        activity.appendTasks(tasks, hasMore);
    }

    public static void updateTaskList(ParentAstCompleteListActivity activity, List tasks) {
        activity.setTasks(tasks);
    }

    public static void changeLoadState(ParentAstCompleteListActivity activity, int state, boolean manually, boolean resetPos) {
        activity.setLoadState(state, manually, resetPos);
    }

    public static void close(ParentAstCompleteListActivity activity) {
        activity.close();
    }

    public static void showEmpty(ParentAstCompleteListActivity activity, boolean visible, boolean manually) {
        activity.setEmptyVisible(visible, manually);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request in this activity is made for this babyId, which is 0 when the intent
        // carries no "bid".
        babyId = this.getIntent().getLongExtra("bid", 0);
        setContentView(R.layout.parent_ast_complete_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_title_parent_ast_tasks);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ParentAstCompleteBackListener(this));
        emptyView = findViewById(R.id.empty_view);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshableView.setRefreshListener(this);
        progressView = findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.listview);
        // 0xffffff has a zero alpha byte, so the list selector is fully transparent.
        Drawable drawable = new ColorDrawable(0xffffff);
        listView.setSelector(drawable);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new ParentAstCompleteItemClickListener(this));
        // Shows the full-screen progress and hides the refreshable view before the first request
        // from 0.
        setLoadState(1, false, true);
        BTEngine.singleton().getParentAstMgr().refreshCompleteTasks(babyId, 0);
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
    public void onRegisterMessageReceiver() {
        // Results of the completed-task requests arrive through this receiver, which is built with
        // this activity.
        registerMessageReceiver("/parent/task/completed/get", new ParentAstCompleteMessageReceiver(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the items and detaches the adapter so the list no longer refers to them after
        // destruction.
        if (itemList != null) {
            itemList.clear();
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                close();
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Loads the next page. Loading only starts when idle, and the state
     * moves to 3 first so that further scroll events cannot start a second request.
     */
    private void loadMore() {
        if (loadState == 0) {
            setLoadState(3, false, false);
            // Requests the page after the last task received, passing one less than its id. For
            // example, if the last task has id 120, the request uses 119; a refresh passes 0
            // instead.
            fetchedCount = BTEngine.singleton().getParentAstMgr().refreshCompleteTasks(babyId, lastTaskId - 1);
        }
    }

    private void close() {
        finish();
    }

    private void setEmptyVisible(boolean visible, boolean manually) {
        Utils.setEmptyViewVisible(emptyView, this, visible, manually);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging starts only when the last row is on screen and the state is idle. For example,
        // with firstVisibleItem 5, visibleItemCount 10 and totalItemCount 15, the end is reached.
        // loadMore is called only if the last item is the footer, so a list without a footer never
        // pages.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)
                && loadState == 0) {
            if (itemList != null && itemList.size() > 0) {
                Common.Item item = itemList.get(itemList.size() - 1);
                if (item != null && item.type == 1) {
                    loadMore();
                }
            }
        }
    }

    /**
     * State 1 swaps the refreshable view for the progress view. State 3 shows the footer spinner
     * and disables pull-to-refresh so a refresh cannot overlap the page load. All other states
     * reveal the list, hide both spinners, re-enable pull and end any refresh animation.
     */
    private void setLoadState(int state, boolean manually, boolean resetPos) {
        loadState = state;
        if (loadState == 1) {
            progressView.setVisibility(View.VISIBLE);
            refreshableView.setVisibility(View.GONE);
        } else {
            if (loadState == 3) {
                showFooterLoading(true);
                refreshableView.setRefreshEnabled(false);
            } else if (loadState == 2) {
                progressView.setVisibility(View.GONE);
                if (!manually) {
                    // Starts the refresh animation from code, passing the inverse of resetPos.
                    // onDoRefresh passes manually as true because the user's pull has already
                    // started it.
                    refreshableView.startRefresh(!resetPos);
                }
            } else {
                refreshableView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                showFooterLoading(false);
                refreshableView.setRefreshEnabled(true);
                refreshableView.finishRefresh();
            }
        }
    }

    /**
     * Finds the first footer item and toggles the loading view inside its row, but only if that
     * row is on screen. No adapter refresh is needed for this.
     */
    private void showFooterLoading(boolean show) {
        if (itemList == null || listView == null) {
            return;
        }
        footerVisible = show;
        int headerNum = listView.getHeaderViewsCount();
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getChildCount();
        for (int i = 0; i < itemList.size(); i++) {
            Common.Item item = itemList.get(i);
            if (item != null && item.type == 1) {
                View itemView;
                // lastPos is the number of attached child views. For example, with no headers,
                // firstPos 10 and 8 children, a footer at index 15 falls in the range 10 to 17 and
                // maps to child 5.
                if (i >= firstPos - headerNum && i < (firstPos - headerNum + lastPos)) {
                    itemView = listView.getChildAt(i - firstPos + headerNum);
                    if (itemView == null) {
                        break;
                    }
                    View p = itemView.findViewById(R.id.loading);
                    if (footerVisible) {
                        if (p != null) {
                            p.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (p != null) {
                            p.setVisibility(View.GONE);
                        }
                    }
                }
                // The search stops at the first footer whether or not its row was visible.
                break;
            }
        }
    }

    /**
     * Marks the first item of each run of equal startWeek with that week and sets the rest to
     * -1000. Start weeks 3, 3, 4 become 3, -1000, 4, while 3, 4, 3 become 3, 4, 3, because only
     * adjacent items are compared.
     */
    private void updateTaskWeeks() {
        if (itemList == null) return;
        int lastWeek = -1;
        for (int i = 0; i < itemList.size(); i++) {
            Common.Item item = itemList.get(i);
            if (item != null && item.type == 0) {
                ParentAstTaskItem taskItem = (ParentAstTaskItem) item;
                if (taskItem.startWeek != lastWeek) {
                    lastWeek = taskItem.startWeek;
                    taskItem.week = taskItem.startWeek;
                } else {
                    taskItem.week = -1000;
                }
            }
        }
    }


    /**
     * Adds one page to the end. It first removes the trailing footer, then appends the non-null
     * tasks, re-adds the footer when hasMore is true, and recomputes the week markers.
     */
    private void appendTasks(List<ParentTask> tasks, boolean hasMore) {
        if (itemList == null) {
            itemList = new ArrayList<Common.Item>();
        } else if (itemList.size() > 0) {
            // Only one footer is removed, found by scanning from the end, so the new page is not
            // placed after it.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                Common.Item item = itemList.get(i);
                if (item != null && item.type == 1) {
                    itemList.remove(i);
                    break;
                }
            }
        }
        if (tasks != null) {
            if (tasks.size() > 0) {
                // lastTaskId comes from the last element of this page, which feeds the next
                // loadMore request.
                lastTaskId = tasks.get(tasks.size() - 1).getTaskId().intValue();
            }
            for (int i = 0; i < tasks.size(); i++) {
                ParentTask task = tasks.get(i);
                if (task != null) {
                    ParentAstTaskItem taskItem = new ParentAstTaskItem(task, 0);
                    itemList.add(taskItem);
                }
            }
        }
        // Without hasMore, no footer is added, so onScroll stops requesting pages.
        if (hasMore) {
            itemList.add(footerItem);
        }
        updateTaskWeeks();
        // The adapter is created on the first delivery of data and only notified after that.
        if (adapter == null) {
            adapter = new ParentAstCompleteAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh list in the server's order. An existing task item with the same id is updated
     * and reused; any other task gets a new item. Old items absent from the new data are dropped.
     */
    private void setTasks(List<ParentTask> tasks) {
        List<Common.Item> items = new ArrayList<Common.Item>();
        boolean hasMore = false;
        if (tasks != null) {
            if (tasks.size() > 0) {
                lastTaskId = tasks.get(tasks.size() - 1).getTaskId().intValue();
            }
            // A full page of 20 or more tasks means another page may exist. For example, 20 tasks
            // add the footer and 19 do not.
            hasMore = (tasks.size() >= 20);
            for (int i = 0; i < tasks.size(); i++) {
                ParentTask task = tasks.get(i);
                if (task != null) {
                    ParentAstTaskItem taskItem = null;
                    if (itemList != null) {
                        // A null task id becomes -1 for the comparison.
                        int taskId = task.getTaskId() == null ? -1 : task.getTaskId().intValue();
                        for (int j = 0; j < itemList.size(); j++) {
                            if (itemList.get(j) != null && itemList.get(j).type == 0) {
                                taskItem = (ParentAstTaskItem) itemList.get(j);
                                if (taskItem.taskId == taskId) {
                                    taskItem.update(task);
                                    // Removing the matched item from the old list means a second
                                    // incoming task with the same id gets a new item instead of
                                    // sharing this one.
                                    itemList.remove(j);
                                    break;
                                }
                            }
                            // Cleared on every non-matching pass, so taskItem is only non-null
                            // after a real match.
                            taskItem = null;
                        }
                    }
                    if (taskItem == null) {
                        taskItem = new ParentAstTaskItem(task, 0);
                    }
                    items.add(taskItem);
                }
            }
        }
        // A footer is never added to an empty result, so the empty view shows no loading row.
        if (hasMore && items.size() > 0) {
            items.add(this.footerItem);
        }
        itemList = items;
        updateTaskWeeks();
        if (adapter == null) {
            adapter = new ParentAstCompleteAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty view is shown exactly when the rebuilt list has no items.
        if (itemList != null && itemList.size() > 0) {
            setEmptyVisible(false, false);
        } else {
            setEmptyVisible(true, false);
        }
    }

    @Override
    public void onDetail(int position) {
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item item = (Common.Item) adapter.getItem(position);
            if (item.type == 0) {
                ParentAstTaskItem taskItem = (ParentAstTaskItem) item;
                String details = taskItem.details;
                if (!TextUtils.isEmpty(details)) {
                    Gson gson = GsonUtil.createGson();
                    LibBaseItem baseItem = null;
                    try {
                        baseItem = (LibBaseItem) gson.fromJson(details, LibBaseItem.class);
                    } catch (Exception e) {
                    }
                    if (baseItem != null && baseItem.getType() != null) {
                        int type = baseItem.getType().intValue();
                        Intent intent = null;
                        if (type == 0) {
                            LibArticle junction = null;
                            try {
                                junction = gson.fromJson(details, LibArticle.class);
                            } catch (Exception e) {
                            }
                            if (junction != null) {
                                // Null numbers and flags from the article default to 0 or false
                                // before they go into the intent.
                                intent = new Intent(this, TreasuryWebActivity.class);
                                intent.putExtra("treasury_content_type", type);
                                intent.putExtra("treasury_item_id", junction.getId() != null ? junction.getId().intValue() : 0);
                                intent.putExtra("webview_url", junction.getUrl());
                                intent.putExtra("treasury_item_liked", junction.getLiked() != null ? junction.getLiked().booleanValue() : false);
                                intent.putExtra("treasury_item_des", junction.getDes());
                                intent.putExtra("treasury_item_secret", junction.getSecret());
                                intent.putExtra("treasury_item_title", junction.getTitle());
                                intent.putExtra("treasury_item_picture", junction.getPicture());
                                intent.putExtra("treasury_item_comment_num", junction.getCommentNum() != null ? junction.getCommentNum().intValue() : 0);
                                this.startActivityForResult(intent, 76);
                            }
                        } else if (type == 2) {
                            LibRecipe recipe = null;
                            try {
                                recipe = gson.fromJson(details, LibRecipe.class);
                            } catch (Exception e) {
                            }
                            if (recipe != null) {
                                intent = new Intent(this, TreasuryWebActivity.class);
                                intent.putExtra("treasury_content_type", type);
                                intent.putExtra("treasury_item_id", recipe.getId() != null ? recipe.getId().intValue() : 0);
                                intent.putExtra("webview_url", recipe.getUrl());
                                intent.putExtra("treasury_item_liked", recipe.getLiked() != null ? recipe.getLiked().booleanValue() : false);
                                intent.putExtra("treasury_item_des", recipe.getDes());
                                intent.putExtra("treasury_item_secret", recipe.getSecret());
                                intent.putExtra("treasury_item_title", recipe.getTitle());
                                intent.putExtra("treasury_item_picture", recipe.getPicture());
                                intent.putExtra("treasury_item_comment_num", recipe.getCommentNum() != null ? recipe.getCommentNum().intValue() : 0);
                                this.startActivityForResult(intent, 76);
                            }
                        } else if (type == 5) {
                            LibAlbum album = null;
                            try {
                                album = gson.fromJson(details, LibAlbum.class);
                            } catch (Exception e) {
                            }
                            if (album != null) {
                                // The album screen is started without a request code, so nothing
                                // comes back to this activity from it.
                                intent = new Intent(this, TreasuryAlbumActivity.class);
                                intent.putExtra("treasury_album_pic", album.getPicture());
                                intent.putExtra("treasury_album_source", album.getSource());
                                intent.putExtra("treasury_album_title", album.getTitle());
                                intent.putExtra("treasury_album_des", album.getDes());
                                intent.putExtra("treasury_album_fav_count", album.getLikeNum() != null ? album.getLikeNum().intValue() : 0);
                                intent.putExtra("treasury_album_is_fav", album.getLiked() != null ? album.getLiked().booleanValue() : false);
                                intent.putExtra("treasury_album_id", album.getId() != null ? album.getId().intValue() : 0);
                                intent.putExtra("treasury_album_play_num", album.getPlayNum() != null ? album.getPlayNum().intValue() : 0);
                                this.startActivity(intent);
                            }
                        } else if (type == 1) {
                            LibAudio audio = null;
                            try {
                                audio = gson.fromJson(details, LibAudio.class);
                            } catch (Exception e) {
                            }
                            if (audio != null) {
								int albumId = audio.getAlbumId() != null ? audio.getAlbumId().intValue() : -1;
								String albumName = audio.getAlbumName();
								TreasuryAudioItem item1 = new TreasuryAudioItem(audio, audio.getPicture(), albumId, albumName, 0);
								// The audio item is handed to ParentAstMgr before the player is
								// started, alongside the same fields sent as extras.
								BTEngine.singleton().getParentAstMgr().setTreasuryAudioItem(item1);
								intent = new Intent(this, TreasuryAudioPlayActivity.class);
								intent.putExtra("treasury_audio_pic", audio.getPicture());
								intent.putExtra("treasury_audio_id", audio.getId() != null ? audio.getId().intValue() : 0);
								intent.putExtra("treasury_audio_title", audio.getTitle());
								boolean favorite = audio.getLiked() != null ? audio.getLiked().booleanValue() : false;
								intent.putExtra("treasury_audio_source", audio.getSource());
								intent.putExtra("treasury_audio_is_fav", favorite);
								intent.putExtra("treasury_audio_url", audio.getUrl());
								intent.putExtra("treasury_album_id", -1);
								intent.putExtra("treasury_album_title", audio.getAlbumName());
								intent.putExtra("treasury_audio_duration", audio.getDuration() != null ? audio.getDuration().intValue() : 0);
								intent.putExtra("from_parent_ast", true);
								intent.putExtra("treasury_music_play", true);
                                this.startActivityForResult(intent, 79);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A pull is honoured only while idle. The request starts from 0, and state 2 with manually
        // set to true leaves the user-started animation running.
        if (loadState == 0) {
            BTEngine.singleton().getParentAstMgr().refreshCompleteTasks(babyId, 0);
            setLoadState(2, true, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
