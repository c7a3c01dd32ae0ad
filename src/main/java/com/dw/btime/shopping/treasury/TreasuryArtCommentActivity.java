/*
 * Shows the comments for one treasury item, or one of three other comment lists picked by the
 * "is_report", "is_reject" and "is_get_all" intent flags, and lets the user write comments, reply
 * to them and act on them. onCreate reads the flags, builds the title bar, list, input bar and
 * smiley pager, and asks TreasuryMgr for the first page. Results come back through the receivers
 * registered in onRegisterMessageReceiver, and scrolling to a trailing item asks for the next
 * page. Typing a reply, inserting a smiley and deleting text all rebuild the EditText from a
 * colored reply prefix plus the body, with the prefix looked up in mItems by replyToId. The public
 * static accessors let the separate listener classes read and change the private state, and
 * finishWithResult returns the comment count only if it changed.
 */
package com.dw.btime.shopping.treasury;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.ExpressionAdapter;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.ScrollLayout;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ArtCommentBackListener;
import unnamed.ArtCommentLoadMessageListener;
import unnamed.CommentListResponseHandler;
import unnamed.CommentListLoadHandler;
import unnamed.CommentListRefreshHandler;
import unnamed.CommentDeleteResultHandler;
import unnamed.CommentPostResultHandler;
import unnamed.CommentReportResultHandler;
import unnamed.CommentRemoveByItemHandler;
import unnamed.CommentActionResultHandler;
import unnamed.CommentRemoveResultHandler;
import unnamed.TitleBarMoreListener2;
import unnamed.CommentDialogItemClickListener;
import unnamed.CommentDeleteDialogListener;
import unnamed.CommentRemoveDialogListener;
import unnamed.CommentReportDialogListener;
import unnamed.PostPieceListTypeToken3;
import unnamed.KeyboardLayoutListener;
import unnamed.CommentItemClickListener;
import unnamed.CommentMenuItemClickListener;
import unnamed.LoadCommentsClickListener;
import unnamed.CommentPanelToggleListener;
import unnamed.ArtCommentTextWatcher;
import unnamed.IndicatorPageListener2;

public class TreasuryArtCommentActivity extends TreasuryArtCommentBaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, RefreshableView.RefreshListener {
    /**
     * Its icon switches between keyboard and smiley drawables through updateSmileyButton, to match
     * expressionShown.
     */
    private ImageView smileyButton;
    /**
     * In the shown code this is read and written only through the static accessors below.
     */
    private int mode = 0;
    private EditText editText;
    /**
     * Id of the comment being answered. 0 or below means no reply target, and buildReplyPrefix
     * then returns an empty prefix.
     */
    private long replyToId;
    private ScrollLayout expressionLayout;
    private SmileyParser smileyParser;
    /**
     * Mirrors whether expressionView is on screen. setSmileyPanelVisible keeps it in step and
     * updateSmileyButton reads it.
     */
    private boolean expressionShown = false;
    /**
     * Guards sendComment against a second submission while one is pending. Only the validation
     * branches of sendComment clear it here.
     */
    private boolean submitting = false;
    private boolean showEmptyHint = false;
    private boolean deleteInProgress = false;
    private View inputBar;
    private View expressionView;
    private String replyName;
    /**
     * Index 0 colors the reply prefix and index 1 the body text. Both are filled at the end of
     * onCreate and must exist before buildColoredText runs.
     */
    private ForegroundColorSpan[] colorSpans = new ForegroundColorSpan[2];


    private boolean dataLoaded = false;


    /**
     * The count sent back to the caller. It starts at the intent value, and request 87 or
     * setCommentNum changes it.
     */
    private int commentNum;
    /**
     * This holds the count passed in by the caller. finishWithResult only returns a result when
     * commentNum differs from it.
     */
    private int originalCommentNum;

    /**
     * Like pendingPage, this is only read and written through the static accessors in the shown
     * code.
     */
    private int pendingCount = 0;
    private int pendingPage = 0;


    /**
     * The three mode flags come from intent extras. Every load call checks them in the same order,
     * report, then reject, then get-all, so the first true one wins.
     */
    private boolean reportMode = false;
    private boolean rejectMode = false;
    private boolean getAllMode = false;

    // Accessors used by the listener classes
    public static void setCommentNum(TreasuryArtCommentActivity activity, int commentNum) {
        activity.commentNum = commentNum;
    }

    public static int getCommentNum(TreasuryArtCommentActivity activity) {
        return activity.commentNum;
    }

    public static EditText getEditText(TreasuryArtCommentActivity activity) {
        return activity.editText;
    }

    public static void setMode(TreasuryArtCommentActivity activity, int mode) {
        activity.mode = mode;
    }

    public static int getMode(TreasuryArtCommentActivity activity) {
        return activity.mode;
    }

    public static void setExpressionShown(TreasuryArtCommentActivity activity, boolean expressionShown) {
        activity.expressionShown = expressionShown;
    }

    public static boolean isExpressionShown(TreasuryArtCommentActivity activity) {
        return activity.expressionShown;
    }

    public static long getReplyToId(TreasuryArtCommentActivity activity) {
        return activity.replyToId;
    }

    public static boolean isSubmitting(TreasuryArtCommentActivity activity) {
        return activity.submitting;
    }

    public static void setSubmitting(TreasuryArtCommentActivity activity, boolean submitting) {
        activity.submitting = submitting;
    }

    public static void setShowEmptyHint(TreasuryArtCommentActivity activity, boolean showEmptyHint) {
        activity.showEmptyHint = showEmptyHint;
    }

    public static boolean isShowEmptyHint(TreasuryArtCommentActivity activity) {
        return activity.showEmptyHint;
    }

    public static void setDeleteInProgress(TreasuryArtCommentActivity activity, boolean deleteInProgress) {
        activity.deleteInProgress = deleteInProgress;
    }

    public static boolean isDeleteInProgress(TreasuryArtCommentActivity activity) {
        return activity.deleteInProgress;
    }

    public static void setReplyName(TreasuryArtCommentActivity activity, String replyName) {
        activity.replyName = replyName;
    }

    public static String getReplyName(TreasuryArtCommentActivity activity) {
        return activity.replyName;
    }

    public static void setDataLoaded(TreasuryArtCommentActivity activity, boolean dataLoaded) {
        activity.dataLoaded = dataLoaded;
    }

    public static boolean isDataLoaded(TreasuryArtCommentActivity activity) {
        return activity.dataLoaded;
    }

    public static void setPendingCount(TreasuryArtCommentActivity activity, int pendingCount) {
        activity.pendingCount = pendingCount;
    }

    public static int getPendingCount(TreasuryArtCommentActivity activity) {
        return activity.pendingCount;
    }

    public static void setPendingPage(TreasuryArtCommentActivity activity, int pendingPage) {
        activity.pendingPage = pendingPage;
    }

    public static int getPendingPage(TreasuryArtCommentActivity activity) {
        return activity.pendingPage;
    }

    public static void initOptionsDialog(TreasuryArtCommentActivity activity) {
        activity.initOptionsDialog();
    }

    public static CharSequence buildColoredText(TreasuryArtCommentActivity activity, String prefix, String content) {
        return activity.buildColoredText(prefix, content);
    }

    public static void setSmileyPanelVisible(TreasuryArtCommentActivity activity, boolean expShow) {
        activity.setSmileyPanelVisible(expShow);
    }

    public static String buildReplyPrefix(TreasuryArtCommentActivity activity, long curId) {
        return activity.buildReplyPrefix(curId);
    }

    public static void hideKeyboard(TreasuryArtCommentActivity activity, EditText editText) {
        activity.hideKeyboard(editText);
    }

    public static void showKeyboard(TreasuryArtCommentActivity activity, EditText editText) {
        activity.showKeyboard(editText);
    }

    public static void finishWithResult(TreasuryArtCommentActivity activity) {
        activity.finishWithResult();
    }

    public static void showItemOptions(TreasuryArtCommentActivity activity, int position, TreasuryCommentItem item) {
        activity.showItemOptions(position, item);
    }

    public static void showDeleteCommentDialog(TreasuryArtCommentActivity activity, long id) {
        activity.showDeleteCommentDialog(id);
    }

    public static void showRemoveCommentDialog(TreasuryArtCommentActivity activity, long id) {
        activity.showRemoveCommentDialog(id);
    }

    public static void showReportCommentDialog(TreasuryArtCommentActivity activity, long id) {
        activity.showReportCommentDialog(id);
    }

    public static void clearReplyTo(TreasuryArtCommentActivity activity) {
        activity.clearReplyTo();
    }

    public static void sendComment(TreasuryArtCommentActivity activity, int commentType, int itemId, long replyTo) {
        activity.sendComment(commentType, itemId, replyTo);
    }

    public static void replyToComment(TreasuryArtCommentActivity activity, int position) {
        activity.replyToComment(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is cleared before any loading starts and set again in onDestroy.
        mDestroy = false;

        reportMode = getIntent().getBooleanExtra("is_report", false);
        rejectMode = getIntent().getBooleanExtra("is_reject", false);
        getAllMode = getIntent().getBooleanExtra("is_get_all", false);
        // Type and item id default to -1 when the caller leaves them out. They are passed as they
        // are to refreshComments in the normal mode.
        mType = getIntent().getIntExtra("treasury_content_type", -1);
        mItemId = getIntent().getIntExtra("treasury_item_id", -1);
        originalCommentNum = getIntent().getIntExtra("treasury_item_comment_num", 0);
        commentNum = originalCommentNum;
        if (mType == 1008) {
            mType = 0;//其他传0
        }

        setContentView(R.layout.article_comment_list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_treasury_comment);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ArtCommentBackListener(this));
        // The title bar's "more" menu, which opens initOptionsDialog, appears only for forum
        // operators, and not while the report or reject list is shown.
        if(Utils.IS_FORUM_OPERATER && !reportMode && !rejectMode) {
            titleBar.setRightTool(TitleBar.TOOL_MORE);
            titleBar.setOnMoreListener(new TitleBarMoreListener2(this));
        }

        View rootView = findViewById(R.id.root_view);
        // A global layout listener on the root view gets every layout pass, including the ones
        // caused by the soft keyboard opening or closing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, rootView));

        mEmpty = findViewById(R.id.rl_empty);
        mProgress = findViewById(R.id.rl_progress);
        mUpdateBar = (RefreshableView) findViewById(R.id.rl_update);
        mUpdateBar.setRefreshListener(this);
        mListView = (ListView) findViewById(R.id.lv_list);
        // The activity is its own scroll listener. onScroll loads more comments and
        // onScrollStateChanged hides the input panels.
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new CommentItemClickListener(this));

        // This wires the input bar: send button, smiley toggle and text field.
        // It must run before anything touches editText.
        initInputBar();
        // This builds the smiley pager.
        initSmileyPanel();

        // First page request. Start id 0 and the true flag are the same arguments onDoRefresh
        // uses, and loadMoreComments passes a real id with false.
        TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        if(reportMode) {
            treasuryMgr.refreshReportComments(0, true);
        } else if(rejectMode) {
            treasuryMgr.refreshRejectComments(0, true);
        } else if(getAllMode) {
            treasuryMgr.refreshOptAllComments(0, true);
        } else {
            treasuryMgr.refreshComments(mType, mItemId, 0, true);
        }

        // This sets the base class's initial view state before the first response arrives.
        setState(1, false, true);
        colorSpans[0] = new ForegroundColorSpan(getResources().getColor(R.color.treasury_comment_reply_name));
        colorSpans[1] = new ForegroundColorSpan(getResources().getColor(R.color.text_color));
    }

    /**
     * Builds the operator menu of three list choices plus cancel.
     */
    private void initOptionsDialog() {
        String[] items = new String[4];
        items[0] = getResources().getString(R.string.str_treasury_opt_reported);
        items[1] = getResources().getString(R.string.str_treasury_opt_rejected);
        items[2] = getResources().getString(R.string.str_treasury_opt_all);
        items[3] = getResources().getString(R.string.str_cancel);
        final String report = items[0];
        final String reject = items[1];
        final String getall = items[2];
        // The listener gets the whole label array and also the first three labels one by one, so
        // it can tell the chosen entry apart.
        BTDialog.showListDialog(this, R.string.str_operation, items, true, new CommentMenuItemClickListener(this, items, report, reject, getall));
    }

    private void initInputBar(){
        inputBar = findViewById(R.id.ll_bottom_menu);
        inputBar.findViewById(R.id.btn_send).setOnClickListener(new LoadCommentsClickListener(this));
        smileyButton = (ImageView) inputBar.findViewById(R.id.btn_emotcon);
        // This toggle and the EditText touch handler both go through setSmileyPanelVisible, so
        // only one of the keyboard and the smiley panel is shown at a time.
        smileyButton.setOnClickListener(new CommentPanelToggleListener(this));
        editText = (EditText) inputBar.findViewById(R.id.et_send);
        editText.setOnTouchListener(this);
        editText.addTextChangedListener(new ArtCommentTextWatcher(this));
    }

    /**
     * Returns prefix followed by content as one spannable, with the prefix in colorSpans[0] and
     * the body in colorSpans[1]. Callers pass buildReplyPrefix output, which is at least an empty
     * string.
     */
    private CharSequence buildColoredText(String prefix, String content) {
        if(!TextUtils.isEmpty(prefix)) {
            // Every copy of the prefix is taken out of the content, so the prefix is not doubled
            // when the whole EditText text is fed back in. For example, prefix "Re A:" with
            // content "Re A:hi" gives content "hi".
            content = content.replace(prefix, "");
        }

        int[] start = new int[2];
        int[] end = new int[2];

        StringBuilder builder = new StringBuilder(prefix);
        start[0] = 0;
        end[0] = builder.length();
        // An empty body becomes one space so the second span still covers a character. With prefix
        // "Re A:" and empty content, the spans cover 0-5 and 5-6.
        if(TextUtils.isEmpty(content)) {
            content = " ";
        }
        start[1] = builder.length();
        builder.append(content);
        end[1] = builder.length();
        SpannableString spannable = new SpannableString(builder.toString());
        for(int i = 0; i < start.length; i++) {
            // INCLUSIVE_INCLUSIVE spans grow to cover text typed at either edge of their range.
            spannable.setSpan(colorSpans[i],start[i],end[i], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannable;
    }

    /**
     * Shows or hides the smiley panel and keeps expressionShown and the button icon in step.
     * Returns early if the panel view was never found.
     */
    private void setSmileyPanelVisible(boolean expShow) {

        if(expressionView == null) {
            return;
        }
        if(expShow) {
            // The keyboard is hidden only when the panel actually changes from hidden to shown. A
            // repeated show call does nothing.
            if(expressionView.getVisibility() == View.INVISIBLE || expressionView.getVisibility() == View.GONE) {
                hideKeyboard(editText);
                expressionView.setVisibility(View.VISIBLE);
                expressionShown = true;
            }
        }else {
            if(expressionView.getVisibility() == View.VISIBLE) {
                expressionView.setVisibility(View.GONE);
            }
            // When hiding, the flag is cleared even if the view was already gone, so the icon
            // always ends up showing the smiley drawable.
            expressionShown = false;
        }
        updateSmileyButton();
    }

    private void updateSmileyButton() {
        if(smileyButton == null) {
            return;
        }
        if(expressionShown) {
            smileyButton.setImageResource(R.drawable.ic_treasury_comment_keyboard);
        }else {
            smileyButton.setImageResource(R.drawable.ic_treasury_comment_smiley);
        }
    }

    /**
     * Builds one GridView page per 17 smileys and adds it to the scroll layout, with the page
     * indicator following the selected page.
     */
    private void initSmileyPanel(){
        smileyParser = SmileyParser.getInstance();
        expressionView = findViewById(R.id.fl_smiley);
        Indicator indicator = (Indicator) findViewById(R.id.indicator);
        ImageView deleteView = (ImageView) expressionView.findViewById(R.id.iv_delete);
        // The panel's own delete icon is hidden. Deleting is done through a grid cell, which
        // SmileyParser.isDelete recognizes in insertOrDeleteSmiley.
        deleteView.setVisibility(View.INVISIBLE);
        expressionLayout = (ScrollLayout) findViewById(R.id.layout_expression);
        // Pages are rounded up, so a partly filled last page still counts. For example, 100
        // smileys give ceil(100 / 17.0) = 6 pages. The 17 here must stay equal to the one in
        // smileyIndex.
        int count = (int) Math.ceil(SmileyParser.DEFAULT_SMILEY_RES_IDS.length / 17.0);

        for (int i = 0; i < count; i++) {
            GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.expression_grid, null);
            gridView.setAdapter(new ExpressionAdapter(this, SmileyParser.DEFAULT_SMILEY_RES_IDS, i));
            // Each grid sends its clicks to onItemClick on this activity, which forwards them to
            // insertOrDeleteSmiley.
            gridView.setOnItemClickListener(this);
            expressionLayout.addView(gridView);
        }

        expressionLayout.setPageCount(count);
        expressionLayout.setPageSelectListener(new IndicatorPageListener2(this, indicator));
        indicator.setPageCount(count, R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused, getResources().getDimensionPixelSize(R.dimen.indicator_item_space));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        insertOrDeleteSmiley(parent, view, position, id);
    }

    /**
     * Handles a tap in the smiley grid. It either deletes before the cursor or inserts the tapped
     * smiley's text at the cursor, and then rebuilds the whole EditText content with a colored
     * prefix and smiley spans.
     */
    private void insertOrDeleteSmiley(AdapterView<?> parent, View view, int position, long id) {
        if(editText == null) {
            return;
        }
        int staticPage = expressionLayout.getCurScreen();
        String content;
        int currentIndex = -1;
        // Whether the tapped cell is the delete key depends on its position, the current page and
        // the page count.
        if(SmileyParser.isDelete(position, staticPage, expressionLayout.getPageCount())) {
            content = editText.getText().toString();
            if(content == null || content.length() == 0) {
                return;
            }
            int cursor = editText.getSelectionStart();
            if(cursor == 0) {
                return;
            }else if(cursor == 1) {
                deleteInProgress = true;
                content = content.substring(cursor, content.length());
                currentIndex = cursor - 1;
            }else if(cursor > 1) {
                deleteInProgress = true;
                String cmtStr = buildReplyPrefix(replyToId);
                String str = content.substring(cursor - 2, cursor);
                String curStr = content.substring(0, cursor);
                // If everything before the cursor is exactly the reply prefix, the whole prefix is
                // removed at once instead of one character.
                if(!TextUtils.isEmpty(cmtStr) && cmtStr.equals(curStr)) {
                    content = content.replace(cmtStr, "");
                    currentIndex = cursor;
                }else if(Utils.isEmoji(str)) {
                    // This edits the EditText's Editable directly. The text is then set again from
                    // the result further down.
                    content = editText.getEditableText().delete(cursor - 2, cursor).toString();
                    currentIndex = cursor - 2;
                }else {
                    content = editText.getEditableText().delete(cursor - 1, cursor).toString();
                    currentIndex = cursor - 1;
                }
            }
        } else {
            int cursor = editText.getSelectionStart();
            // Page and cell map to a flat smiley index through smileyIndex. For example, page 2,
            // cell 3 gives 2 * 17 + 3 = 37.
            int index = smileyIndex(staticPage, position);
            String text = smileyParser.getText(index).toString();
            int len = 0;
            if(!TextUtils.isEmpty(text)) {
                len = text.length();
            }
            // The 140-character limit is checked against the cursor position plus the smiley text
            // length, not the whole text length. For example, cursor 135 plus a 5-character smiley
            // gives 140, which is rejected.
            if(cursor + len >= 140) {
                CommonUI.showTipInfo(this, R.string.str_content_too_long);
                return;
            }

            String editContent = editText.getText().toString();
            // A cursor at the end, or -1 when there is no selection, appends the smiley. Any other
            // cursor splices it in at that position.
            if(cursor >= 0 && cursor != editContent.length()) {
                content = editContent.substring(0, cursor) + text + editContent.substring(cursor, editContent.length());
            }else {
                content = editContent + text;
            }
            if(content == null || content.length() == 0) {
                return;
            }
            // The cursor is placed right after the inserted smiley text.
            currentIndex = cursor + text.length();
        }

        // The prefix is found again from replyToId, so buildColoredText can strip it and color it.
        String cmtStr = buildReplyPrefix(replyToId);
        CharSequence render = buildColoredText(cmtStr, content);
        CharSequence spane = smileyParser.addSmileySpans(this, render,false);
        if(spane != null) {
            // Setting the selection can throw when currentIndex is beyond the rebuilt text. Such
            // errors are caught, and the text stays set with focus requested.
            try {
                editText.setText(spane);
                editText.requestFocus();
                if(currentIndex >= 0) {
                    editText.setSelection(currentIndex);
                }else {
                    editText.setSelection(0);
                }
            }catch (StringIndexOutOfBoundsException err){
                // invalid selection position, ignored
            }catch (Exception exp){
                // ignored
            }
        }
    }

    /**
     * Returns the formatted reply prefix for the comment with the given id, or an empty string
     * when the id is 0 or below, no comment in mItems has it, or the author has no screen name.
     */
    private String buildReplyPrefix(long curId) {
        String cmtStr = "";
        if(curId > 0 && mItems != null) {
            for(int i = 0; i < mItems.size(); i++) {
                Item item = mItems.get(i);
                if(item == null) {
                    continue;
                }
                // Only items of type 0 are comment rows that can be cast to TreasuryCommentItem.
                // All other types are skipped.
                if(item.type != 0) {
                    continue;
                }
                TreasuryCommentItem cmt = (TreasuryCommentItem) item;
                if(cmt.cId == curId) {
                    if(cmt.userData != null && !TextUtils.isEmpty(cmt.userData.getScreenName())) {
                        cmtStr = getResources().getString(R.string.str_treasury_reply_prefix, getResources().getString(R.string.str_treasury_reply_word), cmt.userData.getScreenName());
                    }
                    // The search stops at the first matching id, even when that comment yields no
                    // prefix.
                    break;
                }
            }
        }
        return cmtStr;
    }

    /**
     * Flat index of a smiley, with 17 cells per page, the same count initSmileyPanel uses to size
     * the pager.
     */
    private int smileyIndex(int statePage, int position) {
        return statePage * 17 + position;
    }


    private void hideKeyboard(EditText editText) {
        if(editText != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyboard(EditText editText) {
        if(editText != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.et_send) {
            setSmileyPanelVisible(false);
            showKeyboard(editText);
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;


        // When data changed while the activity was paused, the adapter is refreshed. Otherwise
        // image loading starts again unless a scroll is in progress.
        if(mDataChanged) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }else {
            if (!mScroll) {
                startImageLoad();
            }
        }

        // The flag is cleared before the list jumps to the top, so the jump happens once per
        // request.
        if(mNeedScrollToTop) {
            mNeedScrollToTop = false;
            if(mListView != null) {
                mListView.setSelection(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;

    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each server path is tied to one handler built around this activity. The handlers use the
        // static accessors above to update its state.
        registerMessageReceiver("/lib/item/comment/get", new ArtCommentLoadMessageListener(this));
        registerMessageReceiver("/lib/opt/audit/reject/comment/get", new CommentListResponseHandler(this));
        registerMessageReceiver("/lib/opt/report/comment/get", new CommentListLoadHandler(this));
        registerMessageReceiver("/lib/opt/item/comment/getAll", new CommentListRefreshHandler(this));
        registerMessageReceiver("/lib/opt/comment/ignore", new CommentDeleteResultHandler(this));
        registerMessageReceiver("/lib/item/comment/add", new CommentPostResultHandler(this));
        registerMessageReceiver("/lib/item/comment/report", new CommentReportResultHandler(this));
        registerMessageReceiver("/lib/item/comment/del", new CommentRemoveByItemHandler(this));
        registerMessageReceiver("/forum/opt/blacklist/add", new CommentActionResultHandler(this));
        registerMessageReceiver("/lib/opt/comment/del", new CommentRemoveResultHandler(this));
    }

    /**
     * Asks for the next page starting at the given id, using the same mode order as onCreate. It
     * runs only when mState is 0, and the request id is kept in mMoreRequestId.
     */
    private void loadMoreComments(long id) {
        if(mState == 0) {
            setState(3, false, false);
            TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            if(reportMode) {
                mMoreRequestId = treasuryMgr.refreshReportComments(id, false);
            } else if(rejectMode) {
                mMoreRequestId = treasuryMgr.refreshRejectComments(id, false);
            } else if(getAllMode) {
                mMoreRequestId = treasuryMgr.refreshOptAllComments(id, false);
            } else {
                mMoreRequestId = treasuryMgr.refreshComments(mType, mItemId, id, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 87 counts as one new comment when it returns OK, so the count goes back to
            // the caller through finishWithResult.
            case 87:
                commentNum++;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroy = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // This fires when the last row is on screen and mState is 0, and only when the list's
        // final item has type 1. The next page starts just below the last id, so mLastId 500 asks
        // from 499.
        if(firstVisibleItem + visibleItemCount == totalItemCount && mState == 0) {
            List<Item> items = mItems;
            if(items != null && items.size() > 0) {
                Item item = items.get(items.size() -1);
                if(item != null && item.type == 1) {
                    loadMoreComments(mLastId - 1);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Flinging or dragging the list closes both the keyboard and the smiley panel and marks
        // mScroll. Other scroll states are left to the base class.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                hideKeyboard(editText);
                setSmileyPanelVisible(false);
                mScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                hideKeyboard(editText);
                setSmileyPanelVisible(false);
                mScroll = true;
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard and finishes. A result is set only when the count changed, so a caller
     * that got no change sees the default canceled result. For example, an entry count of 3 that
     * rose to 5 returns OK with 5.
     */
    private void finishWithResult() {
        hideKeyboard(editText);
        if(commentNum != originalCommentNum) {
            Intent intent = new Intent();
            intent.putExtra("treasury_item_comment_num",commentNum);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A pull-to-refresh while mState is not 0 does nothing. Otherwise the first page of the
        // current mode is requested again.
        if(mState == 0) {
            TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            if(reportMode) {
                treasuryMgr.refreshReportComments(0, true);
            } else if(rejectMode) {
                treasuryMgr.refreshRejectComments(0, true);
            } else if(getAllMode) {
                treasuryMgr.refreshOptAllComments(0, true);
            } else {
                treasuryMgr.refreshComments(mType, mItemId, 0, true);
            }
            setState(2, true, false);
        }
    }

    @Override
    public void onReply(int position) {
        replyToComment(position);
    }

    /**
     * Builds the action menu for one comment. The author of the comment gets reply, delete, report
     * and cancel, and others get reply, report and cancel. For operators, four operator actions go
     * in front, giving 8 or 7 entries.
     */
    private void showItemOptions(int position, TreasuryCommentItem item) {
        if(item == null) {
            return;
        }
        long uid = 0;
        long cId = item.cId;
        UserData userData = item.userData;
        // A missing user or UID leaves uid at 0, and the item then counts as the current user's
        // only if the user manager also reports 0.
        if(userData != null && userData.getUID() != null) {
            uid = userData.getUID();
        }
        boolean isMine = uid == BTEngine.singleton().getUserMgr().getUID();
        String replyText = getResources().getString(R.string.str_treasury_reply);
        String deleteText = getResources().getString(R.string.str_treasury_delete);
        String cancelText = getResources().getString(R.string.str_cancel);
        String reportText = getResources().getString(R.string.str_treasury_report);
        String blacklistText = getResources().getString(R.string.str_copy_thumb_url);
        String ignoreText = getResources().getString(R.string.str_treasury_opt_ignore);
        String optHandleText = getResources().getString(R.string.str_treasury_opt_handle);
        String optDeleteText = getResources().getString(R.string.str_treasury_opt_delete);
        String[] items;
        if(isMine) {
            items = new String[]{replyText, deleteText, reportText, cancelText};
        } else {
            items = new String[]{replyText, reportText, cancelText};
        }
        if(Utils.IS_FORUM_OPERATER) {
            // operator options are placed in front of the normal ones
            String[] optItems = new String[items.length + 4];
            optItems[0] = optHandleText;
            optItems[1] = ignoreText;
            optItems[2] = optDeleteText;
            optItems[3] = blacklistText;
            System.arraycopy(items, 0, optItems, 4, items.length);
            items = optItems;
        }
        // The listener gets every label along with the position, the item, the uid and the comment
        // id, so it can match the tapped text to an action.
        BTDialog.showListDialog(this, R.string.str_operation, items, true,
                new CommentDialogItemClickListener(this, items, cancelText, replyText, position, deleteText, item, reportText,
                        blacklistText, uid, optDeleteText, cId, ignoreText, optHandleText));
    }

    /**
     * Each of these three dialogs asks for OK or cancel and passes the comment id to its own
     * listener.
     */
    private void showDeleteCommentDialog(long id) {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_treasury_delete_comment, null, true, R.string.str_ok, R.string.str_cancel, new CommentDeleteDialogListener(this, id));
    }

    private void showRemoveCommentDialog(long id) {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_treasury_ignore_comment, null, true, R.string.str_ok, R.string.str_cancel, new CommentRemoveDialogListener(this, id));
    }

    private void showReportCommentDialog(long id) {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_treasury_report_comment, null, true, R.string.str_ok, R.string.str_cancel, new CommentReportDialogListener(this, id));
    }

    private void clearReplyTo() {
        replyToId = 0;
    }

    /**
     * Posts the EditText text as a comment. The prefix is found through the replyToId field, while
     * the replyTo argument is the id actually set on the comment.
     */
    private void sendComment(int commentType, int itemId, long replyTo) {
        if(submitting) {
            return;
        }
        submitting = true;
        String content = null;
        if(editText != null) {
            content = editText.getText().toString().trim();
        }
        boolean isReply = false;
        // The reply prefix is removed from the text. The post counts as a reply only if the text
        // still contained the prefix, so deleting the prefix by hand turns it into a plain
        // comment.
        if(!TextUtils.isEmpty(content)) {
            String cmtStr = buildReplyPrefix(replyToId);
            if(!TextUtils.isEmpty(cmtStr) && content.contains(cmtStr)) {
                content = content.replace(cmtStr, "");
                isReply = true;
            }
        }
        if(TextUtils.isEmpty(content)) {
            CommonUI.showTipInfo(this, R.string.str_treasury_comment_empty);
            submitting = false;
        } else if(content.length() > 140) {
            CommonUI.showTipInfo(this, R.string.str_content_too_long);
            submitting = false;
        } else {
            LibComment comment = new LibComment();
            TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
            Gson gson = GsonUtil.createGson();
            // The body goes out as a JSON list of pieces. Here there is only one text piece, of
            // type 0, serialized with the list type token so Gson writes the element type.
            ArrayList<PostPiece> pieces = new ArrayList<>();
            if(!TextUtils.isEmpty(content)) {
                PostPiece piece = new PostPiece();
                piece.setData(content);
                piece.setType(0);
                pieces.add(piece);
            }
            Type type = new PostPieceListTypeToken3(this).getType();
            comment.setType(commentType);
            comment.setItemId(itemId);
            comment.setUid(BTEngine.singleton().getUserMgr().getUID());
            comment.setData(gson.toJson(pieces, type));
            comment.setWithPhoto(false);
            // A reply target is attached only when the id is positive and the prefix was found in
            // the text.
            if(replyTo > 0 && isReply) {
                comment.setReplyTo(replyTo);
            }
            treasuryMgr.addComment(comment);
            // submitting stays true after the request is sent. Only the two validation branches
            // above clear it in this method.
            showWaitDialog();
        }
    }

    /**
     * Makes the tapped comment the reply target. Positions that are not type 0 comments are
     * ignored.
     */
    private void replyToComment(int position) {
        if(mAdapter == null || mAdapter.getItem(position) == null) {
            return;
        }
        Item item = (Item) mAdapter.getItem(position);
        if(item.type == 0) {
            replyToId = ((TreasuryCommentItem) item).cId;
            String cmtStr = buildReplyPrefix(replyToId);
            // When a prefix exists, any typed text is replaced by the colored prefix alone, with
            // the cursor placed after it. Without a prefix, replyToId is still set but the text is
            // left as it is.
            if(!TextUtils.isEmpty(cmtStr) && editText != null) {
                editText.setText(buildColoredText(cmtStr, ""));
                editText.setSelection(cmtStr.length());
            }
            setSmileyPanelVisible(false);
            showKeyboard(editText);
        }
    }

}
