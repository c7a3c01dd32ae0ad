/*
 * Screen for composing a new forum topic in the group whose id arrives in the launching intent. It
 * validates the title and the content, then splits the content into typed pieces: type 0 for text,
 * type 1 for an image link that matches an added file, and type 2 for an operator-prefixed post.
 * The pieces are serialized with Gson into a Post, sent through ForumMgr.requestCreateTopic, and a
 * wait dialog is shown. The content draft is saved to config history in onPause and restored in
 * onCreate. Static wrappers that take the activity expose private members to other classes.
 */
package com.dw.btime.shopping.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.view.ForumImgHisItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.ForumCreateTopicCancelListener;
import unnamed.ForumCreateTopicContentWatcher;
import unnamed.ForumCreateTopicDlgClickListener;
import unnamed.ForumCreateTopicFocusListener;
import unnamed.ForumCreateTopicKeyboardClickListener;
import unnamed.ForumCreateTopicMessageListener;
import unnamed.ForumCreateTopicNextListener;
import unnamed.ForumCreateTopicPhotoClickListener;
import unnamed.ForumCreateTopicTitleWatcher;
import unnamed.PostPieceListTypeToken2;

public class ForumCreateTopicActivity extends ForumAddPostBaseActivity{
    private ImageView addImageView;

    /**
     * A single focus listener instance is shared by the title and the content fields.
     */
    private View.OnFocusChangeListener focusListener = new ForumCreateTopicFocusListener(this);

    public static void hideWaitDialog(ForumCreateTopicActivity activity) {
        activity.hideWaitDialog();
    }

    public static ImageView getAddImageView(ForumCreateTopicActivity activity) {
        return activity.addImageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The group id defaults to -1 when the extra is absent, and it is handed to the
        // next-button listener.
        long groupId = intent.getLongExtra("forum_topic_group_id", -1L);

        Flurry.logEvent("Open Forum Create Topic");

        setContentView(R.layout.forum_topic_create);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        String title = getResources().getString(R.string.str_forum_add_topic)
                + getResources().getString(R.string.str_forum_name);
        titleBar.setTitle(title);
        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new ForumCreateTopicCancelListener(this));
        // setRightTool returns the created tool view, which is cast to Button here so its label
        // can be changed.
        Button btn = (Button)titleBar.setRightTool(TitleBar.TOOL_NEXT);
        btn.setText(R.string.str_forum_add_post_submit_newtopic);
        titleBar.setOnNextListener(new ForumCreateTopicNextListener(this, groupId));

        addImageView = (ImageView) findViewById(R.id.iv_add_img);
        addImageView.setOnClickListener(new ForumCreateTopicPhotoClickListener(this));
        ImageView keyBoardView = (ImageView) findViewById(R.id.iv_op_keyboard);
        keyBoardView.setOnClickListener(new ForumCreateTopicKeyboardClickListener(this));

        initSmiley();

        mTitleEt = (EditText) findViewById(R.id.et_forum_topic_title);
        mTitleEt.setOnTouchListener(this);
        mTitleEt.setOnFocusChangeListener(focusListener);
        mTitleEt.addTextChangedListener(new ForumCreateTopicTitleWatcher(this));
        mContentEt = (EditText) findViewById(R.id.et_forum_topic_content);
        mContentEt.setOnTouchListener(this);
        mContentEt.setOnFocusChangeListener(focusListener);
        mContentEt.addTextChangedListener(new ForumCreateTopicContentWatcher(this));
        mInputCountTv = (TextView) findViewById(R.id.countNotify);
        // The counter starts at zero out of the content limit.
        mInputCountTv.setText("0/" + MAX_CONTENT_COUNT);
        mUploadPrompt = findViewById(R.id.rl_upload_prompt);
        TextView promptTv = (TextView) findViewById(R.id.content);
        promptTv.setText(R.string.str_forum_add_post_uploading_error);
        //历史记录
        String history = BTEngine.singleton().getConfig().getForumTextHistory();
        if (!TextUtils.isEmpty(history)) {
            mContentEt.setText(history);
            mContentEt.setSelection(history.length());
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Ties the "/forum/topic/new" message to a listener constructed with this activity.
        registerMessageReceiver("/forum/topic/new", new ForumCreateTopicMessageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPause is kept in step with the lifecycle: false while resumed, true after onPause.
        mPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
        // The draft is stored only when Utils.isAppResume returns false, and only if it is
        // non-empty, so an empty field leaves any earlier history in place.
        if(!Utils.isAppResume(this)){
            String content = mContentEt.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                BTEngine.singleton().getConfig().setForumTextHistory(content);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes a visible expression panel; only otherwise does it go through
        // confirmLeave. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mExpression != null && mExpression.getVisibility() == View.VISIBLE){
                setExpressionVisible(false);
            }else {
                confirmLeave();
            }
        }
        return false;
    }

    public static void confirmLeave(ForumCreateTopicActivity activity) {
        activity.confirmLeave();
    }

    /**
     * Leaves at once only when both raw, untrimmed fields are empty, so whitespace-only input
     * still triggers the discard dialog; a missing field counts as empty.
     */
    private void confirmLeave() {
        String title = mTitleEt != null ? mTitleEt.getText().toString() : "";
        String content = mContentEt != null ? mContentEt.getText().toString() : "";
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            hideSoftKeyBoard(mContentEt);
            finish();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Prompt with cancel and exit buttons whose clicks go to ForumCreateTopicDlgClickListener.
     */
    private void showDiscardDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                R.string.str_forum_add_post_message_post,
                null, true,
                R.string.str_forum_add_post_cancel,
                R.string.str_forum_add_post_exit,
                new ForumCreateTopicDlgClickListener(this)
        );
    }

    public static void submitTopic(ForumCreateTopicActivity activity, long groupId) {
        activity.submitTopic(groupId);
    }

    /**
     * Both strings are trimmed before validation, and the checks run in a fixed order (empty
     * title, title too long, title too short, empty content, content too long); only the first
     * failing check shows a tip.
     */
    private void submitTopic(long groupId) {
        String title = null;
        if (mTitleEt != null) {
            title = mTitleEt.getText().toString().trim();
        }
        String content = null;
        if (mContentEt != null) {
            content = mContentEt.getText().toString().trim();
        }
        if(TextUtils.isEmpty(title)){
            CommonUI.showTipInfo(this, R.string.str_forum_create_topic_empty_title);
        }else if(title.length() > MAX_TITLE_COUNT){
            CommonUI.showTipInfo(this, R.string.str_forum_create_topic_title_exceed);
        }else if(title.length() < MIN_TITLE_COUNT){
            CommonUI.showTipInfo(this, getResources().getString(R.string.str_forum_create_topic_title_less,
                    MIN_TITLE_COUNT));
        }else if(TextUtils.isEmpty(content)){
            CommonUI.showTipInfo(this, R.string.str_forum_create_topic_empty_content);
        }else if(content.length() > MAX_CONTENT_COUNT){
            CommonUI.showTipInfo(this, R.string.str_forum_content_exceed);
        }else{
            // Duplicate guard: for non-operators, content of 32 or more characters whose
            // similarity to the last stored post is at least 0.9 is rejected.
            String lastPost = BTEngine.singleton().getConfig().getLastPost();
            //帖子重复
            if(content.length() >= 32 &&
                    !Utils.IS_FORUM_OPERATER &&
                    Utils.getSimilarRatioOfString(lastPost, content) >= 0.9F){
                CommonUI.showTipInfo(this, R.string.str_forum_repeat_prompt);
            }else {
                ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                NewTopicData topicData = new NewTopicData();
                Topic topic = new Topic();
                topic.setTitle(title);
                boolean bWithPhoto = false;
                Post post = new Post();
                Gson gson = GsonUtil.createGson();
                List<PostPiece> pieces = new ArrayList<>();
                String lastTxt = null;
                boolean isRepeatImg = false;
                boolean isOperationPost = false;
                // For an operator, content that starts with the prefix and has text after it
                // becomes one type 2 piece holding only the remainder. If the prefix has 3
                // characters and content is the prefix plus "xyz", the piece data is "xyz". If
                // nothing follows the prefix, the full content falls through to normal parsing.
                if(Utils.IS_FORUM_OPERATER){
                    String prefix = getResources().getString(R.string.str_forum_operation_prefix);
                    if(content.startsWith(prefix)){
                        String opContent = content.substring(prefix.length(), content.length());
                        if(!TextUtils.isEmpty(opContent)){
                            isOperationPost = true;
                            PostPiece piece = new PostPiece();
                            piece.setData(opContent);
                            piece.setType(2);
                            pieces.add(piece);
                        }
                    }
                }

                if(!isOperationPost) {
                    // Image links are parsed only when mAddedFiles is non-null and the content
                    // contains "[img"; otherwise the whole content becomes one text piece.
                    if (mAddedFiles != null && content.contains("[img")) {
                        List<ForumImgHisItem> hisItems = forumMgr.queryUploadedImgs();
                        // Every link is taken to have the same length as getImgString(0), so the
                        // candidate link is cut at that fixed width rather than at the next "]".
                        int imgLength = getImgString(0).length();
                        int imgIndex = content.indexOf("[img", 0);
                        String tmpStr = null;
                        int lastIndex = 0;
                        //循环计算发帖中的短链，计算已传过的图片，存入历史纪录
                        while (imgIndex >= 0) {
                            // The candidate must fit inside the content, otherwise the remaining
                            // text is taken as one final text piece.
                            if (imgIndex + imgLength <= content.length()) {
                                String imgStr = content.substring(imgIndex, imgIndex + imgLength);
                                // A candidate counts as a link only if it starts with "[img" and
                                // ends with "]".
                                if (!TextUtils.isEmpty(imgStr) && imgStr.startsWith("[img") && imgStr.endsWith("]")) {
                                    // The text between the previous link end and this link becomes
                                    // a type 0 piece, and it is also appended to lastTxt.
                                    tmpStr = content.substring(lastIndex, imgIndex);
                                    if(!TextUtils.isEmpty(tmpStr)) {
                                        PostPiece piece = new PostPiece();
                                        piece.setData(tmpStr);
                                        piece.setType(0);
                                        pieces.add(piece);
                                        if (TextUtils.isEmpty(lastTxt)) {
                                            lastTxt = tmpStr;
                                        } else {
                                            lastTxt += tmpStr;
                                        }
                                    }
                                    // When containsFile finds no match, no piece is added for the
                                    // link, yet lastIndex still moves past it, so the link text is
                                    // dropped from the post.
                                    ForumImgItem imgItem = containsFile(imgStr);
                                    if (imgItem != null) {
                                        PostPiece piece = new PostPiece();
                                        piece.setData(gson.toJson(imgItem.fileData));
                                        piece.setType(1);
                                        pieces.add(piece);
                                        bWithPhoto = true;
                                        // The history key is the cloud file id for cloud images
                                        // and the MD5 of the local file otherwise; an empty key
                                        // skips the history update.
                                        String key = "";
                                        if (imgItem.isCloud) {
                                            if (imgItem.fileData != null && imgItem.fileData.getFid() != null) {
                                                key = String.valueOf(imgItem.fileData.getFid().longValue());
                                            }
                                        } else {
                                            key = MD5Digest.getFileMD5(imgItem.path);
                                        }
                                        if (!TextUtils.isEmpty(key)) {
                                            // A key already in history has its time refreshed and
                                            // marks the topic as reusing an image; an unseen key
                                            // is appended with the current time.
                                            if (hisItems != null && !hisItems.isEmpty()) {
                                                boolean find = false;
                                                for (int i = 0; i < hisItems.size(); i++) {
                                                    ForumImgHisItem item = hisItems.get(i);
                                                    if (item != null && key.equals(item.mKey)) {
                                                        item.mTime = System.currentTimeMillis();
                                                        find = true;
                                                        isRepeatImg = true;
                                                        break;
                                                    }
                                                }
                                                if (!find) {
                                                    hisItems.add(new ForumImgHisItem(key, System.currentTimeMillis()));
                                                }
                                            } else {
                                                if (hisItems == null) {
                                                    hisItems = new ArrayList<ForumImgHisItem>();
                                                }
                                                hisItems.add(new ForumImgHisItem(key, System.currentTimeMillis()));
                                            }
                                        }
                                    }
                                    // Parsing resumes right after the accepted link, and the text
                                    // after it belongs to the next piece.
                                    lastIndex = imgIndex + imgLength;
                                    if (lastIndex > content.length()) {
                                        imgIndex = -1;
                                        continue;
                                    } else {
                                        imgIndex = content.indexOf("[img", lastIndex);
                                    }
                                } else {
                                    //不是合法的图片短链
                                    imgIndex = content.indexOf("[img", imgIndex + "[img".length());
                                }
                                //处理最后一段字符串
                                if (imgIndex < 0) {
                                    tmpStr = content.substring(lastIndex, content.length());
                                    if(!TextUtils.isEmpty(tmpStr)) {
                                        PostPiece piece = new PostPiece();
                                        piece.setData(tmpStr);
                                        piece.setType(0);
                                        pieces.add(piece);
                                        if (TextUtils.isEmpty(lastTxt)) {
                                            lastTxt = tmpStr;
                                        } else {
                                            lastTxt += tmpStr;
                                        }
                                    }
                                }
                            } else {
                                //这段字符串没有图片
                                tmpStr = content.substring(lastIndex, content.length());
                                if (!TextUtils.isEmpty(tmpStr)) {
                                    PostPiece piece = new PostPiece();
                                    piece.setData(tmpStr);
                                    piece.setType(0);
                                    pieces.add(piece);
                                    if (TextUtils.isEmpty(lastTxt)) {
                                        lastTxt = tmpStr;
                                    } else {
                                        lastTxt += tmpStr;
                                    }
                                }
                                imgIndex = -1;
                            }
                        }
                        // Delete runs before insert; hisItems holds the queried entries with
                        // refreshed times plus the new keys, so the whole merged list is written
                        // back.
                        forumMgr.deleteUploadedImg();
                        forumMgr.insertUploadedImg(hisItems);
                        // The content sent with the request is only the joined text with image
                        // links removed; it is null when the post holds nothing but matched
                        // images.
                        content = lastTxt;
                    } else {
                        // Without links the content becomes a single text piece; lastTxt is still
                        // null here, so content stays unchanged.
                        PostPiece piece = new PostPiece();
                        piece.setData(content);
                        piece.setType(0);
                        pieces.add(piece);
                        if (TextUtils.isEmpty(lastTxt)) {
                            lastTxt = content;
                        } else {
                            lastTxt += content;
                        }
                        content = lastTxt;
                    }
                }else{
                    // Operator posts send no text content and never report image reuse.
                    content = null;
                    isRepeatImg = false;
                }
                // The piece list is serialized with an explicit list type token, so Gson gets the
                // generic element type, and stored as the post data.
                post.setData(gson.toJson(pieces, new PostPieceListTypeToken2(this).getType()));
                post.setWithPhoto(bWithPhoto);
                // The photo flag is set on both the post and the topic, and it is true only if at
                // least one link matched an added file.
                topic.setWithPhoto(bWithPhoto);
                topic.setGroupid(groupId);
                topicData.setPost(post);
                topicData.setTopic(topic);
                // The request carries the text, the group id and the image-reuse flag, and the
                // wait dialog is shown right after sending it.
                forumMgr.requestCreateTopic(topicData, content, groupId, isRepeatImg);
                showWaitDialog();
            }
        }
    }
}
