/*
 * Lets the user edit the title and first post of a forum topic that is already cached. onCreate
 * reads the topic, post, scope, group and user ids from the intent and loads the topic and the
 * matching post from ForumMgr. If either is missing it shows a tip and finishes; otherwise it
 * wires up the views and fillEditor turns the post's JSON pieces into editable text, with image
 * tags backed by mAddedFiles. Back and cancel compare the fields with originalTitle and
 * originalContent before leaving. submit validates the text, rebuilds the pieces and sends an
 * update request whose result arrives through the "/forum/topic/update" receiver.
 */
package com.dw.btime.shopping.forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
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
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ForumEditTopicCancelListener;
import unnamed.ForumEditTopicDlgClickListener;
import unnamed.ForumEditTopicFocusListener;
import unnamed.ForumEditTopicKeyboardClickListener;
import unnamed.ForumEditTopicNextListener;
import unnamed.ForumEditTopicPhotoClickListener;
import unnamed.ForumEditTopicPostPieceTypeToken;
import unnamed.ForumEditTopicTitleWatcher;
import unnamed.EditTopicContentWatcher;
import unnamed.PostPieceListToken;
import unnamed.EditTopicSubmitListener;

public class ForumEditTopicActivity extends ForumAddPostBaseActivity {
    /**
     * One focus listener instance is shared by both the title and the content field.
     */
    private View.OnFocusChangeListener focusListener = new ForumEditTopicFocusListener(this);
    private ImageView emojiButton;
    /**
     * Set only when the cached topic has a non-empty title, so it stays null otherwise;
     * isContentChanged treats null and empty alike.
     */
    private String originalTitle;
    /**
     * The raw text built by fillEditor, with image tags as literal strings, before it is converted
     * to spans.
     */
    private String originalContent;
    /**
     * Chooses which ForumMgr lookup loads the topic in onCreate.
     */
    private boolean fromRecomm = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Flurry.logEvent("Open Forum Edit Topic");
        // Missing extras fall back to -1 for tid and pid, -1000 for the group and 0 for uid. A pid
        // of 0 or less skips the post search, so post stays null and the activity finishes below.
        long tid = getIntent().getLongExtra("forum_topic_id", -1L);
        long pid = getIntent().getLongExtra("forum_post_id", -1L);
        String fid = getIntent().getStringExtra("scope");
        long groupId = getIntent().getLongExtra("forum_topic_group_id", -1000L);
        long uid = getIntent().getLongExtra("uid", 0L);
        fromRecomm = getIntent().getBooleanExtra("forum_from_recomm", false);
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        Topic topic;
        // Recommended topics are looked up by scope and tid through getTopicPost; a null result
        // leaves topic null. Other topics need the group, scope and uid as well.
        if (fromRecomm) {
            NewTopicData newTopicData = forumMgr.getTopicPost(fid, tid);
            if (newTopicData != null) {
                topic = newTopicData.getTopic();
            } else {
                topic = null;
            }
        } else {
            topic = forumMgr.getTopic(groupId, fid, uid, tid);
        }
        Post post = null;
        List<Post> posts;
        if (pid > 0) {
            // Only the list returned for page 0 with the "all" filter is scanned, so a post not in
            // that list counts as not cached.
            posts = forumMgr.getPostListByPage(tid, 0, "all");
            if (posts != null && posts.size() > 0) {
                Post tempPost;
                for (int i = 0; i < posts.size(); i++) {
                    tempPost = posts.get(i);
                    // getPid is checked for null first because comparing it with the primitive pid
                    // unboxes it.
                    if (tempPost != null && tempPost.getPid() != null) {
                        if (tempPost.getPid() == pid) {
                            post = tempPost;
                            break;
                        }
                    }
                }
            }
        }
        // Finishing before setContentView means no view is looked up or filled when the data is
        // missing.
        if (topic == null || post == null) {
            CommonUI.showTipInfo(this, R.string.str_forum_topic_not_cached);
            finish();
            return;
        }
        setContentView(R.layout.forum_edit_topic);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_forum_edit_topic_title);
        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        titleBar.setOnCancelListener(new ForumEditTopicCancelListener(this));
        Button button = (Button) titleBar.setRightTool(TitleBar.TOOL_NEXT);
        button.setText(R.string.str_forum_post_btn);
        // The listener carries tid, pid and groupId, which submit needs to build and send the
        // update.
        ForumEditTopicNextListener forumNewTopicNextListener = new ForumEditTopicNextListener(
                this, tid, pid, groupId);
        titleBar.setOnNextListener(forumNewTopicNextListener);

        emojiButton = (ImageView) findViewById(R.id.btn_emoji);
        ForumEditTopicPhotoClickListener photoClickListener = new ForumEditTopicPhotoClickListener(this);
        emojiButton.setOnClickListener(photoClickListener);
        ImageView keyboardIm = (ImageView) findViewById(R.id.btn_keyboard);
        ForumEditTopicKeyboardClickListener keyboardClickListener =
                new ForumEditTopicKeyboardClickListener(this);
        keyboardIm.setOnClickListener(keyboardClickListener);

        mTitleEt = (EditText) findViewById(R.id.et_title);
        mTitleEt.setOnTouchListener(this);
        mTitleEt.setOnFocusChangeListener(focusListener);
        mTitleEt.addTextChangedListener(new ForumEditTopicTitleWatcher(this));
        mContentEt = (EditText) findViewById(R.id.et_content);
        mContentEt.setOnTouchListener(this);
        mContentEt.setOnFocusChangeListener(focusListener);
        mContentEt.addTextChangedListener(new EditTopicContentWatcher(this));
        mInputCountTv = (TextView) findViewById(R.id.tv_inputcount);
        // The counter starts at zero here; fillEditor sets the real content afterwards.
        mInputCountTv.setText("0/" + MAX_CONTENT_COUNT);
        mUploadPrompt = findViewById(R.id.rl_upload_prompt);
        TextView textView = (TextView) findViewById(R.id.tv_upload_prompt);
        textView.setText(R.string.str_forum_uploading);

        initSmiley();
        // Runs after initSmiley and after every field is bound, because it writes into mTitleEt
        // and mContentEt.
        fillEditor(topic, post);
    }

    /**
     * Static accessors like this one let the separate listener classes reach private members of
     * the activity.
     */
    public static void hideWaitDialogFor(ForumEditTopicActivity activity) {
        activity.hideWaitDialog();
    }

    public static ImageView getEmojiButton(ForumEditTopicActivity activity) {
        return activity.emojiButton;
    }

    /**
     * Rebuilds the editor from the cached post. The post data is a JSON list of pieces: type 0 is
     * plain text, type 1 is FileData JSON for an image, and type 2 is operator-only content. A
     * parse failure is swallowed and leaves pieces null, which yields an empty editor. Each image
     * becomes a numbered tag in the text and a matching ForumImgItem in mAddedFiles.
     */
    private void fillEditor(Topic topic, Post post) {
        if (!TextUtils.isEmpty(topic.getTitle())) {
            mTitleEt.setText(topic.getTitle());
            mTitleEt.setSelection(topic.getTitle().length());
            originalTitle = topic.getTitle();
        }
        ArrayList<PostPiece> pieces = null;
        try {
            String data = post.getData();
            if (!TextUtils.isEmpty(data)) {
                Type type = new PostPieceListToken(this).getType();
                pieces = GsonUtil.createGson().fromJson(data, type);
            }
        } catch (Exception e) {
        }
        String text = "";
        Gson gson = GsonUtil.createGson();
        int  imgWidth = 0;
        int imgHeight = 0;
        FileData fileData;
        String imgString = null;
        int dimension = getResources().getDimensionPixelSize(R.dimen.forum_share_outer_margin);
        if (pieces != null) {
            PostPiece pp;
            String data = "";
            // Null pieces, pieces without a type and pieces with empty data are skipped without
            // adding anything.
            for (int i = 0; i < pieces.size(); i++) {
                pp = pieces.get(i);
                if (pp == null) {
                    continue;
                }
                Integer postype = pp.getType();
                if (postype == null) {
                    continue;
                }
                data = pp.getData();
                if (!TextUtils.isEmpty(data)) {
                    if (0 == postype) {
                        text += data;
                    } else if (1 == postype) {
                        fileData = gson.fromJson(data, FileData.class);
                        if (fileData != null) {
                            if (fileData.getHeight() != null) {
                                imgHeight = fileData.getHeight();
                            }
                            if (fileData.getWidth() != null) {
                                imgWidth = fileData.getWidth();
                            }
                            // An image is loaded only when both dimensions are positive. For
                            // example, with a 1080 screen width and a 30 margin, w = 1020; a
                            // 2000×1500 image then gets h = 1500 × 1020 / 2000 = 765.
                            if (imgWidth > 0 && imgHeight > 0) {
                                // scale the image to the content width, keeping its aspect ratio
                                int w = mScreenWidth - (2 * dimension);
                                int h = imgHeight * w / imgWidth;
                                String[] urnet = ImageUrlUtil.getFillImageUrl(fileData, w, h);
                                // When no URL pair comes back, the image is dropped and no tag is
                                // written into the text.
                                if (urnet != null) {
                                    String fileUri = urnet[1];
                                    if (mAddedFiles == null) {
                                        mAddedFiles = new ArrayList<ForumImgItem>();
                                    }
                                    // Tags are numbered by the current list size, so each loaded
                                    // image gets a distinct tag in the order it appears;
                                    // submit later looks the same tags up with
                                    // containsFile.
                                    imgString = getImgString(mAddedFiles.size());
                                    text += imgString;
                                    ForumImgItem addedImgItem = new ForumImgItem();
                                    addedImgItem.path = fileUri;
                                    addedImgItem.fileData = fileData;
                                    addedImgItem.imgString = imgString;
                                    mAddedFiles.add(addedImgItem);
                                }
                            }
                        }
                    } else if (2 == postype) {
                        // For non-operators type 2 pieces add nothing. For operators the text is
                        // reset to the placeholder followed by the data, replacing any text
                        // gathered so far; submit recognises this same placeholder prefix.
                        if (Utils.IS_FORUM_OPERATER) {
                            String text1 = getResources().getString(R.string.str_forum_photo_placeholder);
                            text = text1;
                            text += data;
                        }
                    }
                }
            }
        }
        // Recorded before span conversion, so the leave check compares against the tagged string
        // rather than the styled text.
        originalContent = text;
        CharSequence span = convertStringToImage(text);
        if (span != null && !TextUtils.isEmpty(span.toString())) {
            // Exceptions from setText or setSelection are swallowed, leaving the field in whatever
            // state the failed call left it.
            try {
                mContentEt.setText(span);
                mContentEt.setSelection(span.length());
            } catch (StringIndexOutOfBoundsException e) {
            } catch (Exception ex) {
            }
        } else {
            mContentEt.setText("");
            mContentEt.setSelection(0);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // The update request sent by submit answers on this message path.
        registerMessageReceiver("/forum/topic/update", new EditTopicSubmitListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPause tracks whether the activity is in the foreground; onPause sets it back to true.
        mPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes an open emoji panel; only when that panel is not shown does it go
        // through the leave check. Both paths return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExpression != null && mExpression.getVisibility() == View.VISIBLE) {
                setExpressionVisible(false);
            } else {
                confirmLeave();
            }
        }
        return false;
    }

    public static void handleBackFor(ForumEditTopicActivity activity) {
        activity.confirmLeave();
    }

    /**
     * Uses trimmed text, so edits that only add leading or trailing spaces do not trigger the
     * discard dialog.
     */
    private void confirmLeave() {
        String title = mTitleEt.getText().toString().trim();
        String content = mContentEt.getText().toString().trim();
        if (isContentChanged(title, content)) {
            showDiscardDialog();
        } else {
            hideSoftKeyBoard(mContentEt);
            finish();
        }
    }

    /**
     * Returns true if the title or the content differs from what fillEditor loaded. A null or
     * empty original matches only an empty current value. For example, an originalTitle of "Hi"
     * against a trimmed title of "Hi" counts as unchanged.
     */
    private boolean isContentChanged(String title, String content) {
        boolean titleFlag = false;
        boolean contentFlag = false;
        if (TextUtils.isEmpty(originalTitle)) {
            if (TextUtils.isEmpty(title)) {
                titleFlag = false;
            } else {
                titleFlag = true;
            }
        } else {
            if (originalTitle.equals(title)) {
                titleFlag = false;
            } else {
                titleFlag = true;
            }
        }
        if (titleFlag) {
            return true;
        }
        if (TextUtils.isEmpty(originalContent)) {
            if (!TextUtils.isEmpty(content)) {
                return true;
            }
        } else {
            if (!originalContent.equals(content)) {
                return true;
            }
        }
        return false;
    }

    private void showDiscardDialog() {
        // An OK/Cancel prompt; what each button does is left to ForumEditTopicDlgClickListener.
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                R.string.str_forum_confirm_leave_edit, null,
                true, R.string.str_ok, R.string.str_cancel,
                new ForumEditTopicDlgClickListener(this));
    }

    public static void submitFor(ForumEditTopicActivity activity, long tid, long pid, long groupId) {
        activity.submit(tid, pid, groupId);
    }

    /**
     * An unchanged editor just finishes without a request. Otherwise the checks run in order
     * (title empty, title too long, title too short, content empty, content too long). Each
     * failure shows a tip and returns with the editor still open. Lengths count raw characters,
     * including image tags.
     */
    private void submit(long tid, long pid, long groupId) {
        String title = mTitleEt.getText().toString().trim();
        String content = mContentEt.getText().toString().trim();
        if (!isContentChanged(title, content)) {
            finish();
            return;
        }
        if (mTitleEt != null) {
            title = mTitleEt.getText().toString().trim();
        }
        if (mContentEt != null) {
            content = mContentEt.getText().toString().trim();
        }
        if (TextUtils.isEmpty(title)) {
            CommonUI.showTipInfo(this, R.string.str_forum_title_empty);
            return;
        }
        if (title.length() > MAX_TITLE_COUNT) {
            CommonUI.showTipInfo(this, R.string.str_forum_title_too_long);
            return;
        }
        if (title.length() < MIN_TITLE_COUNT) {
            String tip = getResources().getString(R.string.str_forum_title_too_short, MIN_TITLE_COUNT);
            CommonUI.showTipInfo(this, tip);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            CommonUI.showTipInfo(this, R.string.str_forum_content_empty);
            return;
        }
        if (content.length() > MAX_CONTENT_COUNT) {
            CommonUI.showTipInfo(this, R.string.str_content_too_long);
            return;
        }
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        NewTopicData newTopicData = new NewTopicData();
        Topic topic = new Topic();
        topic.setTitle(title);
        topic.setTid(tid);
        boolean withPhoto = false;
        boolean isFileUploaded = false;
        Post post = new Post();
        Gson gson = GsonUtil.createGson();
        ArrayList<PostPiece> pieces = new ArrayList<PostPiece>();
        PostPiece pp = null;
        boolean useNewContentMethod = false;
        // For operators, content that starts with the placeholder becomes a single type 2 piece
        // holding the rest of the text. If nothing follows the placeholder, the normal parsing
        // below runs instead.
        if (Utils.IS_FORUM_OPERATER) {
            String text = getResources().getString(R.string.str_forum_photo_placeholder);
            if (content.startsWith(text)) {
                int len = text.length();
                String text1 = content.substring(len, content.length());
                if (!TextUtils.isEmpty(text1)) {
                    useNewContentMethod = true;
                    pp = new PostPiece();
                    pp.setData(text1);
                    pp.setType(2);
                    pieces.add(pp);
                }
            }
        }
        if (!useNewContentMethod) {
            // Without loaded images or any "[img" marker, the whole content becomes a single text
            // piece.
            if (mAddedFiles != null && content.contains("[img")) {
                // split the content into text and image pieces around the [img...] markers
                List<ForumImgHisItem> list = forumMgr.queryUploadedImgs();
                // Each candidate tag is cut at the length of the tag for index 0.
                int imgLen = getImgString(0).length();
                String img = null;
                String text2 = "";
                String fileKey = "";
                int start = 0;
                int endIndex = content.indexOf("[img", start);
                while (endIndex >= 0) {
                    // A marker too close to the end to hold a full image tag ends the loop; in
                    // that case the remaining text from start is added as a single text piece
                    // after the pieces already added.
                    if (endIndex + imgLen <= content.length()) {
                        img = content.substring(endIndex, endIndex + imgLen);
                        // The text between start and the tag becomes a type 0 piece. If
                        // containsFile finds no item for the tag, the tag itself produces no piece
                        // and is dropped from the post.
                        if (!TextUtils.isEmpty(img) && img.startsWith("[img") && img.endsWith("]")) {
                            text2 = content.substring(start, endIndex);
                            if (!TextUtils.isEmpty(text2)) {
                                pp = new PostPiece();
                                pp.setData(text2);
                                pp.setType(0);
                                pieces.add(pp);
                            }
                            String imgNum = img;
                            ForumImgItem imgItem = containsFile(imgNum);
                            if (imgItem != null) {
                                pp = new PostPiece();
                                pp.setData(gson.toJson(imgItem.fileData));
                                pp.setType(1);
                                pieces.add(pp);
                                fileKey = "";
                                // Cloud images are keyed by their file id; local images are keyed
                                // by the MD5 of the file at their path. An empty key still marks
                                // the post as having a photo but leaves the history unchanged.
                                if (imgItem.isCloud) {
                                    if (imgItem.fileData != null
                                            && imgItem.fileData.getFid() != null) {
                                        fileKey = String.valueOf(imgItem.fileData.getFid());
                                    }
                                } else {
                                    fileKey = MD5Digest.getFileMD5(imgItem.path);
                                }
                                if (!TextUtils.isEmpty(fileKey)) {
                                    if (list != null && !list.isEmpty()) {
                                        boolean isContained = false;
                                        for (int i = 0; i < list.size(); i++) {
                                            ForumImgHisItem forumImgHisItem = list.get(i);
                                            // A key already in the upload history gets its time
                                            // refreshed and sets isFileUploaded, which is passed
                                            // on to requestUpdateTopic. New keys are appended with
                                            // the current time.
                                            if (forumImgHisItem != null && fileKey.equals(forumImgHisItem.mKey)) {
                                                forumImgHisItem.mTime = System.currentTimeMillis();
                                                isContained = true;
                                                isFileUploaded = true;
                                                break;
                                            }
                                        }
                                        if (!isContained) {
                                            list.add(new ForumImgHisItem(fileKey, System.currentTimeMillis()));
                                            withPhoto = true;
                                        } else {
                                            withPhoto = true;
                                        }
                                    } else {
                                        if (list == null) {
                                            list = new ArrayList<ForumImgHisItem>();
                                        }
                                        list.add(new ForumImgHisItem(fileKey, System.currentTimeMillis()));
                                        withPhoto = true;
                                    }
                                } else {
                                    withPhoto = true;
                                }
                            }
                            // Text after the last tag is emitted once no further "[img"
                            // follows; if the tag ends exactly at the end of the content the
                            // remaining text is empty and no piece is added.
                            start = endIndex + imgLen;
                            if (start > content.length()) {
                                endIndex = -1;
                            } else {
                                endIndex = content.indexOf("[img", start);
                            }
                        } else {
                            // For text that looks like "[img" but is not a full tag, the search
                            // moves past the marker while start stays put, so that text ends up in
                            // the next text piece.
                            endIndex += "[img".length();
                            endIndex = content.indexOf("[img", endIndex);
                        }
                        if (endIndex < 0) {
                            text2 = content.substring(start, content.length());
                            if (!TextUtils.isEmpty(text2)) {
                                pp = new PostPiece();
                                pp.setData(text2);
                                pp.setType(0);
                                pieces.add(pp);
                            }
                        }
                    } else {
                        text2 = content.substring(start, content.length());
                        pp = new PostPiece();
                        pp.setData(text2);
                        pp.setType(0);
                        pieces.add(pp);
                        endIndex = -1;
                    }
                }
                // The stored upload history is cleared and replaced with the updated list.
                forumMgr.deleteUploadedImg();
                forumMgr.insertUploadedImg(list);
            } else {
                pp = new PostPiece();
                pp.setData(content);
                pp.setType(0);
                pieces.add(pp);
            }
        }
        Type typePieces = new ForumEditTopicPostPieceTypeToken(this).getType();
        // The pieces are serialised into the same JSON list form that fillEditor parses.
        String data = gson.toJson(pieces, typePieces);
        post.setData(data);
        post.setWithPhoto(withPhoto);
        post.setPid(pid);
        // withPhoto is set on both the post and the topic, and is true only when an image tag
        // matched a loaded item.
        topic.setWithPhoto(withPhoto);

        newTopicData.setPost(post);
        newTopicData.setTopic(topic);
        // The wait dialog is shown right after the request; hideWaitDialogFor lets the listener
        // classes close it.
        forumMgr.requestUpdateTopic(newTopicData, groupId, isFileUploaded);
        showWaitDialog();
    }
}
