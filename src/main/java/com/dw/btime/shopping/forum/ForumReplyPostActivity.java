/*
 * Lets the user write a reply to a forum post with optional text and at most one image, either
 * uploaded from the device or picked from the cloud album. onCreate reads the intent extras and
 * finds the post being answered, either from a stored notification's JSON or from ForumMgr by
 * scope and post id. It uses that post's author name in the input hint and wires the title bar and
 * views to listener objects, which call back through the static entry points. Image selection
 * fills imagePath and imgItem. submitPost validates the input, builds a JSON list of PostPiece,
 * updates the uploaded-image history and asks ForumMgr to create the post, while isSubmitting
 * blocks repeated submits.
 */
package com.dw.btime.shopping.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.ErrorCode;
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

import unnamed.ReplyPostPieceListToken;
import unnamed.ReplyExitDialogListener;
import unnamed.ReplyMessageListener;
import unnamed.ReplyPostPieceListTypeToken;
import unnamed.ReplyCancelListener;
import unnamed.ReplyNextListener;
import unnamed.ReplyImageClickListener;
import unnamed.ReplySubmitClickListener;
import unnamed.ReplyContentWatcher;
import unnamed.ReplyFileUploadListener;
import unnamed.ReplyImageLoadListener;
import unnamed.ReplyPhotoSourceListener;

/**
 * 论坛回复发帖页面
 */
public class ForumReplyPostActivity extends ForumAddPostBaseActivity {
    /**
     * Set on entry to submitPost and reset on each validation failure; once a request is sent it
     * stays true, and only the static setSubmitting can clear it.
     */
    private boolean             isSubmitting	=	false;

    /**
     * Payload of the image piece: the JSON of the uploaded FileData, or the first cloud path
     * string stored as is. Null or empty means the reply has no image.
     */
    private String				imagePath;
    /**
     * Records where the current image came from so submitPost can build its history key; it is
     * created lazily and reused for later selections.
     */
    private ForumImgItem		imgItem;

    // Static entry points used by the listener classes
    public static void openCloudAlbum(ForumReplyPostActivity activity, long bid, int count, boolean option1, boolean option2, boolean option3) {
        activity.selectPhotoFromCloudAlbum(bid, count, option1, option2, option3);
    }

    public static void openGallery(ForumReplyPostActivity activity, long bid, boolean option) {
        activity.selectPhotoFromGallery(bid, option);
    }

    public static void dismissWaitDialog(ForumReplyPostActivity activity) {
        activity.hideWaitDialog();
    }

    public static String getImageData(ForumReplyPostActivity activity) {
        return activity.imagePath;
    }

    public static void setSubmitting(ForumReplyPostActivity activity, boolean submitting) {
        activity.isSubmitting = submitting;
    }

    public static boolean isSubmitting(ForumReplyPostActivity activity) {
        return activity.isSubmitting;
    }

    /**
     * Forwards upload callbacks; handleUploadResult decides whether the callback belongs to the
     * pending request.
     */
    public static void onUploadResult(ForumReplyPostActivity activity, int result, int reqId, String key, FileData fileData) {
        activity.handleUploadResult(result, reqId, key, fileData);
    }

    public static void openPhotoSourceDialog(ForumReplyPostActivity activity) {
        activity.showPhotoSourceDialog();
    }

    public static void onBackRequested(ForumReplyPostActivity activity) {
        activity.handleBackPressed();
    }

    /**
     * The ids arrive from ReplyNextListener, which captured them in onCreate.
     */
    public static void requestSubmit(ForumReplyPostActivity activity, long topicId, long replyTo, long groupId) {
        activity.submitPost(topicId, replyTo, groupId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Flurry.logEvent("Open Forum Reply Post");
        // A missing id defaults to -1; replayId may later be replaced by the notification's post
        // id, and it controls the hint below.
        long topicId = getIntent().getLongExtra("forum_topic_id", -1);
        long replayId = getIntent().getLongExtra("forum_post_id", -1);
        long itemId = getIntent().getLongExtra("itemId", -1);
        long groupId = getIntent().getLongExtra("forum_topic_group_id", -1000);
        String scope = getIntent().getStringExtra("forum_post_scope");
        boolean isFromMsg = getIntent().getBooleanExtra("frommsg", false);
        String replyName = "";

        ForumMgr ftMgr =  BTEngine.singleton().getForumMgr();
        Post post = null;
        // Coming from a message, itemId is the notification id, and the notification data is
        // parsed as NewTopicRes to recover the post and its pid.
        if(isFromMsg) {
            Notification msg = ftMgr.getForumMsg(itemId);
            if(msg != null) {
                Gson gson = GsonUtil.createGson();
                NewTopicRes res = null;
                // Parse errors are swallowed, leaving res and post null, so the page still opens
                // with a plain hint.
                try {
                    res = gson.fromJson(msg.getData(), NewTopicRes.class);
                } catch (Exception e) {

                }
                if(res != null) {
                    post = res.getPost();
                    if(post != null && post.getPid() != null)
                        replayId = post.getPid();
                }
            }
        } else {
            post = ftMgr.getPostByPid(scope, replayId);
        }
        // replyName stays empty when there is no post, no uid or no cached user info.
        if(post != null) {
            if(post.getUid() != null) {
                ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(post.getUid());
                if(userInfo != null) {
                    replyName = userInfo.getScreenName();
                }
            }
            String data = post.getData();
            List<PostPiece> items = null;
            try {
                if(!TextUtils.isEmpty(data)) {
                    // The token type lets Gson build a List<PostPiece> instead of raw maps.
                    Type ptype = new ReplyPostPieceListToken(this).getType();
                    items = GsonUtil.createGson().fromJson(data, ptype);
                }
            } catch (Exception e) {
            }
            if(items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PostPiece item = items.get(i);
                    if(item != null && item.getType() != null) {
                        if(item.getType() == 0) {
                            item.getData();
                            break;
                        }
                    }
                }
            }

        }
        setContentView(R.layout.forum_reply_post_activity);

        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.str_forum_reply);

        mTitleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        mTitleBar.setOnCancelListener(new ReplyCancelListener(this));

        Button rightButton = (Button) mTitleBar.setRightTool(TitleBar.TOOL_NEXT);
        rightButton.setText(R.string.str_next);
        // The ids are captured here, so submit uses the values resolved above, including a pid
        // taken from a notification.
        mTitleBar.setOnNextListener(new ReplyNextListener(this, topicId, replayId, groupId));

        mAddPhotoIv = (ImageView)findViewById(R.id.add_photo_iv);
        mAddPhotoIv.setOnClickListener(new ReplyImageClickListener(this));
        mShowExpIv = (ImageView)findViewById(R.id.show_exp_iv);
        mShowExpIv.setOnClickListener(new ReplySubmitClickListener(this));
        initSmiley();

        mContentEt = (EditText)findViewById(R.id.content_et);
        mContentEt.setOnTouchListener(this);
        mContentEt.addTextChangedListener(new ReplyContentWatcher(this));
        // The "reply to" hint is shown only for a positive post id; with replayId -1 the layout's
        // own hint stays.
        if(replayId > 0) {
            mContentEt.setHint(SmileyParser.getInstance().addSmileySpans(this, this.getResources().getString(R.string.str_replyto_sb,
                    this.getResources().getString(R.string.str_forum_reply_text),
                    replyName), false));
        }

        mInputCountTv = (TextView)findViewById(R.id.input_count);
        mInputCountTv.setText("0/" + MAX_CONTENT_COUNT);

        mUploadPrompt = findViewById(R.id.pd_uploading);
        TextView tvPrompt = (TextView)findViewById(R.id.pd_prompt);
        tvPrompt.setText(R.string.str_forum_process_upload_image);
    }
    
    @Override
    protected void onSelectPhoto(String filePath, long uri) {
        if(!TextUtils.isEmpty(filePath)) {
            ForumMgr mgr = BTEngine.singleton().getForumMgr();
            // uploadImg returns a request id; it is kept in mUploadImgId so the callback can be
            // matched to this upload.
            mUploadImgId = mgr.uploadImg(filePath, new ReplyFileUploadListener(this));
            //show the upload prompt
            setUploadPromptVisible(true);
        }
    }

    /**
     * Accepts only the result of the pending upload: a zero id or a different reqId is ignored.
     * The prompt is hidden for every callback, matched or not.
     */
    private void handleUploadResult(int result, int reqId, String key, FileData fileData) {

        if(reqId == mUploadImgId && mUploadImgId != 0) {
            // Cleared before the result is handled, so a repeated callback with the same id is
            // ignored.
            mUploadImgId = 0;
            if(ErrorCode.isOK(result)) {
                showCoverImage(fileData);
                if(fileData != null) {
                    try{
                        // If serialization fails, the previous imagePath stays.
                        imagePath = GsonUtil.createGson().toJson(fileData, FileData.class);
                    } catch (Exception e){

                    }
                }
                if(imgItem == null) {
                    imgItem = new ForumImgItem();
                }
                // The callback key is stored as the path; submitPost hashes it with MD5 to build
                // the history key for local uploads.
                imgItem.path = key;
                imgItem.isCloud = false;

            } else {
                // The failure tip is skipped while the activity is paused.
                if(!mPause) {
                    CommonUI.showTipInfo(this, R.string.err_forum_upload_failed);
                }
            }
        }
        setUploadPromptVisible(false);
    }

    @Override
    protected void onSelectCloudPhotos(List<String> paths, ArrayList<String> names) {
        if(paths != null && paths.size() > 0) {
            imagePath = paths.get(0);

            FileData fileData = null;
            try{
                fileData = GsonUtil.createGson().fromJson(paths.get(0), FileData.class);
            } catch (Exception e){

            }
            showCoverImage(fileData);
            if(imgItem == null) {
                imgItem = new ForumImgItem();
            }
            // fileData may be null after a parse failure; submitPost then finds no fid and skips
            // the history update.
            imgItem.fileData = fileData;
            imgItem.isCloud = true;

        }

    }

    /**
     * getFillImageUrl yields [url, key]. Nothing is shown without a key, and the view is set here
     * only when the loader returns a bitmap at once.
     */
    private void showCoverImage(FileData fileData) {
        if(fileData != null) {
            int w = getResources().getDimensionPixelSize(R.dimen.forum_add_post_image_w);
            int h = getResources().getDimensionPixelSize(R.dimen.forum_add_post_image_w);
            String[] names = ImageUrlUtil.getFillImageUrl(fileData, w, h);
            String url = null;
            String key = null;
            if(names != null) {
                url = names[0];
                key = names[1];
            }

            if(!TextUtils.isEmpty(key)) {
                ReplyImageLoadListener listr = new ReplyImageLoadListener(this);
                Bitmap bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(key, url, w, h,
                        0L, listr, null, true);
                if(bitmap != null && mAddPhotoIv != null) {
                    mAddPhotoIv.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Returns the last viewed baby if its right value is 1, otherwise the first listed baby with
     * right 1, otherwise 0. Example: last viewed has right 2 and the list holds A (right 2) and B
     * (right 1), so B's id is returned.
     */
    private long getDefaultBabyId() {
        BabyMgr mgr = BTEngine.singleton().getBabyMgr();
        long lastViewBabyId = BTEngine.singleton().getConfig().getLastViewBaby();
        BabyData selecBabyData = mgr.getBaby(lastViewBabyId);
        long defaultBid;
        if(Utils.getBabyRight(selecBabyData) != 1) {
            int right = -1;
            List<BabyData> babies = mgr.getBabyList();
            if(babies != null && !babies.isEmpty()) {
                int count = babies.size();
                for(int i = 0; i < count; i++) {
                    BabyData baby = babies.get(i);
                    if(baby != null && baby.getBID() != null) {
                        right = Utils.getBabyRight(baby);
                        if(right == 1) {
                            defaultBid = baby.getBID().longValue();
                            return defaultBid;
                        }
                    }
                }
            }

            defaultBid = 0;
        } else {
            defaultBid = lastViewBabyId;
        }
        return  defaultBid;
    }

    private void showPhotoSourceDialog() {
        // Computed once before the dialog opens and handed to the listener that opens the cloud
        // album.
        final long defaultBid = getDefaultBabyId();

        // The order of these entries (album, camera, local, cancel) defines the indexes the
        // listener receives.
        String[] itemsText= new String[]{
                getResources().getString(R.string.str_form_image_album),
                getResources().getString(R.string.str_form_image_camera),
                getResources().getString(R.string.str_timeaxis_image_local),
                getResources().getString(R.string.str_cancel),
        };

        BTDialog.showListDialog(this, R.string.str_forum_photo_select_dialog_title,
                itemsText, true,
                new ReplyPhotoSourceListener(this, defaultBid));

    }

    /**
     * Any untrimmed text, even spaces, asks for confirmation; an image alone does not, and the
     * page closes after hiding the keyboard.
     */
    private void handleBackPressed() {
        String text = mContentEt != null ? mContentEt.getText().toString() : "";
        if (!TextUtils.isEmpty(text)) {
            showExitConfirmDialog();
        } else {
            hideSoftKeyBoard(mContentEt);
            finish();
        }
    }

    private void showExitConfirmDialog() {
        // ReplyExitDialogListener handles the exit and cancel buttons.
        BTDialog.showCommonDialog(this, R.string.str_forum_no_posting_title, R.string.str_conform_exit_edit,
                null, true, R.string.str_exit_reply, R.string.str_cancel, new ReplyExitDialogListener(this));
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Results of the create-post request arrive on this path and are handled by
        // ReplyMessageListener.
        registerMessageReceiver("/forum/post/new",
                new ReplyMessageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // For request 40, an empty or missing "filename" list in the result removes the
                // chosen image.
                case 40:
                    ArrayList<String> array = data.getStringArrayListExtra("filename");
                    if(array == null || array.size() <= 0) {
                        clearCoverImage();
                    }

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Only imagePath is cleared; imgItem is kept, but submitPost reads it only when imagePath is
     * non-empty.
     */
    private void clearCoverImage() {
        imagePath = null;
        if(mAddPhotoIv != null) {
            mAddPhotoIv.setImageResource(R.drawable.ic_forum_add_photo);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes the smiley panel if it is visible, otherwise it follows the same path
        // as cancel; false is returned in both cases.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if( mExpression != null && mExpression.getVisibility() == View.VISIBLE){
                    setExpressionVisible(false);
                }
                else
                    handleBackPressed();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 发布帖子
     */
    private void submitPost(long topicId, long replyTo, long groupId) {
        // A submit already in progress ignores further taps.
        if(isSubmitting) {
            return;
        }
        isSubmitting = true;
        String msg = null;
        if (mContentEt != null) {
            msg = mContentEt.getText().toString().trim();
        }
        // The text is trimmed, so a reply needs either non-blank text or an image.
        boolean hasText = !TextUtils.isEmpty(msg);
        if (!hasText && TextUtils.isEmpty(imagePath)) {
            CommonUI.showTipInfo(this, R.string.err_forum_content_empty);
            isSubmitting = false;
            return;
        }
        // Length is checked on the trimmed text against the same limit the counter shows.
        if (msg.length() > MAX_CONTENT_COUNT) {
            CommonUI.showTipInfo(this, R.string.err_forum_content_too_long);
            isSubmitting = false;
            return;
        }

        String cachedPost = BTEngine.singleton().getConfig().getLastPost();
        int len = msg.length();
        // The duplicate check applies only to 32 or more characters and to non-operators. Example:
        // a 40-character text identical to the cached last post gives ratio 1.0 and is rejected,
        // while a 20-character copy passes.
        if (len >= 32) {
            if (!Utils.IS_FORUM_OPERATER &&
                    Utils.getSimilarRatioOfString(cachedPost, msg) >= 0.9F) {
                // 不允许重复发同一个帖子
                CommonUI.showTipInfo(this, R.string.err_forum_duplicated_post);
                isSubmitting = false;
                return;
            }
        }

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();

        Post post = new Post();
        boolean withPic = false;
        boolean reuseImg = false;
        Gson gson = GsonUtil.createGson();
        List<PostPiece> pieces = new ArrayList<PostPiece>();

        // Text is added first as type 0 and the image after it as type 1, so the piece order is
        // always text then image.
        if(!TextUtils.isEmpty(msg)) {
            PostPiece pieceText = new PostPiece();
            pieceText.setData(msg);
            pieceText.setType(0);
            pieces.add(pieceText);
        }
        if(!TextUtils.isEmpty(imagePath)) {
            PostPiece piece = new PostPiece();
            piece.setData(imagePath);
            piece.setType(1);
            pieces.add(piece);
            withPic = true;
            //save the image to database
            if(imgItem != null) {
                // The history key is the fid for cloud images and the file's MD5 for uploads. A
                // known key gets a fresh time, an unknown one is appended, and reuseImg is true
                // only for a known key.
                List<ForumImgHisItem> items = forumMgr.queryUploadedImgs();
                String key = "";

                if(imgItem.isCloud) {
                    if(imgItem.fileData != null && imgItem.fileData.getFid() != null) {
                        key = String.valueOf(imgItem.fileData.getFid());
                    }
                } else {
                    key = MD5Digest.getFileMD5(imgItem.path);
                }

                if(!TextUtils.isEmpty(key)) {
                    boolean isExist = false;
                    if(items != null && !items.isEmpty()) {
                        boolean isFind = false;
                        for (int i = 0; i < items.size(); i++) {
                            ForumImgHisItem item = items.get(i);
                            if(item != null && key.equals(item.mKey)) {
                                isExist = true;
                                item.mTime = System.currentTimeMillis();
                                isFind = true;
                                break;
                            }
                        }
                        if(!isFind) {
                            ForumImgHisItem newItem = new ForumImgHisItem(key, System.currentTimeMillis());
                            items.add(newItem);
                        }

                    } else {
                        if(items == null) {
                            items = new ArrayList<ForumImgHisItem>();
                        }
                        ForumImgHisItem item = new ForumImgHisItem(key, System.currentTimeMillis());
                        items.add(item);
                    }
                    reuseImg = isExist;

                }
                // The stored history is replaced as a whole: delete everything, then insert the
                // updated list.
                forumMgr.deleteUploadedImg();
                forumMgr.insertUploadedImg(items);
            }
        }
        // The pieces are serialized with the list type token so they match the format parsed in
        // onCreate.
        String postData = gson.toJson(pieces, new ReplyPostPieceListTypeToken(this).getType());
        post.setData(postData);
        post.setWithPhoto(withPic);
        post.setTid(topicId);
        // A reply target is set only for a positive id; otherwise the post goes to the topic
        // itself.
        if(replyTo > 0){
            post.setReplyTo(replyTo);
        }

        // The trimmed text is passed separately along with the group and the reuse flag.
        // isSubmitting stays true while the wait dialog is shown.
        BTEngine.singleton().getForumMgr().requestCreatePost(post, msg, groupId, reuseImg);
        showWaitDialog();
    }
}
