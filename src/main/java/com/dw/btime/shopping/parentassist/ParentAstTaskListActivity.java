/*
 * Drives a parent-assist screen for one baby: a list header shows the baby's avatar, nickname, age
 * text and a tip, and the list below merges to-do tasks with recommended articles, audios and
 * recipes taken from ParentAstMgr. onCreate shows whatever the manager already holds, asks it to
 * refresh, binds MusicService, and the activity listens on three message topics. loadItems
 * rebuilds the row list, reusing existing row objects by type and id so their pending thumbnail
 * requests carry over. Taps toggle task completion on screen at once, or open the web, audio or
 * album screens, and onActivityResult folds their results back into matching rows. Thumbnails and
 * the avatar arrive asynchronously from the shared ImageLoader; each row's loadState and loadTag
 * pair lets late callbacks be ignored and pending requests be cancelled.
 */
package com.dw.btime.shopping.parentassist;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibBaseItem;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.parentassist.api.ParentAssistItem;
import com.bravero.webser.parentassist.api.ParentTask;
import com.bravero.webser.parentassist.api.ParentTip;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.engine.ParentAstMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.musicplayer.MusicService.OnMusicPlayStateListener;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItem;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItemView;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItemView.OnDetailClickListener;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ToolBarBackListener;
import unnamed.AvatarLoadCallback;
import unnamed.TaskThumbLoadCallback;
import unnamed.ToolBarMoreListener;
import unnamed.ItemClickListener2;
import unnamed.MusicServiceConnection2;
import unnamed.ItemGetReceiver;
import unnamed.TaskCompletedReceiver;
import unnamed.TaskResetReceiver;
import unnamed.ActionDialogListener;
import unnamed.BabyInfoClickListener;
import unnamed.ParentAstTaskAdapter;

/**
 * onScroll is left empty and only the scroll state is tracked. Of the music callbacks, only onPlay
 * does any work, and onDetail handles OnDetailClickListener callbacks by adapter position.
 */
public class ParentAstTaskListActivity extends BaseActivity implements OnScrollListener, MusicService.OnMusicPlayStateListener, ParentAstTaskItemView.OnDetailClickListener{
    
    /**
     * Request codes for startActivityForResult. Articles, recipes and the article or recipe inside
     * a task's details all open the web screen under REQUEST_TREASURY_WEBVIEW, so onActivityResult
     * searches every row kind for the returned id.
     */
    private static final int REQUEST_TREASURY_WEBVIEW                   = 76;
    private static final int REQUEST_TREASURY_AUDIO_PLAY                = 79;
    
    /**
     * Handled in onActivityResult by re-reading the baby, rebinding the header and refreshing the
     * list when the birthday moved.
     */
    private static final int REQUEST_BABY_EDIT                          = 23;

    /**
     * Load states shared by the page loading view, the avatar and each thumbnail row. Zero is the
     * idle value: cancelThumbLoads resets a cancelled row to 0, and setLoadingVisibility hides the
     * loading view for 0 through its default branch.
     */
    private static final int LOAD_STATE_LOADING                         = 1;
    private static final int LOAD_STATE_SUCCESS                         = 2;
    /**
     * A row in FAIL, like one in SUCCESS, ignores further thumbnail callbacks, because
     * onThumbLoaded acts only on LOADING; setLoadingVisibility leaves the loading view unchanged
     * for FAIL.
     */
    private static final int LOAD_STATE_FAIL                            = 3;

    // list item types
    private static final int ITEM_TYPE_TASK                             = 1;
    /**
     * Values stored in Common.Item.type. Title rows carry TaskTitleItem.TITLE_TYPE_TASK (0), which
     * matches none of these, so every type-filtered loop skips them.
     */
    private static final int ITEM_TYPE_ARTICLE                          = 2;
    /**
     * Rows of the article, recipe and audio types carry thumbnails and are the only ones
     * loadThumb, onThumbLoaded and cancelThumbLoads handle.
     */
    private static final int ITEM_TYPE_RECIPE                           = 3;
    private static final int ITEM_TYPE_AUDIO                            = 4;
    /**
     * Payload-free separator rows built as plain Common.Item: SPLITE sits between two neighbouring
     * non-empty sections, SPLITE2 follows the audio section title.
     */
    private static final int ITEM_TYPE_SPLITE                           = 5;
    private static final int ITEM_TYPE_SPLITE2                          = 6;

    // content types of the library items stored in a task's details
    private static final int LIB_TYPE_ARTICLE                           = 0;
    /**
     * Values of LibBaseItem.getType() inside a task's details JSON; onDetail opens all four kinds,
     * while onActivityResult rewrites the liked flag only for articles and recipes.
     */
    private static final int LIB_TYPE_AUDIO                             = 1;
    private static final int LIB_TYPE_RECIPE                            = 2;
    private static final int LIB_TYPE_ALBUM                             = 5;

    /**
     * Values of ParentAstTaskItem.status; onItemClick treats any value other than COMPLETE as not
     * complete, so tapping such a task sends a complete request.
     */
    private static final int TASK_STATUS_NOT_COMPLETE                   = 0;
    private static final int TASK_STATUS_COMPLETE                       = 1;

    private ListView listView;
    /**
     * Created in loadItems on the first build and kept until onDestroy nulls it; later builds only
     * notify it.
     */
    private ParentAstTaskAdapter adapter;
    /**
     * Null until the first loadItems run; afterwards it is replaced wholesale, never
     * appended to, and the adapter reads it through accessItems.
     */
    private List<Common.Item> items = null;
    /**
     * Both come from the content layout; emptyView is switched only through
     * Utils.setEmptyViewVisible.
     */
    private View loadingView, emptyView;

    /**
     * Header views filled by bindBabyInfo and showTip; they stay null until addHeaderView runs,
     * which is why showTip checks tipView.
     */
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView birthdayView;
    private TextView tipView;
    
    /**
     * Taken from the bid extra with default 0; passed to every ParentAstMgr call and returned in
     * the result intent.
     */
    private long babyId;
    /**
     * Kept so onActivityResult can tell whether a baby edit changed the birthday, which decides
     * whether the list is refreshed.
     */
    private Date birthday;
    /**
     * Pixel sizes from dimension resources, used for every thumbnail request in loadThumb.
     */
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Callback object of the avatar request, also passed as its request tag; onAvatarLoaded clears
     * it when a result is taken.
     */
    private Object avatarLoadTag;
    /**
     * Starts at 0, becomes LOADING when loadAvatar issues a request, and onAvatarLoaded only
     * accepts a bitmap while it is LOADING.
     */
    private int avatarLoadState = 0;
    /**
     * True between onPause and onResume; read by other classes through accessPaused.
     */
    private boolean paused = false;
    /**
     * Set in onDestroy so thumbnail callbacks arriving afterwards return without touching views or
     * rows.
     */
    private boolean destroyed = false;
    /**
     * True while the list is touch-scrolled or flung, false once it comes to rest.
     */
    private boolean scrolling = false;
    /**
     * Id returned for the pending complete request (and, below, the uncomplete one); 0 means none
     * is in flight. onItemClick refuses to start a second request of the same direction while its
     * id is non-zero, and the two static setters are the only other writers.
     */
    private int completeTaskRequest = 0;
    private int uncompleteTaskRequest = 0;
    /**
     * Set by finishWithResult; once set, onStop no longer moves the music service to the
     * foreground.
     */
    private boolean dataUpdated = false;

    /**
     * Written only through accessSetMusicService and cleared in onDestroy; every use checks for
     * null because bindService delivers the service asynchronously, after onCreate has returned.
     */
    private MusicService musicService;
    /**
     * Audio reported by onPlay or set through accessSetPlayingAudio; updatePlayingItems copies its
     * playing flag onto the audio row with the same audId.
     */
    private TreasuryAudioItem playingAudio;
    
    /**
     * Created in onCreate, unbound and nulled in onDestroy; it stays null when onCreate returned
     * early for a missing baby, so no unbind is attempted then.
     */
    private ServiceConnection musicConnection;

    /**
     * Static bridges that hand private state and methods of this activity to other classes, each
     * taking the activity instance explicitly.
     */
    public static ListView accessListView(ParentAstTaskListActivity activity) {
        return activity.listView;
    }

    public static ParentAstTaskAdapter accessAdapter(ParentAstTaskListActivity activity) {
        return activity.adapter;
    }

    /**
     * Returns the field itself; after loadItems swaps in a new list, a reference obtained earlier
     * still points at the old list, which by then has had its reused rows removed.
     */
    public static List accessItems(ParentAstTaskListActivity activity) {
        return activity.items;
    }

    public static long accessBabyId(ParentAstTaskListActivity activity) {
        return activity.babyId;
    }

    public static boolean accessPaused(ParentAstTaskListActivity activity) {
        return activity.paused;
    }

    /**
     * Storing 0 re-enables the complete branch of onItemClick; storing a non-zero id blocks it.
     */
    public static void accessSetCompleteTaskRequest(ParentAstTaskListActivity activity, int request) {
        activity.completeTaskRequest = request;
    }

    /**
     * Same rule as the setter above, for the uncomplete branch of onItemClick.
     */
    public static void accessSetUncompleteTaskRequest(ParentAstTaskListActivity activity, int request) {
        activity.uncompleteTaskRequest = request;
    }

    public static void accessSetMusicService(ParentAstTaskListActivity activity, MusicService service) {
        activity.musicService = service;
    }

    public static MusicService accessMusicService(ParentAstTaskListActivity activity) {
        return activity.musicService;
    }

    /**
     * Replaces playingAudio without touching any row flag; accessUpdatePlayingItems then applies
     * it to the rows.
     */
    public static void accessSetPlayingAudio(ParentAstTaskListActivity activity, TreasuryAudioItem item) {
        activity.playingAudio = item;
    }

    /**
     * Reads the baby, builds the title bar, list and header, shows cached tip and rows at once
     * when present, starts a refresh in ParentAstMgr and binds MusicService. When the bid extra
     * names no known baby it shows a tip and finishes before setContentView, leaving views and the
     * connection null, which onDestroy tolerates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        Intent intent = getIntent();
        babyId = intent.getLongExtra("bid", 0);
        BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        if (babyData == null) {
            CommonUI.showTipInfo(this, R.string.err_baby_data);
            finish();
            return;
        }
        birthday = babyData.getBirthday();
        Resources res = getResources();
        thumbWidth = res.getDimensionPixelSize(R.dimen.list_item_thumb_width);
        thumbHeight = res.getDimensionPixelSize(R.dimen.list_item_thumb_height);
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        setContentView(R.layout.parent_ast_task_list);
        TitleBar mTitle = (TitleBar) findViewById(R.id.tb_title);
        mTitle.setTitle(R.string.str_parent_ast_title);
        mTitle.setLeftTool(TitleBar.TOOL_BACK);
        mTitle.setOnBackListener(new ToolBarBackListener(this));
        mTitle.setRightTool(TitleBar.TOOL_MORE);
        mTitle.setOnMoreListener(new ToolBarMoreListener(this));
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.empty_view);
        listView = (ListView)findViewById(R.id.lv_items);
        // Lets onScrollStateChanged keep the scrolling flag current.
        listView.setOnScrollListener(this);
        listView.setDivider(new ColorDrawable(res.getColor(R.color.list_divider_line)));
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.list_divider_height));
        // Row taps go to ItemClickListener2, which is built around this activity.
        listView.setOnItemClickListener(new ItemClickListener2(this));
        listView.setDivider(null);

        // Age in weeks from the birthday read above; onActivityResult recomputes it the same way
        // when a baby edit changes the birthday.
        long ageWeek = Utils.getWeekFromBirth(birthday);
        // The header must be added before loadItems installs the adapter; older ListView
        // versions reject addHeaderView after setAdapter.
        addHeaderView(babyData);
        ParentAstMgr parentDataMgr = BTEngine.singleton().getParentAstMgr();
        // With a cached tip the list is built from cached data right away and the loading view
        // hidden through state 0; without one only the loading view shows, and the refresh below
        // is what leads to content.
        ParentTip tip = parentDataMgr.getTip(babyId);
        if (tip != null) {
            setLoadingVisibility(0);
            showTip(tip);
            loadItems();
        }else{
            setLoadingVisibility(LOAD_STATE_LOADING);
        }
        // Requested in both branches, so a screen built from cached data is still refreshed.
        parentDataMgr.refreshParentItems(babyId, ageWeek);
        parentDataMgr.resetUncompleteTaskCount(babyId);
        
        musicConnection = new MusicServiceConnection2(this);
        Intent bindIntent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection receives it
        // asynchronously, so musicService is still null for the rest of onCreate.
        bindService(bindIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    public static void accessUpdatePlayingItems(ParentAstTaskListActivity activity, boolean notify) {
        activity.updatePlayingItems(notify);
    }
    
    /**
     * Copies playingAudio's state onto the audio rows: the row whose audId matches gets its
     * isPlaying, every other audio row is cleared. With no playing audio, audId is 0 and isPlaying
     * false, so every audio row ends up not playing. Example: playingAudio with audId 12 and
     * isPlaying true, rows 12 and 15 give 12 playing and 15 not.
     */
    private void updatePlayingItems(boolean notify) {
        int audId = 0;
        boolean isPlaying = false;
        if (playingAudio != null) {
            audId = playingAudio.audId;
            isPlaying = playingAudio.isPlaying;
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == ITEM_TYPE_AUDIO) {
                    TreasuryAudioItem taItem = (TreasuryAudioItem) item;
                    if (audId == taItem.audId) {
                        taItem.isPlaying = isPlaying;
                    } else {
                        taItem.isPlaying = false;
                    }
                }
            }
            // loadItems passes false because it installs or notifies the adapter itself right
            // afterwards.
            if (notify) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Subscribes three receivers, each built around this activity, to three message topics.
     */
    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/parent/assist/item/get", new ItemGetReceiver(this));
        registerMessageReceiver("/parent/task/status/completed", new TaskCompletedReceiver(this));
        registerMessageReceiver("/parent/task/status/reset", new TaskResetReceiver(this));
    }

    /**
     * Clears paused and asks the bound music service to leave the foreground, pairing with onStop,
     * which may move it there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (musicService != null) {
            musicService.setUpStopForeground();
        }
    }

    /**
     * Sets paused so accessPaused reports the screen as hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
    
    /**
     * Order matters: thumbnail requests are cancelled while items still holds the rows and their
     * tags, and the adapter is detached before the list is cleared so the ListView stops reading
     * rows first. The service callback is unregistered before musicService is nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        cancelThumbLoads();
        if (listView != null){
            listView.setAdapter(null);
        }
        adapter = null;
        if (items != null) {
            items.clear();
        }
        if (musicConnection != null) {
            unbindService(musicConnection);
            musicConnection = null;
        }
        // unregisterCallback(this) stops playback callbacks reaching the destroyed activity;
        // setUpStopForeground mirrors the call in onResume.
        if (musicService != null) {
            musicService.unregisterCallback(this);
            musicService.setUpStopForeground();
            musicService = null;
        }
    }

    /**
     * Folds results of child screens back into the rows. Only RESULT_OK is used; a cancelled child
     * leaves every row as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_TREASURY_WEBVIEW) {
                if (data != null) {
                    // Id of the content the web screen showed; 0 when the extra is missing.
                    int contentId = data.getIntExtra("treasury_item_id", 0);
                    boolean isFav = data.getBooleanExtra("treasury_item_liked", false);
                    // -1 means no comment count came back, so the row's count is left as it was.
                    int commentNum = data.getIntExtra("treasury_item_comment_num", -1);
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item == null) {
                                continue;
                            }
                            // Articles and recipes are matched against the same returned id, and
                            // the first matching row of any kind ends the search, so a later row
                            // with the same id is not updated.
                            if (item.type == ITEM_TYPE_ARTICLE) {
                                TreasuryArticleItem taItem = (TreasuryArticleItem) item;
                                if (taItem.artId == contentId) {
                                    taItem.liked = isFav;
                                    if (commentNum != -1) {
                                        taItem.commentNum = commentNum;
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Returns after the first match; later rows and the adapter
                                    // stay as they are.
                                    return;
                                }
                            } else if (item.type == ITEM_TYPE_RECIPE) {
                                TreasuryRecipeItem trItem = (TreasuryRecipeItem) item;
                                if (trItem.recId == contentId) {
                                    trItem.liked = isFav;
                                    if (commentNum != -1) {
                                        trItem.commentNum = commentNum;
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                            } else if (item.type == ITEM_TYPE_TASK) {
                                // A task row embeds its linked library item as JSON in details. Id
                                // and type are read first through LibBaseItem, then the full
                                // object is parsed to set liked, and its re-serialised JSON
                                // replaces details, so onDetail later opens the item with the new
                                // liked value.
                                ParentAstTaskItem taItem = (ParentAstTaskItem) item;
                                String details = taItem.details;
                                if (!TextUtils.isEmpty(details)) {
                                    Gson gson = GsonUtil.createGson();
                                    LibBaseItem baseItem = null;
                                    try {
                                        baseItem = gson.fromJson(details, LibBaseItem.class);
                                    } catch (Exception e) {}
                                    // Rows whose details don't parse or carry no id are skipped
                                    // instead of ending the search.
                                    if (baseItem == null || baseItem.getId() == null) {
                                        continue;
                                    }
                                    if (contentId != baseItem.getId().intValue()) {
                                        continue;
                                    }
                                    int type = -1;
                                    if (baseItem.getType() != null) {
                                        type = baseItem.getType().intValue();
                                    }
                                    // Only article and recipe details are rewritten; a match of
                                    // another type still ends the search at the return below
                                    // without any change.
                                    if (type == LIB_TYPE_ARTICLE) {
                                        LibArticle article = null;
                                        try {
                                            article = gson.fromJson(details, LibArticle.class);
                                        } catch (Exception e) {}
                                        if (article != null) {
                                            article.setLiked(isFav);
                                        }
                                        taItem.details = gson.toJson(article);
                                    } else if (type == LIB_TYPE_RECIPE) {
                                        LibRecipe recipe = null;
                                        try {
                                            recipe = gson.fromJson(details, LibRecipe.class);
                                        } catch (Exception e) {}
                                        if (recipe != null) {
                                            recipe.setLiked(isFav);
                                        }
                                        taItem.details = gson.toJson(recipe);
                                    }
                                    // No adapter notification here: the liked flag lives inside
                                    // the details JSON, which the list does not redraw from in
                                    // this method.
                                    return;
                                }
                            }
                        }
                    }
                }
            }else if (requestCode == REQUEST_TREASURY_AUDIO_PLAY) {
                if (data != null) {
                    // Unlike the web branch, every audio row is visited: the returned audio gets
                    // liked and isPlaying from the player, and every other audio row is marked not
                    // playing. Example: treasury_audio_pause true for audio 12 leaves row 12 with
                    // the reported liked value but not playing.
                    int audioId = data.getIntExtra("treasury_item_id", 0);
                    boolean isFav = data.getBooleanExtra("treasury_item_liked", false);
                    boolean isPause = data.getBooleanExtra("treasury_audio_pause", false);
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item == null) {
                                continue;
                            }
                            if (item.type == ITEM_TYPE_AUDIO) {
                                TreasuryAudioItem taItem = (TreasuryAudioItem) item;
                                if (taItem.audId == audioId) {
                                    taItem.liked = isFav;
                                    taItem.isPlaying = !isPause;
                                } else {
                                    taItem.isPlaying = false;
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }else if (requestCode == REQUEST_BABY_EDIT) {
                // Re-read after the edit screen; if the baby is gone the screen finishes with
                // data_updated false.
                BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(babyId);
                if (babyData == null) {
                    finishWithResult(false);
                    return;
                }
                bindBabyInfo(babyData);
                // The birthday is compared by millisecond time; only a change shows the loading
                // view and refreshes with the new age in weeks, while the header is rebound in
                // either case.
                long oldBirthday = birthday.getTime();
                birthday = babyData.getBirthday();
                if (oldBirthday != birthday.getTime()) {
                    setLoadingVisibility(LOAD_STATE_LOADING);
                    long ageWeek = Utils.getWeekFromBirth(birthday);
                    BTEngine.singleton().getParentAstMgr().refreshParentItems(babyId, ageWeek);
                }
            }
        }
    }

    /**
     * On release of the back key the screen finishes with data_updated true; the method returns
     * false for every key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult(true);
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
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

    public static void accessShowActionDialog(ParentAstTaskListActivity activity) {
        activity.showActionDialog();
    }

    /**
     * Shows a list dialog with the task option strings; the chosen entry goes to
     * ActionDialogListener, built around this activity.
     */
    private void showActionDialog() {
        BTDialog.showListDialog(ParentAstTaskListActivity.this, R.string.str_parent_ast_task_options, getResources().getStringArray(R.array.parent_astst_task_option),
                true, new ActionDialogListener(this));
    }

    /**
     * Bridge to loadItems, rebuilding rows from whatever the manager currently holds.
     */
    public static void accessLoadItems(ParentAstTaskListActivity activity) {
        activity.loadItems();
    }
    
    /**
     * Rebuilds the row list from the manager's tasks and assist items. Sections come in the order
     * tasks, articles, audios, recipes; a non-empty section gets a title row first. Each new entry
     * looks for an existing row of the same type and id, updates it in place and removes it from
     * the old list, so each old row is reused at most once and the rows left in the old list are
     * exactly the dropped ones.
     */
    private void loadItems() {
        ParentAstMgr parentDataMgr = BTEngine.singleton().getParentAstMgr();
        List<ParentTask> tasks = parentDataMgr.getTasks(babyId);
        List<ParentAssistItem> pItems = parentDataMgr.getAssistItems(babyId);
        // Built into a fresh list so the adapter keeps reading the old one until the swap below.
        List<Common.Item> newItems = new ArrayList<Common.Item>();
        if (tasks != null) {
            if (!tasks.isEmpty()) {
                ParentAstTaskListActivity.TaskTitleItem titleItem = new ParentAstTaskListActivity.TaskTitleItem(this, getResources().getString(
                        R.string.str_parent_astst_task_todo_title), ParentAstTaskListActivity.TaskTitleItem.TITLE_TYPE_TASK);
                newItems.add(titleItem);
            }
            for (int i = 0; i < tasks.size(); i++) {
                ParentTask task = tasks.get(i);
                if (task == null) {
                    continue;
                }
                ParentAstTaskItem item = null;
                // Matching looks only at rows of the same type; an entry without an id uses -1 and
                // can match an old row whose id is also -1.
                if (items != null) {
                    int taskId = -1;
                    if (task.getTaskId() != null) {
                        taskId = task.getTaskId().intValue();
                    }
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j) == null) {
                            continue;
                        }
                        if (items.get(j).type == ITEM_TYPE_TASK) {
                            ParentAstTaskItem tempItem = (ParentAstTaskItem)items.get(j);
                            if (tempItem.taskId == taskId) {
                                item = tempItem;
                                item.update(task);
                                // Removing the match keeps a duplicate task id in the new data
                                // from claiming the same row twice; the duplicate gets a new row.
                                items.remove(j);
                                break;
                            }
                        }
                    }
                }
                if (item == null) {
                    item = new ParentAstTaskItem(task, ITEM_TYPE_TASK);
                }
                // first and last follow the position in the source list, and that position counts
                // skipped null entries too.
                item.first = (i == 0);
                item.last = (i == tasks.size() - 1);
                newItems.add(item);
            }
            // A separator between the task section and the assist sections is added only when both
            // lists are non-empty.
            if ((!tasks.isEmpty()) && pItems != null && (!pItems.isEmpty())) {
                newItems.add(new Common.Item(ITEM_TYPE_SPLITE));
            }
        }
        if (pItems != null) {
            // Articles, recipes and audios are all extracted by the manager from the same assist
            // items.
            List<LibArticle> articles = parentDataMgr.getArticles(pItems);
            List<LibRecipe> recipes = parentDataMgr.getRecipes(pItems);
            List<LibAudio> audios = parentDataMgr.getAudios(pItems);
            if (articles != null) {
                if (!articles.isEmpty()) {
                    ParentAstTaskListActivity.TaskTitleItem titleItem = new ParentAstTaskListActivity.TaskTitleItem(this, getResources().getString(
                            R.string.str_parent_astst_task_article_title), ParentAstTaskListActivity.TaskTitleItem.TITLE_TYPE_TASK);
                    newItems.add(titleItem);
                }
                for (int i = 0; i < articles.size(); i++) {
                    LibArticle article = articles.get(i);
                    if (article == null) {
                        continue;
                    }
                    TreasuryArticleItem item = null;
                    if (items != null) {
                        int artId = -1;
                        if (article.getId() != null) {
                            artId = article.getId().intValue();
                        }
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) == null) {
                                continue;
                            }
                            if (items.get(j).type == ITEM_TYPE_ARTICLE) {
                                TreasuryArticleItem tempItem = (TreasuryArticleItem)items.get(j);
                                if (tempItem.artId == artId) {
                                    item = tempItem;
                                    item.update(article);
                                    items.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if (item == null) {
                        item = new TreasuryArticleItem(article, ITEM_TYPE_ARTICLE);
                    }
                    item.first = (i == 0);
                    item.last = (i == articles.size() - 1);
                    newItems.add(item);
                }
                // Separators join articles to audios and audios to recipes only when both
                // neighbours are non-empty; articles followed directly by recipes, with no audios
                // between, get no separator.
                if ((!articles.isEmpty()) && audios != null && (!audios.isEmpty())) {
                    newItems.add(new Common.Item(ITEM_TYPE_SPLITE));
                }
            }
            if (audios != null) {
                if (!audios.isEmpty()) {
                    ParentAstTaskListActivity.TaskTitleItem titleItem = new ParentAstTaskListActivity.TaskTitleItem(this, getResources().getString(
                            R.string.str_parent_astst_task_audio_title), ParentAstTaskListActivity.TaskTitleItem.TITLE_TYPE_TASK);
                    newItems.add(titleItem);
                    // The audio title is followed by a SPLITE2 row before the first audio.
                    newItems.add(new Common.Item(ITEM_TYPE_SPLITE2));
                }
                for (int i = 0; i < audios.size(); i++) {
                    LibAudio audio = audios.get(i);
                    if (audio == null) {
                        continue;
                    }
                    // A missing album id becomes 0 for the audio row.
                    int albumId = 0;
                    if (audio.getAlbumId() != null) {
                        albumId = audio.getAlbumId();
                    }
                    TreasuryAudioItem item = null;
                    if (items != null) {
                        int audId = -1;
                        if (audio.getId() != null) {
                            audId = audio.getId().intValue();
                        }
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) == null) {
                                continue;
                            }
                            if (items.get(j).type == ITEM_TYPE_AUDIO) {
                                TreasuryAudioItem tempItem = (TreasuryAudioItem)items.get(j);
                                if (tempItem.audId == audId) {
                                    item = tempItem;
                                    // Reused audio rows get their playing flag re-applied by
                                    // updatePlayingItems after the swap below.
                                    item.update(audio, audio.getPicture(),
                                            audio.getAlbumName(), albumId);
                                    items.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if (item == null) {
                        item = new TreasuryAudioItem(audio, audio.getPicture(), 
                                albumId, audio.getAlbumName(),
                                ITEM_TYPE_AUDIO);
                    }
                    item.first = (i == 0);
                    item.last = (i == audios.size() - 1);
                    newItems.add(item);
                }
                if ((!audios.isEmpty()) && recipes != null && (!recipes.isEmpty())) {
                    newItems.add(new Common.Item(ITEM_TYPE_SPLITE));
                }
            }
            if (recipes != null) {
                if (!recipes.isEmpty()) {
                    ParentAstTaskListActivity.TaskTitleItem titleItem = new ParentAstTaskListActivity.TaskTitleItem(this, getResources().getString(
                            R.string.str_parent_astst_task_recipe_title), ParentAstTaskListActivity.TaskTitleItem.TITLE_TYPE_TASK);
                    newItems.add(titleItem);
                }
                for (int i = 0; i < recipes.size(); i++) {
                    LibRecipe recipe = recipes.get(i);
                    if (recipe == null) {
                        continue;
                    }
                    TreasuryRecipeItem item = null;
                    if (items != null) {
                        int recId = -1;
                        if (recipe.getId() != null) {
                            recId = recipe.getId().intValue();
                        }
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) == null) {
                                continue;
                            }
                            if (items.get(j).type == ITEM_TYPE_RECIPE) {
                                TreasuryRecipeItem tempItem = (TreasuryRecipeItem)items.get(j);
                                if (tempItem.recId == recId) {
                                    item = tempItem;
                                    item.update(recipe);
                                    items.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if (item == null) {
                        item = new TreasuryRecipeItem(recipe, ITEM_TYPE_RECIPE);
                    }
                    item.first = (i == 0);
                    item.last = (i == recipes.size() - 1);
                    newItems.add(item);
                }
            }
        }

        // Runs while items still holds the old list minus every reused row, so only requests of
        // rows that disappeared are cancelled and reused rows keep their pending thumbnail loads.
        // Example: old articles 7 and 9, new articles 9 and 11: row 9 is reused and removed from
        // the old list, 11 is new, and only 7's pending load is cancelled.
        cancelThumbLoads();
        items = newItems;
        // Re-applies the playing state to the new rows without notifying, since the adapter step
        // below redraws.
        updatePlayingItems(false);
        // The first build installs the adapter; the header added in onCreate already sits above
        // where the rows will appear.
        if(adapter == null){
            adapter = new ParentAstTaskAdapter(this, this);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        // Title and separator rows count, so the empty view shows only when no title, task or item
        // row was built.
        if (items != null && items.size() > 0) {
            setEmptyViewVisible(false, false);
        } else {
            setEmptyViewVisible(true, false);
        }
    }

    public static void accessShowTip(ParentAstTaskListActivity activity, ParentTip tip) {
        activity.showTip(tip);
    }
    
    private void showTip(ParentTip tip) {
        if (tipView != null && tip != null) {
            tipView.setText(tip.getDes());
        }
    }

    /**
     * Inflates the header, keeps its views for bindBabyInfo and showTip, and adds it as a
     * non-selectable header so it is not handled as a row click; its inner bar gets its own click
     * listener. The header shifts list positions by one, which onThumbLoaded allows for.
     */
    private void addHeaderView(BabyData bab) {
        View header = LayoutInflater.from(this).inflate(R.layout.parent_ast_task_header, null);
        avatarView = (ImageView) header.findViewById(R.id.iv_avatar);
        ((View)header.findViewById(R.id.ll_bar)).setOnClickListener(new BabyInfoClickListener(this));
        nickNameView = (TextView) header.findViewById(R.id.tv_nickname);
        birthdayView = (TextView) header.findViewById(R.id.tv_birthday);
        tipView = (TextView) header.findViewById(R.id.tv_parent_tip);
        listView.addHeaderView(header, null, false);
        bindBabyInfo(bab);
    }

    /**
     * Fills nickname, gender icon, age text and avatar. Gender codes m, f and n choose a drawable;
     * any other value leaves the nickname's current compound drawable as it was.
     */
    private void bindBabyInfo(BabyData bab) {
        if (bab != null) {
            if (nickNameView != null) {
                if(!TextUtils.isEmpty(bab.getNickName())){
                    nickNameView.setText(bab.getNickName());
                }else{
                    nickNameView.setText("");
                }
            }
            String gender = bab.getGender();
            Drawable vipDrawable = null;
            if ("m".equals(gender)) {
                vipDrawable = getResources().getDrawable(R.drawable.ic_boy);
            } else if ("f".equals(gender)) {
                vipDrawable = getResources().getDrawable(R.drawable.ic_girl);
            } else if ("n".equals(gender)) {
                vipDrawable = getResources().getDrawable(R.drawable.ic_bao);
            }
            if(vipDrawable != null){
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; with empty bounds the icon would not show.
                vipDrawable.setBounds(0, 0, vipDrawable.getMinimumWidth(), vipDrawable.getMinimumHeight());
                nickNameView.setCompoundDrawables(null, null, vipDrawable, null);
                nickNameView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.default_padding));
            }
            if(birthdayView != null) {
                birthdayView.setText(formatBirthdayAge(bab.getBirthday()));
            }
            // Starts a new avatar request each time the header is bound, including after a baby
            // edit.
            loadAvatar(bab.getAvatar());
        }
    }

    /**
     * Builds the age text. A birthday after today gives the due-date string; otherwise day 30 and
     * day 100 get their own texts, a positive full-month count gives a months text, fewer than 100
     * days gives a days text, and the remaining case derives years, months and days by calendar
     * subtraction.
     */
    private String formatBirthdayAge(Date dateInfo) {
        // The birthday and the current time go through the same Utils.getCustomTimeInMillis call,
        // so the field differences below compare like with like.
        long  birthTime = Utils.getCustomTimeInMillis(dateInfo, 0, 0, 0, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthTime);
        
        long  calendarTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTimeInMillis(calendarTime);
        // Raw field differences; day and month can come out negative and are borrowed against
        // below. DATE and DAY_OF_MONTH are the same Calendar field.
        int due = systemCalendar.get(Calendar.DATE) - calendar.get(Calendar.DATE);
        int dum = systemCalendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
        int dauy = systemCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        if (calendar.getTimeInMillis() > systemCalendar.getTimeInMillis()) {
            return Utils.getDueDateString(this, dateInfo, null, true, false);
        }else {
            // Day count from Utils.calculateDay; exactly 30 and exactly 100 return early with
            // their own texts.
            int ploadDay = Utils.calculateDay(dateInfo, new Date());
            String ageStr;
            if(ploadDay == 30){
                ageStr = getResources().getString(R.string.str_one_month);
                ageStr = getResources().getString(R.string.str_astrology_baby_age_general, ageStr);
                return ageStr;
            }else if(ploadDay == 100){
                ageStr = getResources().getString(R.string.str_parent_ast_feed_one_hundred_days);
                ageStr = getResources().getString(R.string.str_astrology_baby_age_general, ageStr);
                return ageStr;
            }
            // A positive Utils.getFullMonths result ends the method with a months text; the
            // calendar arithmetic below runs only when it is zero or less and the day count is
            // above 100.
            int ploadMonth = Utils.getFullMonths(dateInfo, new Date());
            if(ploadMonth > 0){
                String monthString = getResources().getString(R.string.str_month, ploadMonth);
                ageStr = getResources().getString(R.string.str_astrology_baby_age_general, monthString);
                return ageStr;
            }else if(ploadDay < 100){
                ageStr = getResources().getString(R.string.str_day, ploadDay);
                return ageStr;
            }else if (due < 0) {
                // Borrow a month, using the length of the month before today's. Example: birth day
                // 20, today day 5, months two apart in one year: due is -15, dum drops from 2 to
                // 1, and with a 28-day previous month due becomes 28 - 20 + 5 = 13, giving 1 month
                // 13 days.
                dum--;
                systemCalendar.add(Calendar.MONTH, -1);
                // If the previous month is not longer than the birth day of month (for example
                // birth day 31 after a 30-day month), the day count falls back to the shifted
                // calendar's day of month.
                if (systemCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) > calendar.get(Calendar.DAY_OF_MONTH)) {
                    due = systemCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + systemCalendar.get(Calendar.DAY_OF_MONTH);
                }else
                    due = systemCalendar.get(Calendar.DATE);
            }
            // Borrow a year. Example: month index 10 at birth and 1 today with years one apart
            // give dum -9, which becomes 3, and dauy drops from 1 to 0.
            if (dum < 0) {
                dum += 12;
                dum %= 12;
                dauy--;
            }
            String str;
            // Under two years the text is in months and days: dauy 1 with dum 3 and due 4 gives 15
            // months and 4 days, or 15 months alone when due is 0. From two years on it shows
            // years with months, else years with days, else years alone, never all three.
            if(dauy > 0){
                if(dauy < 2){
                    if(due > 0){
                        str = getResources().getString(R.string.str_month_day, dauy * 12 + dum, due);
                    } else {
                        str = getResources().getString(R.string.str_date_main_content_year_month, dauy * 12 + dum);
                    }
                }else{
                    if(dum > 0){
                        str = getResources().getString(R.string.str_year_month, dauy, dum);
                    } else if(due > 0){
                        str = getResources().getString(R.string.str_year_day, dauy, due);
                    } else {
                        str = getResources().getString(R.string.str_year, dauy);
                    }
                }
            } else {
                // Under a year: months with days, or months alone when due is 0; with dum 0 the
                // text is empty.
                if(dum > 0 && due > 0){
                    str = getResources().getString(R.string.str_month_day, dum, due);
                } else if(dum > 0 && due == 0){
                    str = getResources().getString(R.string.str_date_main_content_year_month, dum);
                } else {
                    str = "";
                }
            }
            return str;
        }
    }

    public static void accessSetLoadingVisibility(ParentAstTaskListActivity activity, int visibility) {
        activity.setLoadingVisibility(visibility);
    }
    
    /**
     * Maps a load state onto the loading view: LOADING shows it, SUCCESS and any other value, such
     * as the 0 from onCreate, hide it, and FAIL leaves it unchanged.
     */
    private void setLoadingVisibility(int visibility) {
       switch(visibility) {
       case LOAD_STATE_LOADING:
           loadingView.setVisibility(View.VISIBLE);
           break;
       case LOAD_STATE_FAIL:
           break;
       case LOAD_STATE_SUCCESS:
           loadingView.setVisibility(View.GONE);
           break;
       default:
           loadingView.setVisibility(View.GONE);
           break;
       }
    }

    public static void accessSetEmptyViewVisible(ParentAstTaskListActivity activity, boolean show, boolean showErr) {
        activity.setEmptyViewVisible(show, showErr);
    }
    
    private void setEmptyViewVisible(boolean show, boolean showErr){
        Utils.setEmptyViewVisible(emptyView, this, show, showErr);
    }

    public static void accessFinishWithResult(ParentAstTaskListActivity activity, boolean updated) {
        activity.finishWithResult(updated);
    }
    
    /**
     * Returns bid and data_updated to the caller. dataUpdated is set whatever the argument, which
     * keeps onStop from moving the music service to the foreground while the screen closes.
     */
    private void finishWithResult(boolean updated){
        dataUpdated = true;
        Intent intent = new Intent();
        intent.putExtra("bid", babyId);
        intent.putExtra("data_updated", updated);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void accessOnItemClick(ParentAstTaskListActivity activity, ListView parent, View v, int position, long id) {
        activity.onItemClick(parent, v, position, id);
    }
    
    /**
     * Handles a row tap by adapter position. A task row flips between complete and not complete on
     * screen at once and then sends the matching request; an article or recipe opens the web
     * screen and an audio row opens the player, both for a result. Title and separator rows match
     * no branch and only log the item event with empty parameters.
     */
    private void onItemClick(ListView parent, View v, int position, long id) {
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item item = (Common.Item)adapter.getItem(position);
            Map<String, String> paramMap = new HashMap<String, String>();
            if (item.type == ITEM_TYPE_TASK) {
                ParentAstTaskItem taskItem = (ParentAstTaskItem) item;
                if(taskItem.status != TASK_STATUS_COMPLETE){
                    // A second tap toward complete while a complete request is pending changes
                    // nothing, not even the drawn state. Tapping a completed task still sends an
                    // uncomplete request, since that direction has its own pending id.
                    if (completeTaskRequest == 0) {
                        taskItem.status = TASK_STATUS_COMPLETE;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // The returned id marks the request as pending until it is set back to 0
                        // through accessSetCompleteTaskRequest.
                        completeTaskRequest = BTEngine.singleton().getParentAstMgr().refreshAddCompleteTask(babyId, taskItem.taskId);
                    }
                } else {
                    if (uncompleteTaskRequest == 0) {
                        taskItem.status = TASK_STATUS_NOT_COMPLETE;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        uncompleteTaskRequest = BTEngine.singleton().getParentAstMgr().refreshAddUnCompleteTask(babyId, taskItem.taskId);
                    }
                }

                paramMap.put("Result", "task");
                paramMap = new HashMap<String, String>();
                paramMap.put("Result", "task");
                Flurry.logEvent("Select Parent Assist Task", paramMap);

            }else if(item.type == ITEM_TYPE_ARTICLE){
                // Extras mirror the row's fields; onActivityResult reads treasury_item_id,
                // treasury_item_liked and treasury_item_comment_num from the result to find and
                // update this row.
                Intent intent = new Intent(ParentAstTaskListActivity.this, TreasuryWebActivity.class);
                intent.putExtra("treasury_content_type", LIB_TYPE_ARTICLE);
                intent.putExtra("treasury_item_id", ((TreasuryArticleItem)item).artId);
                intent.putExtra("webview_url", ((TreasuryArticleItem)item).url);
                intent.putExtra("treasury_item_liked", ((TreasuryArticleItem)item).liked);
                intent.putExtra("treasury_item_des", ((TreasuryArticleItem)item).des);
                intent.putExtra("treasury_item_secret", ((TreasuryArticleItem)item).secret);
                intent.putExtra("treasury_item_title", ((TreasuryArticleItem)item).title);
                intent.putExtra("treasury_item_picture", ((TreasuryArticleItem)item).picture);
                intent.putExtra("treasury_item_comment_num", ((TreasuryArticleItem)item).commentNum);
                startActivityForResult(intent, REQUEST_TREASURY_WEBVIEW);

                paramMap.put("Result", "article");
                Flurry.logEvent("Select Parent Assist Article");
            }else if(item.type == ITEM_TYPE_RECIPE){
                Intent intent = new Intent(ParentAstTaskListActivity.this, TreasuryWebActivity.class);
                intent.putExtra("treasury_content_type", LIB_TYPE_RECIPE);
                intent.putExtra("treasury_item_id", ((TreasuryRecipeItem)item).recId);
                intent.putExtra("webview_url", ((TreasuryRecipeItem)item).url);
                intent.putExtra("treasury_item_liked", ((TreasuryRecipeItem)item).liked);
                intent.putExtra("treasury_item_des", ((TreasuryRecipeItem)item).des);
                intent.putExtra("treasury_item_secret", ((TreasuryRecipeItem)item).secret);
                intent.putExtra("treasury_item_title", ((TreasuryRecipeItem)item).title);
                intent.putExtra("treasury_item_picture", ((TreasuryRecipeItem)item).picture);
                intent.putExtra("treasury_item_comment_num", ((TreasuryRecipeItem)item).commentNum);
                startActivityForResult(intent, REQUEST_TREASURY_WEBVIEW);

                paramMap.put("Result", "recipe");
                Flurry.logEvent("Select Parent Assist Recipe");
            }else if (item.type == ITEM_TYPE_AUDIO) {
                // The row object itself is handed to the manager before the player opens.
                BTEngine.singleton().getParentAstMgr().setTreasuryAudioItem((TreasuryAudioItem)item);
                Intent intent = new Intent(ParentAstTaskListActivity.this, TreasuryAudioPlayActivity.class);
                intent.putExtra("treasury_audio_source", ((TreasuryAudioItem)item).source);
                intent.putExtra("treasury_audio_pic", ((TreasuryAudioItem)item).picture);
                intent.putExtra("treasury_audio_id", ((TreasuryAudioItem)item).audId);
                intent.putExtra("treasury_audio_title", ((TreasuryAudioItem)item).title);
                intent.putExtra("treasury_audio_is_fav", ((TreasuryAudioItem)item).liked);
                intent.putExtra("treasury_audio_url", ((TreasuryAudioItem)item).url);
                intent.putExtra("treasury_album_id", ((TreasuryAudioItem)item).albumId);
                intent.putExtra("treasury_album_title", ((TreasuryAudioItem)item).albumTitle);
                intent.putExtra("treasury_audio_duration", ((TreasuryAudioItem)item).duration);
                intent.putExtra("bid", babyId);
                intent.putExtra("from_parent_ast", true);
                intent.putExtra("treasury_music_play", true);
                startActivityForResult(intent, REQUEST_TREASURY_AUDIO_PLAY);
                
                paramMap.put("Result", "audio");
                Flurry.logEvent("Select Parent Assist Audio");
            }
            // Logged for every tapped row; paramMap holds the Result value set by the branch, or
            // nothing for title and separator rows.
            Flurry.logEvent("Select Parent Assist Item", paramMap);
        }
    }
    
    /**
     * Parses the avatar JSON into FileData; an empty string or a parse failure leaves the avatar
     * view unchanged. ImageUrlUtil returns a dir value in slot 0 and a URL in slot 1, and a
     * request is made only when a URL came back.
     */
    private void loadAvatar(String json) {
        if (!TextUtils.isEmpty(json)) {
            // fid stays 0 when the file data carries none.
            long fid = 0;
            Gson gson = GsonUtil.createGson();
            FileData fileData = null;
            try {
                fileData = gson.fromJson(json, FileData.class);
            } catch (Exception e) {}
            if (fileData != null) {
                if (fileData.getFid() != null) {
                    fid = fileData.getFid().longValue();
                }
                int w = getResources().getDimensionPixelSize(R.dimen.parent_astrology_header_avatar_w);
                int h = getResources().getDimensionPixelSize(R.dimen.parent_astrology_header_avatar_h);
                String[] urls = ImageUrlUtil.getFillImageUrl(fileData, w, h);
                String dir = null;
                String url = null;
                if (urls != null) {
                    dir = urls[0];
                    url = urls[1];
                }
                if (url != null) {
                    AvatarLoadCallback callback = new AvatarLoadCallback(this);
                    avatarLoadState = LOAD_STATE_LOADING;
                    // State and tag are set before the request so any result delivered after it is
                    // accepted by onAvatarLoaded.
                    avatarLoadTag = callback;
                    BTEngine.singleton().getImageLoader().getBitmapFitOut(url, dir, w, h, fid, callback, avatarLoadTag);
                }
            }
        }
    }

    public static void accessOnAvatarLoaded(ParentAstTaskListActivity activity, int requestCode, Bitmap bmp) {
        activity.onAvatarLoaded(requestCode, bmp);
    }

    /**
     * Accepts a result only while LOADING, then clears the tag. A bitmap is cropped to a circle
     * through Utils.getCircleCornerBitmap; an OutOfMemoryException there is printed and the view
     * left as is, yet the state still becomes SUCCESS. A null bitmap sets FAIL, and any later
     * result is ignored.
     */
    private void onAvatarLoaded(int requestCode, final Bitmap bmp) {
        if (avatarLoadState == LOAD_STATE_LOADING) {
            avatarLoadTag = null;
            if (bmp != null) {
                try {
                    avatarView.setImageDrawable(new BitmapDrawable(getResources(), Utils.getCircleCornerBitmap(bmp, 0)));
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                }
                avatarLoadState = LOAD_STATE_SUCCESS;
            } else {
                avatarLoadState = LOAD_STATE_FAIL;
            }
        }
    }

    /**
     * Bridge used to request a row's thumbnail; the type argument must match the row's real class.
     */
    public static Bitmap accessLoadThumb(ParentAstTaskListActivity activity, Common.Item item, int type) {
        return activity.loadThumb(item, type);
    }

    /**
     * Returns a bitmap the ImageLoader can give right away, else null with the row left in LOADING
     * until onThumbLoaded. The type argument picks the cast, so it must match the row's real
     * class. An empty picture marks the row FAIL, and an unknown type returns null without
     * touching any row.
     */
    private Bitmap loadThumb(Common.Item item, int type) {
        if (item != null) {
            long id = -1;
            String picture = null;
            TreasuryArticleItem aItem = null;
            TreasuryRecipeItem tItem = null;
            TreasuryAudioItem taItem = null;
            if (type == ITEM_TYPE_ARTICLE) {
                aItem = (TreasuryArticleItem) item;
                id = aItem.artId;
                picture = aItem.picture;
            } else if (type == ITEM_TYPE_RECIPE) {
                tItem = (TreasuryRecipeItem) item;
                id = tItem.recId;
                picture = tItem.picture;
            } else if (type == ITEM_TYPE_AUDIO) {
                taItem = (TreasuryAudioItem) item;
                id = taItem.audId;
                picture = taItem.picture;
            }
            if (!TextUtils.isEmpty(picture)) {
                // The cache file name is the picture string's hashCode, so the same picture string
                // maps to the same file each time.
                String dir = Config.getTreasuryCachePath()
                        + File.separator + picture.hashCode() 
                        + ".jpg";
                // The callback is also the load tag stored on the row, which lets
                // cancelThumbLoads cancel it.
                TaskThumbLoadCallback callback = new TaskThumbLoadCallback(this, id, type);
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                Bitmap bmp = null;
                if (type == ITEM_TYPE_ARTICLE) {
                    aItem.loadTag = callback;
                    bmp = imageLoader.getImageThumbnail(dir, picture,
                            thumbWidth, thumbHeight, 2, 0, callback, aItem.loadTag);
                    // A non-null bitmap means no callback is awaited, so the row goes straight to
                    // SUCCESS.
                    if (bmp != null) {
                        aItem.loadState = LOAD_STATE_SUCCESS;
                    }else {
                        aItem.loadState = LOAD_STATE_LOADING;
                    }
                } else if (type == ITEM_TYPE_RECIPE) {
                    tItem.loadTag = callback;
                    bmp = imageLoader.getImageThumbnail(dir, picture,
                            thumbWidth, thumbHeight, 2, 0, callback, tItem.loadTag);
                    if (bmp != null) {
                        tItem.loadState = LOAD_STATE_SUCCESS;
                    }else {
                        tItem.loadState = LOAD_STATE_LOADING;
                    }
                } else if (type == ITEM_TYPE_AUDIO) {
                    taItem.loadTag = callback;
                    bmp = imageLoader.getImageThumbnail(dir, picture,
                            thumbWidth, thumbHeight, 2, 0, callback, taItem.loadTag);
                    if (bmp != null) {
                        taItem.loadState = LOAD_STATE_SUCCESS;
                    }else {
                        taItem.loadState = LOAD_STATE_LOADING;
                    }
                }
                return bmp;
            }else {
                if (type == ITEM_TYPE_ARTICLE) {
                    aItem.loadState = LOAD_STATE_FAIL;
                } else if (type == ITEM_TYPE_RECIPE) {
                    tItem.loadState = LOAD_STATE_FAIL;
                } else if (type == ITEM_TYPE_AUDIO) {
                    taItem.loadState = LOAD_STATE_FAIL;
                }
            }
        }
        return null;
    }

    public static void accessOnThumbLoaded(ParentAstTaskListActivity activity, long id, int requestTag, int type, Bitmap bitmap) {
        activity.onThumbLoaded(id, requestTag, type, bitmap);
    }

    /**
     * Applies a finished thumbnail to the row with the given id and type, ignoring it after
     * onDestroy or when that row is not LOADING (cancelled back to 0, or already SUCCESS or FAIL).
     * Only the first row with that id is considered. An on-screen row gets the bitmap set on its
     * view directly, without a full adapter refresh.
     */
    private void onThumbLoaded(long id, final int requestTag, int type, final Bitmap bitmap) {
        if (destroyed) {
            return ;
        }
        if (items == null || listView == null)return ;
        if (type == ITEM_TYPE_ARTICLE) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item == null) {
                    continue;
                }
                if (item.type == ITEM_TYPE_ARTICLE) {
                    TreasuryArticleItem aItem = (TreasuryArticleItem)item;
                    if (id == aItem.artId) {
                        if(aItem.loadState == LOAD_STATE_LOADING){
                            // Converts the row index to a child index: list position is row index
                            // plus header count, and children start at the first visible position.
                            // Example: 1 header, first visible 3, 6 children cover rows 2 to 7,
                            // and row 4 is child 4 - 3 + 1 = 2.
                            final int first = listView.getFirstVisiblePosition();
                            final int count = listView.getChildCount();
                            final int headerCount = listView.getHeaderViewsCount();

                            // The tag is dropped because the request is done; a null bitmap leaves
                            // the row in FAIL with no image.
                            aItem.loadTag = null;
                            if (bitmap != null) {
                                aItem.loadState = LOAD_STATE_SUCCESS;
                                if (i >= first - headerCount
                                        && i < (first - headerCount + count)) {
                                    // The instanceof check skips a child at that index whose view
                                    // is of another class.
                                    View child = listView.getChildAt(i - first + headerCount);
                                    if(child instanceof TreasuryArticleItemView) {
                                        try {
                                            ((TreasuryArticleItemView)child).setPicture(bitmap);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            } else {
                                aItem.loadState = LOAD_STATE_FAIL;
                            }
                        }
                        break;
                    }
                }
            }
        } else if (type == ITEM_TYPE_RECIPE) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item == null) {
                    continue;
                }
                if (item.type == ITEM_TYPE_RECIPE) {
                    TreasuryRecipeItem aItem = (TreasuryRecipeItem)item;
                    if (id == aItem.recId) {
                        if (aItem.loadState == LOAD_STATE_LOADING) {
                            final int first = listView.getFirstVisiblePosition();
                            final int count = listView.getChildCount();
                            final int headerCount = listView.getHeaderViewsCount();

                            aItem.loadTag = null;
                            if (bitmap != null) {
                                aItem.loadState = LOAD_STATE_SUCCESS;
                                if (i >= first - headerCount
                                        && i < (first - headerCount + count)) {
                                    View child = listView.getChildAt(i - first + headerCount);
                                    if(child instanceof TreasuryArticleItemView) {
                                        try {
                                            ((TreasuryArticleItemView)child).setPicture(bitmap);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            } else {
                                aItem.loadState = LOAD_STATE_FAIL;
                            }
                        }
                        break;
                    }
                }
            }
        } else if (type == ITEM_TYPE_AUDIO) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item == null) {
                    continue;
                }
                if (item.type == ITEM_TYPE_AUDIO) {
                    TreasuryAudioItem taItem = (TreasuryAudioItem)item;
                    if (id == taItem.audId) {
                        if (taItem.loadState == LOAD_STATE_LOADING) {
                            final int first = listView.getFirstVisiblePosition();
                            final int count = listView.getChildCount();
                            final int headerCount = listView.getHeaderViewsCount();

                            taItem.loadTag = null;
                            if (bitmap != null) {
                                taItem.loadState = LOAD_STATE_SUCCESS;
                                if (i >= first - headerCount
                                        && i < (first - headerCount + count)) {
                                    View child = listView.getChildAt(i - first + headerCount);
                                    if(child instanceof TreasuryAudioItemView) {
                                        try {
                                            ((TreasuryAudioItemView)child).setThumb(bitmap);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            } else {
                                taItem.loadState = LOAD_STATE_FAIL;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Cancels the pending thumbnail request of every article, recipe and audio row in items. A row
     * whose cancel succeeds goes back to 0 with no tag, so a callback that still arrives is
     * ignored by onThumbLoaded; if loadCancel fails the row stays LOADING with its tag and the
     * arriving bitmap is still applied. Rows not loading just drop their tag.
     */
    private void cancelThumbLoads() {
        if (items != null) {
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            for(int i = 0; i < items.size(); i ++) {
                Common.Item item =items.get(i);
                if (item == null) {
                    continue;
                }
                if (item.type == ITEM_TYPE_ARTICLE) {
                    TreasuryArticleItem aItem = (TreasuryArticleItem)item;
                    if (aItem.loadState == LOAD_STATE_LOADING) {
                        boolean canceled = imageLoader.loadCancel(aItem.loadTag);
                        if(canceled) {
                            aItem.loadState = 0;
                            aItem.loadTag = null;
                        }
                    }else {
                        aItem.loadTag = null;
                    }
                }else if (item.type == ITEM_TYPE_RECIPE) {
                    TreasuryRecipeItem tItem = (TreasuryRecipeItem)item;
                    if (tItem.loadState == LOAD_STATE_LOADING) {
                        boolean canceled = imageLoader.loadCancel(tItem.loadTag);
                        if(canceled) {
                            tItem.loadState = 0;
                            tItem.loadTag = null;
                        }
                    }else {
                        tItem.loadTag = null;
                    }
                }else if (item.type == ITEM_TYPE_AUDIO) {
                    TreasuryAudioItem taItem = (TreasuryAudioItem)item;
                    if (taItem.loadState == LOAD_STATE_LOADING) {
                        boolean canceled = imageLoader.loadCancel(taItem.loadTag);
                        if(canceled) {
                            taItem.loadState = 0;
                            taItem.loadTag = null;
                        }
                    }else {
                        taItem.loadTag = null;
                    }
                }
            }
        }
    }

    /**
     * Opens the library item embedded in a task row's details JSON: an article or recipe in the
     * web screen for a result, an album in the album screen without one, an audio in the player
     * for a result. Non-task rows do nothing; for task rows, details that are empty, unparsable or
     * of another type open nothing, but both events are logged in any case.
     */
    @Override
    public void onDetail(int position) {
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item item = (Common.Item)adapter.getItem(position);
            Map<String, String> paramMap = new HashMap<String, String>();
            if (item.type == ITEM_TYPE_TASK) {
                String details = ((ParentAstTaskItem)item).details;
                if (!TextUtils.isEmpty(details)) {
                    Gson gson = GsonUtil.createGson();
                    LibBaseItem baseItem = null;
                    try {
                        // The type is read through LibBaseItem first, then the full class is
                        // parsed from the same JSON.
                        baseItem = gson.fromJson(details, LibBaseItem.class);
                    } catch (Exception e) {}
                    if (baseItem != null && baseItem.getType() != null) {
                        int type = baseItem.getType().intValue();
                        if (type == LIB_TYPE_ARTICLE) {
                            LibArticle article = null;
                            try {
                                article = gson.fromJson(details, LibArticle.class);
                            } catch (Exception e) {}
                            if (article != null) {
                                Intent intent = new Intent(this, TreasuryWebActivity.class);
                                intent.putExtra("treasury_content_type", type);
                                intent.putExtra("treasury_item_id", article.getId() != null ? article.getId().intValue() : 0);
                                intent.putExtra("webview_url", article.getUrl());
                                intent.putExtra("treasury_item_liked", article.getLiked() != null ? article.getLiked().booleanValue() : false);
                                intent.putExtra("treasury_item_des", article.getDes());
                                intent.putExtra("treasury_item_secret", article.getSecret());
                                intent.putExtra("treasury_item_title", article.getTitle());
                                intent.putExtra("treasury_item_picture", article.getPicture());
                                intent.putExtra("treasury_item_comment_num", article.getCommentNum() != null ? article.getCommentNum().intValue() : 0);
                                startActivityForResult(intent, REQUEST_TREASURY_WEBVIEW);
                            }
                        } else if (type == LIB_TYPE_RECIPE) {
                            LibRecipe recipe = null;
                            try {
                                recipe = gson.fromJson(details, LibRecipe.class);
                            } catch (Exception e) {}
                            if (recipe != null) {
                                Intent intent = new Intent(this, TreasuryWebActivity.class);
                                intent.putExtra("treasury_content_type", type);
                                intent.putExtra("treasury_item_id", recipe.getId() != null ? recipe.getId().intValue() : 0);
                                intent.putExtra("webview_url", recipe.getUrl());
                                intent.putExtra("treasury_item_liked", recipe.getLiked() != null ? recipe.getLiked().booleanValue() : false);
                                intent.putExtra("treasury_item_des", recipe.getDes());
                                intent.putExtra("treasury_item_secret", recipe.getSecret());
                                intent.putExtra("treasury_item_title", recipe.getTitle());
                                intent.putExtra("treasury_item_picture", recipe.getPicture());
                                intent.putExtra("treasury_item_comment_num", recipe.getCommentNum() != null ? recipe.getCommentNum().intValue() : 0);
                                startActivityForResult(intent, REQUEST_TREASURY_WEBVIEW);
                            }
                        } else if (type == LIB_TYPE_ALBUM) {
                            LibAlbum album = null;
                            try {
                                album = gson.fromJson(details, LibAlbum.class);
                            } catch (Exception e) {}
                            if (album != null) {
                                Intent intent = new Intent(this, TreasuryAlbumActivity.class);
                                intent.putExtra("treasury_album_pic", album.getPicture());
                                intent.putExtra("treasury_album_source", album.getSource());
                                intent.putExtra("treasury_album_title", album.getTitle());
                                intent.putExtra("treasury_album_des", album.getDes());
                                intent.putExtra("treasury_album_fav_count", album.getLikeNum() != null ? album.getLikeNum().intValue() : 0);
                                intent.putExtra("treasury_album_is_fav", album.getLiked() != null ? album.getLiked().booleanValue() : false);
                                intent.putExtra("treasury_album_id", album.getId() != null ? album.getId().intValue() : 0);
                                intent.putExtra("treasury_album_play_num", album.getPlayNum() != null ? album.getPlayNum().intValue() : 0);
                                startActivity(intent);
                            }
                        } else if (type == LIB_TYPE_AUDIO) {
                            LibAudio audio = null;
                            try {
                                audio = gson.fromJson(details, LibAudio.class);
                            } catch (Exception e) {}
                            if (audio != null) {
                                int albumId = -1;
                                if (audio.getAlbumId() != null) {
                                    albumId = audio.getAlbumId().intValue();
                                }
                                TreasuryAudioItem aItem = new TreasuryAudioItem(audio,
                                        audio.getPicture(), albumId,
                                        audio.getAlbumName(), 0);
                                // The new audio row uses item type 0 rather than ITEM_TYPE_AUDIO
                                // and is not added to items; it only goes to the manager.
                                BTEngine.singleton().getParentAstMgr().setTreasuryAudioItem(aItem);
                                Intent intent = new Intent(this, TreasuryAudioPlayActivity.class);
                                intent.putExtra("treasury_audio_pic", audio.getPicture());
                                intent.putExtra("treasury_audio_id", audio.getId() != null ? audio.getId().intValue() : 0);
                                intent.putExtra("treasury_audio_title", audio.getTitle());
                                intent.putExtra("treasury_audio_is_fav", audio.getLiked() != null ? audio.getLiked().booleanValue() : false);
                                intent.putExtra("treasury_audio_url", audio.getUrl());
                                intent.putExtra("treasury_audio_source", audio.getSource());
                                intent.putExtra("treasury_album_id", -1);
                                intent.putExtra("treasury_album_title", audio.getAlbumName());
                                intent.putExtra("treasury_audio_duration", audio.getDuration() != null ? audio.getDuration().intValue() : 0);
                                intent.putExtra("from_parent_ast", true);
                                intent.putExtra("treasury_music_play", true);
                                // The result comes back under REQUEST_TREASURY_AUDIO_PLAY and
                                // updates any audio row in items with the same id.
                                startActivityForResult(intent, REQUEST_TREASURY_AUDIO_PLAY);
                            }
                        }
                    }
                }
                paramMap.put("Result", "task");
                Flurry.logEvent("Select Parent Assist Item", paramMap);
                paramMap = new HashMap<String, String>();
                paramMap.put("Result", "detail");
                Flurry.logEvent("Select Parent Assist Task", paramMap);
            }
        }
    }

    /**
     * Moves the music service to the foreground when the activity stops, unless finishWithResult
     * has run or Utils.isAppResume reports true; onResume reverses it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (musicService != null && !dataUpdated && !Utils.isAppResume(this)) {
            musicService.setUpAsForeground();
        }
    }

    /**
     * Records the now-playing audio, marks it playing and redraws the playing flag of every audio
     * row through updatePlayingItems.
     */
    @Override
    public void onPlay(TreasuryAudioItem item) {
        playingAudio = item;
        if (playingAudio != null) {
            playingAudio.isPlaying = true;
        }
        updatePlayingItems(true);
    }

    /**
     * The other playback callbacks need no work here; only onPlay changes row state.
     */
    @Override
    public void onStopped() {
    }

    @Override
    public void onRemain(int duration, long remain) {
    }

    @Override
    public void onPosition(int position) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPrepare() {
    }
    

    /**
     * Section title row. Its type is the constructor argument, and loadItems passes
     * TITLE_TYPE_TASK for every section, so all titles share that one type. The activity reference
     * is kept alongside the title.
     */
    public static class TaskTitleItem extends Common.Item {
        final static int TITLE_TYPE_TASK = 0;
        final ParentAstTaskListActivity activity;
        public String title;

        public TaskTitleItem(ParentAstTaskListActivity activity, String title, int type) {
            super(type);
            this.activity = activity;
            // A null or empty title is stored as an empty string, so title is non-null after
            // construction.
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }else {
                this.title = "";
            }
        }
    }
}
