/*
 * Shows comment notifications as a list of comments: each notification's JSON data is parsed into
 * a LibComment and handed to the base class's updateList. On create it shows the cached messages
 * from TreasuryMgr when the unread count is zero and the cache is not empty; otherwise it asks
 * TreasuryMgr for a refresh and waits. Further pages are requested by scrolling to the end, and
 * fresh ones by pull-to-refresh; both are gated on mState being 0. Replies arrive through the two
 * message receivers registered in onRegisterMessageReceiver, and the listener classes call back in
 * through the static entry points. RESULT_OK is returned on finish only after a listener has set
 * resultChanged.
 */
package com.dw.btime.shopping.treasury;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArtCommMsgBackListener;
import unnamed.ArtCommMsgTitleClickListener;
import unnamed.ArtCommMsgItemClickListener;
import unnamed.ArtCommMsgItemDialogListener;
import unnamed.ArtCommMsgReportDialogListener;
import unnamed.ArtCommMsgLoadMessageListener;
import unnamed.ArtCommMsgReportResultListener;

public class TreasuryArtCommMsgActivity extends TreasuryArtCommentBaseActivity implements
        RefreshableView.RefreshListener {

    /**
     * Written only through setResultChanged and read only by finishWithResult; while it stays
     * false, setResult is never called, so the caller receives Android's default RESULT_CANCELED.
     */
    private boolean resultChanged = false;

    // Entry points used by the listener classes
    public static void setResultChanged(TreasuryArtCommMsgActivity activity, boolean changed) {
        activity.resultChanged = changed;
    }

    /**
     * Same contract as the private overload: a null input gives null, and so does an input in
     * which no notification converts.
     */
    public static List convertNotifications(TreasuryArtCommMsgActivity activity, List list) {
        return activity.convertNotifications(list);
    }

    /**
     * Back goes through finishWithResult so the result is set before the activity finishes.
     */
    public static void back(TreasuryArtCommMsgActivity activity) {
        activity.finishWithResult();
    }

    /**
     * The position is the raw ListView position including headers; onItemClick subtracts the
     * header count itself.
     */
    public static void handleItemClick(TreasuryArtCommMsgActivity activity, ListView parent, View v, int position, long id) {
        activity.onItemClick(parent, v, position, id);
    }

    public static void startReply(TreasuryArtCommMsgActivity activity, TreasuryCommentItem item) {
        activity.startReply(item);
    }

    public static void confirmDelete(TreasuryArtCommMsgActivity activity, long id) {
        activity.confirmDelete(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_detail);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_treasury_art_msg_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ArtCommMsgBackListener(this));
        titleBar.setOnClickTitleListener(new ArtCommMsgTitleClickListener(this));
        TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        // Empty view
        mEmpty = findViewById(R.id.comment_empty);
        TextView txtDetail = (TextView) mEmpty.findViewById(R.id.txt_comment_empty);
        txtDetail.setText(R.string.str_treasury_art_msg_empty);
        // Init ui, list
        mProgress = findViewById(R.id.progress);
        mUpdateBar = (RefreshableView) findViewById(R.id.community_detail_bar_updated);
        mUpdateBar.setRefreshListener(this);
        mListView = (ListView) findViewById(R.id.comment_listview);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new ArtCommMsgItemClickListener(this));
        // lastId stays 0 here, so the initial refresh starts from the same id as pull-to-refresh
        // in onDoRefresh.
        long lastId = 0;
        List<Notification> notificationList = null;
        // Any unread count skips the cached list entirely and issues a refresh request.
        int count = BTEngine.singleton().getConfig().getUnreadArtCommCount();
        if(count == 0){
            // The count 20 is passed here as a string and elsewhere as the int first argument of
            // refreshCommentMsgList.
            notificationList = treasuryMgr.getArtCommentMsgList("20");
            List<LibComment> list = convertNotifications(notificationList);
            if (list != null && !list.isEmpty()) {
                updateList(list, true);
                // State 0 is the mState value that loadMore, onScroll and onDoRefresh require
                // before they start another request.
                setState(0, false, false);
            } else {
                setState(1, false, true);
                treasuryMgr.refreshCommentMsgList(20,lastId, true);
            }
        } else {
            setState(1, false, true);
            treasuryMgr.refreshCommentMsgList(20,lastId, true);
        }
    }

    /**
     * Each non-null notification with non-empty data is parsed with Gson; parse exceptions and
     * null results are dropped silently. The list is created only when the first comment converts,
     * so the result is null both for null input and when nothing converts. For example, three
     * notifications, one with empty data and one with malformed JSON, yield a list of one comment.
     */
    private List<LibComment> convertNotifications(List<Notification> list){
        if(list != null){
            List<LibComment> tempList = null;
            Gson gson = GsonUtil.createGson();
            for(int i = 0; i < list.size(); i++){
                Notification notification = list.get(i);
                if(notification != null && !TextUtils.isEmpty(notification.getData())){
                    LibComment comment = null;
                    try{
                        comment = gson.fromJson(notification.getData(), LibComment.class);
                    }catch(Exception e){
                    }
                    if(comment != null){
                        if(tempList == null){
                            tempList = new ArrayList<LibComment>();
                        }
                        tempList.add(comment);
                    }
                }
            }
            return tempList;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading is restarted only when the base class does not report the list as
        // scrolling.
        if (!mScroll) {
            startImageLoad();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        // Returning false leaves the key to default handling; finishWithResult has already called
        // finish.
        return false;
    }

    private void finishWithResult() {
        // Only this flag decides whether RESULT_OK is set before finish.
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private void onItemClick(ListView parent, View v, int position, long id) {
        if (mAdapter == null) {
            return;
        }
        // Adapter indexes exclude header views; with one header, a click at position 3 reads
        // adapter item 2.
        int index = position - mListView.getHeaderViewsCount();
        Common.Item item = (Common.Item) mAdapter.getItem(index);
        if (item == null) {
            return;
        }
        // Only type 0 items are cast to TreasuryCommentItem and get the menu; the type 1 item that
        // onScroll checks for is ignored here.
        if (item.type == 0) {
            showItemMenu((TreasuryCommentItem) item);
        }
    }

    private void startReply(TreasuryCommentItem item) {
        if (item == null) {
            return;
        }
        String currentScreenName = "";
        if (item.userData != null) {
            currentScreenName = item.userData.getScreenName();
        }
        Intent intent = new Intent(this, TreasuryAddCommentActivity.class);
        // With no user data the prefix is just ": "; a screen name "abc" gives "abc: ".
        String replyText = currentScreenName + ": ";
        intent.putExtra("treasury_comment_reply_text", replyText);
        intent.putExtra("treasury_comment_reply_to", item.cId);
        // Type 1008 forces content type 0 for the reply; otherwise the comment's own cType is
        // sent.
        if(mType == 1008){
            intent.putExtra("treasury_content_type", 0);
        }else{
            intent.putExtra("treasury_content_type", item.cType);
        }
        intent.putExtra("treasury_item_id", item.itemId);
        // onActivityResult below handles only request code 76, so the result for 87 goes only to
        // the superclass.
        startActivityForResult(intent, 87);
    }

    private void showItemMenu(TreasuryCommentItem item) {
        if (item == null) {
            return;
        }
        BTDialog.showListDialog(this, R.string.str_operation, getResources().getStringArray(R.array.str_tool_options_copy_reply),
                true, new ArtCommMsgItemDialogListener(this, item));
    }

    private void confirmDelete(long id) {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_treasury_art_msg_delete, null, true, R.string.str_cancel,
                R.string.str_confirm, new ArtCommMsgReportDialogListener(this, id));
    }

    /**
     * Switching to state 3 before the request means later scroll events fail the mState check and
     * do not issue duplicate page requests. The returned request id is kept in mMoreRequestId.
     */
    private void loadMore(long lastId) {
        if (mState == 0) {
            setState(3, false, false);
            TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            mMoreRequestId = treasuryMgr.refreshCommentMsgList(20,lastId, false);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Responses to list requests and to report requests are delivered to the two listener
        // classes, which call back through the static entry points.
        registerMessageReceiver("/lib/notification/get", new ArtCommMsgLoadMessageListener(this));
        registerMessageReceiver("/lib/item/comment/report", new ArtCommMsgReportResultListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The last row is visible when firstVisibleItem + visibleItemCount equals totalItemCount;
        // for example 10 + 8 with 18 items.
        if (firstVisibleItem + visibleItemCount == totalItemCount && mState == 0) {
            List<Common.Item> items = mItems;
            if (items != null && items.size() > 0) {
                Common.Item item = items.get(items.size() - 1);
                // More is requested only when the last item has type 1. The start id is one below
                // mLastId, so mLastId 500 requests from 499.
                if (item != null && item.type == 1) {
                    loadMore(mLastId -1);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A refresh starts only from the idle state; it requests from id 0 with the same true flag
        // as the initial load, and then moves to state 2.
        if (mState == 0) {
            TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            treasuryMgr.refreshCommentMsgList(20,0, true);
            setState(2, true, false);
        }
    }

    @Override
    public void onReply(int position) {
        if (mAdapter == null) {
            return;
        }
        int index = position - mListView.getHeaderViewsCount();
        Common.Item item = (Common.Item) mAdapter.getItem(index);
        if (item == null) {
            return;
        }
        if (item.type == 0) {
            startReply((TreasuryCommentItem) item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // When the intent is null, the defaults -1, -1 and false are passed on, and content type
        // -1 matches neither branch in updateLiked.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 76) {
                int treasuryContentType = -1;
                boolean treasuryItemLiked = false;
                int treasuryItemId = -1;
                if(result != null){
                    treasuryContentType = result.getIntExtra("treasury_content_type", -1);
                    treasuryItemId = result.getIntExtra("treasury_item_id", -1);
                    treasuryItemLiked = result.getBooleanExtra("treasury_item_liked", false);
                }
                updateLiked(treasuryContentType, treasuryItemLiked, treasuryItemId);
            }
        }
    }

    /**
     * Walks mItems and stops at the first comment whose original article (content type 0) or
     * recipe (content type 2) has the given id. Any other content type changes nothing. The null
     * check on getId() guards the unboxing in the == comparison with the int id.
     */
    private void updateLiked(int treasuryContentType, boolean treasuryItemLiked, int treasuryItemId) {
        if(mItems == null)
            return;
        for(int i = 0; i < mItems.size(); i++){
            Common.Item item = mItems.get(i);
            TreasuryCommentItem treasuryCommItem = null;
            if(item != null && item.type == 0){
                // A type 0 item that is not a TreasuryCommentItem leaves the reference null and is
                // skipped.
                try{
                    treasuryCommItem = (TreasuryCommentItem)item;
                }catch(Exception e){
                }
            }
            if(treasuryCommItem != null){
                if (treasuryContentType == 0) {
                    LibArticle oriArticle = treasuryCommItem.oriArticle;
                    if(oriArticle != null && oriArticle.getId() != null && oriArticle.getId() == treasuryItemId){
                        oriArticle.setLiked(treasuryItemLiked);
                        break;
                    }
                } else if (treasuryContentType == 2) {
                    LibRecipe oriRecipe = treasuryCommItem.oriRecipe;
                    if(oriRecipe != null && oriRecipe.getId() != null && oriRecipe.getId() == treasuryItemId){
                        oriRecipe.setLiked(treasuryItemLiked);
                        break;
                    }
                }
            }
        }

    }
}
