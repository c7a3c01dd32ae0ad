/*
 * Shows one activity record's detail (its video, photos, audio and a comment list) and lets the
 * user comment, quick-like, edit, delete, change privacy and play audio. onCreate resolves the
 * Activity, either from the config's selected object or through an ActivityMgr lookup. It builds
 * itemList (media rows, then comment rows, then an optional "more" marker row) and the title-bar
 * menu, shows any cached comments and asks ActivityMgr for fresh ones. itemList, the adapter,
 * loadState and each photo's loadState are the shared state that the scroll, photo-loading and
 * message-listener paths all read and change. finishWithResult reports changes to the caller and
 * saves any unsent comment text as a draft.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.media.AudioPlayer;
import com.dw.btime.shopping.media.AudioPlayer.OnErrorListener;
import com.dw.btime.shopping.media.AudioPlayer.OnStateChangedListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ActCommentItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.KeyboardDetectorLayout;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.QuickLikeRemoveReceiver;
import unnamed.CommentGetReceiver;
import unnamed.ActivityDeleteReceiver;
import unnamed.LocalActivityNewReceiver;
import unnamed.ReplyToListTypeToken;
import unnamed.BackClickListener;
import unnamed.ReplyNameListTypeToken;
import unnamed.RecycleListener;
import unnamed.TitleClickListener;
import unnamed.OverlayTouchListener;
import unnamed.MoreMenuListener;
import unnamed.ProgressDialogCancelListener;
import unnamed.CommonDialogListener;
import unnamed.ActivityTypeToken;
import unnamed.PhotoLoadCallback;
import unnamed.AudioListItem;
import unnamed.MediaItemView;
import unnamed.AudioCommentView;
import unnamed.PlayState;
import unnamed.CommentListAdapter;
import unnamed.PhotoItemView;
import unnamed.PhotoSimpleView;
import unnamed.CommentKeyboardLayoutListener;
import unnamed.CommentActidMessageListener;
import unnamed.CommentLactidMessageListener;
import unnamed.CommentDeleteMessageListener;
import unnamed.CommentCreateResultListener;
import unnamed.CommentLikeResultListener;

public class CommentActivity extends AddActiCommentBaseActivity
            implements OnClickListener, OnTouchListener, OnScrollListener, OnItemClickListener,
                    OnErrorListener, OnStateChangedListener{
    /**
     * Dialog id for the indeterminate wait dialog; onCreateDialog builds it, onPrepareDialog
     * adjusts it, and showWaitDialog and hideWaitDialog show and dismiss it by this id.
     */
    private static final int MSG_GET_ACTIVITY = 256;
    /**
     * Request codes passed to startActivityForResult and matched one by one in onActivityResult to
     * pick how the returned Intent is read.
     */
    private static final int REQUEST_EDIT = 21;
    private static final int REQUEST_WRITE_GROWTH = 30;
    private static final int REQUEST_WRITE_GROWTH2 = 32;
    
    private static final int REQUEST_HOMEPAGE = 40;
    
    /**
     * 设置隐私设置
     */
    private static final int REQUEST_ACT_PRIVACY = 119;
    
    /**
     * One set of values serves two state machines. For loadState (the comment list), NONE is idle,
     * WAITING shows the full loading view, LOADING is a silent refresh and MORE shows the footer
     * spinner. For ItemPhoto.loadState, WAITING means an async load is pending, LOADING means a
     * bitmap is on the row, NONE means not loaded and MORE means the last attempt failed.
     */
    private static final int LOAD_STATE_NONE = 0;
    private static final int LOAD_STATE_WAITING = 1;
    private static final int LOAD_STATE_LOADING = 2;
    private static final int LOAD_STATE_MORE = 3;
    
    /**
     * The record on screen; onCreate finishes the screen when it cannot be resolved, and
     * loadActivity and the growth and edit results replace it.
     */
    private Activity activity = null;
    private long babyId = 0;
    private long activityId = 0;
    private boolean fromMsg = false;
    private boolean fromAlbum = false;
    private int year;
    private int month;
    private TextView overlayView;
    
    private boolean paused = false;
    private boolean scrolling = false;
    
    /**
     * Id returned by requestCommentList; 0 means the request could not be started.
     */
    private int requestId = 0;
    private int loadState;
    /**
     * A single shared marker row (type 0) appended at the end when the server reports more
     * comments; onScroll loads more only while it is the last row, and appendComments and
     * setComments strip it before adding rows.
     */
    private Common.Item moreItem = new Common.Item(0);
    /**
     * Rows the adapter shows: media rows from buildItemList, then comment rows (types 1 and 4),
     * then possibly moreItem. Row index i maps to ListView child i - firstVisiblePosition +
     * headerCount.
     */
    private List<Common.Item> itemList = null;
    private TitleBar titleBar;
    private ListView listView;
    private AudioPlayer audioPlayer;
    private CommentListAdapter adapter;
    private View loadingView;
    /**
     * Holds the comment count, not likes: seeded from actiItem.praiseNum, raised to the comment
     * list size, incremented on a new comment, and returned to the caller as "praise_count".
     */
    private int praiseCount = 0;
    
    /**
     * Display model built by buildItemList from the current activity; photo rows, the video row
     * and the audio row's photo are objects taken from it.
     */
    private ActiListItem actiItem = null;
    
    private KeyboardDetectorLayout keyboardLayout;

    /**
     * Reflection handles set only by setupRecycler on API 14 and 15; while they stay null,
     * releaseDisplayList does nothing.
     */
    private Field displayListField;
    private Field bitmapsField;
    private Method invalidateMethod;
    private Method clearMethod;
    //分享用的图片
    private String sharePath;
    /**
     * Share path and URL come from the photo prepared at position 0 in loadPhotoFile and stay null
     * until that runs.
     */
    private String shareUrl;
    /**
     * Set when the user comments, likes, or an edit returns; finishWithResult then returns actId
     * and praise_count to the caller.
     */
    private boolean dataChanged = false;
    /**
     * Set when a growth screen reports an add, delete or update; finishWithResult reports it only
     * when dataChanged is false.
     */
    private boolean growthUpdated = false;
    /**
     * Set in onKeyDown so onKeyUp acts only on back presses whose key-down reached this screen.
     */
    private boolean backPressed = false;
    private boolean footerVisible;
    /**
     * Read from the launch Intent; setComments then jumps the list to its last row after filling
     * it.
     */
    private boolean needScrollToBottom = false;
    
    /**
     * 隐私信息
     */
    private int privacyType = 0; 
    
    /**
     * Display size captured once in onCreate; loadPhotoFile uses the width to size photo rows.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    
    //判断该活动是否有照片\视频\语音
    private boolean hasMedia = false;
    
    /**
     * Static bridges take the screen as an explicit argument and read or write its private fields
     * directly, with no checks or side effects beyond the call each one forwards to.
     */
    public static void setActivity(CommentActivity commentActivity, Activity activity) {
        commentActivity.activity = activity;
    }

    public static Activity getActivity(CommentActivity commentActivity) {
        return commentActivity.activity;
    }

    public static long getBabyId(CommentActivity commentActivity) {
        return commentActivity.babyId;
    }

    public static long getActivityId(CommentActivity commentActivity) {
        return commentActivity.activityId;
    }

    public static ListView getListView(CommentActivity commentActivity) {
        return commentActivity.listView;
    }

    public static boolean isFooterVisible(CommentActivity commentActivity) {
        return commentActivity.footerVisible;
    }

    public static boolean isScrolling(CommentActivity commentActivity) {
        return commentActivity.scrolling;
    }

    public static int getRequestId(CommentActivity commentActivity) {
        return commentActivity.requestId;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller are seen by the adapter.
     */
    public static List getItemList(CommentActivity commentActivity) {
        return commentActivity.itemList;
    }

    public static AudioPlayer getAudioPlayer(CommentActivity commentActivity) {
        return commentActivity.audioPlayer;
    }

    public static void setPraiseCount(CommentActivity commentActivity, int praiseCount) {
        commentActivity.praiseCount = praiseCount;
    }

    public static int getPraiseCount(CommentActivity commentActivity) {
        return commentActivity.praiseCount;
    }

    public static ActiListItem getActiItem(CommentActivity commentActivity) {
        return commentActivity.actiItem;
    }

    public static boolean isFromAlbum(CommentActivity commentActivity) {
        return commentActivity.fromAlbum;
    }

    public static void setDataChanged(CommentActivity commentActivity, boolean dataChanged) {
        commentActivity.dataChanged = dataChanged;
    }

    public static int getSelectedYear(CommentActivity commentActivity) {
        return commentActivity.year;
    }

    public static int getSelectedMonth(CommentActivity commentActivity) {
        return commentActivity.month;
    }

    public static int getPrivacyType(CommentActivity commentActivity) {
        return commentActivity.privacyType;
    }

    public static boolean hasMedia(CommentActivity commentActivity) {
        return commentActivity.hasMedia;
    }

    // The names the list rows and message listeners use for the members above.

    public static long getActId(CommentActivity commentActivity) {
        return commentActivity.activityId;
    }

    /**
     * Changes only the id; activity, actiItem and itemList keep describing the old record until
     * something reloads them.
     */
    public static void setActivityId(CommentActivity commentActivity, long activityId) {
        commentActivity.activityId = activityId;
    }

    public static ActiListItem getActiDetail(CommentActivity commentActivity) {
        return commentActivity.actiItem;
    }

    public static List getItems(CommentActivity commentActivity) {
        return commentActivity.itemList;
    }

    /**
     * Delegates to loadActivity, which leaves everything unchanged when the id is not found for
     * this baby.
     */
    public static void refreshActivity(CommentActivity commentActivity, long id) {
        commentActivity.loadActivity(id);
    }

    /**
     * Looks the baby up on every call; the result is not kept, and isGrowthDisabled treats a null
     * result as "no baby".
     */
    public static BabyData getBabyData(CommentActivity commentActivity) {
        return BTEngine.singleton().getBabyMgr().getBaby(commentActivity.babyId);
    }

    public static BabyData getGrowthBaby(CommentActivity commentActivity) {
        return getBabyData(commentActivity);
    }

    /** The growth entry opens nothing from the album or without the baby. */
    public static boolean isGrowthDisabled(CommentActivity commentActivity) {
        return commentActivity.fromAlbum || getBabyData(commentActivity) == null;
    }

    /** The number of comments (praise_count to the caller). */
    public static int getCommentCount(CommentActivity commentActivity) {
        return commentActivity.praiseCount;
    }

    public static void setCommentCount(CommentActivity commentActivity, int count) {
        // Negative counts clamp to zero, e.g. -3 becomes 0 while 5 stays 5.
        commentActivity.praiseCount = Math.max(count, 0);
    }

    public static void setNeedsReload(CommentActivity commentActivity, boolean needsReload) {
        commentActivity.dataChanged = needsReload;
    }

    /** true: a silent reload runs; false: no load is shown any more. */
    public static void setRefreshing(CommentActivity commentActivity, boolean refreshing) {
        // Passing true only records LOADING, which setLoadState gives no visible effect; passing
        // false takes the NONE branch, which hides both the loading view and the footer spinner.
        commentActivity.setLoadState(refreshing ? LOAD_STATE_LOADING : LOAD_STATE_NONE, false);
    }

    public static boolean isLoadingMore(CommentActivity commentActivity) {
        return commentActivity.loadState == LOAD_STATE_MORE;
    }

    /**
     * Same result as createReplyText: the name (plus a space when nameLink is true) and the text,
     * each under one of the two reply color spans.
     */
    public static CharSequence getCommentText(CommentActivity commentActivity, String name, CharSequence text,
                                              boolean nameLink) {
        return commentActivity.buildReplyText(name, text, nameLink);
    }

    /** 1 when the user may delete the activity (its owner, or a baby right of 1), else 0. */
    public static int getDeleteRight(CommentActivity commentActivity) {
        // Without an activity there is nothing to delete, so the right is 0.
        Activity act = commentActivity.activity;
        if (act == null) {
            return 0;
        }
        long uid = BTEngine.singleton().getUserMgr().getUID();
        // getOwner is a Long; the null check comes first so the comparison unboxes it safely
        // against the uid.
        boolean owner = act.getOwner() != null && act.getOwner() == uid;
        // The ternary binds looser than ||, so this reads (owner || right == 1) ? 1 : 0.
        return owner || Utils.getBabyRight(getBabyData(commentActivity)) == 1 ? 1 : 0;
    }

    /** Nothing is deleted from a detail opened in the album. */
    public static boolean isDeleteDisabled(CommentActivity commentActivity) {
        return commentActivity.fromAlbum;
    }

    /** The media rows offer their operations to whoever may change the activity. */
    public static int getOperMode(CommentActivity commentActivity) {
        // From the album this is 0 whatever the user's rights are; otherwise it equals
        // getDeleteRight.
        return commentActivity.fromAlbum ? 0 : getDeleteRight(commentActivity);
    }

    /**
     * Returns the row-position style from getPhotoViewType (0, 1, 2 or 4) for position pos among
     * the media rows.
     */
    public static int getItemLocation(CommentActivity commentActivity, int pos) {
        return commentActivity.getPhotoViewType(pos);
    }

    public static void addToLoadList(CommentActivity commentActivity, ItemPhoto photo, int pos) {
        commentActivity.loadPhotoFile(photo, pos);
    }

    public static Bitmap getPhotoBitmap(CommentActivity commentActivity, ItemPhoto photo, int pos) {
        return fetchPhotoBitmap(commentActivity, photo, pos);
    }

    public static void openPhoto(CommentActivity commentActivity, long id) {
        commentActivity.openPhotoGallery(id);
    }

    /** Opens the gallery at the first photo. */
    public static void showPhotos(CommentActivity commentActivity) {
        ActiListItem item = commentActivity.actiItem;
        // Falls back to id 0 when there is no detail model or no photo; openPhotoGallery still
        // returns early when opened from the album.
        long id = item != null && item.photoList != null && !item.photoList.isEmpty() ? item.photoList.get(0).id : 0;
        commentActivity.openPhotoGallery(id);
    }

    public static void playAudio(CommentActivity commentActivity, boolean comment, long commentId) {
        toggleAudio(commentActivity, comment, commentId);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 or false, so an Intent without "actId" looks up activity
        // 0.
        Intent intent = getIntent();
        babyId = intent.getLongExtra("bid", 0);
        activityId = intent.getLongExtra("actId", 0);
        fromMsg = intent.getBooleanExtra("frommsg", false);
        fromAlbum = intent.getBooleanExtra("from_album", false);
        needScrollToBottom = intent.getBooleanExtra("need_scroll_to_bottom", false);
        
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
        // When opened from a message, the record is the object stored as the config's selection
        // rather than a lookup by baby and activity id.
        if (fromMsg) {
            activity = (Activity)BTEngine.singleton().getConfig().getSelObject();
        } else {
            activity = actMgr.findActivity(babyId, activityId);
        }
        // All later setup dereferences activity, so the screen closes before any view is built.
        if (activity == null) {
            finish();
            return;
        }
        //判断是否有照片\视频\语音
        if(activity.getHasAudio() != null)
            hasMedia |= activity.getHasAudio();
        // Each nullable flag is unboxed only after its null check; hasMedia only ever gains true
        // here and in loadActivity, and is never cleared.
        if(activity.getHasPhoto() != null)
            hasMedia |= activity.getHasPhoto();
        if(activity.getHasVideo() != null)
            hasMedia |= activity.getHasVideo();
        long creator = activity.getOwner() != null ? activity.getOwner().longValue() : 0;
        // A null owner counts as creator 0 in the privacy type; onClick hands this value to the
        // privacy picker.
        privacyType = Utils.getActPrivacyType(activity.getVisible(), babyId, creator);
        // The width read here feeds Common.getImageDisplaySize in loadPhotoFile; a later rotation
        // does not update it, since onConfigurationChanged only calls super.
        Display display = getWindowManager().getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
        setContentView(R.layout.activity_detail_list);
        // This screen receives the player's errors and state changes; PlayState objects stored as
        // the player's tag tell which row is playing.
        audioPlayer = new AudioPlayer();
        audioPlayer.setOnErrorListener(this);
        audioPlayer.setOnStateChangedListener(this);

        final View mainView = findViewById(R.id.activity_comment_list);
        // Global layout listener on the root view, built with this screen and the root view.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new CommentKeyboardLayoutListener(this, mainView));        

        titleBar = (TitleBar)findViewById(R.id.main_tb);
        BabyData b = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        if(b != null)
            titleBar.setTitle(getResources().getString(R.string.str_timeline_title, b.getNickName()));
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new BackClickListener(this));
        titleBar.setOnClickTitleListener(new TitleClickListener(this));
                
        // Registered here and removed in onDestroy, so the keyboard layout does not keep calling
        // this screen after it is destroyed.
        keyboardLayout = (KeyboardDetectorLayout) findViewById(R.id.keyboard_layout);
        keyboardLayout.addKeyboardStateChangedListener(this);
        
        // The order matters: restoreComment reloads the saved draft for this activity before
        // resetSavedComment adjusts it for the reply target, and both run before the smiley panel
        // and share bar are set up.
        initOperBar();
        initCommentBar();
        //恢复评论草稿箱
        restoreComment(activityId);
        //回复并评论的对象修改，对应修改保持的草稿箱信息
        resetSavedComment();
        initSmiley();
        initShareBar();
        
        // Must be found before any setLoadState call, since WAITING and NONE change its
        // visibility.
        loadingView = findViewById(R.id.loading_layout);

        listView = (ListView)findViewById(R.id.list);
        listView.setOnScrollListener(this);
       
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View footerView = layoutInflater.inflate(R.layout.timeline_footer, null);
        // The footer is added as a non-selectable row; setFooterVisible later looks for its
        // footer_loading view inside the last visible child.
        listView.addFooterView(footerView, null, false);
        ImageView imageView = (ImageView)footerView.findViewById(R.id.footer_divider);
        imageView.setVisibility(View.INVISIBLE);
        
        updateRightTools();
          
        initOverlayView();
        // Receivers use activity (for the local check), so they register only after it is known to
        // be non-null.
        registerReceivers();
        
        // A local value above 0 marks a record not yet synced; its comments come only from the
        // local store, with no server merge.
        boolean itemLocal = true;
        if (activity.getLocal() == null || activity.getLocal().intValue() <= 0) {
            itemLocal = false;
        }
        
        praiseCount = actiItem.praiseNum;
        // Local comments (kept only when their owner name is set) are merged into the
        // server-cached list for synced records; the result is null only when both sources are
        // null.
        List<Comment> comments = getLocalComments();
        if (!itemLocal) {
            comments = mergeComments(activity.getCommentList(), comments);
        }
        // Three cases. With zero comments no request is made and only the media rows show. With
        // nothing cached a request starts and the full loading view shows (or the list is cleared
        // when the request cannot start). With cached comments they show at once while a silent
        // refresh runs. For example, praiseNum 4 with 2 cached comments shows 2 rows and sets
        // LOADING.
        if (praiseCount == 0) {
            setLoadState(LOAD_STATE_NONE, false);
            refreshList(false);
        } else if (comments == null) {
            // The request leaves state WAITING on success; the result is expected to come back
            // through the "/acti/comment/get" receiver.
            requestId = actMgr.requestCommentList(activity, 0, true);
            if (requestId == 0) {
                setLoadState(LOAD_STATE_NONE, false);
                setComments(null, true);
            } else {
                setLoadState(LOAD_STATE_WAITING, false);
            }
        } else {
            // Cached rows are shown first with no "more" marker; the server reply can later
            // replace them.
            setLoadState(LOAD_STATE_NONE, false);
            setComments(comments, false);
            requestId = actMgr.requestCommentList(activity, 0, true);
            if (requestId == 0) {
                setLoadState(LOAD_STATE_NONE, false);
            } else {
                setLoadState(LOAD_STATE_LOADING, false);
            }
        }
        
        //更新宝宝的访问数
        BTEngine.singleton().getBabyMgr().updateVisitNum(babyId);
       
        // Needs listView, which is assigned above, to attach the recycler listener.
        setupRecycler();      
    }
    
    /**
     * 把本地此终端发送的评论合并到服务器下来的评论中，id已存在的跳过
     * 
     * @param serviceComments 服务器下来的评论
     * @param localComments   本地此终端发送的评论
     * @return 合并后的评论，两者都为空时返回null
     */
    private List<Comment> mergeComments(List<Comment> serviceComments, List<Comment> localComments) {
        // Worked case: server ids [5, 7] and local ids [7, 9] give [5, 7, 9]. The server list
        // itself gets the appended items and is returned, so the caller's list and activity's
        // cached list are the same object.
        List<Comment> comments = null;
        if (serviceComments != null && localComments == null) {
            comments = serviceComments;
        } else if (serviceComments == null && localComments == null){
            comments = null;
        } else if (serviceComments == null && localComments != null) {            
            comments = localComments;
        } else {
            // Null local entries are skipped; a local comment with a null id never matches (see
            // containComment), so it is always appended.
            comments = serviceComments;
            //localComments
            for (int i = 0; i < localComments.size(); i++) {
                Comment comment = localComments.get(i);
                if (comment != null && !containComment(comments, comment)) {
                    comments.add(comment);
                }
            }
        }
        return comments;
    }
    
    /**
     * Linear scan by id; it returns false when the local comment or its id is null, or when no
     * server comment has the same id.
     */
    private boolean containComment(List<Comment> serviceComments, Comment localComment) {
        if (localComment == null || localComment.getId() == null) {
            return false;
        }
        // Unboxed once so each later comparison is numeric; a Long-to-Long == would compare
        // references instead.
        long localCId = localComment.getId();
        boolean result = false;
        if (serviceComments != null) {
            for (int i = 0; i < serviceComments.size(); i++) {
                Comment serviceComment = serviceComments.get(i);
                if (serviceComment != null && serviceComment.getId() != null) {
                    // Long against long unboxes the left side, so equal ids match even when they
                    // are different Long objects.
                    if (serviceComment.getId() == localCId)
                        return true;
                }
            }
        }
        return result;
    }
    
    /**
     * Keeps null entries and comments with a non-empty owner name, drops named-less ones, and
     * returns null, not an empty list, when nothing is kept.
     */
    private List<Comment> getLocalComments() {
        BTEngine engine = BTEngine.singleton();
        ActivityMgr mgr = engine.getActivityMgr();
        List<Comment> localComments = mgr.getLocalComments(activityId);
        List<Comment> comments = null;
        if (localComments != null){
            for (int i = 0; i < localComments.size(); i++) {
                Comment c = localComments.get(i);
                // A null entry passes this test because of the short-circuit, so callers may
                // receive null elements.
                if (c == null || !TextUtils.isEmpty(c.getOwnerName())) {
                    if (comments == null)
                        comments = new ArrayList<Comment>();
                    comments.add(localComments.get(i));
                }
            }
        }
        return comments;
    }
    
    private void initOverlayView() {
        overlayView = (TextView)findViewById(R.id.overlay_tv);
        if (overlayView != null) {
            overlayView.setOnTouchListener(new OverlayTouchListener(this));
        }
    }
    
    public static void showOverlay(CommentActivity commentActivity, boolean visible, String text) {
        commentActivity.setOverlayVisible(visible, text);
    }
    
    /**
     * Fades the overlay in with new text or fades it out; each branch runs only on a real change,
     * so repeated calls do not restart the animation.
     */
    private void setOverlayVisible(boolean visible, String text) {
        if (overlayView != null) {
            if (visible) {
                // Text is set only while the overlay is hidden, so a show call with new text on a
                // visible overlay keeps the old text.
                if (overlayView.getVisibility() == View.INVISIBLE || 
                        overlayView.getVisibility() == View.GONE) {
                    overlayView.setText(text);
                    Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                    overlayView.startAnimation(anim);
                    overlayView.setVisibility(View.VISIBLE);
                }                            
            } else {
                // Hiding uses GONE, which the show branch also accepts as hidden.
                if (overlayView.getVisibility() == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                    overlayView.startAnimation(anim);
                    overlayView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the rows and the title-bar menu from the current activity and user rights, and
     * shows or hides the comment bar; onCreate and loadActivity both call it.
     */
    private void updateRightTools() {
        // actiItem must be rebuilt first, since the visibility rules below read actiType and
        // growthData from it.
        buildItemList();

        boolean itemLocal = true;
        if (activity.getLocal() == null || activity.getLocal().intValue() <= 0)
            itemLocal = false;
        // Item type 5 sets itemVideo and type 4 sets itemAudio; both feed the menu rules and the
        // comment-bar visibility at the end.
        boolean itemAudio = false;
        boolean itemVideo = false;
        List<ActivityItem> itemList = activity.getItemList();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                ActivityItem item = itemList.get(i);
                if (item != null) {
                    if (item.getType() == 5) {
                        itemVideo = true;
                    } else if (item.getType() == 4) {
                        itemAudio = true;
                    }
                }
            }
        }
        BabyData b = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        
        long uid = BTEngine.singleton().getUserMgr().getUID();
        int right = Utils.getBabyRight(b);
        boolean owner = false;
        if (activity.getOwner() != null && activity.getOwner() == uid) {
            owner = true;
        }

        boolean addGrowthVisible = false;
        boolean editVisible = false;
        boolean copyVisible = false;
        boolean topVisible = false;
                
        // For a local record only top and edit are offered, whatever the user's rights are.
        if (itemLocal) {
            topVisible = true;
            editVisible = true;
        } else {
            // Duplicate needs a baby right of 1 or ownership, and no audio item.
            if ((right == 1 || owner) && !itemAudio) {
                copyVisible = true;
            }
            // Edit needs the same rights and no audio, and is refused for actiType 1 below API 10
            // and for actiType 3 without growth data carrying an id.
            if ((right == 1 || owner) && !itemAudio
                    && !(Build.VERSION.SDK_INT < 10 && actiItem.actiType == 1)
                    && !(actiItem.actiType == 3 && (actiItem.growthData == null || actiItem.growthData.getId() == null))) {
                editVisible = true;
            }
            // The write-growth entry depends only on actiType, not on rights.
            addGrowthVisible = actiItem.actiType == 1;
            // Top needs the same rights and is never offered for actiType 3.
            topVisible = (right == 1 || owner) && actiItem.actiType != 3;
        }
        String strMore[] = getResources().getStringArray(R.array.comment_more_menus);
        String strWriteGrowth = getResources().getString(R.string.act_item_write_growth);
        String strEdit = getResources().getString(R.string.act_item_edit);
        String strCopy = getResources().getString(R.string.act_item_duplicate);
        String strTop = getResources().getString(R.string.act_item_top);
        // Each enabled entry is put in front of the array, so the last prepended comes first; with
        // all four enabled the order is write growth, duplicate, edit, top, then the base menu
        // strings.
        if (topVisible) {
            String strMore2[] = new String[strMore.length + 1];
            strMore2[0] = strTop;
            System.arraycopy(strMore, 0, strMore2, 1, strMore.length);
            strMore = strMore2;
        }
        if (editVisible) {
            String strMore2[] = new String[strMore.length + 1];
            strMore2[0] = strEdit;
            System.arraycopy(strMore, 0, strMore2, 1, strMore.length);
            strMore = strMore2;
        }
        
        if (copyVisible) {
            String strMore2[] = new String[strMore.length + 1];
            strMore2[0] = strCopy;
            System.arraycopy(strMore, 0, strMore2, 1, strMore.length);
            strMore = strMore2;
        }

        if (addGrowthVisible) {
            String strMore2[] = new String[strMore.length + 1];
            strMore2[0] = strWriteGrowth;
            System.arraycopy(strMore, 0, strMore2, 1, strMore.length);
            strMore = strMore2;
        }
        
        // No menu button from the album, or when at most one entry would show, e.g. a base array
        // of one string and no extras.
        if ((fromAlbum || (strMore == null || strMore.length <= 1))) {
            titleBar.setRightTool(TitleBar.TOOL_EMPTY);
        } else {
            titleBar.setRightTool(TitleBar.TOOL_MORE);
            titleBar.setOnMoreListener(new MoreMenuListener(this, strMore, strTop, strEdit, strCopy, strWriteGrowth));
        }
        
        // The comment bar is hidden whenever the record has an audio or video item.
        if (itemAudio || itemVideo) {
        	mCommentBar.setVisibility(View.GONE);
        } else {
        	mCommentBar.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Adjusts the music stream one step, showing the system volume panel and playing a click;
     * onKeyUp calls it for the volume keys.
     */
    public void updateVolume(boolean increase) {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (increase) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }
    
    /**
     * Loads are cancelled on pause and every photo is reset to NONE, so onResume reloads visible
     * bitmaps from scratch.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        cancelPhotoLoads();
    }

    /**
     * While a scroll is in progress, loading waits for onScrollStateChanged to report idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (!scrolling) {
            loadVisiblePhotos();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Playback does not continue once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAudio();
    }

    /**
     * Builds the wait dialog the first time it is shown; onPrepareDialog then runs before every
     * show and overrides its cancelable flag.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
        case MSG_GET_ACTIVITY:
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setMessage(getString(R.string.msg_waiting));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new ProgressDialogCancelListener(this));
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * The dialog is built cancelable with a cancel listener, but this runs on every show and makes
     * it non-cancelable, so the back key cannot dismiss it.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
        case MSG_GET_ACTIVITY:
            // Applies only to the wait dialog; other ids keep what the base class prepared.
            dialog.setCancelable(false);
            break;
        default:
            break;
        }
    }

    /**
     * dismissDialog throws IllegalArgumentException for an id never shown, so hiding before
     * showing is silently ignored.
     */
    @Override
    public void hideWaitDialog() {
        try {
            dismissDialog(MSG_GET_ACTIVITY);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Any failure to show is swallowed, so a caller cannot tell whether the dialog appeared.
     */
    @Override
    public void showWaitDialog() {
        try {
            showDialog(MSG_GET_ACTIVITY);
        } catch (Exception e) {
        }
    }
    
    public static void requestSaveVideo(CommentActivity commentActivity) {
        commentActivity.saveActivityVideo();
    }
    
    /**
     * Only actiType 1 with a video row can be saved; other records return without doing anything.
     */
    private void saveActivityVideo() {
        if (actiItem.actiType != 1 
                || actiItem.video == null)
            return;
        // File data is parsed lazily from gsonData as LocalFileData or FileData by the local flag
        // and kept on the item; a parse failure leaves it null, so nothing is saved.
        if (actiItem.video.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (actiItem.video.local)
                    actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, LocalFileData.class);
                else
                    actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, FileData.class);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The local flag decides how saveVideo treats the file data.
        if (actiItem.video.fileData != null)
            saveVideo(actiItem.video.local, actiItem.video.fileData);
    }
    
    /**
     * actiType 3 records open the growth input screen; all others open the recorder in edit mode
     * with the same baby, month and message context.
     */
    @Override
    public void editActivity(long creator) {
        if (actiItem.actiType != 3) {
            int err = 0;
            // A local record is first prepared for editing by the manager; a non-zero error is
            // shown and the editor is not opened.
            if (ActivityMgr.isLocal(actiItem.actState)) {
                ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
                err = mgr.requestEditLocalActivity(babyId, actiItem.actId);
                if (err != 0) {
                    CommonUI.showError(this, err);
                    return;
                }
            }
            Intent intent = new Intent(this, AddRecoder.class);
            intent.putExtra("bid", babyId);
            intent.putExtra("actId", actiItem.actId);
            intent.putExtra("from_edit", true);
            intent.putExtra("frommsg", fromMsg);
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            startActivityForResult(intent, REQUEST_EDIT);
            Flurry.logEvent("Open edit activity");
        } else {
            // add_growth false opens the growth screen on the existing data, serialized to JSON;
            // the result returns under REQUEST_WRITE_GROWTH2.
            Intent intent = new Intent(this, GrowthInputActivity.class);
            intent.putExtra("bid", babyId);
            intent.putExtra("add_growth", false);
            // Growth data without an activity id takes the creator passed in before it is
            // serialized.
            if (actiItem.growthData.getActid() == null)
                actiItem.growthData.setActid(creator);
            intent.putExtra("growth_data", GsonUtil.createGson().toJson(actiItem.growthData));
            startActivityForResult(intent, REQUEST_WRITE_GROWTH2);
        }
    }
    
    /**
     * Finds the on-screen row a comment popup should anchor to: the row of the given comment, or
     * the last comment row when commentId is 0 or less, and finally the first type 3 row. It
     * returns null when that row is scrolled out.
     */
    @Override
    protected View getCommentView(long commentId) {
        if (itemList == null || listView == null) 
            return null;
        // Row index i maps to child i - start + first; for example with 0 headers, first visible 3
        // and item 5 the child is 2. getChildAt returns null for indexes outside the visible
        // children.
        int first = listView.getHeaderViewsCount();
        int start = listView.getFirstVisiblePosition();
        View view = null;
        // Searching from the end finds the newest matching row; only types 4 and 1 are comment
        // rows, so the cast below is safe for them.
        if (commentId > 0) {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                Item item = itemList.get(i);
                if (item == null || (item.type != 4 && 
                        item.type != 1))
                    continue;
                ActiListItem.ActCommentItem itemC = (ActiListItem.ActCommentItem)item;
                if (itemC.cid == commentId) {
                    // Stops at the first id match even if that row is off-screen, so view can be
                    // null and the type 3 fallback below then runs.
                    view = listView.getChildAt(i - start + first);
                    break;
                }
            }            
        } else {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                Item item = itemList.get(i);
                if (item == null || (item.type != 4 && 
                        item.type != 1))
                    continue;
                view = listView.getChildAt(i - start + first);
                break;
            }            
        }
        // The fallback is the first type 3 row, one of the two placeholders buildItemList appends
        // after the media rows.
        if (view == null) {
            for (int i = 0; i < itemList.size(); i++) {
                Item item = itemList.get(i);
                if (item == null || item.type != 3)
                    continue;
                view = listView.getChildAt(i - start + first);
                break;
            }
        }        
        return view;
    }
    
    /**
     * pos is ignored; the list scrolls by dy pixels with duration 0.
     */
    @Override
    protected void scrollToPosition(int pos, int dy) {
        if (listView != null) {
            listView.smoothScrollBy(dy, 0);
        }
    }

    public static void showDeleteDialog(CommentActivity commentActivity) {
        commentActivity.showDeleteActivityDialog();
    }

    /**
     * Confirm dialog with cancel and delete buttons; the listener object built with this screen
     * handles the choice.
     */
    private void showDeleteActivityDialog() {
        BTDialog.showCommonDialog(this,
                R.string.str_prompt,
                R.string.rec_delete_comfirm_msg,
                null,
                true,
                R.string.cancel,
                R.string.delete,
                new CommonDialogListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
        
    }
    
    /**
     * Only RESULT_OK results are read; every other result code leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // An edit returned with data always marks dataChanged; a deleted record finishes with
            // that result, otherwise the record is reloaded under the id the editor returned,
            // which may differ from the old one.
            if (requestCode == REQUEST_EDIT) {
                if (data != null) {
                    dataChanged = true;
                    // finishWithResult also saves any draft text before closing.
                    if (!data.getBooleanExtra("act_deleted", false)) {
                        long id = data.getLongExtra("actId", 0);
                        loadActivity(id);
                    }else {
                        finishWithResult();
                    }
                }
            }else if (requestCode == REQUEST_WRITE_GROWTH) {
                // "added" sets growthUpdated; the deleted and updated id lists are then checked
                // against this activity's id.
                if (data != null) {
                    if (data.getBooleanExtra("added", false)) {
                        growthUpdated = true;
                    }
                    // If this record was among the deleted ids, the screen returns update_growth
                    // and closes at once, skipping the updated-ids handling.
                    ArrayList<Long> deleteIds = (ArrayList<Long>)data.getSerializableExtra("deleted");
                    if (deleteIds != null && deleteIds.size() > 0) {
                        boolean needfinish = false;
                        for (int i=0; i<deleteIds.size(); i++) {
                            if (deleteIds.get(i) != null && deleteIds.get(i).longValue() == activityId) {
                                needfinish = true;
                                break;
                            }
                        }
                        // Deletions of other records still mark growthUpdated so the caller
                        // refreshes.
                        if (needfinish) {
                            Intent intent = new Intent();
                            intent.putExtra("update_growth", true);
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                        growthUpdated = true;
                    }
                    
                    // An update to this record rebuilds the rows; a message-opened record keeps
                    // its current object because it was not found through the manager.
                    ArrayList<Long> updatedIds = (ArrayList<Long>)data.getSerializableExtra("updated");
                    if (updatedIds != null && updatedIds.size() > 0) {
                        growthUpdated = true;
                        boolean needRefresh = false;
                        for (int i=0; i<updatedIds.size(); i++) {
                            if (updatedIds.get(i) != null && updatedIds.get(i).longValue() == activityId) {
                                needRefresh = true;
                                break;
                            }
                        }
                        if (needRefresh) {
                            // The manager copy replaces activity only when the screen was not
                            // opened from a message.
                            if (!fromMsg) {
                                BTEngine engine = BTEngine.singleton();
                                activity = engine.getActivityMgr().findActivity(babyId, activityId);
                            }
                            buildItemList();
                            refreshList(false);
                        }
                    }
                }
            }else if (requestCode == REQUEST_WRITE_GROWTH2) {
                // A deleted growth entry closes the screen with update_growth; otherwise the
                // returned id may name a new record, which replaces the current one when found.
                if (data != null) {
                    if (data.getBooleanExtra("deleted", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("update_growth", true);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // activityId changes only if the manager knows the id, so a missing record
                    // leaves the screen on the old one.
                    long id = data.getLongExtra("actId", 0);
                    BTEngine engine = BTEngine.singleton();
                    Activity act = engine.getActivityMgr().findActivity(babyId, id);
                    if (act != null) {
                        activityId = id;
                        activity = act;
                        growthUpdated = true;
                        buildItemList();
                        refreshList(false);
                    }
                }
            }else if (requestCode == REQUEST_HOMEPAGE) {
                // An "act_delete" flag from the homepage closes the screen without setting a
                // result.
                if (data != null) {
                    boolean blockUser = data.getBooleanExtra("act_delete", false);
                    if (blockUser) {
                        finish();
                    }
                }

            } else if (requestCode == REQUEST_ACT_PRIVACY) {
                // Builds an edited copy of the record with the new visibility and hands both old
                // and new to the manager.
                if (data != null) {
                    int type = data.getIntExtra("privacy_type", 0);
                    Type actType = new ActivityTypeToken(this).getType();
                    Activity act = null;
                    try {
                        // Serializing to JSON and parsing back produces a separate Activity, so
                        // setting fields on act leaves activity unchanged for the edit call.
                        String json = GsonUtil.createGson().toJson(activity, actType);
                        act = (Activity) GsonUtil.createGson().fromJson(json, actType);
                    } catch (Exception e) {
                    }
                    // The copy's local marker is 1 for a local record and 5 otherwise.
                    if (ActivityMgr.isLocal(activity)) {
                        act.setLocal(1);
                    } else {
                        act.setLocal(5);
                    }
                    // Items follow the same rule: 1 for a local record, 0 otherwise.
                    List<ActivityItem> items = act.getItemList();
                    if (items != null && !items.isEmpty()) {
                        for (ActivityItem item : items) {
                            if (ActivityMgr.isLocal(activity)) {
                                item.setLocal(1);
                                continue;
                            }
                            item.setLocal(0);
                        }
                    }
                    // Visibility is recomputed from the chosen privacy type and baby id, and the
                    // privacy field is cleared.
                    act.setVisible(Utils.getActVisibleByType(type, babyId));
                    act.setPrivacy(null);
                    BTEngine.singleton().getActivityMgr().editActivity(activity, act, year, month);
                }
            }
        }
    }
    
    /**
     * Detaching the adapter and clearing the list reference stops list callbacks into this screen;
     * later calls that check listView for null then do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (keyboardLayout != null) {
        	keyboardLayout.removeKeyboardStateChangedListener(this);
        }
    }
    
    public static void onPhotoLoaded(CommentActivity commentActivity, long tag, int error, Bitmap bitmap) {
        commentActivity.updatePhotoBitmap(tag, error, bitmap);
    }
    
    /**
     * Image loader callback: finds the row whose id matches the load tag (for an audio row, the id
     * of its photo) and, only if that photo is still WAITING, applies the result; stale or
     * cancelled loads are ignored.
     */
    private void updatePhotoBitmap(long tag, int error, Bitmap bitmap) {
        if (listView == null || itemList == null) {
            return;
        }
        int i = 0;
        boolean find = false;
        ItemPhoto photo = null;
        for (; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            // Type 6 rows keep their photo inside the audio item, and buildItemList gives the
            // audio item the photo's id so this match works.
            if (item.id == tag) {
                if (itemList.get(i).type == 6)
                    photo = ((AudioListItem)itemList.get(i)).photo;
                else
                    photo = (ItemPhoto)itemList.get(i);
                // The loop stops at the first id match even when the state is not WAITING, leaving
                // find false.
                if (photo.loadState == LOAD_STATE_WAITING) {
                    find = true;
                }
                break;
            }
        }
        if (i >= 0 && find) {
            int first = listView.getHeaderViewsCount();
            int start = listView.getFirstVisiblePosition();
            int cnt = listView.getChildCount();
            photo.loadTag = null;
            if (bitmap != null) {
                // Example: 0 headers, first visible 2 and 4 children cover rows 2 to 5, so row 4
                // is child 2.
                if (i >= start - first && i < (start - first + cnt)) {
                    View view = listView.getChildAt(first + (i - start));
                    if (photo.type == 5) {
                        PhotoSimpleView photoView = (PhotoSimpleView)view;
                        photoView.setPhotoBitmap(bitmap);
                    } else if (photo.type == 6) {
                        MediaItemView mediaView = (MediaItemView)view;
                        mediaView.setPhoto(bitmap);
                    } else {
                        PhotoItemView photoView = (PhotoItemView)view;
                        photoView.setPhotoBitmap(bitmap);
                    }
                    // LOADING marks the bitmap as shown, so loadVisiblePhotos skips this row until
                    // it scrolls off-screen.
                    photo.loadState = LOAD_STATE_LOADING;
                } else {
                    // A bitmap for a row now off-screen is dropped and the photo reset, so it
                    // loads again when scrolled back.
                    photo.loadState = LOAD_STATE_NONE;
                }
            } else {
                // -1 表示加载被取消
                if (error == -1) {
                    // A cancelled load returns to NONE; other errors go to MORE. loadVisiblePhotos
                    // skips only WAITING and LOADING, so both are tried again on the next idle
                    // pass.
                    photo.loadState = LOAD_STATE_NONE;
                } else{
                    photo.loadState = LOAD_STATE_MORE;
                }
            }
        }
    }
    
    public static void preparePhotoFile(CommentActivity commentActivity, ItemPhoto photo, int pos) {
        commentActivity.loadPhotoFile(photo, pos);
    }
    
    /**
     * Parses the photo's stored JSON and derives the display size and file locations the loader
     * needs; pos 0 also sets the share path and URL.
     */
    private void loadPhotoFile(ItemPhoto photo, int pos) {
        Gson gson = GsonUtil.createGson();
        try {
            // A parse exception only prints; fileData stays as it was, and a null result stops
            // here.
            if (photo.local)
                photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
            else 
                photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Without file data nothing below can be computed, so cachedFile also stays as it was.
        if (photo.fileData == null)
            return;
        String filePath = null;
        String url = null;
        int fileSize = 0;
        String type = null;
        String existFile = null;
        // Local files use their existing path; no URL or existing-file hint is set for them.
        if (photo.local) {
            LocalFileData localFileData = (LocalFileData)photo.fileData;
            int imageH = localFileData.getHeight() != null ? localFileData.getHeight() : 0;
            int imageW = localFileData.getWidth() != null ? localFileData.getWidth() : 0;
            // Width and height limits are the same sum of maximum image width and left padding, so
            // the box is square; getImageDisplaySize fits the image dimensions (0 when unknown)
            // into it.
            int maxW = getResources().getDimensionPixelSize(R.dimen.act_detail_img_maxw) + getResources().getDimensionPixelSize(R.dimen.act_detail_img_padding_l);
            int maxH = getResources().getDimensionPixelSize(R.dimen.act_detail_img_maxw) + getResources().getDimensionPixelSize(R.dimen.act_detail_img_padding_l);
            int []imgWH = Common.getImageDisplaySize(mScreenWidth, maxW, maxH, imageW, imageH);
            photo.displayWidth = imgWH[0];
            photo.displayHeight = imgWH[1];
            filePath = localFileData.getExistFilePath();
        } else {
            FileData fileDataE = (FileData)photo.fileData;
            String img[] = null;
            int imageH = fileDataE.getHeight() != null ? fileDataE.getHeight() : 0;
            int imageW = fileDataE.getWidth() != null ? fileDataE.getWidth() : 0;
            int maxW = getResources().getDimensionPixelSize(R.dimen.act_detail_img_maxw) + getResources().getDimensionPixelSize(R.dimen.act_detail_img_padding_l);
            int maxH = getResources().getDimensionPixelSize(R.dimen.act_detail_img_maxw) + getResources().getDimensionPixelSize(R.dimen.act_detail_img_padding_l);
            int []imgWH = Common.getImageDisplaySize(mScreenWidth, maxW, maxH, imageW, imageH);
            photo.displayWidth = imgWH[0];
            photo.displayHeight = imgWH[1];
            // Array slots as read here: [0] URL, [1] cache path, [2] kind, [4] an
            // already-downloaded file and [5] its size.
            img = ImageUrlUtil.getFitinImageUrl(fileDataE, photo.displayWidth, photo.displayHeight);
            if (img != null) {
                filePath = img[1];
                url = img[0];
                // The existing-file hint is used only when the kind is "larger" and that file is
                // set; otherwise the size stays 0 and the type and file stay null.
                if ("larger".equals(img[2]) && img[4] != null) {
                    type = img[2];
                    existFile = img[4];
                    fileSize = Integer.parseInt(img[5]);
                }
            }
        }
        photo.cachedFile = filePath;
        photo.url = url;
        photo.fileSize = fileSize;
        photo.existedFile = existFile;
        photo.existedFileType = type;
        // Only the photo at position 0 supplies the share image.
        if (pos == 0) {
            sharePath = filePath;
            shareUrl = url;
        }
    }
    
    public static Bitmap fetchPhotoBitmap(CommentActivity commentActivity, ItemPhoto photo, int pos) {
        return commentActivity.loadPhotoBitmap(photo, pos);
    }
    
    /**
     * Asks the image loader for a bitmap. A cached one is returned at once and the state becomes
     * LOADING; otherwise null is returned, the callback is kept as loadTag and the state becomes
     * WAITING until updatePhotoBitmap. Failures to locate the file set MORE.
     */
    private Bitmap loadPhotoBitmap(ItemPhoto photo, int pos) {
        Bitmap bitmap = null;
        if (photo == null) 
            return null;
        if (photo.fileData == null) {
            loadPhotoFile(photo, pos);
            if (photo.fileData == null){
                photo.loadState = LOAD_STATE_MORE;
                return null;
            }
        }
        // A photo whose file data parsed but produced no cache path cannot be loaded.
        if (photo.cachedFile == null) {
            photo.loadState = LOAD_STATE_MORE;
            return null;
        }
        // The fid is read only from remote FileData and stays 0 for local files or a null fid.
        long fid = 0;
        if (!photo.local) {
            if(((FileData)photo.fileData).getFid() != null)
                fid = ((FileData)photo.fileData).getFid();
        }
        // The callback carries the photo id, which updatePhotoBitmap matches against row ids.
        long loadTag = photo.id;
        PhotoLoadCallback callback = new PhotoLoadCallback(this, loadTag);
        
        // Local type 5 rows use a video thumbnail, other local rows an image thumbnail at the
        // display size, and remote rows a fit-in bitmap with the existing-file hint.
        ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
        if (photo.local) {
            if(photo.type == 5)
                bitmap = imgLoader.getVideoThumbnail(photo.cachedFile, fid, callback, callback);
            else
                bitmap = imgLoader.getImageThumbnail(photo.cachedFile, photo.url, photo.displayWidth, photo.displayHeight, 1, fid, callback, callback);
        } else {
            bitmap = imgLoader.getBitmapFitIn(photo.cachedFile, photo.url, photo.existedFile, photo.fileSize, fid, callback, callback);
        }
        // The callback is kept only while a load is pending, so cancelPhotoLoads and
        // loadVisiblePhotos can cancel it.
        if (bitmap == null) {
            photo.loadTag = callback;
            photo.loadState = LOAD_STATE_WAITING;
        } else {
            photo.loadState = LOAD_STATE_LOADING;
        }
        return bitmap;
    }
    
    /**
     * Replaces actiItem and itemList with media rows only: the video row (type 5), photo rows
     * (type 2), the audio row (type 6, holding the last photo when audio exists), then one Item(3)
     * and one Item(7). Comment rows and the more marker are dropped and must be added again.
     */
    private void buildItemList() {
        BabyData b = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        actiItem = new ActiListItem(this, b, activity, 0);
        itemList = new ArrayList<Common.Item>();
        
        
        // The video row keeps the object from actiItem, so fileData parsed later stays on it.
        if (actiItem.video != null) {
            actiItem.video.type = 5;
            itemList.add(actiItem.video);
        }
        
        AudioListItem audioItem = null;        
        // Local audio uses its source path; remote audio takes path and URL from getFileUrl, and
        // leaves both null when that returns null.
        if (actiItem.audioData != null) {
            audioItem = new AudioListItem();
            if (actiItem.localAudio) {
                LocalFileData data = (LocalFileData)actiItem.audioData;
                audioItem.path = data.getSrcFilePath();
                if (data.getDuration() == null) {
                    audioItem.duration = 0;
                } else {
                    audioItem.duration = data.getDuration().intValue();
                }
            } else {
                FileData data = (FileData)actiItem.audioData;
                String[] strs = ImageUrlUtil.getFileUrl(data);
                if (strs != null) {
                    if (data.getDuration() == null) {
                        audioItem.duration = 0;
                    } else {
                        audioItem.duration = data.getDuration().intValue();
                    }
                    audioItem.path = strs[1];
                    audioItem.url = strs[0];
                }
            }
        }        
        
        // With audio the last photo moves into the audio row. Example: 3 photos plus audio give
        // photo rows 0 and 1 and an audio row showing photo 2.
        int cnt = actiItem.photoList.size();
        if (cnt > 0) {
            // The audio row takes the photo's id so load callbacks tagged with that id reach it.
            if (audioItem != null) {
                cnt--;
                ItemPhoto photo = actiItem.photoList.get(cnt);
                photo.type = 6;
                audioItem.photo = photo;
                audioItem.id = photo.id;
            }
            // Photo rows reuse the ItemPhoto objects from actiItem, so load state set on a row is
            // the same state seen through actiItem.photoList.
            for (int i = 0; i < cnt; i++) {
                ItemPhoto photo = actiItem.photoList.get(i);
                photo.type = 2;
                itemList.add(photo);
            }
        }
        
        if (audioItem != null) {
            itemList.add(audioItem);
        }
        
        // The two placeholder rows always follow the media rows; getCommentView falls back to the
        // type 3 row, and getPhotoViewType counts it.
        Item item2 = new Item(3);
        itemList.add(item2);
        Item item = new Item(7);
        itemList.add(item);
    }
    
    public static void reloadActivity(CommentActivity commentActivity, long id) {
        commentActivity.loadActivity(id);
    }
    
    /**
     * Switches to record id when the manager knows it, refreshes the flags, privacy, menu and
     * rows, and recreates the adapter; an unknown id changes nothing.
     */
    private void loadActivity(long id) {
        BTEngine engine = BTEngine.singleton();        
        Activity act = engine.getActivityMgr().findActivity(babyId, id);
        if (act != null) {
            activityId = id;
            activity = act;
            //判断是否有照片\视频\语音
            if(activity.getHasAudio() != null)
                hasMedia |= activity.getHasAudio();
            if(activity.getHasPhoto() != null)
                hasMedia |= activity.getHasPhoto();
            if(activity.getHasVideo() != null)
                hasMedia |= activity.getHasVideo();
            long creator = activity.getOwner() != null ? activity.getOwner().longValue() : 0;
            privacyType = Utils.getActPrivacyType(activity.getVisible(), babyId, creator);
            // updateRightTools rebuilds itemList, so comment rows vanish until comments are set
            // again.
            updateRightTools();
            refreshList(true);
        }
    }
    
    /**
     * Each path gets its own listener object built with this screen; the message-handling logic
     * lives in those listener classes.
     */
    private void registerReceivers() {
        registerMessageReceiver("/acti/update", new CommentActidMessageListener(this));
        registerMessageReceiver("/acti/new", new CommentLactidMessageListener(this));
        registerMessageReceiver("/acti/comment/delete", new CommentDeleteMessageListener(this));
        registerMessageReceiver("/acti/comment/reply/add", new CommentCreateResultListener(this));
        registerMessageReceiver("/acti/quicklike/add", new CommentLikeResultListener(this));
        registerMessageReceiver("/acti/quicklike/remove", new QuickLikeRemoveReceiver(this));
        registerMessageReceiver("/acti/comment/get", new CommentGetReceiver(this));
        registerMessageReceiver("/acti/del", new ActivityDeleteReceiver(this));
        // A local record gets a second "/acti/new" listener in addition to the one above.
        if (ActivityMgr.isLocal(activity)){
            registerMessageReceiver("/acti/new", new LocalActivityNewReceiver(this));
        }
    }
    
    /**
     * Matches only type 4 rows by row id; type 1 rows are never returned.
     */
    private ActCommentItem findCommentItem(long cid) {
        if (itemList == null)
            return null;
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item.type == 4 && item.id == cid) {
                return (ActCommentItem)item;
            }
        }
        return null;
    }
    
    /**
     * Returns the first type 6 row, or null when there is none.
     */
    private AudioListItem findAudioItem() {
        if (itemList == null)
            return null;
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item.type == 6) {
                return (AudioListItem)item;
            }
        }
        return null;
    }
    
    public static void toggleAudio(CommentActivity commentActivity, boolean comment, long commentId) {
        commentActivity.startAudio(comment, commentId);
    }
    
    /**
     * Toggles playback. Tapping the source that is already playing stops it; any other request
     * stops current playback and starts the new source. PlayState records whether a comment plays
     * (playing) and which one (position).
     */
    private void startAudio(boolean comment, long commentId) {
        String path = null, url = null;
        // The tag is the PlayState set when playback last started.
        PlayState current = (PlayState)audioPlayer.getTag();
        if (current != null && current.playing == comment && current.position == commentId && 
                audioPlayer.isPlaying()) {
            stopAudio();
            return;
        }
        stopAudio();
        // A comment's audio is its text parsed as FileData JSON; the other case plays the record's
        // audio row.
        if (comment) {
            ActCommentItem comItem = findCommentItem(commentId);
            String []strs = parseAudioUrls(comItem.text.toString());
            path = strs[1];
            url = strs[0];
        } else {
            AudioListItem audioItem = findAudioItem();
            path = audioItem.path;
            url = audioItem.url;
        }
        // Nothing plays when no path could be found, e.g. when the comment text fails to parse;
        // the music service is stopped only after a start.
        if (path != null) {
            PlayState state = new PlayState();
            state.position = commentId;
            state.playing = comment;
            audioPlayer.startPlay(path, url, state);
            stopMusicService();
        }
    }
    
    /**
     * Returns a two-slot array of [URL, path]; both stay null for empty text, a parse error or no
     * file URL.
     */
    private String[] parseAudioUrls(String value) {
        String[] result = new String[2];
        if (!TextUtils.isEmpty(value)) {         
            Gson gson = GsonUtil.createGson();
            try {
                FileData fileData = gson.fromJson(value, FileData.class);
                String[] strs = ImageUrlUtil.getFileUrl(fileData);
                if (strs != null) {
                    result[1] = strs[1];
                    result[0] = strs[0];
                }
            }catch(Exception e) {
            }
        }
        return result;
    }
    
    private void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stopPlay();
        }
    }
    
    /**
     * Finds the player view of the row that state points to: a type 4 comment row with matching id
     * when state.playing is true, else the first type 6 row. It returns null when the row is
     * missing or off-screen.
     */
    private AudioPlayerView findAudioView(PlayState state) {
        if (itemList == null)
            return null;
        int i = 0;
        // When the loop ends without a break, i equals the list size and is turned into -1 below.
        if (state.playing) {
            for (i = 0; i < itemList.size(); i++) {
                Item item = itemList.get(i);
                if (item.type != 4) {
                    continue;
                }
                if (item.id == state.position) {
                    break;
                }
            }
        } else {
            for (i = 0; i < itemList.size(); i++) {
                Item item = itemList.get(i);
                if (item.type == 6) {
                    break;
                }
            }
        }
        // Example: with 6 rows and no match, i ends at 6 and becomes -1, so null is returned.
        if (i >= itemList.size()) {
            i = -1;
        }
        if (i != -1) {
            int first = listView.getHeaderViewsCount();
            int start = listView.getFirstVisiblePosition();
            int cnt = listView.getChildCount();
            // Only on-screen rows have a view; off-screen rows pick up state when bound again.
            if (i >= (start - first) && i < (start - first + cnt)) {
                View view = listView.getChildAt((first + (i - start)));
                // The row kind follows the flag: comment rows are AudioCommentView and the audio
                // row is MediaItemView.
                if (state.playing) {
                    AudioCommentView audioView = (AudioCommentView)view;
                    return audioView.getAudioPlayer();
                } else {
                    MediaItemView mediaItemView = (MediaItemView)view;
                    return mediaItemView.getAudioPlayer();
                }
            }
        }        
        return null;
    }
    
    /**
     * Forwards a player state to the matching visible row, if any.
     */
    private void notifyAudioState(PlayState state, int audioState) {
        AudioPlayerView view = findAudioView(state);
        if (view != null)
            view.stateChanged(audioState);
    }
    
    /**
     * Ignored when no playback has set a tag.
     */
    @Override
    public void onStateChanged(int audioState) {
        PlayState tag = (PlayState)audioPlayer.getTag();
        if (tag != null) {            
            notifyAudioState(tag, audioState);
            //停止时进度归0
            if(audioState == 0){
                changeAudioProgress(0);
            }
        }
    }

    /**
     * Updates the playing row's position and the audio row's progress percent, but only when the
     * row is visible and reports a positive duration.
     */
    @Override
    public void onPosition(int pos) {
        PlayState tag = (PlayState)audioPlayer.getTag();
        if (tag != null) {
            AudioPlayerView view = findAudioView(tag);
            if (view != null) {
                view.setPosition(pos);
                long d = view.getDuration();                
                if(d>0){
                    // Example: pos 1500 with duration 6000 gives 1500*100/6000 = 25.
                    int percent = (int) (pos * 100 / d);
                    changeAudioProgress(percent);
                }
            }
        }
        
    }
    
    /**
     * Sets progress on the first type 6 row only, storing it on the item as well as the visible
     * view; values over 100 clamp to 100.
     */
    protected void changeAudioProgress(int progress) {
        if (itemList == null || listView == null)
            return;
        if (progress > 100) {
            progress = 100;
        }
        int first = listView.getHeaderViewsCount();
        int start = listView.getFirstVisiblePosition();
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            // The item is updated only when its view is on screen and is a MediaItemView.
            if (item != null && item.type == 6) {
                View view = listView.getChildAt(i - start + first);
                if (view != null && view instanceof MediaItemView) {
                    try {
                        ((AudioListItem)item).progress = progress;
                        ((MediaItemView)view).setProgress(progress);
                    } catch (ClassCastException e) {
                    }
                }
                // Returns after the first type 6 row, visible or not.
                return;
            }
        }
    }

    @Override
    public void onError(int err) {
        CommonUI.showError(this, err);
    }
    
    /**
     * Asks for the page after the last known comment, using its id as the cursor (0 when there are
     * none or the id is null); runs only when the list is idle.
     */
    private void loadMoreComments() {
        if (loadState == LOAD_STATE_NONE) {
            List<Comment> comments = activity.getCommentList();
            long t = 0;
            if (comments != null && comments.size() > 0) {
                // Example: cached ids [12, 15, 18] request comments after 18.
                Long l = comments.get(comments.size() - 1).getId();
                if (l != null) {
                    t = l;
                }
            }
            BTEngine engine = BTEngine.singleton();
            ActivityMgr actMgr = engine.getActivityMgr();
            // When the request cannot start, loadState stays NONE, so the next scroll to the
            // bottom tries again.
            requestId = actMgr.requestCommentList(activity, t, false);
            if (requestId != 0) {
                setLoadState(LOAD_STATE_MORE, false);
            }
        }
    }
    
    public static void changeLoadState(CommentActivity commentActivity, int state, boolean show) {
        commentActivity.setLoadState(state, show);
    }
    
    /**
     * LOADING changes no view, so a silent refresh keeps the current loading view and footer as
     * they are; NONE hides both.
     */
    private void setLoadState(int state, boolean show) {
        loadState = state;
        if (loadState == LOAD_STATE_WAITING) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadState == LOAD_STATE_MORE) {
            setFooterVisible(true);
        } else if (loadState == LOAD_STATE_LOADING) {
        } else {
            loadingView.setVisibility(View.GONE);
            setFooterVisible(false);
        }
    }

    /**
     * Toggles the spinner inside the last visible child, which is the footer while the list is
     * scrolled to the bottom.
     */
    private void setFooterVisible(boolean v) {
        footerVisible = v;
        if (footerVisible) {
            int cnt = listView.getChildCount();
            // The show branch does not check the child count, unlike the hide branch.
            View view = listView.getChildAt(cnt - 1).findViewById(R.id.footer_loading);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            int cnt = listView.getChildCount();
            if (cnt > 0) {
                View view = listView.getChildAt(cnt - 1).findViewById(R.id.footer_loading);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }            
        }
    }
    
    /**
     * Comments whose type is 1 become row type 4 (the rows findCommentItem and the comment audio
     * path use); all others, including a null comment or null type, become row type 1.
     */
    private Item createCommentItem(Comment comment, long uid) {
        if (comment != null && comment.getType() != null && 
                comment.getType() == 1){
            ActCommentItem item = new ActCommentItem(comment, 4, false, this);
            return item;
        } else{
            ActCommentItem item = new ActCommentItem(comment, 1, false, this);
            return item;
        }
    }

    public static void addComments(CommentActivity commentActivity, List comments, boolean hasNext) {
        commentActivity.appendComments(comments, hasNext);
    }
    
    /**
     * Adds a page of comments under existing rows. The trailing more marker is removed first and
     * put back only if hasNext, and the adapter is created on first use.
     */
    private void appendComments(List<Comment> comments, boolean hasNext) {
        if (itemList == null) {
            itemList = new ArrayList<Common.Item>();
        } else if (itemList.size() > 0) {
            Item item = itemList.get(itemList.size() - 1);
            if (item.type == 0) {
                itemList.remove(itemList.size() - 1);
            }
        }

        // Rows and the activity's comment list grow only with comments that have an owner name;
        // praiseCount rises to the list size but never falls here.
        if (comments != null && comments.size() > 0) {
            List<Comment> commentList = activity.getCommentList();
            if (commentList == null) {
                commentList = new ArrayList<Comment>();
            }

            long uid = BTEngine.singleton().getUserMgr().getUID();
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                if (comment != null && !TextUtils.isEmpty(comment.getOwnerName())) {
                    Common.Item citem = createCommentItem(comment, uid);
                    itemList.add(citem);
                    commentList.add(comment);
                }
            }
            activity.setCommentList(commentList);
            // Example: praiseCount 3 and 5 comments now listed give 5.
            if (commentList.size() > praiseCount) {
                praiseCount = commentList.size();
            }
        }
        
        // The same moreItem object is reused, so at most one marker is in the list after the
        // removal above.
        if (hasNext) {
            itemList.add(moreItem);
        }
        // The first page creates and attaches the adapter; later pages only notify it.
        if (adapter == null) {
            adapter = new CommentListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            notifyDataChanged();
        }
    }
    
    public static void replaceComments(CommentActivity commentActivity, List comments, boolean hasNext) {
        commentActivity.setComments(comments, hasNext);
    }
    
    /**
     * Replaces all comment rows: removes the more marker and every type 1 and type 4 row while
     * keeping media rows, then adds rows for the new list.
     */
    private void setComments(List<Comment> comments, boolean hasNext) { 
        //清除评论list，重新获取最新评论
        if (itemList == null) {
            itemList = new ArrayList<Common.Item>();
        } else if (itemList.size() > 0) { 
            Item item = itemList.get(itemList.size() - 1);
            if (item.type == 0) {
                itemList.remove(itemList.size() - 1);
            }
            // Removing from the end keeps the indexes still to visit valid.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                Item item2 = itemList.get(i);
                if (item2.type == 1 || item2.type == 4) {
                    itemList.remove(i);
                }
            }
        }
        // The activity stores the whole list, including comments without an owner name, even
        // though only named ones get rows.
        activity.setCommentList(comments);
        
        if (comments != null && comments.size() > 0) {
            long uid = BTEngine.singleton().getUserMgr().getUID();          
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                if (comment != null && !TextUtils.isEmpty(comment.getOwnerName())) { 
                    Common.Item citem = createCommentItem(comment, uid);
                    itemList.add(citem);
                }
            }
            // Example: praiseCount 2 and 6 comments give 6; a smaller list leaves the count as it
            // was.
            if (comments.size() > praiseCount) 
                praiseCount = comments.size();
        } else {
            // A null or empty list sets the count to zero.
            praiseCount = 0;
        }            
        
        if (hasNext) {
            itemList.add(moreItem);
        }
        if (adapter == null) {
            adapter = new CommentListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            notifyDataChanged();
        }
        //需要时滚动到底部
        if (needScrollToBottom && listView != null) {
            listView.setSelection(listView.getCount() - 1);
        }
    }
    
    public static void refresh(CommentActivity commentActivity, boolean renew) {
        commentActivity.refreshList(renew);
    }
    
    /**
     * renew swaps in a new adapter; otherwise the existing one is notified. Nothing happens after
     * onDestroy has cleared listView.
     */
    private void refreshList(boolean renew) {
        if (listView != null) {
            if (renew || adapter == null) {
                adapter = new CommentListAdapter(this, this);
                listView.setAdapter(adapter);
            } else {
                notifyDataChanged();
            }
        }
    }
    
    @Override
    public long getCurrentBid() {
        return babyId;
    }
    
	/**
	 * Sends the text in the comment box as a new comment, showing it at once as a local row when
	 * the manager accepts it, then clears the box and closes the keyboard and panels.
	 */
	@Override
	public void addComment() {
		// Ignored while paused.
		if (!paused) {
            String comment = mCommentEt.getText().toString().trim();
            // Trimmed text is checked: empty shows a tip, and more than 140 characters shows the
            // length tip, e.g. 141 characters are refused and 140 are sent.
            if ("".equals(comment)) {
                CommonUI.showTipInfo(this, R.string.str_local_comment_not_empty);
            } else if (comment != null && comment.length() > 140) {
                CommonUI.showTipInfo(this, R.string.str_max_words_count);
            } else {
                Map<String, String> tag = new HashMap<String, String>();
                tag.put("Type", "text comment");
                Flurry.logEvent("Add comment", tag);
                
                dataChanged = true;
                BTEngine engine = BTEngine.singleton();
                ActivityMgr actMgr = engine.getActivityMgr();
                
                Comment newComment = new Comment();
                newComment.setActid(activity.getActid());
                // A reply target above 0 is sent as a JSON list holding that one id; a
                // serialization error just sends no reply target.
                if(mReplyTo > 0){
                    List<Long> replyToList = new ArrayList<Long>();
                    replyToList.add(mReplyTo);
                    Type type = new ReplyToListTypeToken(this).getType();
                    try {
                        newComment.setReplyto(GsonUtil.createGson().toJson(replyToList, type));
                    }catch (Exception e) {
                    }
                }
                //评论的本地显示
                String ownerName = ActiListItem.getLocalCommentOwner(engine.getUserMgr().getUID(), getCurrentBid());
                // The new comment carries the current user as owner, type 0, and a display name
                // from getLocalCommentOwner.
                newComment.setOwner(BTEngine.singleton().getUserMgr().getUID());
                newComment.setText(comment);
                newComment.setType(0);
                newComment.setOwnerName(ownerName);
                // A non-zero return is used as the new row's id; 0 means nothing was queued, so no
                // row is added.
                long ret = actMgr.replyComment(activity, newComment, null, year, month, false);
                // The local row mirrors what the server row will show: owner, time now, and the
                // reply name as a one-item JSON list.
                if (ret != 0) {
                    ActCommentItem itemTmp = new ActCommentItem(newComment, 1,
                            false, this);
                    itemTmp.id = ret;
                    itemTmp.ownerName = ownerName;
                    itemTmp.owner = BTEngine.singleton().getUserMgr().getUID();
                    itemTmp.createTime = new Date();
                    if(!TextUtils.isEmpty(mReplyName)){
                        List<String> replyNameList = new ArrayList<String>();
                        replyNameList.add(mReplyName);
                        Type type = new ReplyNameListTypeToken(this).getType();
                        try {
                            itemTmp.replytoName = GsonUtil.createGson().toJson(replyNameList, type);
                        }catch (Exception e) {
                        }
                    }
                    itemTmp.commentType = 0;
                    if (itemList == null) {
                        itemList = new ArrayList<Common.Item>();
                    }
                    itemList.add(itemTmp);
                    praiseCount += 1;
                    refreshList(true);
                }
                //清除评论内容，关闭键盘
                if (mCommentEt != null) {
                	// The box is cleared and the list jumps to the end whether or not the manager
                	// accepted the comment.
                	mCommentEt.setText("");
                }
                // Jumps to the last row so the new comment is in view.
                if (listView != null) {
                    listView.setSelection(listView.getCount() - 1);
                }
                hideSoftKeyBoard(mCommentEt);
                setExpressionVisible(false);
                setCommentBarVisible(false);
            }
        }
	}
    
    /**
     * Toggles a quick like of the given type: an existing like by the user of the same type is
     * removed, otherwise a new one is added and replaces any other like by the user in the local
     * list.
     */
    @Override
    public void addQuickLike(int itemType) {
        // mIsCreating blocks re-entry while a request is in flight; this method sets it but does
        // not clear it.
        if (!mIsCreating) {
            mIsCreating = true;
            BTEngine engine = BTEngine.singleton();
            ActivityMgr actMgr = engine.getActivityMgr();
            Map<String, String> params = new HashMap<String, String>();
            if (itemType == 1) {
                params.put("Type", "cute");
            } else if (itemType == 3) {
                params.put("Type", "embarrass");
            } else if (itemType == 2) {
                params.put("Type", "love");
            } else if (itemType == 4) {
                params.put("Type", "risus");
            }
            Flurry.logEvent("Add quick like", params);
            
            dataChanged = true;
            QuickLike quickLike = new QuickLike();
            quickLike.setActid(activityId);
            quickLike.setOwner(engine.getUserMgr().getUID());
            String owner = ActiListItem.getLocalCommentOwner(engine.getUserMgr().getUID(), babyId);
            quickLike.setOwnerName(owner);
            quickLike.setType(itemType);
    
            // getActItemById ignores its id here and always returns actiItem.
            ActiListItem actItem = getActItemById(activityId);
            boolean found = false;
            if (actItem != null) {
                List<ActiListItem.QuickLikeItem> items = actItem.likeList;
                // owner and likeType compare against unboxed Long and Integer values, which the
                // null checks above make safe.
                if (items != null && quickLike.getOwner() != null
                        && quickLike.getType() != null) {
                    for (ActiListItem.QuickLikeItem item : items) {
                        if (item != null && item.owner == quickLike.getOwner()
                                && item.likeType == quickLike.getType()) {
                            found = true;
                            showWaitDialog();
                            // The wait dialog stays up until the removal result arrives, unless
                            // the request could not be started (0), in which case it is hidden
                            // now.
                            long ret = actMgr.removeQuickLike(activity, quickLike, getYear(), getMonth());
                            if (ret == 0) {
                                hideWaitDialog();
                            }
                            break;
                        }
                    }
                }
            }
            // A non-zero id means the like was queued and is shown locally with that id.
            if (!found) {
                long id = actMgr.addQuickLike(activity, quickLike, getYear(), getMonth(), false, true);
                if (id != 0) {
                    ActiListItem.QuickLikeItem likeItem = new ActiListItem.QuickLikeItem(quickLike);
                    likeItem.kid = id;
                    if (actItem != null) {
                        if (actItem.likeList == null) {
                            actItem.likeList = new ArrayList<ActiListItem.QuickLikeItem>();
                        }
                        // Drops the user's previous like of any type so each owner has at most one
                        // like in the list.
                        for (int i = 0; i < actItem.likeList.size(); i++) {
                            ActiListItem.QuickLikeItem item = actItem.likeList.get(i);
                            if (item != null && item.owner == likeItem.owner) {
                                actItem.likeList.remove(i);
                                break;
                            }
                        }
                        actItem.likeList.add(likeItem);
                        notifyDataChanged();
                    }
                }
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    public static void showPhotoGallery(CommentActivity commentActivity, long id) {
        commentActivity.openPhotoGallery(id);
    }
    
    /**
     * Opens the photo gallery on photo id, passing the cached file path of each photo in order (an
     * empty string when unknown) so entries line up with photoList indexes.
     */
    private void openPhotoGallery(long id) {
        //从相册进入时不打开图片浏览
        if(fromAlbum) return;
        
        List<ItemPhoto> pList = actiItem.photoList;
        
        // Stays null when there are no photos, and then no file list extra is added.
        ArrayList<String> flist = null;
        if (pList != null) {
            for (int i=0; i<pList.size(); i++) {
                ItemPhoto p = pList.get(i);
                String d = "";
                if (p != null) {
                    if (!TextUtils.isEmpty(p.cachedFile)) {
                        d = p.cachedFile;
                    }
                }
                if (flist==null) {
                    flist = new ArrayList<String>();
                }
                flist.add(d);
            }
        }
        Intent intent = new Intent(this, PhotoGalleryViewActivity.class);
        intent.putExtra("bid", getCurrentBid());
        intent.putExtra("actId", activityId);
        intent.putExtra("itemId", id);
        intent.putExtra("frommsg", fromMsg);
        if(flist!=null){
            intent.putStringArrayListExtra("filename", flist);
        }
        startActivity(intent);
    }
    
    public static void requestPlayVideo(CommentActivity commentActivity) {
        commentActivity.playActivityVideo();
    }
    
    /**
     * Only actiType 1 with a video row plays; file data is parsed lazily as in saveActivityVideo,
     * and a parse failure means nothing plays.
     */
    private void playActivityVideo() {
        if (actiItem.actiType != 1 
                || actiItem.video == null)
            return;
        if (actiItem.video.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (actiItem.video.local)
                    actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, LocalFileData.class);
                else
                    actiItem.video.fileData = gson.fromJson(actiItem.video.gsonData, FileData.class);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (actiItem.video.fileData != null)
            playVideo(activityId, babyId, actiItem.video.local, actiItem.video.fileData, false, false);
    }

    public static CharSequence createReplyText(CommentActivity commentActivity, String name, CharSequence text, boolean nameLink) {
        return commentActivity.buildReplyText(name, text, nameLink);
    }
    
    /**
     * Builds the name and the text as two colored segments with the base class's reply spans; for
     * example "Ann" with nameLink and text "hi" spans [0,4) for "Ann " and [4,6) for "hi".
     */
    private CharSequence buildReplyText(String name, CharSequence text, boolean nameLink) {
        int []at = new int[2];
        int []alen = new int[2];
        // With nameLink a space separates the name from the text, and that space falls inside the
        // name's span.
        name = nameLink ? name + " " : name;
        SpannableStringBuilder value = new SpannableStringBuilder(name);
        at[0] = 0;
        alen[0] = value.length();
        at[1] = value.length();
        value.append(text);
        alen[1] = value.length();
        // INCLUSIVE_INCLUSIVE lets text typed at either edge of a segment take its color.
        for(int i=0; i<2; i++){
            value.setSpan(mReplyColorSpans[i], at[i], alen[i],
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return value;
    }
    
    public static int photoViewTypeAt(CommentActivity commentActivity, int pos) {
        return commentActivity.getPhotoViewType(pos);
    }
    
    /**
     * Returns a style for the media row at pos, counting rows of types 6, 3, 2 and 5. One or no
     * such row gives 0; two give 1 then 4; more give 1 first, 4 last and 2 between. For example,
     * with 4 rows the positions 0 to 3 map to 1, 2, 2, 4.
     */
    private int getPhotoViewType(int pos ) {
        int type = 0;
        int cnt = 0;
        if (itemList != null) {
            // The type 3 placeholder is counted, so a single photo plus that row already gives two
            // rows.
            for (int i=0; i<itemList.size(); i++) {
                Item item = itemList.get(i);
                if (item != null && (item.type == 6 ||
                        item.type == 3 || item.type == 2 ||
                        item.type == 5))
                    cnt++;
            }
        }
        // Example: 2 counted rows give pos 0 style 1 and pos 1 style 4.
        if (cnt > 1) {
            if (cnt > 1 && cnt <= 2) {
                type = pos == cnt - 1 ? 4 : 1;
            } else {
                if (pos == 0)
                    type = 1;
                else if (pos == cnt - 1)
                    type = 4;
                else
                    type = 2;
            }
        }
        return type;
    }
    
    /**
     * Cancels every pending photo load and resets all photo rows (types 2, 5 and 6) to NONE, so
     * nothing is assumed shown after a pause.
     */
    private void cancelPhotoLoads() {
        if (itemList != null) {
            ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
            for (int i=0; i<itemList.size(); i++) {
                Item item = itemList.get(i);
                if (item.type != 2 && item.type != 5 && 
                        item.type != 6) {
                    continue;
                }
                ItemPhoto photo = null;
                if (item.type == 6)
                    photo = ((AudioListItem)item).photo;
                else
                    photo = (ItemPhoto)item;
                if (photo == null) {
                    continue;
                }
                // Only WAITING photos hold a callback to cancel; the loader result is not checked
                // here.
                if (photo.loadState == LOAD_STATE_WAITING) {
                    imgLoader.loadCancel(photo.loadTag);
                    photo.loadTag = null;
                }
                // Even shown bitmaps are marked NONE, so onResume loads them again.
                photo.loadState = LOAD_STATE_NONE;
            }
        }
    }
    
    /**
     * Loads bitmaps for on-screen photo rows that have neither a pending nor a shown load, and
     * releases off-screen rows: pending loads are cancelled and the others reset so they reload
     * when they scroll back.
     */
    private void loadVisiblePhotos() {
        if(listView==null || this.itemList==null)return;
        int first = listView.getHeaderViewsCount();
        int start = listView.getFirstVisiblePosition();
        int cnt = listView.getChildCount();
        ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
        for (int i=0; i<itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item.type != 2 && item.type != 5 &&
                    item.type != 6) {
                continue;
            }
            ItemPhoto photo = null;
            if (item.type == 6)
                photo = ((AudioListItem)item).photo;
            else
                photo = (ItemPhoto)item;
            if (photo == null) {
                continue;
            }
            // Same visible range as updatePhotoBitmap: rows start - first through start - first +
            // cnt - 1.
            if (i >= start - first && i < (start - first + cnt)) {
                // NONE and MORE rows both get a new attempt, so a failed load is retried on each
                // idle pass.
                if (photo.loadState != LOAD_STATE_WAITING && photo.loadState != LOAD_STATE_LOADING) {
                    Bitmap bitmap = loadPhotoBitmap(photo, i);
                    if(bitmap!=null){
                        photo.loadState = LOAD_STATE_LOADING;
                        photo.loadTag = null;
                        View view = listView.getChildAt((first + (i - start)));
                        if (item.type == 5) {
                            PhotoSimpleView photoView = (PhotoSimpleView)view;
                            photoView.setPhotoBitmap(bitmap);
                        } else if (item.type == 6) {
                            MediaItemView mediaView = (MediaItemView)view;
                            mediaView.setPhoto(bitmap);
                        } else {
                            PhotoItemView photoView = (PhotoItemView)view;
                            photoView.setPhotoBitmap(bitmap);
                        }
                    }
                }
            } else {
                // A pending load is reset only if the loader confirms the cancel; otherwise it
                // stays WAITING and its result is handled by updatePhotoBitmap.
                if (photo.loadState == LOAD_STATE_WAITING) {
                    if (imgLoader.loadCancel(photo.loadTag)) {
                        photo.loadState = LOAD_STATE_NONE;
                        photo.loadTag = null;
                    }
                } else {
                    // A shown or failed off-screen photo is reset so it loads again when visible.
                    photo.loadState = LOAD_STATE_NONE;
                    photo.loadTag = null;
                }
            }
        }
    }
 
    /**
     * Photos load only once the list comes to rest; touch scrolls and flings just set scrolling,
     * which onResume also checks.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            scrolling = false;
            loadVisiblePhotos();
            break;      
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            scrolling = true;
            break;  
        case OnScrollListener.SCROLL_STATE_FLING:
            scrolling = true;
            break;
        default:
            break;
        }
    }

    /**
     * Loads the next page once the last list row is visible, the list is idle and the more marker
     * is the last row; loadMoreComments sets MORE, so repeated scroll callbacks do not send
     * duplicate requests.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total includes the footer, so this fires when the footer row is on screen.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (loadState == LOAD_STATE_NONE) {//空闲时才加载更多评论
                List<Common.Item> items = itemList;
                if (items != null && items.size() > 0) {
                    Item lastItem = items.get(items.size() - 1);
                    if (lastItem != null && lastItem.type == 0) {
                        loadMoreComments();
                    }
                }
            }         

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleExpressionClick(parent, view, position, id);
       
    }

    /**
     * Handles a tap in the smiley grid. The delete key removes the character before the cursor, or
     * two when they form an emoji; other keys insert the smiley text at the cursor. The whole text
     * is then rebuilt with smiley spans and the cursor restored.
     */
    private void handleExpressionClick(AdapterView<?> parent, View view, int position, long id) {
    	 if (mCommentEt != null) {
             int start = -1;
             String str = null;
             int page = mScrollView.getCurScreen();
             //处理删除相关
             if (SmileyParser.isDelete(position, page, mScrollView.getPageCount())) {
                 // Nothing to delete in an empty box or with the cursor at the start.
                 str = mCommentEt.getText().toString();
                 if (str == null || str.length() == 0) {
                     return;
                 }
                 start = mCommentEt.getSelectionStart();
                 if (start == 0) {
                     return;
                 }
                 // With the cursor after the first character, the first character is cut from the
                 // plain string and the cursor moves to 0.
                 if (start == 1) {
                     int length = str.length();
                     str = str.substring(start, length);
                     start = start-1;
                 } else if (start > 1) {
                     //判断光标前两个字符是否为emoji
                     String tail = str.substring(start - 2, start); 
                     // Two chars before the cursor are checked as one emoji (e.g. a surrogate
                     // pair); a match deletes both and moves the cursor back 2.
                     if(Utils.isEmoji(tail)){
                         str = mCommentEt.getEditableText().delete(start - 2, start).toString();
                         start = start-2;
                     }else{
                         str = mCommentEt.getEditableText().delete(start - 1, start).toString();
                         start = start-1;
                     }
                 }
             } else {
                 // A cursor of -1 (no selection) appends the smiley at the end.
                 start = mCommentEt.getSelectionStart();
                 int smileyId = getSmileyIndex(page, position);
                 String strSmiley = mSmileyParser.getText(smileyId).toString();
                 int curLength = 0;
                 if (!TextUtils.isEmpty(strSmiley)) {
                     curLength = strSmiley.length();
                 }
                 // The limit checks the cursor position plus the smiley length, not the total
                 // length; e.g. cursor 138 and a 3-char smiley give 141, which is refused.
                 if(start + curLength >= 140){
                     CommonUI.showTipInfo(this, R.string.str_max_words_count);
                     return;
                 }
                 String content = mCommentEt.getText().toString();
                 // At the end, or with no selection, the smiley is appended; otherwise it is
                 // spliced in at the cursor.
                 if (start < 0 || start == content.length()) {
                     content += strSmiley;
                 } else {
                     String content1 = content.substring(0, start);
                     String content2 = content.substring(start, content.length());
                     content = content1 + strSmiley + content2;
                 }
                 str = content;
                 if (str == null || str.length() == 0) {
                     return;
                 }
                 start = start + strSmiley.length();
             }
             // The full text is re-parsed so every smiley, old and new, is drawn as a span.
             CharSequence protocolCs = mSmileyParser.addSmileySpans(this, str, false);
             if (protocolCs != null) {
                 try {
                     mCommentEt.setText(protocolCs);
                     mCommentEt.requestFocus();
                     // The cursor goes after the inserted smiley, or to the deletion point;
                     // exceptions from an out-of-range selection are swallowed.
                     if (start >= 0) {
                         mCommentEt.setSelection(start);
                     } else {
                         mCommentEt.setSelection(0);
                     }
                 } catch (StringIndexOutOfBoundsException e) {
                 } catch (Exception e) {
                 }
             }
         }
    }
   
    /**
     * Flattens page and position with 17 slots per page; e.g. page 2, position 5 gives 39.
     */
    private int getSmileyIndex(int page, int position) {
        return  page * 17 + position;
    }

  
	/**
	 * A down on the edit box closes the smiley panel and opens the keyboard but returns false so
	 * the box still gets the touch; the guide view consumes down, up and move.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Returns false so the EditText still handles focus and cursor placement.
            if(v.getId() == R.id.edittext){
            	setExpressionVisible(false);
            	showSoftKeyBoard(mCommentEt);
            }
            // Consuming the events keeps touches on the guide view from reaching views underneath.
            if (v.getId() == R.id.guide) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.guide) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (v.getId() == R.id.guide) {
                return true;
            }
        } 
        return false;
	}

	/**
	 * Handles back on key-up in priority order: first a visible overlay, then a visible smiley
	 * panel, else the screen closes with its result. Only hiding the overlay reports the key as
	 * handled.
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Cleared at once so a second key-up without a new key-down does nothing.
        	if (backPressed) {
                backPressed = false;
                // Closing the overlay consumes the key, so the screen stays open.
                if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                    setOverlayVisible(false, null);
                    handled = true;
                } else if (mExpression != null && mExpression.getVisibility() == View.VISIBLE) {
                    // Returns false after hiding the panel, leaving the event to the default
                    // handling.
                    setExpressionVisible(false);
                    handled = false;
                }else {                    
                    finishWithResult();
                    handled = false;
                }
            }
        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            // Volume keys adjust the music stream and still return false.
            updateVolume(false);
            handled = false;
        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            updateVolume(true);
            handled = false;
        }
        return handled;
    }
    
	/**
	 * Records the press so the matching key-up acts; the event is still passed to super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public static void requestFinish(CommentActivity commentActivity) {
        commentActivity.finishWithResult();
    }
    
    /**
     * Sets the result and then closes. dataChanged wins and returns actId and praise_count;
     * otherwise a growth change returns actId and update_growth; with neither the result is left
     * unset. Non-empty box text is saved as this activity's draft.
     */
    private void finishWithResult() {
        // Only one of the two results is sent, even when both flags are set.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("actId", activityId);
            intent.putExtra("praise_count", praiseCount);
            setResult(RESULT_OK, intent);
        } else if (growthUpdated) {
            Intent intent = new Intent();
            intent.putExtra("actId", activityId);
            intent.putExtra("update_growth", true);
            setResult(RESULT_OK, intent);
        }
        // The draft is saved untrimmed, so whitespace-only text is saved too.
        String comment = mCommentEt.getText().toString();
        if (comment != null && comment.length() > 0) {
            saveComment(activityId, comment);
        }
        finish();
    }
    
    public static void releaseViews(CommentActivity commentActivity, ViewGroup group) {
        commentActivity.releaseViewTree(group);
    }
   
    /**
     * Walks the whole view tree depth first and releases each child's display list.
     */
    private void releaseViewTree(ViewGroup group) {
        int cnt = group.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = group.getChildAt(i);
            if (child != null) {
                releaseDisplayList(child);
                if (child instanceof ViewGroup) {
                    releaseViewTree((ViewGroup)child);
                }
            }
        }
    }

    public static void releaseView(CommentActivity commentActivity, View view) {
        commentActivity.releaseDisplayList(view);
    }

    /**
     * Uses the reflection handles from setupRecycler to invalidate a view's display list and clear
     * its bitmap list; each step is skipped when its handle or value is null, and reflection
     * errors only print.
     */
    private void releaseDisplayList(View view) {
        Object displayList = null;
        Object bitmaps = null;
        // Both handles must be present to read and invalidate the display list.
        if (displayListField != null && invalidateMethod != null) {
            try {
                displayList = displayListField.get(view);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            
            // The bitmap list is cleared only after invalidation has been attempted, and only if
            // both of its handles were found.
            if (displayList != null) {
                try {
                    invalidateMethod.invoke(displayList, (Object[])null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // bitmapsField and clearMethod are looked up after the display-list handles, so
                // they can be null even when those are set.
                if (bitmapsField != null && clearMethod != null) {
                    try {
                        bitmaps = bitmapsField.get(displayList);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    
                    if (bitmaps != null) {
                        try {
                            clearMethod.invoke(bitmaps, (Object[])null);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * On API 14 and 15 looks up, by reflection, a view's display list, its invalidate method, its
     * bitmap list and List.clear; any failure leaves the later handles null. The recycler listener
     * is attached on every version.
     */
    private void setupRecycler() {
        // Only these two API levels get the handles; on others releaseDisplayList is a no-op.
        if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
            try {
                displayListField = View.class.getDeclaredField("mDisplayList");
                Class<?> clazz = Class.forName("android.view.GLES20DisplayList");
                invalidateMethod = clazz.getDeclaredMethod("invalidate", (Class<?>[])null);
                bitmapsField = clazz.getDeclaredField("mBitmaps");
                // clear is taken from the List interface so it can be invoked on the bitmap list
                // object.
                clearMethod = List.class.getDeclaredMethod("clear", (Class<?>[])null);
                displayListField.setAccessible(true);
                invalidateMethod.setAccessible(true);
                bitmapsField.setAccessible(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } 
          
        // Needs listView to be assigned, which onCreate does before calling this.
        listView.setRecyclerListener(new RecycleListener(this));
    }
    
    /**
     * This screen shows one record, so every id resolves to actiItem.
     */
    @Override
    protected ActiListItem getActItemById(long id) {
        return actiItem;
    }
    
    /**
     * The act argument is ignored; the value is null until the first photo is prepared by
     * loadPhotoFile.
     */
    @Override
    public String getImageSharePath(long act) {
        return sharePath;
    }
    
    @Override
    protected String getImageShareUrl(long act) {
        return shareUrl;
    }
    
    /**
     * Searches actiItem's own comment list, not itemList, and ignores actid; it returns null when
     * no comment matches.
     */
    @Override
    protected ActCommentItem getActCommentItem(long actid, long commentid) {
        if (actiItem != null) {
            if (actiItem.commentList != null) {
                for (int i = 0; i < actiItem.commentList.size(); i++) {
                    ActCommentItem comment = actiItem.commentList.get(i);
                    if (comment != null) {
                        if (comment.cid == commentid) {
                            return comment;
                        }
                    }
                }
            }
        }
        return null;
    }
    
    @Override
    public void setCommentOverlayVisible(boolean visible, String name) {
        setOverlayVisible(visible, name);
    }

    /**
     * Every click handled here opens the privacy selector with the current privacy type; the
     * choice comes back under REQUEST_ACT_PRIVACY.
     */
    @Override
    public void onClick(View v) {
		Intent intent = new Intent(CommentActivity.this, RelativeSelectListActivity.class);
		intent.putExtra("is_from_secret_tip", true);
		intent.putExtra("privacy_type", privacyType);
		intent.putExtra("bid", babyId);
		intent.putExtra("actId", activityId);
		startActivityForResult(intent, REQUEST_ACT_PRIVACY);
    }

}
