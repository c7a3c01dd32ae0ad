/*
 * Lets the user write a comment on an item, optionally with images and as a reply, reusing the
 * forum post editor from ForumAddPostBaseActivity. onCreate reads the reply text, reply-to id,
 * content type and item id from the intent and attaches listener objects from the unnamed package.
 * Those listeners hold this activity and reach its private and inherited state through the public
 * static accessors. Sending runs through performSendComment into sendComment, which splits the
 * text into pieces, wraps them in a LibComment for TreasuryMgr and shows a wait dialog. Replies to
 * "/lib/item/comment/add" go to CommentMessageListener.
 */
package com.dw.btime.shopping.treasury;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.library.api.LibComment;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.forum.ForumAddPostBaseActivity;
import com.dw.btime.shopping.forum.ForumAddPostBaseActivity.ForumImgItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommentLimitClickListener;
import unnamed.CommentExitDialogListener;
import unnamed.CommentMessageListener;
import unnamed.CommentSendClickListener;
import unnamed.CommentSendDelayListener;
import unnamed.CommentTextWatcher2;
import unnamed.PostPieceListToken4;
import unnamed.TreasuryCommentClickListener;

public class TreasuryAddCommentActivity extends ForumAddPostBaseActivity{
    
    /**
     * Both come from intent extras and default to -1 when absent; in this class they are read only
     * through contentTypeOf and itemIdOf.
     */
    private int                             contentType;
    private int                             itemId;
    
    // 供 unnamed 包中的监听器类访问
    public static int countPhotos(TreasuryAddCommentActivity activity, String text) {
        return activity.getPhotoCount(text);
    }
    
    public static void hideKeyBoard(TreasuryAddCommentActivity activity, EditText editText) {
        activity.hideSoftKeyBoard(editText);
    }
    
    public static void showPhotoSelection(TreasuryAddCommentActivity activity) {
        activity.showPhotoSelectionDlg();
    }
    
    public static void dismissWaitDialog(TreasuryAddCommentActivity activity) {
        activity.hideWaitDialog();
    }
    
    /**
     * Lets a listener overwrite the inherited mPhotoCount; this class itself never changes it.
     */
    public static void setPhotoCount(TreasuryAddCommentActivity activity, int photoCount) {
        activity.mPhotoCount = photoCount;
    }
    
    public static int photoCountOf(TreasuryAddCommentActivity activity) {
        return activity.mPhotoCount;
    }
    
    public static int maxPhotoCountOf(TreasuryAddCommentActivity activity) {
        return activity.MAX_PHOTO_COUNT;
    }
    
    public static EditText contentEditTextOf(TreasuryAddCommentActivity activity) {
        return activity.mContentEt;
    }
    
    public static Handler handlerOf(TreasuryAddCommentActivity activity) {
        return activity.mHandler;
    }
    
    public static int maxContentCountOf(TreasuryAddCommentActivity activity) {
        return activity.MAX_CONTENT_COUNT;
    }
    
    public static TextView inputCountViewOf(TreasuryAddCommentActivity activity) {
        return activity.mInputCountTv;
    }
    
    public static boolean isPaused(TreasuryAddCommentActivity activity) {
        return activity.mPause;
    }
    
    public static int contentTypeOf(TreasuryAddCommentActivity activity) {
        return activity.contentType;
    }
    
    public static int itemIdOf(TreasuryAddCommentActivity activity) {
        return activity.itemId;
    }
    
    public static void performBack(TreasuryAddCommentActivity activity) {
        activity.handleBackEvent();
    }
    
    /**
     * This is the only route into sendComment; replyTo is supplied by the caller, since the
     * activity does not store it.
     */
    public static void performSendComment(TreasuryAddCommentActivity activity, int type, int itemID, long replyTo) {
        activity.sendComment(type, itemID, replyTo);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String replyTxt = getIntent().getStringExtra("treasury_comment_reply_text");
        // A reply-to id of 0, the default, sends the comment without a reply target, because
        // sendComment sets it only when positive.
        long replyTo = getIntent().getLongExtra("treasury_comment_reply_to", 0);
        contentType = getIntent().getIntExtra("treasury_content_type", -1);
        itemId = getIntent().getIntExtra("treasury_item_id", -1);
        setContentView(R.layout.forum_add_post);
        
        TextView actionbar_cancel = (TextView)findViewById(R.id.post_back_tv);
        actionbar_cancel.setOnClickListener(new TreasuryCommentClickListener(this));
        TextView actionbar_send = (TextView)findViewById(R.id.btn_post);
        // replyTo is handed to the send listener here and kept nowhere else in the activity.
        actionbar_send.setOnClickListener(new CommentSendClickListener(this, replyTo));
        
        TextView actionbarTitle = (TextView)findViewById(R.id.post_topic_tv);
        actionbarTitle.setText(R.string.str_btn_comment);
        
        // 隐藏图片提示信息
        ImageView forum_limited = (ImageView)this.findViewById(R.id.iv_img_limit);
        forum_limited.setVisibility(View.GONE);
        forum_limited.setOnClickListener(new CommentLimitClickListener(this));
        
        ImageView forum_add_img = (ImageView)this.findViewById(R.id.iv_add_img);
        forum_add_img.setOnClickListener(new CommentSendDelayListener(this));
        initSmiley();
        mContentEt = (EditText)this.findViewById(R.id.post_et);
        mContentEt.setHint(R.string.str_comment_add_hint);
        mContentEt.setOnTouchListener(this);
        mContentEt.addTextChangedListener(new CommentTextWatcher2(this));
        // Reply text only changes the hint, rendered with smiley spans, so the prefix never
        // becomes part of the typed comment or its length.
        if (!TextUtils.isEmpty(replyTxt)) {
            SmileyParser parser = SmileyParser.getInstance();
            String replacemenString = getResources().getString(R.string.str_comment_reply, getResources().getString(R.string.str_comment_prefix), replyTxt);
            CharSequence charSequence = parser.addSmileySpans(TreasuryAddCommentActivity.this, replacemenString, false);
            mContentEt.setHint(charSequence);
        }
        mInputCountTv = (TextView)this.findViewById(R.id.tv_post_count);
        // The counter starts at 0 of MAX_CONTENT_COUNT before any text is typed.
        mInputCountTv.setText("0/" + MAX_CONTENT_COUNT);
        mUploadPrompt = (View)this.findViewById(R.id.v_info);
        TextView uploadPromportTv = (TextView)this.findViewById(R.id.share_info_tv);
        uploadPromportTv.setText(R.string.str_prompt_upload);
    }
    
    private void handleBackEvent() {
        // Whitespace-only text counts as unsaved input here, though sendComment trims it away; a
        // null editor counts as empty, which hides the keyboard and finishes without asking.
        String string = mContentEt != null ? mContentEt.getText().toString(): "";
        if(!TextUtils.isEmpty(string)) {
            promptToExitHandle();
        }else {
            hideSoftKeyBoard(mContentEt);
            finish();
        }
    }
    
    private void promptToExitHandle() {
        // The dialog's outcome is handled by CommentExitDialogListener, which is given this
        // activity.
        BTDialog.showCommonDialog(TreasuryAddCommentActivity.this
                , R.string.str_alert_dialog
                , R.string.str_forum_prompt_to_exit
                , null
                , true
                , R.string.str_ok
                , R.string.str_cancel
                , new CommentExitDialogListener(this));
    }
    
    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/lib/item/comment/add", new CommentMessageListener(this));
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes the smiley panel when it is open, so leaving takes a second press;
        // every key returns false.
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (mExpression != null && mExpression.getVisibility() == View.VISIBLE) {
                setExpressionVisible(false);
            } else {
                handleBackEvent();
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    private void sendComment(int type, int itemID, long replyTo) {
        // The text is trimmed before both checks, so the length limit counts characters of the
        // trimmed text, image tags included.
        String comment = null;
        if(mContentEt != null)
            comment = mContentEt.getText().toString().trim();
        if(TextUtils.isEmpty(comment)) {
            CommonUI.showTipInfo(TreasuryAddCommentActivity.this, R.string.str_comment_toast_no_text);
        }else {
            if(comment.length() > MAX_CONTENT_COUNT) {
                CommonUI.showTipInfo(TreasuryAddCommentActivity.this, R.string.str_share_overmaxtext);
                return;
            }
            LibComment libComment = new LibComment();
            TreasuryMgr libMgr = BTEngine.singleton().getTreasuryMgr();
            boolean hasPhoto = false;
            Gson gson = GsonUtil.createGson();
            String text = null;
            String tempStr = null;
            List<PostPiece> pieces = new ArrayList<PostPiece>();
            // Image parsing runs only when files have been added and the text holds "[img";
            // otherwise the whole comment becomes a single text piece of type 0.
            if(mAddedFiles != null  && comment.contains("[img")) {
                // Every tag is matched with the fixed length of the tag for index 0, so a
                // candidate is accepted only if those strLen characters start with "[img" and end
                // with "]".
                int strLen = getImgString(0).length();
                int start = 0;
                int tag = comment.indexOf("[img", start);
                while (tag >= 0) {
                    // When a "[img" is too close to the end to be a full tag, the rest of the
                    // comment from start is added as one text piece after the pieces already added.
                    if(tag + strLen <= comment.length()) {
                        String imgPid = comment.substring(tag, tag + strLen);
                        if(!TextUtils.isEmpty(imgPid) && imgPid.startsWith("[img") && imgPid.endsWith("]")) {
                            PostPiece piece;
                            // Text between the previous tag end and this tag becomes a type 0
                            // piece, so "ab" + tag + "cd" yields a text piece "ab", an image piece
                            // if the tag matches an added file, and, once no tag remains, a text
                            // piece "cd".
                            tempStr = comment.substring(start, tag);
                            if(!TextUtils.isEmpty(tempStr)) {
                                piece = new PostPiece();
                                piece.setData(tempStr);
                                piece.setType(0);
                                pieces.add(piece);
                                if(TextUtils.isEmpty(text))
                                    text = tempStr;
                                else
                                    text = text + tempStr;
                            }
                            // A well-formed tag that matches no added file yields no piece at all;
                            // its characters are still skipped because start moves past it.
                            ForumAddPostBaseActivity.ForumImgItem item = containsFile(imgPid);
                            if(item != null) {
                                piece = new PostPiece();
                                // Image pieces carry the file's data serialized by Gson as type 1,
                                // and any one of them marks the comment as having a photo.
                                String data = gson.toJson(item.fileData);
                                piece.setData(data);
                                piece.setType(1);
                                pieces.add(piece);
                                hasPhoto = true;
                            }
                            start = tag + strLen;
                            if (start > comment.length()) {
                                break;
                            }else {
                                tag = comment.indexOf("[img", start);
                            }
                        }else {
                            // A "[img" that fails the shape check is searched past, but start
                            // stays put, so that text ends up inside the next text piece.
                            tag = comment.indexOf("[img", tag + "[img".length());
                        }
                        if(tag < 0) {
                            // The text after the last tag becomes the final piece; tag below 0
                            // then ends the loop.
                            tempStr = comment.substring(start, comment.length());
                            if(!TextUtils.isEmpty(tempStr)) {
                                PostPiece piece = new PostPiece();
                                piece.setData(tempStr);
                                piece.setType(0);
                                pieces.add(piece);
                                if(TextUtils.isEmpty(text))
                                    text = tempStr;
                                else
                                    text = text + tempStr;
                            }
                        }
                    }else {
                        PostPiece piece = new PostPiece();
                        tempStr = comment.substring(start, comment.length());
                        piece.setData(tempStr);
                        piece.setType(0);
                        pieces.add(piece);
                        if(TextUtils.isEmpty(text))
                            text = tempStr;
                        else
                            text = text + tempStr;
                        break;
                    }
                }
            }else {
                PostPiece piece = new PostPiece();
                tempStr = comment;
                piece.setData(tempStr);
                piece.setType(0);
                pieces.add(piece);
                if(TextUtils.isEmpty(text))
                    text = tempStr;
                else
                    text = text + tempStr;
            }
            
            // The Type from PostPieceListToken4 is passed to Gson so the pieces list is serialized
            // with that declared type; the resulting JSON array becomes the comment's data.
            Type postPieceListType = new PostPieceListToken4(this).getType();
            libComment.setType(type);
            libComment.setItemId(itemID);
            // The uid comes from the user manager at send time, not from the intent.
            libComment.setUid(BTEngine.singleton().getUserMgr().getUID());
            libComment.setData(gson.toJson(pieces, postPieceListType));
            libComment.setWithPhoto(hasPhoto);
            if (replyTo > 0) {
                libComment.setReplyTo(replyTo);
            }
            // The wait dialog is shown after the request is handed over; dismissWaitDialog is the
            // accessor that closes it from outside this class.
            libMgr.addComment(libComment);
            showWaitDialog();
        }
    }
}
