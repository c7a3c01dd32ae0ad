/*
 * Shows a treasury item (article, recipe, audio or news, chosen by a content-type extra) in a web
 * view, with a bottom bar for like, comment and share, and hands changed like and comment state
 * back to the caller when it closes. onCreate reads the intent, builds the share link and wires
 * the views and listeners. It then either loads the given URL or, in module-skip mode, requests
 * the item by id; registered receivers later pass the result to applyArticle or applyRecipe. The
 * public static methods let the separate listener and receiver classes read and change this
 * activity's private state. A handler message ticks every 250 ms while the activity is resumed,
 * and onDestroy logs the total.
 */
package com.dw.btime.shopping.treasury;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibRecipe;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.util.ShortUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.util.bturl.OnBTUrlListener;
import com.dw.btime.shopping.view.BTShareBar;
import com.dw.btime.shopping.view.WebViewEx;
import com.dw.btime.shopping.view.WebViewProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import unnamed.TreasuryWebViewListener;
import unnamed.ShareBarListener;
import unnamed.ItemLikeReceiver;
import unnamed.ItemUnlikeReceiver;
import unnamed.FavoriteAddReceiver;
import unnamed.FavoriteDelReceiver;
import unnamed.ArticleByIdReceiver;
import unnamed.RecipeByIdReceiver;
import unnamed.QQAuthCallback;
import unnamed.TencentShareCallback;
import unnamed.WebViewTouchListener;
import unnamed.FontScaleMoreListener;
import unnamed.TitleCancelListener;
import unnamed.TitleBackListener2;
import unnamed.ImageLoadListener3;
import unnamed.LikeClickListener;
import unnamed.CommentButtonClickListener;
import unnamed.ShareButtonClickListener;

@SuppressLint("ClickableViewAccessibility")
public class TreasuryWebActivity extends BTUrlBaseActivity{
    /**
     * Page shown in the web view. In normal mode it comes from the intent and gets a track id
     * appended before loading; in module-skip mode it is overwritten by the fetched article or
     * recipe.
     */
    private String webUrl;
    /**
     * -1 when the intent has no id. It is also encoded in base 62 into the share link and sent
     * with the read count, favorite and event-log calls.
     */
    private int itemId;
    /**
     * Optional. When empty, buildShareUrl fills the secret slot of the link with an empty string.
     */
    private String itemSecret;
    private String itemTitle;
    private String itemDes;
    private String itemPicture;
    /**
     * Path of the cached item picture. While it is empty, the share paths that upload a local
     * image first start a download and return without sharing.
     */
    private String localPicturePath;
    private TextView commentCountText;
    private ImageView likeIcon;
    /**
     * Like state shown by the like icon. toggleFavorite flips it as soon as the request is sent,
     * before any server answer arrives.
     */
    private boolean liked = false;
    /**
     * initialCommentNum and initialLiked are baselines, reset whenever item data is applied;
     * finishWithResult compares the current values against them.
     */
    private int initialCommentNum;
    private boolean initialLiked = false;
    private int commentNum;
    private String pendingCallbackTarget = null;
    private View emptyView;
    private ImageView overlayView;
    private View hiddenView;
    private View toolBar;
    private TextView favoriteText;
    /**
     * Id of the favorite request in flight; 0 means none. toggleFavorite ignores taps while it is
     * non-zero, and this class resets it only through setPendingFavoriteRequest.
     */
    private int pendingFavoriteRequest = 0;
    /**
     * When true, item details come from a by-id request instead of the intent extras.
     */
    private boolean isModuleSkip;
    private View bottomBar;
    private View anchorView;
    private BTShareBar shareBar;
    private boolean userTouched = false;
    private String shareUrl;
    /**
     * Number of 250 ms ticks counted while resumed; onDestroy logs viewTicks * 250.
     */
    private long viewTicks;
    /**
     * Set in onDestroy and exposed through isActivityDestroyed, so listener classes can tell that
     * the activity has been torn down.
     */
    private boolean destroyed = false;
    /**
     * Set on BACK key-down and consumed on key-up, so a BACK key-up whose key-down this activity
     * never saw does nothing.
     */
    private boolean backPressed = false;
    private boolean webGoneBack = false;     //是否webview已经返回

    //供外部回调类访问
    public static String fetchWebTitle(TreasuryWebActivity activity, String url) {
        return activity.getWebTitle(url);
    }

    public static void updateProgress(TreasuryWebActivity activity, int progress) {
        activity.setWebViewProgress(progress);
    }

    public static void putWebTitle(TreasuryWebActivity activity, String url, String title) {
        activity.addWebTitles(url, title);
    }

    public static boolean handleBTUrl(TreasuryWebActivity activity, BTUrl url, OnBTUrlListener listener) {
        return activity.loadBTUrl(url, listener);
    }

    public static void sendProgressMsg(TreasuryWebActivity activity) {
        activity.sendProgressMsgIfNeed();
    }

    public static void dismissWaitDialog(TreasuryWebActivity activity) {
        activity.hideWaitDialog();
    }

    /**
     * mType is inherited from the base activity and holds the content type read in onCreate.
     */
    public static int getContentType(TreasuryWebActivity activity) {
        return activity.mType;
    }

    public static TitleBar getTitleBar(TreasuryWebActivity activity) {
        return activity.mTitleBar;
    }

    public static WebViewEx getWebView(TreasuryWebActivity activity) {
        return activity.mWebView;
    }

    public static Handler getHandler(TreasuryWebActivity activity) {
        return activity.mHandler;
    }

    public static void setWebUrl(TreasuryWebActivity activity, String url) {
        activity.webUrl = url;
    }

    public static String getWebUrl(TreasuryWebActivity activity) {
        return activity.webUrl;
    }

    public static int getItemId(TreasuryWebActivity activity) {
        return activity.itemId;
    }

    public static BTShareBar getShareBar(TreasuryWebActivity activity) {
        return activity.shareBar;
    }

    public static TextView getFavoriteText(TreasuryWebActivity activity) {
        return activity.favoriteText;
    }

    public static void setLiked(TreasuryWebActivity activity, boolean liked) {
        activity.liked = liked;
    }

    public static void setPendingFavoriteRequest(TreasuryWebActivity activity, int requestId) {
        activity.pendingFavoriteRequest = requestId;
    }

    public static int getPendingFavoriteRequest(TreasuryWebActivity activity) {
        return activity.pendingFavoriteRequest;
    }

    public static boolean isUserTouched(TreasuryWebActivity activity) {
        return activity.userTouched;
    }

    public static void setUserTouched(TreasuryWebActivity activity, boolean touched) {
        activity.userTouched = touched;
    }

    public static void setPendingCallbackTarget(TreasuryWebActivity activity, String target) {
        activity.pendingCallbackTarget = target;
    }

    public static String getPendingCallbackTarget(TreasuryWebActivity activity) {
        return activity.pendingCallbackTarget;
    }

    public static boolean isActivityDestroyed(TreasuryWebActivity activity) {
        return activity.destroyed;
    }

    public static int getCommentNum(TreasuryWebActivity activity) {
        return activity.commentNum;
    }

    public static boolean isModuleSkip(TreasuryWebActivity activity) {
        return activity.isModuleSkip;
    }

    public static void setLocalPicturePath(TreasuryWebActivity activity, String path) {
        activity.localPicturePath = path;
    }

    public static void showOverlay(TreasuryWebActivity activity, boolean show) {
        activity.setOverlayVisible(show);
    }

    public static void showEmptyState(TreasuryWebActivity activity, boolean show, boolean networkUnavailable) {
        activity.setEmptyState(show, networkUnavailable);
    }

    public static void updateBackTool(TreasuryWebActivity activity, boolean withWebViewHistory) {
        activity.setBackToolState(withWebViewHistory);
    }

    public static void onArticleLoaded(TreasuryWebActivity activity, LibArticle article) {
        activity.applyArticle(article);
    }

    public static void onRecipeLoaded(TreasuryWebActivity activity, LibRecipe recipe) {
        activity.applyRecipe(recipe);
    }

    public static void shareTo(TreasuryWebActivity activity, int platform) {
        activity.shareToPlatform(platform);
    }

    public static void closePage(TreasuryWebActivity activity) {
        activity.finishWithResult();
    }

    public static void onFavoriteClick(TreasuryWebActivity activity) {
        activity.toggleFavorite();
    }

    public static void showToolBar(TreasuryWebActivity activity, boolean show) {
        activity.setToolBarVisible(show);
    }

    public static void refreshLikeIcon(TreasuryWebActivity activity) {
        activity.updateLikeIcon();
    }

    public static void showLoading(TreasuryWebActivity activity, boolean show) {
        activity.setLoadingState(show);
    }

    public static void setWebGoneBack(TreasuryWebActivity activity, boolean goneBack) {
        activity.webGoneBack = goneBack;
    }

    public static boolean isWebGoneBack(TreasuryWebActivity activity) {
        return activity.webGoneBack;
    }

    public static void onShareResult(TreasuryWebActivity activity, int errorCode, String errorDesc, int platform) {
        activity.handleShareResult(errorCode, errorDesc, platform);
    }

    public static void setShareUrl(TreasuryWebActivity activity, String url) {
        activity.shareUrl = url;
    }

    /**
     * The null check lets callers ask before the title bar has been found; in that case the answer
     * is false.
     */
    public static boolean isTitleBarShown(TreasuryWebActivity activity) {
        return activity.mTitleBar != null && activity.mTitleBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BTEngine.singleton().getAgencySNS().initWeiboShareAPI(this);
        destroyed = false;
        // The content type drives the title, read counting, share link path, picture cache naming
        // and event logging. A missing extra gives -1, which matches none of those branches.
        mType = getIntent().getIntExtra("treasury_content_type", -1);
        itemId = getIntent().getIntExtra("treasury_item_id", -1);
        itemSecret = getIntent().getStringExtra("treasury_item_secret");

        isModuleSkip = getIntent().getBooleanExtra("is_module_skip", false);
        // In normal mode every display field comes from the extras. ensureLocalImage(-1) starts
        // caching the picture in the background, because -1 suppresses the wait dialog in
        // downloadImage.
        if(!isModuleSkip){
            webUrl = getIntent().getStringExtra("webview_url");
            itemDes = getIntent().getStringExtra("treasury_item_des");
            itemTitle = getIntent().getStringExtra("treasury_item_title");
            itemPicture = getIntent().getStringExtra("treasury_item_picture");
            initialLiked = getIntent().getBooleanExtra("treasury_item_liked" , false);
            commentNum = getIntent().getIntExtra("treasury_item_comment_num", 0);
            // The baselines are set equal to the current values, so finishWithResult returns
            // nothing unless the user changes the like state or the comment count.
            initialCommentNum = commentNum;
            liked = initialLiked;
            ensureLocalImage(-1);
        }
        // Depends only on itemId, itemSecret and mType, which are all read from the intent in both
        // modes, so the link is final before any item data arrives.
        buildShareUrl();

        setContentView(R.layout.treasury_web);
        anchorView = findViewById(R.id.anchor);
        mWebViewProgressBar = (WebViewProgressBar) findViewById(R.id.pb_treasury_webview);
        mTitleBar = (TitleBar)findViewById(R.id.titlebar);
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        // Types 2, 0 and 1008 update the read count, and 1008 reports it under type 0. Type 5 only
        // sets its title.
        if(mType == 2){
            mTitleBar.setTitle(R.string.str_treasury_title_recipe);
            //更新阅读次数
            mgr.updateReadNum(itemId, 2);
        }else if(mType == 5){
            mTitleBar.setTitle(R.string.str_treasury_title_audio);
        }else if(mType == 0){
            mTitleBar.setTitle(R.string.str_treasury_title_article);
            //更新阅读次数
            mgr.updateReadNum(itemId, 0);
        }else if(mType == 1008){
            mTitleBar.setTitle(R.string.str_treasury_news);
            //更新阅读次数
            mgr.updateReadNum(itemId, 0);
        }
        mWebView = (WebViewEx) findViewById(R.id.wv_treasury_webview);
        // Both listeners receive this activity and reach its state through the static accessors
        // above.
        mWebView.setBTWebViewListener(new TreasuryWebViewListener(this));
        mWebView.setOnTouchListener(new WebViewTouchListener(this));
        emptyView = findViewById(R.id.ll_empty);
        hiddenView = findViewById(R.id.v_hidden);
        hiddenView.setVisibility(View.GONE);
        toolBar = findViewById(R.id.tool_bar);
        favoriteText = (TextView)toolBar.findViewById(R.id.tv_name);
        // The left tool follows the current history: a close-labelled cancel button when the web
        // view can go back, otherwise a back button.
        if(mWebView != null){
            setBackToolState(mWebView.canGoBack());
        }
        initBottomBar();
        initShareBar();

        // Only types 1008 and 2 send a by-id request. Its answer comes through the message
        // receivers registered in onRegisterMessageReceiver, not through a return value.
        if(isModuleSkip){
            setLoadingState(true);
            if(mType == 1008){
                BTEngine.singleton().getLitNewsMgr().requestNewById(itemId, itemSecret);
            }else if(mType == 2){
                BTEngine.singleton().getTreasuryMgr().requestRecipeById(itemId, itemSecret);
            }
        }else{
            webUrl = Utils.addTrackIdToURL(webUrl);
            // Without a network nothing is loaded, and the empty view is shown in its no-network
            // form.
            if(Utils.networkIsAvailable(this)){
                mWebView.loadUrl(webUrl);
                setEmptyState(false, false);
            }else{
                setLoadingState(false);
                //网络不可用
                setEmptyState(true, true);
            }
        }
        // Only types 1008 and 0 get the font-size control. API 14 and later apply the stored zoom
        // size; older versions apply the stored scale size.
        if(mType == 1008 || mType == 0){
            ImageView rightTool = (ImageView)mTitleBar.setRightTool(TitleBar.TOOL_MORE);
            rightTool.setImageResource(R.drawable.ic_treasury_font_size);
            mTitleBar.setOnMoreListener(new FontScaleMoreListener(this));
            Config config = BTEngine.singleton().getConfig();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                setWebViewZoomSize(config.getWebViewZoomSize());
            }else{
                setWebViewFontChanged(config.getWebViewScaleSize());
            }
        }
        // The overlay is looked up last, so setOverlayVisible calls made before this point do
        // nothing because of its null check.
        overlayView = (ImageView) findViewById(R.id.v_overlay);
    }

    /**
     * Visibility changes only on a real transition. Hiding uses GONE, so the overlay also gives up
     * its layout space.
     */
    private void setOverlayVisible(boolean show){
        if(overlayView == null){
            return;
        }
        if(show){
            if(overlayView.getVisibility() == View.INVISIBLE || overlayView.getVisibility() == View.GONE){
                overlayView.setVisibility(View.VISIBLE);
            }
        }else{
            if(overlayView.getVisibility() == View.VISIBLE){
                overlayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void showShareWebViewFontScaleBar() {
        showShareWebViewFontScaleBar(bottomBar);
    }

    @Override
    public void showWebViewFontScaleBar() {
        showWebViewFontScaleBar(bottomBar);
    }

    @Override
    protected void onHandleMsg(Message msg) {
        super.onHandleMsg(msg);
        // Message 2 carries a map of share parameters. A non-empty "cbfun" entry sets the third
        // argument of share to true, and a null map leaves it false.
        if (msg.what == 2) {
            hideWaitDialog();
            //如果是分享
            Map<String, String> map = (Map<String, String>) msg.obj;
            String cbFuc = null;
            if(map != null){
                cbFuc = map.get("cbfun");
            }
            share(map,false,(!TextUtils.isEmpty(cbFuc)));
        } else if (msg.what == 3) {
            //分享到微信
            CommonUI.showError(this, msg.arg1);
            // The shown error id doubles as the result: R.string.str_help_share_succeed counts as success.
            share2weixinResult(msg.arg1 == R.string.str_help_share_succeed);
        } else if (msg.what == 4) {
            // The same rule as message 3: the error id that is shown also decides success.
            CommonUI.showError(this,msg.arg1);
            shareToSinaResult(msg.arg1 == R.string.str_help_share_succeed);
        } else if(msg.what == 17){
            // Message 17 counts one tick and reschedules itself, so ticks continue until onPause
            // removes the pending one. Example: 8 s resumed gives 32 ticks, logged as 8000.
            viewTicks++;
            mHandler.sendEmptyMessageDelayed(17, 250);
        }
    }

    @Override
    protected void shareToSinaResult(boolean success) {
        // The page's JS callback receives "0" on success and "-1" otherwise. Nothing is sent when
        // no callback is set or when onDestroy has already released the web view.
        if(!TextUtils.isEmpty(mJSCallback) && mWebView != null){
            mWebView.callJSFunction(mJSCallback, success ? "0" : "-1");
        }
    }

    @Override
    protected void share2weixinResult(boolean success) {
        if(!TextUtils.isEmpty(mJSCallback) && mWebView != null){
            mWebView.callJSFunction(mJSCallback, success ? "0" : "-1");
        }
    }

    @Override
    protected void payResult(boolean success) {
        if(!TextUtils.isEmpty(mPayJSCallback) && mWebView != null){
            // Payment results use their own codes: "100" for success and "1" for failure.
            mWebView.callJSFunction(mPayJSCallback, success ? String.valueOf(100) : String.valueOf(1));
        }
    }

    @Override
    protected void closeWebview() {
        finishWithResult();
    }

    private void setEmptyState(boolean show, boolean networkUnavailable){
        Utils.setEmptyViewVisible(emptyView, TreasuryWebActivity.this, show, networkUnavailable);
    }

    /**
     * webview后退时设置按钮事件
     */
    private void setBackToolState(boolean withWebViewHistory){
        // Called from onCreate and, through updateBackTool, by the web view listener whenever
        // history may have changed.
        if(withWebViewHistory){
            TextView text = (TextView)mTitleBar.setLeftTool(TitleBar.TOOL_CANCEL);
            if(text != null){
                text.setText(R.string.str_treasury_close);
            }
            mTitleBar.setOnCancelListener(new TitleCancelListener(this));
        }else{
            mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
            mTitleBar.setOnBackListener(new TitleBackListener2(this));
        }
    }

    /**
     * A null article leaves every field unchanged. A null like state or comment count keeps the
     * previous value, and the baselines are reset so fetched data never counts as a user change.
     */
    private void applyArticle(LibArticle article){
        if(article != null){
            webUrl = article.getUrl();
            itemDes = article.getDes();
            itemTitle = article.getTitle();
            itemPicture = article.getPicture();
            if (article.getLiked() != null) {
                initialLiked = article.getLiked();
            }
            if (article.getCommentNum() != null) {
                commentNum = article.getCommentNum();
            }
            initialCommentNum = commentNum;
            liked = initialLiked;
            updateCommentCount(commentNum);
            updateLikeIcon();
            ensureLocalImage(-1);
        }
    }

    /**
     * Follows the same rules as applyArticle, but for a fetched recipe.
     */
    private void applyRecipe(LibRecipe recipe){
        if(recipe != null){
            webUrl = recipe.getUrl();
            itemDes = recipe.getDes();
            itemTitle = recipe.getTitle();
            itemPicture = recipe.getPicture();
            if (recipe.getLiked() != null) {
                initialLiked = recipe.getLiked();
            }
            if (recipe.getCommentNum() != null) {
                commentNum = recipe.getCommentNum();
            }
            initialCommentNum = commentNum;
            liked = initialLiked;
            updateCommentCount(commentNum);
            updateLikeIcon();
            ensureLocalImage(-1);
        }
    }

    /**
     * The cache file name comes from LitNewsMgr for type 1008 and from TreasuryMgr otherwise. An
     * existing file is recorded at once; otherwise a download starts and carries shareType: -1 for
     * a background prefetch, and 0, 1, 4 or 5 from the share paths.
     */
    private void ensureLocalImage(int shareType) {
        String itemPictureUrl;
        if(mType == 1008){
            itemPictureUrl = LitNewsMgr.getLocalCacheFileName(itemPicture);
        }else{
            itemPictureUrl = TreasuryMgr.getLocalCacheFileName(itemPicture);
        }
        File file = new File(itemPictureUrl);
        if(file.exists()){
            localPicturePath = itemPictureUrl;
        }else{
            //本地找不到，再缓存一次
            downloadImage(itemPicture, shareType);
        }
    }

    /**
     * An empty URL does nothing, so localPicturePath stays empty. The target path is built with
     * the same rule as ensureLocalImage, and the listener receives both the path and shareType.
     */
    private void downloadImage(String url, int shareType) {
        if(!TextUtils.isEmpty(url)) {
            // Only share-triggered downloads (shareType other than -1) show a wait dialog.
            if(shareType != -1){
                showWaitDialog();
            }
            String itemPictureUrl;
            if(mType == 1008){
                itemPictureUrl = LitNewsMgr.getLocalCacheFileName(url);
            }else{
                itemPictureUrl = TreasuryMgr.getLocalCacheFileName(url);
            }
            ImageLoadListener3 callback = new ImageLoadListener3(this, itemPictureUrl, shareType);
            BTEngine.singleton().getImageLoader().downloadFile(url, itemPictureUrl, callback);
        }
    }

    /**
     * Four branches: empty or present secret, crossed with the live or test host. Within each
     * branch, type 2 uses the recipe path and types 0 and 1008 use the article path. The format
     * arguments are the host prefix, the secret or "", and itemId in base 62.
     */
    private void buildShareUrl(){
        //生成分享链接
        if(TextUtils.isEmpty(itemSecret)){
            if(!BTEngine.singleton().getConfig().isTestServer()){
                if(mType == 2){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://sharehost.example/recipe/", "", ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 0){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://sharehost.example/article/", "", ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 1008){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://sharehost.example/article/", "", ShortUrlUtil.convertLongTo62(itemId));
                }
                shareUrl = Utils.addTrackIdToURL(shareUrl);
            }else{
                if(mType == 2){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://test.sharehost.example/recipe/", "", ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 0){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://test.sharehost.example/article/", "", ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 1008){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://test.sharehost.example/article/", "", ShortUrlUtil.convertLongTo62(itemId));
                }
                shareUrl = Utils.addTrackIdToURL(shareUrl);
            }
        }else{
            if(!BTEngine.singleton().getConfig().isTestServer()){
                if(mType == 2){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://sharehost.example/recipe/",
                            itemSecret, ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 0){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://sharehost.example/article/",
                            itemSecret, ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 1008){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://sharehost.example/article/",
                            itemSecret, ShortUrlUtil.convertLongTo62(itemId));
                }
                shareUrl = Utils.addTrackIdToURL(shareUrl);
            }else{
                if(mType == 2){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://test.sharehost.example/recipe/",
                            itemSecret, ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 0){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://test.sharehost.example/article/",
                            itemSecret, ShortUrlUtil.convertLongTo62(itemId));
                }else if(mType == 1008){
                    shareUrl =  getResources().getString(R.string.str_share_url_format,
                            "http://test.sharehost.example/article/",
                            itemSecret, ShortUrlUtil.convertLongTo62(itemId));
                }
                shareUrl = Utils.addTrackIdToURL(shareUrl);
            }
        }
    }

    /**
     * The icon and count start from the current fields. In module-skip mode they show defaults
     * until applyArticle or applyRecipe refreshes them.
     */
    private void initBottomBar(){
        bottomBar = findViewById(R.id.rl_common_tool_bar);
        View likeBtn = bottomBar.findViewById(R.id.rl_like);
        likeBtn.setOnClickListener(new LikeClickListener(this));
        View commentBtn = bottomBar.findViewById(R.id.rl_comment);
        commentBtn.setOnClickListener(new CommentButtonClickListener(this));
        likeIcon = (ImageView)bottomBar.findViewById(R.id.iv_like);
        updateLikeIcon();
        View shareBtn = bottomBar.findViewById(R.id.rl_share);
        commentCountText = (TextView)bottomBar.findViewById(R.id.tv_comment_count);
        updateCommentCount(commentNum);
        shareBtn.setOnClickListener(new ShareButtonClickListener(this));
    }

    /**
     * Only a positive count is shown as a number. Zero or less shows the comment label instead.
     */
    private void updateCommentCount(int num){
        if(commentCountText != null){
            if(num > 0){
                commentCountText.setText(String.valueOf(num));
            }else{
                commentCountText.setText(R.string.str_treasury_comment);
            }
        }
    }

    /**
     * The share bar is anchored on anchorView. onDestroy detaches its listener and uninitialises
     * it.
     */
    private void initShareBar(){
        shareBar = new BTShareBar(this, anchorView, true, false);
        shareBar.setShareBarListener(new ShareBarListener(this));
    }

    private void shareToPlatform(int platform) {
        switch (platform) {
            case 0:
            case 1:
                // Platforms 0 and 1 send the local picture. If it is missing, this call only
                // starts a download tagged with the same number and returns without sending
                // anything.
                if (platform == 0) {
                    if (isLocalImageMissing()) {
                        ensureLocalImage(0);
                        return;
                    }
                    BTEngine.singleton().getAgencySNS().sendWebPageMwssage(itemTitle, itemDes, localPicturePath, shareUrl, 0, false, "news");
                } else if (platform == 1) {
                    if (isLocalImageMissing()) {
                        ensureLocalImage(1);
                        return;
                    }
                    BTEngine.singleton().getAgencySNS().sendWebPageMwssage(itemTitle, itemDes, localPicturePath, shareUrl, 1, false, "news");
                }
                break;
            case 4:
                // Sina sharing goes straight to shareItem(0) only when the stored state equals 2;
                // otherwise authorisation runs first.
                if (Utils.getSinaState() == 2) {
                    shareItem(0);
                } else {
                    authFromSina(false, 0);
                }
                break;
            case 5:
                // Tencent follows the same pattern: shareItem(2) when the state equals 2,
                // otherwise QQ authorisation with platform 2 passed along.
                if (Utils.getTencentState() == 2) {
                    shareItem(2);
                } else {
                    authQqAndShare(false, 2, 0);
                }
                break;
            case 3:
                shareItem(3);
                break;
            case 6:
                // The SMS text uses the recipe template for type 2 and the article template for
                // every other type, filled with the title and share link.
                String tips;
                if (mType == 2) {
                    tips = getResources().getString(R.string.str_treasury_sms_recipe, itemTitle, shareUrl);
                } else {
                    tips = getResources().getString(R.string.str_treasury_sms_article, itemTitle, shareUrl);
                }
                Utils.sendSms(this, tips);
                break;
            case 7:
                // Uses the older android.text ClipboardManager, which offers setText directly.
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(shareUrl);
                int resId = R.string.str_share_url_copied;
                CommonUI.showTipInfo(this, resId);
                break;
            case 2:
                // The QQ share sends itemPicture as a URL rather than the local file, so it needs
                // no cached copy.
                BTEngine.singleton().getAgencySNS().shareToQQ(this, shareUrl, itemTitle, itemPicture, itemDes, false, null, "news");
                break;
            default:
                break;
        }
    }

    /**
     * A result is set only when the like state or comment count differs from its baseline.
     * Example: opened with 3 comments, one posted through request 87 gives 4, so RESULT_OK is
     * returned with 4. Otherwise finish leaves the default result.
     */
    private void finishWithResult(){
        if(initialLiked != liked || initialCommentNum != commentNum){
            Intent intent = new Intent();
            intent.putExtra("treasury_item_id", itemId);
            intent.putExtra("treasury_item_comment_num", commentNum);
            intent.putExtra("treasury_item_liked", liked);
            intent.putExtra("treasury_content_type", mType);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Taps are ignored while a request is in flight. Otherwise the toolbar appears with a progress
     * label, a remove or add request is sent based on the current state, and liked and the icon
     * flip at once. Type 1008 goes to LitNewsMgr without a type argument.
     */
    private void toggleFavorite(){
        if(pendingFavoriteRequest == 0){
            TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
            LitNewsMgr litNewsMgr = BTEngine.singleton().getLitNewsMgr();
            setToolBarVisible(true);
            if(liked){
                favoriteText.setText(R.string.str_treasury_unfavoriting);
                if(mType == 1008){
                    pendingFavoriteRequest = litNewsMgr.requestRemoveFavorite(itemId);
                }else{
                    pendingFavoriteRequest = mgr.requestRemoveFavorite(itemId, mType);
                }
                liked = false;
            }else{
                favoriteText.setText(R.string.str_treasury_favoriting);
                if(mType == 1008){
                    pendingFavoriteRequest = litNewsMgr.requestAddFavorite(itemId);
                }else{
                    pendingFavoriteRequest = mgr.requestAddFavorite(itemId, mType);
                }
                liked = true;
            }
            updateLikeIcon();
        }
    }

    /**
     * Shows the bar with a fade-in only when it is hidden. Hiding uses INVISIBLE with a fade-out,
     * so the bar keeps its layout space, unlike the overlay.
     */
    private void setToolBarVisible(boolean show){
        if(toolBar == null){
            return;
        }
        if(show){
            if(toolBar.getVisibility() == View.INVISIBLE || toolBar.getVisibility() == View.GONE){
                toolBar.setVisibility(View.VISIBLE);
                toolBar.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
            }
        }else{
            if(toolBar.getVisibility() == View.VISIBLE){
                toolBar.setVisibility(View.INVISIBLE);
                toolBar.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));
            }
        }
    }

    private void updateLikeIcon(){
        if(likeIcon != null){
            if(liked){
                likeIcon.setImageResource(R.drawable.ic_treasury_like_on);
            }else{
                likeIcon.setImageResource(R.drawable.ic_treasury_like_off);
            }
        }
    }

    private void setLoadingState(boolean show){
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // BACK acts only after its key-down was recorded. With history it goes back one page and
        // sets webGoneBack; without history it closes through finishWithResult. Without a recorded
        // key-down it returns false and super never sees the key-up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressed) {
                backPressed = false;
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    webGoneBack = true;
                    handled = true;
                } else {
                    finishWithResult();
                    handled = true;
                }
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key-down is still passed to super.
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each receiver is keyed by an API path and holds this activity, so it can update state
        // through the static accessors.
        registerMessageReceiver("/lib/item/like", new ItemLikeReceiver(this));
        registerMessageReceiver("/lib/item/unlike", new ItemUnlikeReceiver(this));
        //收藏
        registerMessageReceiver("/news/favorite/add", new FavoriteAddReceiver(this));
        registerMessageReceiver("/news/favorite/del", new FavoriteDelReceiver(this));
        //文章
        registerMessageReceiver("/lib/article/get/by/id", new ArticleByIdReceiver(this));
        //食谱
        registerMessageReceiver("/lib/recipe/get/by/id", new RecipeByIdReceiver(this));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The web view state is toggled off here and on in onPause. onPause also removes pending
        // ticks, so each resume starts a single 250 ms chain.
        if(mWebView != null){
            mWebView.toggleWebViewState(false);
        }
        if(mHandler != null){
            mHandler.sendEmptyMessageDelayed(17, 250);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        if(mWebView != null){
            mWebView.toggleWebViewState(true);
        }
        if(mHandler != null){
            mHandler.removeMessages(17);
        }
    }

    @Override
    public void onDestroy() {
        // The share bar listener is detached and the web view is destroyed and nulled; the JS
        // callback methods check for that null.
        super.onDestroy();
        destroyed = true;
        if(shareBar != null){
            shareBar.setShareBarListener(null);
            shareBar.uninit();
        }
        if(mWebView != null){
            mWebView.onDestory();
            mWebView = null;
        }

        // Types 2 and 0 log event 1 and type 1008 logs event 4, each with itemId and viewTicks *
        // 250. Example: 120 ticks logs "30000"; other types log nothing.
        CommonMgr mgr = BTEngine.singleton().getCommonMgr();
        if (mType == 2) {
            mgr.setEventLog(1, String.valueOf(itemId),
                    String.valueOf((viewTicks * 250)));
        } else if(mType == 0){
            mgr.setEventLog(1, String.valueOf(itemId),
                    String.valueOf((viewTicks * 250)));
        }else if(mType == 1008){
            mgr.setEventLog(4, String.valueOf(itemId),
                    String.valueOf((viewTicks * 250)));
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. Request 88 replaces the count with the returned value (0 if
        // the extra is missing); request 87 adds one.
        if(resultCode == RESULT_OK){
            if(requestCode == 88){
                if(data != null){
                    commentNum = data.getIntExtra("treasury_item_comment_num", 0);
                    updateCommentCount(commentNum);
                }
            }else if(requestCode == 87){
                commentNum++;
                updateCommentCount(commentNum);
            }
        }
    }

    /**
     * The target platform is handed to the auth callback together with this activity.
     */
    private void authQqAndShare(boolean bShare, int platform, int QQProxyType){
        BTEngine.singleton().getAgencySNS().authFromQQ(this,
                bShare,
                QQProxyType, new QQAuthCallback(this, platform));
    }

    @Override
    public void shareItem(int platform) {
        String content = "";
        // The leading title string depends on the type; types other than 2, 0 and 1008 leave
        // content empty.
        if(mType == 2){
            content = Utils.getShareContentString(this,
                    getResources().getString(R.string.str_treasury_title_recipe),
                    itemTitle,
                    itemDes,
                    shareUrl,
                    platform);

        }else if(mType == 0){
            content = Utils.getShareContentString(this,
                    getResources().getString(R.string.str_treasury_title_article),
                    itemTitle,
                    itemDes,
                    shareUrl,
                    platform);
        }else if(mType == 1008){
            content = Utils.getShareContentString(this,
                    getResources().getString(R.string.str_treasury_title_news),
                    itemTitle,
                    itemDes,
                    shareUrl,
                    platform);
        }
        AgencySNS agencySNS = BTEngine.singleton().getAgencySNS();
        if(platform == 0){
            // Without a prepared Sina share item, the local picture is required, and a missing one
            // starts a type-4 download and returns. A prepared item is sent with its own text,
            // image URL and link instead.
            if (mSinaShareItem == null) {
                if (isLocalImageMissing()) {
                    ensureLocalImage(4);
                    return;
                }
                agencySNS.sendNewsToSina(this, content, itemTitle, itemDes, localPicturePath, shareUrl, "news");
            } else {
                agencySNS.sendNewsToSinaNew(this, mSinaShareItem.textcontent,
                        mSinaShareItem.dstImgUrl,
                        mSinaShareItem.weburl, "news");
            }
        }else if(platform == 2){
            // The Tencent post needs the local picture too; a missing one starts a type-5 download
            // and returns before the wait dialog below.
            if (isLocalImageMissing()) {
                ensureLocalImage(5);
                return;
            }
            agencySNS.add_t(content,
                    localPicturePath,
                    false,
                    new TencentShareCallback(this, platform),
                    0);
        }else if(platform == 3){
            // Qzone receives the remote picture URL in a one-element list, not the local file.
            ArrayList<String> picList = new ArrayList<String>();
            picList.add(itemPicture);
            agencySNS.shareToQzone(this, itemTitle, shareUrl, itemDes, picList, null, false, "news");
        }
        // Only Tencent shows a wait dialog, dismissed by its callback or handleShareResult.
        if (platform == 2) {
            showWaitDialog();
        }
    }

    private boolean isLocalImageMissing() {
        // True for both null and empty paths.
        return TextUtils.isEmpty(localPicturePath);
    }

    /**
     * Dismisses the wait dialog first. Error 0 means success. Codes 100014 and 100015 on platforms
     * 3 or 2 clear the stored QQ authorisation, and codes 21315 and 21327 on platform 0 clear the
     * stored Sina authorisation. Any other error shows errorDesc, or a generic failure text when
     * errorDesc is empty.
     */
    private void handleShareResult(int errorCode, String errorDesc, int platform) {
        hideWaitDialog();
        if(errorCode == 0){
            CommonUI.showTipInfo(this, R.string.str_help_share_succeed);
        }else if((platform == 3 ||
                platform == 2) &&
                (errorCode == 100014 ||
                        errorCode == 100015)){
            //QQ auth token expired
            BTEngine.singleton().getConfig().setQQAuthInfo(null);
            CommonUI.showTipInfo(this, R.string.str_share_auth_expired);
        }else if(platform == 0 && (errorCode == 21315 || errorCode == 21327)){
            //新浪微博授权信息过期
            BTEngine.singleton().getConfig().setSinaAuthInfo(null);
            CommonUI.showTipInfo(this, R.string.str_share_auth_expired);
        } else {
            if (TextUtils.isEmpty(errorDesc)) {
                CommonUI.showTipInfo(this, R.string.str_share_failed);
            } else {
                CommonUI.showTipInfo(this, errorDesc);
            }
        }
    }

    @Override
    public void onQQShared(String cb, int errorCode) {
        if(mWebView != null){
            // The result goes to the JS function named by cb: "0" for error code 0, "-1"
            // otherwise, and nothing once the web view has been released.
            mWebView.callJSFunction(cb, errorCode == 0 ? "0" : "-1");
        }
    }
}
