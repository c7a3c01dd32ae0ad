/*
 * Builds the parent tab of five entries and keeps their badges, the newest-event card and the
 * title-bar play tool up to date. onCreate finds the views and reads the unread counts from the
 * engine's Config. Each onResume reads the counts again, redraws the badges through refreshCounts
 * and reloads the event card. When the tab host has a MusicService, onResume also registers for
 * its play-state callbacks, and onPause drops them again. Helper classes reach the activity's
 * private state only through its static accessors and setters, and their results return through
 * the Handler and the image-load listener.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.event.EventPostListActivity;
import com.dw.btime.shopping.event.EventTopicListActivity;
import com.dw.btime.shopping.forum.ForumMainActivity;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.parentassist.ParentAstBabyList;
import com.dw.btime.shopping.treasury.TreasuryMainActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.util.List;

import unnamed.BTParentHandler;
import unnamed.BTParentImageLoadListener;
import unnamed.BTParentMessageListener;
import unnamed.BTParentPlayListener;
import unnamed.BTParentTaskThread;

/**
 * The parent tab (tab 2 of MainTabActivity): one entry each for the forum, the parenting news,
 * the library, the parent-assist tasks and the events, with their badges, the newest event as a
 * picture, and a mini player in the title bar while music plays, which opens the audio player.
 */
public class BTParentActivity extends BaseActivity implements View.OnClickListener,
        MusicService.OnMusicPlayStateListener {
    private TitleBar titleBar;
    /**
     * The image view of the title bar's play tool. It is null until a play state has been shown,
     * and onDestroy clears it.
     */
    private ImageView musicIcon;
    private TextView newsCountText;
    private TextView libraryDot;
    private TextView taskCountText;
    private TextView eventDot;
    private View noticeEventView;
    private ImageView eventPhoto;
    private TextView eventTitle;

    /**
     * Counts that refreshCounts draws. newsCount and libraryCount come from Config and the
     * setters; taskCount comes from BTParentTaskThread.
     */
    private int newsCount = 0;
    private int libraryCount = 0;
    private int taskCount = 0;
    // the level (0..7) of the play icon animation that BTParentHandler steps through
    private int playIconLevel = 0;
    /**
     * Topic id of the event shown in the card. 0 means no card, and a click on the card is then
     * ignored.
     */
    private long noticeTid = 0;
    /** The listener of the in-flight event picture load, used as the cancel token. */
    private Object pendingEventLoad = null;
    /**
     * Created with the activity, so it runs on the UI thread. onDestroy sets it to null, and every
     * use checks for that.
     */
    private Handler handler = new BTParentHandler(this);
    /**
     * Held only between onResume and onPause, so the callback is unregistered from the same
     * instance it was registered on.
     */
    private MusicService musicService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity);

        titleBar = (TitleBar) findViewById(R.id.tb_title);
        titleBar.setTitle(R.string.str_parent_title);

        findViewById(R.id.ll_forum).setOnClickListener(this);
        findViewById(R.id.ll_news).setOnClickListener(this);
        findViewById(R.id.ll_cyclopedia).setOnClickListener(this);
        findViewById(R.id.ll_task).setOnClickListener(this);
        findViewById(R.id.ll_event).setOnClickListener(this);
        noticeEventView = findViewById(R.id.ll_notice_event);
        noticeEventView.setOnClickListener(this);

        newsCountText = (TextView) findViewById(R.id.tv_news_count);
        libraryDot = (TextView) findViewById(R.id.tv_cyclopedia_count);
        taskCountText = (TextView) findViewById(R.id.tv_task_small_count);
        eventDot = (TextView) findViewById(R.id.tv_event_small_count);
        eventPhoto = (ImageView) findViewById(R.id.event_photo);
        // looked up in the event entry, since the title bar holds a tv_title too
        eventTitle = (TextView) noticeEventView.findViewById(R.id.tv_title);

        Config config = BTEngine.singleton().getConfig();
        newsCount = config.getUnreadForumCount();
        libraryCount = config.getUnreadNewsCount();
        // Text sizes are adjusted only when the large-font setting is on; otherwise the layout's
        // sizes stand.
        if (config.isLargeFont()) {
            onFontChanged();
        }
    }

    @Override
    protected void onFontChanged() {
        Utils.updateTextSizeAfterFontChange((TextView) findViewById(R.id.tv_forum_title));
        Utils.updateTextSizeAfterFontChange((TextView) findViewById(R.id.tv_news_title));
        Utils.updateTextSizeAfterFontChange((TextView) findViewById(R.id.tv_cyclopedia_title));
        Utils.updateTextSizeAfterFontChange((TextView) findViewById(R.id.tv_task_title));
        Utils.updateTextSizeAfterFontChange((TextView) findViewById(R.id.tv_event_title));
        Utils.updateTextSizeAfterFontChange(eventTitle);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // The unread counts come with the main tab's periodic /remind/unread_count/get.
        registerMessageReceiver("/remind/unread_count/get", new BTParentMessageListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tab host resumes only the tab on show, so each resume refreshes the entries.
        MainTabActivity tab = getTabActivity(this);
        Config config = BTEngine.singleton().getConfig();
        newsCount = config.getUnreadForumCount();
        libraryCount = config.getUnreadNewsCount();
        refreshCounts();
        // The dot shows while the cloud flag time is newer than the local one. For example, cloud
        // 2000 against local 1500 shows it, and equal times hide it.
        updateEventDot(config.getEventFlagCloudTime() > config.getEventFlagLocalTime());
        loadNoticeEvent();
        if (tab != null && tab.getMusicService() != null) {
            musicService = tab.getMusicService();
            // registerCallback delivers only later changes. A service that has already played gets
            // its current state drawn at once, so the tool appears without waiting for the next
            // change.
            musicService.registerCallback(this);
            if (musicService.isPlayed()) {
                refreshPlayState(musicService.getState());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused tab gets no play callbacks.
        if (musicService != null) {
            musicService.unregisterCallback(this);
            musicService = null;
        }
        if (handler != null) {
            // Drops the queued animation tick. A resume that finds music playing schedules it
            // again.
            handler.removeMessages(200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the listener object keeps a banner load from finishing into a destroyed
        // activity.
        if (pendingEventLoad != null) {
            BTEngine.singleton().getImageLoader().loadCancel(pendingEventLoad);
            pendingEventLoad = null;
        }
        if (handler != null) {
            // Passing null removes every queued message and runnable, whatever its code. Clearing
            // the field afterwards makes getHandler return null to late helpers.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        musicIcon = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_forum:
                startActivity(new Intent(this, ForumMainActivity.class));
                break;
            case R.id.ll_news:
                startActivity(new Intent(this, LitNewsActivity.class));
                break;
            case R.id.ll_cyclopedia:
                startActivity(new Intent(this, TreasuryMainActivity.class));
                break;
            case R.id.ll_task:
                startActivity(new Intent(this, ParentAstBabyList.class));
                break;
            case R.id.ll_event: {
                Intent intent = new Intent(this, EventTopicListActivity.class);
                // isRed passes whether the event dot was showing at the moment of the click.
                intent.putExtra("isRed", eventDot != null && eventDot.getVisibility() == View.VISIBLE);
                startActivity(intent);
                break;
            }
            case R.id.ll_notice_event: {
                if (noticeTid > 0) {
                    Intent intent = new Intent(this, EventPostListActivity.class);
                    intent.putExtra("event_topic_id", noticeTid);
                    // "all" matches the list that loadNoticeEvent read the card's topic from.
                    intent.putExtra("scope", "all");
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling belongs to the tab host, as in the other tabs.
        if (getTabActivity(this) != null) {
            // Returns the host's answer, so a key counts as handled exactly when the host handles
            // it. Without a host, no key is handled here.
            return getTabActivity(this).onKeyDown(keyCode, event);
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // badges
    // ------------------------------------------------------------------------------------------

    private static void setCountText(TextView view, int count) {
        // A count above 99 shows as 99+, so 150 becomes 99+ and 5 shows as 5. Zero or a negative
        // count clears the text and hides the badge with GONE, so it takes no space.
        if (view == null) {
            return;
        }
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    private void updateEventDot(boolean show) {
        if (eventDot != null) {
            eventDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the news and library badges, counts the uncompleted tasks again off the UI thread
     * (BTParentTaskThread, message 100) and has the main tab total its parent badge.
     */
    private void refreshCounts() {
        setCountText(newsCountText, newsCount);
        if (libraryDot != null) {
            // The library badge is only a dot. Whether the count is above zero decides its
            // visibility, and the number itself is never shown.
            libraryDot.setVisibility(libraryCount > 0 ? View.VISIBLE : View.GONE);
        }
        // Draws the last known task count. The thread started next recounts it and reports back
        // later through setDotVisibleFor.
        setCountText(taskCountText, taskCount);
        new BTParentTaskThread(this).start();
        MainTabActivity tab = getTabActivity(this);
        if (tab != null) {
            // The main tab totals its own badge, so it has to be told after these counts change.
            MainTabActivity.refreshCountsOf(tab);
        }
    }

    public static void setNewsCountFor(BTParentActivity activity, int count) {
        // Only stores the count. The badge changes when refreshCountsFor or the next resume
        // redraws it.
        activity.newsCount = count;
    }

    public static void setLibraryDotFor(BTParentActivity activity, int count) {
        activity.libraryCount = count;
    }

    public static void setTaskCountFor(BTParentActivity activity, int count) {
        activity.taskCount = count;
    }

    public static void refreshCountsFor(BTParentActivity activity) {
        activity.refreshCounts();
    }

    /** The uncompleted task count that BTParentTaskThread reports. */
    public static void setDotVisibleFor(BTParentActivity activity, int uncompletedCount) {
        // Unlike the other setters, this one draws the badge at once as well as storing the value.
        activity.taskCount = uncompletedCount;
        setCountText(activity.taskCountText, uncompletedCount);
    }

    // ------------------------------------------------------------------------------------------
    // newest event
    // ------------------------------------------------------------------------------------------

    /** Shows the newest event of the cached list with its banner, once the banner has loaded. */
    private void loadNoticeEvent() {
        // Only the first topic of the cached "all" list is used. An empty or missing list, or a
        // topic without a tid, hides the card.
        List<EventTopic> topics = BTEngine.singleton().getEventMgr().getEventTopics("all");
        EventTopic topic = (topics != null && !topics.isEmpty()) ? topics.get(0) : null;
        if (topic == null || topic.getTid() == null) {
            noticeTid = 0;
            noticeEventView.setVisibility(View.GONE);
            return;
        }
        // The same topic already on show needs no reload, so a resume does not fetch the banner
        // again.
        if (topic.getTid() == noticeTid && noticeEventView.getVisibility() == View.VISIBLE) {
            return;
        }
        noticeTid = topic.getTid();
        eventTitle.setText(topic.getTitle() == null ? "" : topic.getTitle());
        // The banner is preferred; the picture is used when the banner is empty. Either one is
        // parsed as a JSON FileData.
        String banner = !TextUtils.isEmpty(topic.getBanner()) ? topic.getBanner() : topic.getPicture();
        FileData fileData = null;
        if (!TextUtils.isEmpty(banner)) {
            Gson gson = GsonUtil.createGson();
            try {
                // A string that fails to parse leaves fileData null, and the card is then hidden
                // below instead of the screen failing.
                fileData = gson.fromJson(banner, FileData.class);
            } catch (Exception e) {
            }
        }
        if (fileData == null) {
            noticeEventView.setVisibility(View.GONE);
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        // The image is requested at the screen width and 120 dp tall. For example, at density 3 on
        // a 1080 px wide screen it asks for 1080 by 360 px.
        int height = (int) (120 * getResources().getDisplayMetrics().density);
        String[] urls = ImageUrlUtil.getFillImageUrl(fileData, width, height);
        // urls[1] is required; urls[0] goes to the loader as its second address.
        if (urls == null || TextUtils.isEmpty(urls[1])) {
            noticeEventView.setVisibility(View.GONE);
            return;
        }
        // A missing fid is passed to the loader as 0.
        long fid = fileData.getFid() != null ? fileData.getFid() : 0;
        // A load still running is cancelled, so only the newest request can set the picture.
        if (pendingEventLoad != null) {
            BTEngine.singleton().getImageLoader().loadCancel(pendingEventLoad);
        }
        BTParentImageLoadListener listener = new BTParentImageLoadListener(this);
        // The listener object itself is kept as the token that loadCancel takes.
        pendingEventLoad = listener;
        BTEngine.singleton().getImageLoader().getBitmapFitOut(urls[1], urls[0], width, height, fid,
                listener, listener);
    }

    /** The event banner arrived (on the UI thread); without a picture the entry stays hidden. */
    public static void onEventImageLoaded(BTParentActivity activity, int resultCode, Bitmap bitmap) {
        // Clears the token first, so onDestroy does not cancel a load that has already finished.
        activity.pendingEventLoad = null;
        if (bitmap != null && activity.eventPhoto != null) {
            activity.eventPhoto.setImageBitmap(bitmap);
            activity.noticeEventView.setVisibility(View.VISIBLE);
        } else if (activity.noticeEventView != null) {
            activity.noticeEventView.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------------------------------
    // mini player
    // ------------------------------------------------------------------------------------------

    /** Shows the play tool once something has played; its icon turns while music plays. */
    private void refreshPlayState(MusicService.State state) {
        // Any state other than Playing, Paused or Stopped leaves the title bar unchanged.
        if (state != MusicService.State.Playing && state != MusicService.State.Paused
                && state != MusicService.State.Stopped) {
            return;
        }
        if (titleBar == null) {
            return;
        }
        View tool = titleBar.setRightTool(TitleBar.TOOL_PLAY);
        // setRightTool returns the tool's view. If that view is not an ImageView, musicIcon stays
        // null.
        musicIcon = tool instanceof ImageView ? (ImageView) tool : null;
        titleBar.setOnPlayListener(new BTParentPlayListener(this));
        if (handler != null) {
            // A queued tick is removed first, so repeated Playing callbacks keep only one tick
            // queued, 150 ms out. Paused and Stopped leave none, which halts the animation.
            handler.removeMessages(200);
            if (state == MusicService.State.Playing) {
                handler.sendEmptyMessageDelayed(200, 150);
            }
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onPlay(TreasuryAudioItem audio) {
        refreshPlayState(MusicService.State.Playing);
    }

    @Override
    public void onPaused() {
        refreshPlayState(MusicService.State.Paused);
    }

    @Override
    public void onPosition(int pos) {
    }

    @Override
    public void onStopped() {
        refreshPlayState(MusicService.State.Stopped);
    }

    @Override
    public void onRemain(int times, long time) {
    }

    // ------------------------------------------------------------------------------------------
    // accessors for the helpers
    // ------------------------------------------------------------------------------------------

    public static Handler getHandler(BTParentActivity activity) {
        // Returns null after onDestroy, so callers must check for it.
        return activity.handler;
    }

    public static ImageView getMusicIcon(BTParentActivity activity) {
        return activity.musicIcon;
    }

    /** The play icon's animation level (BTParentHandler steps it 0..7). */
    public static int getUnreadCount(BTParentActivity activity) {
        return activity.playIconLevel;
    }

    public static void setUnreadCount(BTParentActivity activity, int level) {
        activity.playIconLevel = level;
    }

    /** Null when this screen is not hosted inside MainTabActivity. */
    public static MainTabActivity getTabActivity(BTParentActivity activity) {
        // getParent is the hosting activity. An activity started on its own has no MainTabActivity
        // parent, so the cast is guarded.
        if (activity.getParent() instanceof MainTabActivity) {
            return (MainTabActivity) activity.getParent();
        }
        return null;
    }
}
