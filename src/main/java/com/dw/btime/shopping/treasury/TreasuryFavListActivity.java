/*
 * Shows one favorites list, either articles, recipes or albums as the title resources show for
 * content types 0, 2 and 5, read from the starting intent. onCreate fills the list right away from
 * TreasuryMgr's cached favorites, then always asks for a fresh first page and keeps the returned
 * request id. Results arrive through listeners registered under three message paths, and helper
 * classes reach the private request id and content type through the static accessors. Item screens
 * opened from the list return an id, liked flag and comment count, which are applied to the list
 * and then passed back to this screen's caller when it closes.
 */
package com.dw.btime.shopping.treasury;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibRecipe;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.musicplayer.MusicService.State;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.List;

import unnamed.FavAlbumListListener;
import unnamed.FavArticleListListener;
import unnamed.FavListBackListener;
import unnamed.FavListItemClickListener;
import unnamed.FavRecipeListListener;

public class TreasuryFavListActivity extends TreasuryBaseActivity {
    /**
     * Taken from the "treasury_content_type" extra; -1 when the extra is absent, and then no
     * title, cached list or request is set up.
     */
    private int contentType;
    /**
     * Id of the latest favorites request, replaced on every new request so that older replies can
     * be told apart.
     */
    private int requestId = 0;
    /**
     * Id and liked state of the last item changed in a detail screen; an id above 0 is what makes
     * finishWithResult return a result.
     */
    private int itemId;
    private boolean liked = false;

    // Static accessors used by the helper classes in the unnamed package.
    public static int getRequestId(TreasuryFavListActivity activity) {
        return activity.requestId;
    }

    public static void assignRequestId(TreasuryFavListActivity activity, int requestId) {
        activity.requestId = requestId;
    }

    public static int getContentType(TreasuryFavListActivity activity) {
        return activity.contentType;
    }

    public static void finishWithResult(TreasuryFavListActivity activity) {
        activity.finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        contentType = intent.getIntExtra("treasury_content_type", -1);

        setContentView(R.layout.treasury_fav_list_view);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        if (contentType == 0) {
            mTitleBar.setTitle(R.string.title_content_article);
        } else if (contentType == 2) {
            mTitleBar.setTitle(R.string.title_content_recipe);
        } else if (contentType == 5) {
            mTitleBar.setTitle(R.string.title_content_album);
        }
        mTitleBar.setLeftTool(TitleBar.TOOL_BACK);

        mTitleBar.setOnBackListener(new FavListBackListener(this));
        mProgress = findViewById(R.id.pb_loading);

        mUpdateBar = (RefreshableView) findViewById(R.id.art_update_bar);
        mUpdateBar.setRefreshListener(this);

        mEmpty = findViewById(R.id.empty);
        setEmptyVisible(false, false);

        mListView = (ListView) findViewById(R.id.lv_list);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new FavListItemClickListener(this));
        // For each of the three types, a non-empty cache is shown at once with state 0, and a null
        // or empty cache gives state 1. The request for page 0 is sent either way. Example: type 2
        // with an empty cache calls setState(1, false) and then requestTreasuryFavRecipes(0,
        // true).
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        if (contentType == 2) {
            List<LibRecipe> recipes = mgr.getFavRecipes();
            if (recipes == null || recipes.isEmpty()) {
                setState(1, false);
            } else {
                // updateList takes articles, recipes and albums in that order, so only the slot
                // for this type is filled.
                updateList(null, recipes, null, null, contentType, false, false);
                setState(0, false);
            }
            requestId = mgr.requestTreasuryFavRecipes(0, true);
            mGetContent = true;
        } else if (contentType == 0) {
            List<LibArticle> articles = mgr.getFavArticles();
            if (articles == null || articles.isEmpty()) {
                setState(1, false);
            } else {
                updateList(articles, null, null, null, contentType, false, false);
                setState(0, false);
            }
            requestId = mgr.requestTreasuryFavArticles(0, true);
            mGetContent = true;
        } else if (contentType == 5) {
            List<LibAlbum> albums = mgr.getFavAlbums();
            if (albums == null || albums.isEmpty()) {
                setState(1, false);
            } else {
                updateList(null, null, albums, null, contentType, false, false);
                setState(0, false);
            }
            requestId = mgr.requestTreasuryFavAlbums(0, true);
            mGetContent = true;
        }
        // Only the album list plays audio, so only it binds the music service.
        if (contentType == 5) {
            bindMusicService();
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each path gets its own listener bound to this activity, so replies for all three types
        // are received whatever type is shown.
        registerMessageReceiver("/lib/liked/recipe/item/get", new FavRecipeListListener(this));
        registerMessageReceiver("/lib/liked/album/item/get", new FavAlbumListListener(this));
        registerMessageReceiver("/lib/liked/article/item/get", new FavArticleListListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getItemType() {
        return contentType;
    }

    @Override
    protected void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            // mService is cleared after unregistering so the callback is not removed a second
            // time.
            mService.unregisterCallback((TreasuryBaseActivity) getParent());
            mService = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only these two request codes carry item changes; the comment count defaults to -1
            // when the extra is missing.
            if (requestCode == 76 ||
                    requestCode == 78) {
                if (data == null) {
                    return;
                }
                itemId = data.getIntExtra("treasury_item_id", 0);
                liked = data.getBooleanExtra("treasury_item_liked", false);
                int viewed = data.getIntExtra("treasury_item_comment_num", -1);
                onUpdateItem(itemId, liked, viewed);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false after finishing, so the key event is not marked as handled.
            finishWithResult();
        }
        return false;
    }

    private void finishWithResult() {
        mIsBack = true;
        // With no edited item, setResult is never called and the caller gets Android's default
        // RESULT_CANCELED.
        if (itemId > 0) {
            Intent data = new Intent();
            data.putExtra("treasury_item_id", itemId);
            data.putExtra("treasury_item_liked", liked);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected boolean isFav() {
        return true;
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A pull to refresh only sends a request in state 0; in any other state it is ignored.
        // After sending, the state becomes 2.
        if (mState == 0) {
            TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
            if (contentType == 0) {
                requestId = mgr.requestTreasuryFavArticles(0, true);
            } else if (contentType == 2) {
                requestId = mgr.requestTreasuryFavRecipes(0, true);
            } else if (contentType == 5) {
                requestId = mgr.requestTreasuryFavAlbums(0, true);
            }
            mGetContent = true;
            setState(2, true);
        }
    }

    @Override
    public void onPlay(TreasuryAudioItem item) {
        setTitlebarPlay(State.Playing);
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
        if (mHandler != null) {
            mHandler.removeMessages(100);
        }
        mPlayIv = null;
    }
}
