/*
 * Home screen of the library section: it builds entry rows for search, articles, recipes, albums,
 * favorites, downloads and an optional web page, and opens the matching screen for each. onCreate
 * binds MusicService through MainServiceConnection, and the helper classes store the service and
 * read the handler, mode and play icon through the static accessors. Playback callbacks and
 * results from child screens all go through refreshPlayState, which puts a play button in the
 * title bar and starts or cancels message 100 on the handler. onStop and onResume switch the
 * service into and out of foreground mode, and onDestroy unbinds the service and clears the
 * treasury cache.
 */
package com.dw.btime.shopping.treasury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.musicplayer.MusicService.OnMusicPlayStateListener;
import com.dw.btime.shopping.musicplayer.MusicService.State;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.Utils;

import java.util.HashMap;

import unnamed.LoadingAnimHandler2;
import unnamed.MainBackListener;
import unnamed.MainPlayListener;
import unnamed.MainServiceConnection;

public class TreasuryMainActivity extends BaseActivity implements View.OnClickListener,
        OnMusicPlayStateListener {
    /**
     * Kept so that onDestroy can unbind the same connection that onCreate bound.
     */
    private ServiceConnection serviceConnection;
    /**
     * Assigned from outside through setMusicService; it stays null until then, and every use
     * checks for null.
     */
    private MusicService musicService;
    private int mode = 0;
    private TitleBar titleBar;
    /**
     * Set only by exit(), so that onStop does not move the service to the foreground while this
     * screen is closing.
     */
    private boolean exiting = false;
    private ImageView playIcon;
    @SuppressLint("HandlerLeak")
    private Handler handler = new LoadingAnimHandler2(this);

    // Static accessors used by the helper classes in the unnamed package.
    public static ImageView getPlayIcon(TreasuryMainActivity activity) {
        return activity.playIcon;
    }

    public static int getMode(TreasuryMainActivity activity) {
        return activity.mode;
    }

    public static void setMode(TreasuryMainActivity activity, int mode) {
        activity.mode = mode;
    }

    public static Handler getHandler(TreasuryMainActivity activity) {
        return activity.handler;
    }

    public static MusicService getMusicService(TreasuryMainActivity activity) {
        return activity.musicService;
    }

    public static void setMusicService(TreasuryMainActivity activity, MusicService service) {
        activity.musicService = service;
    }

    public static void refreshPlayState(TreasuryMainActivity activity, State state) {
        activity.refreshPlayState(state);
    }

    public static void exit(TreasuryMainActivity activity) {
        activity.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonMgr commonMgr = BTEngine.singleton().getCommonMgr();
        // Logs event 1 under "library" each time the screen is created.
        commonMgr.setEventLog(1, "library", null);

        setContentView(R.layout.treasury_main_view);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.title_treasury);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);

        titleBar.setOnBackListener(new MainBackListener(this));
        initViews();
        serviceConnection = new MainServiceConnection(this);
        Intent intent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection helper receives
        // the service once it is bound.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void exit() {
        exiting = true;
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        if (handler != null) {
            // Message 100 is removed first, then every other pending callback and message, so
            // nothing is delivered to a destroyed activity.
            handler.removeMessages(100);
            handler.removeCallbacksAndMessages(null);
        }
        if (musicService != null) {
            // Foreground mode is ended and the callback removed before the reference is dropped.
            musicService.setUpStopForeground();
            musicService.unregisterCallback(this);
            musicService = null;
        }
        // The treasury cache is cleared and logs are reported only when this screen is destroyed,
        // not when child screens close.
        BTEngine.singleton().getTreasuryMgr().clearCahce();
        BTEngine.singleton().getCommonMgr().reportLog2Server();
    }

    private void initViews() {
        // Each entry row has the same child ids, tv_title_name and tv_intro, so the two locals are
        // reused for every row. Every intro line is hidden.
        View tv;
        TextView tv1;

        tv = findViewById(R.id.tv_search);
        tv.setOnClickListener(this);

        // One padding size is read once and applied between each row's icon and title.
        int drawablePading = getResources().getDimensionPixelSize(R.dimen.drawable_padding);
        tv = findViewById(R.id.article);
        tv.setOnClickListener(this);
        tv1 = (TextView) tv.findViewById(R.id.tv_title_name);
        tv1.setText(R.string.title_content_article);
        tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_treasury_article, 0, 0, 0);
        tv1.setCompoundDrawablePadding(drawablePading);
        tv1 = (TextView) tv.findViewById(R.id.tv_intro);
        tv1.setText(R.string.desc_treasury_main_sc_article);
        tv1.setVisibility(View.GONE);
        tv = findViewById(R.id.recipe);
        tv.setOnClickListener(this);
        tv1 = (TextView) tv.findViewById(R.id.tv_title_name);
        tv1.setText(R.string.title_content_recipe);
        tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_treasury_recipe, 0, 0, 0);
        tv1.setCompoundDrawablePadding(drawablePading);
        tv1 = (TextView) tv.findViewById(R.id.tv_intro);
        tv1.setText(R.string.desc_treasury_main_sc_recipe);
        tv1.setVisibility(View.GONE);
        // This entry is set up but kept hidden.
        tv = findViewById(R.id.other);
        tv.setOnClickListener(this);
        tv1 = (TextView) tv.findViewById(R.id.tv_title_name);
        tv1.setText(R.string.title_content_other);
        tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_treasury_other, 0, 0, 0);
        tv1.setCompoundDrawablePadding(drawablePading);
        tv1 = (TextView) tv.findViewById(R.id.tv_intro);
        tv1.setText(R.string.desc_treasury_main_sc_other);
        tv.setVisibility(View.GONE);
        tv = findViewById(R.id.album);
        tv.setOnClickListener(this);
        tv1 = (TextView) tv.findViewById(R.id.tv_title_name);
        tv1.setText(R.string.title_content_album);
        tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_treasury_audio_album, 0, 0, 0);
        tv1.setCompoundDrawablePadding(drawablePading);
        tv1 = (TextView) tv.findViewById(R.id.tv_intro);
        tv1.setText(R.string.desc_treasury_main_sc_album);
        tv1.setVisibility(View.GONE);

        tv = findViewById(R.id.dzdp);
        tv.setOnClickListener(this);
        tv1 = (TextView) tv.findViewById(R.id.tv_title_name);
        tv1.setText(R.string.str_treasury_main_sc_dzdp);
        tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_treasury_dzdp, 0, 0, 0);
        tv1.setCompoundDrawablePadding(drawablePading);
        tv1 = (TextView) tv.findViewById(R.id.tv_intro);
        tv1.setText(R.string.desc_treasury_main_sc_album);
        tv1.setVisibility(View.GONE);
        // The entry and its two divider lines are shown or hidden together, based on
        // Utils.isDzdpOpen().
        boolean dzdpOpen = Utils.isDzdpOpen();
        View v1 = findViewById(R.id.dzdp_line_1);
        View v2 = findViewById(R.id.dzdp_line_2);
        if (dzdpOpen) {
            tv.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.collect);
        tv.setOnClickListener(this);
        tv1 = (TextView) tv.findViewById(R.id.tv_title_name);
        tv1.setText(R.string.title_common_favorite);
        tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_treasury_collect, 0, 0, 0);
        tv1.setCompoundDrawablePadding(drawablePading);
        tv1 = (TextView) tv.findViewById(R.id.tv_intro);
        tv1.setVisibility(View.GONE);

        tv = findViewById(R.id.download);
        tv.setOnClickListener(this);
        tv1 = (TextView) tv.findViewById(R.id.tv_title_name);
        tv1.setText(R.string.title_common_download);
        tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_treasury_download, 0, 0, 0);
        tv1.setCompoundDrawablePadding(drawablePading);
        tv1 = (TextView) tv.findViewById(R.id.tv_intro);
        tv1.setVisibility(View.GONE);
    }

    private void refreshPlayState(State state) {
        // Any other state leaves the title bar and handler as they are.
        if (state == State.Playing || state == State.Paused || state == State.Stopped) {
            // The play button is always recreated.
            playIcon = null;
            if (playIcon == null) {
                playIcon = (ImageView) titleBar.setRightTool(TitleBar.TOOL_PLAY);
                titleBar.setOnPlayListener(new MainPlayListener(this));
            }
            if (state == State.Playing) {
                // Removing before sending keeps at most one message 100 queued; for example, two
                // Playing calls in a row still leave a single message due after 50 ms.
                if (handler != null) {
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, 50L);
                }
            } else if (state == State.Paused || state == State.Stopped) {
                if (handler != null) {
                    handler.removeMessages(100);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Tracking data is built fresh on each click and filled only by the article, recipe and
        // album cases.
        HashMap<String, String> trackInfo = new HashMap<>();
        CommonMgr commonMgr = BTEngine.singleton().getCommonMgr();
        switch (v.getId()) {
            case R.id.tv_search:
                commonMgr.setEventLog(3, null, null);
                HashMap<String, String> infoSearch = new HashMap<String, String>();
                infoSearch.put("From", "library");
                Flurry.logEvent("Open Library Search", infoSearch);
                intent = new Intent(TreasuryMainActivity.this, TreasurySearchListActivity.class);
                // The search screen is opened with type 7.
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
            case R.id.article:
                trackInfo.put("Type", "library article");
                Flurry.logEvent("Open Library Group", trackInfo);
                intent = new Intent(TreasuryMainActivity.this, TreasuryPageActivity.class);
                intent.putExtra("treasury_content_type",
                        0);
                startActivity(intent);
                break;
            case R.id.recipe:
                trackInfo.put("Type", "library recipe");
                Flurry.logEvent("Open Library Group", trackInfo);
                intent = new Intent(TreasuryMainActivity.this, TreasuryPageActivity.class);
                intent.putExtra("treasury_content_type",
                        2);
                startActivity(intent);
                break;
            case R.id.album:
                trackInfo.put("Type", "library audioalbum");
                Flurry.logEvent("Open Library Group", trackInfo);
                intent = new Intent(TreasuryMainActivity.this, TreasuryPageActivity.class);
                intent.putExtra("treasury_content_type",
                        5);
                // Opened for a result with code 123, so that onActivityResult can restore the play
                // button when the user returns.
                startActivityForResult(intent, 123);
                break;
            case R.id.dzdp:
                commonMgr.setEventLog(1, "library_dzdp", null);
                intent = new Intent(TreasuryMainActivity.this, Help.class);
                // A fixed web page URL is passed to Help, together with webview action 1009.
                intent.putExtra("webview_url",
                        "http://m.dianping.com/wed/mobile/baby/index?cityid=*&source=qbb&utm_source=qbb_qz&utm_medium=innter_page&utm_campaign=m");
                intent.putExtra("webview_action", 1009);
                startActivity(intent);
                break;
            case R.id.collect:
                commonMgr.setEventLog(1, "library_collect", null);
                intent = new Intent(this, TreasuryFavoriteActivity.class);
                // Favorites and downloads are also opened for a result, with codes 125 and 124, so
                // that the play state can be refreshed on return.
                startActivityForResult(intent, 125);
                break;
            case R.id.download:
                commonMgr.setEventLog(1, "library_download", null);
                intent = new Intent(this, TreasuryDownloadListActivity.class);
                startActivityForResult(intent, 124);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The codes match the screens opened for a result in onClick, plus 79. The play button
            // is refreshed only if the bound service reports that it has played.
            if ((requestCode == 123) ||
                    (requestCode == 79) ||
                    (requestCode == 124) ||
                    (requestCode == 125)) {
                if (musicService != null && musicService.isPlayed()) {
                    refreshPlayState(musicService.getState());
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The service goes to the foreground only when this screen stops while the app is no
        // longer resumed and the user is not exiting.
        if (musicService != null && !exiting && !Utils.isAppResume(this)) {
            musicService.setUpAsForeground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicService != null) {
            // Reverses the foreground switch made in onStop once the screen is visible again.
            musicService.setUpStopForeground();
        }
    }

    @Override
    public void onPlay(TreasuryAudioItem item) {
        refreshPlayState(State.Playing);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onPosition(int cur) {

    }

    @Override
    public void onRemain(int id, long durationRemain) {

    }

    @Override
    public void onStopped() {
        refreshPlayState(State.Stopped);
    }

    @Override
    public void onPaused() {
        refreshPlayState(State.Paused);
    }
}
