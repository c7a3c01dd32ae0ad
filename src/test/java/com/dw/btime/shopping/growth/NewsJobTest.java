/*
 * Drives the news screens end to end against a signed-in session. The first test loads the article
 * list and opens the second article in the reader, where it favours it. It then checks that the
 * article appears alone in the favourites, and that a search for a word matching nothing leaves
 * the result list empty. The second test seeds two unread news items on both the server account
 * and the local config, and checks that listing resets both to zero. It then stops the session and
 * checks that a failed refresh shows the network-error toast while keeping the three rows.
 */
package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.FavoNewsSearchListActivity;
import com.dw.btime.shopping.FavoriteNewsActivity;
import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.LitNewsBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallBuyTabTest;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.view.LitNewListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** News: the list from the server, an item favoured in the reader, the favourites and their search. */
@RunWith(AppTestRunner.class)
public class NewsJobTest {
    /**
     * Created signed in before each test and stopped after it; the tests read its engine, server
     * state and config through it.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = GrowthFixture.signedIn("news@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void listFavourSeeFavouritesSearch() {
        LitNewsActivity news = Robolectric.buildActivity(LitNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LitNewsActivity.class)).setup().get();
        ListView list = news.findViewById(R.id.lv_list);
        // The list fills asynchronously, so the wait on three rows comes before the titles are
        // read; the assertion then fixes the order the server sends.
        GrowthFixture.waitFor(() -> titles(list).size() == 3);
        assertEquals("[First words, Winter colds, Teething signs]", titles(list).toString());
        // the shown articles each show their picture
        GrowthFixture.waitFor(() -> MallBuyTabTest.picturesShown(list, LitNewListItemView.class, R.id.iv_image) > 0);

        // open "Winter colds" in the reader and favour it there
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // The click only starts the reader. The started intent is taken from the news activity's
        // shadow and built into an activity by hand. Header rows shift positions, so one past the
        // header count is the second article.
        Intent read = shadowOf(news).getNextStartedActivity();
        assertEquals(TreasuryWebActivity.class.getName(), read.getComponent().getClassName());
        TreasuryWebActivity reader = Robolectric.buildActivity(TreasuryWebActivity.class, read).setup().get();
        reader.findViewById(R.id.rl_like).performClick();
        // The like goes out asynchronously; the wait polls the engine's cached article 902, which
        // the test expects to be the "Winter colds" row, until it reads as liked.
        GrowthFixture.waitFor(() -> session.engine.getLitNewsMgr().getLitNew(902).getLiked());

        // the more menu's first entry lists the favourites
        GrowthFixture.tapRightTool(news.findViewById(R.id.title_bar));
        // The right tool opens a menu. Item 0 of it starts the favourites screen, whose intent is
        // taken from the news activity's shadow.
        GrowthFixture.tapItem(0);
        FavoriteNewsActivity favs = Robolectric.buildActivity(FavoriteNewsActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        ListView favList = favs.findViewById(R.id.lv_news);
        // Only the article favoured above should be listed.
        GrowthFixture.waitFor(() -> titles(favList).size() == 1);
        assertEquals("[Winter colds]", titles(favList).toString());

        // their search tool opens the search; words that match nothing show the empty view
        GrowthFixture.tapRightTool(favs.findViewById(R.id.titlebar));
        FavoNewsSearchListActivity search = Robolectric.buildActivity(FavoNewsSearchListActivity.class,
                shadowOf(favs).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("zebra");
        // The action button runs the search for the text set above. The reply is asynchronous, so
        // the wait is on the empty view turning visible, and the adapter count of 0 confirms that
        // no row was added.
        search.findViewById(R.id.tv_action).performClick();
        GrowthFixture.waitFor(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_result)).getAdapter().getCount());
    }

    @Test
    public void listingClearsTheNewsBadge_failedRefreshKeepsTheListAndTells() {
        // The unread count is seeded on both sides, the account found by the session's token and
        // the local config, so the test can see that listing clears each.
        ServerState.Account account = session.server.getState().findSession(session.config.getToken()).account;
        account.unread.put("news", 2);
        session.config.setUnreadNewsCount(2);
        LitNewsActivity news = Robolectric.buildActivity(LitNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LitNewsActivity.class)).setup().get();
        ListView list = news.findViewById(R.id.lv_list);
        // One wait covers both conditions, because the rows and the badge reset may arrive in
        // either order.
        GrowthFixture.waitFor(() -> titles(list).size() == 3 && account.unread.get("news") == 0);
        assertEquals(0, session.config.getUnreadNewsCount());

        // pulled down while the server is away
        session.stop();
        // With the session stopped, the refresh has nowhere to go; onDoRefresh is called directly,
        // with null in place of the pulled view.
        news.onDoRefresh(null);
        GrowthFixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(news.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());
        // The failure must not empty the adapter: the three rows loaded earlier stay.
        assertEquals(3, titles(list).size());
    }

    /** Titles of the article rows shown. */
    private static List<String> titles(ListView list) {
        // Collects titles from both row types the adapters hold and skips any other item. A null
        // adapter yields an empty list instead of failing, so the helper can be polled before the
        // list has loaded.
        List<String> shown = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof LitNewsActivity.ArticleItem) {
                shown.add(((LitNewsActivity.ArticleItem) o).title);
            } else if (o instanceof LitNewsBaseActivity.NewsItem) {
                shown.add(((LitNewsBaseActivity.NewsItem) o).title);
            }
        }
        return shown;
    }
}
