/*
 * Checks library screens against an AppServer with a LibraryApi, started fresh for each test and
 * stopped after it. setUp points the shared BTEngine config at that server, clears any user left
 * by an earlier test, authenticates and registers a new user, and only then do the tests build
 * activities. Engine requests are asynchronous: await listens on the engine's message looper for
 * the answer carrying a given request id, and waitUntil runs the main looper until a condition
 * holds. openComments, openFavourites and waitForTitles hold the steps the tests share.
 */
package com.dw.btime.shopping.treasury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.server.LibraryApi;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The library as a signed-in user uses it against the server stand-in: a tag's articles newest
 * first, an article liked from the reader showing in the favourites, a like the server refuses
 * leaving the favourites empty, comments (an empty one refused, a posted one listed), search and an album's audios.
 */
@RunWith(AppTestRunner.class)
public class TreasuryLibraryTest {
    /**
     * Started in setUp and stopped in tearDown, so each test has its own server.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = new AppServer();
        // The LibraryApi is built with the server before start, and the instance is not kept.
        new LibraryApi(server);
        try {
            server.start();
        } catch (Exception e) {
            // start throws checked exceptions. Wrapping them fails setUp, and with it the test, at
            // once.
            throw new RuntimeException(e);
        }
        BTEngine engine = BTEngine.singleton();
        // BTEngine is a singleton shared by all tests. It is initialised only the first time, and
        // later tests reuse it with the config reset below.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        // Aims the engine at this test's server. Clearing token and user and setting logout drop
        // any session from an earlier test, so doAuth starts from scratch.
        config.setHost(server.getBaseUrl());
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        // An arg1 of 0 in the auth answer is taken as success. Every test depends on it, so a
        // failure stops here.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        // The nanoTime makes the address unique, so registration never meets an account that
        // already exists.
        user.setEmail("library" + System.nanoTime() + "@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Mum");
        // Registration must succeed before any test runs, so every test acts as a new user.
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tagListShowsNewestFirst_likedArticleShowsInFavourites() {
        Intent tag = new Intent(RuntimeEnvironment.getApplication(), TreasuryTagListActivity.class);
        tag.putExtra("treasury_content_type", 0);
        tag.putExtra("treasury_tag_id", 11);
        tag.putExtra("treasury_tag_name", "Sleep");
        ActivityController<TreasuryTagListActivity> tagList = Robolectric.buildActivity(TreasuryTagListActivity.class, tag).setup();
        // "Night waking" must come before "Safe sleep", which is how this test checks that newest
        // comes first.
        List<String> titles = waitForTitles(tagList.get(), R.id.treasury_list_lv, 2);
        assertEquals("Night waking", titles.get(0));
        assertEquals("Safe sleep", titles.get(1));

        Intent read = new Intent(RuntimeEnvironment.getApplication(), TreasuryWebActivity.class);
        read.putExtra("treasury_content_type", 0);
        read.putExtra("treasury_item_id", 101);
        // The page URL is given directly, so the reader needs no fetch to know what to load.
        read.putExtra("webview_url", "https://www.example.com/lib/101.html");
        read.putExtra("treasury_item_title", "Safe sleep");
        ActivityController<TreasuryWebActivity> reader = Robolectric.buildActivity(TreasuryWebActivity.class, read).setup();
        reader.get().findViewById(R.id.rl_like).performClick();
        TextView toast = (TextView) reader.get().findViewById(R.id.tv_name);
        // The like reports its progress and result in tv_name. The wait ends once it reads "Added
        // to favourites".
        waitUntil(() -> "Added to favourites".contentEquals(toast.getText()));

        // The favourites list must then hold exactly the liked article as its first row.
        List<String> favourites = waitForTitles(openFavourites(), R.id.lv_list, 1);
        assertEquals("Safe sleep", favourites.get(0));
    }

    @Test
    public void likeOfUnknownItemIsRefused_andFavouritesStayEmpty() {
        Intent read = new Intent(RuntimeEnvironment.getApplication(), TreasuryWebActivity.class);
        read.putExtra("treasury_content_type", 0);
        read.putExtra("treasury_item_id", 999);
        read.putExtra("webview_url", "https://www.example.com/lib/999.html");
        ActivityController<TreasuryWebActivity> reader = Robolectric.buildActivity(TreasuryWebActivity.class, read).setup();
        reader.get().findViewById(R.id.rl_like).performClick();
        TextView toast = (TextView) reader.get().findViewById(R.id.tv_name);
        // Read right after the tap, before the looper runs, the text shows the pending state.
        assertEquals("Adding to favourites…", toast.getText().toString());
        // The refusal clears the pending request, so a second tap asks again (and is refused again).
        waitUntil(() -> TreasuryWebActivity.getPendingFavoriteRequest(reader.get()) == 0);
        // After the refusal the text is still the pending one, and no success text replaces it.
        assertEquals("Adding to favourites…", toast.getText().toString());

        TreasuryFavListActivity favourites = openFavourites();
        // mGetContent turning false is taken as the favourites load having ended.
        waitUntil(() -> favourites.mGetContent == false);
        ListView list = (ListView) favourites.findViewById(R.id.lv_list);
        // The adapter may still be null when nothing was loaded, so either case counts as empty.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void emptyCommentIsRefused_postedCommentIsListedAgainOnReopen() {
        TreasuryArtCommentActivity comments = openComments();
        waitUntil(() -> comments.mState == 0);
        // the smiley toggle shows its shape on screen before any tap, and a tap opens the panel
        ImageView smiley = (ImageView) comments.findViewById(R.id.btn_emotcon);
        // getGlobalVisibleRect returns true only when some part of the icon is on screen.
        assertTrue(smiley.isShown() && smiley.getDrawable() != null && smiley.getGlobalVisibleRect(new Rect()));
        smiley.performClick();
        assertTrue(comments.findViewById(R.id.fl_smiley).isShown());
        View send = comments.findViewById(R.id.btn_send);
        // Sending with et_send still empty must be refused with a toast, and nothing is added.
        send.performClick();
        waitUntil(() -> "Please write a comment first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, listCount(comments));

        ((EditText) comments.findViewById(R.id.et_send)).setText("Very useful, thanks");
        send.performClick();
        waitUntil(() -> listCount(comments) == 1);

        TreasuryArtCommentActivity reopened = openComments();
        waitUntil(() -> listCount(reopened) == 1);
        TreasuryCommentItem item = (TreasuryCommentItem) reopened.mItems.get(0);
        // The listed comment belongs to item 101, the one openComments opens.
        assertEquals(101, item.itemId);
    }

    @Test
    public void searchShowsHotKeys_andTheItemsHoldingTheKey() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasurySearchListActivity.class);
        TreasurySearchListActivity search = Robolectric.buildActivity(TreasurySearchListActivity.class, intent).setup().get();
        GridView keys = (GridView) search.findViewById(R.id.gv_old_keys);
        // The hot keys load asynchronously, and four must be shown.
        waitUntil(() -> keys.getAdapter() != null && keys.getAdapter().getCount() == 4);

        ((EditText) search.findViewById(R.id.et_search)).setText("puree");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.lv_result);
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            titles.add(((TreasuryRecipeItem) results.getAdapter().getItem(i)).title);
        }
        // Only presence is checked, not order. The titles list is the failure message.
        assertTrue(titles.toString(), titles.contains("Carrot puree") && titles.contains("Apple puree"));
    }

    @Test
    public void albumListsItsAudios_andStartsTheFirst() {
        // Opening an album starts its first audio: the player is given a one-second sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The album screen binds the music service; the test hands it a running one.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService for MusicService now receives this running service's binder, so the
        // album screen drives the service the test holds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                music.onBind(new Intent(RuntimeEnvironment.getApplication(), MusicService.class)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasuryAlbumActivity.class);
        intent.putExtra("treasury_album_id", 501);
        intent.putExtra("treasury_album_title", "Lullabies");
        TreasuryAlbumActivity album = Robolectric.buildActivity(TreasuryAlbumActivity.class, intent).setup().get();
        ListView list = (ListView) album.findViewById(R.id.lv_album);
        waitUntil(() -> TreasuryAlbumActivity.getAdapter(album) != null && TreasuryAlbumActivity.getAdapter(album).getCount() == 2);
        // getView with a null convertView builds a fresh row, so rows are read without the list
        // being laid out.
        View first = TreasuryAlbumActivity.getAdapter(album).getView(0, null, list);
        assertEquals("Twinkle twinkle", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Durations are shown as minutes and seconds, for example 02:00 and 02:30.
        assertEquals("02:00", ((TextView) first.findViewById(R.id.duration)).getText().toString());
        View second = TreasuryAlbumActivity.getAdapter(album).getView(1, null, list);
        assertEquals("Rock-a-bye baby", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("02:30", ((TextView) second.findViewById(R.id.duration)).getText().toString());
        waitUntil(() -> music.getCurMusicItem() != null);
        // Opening the album must start its first audio, 201.
        assertEquals(201, music.getCurMusicItem().audId);
    }

    private TreasuryArtCommentActivity openComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasuryArtCommentActivity.class);
        intent.putExtra("treasury_content_type", 0);
        intent.putExtra("treasury_item_id", 101);
        // Opens the comments of item 101. Unlike TreasuryJobsTest, the caller waits for the load
        // itself.
        return Robolectric.buildActivity(TreasuryArtCommentActivity.class, intent).setup().get();
    }

    private static int listCount(TreasuryArtCommentActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // Returns 0 while no adapter is set, so waits can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private TreasuryFavListActivity openFavourites() {
        Intent fav = new Intent(RuntimeEnvironment.getApplication(), TreasuryFavListActivity.class);
        fav.putExtra("treasury_content_type", 0);
        // Content type 0 is the same type the tests use to open the article and its tag list.
        return Robolectric.buildActivity(TreasuryFavListActivity.class, fav).setup().get();
    }

    /** The titles of the first count rows of a list, once it has them. */
    private List<String> waitForTitles(android.app.Activity activity, int listId, int count) {
        ListView list = (ListView) activity.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            // Each pass runs the main looper's pending tasks, then sleeps 20 ms to give other
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the interruption is not lost.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.holds());
    }

    /**
     * Registers for the path's answers and keeps only the one whose requestId matches.
     * Message.obtain copies it, because a delivered message may be reused once the listener
     * returns.
     */
    private Message await(String path, int requestId) {
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            if (msg.getData().getInt("requestId") == requestId) {
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        looper.registerReceiver(path, listener);
        try {
            waitUntil(() -> got[0] != null);
        } finally {
            // Unregistering in finally keeps the listener from outliving this call, even when the
            // wait fails.
            looper.unregisterReceiver(listener);
        }
        // Reached only when the wait did not fail, so it holds; the path names which answer was
        // missing.
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
