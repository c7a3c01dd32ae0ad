/*
 * Lists the library items of one tag (recipes for type 2, articles for type 0, albums for type 5)
 * on top of TreasuryBaseActivity's list, progress and refresh views. onCreate shows any cached
 * items at once and requests fresh ones when the cache is empty or stale. Recipes and articles go
 * stale after one day, albums after 30 minutes. Three receivers handle the category responses
 * through helper objects that reach this activity via the static accessors. Detail screens report
 * back an item id and like state, which are applied to the list and returned to the caller when
 * this screen closes.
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
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.List;

import unnamed.TagAlbumMessageHandler;
import unnamed.TagArticleMessageHandler;
import unnamed.TagListBackListener;
import unnamed.TagListItemClickListener;
import unnamed.TagRecipeMessageHandler;

public class TreasuryTagListActivity extends TreasuryBaseActivity {
    /**
     * -1 when the Intent carries no type, in which case onCreate loads nothing and binds no
     * service.
     */
    private int contentType;
    private int tagId;
    /**
     * Id of the last item changed in a detail screen. It stays 0 until onActivityResult sets it,
     * and finishWithResult returns a result only when it is positive.
     */
    private int lastItemId;
    private int requestId = 0;
    private boolean itemLiked = false;

    // Static accessors used by the helper classes in the unnamed package.
    public static int contentTypeOf(TreasuryTagListActivity activity) {
        return activity.contentType;
    }

    public static void setRequestIdOf(TreasuryTagListActivity activity, int requestId) {
        activity.requestId = requestId;
    }

    public static int requestIdOf(TreasuryTagListActivity activity) {
        return activity.requestId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentType = getIntent().getIntExtra("treasury_content_type", -1);
        tagId = getIntent().getIntExtra("treasury_tag_id", -1);
        // The tag name is both the title bar text and the base class keyword field.
        mForumKeyword = getIntent().getStringExtra("treasury_tag_name");
        setContentView(R.layout.treasury_list);
        mTitleBar = (TitleBar) findViewById(R.id.treasury_list_title);
        mTitleBar.setTitle(mForumKeyword);
        mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        mTitleBar.setOnBackListener(new TagListBackListener(this));
        mProgress = findViewById(R.id.treasury_list_pb);
        mUpdateBar = (RefreshableView) findViewById(R.id.treasury_list_upbar);
        mUpdateBar.setRefreshListener(this);
        mEmpty = findViewById(R.id.tv_empty_hint);
        setEmptyVisible(false, false);
        mListView = (ListView) findViewById(R.id.treasury_list_lv);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new TagListItemClickListener(this));
        final TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        // Each branch follows the same pattern: with a cache, state 0 and an immediate list fill,
        // then a request only if stale. Without a cache, state 1 and a request. Every request asks
        // for page 0 and sets mGetContent.
        if (contentType == 2) {
            List<LibRecipe> recipes = treasuryMgr.getRecipes(contentType, getTagId());
            if (recipes != null && !recipes.isEmpty()) {
                setState(0, false);
                updateList(null, recipes, null, null, contentType, false, false);
                long lastRefreshTime = treasuryMgr.getRefreshTime(2, getTagId());
                long curTime = System.currentTimeMillis();
                // Younger than 86,400,000 ms (24 hours): the cached recipes are shown as they are
                // and no request is made.
                if ((curTime - lastRefreshTime) < 86400000L) {

                } else {
                    requestId = treasuryMgr.requestRecipesByCid(getTagId(), 0, true);
                    mGetContent = true;
                }
            } else {
                setState(1, false);
                requestId = treasuryMgr.requestRecipesByCid(getTagId(), 0, true);
                mGetContent = true;
            }
        } else if (contentType == 0) {
            // Reads by the tagId field directly; getTagId returns the same value.
            List<LibArticle> articles = treasuryMgr.getArticles(tagId);
            if (articles != null && !articles.isEmpty()) {
                setState(0, false);
                updateList(articles, null, null, null, contentType, false, false);
                long lastRefreshTime = treasuryMgr.getRefreshTime(0, getTagId());
                long curTime = System.currentTimeMillis();
                // Same one-day rule as recipes. Example: refreshed 25 hours ago is past 24, so a
                // request is made.
                if ((curTime - lastRefreshTime) < 86400000L) {
                } else {
                    requestId = treasuryMgr.requestArticlesByCid(getTagId(), 0, true);
                    mGetContent = true;
                }
            } else {
                setState(1, false);
                requestId = treasuryMgr.requestArticlesByCid(getTagId(), 0, true);
                mGetContent = true;
            }
        } else if (contentType == 5) {
            List<LibAlbum> albums = treasuryMgr.getAlbums(5, getTagId());
            if (albums != null && !albums.isEmpty()) {
                setState(0, false);
                updateList(null, null, albums, null, contentType, false, false);
                final long lastRefreshTime = treasuryMgr.getRefreshTime(5, getTagId());
                final long curTime = System.currentTimeMillis();
                // Albums use the 30-minute limit: 29 minutes after the last refresh no request is
                // made, 31 minutes after it one is.
                if ((curTime - lastRefreshTime) < 1800000L) {

                } else {
                    requestId = treasuryMgr.requestRecommAlbumsByCid(getTagId(), 0, true);
                    mGetContent = true;
                }
            } else {
                setState(1, false);
                requestId = treasuryMgr.requestRecommAlbumsByCid(getTagId(), 0, true);
                mGetContent = true;
            }
            // Bound after the list is set up and only for albums, since only they play audio.
            bindMusicService();
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/lib/articles/get/by/catagery", new TagArticleMessageHandler(this));
        registerMessageReceiver("/lib/recipes/get/by/catagery", new TagRecipeMessageHandler(this));
        registerMessageReceiver("/lib/recommend/albums/get/by/catagery", new TagAlbumMessageHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 76 and 78 are handled the same way. A missing comment count
                // arrives as -1.
                case 76:
                case 78:
                    if (data != null) {
                        lastItemId = data.getIntExtra("treasury_item_id", 0);
                        itemLiked = data.getBooleanExtra("treasury_item_liked", false);
                        int commentCount = data.getIntExtra("treasury_item_comment_num", -1);
                        onUpdateItem(lastItemId, itemLiked, commentCount);
                    }
                    break;
            }
        }
    }

    @Override
    protected int getItemType() {
        return contentType;
    }

    @Override
    protected int getTagId() {
        return tagId;
    }

    @Override
    protected boolean isFav() {
        return false;
    }

    @Override
    protected void setRequestId(int requestId) {
        // Writes the same field as setRequestIdOf, so the base class and the helpers share one
        // current request id.
        this.requestId = requestId;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key up. finishWithResult finishes the activity, so the false
        // return has no later effect here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    public static void finishWithResultOf(TreasuryTagListActivity activity) {
        activity.finishWithResult();
    }

    private void finishWithResult() {
        // mIsBack is set before finishing. The result is set only when a detail screen reported an
        // item; otherwise the caller gets the default canceled result.
        mIsBack = true;
        if (lastItemId > 0) {
            Intent intent = new Intent();
            intent.putExtra("treasury_item_id", lastItemId);
            intent.putExtra("treasury_item_liked", itemLiked);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onPlay(TreasuryAudioItem item) {
        // Only the title bar icon is updated. The track item is not used.
        setTitlebarPlay(MusicService.State.Playing);
    }

    @Override
    public void onStopped() {
        // Stops any pending message 100 and drops the play view reference so stopped playback is
        // no longer drawn.
        if (mHandler != null) {
            mHandler.removeMessages(100);
        }
        mPlayIv = null;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onPosition(int position) {

    }

    @Override
    public void onRemain(int position, long bufferingProgress) {

    }
}
