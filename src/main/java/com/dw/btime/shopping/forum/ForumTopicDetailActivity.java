/*
 * Shows one forum topic as a paged list of posts, with a reply bar, a smiley panel, a
 * share/options panel and a page-jump keypad. onCreate restores or reads the topic ids and
 * counters and fills the header from the cached topic. It then asks ForumMgr for page 0, or for
 * the topic itself when skipModule is set. Responses come back through the receivers registered in
 * onRegisterMessageReceiver and are merged into items by onPostsReplaced or onPostsLoaded. Helper
 * listeners in package unnamed reach the private state through the static bridges at the end, and
 * finishWithResult reports favorite, edit and join changes to the caller.
 */
package com.dw.btime.shopping.forum;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.view.ForumImgHisItem;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;
import com.dw.btime.shopping.forum.view.ForumTopicFlagView;
import com.dw.btime.shopping.forum.view.ForumTopicView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.ShortUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.ExpressionAdapter;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.LargeView;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.ScrollLayout;
import com.dw.btime.shopping.view.TextViewEx;
import com.dw.btime.shopping.view.WebViewEx;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ForumTopicBackListener;
import unnamed.ForumTopicToggleListener;
import unnamed.ForumTopicTextWatcher;
import unnamed.ShareWxSessionListener;
import unnamed.ShareWxTimelineListener;
import unnamed.ShareQQListener;
import unnamed.ShareSinaListener;
import unnamed.ShareQzoneListener;
import unnamed.ForumTopicCloseListener;
import unnamed.ForumTopicItemClickListener;
import unnamed.ForumTopicTouchListener;
import unnamed.ForumTopicMoreListener;
import unnamed.ForumTopicSinaAuthListener;
import unnamed.PhotoDialogItemListener;
import unnamed.ForumTopicUploadListener;
import unnamed.ForumTopicImageListener;
import unnamed.IndicatorPageListener;
import unnamed.ForumTopicTabListener;
import unnamed.ForumLandlordClickListener;
import unnamed.ForumPhotoClickListener;
import unnamed.ForumHideBarClickListener;
import unnamed.ForumPageJumpClickListener;
import unnamed.ForumTitleClickListener;
import unnamed.ForumTab0ClickListener;
import unnamed.ForumTab1ClickListener;
import unnamed.ForumTab2ClickListener;
import unnamed.ForumTab3ClickListener;
import unnamed.ForumTab4ClickListener;
import unnamed.ForumTab5ClickListener;
import unnamed.ForumTab6ClickListener;
import unnamed.ForumTab7ClickListener;
import unnamed.ForumTab8ClickListener;
import unnamed.ForumTab9ClickListener;
import unnamed.ForumKeyboardLayoutListener;
import unnamed.ForumPageBackspaceClickListener;
import unnamed.ForumEmptyPageClickListener;
import unnamed.ForumTouchHideListener;
import unnamed.ForumPostListMessageListener;
import unnamed.ForumTopicMessageListener;
import unnamed.ForumNewPostMessageListener;
import unnamed.ForumCollectOnMessageListener;
import unnamed.ForumCollectOffMessageListener;
import unnamed.ForumPostNoticeMessageListener;
import unnamed.PostDeleteHandler;
import unnamed.PostRemoveHandler;
import unnamed.TopicItemClickListener;
import unnamed.TopicResultFinisher;
import unnamed.FavoriteToggleHandler;
import unnamed.TopicExitResultHandler;
import unnamed.UserBlockHandler;
import unnamed.UserUnblockHandler;
import unnamed.PlainTipResultHandler;
import unnamed.PlainTipResultHandlerB;
import unnamed.PlainTipResultHandlerC;
import unnamed.PlainTipResultHandlerD;
import unnamed.PlainTipResultHandlerE;
import unnamed.PostPieceListToken2;
import unnamed.PlainTipResultHandlerF;
import unnamed.ReplyRequestResultHandler;
import unnamed.TopicImageLoadListener;
import unnamed.TopicActionMenuListener;
import unnamed.OpenPersonInfoListener;
import unnamed.GroupAddConfirmListener;
import unnamed.DeleteTopicOrPostListener;
import unnamed.DeleteByOptListener;
import unnamed.TopicOptionsItemClickListener;
import unnamed.UpdateReceiverListener;
import unnamed.ReportListener;
import unnamed.PostPieceListToken3;
import unnamed.BottomBarClickListener;
import unnamed.LargeImageClickListener;
import unnamed.TopicDetailAdapter;
import unnamed.ActionMenuAdapter;
import unnamed.MenuItem2;

/**
 * Serves as touch, animation, scroll, item-click, image-click, large-view and pull-refresh
 * listener at once. The list scroll, the expression grids, the refresh view, the input field and
 * the two hide animations are wired to this instance in onCreate and its init helpers. The
 * LargeView callbacks further down are empty.
 */
public class ForumTopicDetailActivity extends BTUrlBaseActivity implements View.OnTouchListener,
        Animation.AnimationListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ForumTopicDetailView.OnImgClickListener, LargeView.Listener, RefreshableView.RefreshListener {
    private String topicTitle;
    /**
     * Topic being shown, or -1 when neither the saved state nor the intent supplies one. It is the
     * key for every cache lookup, page request and the cache clear in onDestroy.
     */
    private long topicId;
    private long userId;
    private long groupId;
    /**
     * Group id used for the cache lookup in findTopic instead of groupId when the screen was
     * opened from search.
     */
    private long searchGroupId;
    private int groupTag;
    private String groupName;
    private String scope;
    /**
     * User id compared with the current user to decide the report, edit and owner menu entries. In
     * skip mode applyTopic replaces it with the topic author.
     */
    private long ownerId;
    /**
     * Zero-based page index. Each page is assumed to hold 20 posts by the hasMore and page-count
     * arithmetic, so page 2 covers posts 40 to 59.
     */
    private int curPage;
    /**
     * Filter sent with every page request. updateScopeTabs, the hasMore checks and
     * updatePageNumberText only recognise "all", "latest", "landlord" and "photo"; any other value
     * counts as 0 posts.
     */
    private String postScope;
    /**
     * postNum, photoPostNum and ownPostNum are the totals for the "all"/"latest", "photo" and
     * "landlord" filters. Page counts and the load-more row are derived from whichever one matches
     * postScope.
     */
    private int postNum;
    private int photoPostNum;
    private int ownPostNum;
    /**
     * Page total last computed by updatePageNumberText. setPageNumber clamps typed page numbers to
     * it.
     */
    private int pageCountAll;
    /**
     * Ids returned by ForumMgr for requests in flight. Helper listeners read them through the
     * bridges below to match each response to this screen.
     */
    private long favoriteTaskId;
    private long postListTaskId;
    private long topicTaskId;
    private long loadMoreTaskId;
    /**
     * Id of the running image upload, with 0 meaning none. onUploadResult ignores results whose id
     * differs and resets it to 0 on a match.
     */
    private int uploadTaskId;
    /**
     * Last layout height difference above 100 px, or 0 once a helper reports the keyboard hidden.
     * isSoftInputShown tests it for a value above 0.
     */
    private int keyboardHeight;
    /**
     * Saved as data_changed. When set, onResume only redraws the list instead of loading avatars
     * again.
     */
    private boolean topicChangedFlag;
    /**
     * Whether reply notifications are on. It selects the receive or stop-receiving entry in
     * showTopicMenu.
     */
    private boolean receiverNotify;
    private int topicStatus;
    private boolean favorite;
    /**
     * Favorite state captured at open time. finishWithResult compares it with favorite to detect
     * an unfavorite.
     */
    private boolean favoriteOriginal;
    /**
     * Set after an edit returns (request 68) or by helpers through setTopicChanged/setPostAdded.
     * It makes finishWithResult report forum_topic_oper_is_update as true.
     */
    private boolean topicChanged;
    private boolean fromRecommend;
    private boolean fromMsg;
    private boolean fromSearch;
    /**
     * Starts true, so replying is allowed when the group is not cached. onCreate overwrites it
     * from the group's join flag when that flag is present.
     */
    private boolean hasJoined = true;
    /**
     * Join state captured in onCreate. finishWithResult returns has_joined when it differs from
     * hasJoined.
     */
    private boolean hasJoinedOriginal;
    private boolean isHost;
    /**
     * True between onPause and onResume. Upload failure tips are suppressed while it is set.
     */
    private boolean inBackground;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private View inputPanel;
    private ImageView photoPreview;
    private ImageView expressionToggle;
    private EditText inputEdit;
    /**
     * Gson JSON of the FileData chosen for the reply, or null. submitPost sends it unchanged as
     * the data of the image piece.
     */
    private String selectedFilePath;
    /**
     * Where the chosen image came from: a local path that submitPost hashes with MD5, or cloud
     * FileData keyed by its fid. Either way it feeds the uploaded-image history.
     */
    private ForumAddPostBaseActivity.ForumImgItem selectedImage;
    /**
     * Post id the reply targets, with 0 for none. buildReplyPrefix turns it into the coloured
     * "reply to" prefix in the input field.
     */
    private long replyToPid;
    private View expressionPanel;
    private SmileyParser smileyParser;
    private ScrollLayout expressionPager;
    /**
     * Latest root height difference, set through setHeightDiff and saved across recreation.
     */
    private int heightDiff;
    private boolean expressionShown;
    /**
     * Guard against a double submit. submitPost sets it on entry and clears it on each validation
     * failure; otherwise a helper clears it through setSendingPost.
     */
    private boolean sending;
    private View progressOverlay;
    private View emptyView;
    private View loadingBar;
    private RefreshableView refreshView;
    private View floatingBar;
    private View actionPanel;
    private View actionPanelBg;
    private View actionPanelShadow;
    private GridView actionGrid;
    private ActionMenuAdapter actionAdapter;
    private View optionMenuPanel;
    private View optionMenuBg;
    private View optionMenuShadow;
    private TextView pageNumText;
    private TextView pageCountText;
    private ImageView favoriteIcon;
    private TextView favoriteText;
    /**
     * Rows backing the adapter. Type 0 entries are ForumTopicDetailItem posts and type 1 is the
     * load-more row, which is only ever appended last.
     */
    private List<Common.Item> items;
    private List<FileData> attachedFiles;
    /**
     * The single shared load-more row. Every code path that appends it first removes the last
     * type-1 entry, so items holds at most one.
     */
    private Common.Item loadMoreItem = new Common.Item(1);
    private ListView listView;
    private TopicDetailAdapter listAdapter;
    /**
     * 0 idle, 1 first load covering the list, 2 pull-down load of the previous page, 3 loading the
     * next page. New page loads start only from 0.
     */
    private int loadState;
    private boolean destroyed;
    /**
     * Last value passed to setHeadLoadingVisible. Helpers read it to draw the footer spinner on
     * rows that get rebound.
     */
    private boolean loadingFlag;
    /**
     * True while the list is dragged or flung. onResume skips avatar loading while it is set, and
     * going idle triggers refreshAvatars.
     */
    private boolean scrolling;
    private boolean textChanging;
    private boolean textReplacing;
    private boolean deleting;
    private boolean topicSelected;
    /**
     * Panel animations are loaded once in initAnimations. Only the two hide animations report
     * their end to this activity, and onAnimationEnd is what finally hides each panel container.
     */
    private Animation enterBottomAnim;
    private Animation exitBottomAnim;
    private Animation enterAlphaAnim;
    private Animation exitAlphaAnim;
    private Animation enterTopAnim;
    private Animation exitTopAnim;
    private Animation enterFadeAnim;
    private Animation exitFadeAnim;
    /**
     * listOffset and listTop are only read and written by helper classes through the bridges.
     */
    private int listOffset;
    private int listTop;
    private TitleBar titleBar;
    private TextViewEx titleTextView;
    private TextView titleFlagText;
    private TextView postCountText;
    private String firstText;
    private String shareText;
    /**
     * Colour spans for the reply prefix (index 0) and for the typed text (index 1).
     * buildSpannedText reuses the same two objects for each text it builds.
     */
    private ForegroundColorSpan[] spans = new ForegroundColorSpan[2];
    /**
     * Cached preview of the first image in the opening post, filled by loadShareImage. It stays
     * null when that image is not in the cache.
     */
    private Bitmap shareBitmap;
    private String shareImageUrl;
    private ForumTopicFlagView flagView;
    private TextView allTab;
    private TextView landlordTab;
    private TextView photoTab;
    private boolean backPressed;
    /**
     * Author of the topic as cached at open time. showPostMenu uses it to decide whether the
     * tapped floor is the current user's own topic post.
     */
    private long topicAuthorId;
    /**
     * Avatar thumbnail size: the frame dimension minus the avatar padding, computed at the end of
     * onCreate.
     */
    private int avatarWidth;
    private int avatarHeight;
    /**
     * Secret of the cached topic. When it is non-empty it goes into the share URL.
     */
    private String topicSecret;
    private String moduleSecret;
    /**
     * Marks a screen opened by topic id alone. The topic is then read from the skip cache and
     * fetched with moduleSecret rather than taken from a group list.
     */
    private boolean skipModule;
    // Request id of a group join started from this screen, matched by ReplyRequestResultHandler.
    private int groupAddTaskId;
    // Posts delayed work for the helper listeners on the UI thread.
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity with the SNS share helper before any view exists, so share
        // listeners can use it later.
        BTEngine.singleton().getAgencySNS().initWeiboShareAPI(this);
        // Cleared here and set in onDestroy. onAvatarLoaded ignores late image callbacks once it
        // is true.
        destroyed = false;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Screen size and density are read once. loadShareImage and helper classes read them later
        // through the bridges.
        density = metrics.density;
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        Flurry.logEvent("Open Forum Topic Detail");

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();

        // Restore path. Each value saved by onSaveInstanceState is read back under the same key,
        // and the defaults (-1, -100, -1000, 0, false) apply only when a key is missing.
        if (savedInstanceState != null) {
            topicTitle = savedInstanceState.getString("topic_title");
            topicId = savedInstanceState.getLong("tid", -1);
            userId = savedInstanceState.getLong("uid", 0);
            groupId = savedInstanceState.getLong("gid", -1000L);
            searchGroupId = savedInstanceState.getLong("search_gid", -100L);
            groupTag = savedInstanceState.getInt("group_tag", -1000);
            groupName = savedInstanceState.getString("group_name");
            scope = savedInstanceState.getString("scope");
            ownerId = savedInstanceState.getLong("ownid", -1);
            curPage = savedInstanceState.getInt("cur_page", 0);
            postScope = savedInstanceState.getString("post_scope");
            postNum = savedInstanceState.getInt("post_num", 0);
            ownPostNum = savedInstanceState.getInt("own_post_num", 0);
            photoPostNum = savedInstanceState.getInt("photo_post_num", 0);
            pageCountAll = savedInstanceState.getInt("page_count_all", 0);
            heightDiff = savedInstanceState.getInt("height_diff", 0);
            topicChangedFlag = savedInstanceState.getBoolean("data_changed", false);
            favorite = savedInstanceState.getBoolean("is_favorite", false);
            favoriteOriginal = savedInstanceState.getBoolean("is_favorite_ori", false);
            topicChanged = savedInstanceState.getBoolean("topic_data_changed", false);
            receiverNotify = savedInstanceState.getBoolean("receiver_nofi", false);
            fromRecommend = savedInstanceState.getBoolean("from_recomm_topic", false);
            fromMsg = savedInstanceState.getBoolean("from_msg", false);
            fromSearch = savedInstanceState.getBoolean("from_search", false);
            hasJoined = savedInstanceState.getBoolean("has_joined", false);
            hasJoinedOriginal = savedInstanceState.getBoolean("ori_has_joined", false);
            isHost = savedInstanceState.getBoolean("is_host", false);
            expressionShown = savedInstanceState.getBoolean("expression_show", false);
            topicSelected = savedInstanceState.getBoolean("is_topic_selected", false);
            selectedFilePath = savedInstanceState.getString("selected_file");
            replyToPid = savedInstanceState.getLong("reply_to", 0);
            skipModule = savedInstanceState.getBoolean("is_module_skip", false);
            moduleSecret = savedInstanceState.getString("module_secret");
        } else {
            // Fresh start. The same fields come from intent extras under different key names;
            // topicTitle and groupName are not read here but come from the cached topic or group
            // below.
            skipModule = getIntent().getBooleanExtra("is_module_skip", false);
            moduleSecret = getIntent().getStringExtra("secret");
            topicId = getIntent().getLongExtra("forum_topic_id", -1);
            scope = getIntent().getStringExtra("scope");
            ownerId = getIntent().getLongExtra("owner_id", -1);
            postNum = getIntent().getIntExtra("forum_topic_post_num", 0);
            ownPostNum = getIntent().getIntExtra("forum_topic_own_post_num", 0);
            photoPostNum = getIntent().getIntExtra("forum_topic_photo_post_num", 0);
            receiverNotify = getIntent().getBooleanExtra("forum_topic_receiver_msg", false);
            groupId = getIntent().getLongExtra("forum_topic_group_id", -1000L);
            searchGroupId = getIntent().getLongExtra("forum_search_all_group_id", -100L);
            groupTag = getIntent().getIntExtra("forum_topic_group_tag_id", -1000);
            fromRecommend = getIntent().getBooleanExtra("forum_from_recomm", false);
            fromMsg = getIntent().getBooleanExtra("frommsg", false);
            fromSearch = getIntent().getBooleanExtra("from_search", false);
            userId = getIntent().getLongExtra("uid", 0);
        }

        // Looks up the cached topic and takes its author id when present. topicAuthorId stays 0
        // when the topic is not cached.
        Topic topic = findTopic();
        if (topic != null && topic.getUid() != null) {
            topicAuthorId = topic.getUid();
        }

        // Fills the title, secret and flags from the topic. In skip mode it also overwrites the
        // owner, the post counts and groupId before the group lookup below uses groupId.
        applyTopic(topic, skipModule);

        ForumGroup group;
        // For recommended topics groupId is first replaced by the topic's own group id, so the
        // group lookup uses the topic's group rather than the intent's.
        if (fromRecommend) {
            if (topic != null && topic.getGroupid() != null) {
                groupId = topic.getGroupid();
            }
            group = forumMgr.getGroup(groupTag, groupId);
        } else {
            group = forumMgr.getGroup(groupTag, groupId);
        }
        if (group != null) {
            groupName = group.getName();
            if (group.getHasJoin() != null) {
                hasJoined = group.getHasJoin();
            }
            // Host rights are only checked for a group the user has joined. Otherwise isHost keeps
            // its restored or default value.
            if (hasJoined) {
                isHost = forumMgr.isHost(group, BTEngine.singleton().getUserMgr().getUID());
            }
        } else {
            groupName = getIntent().getStringExtra("forum_topic_group_name");
        }

        // The join and favorite states are captured right after being resolved. finishWithResult
        // uses these snapshots to decide what to report.
        hasJoinedOriginal = hasJoined;
        favorite = BTEngine.singleton().getForumMgr().isFavorite(BTEngine.singleton().getUserMgr().getUID(), topicId);
        favoriteOriginal = favorite;

        setContentView(R.layout.forum_topic_detail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Back, more and title taps are handled by helper listeners. The more button is the entry
        // point that ends in buildActionMenu through callUpdateOptionItems.
        titleBar.setLeftTool(TitleBar.TOOL_BACK, false, true);
        titleBar.setOnBackListener(new ForumTopicBackListener(this));
        titleBar.setRightTool(TitleBar.TOOL_MORE);
        titleBar.setOnMoreListener(new ForumTopicMoreListener(this));
        titleBar.setOnClickTitleListener(new ForumTitleClickListener(this));
        View root = findViewById(R.id.forum_post_detail_root);
        ViewTreeObserver observer = root.getViewTreeObserver();
        // The root view is handed to a layout listener from package unnamed, which watches layout
        // changes of the whole screen.
        observer.addOnGlobalLayoutListener(new ForumKeyboardLayoutListener(this, root));

        emptyView = findViewById(R.id.rl_emptyview);
        loadingBar = findViewById(R.id.loading_view);
        loadingBar.setBackgroundColor(getResources().getColor(R.color.textColor_forum_bg));

        refreshView = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshView.setRefreshListener(this);
        // Pull-down acts as page control. onDoRefresh only loads the previous page when curPage >
        // 0.
        refreshView.setIsPageControl(true);
        refreshView.setRefreshEnabled(false);

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnScrollListener(this);
        // initHeader needs listView because it adds the header row before any adapter is set;
        // listAdapter is created later by the first page result.
        initHeader(groupName, topic);
        listView.setOnItemClickListener(new TopicItemClickListener(this));

        floatingBar = findViewById(R.id.ll_floating_bar);
        favoriteText = (TextView) floatingBar.findViewById(R.id.tv_favorite_state);
        progressOverlay = findViewById(R.id.progress_bar_overlay);
        TextView progressText = (TextView) progressOverlay.findViewById(R.id.tv_favorite_state);
        progressText.setText(R.string.str_forum_uploading);
        // postScope must be set before the page request at the end of onCreate. A restored scope
        // is replaced by "all" at this point.
        postScope = "all";
        initScopeTabs();
        initExpression();
        initInputPanel();
        initOptionMenu();
        initActionPanel();
        initAnimations();

        // The reply spans need resources, so they are created here rather than in the field
        // initialiser.
        spans[0] = new ForegroundColorSpan(getResources().getColor(R.color.treasury_comment_reply_name));
        spans[1] = new ForegroundColorSpan(getResources().getColor(R.color.text_color));

        // In skip mode the topic itself is requested first; otherwise page 0 of the current scope
        // is requested. Both paths show the full-screen loading state 1 until a result arrives.
        if (skipModule) {
            setLoadState(1);
            topicTaskId = forumMgr.refreshTopicById(topicId, moduleSecret);
        } else {
            curPage = 0;
            setLoadState(1);
            postListTaskId = forumMgr.refreshPostList(topicId, curPage, postScope);
        }

        // Example: a 60 px frame with 4 px padding gives 56 px. The same size is used to request
        // and cache avatar thumbnails in loadAvatar.
        avatarWidth = getResources().getDimensionPixelSize(R.dimen.forum_avatar_frame_width)
                - getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
        avatarHeight = getResources().getDimensionPixelSize(R.dimen.forum_avatar_frame_height)
                - getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
    }

    /**
     * Chooses the cache that matches how the screen was opened. The order is recommend, message,
     * favorite scope, search, skip, then group list, so an earlier flag wins when several are set.
     * Returns null when the topic is not cached.
     */
    private Topic findTopic() {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        Topic topic;

        if (fromRecommend) {
            NewTopicData topicData = forumMgr.getTopicPost(scope, topicId);
            topic = topicData != null ? topicData.getTopic() : null;
        } else if (fromMsg) {
            topic = forumMgr.getMsgTopic();
        } else if ("favorite".equals(scope)) {
            topic = forumMgr.getFavoriteTopic(userId, topicId);
        } else if (fromSearch) {
            topic = forumMgr.getTopic(searchGroupId, scope, userId, topicId);
        } else if (skipModule) {
            topic = forumMgr.getSkipTopic(topicId);
        } else {
            topic = forumMgr.getTopic(groupId, scope, userId, topicId);
        }

        return topic;
    }

    /**
     * Copies the title, secret, selected flag and status from the topic. In skip mode it also
     * takes the owner, the counts, the notification flag and the group id. With a null topic only
     * the title is taken, from the forum_topic_title extra. Example: getPostNum() 21 stores
     * postNum 20.
     */
    private void applyTopic(Topic topic, boolean isSkip) {
        if (topic != null) {
            topicTitle = topic.getTitle();
            topicSecret = topic.getSecret();
            if (topic.getSelected() != null) {
                topicSelected = topic.getSelected();
            }
            if (topic.getStatus() != null) {
                topicStatus = topic.getStatus();
            }
            if (isSkip) {
                if (topic.getUid() != null) {
                    ownerId = topic.getUid();
                }
                if (topic.getPostNum() != null) {
                    postNum = topic.getPostNum().intValue() - 1;
                }
                if (topic.getOwnerPost() != null) {
                    ownPostNum = topic.getOwnerPost();
                }
                if (topic.getPhotoPost() != null) {
                    photoPostNum = topic.getPhotoPost();
                }
                if (topic.getReceiveMsg() != null) {
                    receiverNotify = topic.getReceiveMsg();
                }
                if (topic.getGroupid() != null) {
                    groupId = topic.getGroupid();
                }
            }
        } else {
            topicTitle = getIntent().getStringExtra("forum_topic_title");
        }
    }

    /**
     * The bottom and top panels load the same animation resources into separate Animation objects.
     * onAnimationEnd can then tell by identity which panel finished hiding.
     */
    private void initAnimations() {
        enterBottomAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_bg_fadein);
        exitBottomAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_bg_fadeout);
        enterAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_show_anim);
        exitAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_hide_anim);
        exitAlphaAnim.setAnimationListener(this);

        enterTopAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_bg_fadein);
        exitTopAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_bg_fadeout);
        enterFadeAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_show_anim);
        exitFadeAnim = AnimationUtils.loadAnimation(this, R.anim.forum_bar_hide_anim);
        exitFadeAnim.setAnimationListener(this);
    }

    /**
     * Formats the link from a base chosen by the test-server flag, the topic secret (an empty
     * string when none) and the topic id in base 62, then appends a tracking id via Utils.
     */
    private String buildShareUrl() {
        String domain;
        if (TextUtils.isEmpty(topicSecret)) {
            if (!BTEngine.singleton().getConfig().isTestServer()) {
                domain = getResources().getString(R.string.str_share_url_format, "http://forum-site.example/forum/topic/", "",
                        ShortUrlUtil.convertLongTo62(topicId));
            } else {
                domain = getResources().getString(R.string.str_share_url_format, "http://test.forum-site.example/forum/topic/", "",
                        ShortUrlUtil.convertLongTo62(topicId));
            }
        } else {
            if (!BTEngine.singleton().getConfig().isTestServer()) {
                domain = getResources().getString(R.string.str_share_url_format, "http://forum-site.example/forum/topic/",
                        topicSecret, ShortUrlUtil.convertLongTo62(topicId));
            } else {
                domain = getResources().getString(R.string.str_share_url_format, "http://test.forum-site.example/forum/topic/",
                        topicSecret, ShortUrlUtil.convertLongTo62(topicId));
            }
        }
        return Utils.addTrackIdToURL(domain);
    }

    /**
     * Parses the post's JSON into a list of PostPiece and stores the data of the first text piece
     * (type 0) in firstText. firstText is left unchanged when the data is empty, cannot be parsed
     * or holds no text piece.
     */
    private void cacheFirstText(Post post) {
        if (post != null && !TextUtils.isEmpty(post.getData())) {
            Type type = new PostPieceListToken2(this).getType();
            ArrayList<PostPiece> pieces;
            try {
                pieces = GsonUtil.createGson().fromJson(post.getData(), type);
            } catch (Exception exception) {
                pieces = null;
            }
            if (pieces != null) {
                for (int i = 0; i < pieces.size(); i++) {
                    PostPiece piece = pieces.get(i);
                    if (piece != null && piece.getType() != null
                            && piece.getType().intValue() == 0) {
                        firstText = piece.getData();
                        return;
                    }
                }
            }
        }
    }

    /**
     * For operators the title gets a suffix with the tid, group, secret and visit count and may
     * use 10 lines. Everyone else sees the smiley-parsed title in at most 2 lines. Formatting
     * exceptions are swallowed, and the header keeps its previous text.
     */
    private void showTitle(Topic topic) {
        if (titleTextView != null) {
            if (topic != null && !TextUtils.isEmpty(topic.getTitle())) {
                // 显示title
                if (Utils.IS_FORUM_OPERATER) {
                    String title;
                    try {
                        title = SmileyParser.getInstance().addSmileySpans(this, topic.getTitle().trim(), false)
                                + "(" + "tid=" + topic.getTid() + ",gid=" + topic.getGroupid() + ",secret=" + topic.getSecret() + ",visitNum=" + topic.getVisitNum() + ")";
                        titleTextView.setText(title);
                        titleTextView.setMaxLines(10);
                    } catch (StringIndexOutOfBoundsException e) {
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        titleTextView.setMaxLines(2);
                        titleTextView.setText(SmileyParser.getInstance().addSmileySpans(this, topic.getTitle(), false));
                    } catch (StringIndexOutOfBoundsException e) {
                    } catch (Exception e) {
                    }
                }
            } else {
                titleTextView.setText("");
            }
        }
    }

    /**
     * Negative counts show as 0. The label is the number followed by the comment word resource,
     * for example 12 plus that word.
     */
    private void setPostCountText(int postCount) {
        if (postCountText != null) {
            int num = Math.max(0, postCount);
            StringBuffer buffer = new StringBuffer();
            buffer.append(String.valueOf(num));
            buffer.append(getResources().getString(R.string.str_treasury_comment));
            postCountText.setText(buffer.toString());
        }
    }

    /**
     * Only changes visibility when it differs from the request, so repeated calls cost nothing.
     * onPostsReplaced shows the label only when the list is empty.
     */
    private void setFloorLabelVisible(boolean visible) {
        if (titleFlagText != null) {
            if (visible) {
                if (titleFlagText.getVisibility() == View.INVISIBLE
                        || titleFlagText.getVisibility() == View.GONE) {
                    titleFlagText.setVisibility(View.VISIBLE);
                }
            } else {
                if (titleFlagText.getVisibility() == View.VISIBLE) {
                    titleFlagText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Delegates to Utils with this activity. isLoading and isError choose which empty-state
     * variant is shown.
     */
    private void setEmptyView(boolean isLoading, boolean isError) {
        Utils.setEmptyViewVisible(emptyView, this, isLoading, isError);
    }

    /**
     * The header is added with null data and isSelectable false. Every mapping from an items index
     * to a list child therefore adds getHeaderViewsCount().
     */
    private void initHeader(String groupName, Topic topic) {
        View header = LayoutInflater.from(this).inflate(R.layout.forum_post_list_head, null);
        titleFlagText = (TextView) header.findViewById(R.id.title_flag_text);
        flagView = (ForumTopicFlagView) header.findViewById(R.id.flag_view);
        TextView group = (TextView) header.findViewById(R.id.group_text);
        if (!TextUtils.isEmpty(groupName)) {
            group.setText(groupName);
            group.setVisibility(View.VISIBLE);
        } else {
            group.setText("");
            group.setVisibility(View.INVISIBLE);
        }
        // Tapping the group name is handled by a helper listener in package unnamed.
        group.setOnClickListener(new unnamed.TopicGroupClickListener(this));
        titleTextView = (TextViewEx) header.findViewById(R.id.view_title);
        postCountText = (TextView) header.findViewById(R.id.post_count_text);
        listView.addHeaderView(header, null, false);

        updateFlags(topic);
    }

    /**
     * Redraws the title, the post count and the flag strip. The strip is hidden when none of top,
     * new, selected or with-photo applies. A null topic leaves the header unchanged.
     */
    private void updateFlags(Topic topic) {
        if (topic != null) {
            showTitle(topic);
            setPostCountText(postNum);
            boolean top = topic.getTop() != null ? topic.getTop() : false;
            boolean newFlag = ForumTopicView.isNew(topic.getCreateTime());
            boolean selected = topic.getSelected() != null ? topic.getSelected() : false;
            boolean withPhoto = topic.getWithPhoto() != null ? topic.getWithPhoto() : false;
            if (!top && !newFlag && !selected && !withPhoto) {
                flagView.setVisibility(View.GONE);
            } else {
                flagView.setFlag(top, newFlag, selected, withPhoto);
                flagView.setVisibility(View.VISIBLE);
            }
            flagView.setFlag(top, newFlag, selected, withPhoto);
        }
    }

    /**
     * Wires the send button, the photo thumbnail, the smiley toggle and the text field. onTouch on
     * the field switches from the smiley panel to the keyboard.
     */
    private void initInputPanel() {
        inputPanel = findViewById(R.id.ll_input_panel);
        View done = inputPanel.findViewById(R.id.send_btn);
        done.setOnClickListener(new BottomBarClickListener(this));

        photoPreview = (ImageView) inputPanel.findViewById(R.id.image_view);
        photoPreview.setVisibility(View.VISIBLE);
        photoPreview.setOnClickListener(new LargeImageClickListener(this));
        expressionToggle = (ImageView) inputPanel.findViewById(R.id.expression_toggle);
        expressionToggle.setOnClickListener(new ForumTopicToggleListener(this));
        inputEdit = (EditText) inputPanel.findViewById(R.id.input_content);
        inputEdit.setHint(R.string.str_forum_reply_hint);
        inputEdit.setOnTouchListener(this);
        inputEdit.addTextChangedListener(new ForumTopicTextWatcher(this));
    }

    /**
     * Removes every occurrence of head from all, then rebuilds head plus the rest with the prefix
     * span on the head and the body span on the rest. An empty rest becomes one space, so the body
     * span never covers zero characters. Example: head "Re A:" and all "Re A:hi" give "Re A:hi",
     * with spans [0,5) and [5,7).
     */
    private CharSequence buildSpannedText(String head, String all) {
        if (!TextUtils.isEmpty(head)) {
            all = all.replace(head, "");
        }
        int[] startIndex = new int[2];
        int[] endIndex = new int[2];
        StringBuilder builder = new StringBuilder(head);
        startIndex[0] = 0;
        endIndex[0] = builder.length();
        if (TextUtils.isEmpty(all)) {
            all = " ";
        }
        startIndex[1] = builder.length();
        builder.append(all);
        endIndex[1] = builder.length();
        SpannableString span = new SpannableString(builder.toString());
        for (int i = 0; i < 2; i++) {
            span.setSpan(spans[i], startIndex[i], endIndex[i], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return span;
    }

    /**
     * Returns true for a non-blank screen name and also when no user data is loaded at all. It is
     * only false for a loaded user whose name is blank.
     */
    private boolean hasNickname() {
        UserData userData = BTEngine.singleton().getUserMgr().getMyUserData();
        return userData == null || (userData.getScreenName() != null
                && !TextUtils.isEmpty(userData.getScreenName().trim()));
    }

    private void initActionPanel() {
        actionPanel = findViewById(R.id.ll_forum_topic_action_panel);
        actionPanelBg = actionPanel.findViewById(R.id.bottom_bg);
        actionPanelShadow = actionPanel.findViewById(R.id.share_content);

        // Computed once at panel creation from topicStatus == 1 and an owner other than the
        // current user. The share listeners keep this value even if those fields change later.
        boolean reportable = topicStatus == 1
                && ownerId != BTEngine.singleton().getUserMgr().getUID();
        AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();

        TextView wxSession = (TextView) actionPanel.findViewById(R.id.tv_forum_topic_action_wx_session);
        wxSession.setOnClickListener(new ShareWxSessionListener(this, reportable, agencySNS));
        TextView wxTimeline = (TextView) actionPanel.findViewById(R.id.tv_forum_topic_action_wx_timeline);
        wxTimeline.setOnClickListener(new ShareWxTimelineListener(this, reportable, agencySNS));
        TextView qq = (TextView) actionPanel.findViewById(R.id.tv_forum_topic_action_qq);
        qq.setOnClickListener(new ShareQQListener(this, reportable, agencySNS));
        TextView weibo = (TextView) actionPanel.findViewById(R.id.tv_forum_topic_action_weibo);
        weibo.setOnClickListener(new ShareSinaListener(this, reportable, agencySNS));
        TextView qzone = (TextView) actionPanel.findViewById(R.id.tv_forum_topic_action_qzone);
        qzone.setOnClickListener(new ShareQzoneListener(this, reportable, agencySNS));
        View cancel = actionPanel.findViewById(R.id.tv_forum_topic_action_cancel);
        cancel.setOnClickListener(new ForumTopicCloseListener(this));

        actionGrid = (GridView) actionPanel.findViewById(R.id.grid_view);
        // The grid starts with no items. buildActionMenu fills the adapter each time the panel is
        // opened.
        actionAdapter = new ActionMenuAdapter(this, null);
        actionGrid.setAdapter(actionAdapter);
        actionGrid.setOnItemClickListener(new ForumTopicItemClickListener(this));
        // Touches on the panel background go to a helper listener in package unnamed.
        actionPanel.setOnTouchListener(new ForumTopicTouchListener(this));
    }

    /**
     * Hands the Weibo auth result to the shared SNS helper, with a listener from package unnamed
     * for the follow-up.
     */
    @Override
    public void authFromSina(boolean result, int errCode) {
        AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
        agencySNS.authFromSina(this, result, errCode, new ForumTopicSinaAuthListener(this));
    }

    /**
     * Closes the panel, then identifies the tapped entry by comparing its label with resource
     * strings. Labels here must be built exactly as in buildActionMenu, including the concatenated
     * cancel-favorite, cancel-select and delete-topic forms. Operator actions show the wait dialog
     * until their receiver answers.
     */
    private void handleMenuClick(AdapterView<?> parent, View view, int position, long id, Topic topic) {
        setActionPanelVisible(false);
        if (actionAdapter != null && actionAdapter.getItem(position) != null) {
            MenuItem2 menuItem = (MenuItem2) actionAdapter.getItem(position);
            String label = menuItem.label;
            boolean selected = menuItem.enabled;
            Resources resources = getResources();
            // The latest-first entry carries enabled = (scope is "latest"). A tap toggles between
            // "latest" and "all", and only while loadState is 0.
            if (resources.getString(R.string.str_forum_latest_first).equals(label)) {
                if (selected) {
                    if (loadState == 0) {
                        changeScope("all");
                    }
                } else {
                    if (loadState == 0) {
                        changeScope("latest");
                    }
                }
            } else if (resources.getString(R.string.tl_album_kind_favor).equals(label)) {
                toggleFavorite(topic);
            } else if (new StringBuffer(resources.getString(R.string.str_cancel))
                    .append(resources.getString(R.string.tl_album_kind_favor)).toString().equals(label)) {
                toggleFavorite(topic);
            } else if (resources.getString(R.string.str_forum_jump_page).equals(label)) {
                setOptionMenuVisible(true);
            } else if (resources.getString(R.string.str_treasury_report).equals(label)) {
                // Reporting the topic passes topicId in the uid slot and 0 as the topic id.
                // ReportListener receives those values unchanged.
                confirmBlacklist(true, topicId, 0L);
            } else if (resources.getString(R.string.str_forum_set_selected).equals(label)) {
                BTEngine.singleton().getForumMgr().addTopicToSelectedByOpt(topicId);
                showWaitDialog();
            } else if (new StringBuffer(resources.getString(R.string.str_cancel))
                    .append(resources.getString(R.string.str_forum_select_suffix)).toString().equals(label)) {
                BTEngine.singleton().getForumMgr().removeTopicFromSelectedByOpt(topicId);
                showWaitDialog();
            } else if (new StringBuffer(resources.getString(R.string.str_treasury_delete))
                    .append(resources.getString(R.string.str_forum_topic_suffix)).toString().equals(label)) {
                // Deleting needs the first row to be a post by the current user; otherwise only
                // the author-only tip is shown.
                ForumTopicDetailItem topicItem = items != null && !items.isEmpty()
                        && items.get(0).type == 0 ? (ForumTopicDetailItem) items.get(0) : null;
                ForumUserInfo userInfo = topicItem != null ? topicItem.userInfo : null;
                if (userInfo != null && userInfo.getUid() != null
                        && userInfo.getUid().longValue() == BTEngine.singleton().getUserMgr().getUID()) {
                    confirmTopicSelect(topicItem, true);
                } else {
                    CommonUI.showTipInfo(this, R.string.str_forum_only_author);
                }
            } else if (resources.getString(R.string.str_forum_edit).equals(label)) {
                // Editing opens ForumEditTopicActivity for the first row when it is a post.
                // openEditPost does nothing for null.
                ForumTopicDetailItem topicItem = items != null && !items.isEmpty()
                        && items.get(0).type == 0 ? (ForumTopicDetailItem) items.get(0) : null;
                openEditPost(topicId, topicItem);
            } else if (resources.getString(R.string.str_forum_operator_menu).equals(label)) {
                showTopicMenu(topicId, topic);
            }
        }
    }

    /**
     * Adds the timeline option only when getLastViewBaby finds a usable baby. With one the list is
     * timeline, gallery, camera, cancel; without it, gallery, camera, cancel. The listener gets
     * the same array and the baby id to tell the taps apart.
     */
    private void showOptionDialog() {
        long configUid = getLastViewBaby();
        int length = 3;
        if (configUid != 0) {
            length = 4;
        }
        String[] items = new String[length];
        if (length == 4) {
            items[3] = getString(R.string.str_cancel);
            items[2] = getString(R.string.str_take_photo_from_camera);
            items[1] = getString(R.string.str_take_photo_from_gallery);
            items[0] = getString(R.string.str_forum_photo_from_timeline);
        } else {
            items[2] = getString(R.string.str_cancel);
            items[1] = getString(R.string.str_take_photo_from_camera);
            items[0] = getString(R.string.str_take_photo_from_gallery);
        }
        BTDialog.showListDialog(this, R.string.str_operation, items, true,
                new PhotoDialogItemListener(this, items, configUid));
    }

    /**
     * Starts uploading the picked local image and shows the progress overlay. onUploadResult later
     * receives the result through ForumTopicUploadListener.
     */
    @Override
    protected void onSelectPhoto(String path, long id) {
        if (!TextUtils.isEmpty(path)) {
            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            uploadTaskId = forumMgr.uploadImg(path, new ForumTopicUploadListener(this));
            setProgressVisible(true);
        }
    }

    /**
     * Drops the chosen image and puts back the add-photo icon. selectedImage itself is kept and
     * overwritten on the next pick.
     */
    private void clearSelectedFile() {
        selectedFilePath = null;
        if (photoPreview != null) {
            photoPreview.setImageResource(R.drawable.btn_forum_post_bottom_add_photo);
        }
    }

    /**
     * Clearing the target also makes buildReplyPrefix return an empty string.
     */
    private void clearReplyTo() {
        replyToPid = 0;
    }

    /**
     * The first key is the FileData JSON itself and is stored as-is in selectedFilePath. If
     * parsing fails fileData is null, so no preview is shown, but the path is still kept for
     * submitPost.
     */
    @Override
    protected void onSelectCloudPhotos(List<String> keys, ArrayList<String> paths) {
        if (keys != null && keys.size() > 0) {
            selectedFilePath = keys.get(0);
            FileData fileData = null;
            try {
                Gson gson = GsonUtil.createGson();
                fileData = gson.fromJson(keys.get(0), FileData.class);
            } catch (Exception ex) {
            }
            loadImagePreview(fileData);
            if (selectedImage == null) {
                selectedImage = new ForumAddPostBaseActivity.ForumImgItem();
            }
            selectedImage.fileData = fileData;
            selectedImage.isCloud = true;
        }
    }

    /**
     * Acts only on the current upload id and resets it so a repeat callback is ignored. On success
     * the FileData is previewed and serialised into selectedFilePath, and the local path is kept
     * for MD5 hashing. The overlay is hidden in every case, including stale ids.
     */
    private void onUploadResult(int result, int taskId, String filePath, FileData fileData) {
        if (taskId == uploadTaskId && uploadTaskId != 0) {
            uploadTaskId = 0;
            if (ErrorCode.isOK(result)) {
                loadImagePreview(fileData);
                if (fileData != null) {
                    try {
                        selectedFilePath = GsonUtil.createGson().toJson(fileData, FileData.class);
                    } catch (Exception ex) {
                    }
                }
                if (selectedImage == null) {
                    selectedImage = new ForumAddPostBaseActivity.ForumImgItem();
                }
                selectedImage.path = filePath;
                selectedImage.isCloud = false;
            } else {
                if (!inBackground) {
                    CommonUI.showTipInfo(this, R.string.str_forum_post_failed);
                }
            }
        }
        setProgressVisible(false);
    }

    /**
     * Requests a square thumbnail of forum_big_photo_size. urls[0] is the remote URL and urls[1]
     * the cache name. A null bitmap means the image is not cached yet, and ForumTopicImageListener
     * receives it later.
     */
    private void loadImagePreview(FileData fileData) {
        if (fileData != null) {
            int bigWidth = getResources().getDimensionPixelSize(R.dimen.forum_big_photo_size);
            int bigHeight = getResources().getDimensionPixelSize(R.dimen.forum_big_photo_size);

            String[] urls = ImageUrlUtil.getFillImageUrl(fileData, bigWidth, bigHeight);
            String url = null;
            String fullName = null;
            if (urls != null) {
                url = urls[0];
                fullName = urls[1];
            }
            if (!TextUtils.isEmpty(fullName)) {
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                ForumTopicImageListener listener = new ForumTopicImageListener(this);
                Bitmap bm = loader.getBitmapFitOut(fullName, url, bigWidth,
                        bigHeight, 0, listener, null, true);
                if (bm != null && photoPreview != null) {
                    photoPreview.setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * Returns the last viewed baby when getBabyRight gives 1 for it. Otherwise it returns the
     * first baby in the list with right 1, or 0 when none qualifies. Example: the last viewed baby
     * has right 0 and the second baby has right 1, so the second baby's id is returned.
     */
    @Override
    protected long getLastViewBaby() {
        BabyMgr mgr = BTEngine.singleton().getBabyMgr();
        long uid = BTEngine.singleton().getConfig().getLastViewBaby();
        BabyData baby = mgr.getBaby(uid);
        int babyRight = Utils.getBabyRight(baby);
        if (babyRight != 1) {
            List<BabyData> babyList = mgr.getBabyList();
            if (babyList != null && !babyList.isEmpty()) {
                for (int i = 0; i < babyList.size(); i++) {
                    BabyData aBaby = babyList.get(i);
                    if (aBaby != null && aBaby.getBID() != null && Utils.getBabyRight(aBaby) == 1) {
                        return aBaby.getBID();
                    }
                }
            }
            uid = 0;
        }
        return uid;
    }

    /**
     * Opening the panel hides the keyboard first so the two do not overlap. Closing always clears
     * expressionShown, even if the panel was already hidden, and the toggle icon is updated in
     * both cases.
     */
    private void setExpressionVisible(boolean visible) {
        if (expressionPanel != null) {
            if (visible) {
                if (expressionPanel.getVisibility() == View.INVISIBLE
                        || expressionPanel.getVisibility() == View.GONE) {
                    hideKeyboard(inputEdit);
                    expressionPanel.setVisibility(View.VISIBLE);
                    expressionShown = true;
                }
            } else {
                if (expressionPanel.getVisibility() == View.VISIBLE) {
                    expressionPanel.setVisibility(View.GONE);
                }
                expressionShown = false;
            }
            updateExpressionToggle();
        }
    }

    private void updateExpressionToggle() {
        if (expressionToggle != null) {
            if (expressionShown) {
                expressionToggle.setImageResource(R.drawable.ic_treasury_comment_keyboard);
            } else {
                expressionToggle.setImageResource(R.drawable.ic_treasury_comment_smiley);
            }
        }
    }

    /**
     * One grid per page, with every grid reporting item clicks to onItemClick. Example: 100
     * smileys give ceil(100 / 17.0) = 6 pages. The delete button is hidden because deletion goes
     * through a grid position checked by SmileyParser.isDelete.
     */
    private void initExpression() {
        smileyParser = SmileyParser.getInstance();
        expressionPanel = findViewById(R.id.expression_panel);
        Indicator indicator = (Indicator) findViewById(R.id.expression_indicator);
        ImageView expressionDelete = (ImageView) expressionPanel.findViewById(R.id.expression_delete);
        expressionDelete.setVisibility(View.INVISIBLE);
        expressionPager = (ScrollLayout) findViewById(R.id.expression_pager);
        // 每页17个表情
        int pageCount = (int) Math.ceil(SmileyParser.DEFAULT_SMILEY_RES_IDS.length / 17.0);
        for (int i = 0; i < pageCount; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.expression_grid, null);
            GridView gridView = (GridView) view;
            gridView.setAdapter(new ExpressionAdapter(this, SmileyParser.DEFAULT_SMILEY_RES_IDS, i));
            gridView.setOnItemClickListener(this);
            expressionPager.addView(gridView);
        }
        expressionPager.setPageCount(pageCount);
        expressionPager.setPageSelectListener(new IndicatorPageListener(this, indicator));
        indicator.setPageCount(
                pageCount,
                R.drawable.page_indicator_focused,
                R.drawable.page_indicator_unfocused,
                getResources()
                        .getDimensionPixelSize(R.dimen.indicator_item_space));
    }

    /**
     * Switching the filter always restarts at page 0 and updates the tabs before loading. The
     * chosen scope is logged as an analytics event.
     */
    private void changeScope(String scope) {
        postScope = scope;
        curPage = 0;
        updateScopeTabs(postScope);
        loadPostPage(topicId, curPage, postScope, false);

        Map<String, String> map = new HashMap<String, String>();
        map.put("Result", scope);
        Flurry.logEvent("Forum Select Topic Scope", map);
    }

    /**
     * "latest" highlights the same tab as "all" because it is an ordering of all posts. Unknown
     * scopes leave the tabs unchanged.
     */
    private void updateScopeTabs(String scope) {
        if ("all".equals(scope) || "latest".equals(scope)) {
            allTab.setBackgroundResource(R.drawable.bg_forum_scope_left_sel);
            allTab.setTextColor(getResources().getColor(R.color.title_bar_bg));
            landlordTab.setBackgroundResource(R.drawable.bg_forum_scope_mid_nor);
            landlordTab.setTextColor(-1);
            photoTab.setBackgroundResource(R.drawable.bg_forum_scope_right_nor);
            photoTab.setTextColor(-1);
        } else if ("landlord".equals(scope)) {
            allTab.setBackgroundResource(R.drawable.bg_forum_scope_left_nor);
            allTab.setTextColor(-1);
            landlordTab.setBackgroundResource(R.drawable.bg_forum_scope_mid_sel);
            landlordTab.setTextColor(getResources().getColor(R.color.title_bar_bg));
            photoTab.setBackgroundResource(R.drawable.bg_forum_scope_right_nor);
            photoTab.setTextColor(-1);
        } else if ("photo".equals(scope)) {
            allTab.setBackgroundResource(R.drawable.bg_forum_scope_left_nor);
            allTab.setTextColor(-1);
            landlordTab.setBackgroundResource(R.drawable.bg_forum_scope_mid_nor);
            landlordTab.setTextColor(-1);
            photoTab.setBackgroundResource(R.drawable.bg_forum_scope_right_sel);
            photoTab.setTextColor(getResources().getColor(R.color.title_bar_bg));
        }
    }

    /**
     * Each tab has its own helper listener, and those helpers are expected to go through
     * changeScope.
     */
    private void initScopeTabs() {
        allTab = (TextView) findViewById(R.id.tv_forum_tab_all);
        landlordTab = (TextView) findViewById(R.id.tv_forum_landlord);
        photoTab = (TextView) findViewById(R.id.tv_forum_photo);
        allTab.setOnClickListener(new ForumTopicTabListener(this));
        landlordTab.setOnClickListener(new ForumLandlordClickListener(this));
        photoTab.setOnClickListener(new ForumPhotoClickListener(this));
    }

    /**
     * 0 or less clears the field. Values above pageCountAll are clamped to it, or to 1 when no
     * count is known yet. Example: pageCountAll 5 and input 12 show "5"; pageCountAll 0 and input
     * 3 show "1".
     */
    private void setPageNumber(int pageNum) {
        if (pageNumText != null) {
            if (pageNum <= 0) {
                pageNumText.setText("");
            } else if (pageNum > pageCountAll) {
                if (pageCountAll <= 0) {
                    pageNumText.setText("1");
                } else {
                    pageNumText.setText(String.valueOf(pageCountAll));
                }
            } else {
                pageNumText.setText(String.valueOf(pageNum));
            }
        }
    }

    /**
     * Appends the digit to the shown text and clamps the result. Example: "1" plus 2 gives 12,
     * shown as 12 or as pageCountAll if smaller. An empty field plus 3 gives 3. Because each step
     * is clamped, the text stays within the page total.
     */
    private void appendPageDigit(int digit) {
        if (pageNumText != null) {
            String currentPage = pageNumText.getText().toString();
            StringBuffer sb = new StringBuffer();
            sb.append(currentPage);
            sb.append(digit);
            int pageNum = Integer.valueOf(sb.toString());
            setPageNumber(pageNum);
        }
    }

    /**
     * Keypad, backspace, finish and hide buttons go to helper listeners, and the typed page is
     * held in pageNumText. A touch on the panel background goes to ForumTouchHideListener.
     */
    private void initOptionMenu() {
        optionMenuPanel = findViewById(R.id.rl_option_menu);
        optionMenuBg = optionMenuPanel.findViewById(R.id.bottom_bg);
        optionMenuShadow = optionMenuPanel.findViewById(R.id.page_content);
        pageNumText = (TextView) optionMenuPanel.findViewById(R.id.page_num_text);
        pageCountText = (TextView) optionMenuPanel.findViewById(R.id.all_page_text);

        TextView hideText = (TextView) optionMenuPanel.findViewById(R.id.hidden_flag_txt);
        hideText.setOnClickListener(new ForumHideBarClickListener(this));
        TextView finishText = (TextView) optionMenuPanel.findViewById(R.id.finish_text);
        finishText.setOnClickListener(new ForumPageJumpClickListener(this));
        TextView backspaceText = (TextView) optionMenuPanel.findViewById(R.id.backspace_text);
        backspaceText.setOnClickListener(new ForumTab7ClickListener(this));

        TextView textView = (TextView) optionMenuPanel.findViewById(R.id.num_1);
        textView.setOnClickListener(new ForumTab1ClickListener(this));
        TextView textView2 = (TextView) optionMenuPanel.findViewById(R.id.num_2);
        textView2.setOnClickListener(new ForumTab2ClickListener(this));
        TextView textView3 = (TextView) optionMenuPanel.findViewById(R.id.num_3);
        textView3.setOnClickListener(new ForumTab3ClickListener(this));
        TextView textView4 = (TextView) optionMenuPanel.findViewById(R.id.num_4);
        textView4.setOnClickListener(new ForumTab4ClickListener(this));
        TextView textView5 = (TextView) optionMenuPanel.findViewById(R.id.num_5);
        textView5.setOnClickListener(new ForumTab5ClickListener(this));
        TextView textView6 = (TextView) optionMenuPanel.findViewById(R.id.num_6);
        textView6.setOnClickListener(new ForumTab6ClickListener(this));
        TextView textView7 = (TextView) optionMenuPanel.findViewById(R.id.num_7);
        textView7.setOnClickListener(new ForumTab8ClickListener(this));
        TextView textView8 = (TextView) optionMenuPanel.findViewById(R.id.num_8);
        textView8.setOnClickListener(new ForumTab9ClickListener(this));
        TextView textView9 = (TextView) optionMenuPanel.findViewById(R.id.num_9);
        textView9.setOnClickListener(new ForumPageBackspaceClickListener(this));
        optionMenuPanel.findViewById(R.id.num_0).setOnClickListener(new ForumTab0ClickListener(this));

        ImageView emptyPage = (ImageView) optionMenuPanel.findViewById(R.id.iv_empty_page);
        emptyPage.setOnClickListener(new ForumEmptyPageClickListener(this));
        optionMenuPanel.setOnTouchListener(new ForumTouchHideListener(this));
    }

    /**
     * Visibility is set before the fade starts. A call matching the current state does nothing, so
     * repeated calls do not restart the animation.
     */
    private void setFloatingBarVisible(boolean visible) {
        if (floatingBar != null) {
            if (visible) {
                if (floatingBar.getVisibility() == View.INVISIBLE
                        || floatingBar.getVisibility() == View.GONE) {
                    floatingBar.setVisibility(View.VISIBLE);
                    floatingBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                }
            } else {
                if (floatingBar.getVisibility() == View.VISIBLE) {
                    floatingBar.setVisibility(View.INVISIBLE);
                    floatingBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                }
            }
        }
    }

    /**
     * Same pattern as setFloatingBarVisible. The overlay covers the screen while an image uploads.
     */
    private void setProgressVisible(boolean visible) {
        if (progressOverlay != null) {
            if (visible) {
                if (progressOverlay.getVisibility() == View.INVISIBLE
                        || progressOverlay.getVisibility() == View.GONE) {
                    progressOverlay.setVisibility(View.VISIBLE);
                    progressOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                }
            } else {
                if (progressOverlay.getVisibility() == View.VISIBLE) {
                    progressOverlay.setVisibility(View.INVISIBLE);
                    progressOverlay.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                }
            }
        }
    }

    /**
     * The favorite state is flipped at once, before any response, and the floating bar shows the
     * in-progress text. favoriteTaskId keeps the request id for the collect listeners, which read
     * it through getCollectRequestId.
     */
    private void toggleFavorite(Topic topic) {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        setFloatingBarVisible(true);
        if (favorite) {
            if (favoriteText != null) {
                favoriteText.setText(R.string.str_treasury_unfavoriting);
            }
            favoriteTaskId = forumMgr.removeFavoriteTopic(topicId);
            favorite = false;
        } else {
            if (favoriteText != null) {
                favoriteText.setText(R.string.str_treasury_favoriting);
            }
            favoriteTaskId = forumMgr.addFavoriteTopic(topicId, topic);
            favorite = true;
        }
        updateFavoriteIcon();
    }

    /**
     * Draws the selected or normal icon from favorite. Nothing happens when the icon view has not
     * been bound.
     */
    private void updateFavoriteIcon() {
        if (favoriteIcon != null) {
            if (favorite) {
                favoriteIcon.setImageResource(R.drawable.ic_forum_topic_detail_fav_sel);
            } else {
                favoriteIcon.setImageResource(R.drawable.ic_forum_topic_detail_fav_nor);
            }
        }
    }

    /**
     * Each server path gets its own helper listener. Those listeners call back into this activity
     * through the static bridges below.
     */
    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/forum/post/get", new ForumPostListMessageListener(this));
        registerMessageReceiver("/forum/topic/get/by/id", new ForumTopicMessageListener(this));
        registerMessageReceiver("/forum/post/new", new ForumNewPostMessageListener(this));
        registerMessageReceiver("/forum/topic/favorite/add", new ForumCollectOnMessageListener(this));
        registerMessageReceiver("/forum/topic/favorite/remove", new ForumCollectOffMessageListener(this));
        registerMessageReceiver("/forum/report", new ForumPostNoticeMessageListener(this));
        registerMessageReceiver("/forum/post/delete", new PostDeleteHandler(this));
        registerMessageReceiver("/forum/opt/post/del", new PostRemoveHandler(this));
        registerMessageReceiver("/forum/topic/delete", new TopicResultFinisher(this));
        registerMessageReceiver("/forum/topic/received/update", new FavoriteToggleHandler(this));
        registerMessageReceiver("/forum/opt/topic/del", new TopicExitResultHandler(this));
        registerMessageReceiver("/forum/opt/selected/add", new UserBlockHandler(this));
        registerMessageReceiver("/forum/opt/selected/remove", new UserUnblockHandler(this));
        registerMessageReceiver("/forum/opt/blacklist/add", new PlainTipResultHandler(this));
        registerMessageReceiver("/forum/opt/topic/recommend/add", new PlainTipResultHandlerB(this));
        registerMessageReceiver("/forum/opt/blacklist/remove", new PlainTipResultHandlerC(this));
        registerMessageReceiver("/forum/opt/topic/ignore", new PlainTipResultHandlerD(this));
        registerMessageReceiver("/forum/opt/put/remove", new PlainTipResultHandlerE(this));
        registerMessageReceiver("/forum/opt/put/top", new PlainTipResultHandlerF(this));
        registerMessageReceiver("/forum/group/add", new ReplyRequestResultHandler(this));
    }

    /**
     * Appends a newly created post of this topic and ignores posts of other topics. The load-more
     * row is removed first and re-added after the post when more pages remain, and the list then
     * scrolls to the new post.
     */
    private void insertNewPost(Post item) {
        if (listView != null && item != null) {
            long topicId = 0;
            if (item.getTid() != null) {
                topicId = item.getTid();
            }
            if (topicId == this.topicId) {
                if (this.items == null) {
                    this.items = new ArrayList<Common.Item>();
                } else if (this.items.size() > 0) {
                    for (int i = this.items.size() - 1; i >= 0; i--) {
                        Common.Item tempItem = this.items.get(i);
                        if (tempItem != null && tempItem.type == 1) {
                            this.items.remove(i);
                            break;
                        }
                    }
                }
                ForumTopicDetailItem postItem = new ForumTopicDetailItem(this, item, "", 0);
                this.items.add(postItem);
                boolean hasMore = false;
                if ("all".equals(postScope) || "latest".equals(postScope)) {
                    int postCount = postNum;
                    // Example: postNum 40 and curPage 1 give 40 > 40, false, so no load-more row
                    // is added after the new post.
                    if (postCount > (curPage + 1) * 20) {
                        hasMore = true;
                    }
                } else if ("landlord".equals(postScope)) {
                    int postCount2 = ownPostNum;
                    if (postCount2 > (curPage + 1) * 20) {
                        hasMore = true;
                    }
                } else if ("photo".equals(postScope)) {
                    int postCount2 = photoPostNum;
                    if (postCount2 > (curPage + 1) * 20) {
                        hasMore = true;
                    }
                }
                if (hasMore) {
                    this.items.add(loadMoreItem);
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                // With a load-more row, selection lands on the new post just before it; otherwise
                // on the position one past the last item.
                int pos = hasMore ? (this.items.size() - 1) : this.items.size();
                listView.setSelection(pos);
            }
        }
    }

    /**
     * Only runs from the idle state. The page index is advanced before the load, and onPostsLoaded
     * steps it back when the page comes back empty.
     */
    private void loadNextPage() {
        if (loadState == 0) {
            setLoadState(3);
            int page = curPage + 1;
            curPage = page;
            loadPostPage(topicId, curPage, postScope, true);
        }
    }

    /**
     * Appends one page of posts after removing the old load-more row, then re-adds the row when
     * more posts remain. Pending avatar loads are cancelled so refreshAvatars can start them again
     * with the new rows. An empty or null page undoes the curPage increment from loadNextPage.
     */
    private void onPostsLoaded(List<Post> items, int page) {
        if (listView != null) {
            if (this.items == null) {
                this.items = new ArrayList<Common.Item>();
            } else if (this.items.size() > 0) {
                for (int i = this.items.size() - 1; i >= 0; i--) {
                    Common.Item item = this.items.get(i);
                    if (item != null && item.type == 1) {
                        this.items.remove(i);
                        break;
                    }
                }
            }
            if (items != null) {
                boolean hasMore = false;
                if ("all".equals(postScope) || "latest".equals(postScope)) {
                    int postCount = postNum;
                    // Example: postNum 40 on page 1 gives 40 >= (1 + 1) * 20, so a load-more row
                    // is added for page 2.
                    if (postCount >= (page + 1) * 20) {
                        hasMore = true;
                    }
                } else if ("landlord".equals(postScope)) {
                    int postCount2 = ownPostNum;
                    if (postCount2 >= (page + 1) * 20) {
                        hasMore = true;
                    }
                } else if ("photo".equals(postScope)) {
                    int postCount2 = photoPostNum;
                    if (postCount2 >= (page + 1) * 20) {
                        hasMore = true;
                    }
                }
                for (int i = 0; i < items.size(); i++) {
                    Post item = items.get(i);
                    if (item != null) {
                        ForumTopicDetailItem postItem = new ForumTopicDetailItem(this, item, "", 0);
                        this.items.add(postItem);
                    }
                }
                if (hasMore) {
                    this.items.add(loadMoreItem);
                }
                // Cancelled rows return to state 0, which lets refreshAvatars request their
                // avatars again.
                cancelAvatarLoads();
            }
            // The adapter is created lazily by the first page result and reads its rows from items
            // through the bridges.
            if (listAdapter == null) {
                listAdapter = new TopicDetailAdapter(this, this);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }
            if (items == null || items.isEmpty()) {
                --curPage;
            }
            updatePageNumberText();
        }
    }

    /**
     * Replaces the whole list with one page and scrolls to the top. The topic title is attached
     * only to the first post of page 0 when its floor is 0. A null page keeps the old rows but
     * still resets the empty view and the selection.
     */
    private void onPostsReplaced(List<Post> items, int page) {
        if (listView != null) {
            List<Common.Item> list = new ArrayList<Common.Item>();
            boolean hasMore = false;
            if (items != null) {
                if ("all".equals(postScope) || "latest".equals(postScope)) {
                    int postCount = postNum;
                    if (postCount >= (page + 1) * 20) {
                        hasMore = true;
                    }
                } else if ("landlord".equals(postScope)) {
                    int postCount2 = ownPostNum;
                    if (postCount2 >= (page + 1) * 20) {
                        hasMore = true;
                    }
                } else if ("photo".equals(postScope)) {
                    int postCount2 = photoPostNum;
                    if (postCount2 >= (page + 1) * 20) {
                        hasMore = true;
                    }
                }
                for (int i = 0; i < items.size(); i++) {
                    Post item = items.get(i);
                    if (item != null) {
                        if ("all".equals(postScope)
                                && curPage <= 0 && i == 0) {
                            cacheFirstText(item);
                        }
                        // 首页第一条且楼层为0时带上主题标题
                        int floor = -1;
                        if (item.getFloor() != null) {
                            floor = item.getFloor();
                        }

                        ForumTopicDetailItem postItem = new ForumTopicDetailItem(this, item, (page <= 0 && i == 0 && floor == 0 ? topicTitle : ""), 0);
                        list.add(postItem);
                    }
                }
                if (hasMore) {
                    list.add(loadMoreItem);
                }
                cancelAvatarLoads();
                this.items = list;
            }
            if (listAdapter == null) {
                listAdapter = new TopicDetailAdapter(this, this);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }

            // The floor label in the header is shown only when the list is empty.
            if (this.items != null && !this.items.isEmpty()) {
                setFloorLabelVisible(false);
            } else {
                setFloorLabelVisible(true);
            }
            setEmptyView(false, false);
            listView.setSelection(0);
            updatePageNumberText();
        }
    }

    /**
     * Acts only when the matching key down was seen here, so a back release that started elsewhere
     * is ignored. An open action or page panel is closed first; otherwise the screen finishes with
     * its result. Returning false leaves further handling to the system.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
            backPressed = false;
            if ((actionPanel != null && actionPanel.getVisibility() == View.VISIBLE)
                    || (optionMenuPanel != null && optionMenuPanel.getVisibility() == View.VISIBLE)) {
                setActionPanelVisible(false);
                setOptionMenuVisible(false);
            } else {
                finishWithResult();
            }
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the back press so onKeyUp can respond when the key is released.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebViews inside posts are resumed. When topicChangedFlag is set the list is only redrawn;
     * otherwise visible avatars are loaded unless a scroll is in progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        toggleWebViews(false);
        if (topicChangedFlag) {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        } else {
            if (!scrolling) {
                refreshAvatars();
            }
        }
    }

    /**
     * Pausing the post WebViews pairs with the resume in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
        toggleWebViews(true);
    }

    /**
     * Maps each post index to its on-screen child as index - firstVisiblePosition + headerCount.
     * Off-screen posts give a null child and are skipped. Example: index 5, first visible 3 and
     * one header give child 3.
     */
    private void toggleWebViews(boolean pause) {
        if (items != null && listView != null) {
            int headerCount = listView.getHeaderViewsCount();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 0) {
                    View view = listView.getChildAt(i - firstVisiblePosition + headerCount);
                    if (view != null && view instanceof ForumTopicDetailView) {
                        WebViewEx webViewEx = ((ForumTopicDetailView) view).getWebview();
                        if (webViewEx != null) {
                            webViewEx.toggleWebViewState(pause);
                        }
                    }
                }
            }
        }
    }

    /**
     * The SNS SDK handlers get every result first, because their login flows return through this
     * activity. Only RESULT_OK results go on to the branches below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            // 68 is the request code used by openEditPost. The header and page 0 are rebuilt from
            // the cache, and the caller is told about the change on finish.
            if (requestCode == 68) {
                Topic updateTopic = null;
                ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
                if (fromRecommend) {
                    NewTopicData newTopicData = forumMgr.getTopicPost(scope, topicId);
                    updateTopic = data != null && newTopicData != null ? newTopicData.getTopic() : null;
                } else {
                    updateTopic = forumMgr.getTopic(groupId, scope, userId, topicId);
                }
                updateFlags(updateTopic);
                ForumMgr mgr = BTEngine.singleton().getForumMgr();
                curPage = 0;
                List<Post> list = mgr.getPostListByPage(topicId, curPage, postScope);
                onPostsReplaced(list, curPage);
                topicChanged = true;
            } else if (requestCode == 40) {
                // Clears the chosen image when the returned file list is empty or missing.
                ArrayList<String> fileNameList = data.getStringArrayListExtra("filename");
                if (fileNameList == null || fileNameList.size() <= 0) {
                    clearSelectedFile();
                }
            } else if (requestCode == 69) {
                if (data != null) {
                    // Updates hasJoined from the result, so finishWithResult can report the
                    // change.
                    hasJoined = data.getBooleanExtra("has_joined", false);
                }
            }
        }
    }

    /**
     * Clears this topic's post cache and the message topic in ForumMgr, then detaches all adapters
     * and drops the lists. After destroyed is set, late avatar callbacks are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        BTEngine.singleton().getForumMgr().clearPostCache(topicId, postNum);
        BTEngine.singleton().getForumMgr().setMsgTopic(null);
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        if (attachedFiles != null) {
            attachedFiles.clear();
            attachedFiles = null;
        }
        listAdapter = null;
        if (actionGrid != null) {
            actionGrid.setAdapter(null);
            actionGrid = null;
        }
        actionAdapter = null;
        if (expressionPager != null) {
            View view;
            for (int i = 0; i < expressionPager.getChildCount(); i++) {
                view = expressionPager.getChildAt(i);
                if (view != null && view instanceof GridView) {
                    ((GridView) view).setAdapter(null);
                }
            }
            expressionPager = null;
        }
    }

    /**
     * Keys mirror the restore block in onCreate. Renaming a key on one side only loses that value
     * when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topic_title", topicTitle);
        outState.putLong("tid", topicId);
        outState.putLong("uid", userId);
        outState.putLong("gid", groupId);
        outState.putLong("search_gid", searchGroupId);
        outState.putInt("group_tag", groupTag);
        outState.putString("group_name", groupName);
        outState.putString("scope", scope);
        outState.putString("selected_file", selectedFilePath);
        outState.putLong("ownid", ownerId);
        outState.putInt("cur_page", curPage);
        outState.putString("post_scope", postScope);
        outState.putInt("post_num", postNum);
        outState.putInt("own_post_num", ownPostNum);
        outState.putInt("photo_post_num", photoPostNum);
        outState.putInt("page_count_all", pageCountAll);
        outState.putInt("height_diff", heightDiff);
        outState.putBoolean("data_changed", topicChangedFlag);
        outState.putBoolean("is_favorite", favorite);
        outState.putBoolean("is_favorite_ori", favoriteOriginal);
        outState.putBoolean("topic_data_changed", topicChanged);
        outState.putBoolean("receiver_nofi", receiverNotify);
        outState.putBoolean("from_recomm_topic", fromRecommend);
        outState.putBoolean("from_msg", fromMsg);
        outState.putBoolean("from_search", fromSearch);
        outState.putBoolean("has_joined", hasJoined);
        outState.putBoolean("ori_has_joined", hasJoinedOriginal);
        outState.putBoolean("is_host", isHost);
        outState.putBoolean("expression_show", expressionShown);
        outState.putBoolean("expression_show", expressionShown);
        outState.putLong("reply_to", replyToPid);
        outState.putBoolean("is_topic_selected", topicSelected);
        outState.putBoolean("is_module_skip", skipModule);
        outState.putString("module_secret", moduleSecret);
    }

    /**
     * At most one result is set, with priority unfavorite (update false), then topic changed
     * (update true), then join change (has_joined only). When none applies no result is set. The
     * keyboard is hidden before finishing.
     */
    private void finishWithResult() {
        hideKeyboard(inputEdit);

        if (favoriteOriginal && !favorite) {
            Intent intent = new Intent();
            intent.putExtra("forum_topic_id", topicId);
            intent.putExtra("forum_topic_oper_is_update", false);
            intent.putExtra("has_joined", hasJoined);
            setResult(RESULT_OK, intent);
        } else if (topicChanged) {
            Intent intent = new Intent();
            intent.putExtra("forum_topic_id", topicId);
            intent.putExtra("forum_topic_oper_is_update", true);
            intent.putExtra("has_joined", hasJoined);
            setResult(RESULT_OK, intent);
        } else if (hasJoinedOriginal != hasJoined) {
            Intent intent = new Intent();
            intent.putExtra("has_joined", hasJoined);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Pull-down loads the previous page, replacing the list. It does nothing on page 0 or while
     * another load runs.
     */
    @Override
    public void onDoRefresh(RefreshableView view) {
        if (curPage > 0 && loadState == 0) {
            setLoadState(2);
            curPage--;
            loadPostPage(topicId, curPage, postScope, false);
        }
    }

    /**
     * State 1 swaps the list for the full-screen loader; 3 shows the footer spinner; 2 hides the
     * loader; any other value (0) shows the list, hides both spinners and ends the pull-refresh.
     */
    private void setLoadState(int state) {
        loadState = state;
        if (state == 1) {
            loadingBar.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else if (state == 3) {
            setHeadLoadingVisible(true);
        } else if (state == 2) {
            loadingBar.setVisibility(View.GONE);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            setHeadLoadingVisible(false);
            refreshView.finishRefresh();
        }
    }

    /**
     * Only the first load-more row is handled, and only when it is on screen. Off-screen rows pick
     * the state up from loadingFlag when they are rebound.
     */
    private void setHeadLoadingVisible(boolean visible) {
        if (items == null || listView == null) {
            return;
        }
        loadingFlag = visible;
        int headerCount = listView.getHeaderViewsCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if (item != null && item.type == 1) {
                if (i >= firstVisiblePosition - headerCount && i < (firstVisiblePosition - headerCount + childCount)) {
                    View view = listView.getChildAt(i - firstVisiblePosition + headerCount);
                    if (view != null) {
                        View loadingView = view.findViewById(R.id.rl_loading);
                        if (loadingFlag) {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Resolves where the avatar is cached and requests its thumbnail. URLs containing "http" are
     * cached as the MD5 of uid plus URL, or as the uid when hashing fails; other values are parsed
     * as FileData JSON. A hit sets state 2, a pending load state 1, and an empty avatar ends at
     * state 3 through onAvatarLoaded.
     */
    private Bitmap loadAvatar(ForumTopicDetailItem item) {
        if (item == null) {
            return null;
        }
        ForumUserInfo userInfo = item.userInfo;
        long id = item.pId;
        Bitmap bitmap = null;
        if (userInfo != null) {
            String avatar = userInfo.getAvatar();
            long uid = 0;
            if (userInfo.getUid() != null) {
                uid = userInfo.getUid();
            }
            if (!TextUtils.isEmpty(avatar)) {
                String avatarPath = null;
                String url = null;
                long fId = 0;
                // 是否有http
                if (avatar.contains("http")) {
                    url = avatar;
                    String md5 = null;
                    try {
                        MD5Digest digest = new MD5Digest();
                        md5 = digest.md5crypt(String.valueOf(uid) + avatar);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(md5)) {
                        avatarPath = Config.getSnsFilePath() + File.separator + uid + ".jpg";
                    } else {
                        avatarPath = Config.getSnsFilePath() + File.separator + md5 + ".jpg";
                    }
                } else {
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        fileData = gson.fromJson(avatar, FileData.class);
                    } catch (Exception exception) {
                    }
                    if (fileData == null) {
                        return null;
                    }
                    if (fileData.getFid() != null) {
                        fId = fileData.getFid();
                    }
                    String[] urls = ImageUrlUtil.getFillImageUrl(fileData, avatarWidth, avatarHeight);
                    if (urls != null) {
                        url = urls[0];
                        avatarPath = urls[1];
                    }
                }
                item.avatarCacheFile = avatarPath;
                if (!TextUtils.isEmpty(avatarPath)) {
                    ImageLoader loader = BTEngine.singleton().getImageLoader();
                    TopicImageLoadListener listener = new TopicImageLoadListener(this, id);
                    // The listener is also the loader tag, so refreshAvatars and cancelAvatarLoads
                    // can cancel this exact request later.
                    item.avatarLoaderTag = listener;
                    bitmap = loader.getImageThumbnail(avatarPath, url, avatarWidth, avatarHeight, 2, fId, listener, item.avatarLoaderTag);
                    if (bitmap != null) {
                        item.state = 2;
                    } else {
                        item.state = 1;
                    }
                }
            } else {
                item.state = 1;
                onAvatarLoaded(id, 0, null);
            }
        }
        return bitmap;
    }

    /**
     * Finds the post with this id and applies the result only when its avatar is still pending
     * (state 1). A bitmap sets state 2 and updates the row if it is on screen; null sets state 3.
     * Callbacks after onDestroy or for rows that are gone are dropped.
     */
    private void onAvatarLoaded(long id, int status, Bitmap bitmap) {
        if (!destroyed && items != null && listView != null) {
            Common.Item item = null;
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item != null && item.type == 0) {
                    ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                    if (topicItem.pId == id) {
                        index = i;
                        break;
                    }
                }
            }

            if (index >= 0 && item != null) {
                ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                if (topicItem.state == 1) {
                    int firstPos = listView.getFirstVisiblePosition();
                    int lastPos = listView.getChildCount();
                    int headerCount = listView.getHeaderViewsCount();
                    topicItem.avatarLoaderTag = null;
                    if (bitmap != null) {
                        topicItem.state = 2;
                        if (index >= (firstPos - headerCount) && index < (firstPos - headerCount + lastPos)) {
                            View view = listView.getChildAt(index - firstPos + headerCount);
                            if (view instanceof ForumTopicDetailView) {
                                boolean isMale = false;
                                if (topicItem != null && topicItem.userInfo != null) {
                                    isMale = Utils.isMan(topicItem.userInfo.getGender());
                                }
                                ((ForumTopicDetailView) view).setHeadIcon(bitmap, isMale);
                            }
                        }
                    } else {
                        topicItem.state = 3;
                    }
                }
            }
        }
    }

    /**
     * Requests the next page when the last adapter row is visible, the list ends with the
     * load-more row and no load is running.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && loadState == 0) {
            List<Common.Item> items = this.items;
            if (items != null && items.size() > 0
                    && items.get(items.size() - 1).type == 1) {
                loadNextPage();
            }
        }
    }

    /**
     * Avatars load only when scrolling stops. Dragging or flinging hides the keyboard and the
     * smiley panel.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                scrolling = false;
                refreshAvatars();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                hideKeyboard(inputEdit);
                setExpressionVisible(false);
                scrolling = true;
                break;
            case SCROLL_STATE_FLING:
                hideKeyboard(inputEdit);
                setExpressionVisible(false);
                scrolling = true;
                break;
            default:
                break;
        }
    }

    /**
     * The LargeView callbacks need no handling on this screen.
     */
    @Override
    public void onLayoutComplete(boolean firstPage) {
    }

    @Override
    public void onPhotoChanged(int page) {
    }

    @Override
    public void onClick(int pos, boolean swipe) {
    }

    @Override
    public void onProgress(String url, int percent, int status) {
    }

    @Override
    public void onLoad(String url) {
    }

    @Override
    public void startScroll() {
    }

    /**
     * Opens the large image viewer with the current filter, the image FileData JSON and the post
     * id.
     */
    @Override
    public void onImgClick(int pos, String fileData, long id) {
        Intent i = new Intent(this, LargeViewActivity.class);
        i.putExtra("scope", postScope);
        i.putExtra("filedate", fileData);
        i.putExtra("from_forum", true);
        i.putExtra("forum_post_id", id);
        startActivity(i);
    }

    /**
     * Rounds up by 20 posts per page. Example: 45 posts give 3 pages, 40 give 2, and 0 give 0 but
     * show "1". pageCountAll is updated as a side effect.
     */
    private void updatePageNumberText() {
        if (pageCountText != null) {
            int postCount = 0;
            if ("all".equals(postScope) || "latest".equals(postScope)) {
                postCount = postNum;
            } else if ("landlord".equals(postScope)) {
                postCount = ownPostNum;
            } else if ("photo".equals(postScope)) {
                postCount = photoPostNum;
            }
            int pageCount = 0;
            if (postCount % 20 > 0) {
                pageCount = postCount / 20 + 1;
            } else {
                pageCount = postCount / 20;
            }
            pageCountAll = pageCount;
            if (pageCountAll <= 0) {
                pageCountText.setText(getResources().getString(R.string.str_forum_page_count, 1));
            } else {
                pageCountText.setText(getResources().getString(R.string.str_forum_page_count, pageCount));
            }
        }
    }

    /**
     * Builds the panel entries from the current state: the latest-first toggle for all/latest,
     * favorite or cancel-favorite, jump page, and report for non-owners. Hosts get select or
     * cancel-select. Delete appears when the first row is the user's post, edit for the owner
     * outside message and skip modes, and an operator entry for operators.
     */
    private void buildActionMenu() {
        ArrayList<Common.Item> items = new ArrayList<Common.Item>();
        if ("all".equals(postScope) || "latest".equals(postScope)) {
            MenuItem2 menuItem = new MenuItem2(this, getResources().getString(R.string.str_forum_latest_first));
            menuItem.enabled = "latest".equals(postScope);
            items.add(menuItem);
        }
        if (favorite) {
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.str_cancel));
            sb.append(getResources().getString(R.string.tl_album_kind_favor));
            items.add(new MenuItem2(this, sb.toString()));
        } else {
            items.add(new MenuItem2(this, getResources().getString(R.string.tl_album_kind_favor)));
        }
        items.add(new MenuItem2(this, getResources().getString(R.string.str_forum_jump_page)));
        if (BTEngine.singleton().getUserMgr().getUID() != ownerId) {
            items.add(new MenuItem2(this, getResources().getString(R.string.str_treasury_report)));
        }
        if (isHost) {
            if (topicSelected) {
                StringBuffer sb = new StringBuffer();
                sb.append(getResources().getString(R.string.str_cancel));
                sb.append(getResources().getString(R.string.str_forum_select_suffix));
                items.add(new MenuItem2(this, sb.toString()));
            } else {
                items.add(new MenuItem2(this, getResources().getString(R.string.str_forum_set_selected)));
            }
        }

        boolean reportable = true;
        // Despite its name, this flag only gates the edit entry: true only for the owner when not
        // opened from a message or in skip mode.
        if (BTEngine.singleton().getUserMgr().getUID() != ownerId || fromMsg || skipModule) {
            reportable = false;
        }

        boolean deletable = false;
        if ("all".equals(postScope)) {
            ForumTopicDetailItem firstItem = this.items != null && this.items.size() > 0
                    && this.items.get(0) != null && this.items.get(0).type == 0 ? (ForumTopicDetailItem) this.items.get(0) : null;
            ForumUserInfo userInfo = firstItem != null ? firstItem.userInfo : null;
            if (userInfo != null && userInfo.getUid() != null
                    && userInfo.getUid().longValue() == BTEngine.singleton().getUserMgr().getUID()) {
                deletable = true;
            }
        }

        if (deletable) {
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.str_treasury_delete));
            sb.append(getResources().getString(R.string.str_forum_topic_suffix));
            items.add(new MenuItem2(this, sb.toString()));
        }

        if (reportable) {
            items.add(new MenuItem2(this, getResources().getString(R.string.str_forum_edit)));
        }

        if (Utils.IS_FORUM_OPERATER) {
            items.add(new MenuItem2(this, getResources().getString(R.string.str_forum_operator_menu)));
        }

        if (actionAdapter != null) {
            actionAdapter.setItems(items);
        }
        setActionPanelVisible(true);
    }

    /**
     * Showing hides the keyboard and animates the background and content in. Hiding only animates
     * and hides the inner views; the container itself is hidden in onAnimationEnd when
     * exitAlphaAnim ends.
     */
    private void setActionPanelVisible(boolean visible) {
        if (actionPanel != null) {
            if (visible) {
                if (actionPanel.getVisibility() == View.INVISIBLE
                        || actionPanel.getVisibility() == View.GONE) {
                    hideKeyboard(inputEdit);
                    if (actionPanelBg != null) {
                        actionPanelBg.startAnimation(enterBottomAnim);
                        actionPanelBg.setVisibility(View.VISIBLE);
                    }
                    if (actionPanelShadow != null) {
                        actionPanelShadow.startAnimation(enterAlphaAnim);
                        actionPanelShadow.setVisibility(View.VISIBLE);
                    }
                    actionPanel.setVisibility(View.VISIBLE);
                }
            } else {
                if (actionPanel.getVisibility() == View.VISIBLE) {
                    if (actionPanelBg != null) {
                        actionPanelBg.startAnimation(exitBottomAnim);
                        actionPanelBg.setVisibility(View.GONE);
                    }
                    if (actionPanelShadow != null) {
                        actionPanelShadow.startAnimation(exitAlphaAnim);
                        actionPanelShadow.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Same pattern as setActionPanelVisible, with the container hidden when exitFadeAnim ends.
     * Showing refreshes the page total, and hiding clears the typed page through setPageNumber(0).
     */
    private void setOptionMenuVisible(boolean visible) {
        if (optionMenuPanel != null) {
            if (visible) {
                if (optionMenuPanel.getVisibility() == View.INVISIBLE
                        || optionMenuPanel.getVisibility() == View.GONE) {
                    hideKeyboard(inputEdit);
                    if (optionMenuBg != null) {
                        optionMenuBg.startAnimation(enterTopAnim);
                        optionMenuBg.setVisibility(View.VISIBLE);
                    }
                    if (optionMenuShadow != null) {
                        optionMenuShadow.startAnimation(enterFadeAnim);
                        optionMenuShadow.setVisibility(View.VISIBLE);
                    }
                    optionMenuPanel.setVisibility(View.VISIBLE);
                    updatePageNumberText();
                }
            } else {
                if (optionMenuPanel.getVisibility() == View.VISIBLE) {
                    if (optionMenuBg != null) {
                        optionMenuBg.startAnimation(exitTopAnim);
                        optionMenuBg.setVisibility(View.GONE);
                    }
                    if (optionMenuShadow != null) {
                        optionMenuShadow.startAnimation(exitFadeAnim);
                        optionMenuShadow.setVisibility(View.GONE);
                    }
                    setPageNumber(0);
                }
            }
        }
    }

    /**
     * Builds the long-press menu for one post. Text pieces are joined with commas for copying, and
     * image pieces are parsed into attachedFiles, which helpers read through getAttachedFiles.
     * Entries depend on ownership, text and images; operators get four extra entries prepended.
     * The listener receives every label so it can match taps by text.
     */
    private void showPostMenu(int floor, ForumTopicDetailItem item) {
        if (item != null) {
            long pId = item.pId;
            long uid = 0;
            if (attachedFiles != null) {
                attachedFiles.clear();
            } else {
                attachedFiles = new ArrayList<FileData>();
            }
            ForumUserInfo userInfo = item.userInfo;
            String textString = "";
            List<PostPiece> postPieces = item.postPieces;
            if (postPieces != null && postPieces.size() > 0) {
                for (int i = 0; i < postPieces.size(); i++) {
                    PostPiece postPiece = postPieces.get(i);
                    if (postPiece != null && postPiece.getType() != null
                            && postPiece.getType().intValue() == 0) {
                        textString = TextUtils.isEmpty(textString) ? postPiece.getData() : textString + "," + postPiece.getData();
                    } else if (postPiece != null && postPiece.getType() != null
                            && postPiece.getType().intValue() == 1 && !TextUtils.isEmpty(postPiece.getData())) {
                        Gson gson = GsonUtil.createGson();
                        FileData fileData = gson.fromJson(postPiece.getData(), FileData.class);
                        attachedFiles.add(fileData);
                    }
                }
            }
            boolean hasImgs = !attachedFiles.isEmpty();
            if (userInfo != null && userInfo.getUid() != null) {
                uid = userInfo.getUid();
            }
            boolean isMine = uid == BTEngine.singleton().getUserMgr().getUID();
            boolean isTopic = false;
            // isTopic is true only when floor is 0, the topic author is the current user and the
            // item's own floor is 1.
            if (floor == 0) {
                if (topicAuthorId == BTEngine.singleton().getUserMgr().getUID()
                        && item.floor == 1) {
                    isTopic = true;
                }
            }
            String replyOpt = getResources().getString(R.string.str_treasury_reply);
            String deleteOpt = getResources().getString(R.string.str_treasury_delete);
            String cancelOpt = getResources().getString(R.string.str_cancel);
            String reportOpt = getResources().getString(R.string.str_treasury_report);
            String copyOpt = getResources().getString(R.string.str_forum_copy);
            String firstOperatorOpt = getResources().getString(R.string.str_treasury_opt_delete);
            String secondOperatorOpt = getResources().getString(R.string.str_treasury_opt_ignore);
            String thirdOperatorOpt = getResources().getString(R.string.str_copy_thumb_url);
            String fourthOperatorOpt = getResources().getString(R.string.str_forum_opt_fourth);
            String photoOpt = getResources().getString(R.string.str_forum_photo_only);
            String[] args;
            if (isMine) {
                if (TextUtils.isEmpty(textString)) {
                    args = new String[]{replyOpt, deleteOpt, reportOpt, cancelOpt};
                } else {
                    args = new String[]{replyOpt, deleteOpt, copyOpt, reportOpt, cancelOpt};
                }
            } else {
                if (TextUtils.isEmpty(textString)) {
                    args = new String[]{replyOpt, reportOpt, cancelOpt};
                } else {
                    args = new String[]{replyOpt, copyOpt, reportOpt, cancelOpt};
                }
            }

            // Images add the view-photo entry in front. Example: someone else's post with text
            // becomes photo, reply, copy, report, cancel.
            if (hasImgs) {
                String[] tempItems = new String[args.length + 1];
                tempItems[0] = photoOpt;
                System.arraycopy(args, 0, tempItems, 1, args.length);
                args = tempItems;
            }

            // Each prepend goes to index 0, so the final order is third, fourth, second, first,
            // then the earlier entries.
            if (Utils.IS_FORUM_OPERATER) {
                String[] itemsForum = new String[args.length + 1];
                itemsForum[0] = firstOperatorOpt;
                System.arraycopy(args, 0, itemsForum, 1, args.length);
                String[] itemsForum2 = new String[itemsForum.length + 1];
                itemsForum2[0] = secondOperatorOpt;
                System.arraycopy(itemsForum, 0, itemsForum2, 1, itemsForum.length);
                String[] itemsForum3 = new String[itemsForum2.length + 1];
                itemsForum3[0] = fourthOperatorOpt;
                System.arraycopy(itemsForum2, 0, itemsForum3, 1, itemsForum2.length);
                String[] itemsForum4 = new String[itemsForum3.length + 1];
                itemsForum4[0] = thirdOperatorOpt;
                System.arraycopy(itemsForum3, 0, itemsForum4, 1, itemsForum3.length);
                args = itemsForum4;
            }

            BTDialog.showListDialog(this, R.string.str_operation, args, true,
                    new TopicActionMenuListener(this, args, cancelOpt, replyOpt, floor, deleteOpt, item, isTopic, reportOpt, pId,
                            firstOperatorOpt, secondOperatorOpt, uid, fourthOperatorOpt, thirdOperatorOpt, copyOpt, textString, photoOpt));
        }
    }

    /**
     * Replies need group membership and a nickname. Without membership the join confirmation is
     * shown, and without a name the nickname dialog. For a reply to a row, replyToPid is taken
     * from the adapter item; then the prefix is put in the field and the keyboard opens.
     */
    private void onReplyClick(boolean reply, long id, int pos) {
        if (hasJoined) {
            if (hasNickname()) {
                if (reply && listAdapter != null) {
                    Common.Item item = (Common.Item) listAdapter.getItem(pos);
                    if (item != null && item.type == 0) {
                        ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                        replyToPid = topicItem.pId;
                    }
                }
                String prefix = buildReplyPrefix(replyToPid);
                if (!TextUtils.isEmpty(prefix) && inputEdit != null) {
                    try {
                        inputEdit.setText(buildSpannedText(prefix, ""));
                        inputEdit.setSelection(prefix.length());
                    } catch (Exception e) {
                    }
                }
                setExpressionVisible(false);
                showKeyboard(inputEdit);
            } else {
                showLoginDialog();
            }
        } else {
            showDeleteDialog(reply, pos);
        }
    }

    /**
     * Finds the post with this id in items and formats the reply prefix from its author's screen
     * name, passed through the smiley parser. Returns an empty string when pId is 0 or less, the
     * post is not loaded or the author has no name.
     */
    private String buildReplyPrefix(long pId) {
        String prefix = "";
        if (pId > 0) {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Common.Item item = items.get(i);
                    if (item != null && item.type == 0) {
                        ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                        if (topicItem.pId == pId) {
                            ForumUserInfo userInfo = topicItem.userInfo;
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getScreenName())) {
                                String reply = getResources().getString(R.string.str_treasury_reply_word);
                                String temp = getResources().getString(R.string.str_treasury_reply_prefix,
                                        reply, userInfo.getScreenName());
                                prefix = SmileyParser.getInstance().addSmileySpans(this, temp, false).toString();
                            }
                            break;
                        }
                    }
                }
            }
        }
        return prefix;
    }

    /**
     * Shown when the user has no nickname. OpenPersonInfoListener handles the set-nickname button.
     */
    private void showLoginDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_forum_set_nickname_tip, null, true,
                R.string.str_forum_set_nickname, R.string.str_cancel,
                new OpenPersonInfoListener(this));
    }

    /**
     * Shows the join-to-reply confirmation. GroupAddConfirmListener gets the reply flag and row
     * position to continue the reply afterwards.
     */
    private void showDeleteDialog(boolean reply, int pos) {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_forum_confirm_join_to_reply, null, true,
                R.string.str_forum_join_confirm_btn, R.string.str_cancel,
                new GroupAddConfirmListener(this, reply, pos));
    }

    /**
     * Starts the edit screen with request 68, which onActivityResult handles by reloading page 0.
     * A null item does nothing.
     */
    private void openEditPost(long topicId, ForumTopicDetailItem item) {
        if (item != null) {
            Intent i = new Intent(this, ForumEditTopicActivity.class);
            i.putExtra("forum_post_id", item.pId);
            i.putExtra("forum_topic_id", topicId);
            i.putExtra("forum_topic_title", topicTitle);
            i.putExtra("scope", scope);
            i.putExtra("uid", userId);
            i.putExtra("forum_topic_group_id", groupId);
            i.putExtra("forum_from_recomm", fromRecommend);
            startActivityForResult(i, 68);
        }
    }

    /**
     * delete true shows the delete-topic text, false the delete-reply text. The listener receives
     * the item and the flag.
     */
    private void confirmTopicSelect(ForumTopicDetailItem item, boolean delete) {
        if (item != null) {
            BTDialog.showCommonDialog(this, R.string.str_prompt,
                    delete ? R.string.str_forum_confirm_delete : R.string.str_forum_confirm_delete_reply, null, true,
                    R.string.str_ok, R.string.str_cancel,
                    new DeleteTopicOrPostListener(this, delete, item));
        }
    }

    /**
     * Always shows the delete confirmation text. DeleteByOptListener gets the ids and whether the
     * action runs through operator rights.
     */
    private void confirmTopicAction(long topicId, long postId, boolean delete, boolean byOpt) {
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                R.string.str_forum_confirm_delete, null, true,
                R.string.str_ok, R.string.str_cancel,
                new DeleteByOptListener(this, delete, topicId, byOpt, postId));
    }

    /**
     * Builds the more-actions list. An owner not coming from a message gets the owner entry and a
     * receive/stop-receive toggle; mineForum adds delete; hosts add the host entry; everyone gets
     * report and cancel. Operators get nine more entries prepended. Example: owner, not the first
     * poster, not host gives owner, report, receive or stop, cancel.
     */
    private void showTopicMenu(long topicId, Topic topic) {
        String reportOpt = getResources().getString(R.string.str_treasury_report);
        String deleteOpt = getResources().getString(R.string.str_treasury_delete);
        String receiveOpt = getResources().getString(R.string.str_forum_receive_replies);
        String unreceiveOpt = getResources().getString(R.string.str_forum_unreceive_replies);
        String cancelOpt = getResources().getString(R.string.str_cancel);
        String ownerOpt = getResources().getString(R.string.str_forum_owner_select);
        String firstOperatorOpt = getResources().getString(R.string.str_forum_opt_first);
        String secondOperatorOpt = getResources().getString(R.string.str_forum_opt_second);
        String hostOpt = getResources().getString(R.string.str_forum_host_menu);
        String thirdOperatorOpt = getResources().getString(R.string.str_forum_opt_third);
        String fourthOperatorOpt = getResources().getString(R.string.str_forum_opt_ignore);
        String fifthOperatorOpt = getResources().getString(R.string.str_forum_opt_pin_group);
        String sixthOperatorOpt = getResources().getString(R.string.str_forum_opt_unpin_group);
        String seventhOperatorOpt = getResources().getString(R.string.str_forum_opt_pin_all);
        String eighthOperatorOpt = getResources().getString(R.string.str_forum_opt_unpin_all);
        String ninthOperatorOpt = getResources().getString(R.string.str_forum_opt_recommend_topic);

        boolean isOwner = BTEngine.singleton().getUserMgr().getUID() == ownerId && !fromMsg;
        boolean mineForum = false;
        if ("all".equals(postScope)) {
            ForumTopicDetailItem firstItem = items != null && items.size() > 0
                    && items.get(0) != null && items.get(0).type == 0 ? (ForumTopicDetailItem) items.get(0) : null;
            ForumUserInfo userInfo = firstItem != null ? firstItem.userInfo : null;
            if (userInfo != null && userInfo.getUid() != null
                    && userInfo.getUid().longValue() == BTEngine.singleton().getUserMgr().getUID()) {
                mineForum = true;
            }
        }

        String[] args = null;
        // Array sizes must match the slots filled below. Owner entry, toggle, delete and host each
        // add one to the base of report plus cancel.
        if (isOwner) {
            if (mineForum) {
                if (isHost) {
                    args = new String[6];
                } else {
                    args = new String[5];
                }
            } else {
                if (isHost) {
                    args = new String[5];
                } else {
                    args = new String[4];
                }
            }
        } else {
            if (mineForum) {
                if (isHost) {
                    args = new String[4];
                } else {
                    args = new String[3];
                }
            } else {
                if (isHost) {
                    args = new String[3];
                } else {
                    args = new String[2];
                }
            }
        }

        if (isOwner) {
            if (mineForum) {
                args[0] = ownerOpt;
                args[1] = reportOpt;
                args[2] = deleteOpt;
                if (receiverNotify) {
                    args[3] = unreceiveOpt;
                } else {
                    args[3] = receiveOpt;
                }
                if (isHost) {
                    args[4] = hostOpt;
                    args[5] = cancelOpt;
                } else {
                    args[4] = cancelOpt;
                }
            } else {
                args[0] = ownerOpt;
                args[1] = reportOpt;
                if (receiverNotify) {
                    args[2] = unreceiveOpt;
                } else {
                    args[2] = receiveOpt;
                }
                if (isHost) {
                    args[3] = hostOpt;
                    args[4] = cancelOpt;
                } else {
                    args[3] = cancelOpt;
                }
            }
        } else {
            if (mineForum) {
                args[0] = reportOpt;
                args[1] = deleteOpt;
                if (isHost) {
                    args[2] = hostOpt;
                    args[3] = cancelOpt;
                } else {
                    args[2] = cancelOpt;
                }
            } else {
                args[0] = reportOpt;
                if (isHost) {
                    args[1] = hostOpt;
                    args[2] = cancelOpt;
                } else {
                    args[1] = cancelOpt;
                }
            }
        }

        // Each prepend goes to index 0, so the final order runs ninth, eighth, seventh, sixth,
        // fifth, fourth, third, host, second, first, then the base entries. Example: a base of 2
        // entries gives 12.
        if (Utils.IS_FORUM_OPERATER) {
            String[] argsForum = new String[args.length + 1];
            argsForum[0] = firstOperatorOpt;
            System.arraycopy(args, 0, argsForum, 1, args.length);
            String[] argsForum2 = new String[argsForum.length + 1];
            argsForum2[0] = secondOperatorOpt;
            System.arraycopy(argsForum, 0, argsForum2, 1, argsForum.length);
            String[] argsForum3 = new String[argsForum2.length + 1];
            argsForum3[0] = hostOpt;
            System.arraycopy(argsForum2, 0, argsForum3, 1, argsForum2.length);
            String[] argsForum4 = new String[argsForum3.length + 1];
            argsForum4[0] = thirdOperatorOpt;
            System.arraycopy(argsForum3, 0, argsForum4, 1, argsForum3.length);
            String[] argsForum5 = new String[argsForum4.length + 1];
            argsForum5[0] = fourthOperatorOpt;
            System.arraycopy(argsForum4, 0, argsForum5, 1, argsForum4.length);
            String[] argsForum6 = new String[argsForum5.length + 1];
            argsForum6[0] = fifthOperatorOpt;
            System.arraycopy(argsForum5, 0, argsForum6, 1, argsForum5.length);
            String[] argsForum7 = new String[argsForum6.length + 1];
            argsForum7[0] = sixthOperatorOpt;
            System.arraycopy(argsForum6, 0, argsForum7, 1, argsForum6.length);
            String[] argsForum8 = new String[argsForum7.length + 1];
            argsForum8[0] = seventhOperatorOpt;
            System.arraycopy(argsForum7, 0, argsForum8, 1, argsForum7.length);
            String[] argsForum9 = new String[argsForum8.length + 1];
            argsForum9[0] = eighthOperatorOpt;
            System.arraycopy(argsForum8, 0, argsForum9, 1, argsForum8.length);
            args = new String[argsForum9.length + 1];
            args[0] = ninthOperatorOpt;
            System.arraycopy(argsForum9, 0, args, 1, argsForum9.length);
        }

        BTDialog.showListDialog(this, R.string.str_operation, args, true,
                new TopicOptionsItemClickListener(this, args,
                        cancelOpt, reportOpt, deleteOpt, ownerOpt,
                        firstOperatorOpt, secondOperatorOpt, hostOpt, thirdOperatorOpt,
                        fourthOperatorOpt, fifthOperatorOpt, topic, seventhOperatorOpt, receiveOpt,
                        unreceiveOpt, sixthOperatorOpt, eighthOperatorOpt, ninthOperatorOpt, topicId));
    }

    /**
     * Confirms turning off reply notifications. UpdateReceiverListener handles the OK button.
     */
    private void showRemoveOptDialog() {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_forum_confirm_stop_replies, null, true,
                R.string.str_ok, R.string.str_cancel,
                new UpdateReceiverListener(this));
    }

    /**
     * add picks the report-topic or report-reply text. ReportListener receives the ids unchanged.
     */
    private void confirmBlacklist(boolean add, long uid, long topicId) {
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                add ? R.string.str_forum_confirm_report_topic : R.string.str_forum_confirm_report_reply, null, true,
                R.string.str_ok, R.string.str_cancel,
                new ReportListener(this, add, uid, topicId));
    }

    /**
     * Loads avatars for on-screen posts in state 0 or 3; states 1 (pending) and 2 (loaded) are
     * left alone. Off-screen posts with a pending load are cancelled and reset to 0 when the
     * loader confirms. Other off-screen posts drop their tag and return to 0, so they load again
     * when scrolled back.
     */
    private void refreshAvatars() {
        if (listView != null && items != null) {
            int firstPos = listView.getFirstVisiblePosition();
            int lastPos = listView.getChildCount();
            int headerCount = listView.getHeaderViewsCount();
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 0) {
                    ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                    if (i >= (firstPos - headerCount) && i < (firstPos - headerCount + lastPos)) {
                        if (topicItem.state != 1
                                && topicItem.state != 2) {
                            Bitmap bitmap = loadAvatar(topicItem);
                            if (bitmap != null) {
                                topicItem.state = 2;
                                topicItem.avatarLoaderTag = null;
                                View view = listView.getChildAt(i - firstPos + headerCount);
                                if (view != null && view instanceof ForumTopicDetailView) {
                                    boolean isMale = false;
                                    if (topicItem != null && topicItem.userInfo != null) {
                                        isMale = Utils.isMan(topicItem.userInfo.getGender());
                                    }
                                    try {
                                        ((ForumTopicDetailView) view).setHeadIcon(bitmap, isMale);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    } else {
                        if (topicItem.state == 1) {
                            ImageLoader loader = BTEngine.singleton().getImageLoader();
                            if (loader.loadCancel(topicItem.avatarLoaderTag)) {
                                topicItem.state = 0;
                                topicItem.avatarLoaderTag = null;
                            }
                        } else {
                            topicItem.avatarLoaderTag = null;
                            topicItem.state = 0;
                        }

                    }
                }
            }
        }
    }

    /**
     * Cancels pending avatar loads for the current rows before items is replaced or extended. A
     * row whose cancel is refused keeps state 1.
     */
    private void cancelAvatarLoads() {
        if (items != null) {
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 0) {
                    ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                    if (topicItem.state == 1) {
                        if (loader.loadCancel(topicItem.avatarLoaderTag)) {
                            topicItem.state = 0;
                            topicItem.avatarLoaderTag = null;
                        }
                    } else {
                        topicItem.avatarLoaderTag = null;
                    }
                }
            }
        }
    }

    /**
     * Serves the page from the ForumMgr cache when it is there. Otherwise it requests it and keeps
     * the id in loadMoreTaskId or postListTaskId, which the post-list receiver uses to pick append
     * or replace. A cached append also returns loadState to 0.
     */
    private void loadPostPage(long topicId, int pageNo, String scope, boolean loadMore) {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        List<Post> list = forumMgr.getPostListByPage(topicId, pageNo, scope);
        if (list != null && !list.isEmpty()) {
            if (loadMore) {
                onPostsLoaded(list, pageNo);
                setLoadState(0);
            } else {
                onPostsReplaced(list, pageNo);
            }
        } else {
            if (loadMore) {
                // The request uses the activity's topicId field, not the parameter; both hold the
                // same topic in the calls shown.
                loadMoreTaskId = forumMgr.refreshPostList(this.topicId, pageNo, scope);
            } else {
                postListTaskId = forumMgr.refreshPostList(this.topicId, pageNo, scope);
            }
        }
    }

    @Override
    public void onReply(int position) {
        // Called from a post row's reply button with its adapter position.
        onReplyClick(true, topicId, position);
    }

    /**
     * Opens the user page for the row's author with CLEAR_TOP, so an existing ForumUserActivity
     * above in the task is reused.
     */
    @Override
    public void onForumUser(int position) {
        if (listAdapter != null) {
            Common.Item item = (Common.Item) listAdapter.getItem(position);
            if (item != null && item.type == 0) {
                ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                ForumUserInfo userInfo = topicItem.userInfo;
                if (userInfo != null) {
                    Intent intent = new Intent(this, ForumUserActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Item clicks on this activity come from the smiley grids.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleExpressionClick(parent, view, position, id);
    }

    /**
     * Edits the reply text for a smiley tap, then rebuilds it with the prefix spans and smiley
     * spans and puts the cursor back. The delete cell removes the whole prefix when the cursor
     * sits right after it, a two-char emoji as a pair, or else one character. Other cells insert
     * the smiley's text at the cursor, keeping the total under 800 characters.
     */
    private void handleExpressionClick(AdapterView<?> parent, View view, int position, long id) {
        String content = null;
        int pos = -1;

        if (inputEdit != null) {
            int pageNum = expressionPager.getCurScreen();
            boolean isDelete = SmileyParser.isDelete(position, pageNum,
                    expressionPager.getPageCount());
            if (isDelete) {
                String current = inputEdit.getText().toString();
                if (current == null || current.length() == 0) {
                    return;
                }
                content = current;
                pos = inputEdit.getSelectionStart();
                if (pos == 0) {
                    return;
                } else if (pos == 1) {
                    deleting = true;
                    content = current.substring(pos, current.length());
                    pos -= 1;
                } else if (pos > 1) {
                    deleting = true;
                    String reply = buildReplyPrefix(replyToPid);
                    // The two characters before the cursor are checked together because
                    // Utils.isEmoji works on a two-char unit.
                    String checkCharacter = current.substring(pos - 2, pos);
                    String checkString = current.substring(0, pos);
                    if (!TextUtils.isEmpty(reply) && reply.equals(checkString)) {
                        content = current.replace(reply, "");
                    } else if (Utils.isEmoji(checkCharacter)) {
                        Editable edit = inputEdit.getEditableText().delete(pos - 2, pos);
                        content = edit.toString();
                        pos = pos - 2;
                    } else {
                        Editable edit = inputEdit.getEditableText().delete(pos - 1, pos);
                        content = edit.toString();
                        pos = pos - 1;
                    }
                }
            } else {
                pos = inputEdit.getSelectionStart();

                int index = expressionIndex(pageNum, position);
                String imageName = smileyParser.getText(index).toString();
                int imgLength = !TextUtils.isEmpty(imageName) ? imageName.length() : 0;
                // Example: cursor at 795 and a 6-character smiley give 801, which is at least 800,
                // so the tip is shown and nothing is inserted.
                if (pos + imgLength >= 800) {
                    CommonUI.showTipInfo(this, R.string.str_content_too_long);
                    return;
                }

                String current = inputEdit.getText().toString();
                if ((pos >= 0) && (pos != current.length())) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(current.substring(0, pos));
                    sb.append(imageName);
                    sb.append(current.substring(pos, current.length()));
                    content = sb.toString();
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(current);
                    sb.append(imageName);
                    content = sb.toString();
                }
                if (content == null || content.length() == 0) {
                    return;
                }
                pos = pos + imageName.length();
            }
            // The prefix is rebuilt from replyToPid so the colours stay right. buildSpannedText
            // strips any copy of the prefix from content first.
            CharSequence text = buildSpannedText(buildReplyPrefix(replyToPid), content);
            CharSequence smileyText = smileyParser.addSmileySpans(this, text, false);
            if (smileyText != null) {
                try {
                    inputEdit.setText(smileyText);
                    inputEdit.requestFocus();
                    if (pos >= 0) {
                        inputEdit.setSelection(pos);
                    } else {
                        inputEdit.setSelection(0);
                    }
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Example: page 2, position 5 gives index 39 with 17 smileys per page.
     */
    private int expressionIndex(int pageNum, int position) {
        return pageNum * 17 + position;
    }

    /**
     * HIDE_NOT_ALWAYS lets the system keep a keyboard that the user opened explicitly. A null
     * field does nothing.
     */
    private void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            service.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            service.showSoftInput(editText, 0);
        }
    }

    /**
     * Touching the reply field swaps the smiley panel for the keyboard. Returning false lets the
     * field still handle the touch, such as cursor placement.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN && v.getId() == R.id.input_content) {
            setExpressionVisible(false);
            showKeyboard(inputEdit);
        }

        return false;
    }

    /**
     * Validates and sends a reply. The prefix is stripped from the text and its presence decides
     * whether replyTo is set. Text and image become pieces with type 0 and type 1. The image key
     * (MD5 of the local file or cloud fid) is recorded in the uploaded-image history. The wait
     * dialog stays up until a receiver answers.
     */
    private void submitPost(long topicId, long replyTo, long targetId) {
        if (sending) {
            return;
        }
        sending = true;

        String content = null;
        if (inputEdit != null) {
            content = inputEdit.getText().toString().trim();
        }
        String prefix = buildReplyPrefix(replyToPid);
        boolean rTo = false;
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(prefix) && content.contains(prefix)) {
            rTo = true;
            content = content.replace(prefix, "");
        }
        // Either text or an image is required. The guard is released on every early return so the
        // user can try again.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(selectedFilePath)) {
            CommonUI.showTipInfo(this, R.string.str_forum_content_empty);
            sending = false;
            return;
        }
        if (content.length() > 800) {
            CommonUI.showTipInfo(this, R.string.str_content_too_long);
            sending = false;
            return;
        }
        // 与上一条回复内容过于相似时不允许提交
        String lastText = BTEngine.singleton().getConfig().getLastPost();
        // Texts of 32 characters or more are rejected when at least 0.9 similar to the last stored
        // post; operators skip this check.
        if (content.length() >= 32 && !Utils.IS_FORUM_OPERATER &&
                Utils.getSimilarRatioOfString(lastText, content) >= 0.9f) {
            CommonUI.showTipInfo(this, R.string.str_forum_content_similar);
            sending = false;
            return;
        }

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        String md5ForImg = null;
        boolean insertAct = false;
        Post post = new Post();
        boolean hasImg = false;
        Gson gson = GsonUtil.createGson();
        List<PostPiece> postPieces = new ArrayList<PostPiece>();
        if (!TextUtils.isEmpty(content)) {
            PostPiece postPiece = new PostPiece();
            postPiece.setData(content);
            postPiece.setType(0);
            postPieces.add(postPiece);
        }
        if (!TextUtils.isEmpty(selectedFilePath)) {
            hasImg = true;
            PostPiece postPiece = new PostPiece();
            postPiece.setData(selectedFilePath);
            postPiece.setType(1);
            postPieces.add(postPiece);
            if (selectedImage != null) {
                List<ForumImgHisItem> datas = forumMgr.queryUploadedImgs();
                boolean hasMd5 = false;
                if (selectedImage.isCloud) {
                    if (selectedImage.fileData != null && selectedImage.fileData.getFid() != null) {
                        md5ForImg = String.valueOf(selectedImage.fileData.getFid().longValue());
                    } else {
                        md5ForImg = "";
                    }
                } else {
                    md5ForImg = MD5Digest.getFileMD5(selectedImage.path);
                }
                // A key already in the history only gets its time refreshed and sets insertAct,
                // which is passed to requestCreatePost. A new key is appended. The stored history
                // is then replaced as a whole.
                if (!TextUtils.isEmpty(md5ForImg)) {
                    if (datas == null || datas.isEmpty()) {
                        if (datas == null) {
                            datas = new ArrayList<ForumImgHisItem>();
                        }
                        ForumImgHisItem hisItem = new ForumImgHisItem(md5ForImg, System.currentTimeMillis());
                        datas.add(hisItem);
                    } else {
                        for (int i = 0; i < datas.size(); i++) {
                            ForumImgHisItem item = datas.get(i);
                            if (item != null && md5ForImg.equals(item.mKey)) {
                                item.mTime = System.currentTimeMillis();
                                hasMd5 = true;
                                insertAct = true;
                                break;
                            }
                        }
                        if (!hasMd5) {
                            ForumImgHisItem hisItem = new ForumImgHisItem(md5ForImg, System.currentTimeMillis());
                            datas.add(hisItem);
                        }
                    }
                }
                forumMgr.deleteUploadedImg();
                forumMgr.insertUploadedImg(datas);
            }
        }
        post.setData(gson.toJson(postPieces, new PostPieceListToken3(this).getType()));
        post.setWithPhoto(hasImg);
        post.setTid(topicId);
        // replyTo is sent only when the text still began with the reply prefix, so a user who
        // deleted the prefix posts a plain reply.
        if (replyTo > 0 && rTo) {
            post.setReplyTo(replyTo);
        }
        forumMgr.requestCreatePost(post, content, targetId, insertAct);
        showWaitDialog();

        hideKeyboard(inputEdit);
        setExpressionVisible(false);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Hides each panel container once its hide animation ends. Comparing by identity is why the
     * two panels keep separate Animation objects.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == null) {
            return;
        }
        if (animation.equals(exitAlphaAnim)) {
            if (actionPanel != null) {
                actionPanel.setVisibility(View.GONE);
            }
        } else if (animation.equals(exitFadeAnim)) {
            if (optionMenuPanel != null) {
                optionMenuPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Links tapped in posts go to the base activity's URL handler with no extra data.
     */
    @Override
    public boolean onLoadUrl(BTUrl url) {
        return loadBTUrl(url, null);
    }

    /**
     * Finds the first image of the opening post and derives the share size. The width is the
     * screen minus the margins, with an extra margin when the post has no title, and the height
     * keeps the aspect ratio. Example: screen 1080, margin 30, image 2000x1500 give 1020x765. The
     * bitmap is taken only from the cache, with the height clamped to the screen, so shareBitmap
     * may stay null.
     */
    private void loadShareImage() {
        Gson gson = GsonUtil.createGson();
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        int outerMargin = getResources().getDimensionPixelSize(R.dimen.forum_share_outer_margin);
        int bigMargin = getResources().getDimensionPixelSize(R.dimen.forum_share_big_margin);
        int shareWidth = 0, shareHeight = 0, width = 0, height = 0;
        if (items != null && items.size() > 0) {
            Common.Item item = items.get(0);
            if (item != null && item.type == 0) {
                ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
                if (topicItem != null && topicItem.postPieces != null && topicItem.postPieces.size() > 0) {
                    for (int i = 0; i < topicItem.postPieces.size(); i++) {
                        PostPiece postPiece = topicItem.postPieces.get(i);
                        if (postPiece != null && postPiece.getType() != null
                                && postPiece.getType().intValue() == 1) {
                            String data = postPiece.getData();
                            if (!TextUtils.isEmpty(data)) {
                                FileData fileData = gson.fromJson(data, FileData.class);
                                if (fileData != null) {
                                    if (fileData.getHeight() != null) {
                                        height = fileData.getHeight();
                                    }
                                    if (fileData.getWidth() != null) {
                                        width = fileData.getWidth();
                                    }
                                    if (width > 0 && height > 0) {
                                        if (!TextUtils.isEmpty(topicItem.topicTitle)) {
                                            shareWidth = screenWidth - outerMargin * 2;
                                        } else {
                                            shareWidth = screenWidth - bigMargin - outerMargin * 2;
                                        }
                                        shareHeight = height * shareWidth / width;
                                        String[] urls = ImageUrlUtil.getFillImageUrl(fileData, shareWidth, shareHeight);
                                        if (urls != null) {
                                            shareImageUrl = urls[0];
                                            String cachePath = urls[1];
                                            String filePath = ImageLoader.getCachedFilename(cachePath, shareWidth, shareHeight > screenHeight ? screenHeight : shareHeight, 2);
                                            shareBitmap = loader.getCacheBitmap(filePath);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Accessors for the helper classes of package unnamed.
    public static void appendPageDigit(ForumTopicDetailActivity a, int p0) {
        // Static bridges for the helper classes in package unnamed. Several pairs read or write
        // the same field under two names, for example getOwnerId and getOwnerUid.
        a.appendPageDigit(p0);
    }
    public static String callBuildShareUrl(ForumTopicDetailActivity a) {
        return a.buildShareUrl();
    }
    public static void callChangeScope(ForumTopicDetailActivity a, String p0) {
        a.changeScope(p0);
    }
    public static void callClearReplyTo(ForumTopicDetailActivity a) {
        a.clearReplyTo();
    }
    public static void callConfirmTopicAction(ForumTopicDetailActivity a, long p0, long p1, boolean p2, boolean p3) {
        a.confirmTopicAction(p0, p1, p2, p3);
    }
    public static void callConfirmTopicSelect(ForumTopicDetailActivity a, ForumTopicDetailItem p0, boolean p1) {
        a.confirmTopicSelect(p0, p1);
    }
    public static void callFinishWithResult(ForumTopicDetailActivity a) {
        a.finishWithResult();
    }
    public static boolean callHasNickname(ForumTopicDetailActivity a) {
        return a.hasNickname();
    }
    public static Bitmap callLoadAvatar(ForumTopicDetailActivity a, ForumTopicDetailItem p0) {
        return a.loadAvatar(p0);
    }
    public static void callLoadShareImage(ForumTopicDetailActivity a) {
        a.loadShareImage();
    }
    public static void callOnAvatarLoaded(ForumTopicDetailActivity a, long p0, int p1, Bitmap p2) {
        a.onAvatarLoaded(p0, p1, p2);
    }
    public static void callOnUploadResult(ForumTopicDetailActivity a, int p0, int p1, String p2, FileData p3) {
        a.onUploadResult(p0, p1, p2, p3);
    }
    public static void callSetActionPanelVisible(ForumTopicDetailActivity a, boolean p0) {
        a.setActionPanelVisible(p0);
    }
    public static void callSetExpressionVisible(ForumTopicDetailActivity a, boolean p0) {
        a.setExpressionVisible(p0);
    }
    public static void callShowDeleteDialog(ForumTopicDetailActivity a, boolean p0, int p1) {
        a.showDeleteDialog(p0, p1);
    }
    public static void callShowLoginDialog(ForumTopicDetailActivity a) {
        a.showLoginDialog();
    }
    public static void callShowOptionDialog(ForumTopicDetailActivity a) {
        a.showOptionDialog();
    }
    public static void callShowPostMenu(ForumTopicDetailActivity a, int p0, ForumTopicDetailItem p1) {
        a.showPostMenu(p0, p1);
    }
    public static void callShowRemoveOptDialog(ForumTopicDetailActivity a) {
        a.showRemoveOptDialog();
    }
    public static void callUpdateFlags(ForumTopicDetailActivity a, Topic p0) {
        a.updateFlags(p0);
    }
    /**
     * Returns the live list filled by showPostMenu, not a copy, so helpers see the images of the
     * post last long-pressed.
     */
    public static List<FileData> getAttachedFiles(ForumTopicDetailActivity a) {
        return a.attachedFiles;
    }
    public static int getAvatarHeight(ForumTopicDetailActivity a) {
        return a.avatarHeight;
    }
    public static int getAvatarWidth(ForumTopicDetailActivity a) {
        return a.avatarWidth;
    }
    public static int getCurPage(ForumTopicDetailActivity a) {
        return a.curPage;
    }
    public static float getDensity(ForumTopicDetailActivity a) {
        return a.density;
    }
    public static String getFirstText(ForumTopicDetailActivity a) {
        return a.firstText;
    }
    public static long getGroupId(ForumTopicDetailActivity a) {
        return a.groupId;
    }
    public static String getGroupName(ForumTopicDetailActivity a) {
        return a.groupName;
    }
    public static int getGroupTag(ForumTopicDetailActivity a) {
        return a.groupTag;
    }
    public static int getHeightDiff(ForumTopicDetailActivity a) {
        return a.heightDiff;
    }
    public static EditText getInputEdit(ForumTopicDetailActivity a) {
        return a.inputEdit;
    }
    public static List<Common.Item> getItems(ForumTopicDetailActivity a) {
        return a.items;
    }
    public static TopicDetailAdapter getListAdapter(ForumTopicDetailActivity a) {
        return a.listAdapter;
    }
    public static int getListOffset(ForumTopicDetailActivity a) {
        return a.listOffset;
    }
    public static int getListTop(ForumTopicDetailActivity a) {
        return a.listTop;
    }
    public static ListView getListView(ForumTopicDetailActivity a) {
        return a.listView;
    }
    /**
     * Helpers compare rows against this shared instance to recognise the load-more row.
     */
    public static Common.Item getLoadMoreItem(ForumTopicDetailActivity a) {
        return a.loadMoreItem;
    }
    public static int getLoadState(ForumTopicDetailActivity a) {
        return a.loadState;
    }
    public static int getOwnPostNum(ForumTopicDetailActivity a) {
        return a.ownPostNum;
    }
    public static long getOwnerId(ForumTopicDetailActivity a) {
        return a.ownerId;
    }
    public static ImageView getPhotoPreview(ForumTopicDetailActivity a) {
        return a.photoPreview;
    }
    public static int getPostNum(ForumTopicDetailActivity a) {
        return a.postNum;
    }
    public static String getPostScope(ForumTopicDetailActivity a) {
        return a.postScope;
    }
    public static long getReplyToPid(ForumTopicDetailActivity a) {
        return a.replyToPid;
    }
    public static String getScope(ForumTopicDetailActivity a) {
        return a.scope;
    }
    public static int getScreenHeight(ForumTopicDetailActivity a) {
        return a.screenHeight;
    }
    public static int getScreenWidth(ForumTopicDetailActivity a) {
        return a.screenWidth;
    }
    public static String getSelectedFilePath(ForumTopicDetailActivity a) {
        return a.selectedFilePath;
    }
    public static Bitmap getShareBitmap(ForumTopicDetailActivity a) {
        return a.shareBitmap;
    }
    public static String getShareImageUrl(ForumTopicDetailActivity a) {
        return a.shareImageUrl;
    }
    public static long getTopicAuthorId(ForumTopicDetailActivity a) {
        return a.topicAuthorId;
    }
    public static long getTopicId(ForumTopicDetailActivity a) {
        return a.topicId;
    }
    public static String getTopicTitle(ForumTopicDetailActivity a) {
        return a.topicTitle;
    }
    public static boolean isDeleting(ForumTopicDetailActivity a) {
        return a.deleting;
    }
    public static boolean isExpressionShown(ForumTopicDetailActivity a) {
        return a.expressionShown;
    }
    public static boolean isFromMsg(ForumTopicDetailActivity a) {
        return a.fromMsg;
    }
    public static boolean isFromRecommend(ForumTopicDetailActivity a) {
        return a.fromRecommend;
    }
    public static boolean isFromSearch(ForumTopicDetailActivity a) {
        return a.fromSearch;
    }
    public static boolean isHasJoined(ForumTopicDetailActivity a) {
        return a.hasJoined;
    }
    public static boolean isInBackground(ForumTopicDetailActivity a) {
        return a.inBackground;
    }
    public static boolean isLoadingFlag(ForumTopicDetailActivity a) {
        return a.loadingFlag;
    }
    public static boolean isReceiverNotify(ForumTopicDetailActivity a) {
        return a.receiverNotify;
    }
    public static boolean isScrolling(ForumTopicDetailActivity a) {
        return a.scrolling;
    }
    public static boolean isSending(ForumTopicDetailActivity a) {
        return a.sending;
    }
    public static boolean isSkipModule(ForumTopicDetailActivity a) {
        return a.skipModule;
    }
    public static void setDeleting(ForumTopicDetailActivity a, boolean v) {
        a.deleting = v;
    }
    public static void setExpressionShown(ForumTopicDetailActivity a, boolean v) {
        a.expressionShown = v;
    }
    public static void setHasJoined(ForumTopicDetailActivity a, boolean v) {
        a.hasJoined = v;
    }
    public static void setListOffset(ForumTopicDetailActivity a, int v) {
        a.listOffset = v;
    }
    public static void setListTop(ForumTopicDetailActivity a, int v) {
        a.listTop = v;
    }
    /**
     * Goes through setLoadState, so the loader views change along with the value.
     */
    public static void setLoadState(ForumTopicDetailActivity a, int p0) {
        a.setLoadState(p0);
    }
    public static void setReceiverNotify(ForumTopicDetailActivity a, boolean v) {
        a.receiverNotify = v;
    }
    public static void setTopicChanged(ForumTopicDetailActivity a, boolean v) {
        a.topicChanged = v;
    }
    public static void setTopicSelected(ForumTopicDetailActivity a, boolean v) {
        a.topicSelected = v;
    }
    public static String callBuildReplyPrefix(ForumTopicDetailActivity a, long p0) {
        return a.buildReplyPrefix(p0);
    }
    public static void callConfirmBlacklist(ForumTopicDetailActivity a, boolean p0, long p1, long p2) {
        a.confirmBlacklist(p0, p1, p2);
    }
    public static void callHideKeyboard(ForumTopicDetailActivity a, EditText p0) {
        a.hideKeyboard(p0);
    }
    public static void callOnReplyClick(ForumTopicDetailActivity a, boolean p0, long p1, int p2) {
        a.onReplyClick(p0, p1, p2);
    }
    public static void callOpenEditPost(ForumTopicDetailActivity a, long p0, ForumTopicDetailItem p1) {
        a.openEditPost(p0, p1);
    }
    public static void callShowKeyboard(ForumTopicDetailActivity a, EditText p0) {
        a.showKeyboard(p0);
    }
    public static void callSubmitPost(ForumTopicDetailActivity a, long p0, long p1, long p2) {
        a.submitPost(p0, p1, p2);
    }
    public static void setOwnPostNum(ForumTopicDetailActivity a, int v) {
        a.ownPostNum = v;
    }
    public static void setPostNum(ForumTopicDetailActivity a, int v) {
        a.postNum = v;
    }
    public static CharSequence callBuildSpannedText(ForumTopicDetailActivity a, String p0, String p1) {
        return a.buildSpannedText(p0, p1);
    }
    public static void addPost(ForumTopicDetailActivity a, Post post) {
        a.insertNewPost(post);
    }
    public static void appendPostList(ForumTopicDetailActivity a, List<Post> posts, int page) {
        a.onPostsLoaded(posts, page);
    }
    public static void updatePostList(ForumTopicDetailActivity a, List<Post> posts, int page) {
        a.onPostsReplaced(posts, page);
    }
    public static void updateTopicInfo(ForumTopicDetailActivity a, Topic topic, boolean isSkip) {
        a.applyTopic(topic, isSkip);
    }
    public static void setTopic(ForumTopicDetailActivity a, Topic topic) {
        a.updateFlags(topic);
    }
    public static Topic callFindTopic(ForumTopicDetailActivity a) {
        return a.findTopic();
    }
    /**
     * Returns the current cached topic from findTopic, the same as callFindTopic.
     */
    public static Topic getOptionItems(ForumTopicDetailActivity a) {
        return a.findTopic();
    }
    public static void callUpdateOptionItems(ForumTopicDetailActivity a) {
        // Rebuilds the action panel entries and opens the panel.
        a.buildActionMenu();
    }
    public static void callShowWaitDialog(ForumTopicDetailActivity a) {
        a.showWaitDialog();
    }
    public static void callHideWaitDialog(ForumTopicDetailActivity a) {
        a.hideWaitDialog();
    }
    public static void hideWaitDialog(ForumTopicDetailActivity a) {
        a.hideWaitDialog();
    }
    public static void callSavePhoto(ForumTopicDetailActivity a, boolean local, FileData file) {
        a.savePhoto(local, file);
    }
    public static void callSelectPhotoFromCloudAlbum(ForumTopicDetailActivity a, long bid, int count, boolean isMall,
            boolean needCheck, boolean multiSel) {
        a.selectPhotoFromCloudAlbum(bid, count, isMall, needCheck, multiSel);
    }
    public static void callSelectPhotoFromGallery(ForumTopicDetailActivity a, long bid, boolean upload) {
        a.selectPhotoFromGallery(bid, upload);
    }
    public static TopicDetailAdapter getAdapter(ForumTopicDetailActivity a) {
        return a.listAdapter;
    }
    public static long getCollectRequestId(ForumTopicDetailActivity a) {
        return a.favoriteTaskId;
    }
    public static void setCollectRequestId(ForumTopicDetailActivity a, long id) {
        a.favoriteTaskId = id;
    }
    public static TextView getCollectTipView(ForumTopicDetailActivity a) {
        return a.favoriteText;
    }
    public static void showCollectTip(ForumTopicDetailActivity a) {
        a.setFloatingBarVisible(true);
    }
    public static void setCollectTipVisible(ForumTopicDetailActivity a, boolean visible) {
        a.setFloatingBarVisible(visible);
    }
    /**
     * Updates favorite and its icon together without starting a request, unlike toggleFavorite.
     */
    public static void setCollected(ForumTopicDetailActivity a, boolean collected) {
        a.favorite = collected;
        a.updateFavoriteIcon();
    }
    public static Handler getUiHandler(ForumTopicDetailActivity a) {
        return a.uiHandler;
    }
    public static Handler getHandler(ForumTopicDetailActivity a) {
        return a.uiHandler;
    }
    /**
     * Reads and writes shareText under this name.
     */
    public static String getFilterKeyword(ForumTopicDetailActivity a) {
        return a.shareText;
    }
    public static void setFilterKeyword(ForumTopicDetailActivity a, String text) {
        a.shareText = text;
    }
    /**
     * Reads and writes textChanging under this name.
     */
    public static boolean isConfirmPending(ForumTopicDetailActivity a) {
        return a.textChanging;
    }
    public static void setConfirmPending(ForumTopicDetailActivity a, boolean pending) {
        a.textChanging = pending;
    }
    /**
     * Reads and writes textReplacing under this name.
     */
    public static boolean isPendingReport(ForumTopicDetailActivity a) {
        return a.textReplacing;
    }
    public static void setPendingReport(ForumTopicDetailActivity a, boolean pending) {
        a.textReplacing = pending;
    }
    public static long getMorePostRequestId(ForumTopicDetailActivity a) {
        return a.loadMoreTaskId;
    }
    public static long getPostListRequestId(ForumTopicDetailActivity a) {
        return a.postListTaskId;
    }
    public static long getTopicRequestId(ForumTopicDetailActivity a) {
        return a.topicTaskId;
    }
    public static int getPendingRequestId(ForumTopicDetailActivity a) {
        return a.groupAddTaskId;
    }
    public static void setPendingRequestId(ForumTopicDetailActivity a, int id) {
        a.groupAddTaskId = id;
    }
    public static long getOwnerUid(ForumTopicDetailActivity a) {
        return a.ownerId;
    }
    public static int getOwnerPostCount(ForumTopicDetailActivity a) {
        return a.ownPostNum;
    }
    public static void setOwnerPostCount(ForumTopicDetailActivity a, int count) {
        a.ownPostNum = count;
    }
    public static int getPostCount(ForumTopicDetailActivity a) {
        return a.postNum;
    }
    public static void setPostCount(ForumTopicDetailActivity a, int count) {
        a.postNum = count;
    }
    public static int getPageIndex(ForumTopicDetailActivity a) {
        return a.curPage;
    }
    public static void setPageIndex(ForumTopicDetailActivity a, int page) {
        a.curPage = page;
    }
    public static TextView getPageInputView(ForumTopicDetailActivity a) {
        return a.pageNumText;
    }
    /**
     * Goes through setPageNumber, so the value is clamped to the page total.
     */
    public static void setInputPageNumber(ForumTopicDetailActivity a, int pageNum) {
        a.setPageNumber(pageNum);
    }
    /**
     * Goes through setOptionMenuVisible, so showing refreshes the page total and hiding clears the
     * typed page.
     */
    public static void setPageBarVisible(ForumTopicDetailActivity a, boolean visible) {
        a.setOptionMenuVisible(visible);
    }
    public static void loadPosts(ForumTopicDetailActivity a, long topicId, int pageNo, String scope, boolean loadMore) {
        a.loadPostPage(topicId, pageNo, scope, loadMore);
    }
    public static String getPostFilter(ForumTopicDetailActivity a) {
        return a.postScope;
    }
    public static void switchPostFilter(ForumTopicDetailActivity a, String scope) {
        a.changeScope(scope);
    }
    public static EditText getReplyEditText(ForumTopicDetailActivity a) {
        return a.inputEdit;
    }
    public static void hideSoftInput(ForumTopicDetailActivity a) {
        a.hideKeyboard(a.inputEdit);
    }
    /**
     * Clears both the chosen image and the reply target.
     */
    public static void updateReplyBar(ForumTopicDetailActivity a) {
        a.clearSelectedFile();
        a.clearReplyTo();
    }
    public static void setHeightDiff(ForumTopicDetailActivity a, int diff) {
        // keyboardHeight keeps its last value when a smaller difference comes in; only
        // onSoftInputHidden resets it to 0.
        a.heightDiff = diff;
        // A difference above 100 pixels means the soft keyboard is up.
        if (diff > 100) {
            a.keyboardHeight = diff;
        }
    }
    public static boolean isSoftInputShown(ForumTopicDetailActivity a) {
        return a.keyboardHeight > 0;
    }
    public static void onSoftInputHidden(ForumTopicDetailActivity a, boolean hidden) {
        if (hidden) {
            a.keyboardHeight = 0;
        }
    }
    public static boolean isPaused(ForumTopicDetailActivity a) {
        return a.inBackground;
    }
    public static boolean isSkipTopic(ForumTopicDetailActivity a) {
        return a.skipModule;
    }
    public static void setDataChanged(ForumTopicDetailActivity a, boolean changed) {
        a.topicChangedFlag = changed;
    }
    public static void setPostAdded(ForumTopicDetailActivity a, boolean added) {
        a.topicChanged = added;
    }
    public static void setSendingPost(ForumTopicDetailActivity a, boolean sending) {
        a.sending = sending;
    }
    public static void setEmptyVisible(ForumTopicDetailActivity a, boolean visible, boolean isError) {
        // The first flag is passed on as the loading state of the empty view.
        a.setEmptyView(visible, isError);
    }
    public static long getUserId(ForumTopicDetailActivity a) {
        return a.userId;
    }
    public static void callHandleMenuClick(ForumTopicDetailActivity a, AdapterView<?> parent, View view, int position,
            long id, Topic topic) {
        // Lets the grid item listener run the menu action with the topic it supplies.
        a.handleMenuClick(parent, view, position, id, topic);
    }
}
