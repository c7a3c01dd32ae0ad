/*
 * Provides the shared behaviour for screens that list activities and their comments: a comment
 * input bar with a paged smiley panel and a one-entry draft box, a pop-up operation bar with
 * quick-reaction buttons, an animated share bar, and the sharing calls made through AgencySNS. The
 * field mReplyActId ties these together, because the operation bar, the share methods, onPuzzle
 * and the keyboard scroll all look up the activity by getCurrentBid() and that id, while mReplyTo,
 * mReplyCid and mReplyName hold the comment being answered. Subclasses call initCommentBar,
 * initSmiley, initOperBar and initShareBar once their layout is set, since each one finds its
 * views by id and later methods use those fields. Keyboard callbacks from KeyboardDetectorLayout
 * then drive the comment bar's visibility, its cursor and the list scroll. Many methods here are
 * hooks that return 0, null or do nothing until a subclass overrides them.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.FirstTimeData;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItemView;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.ExpressionAdapter;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.KeyboardDetectorLayout;
import com.dw.btime.shopping.view.ScrollLayout;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ShareTypeZeroClickListener;
import unnamed.AddCommentFocusTouchListener;
import unnamed.AddCommentKeyboardTouchListener;
import unnamed.ScrollPageIndicatorListener;
import unnamed.LolButtonClickListener;
import unnamed.HappyButtonClickListener;
import unnamed.BudButtonClickListener;
import unnamed.LikeButtonClickListener;
import unnamed.ShareButtonClickListener2;
import unnamed.CommentEditClickListener;
import unnamed.EditActivityClickListener;
import unnamed.ShareTypeOneClickListener;
import unnamed.OperBarTouchListener;
import unnamed.CommentOptionsDialogListener;
import unnamed.ShareTypeFourClickListener;
import unnamed.ShareTypeThreeClickListener;
import unnamed.ShareActivityClickListener;
import unnamed.ShareBarTouchListener;
import unnamed.AddCommentClickListener;
import unnamed.ExpressionToggleClickListener;
import unnamed.CommentLengthWatcher;

/**
 * Receives four kinds of callback: animation events for the share bar, smiley grid clicks, puzzle
 * images from AgencySNS and keyboard show/hide events. The class keeps the UI state that these
 * callbacks share.
 */
public class AddActiCommentBaseActivity extends BTUrlBaseActivity implements Animation.AnimationListener,
                                                                             AdapterView.OnItemClickListener,
                                                                             AgencySNS.onPuzzleImageListener,
                                                                             KeyboardDetectorLayout.IKeyboardChanged {

    /**
     * Set together with mReplyTo, mReplyCid and mReplyActId in showCommentOper, and only when the
     * comment being answered has a non-empty owner name.
     */
    protected String 							   mReplyName;
    /**
     * Owner uid of the comment being answered. A value of 0 means there is no reply target, and
     * clearReplyTarget restores it to 0.
     */
    protected long									mReplyTo;
    /**
     * Comment id of the comment being answered. onKeyboardShown uses it to find the comment view
     * or its scroll position, so the comment stays above the keyboard.
     */
    private long                                    mReplyCid;
    /**
     * Id of the activity that the current operation applies to. It is read by the share methods,
     * onPuzzle, isReplyActLocal and the keyboard scroll. clearReplyActId sets it to 0 when the
     * operation bar is hidden with modifyLaunch true, or when the keyboard hides while the smiley
     * panel is closed.
     */
    public long                                     mReplyActId;

    /**
     * mExpression is the smiley panel and mScrollView holds one GridView page per 17 smileys;
     * initSmiley sets up both.
     */
    protected SmileyParser                         mSmileyParser;
    protected ImageView                            mShowExpIv;
    protected View                                 mExpression;
    protected ScrollLayout                         mScrollView;

    /**
     * Share bar views and their four animations. loadShareAnims loads the animations, and only
     * mShareBottomOutAnim has this activity attached as its listener.
     */
    private View                                    mShareTopBg;
    private View                                    mShareBottomBg;
    private View                                    mShareBar;
    private Animation                               mShareInAnim;
    private Animation                               mShareOutAnim;
    private Animation                               mShareBottomInAnim;
    private Animation                               mShareBottomOutAnim;

    /**
     * mCommentBg is shown and hidden on every screen. mCommentBar and its text field change
     * visibility only when isTimeline() returns true.
     */
    protected View mCommentBar;
    public EditText 								mCommentEt;
    protected View mCommentBg;

    /**
     * The button fields are public, so the listener classes built in initOperBar can reach them
     * through the activity they are given.
     */
    public ImageButton                              mLolBtn;
    public ImageButton                              mHappyBtn;
    public ImageButton                              mBudBtn;
    public ImageButton                              mLikeBtn;
    public ImageButton                              mShareBtn;
    protected TextView								mCommentTv;
    protected TextView                              mEditTv;

    /**
     * mOperBg is the touch area behind the pop-up bar. mOperBarAnim is loaded in initOperBar and
     * read only through getOperBarAnim.
     */
    protected View                                  mOperBar;
    protected View                                  mOperBg;
    private Animation                               mOperBarAnim;

    /**
     * Mirrors whether the smiley panel is open. onKeyboardHidden reads it to decide whether to
     * keep the comment bar and the reply target.
     */
    public boolean                                  mExpressionShow               = false;
    public boolean                                  mIsCreating                   = false;
    /**
     * The two slots are created here but filled in onCreate, since colour resources can only be
     * read once the activity has its context.
     */
    protected ForegroundColorSpan[]                 mReplyColorSpans = new ForegroundColorSpan[2];
    /**
     * Scroll distance computed in onKeyboardShown and reset to 0 when the keyboard hides with the
     * smiley panel closed.
     */
    private int                                     mScrollOffset;
    public int                                      mHeightDiff = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Weibo share API is set up before any share action can run. Slot 0 of
        // mReplyColorSpans gets the brown colour and slot 1 the yellow colour.
        super.onCreate(savedInstanceState);
        BTEngine.singleton().getAgencySNS().initWeiboShareAPI(this);
        mReplyColorSpans[0] = new ForegroundColorSpan(getResources().getColor(R.color.text_brown_clear));
        mReplyColorSpans[1] = new ForegroundColorSpan(getResources().getColor(R.color.text_yellow));
    }

    /**
     * Gives listener classes outside this class access to the private alpha-in animation. It
     * returns null until initOperBar has run.
     */
    public static Animation getOperBarAnim(AddActiCommentBaseActivity aAaCBA){
        return aAaCBA.mOperBarAnim;
    }

    /**
     * Static bridge so outside listeners can reach the private check below.
     */
    public static boolean isReplyActLocal(AddActiCommentBaseActivity aAaCBA){
        return aAaCBA.isReplyActLocal();
    }

    /**
     * Finds the reply activity by the current baby id and mReplyActId. It returns false when no
     * such activity exists, otherwise the result of ActivityMgr.isLocal. With the base
     * getCurrentBid() returning 0, the lookup depends on a subclass override.
     */
    private boolean isReplyActLocal() {
        Activity mReplyActivity = BTEngine.singleton().getActivityMgr()
                .findActivity(getCurrentBid(), mReplyActId);
        if (mReplyActivity != null)
            return ActivityMgr.isLocal(mReplyActivity);
        return false;
    }
    
    /**
     * Needs share_bar in the current layout: if it is missing, mShareBar is null and the next
     * findViewById call throws NullPointerException.
     */
    protected void initShareBar(){
        mShareBar = findViewById(R.id.share_bar);
        mShareTopBg = mShareBar.findViewById(R.id.share_top_bg);
        mShareBottomBg = mShareBar.findViewById(R.id.share_bottom_bg);
        
        AgencySNS aSNS = BTEngine.singleton().getAgencySNS();
        // A single array slot is reused for the four spread views. Each view gets its listener,
        // built around this activity, before the slot is overwritten with the next view.
        TextView[] spreadBtns = new TextView[1];
        spreadBtns[0] = (TextView) mShareBar.findViewById(R.id.spread_sina_tv);
        spreadBtns[0].setOnClickListener(new ShareTypeZeroClickListener(this));
        spreadBtns[0] = (TextView) mShareBar.findViewById(R.id.spread_qq_tv);
        spreadBtns[0].setOnClickListener(new ShareTypeOneClickListener(this));
        spreadBtns[0] = (TextView) mShareBar.findViewById(R.id.spread_wx_friendcircle_tv);
        spreadBtns[0].setOnClickListener(new ShareTypeFourClickListener(this));
        spreadBtns[0] = (TextView) mShareBar.findViewById(R.id.spread_qq_zone_tv);
        spreadBtns[0].setOnClickListener(new ShareTypeThreeClickListener(this));
        
        // The copy-link view gets a listener that is given both this activity and the shared
        // AgencySNS instance.
        TextView copyLinkBtn = (TextView) mShareBar.findViewById(R.id.spread_copy_link_tv);
        copyLinkBtn.setOnClickListener(new ShareActivityClickListener(this, aSNS));
        ((TextView) mShareBar.findViewById(R.id.tv_tencent)).setVisibility(View.INVISIBLE);
        
        // Touches on the whole bar area go to ShareBarTouchListener.
        mShareBar.setOnTouchListener(new ShareBarTouchListener(this));
        // setShareBarVisible starts these animations, so initShareBar must run before the bar is
        // first shown or hidden.
        this.loadShareAnims();
    }
   
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
            if(mShareBar !=null){
                if(mShareBar.getVisibility() == View.VISIBLE){
                    setShareBarVisible(false);
                    return false;
                }
            }
            break;
        default:
        }
        return false;
    }
    
    /**
     * Showing the bar first hides the host's main bottom bar through the hook, and hides the
     * keyboard so the two do not overlap. Hiding plays the out animations and sets only the two
     * backgrounds to GONE. mShareBar itself stays VISIBLE until onAnimationEnd sees
     * mShareBottomOutAnim finish.
     */
    public void setShareBarVisible(boolean show){
        if(show)
            setMainBottomBarVisiable(false);
        if(mShareBar != null){
            if(show){
                // The show steps run only when the bar is hidden, so repeated show calls do not
                // restart the in animations.
                if(mShareBar.getVisibility() == View.INVISIBLE || mShareBar.getVisibility() == View.GONE){
                    hideSoftKeyBoard(mCommentEt);
                    if(mShareTopBg != null){
                        // The animation starts just before the view becomes visible, so the view
                        // is drawn from the animation's first frame.
                        mShareTopBg.startAnimation(mShareInAnim);
                        mShareTopBg.setVisibility(View.VISIBLE);
                    }
                    if(mShareBottomBg != null){
                        mShareBottomBg.startAnimation(mShareBottomInAnim);
                        mShareBottomBg.setVisibility(View.VISIBLE);
                    }
                    mShareBar.setVisibility(View.VISIBLE);
                }
            }else{
                if(mShareBar.getVisibility() == View.VISIBLE){
                    if(mShareTopBg != null){
                        mShareTopBg.startAnimation(mShareOutAnim);
                        mShareTopBg.setVisibility(View.GONE);
                    }
                    if(mShareBottomBg != null){
                        mShareBottomBg.startAnimation(mShareBottomOutAnim);
                        mShareBottomBg.setVisibility(View.GONE);
                    }                    
                }
            }
        }
    }
    
    /**
     * All four animations are loaded at once. The in and out pairs are separate objects, so each
     * can be compared by identity in onAnimationEnd.
     */
    private void loadShareAnims(){
        mShareInAnim = AnimationUtils.loadAnimation(this, R.anim.share_scale_top_in);
        mShareOutAnim = AnimationUtils.loadAnimation(this, R.anim.share_scale_top_out);
        mShareBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_from_button);
        mShareBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_to_button);
        // This is the only listener attached here, which is why onAnimationEnd checks for this
        // exact object.
        mShareBottomOutAnim.setAnimationListener(this);
    }
    
    /**
     * Needs comment_bar and comment_bg in the layout. The text cursor stays hidden until
     * onKeyboardShown turns it on.
     */
    protected void initCommentBar() {
        mCommentBar = findViewById(R.id.comment_bar);
        mCommentBg = findViewById(R.id.comment_bg);
        View addCommentIv = mCommentBar.findViewById(R.id.add_comment_iv);
        addCommentIv.setOnClickListener(new AddCommentClickListener(this));

        mShowExpIv = (ImageView) mCommentBar.findViewById(R.id.show_expression_iv);
        mShowExpIv.setOnClickListener(new ExpressionToggleClickListener(this));

        mCommentEt = (EditText) mCommentBar.findViewById(R.id.comment_et);
        mCommentEt.setHint(R.string.str_edit_comment_hint);
        setCommentCursorVisible(false);
        // The watcher is attached once, so every later setText, including a draft restore or a
        // smiley insert, passes through it.
        mCommentEt.addTextChangedListener(new CommentLengthWatcher(this));
        // The field's touches and the background's touches go to separate listeners, each built
        // around this activity.
        mCommentEt.setOnTouchListener(new AddCommentFocusTouchListener(this));
        mCommentBg.setOnTouchListener(new AddCommentKeyboardTouchListener(this));
    }
    
    /**
     * Clears the reply target user and comment. mReplyActId is cleared separately by
     * clearReplyActId.
     */
    private void clearReplyTarget(){
        mReplyTo = 0;
        mReplyCid = 0;
    }
    
    /**
     * Kept apart from clearReplyTarget because hiding the operation bar clears only the activity
     * id and leaves the reply target as it was.
     */
    private void clearReplyActId(){
        mReplyActId = 0;
    }

    /**
     * Opening the panel hides the keyboard first and sets mExpressionShow only when the panel was
     * hidden before. Closing always clears the flag. The toggle icon is refreshed either way.
     * Without a panel view, nothing changes, including the flag.
     */
    public void setExpressionVisible(boolean show) {
        if (mExpression != null) {
            if (show) {
                if (mExpression.getVisibility() == View.INVISIBLE || mExpression.getVisibility() == View.GONE) {
                    hideSoftKeyBoard(mCommentEt);
                    mExpression.setVisibility(View.VISIBLE);
                    mExpressionShow = true;
                }
            } else {
                if (mExpression.getVisibility() == View.VISIBLE) {
                    mExpression.setVisibility(View.GONE);
                }
                mExpressionShow = false;
            }
            updateExpressionIcon();
        }
    }

    /**
     * The bar is made visible before the draft is written into the field. That order matters
     * because setCommentBarVisible(true) on a timeline clears the text when the bar was hidden.
     */
    public void showCommentBarRestoreComment(long actId) {
        setCommentBarVisible(true);
        restoreComment(actId);
    }

    /**
     * Config keeps one draft, an activity id paired with its text. On a matching id, the text is
     * parsed into smiley spans and the cursor goes to the end. Any other id discards the stored
     * draft. For example, a draft saved for activity 42 comes back when a comment is opened on 42
     * and is dropped when one is opened on 7. A matching id with null content leaves the field
     * unchanged.
     */
    protected void restoreComment(long actId) {
        Config config = BTEngine.singleton().getConfig();
        if (config.getLastCommentActIdFromDraftBox() == actId) {
            String commentContent = config.getLastCommentContentFromDraftBox();
            if (commentContent != null) {
                SmileyParser parser = SmileyParser.getInstance();
                CharSequence text = parser.addSmileySpans(this, commentContent, false);
                mCommentEt.setText(text);
                // Reads the text back from the field because the editor keeps its own Spannable
                // copy, and the selection must be set on that copy.
                text = mCommentEt.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        } else
            resetSavedComment();
    }

    /**
     * An empty draft is stored as id 0 with null content. The write is skipped when the draft is
     * already empty.
     */
    protected void resetSavedComment() {
        Config config = BTEngine.singleton().getConfig();
        if (0 != config.getLastCommentActIdFromDraftBox()) {
            saveComment(0, null);
        }
    }

    protected void saveComment(long actId, String commentContent) {
        Config config = BTEngine.singleton().getConfig();
        config.saveLastCommentActIdToDraftBox(actId);
        config.saveLastCommentContentToDraftBox(commentContent);
    }

    /**
     * Acts only while the background is visible, or when there is no background view. With
     * saveComment true, only non-empty text is stored, so closing an empty field keeps any earlier
     * draft. With false, the draft is cleared.
     */
    public void hideCommentBarSaveComment(boolean saveComment, long actId) {
        if (mCommentBg == null || mCommentBg.getVisibility() == View.VISIBLE) {
            setCommentBarVisible(false);
            if (saveComment) {
                String commentContent = mCommentEt.getText().toString();
                if (commentContent.length() > 0) {
                    saveComment(actId, commentContent);
                }
            } else
                resetSavedComment();
        }
    }

    /**
     * The background is toggled on every screen. The bar itself and the host's bottom bar change
     * only on a timeline. There, showing a hidden bar empties the field, and hiding it puts back
     * the default hint in place of any reply hint.
     */
    public void setCommentBarVisible(boolean show) {
        if (mCommentBg != null) {
            if (show) {
                if (mCommentBg.getVisibility() == View.INVISIBLE || mCommentBg.getVisibility() == View.GONE) {
                    mCommentBg.setVisibility(View.VISIBLE);
                }
            } else {
                if (mCommentBg.getVisibility() == View.VISIBLE) {
                    mCommentBg.setVisibility(View.GONE);
                }
            }
        }
        
        if(isTimeline()){
            if(mCommentBar != null ){
                    if(show){
                    if (mCommentBar.getVisibility() == View.INVISIBLE || mCommentBar.getVisibility() == View.GONE) {
                        if (mCommentEt != null) {
                            mCommentEt.setText("");
                        }
                        mCommentBar.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (mCommentBar.getVisibility() == View.VISIBLE) {
                        if (mCommentEt != null) {
                            mCommentEt.setHint(R.string.str_edit_comment_hint);
                        }
                        mCommentBar.setVisibility(View.GONE);
                    }
                }                   
            }
            if(show)
                setMainBottomBarVisiable(false);
            else {
                // The handler is created only when missing. A 100 ms delayed message with code 9
                // is posted, and onHandleMsg answers code 9 by showing the main bottom bar again.
                if (mHandler == null)
                    mHandler = new Handler();
                Message message = mHandler.obtainMessage(9);
                mHandler.sendMessageDelayed(message, 100);
            }  
        }
    }

    /**
     * While the smiley panel is open the button shows a keyboard icon, which offers a way back to
     * typing. Otherwise it shows the smiley icon.
     */
    private void updateExpressionIcon() {
        if (mShowExpIv != null) {
            if (mExpressionShow) {
                mShowExpIv.setImageResource(R.drawable.ic_keyboard);
            } else {
                mShowExpIv.setImageResource(R.drawable.ic_expression);
            }
        }
    }


    /**
     * Returns 0 when there is no bar, and also before layout, because the measured height is 0
     * until then.
     */
    private int getCommentBarHeight() {
        return mCommentBar == null ? 0:mCommentBar.getMeasuredHeight();
    }

    /**
     * Splits the smiley list into pages of 17, using pageCount = ceil(count / 17.0). For example,
     * 40 smileys give ceil(2.35) = 3 pages. Each page is a GridView whose adapter gets the page
     * index, and all grids report clicks to this activity. getSmileyIndex must use the same page
     * size.
     */
    protected void initSmiley() {
        mSmileyParser = SmileyParser.getInstance();
        mExpression = findViewById(R.id.expression_view);
        Indicator indicator = (Indicator) findViewById(R.id.expression_indicator);
        
        ImageView iv = (ImageView) mExpression.findViewById(R.id.preview_iv);
        // The preview image in the panel is kept hidden.
        iv.setVisibility(View.INVISIBLE);
        
        mScrollView = (ScrollLayout) findViewById(R.id.expression_sl);
        int smileyCount = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        int pageSize = 17;
        int pageCount = (int) Math.ceil(smileyCount / (double)pageSize);
        for (int i = 0; i < pageCount; i++) {
            GridView gView = (GridView) LayoutInflater.from(this)
                    .inflate(R.layout.expression_gv, (ViewGroup) null);
            ExpressionAdapter exAdapter = new ExpressionAdapter(this, SmileyParser.DEFAULT_SMILEY_RES_IDS,
                                                             i);
            gView.setAdapter(exAdapter);
            gView.setOnItemClickListener(this);
            mScrollView.addView(gView);
        }
        // The scroll layout and the indicator are given the same page count, so the indicator's
        // dots match the pages.
        mScrollView.setPageCount(pageCount);
        mScrollView
                .setPageSelectListener(new ScrollPageIndicatorListener(this,
                                                                    indicator));
        int normalIconResId = R.drawable.ic_xiangzuo;
        int selIconResId = R.drawable.ic_xiangyou;
        int iconWidth = getResources()
                .getDimensionPixelSize(R.dimen.indicator_icon_width);
        indicator.setPageCount(pageCount, normalIconResId, selIconResId,
                iconWidth);
    }

    /**
     * Every smiley grid uses this activity as its click listener, so each tap on a smiley or a
     * delete cell arrives here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        handleExpressionClick(parent, view, position, id);
    }

    /**
     * Each tap builds the full new text in str and the new cursor position in selectionStart. The
     * whole text is then parsed again into smiley spans and written back to the field.
     * SmileyParser.isDelete decides, from the position, page and page count, whether the tapped
     * cell is the delete key.
     */
    private void handleExpressionClick(AdapterView<?> parent, View view, int position, long id){
        if (mCommentEt != null) {
            String str;
            int currentScreen = mScrollView.getCurScreen();
            int selectionStart;
            if (SmileyParser.isDelete(position, currentScreen, mScrollView.getPageCount())) {
                String text = mCommentEt.getText().toString();
                if (text == null || text.length() == 0)
                    return;
                // A cursor at 0 has nothing before it to delete.
                selectionStart = mCommentEt.getSelectionStart();
                if (selectionStart == 0)
                    return;
                // At position 1 the result is simply the text after the first character, and the
                // cursor moves to 0.
                if (selectionStart == 1) {
                    str = text.substring(selectionStart, text.length());
                    selectionStart--;
                } else if (selectionStart > 1) {
                    // When the two characters before the cursor form an emoji according to
                    // Utils.isEmoji, both are removed together so a two-char emoji is not split.
                    // Otherwise one character is removed. The delete edits the field in place and
                    // str then holds the whole resulting text.
                    if (Utils.isEmoji(text.substring(selectionStart - 2, selectionStart))) {
                        str = mCommentEt.getEditableText()
                                .delete(selectionStart - 2, selectionStart).toString();
                        selectionStart = selectionStart - 2;
                    }else {
                        str = mCommentEt.getEditableText()
                                .delete(selectionStart - 1, selectionStart).toString();
                        selectionStart--;
                    }
                } else {
                    // This branch is reached only when the cursor is negative. The text is kept
                    // unchanged, and the later setSelection(0) handles the negative position.
                    str = text;
                }
            } else {
                selectionStart = mCommentEt.getSelectionStart();
                // Converts the page and cell into a list index, for example page 2, cell 5 gives 2
                // * 17 + 5 = 39.
                int smileyIndex = getSmileyIndex(currentScreen, position);
                String smileyText = mSmileyParser.getText(smileyIndex).toString();
                int smileyLength = 0;
                if (!TextUtils.isEmpty(smileyText)) {
                    smileyLength = smileyText.length();
                }
                // Compares the cursor position plus the smiley length, not the total text length,
                // with 140. For example, a cursor at 135 and a 5-character smiley give 140, so the
                // tip is shown and nothing is inserted.
                if (selectionStart + smileyLength >= 140) {
                    CommonUI.showTipInfo(this, R.string.str_edit_comment_tip);
                    return;
                }
                String text = mCommentEt.getText().toString();
                // A cursor of -1 or a cursor at the end appends the smiley. Otherwise the smiley
                // is spliced in at the cursor.
                if (selectionStart < 0 || selectionStart == text.length()) {
                    str = text + smileyText;
                } else {
                    str = text.substring(0, selectionStart) + smileyText +
                            text.substring(selectionStart, text.length());
                }
                if (str == null || str.length() == 0)
                    return;
                // Moves the cursor past the inserted text.
                selectionStart += smileyText.length();
            }
            CharSequence text = mSmileyParser.addSmileySpans(this, str,
                    false);
            if (text != null) {
                // Any exception thrown by setText, requestFocus or setSelection is caught and
                // ignored.
                try {
                    mCommentEt.setText(text);
                    mCommentEt.requestFocus();
                    if(selectionStart >= 0)
                        mCommentEt.setSelection(selectionStart);
                    else
                        mCommentEt.setSelection(0);
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Must use the same page size of 17 as initSmiley, or taps would map to the wrong smiley.
     */
    private int getSmileyIndex(int currentScreen, int position) {
        final int pageSize = 17;
        int index = currentScreen * pageSize + position;
        return index;
    }

    /**
     * Static bridge so outside listeners can start the private fade.
     */
    public static void fadeOutOperBar(AddActiCommentBaseActivity aAaBA){
        aAaBA.fadeOutOperBarAnim();
    }

    /**
     * Fades from opaque to clear after a 200 ms delay over 300 ms, so it ends 500 ms after the
     * call. Visibility is not changed, and since fillAfter is not set, the view is drawn fully
     * opaque again once the animation ends.
     */
    private void fadeOutOperBarAnim(){
        if(mOperBar != null){
            AlphaAnimation alphaAni = new AlphaAnimation(1.0f, 0f);
            alphaAni.setStartOffset(200);
            alphaAni.setDuration(300);
            mOperBar.startAnimation(alphaAni);
        }
    }

    /**
     * Needs oper_bar in the layout. Each button is optional and gets its listener only when it
     * exists. The alpha-in animation is loaded here for getOperBarAnim.
     */
    protected void initOperBar(){
        mOperBar = findViewById(R.id.oper_bar);
        mOperBg = findViewById(R.id.oper_bg);
        mLolBtn = (ImageButton) mOperBar.findViewById(R.id.lol_btn);
        mHappyBtn = (ImageButton) mOperBar.findViewById(R.id.happy_btn);
        mBudBtn = (ImageButton) mOperBar.findViewById(R.id.bud_btn);
        mLikeBtn = (ImageButton) mOperBar.findViewById(R.id.like_btn);
        mShareBtn = (ImageButton) mOperBar.findViewById(R.id.share_btn);
        mCommentTv = (TextView) mOperBar.findViewById(R.id.comment_tv);
        mEditTv = (TextView) mOperBar.findViewById(R.id.edit_tv);
        mOperBarAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        if(mLolBtn != null)
            mLolBtn.setOnClickListener(new LolButtonClickListener(this));
        if(mHappyBtn != null)
            mHappyBtn.setOnClickListener(new HappyButtonClickListener(this));
        if(mBudBtn != null)
            mBudBtn.setOnClickListener(new BudButtonClickListener(this));
        if(mLikeBtn != null)
            mLikeBtn.setOnClickListener(new LikeButtonClickListener(this));
        if(mShareBtn != null)
            mShareBtn.setOnClickListener(new ShareButtonClickListener2(this));
        if(mCommentTv != null)
            mCommentTv.setOnClickListener(new CommentEditClickListener(this));
        if(mEditTv != null)
            mEditTv.setOnClickListener(new EditActivityClickListener(this));
        if(mOperBg != null)
            mOperBg.setOnTouchListener(new OperBarTouchListener(this));
    }

    /**
     * Hides the edit text with INVISIBLE rather than GONE, so the bar keeps its width.
     */
    private void setEditTvVisible(boolean show){
        if(mEditTv != null){
            if(show){
                if(mEditTv.getVisibility() == View.GONE || mEditTv.getVisibility() == View.INVISIBLE)
                    mEditTv.setVisibility(View.VISIBLE);
            }else{
                if(mEditTv.getVisibility() == View.VISIBLE)
                    mEditTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The hooks below do nothing or return null in the base class. Because getImageSharePath and
     * getImageShareUrl return null here, the share methods pass null image paths, and the QQ share
     * uses a fixed icon URL, unless a subclass overrides them.
     */
    public void editActivity(long actId){}
    
    public String getImageSharePath(long activityId){return null;}
    
    protected String getImageShareUrl(long activityId){return null;}

    /**
     * Centres the bar's visible part on the touch y. The bar's parent must be a FrameLayout, since
     * the layout params are cast to that type. For example, y = 600, height = 120, shadow = 20 and
     * status bar = 50 give a topMargin of 600 - 50 - 50 = 500.
     */
    public void showOperBar(long bid, long actId, int x, int y){
        if(mOperBar != null){
            int height = getResources().getDimensionPixelSize(R.dimen.item_oper_bar_height);
            int height_shadow = getResources().getDimensionPixelSize(R.dimen.item_oper_bar_height_shadow);
            FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) mOperBar.getLayoutParams();
            if(params == null){
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
                params.topMargin = y - (height - height_shadow) / 2 - Utils.getStatusBarHeight(this);
                mOperBar.setLayoutParams(params);
            }else{
                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.height = height;
                params.topMargin = y - (height - height_shadow) / 2 - Utils.getStatusBarHeight(this);
            }
            ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
            Activity activity = actMgr.findActivity(bid, actId);
            // The edit text is offered only when Utils.isActiEditable accepts the activity found
            // by bid and actId.
            if(Utils.isActiEditable(activity))
                setEditTvVisible(true);
            else
                setEditTvVisible(false);
            setOperBarVisible(true, true);
        }
    }

    /**
     * Loads a new animation for each view on every call, so the bar and the buttons each run their
     * own scale animation together.
     */
    private void animateOperBarButtons(){
        if(mOperBar != null)
            mOperBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_bl));
        if(mLolBtn != null)
            mLolBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_lol));
        if(mHappyBtn != null)
            mHappyBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_happy));
        if(mBudBtn != null)
            mBudBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_bud));
        if(mLikeBtn != null)
            mLikeBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_like));
        if(mShareBtn != null)
            mShareBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_share));
    }

    /**
     * The first time the bar is shown, Config records that the like bar was clicked, and the flag
     * is written only once. Hiding with modifyLaunch true also clears mReplyActId. Comment flows
     * pass false so the activity id stays set for the comment bar.
     */
    public void setOperBarVisible(boolean show, boolean modifyLaunch){
        if(mOperBg != null){
            if(show){
                if(mOperBg.getVisibility() == View.GONE || mOperBg.getVisibility() == View.INVISIBLE){
                    Config config = BTEngine.singleton().getConfig();
                    if(!config.isLikeBarClicked())
                        config.setIsLikeBarClicked(true);
                    mOperBg.setVisibility(View.VISIBLE);
                }
            }else{
                if(mOperBg.getVisibility() == View.VISIBLE)
                    mOperBg.setVisibility(View.GONE);
            }
        }
        if(mOperBar != null){
            if(show){
                // Buttons animate only when the bar goes from hidden to shown, not when it is
                // already showing.
                if(mOperBar.getVisibility() == View.GONE || mOperBar.getVisibility() == View.INVISIBLE){
                    animateOperBarButtons();
                    mOperBar.setVisibility(View.VISIBLE);
                }
            }else{
                if(mOperBar.getVisibility() == View.VISIBLE){
                    if(modifyLaunch)
                        clearReplyActId();
                    mOperBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public void addComment(){}

    public void addQuickLike(int type){};

    /**
     * Takes one of three paths. A null item opens the bar for a new comment on currentActId. The
     * user's own comment, or another user's comment when reply is false, opens a list dialog.
     * Another user's comment with reply true opens the bar with a reply hint and returns without a
     * dialog.
     */
    public  void showCommentOper(final ActiListItem.ActCommentItem commentItem, long currentActId, long currentBid, boolean reply){
       if(commentItem != null){
           BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(currentBid);
           int relate = Utils.getBabyRight(baby);
           String[] items = null;
           String deleteString = getResources().getString(R.string.str_delete);
           String copyString = getResources().getString(R.string.str_copy);
           String overlayString = getResources().getString(R.string.str_comment_overlay);
           long uid = BTEngine.singleton().getUserMgr().getUID();
           // On the user's own comment, type 1 offers only delete. Other types offer copy and
           // delete, plus an overlay option when the text is too long.
           if (commentItem.owner == uid) {
                if(commentItem.commentType == 1){
                    items = new String[]{deleteString};
                } else {
                    if (commentItem.isToolong) {
                        items = new String[]{copyString, deleteString, overlayString};
                    } else {
                        items = new String[]{copyString, deleteString};
                    }
                }
            } else {
                if (reply) {
                    // Focus comes before showing the keyboard, then the draft for the activity is
                    // restored. The operation bar is hidden with modifyLaunch false so mReplyActId
                    // is not cleared.
                    if(mCommentEt != null){
                        mCommentEt.requestFocus();
                    }
                    showSoftKeyBoard(mCommentEt);
                    showCommentBarRestoreComment(commentItem.actid);
                    setOperBarVisible(false, false);
                    // The reply target is set only when the owner name is non-empty. Otherwise the
                    // bar opens as a plain comment, and mReplyActId keeps its earlier value.
                    if (!TextUtils.isEmpty(commentItem.ownerName)) {
                        mCommentEt.setHint(getResources().getString(R.string.str_reply_to) + commentItem.ownerName +":");
                        mReplyTo = commentItem.owner;
                        mReplyCid = commentItem.cid;
                        mReplyName = commentItem.ownerName;
                        mReplyActId = commentItem.actid;
                    }
                    return;
                }
                // For type 0 comments by others, relate == 1 from Utils.getBabyRight adds delete
                // next to copy, and a long text adds the overlay option.
                if (commentItem.commentType == 0) {
                    if (relate == 1) {
                        if (commentItem.isToolong) {
                            items = new String[]{copyString, deleteString, overlayString};
                        } else {
                            items = new String[]{copyString, deleteString};
                        }
                    } else {
                        if (commentItem.isToolong) {
                            items = new String[]{copyString, overlayString};
                        } else {
                            items = new String[]{copyString};
                        }
                    }
                }
            }

            // commentActId receives the comment's cid, not its activity id.
            String commentDes = commentItem.text.toString();
            long commentActId = commentItem.cid;
            long actId = commentItem.actid;
            String oriText = commentItem.oriText;
            // The listener gets the option strings, so it can tell which item was chosen by
            // comparing the chosen text with them.
            BTDialog.showListDialog(this, 0, items, true, new CommentOptionsDialogListener(this, items, deleteString, actId, commentActId,
                    copyString, commentDes, overlayString,oriText));
        } else {
            // A new comment attaches to currentActId. Any earlier mReplyTo and mReplyCid values
            // stay until onKeyboardHidden clears them.
            mReplyActId = currentActId;
            if(mCommentEt != null){
                mCommentEt.requestFocus();
            }
            showSoftKeyBoard(mCommentEt);
            showCommentBarRestoreComment(mReplyActId);
            setOperBarVisible(false, false);
        }
    }

    /**
     * Static bridge so outside listeners can start the private QQ share.
     */
    public static void shareActiToQqStatic(AddActiCommentBaseActivity aAaCBA, int type){
        aAaCBA.shareActiToQq(type);
    }

    /**
     * Builds the share text for the activity found by the current baby id and mReplyActId, and
     * does nothing when it is not found. The text is an age or pregnancy tag followed by a
     * description, with a default string when both are empty. Type 3 goes to shareToQzone and type
     * 4 to shareToQQ. Any other type builds the text and sends nothing.
     */
    private void shareActiToQq(int type){
        ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
        Activity activity = actMgr.findActivity(getCurrentBid(), mReplyActId);
        if (activity != null) {
            String babyName = "";
// set baby name
            BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(getCurrentBid());
            if(baby != null){
                if(Utils.isPregnancy(baby)) {
                    babyName = getResources().getString(R.string.str_xinxin);
                } else {
                    babyName = baby.getNickName();
                }
            }
// set share content
            String shareContent = "";
            String des = "";

            // For a growth record, the text shows whichever of height and weight is above 0. When
            // both are 0, the weight-only template is used with a weight of 0.
            GrowthData stData = Utils.isSt(activity);
            if(stData != null){
                Date date = stData.getRecordTime();
                SimpleDateFormat sdf = new SimpleDateFormat(CommonUI.getDataFormat(this));
                String stTime = sdf.format(date);
                int height = 0;
                // Height and weight are boxed values, so a null becomes 0 before the comparisons.
                if(stData.getHeight() != null)
                    height = stData.getHeight();
                int weight = 0;
                if(stData.getWeight() != null)
                    weight = stData.getWeight();
                if(height > 0 && weight > 0)
                    des = getString(R.string.str_activity_share_st, GrowthMgr.height2String(height), GrowthMgr.weight2String(weight), stTime);
                else if(height > 0)
                    des = getString(R.string.str_activity_share_st_height, GrowthMgr.height2String(height), stTime);
                else
                    des = getString(R.string.str_activity_share_st_weight, GrowthMgr.weight2String(weight), stTime);
            } else {
                String firstTimeDes = "";
                if(!TextUtils.isEmpty(activity.getDes()))
                    firstTimeDes = activity.getDes();
                des = firstTimeDes;
                // Without growth data, the activity's own description is used, and it is wrapped
                // in the first-time template when an item of type 7 holds non-empty JSON that
                // parses to FirstTimeData.
                ActivityItem actItem = Utils.getActiItem(activity.getItemList(), 7);
                if(actItem != null){
                    String firstTimeInfo = actItem.getData();
                    Gson gson = GsonUtil.createGson();
                    if(!TextUtils.isEmpty(firstTimeInfo)){
                        FirstTimeData firstTime = gson.fromJson(firstTimeInfo, FirstTimeData.class);
                        if(firstTime != null)
                            des = getString(R.string.str_activity_share_first_time, firstTime.getDes(), firstTimeDes);
                    }
                }
            }
            String missStr = "";
            // During pregnancy the tag comes from the baby id and the activity time, and otherwise
            // from the birthday. baby can be null here, which is why the id falls back to 0.
            if(Utils.isPregnancy(baby))
                missStr = Utils.getPregTimeString(this, baby != null ? baby.getBID(): 0, activity.getActiTime());
            else if(baby != null)
                missStr = Utils.getShareTag(this, baby.getBirthday(), activity.getActiTime());
            // A non-empty tag is wrapped in its template and followed by a space, so it reads as a
            // prefix to the description.
            if(!TextUtils.isEmpty(missStr)){
                if(Utils.isPregnancy(baby))
                    missStr = getResources().getString(R.string.str_share_pregtime, missStr) + " ";
                else
                    missStr = getResources().getString(R.string.str_share_miss, missStr) + " ";
            }
            shareContent = missStr + des;
            if(TextUtils.isEmpty(shareContent)){
                if(Utils.isPregnancy(baby))
                    shareContent = getResources().getString(R.string.str_xinxin);
                else
                    shareContent = getString(R.string.str_default_share_content);
            }
            AgencySNS aSNS = BTEngine.singleton().getAgencySNS();
            if(type == 3)
                aSNS.shareToQzone(this, babyName, Utils.getActiUrl(activity), shareContent.toString(), Utils.getActPhotoUrl(activity), null, false, "activity");
            else if(type == 4)
                aSNS.shareToQQ(this, Utils.getActiUrl(activity), babyName, 
                               getImageShareUrl(mReplyActId) == null ? "http://cdn.example/icons/logo256.png": getImageShareUrl(mReplyActId),
                               shareContent.toString(), 
                               false, null, "activity");
        }
    }

    public static void shareActiToWxStatic(AddActiCommentBaseActivity aAaCBA, int type){
        aAaCBA.shareActiToWx(type);
    }

    /**
     * Composes the same text as shareActiToQq, with two differences: the baby name gets a suffix
     * string, and an empty text falls back to the baby name before the default strings. The item
     * types then choose the message: type 0 sends a web page, else type 1 a video, else type 2
     * music, else a plain message. For example, an activity with both type 0 and type 2 items
     * sends a web page with hasMusic set to true.
     */
    private void shareActiToWx(int type){
        ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
        Activity activity = actMgr.findActivity(getCurrentBid(), mReplyActId);
        if (activity != null) {
            String babyName = "";
// set baby name
            BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(getCurrentBid());
            if(baby != null){
                    if(Utils.isPregnancy(baby))
                        babyName = getResources().getString(R.string.str_xinxin);
                    else
                        babyName = baby.getNickName() + getResources().getString(R.string.str_work_user_item_touxiang);
            }
// set share content
            String shareContent = "";
            String des = "";
            GrowthData stData = Utils.isSt(activity);
            if(stData != null){
                Date date = stData.getRecordTime();
                SimpleDateFormat sdf = new SimpleDateFormat(CommonUI.getDataFormat(this));
                String stTime = sdf.format(date);
                int height = 0;
                if(stData.getHeight() != null)
                    height = stData.getHeight();
                int weight = 0;
                if(stData.getWeight() != null)
                    weight = stData.getWeight();
                if(height > 0 && weight > 0)
                    des = getString(R.string.str_activity_share_st, GrowthMgr.height2String(height), GrowthMgr.weight2String(weight), stTime);
                else if(height > 0)
                    des = getString(R.string.str_activity_share_st_height, GrowthMgr.height2String(height), stTime);
                else
                    des = getString(R.string.str_activity_share_st_weight, GrowthMgr.weight2String(weight), stTime);
            } else {
                String firstTimeDes = "";
                if(!TextUtils.isEmpty(activity.getDes()))
                    firstTimeDes = activity.getDes();
                des = firstTimeDes;
                ActivityItem actItem = Utils.getActiItem(activity.getItemList(), 7);
                if(actItem != null){
                    String firstTimeInfo = actItem.getData();
                    Gson gson = GsonUtil.createGson();
                    if(!TextUtils.isEmpty(firstTimeInfo)){
                        FirstTimeData firstTime = gson.fromJson(firstTimeInfo, FirstTimeData.class);
                        if(firstTime != null)
                            des = getString(R.string.str_activity_share_first_time, firstTime.getDes(), firstTimeDes);
                    }
                }
            }
            String missStr = "";
            if(Utils.isPregnancy(baby))
                missStr = Utils.getPregTimeString(this, baby != null ? baby.getBID(): 0, activity.getActiTime());
            else if(baby != null)
                missStr = Utils.getShareTag(this, baby.getBirthday(), activity.getActiTime());
            if(!TextUtils.isEmpty(missStr)){
                if(Utils.isPregnancy(baby))
                    missStr = getResources().getString(R.string.str_share_pregtime, missStr) + " ";
                else
                    missStr = getResources().getString(R.string.str_share_miss, missStr) + " ";
            }
            shareContent = missStr + des;
            if(TextUtils.isEmpty(shareContent)){
                shareContent = babyName;
            }
            if(TextUtils.isEmpty(shareContent)){
                if(Utils.isPregnancy(baby))
                    shareContent = getResources().getString(R.string.str_xinxin);
                else
                    shareContent = getString(R.string.str_default_share_content);
            }
            boolean hasPhoto = (Utils.getActiItemCount(activity.getItemList(), 0) > 0);
            boolean hasVideo = (Utils.getActiItemCount(activity.getItemList(), 1) > 0);
            boolean hasMusic = (Utils.getActiItemCount(activity.getItemList(), 2) > 0);
            String imgUrl = "";
            // The music URL is looked up only when a type 2 item exists, and only the music branch
            // uses it.
            if(hasMusic)
                imgUrl = getMusicUrl(activity);
            AgencySNS aSNS = BTEngine.singleton().getAgencySNS();
            
            if (hasPhoto) {
                aSNS.sendActWebPageMessage(shareContent.toString(), babyName, getImageSharePath(mReplyActId),
                        Utils.getActiUrl(activity), hasMusic, hasVideo, type, "activity");
            } else if (hasVideo) {
                aSNS.sendActVideoMessage(shareContent.toString(), babyName, getImageSharePath(mReplyActId), Utils.getActiUrl(activity), type, "activity");
            } else if (hasMusic) {
                aSNS.sendActMusicMessage(shareContent.toString(), babyName, Utils.getActiUrl(activity), imgUrl, null, type, "activity");
            } else {
                aSNS.sendMessageToWX(shareContent.toString(), babyName, null, Utils.getActiUrl(activity), type, "activity");
            }
        }
    }

    /**
     * Parses the first type 2 item's data as FileData and returns the first URL from
     * ImageUrlUtil.getFileUrl. It returns null for a null activity, a missing item, JSON that
     * fails to parse (the exception is swallowed) or a null URL array.
     */
    private String getMusicUrl(Activity activity){
        String url = null;
        if(activity != null){
            ActivityItem actItem = Utils.getActiItem(activity.getItemList(), 2);
            if(actItem != null){
                FileData fileData = null;
                try {
                    Gson gson = GsonUtil.createGson();
                    fileData = gson.fromJson(actItem.getData(), FileData.class);
                } catch (Exception e) {
                }
                if(fileData != null){
                    String[] urls = ImageUrlUtil.getFileUrl(fileData);
                    if(urls != null)
                        url = urls[0];
                }
            }
        }
        return url;
    }

    /**
     * Uses the field's window token, so a field that is not attached to a window has no effect.
     */
    public void hideSoftKeyBoard(EditText editTxt) {
        if (editTxt != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
            hideSoftInputFromWindow(editTxt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The soft keyboard shows only for a focused view, which is why callers call requestFocus
     * before this.
     */
    public void showSoftKeyBoard(EditText editTxt) {
        if (editTxt != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
            showSoftInput(editTxt, 0);
        }
    }

    /**
     * The base baby id is 0, so every findActivity and getBaby call here depends on the subclass
     * override.
     */
    public long getCurrentBid(){ return 0;}

    public int getYear() { return 0;}

    public int getMonth() { return 0;}

    protected void notifyDataChanged() {}

    protected void scrollToPosition(int section, int offset){}

    protected void setMainBottomBarVisiable(boolean show){}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes every result to both the Sina Weibo SSO handler and the Tencent instance when they
     * exist, so login and share flows started from this screen get their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
        if(ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);

        Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
        if(tencent != null)
            tencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Code 9 is posted 100 ms after setCommentBarVisible(false) on a timeline, and it brings back
     * the host's main bottom bar.
     */
    @Override
    protected void onHandleMsg(Message msg) {
        super.onHandleMsg(msg);
        switch (msg.what) {
            case 9:
                setMainBottomBarVisiable(true);
                break;
            default:
                break;
        }
    }
    
    /**
     * Returning true switches setCommentBarVisible and onKeyboardShown to their timeline handling.
     */
    public boolean isTimeline(){
        return false;
    }
    
    protected ActiListItem.ActCommentItem getActCommentItem(long actId, long cmId){
        return null;
    }

    protected ActiListItem getActItemById(long actId){
        return null;
    }

    protected ActiListItemView getActiListItemView(long actId){
        return null;
    }

    protected View getCommentView(long commentCmId){
        return null;
    }

    public void setCommentOverlayVisible(boolean show, String des){}

    /**
     * Returns the bar's left, top, right and bottom relative to its parent. All four are 0 when
     * there is no bar or before layout.
     */
    protected int[] getCommentBarLocation(){
        int[] location = new int[4];
        if(mCommentBar != null){
            location[0] = mCommentBar.getLeft();
            location[1] = mCommentBar.getTop();
            location[2] = mCommentBar.getRight();
            location[3] = mCommentBar.getBottom();
        }
        return location;
    }

    /**
     * Computes how far to scroll so the comment being answered ends above the keyboard and the
     * comment bar. On a timeline, the item view gives the comment's y position. Otherwise the
     * on-screen bottom of the comment view is used, minus the status bar. If no view is found,
     * mScrollOffset keeps its previous value, which is 0 after the keyboard has hidden.
     */
    @Override
    public void onKeyboardShown(int heightDifference) {
        if(isTimeline()){
            ActiListItemView listItemView = getActiListItemView(mReplyActId);
            if(listItemView != null){
                mScrollOffset = listItemView.getScrollToY(mReplyCid) - heightDifference + getCommentBarHeight();
            }
        }else{
            View itemView = getCommentView(mReplyCid);
            if(itemView != null){
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                int top = location[1];
                // For example, top 900, height 100, status bar 50, keyboard 700 and bar 120 give
                // 900 + 100 - 50 - 700 + 120 = 370.
                mScrollOffset = top + itemView.getMeasuredHeight() - Utils.getStatusBarHeight(this)
                                            - heightDifference + getCommentBarHeight();
            }
        }
        // The cursor and bar are shown before scrolling, so the scroll runs with the bar on
        // screen.
        setCommentCursorVisible(true);
        setCommentBarVisible(true);        
        scrollToPosition(0, mScrollOffset);
    }

    @Override
    public void onKeyboardHidden() {
        if(mExpressionShow){
            setCommentBarVisible(true);
        } else {
            setCommentBarVisible(false);
            mScrollOffset = 0;
            clearReplyTarget();
            clearReplyActId();
        }
        setCommentCursorVisible(false);
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
        return;
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        // Only the bottom share animation has this listener attached, in loadShareAnims. The
        // bar itself is set to GONE only when that animation ends, so the out animation can finish
        // playing first.
        if(animation != null && animation.equals(mShareBottomOutAnim)){
            setMainBottomBarVisiable(true);
            if(mShareBar != null)
                mShareBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only the comment field's cursor changes, and nothing happens before initCommentBar.
     */
    private void setCommentCursorVisible(boolean visible){
        if(mCommentEt != null){
            if(visible)
                mCommentEt.setCursorVisible(true);
            else
                mCommentEt.setCursorVisible(false);
        }
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
        return;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 256: {
                ProgressDialog pdlg = new ProgressDialog(this);
                dialog = pdlg;
                pdlg.setMessage(getString(R.string.str_waiting_tip));
                pdlg.setIndeterminate(true);
                pdlg.setCancelable(false);
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onPuzzle(String content, Bitmap bitmap) {
        hideWaitDialog();
        ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
        Activity activity = actMgr.findActivity(getCurrentBid(), mReplyActId);
        if (activity != null) {
            BTEngine.singleton().getAgencySNS().sendActiToSina(this, activity, getImageSharePath(mReplyActId), content, bitmap, getCurrentBid(), "activity");
        }
    }
}
