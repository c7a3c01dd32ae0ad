/*
 * Drives the library screens end to end under Robolectric. Each test builds an activity with
 * Robolectric.buildActivity, taps its views, reads the intent the tap recorded on the shadow
 * activity and builds the next screen from that intent. An AppSession is started and signed in
 * before every test and stopped after it, and every media source is given a fixed duration.
 * Screens load asynchronously, so each check on loaded content goes through waitUntil, which idles
 * the session until a condition holds or ten seconds pass. findText, tap, openAlbum and
 * openComments hold the navigation steps the tests repeat.
 */
package com.dw.btime.shopping.treasury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.FavoNewsSearchListActivity;
import com.dw.btime.shopping.FavoriteItemActivity;
import com.dw.btime.shopping.LitNewsBaseActivity;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.MsgListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The library's jobs as a signed-in user does them against the server stand-in: from the home,
 * categories and their tags; the audio player (pause, play, next); downloading an album; an album
 * liked and listed in the favourites; a reply to a comment reaching its author's messages and
 * answered from there; news read by link; search kept to the kinds asked (favourite news too);
 * and a failed load told to the user.
 */
@RunWith(AppTestRunner.class)
public class TreasuryJobsTest {
    /**
     * The running session for the current test. It is replaced in every setUp and stopped in
     * tearDown, and the comment test signs other users in through it.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        BTDialog.sIsShowing = false; // no dialog of an earlier test's screens is still up
        session = AppSession.start();
        // The nanoTime in the address gives each test a user of its own instead of one an earlier
        // test already used.
        session.signIn("lib" + System.nanoTime() + "@example.com", "secret-1");
        // Every media source reports a 1000 ms duration and no preparation delay, so any audio URL
        // can be prepared and started without real media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Ends what AppSession.start began, so the next setUp starts a fresh session.
        session.stop();
    }

    @Test
    public void homeOpensArticleCategories_andATagOpensItsList() {
        // setup() runs create, start and resume, so the views and their click listeners exist
        // before the tap.
        TreasuryMainActivity home = Robolectric.buildActivity(TreasuryMainActivity.class).setup().get();
        home.findViewById(R.id.article).performClick();
        // Robolectric only records the started intent and does not launch the activity, so the
        // test builds TreasuryPageActivity from the intent itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TreasuryPageActivity.class.getName(), next.getComponent().getClassName());
        TreasuryPageActivity page = Robolectric.buildActivity(TreasuryPageActivity.class, next).setup().get();
        // A one-element array lets the lambda hand back the view it found, because locals captured
        // by a lambda must be effectively final.
        TextView[] sleep = new TextView[1];
        // Categories arrive asynchronously, so the search repeats until a shown view reads exactly
        // "Sleep".
        waitUntil(() -> (sleep[0] = findText(page.getWindow().getDecorView(), "Sleep")) != null);
        sleep[0].performClick();
        Intent tag = shadowOf(page).getNextStartedActivity();
        assertEquals(TreasuryTagListActivity.class.getName(), tag.getComponent().getClassName());
        // The default of 0 means a missing extra fails the check just as a wrong id does.
        assertEquals(11, tag.getIntExtra("treasury_tag_id", 0));
    }

    @Test
    public void playerPausesPlaysAndSkipsToTheNextAudio() {
        TreasuryAlbumActivity album = openAlbum();
        ListView list = (ListView) album.findViewById(R.id.lv_album);
        // Header views take the lowest positions of a ListView, so getHeaderViewsCount() is the
        // position of the first audio row. The row view is passed as null.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(TreasuryAudioPlayActivity.class.getName(), intent.getComponent().getClassName());
        TreasuryAudioPlayActivity player = Robolectric.buildActivity(TreasuryAudioPlayActivity.class, intent).setup().get();
        // The player gets its MusicService asynchronously, so the service is read only after the
        // activity holds it.
        waitUntil(() -> TreasuryAudioPlayActivity.getMusicService(player) != null);
        MusicService music = TreasuryAudioPlayActivity.getMusicService(player);
        // Opening the player must start the chosen audio. The pause and play checks below start
        // from this Playing state.
        waitUntil(() -> music.getState() == MusicService.State.Playing);

        // The same iv_play view toggles: the first click must pause and the second must resume.
        player.findViewById(R.id.iv_play).performClick();
        waitUntil(() -> music.getState() == MusicService.State.Paused);
        player.findViewById(R.id.iv_play).performClick();
        waitUntil(() -> music.getState() == MusicService.State.Playing);
        player.findViewById(R.id.iv_next).performClick();
        // After next, audio 202 must be current. The null check keeps the condition from throwing
        // while no item is current.
        waitUntil(() -> music.getCurMusicItem() != null && music.getCurMusicItem().audId == 202);
    }

    @Test
    public void albumDownloadFetchesItsAudios_andIsListedInDownloads() {
        TreasuryAlbumActivity album = openAlbum();
        album.findViewById(R.id.tv_download_all).performClick();
        // The latest dialog may be null or may no longer be showing. The test confirms only when
        // one is actually up, and otherwise goes straight on to the download check.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null && confirm.isShowing()) {
            // not on Wi-Fi: the user confirms the download
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        // The wait ends only when both audios are listed as downloads and each file on disk holds
        // more than 44 bytes, so a created but still empty file does not pass.
        waitUntil(() -> mgr.getDownMusics() != null && mgr.getDownMusics().size() == 2
                && new File(mgr.getDownMusics().get(0).localFilename).length() > 44
                && new File(mgr.getDownMusics().get(1).localFilename).length() > 44);
        // A newly built download list must show the album by its title once its data loads.
        TreasuryDownloadListActivity downloads = Robolectric.buildActivity(TreasuryDownloadListActivity.class).setup().get();
        waitUntil(() -> findText(downloads.getWindow().getDecorView(), "Lullabies") != null);
        // findText compares whole texts, so "2 downloaded" must be the full text of a shown view.
        assertNotNull(findText(downloads.getWindow().getDecorView(), "2 downloaded"));
    }

    @Test
    public void albumLikedOnItsScreenIsListedInMoreFavourites() {
        TreasuryAlbumActivity album = openAlbum();
        album.findViewById(R.id.tv_favorite).performClick();
        // The test treats a favourite request id of 0 as the like having been answered, before it
        // opens any other screen.
        waitUntil(() -> TreasuryAlbumActivity.getFavoriteRequestId(album) == 0);
        // the library home's favourites and More → Favourites open the same album list
        TreasuryMainActivity home = Robolectric.buildActivity(TreasuryMainActivity.class).setup().get();
        home.findViewById(R.id.collect).performClick();
        // The favourites screen is built from the intent the collect tap recorded.
        TreasuryFavoriteActivity libraryFavourites = Robolectric.buildActivity(TreasuryFavoriteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        libraryFavourites.findViewById(R.id.fav_album).performClick();
        // The album entry's intent must carry content type 5. The default of -1 makes a missing
        // extra fail.
        assertEquals(5, shadowOf(libraryFavourites).getNextStartedActivity().getIntExtra("treasury_content_type", -1));
        // More → Favourites is entered separately, through the favo_theme row of
        // FavoriteItemActivity.
        FavoriteItemActivity more = Robolectric.buildActivity(FavoriteItemActivity.class).setup().get();
        more.findViewById(R.id.favo_theme).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        TreasuryFavListActivity favourites = Robolectric.buildActivity(TreasuryFavListActivity.class, intent).setup().get();
        // The liked album appears in that list under its title.
        waitUntil(() -> findText(favourites.getWindow().getDecorView(), "Lullabies") != null);
    }

    @Test
    public void replyToACommentReachesItsAuthor_whoRepliesFromTheirMessages() {
        String author = "author" + System.nanoTime() + "@example.com";
        // The author signs in first, so the first comment is theirs and a reply to it goes to
        // them.
        session.signIn(author, "secret-1");
        TreasuryArtCommentActivity comments = openComments();
        ((EditText) comments.findViewById(R.id.et_send)).setText("Any tips for naps?");
        comments.findViewById(R.id.btn_send).performClick();
        // count stays 0 while the adapter is unset, so the wait also covers the first load.
        waitUntil(() -> count(comments.mListView) == 1);

        // A second sign-in switches the session's user. The comments are opened again so that they
        // load for this reader.
        session.signIn("reader" + System.nanoTime() + "@example.com", "secret-1");
        TreasuryArtCommentActivity other = openComments();
        waitUntil(() -> count(other.mListView) == 1);
        // Clicking the comment row brings up an options dialog, and its first item fills et_send
        // with a reply prefix.
        other.mListView.performItemClick(null, other.mListView.getHeaderViewsCount(), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Reply
        EditText input = (EditText) other.findViewById(R.id.et_send);
        // a long paste inside the reply prefix is cut to 140 and moved after the prefix
        String prefix = input.getText().toString().trim();
        // Putting the caret at 1 places the paste inside the prefix. The input must then move the
        // pasted text after the prefix.
        input.setSelection(1);
        // 150 characters plus the prefix exceed 140, so the cut has to happen.
        input.getText().insert(1, "z".repeat(150));
        String pasted = input.getText().toString();
        // For example, a 10-character prefix and 150 z's give 160 characters, which are cut to
        // exactly 140.
        assertEquals(140, pasted.length());
        assertTrue(pasted.startsWith(prefix) && pasted.endsWith("z"));
        // Deleting from the first z to the end leaves only the prefix, so the reply sent is the
        // prefix followed by the typed answer.
        input.getText().delete(pasted.indexOf('z'), pasted.length());
        input.append("Keep the room dark");
        other.findViewById(R.id.btn_send).performClick();
        // Two comments are now listed: the author's and the reader's reply.
        waitUntil(() -> count(other.mListView) == 2);

        // The author logs in again through the user manager. An arg1 of 0 in the answer is taken
        // as success.
        assertEquals(0, session.await("/user/login", session.engine.getUserMgr().login(author, "secret-1")).arg1);
        // the Msg tab shows the library's row, which opens the library's messages
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The config's unread comment count must reach 1, meaning the one reply, before the Msg
        // tab is opened.
        waitUntil(() -> session.config.getUnreadArtCommCount() == 1);
        main.findViewById(R.id.tv_msg).performClick();
        // The Msg tab runs inside MainTabActivity's tab manager rather than as a started activity,
        // so it is taken from there.
        MsgActivity tab = (MsgActivity) MainTabActivity.getTabActivityManager(main).getCurrentActivity();
        ListView rows = (ListView) tab.findViewById(R.id.lv_msg);
        // Rows may be present before the library's row is, so the wait also requires the first
        // data row to be a MsgListItem.
        waitUntil(() -> count(rows) > 0 && rows.getAdapter().getItem(rows.getHeaderViewsCount()) instanceof MsgListItem);
        MsgListItem row = (MsgListItem) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        // The row must belong to the library: its ownerName must equal str_treasury_name.
        assertEquals(tab.getString(R.string.str_treasury_name), row.ownerName);
        assertTrue(rows.isShown());
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TreasuryArtCommMsgActivity.class.getName(), opened.getComponent().getClassName());
        TreasuryArtCommMsgActivity messages = Robolectric.buildActivity(TreasuryArtCommMsgActivity.class, opened).setup().get();
        waitUntil(() -> count(messages.mListView) == 1);
        // The single message is the reply. replyPostPieces holds the comment it answers, and the
        // last postPiece holds the reader's text.
        TreasuryCommentItem got = (TreasuryCommentItem) messages.mAdapter.getItem(0);
        assertEquals("Any tips for naps?", got.replyPostPieces.get(0).getData());
        assertTrue(got.postPieces.get(got.postPieces.size() - 1).getData().contains("Keep the room dark"));
        messages.mListView.performItemClick(null, messages.mListView.getHeaderViewsCount(), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Reply
        // Reply here starts TreasuryAddCommentActivity instead of filling an inline field.
        Intent intent = shadowOf(messages).getNextStartedActivity();
        TreasuryAddCommentActivity reply = Robolectric.buildActivity(TreasuryAddCommentActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.post_et)).append("Thanks!");
        reply.findViewById(R.id.btn_post).performClick();
        // The add screen finishes itself once the post is done, so isFinishing marks the end of
        // the post.
        waitUntil(reply::isFinishing);
        TreasuryArtCommentActivity reopened = openComments();
        // Three comments: the author's, the reader's reply and the author's answer.
        waitUntil(() -> count(reopened.mListView) == 3);
    }

    @Test
    public void newsOpenedFromALinkIsFetchedAsAnArticleAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasuryWebActivity.class);
        // The intent carries content type 1008, news item 902 and is_module_skip, with no URL
        // given. The reader must fetch the page address itself.
        intent.putExtra("treasury_content_type", 1008);
        intent.putExtra("treasury_item_id", 902);
        intent.putExtra("is_module_skip", true);
        TreasuryWebActivity reader = Robolectric.buildActivity(TreasuryWebActivity.class, intent).setup().get();
        WebView page = (WebView) reader.findViewById(R.id.wv_treasury_webview);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // startsWith lets the check pass even when more text follows the address in the loaded
        // URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.example.com/news/902.html"));
    }

    @Test
    public void searchKeepsToTheKindsAsked_favouriteNewsToTheFavourites() {
        // Of the news "Winter colds" and "First words" only the first is a favourite.
        assertEquals(0, session.await("/news/favorite/add", session.engine.getLitNewsMgr().requestAddFavorite(902)).arg1);
        // "Winter colds" holds "w" only as a capital while "First words" holds it in lower case. A
        // single result therefore shows that case is ignored and that only favourites are
        // searched.
        FavoNewsSearchListActivity favourites = Robolectric.buildActivity(FavoNewsSearchListActivity.class).setup().get();
        ((EditText) favourites.findViewById(R.id.et_search)).setText("w");
        favourites.findViewById(R.id.tv_action).performClick();
        ListView found = (ListView) favourites.findViewById(R.id.lv_result);
        waitUntil(() -> count(found) == 1);
        assertTrue(found.isShown());
        LitNewsBaseActivity.NewsItem news = (LitNewsBaseActivity.NewsItem) found.getAdapter().getItem(0);
        assertEquals("Winter colds", news.title);
        // Search rows must carry a publish time as well as a title.
        assertNotNull(news.publishTime);

        // A recipe search (from the recipe page) finds no articles.
        Intent recipes = new Intent(RuntimeEnvironment.getApplication(), TreasurySearchListActivity.class);
        recipes.putExtra("type", 4);
        TreasurySearchListActivity search = Robolectric.buildActivity(TreasurySearchListActivity.class, recipes).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("sleep");
        search.findViewById(R.id.tv_search).performClick();
        // empty_view turning visible marks the search as answered with nothing. The result list
        // must then have no rows.
        waitUntil(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, count((ListView) search.findViewById(R.id.lv_result)));
    }

    @Test
    public void serverAway_emptyTagListSaysTheNetworkFailed() {
        // The session is stopped first, so the tag list's request cannot be answered and the
        // screen takes its failure path.
        session.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasuryTagListActivity.class);
        intent.putExtra("treasury_content_type", 0);
        intent.putExtra("treasury_tag_id", 12);
        intent.putExtra("treasury_tag_name", "Feeding");
        TreasuryTagListActivity tags = Robolectric.buildActivity(TreasuryTagListActivity.class, intent).setup().get();
        View hint = tags.findViewById(R.id.tv_empty_hint);
        waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        // findText also accepts the hint view itself when it is the TextView holding the
        // network-error string.
        assertNotNull(findText(hint, tags.getString(R.string.str_util_empty_net_error)));
        // The failed load leaves the list with no rows.
        assertEquals(0, count((ListView) tags.findViewById(R.id.treasury_list_lv)));
    }

    /**
     * Opens the comments of item 102 and waits for mState 0, which the tests treat as the first
     * load having ended.
     */
    private TreasuryArtCommentActivity openComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasuryArtCommentActivity.class);
        intent.putExtra("treasury_content_type", 0);
        intent.putExtra("treasury_item_id", 102);
        TreasuryArtCommentActivity activity = Robolectric.buildActivity(TreasuryArtCommentActivity.class, intent).setup().get();
        waitUntil(() -> activity.mState == 0);
        return activity;
    }

    private static int count(ListView list) {
        // Returns 0 while no adapter is set, so waits can poll before the list's first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Home → audio albums → the Lullabies album, as a user taps through. */
    private TreasuryAlbumActivity openAlbum() {
        TreasuryMainActivity home = Robolectric.buildActivity(TreasuryMainActivity.class).setup().get();
        home.findViewById(R.id.album).performClick();
        TreasuryPageActivity page = Robolectric.buildActivity(TreasuryPageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView[] title = new TextView[1];
        waitUntil(() -> (title[0] = findText(page.getWindow().getDecorView(), "Lullabies")) != null);
        // The title text may not take clicks itself, so tap walks up to the row that does.
        tap(title[0]);
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The Lullabies row must open album 501. The default of 0 makes a missing extra fail.
        assertEquals(501, intent.getIntExtra("treasury_album_id", 0));
        TreasuryAlbumActivity album = Robolectric.buildActivity(TreasuryAlbumActivity.class, intent).setup().get();
        // Returns only once the album's two audios are in its adapter.
        waitUntil(() -> TreasuryAlbumActivity.getAdapter(album) != null && TreasuryAlbumActivity.getAdapter(album).getCount() == 2);
        return album;
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    private static void tap(View view) {
        View v = view;
        // Walks up the parents and stops at the first view with a click listener, which may be the
        // view itself.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The shown text view holding exactly this text, laying out lists first. */
    private static TextView findText(View view, String text) {
        // A match must hold the whole text and be shown, so hidden copies and longer texts that
        // merely contain it are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Lists create their rows only during layout, and nothing lays them out in these
            // tests. Each ListView or TreasuryContentListView is therefore measured and laid out
            // at a fixed 480 by 2000 before its children are searched.
            if (view instanceof ListView || view instanceof TreasuryContentListView) {
                group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                group.layout(0, 0, 480, 2000);
            }
            // The search is depth first and returns the first match in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls every 20 ms through AppSession.idle for up to 10000 ms. The closing assert checks once
     * more, so a condition met on the last pass still succeeds and a timeout fails with one
     * message.
     */
    private static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            AppSession.idle(20);
        }
        assertTrue("condition not met in time", condition.holds());
    }
}
